/*
 * Lists patient relation types by name and puts a check icon on the right of the one equal to
 * selectedRelation. Relations are compared by identity, which matches enum constants.
 * setSelectedRelation only stores the value, so the caller refreshes the list afterwards.
 */
package com.wellebex.patient.a1.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.enums.PatientEnums;

public class PatientRelationListAdapter extends BaseAdapter {
	private PatientEnums.PatientRelationType[] relationEnumses;
	private PatientEnums.PatientRelationType selectedRelation;

	public PatientRelationListAdapter(PatientEnums.PatientRelationType[] relationEnumses,
	                                  PatientEnums.PatientRelationType selectedRelation) {
		this.relationEnumses = relationEnumses;
		setSelectedRelation(selectedRelation);
	}
	
	public void setSelectedRelation(PatientEnums.PatientRelationType selectedRelation) {
		this.selectedRelation = selectedRelation;
	}

	@Override
	public int getCount() {
		// The array must be non-null; its length is the row count.
		return relationEnumses.length;
	}

	@Override
	public Object getItem(int position) {
		return relationEnumses[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder holder = null;
		if (contentView == null) {
			holder = new ViewHolder();
			contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_patient_relation_list_a1, null);
			holder.patTvItemRelation = (TextView)contentView.findViewById(R.id.patTvItemRelation);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder)contentView.getTag();
		}
		PatientEnums.PatientRelationType patientRelationType = (PatientEnums.PatientRelationType)getItem(position);
		holder.patTvItemRelation.setText(patientRelationType.name);
		// A null selectedRelation matches no row. Every row that does not match clears its
		// drawables, so a recycled view never keeps a stale check mark.
		if (selectedRelation == patientRelationType) {
			Drawable drawable = parent.getResources().getDrawable(R.drawable.wellebex_icon_select);
			// The bounds must be set for setCompoundDrawables to draw the icon; the drawable is
			// loaded again each time the selected row is bound.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.patTvItemRelation.setCompoundDrawables(null, null, drawable, null);
		} else {
			holder.patTvItemRelation.setCompoundDrawables(null, null, null, null);
		}
		return contentView;
	}

	private class ViewHolder {
		public TextView patTvItemRelation;
	}

}
