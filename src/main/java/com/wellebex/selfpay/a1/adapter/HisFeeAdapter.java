/*
 * Shows a list of fee records, one row per record, built from inflated header, content and bottom
 * layouts. refreshAdapter copies the caller's records into the adapter's own list and redraws.
 * getView reuses a recycled row when one is given, and setDatas rewrites every field of that row
 * for the new record. Views that only some records need, the dispatch-query strip and the purchase
 * icon, are created the first time a record needs them and are shown or hidden on each later bind.
 * A tap on a row goes to the listener given to the constructor, with the record as the tag of the
 * tapped view.
 */
package com.wellebex.selfpay.a1.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.util.MeasureUtils;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.selfpay.HisFeeVoRes;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.selfpay.a1.enums.OrderPayStatus;
import com.wellebex.selfpay.a1.util.SelfPayUtils;

import java.util.ArrayList;
import java.util.List;

public class HisFeeAdapter extends BaseAdapter {

	/**
	 * The adapter's own copy of the records; it is refilled by refreshAdapter and is never the
	 * caller's list.
	 */
	private List<HisFeeVoRes> unpaidFeeList;

	/**
	 * Chooses the header padding and whether the checkbox shows; the constructor sets it to false.
	 */
	private final boolean isUnpayList ;
	private OnClickEffectiveListener itemOnClickListener;

	public HisFeeAdapter(List<HisFeeVoRes> unpaidFeeList, OnClickEffectiveListener listener) {
		// The list must exist before refreshAdapter runs, because refreshAdapter clears it first.
		this.unpaidFeeList = new ArrayList<HisFeeVoRes>();
		refreshAdapter(unpaidFeeList);
		itemOnClickListener = listener;
		isUnpayList = false;
	}

	/**
	 * Clears the held records and then copies in the given ones, unless Handler_Verify.isListTNull
	 * flags the input, in which case the list stays empty. The caller can change its own list
	 * afterwards without affecting the rows.
	 */
	public void refreshAdapter(List<HisFeeVoRes> unpaidFeeList) {
		this.unpaidFeeList.clear();
		if(!Handler_Verify.isListTNull(unpaidFeeList)){
			this.unpaidFeeList.addAll(unpaidFeeList);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return unpaidFeeList.size();
	}

	@Override
	public Object getItem(int position) {
		// No bounds check; a position outside 0..getCount()-1 throws.
		return unpaidFeeList.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView itemView;
		// Only ListItemView rows are ever returned, so a recycled view can be cast back safely and
		// rebound.
		if (convertView == null) {
			itemView = new ListItemView(parent.getContext());
			convertView = itemView;
		} else {
			itemView = (ListItemView)convertView;
		}
		itemView.setDatas(unpaidFeeList.get(position));
		return convertView;
	}

	/**
	 * One row: a vertical stack of header, order content and bottom strip inside a FrameLayout.
	 * The frame lets the purchase icon be laid over the stack at the top right. A tap on the stack
	 * is passed to the adapter's item listener.
	 */
	class ListItemView extends FrameLayout implements View.OnClickListener {
		private final LinearLayout linearLayout;
		private final View selfpayLlItemHeader;
		private TextView itemPayState;
		private TextView itemChkBoxText;
		LinearLayout contentLayout;
		TextView feeOrderTV;
		TextView totalCostTV;
		TextView timeTV;
		TextView selfPayTV;
		private View dispatchQueryView;
		private TextView dispatchQueryBtn;
		private TextView dispatchTypeTV;
		private ImageView purchaseIcon;

		public ListItemView(Context context) {
			super(context);

			linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			this.addView(linearLayout);

			int paddingLeft;
			if (isUnpayList) {
				paddingLeft = getDimension(R.dimen.wellebex_dimen_middle_pic);
			} else {
				paddingLeft = getDimension(R.dimen.wellebex_dimen_large_spacing);
			}

			selfpayLlItemHeader = View.inflate(context, R.layout.wellebex_include_pay_item_a1, null);
			itemPayState = (TextView) selfpayLlItemHeader.findViewById(R.id.itemPayState);
			itemPayState.setVisibility(View.VISIBLE);
			itemPayState.setTextColor(getResources().getColor(R.color.wellebex_app_color_54_black));;
			linearLayout.addView(selfpayLlItemHeader);
			ImageView itemChkBox = (ImageView) selfpayLlItemHeader.findViewById(R.id.itemChkBox);
			itemChkBoxText = (TextView) selfpayLlItemHeader.findViewById(R.id.itemChkBoxText);
			itemChkBoxText.setPadding(paddingLeft, 0, 0, 0);
			itemChkBox.setVisibility(isUnpayList? View.VISIBLE : View.GONE);

			// 订单内容
			contentLayout = new LinearLayout(context);
			contentLayout.setBackgroundResource(R.drawable.wellebex_selector_white_top_gray_content_item);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT
			);
			contentLayout.setLayoutParams(params);
			int largeSpacing = getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_large_spacing);
			int middleSpacing = getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_middle_spacing);
			contentLayout.setPadding(largeSpacing, middleSpacing,largeSpacing,middleSpacing);
			linearLayout.addView(contentLayout);

			// 订单信息
			View includeView = LayoutInflater.from(getContext()).inflate(R.layout.wellebex_include_pay_item_content_a1, null);
			includeView.setPadding(0, 0, 0, 0);
			feeOrderTV = (TextView) includeView.findViewById(R.id.feeOrderTV);
			totalCostTV = (TextView) includeView.findViewById(R.id.totalCostTV);

			contentLayout.addView(includeView);

			// 底部布局
			View selfpayLlItemBottom = View.inflate(context, R.layout.wellebex_include_pay_item_bottom_a1, null);
			timeTV = (TextView) selfpayLlItemBottom.findViewById(R.id.timeTV);
			selfpayLlItemBottom.findViewById(R.id.purchaseBtn).setVisibility(View.GONE);
			selfPayTV = (TextView) selfpayLlItemBottom.findViewById(R.id.selfPayTV);
			linearLayout.addView(selfpayLlItemBottom);

		}

		/**
		 * Shows the dispatch strip when hasDispatched is "Y" or "DY", and hides it otherwise.
		 */
		public void setDispatchQueryView(HisFeeVoRes feeVoRes) {
			String hasDispatched = feeVoRes.getHasDispatched();
			boolean isVisible = "Y".equals(hasDispatched) || "DY".equals(hasDispatched);
			// If the strip is not needed and has never been created, nothing is inflated. Once a
			// row has created it, every later bind must set its visibility, because the row may be
			// reused for a record that does not need it.
			if (!isVisible && dispatchQueryBtn == null) {
				return;
			}

			if (dispatchQueryView == null) {
				dispatchQueryView = inflate(getContext(), R.layout.wellebex_include_his_item_options_a1, null);
				dispatchTypeTV = (TextView) dispatchQueryView.findViewById(R.id.dispatchTypeTV);
				dispatchQueryBtn = (TextView) dispatchQueryView.findViewById(R.id.dispatchQueryBtn);
				linearLayout.addView(dispatchQueryView);

				dispatchQueryBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The click listener is created once per row, but the row is rebound to
						// other records, so the record is read from the tag that each bind sets.
						HisFeeVoRes feeVoRes = (HisFeeVoRes)v.getTag();
						Context context = dispatchQueryBtn.getContext();
						BaseJSONObject param = new BaseJSONObject();
						param.put("articleTitle", context.getString(R.string.wellebex_selfpay_herbs_dispatch_query));
						String catchPhone = feeVoRes.getSendPhone();
						// Builds "<dispatchQueryUrl>?mbl_no=<sendPhone>". With an empty phone the
						// result ends in "mbl_no=". The cast below assumes the row's context is a
						// WellebexBaseActivity.
						param.put("articlelUrl", String.format("%s?mbl_no=%s", feeVoRes.getDispatchQueryUrl(), TextUtils.isEmpty(catchPhone) ? "" : catchPhone));
						((WellebexBaseActivity)context).openNewActivity(ArticleActionContants.ACTION_ARTICLE_MODULE_A1.val(), param);
					}
				});
			}

			dispatchQueryBtn.setTag(feeVoRes);
			dispatchQueryView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
			Integer catchType = feeVoRes.getCatchType();
			Integer dispatchType = feeVoRes.getDispatchType();
			// Picks one of two labels, depending on whether dispatchType equals 2; a null
			// dispatchType gets the second label.
			dispatchTypeTV.setText(dispatchType != null && dispatchType == 2?
					R.string.wellebex_selfpay_has_dispatched : R.string.wellebex_selfpay_has_herbs_dispatch);
			// The query button shows only when catchType equals 2; a null catchType hides it.
			dispatchQueryBtn.setVisibility(catchType != null && catchType == 2? View.VISIBLE : View.GONE);
		}

		/**
		 * Same lazy pattern as the dispatch strip, for records whose isPMO is "Y".
		 */
		public void setPurchaseIconVisible(HisFeeVoRes feeVoRes) {
			String isPMO = feeVoRes.getIsPMO();
			boolean isVisible ="Y".equals(isPMO);
			if (!isVisible && purchaseIcon == null) {
				return;
			}

			if (purchaseIcon == null) {
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT
				);
				// The icon is added to the FrameLayout itself, not to the vertical stack, so it
				// overlays the row, pinned right and pushed down by a top margin.
				params.gravity = Gravity.RIGHT;
				params.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_large_spacing);
				params.rightMargin = MeasureUtils.toDipValue(75.0F);
				purchaseIcon = new ImageView(getContext());
				purchaseIcon.setImageResource(R.drawable.wellebex_pay_online_purchase);
				addView(purchaseIcon, params);
			}

			purchaseIcon.setVisibility(isVisible? View.VISIBLE : View.GONE);
		}

		private int getDimension(int id) {
			return (int) getResources().getDimension(id);
		}

		public void setDatas(HisFeeVoRes feeVoRes) {
			// Label order matters. The three refund statuses win and show in red, even for credit
			// payments. Next comes the AliCreditPay channel, then an unknown status, which clears
			// the text. Any other status shows in the default colour.
			OrderPayStatus orderPayStatus = OrderPayStatus.getRefundStatusByCode(feeVoRes.getPayStatus());
			int payBy = feeVoRes.getPayBy();
			if(OrderPayStatus.退款失败 == orderPayStatus|| OrderPayStatus.退款中 == orderPayStatus
					|| OrderPayStatus.已退款 == orderPayStatus){
				itemPayState.setTextColor(getResources().getColor(R.color.wellebex_app_color_red));
				itemPayState.setText(orderPayStatus.toString());
			} else if (payBy == PayChannel.AliCreditPay.getCode()) {
				itemPayState.setTextColor(getResources().getColor(R.color.wellebex_selfpay_credit_label_color));
				itemPayState.setText(R.string.wellebex_payby_ali_credit_pay_hint);
			} else if (orderPayStatus == null) {
				itemPayState.setText(null);
			} else {
				itemPayState.setTextColor(getResources().getColor(R.color.wellebex_app_color_54_black));
				itemPayState.setText(orderPayStatus.toString());
			}

			itemChkBoxText.setText(feeVoRes.getDeptName());
			String feeId = feeVoRes.getFeeId();
			feeId = Handler_String.isEmpty(feeId)? "" : feeId;
			StringBuilder fifthDes = new StringBuilder(itemPayState.getResources().getString(R.string.wellebex_selfpay_content_no_hint)).append(feeId);
			feeOrderTV.setText(fifthDes);
			double totalCost = feeVoRes.getFeeTotal();
			// Shows the total as "¥" followed by the value that Handler_String.keepDecimal gives
			// for two places.
			totalCostTV.setText("¥" + Handler_String.keepDecimal(totalCost, 2));
			String time = feeVoRes.getOrderTime();
			// Falls back to the out-fee date when the order time is empty.
			if (Handler_String.isEmpty(time)) {
				time = feeVoRes.getOutFeeDate();
			}
			timeTV.setText(time);

			// Tagging the stack with the record lets the item listener get the record from the
			// view it receives in onClick.
			linearLayout.setTag(feeVoRes);
			linearLayout.setOnClickListener(this);
			Double selfCost = feeVoRes.getSelfCost();
			CharSequence selfPayCostTextText = SelfPayUtils.getSelfPayCostTextText(getContext(), selfCost, true);
			selfPayTV.setText(selfPayCostTextText);
			// These two calls run on every bind, so a reused row never keeps the extras of the
			// record it showed before.
			setDispatchQueryView(feeVoRes);
			setPurchaseIconVisible(feeVoRes);

		}

		@Override
		public void onClick(View v) {
			itemOnClickListener.onClick(v);
		}
	}
}
