/*
 * Row holder for one drug in a prescription. createView inflates the row and caches its text
 * views, and showData then fills those cached views for each item, so createView must run before
 * showData.
 */
package com.wellebex.prescription.a1.viewholder;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.prescription.PrescriptionDrugInfoRes;

/**
 * 根据xml文件取得ViewHolder数据
 */
@SuppressLint({"InflateParams", "SimpleDateFormat"})
public class DrugListViewHolder extends ViewHolderBase<PrescriptionDrugInfoRes> {
	
	private TextView nameTV;
	private TextView priceTV;
	private TextView specTV;
	private TextView doseTV;
	private TextView durationTV;

	@Override
	public View createView(LayoutInflater layoutInflater) {
		View convertView = layoutInflater.inflate(R.layout.wellebex_item_prescription_drug_listview_a1, null);
		nameTV = (TextView) convertView.findViewById(R.id.nameTV);
		priceTV = (TextView) convertView.findViewById(R.id.priceTV);
		specTV = (TextView) convertView.findViewById(R.id.specTV);
		doseTV = (TextView) convertView.findViewById(R.id.doseTV);
		durationTV = (TextView) convertView.findViewById(R.id.durationTV);
		return convertView;
	}

	@Override
	public void showData(int position, PrescriptionDrugInfoRes item , View convertView) {
		nameTV.setText(item.getDrugName());
		// The line total is unit price times total dose (for example 12.5 × 3 = 37.5), passed to
		// keepDecimal with 2 decimal places.
		String price = Handler_String.keepDecimal(Double.valueOf(item.getPrice() * item.getTotalDose()), 2);
		priceTV.setText(String.format("¥%s", price));
		specTV.setText(String.format("规格：%s", item.getSpec()));
		// Cleared so that a reused row does not keep dose text from an earlier item.
		doseTV.setText(null);
		// The insurance share is always shown as 0.00, so the personal share equals the whole line
		// total.
		durationTV.setText(String.format("医保: ¥%s   个人: ¥%s", "0.00", price));
	}


}
