/*
 * Renders a doctor's consultation services as selectable cards. bizItemStatus decides each card's
 * look: DISABLED greys the card and shows the "not opened" text in place of a price, STOPPED greys
 * the name and price and shows the stop badge, and NORMAL shows the price in red or a no-price
 * hint. bizItemType picks the photo-text, telephone or video icon, in colour only for NORMAL. The
 * caller sets selectedPosition and must then refresh the list for the green frame and arrow to
 * move. Statuses and types are matched case-insensitively.
 */
package com.wellebex.doctor.a1.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.enums.CustomServiceType;
import com.wellebex.bridge.enums.OrderCenterOrderType;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.doctor.DocServiceItemRes;

import java.util.List;

public class DocDetailServiceItemAdapter extends BaseAdapter {


	// context
	private Context mContext;
	// data
	private List<DocServiceItemRes> docServiceItemDatas;
	/**
	 * -1 means nothing is selected, since no row has that position.
	 */
	private int selectedPosition = -1;// 选中的位置

	public DocDetailServiceItemAdapter(List<DocServiceItemRes> docServiceItemDatas, Context mContext) {
		this.docServiceItemDatas = docServiceItemDatas;
		this.mContext = mContext;
	}
	
	/**
	 * Only stores the index; the frames change the next time getView runs, so the caller must call
	 * notifyDataSetChanged.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public int getCount() {
		// Uses the constructor's list directly, so that list must not be null.
		return docServiceItemDatas.size();
	}

	@Override
	public DocServiceItemRes getItem(int position) {
		return docServiceItemDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_docdetail_service_a1, null);
			holder.serviceItemLayout = (RelativeLayout) convertView.findViewById(R.id.serviceItemLayout);
			holder.serviceItemImg = (ImageView) convertView.findViewById(R.id.serviceItemImg);
			holder.serviceItemChooseImg = (ImageView) convertView.findViewById(R.id.serviceItemChooseImg);
			holder.serviceItemStopImg = (ImageView) convertView.findViewById(R.id.serviceItemStopImg);
			holder.serviceItemNameTv = (TextView) convertView.findViewById(R.id.serviceItemNameTv);
			holder.serviceItemPriceTv = (TextView) convertView.findViewById(R.id.serviceItemPriceTv);
			holder.firstTimeFreeView = convertView.findViewById(R.id.firstTimeFreeView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DocServiceItemRes docServiceItemRes = docServiceItemDatas.get(position);
		if (docServiceItemRes != null) {
			// Only NORMAL or STOPPED items update the selection frame here; DISABLED items get the
			// grey frame below. Other statuses keep whatever frame and arrow the recycled view last had.
			if (CustomServiceType.NORMAL.getName().equalsIgnoreCase(docServiceItemRes.getBizItemStatus())
					|| "STOPPED".equalsIgnoreCase(docServiceItemRes.getBizItemStatus())) {
				// The selected row gets the green frame and the arrow image; the other NORMAL or
				// STOPPED rows get the grey frame with no arrow.
				if (position == selectedPosition) {
					holder.serviceItemLayout
							.setBackgroundResource(R.drawable.wellebex_shape_corner_customservice_stroke_green);
					holder.serviceItemChooseImg.setVisibility(View.VISIBLE);
					holder.serviceItemChooseImg.setBackgroundResource(R.drawable.wellebex_doctor_choosetrigle);
				} else {
					holder.serviceItemLayout
							.setBackgroundResource(R.drawable.wellebex_shape_corner_customservice_stroke_grey);
					holder.serviceItemChooseImg.setVisibility(View.GONE);
				}
			}
			holder.serviceItemNameTv.setText(docServiceItemRes.getBizItemName());
			// DISABLED always ends with the grey frame and a hidden arrow, so a disabled item
			// never looks selected even if selectedPosition points to it.
			if (CustomServiceType.DISABLED.getName().equalsIgnoreCase(docServiceItemRes.getBizItemStatus())) {// 未开通
				holder.serviceItemNameTv.setTextColor(mContext.getResources().getColor(
						R.color.wellebex_color_serexplai_grey_color));
				holder.serviceItemPriceTv.setText(mContext.getString(R.string.wellebex_doctor_service_establish));
				holder.serviceItemPriceTv.setTextColor(mContext.getResources().getColor(
						R.color.wellebex_color_serexplai_grey_color));
				// Hides the stop badge, which a recycled STOPPED row may have left visible.
				holder.serviceItemStopImg.setVisibility(View.GONE);
				holder.serviceItemLayout
						.setBackgroundResource(R.drawable.wellebex_shape_corner_customservice_stroke_grey);
				holder.serviceItemChooseImg.setVisibility(View.GONE);
			} else if (CustomServiceType.STOPPED.getName().equalsIgnoreCase(docServiceItemRes.getBizItemStatus())) {// 未开诊
				holder.serviceItemNameTv.setTextColor(mContext.getResources().getColor(
						R.color.wellebex_color_serexplai_grey_color));
				// A blank price counts as 0; a non-numeric price makes parseDouble throw
				// NumberFormatException.
				double bizItemPrice = Handler_String.isBlank(docServiceItemRes.getBizItemPrice()) ? 0 : Double
						.parseDouble(docServiceItemRes.getBizItemPrice());
				// Unlike the NORMAL branch, a zero price is still printed here as a ¥ amount with
				// two decimals.
				holder.serviceItemPriceTv.setText(String.format("¥%s",
						Handler_String.keepDecimal(bizItemPrice, 2)));
				holder.serviceItemPriceTv.setTextColor(mContext.getResources().getColor(
						R.color.wellebex_color_serexplai_grey_color));
				holder.serviceItemStopImg.setVisibility(View.VISIBLE);
			} else if (CustomServiceType.NORMAL.getName().equalsIgnoreCase(docServiceItemRes.getBizItemStatus())) {// 正常
				holder.serviceItemNameTv.setTextColor(mContext.getResources().getColor(
						R.color.wellebex_app_color_87_black));
				double bizItemPrice = Handler_String.isBlank(docServiceItemRes.getBizItemPrice()) ? 0 : Double.parseDouble(docServiceItemRes.getBizItemPrice());
				// A blank or zero price shows the no-price hint; anything else, e.g. "30", is
				// parsed to 30.0 and shown with ¥ and two decimal places.
				if (bizItemPrice == 0) {
					// 暂无价格
					holder.serviceItemPriceTv.setText(R.string.wellebex_common_no_price_hint);
				} else {
					// 设置价格
					holder.serviceItemPriceTv.setText(String.format("¥%s",
							Handler_String.keepDecimal(bizItemPrice, 2)));
				}
				holder.serviceItemPriceTv.setTextColor(mContext.getResources().getColor(
						R.color.wellebex_color_docbuycard_red_color));
				holder.serviceItemStopImg.setVisibility(View.GONE);
			}
			// A type matching none of the three branches sets no icon, so a recycled row keeps its
			// previous image.
			if (OrderCenterOrderType.orderType.PHOTO_TEXT.status.equalsIgnoreCase(
					docServiceItemRes.getBizItemType())) {// 图文
				if (CustomServiceType.NORMAL.getName().equalsIgnoreCase(docServiceItemRes.getBizItemStatus())) {
					holder.serviceItemImg.setImageResource(R.drawable.wellebex_doctor_weixin);
				} else {
					holder.serviceItemImg.setImageResource(R.drawable.wellebex_doctor_weixindis);
				}
			} else if (OrderCenterOrderType.orderType.TELEPHONE.status.equalsIgnoreCase(
					docServiceItemRes.getBizItemType())) {// 电话
				if (CustomServiceType.NORMAL.getName().equalsIgnoreCase(docServiceItemRes.getBizItemStatus())) {
					holder.serviceItemImg.setImageResource(R.drawable.wellebex_doctor_telephone);
				} else {
					holder.serviceItemImg.setImageResource(R.drawable.wellebex_doctor_teledis);
				}
			} else if (OrderCenterOrderType.orderType.VIDEO.status.equalsIgnoreCase(
					docServiceItemRes.getBizItemType())) {// 视频
				if (CustomServiceType.NORMAL.getName().equalsIgnoreCase(docServiceItemRes.getBizItemStatus())) {
					holder.serviceItemImg.setImageResource(R.drawable.wellebex_doctor_video);
				} else {
					holder.serviceItemImg.setImageResource(R.drawable.wellebex_doctor_videodis);
				}
			}
			// 首免
			Integer firstConsFreeFlag = docServiceItemRes.getFirstConsFreeFlag();
			// A null flag or 0 hides the badge; any other value shows it. INVISIBLE keeps the
			// badge's space in the layout, so rows stay aligned.
			if(firstConsFreeFlag != null && firstConsFreeFlag != 0) {
				holder.firstTimeFreeView.setVisibility(View.VISIBLE);
			} else {
				holder.firstTimeFreeView.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}

	/**
	 * ViewHolder class
	 */
	private class ViewHolder {
		public RelativeLayout serviceItemLayout;
		public ImageView serviceItemImg;
		public ImageView serviceItemChooseImg;
		public ImageView serviceItemStopImg;
		public TextView serviceItemNameTv;
		public TextView serviceItemPriceTv;
		public View firstTimeFreeView;// 首次免费标识
	}

}
