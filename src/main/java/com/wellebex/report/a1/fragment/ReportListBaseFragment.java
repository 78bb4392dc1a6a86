/*
 * Base for paged report-sheet lists. initLayout reads the arguments and then wires a
 * PagedListDataModel, a PagedListViewDataAdapter and a RefreshAndMoreListView. The first load
 * starts when the fragment first becomes unhidden. After that, the paging model calls loadData,
 * which records whether this is a refresh and asks the subclass to requestListData. The response
 * comes back through onSuccess or onFail, which update the paging model, the adapter, the
 * load-more state and the empty-state text. isRefresh is the state shared between the request and
 * its callback.
 */
package com.wellebex.report.a1.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.ErrorCode;
import com.wellebex.bridge.fragment.WellebexBridgeFragment;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.response.report.ReportSheetListRes;
import com.wellebex.netbus.a1.response.report.ReportSheetRes;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class ReportListBaseFragment extends WellebexBridgeFragment
        implements PagedListDataModel.PagedListDataHandler,
        IHttpRequestListener<ReportSheetListRes> {
    /**
     * Makes onHiddenChanged start automatic loading only once, the first time the fragment is
     * shown.
     */
    protected boolean isFirstLoad = true;
    /**
     * Set in loadData and read by the callbacks: a refresh clears or replaces the rows, while
     * load-more adds to them.
     */
    protected boolean isRefresh;
    protected long hosId;
    protected long patId;
    protected long pcId;
    protected String hosName;
    protected BridgeContants.ReportType reportType;
    protected PagedListDataModel<ReportSheetRes> pageListDataModel;
    protected PagedListViewDataAdapter<ReportSheetRes> adapter;
    /**
     * Taken from an integer resource in initListView and used for both the paging model and the
     * requests.
     */
    protected int PAGE_SIZE;
    protected TextView commonEmptyTextView;

    @InjectView
    protected View reportBgLine;
    @InjectView
    protected ListView listView;
    @InjectView
    protected RefreshAndMoreListView reportListView;

    @Override
    protected void initLayout() {
        // Arguments are read before initListView because the empty text and the subclass view
        // holders depend on reportType and hosName.
        getBundleData();
        initWholeView();
        initListView();
    }

    /**
     * 获取Fragment展示的数据
     */
    protected void getBundleData() {
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            // Missing keys give -1. Without any Bundle, the ids stay at 0, and hosName and
            // reportType stay null.
            hosId = mBundle.getLong("hosId", -1);
            patId = mBundle.getLong("patId", -1);
            pcId = mBundle.getLong("pcId", -1);
            hosName = mBundle.getString("hosName");
            reportType = (BridgeContants.ReportType) mBundle.getSerializable(BridgeContants.ReportType.class.getName());
            if (reportType == null)
                reportType = BridgeContants.ReportType.JYReport;
        }
    }

    protected void initListView() {
        PAGE_SIZE = getResources().getInteger(R.integer.wellebex_report_config_page_size);
        pageListDataModel = new PagedListDataModel<>(PAGE_SIZE);
        // Registering this fragment as the handler is what routes the paging model's page requests
        // to loadData.
        pageListDataModel.setPageListDataHandler(this);
        // 具体实现并加载ViewHolder
        adapter = new PagedListViewDataAdapter<>();
        adapter.setViewHolderCreator(new ViewHolderCreator<ReportSheetRes>() {
            @Override
            public ViewHolderBase<ReportSheetRes> createViewHolder(int position) {
                // The subclass supplies the holder, so each list type chooses its own row layout
                // and click wiring.
                return createReportListViewHolder();
            }
        });
        // Adapter and model share one page-info object, so rows added to the model are the rows
        // the adapter shows.
        adapter.setListPageInfo(pageListDataModel.getListPageInfo());
        reportListView.setPagedListDataModel(pageListDataModel);
        reportListView.setAdapter(adapter);
        View mEmptyView = getActivity().getLayoutInflater()
                .inflate(R.layout.wellebex_report_empty_view_a1, null);
        commonEmptyTextView = (TextView) mEmptyView.findViewById(R.id.commonEmptyTextView);
        // The text is prepared now but kept hidden until a response decides whether to show it.
        commonEmptyTextView.setText(getEmptyTextResId());
        commonEmptyTextView.setVisibility(View.GONE);
        reportListView.setEmptyView(mEmptyView, null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Loading here depends on a hidden-state change. With isFirstLoad, a fragment shown,
        // hidden and shown again loads only once on this path.
        if (!hidden && isFirstLoad) {
            isFirstLoad = false;
            reportListView.autoLoadData();
        }
    }

    /**
     * 无数据情况下的文本提示
     */
    protected int getEmptyTextResId() {
        return R.string.wellebex_report_no_data_hint;
    }

    /**
     * 创建列表项的ViewHolder
     */
    protected abstract ViewHolderBase<ReportSheetRes> createReportListViewHolder();

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void loadData(int PAGE_SIZE, int mPageOff, boolean isRefresh) {
        this.isRefresh = isRefresh;
        // The separator line is hidden while a refresh is running and shown during load-more.
        // onSuccess shows it again when rows arrive.
        reportBgLine.setVisibility(isRefresh ? View.INVISIBLE : View.VISIBLE);
        requestListData(PAGE_SIZE, mPageOff);
    }

    protected abstract void requestListData(int PAGE_SIZE, int mPageOff);

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(ReportSheetListRes model, List<ReportSheetListRes> mResListData, String mCacheStr) {
        endProgress();
        setViewByStatus(SUCCESS_VIEW);

        // A null model or an empty list counts as a failed page. On refresh, the old rows are
        // cleared so no stale data stays.
        if (model == null || Handler_Verify.isListTNull(model.getList())) {
            pageListDataModel.loadFail();
            if (isRefresh) {
                adapter.clearListWithNotify();
            }
        } else {
            reportBgLine.setVisibility(View.VISIBLE);
            List<ReportSheetRes> mListData = model.getList();
            // The total lets the model work out hasMore, and isRefresh tells it to replace the
            // rows rather than append.
            pageListDataModel.addRequestResult(mListData, model.getTotal(), isRefresh);
        }

        // Puts back the normal, non-clickable empty style in case an earlier onFail left the retry
        // style in place.
        setEmptyViewStyle(false);

        adapter.notifyDataSetChanged();

        //没有数据源时，禁止加载更多
        reportListView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
        // 没有内容时显示空页面提示
        commonEmptyTextView.setVisibility(isRefresh ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onFail(String code, String msg) {
        endProgress();
        // As with an empty success, the page counts as failed and a refresh clears the current
        // rows.
        pageListDataModel.loadFail();
        if (isRefresh) {
            adapter.clearListWithNotify();
        }

        adapter.notifyDataSetChanged();

        // 没有数据源时，禁止加载更多
        reportListView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());

        // A function-building code replaces the whole page with the fail view. Any other error
        // keeps the list, turns the empty text into a tap-to-retry prompt and shows the server
        // message as a toast.
        if (ErrorCode.isFunctionBuilding(code)) {
            setFailViewDatas(-1, getString(R.string.wellebex_no_function_hint));
            setViewByStatus(FAIL_VIEW);
        } else {
            // 网络访问错误
            setEmptyViewStyle(true);
            commonEmptyTextView.setVisibility(isRefresh ? View.VISIBLE : View.GONE);
            setViewByStatus(SUCCESS_VIEW);
            ToastUtil.showCustomToast(getActivity(), msg);
        }
    }

    /**
     * 空页面样式
     */
    private void setEmptyViewStyle(boolean isFail) {
        // With isFail true, the request-fail text and image are shown and a tap reloads through
        // autoLoadData. With false, the report type's empty text and empty image are shown and the
        // view is disabled.
        commonEmptyTextView.setText(isFail ? R.string.wellebex_common_request_fail_hint
                : getEmptyTextResId());
        commonEmptyTextView.setCompoundDrawablesWithIntrinsicBounds(0,
                isFail ? R.drawable.wellebex_failview_without_text_img
                : R.drawable.wellebex_emptyview_img
                , 0, 0);
        if (isFail) {
            commonEmptyTextView.setEnabled(true);
            commonEmptyTextView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    reportListView.autoLoadData();
                }
            });
        } else {
            // 空页面不能点击
            commonEmptyTextView.setEnabled(false);
        }
    }
}
