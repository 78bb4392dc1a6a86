/*
 * Shows one doctor's schedules in a paged pull-to-refresh list and starts a registration from a
 * tapped schedule. initLayout reads the doctor and filters from the arguments and builds the list;
 * only the first tab loads at once, and the others wait for a tab-switch event. requestData sends
 * a page query through the online-treat request manager when regType is 2 and through the doctor
 * request manager otherwise. One shared listener merges each page, sets the pull mode and
 * recomputes total and isRegistrable, which decide the footer's remind and withhold buttons. A tap
 * on a bookable schedule either opens the confirm page directly or fetches number sources and
 * shows a picker dialog; EventBus events trigger reloads.
 */
package com.wellebex.doctor.a1.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.analytics.CustomHsAnalyticsManager;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.event.DoctorSchRefreshEvent;
import com.wellebex.bridge.listener.IRegNoSourceSelectListener;
import com.wellebex.bridge.util.DateUtil;
import com.wellebex.bridge.util.SystemParamUtil;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.doctor.a1.dialog.RegResourceDialog;
import com.wellebex.doctor.a1.entity.event.DocClinicSwitchEvent;
import com.wellebex.doctor.a1.entity.event.DocSchDateEvent;
import com.wellebex.doctor.a1.listener.IDocClinicResponseListener;
import com.wellebex.doctor.a1.viewholder.DocClinicSchViewHolder;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.DocRequestManager;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocBaseRes;
import com.wellebex.netbus.a1.response.doctor.DocClinicSchListRes;
import com.wellebex.netbus.a1.response.doctor.DocClinicSchRes;
import com.wellebex.netbus.a1.response.doctor.DocNoSourceRes;
import com.wellebex.netbus.a1.response.doctor.DocRegistrableNoticeRes;
import com.wellebex.netbus.a1.response.system.AppParamsRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.pulltorefresh.PullToRefreshBase;
import com.wellebex.ui.pulltorefresh.PullToRefreshListView;
import com.wellebex.ui.pulltorefresh.internal.LoadingLayout;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * <p>
 * 医生排班
 * </p>
 */
public class DocSchFragment extends WellebexBaseFragment implements
        PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

    /**
     * Only its ListView child holds the schedule rows; after each load the mode becomes both
     * directions while pages remain, else pull-from-start only.
     */
    @InjectView
    private PullToRefreshListView doctorLvSch; // 医生的排班表
    /**
     * Lives inside the empty view; shown after a load that replaced the list (isInit) and hidden
     * after a load-more.
     */
    private TextView viewDoctorEmptyText;
    /**
     * Created only in initFooterView, which runs only when regType is not 2 and the
     * AGENT_REG_STATUS parameter is open; otherwise it stays null, hence the null checks below.
     */
    private TextView withholdBtn; // 暂存号源
    /**
     * Same lifetime as withholdBtn: null unless the footer was built.
     */
    private TextView remindBtn; // 到号提醒

    // 适配器
    private PagedListViewDataAdapter<DocClinicSchRes> mAdapter;
    // 分页加载数据模型
    private PagedListDataModel<DocClinicSchRes> pageListDataModel;
    // 每页条数
    private int PAGE_SIZE;

    /**
     * Tells the shared response listener whether the in-flight request replaces the list (true) or
     * appends a page; written by requestData just before each request.
     */
    private boolean isInit = false;
    /**
     * Makes the first load happen once, either in initLayout for tab 0 or on the first
     * DocClinicSwitchEvent for other tabs.
     */
    private boolean isLoadStarted = false;
    /**
     * Sent only on the regType 2 request path; defaults to -1 when absent from the arguments.
     */
    private long disId;
    /**
     * Tab index from the arguments; only index 0 loads while the layout is built.
     */
    private int position;
    /**
     * Required: when the arguments carry no doctor, getBundleData returns false and only the empty
     * view is shown.
     */
    private DocBaseRes docRes;
    /**
     * Kept so the number-source item listener can dismiss the dialog it belongs to.
     */
    private RegResourceDialog timeDialog;
    /**
     * Defaults to -1; any value of 0 or less is sent as null by requestData.
     */
    private long depId; // 跳转过来的科室Id
    /**
     * JSON array text of dates used as a filter on the non-2 path. Empty means the latest
     * schedule; non-empty means a history view, which also changes both footer buttons.
     */
    private String schDates; // 时间
    /**
     * Set by DoctorSchRefreshEvent and consumed in onResume, so the reload waits until the
     * fragment is visible again.
     */
    private boolean refreshOut = false;

    // 选中的排班
    private DocClinicSchRes selectedSchedule;
    /**
     * Passed on to the register confirm page and the withhold intro page.
     */
    private String hosBranchHosName;
    private ArrayList<String> mHosTitleList;
    /**
     * The value 2 selects online-treat requests, the time-window check and the online-treat
     * confirm page; any other value uses the register flow.
     */
    private int regType; // 挂号类型
    /**
     * 该医生是否还有号源
     */
    private boolean isRegistrable = false;
    /**
     * Set only when the host activity implements the interface; used to show the guidance view
     * when withholding turns out to be open.
     */
    private IDocClinicResponseListener responseListener;
    /**
     * 总共有多少条数据
     */
    private long total;
    /**
     * 当前页
     */
    private int currentPage = -1;
    /**
     * 切换事件传来的位置
     */
    private int mCurrentposition = -1;

    /**
     * 暂存号源开关
     */
    private int isRegAroOpen = -1;

    /**
     * 是否是下拉刷新
     */
    private boolean isDownPullRefresh;

    private String hosName;

    /**
     * Null means the notice state was never fetched. A non-null value with a usdId means the
     * reminder is active; a null server answer becomes an empty object so it counts as fetched but
     * off.
     */
    private DocRegistrableNoticeRes regNoticeRes;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_doctor_sch_a1;
    }

    @Override
    protected void initLayout() {
        // Registered before loading so the switch, date and refresh events can reach the
        // onEventMainThread methods; undone in onDestroy.
        EventBus.getDefault().register(this);
        initWholeView(R.id.doctorLvSch, null, 0, true, -1);

        // The host activity is the response listener only if it implements the interface;
        // otherwise the guidance callback is skipped.
        if (mParent instanceof IDocClinicResponseListener) {
            this.responseListener = (IDocClinicResponseListener) mParent;
        }
        // Only tab 0 starts loading here; other tabs start on their first DocClinicSwitchEvent,
        // and isLoadStarted keeps it to one start.
        if (getBundleData()) {
            initListView();
            if (!isLoadStarted) {
                if (position == 0) {
                    isLoadStarted = true;
                    refreshDataDelayed();
                }
            }
        } else {
            setViewByStatus(EMPTY_VIEW);
        }
    }

    /**
     * Posts the first-page reload 300 ms later on the list view, showing the refreshing header and
     * replacing the list contents.
     */
    private void refreshDataDelayed() {
        doctorLvSch.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Setting -1 before setRefreshing means that, if the pull-down callback runs, it
                // only sets the page to 1 instead of sending a second request beside the one
                // below.
                currentPage = -1;
                doctorLvSch.removeCallbacks(this);
                doctorLvSch.setRefreshing();
                requestData(1, true);
            }
        }, 300);
    }

    @Override
    public void onResume() {
        // Applies a refresh requested by DoctorSchRefreshEvent while the fragment was not resumed,
        // once.
        if (refreshOut) {
            refreshOut = false;
            refreshDataDelayed();
        }
        super.onResume();
    }

    /**
     * Returns true only when the arguments hold a doctor parcel. Missing keys fall back to -1 for
     * disId and depId, 0 for regType, and null for the strings and list.
     */
    private boolean getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.docRes = (DocBaseRes) bundle.getParcelable("docParcel");
            this.position = bundle.getInt("tabIndex");
            this.disId = bundle.getLong("disId", -1);
            this.depId = bundle.getLong("depId", -1);
            this.regType = bundle.getInt("regType", 0);
            this.schDates = bundle.getString("schedueDate");
            this.hosName = bundle.getString("hosName");
            this.hosBranchHosName = bundle.getString("branchHosTitle");
            this.mHosTitleList = bundle.getStringArrayList("branchHosList");
        }
        return docRes != null;
    }

    private void initListView() {

        // Online-treat lists get neither the footer nor the custom pull labels.
        if (regType != 2) {

            if (SystemParamUtil.isParamOpen(SystemParamUtil.AGENT_REG_STATUS)) {
                initFooterView();
            }

            String label = getString(R.string.wellebex_doctor_pull_label);
            String releaseLabel = getString(R.string.wellebex_doctor_release_label);
            // 下拉时的label
            doctorLvSch.setPullLabel(label,
                    PullToRefreshBase.Mode.PULL_FROM_START);
            // 松开时的label
            doctorLvSch.setReleaseLabel(releaseLabel,
                    PullToRefreshBase.Mode.PULL_FROM_START);
        }

        doctorLvSch.setOnRefreshListener(this);
        doctorLvSch.setShowIndicator(false);

        // The same page size feeds the data model and every request, so hasMore and the page index
        // agree with the server's paging.
        PAGE_SIZE = getResources().getInteger(R.integer.wellebex_doctor_sch_config_page_max_size);
        pageListDataModel = new PagedListDataModel<>(PAGE_SIZE);
        mAdapter = new PagedListViewDataAdapter<>();
        mAdapter.setViewHolderCreator(new ViewHolderCreator<DocClinicSchRes>() {
            @Override
            public ViewHolderBase<DocClinicSchRes> createViewHolder(int position) {
                return new DocClinicSchViewHolder(mParent, null, mAdapter);
            }
        });
        // The adapter reads its rows from the model's page info, so addRequestResult changes what
        // the adapter shows once it is notified.
        mAdapter.setListPageInfo(pageListDataModel.getListPageInfo());
        doctorLvSch.setAdapter(mAdapter);

        // Inflated without a parent; its text starts hidden and is shown by the response listeners
        // only after a replacing load.
        View emptyView = mParent.getLayoutInflater().inflate(R.layout.wellebex_view_doctor_no_sch_a1, null);
        viewDoctorEmptyText = (TextView) emptyView.findViewById(R.id.viewDoctorEmptyText);
        viewDoctorEmptyText.setVisibility(View.GONE);
        doctorLvSch.setEmptyView(emptyView);

        doctorLvSch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // getItemAtPosition accounts for the list's header and footer rows; a tap on a
                // non-data row yields null, which the check below ignores.
                selectedSchedule = (DocClinicSchRes) parent.getItemAtPosition(position);

                // 如果没有排班或状态不可挂号
                if (selectedSchedule == null || selectedSchedule.getState() == null
                        || selectedSchedule.getState() != 1) {
                    return;
                }

                // 获取号源类型
                int numSrcRule;

                numSrcRule = selectedSchedule.getNumSrcType();

                // For online-treat, the tap must also fall inside the registration window;
                // isOnRegTime shows the hint toast when it does not.
                if (regType == 2
                        && !isOnRegTime(selectedSchedule.getSchDate(), selectedSchedule.getStartTime(), selectedSchedule.getEndTime())) {
                    return;
                }

                // The Noting type opens the confirm page with no number source; the five listed
                // types fetch sources first; any other code does nothing.
                if (numSrcRule == BridgeContants.NumSrcType.Noting.getCode()) {
                    goRegDetailConfirmView(null);
                } else if (numSrcRule == BridgeContants.NumSrcType.Index
                        .getCode()
                        || numSrcRule == BridgeContants.NumSrcType.TimeRange
                        .getCode()
                        || numSrcRule == BridgeContants.NumSrcType.IndexAndTimeRange
                        .getCode()
                        || numSrcRule == BridgeContants.NumSrcType.TimePoint
                        .getCode()
                        || selectedSchedule.getNumSrcType() == BridgeContants.NumSrcType.IndexAndTimePoint
                        .getCode()) {
                    getNoResource();
                }
            }

        });
    }

    /**
     * Paints the list's existing children, including the loading header's first child, with the
     * app background, then adds the footer holding the two buttons.
     */
    private void initFooterView() {
        int count = doctorLvSch.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = doctorLvSch.getChildAt(i);
            if (view instanceof LoadingLayout) {
                ((LoadingLayout) view).getChildAt(0).setBackgroundResource(R.color.wellebex_app_color_bg);
            }
            view.setBackgroundResource(R.color.wellebex_app_color_bg);
        }
        View footerView = View.inflate(mParent, R.layout.wellebex_footerview_doc_sch_a1, null);
        doctorLvSch.getRefreshableView()
                .addFooterView(footerView);
        withholdBtn = (TextView) footerView.findViewById(R.id.withholdBtn);
        // Withhold starts hidden until setWithholdButtonVisible decides after a load.
        withholdBtn.setVisibility(View.GONE);
        remindBtn = (TextView) footerView.findViewById(R.id.remindBtn);
        remindBtn.setOnClickListener(this);
        withholdBtn.setOnClickListener(this);
        // Silent fetch of the reminder state: no toast on failure and no toggle afterwards.
        getRegistrableNoticeState(false);
        setRemindButtonState();
    }

    /**
     * Remind-button handler. In latest mode it toggles the reminder, asking for login first and
     * fetching the state when unknown. In history mode the button reads as a date option, and this
     * clears the filter and reloads the latest schedule.
     */
    private void notifyExisitSource() {
        doctorLvSch.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        if (TextUtils.isEmpty(schDates)) {
            // 最新排班
            if (!WellebexUserManager.isUserRealLogined()) {
                mParent.openLoginActivity();
            } else {
                if (regNoticeRes == null) {
                    getRegistrableNoticeState(true);
                } else {
                    clickRegistrableHintButton();
                }
            }
        } else {
            // 历史排班
            schDates = null;
            refreshDataDelayed();
        }
    }

    private void setWithholdButtonVisible() {
        if (withholdBtn != null) {
            withholdBtn.setVisibility(View.GONE);
            // Proceeds only in history mode, or when every row is loaded, the list is non-empty
            // and none is bookable. Example: total 12 with 10 loaded returns here with the button
            // hidden; total 5 with 5 loaded and no state 1 goes on.
            if (!(!TextUtils.isEmpty(schDates)
                    || (mAdapter != null && total <= mAdapter.getCount() && mAdapter.getCount() != 0 && !isRegistrable))) {
                return;
            }
            if (isRegAroOpen != -1) {
                withholdBtn.setVisibility(isRegAroOpen == 1 ? View.VISIBLE : View.GONE);
            } else {
                // Fetches the hospital's AGENT-REG parameter; the first entry's value decides
                // visibility.
                SystemRequestManager.getAppParamsRes(mParent, docRes.getHosId(),
                        null, "AGENT-REG", null,
                        new IHttpRequestTimeListener<AppParamsRes>() {
                            @Override
                            public void onSuccess(AppParamsRes data,
                                                  List<AppParamsRes> dataList, String kind, String msg, String nowTime) {
                                if (Handler_Verify.isListTNull(dataList)) {
                                    return;
                                }
                                String isOpen = dataList.get(0).getValue();
                                try {
                                    // A non-numeric value leaves -1, so the button stays hidden
                                    // and a later call asks again.
                                    isRegAroOpen = Integer.valueOf(isOpen);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                withholdBtn.setVisibility(isRegAroOpen == 1 ? View.VISIBLE : View.GONE);
                                // Reached only on the fetch path; once the value 1 is cached,
                                // later calls skip the guidance.
                                if (isRegAroOpen == 1 && responseListener != null) {
                                    responseListener.onShowGuidanceView();
                                }
                            }

                            @Override
                            public void onFail(String requestKind, String msg) {
                                withholdBtn.setVisibility(View.GONE);
                            }
                        });
            }
        }
    }

    /**
     * Without a usdId the reminder is off, so the user confirms in a dialog before subscribing;
     * with one it is cancelled at once with no prompt.
     */
    private void clickRegistrableHintButton() {
        Long usdId = regNoticeRes == null ? null : regNoticeRes.getUsdId();
        if (usdId == null) {
            showRegistrableNoticeDialog();
        } else {
            setRegistrableNoticeState(false);
        }
    }

    /**
     * In latest mode the button shows only when every row is loaded, the list is non-empty and
     * nothing is bookable. Its text and colour then follow the reminder state: red cancel when
     * active, green subscribe when off. In history mode it always shows as the green register-date
     * option.
     */
    private void setRemindButtonState() {
        if (remindBtn != null) {
            if (TextUtils.isEmpty(schDates)) {
                // 为最新排班，而且该医生没号
                if (mAdapter == null || total > mAdapter.getCount() || mAdapter.getCount() == 0 || isRegistrable) {
                    remindBtn.setVisibility(View.GONE);
                    return;
                }
                remindBtn.setVisibility(View.VISIBLE);
                boolean isOpen = regNoticeRes != null && regNoticeRes.getUsdId() != null;
                remindBtn.setText(isOpen ? R.string.wellebex_registrable_notice_cancel : R.string.wellebex_registrable_notice);
                remindBtn.setTextColor(getResources().getColor(isOpen ? R.color.wellebex_color_text_red_common : R.color.wellebex_color_text_green_common));
            } else {
                remindBtn.setVisibility(View.VISIBLE);
                remindBtn.setTextColor(getResources().getColor(R.color.wellebex_color_text_green_common));
                remindBtn.setText(R.string.wellebex_register_date);
            }
        }
    }

    /**
     * Subscribes only when the positive button is pressed; cancel leaves the state unchanged.
     */
    private void showRegistrableNoticeDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(mParent);
        builder.theme(Theme.LIGHT);
        builder.content(R.string.wellebex_registrable_notice_dialog_content);
        builder.positiveText(R.string.wellebex_registrable_notice_dialog_ok);
        builder.negativeText(R.string.wellebex_dialog_cancel);
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                setRegistrableNoticeState(true);
            }
        });
        builder.show();
    }

    /**
     * Does nothing when the user is not logged in. The flag marks a user click: on success the
     * toggle continues, and on failure the message is toasted; with false, failure stays silent.
     */
    private void getRegistrableNoticeState(final boolean clickRegistrableHintButton) {
        if (!WellebexUserManager.isUserRealLogined()) {
            return;
        }
        DocRequestManager.getRegistrableNoticeState(mParent, docRes.getDocId(), depId, new IHttpRequestListener<DocRegistrableNoticeRes>() {
            @Override
            public void onSuccess(DocRegistrableNoticeRes data, List<DocRegistrableNoticeRes> dataList, String html) {
                regNoticeRes = data == null ? new DocRegistrableNoticeRes() : data;
                setRemindButtonState();

                if (clickRegistrableHintButton) {
                    clickRegistrableHintButton();
                }
            }

            @Override
            public void onFail(String fail, String msg) {
                if (clickRegistrableHintButton) {
                    ToastUtil.showCustomToast(mParent, msg);
                }
            }
        });
    }

    /**
     * @param open 需要设置状态
     */
    private void setRegistrableNoticeState(boolean open) {
        // The progress dialog is closed in both callbacks. The current usdId is sent with the
        // request, so a subscribe after a fetch sends null.
        mParent.showProgressDialog(mParent);
        Long usdId = regNoticeRes == null ? null : regNoticeRes.getUsdId();
        DocRequestManager.setRegistrableNoticeState(mParent, open, docRes.getDocId(), depId, usdId, new IHttpRequestListener<DocRegistrableNoticeRes>() {
            @Override
            public void onSuccess(DocRegistrableNoticeRes data, List<DocRegistrableNoticeRes> dataList, String html) {
                // The server's answer replaces the local state, and the button is redrawn from it.
                regNoticeRes = data == null ? new DocRegistrableNoticeRes() : data;
                mParent.cancelProgressDialog();
                setRemindButtonState();
            }

            @Override
            public void onFail(String fail, String msg) {
                mParent.cancelProgressDialog();
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Compares by identity; both buttons exist only when the footer was built, so clicks
        // arrive only then.
        if (view == withholdBtn) {
            goAroIntroActivity();
        } else if (view == remindBtn) {
            notifyExisitSource();
        }
    }

    /**
     * 比较时间，给出正在挂号或挂号超时的提示
     *
     * @param date      日期
     * @param startTime 挂号开始时间
     * @param endTime   挂号结束时间
     * @return isOnRegTimed
     */
    private boolean isOnRegTime(String date, String startTime, String endTime) {
        boolean isOnRegTimed = false;

        // With no date or start time the method returns false and shows no toast.
        if (!(Handler_String.isEmpty(date) || Handler_String.isEmpty(startTime))) {
            // Parses date and time together in the device's default time zone; the locale only
            // affects how the pattern is read.
            SimpleDateFormat asdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
            final int offsetMills = 30 * 60 * 1000;
            final long timeNow = System.currentTimeMillis(); //当前时间
            // With no end time the end defaults to now plus 30 minutes, which leaves exactly the
            // 30 minutes the test below requires.
            long timeRegStart = timeNow + offsetMills, timeRegEnd = timeNow + offsetMills; //没有结束时间时按当前时间 +30min 处理
            try {
                Date dateStart = asdf.parse(date + " " + startTime);
                timeRegStart = dateStart.getTime();
            } catch (ParseException ignored) {
                // An unparsable start refuses the tap silently; an unparsable end keeps the
                // default end.
                return false;
            }
            if (!Handler_String.isEmpty(endTime)) {
                try {
                    Date dateEnd = asdf.parse(date + " " + endTime);
                    timeRegEnd = dateEnd.getTime();
                } catch (ParseException ignored) {

                }
            }
            // Bookable only when the window has started and at least 30 minutes remain. Example:
            // now 09:00, start 08:00, end 09:20 leaves 20 minutes, so the toast shows 08:00–08:50.
            if (timeRegStart <= timeNow && timeRegEnd - timeNow >= offsetMills) {
                isOnRegTimed = true;
            } else {
                String startTimeView = DateUtil.changeDateFormat(startTime, "HH:mm", "HH:mm");
                // The displayed end is 30 minutes before the real end and falls back to now if
                // that is not positive. A future start with no end time therefore shows the
                // current time as the end.
                timeRegEnd = timeRegEnd - offsetMills > 0 ? timeRegEnd - offsetMills : timeNow;
                String endTimeView = DateUtil.changeLongTimeToString(timeRegEnd, "HH:mm");
                ToastUtil.showCustomToast(mParent, getString(R.string.wellebex_doc_sch_reg_time_hint, startTimeView, endTimeView));
            }
        }
        return isOnRegTimed;
    }

    /**
     * 上拉加载时
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // With no counted page this asks for page 2. Example: currentPage -1 becomes 1, then
        // pre-increments to 2. The page advances before the response, and onFail steps it back.
        if (currentPage <= 0) {
            currentPage = 1;
        }
        requestData(++currentPage, false);
    }

    /**
     * 下拉刷新时
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A non-positive page means a delayed reload is already fetching page 1, so only the
        // counter is set. Otherwise the reminder state is refreshed and page 1 reloads, replacing
        // the list.
        if (currentPage <= 0) {
            currentPage = 1;
        } else {
            getRegistrableNoticeState(false);
            currentPage = 1;
            isDownPullRefresh = true;
            requestData(currentPage, true);
        }
    }

    // 获取选中排班的子表
    private void getNoResource() {
        // The progress dialog is closed by getNoSourceCallBack on success or failure.
        mParent.showProgressDialog(mParent);
        if (regType == 2) {
            OnlinetreatRequestManager.getNoSourceListRes(mParent, selectedSchedule.getHosId(), selectedSchedule.getSchId(), selectedSchedule.getAccessSchId(), getNoSourceCallBack);
        } else {
            DocRequestManager.getNoSourceListRes(mParent, selectedSchedule.getHosId(), selectedSchedule.getSchId(), selectedSchedule.getAccessSchId(), getNoSourceCallBack);
        }
    }

    IHttpRequestListener<DocNoSourceRes> getNoSourceCallBack = new IHttpRequestListener<DocNoSourceRes>() {

        @Override
        public void onSuccess(DocNoSourceRes data,
                              List<DocNoSourceRes> dataList, String kind) {

            // 没有数据
            if (Handler_Verify.isListTNull(dataList)) {
                ToastUtil.showCustomToast(mParent, getResources().getString(R.string.wellebex_register_today_schedule_nosource_fail));
            } else {
                Integer numSrcType = selectedSchedule.getNumSrcType();
                if (numSrcType != null && numSrcType == 0) {
                    goRegDetailConfirmView(data);
                } else {
                    showNumSourceDialog(dataList);
                }
            }
            mParent.cancelProgressDialog();
        }

        @Override
        public void onFail(String kind, String errMsg) {
            ToastUtil.showCustomToast(mParent, errMsg);
            mParent.cancelProgressDialog();
        }
    };


    // 排班子表子项点击监听
    private IRegNoSourceSelectListener NoSourceItemClickListener = new IRegNoSourceSelectListener() {
        @Override
        public void OnItemClick(DocNoSourceRes data) {
            // The picker closes before navigation; nothing opens when either the chosen source or
            // the selected schedule is null.
            if (timeDialog != null) {
                timeDialog.dismiss();
            }
            if (data != null && selectedSchedule != null) {
                goRegDetailConfirmView(data);
            }
        }

    };

    /**
     * Fills the picker header with the schedule date, day type and source type, plus the doctor's
     * photo, name and title.
     */
    private void showNumSourceDialog(List<DocNoSourceRes> dataList) {
        BaseJSONObject json = new BaseJSONObject();
        json.put("dateTime", selectedSchedule.getSchDate());
        json.put("dayType", Handler_String.getDayType(selectedSchedule.getDayType()));
        json.put("numSrcType", selectedSchedule.getNumSrcType());
        json.put("doctorLogo", docRes.getHeadPhoto());
        json.put("doctorName", docRes.getName());
        json.put("doctorTitle", docRes.getMediLevelName());
        timeDialog = new RegResourceDialog(mParent, dataList, json);
        timeDialog.setOnItemClickListener(NoSourceItemClickListener);
        timeDialog.show();
    }

    /**
     * Builds the confirm-page extras. A chosen source supplies its expected times, index and
     * signal id; without one the schedule's own start and end times are used.
     */
    private void goRegDetailConfirmView(DocNoSourceRes data) {
        BaseJSONObject intentJson = new BaseJSONObject();
        intentJson.put("hosId", selectedSchedule.getHosId());
        intentJson.put("hosLogo", selectedSchedule.getHosLogo());
        intentJson.put("schedueId", selectedSchedule.getSchId());
        intentJson.put("dateTime", selectedSchedule.getSchDate());
        intentJson.put("dayType", Handler_String.getDayType(selectedSchedule.getDayType()));
        intentJson.put("regCost", selectedSchedule.getRegFee());
        intentJson.put("serviceFee", selectedSchedule.getServiceFee());
        intentJson.put("hosName", docRes.getHosName());
        intentJson.put("depAddr", selectedSchedule.getClinicAddr());
        intentJson.put("doctorName", docRes.getName());
        intentJson.put("doctorTitle", docRes.getMediLevelName());
        intentJson.put("doctorLogo", docRes.getHeadPhoto());
        intentJson.put("regType", regType);
        intentJson.put("doctorId", docRes.getDocId());
        intentJson.put("schLevel", selectedSchedule.getSchLevel());

        if (data != null) {
            intentJson.put("expectStime", data.getExpectStime());
            intentJson.put("expectEtime", data.getExpectEtime());
            intentJson.put("takeIndex", data.getTakeIndex());
            intentJson.put("signalId", data.getSignalId());
        } else {
            intentJson.put("expectStime", selectedSchedule.getStartTime());
            intentJson.put("expectEtime", selectedSchedule.getEndTime());
        }

        if (2 == regType) {
            intentJson.put("sectionName", selectedSchedule.getSectName());
            intentJson.put("regCost", selectedSchedule.getRegFee());
            // Tells the online-treat confirm page whether a specific number source was chosen.
            intentJson.put("isRequestWithTime", data != null);

            mParent.openNewActivity(
                    OnlinetreatActionContants.ACTION_ONLINETREAT_ORDERCOMFIRM_A1.val(),
                    intentJson);
        } else {
            // These extras are sent only on the register path.
            intentJson.put("hfucFlag", selectedSchedule.getHfucFlag());
            intentJson.put("depName", selectedSchedule.getDeptName());
            intentJson.put("branchHosTitle", hosBranchHosName);
            mParent.openNewActivity(
                    RegisterActionContants.ACTION_REG_DETAIL_CONFIRM_A1.val(),
                    intentJson);
        }
    }

    /**
     * 请求数据
     */
    private void requestData(int pageIndex, boolean isIniti) {

        if (regType != 2) {
            // The custom refreshing label applies only to the non-online-treat list, matching the
            // pull labels set in initListView.
            String label = getString(R.string.wellebex_doctor_refreshing_label);
            // 刷新中的label
            doctorLvSch.setRefreshingLabel(label,
                    PullToRefreshBase.Mode.PULL_FROM_START);
        }
        isInit = isIniti;

        Long depId = this.depId <= 0 ? null : this.depId;
        if (regType == 2) {
            OnlinetreatRequestManager.getClinicDocSchRes(mParent, docRes.getHosId(), disId, docRes.getDocId(), depId, null, -1, PAGE_SIZE, pageIndex, getClinicDocSchListener);
        } else {
            // A null or unparsable schDates leaves schDate null after printing the stack trace, so
            // no date array is sent.
            JSONArray schDate = null;
            try {
                schDate = new JSONArray(schDates);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The refresh flag is 1 only for a user pull-down; delayed reloads and pull-ups send
            // 0.
            DocRequestManager.getClinicDocSchRes(mParent, null, docRes.getHosId(),
                    depId, docRes.getDocId(), null,
                    schDate, BridgeContants.TodaySch.All.getCode(), isDownPullRefresh ? 1 : 0,
                    PAGE_SIZE, pageIndex, getClinicDocSchListener);
        }
    }

    private IHttpRequestListener<DocClinicSchListRes> getClinicDocSchListener = new IHttpRequestListener<DocClinicSchListRes>() {
        @Override
        public void onSuccess(DocClinicSchListRes data,
                              List<DocClinicSchListRes> dataList, String kind) {
            List<DocClinicSchRes> datas;
            // An empty or missing page marks the load failed and, for a replacing load, clears the
            // old rows.
            if (data == null || Handler_Verify.isListTNull(data.getList())) {
                pageListDataModel.loadFail();
                if (isInit) {
                    mAdapter.clearListWithNotify();
                }
            } else {
                if (isDownPullRefresh && 2 != regType) {
                    ToastUtil.showCustomToast(mParent, R.string.wellebex_doctor_refresh_success);
                }
                datas = data.getList();
                // isInit decides whether the page replaces the rows or is appended, and the server
                // total feeds hasMore.
                pageListDataModel.addRequestResult(datas, data.getTotal(), isInit);
            }
            isDownPullRefresh = false;
            mAdapter.notifyDataSetChanged();
            doctorLvSch.onRefreshComplete();
            // Pull-up is enabled only while the model reports more pages.
            doctorLvSch.setMode(pageListDataModel.hasMore() ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
            viewDoctorEmptyText.setVisibility(isInit ? View.VISIBLE : View.GONE);

            // isRegistrable is recomputed only when every row is loaded. Example: total 8, 8
            // loaded, one with state 1 gives true, so the remind button stays hidden.
            total = data == null ? 0 : data.getTotal();
            isRegistrable = false;
            if (total <= mAdapter.getCount()) {
                //取得listview加载的所有数据
                List<DocClinicSchRes> listPageInfo = pageListDataModel.getListPageInfo().getDataList();
                for (DocClinicSchRes simpleRes : listPageInfo) {
                    Integer schState = simpleRes.getState();
                    if (schState != null && schState == 1) {
                        isRegistrable = true;
                        break;
                    }
                }
            }
            // Runs after total and isRegistrable are updated, because both button rules read them.
            setRemindButtonState();
            setWithholdButtonVisible();
        }

        @Override
        public void onFail(String kind, String errMsg) {
            // Undoes the pre-increment of a failed pull-up; a failed first page leaves the counter
            // at 1.
            if (currentPage > 1) {
                --currentPage;
            } else {
                currentPage = 1;
            }
            isDownPullRefresh = false;
            ToastUtil.showCustomToast(mParent, errMsg);
            pageListDataModel.loadFail();
            if (isInit) {
                mAdapter.clearListWithNotify();
            }
            mAdapter.notifyDataSetChanged();
            doctorLvSch.onRefreshComplete();
            doctorLvSch.setMode(pageListDataModel.hasMore() ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
            viewDoctorEmptyText.setVisibility(isInit ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * 处理fragment滑动切换事件，未初始化时执行一次查询
     *
     * @param clinicSwitchEvent
     */
    public void onEventMainThread(DocClinicSwitchEvent clinicSwitchEvent) {
        // Only the first switch event starts this tab's load; later ones are ignored.
        if (!isLoadStarted) {
            isLoadStarted = true;
            refreshDataDelayed();
            if (clinicSwitchEvent != null && clinicSwitchEvent.getPosition() >= 0) {
                mCurrentposition = clinicSwitchEvent.getPosition();
            }
        }
    }

    /**
     * 接收排班刷新事件，在onResume时刷新
     */
    public void onEventMainThread(DoctorSchRefreshEvent doctorSchRefreshEvent) {
        // Only flags the refresh; onResume performs it with the usual delay.
        refreshOut = true;
    }


    /**
     * 医生选择时间接口消息通知
     *
     * @param docSchDateEvent
     */
    public void onEventMainThread(DocSchDateEvent docSchDateEvent) {
        // Only an all-dates choice clears the filter and reloads; other date events are ignored
        // here.
        if (docSchDateEvent.isAllDate()) {
            schDates = null;
            refreshDataDelayed();
        }
    }

    /**
     * 跳转到暂存号源介绍页
     */
    private void goAroIntroActivity() {
        // Logs the click, then opens the intro page. The hospital logo is taken from the first
        // loaded row and left out when nothing is loaded.
        CustomHsAnalyticsManager.collectLog("AGENT_REG_BTN_CLICK");
        BaseJSONObject params = new BaseJSONObject();
        //跳转需要的参数：hosId、docId、hosName、hosLogo
        params.put("hosId", docRes.getHosId());
        params.put("docId", docRes.getDocId());
        params.put("hosName", hosName);
        if (!pageListDataModel.isEmpty()) {
            params.put("hosLogo", pageListDataModel.getListPageInfo().getItem(0).getHosLogo());
        }
        params.put("depId", depId);
        params.put("branchHosTitle", hosBranchHosName);
        // The registration type is stored under the enum class's full name as its key.
        params.put(PatientEnums.PatientOpBizType.class.getName(), regType);
        mParent.openNewActivity(RegisterActionContants.ACTION_REG_WITHHOLD_INTRO_A1.val(), params);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initLayout so no events reach a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
