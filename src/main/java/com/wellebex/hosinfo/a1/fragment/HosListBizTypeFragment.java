/*
 * Hospital selection list that adds a header naming the business the listed hospitals offer, plus
 * a footer, around the rows. It builds rows with HosListSelectViewHolder and asks for up to 2000
 * hospitals per page.
 */
package com.wellebex.hosinfo.a1.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.hosinfo.a1.viewholder.HosListSelectViewHolder;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 选择医院
 * 


 * 
 */
public class HosListBizTypeFragment extends HosListFragment {
	

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_hos_list_select;
	}

	@Override
	protected ViewHolderBase<HosListRes> createListViewHolder(
			DisplayImageOptions options, List<HosListRes> dataList) {
		return new HosListSelectViewHolder(options, adapter);
	}

	@Override
	protected void initListView() {
		// The header and footer are added to the inner ListView before super.initListView sets the
		// adapter and starts loading.
		ListView listView=(ListView)hosListLv.getLoadMoreView();
		//添加辅助视图
		View headerView=View.inflate(mParent, R.layout.wellebex_headerview_select_hos, null);
		// A null module type or a zero text resource leaves the business name empty in the header
		// sentence.
		int resId=(moduleType==null)?0:moduleType.getTextResId();
		String name=resId==0?"":getString(resId);
		TextView bizTypeView=(TextView)headerView.findViewById(R.id.bizTypeView);
		bizTypeView.setText(getString(R.string.wellebex_biz_open_format, name==null?"":name));
		
		View footerView=View.inflate(mParent, R.layout.wellebex_footerview_select_hos, null);
		
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		super.initListView();
	}

	@Override
	public int getPageSize() {
		return 2000;
	}
}
