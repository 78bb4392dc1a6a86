/*
 * Binds a list of drug order records to rows built from DrugItemView, one record per row. The
 * constructor fixes the image options, row style, business type, pay state and optional druggist,
 * and getView hands these to each row it creates. Each bind fills the row's prescription content,
 * header and footer, and company name. A row click goes through onClick to the item listener, with
 * the record stored as the row's tag, while the prescription-number button listener is passed
 * straight to every row.
 */
package com.wellebex.onlinepurchase.a1.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.wellebex.bridge.enums.DrugItemViewType;
import com.wellebex.bridge.enums.PurchaseBizType;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseDrugOrderBaseRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOltDrugMatchRes;
import com.wellebex.onlinepurchase.a1.view.DrugItemView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class DrugListAdapter<T extends OnlinePurchaseDrugOrderBaseRes> extends BaseAdapter implements View.OnClickListener {
	private final DisplayImageOptions options;
	private List<T> dtls;
	private LayoutInflater layoutInflater;
	private final DrugItemViewType viewType;
	private final boolean isOrderType;
	private final PurchaseBizType bizType;
	/**
	 * 支付是否成功
	 */
	private boolean isPaySuccessed;
	private OnlinePurchaseOltDrugMatchRes druggist;

	private AdapterView.OnItemClickListener itemClickListener;
	private View.OnClickListener pscriptNoBtnClickListener;

	public DrugListAdapter(DisplayImageOptions options, List<T> dtls, DrugItemViewType viewType) {
		// Short form that uses OTHER, so isOrderType is false, marks payment as not successful and
		// passes no druggist, which leaves the company name untouched in getView.
		this(options, dtls, viewType, PurchaseBizType.OTHER, false, null);
	}

	public DrugListAdapter(DisplayImageOptions options, List<T> dtls, DrugItemViewType viewType, PurchaseBizType bizType, boolean isPaySuccessed, OnlinePurchaseOltDrugMatchRes druggist) {
		super();
		this.options = options;
		this.dtls = dtls;
		this.viewType = viewType;
		this.bizType = bizType;
		// Only DRUG and GOODS count as order types; OTHER, for example, gives false, and the flag
		// goes to showHeaderFooterInfo for every row.
		this.isOrderType = bizType == PurchaseBizType.DRUG || bizType == PurchaseBizType.GOODS;
		this.isPaySuccessed = isPaySuccessed;
		this.druggist = druggist;
	}

	@Override
	public int getCount() {
		return dtls == null ? 0 : dtls.size();
	}

	@Override
	public T getItem(int position) {
		return dtls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (layoutInflater == null) {
			layoutInflater = LayoutInflater.from(parent.getContext());
		}

		if (convertView == null) {
			// A new row is built only when there is no recycled view; its constructor takes
			// adapter-wide settings, so a recycled row already matches them and only the record
			// content below is refreshed.
			convertView = new DrugItemView(parent.getContext(), layoutInflater, options, viewType, isPaySuccessed, druggist);
		}
		DrugItemView itemView = (DrugItemView) convertView;
		T drugMatchRes = dtls.get(position);
		itemView.showPrescriptionContent(drugMatchRes.getDtls(), bizType);
		itemView.showHeaderFooterInfo(drugMatchRes, isOrderType);
		if (druggist != null) {
			itemView.setCompanyInfo(druggist.getDpName(), true);
		}

		if (itemClickListener != null) {
			// The record is kept as the tag so the listener can read it from the view, because
			// onClick passes no real position.
			itemView.setTag(drugMatchRes);
			itemView.setOnClickListener(this);
		}
		itemView.setOnPscriptNoBtnClickListener(pscriptNoBtnClickListener);
		return convertView;
	}


	public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * @param pscriptNoBtnClickListener the pscriptNoBtnClickListener to set
	 */
	public void setOnPscriptNoBtnClickListener(View.OnClickListener pscriptNoBtnClickListener) {
		this.pscriptNoBtnClickListener = pscriptNoBtnClickListener;
	}

	@Override
	public void onClick(View v) {
		if (itemClickListener != null) {
			itemClickListener.onItemClick(null, v, 0, 0);
		}
	}
}
