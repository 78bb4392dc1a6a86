/*
 * Shows an order's detail rows, which mix String titles with SelfPayDetailItemRes items in one
 * list. Each entry's Java type picks its view type: a title header, or an item row filled by
 * ViewHolder. Item rows look at their neighbours in the list. A row draws a category heading only
 * when it starts a group of prescription items with the same sort item, and it sets its bottom
 * spacing by whether the next item continues that group. refreshAdapter swaps in a new list and
 * redraws.
 */
package com.wellebex.selfpay.a1.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.selfpay.SelfPayDetailItemRes;

import java.util.List;

/**
 * <p>
 * 未支付的订单详情
 * </p>
 */
public class UnpaidDetailAdapter extends BaseAdapter {

	/**
	 * Held by reference, so the caller's later changes show on the next redraw.
	 */
	private List<Object> list;

	public UnpaidDetailAdapter(List<Object> list) {
		this.list = list;
	}

	@Override
	public int getItemViewType(int position) {
		// A position past the end counts as a header instead of throwing.
		if(list.size()<= position){
			return 0;
		}
		Object object=list.get(position);
		// Strings become headers (type 0), and every other entry becomes an item row (type 1).
		if(object instanceof String){
			return 0;
		}
		return 1;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getCount() {
		// A null list shows as empty, but getItem and getItemViewType still expect a list that is
		// not null.
		return list==null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Recycled views come from the same view type, so the tag cast in each branch matches what
		// that branch stored.
		int viewType = getItemViewType(position);
		switch (viewType){
			case 0:
				TextView titleTV;
				if(view == null){
					view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_header_selfpay_detail_a1, null);
					titleTV = (TextView) view.findViewById(R.id.feeIdTV);
					// A header's tag holds its TextView directly; an item row's tag holds a
					// ViewHolder.
					view.setTag(titleTV);
				}else{
					titleTV = (TextView) view.getTag();
				}
				String title = (String) list.get(position);
				titleTV.setText(title);
				break;
			default:
				ViewHolder viewHolder;
				if(view == null){
					view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wellebex_item_selfpay_detail_a1, null);
					viewHolder = new ViewHolder(view);
					view.setTag(viewHolder);
				}else{
					viewHolder = (ViewHolder) view.getTag();
				}
				SelfPayDetailItemRes itemRes = (SelfPayDetailItemRes) list.get(position);
				viewHolder.setData(itemRes, position);
				break;
		}
		
		return view;
	}


	class ViewHolder{
		TextView sortTypeTV;
		TextView nameTV;
		TextView totalPriceTV;
		TextView specTV;
		TextView perPriceTV;
		TextView numTV;
		View bottomSpace;
		View spaceView;
		
		public ViewHolder(View view) {
			sortTypeTV = (TextView) view.findViewById(R.id.sortTypeTV);
			nameTV = (TextView) view.findViewById(R.id.nameTV);
			totalPriceTV = (TextView) view.findViewById(R.id.totalPriceTV);
			specTV = (TextView) view.findViewById(R.id.specTV);
			perPriceTV = (TextView) view.findViewById(R.id.perPriceTV);
			numTV = (TextView) view.findViewById(R.id.numTV);
			bottomSpace = view.findViewById(R.id.bottomSpace);
			spaceView = view.findViewById(R.id.spaceView);
		}

		private void setData(SelfPayDetailItemRes itemRes, int position) {
			String sortType = itemRes.getSortItem();  // 类别
			Boolean isPrescription = itemRes.getIsPrescription(); // 是否处方药
			String name = itemRes.getItemName();
			Double totalPriceFloat = itemRes.getItemPrice();
			String unit = itemRes.getUnitName();

			String spec = itemRes.getItemSpec();
			Double perPriceFloat = itemRes.getItemUintPrice();
			String num = itemRes.getItemNum();


			SelfPayDetailItemRes preData = null;
			// Grouping applies only to items whose isPrescription is true; for these, the previous
			// entry is fetched if it is also an item.
			boolean isRecipe = isPrescription != null && isPrescription == true;
			if (isRecipe && position > 0) {
				Object object = UnpaidDetailAdapter.this.getItem(position - 1);
				if (object instanceof SelfPayDetailItemRes) {
					preData = (SelfPayDetailItemRes) object;
				}
			}
			// True when no heading can apply: a non-prescription item, or an empty sort item. The
			// name does not mean the sort items match.
			boolean isSameSortType = !isRecipe || TextUtils.isEmpty(sortType);
			// Shows the heading when the previous entry is not an item, or has a different sort
			// item. For example, with consecutive prescription items of sort items X, X, Y, the
			// headings show on the first and third rows only.
			if (!isSameSortType && (null == preData || !sortType.equals(preData.getSortItem()))) {
				sortTypeTV.setVisibility(View.VISIBLE);
				sortTypeTV.setText(sortType);
			} else {
				sortTypeTV.setVisibility(View.GONE);
			}

			nameTV.setText(name);
			totalPriceTV.setText(totalPriceFloat == null ? null : String.format("¥%s", Handler_String.keepDecimal(totalPriceFloat, 2)));
			String saleMode;
			if (isPrescription == null) {
				saleMode = "--";
			} else {
				saleMode = isPrescription?"规格":"样品";
			}
			// The prefix is "规格" for prescription items, "样品" for the others, and "--" when
			// isPrescription is null; a null spec shows as "--".
			specTV.setText(String.format("%s：%s", saleMode, spec==null ?"--" : spec));

			if (perPriceFloat == null) {
				perPriceTV.setText("单价：--");
			} else {
				String keepDecimal = Handler_String.keepDecimal(perPriceFloat, 2);
				String unitStr = TextUtils.isEmpty(unit) ? "" : String.format("/%s", unit);
				// Gives "单价：<price>元/<unit>", and drops "/<unit>" when the unit is empty.
				perPriceTV.setText(String.format("单价：%s元%s", keepDecimal, unitStr));
			}
			numTV.setText(String.format("%s%s", num == null?"":num, TextUtils.isEmpty(unit) ? "" : unit));

			SelfPayDetailItemRes nextData = null;
			// Looks ahead only for prescription items that are not the last entry; a following
			// String header leaves nextData null.
			boolean nextExist = isPrescription != null && isPrescription && position < getCount() - 1;
			if (nextExist) {
				Object object = getItem(position + 1);
				if (object instanceof SelfPayDetailItemRes) {
					nextData = (SelfPayDetailItemRes) object;
				}
			}

			// With no next item, the row shows bottomSpace and hides spaceView.
			if (nextData == null) {
				bottomSpace.setVisibility(View.VISIBLE);
				spaceView.setVisibility(View.GONE);
			} else {
				// Both spacers are hidden only when grouping applies and the next item has the
				// same sort item, so rows in the same group sit together; otherwise both are
				// shown.
				isSameSortType = !isSameSortType && sortType.equals(nextData.getSortItem());
				bottomSpace.setVisibility(isSameSortType? View.GONE : View.VISIBLE);
				spaceView.setVisibility(isSameSortType? View.GONE : View.VISIBLE);
			}
		}
	}

	/**
	 * Replaces the held list without copying it, then redraws.
	 */
	public void refreshAdapter(List<Object> list) {
		this.list = list;
		notifyDataSetChanged();
	}
}
