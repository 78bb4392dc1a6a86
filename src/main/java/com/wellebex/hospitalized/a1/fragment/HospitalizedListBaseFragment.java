/*
 * Shared base for paged hospitalization lists: subclasses supply the row view holder and the
 * request that fetches one page. initLayout reads ids from the arguments and binds the list view,
 * the adapter and a PagedListDataModel that share one page-info object, then starts a load. The
 * model calls loadData with the page size, offset and a refresh flag. That flag is kept in
 * isRefresh and decides, in onSuccess and onFail, whether old rows are cleared and whether the
 * empty hint is shown. The fragment is itself the HTTP listener, so subclasses pass this to their
 * request.
 */
package com.wellebex.hospitalized.a1.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.fragment.WellebexBridgeFragment;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.response.hospitalized.HospatializedListRes;
import com.wellebex.netbus.a1.response.hospitalized.HospitalizedListItemRes;

import java.util.List;

/**
 * 住院列表基础类
 */
public abstract class HospitalizedListBaseFragment extends WellebexBridgeFragment implements PagedListDataModel.PagedListDataHandler, IHttpRequestListener<HospatializedListRes> {

    @InjectView
    protected RefreshAndMoreListView hospitalizedListView;

    protected PagedListDataModel<HospitalizedListItemRes> pageListDataModel;

    protected PagedListViewDataAdapter<HospitalizedListItemRes> adapter;

    /**
     * Lets onHiddenChanged trigger one load the first time the fragment is shown again after being
     * hidden.
     */
    protected boolean isFirstLoad = true;

    protected int PAGE_SIZE;

    //医院id
    protected long hosId;

    //医院名
    protected String hosName;

    //病人id
    protected long patId;

    //病人名
    protected String patName;

    protected long pcId;

    /**
     * Refresh flag of the page request in flight, set in loadData and read when its result
     * arrives.
     */
    protected boolean isRefresh;

    protected TextView commonEmptyTextView;

    @Override
    protected void initLayout() {
        // Order matters: the ids must be read before a load can use them, and the list must be
        // bound to its model before autoLoadData.
        getBundleData();
        initWholeView();
        initListView();
        hospitalizedListView.autoLoadData();
    }

    /**
     * 获取传递过来的参数
     */
    protected void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing ids default to -1 and missing names to null; with no bundle at all, the
            // fields keep their defaults.
            hosId = bundle.getLong("hosId", -1);
            patId = bundle.getLong("patId", -1);
            pcId = bundle.getLong("pcId", -1);
            hosName = bundle.getString("hosName");
            patName = bundle.getString("patName");
        }
    }

    /**
     * 初始化列表
     */
    protected void initListView() {
        // The page size comes from an integer resource, so it can be changed without touching
        // code.
        PAGE_SIZE = getResources().getInteger(R.integer.wellebex_hospitalized_config_page_size);
        pageListDataModel = new PagedListDataModel<HospitalizedListItemRes>(PAGE_SIZE);
        pageListDataModel.setPageListDataHandler(this);
        adapter = new PagedListViewDataAdapter<HospitalizedListItemRes>();
        adapter.setViewHolderCreator(new ViewHolderCreator<HospitalizedListItemRes>() {
            @Override
            public ViewHolderBase<HospitalizedListItemRes> createViewHolder(int position) {
                return createhospitalizedListViewHolder();
            }
        });

        // The adapter and the model share one page-info object, so the adapter sees the rows and
        // paging state that the model records.
        adapter.setListPageInfo(pageListDataModel.getListPageInfo());
        hospitalizedListView.setPagedListDataModel(pageListDataModel);
        hospitalizedListView.setAdapter(adapter);

        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.wellebex_hospiatlized_empty_view_a1, null);
        commonEmptyTextView = (TextView) emptyView.findViewById(R.id.commonEmptyTextView);
        commonEmptyTextView.setText(getEmptyTextResId());
        commonEmptyTextView.setVisibility(View.GONE);
        // The empty hint starts hidden and is shown only after a refresh completes, so the first
        // empty layout does not flash it.
        hospitalizedListView.setEmptyView(emptyView, null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the first shown transition loads; hiding and showing again later does nothing here.
        if (!hidden && isFirstLoad) {
            isFirstLoad = false;
            hospitalizedListView.autoLoadData();
        }
    }

    protected int getEmptyTextResId() {
        return R.string.wellebex_hospitalized_no_data_hint;
    }

    /**
     * 创建对应的列表ViewHolder
     */
    protected abstract ViewHolderBase<HospitalizedListItemRes> createhospitalizedListViewHolder();


    /**
     * 获取对应的列表数据
     */
    protected abstract void hospitalizedListData(int numPerPage, int pageOff);

    @Override
    public void loadData(int mNumPerPage, int mPageOff, boolean isRefresh) {
        // Stored before delegating so the response handlers know whether this page replaces the
        // list or extends it.
        this.isRefresh = isRefresh;
        hospitalizedListData(mNumPerPage, mPageOff);
    }

    @Override
    public void onSuccess(HospatializedListRes data, List<HospatializedListRes> dataList, String html) {
        endProgress();
        setViewByStatus(SUCCESS_VIEW);
        // A null response or an empty list is treated as a failed load: on a refresh the old rows
        // are cleared, while on a load-more they stay.
        if (data != null && !Handler_Verify.isListTNull(data.getList())) {
            pageListDataModel.addRequestResult(data.getList(), data.getTotal(), isRefresh);
        } else {
            pageListDataModel.loadFail();
            if (isRefresh) {
                adapter.clearListWithNotify();
            }
        }
        adapter.notifyDataSetChanged();
        // Lets the list view update its footer from the model's empty and has-more state.
        hospitalizedListView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
        // Set visible after any refresh and hidden after a load-more.
        commonEmptyTextView.setVisibility(isRefresh ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFail(String kind, String errMsg) {
        endProgress();
        // Marks the page as failed and, on a refresh, drops the old rows before the error toast.
        pageListDataModel.loadFail();
        if (isRefresh) {
            adapter.clearListWithNotify();
        }
        adapter.notifyDataSetChanged();
        hospitalizedListView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
        // The success view is shown even on failure, so the list area with its empty hint replaces
        // the loading state.
        setViewByStatus(SUCCESS_VIEW);
        commonEmptyTextView.setVisibility(isRefresh ? View.VISIBLE : View.GONE);
        ToastUtil.showCustomToast(getActivity(), errMsg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
