/*
 * Plain hospital list that uses the standard page size and HosListViewHolder rows, which receive
 * the model's shared data list; HosListBizTypeFragment extends it and replaces the layout, rows
 * and page size.
 */
package com.wellebex.hosinfo.a1.fragment;

import com.wellebex.R;
import com.wellebex.bridge.contants.BridgeListPageContants;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.hosinfo.a1.viewholder.HosListViewHolder;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 医院列表
 * 
 * 
 * 
 */
public class HosListFragment extends HosListBaseFragment {
	
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_hos_select_list;
	}

	@Override
	protected ViewHolderBase<HosListRes> createListViewHolder(
			DisplayImageOptions options, List<HosListRes> dataList) {
		// Unlike the selection list, these rows get the model's data list instead of the adapter.
		return new HosListViewHolder(options, dataList);
	}

	@Override
	public int getPageSize() {
		return BridgeListPageContants.PAGE_SIZE;
	}

}
