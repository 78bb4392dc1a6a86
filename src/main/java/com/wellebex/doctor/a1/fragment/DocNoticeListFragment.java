/*
 * Shows a doctor's notices in a list with pull-to-refresh and load-more. initLayout only proceeds
 * when a doctor id argument is present. It then wires a PagedListDataModel to this fragment as its
 * data handler and shares the model's page info with the adapter and the list view. The list view
 * calls loadData for each page. Results go into the model with the server total, which decides
 * whether more pages remain, and failures mark the load as failed.
 */
package com.wellebex.doctor.a1.fragment;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.fragment.WellebexBridgeFragment;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.doctor.a1.adapter.DocNoticeListAdapter;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.DocRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocNoticeItemRes;
import com.wellebex.netbus.a1.response.doctor.DocNoticeRes;
import com.wellebex.ui.loadmore.listview.LoadMoreListView;

import java.util.List;

/**
 * 功能：通知列表
 */
public class DocNoticeListFragment extends WellebexBridgeFragment implements PagedListDataModel.PagedListDataHandler {

	@InjectView
	private RefreshAndMoreListView refreshListView;
	@InjectView
	private LoadMoreListView listView;

	private Long docId; //医生ID

	private PagedListDataModel<DocNoticeItemRes> pagedListDataModule; //分页数据模型
	private DocNoticeListAdapter adapter; //适配器

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_doctor_notice_a1;
	}

	@Override
    protected void initLayout() {
		if (getArgumentsData()) {
			// 绑定分页模型与服务层
			pagedListDataModule = new PagedListDataModel<DocNoticeItemRes>(5);
			pagedListDataModule.setPageListDataHandler(this);

			//初始化适配器
			adapter = new DocNoticeListAdapter();
			adapter.setListPageInfo(pagedListDataModule.getListPageInfo());

			//设置上拉刷新、加载更多参数由pagedListDataModule设置
			refreshListView.setPagedListDataModel(pagedListDataModule);

			// A blank TextView with zero size serves as the empty view, so an empty result shows
			// nothing.
			refreshListView.setEmptyView(new TextView(mParent), new ViewGroup.MarginLayoutParams(0, 0));
			//PagedListDataModel模型设置刷新数据源
			pagedListDataModule.addRequestResult(null, 0, true);
			refreshListView.setAdapter(adapter);
			refreshListView.autoLoadData();
		}
    }

	//取Bundle的数据
	private boolean getArgumentsData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			docId = bundle.getLong("doctorId", -1);
		}
		// Pages are requested only with a doctor id from the arguments; -1 marks it as missing.
		return docId != -1;
	}

	@Override
	public void loadData(int mNumPerPage, int mPageOff, final boolean isRefresh) {
		// mNumPerPage:每页数据量，mPageOff:页码数
		DocRequestManager.getDocNoticeListRes(mParent, docId, 10, mPageOff, new IHttpRequestListener<DocNoticeRes>() {
			@Override
			public void onSuccess(DocNoticeRes bean, List<DocNoticeRes> beans,String json) {
				doAfterSuccess(bean, isRefresh);
			}

			@Override
			public void onFail(String errCode, String errMsg) {
				pagedListDataModule.loadFail();			// 分页模型:加载失败
				// The more-indicator follows the model's hasMore after the failed load.
				refreshListView.loadMoreFinish(false, pagedListDataModule.hasMore());	// 加载更多数据完成
			}
		});
	}

	private void doAfterSuccess(DocNoticeRes docNoticeListRes, boolean isRefresh) {
		// 分页模型:刷新数据
		if (docNoticeListRes != null) {
			pagedListDataModule.addRequestResult(docNoticeListRes.getList(), docNoticeListRes.getTotal(), isRefresh);
		} else {
			// Without a response body, the current list length is passed as the total, so the
			// total matches the rows already shown.
			pagedListDataModule.addRequestResult(null, pagedListDataModule.getListPageInfo().getListLength(), isRefresh);
		}
		// 加载完,能否再加载
		refreshListView.loadMoreFinish(false, pagedListDataModule.hasMore());
		adapter.notifyDataSetChanged();
	}
}
