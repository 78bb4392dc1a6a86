/*
 * Shows a paged list of one doctor's articles. initLayout reads doctorId from the fragment
 * arguments and builds the list only when that id is valid. A PagedListDataModel tracks the pages
 * and is given this fragment as its handler, so loads come in through loadData. Its request
 * callbacks feed doAfterSuccess or the fail path, and both update the model, the refresh view and
 * a "no more articles" footer. Tapping an article opens it in the article screen and logs an
 * analytics event.
 */
package com.wellebex.doctor.a1.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.analytics.CustomHsAnalyticsManager;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.BridgeListPageContants;
import com.wellebex.bridge.fragment.WellebexBridgeFragment;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.doctor.a1.adapter.DocArticleListAdapter;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.ArticleRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocArticleItemRes;
import com.wellebex.netbus.a1.response.doctor.DocArticleRes;
import com.wellebex.netbus.a1.response.menu.MenuShareRes;
import com.wellebex.ui.loadmore.listview.LoadMoreListView;

import java.util.List;

/**
 * 医生文章列表
 */
public class DocArticleListFragment extends WellebexBridgeFragment implements PagedListDataModel.PagedListDataHandler {

    /**
     * 文章列表
     */
    @InjectView
    private LoadMoreListView listView;
    /**
     * 带下拉刷新和加载更多的listView
     */
    @InjectView
    private RefreshAndMoreListView refreshListView;

    /**
     * 上一页跳转过来的参数
     */
    private Long docId;

    /**
     * 列表的适配器
     */
    private DocArticleListAdapter adapter;

    /**
     * 页号相关信息
     */
    private PagedListDataModel<DocArticleItemRes> pagedListDataModule;

    /**
     * initListView replaces this reference with the TextView found in the inflated footer, so the
     * footer's text is what gets shown or hidden.
     */
    @InjectView
    private TextView noMoreArtTV;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_doctor_article_a1;
    }


    @Override
    protected void initLayout() {
        // Without a valid doctor id nothing is set up: no adapter, no model and no load.
        if (getArgumentsData()) {
            initListView();
        }
    }

    /**
     * 第一次进来的参数项
     *
     * @return 是否取到了有效的医生id
     */
    private boolean getArgumentsData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // docId is a boxed Long, so it stays null when there is no bundle and becomes -1 when
            // the key is missing; both cases make the method return false.
            this.docId = bundle.getLong("doctorId", -1);
        }
        return docId != null && docId != -1;
    }

    /**
     * 初始化流程
     */
    private void initListView() {
        /** 医生已无更多内容提示 */
        View footerView = LayoutInflater.from(mParent).inflate(R.layout.wellebex_footerview_docarticle_tip_a1, null);
        noMoreArtTV = (TextView) footerView.findViewById(R.id.noMoreArtTV);
        // The footer is added before setAdapter, since older ListView versions only accept footers
        // added before the adapter.
        listView.addFooterView(footerView);
        // Hidden until a successful load shows that the list is non-empty and has no more pages.
        noMoreArtTV.setVisibility(View.GONE);
		/* 初始化pageDataModel */
        pagedListDataModule = new PagedListDataModel<DocArticleItemRes>(BridgeListPageContants.PAGE_SIZE);
        pagedListDataModule.setPageListDataHandler(this);

		/* 初始化适配器 */
        adapter = new DocArticleListAdapter();
        adapter.setListPageInfo(pagedListDataModule.getListPageInfo());
        /* 数据绑定到model */
        refreshListView.setPagedListDataModel(pagedListDataModule);
        // A zero-size blank TextView as the empty view means an empty result shows nothing rather
        // than a placeholder.
        refreshListView.setEmptyView(new TextView(mParent), new ViewGroup.MarginLayoutParams(0, 0));

        // The model is seeded with an empty refresh result (no items, total 0) before the adapter
        // is attached and the first load starts.
        pagedListDataModule.addRequestResult(null, 0, true);
        refreshListView.setAdapter(adapter);
        refreshListView.autoLoadData();
        refreshListView.setOnItemClickListener(new OnItemClickEffectiveListener() {

            @Override
            public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
                itemClick(position);
            }
        });

    }

    /**
     * 打开所点击的文章
     *
     * @param position
     */
    private void itemClick(int position) {
        // The position comes from the click listener on refreshListView, but the row is looked up
        // in listView. Rows that are not articles, such as the footer, fail the type check and are
        // ignored.
        Object item = listView.getItemAtPosition(position);
        if (!(item instanceof DocArticleItemRes)) {
            return;
        }
        DocArticleItemRes data = (DocArticleItemRes) item;
        BaseJSONObject param = new BaseJSONObject();
        // The article's id, url, title and small picture travel as one MenuShareRes, keyed by its
        // class name.
        param.put(MenuShareRes.class.getName(), new MenuShareRes(data.getArticleId(), data.getUrl(), data.getTitle(), data.getSmallPic()));
        mParent.openNewActivity(ArticleActionContants.ACTION_ARTICLE_BANNER_A1.val(), param);
        CustomHsAnalyticsManager.collectLog("DCT_ARTICLE", data.getArticleId());
    }


    @Override
    public void loadData(int mNumPerPage, int mPageOff, final boolean isRefresh) {
        // isRefresh is final so the callbacks can hand it on; the page offset from the model is
        // passed as the page to fetch.
        ArticleRequestManager.getDocActicleListRes(mParent, null, docId, mPageOff, 20, new IHttpRequestListener<DocArticleRes>() {
            @Override
            public void onSuccess(DocArticleRes data, List<DocArticleRes> dataList, String html) {
                doAfterSuccess(data, isRefresh);
            }

            @Override
            public void onFail(String kind, String errMsg) {
                // On failure the model is told the load failed, and the view ends its loading
                // state using the model's hasMore.
                pagedListDataModule.loadFail();
                refreshListView.loadMoreFinish(false, pagedListDataModule.hasMore());
            }
        });
    }

    /**
     * 加载完成、后的处理
     *
     * @param data
     */
    private void doAfterSuccess(DocArticleRes data, boolean isRefresh) {
        if (data != null) {
            pagedListDataModule.addRequestResult(data.getList(), data.getTotal(), isRefresh);
        } else {
            // A null response adds no items and gives the current list length as the total, so the
            // total matches what is already loaded.
            pagedListDataModule.addRequestResult(null, pagedListDataModule.getListPageInfo().getListLength(), isRefresh);
        }
        refreshListView.loadMoreFinish(false, pagedListDataModule.hasMore());
        adapter.notifyDataSetChanged();
        // The footer shows only when the list is non-empty and no more pages remain. An empty list
        // hides it, and so does a list with more pages to come.
        noMoreArtTV.setVisibility(pagedListDataModule.isEmpty() || pagedListDataModule.hasMore() ? View.GONE : View.VISIBLE);
    }

}
