/*
 * Lists unpaid fee groups, each row showing a department name, a payment status label, one info
 * card per fee order and a vertical line sized to the row. Row heights are not known at bind time,
 * so the first bind of a group posts an Action that measures the laid-out row, caches its height
 * by group keyword and refreshes the list. The next bind applies the cached height. A background
 * divider line, supplied by the caller, is shown once a bound row has a cached height and is
 * hidden whenever a row still needs measuring or the list is empty.
 */
package com.wellebex.prescription.a1.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.enums.FeeOderType;
import com.wellebex.bridge.view.CustomDetailInfoView;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.selfpay.UnpaidFeeVoRes;
import com.wellebex.netbus.a1.response.selfpay.UnpaidGroupRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrescriptionUnpaidListAdapter extends BaseAdapter {

	private List<UnpaidGroupRes> unpaidGroups;
	/**
	 * Heights in pixels, keyed by group keyword; entries are never cleared, so they survive
	 * refreshAdapter and a group with a known keyword reuses its old height.
	 */
	private HashMap<String, Integer> itemHeights = new HashMap<>();

	private final LayoutInflater inflater;
	private final View bgDividerLine;

	public PrescriptionUnpaidListAdapter(Context context, View bgDividerLine) {
		this.inflater = LayoutInflater.from(context);
		this.bgDividerLine = bgDividerLine;
		// Hidden until a row with a cached height is bound.
		this.bgDividerLine.setVisibility(View.GONE);
	}

	/** 刷新适配数据 **/
	public void refreshAdapter(List<UnpaidGroupRes> feeList) {
		unpaidGroups = feeList;
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// An empty list has no rows to line up with, so the background line is hidden.
		if (getCount() == 0) {
			bgDividerLine.setVisibility(View.GONE);
		}
	}

	@Override
	public int getCount() {
		return unpaidGroups == null ? 0 : unpaidGroups.size();
	}

	@Override
	public UnpaidGroupRes getItem(int position) {
		// Called only for positions below getCount, so unpaidGroups is non-null here.
		return unpaidGroups.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wellebex_item_prescription_unpaid_listview_a1, null);
			holder = new ViewHolder();
			holder.includeTvName = (TextView) convertView.findViewById(R.id.includeTvName);
			holder.unpaidLabel = (TextView) convertView.findViewById(R.id.unpaidLabel);
			holder.unpaidContentLayout = (LinearLayout) convertView.findViewById(R.id.unpaidContentLayout);
			holder.verticalDividerLine = convertView.findViewById(R.id.verticalDividerLine);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.setDatas(holder, convertView, getItem(position));
		return convertView;
	}

	class ViewHolder {
		LinearLayout unpaidContentLayout;
		TextView includeTvName;
		TextView unpaidLabel;
		View verticalDividerLine;

		private List<ContentViewHolder> childViewHolders;

		public void setDatas(ViewHolder holder, View convertView, UnpaidGroupRes unpaidGroup) {
			if (unpaidContentLayout == null) {
				return;
			}
			// Cards are detached and then re-added, so a row reused for a smaller group shows only
			// that group's cards.
			unpaidContentLayout.removeAllViews();
			if (childViewHolders == null) {
				childViewHolders = new ArrayList<>();
			}
			List<UnpaidFeeVoRes> feeList = unpaidGroup.getOrders();
			String deptName = unpaidGroup.getDeptName();
			int groupSize = feeList.size();
			for (int i = 0; i < groupSize; i++) {
				ContentViewHolder contentHolder;
				// Card holders are reused by index, and the list grows to the largest group this
				// row has shown; after a three-order group, a two-order group reuses the first
				// two.
				if (childViewHolders.size() > i) {
					contentHolder = childViewHolders.get(i);
				} else {
					contentHolder = new ContentViewHolder();
					childViewHolders.add(contentHolder);
				}
				UnpaidFeeVoRes feeVoRes = feeList.get(i);
				if (TextUtils.isEmpty(deptName)) {
					// The group's department name wins; if it is empty, the first order with a
					// non-empty department name supplies it.
					deptName = feeVoRes.getDeptName();
				}

				FeeOderType feeType = FeeOderType.getFeeOderTypeByCode(feeVoRes.getFeeOderType());
				String feeNumStr = Handler_String.isEmpty(feeVoRes.getAccUnpaidFeeId()) ? "" : feeVoRes.getAccUnpaidFeeId();
				StringBuilder fifthDes= new StringBuilder().append(feeNumStr);
				if (feeType != null){
					// The fee id is followed by the fee type name in full-width brackets; a code
					// with no matching type leaves just the id.
					fifthDes.append(String.format("（%s）", feeType.name));
				}
				contentHolder.feeNumView.setContentText(fifthDes);
				contentHolder.feeDocView.setContentText(feeVoRes.getDocName());
				contentHolder.feeDateView.setContentText(feeVoRes.getCreatDate());
				unpaidContentLayout.addView(contentHolder.includeView);
			}
			boolean isPayableOnTerminal = unpaidGroup.isPayableOnTerminal();
			// Groups payable on the terminal show refunding in red or not paid in the normal
			// colour; other groups show the pay-at-window text.
			if (isPayableOnTerminal) {
				boolean isRefunding = unpaidGroup.isRefunding(); // 是否正在处理退费
				unpaidLabel.setTextColor(unpaidLabel.getContext().getResources().getColor(isRefunding ? R.color.wellebex_color_text_red_common : R.color.wellebex_app_color_87_black));
				unpaidLabel.setText(isRefunding ? R.string.wellebex_selfpay_refunding : R.string.wellebex_selfpay_not_paid);
			} else {
				unpaidLabel.setTextColor(unpaidLabel.getContext().getResources().getColor(R.color.wellebex_app_color_87_black));
				unpaidLabel.setText(R.string.wellebex_selfpay_pay_on_window);
			}
			includeTvName.setText(deptName);
			String keyword = unpaidGroup.getGroupKeyword();
			// The keyword is stored on the row so the measuring Action can read which group the
			// row belongs to.
			convertView.setTag(R.id.itemHeightId, keyword);
			// Reset to 0 first so a recycled row does not keep the previous group's line height
			// before its own is known.
			setVerticalLineHeight(holder, 0);
			if (itemHeights.get(keyword) == null) {
				if (bgDividerLine.getVisibility() == View.VISIBLE) {
					bgDividerLine.setVisibility(View.GONE);
				}
				// Posting runs the measurement after the current layout pass, when the row has its
				// real height.
				unpaidContentLayout.post(new Action(unpaidContentLayout, convertView));
			} else {
				if (bgDividerLine.getVisibility() == View.GONE) {
					bgDividerLine.setVisibility(View.VISIBLE);
				}
				Integer height = itemHeights.get(keyword);
				setVerticalLineHeight(holder, height);
			}
		}

		private void setVerticalLineHeight(ViewHolder holder, int height) {
			ViewGroup.LayoutParams params = holder.verticalDividerLine.getLayoutParams();
			params.height = height;
			holder.verticalDividerLine.setLayoutParams(params);
		}
	}

	/** provide info card in this adapter **/
	class ContentViewHolder {
		/**
		 * Each holder inflates its own card when created, and its three info views are looked up
		 * once.
		 */
		View includeView = inflater.inflate(R.layout.wellebex_include_prescription_unpaid_item_content_a1, null);
		CustomDetailInfoView feeNumView = (CustomDetailInfoView) includeView.findViewById(R.id.feeNumView);
		CustomDetailInfoView feeDocView = (CustomDetailInfoView) includeView.findViewById(R.id.feeDocView);
		CustomDetailInfoView feeDateView = (CustomDetailInfoView) includeView.findViewById(R.id.feeDateView);
	}

	class Action implements Runnable {

		private final View unpaidContentLayout;
		private final View convertView;

		public Action(View unpaidContentLayout, View convertView) {
			this.unpaidContentLayout = unpaidContentLayout;
			this.convertView = convertView;
		}

		@Override
		public void run() {
			// Drops any other pending post of this same runnable instance.
			unpaidContentLayout.removeCallbacks(this);
			// The tag is read when the runnable runs, not when it was posted, so the height is
			// stored under whichever group the row shows at that moment.
			String keyWord = (String) convertView.getTag(R.id.itemHeightId);
			itemHeights.put(keyWord, convertView.getHeight());
			// This triggers a rebind in which the cached height is applied and the background line
			// is shown.
			PrescriptionUnpaidListAdapter.this.notifyDataSetChanged();
		}
	}

}
