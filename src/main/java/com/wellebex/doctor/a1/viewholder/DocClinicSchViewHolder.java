/*
 * Fills one row of a clinic schedule list from a DocClinicSchRes: a date line with week and day
 * labels, optional schedule-level and fee text, a reduced-fee badge and a register button. The row
 * is enabled or greyed out depending on whether the state is 1, and the button text shrinks for
 * large counts or long labels. When built with an adapter, every row's divider is indented except
 * the last row's, which runs full width; without an adapter the divider is hidden.
 */
package com.wellebex.doctor.a1.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.util.StringUtil;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.doctor.a1.listener.IDocSchItemOnClickListener;
import com.wellebex.doctor.a1.util.DoctorUtil;
import com.wellebex.netbus.a1.response.doctor.DocClinicSchRes;

public class DocClinicSchViewHolder extends ViewHolderBase<DocClinicSchRes> {

	private IDocSchItemOnClickListener itemOnClickListener;
	private Context mContext;
	private View dividerLine;
	/**
	 * Left indent applied to every divider except the last row's.
	 */
	private final int dividerMargin;
	private final BaseAdapter adapter;
	private LinearLayout.LayoutParams dividerLineParams;
	/**
	 * These start in sp and are replaced by pixel values in the constructor; at a scaled density
	 * of 2, 14sp becomes 28 px and 12sp becomes 24 px.
	 */
	private int normalTextSize = 14;
	private int smallTextSize = 12;

	public DocClinicSchViewHolder(Context context, IDocSchItemOnClickListener listener, BaseAdapter adapter) {
		this.itemOnClickListener = listener;
		this.mContext = context;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		this.dividerMargin = (int) context.getResources().getDimension(R.dimen.wellebex_dimen_large_spacing);
		this.normalTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, normalTextSize, dm);
		this.smallTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, smallTextSize, dm);
		this.adapter = adapter;
	}

	private TextView itemTvDateTime;
	private TextView itemTvDepName;
	private TextView itemTvFee;
	private TextView itemBtnReg;
	private ImageView itemReduceImage;


	@Override
	public View createView(LayoutInflater layoutInflater) {
		View view = layoutInflater.inflate(R.layout.wellebex_item_clinic_sch_listview_a1, null);
		itemTvDateTime = (TextView) view.findViewById(R.id.itemTvDateTime);
		itemTvDepName = (TextView) view.findViewById(R.id.itemTvDepName);
		itemTvFee = (TextView) view.findViewById(R.id.itemTvFee);
		itemBtnReg = (TextView) view.findViewById(R.id.itemBtnReg);
		itemReduceImage = (ImageView) view.findViewById(R.id.itemReduceImage);
		dividerLine = view.findViewById(R.id.dividerLine);
		// dividerLineParams is set only when an adapter exists, so the null check in showData also
		// guarantees that adapter is non-null there.
		if (adapter == null) {
			dividerLine.setVisibility(View.GONE);
		} else {
			dividerLine.setVisibility(View.VISIBLE);
			dividerLineParams = (LinearLayout.LayoutParams) dividerLine.getLayoutParams();
		}
		return view;
	}

	@Override
	public void showData(int position, DocClinicSchRes itemData, View convertView) {
		StringBuffer sbDate = new StringBuffer();
		sbDate.append(itemData.getSchDate())
				// doc date in one line
				.append("  " + Handler_String.getWeekType(itemData.getWeekType()))
				.append("  " + Handler_String.getDayType(itemData.getDayType()));
		// Trimming removes the outer spaces, for example the leading ones when the date text is
		// empty.
		itemTvDateTime.setText(sbDate.toString().trim());
		if (Handler_String.isEmpty(itemData.getSchLevel())) {
			itemTvDepName.setVisibility(View.GONE);
		} else {
			itemTvDepName.setVisibility(View.VISIBLE);
			itemTvDepName.setText(itemData.getSchLevel());
		}

		Double regFee = itemData.getRegFee();
		Double serviceFee = itemData.getServiceFee();
		// The fee line is hidden only when both fees are null; if either is present,
		// StringUtil.getRegFeeText builds the text from both.
		if (regFee == null && serviceFee == null) {
			itemTvFee.setVisibility(View.GONE);
		} else {
			itemTvFee.setVisibility(View.VISIBLE);
			String regFeeText = StringUtil.getRegFeeText(mContext, regFee, serviceFee);
			itemTvFee.setText(regFeeText);
		}

		if ("Y".equalsIgnoreCase(itemData.getPrivilegeFlag())) {
			itemReduceImage.setVisibility(View.VISIBLE);
			itemReduceImage.setImageResource(R.drawable.wellebex_doctor_sch_reduced);
		} else {
			itemReduceImage.setVisibility(View.GONE);
		}

		// Views are recycled, so the normal size is restored on every bind before the check below
		// may lower it; otherwise a small size from an earlier row would carry over.
		itemBtnReg.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
		itemBtnReg.setText(itemData.getStateShown());

		Resources resources = mContext.getResources();
		// Only a state of exactly 1 enables the row and button; null or any other value disables
		// both and greys every text.
		if (itemData.getState() != null && itemData.getState() == 1) {
			itemBtnReg.setEnabled(true);
			convertView.setEnabled(true);
			itemTvDateTime.setTextColor(0xff000000);
			itemTvDepName.setTextColor(resources.getColor(R.color.wellebex_app_color_54_black));
			itemTvFee.setTextColor(resources.getColor(R.color.wellebex_app_color_54_black));
			itemBtnReg.setTextColor(resources.getColor(R.color.wellebex_app_color_primary));
		} else {
			itemBtnReg.setEnabled(false);
			convertView.setEnabled(false);
			itemTvDateTime.setTextColor(resources.getColor(R.color.wellebex_color_gray_stroke));
			itemTvDepName.setTextColor(resources.getColor(R.color.wellebex_color_gray_stroke));
			itemTvFee.setTextColor(resources.getColor(R.color.wellebex_color_gray_stroke));
			itemBtnReg.setTextColor(resources.getColor(R.color.wellebex_color_gray_stroke));
		}
		// 当号源达到100 ， 或者中文个数大于 3个时，设置文字缩小为 12sp
		Integer resNo = itemData.getResNo();
		Integer remainNo = itemData.getRemainNo();
		// Example: a remaining count of 120 passes the check and the button uses the 12sp size,
		// while 99 with a short label keeps 14sp.
		if ((resNo != null && resNo >= 100) || (remainNo != null && remainNo >= 100) ||
				DoctorUtil.getChinaWordCount(itemData.getStateShown()) > 3) {
			itemBtnReg.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
		}

		if (dividerLineParams != null) {
			// With five rows, position 4 gets a zero indent so its divider spans the full width,
			// while positions 0 to 3 are indented by dividerMargin.
			dividerLineParams.leftMargin = (adapter.getCount() - 1) == position ? 0 : dividerMargin;
			dividerLine.setLayoutParams(dividerLineParams);
		}
	}

	/**
	 * Exposes the register button found in createView, so callers can attach handlers to it or
	 * change its state.
	 */
	public TextView getItemBtnReg() {
		return itemBtnReg;
	}
}
