/*
 * Searches doctors by a keyword passed in the fragment arguments and shows the results page by
 * page in a refreshable list. initLayout reads the arguments, then builds the paged model and
 * adapter and starts the first load only when the keyword is not empty. loadData, registered as
 * the model's data handler, sends a search limited to the DOC scope and passes the doctor part of
 * the reply to displaySuccess. displaySuccess adds the page to the model, updates the load-more
 * state and toggles the empty view. Tapping a row opens the doctor detail screen with the doctor
 * id and a business type derived from consType.
 */
package com.wellebex.search.a1.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.BridgeListPageContants;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.enums.DocBizType;
import com.wellebex.bridge.enums.SearchType;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.SearchRequestManager;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocListRes;
import com.wellebex.netbus.a1.response.search.SearchDocListRes;
import com.wellebex.netbus.a1.response.search.SearchDocRes;
import com.wellebex.netbus.a1.response.search.SearchResultRes;
import com.wellebex.search.a1.viewholder.SearchDoctorViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchResultDocFragment extends WellebexBaseFragment implements AdapterView.OnItemClickListener, PagedListDataModel.PagedListDataHandler {

	@InjectView
	private RefreshAndMoreListView searchLvResult;
	private PagedListViewDataAdapter mAdapter;
	/**
	 * Holds the photo-text consultation name when searchType is DOC_CONS, else null. It is passed
	 * to every row view holder and used to choose the detail business type.
	 */
	private String consType;
	/**
	 * Built once on the first load and reused for every later page.
	 */
	private BaseJSONObject filter;
	/**
	 * Total from the last non-empty reply; it stays unchanged when a page comes back empty.
	 */
	private int total;
	private View emptyView;
	private String keyWord;
	private List<String> scopes;
	private Serializable searchType;//搜索类型
	private PagedListDataModel<SearchDocRes> pagedListDataModule;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_search_doc_result_a1;
	}

	@Override
	protected void initLayout() {
		// 从上个页面获取查询内容，以及分类内容
		if (getBundleData()) {
			initListView();
			searchLvResult.autoLoadData();
		}
	}

	/**
	 * 获取Bundle数据
	 * 
	 * @return 关键字是否不为空
	 */
	private boolean getBundleData() {
		Bundle b = getArguments();
		if (b != null) {
			keyWord = b.getString("patientSearchkeyWord");
			searchType = b.getSerializable(SearchType.class.getName());
			consType = searchType == SearchType.DOC_CONS ? ChatMessageConsType.PHOTO_TEXT.getName() : null;
		}
		// Also returns false when there are no arguments, since keyWord then stays null.
		return !Handler_String.isEmpty(keyWord);
	}

	/**
	 * 查询成功
	 * 
	 * @param data
	 * @param isRefresh
	 */
	protected void displaySuccess(SearchDocListRes data, boolean isRefresh) {
		// A null reply and an empty list both take the no-data branch.
		List<SearchDocRes> list = data == null ? null : data.getList();
		if (Handler_Verify.isListTNull(list)) {// 无数据提示
			// Reports an empty page with the total from the last non-empty reply, which is 0 if
			// none has arrived yet.
			pagedListDataModule.addRequestResult(null, total, isRefresh);
		} else {// 显示信息
			// A missing total counts as 0.
			total = data.getTotal() == null ? 0 : data.getTotal();
			pagedListDataModule.addRequestResult(data.getList(), total, isRefresh);
		}
		// Ends the list's loading state from the model's contents after this reply; the empty view
		// follows the same isEmpty check.
		searchLvResult.loadMoreFinish(pagedListDataModule.isEmpty(), pagedListDataModule.hasMore());
		mAdapter.notifyDataSetChanged();
		emptyView.setVisibility(pagedListDataModule.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void initListView() {
		// One set of image options is shared by all rows, with the default doctor picture as
		// placeholder.
		final DisplayImageOptions options = Handler_Image.getImageOptions(R.drawable.wellebex_main_doc_default);
		pagedListDataModule = new PagedListDataModel<SearchDocRes>(BridgeListPageContants.PAGE_SIZE);
		pagedListDataModule.setPageListDataHandler(this);
		mAdapter = new PagedListViewDataAdapter<SearchDocRes>();
		mAdapter.setViewHolderCreator(new ViewHolderCreator<SearchDocRes>() {

			@Override
			public ViewHolderBase<SearchDocRes> createViewHolder(int position) {
				return new SearchDoctorViewHolder(mParent, options, consType, mAdapter);
			}
		});
		
		// The adapter and the list both work from the same model's page info.
		mAdapter.setListPageInfo(pagedListDataModule.getListPageInfo());
		searchLvResult.setPagedListDataModel(pagedListDataModule);
		
		// Inflated without a parent; its size comes from the layout params given to setEmptyView.
		emptyView = LayoutInflater.from(mParent).inflate(R.layout.wellebex_view_empty_result_a1, null);
		searchLvResult.setEmptyView(emptyView, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		searchLvResult.setAdapter(mAdapter);
		
		searchLvResult.setOnItemClickListener(this);
		// Starts hidden; displaySuccess and onFail show it only when the model holds no rows.
		emptyView.setVisibility(View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		OnlineDocListRes onlineDoclistData = (OnlineDocListRes) parent.getItemAtPosition(position);
		// 点击进入对应的详情
		DocBizType bizType = ChatMessageConsType.OLT.getName().equalsIgnoreCase(consType) ? DocBizType.OLT : DocBizType.CONS;
		// 页面参数封装
		BaseJSONObject intentJson = new BaseJSONObject();
		intentJson.put("doctorId", onlineDoclistData.getDocId());
		intentJson.put(DocBizType.class.getName(), bizType);
		mParent.openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), intentJson);
	}

	@Override
	public void loadData(int mNumPerPage, int mPageOff, final boolean isRefresh) {
		// Created on the first call only, so every page searches the same scope.
		if(scopes == null){
			scopes = new ArrayList<String>();
			scopes.add("DOC");
		}
		if(filter == null){
			// For DOC_CONS the filter carries docBizType 0; otherwise the value put under that key
			// is null.
			Integer docBizType = searchType == SearchType.DOC_CONS ? Integer.valueOf(0) : null; 
			filter = new BaseJSONObject();
			filter.put("docBizType", docBizType);
		}
		// The page offset and size come straight from the paged model, and isRefresh is kept for
		// the callback.
		SearchRequestManager.searchAllRes(mParent, keyWord, scopes, filter, mPageOff, mNumPerPage, new IHttpRequestListener<SearchResultRes>() {

			@Override
			public void onSuccess(SearchResultRes data, List<SearchResultRes> dataList, String html) {
				// Only the doctor part of the reply is used; a null reply is shown as no data.
				displaySuccess(data == null ? null : data.getDoc(), isRefresh);
			}

			@Override
			public void onFail(String kind, String errMsg) {
				ToastUtil.showCustomToast(mParent, errMsg);
				// Keeps any rows already loaded and shows the empty view only if the model is
				// still empty.
				emptyView.setVisibility(pagedListDataModule.isEmpty()? View.VISIBLE : View.GONE);
			}
		});
	}

}
