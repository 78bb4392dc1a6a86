/*
 * Row holder for a prescription list. createView inflates the row and caches its views, and
 * showData fills them and binds both the row and its online-purchase label to one shared click
 * listener. Each clickable view carries its PrescriptionRes as its tag. The shared listener reads
 * the item from the clicked view and forwards it to the IPrescriptionItemOnClickListener given at
 * construction, choosing the callback by view id.
 */
package com.wellebex.prescription.a1.viewholder;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.prescription.PrescriptionRes;
import com.wellebex.prescription.a1.listener.IPrescriptionItemOnClickListener;

/**
 * 根据xml文件取得ViewHolder数据
 */
@SuppressLint({"InflateParams", "SimpleDateFormat"})
public class PrescriptionListViewHolder extends ViewHolderBase<PrescriptionRes> {

	private LinearLayout itemLl;
	private TextView includeTvName;
	private TextView itemTvFirstTitle;
	private TextView itemTvFirstDes;
	private TextView itemTvSecondTitle;
	private TextView itemTvSecondDes;
	private TextView onlinePurLabel;
	// Must be non-null by the time a click arrives, because onClickEffective calls it directly.
	private IPrescriptionItemOnClickListener listener;
	
	public PrescriptionListViewHolder(IPrescriptionItemOnClickListener listener) {
		this.listener = listener;
	}

	// One instance serves every bound view: the tag set in showData tells it which item was
	// tapped, and clicks on views with any other id are ignored.
	OnClickEffectiveListener onClickListener = new OnClickEffectiveListener() {

		@Override
		public void onClickEffective(View view) {
			PrescriptionRes item = (PrescriptionRes) view.getTag();
			if(view.getId() == R.id.itemLl) {
				listener.onClickItem(item);
			}else if (view.getId() == R.id.onlinePurLabel) {
				listener.onPurchaseButtonClick(item);
			}
		}
	};

	@Override
	public View createView(LayoutInflater layoutInflater) {
		View convertView = layoutInflater.inflate(R.layout.wellebex_item_prescription_listview_a1, null);
		itemLl = (LinearLayout) convertView.findViewById(R.id.itemLl);
		includeTvName = (TextView) convertView.findViewById(R.id.includeTvName);
		itemTvFirstTitle = (TextView) convertView.findViewById(R.id.itemTvFirstTitle);
		itemTvFirstDes = (TextView) convertView.findViewById(R.id.itemTvFirstDes);
		itemTvSecondTitle = (TextView) convertView.findViewById(R.id.itemTvSecondTitle);
		itemTvSecondDes = (TextView) convertView.findViewById(R.id.itemTvSecondDes);
		onlinePurLabel = (TextView) convertView.findViewById(R.id.onlinePurLabel);
		return convertView;
	}

	@Override
	public void showData(int position, PrescriptionRes item, View convertView) {
		// Tags are set again on every bind, because a reused row would otherwise report the item
		// it showed before.
		itemLl.setTag(item);
		itemLl.setOnClickListener(onClickListener);
		// Fields that Handler_String.isEmpty treats as empty are shown as blank text.
		includeTvName.setText(Handler_String.isEmpty(item.getDepName()) ? "" : item.getDepName());
		itemTvFirstTitle.setText("开单医生：");
		itemTvFirstDes.setText(Handler_String.isEmpty(item.getDocName()) ? "" : item.getDocName());
		itemTvSecondTitle.setText("开单时间：");
		itemTvSecondDes.setText(Handler_String.isEmpty(item.getCreateTime()) ? "" : item.getCreateTime());
		// The purchase label shows only when the flag is exactly "Y". Its tag and listener are
		// still set while it is hidden.
		onlinePurLabel.setVisibility("Y".equals(item.getOpmFlag()) ? View.VISIBLE : View.GONE);
		onlinePurLabel.setTag(item);
		onlinePurLabel.setOnClickListener(onClickListener);
	}

}
