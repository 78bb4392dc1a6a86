/*
 * Card list item for the patient selection screen, reusing the parent's item but adding bottom
 * spacing below each card.
 */
package com.wellebex.patient.a1.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.wellebex.R;

/**
 * 选择就诊人卡列表界面视图
 *
 */
public class PatientCardListForSelViewHolder extends PatientCardListViewHolder {
	
	public PatientCardListForSelViewHolder(Context context) {
		super(context);
		// Replaces the parent's large spacing; with no padding flag the parent leaves the value
		// unused, so here it only sets the bottom gap.
		padding = (int) context.getResources().getDimension(R.dimen.wellebex_dimen_big_spacing);
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		// The parent already binds the child views, so wrapping afterwards keeps those references
		// valid.
		View view = super.createView(layoutInflater);
		FrameLayout layout = new FrameLayout(view.getContext());
		layout.setPadding(0, 0, 0, padding);
		layout.addView(view);
		return layout;
	}
}
