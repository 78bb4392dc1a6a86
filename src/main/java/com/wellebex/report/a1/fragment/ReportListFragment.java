/*
 * Shows a paged list of lab or exam reports for one patient, filtered by a start and end date.
 * initLayout reads the arguments, wires the listeners and sets the date range. The list then loads
 * either at once, when a report date was passed in, or on the first ReportTabInitEvent for this
 * tab. The radio row and the drop-down popup both choose among the same four look-back ranges;
 * they share mCurrentPosition and startDate, and each choice reloads the list. The range controls
 * are disabled while a request is running and enabled again on success or failure.
 */
package com.wellebex.report.a1.fragment;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.ReportActionContants;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.netbus.a1.request.ReportRequestManager;
import com.wellebex.netbus.a1.response.report.ReportSheetListRes;
import com.wellebex.netbus.a1.response.report.ReportSheetRes;
import com.wellebex.report.a1.adapter.ReportChooseDayAdapter;
import com.wellebex.report.a1.entity.event.ReportTabInitEvent;
import com.wellebex.report.a1.listener.IReportItemOnClickListener;
import com.wellebex.report.a1.view.ReportChooseVisitDayPopListView;
import com.wellebex.report.a1.viewholder.ReportListViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 报告列表 fragment
 * 检验报告（显示时间选择），检查报告（显示时间选择）
 */
public class ReportListFragment extends ReportListBaseFragment {

    @InjectView
    private RadioGroup          timeRadioGroup;

    @InjectView
    private RadioButton timeRadioFirst;

    @InjectView
    private RadioButton timeRadioSecond;

    @InjectView
    private RadioButton timeRadioThird;
    @InjectView
    private RadioButton timeRadioForth;
    @InjectView
    private LinearLayout        reportLlTime;
    @InjectView
    private LinearLayout includeLlPatient;
    @InjectView
    private TextView includeTvName;

    /**
     * Lower bound sent with each request; it is set by initViewData, the radio listener or
     * refreshVisitTime.
     */
    private String startDate;

    @InjectView
    private TextView            reportNotFoundTV;

    /**
     * Optional dateTime argument; when it is non-empty, the list is pinned to that one day and the
     * range controls are hidden.
     */
    private String            reportDate;

    /**
     * Upper bound sent with each request; only initViewData sets it, so changing the range leaves
     * it as it was.
     */
    private String endDate;

    private String[] tabTItle;
    private List<String> mTabTitleList;
    /**
     * Position of this fragment's tab, compared with ReportTabInitEvent positions; 1 selects the
     * JCReport type, and it stays 0 when there are no arguments.
     */
    private int tabIndex;
    /**
     * Cleared on the first matching tab event, so later events for the same tab do not load again.
     */
    private boolean isFirstRequest = true;

    private String accessRecordId;
    @InjectView
    private TextView includeTvHos;
    private String     patName;
    /**
     * Range labels, indexed the same way as the four radio buttons and the popup rows.
     */
    private List<String> dayList;
    /**
     * Index of the selected range, shared by the radio listener and the popup so the popup opens
     * with the current range highlighted.
     */
    private int mCurrentPosition = 0;
    private ReportChooseDayAdapter mReportChooseDayAdapter;
    private ReportChooseVisitDayPopListView reportVisitListView;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_report_list_a1;
    }

    @Override
    protected void initLayout() {
        // 注册事件
        EventBus.getDefault().register(this);

        getBundleData();

        initWholeView();

        initViewListener();

        initViewData();

        initListView();
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();
        Bundle bundle = getArguments();
        if (null != bundle) {
            reportDate = bundle.getString("dateTime");
            tabIndex = bundle.getInt("tabIndex");
            patName = bundle.getString("patName");
            accessRecordId = bundle.getString("accessRecordId");
        }

        // If the title array is missing, the error is only logged and mTabTitleList stays null.
        try {
            tabTItle = getResources().getStringArray(R.array.wellebex_report_tab_titles);
            mTabTitleList = new ArrayList<>();
            for (String str : tabTItle) {
                mTabTitleList.add(str);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // dayList is rebuilt on each call; its entries must match the radio buttons one to one,
        // because both use the same index.
        dayList = new ArrayList<>();
        String[] dayArray = getResources().getStringArray(R.array.wellebex_report_recently_visit_day);
        for (int i = 0; i < dayArray.length; i++) {
            dayList.add(dayArray[i]);
        }

    }

    private void initViewListener() {
        // 天数
        timeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Each radio id maps to a look-back of 7, 90, 180 or 365 days; any other id leaves
                // startDate unchanged.
                if (checkedId == timeRadioFirst.getId()) {
                    startDate = Handler_Time.getInstance().getYYYYMMDDPreDays(7);
                } else if (checkedId == timeRadioSecond.getId()) {
                    startDate = Handler_Time.getInstance().getYYYYMMDDPreDays(90);
                } else if (checkedId == timeRadioThird.getId()) {
                    startDate = Handler_Time.getInstance().getYYYYMMDDPreDays(180);
                } else if (checkedId == timeRadioForth.getId()) {
                    startDate = Handler_Time.getInstance().getYYYYMMDDPreDays(365);
                }
                // the range line below names the checked range
                includeTvName.setText(dayList.get(mCurrentPosition = group.indexOfChild(group.findViewById(checkedId))));
                // Every change reloads the list with the new startDate, while endDate keeps the
                // value set in initViewData.
                pageListDataModel.addRequestResult(null, 0, true);
                reportListView.autoLoadData();
            }
        });

        // 选择就诊时间范围
        includeTvHos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateChoosePopupWindow();
            }
        });

        // 查看报告不全
        reportNotFoundTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mParent.openNewActivity(ReportActionContants.ACTION_REPORT_NOT_FOUND_A1.val());
            }
        });

    }

    /**
     * 显示时间选择popupWindow
     */
    private void showDateChoosePopupWindow() {

        View view = View.inflate(mParent, R.layout.wellebex_popup_report_recently_day_list_a1, null);
        setPopupWindow(view);
    }

    private void setPopupWindow(View view) {
        final PopupWindow popupWindow = initPopupWindow(view);
        reportVisitListView = (ReportChooseVisitDayPopListView) view.findViewById(R.id.reportVisitListView);
        // Anchored below includeTvHos, shifted 80 px left and 10 px down.
        popupWindow.showAsDropDown(includeTvHos, -80, 10);
        mReportChooseDayAdapter = new ReportChooseDayAdapter(dayList);
        // Highlights the range already in use, so choices made in the radio row show up here too.
        mReportChooseDayAdapter.setSelectedPosition(mCurrentPosition);
        reportVisitListView.setAdapter(mReportChooseDayAdapter);
        reportVisitListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                includeTvName.setText(dayList.get(position));
                mCurrentPosition = position;
                mReportChooseDayAdapter.setSelectedPosition(mCurrentPosition);
                mReportChooseDayAdapter.notifyDataSetChanged();
                // 延时关闭弹窗
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.dismiss();
                    }
                }, 100);
                // Reloads with this row's start date, then checks the radio button at the same
                // index so both controls agree; position must be a valid child index of
                // timeRadioGroup, otherwise getChildAt returns null.
                refreshVisitTime(position);
                timeRadioGroup.check(timeRadioGroup.getChildAt(position).getId());
            }
        });
        // 界面背景变暗
        setWindowBackGround(0.7f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 恢复背景
                setWindowBackGround(1.0f);
            }
        });
    }

    @NonNull
    private PopupWindow initPopupWindow(View view) {
        final PopupWindow popupWindow = new PopupWindow(mParent);
        popupWindow.setContentView(view); // 装载视图
        popupWindow.setOutsideTouchable(true); // 设为点击其他地方弹出框消失
        // A background drawable is set together with outside-touchable and focusable, so that a
        // touch outside the popup or the back key can close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), "")); // 设置空的背景图像
        popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT); // 设置窗口大小
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true); // 设置窗口可获取焦点
        return popupWindow;
    }

    private void refreshVisitTime(int position) {
        // Uses the same index-to-days mapping as the radio listener: 0 gives 7, 1 gives 90, 2
        // gives 180 and 3 gives 365; any other position keeps the old startDate but still reloads.
        if (position == 0) {
            startDate = Handler_Time.getInstance().getYYYYMMDDPreDays(7);
        } else if (position == 1) {
            startDate = Handler_Time.getInstance().getYYYYMMDDPreDays(90);
        } else if (position == 2) {
            startDate = Handler_Time.getInstance().getYYYYMMDDPreDays(180);
        } else if (position == 3) {
            startDate = Handler_Time.getInstance().getYYYYMMDDPreDays(365);
        }
        pageListDataModel.addRequestResult(null, 0, true);
        reportListView.autoLoadData();
    }

    /**
     * 窗口灰色背景
     * @param v
     */
    private void setWindowBackGround (float v) {
        // Changing alpha in the window attributes fades the entire activity window, not only this
        // fragment.
        Window window = mParent.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.alpha = v;
        window.setAttributes(wl);
    }

    @Override
    protected ViewHolderBase<ReportSheetRes> createReportListViewHolder() {

        // Tapping a row opens the report detail. It passes the report type under its enum class
        // name, the item id as reportId, the inherited hosId, patId and pcId, and patName.
        return new ReportListViewHolder(new IReportItemOnClickListener() {
            @Override
            public void onClickItem(ReportSheetRes itemRes) {

                BaseJSONObject intentJson = new BaseJSONObject();
                intentJson.put(BridgeContants.ReportType.class.getName(), reportType);
                intentJson.put("reportId", itemRes.getId());
                intentJson.put("hosId", hosId);
                intentJson.put("patId", patId);
                intentJson.put("pcId", pcId);
                intentJson.put("patName", patName);
               // 普通跳到详情;
                mParent.openNewActivity(ReportActionContants.ACTION_REPORT_ITEM_DETAIL_A1.val(), intentJson);
            }
        });

    }

    private void initViewData() {

        // A non-empty reportDate pins the query to one day: both bounds take its first 10
        // characters, so a 19-character date-time string gives the same 10-character prefix for
        // start and end; a shorter string leaves both bounds unset.
        if (!Handler_String.isEmpty(reportDate)) {
            //隐藏时间选择栏
            reportLlTime.setVisibility(View.GONE);
            includeLlPatient.setVisibility(View.GONE);
            //设置开始时间和结束时间
            if (reportDate.length() >= 10) {
                startDate = reportDate.substring(0, 10);
                endDate = reportDate.substring(0, 10);
            }
            // On this path the list loads at once instead of waiting for the tab event.
            reportListView.autoLoadData();
        } else {
            // The default range is the 7-day option, which matches index 0 of dayList and the
            // initial mCurrentPosition.
            endDate = Handler_Time.getInstance().getYYYYMMDD();
            startDate = Handler_Time.getInstance().getYYYYMMDDPreDays(7);
        }
        // 设置检验和检查报告类型
        if (tabIndex == 1) {
            this.reportType = BridgeContants.ReportType.JCReport;
        }
    }


    /**
     * EventBus calls methods named onEventMainThread on the main thread. Only the first event
     * whose position equals tabIndex shows progress and starts a load; the flag is cleared before
     * loading, so repeated events are ignored.
     */
    public void onEventMainThread(ReportTabInitEvent event) {
        if (tabIndex == event.getPosition() && isFirstRequest) {
            startProgress();
            isFirstRequest = false;
            reportListView.autoLoadData();
        }
    }

    /**
     *设置选项是否可以进行选择
     * @param isEnable 是否可选
     */
    private void setTimeRadioEnable(boolean isEnable) {
        // The group and each button are disabled separately, because disabling a RadioGroup does
        // not disable its children.
        timeRadioGroup.setEnabled(isEnable);
        timeRadioFirst.setEnabled(isEnable);
        timeRadioSecond.setEnabled(isEnable);
        timeRadioThird.setEnabled(isEnable);
        timeRadioForth.setEnabled(isEnable);
    }

    @Override
    protected void requestListData(int numPerPage, int pageOff) {
        // 请求前，禁用不可选
        setTimeRadioEnable(false);
        // Sends the current startDate and endDate with the page size and offset, reportType and
        // accessRecordId; the result comes back to this fragment through onSuccess or onFail, and
        // both enable the range buttons again.
        ReportRequestManager.getReportSheetListRes(getActivity(), hosId, patId, pcId, startDate, endDate, pageOff,
                numPerPage, this.reportType, accessRecordId, this);
    }

    @Override
    public void onSuccess(ReportSheetListRes data, List<ReportSheetListRes> dataList, String splType) {
        super.onSuccess(data, dataList, splType);
        // 请求结束，禁用取消
        setTimeRadioEnable(true);
    }

    @Override
    public void onFail(String kind, String message) {
        super.onFail(kind, message);
        // 请求失败，禁用取消
        setTimeRadioEnable(true);
    }

    @Override
    public void onDestroy() {
        // 注销
        EventBus.getDefault().unregister(this);
        // Unregisters before super.onDestroy, which pairs with the register call in initLayout.
        super.onDestroy();
    }

}
