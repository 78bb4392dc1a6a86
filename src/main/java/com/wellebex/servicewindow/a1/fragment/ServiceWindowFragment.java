/*
 * Shows a paged, pull-to-refresh list of hospitals with a header line giving the total count, and
 * opens the service-window entry screen for the tapped hospital. The list view and
 * PagedListDataModel drive paging, and the fragment registers itself as the model's data handler.
 * loadData fetches one page and writes the outcome back to the model. After that, the list footer,
 * the adapter rows and the page state are all refreshed from the model.
 */
package com.wellebex.servicewindow.a1.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.BridgeListPageContants;
import com.wellebex.bridge.contants.ServiceWindowActionContants;
import com.wellebex.bridge.enums.PltType;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.HosRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosListPageRes;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.servicewindow.a1.viewholder.ServiceWindowHosListViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ServiceWindowFragment extends WellebexBaseFragment implements PagedListDataModel.PagedListDataHandler {

    @InjectView
    private RefreshAndMoreListView hosLvList;

    private TextView hosCountTV;

    private PagedListDataModel<HosListRes> pageListDataModel;

    private ListViewDataAdapter<HosListRes> adapter;

    private Long patId = null;
    private Long yunSectId = null;
    private Integer regStatus = null;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_servicewindow_a1;
    }


    @Override
    protected void initLayout() {
        initWholeView(R.id.hosLvList, null);
        initListView();
    }

    /**
     * 初始化列表及刷新
     */
    private void initListView() {
        // The header is added to the ListView inside the refresh wrapper, so it scrolls with the
        // rows and shifts their positions by one.
        View headerView = View.inflate(mParent, R.layout.wellebex_headerview_hos_count_a1, null);
        hosCountTV = (TextView) headerView.findViewById(R.id.hosCountTV);
        ((ListView) hosLvList.getLoadMoreView()).addHeaderView(headerView);

        pageListDataModel = new PagedListDataModel<HosListRes>(BridgeListPageContants.PAGE_SIZE);
        pageListDataModel.setPageListDataHandler(this);

        adapter = new ListViewDataAdapter<HosListRes>();
        // Built once from the default hospital drawable and shared by every row holder.
        final DisplayImageOptions options = ImageUtils.createDisplayImageOptions(R.drawable.wellebex_default_hospital);
        adapter.setViewHolderCreator(new ViewHolderCreator<HosListRes>() {
            @Override
            public ViewHolderBase<HosListRes> createViewHolder(int position) {
                return new ServiceWindowHosListViewHolder(options);
            }
        });

        hosLvList.setOnItemClickListener(new OnItemClickEffectiveListener() {

            @Override
            public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through the header-aware adapter, so the header offset
                // needs no correction here.
                HosListRes hosInfo = (HosListRes) parent.getItemAtPosition(position);
                onSelectHosInfo(hosInfo);
            }
        });
        hosLvList.setPagedListDataModel(pageListDataModel);
        hosLvList.setAdapter(adapter);
        hosLvList.autoLoadData();
    }


    @Override
    public void loadData(int mNumPerPage, int mPageOff, final boolean isRefresh) {
        // Asks for hospitals of platform type APPFWC with null as the third argument. mPageOff and
        // mNumPerPage come from the paging model.
        HosRequestManager.getHosListRes(getActivity(), PltType.APPFWC, null, mPageOff, mNumPerPage, new IHttpRequestListener<HosListPageRes>() {
            @Override
            public void onSuccess(HosListPageRes obj, List<HosListPageRes> list, String msg) {
                if (isRefresh) {
                    // The count is rewritten only on refresh, so load-more pages keep the header
                    // from the first page. A null response shows 0.
                    hosCountTV.setText(getString(R.string.wellebex_common_hos_count_format, obj == null ? 0 : obj.getTotal()));
                }
                // A missing or empty page is recorded as a null list with total 0.
                if (obj == null || Handler_Verify.isListTNull(obj.getList())) {
                    pageListDataModel.addRequestResult(null, 0, isRefresh);
                } else {
                    pageListDataModel.addRequestResult(obj.getList(), obj.getTotal(), isRefresh);
                }
                // The footer, adapter and view state are read back from the model after it is
                // updated. They therefore reflect the merged list, not just this page.
                hosLvList.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
                adapter.refreshDataList(pageListDataModel.getListPageInfo().getDataList());
                setViewByStatus(pageListDataModel.isEmpty() ? EMPTY_VIEW : SUCCESS_VIEW);
            }

            @Override
            public void onFail(String responseCode, String msg) {
                // A failed refresh is recorded as an empty refresh, and a failed load-more keeps the
                // existing rows. The retry view appears only if nothing is shown.
                if (isRefresh) {
                    pageListDataModel.addRequestResult(null, 0, true);
                } else {
                    pageListDataModel.loadFail();
                }
                hosLvList.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
                if (pageListDataModel.isEmpty()) {
                    // Tapping the failure view retries with the same automatic load.
                    setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View v) {
                            hosLvList.autoLoadData();
                        }
                    });
                }
            }
        });
    }

    /**
     * 选择医院后回调
     * @param hosInfo
     */
    public void onSelectHosInfo(HosListRes hosInfo) {
        Intent intent = new Intent(ServiceWindowActionContants.ACTION_SERVICE_WINDOW_ENTRY_A1.val());
        // The receiving screen must read the hospital under the key hosListRes.
        intent.putExtra("hosListRes", hosInfo);
        startActivity(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads when shown again with no rows, for example after an earlier failure left the
        // list empty.
        if (!hidden && adapter.getCount() == 0)
            hosLvList.autoLoadData();
    }
}
