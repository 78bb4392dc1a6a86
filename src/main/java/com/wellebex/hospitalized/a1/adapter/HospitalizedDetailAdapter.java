/*
 * Turns a list of fee categories, each holding its own list of fee items, into a sectioned list:
 * each category becomes a section whose header shows its name and total, and each item becomes a
 * row. Section indexes map to cateList positions and row indexes to positions in that category's
 * items. The count and item lookups fall back to 0 or null when the list, a category or its items
 * are null, but the two view builders assume all three exist. Money is formatted to two decimals,
 * then given a currency prefix by addFlagFee. Refund rows, marked "-", get a red "[退费]" prefix.
 */
package com.wellebex.hospitalized.a1.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.hospitalized.HospitalizedCateFeeItemRes;
import com.wellebex.netbus.a1.response.hospitalized.HospitalizedCateFeeRes;
import com.wellebex.ui.pinnedheaderlistview.SectionedBaseAdapter;

import java.util.List;

/**
 * 住院费用明细适配器
 */
public class HospitalizedDetailAdapter extends SectionedBaseAdapter {

	private LayoutInflater mInflater;
	private List<HospitalizedCateFeeRes> cateList;
	private Context mContext;

	public HospitalizedDetailAdapter(
			List<HospitalizedCateFeeRes> cateList, Context context) {
		this.cateList = cateList;
		this.mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * This needs to return the item (POJO) that will be placed at index
	 * partition|item
	 */
	@Override
	public Object getItem(int section, int position) {
		// Returns null if the list, the category or its item list is null. Otherwise the position
		// must lie inside that category's items.
		return cateList == null ? null
				: cateList.get(section) == null ? null 
						: cateList.get(section).getItems() == null ? null
								: cateList.get(section).getItems().get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		// Every row reports the same id, 0.
		return 0;
	}

	/**
	 * Determines how many partitions there are in your data-set If you have 26
	 * letters in your set, you could return '26' from this method to denote
	 * that you have 26 partitions (sections).
	 */
	@Override
	public int getSectionCount() {
		return cateList == null ? 0 : cateList.size();
	}

	/**
	 * How many items are in the data set represented by this Adapter?
	 */
	@Override
	public int getCountForSection(int section) {
		// A missing list, category or item list counts as an empty section, so the list shows no
		// rows for it instead of failing.
		return cateList == null ? 0 : cateList.get(section) == null ? 0
				: cateList.get(section).getItems() == null ? 0 : cateList.get(
						section).getItems().size();
	}

	/**
	 * Returns a view that will represent a single item in the list. This is
	 * pretty much the same as getView(...) in ListAdapter
	 */
	@Override
	public View getItemView(int section, int position, View convertView,
			ViewGroup parent) {

		ViewHolder holder;
		// Inflates the row only once and caches its child lookups in the tag. A recycled view
		// reuses its cached holder, so each field below must be set again on every call.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.wellebex_item_hospitalized_detail_fee_a1, null);
			holder.hosFeeCatesItemNameText = (TextView) convertView.findViewById(R.id.hosFeeCatesItemNameText);
			holder.hosFeeCatesItemNumText = (TextView) convertView.findViewById(R.id.hosFeeCatesItemNumText);
			holder.hosFeeCatesLL = (LinearLayout) convertView.findViewById(R.id.hosFeeCatesLL);
			holder.lineView = convertView.findViewById(R.id.lineView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Position restarts at 0 in each section, so every section's first row gets the tinted
		// colour and rows alternate with white from there.
		if (position % 2 == 0){
			holder.hosFeeCatesLL.setBackgroundColor(mContext.getResources().getColor(R.color.wellebex_hospitalized_cates_item_bg));
		}else {
			holder.hosFeeCatesLL.setBackgroundColor(mContext.getResources().getColor(R.color.wellebex_app_color_100_white));
		}
		
        // Unlike getItem, this indexes directly. It needs a non-null category and item list with
        // this position in range.
        HospitalizedCateFeeItemRes item = cateList.get(section).getItems().get(position);
		StringBuffer sbName = new StringBuffer();
		
		//退费项目前缀“退费”标识 --->仅做标记显示
		if (!Handler_String.isEmpty(item.getPlusOrMinus()) && "-".equals(item.getPlusOrMinus())){
			sbName.append("[退费]");
		}

		if (!Handler_String.isEmpty(item.getItemName())){
			sbName.append(item.getItemName());
		}
		
		if (!Handler_String.isEmpty(item.getItemSpec())){
			sbName.append("[");
			sbName.append(item.getItemSpec());
			sbName.append("]");
		}
		
		//退费项目名称前缀“退费”标识 --> 红色字体标识
		if ("-".equals(item.getPlusOrMinus())){
			SpannableStringBuilder style= new SpannableStringBuilder(sbName);
			ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
			style.setSpan(redSpan, 0, "[退费]".length(),
				    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.hosFeeCatesItemNameText.setText(style);
		}else {
			holder.hosFeeCatesItemNameText.setText(sbName);
		}
		

		// Builds the price text, then " x " and the quantity, then the unit. A null price with
		// quantity 3 and unit "盒" gives " x 3盒". A row with none of the three shows empty text.
		StringBuffer sbFee = new StringBuffer();
		if (item.getItemUnitPrice() != null){
			sbFee.append(addFlagFee(Handler_String.keepDecimal(item.getItemUnitPrice(), 2)));
		}
		if (item.getItemNum() != null){
			sbFee.append(" x ");
			sbFee.append(item.getItemNum());
		}
		if (!Handler_String.isEmpty(item.getItemUnit())){
			sbFee.append(item.getItemUnit());
		}
		holder.hosFeeCatesItemNumText.setText(sbFee);
		
		return convertView;

	}

	/**
	 * Same as above but for the super useful Section's
	 */
	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		SectionViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new SectionViewHolder();
			convertView = mInflater.inflate(R.layout.wellebex_item_hospitalized_detail_section_a1, null);
			viewHolder.sectionCatesFeeText = (TextView) convertView.findViewById(R.id.sectionCatesFeeText);
			viewHolder.sectionCatesNameText = (TextView) convertView.findViewById(R.id.sectionCatesNameText);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SectionViewHolder) convertView.getTag();
		}
		viewHolder.sectionCatesNameText.setText(cateList.get(section).getCateName());
		// A null total clears the fee text.
		if (cateList.get(section).getCateTotalCost() != null){
			viewHolder.sectionCatesFeeText.setText(addFlagFee(Handler_String.keepDecimal(cateList.get(section).getCateTotalCost(), 2)));
		} else {
			viewHolder.sectionCatesFeeText.setText("");
		}
		return convertView;
	}
	
	/**
	 * Parses the text with Double.parseDouble, so text that is null or not numeric throws. For
	 * zero or more, the currency string goes in front. For a negative value it goes at index 1,
	 * after the minus sign, so "-3.00" becomes "-", the unit, then "3.00".
	 */
	public String addFlagFee(String fee){
		Double feeDouble = Double.parseDouble(fee);
		StringBuffer sbFee = new StringBuffer();
		sbFee.append(fee);
		if (feeDouble >= 0){
			sbFee.insert(0,  mContext.getResources().getString(R.string.wellebex_hospitalized_fee_unit));
		}else {
			sbFee.insert(1,  mContext.getResources().getString(R.string.wellebex_hospitalized_fee_unit));
		}
		return sbFee.toString();
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		TextView hosFeeCatesItemNumText;
		TextView hosFeeCatesItemNameText;
		LinearLayout hosFeeCatesLL;
		View lineView;
	}
	
	/**
	 * Caches the header's name and total views for recycled section headers.
	 */
	private class SectionViewHolder {
		TextView sectionCatesNameText;
		TextView sectionCatesFeeText;
	}

}
