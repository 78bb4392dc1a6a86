/*
 * Binds one doctor entry to a list row: createView inflates the row layout and caches its views,
 * and showData then fills them for each item. The cached views are reused each time showData runs,
 * so each field is written on every call. The price and good-at lines are hidden when the item has
 * no value for them.
 */
package com.wellebex.onlinetreatment.a1.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_String;
import com.wellebex.multimedia.entity.im.TriageDoctorEntity;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OnlineChatDocListViewHolder extends ViewHolderBase<TriageDoctorEntity> {
	private TextView docNameTv;
	private TextView priceTv;
	private TextView docTitleTv;
	private TextView docHosTv;
	private TextView docGooaAtTv;
	private RoundedImageView docPicLl;
	private android.content.Context mContext;

	public OnlineChatDocListViewHolder(Context context) {
		mContext = context;
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		// The layout is inflated with no parent, so the list attaches the row itself.
		View view = layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_doc_a1, null);
		docPicLl = (RoundedImageView) view.findViewById(R.id.docPicLl);
		docNameTv = (TextView) view.findViewById(R.id.docNameTv);
		priceTv = (TextView) view.findViewById(R.id.priceTv);
		docTitleTv = (TextView) view.findViewById(R.id.docTitleTv);
		docHosTv = (TextView) view.findViewById(R.id.docHosTv);
		docGooaAtTv = (TextView) view.findViewById(R.id.docGooaAtTv);
		return view;
	}

	@Override
	public void showData(int position, TriageDoctorEntity itemData, View convertView) {
		//加载医生图片
		ImageLoader.getInstance().displayImage(itemData.getHeadPhoto(), docPicLl, Handler_Image.getImageOptions(R.drawable.wellebex_onlinetreat_doc_default,R.drawable.wellebex_onlinetreat_doc_default,R.drawable.wellebex_onlinetreat_doc_default));
		//姓名
		docNameTv.setText(Handler_String.isEmpty(itemData.getName())?"":itemData.getName());


		// The currency prefix is read from resources through the row's own context, and its length
		// marks where the two colour spans divide.
		String moneyFlag = convertView.getContext().getString(R.string.wellebex_money_unit_hint);

		String price = itemData.getPrice();
		if (price != null) {
			priceTv.setVisibility(View.VISIBLE);
			// A price that contains "元" keeps only the text before its first occurrence; for
			// example, "30元/次" becomes "30", so the unit is not shown twice.
			if (price.indexOf("元") >= 0) {
				price = price.split("元")[0];
			}

			//为部分文字着色
			SpannableString spannableString = new SpannableString(moneyFlag + price);
			// The prefix gets the grey text colour and the amount gets red; the span ends come
			// from the prefix length and the full string length.
			spannableString.setSpan(new ForegroundColorSpan(priceTv.getResources().getColor(R.color.wellebex_app_color_54_black)), 0, moneyFlag.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			spannableString.setSpan(new ForegroundColorSpan(Color.RED), moneyFlag.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			priceTv.setText(spannableString);
		} else {
			// A null price hides the line, but an empty string still shows the prefix alone.
			priceTv.setVisibility(View.GONE);
		}

		//职称
		docTitleTv.setText(Handler_String.isEmpty(itemData.getMediLevelName()) ? "" : itemData.getMediLevelName());
		//医院
		docHosTv.setText(Handler_String.isEmpty(itemData.getHosName()) ? "" : itemData.getHosName());

		//擅长
		if (Handler_String.isEmpty(itemData.getGoodAt())) {
			// Visibility is set in both branches because a recycled row may still carry the
			// previous doctor's state.
			docGooaAtTv.setVisibility(View.GONE);
		} else {
			docGooaAtTv.setText(mContext.getString(R.string.wellebex_common_goodat_hint) + itemData.getGoodAt());
			docGooaAtTv.setVisibility(View.VISIBLE);
		}
	}

}
