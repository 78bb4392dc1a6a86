/*
 * Shows a two-level department picker: a left list of parent departments and a right
 * pull-to-refresh list of their child departments, plus an online consultation banner with a
 * countdown. initLayout first requires the host activity to implement IOfficeListListener, then
 * loads the parent list; its success builds both lists. Each parent's children are fetched on
 * refresh and cached in childListGroup by parent index, so later clicks on the same parent reuse
 * them. Clicking a child either requests its sub-departments or passes the child straight to the
 * listener. The banner's popup text is fetched separately, and the banner hides itself once a
 * per-second countdown reaches zero.
 */
package com.wellebex.office.a1.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshListView;
import com.wellebex.bridge.analytics.CustomHsAnalyticsManager;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.util.ArtboardDialogUtil;
import com.wellebex.bridge.util.BridgeUtil;
import com.wellebex.bridge.util.SystemParamUtil;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.HosRequestManager;
import com.wellebex.netbus.a1.request.ScienceRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosOfficeChildRes;
import com.wellebex.netbus.a1.response.hospital.HosOfficeParentRes;
import com.wellebex.netbus.a1.response.office.DepartmentVo;
import com.wellebex.netbus.a1.response.science.SciencePopupsRes;
import com.wellebex.office.a1.adapter.OfficeParentListViewAdapter;
import com.wellebex.office.a1.listener.IOfficeListListener;
import com.wellebex.office.a1.viewholder.OfficeChildListViewHolder;

import java.util.List;
import java.util.Random;

/**
 * <p>Title:OfficeListFragment </p>
 * <p>Description: 一级科室和二级科室列表</p>
 */

public class OfficeListFragment extends WellebexBaseFragment {

    /**
     * Host activity cast to the callback interface; when it is null, initLayout loads nothing.
     */
    private IOfficeListListener offListListener;

    /**
     * 二级科室一级科室列表Adapter
     */
    private OfficeParentListViewAdapter parentAdapter;

    /**
     * 二级科室列表Adapter
     */
    private ListViewDataAdapter<HosOfficeChildRes> childAdapter;

    /**
     * 记录上一次点击二级科室位置（0-n）
     */
    private int currentParentPosition = 0;

    /**
     * 二级科室
     */
    @InjectView
    private ListView offParentLv;

    /**
     * 二级科室列表浮动项左边的view
     */
    @InjectView
    private View offParentListItemLeft;

    /**
     * 二级科室列表浮动项
     */
    @InjectView
    private TextView offParentListItem;

    /**
     * 三级科室
     */
    @InjectView
    private RefreshListView offChildLv;

    /**
     * 云科室及二级科室数据
     */
    private List<HosOfficeParentRes> parentOffList;

    /**
     * 二级科室
     */
    private SparseArray<List<HosOfficeChildRes>> childListGroup = new SparseArray<List<HosOfficeChildRes>>();

    /**
     * Passed unchanged to onSelectOfficeInfo together with hosBranchTitle.
     */
    private String activityTitle;

    /**
     * Read from the "branchHosTitle" argument key.
     */
    private String hosBranchTitle;

    /**
     * Name of the last valid child row clicked, passed to onSelectSubOfficeList.
     */
    private String subMoudleTitle;

    /**
     * Forwarded to the parent adapter and every child view holder to choose their display fields.
     */
    private int regCaller;

    /**
     * A value above 0 selects the hospital page code for the banner popups; the -1 default selects
     * the yun sect page code.
     */
    private long hosId;

    private long hosDistId;

    /*----------------------------- 在线问诊相关  -------------------------*/
    @InjectView
    private View consEntryView;

    @InjectView
    private TextView consEntryHintTV;

    @InjectView
    private TextView consEntryCloseBtn;

    // 问诊入口顶部提示语的倒计时时间
    private long consEntryTimeCount = 5;

    /**
     * The countdown does not decrease while this is false, so the banner's time only runs while
     * the page is shown.
     */
    private boolean isVisibleToUser = true;
    /**
     * 关闭问诊提示语的时间戳的key
     */
    private final String closeSharedPreferencesKey = "closeSharedPreferencesKey";

    /**
     * Mirrors the last status passed to setViewByStatus; the countdown only decreases while it
     * equals SUCCESS_VIEW.
     */
    private int viewStatus;
    /**
     * Created once on the first timer start and reposted for every tick.
     */
    private Runnable timeCountRunnable;
    /**
     * Popup picked for the banner; its id tags every analytics event, and it is null until the
     * popup request succeeds.
     */
    private SciencePopupsRes popupsRes;
    /*----------------------------- 在线问诊相关  -------------------------*/

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_office_list_a1;
    }

    @Override
    protected void initLayout() {
        initWholeView(0, null, 0, true);
        // Nothing is loaded and the banner stays in its layout state unless the host implements
        // IOfficeListListener.
        if (getBundleData()) {
            initViewData();
            getParentOfficeList();
            // The banner request runs independently of the parent list request, so either can
            // finish first.
            initConsEntryHint();
        }
    }

    /**
     * With no arguments bundle the fields keep Java defaults (hosId 0, regCaller 0) rather than
     * the -1 and 1 fallbacks used for missing keys; the result depends only on the listener.
     */
    private boolean getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            hosId = bundle.getLong("hosId", -1);
            hosDistId = bundle.getLong("hosDistId", -1);
            regCaller = bundle.getInt("regCaller", 1);
            activityTitle = bundle.getString("activityTitle");
            hosBranchTitle = bundle.getString("branchHosTitle");
        }
        if (mParent instanceof IOfficeListListener) {
            offListListener = (IOfficeListListener) mParent;
        }
        return offListListener != null;
    }


    private void initViewData() {
        // The floating header stays hidden until the parent list's scroll listener shows it.
        offParentListItem.setVisibility(View.GONE);
        offParentListItem.setSelected(true);
        offParentListItem.setClickable(true);
    }

    private void getParentOfficeList() {
        startProgress();
        HosRequestManager.getParentOffList(mParent, hosId, hosDistId, new IHttpRequestListener<HosOfficeParentRes>() {
            @Override
            public void onSuccess(HosOfficeParentRes officeParentRes, List<HosOfficeParentRes> resList, String rawBody) {
                // A null or empty list shows the empty view and builds neither list.
                if (Handler_Verify.isListTNull(resList)) {
                    endProgress();
                    setViewByStatus(EMPTY_VIEW);
                } else {
                    displaySuccessView(resList);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                displayFailView();
            }
        });
    }


    /**
     * parentOffList is stored before the lists are built because the child refresh listener
     * indexes it with currentParentPosition.
     */
    private void displaySuccessView(List<HosOfficeParentRes> offCateList) {
        endProgress();
        setViewByStatus(SUCCESS_VIEW);
        this.parentOffList = offCateList;
        initParentListView();
        initChildListView();
    }


    private void displayFailView() {
        endProgress();
        // Clicking the fail view runs the whole parent request again.
        setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                getParentOfficeList();
            }
        });
    }

    private void initParentListView() {
        parentAdapter = new OfficeParentListViewAdapter(mParent, parentOffList, regCaller);
        offParentLv.setAdapter(parentAdapter);
        // Restores the remembered parent index, 0 the first time; an index past the new list's end
        // is ignored by the adapter.
        parentAdapter.setSelectedPosition(currentParentPosition);
        offParentLv.setOnScrollListener(parentListScrollListener);
        offParentLv.setOnItemClickListener(parentListItemClickListener);
    }

    private void initChildListView() {
        childAdapter = new ListViewDataAdapter<>();
        childAdapter.setViewHolderCreator(new ViewHolderCreator<HosOfficeChildRes>() {
            @Override
            public ViewHolderBase<HosOfficeChildRes> createViewHolder(int position) {
                // Every child row gets the same regCaller so it shows the matching fields.
                return new OfficeChildListViewHolder(regCaller);
            }
        });
        offChildLv.setAdapter(childAdapter);
        offChildLv.setOnRefreshListener(onChildListRefreshListener);
        offChildLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getChildClickInfo(position);
            }
        });
        offChildLv.autoLoadData();
    }


    private void getChildClickInfo(int position) {
        // Ignores clicks on empty rows and clicks made when the remembered parent index no longer
        // fits the parent list.
        if (childAdapter.getItem(position) == null || parentOffList == null || parentOffList.size() <= currentParentPosition) {
            return;
        }

        String parentSectName = childAdapter.getItem(position).getDeptName();
        // Records the clicked child's name as the title used if its sub-departments are opened.
        getSubMoudleTitle(position);
        if (checkChildAdapterInfo()) {
            return;
        }
        // The item is read from the data list here, while the name above came from getItem at the
        // same position.
        goTwiceOrSubActivity(position, parentSectName, childAdapter.getDataList().get(position));
    }

    private void goTwiceOrSubActivity(int position, String finalParentSectName, HosOfficeChildRes mHosOfficeChildRes) {
        // Only an exact "Y" opens sub-departments; null or any other value selects the child
        // directly.
        if ("Y".equals(mHosOfficeChildRes.getHaveChildDept())) {
            goSubOfficeActivity(position, finalParentSectName);
        } else {
            offListListener.onSelectOfficeInfo(childAdapter.getItem(position), finalParentSectName, activityTitle, hosBranchTitle);
        }
    }

    /**
     * Returns true to abort when there is no adapter or no child data.
     */
    private boolean checkChildAdapterInfo() {
        if (childAdapter == null || Handler_Verify.isListTNull(childAdapter.getDataList())) {
            return true;
        }
        return false;
    }

    private void goSubOfficeActivity(int position, String finalParentSectName) {
        // The progress dialog is shown before the sub-department request and closed in both
        // callbacks.
        mParent.showProgressDialog(mParent);
        HosRequestManager.getRegOfficeSubListRes(mParent, hosId, childAdapter.getItem(position).getDeptId(), new IHttpRequestListener<DepartmentVo>() {
            @Override
            public void onSuccess(DepartmentVo regOfficeSubListRes, List<DepartmentVo> list, String s) {

                mParent.cancelProgressDialog();
                offListListener = (IOfficeListListener) mParent;
                // The child is looked up again by position when the response arrives, so it
                // reflects the list at that moment.
                offListListener.onSelectSubOfficeList(list, childAdapter.getItem(position), finalParentSectName, subMoudleTitle, position);
            }

            @Override
            public void onFail(String s, String s1) {
                mParent.cancelProgressDialog();
                // On failure only the server's error message is shown as a toast and no navigation
                // happens.
                ToastUtil.showCustomToast(mParent, s1);
            }
        });
    }

    private void getSubMoudleTitle(int position) {
        // Outside a valid index or with a null item, subMoudleTitle keeps its previous value.
        if (position >= 0 && position < childAdapter.getCount() && childAdapter != null && childAdapter.getItem(position) != null) {
            try {
                subMoudleTitle = childAdapter.getItem(position).getDeptName();
            } catch (Exception e) {
            }
        }
    }

    private void initConsEntryHint() {
        // The banner starts hidden and only the popup response can show it.
        consEntryView.setVisibility(View.GONE);

        // 判断展示时间
        long lastCloseTime = SharedPreferencesUtil.getXmlLongData(closeSharedPreferencesKey);
        // A close made earlier today keeps the banner hidden for the rest of the day.
        if (BridgeUtil.isToday(lastCloseTime)) {
            return;
        }
        // 判断系统参数是否打开
        if (!SystemParamUtil.isParamOpen(SystemParamUtil.OL_CONS_STATUS)) {
            return;
        }

        // One listener serves both the banner and its close button, told apart by the clicked
        // view.
        OnClickEffectiveListener clickListener = new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (v == consEntryView) {
                    collectLog("POPUPS-CLICK");
                    BaseJSONObject param = new BaseJSONObject();
                    param.put("isFromOnlineCons", true);
                    param.put("consType", ChatMessageConsType.PHOTO_TEXT.getName());
                    mParent.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_DOCTORLIST_A1.val(), param);
                } else if (v == consEntryCloseBtn) {
                    collectLog("POPUPS-CLOSE");
                    // 关闭状态更新
                    SharedPreferencesUtil.setData(closeSharedPreferencesKey, System.currentTimeMillis());
                    consEntryView.setVisibility(View.GONE);
                }
            }
        };

        consEntryView.setOnClickListener(clickListener);
        consEntryCloseBtn.setOnClickListener(clickListener);

        String pageCode;
        if (hosId > 0) {
            pageCode = ArtboardDialogUtil.BlPageCode.HOS_DEPT_LIST.getCode();
        } else {
            pageCode = ArtboardDialogUtil.BlPageCode.YUN_SECT_LIST.getCode();
        }
        ScienceRequestManager.getPopupsRes(mParent, pageCode, new IHttpRequestListener<SciencePopupsRes>() {
            @Override
            public void onSuccess(SciencePopupsRes sciencePopupsRes, List<SciencePopupsRes> list, String s) {
                if (!Handler_Verify.isListTNull(list)) {
                    // Picks one popup at random, e.g. with 3 entries an index from 0 to 2.
                    popupsRes = list.get(new Random().nextInt(list.size()));
                    String prompt = popupsRes.getShowTxt();
                    if (!TextUtils.isEmpty(prompt)) {
                        consEntryView.setVisibility(View.VISIBLE);
                        consEntryHintTV.setText(Html.fromHtml(prompt));
                        // The label is formatted with the count before showSeconds replaces it, so
                        // it starts at 5; with showSeconds 10 it then reads 9 after the first
                        // tick.
                        consEntryCloseBtn.setText(getString(R.string.wellebex_office_cons_entry_time_count_close, consEntryTimeCount));
                        Long showSeconds = popupsRes.getShowSeconds();
                        // A null showSeconds keeps the current count, 5 by default.
                        if (null != showSeconds) {
                            consEntryTimeCount = showSeconds;
                        }
                        // The show event is logged after popupsRes is set, so it carries that
                        // popup's id.
                        collectLog("POPUPS-SHOW");
                        startTimeCountTimer();
                    } else {
                        consEntryView.setVisibility(View.GONE);
                    }
                }
            }

            // A failed popup request leaves the banner hidden.
            @Override
            public void onFail(String s, String s1) {
            }
        });
    }

    private void collectLog(String bpCode) {
        // Sends the event code with the picked popup's id, or null if no popup was loaded.
        CustomHsAnalyticsManager.collectLog(bpCode, popupsRes == null ? null : popupsRes.getPuId());
    }

    @Override
    protected View setViewByStatus(int status) {
        viewStatus = status;
        return super.setViewByStatus(status);
    }

    private void startTimeCountTimer() {
        // Example with a count of 3: ticks at 1, 2 and 3 seconds lower it to 2, 1 and 0, and the
        // call after the third tick lands here and hides the banner.
        if (consEntryTimeCount <= 0) {
            consEntryCloseBtn.setText(R.string.wellebex_office_cons_entry_close);
            consEntryView.setVisibility(View.GONE);
        } else {
            if (null == timeCountRunnable) {
                timeCountRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Removing any pending copy of this runnable keeps a single tick chain
                            // even if the timer was started more than once.
                            OfficeListFragment.this.consEntryView.removeCallbacks(this);
                            if (isVisibleToUser && viewStatus == SUCCESS_VIEW) {
                                // While hidden or not in SUCCESS_VIEW the tick still reschedules
                                // but the count stays, pausing the countdown.
                                consEntryTimeCount--;
                            }
                            consEntryCloseBtn.setText(getString(R.string.wellebex_office_cons_entry_time_count_close, consEntryTimeCount));
                            startTimeCountTimer();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                };
            }
            consEntryView.postDelayed(timeCountRunnable, 1000);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored so the countdown ticks know whether to decrease.
        this.isVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the count to 0 also makes any further timer start hide the banner instead of
        // posting again.
        if (null != timeCountRunnable) {
            consEntryTimeCount = 0;
            consEntryView.removeCallbacks(timeCountRunnable);
        }
    }

    AdapterView.OnItemClickListener parentListItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clicking the already selected parent does nothing, so its children are not cleared
            // or reloaded.
            if (currentParentPosition != position) {
                ((OfficeParentListViewAdapter) parent.getAdapter()).setSelectedPosition(position);
                currentParentPosition = position;
                // Old children are cleared first so the previous parent's rows never show under
                // the new selection.
                childAdapter.clearList();
                // Cached children are shown at once; without a cache the list is put into
                // refreshing to fetch them.
                if (childListGroup.get(position) != null) {
                    childAdapter.refreshDataList(childListGroup.get(position));
                } else {
                    offChildLv.startRefreshing();
                }
            }
        }
    };

    AbsListView.OnScrollListener parentListScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            try {
                // Example: with parent 2 selected, a first visible row of 2 or more pins the
                // selected name on top, and 1 or less hides it again.
                if (firstVisibleItem >= currentParentPosition) {
                    // Checking isShown avoids setting the text again on every scroll event while
                    // the header is already visible.
                    if (!offParentListItem.isShown()) {
                        String parentOfficeName = ((OfficeParentListViewAdapter) offParentLv.getAdapter()).getSelectedOffName();
                        offParentListItem.setText(parentOfficeName);
                        offParentListItem.setVisibility(View.VISIBLE);
                        offParentListItemLeft.setVisibility(View.VISIBLE);
                    }
                } else if (offParentListItem.isShown()) {
                    offParentListItem.setVisibility(View.GONE);
                    offParentListItemLeft.setVisibility(View.GONE);
                }
            } catch (Exception ignored) {
                // On any failure while reading the selected name, the pinned header is hidden.
                if (offParentListItem.isShown()) {
                    offParentListItem.setVisibility(View.GONE);
                    offParentListItemLeft.setVisibility(View.GONE);
                }
            }
        }
    };

    SwipeRefreshLayout.OnRefreshListener onChildListRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Parent clicks stay off during the request so currentParentPosition cannot change
            // before the response is cached under it.
            offParentLv.setOnItemClickListener(null);
            String parentOffCode = null;
            // A negative yun sect type id, e.g. -1, sends a null code and leaves only the cate
            // value to identify the parent.
            if (parentOffList.get(currentParentPosition).getYunSectTypeId() >= 0) {
                parentOffCode = String.valueOf(parentOffList.get(currentParentPosition).getYunSectTypeId());
            }
            HosRequestManager.getChildOffRes(mParent, parentOffCode, null, hosId, parentOffList.get(currentParentPosition).getCateValue(),
                    hosDistId, new IHttpRequestListener<HosOfficeChildRes>() {
                        @Override
                        public void onSuccess(HosOfficeChildRes hosOfficeChildRes, List<HosOfficeChildRes> childResList, String s) {
                            childAdapter.refreshDataList(childResList);
                            // Caches the result under the current parent index so the click
                            // listener can show it without a new request.
                            childListGroup.put(currentParentPosition, childResList);
                            offChildLv.stopRefreshing();
                            offParentLv.setOnItemClickListener(parentListItemClickListener);
                        }

                        @Override
                        public void onFail(String s, String s1) {
                            // A failure caches nothing, so selecting this parent again starts
                            // another refresh, and parent clicks are enabled again.
                            offChildLv.stopRefreshing();
                            offParentLv.setOnItemClickListener(parentListItemClickListener);
                        }
                    });
        }
    };
}
