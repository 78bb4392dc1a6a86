/*
 * Fills one row of the patient list with the patient's name, phone, card count and default-patient
 * mark. createView inflates the row and keeps its child views, and showData writes one PatientRes
 * into them for each position.
 */
package com.wellebex.patient.a1.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.ui.textview.CustomTextView;

public class PatientListViewHolder extends ViewHolderBase<PatientRes> {
	
	/** 患者姓名 */
	private TextView patTvItemName;

	/** 患者手机号 */
	private CustomTextView patTvItemPhone;

	/** 是否默认 */
	private TextView patTvItemDefault;

	/** 所有就诊人卡的数目 */
	private TextView patTvItemCardNum;
	
	/**
	 * Used to format the card-count text.
	 */
	private Context mContext;
	
	public PatientListViewHolder(Context context) {
		mContext = context;
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		View view = layoutInflater.inflate(R.layout.wellebex_item_patient_list_a1, null);

		patTvItemName = (TextView) view.findViewById(R.id.patTvItemName);
		patTvItemPhone = (CustomTextView) view.findViewById(R.id.patTvItemPhone);
		patTvItemDefault = (TextView) view.findViewById(R.id.patTvItemDefault);
		patTvItemCardNum = (TextView) view.findViewById(R.id.patTvItemCardNum);
		return view;
	}

	@Override
	public void showData(int position, PatientRes itemData, View convertView) {
		// A null item leaves the row showing whatever it was last bound to.
		if(itemData != null) {
			patTvItemName.setText(Handler_String.isEmpty(itemData.getPatName())?"":itemData.getPatName());
			patTvItemPhone.setPhoneText(itemData.getPhoneNo(),true);
			// A missing card count shows as 0, which also keeps the null Integer from being
			// unboxed and throwing.
			int cardCount = itemData.getCardNum() == null ? 0 : itemData.getCardNum();
			patTvItemCardNum.setText(mContext.getString(R.string.wellebex_patient_list_item_card_num, cardCount));
			// Only "Y" shows the default marker. Any other value, including null, hides it.
			if("Y".equals(itemData.getDefaultPatFlag())) {
				patTvItemDefault.setVisibility(View.VISIBLE);
			} else {
				patTvItemDefault.setVisibility(View.GONE);
			}
		}
	}

}
