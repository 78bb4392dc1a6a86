/*
 * Builds and fills one row of a patient's card list from a PatientCardRes. createView inflates the
 * item, optionally wraps it in a FrameLayout with side padding, and binds the child views through
 * initViews. showData then sets the hospital name, card name, card number or a "no number"
 * placeholder, and the medical-insurance and authentication marks for each position. padding is
 * protected so subclasses can change the spacing they apply.
 */
package com.wellebex.patient.a1.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;

/**
 * 就诊卡列表界面视图
 *
 */
public class PatientCardListViewHolder extends ViewHolderBase<PatientCardRes> {
	/**
	 * Large spacing by default; used as side padding only when isNeedPadding is set, and
	 * subclasses may overwrite it.
	 */
	protected int padding;
	/** 认证标志 */
	private ImageView patIvCardItemAuthenticate;

	/** 就诊卡名称 */
	private TextView patTvCardItemCardName;

	/** 医保标志 */
	private ImageView patIvCardItemMedical;

	/** 就诊卡卡号 */
	private TextView patTvCardItemCard;

	/** 未领取标志 */
	private ImageView patIvCardItemUnget;

	/** 医院名称 */
	private TextView patTvCardItemHos;
	
	private ImageView repeatIV;
	private Context mContext;
	private int repeatImageHeight;
	/**
	 * Fixed at construction; true wraps each row in horizontal padding.
	 */
	private final boolean isNeedPadding;

	public PatientCardListViewHolder(Context context) {
		// Plain construction leaves the row unpadded.
		this(context, false);
	}

	public PatientCardListViewHolder(Context context, boolean flag) {
		mContext = context;
		isNeedPadding = flag;
		padding = (int) context.getResources().getDimension(R.dimen.wellebex_dimen_large_spacing);
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		View view =  layoutInflater.inflate(R.layout.wellebex_item_patient_card_list_a1, null);
		if (isNeedPadding) {
			FrameLayout layout = new FrameLayout(mContext);
			layout.setPadding(padding, 0, padding, 0);
			layout.addView(view);
			view = layout;
		}
		initViews(view);
		return view;
	}

	public void initViews(View layout) {
		
		patTvCardItemHos = (TextView) layout.findViewById(R.id.patTvCardItemHos);
		patTvCardItemCardName = (TextView) layout.findViewById(R.id.patTvCardItemCardName);
		patTvCardItemCard = (TextView) layout.findViewById(R.id.patTvCardItemCard);
		patIvCardItemMedical = (ImageView) layout.findViewById(R.id.patIvCardItemMedical);
		patIvCardItemAuthenticate = (ImageView) layout.findViewById(R.id.patIvCardItemAuthenticate);
		patIvCardItemUnget = (ImageView) layout.findViewById(R.id.patIvCardItemUnget);
		repeatIV = (ImageView) layout.findViewById(R.id.repeatIV);
		// The drawable's intrinsic height is read once and cached, so later rows from the same
		// holder skip the resource lookup.
		if (repeatImageHeight == 0) {
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.wellebex_patients_card_green);
			repeatImageHeight = drawable.getIntrinsicHeight();
		}
		// Full width and the drawable's own height, so the image keeps the card artwork's height
		// at any width.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, repeatImageHeight);
		repeatIV.setLayoutParams(params);
	}

	@Override
	public void showData(int position, PatientCardRes itemData, View convertView) {
		// A null item leaves the views as they were, with content from any earlier bind.
		if(itemData != null) {

			patTvCardItemHos.setText(Handler_String.isEmpty(itemData.getHosName())?"":itemData.getHosName());
			patTvCardItemCardName.setText(Handler_String.isBlank(itemData.getPatCardName())?"":itemData.getPatCardName());
			// 是否已领取就诊卡
			if(Handler_String.isEmpty(itemData.getPatCardNo())) {
				patIvCardItemUnget.setVisibility(View.VISIBLE);
				patTvCardItemCard.setText(R.string.wellebex_patient_card_no_card_number);
			} else {
				patIvCardItemUnget.setVisibility(View.GONE);
				patTvCardItemCard.setText(itemData.getPatCardNo());
			}

			// 是否需要医保标志
			if(itemData.getMedInsFlag() != null && "Y".equals(itemData.getMedInsFlag())) {
				patIvCardItemMedical.setVisibility(View.VISIBLE);
			} else {
				patIvCardItemMedical.setVisibility(View.GONE);
			}

			// 卡与用户信息一致性认证标志
			if(Handler_String.isEmpty(itemData.getPsvFlag())) {
				patIvCardItemAuthenticate.setVisibility(View.GONE);
			} else {
				patIvCardItemAuthenticate.setVisibility(View.VISIBLE);
				if("Y".equals(itemData.getPsvFlag())) {
					patIvCardItemAuthenticate.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wellebex_patient_card_authenticate));
				} else {
					patIvCardItemAuthenticate.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wellebex_patient_card_unauthenticate));
				}
			}
		}
	}
}
