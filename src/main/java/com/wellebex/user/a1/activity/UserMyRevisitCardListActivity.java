/*
 * Shows the user's revisit cards as a paged list with refresh and load-more. PagedListDataModel
 * calls loadData for each page, which requests cards whose status is among the first three entries
 * of a status resource array and feeds the result back into the model; the adapter then redraws
 * from it. Tapping a card opens the doctor detail screen only when the card's status equals the
 * first status entry. Separate empty and failure views let the user open the revisit explanation
 * or retry the load.
 */
package com.wellebex.user.a1.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.ListPageContants;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.bridge.enums.DocBizType;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.UserOrderCenterRequestManager;
import com.wellebex.netbus.a1.response.revisit.RevisitCardListRes;
import com.wellebex.netbus.a1.response.revisit.RevisitCardRes;
import com.wellebex.user.a1.listener.IRevisitListToUserListener;
import com.wellebex.user.a1.viewholder.MyRevisitListViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：我的复诊卡列表
 */
public class UserMyRevisitCardListActivity extends WellebexBaseActivity implements PagedListDataModel.PagedListDataHandler {

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private TextView resiviPrimaryTV;
    @InjectView
    private RefreshAndMoreListView revisitView;
    @InjectView
    private ListView revisitListView;
    private PagedListDataModel<RevisitCardRes> pageListDataModel;
    private PagedListViewDataAdapter<RevisitCardRes> adapter;
    private TextView wellebexTvHint;
    private TextView wellebexDetailTvHint;
    private boolean isRefresh;
    /**
     * Status strings from the resource array; entry 0 is the status a card must have for a tap to
     * open the doctor page.
     */
    String[] revisiStatus;
    /**
     * Holds the first three entries of revisiStatus, sent as the status filter on every page
     * request.
     */
    List<String> revisiStatusList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_user_revisit_list_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        initWholeView(R.id.revisitView);
        initAdapter();
    }

    private void initAdapter() {
        // Progress starts before the first load; both loadData callbacks end it.
        startProgress();
        resiviPrimaryTV.setOnClickListener(clickListener);
        revisitView.setEmptyView(setEmptyView(), null);
        adapter = new PagedListViewDataAdapter<>();
        adapter.setViewHolderCreator(new ViewHolderCreator<RevisitCardRes>() {

            @Override
            public ViewHolderBase<RevisitCardRes> createViewHolder(int viewType) {
                return new MyRevisitListViewHolder(UserMyRevisitCardListActivity.this, new IRevisitListToUserListener() {

                    @Override
                    public void toUseRevisit(RevisitCardRes myResiviRes) {
                        // Cards with a null status, or a status other than revisiStatus[0], ignore
                        // the tap.
                        if (myResiviRes.getStatus() != null && revisiStatus[0].equals(myResiviRes.getStatus())) {
                            BaseJSONObject bundle = new BaseJSONObject();
                            bundle.put("doctorId", myResiviRes.getDocId());
                            bundle.put("doctorId", myResiviRes.getDocId());
                            // The business type is stored under the DocBizType class name as its
                            // key.
                            bundle.put(DocBizType.class.getName(), DocBizType.REVISIT);
                            openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), bundle);
                        }
                    }
                });
            }
        });
        // Page size comes from ListPageContants.PAGE_SIZE, and the adapter shares the model's page
        // info so both work from the same paging state.
        pageListDataModel = new PagedListDataModel<>(ListPageContants.PAGE_SIZE);
        pageListDataModel.setPageListDataHandler(this);
        adapter.setListPageInfo(pageListDataModel.getListPageInfo());
        revisitView.setPagedListDataModel(pageListDataModel);
        revisitView.setAdapter(adapter);
        revisitView.autoLoadData();
        revisiStatus = getResources().getStringArray(R.array.my_revisi_status_list);
        if (revisiStatus.length >= 0) {
            // Copies the first three status entries into revisiStatusList.
            for (int i = 0; i < 3; i++) {
                revisiStatusList.add(revisiStatus[i]);
            }
        }
    }

    @Override
    public void loadData(int mNumPerPage, final int mPageOff, final boolean isRefresh) {
        UserOrderCenterRequestManager.getMyResivitList(this, null, null, revisiStatusList, mNumPerPage, mPageOff, new IHttpRequestListener<RevisitCardListRes>() {

            @Override
            public void onSuccess(RevisitCardListRes myResiviListRes, List<RevisitCardListRes> list, String s) {
                endProgress();
                setViewByStatus(SUCCESS_VIEW);
                // A non-empty page goes to the model together with the server total and the
                // isRefresh flag, and the header link is shown.
                if (!Handler_Verify.isListTNull(myResiviListRes.getList())) {
                    resiviPrimaryTV.setVisibility(View.VISIBLE);
                    pageListDataModel.addRequestResult(myResiviListRes.getList(), myResiviListRes.getTotal(), isRefresh);
                } else {
                    pageListDataModel.loadFail();
                    setEmptyView();
                    // An empty first page, where mPageOff is 1, hides the header link because
                    // nothing is listed; an empty later page keeps it, since earlier cards are
                    // still shown.
                    if (mPageOff != 1) {
                        resiviPrimaryTV.setVisibility(View.VISIBLE);
                    } else {
                        resiviPrimaryTV.setVisibility(View.GONE);
                    }
                }
                adapter.notifyDataSetChanged();
                // The list is told whether the model is empty and whether more pages remain, which
                // ends the current loading state.
                revisitView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                endProgress();
                pageListDataModel.loadFail();
                adapter.notifyDataSetChanged();
                resiviPrimaryTV.setVisibility(View.GONE);
                revisitView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
                // The failure view with its retry click is shown only when nothing has been
                // loaded; a failed later page keeps the cards already listed.
                if (pageListDataModel.isEmpty()) {
                    View emptyView = setViewByStatus(FAIL_VIEW);
                    if (emptyView != null) {
                        emptyView.setOnClickListener(new OnClickEffectiveListener() {

                            @Override
                            public void onClickEffective(View view) {
                                // Retry restarts the progress indicator and reloads through the
                                // list view, as at start-up.
                                startProgress();
                                revisitView.autoLoadData();
                            }
                        });
                    }
                }
            }
        });
    }

    private View setEmptyView() {
        // Inflates a fresh empty view on each call and points the hint fields at it; its detail
        // link opens the revisit explanation screen.
        View detailView = getLayoutInflater().inflate(R.layout.wellebex_include_myrevisit_list_emptyview, null);
        wellebexTvHint = (TextView) detailView.findViewById(R.id.wellebexTvHint);
        wellebexDetailTvHint = (TextView) detailView.findViewById(R.id.wellebexDetailTvHint);
        wellebexTvHint.setText(getResources().getString(R.string.wellebex_my_revisi_list_empty));
        wellebexDetailTvHint.setText(getResources().getString(R.string.wellebex_my_revisi_list_empty_goto_detail));
        wellebexDetailTvHint.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View view) {
                openNewActivity(UserCenterActionContants.ACTION_USER_REVISIT_EXPLAIN_A1.val());
            }
        });
        return detailView;
    }

    OnClickEffectiveListener clickListener = new OnClickEffectiveListener() {

        @Override
        public void onClickEffective(View v) {
            // Only the header link's id is handled; any other view given this listener does
            // nothing.
            switch (v.getId()) {
                case R.id.resiviPrimaryTV:
                    openNewActivity(UserCenterActionContants.ACTION_USER_REVISIT_EXPLAIN_A1.val());
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        // The flag is cleared before reloading so that each time it is set the list reloads once,
        // not on every resume.
        if (isRefresh) {
            isRefresh = false;
            revisitView.autoLoadData();
        }
        super.onResume();
    }
}
