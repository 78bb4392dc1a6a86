/*
 * Shows the home-page list of health science articles, with a menu header on top and a "no more
 * articles" footer at the bottom. Layout setup reads the menu response from the arguments, then
 * builds the header, footer, paging model and adapter. It fills the list from articles already
 * carried by the menu response, or else starts a load. Page requests go out through loadData, and
 * both their results and preloaded ones pass through doAfterSuccess, which feeds the model, ends
 * the list's loading state and decides whether the footer shows. Item clicks open either the
 * science entry screen or an article screen.
 */
package com.wellebex.main.a1.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.ScienceActionContants;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.main.a1.adapter.HealthArticleListAdapter;
import com.wellebex.main.a1.view.TemplateModernHeaderView;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.ScienceRequestManager;
import com.wellebex.netbus.a1.response.main.MainMenusRes;
import com.wellebex.netbus.a1.response.science.ScienceArticleListRes;
import com.wellebex.netbus.a1.response.science.ScienceArticlePageListRes;

import java.util.List;

/**
 * Description:
 * <br>
 * 主页模板 -- 现代
 */

public class TemplateModernFragment extends TemplateBaseFragment implements PagedListDataModel.PagedListDataHandler {

	private MainMenusRes mainMenusRes;
	private PagedListDataModel<ScienceArticleListRes> pagedListDataModule;

	@InjectView
	private TextView noMoreArtTV;

	@InjectView
	private RefreshAndMoreListView refreshListView;
	@InjectView
	private ListView listView;

	private HealthArticleListAdapter adapter;


	private TemplateModernHeaderView headerView;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_template_modern_a1;
	}

	@Override
	protected void initLayout() {
		// Must run before initListView, because the header is built from mainMenusRes.
		getBundleData();
		initListView();
	}

	private void getBundleData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			mainMenusRes = bundle.getParcelable(MainMenusRes.class.getName());
		}
	}

	/**
	 * May arrive before or after layout; a non-null adapter means initListView has run, so the
	 * list is refilled now, otherwise only the field is stored for initListView to use later.
	 */
	@Override
	public void setMainMenusRes(MainMenusRes mainMenusRes) {
		this.mainMenusRes = mainMenusRes;
		if (adapter != null) {
			initListDatas();
		}
		if (headerView != null) {
			headerView.setMainMenusRes(mainMenusRes);
		}
	}

	/**
	 * 初始化健康资讯list
	 */
	private void initListView() {
		headerView = new TemplateModernHeaderView(getActivity(), mainMenusRes, refreshListView);
		headerView.setClickable(true);
		listView.addHeaderView(headerView);
		View footerView = LayoutInflater.from(mParent).inflate(R.layout.wellebex_footerview_function_modern_a1, null);
		// Replaces the injected view with the footer's text view; it stays hidden until
		// doAfterSuccess finds loaded items and no further pages.
		noMoreArtTV = (TextView) footerView.findViewById(R.id.noMoreArtTV);
		listView.addFooterView(footerView);
		noMoreArtTV.setVisibility(View.GONE);
		// Built with 5, with this fragment registered as its handler, and shared by the adapter
		// and the list view so all three see the same page info.
		pagedListDataModule = new PagedListDataModel<>(5);
		pagedListDataModule.setPageListDataHandler(this);
		adapter = new HealthArticleListAdapter();
		adapter.setListPageInfo(pagedListDataModule.getListPageInfo());
		refreshListView.setPagedListDataModel(pagedListDataModule);
		// A zero-size blank TextView is the empty view, so an empty list shows nothing.
		refreshListView.setEmptyView(new TextView(mParent), new ViewGroup.MarginLayoutParams(0, 0));
		// Seeds the model as a refresh with no items and a total of 0 before the adapter is
		// attached.
		pagedListDataModule.addRequestResult(null, 0, true);
		refreshListView.setAdapter(adapter);
		initListDatas();
		refreshListView.setOnItemClickListener(new OnItemClickEffectiveListener() {
			@Override
			public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
				itemClick(position);
			}
		});
	}

	/**
	 * 设置list的数据
	 */
	private void initListDatas() {
		// A null menu response, or a null or empty article list, falls through to autoLoadData.
		ScienceArticlePageListRes healthArticles = mainMenusRes == null ? null : mainMenusRes.getHealthArticles();
		if (healthArticles != null && !Handler_Verify.isListTNull(healthArticles.getList())) {
			// Preloaded articles count as a refresh, just like a first page fetched from the
			// server.
			doAfterSuccess(healthArticles, true);
		} else {
			refreshListView.autoLoadData();
		}
	}

	/**
	 * 设置item的某一项被点击
	 */
	private void itemClick(int position) {
		// Header and footer were added without data, so clicks on them give null and are ignored
		// here.
		ScienceArticleListRes obj = (ScienceArticleListRes) listView.getItemAtPosition(position);
		if (obj == null) {
			return;
		}
		// Tab items open the science entry screen; any other item opens the article screen with
		// the id, title and link under the keys as spelled.
		if (adapter.isTabData(obj)) {
			mParent.openNewActivity(ScienceActionContants.ACTION_SCIENCE_ENTRY_A1.val());
		} else {
			BaseJSONObject loadRequest = new BaseJSONObject();
			loadRequest.put("articlelId", obj.getArchiveId());
			loadRequest.put("articleTitle", obj.getTitle());
			loadRequest.put("articlelUrl", obj.getLink());
			mParent.openNewActivity(ArticleActionContants.ACTION_ARTICLE_BANNER_A1.val(), loadRequest);
		}
	}

	@Override
	public void loadData(int mNumPerPage, int mPageOff, final boolean isRefresh) {
		// Requests the "healthScience" channel; note that the offset is passed before the page
		// size.
		ScienceRequestManager.getActicleListRes(mParent, "healthScience", mPageOff, mNumPerPage, new IHttpRequestListener<ScienceArticlePageListRes>() {

			@Override
			public void onSuccess(ScienceArticlePageListRes res, List<ScienceArticlePageListRes> resList, String resultStr) {
				doAfterSuccess(res, isRefresh);
			}

			@Override
			public void onFail(String kind, String error) {
				// On failure the model is told, and the list ends its loading state with the
				// model's current hasMore.
				pagedListDataModule.loadFail();
				refreshListView.loadMoreFinish(false, pagedListDataModule.hasMore());
			}
		});
	}

	/**
	 * 当加载成功时的逻辑
	 */
	private void doAfterSuccess(ScienceArticlePageListRes o, boolean isRefresh) {
		if (o != null) {
			pagedListDataModule.addRequestResult(o.getList(), o.getTotal(), isRefresh);
		} else {
			// A null response adds no items and reports the current list length as the total; with
			// 10 items loaded, the total passed is 10.
			pagedListDataModule.addRequestResult(null, pagedListDataModule.getListPageInfo().getListLength(), isRefresh);
		}
		refreshListView.loadMoreFinish(false, pagedListDataModule.hasMore());
		adapter.notifyDataSetChanged();
		// The footer shows only when items exist and no more pages remain; an empty list or one
		// with more pages hides it.
		noMoreArtTV.setVisibility((pagedListDataModule.isEmpty() || pagedListDataModule.hasMore()) ? View.GONE : View.VISIBLE);
	}
}
