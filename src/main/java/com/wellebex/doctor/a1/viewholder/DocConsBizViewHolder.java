/*
 * Fills one row of a doctor's consultation-service list from a DocConsBizRes, choosing its icon,
 * state text, colors, price and clickability from the item's dcb status. Stopped items are
 * disabled but still show their price, invalid items are greyed with the price cleared, and any
 * other status enables the row with a forward arrow and a red price. The row count given to the
 * constructor makes the last row's bottom divider transparent.
 */
package com.wellebex.doctor.a1.viewholder;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.enums.OnlineChatEnums;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.netbus.a1.response.doctor.DocConsBizRes;

/**
 * 医生详情-业务项viewholder
 */
public class DocConsBizViewHolder extends ViewHolderBase<DocConsBizRes> {
	private ImageView consBizImage; // 图片
	private TextView consBizName; // 名称
	private TextView consBizPrice; // 价格
	private TextView consBizDesc; // 描述
	private TextView consBizState; // 状态
	private View consBizDividerLine; // 分割线
	/**
	 * Total number of rows in the list, used only to spot the last position.
	 */
	private final int listCount;

	public DocConsBizViewHolder(int listCount) {
		this.listCount = listCount;
	}

	@SuppressLint("InflateParams")
	@Override
	public View createView(LayoutInflater layoutInflater) {
		View view = layoutInflater.inflate(R.layout.wellebex_item_doctor_cons_biz_a1, null);
		consBizImage = (ImageView) view.findViewById(R.id.consBizImage);
		consBizName = (TextView) view.findViewById(R.id.consBizName);
		consBizPrice = (TextView) view.findViewById(R.id.consBizPrice);
		consBizDesc = (TextView) view.findViewById(R.id.consBizDesc);
		consBizState = (TextView) view.findViewById(R.id.consBizState);
		consBizDividerLine = view.findViewById(R.id.consBizDividerLine);
		return view;
	}

	@Override
	public void showData(int position, DocConsBizRes itemData, View convertView) {
		// A null item returns early, leaving whatever a recycled view showed before.
		if (itemData == null) {
			return;
		}
		// 名称 描述 图片
		consBizName.setText(itemData.getConsTypeName());
		consBizDesc.setText(itemData.getConsTypeDesc());
		boolean isInvalid = OnlineChatEnums.OnlineChatConsBizStatus.Invalid.status.equals(itemData.getDcbStatus());
		int imageResId = getImageResId(itemData.getConsType(), isInvalid);
		// getImageResId returns 0 for a null or unknown type, in which case the default drug image
		// is shown.
		consBizImage.setImageResource(imageResId != 0 ? imageResId : (R.drawable.wellebex_onlinepurchase_default_drug));

		// Each branch sets the state drawable and the enabled flag explicitly, because a recycled
		// view keeps the values from its previous item.
		if (OnlineChatEnums.OnlineChatConsBizStatus.Stopped.status.equals(itemData.getDcbStatus())) { // 停诊
			consBizState.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			convertView.setEnabled(false);
			consBizState.setText(R.string.wellebex_onlinetreat_stop_treat);
			consBizState.setTextColor(convertView.getResources().getColor(
					R.color.wellebex_app_color_87_black));
			consBizName.setTextColor(convertView.getResources().getColor(
					R.color.wellebex_app_color_87_black));
			consBizDesc.setTextColor(convertView.getResources().getColor(
					R.color.wellebex_app_color_54_black));
			consBizPrice.setTextColor(convertView.getResources().getColor(
					R.color.wellebex_app_color_54_black));
			setPrice(itemData.getConsPrice());

		} else if (isInvalid) { // 不启用
			consBizState.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			convertView.setEnabled(false);
			consBizState.setText(R.string.wellebex_onlinetreat_not_opened);
			int color = convertView.getResources().getColor(
					R.color.wellebex_app_color_30_black);
			consBizName.setTextColor(color);
			consBizDesc.setTextColor(color);
			consBizState.setTextColor(color);
			// -1 is the value setPrice treats as no price, so the price text is cleared.
			setPrice(-1);

		} else { // 启用
			convertView.setEnabled(true); // 设置可点击
			// Clearing the text leaves only the arrow drawable visible in the state view.
			consBizState.setText(null);
			consBizState.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_arrow_go, 0);
			consBizName.setTextColor(convertView.getResources().getColor(
					R.color.wellebex_app_color_87_black));
			consBizDesc.setTextColor(convertView.getResources().getColor(
					R.color.wellebex_app_color_54_black));
			consBizPrice.setTextColor(convertView.getResources().getColor(
					R.color.wellebex_app_color_red));
			setPrice(itemData.getConsPrice()); // 设置价格
		}
		// 底部分割线
		consBizDividerLine.setBackgroundResource(position == (listCount - 1) ? android.R.color.transparent
				: R.color.wellebex_app_color_divide_deeper);
	}

	/**
	 * 设置价格
	 *
	 * @param consPrice 价格
	 */
	private void setPrice(double consPrice) {
		// A negative price clears the text; otherwise the unit string is prefixed to the double's
		// default formatting, so a price of 20 shows as the unit followed by "20.0".
		if (consPrice < 0) { // 价格为空
			consBizPrice.setText(null);
		} else { // 价格正常显示
			StringBuilder priceStr = new StringBuilder();
			priceStr.append(consBizPrice.getContext().getResources().getString(R.string.wellebex_money_unit_hint)).append(consPrice);
			consBizPrice.setText(priceStr);
		}
	}

	/**
	 * 根据业务项的类型和启用状态显示不同的图片
	 *
	 * @param consType  业务项类型
	 * @param isInvalid 业务项启用状态 是否为不启用状态
	 * @return 图片id
	 */
	private int getImageResId(String consType, boolean isInvalid) {
		// Matching is exact and case-sensitive against the three known type strings; any other
		// value keeps 0.
		int res = 0;
		if (consType != null) {
			if (consType.equals("PHOTO_TEXT")) {
				res = isInvalid ? R.drawable.wellebex_onlinetreat_cons_text_dis : R.drawable.wellebex_onlinetreat_cons_text;
			} else if (consType.equals("TELEPHONE")) {
				res = isInvalid ? R.drawable.wellebex_onlinetreat_cons_telephone_dis : R.drawable.wellebex_onlinetreat_cons_telephone;
			} else if (consType.equals("VIDEO")) {
				res = isInvalid ? R.drawable.wellebex_onlinetreat_cons_video_dis : R.drawable.wellebex_onlinetreat_cons_video;
			}
		}
		return res;
	}
}
