/*
 * Shows the doctors of one department who can be booked by hosting a doctor list fragment and
 * handling a doctor pick. Launch extras are read into fields, copied into the fragment's
 * arguments, and reused by the later requests and screen changes. For same-day registration
 * (regType 1), a pick fetches today's schedules and shows them in a dialog. Depending on the
 * chosen schedule's number-source type, it then either opens the confirm screen at once or fetches
 * number sources for a second dialog. For advance registration (regType 0), a pick opens the
 * doctor's schedule screen. selectedDoc and selectedSchedule carry the user's choices between
 * these asynchronous steps.
 */
package com.wellebex.register.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.listener.IRegNoSourceSelectListener;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.doctor.a1.dialog.RegResourceDialog;
import com.wellebex.doctor.a1.listener.DoctorListItemOnClickListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.DocRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocBaseRes;
import com.wellebex.netbus.a1.response.doctor.DocClinicSchListRes;
import com.wellebex.netbus.a1.response.doctor.DocClinicSchRes;
import com.wellebex.netbus.a1.response.doctor.DocListRes;
import com.wellebex.netbus.a1.response.doctor.DocNoSourceRes;
import com.wellebex.register.a1.dialog.RegTodayScheduleDialog;
import com.wellebex.register.a1.listener.IRegTodayScheduleSelectListener;

import java.util.List;

/***
 * 科室下可预约医生列表Activity
 */
public class RegOfficeDoctorListActivity extends WellebexBaseActivity implements DoctorListItemOnClickListener {

    @InjectView
    private Toolbar wellebexToolBar;
    /**
     * -1 means the extra was not passed; getBundleData then reports failure and the view is not
     * built.
     */
    private long sectionId = -1L;//科室id
    private String sectionName;//科室name
    /**
     * onItemClick acts only on 1 (today) and 0 (advance); -1 marks a missing extra.
     */
    private int regType = -1;//挂号类型：今日挂号、预约挂号、特需门诊挂号
    /**
     * Defaults to 1 when the extra is absent; the value 2 changes which ids getClinicDocSchRes
     * sends.
     */
    private int regCaller;//入口 1：挂号平台，2：服务管家/便民服务/医链通 等其他模块
    private long hosId = -1L;
    /**
     * Starts as the launch extra and is replaced by a non-null district id that a list item
     * reports, then passed on to the schedule screen.
     */
    private long hosDistId = -1L;
    private String hosTitle;//医院名称
    private String hosBranchTitle;//院区
    private String deptName;
    private String activityTitle;
    private FragmentManager fragmentManager;
    /**
     * Kept as a field so the schedule-selection step and the number-source step can dismiss it
     * once the next screen or dialog takes over.
     */
    private RegTodayScheduleDialog dialog;
    /**
     * Set when an open schedule is picked; goRegDetailConfirmView reads hospital, fee, date and
     * address data from it.
     */
    private DocClinicSchRes selectedSchedule;
    private DocListRes selectedDoc;
    /**
     * Number-source dialog, dismissed by NoSourceItemClickListener before it navigates.
     */
    private RegResourceDialog timeDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_reg_office_doctor_a1;
    }



    /**
     * The view is built only when getBundleData found both a section id and a registration type;
     * otherwise the screen keeps just its toolbar.
     */
    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        boolean isSuccess = getBundleData();
        if (isSuccess) {
            intViewData();
        }
    }

    /**
     * Returns false when sectionId or regType is still -1, whether the extras were missing or the
     * intent was null. The branch title is read under "branchHosTitle" and the department name
     * under "depName".
     */
    private boolean getBundleData() {
        boolean isSuccess = true;
        Intent intent = getIntent();
        if (intent != null) {
            sectionId = intent.getLongExtra("sectionId", -1L);
            sectionName = intent.getStringExtra("sectionName");
            regType = intent.getIntExtra("regType", -1);
            regCaller = intent.getIntExtra("regCaller", 1);
            hosId = intent.getLongExtra("hosId", -1L);
            hosDistId = intent.getLongExtra("hosDistId", -1L);
            activityTitle = intent.getStringExtra("activityTitle");
            hosBranchTitle = intent.getStringExtra("branchHosTitle");
            deptName = intent.getStringExtra("depName");
        }
        if(sectionId==-1L||regType==-1){
            isSuccess=false;
        }
        return isSuccess;
    }

    /**
     * Also called from initBundle with restored values.
     */
    private void intViewData() {

        setHosTitle(hosBranchTitle,deptName);
        // Only same-day registration gets the menu item; a click opens the time-slot rules screen
        // for hosId.
        if (regType == 1) { //今日挂号
            //这里添加右上角图标
            wellebexToolBar.inflateMenu(R.menu.wellebex_menu_resource_hint);
            wellebexToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    //分时段挂号规则
                    BaseJSONObject intentJson = new BaseJSONObject();
                    intentJson.put("hosId", hosId);
                    openNewActivity(RegisterActionContants.ACTION_REG_RES_HINT_A1.val(), intentJson);
                    return false;
                }
            });
        }

        //初始化可预约的医生列表
        initFragment(R.id.deptDocListContainer, R.string.wellebex_reg_doclist_fragment);
    }

    //设置标题栏名称
    private void setHosTitle(String hosBranchTitle,String deptName) {

        // With a branch title the heading is "branch - dept", or "branch - " when the department
        // is empty. Without one it falls back to the department name, then sectionName, then the
        // app name.
        if(Handler_String.isEmpty(hosBranchTitle)){
            if (TextUtils.isEmpty(deptName)) {
                setTitle(Handler_String.isEmpty(sectionName) ? getResources().getString(R.string.wellebex_app_name) : sectionName);
            } else {
                setTitle(deptName);
            }
        }else {
            StringBuffer buffer = new StringBuffer();
            buffer.append(hosBranchTitle).append(" - ").append(Handler_String.isEmpty(deptName) ? "" : deptName);
            setTitle(buffer.toString());
        }

    }

    /**
     * The fragment class name comes from a string resource and is instantiated by reflection, so
     * it must name a Fragment class with a public no-argument constructor. If the container
     * already holds a fragment, for example one restored by the system, nothing is added, which
     * prevents duplicates. Any failure is logged and leaves the container empty.
     */
    private void initFragment(int layoutID, int fragmentClass) {
        try {
            String className = getResources().getString(fragmentClass);
            if (fragmentManager == null)
                fragmentManager = getSupportFragmentManager();
            if (fragmentManager.findFragmentById(layoutID) != null)
                return;

            Fragment fragment = (Fragment) Class.forName(className).newInstance();
            // The arguments reuse the keys this activity reads from its intent, including
            // "branchHosTitle" and "depName".
            Bundle bundle = new Bundle();
            bundle.putLong("sectionId", sectionId);
            bundle.putInt("regType", regType);
            bundle.putLong("hosId", hosId);
            bundle.putInt("regCaller", regCaller);
            bundle.putString("activityTitle", activityTitle);
            bundle.putString("branchHosTitle", hosBranchTitle);
            bundle.putString("depName", deptName);
            fragment.setArguments(bundle);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(layoutID, fragment);
            transaction.commit();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }



    /**
     * A null doctor is ignored. The doctor is stored before branching, because later dialogs and
     * goRegDetailConfirmView read selectedDoc. Registration types other than 1 and 0 do nothing.
     */
    @Override
    public void onItemClick(DocListRes doctorData, String schDates, Long dep_hosDistId) {
        if (doctorData != null) {
            selectedDoc = doctorData;
            if (dep_hosDistId!=null){
                hosDistId=dep_hosDistId;
            }
            if (regType == 1) {    //今日挂号
                getClinicDocSchRes(doctorData);

            } else if (regType == 0) { //预约挂号
                gotoDoctorClinicSchActivity(selectedDoc, schDates);
            }
        }
    }

    /**
     * For regCaller 2, sectionId goes in the preHosId slot and the section slot is null; otherwise
     * the reverse applies. Example: with sectionId 35, regCaller 2 sends (null, hosId, 35, ...),
     * while regCaller 1 sends (35, hosId, null, ...). The progress dialog shown here is closed on
     * every result path.
     */
    private void getClinicDocSchRes(final DocListRes doctorData) {
        showProgressDialog(this);
        Long preHosId = null;
        if (regCaller == 2)//服务管家
            preHosId = sectionId;
        DocRequestManager.getClinicDocSchRes(this, regCaller == 2 ? null : sectionId, doctorData.getHosId(),
                preHosId, doctorData.getDocId(), null, null, BridgeContants.TodaySch.Today.getCode(), null, null, null, new IHttpRequestListener<DocClinicSchListRes>() {
            @Override
            public void onSuccess(DocClinicSchListRes data, List<DocClinicSchListRes> dataList, String msgCode) {

                // A missing or empty schedule list ends in a toast, not an empty dialog.
                if (data == null || Handler_Verify.isListTNull(data.getList())) {
                    ToastUtil.showCustomToast(RegOfficeDoctorListActivity.this, getResources().getString(R.string.wellebex_register_today_schedule_fail));;
                    cancelProgressDialog();
                    return;
                }
                dialog = new RegTodayScheduleDialog(RegOfficeDoctorListActivity.this, data.getList(), doctorData,sectionId);
                //回调接口

                dialog.setItemClickListener(new IRegTodayScheduleSelectListener() {
                    @Override
                    public void onItemSelected(DocClinicSchRes item) {
                        // Only schedules with state 1 react; a null or other state leaves the
                        // dialog open and does nothing.
                        if (item.getState() != null && item.getState() == 1) {
                            selectedSchedule = item;
                            Integer numSrcType = selectedSchedule.getNumSrcType();
                            // The Noting type needs no number choice, so the confirm screen gets
                            // the schedule's own start and end times with no number-source item.
                            // The five types listed next first query number sources, and any other
                            // type is ignored.
                            if (numSrcType == BridgeContants.NumSrcType.Noting.getCode()) { //无号源前台无需选号
                                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                                goRegDetailConfirmView(null, item.getStartTime(), item.getEndTime());

                            } else if (numSrcType == BridgeContants.NumSrcType.Index.getCode()
                                    || numSrcType == BridgeContants.NumSrcType.TimeRange.getCode()
                                    || numSrcType == BridgeContants.NumSrcType.IndexAndTimeRange.getCode()
                                    || numSrcType == BridgeContants.NumSrcType.TimePoint.getCode()
                                    || numSrcType == BridgeContants.NumSrcType.IndexAndTimePoint.getCode()) {
                                //查询是否有号源
                                getNoResource(item,doctorData);
                            }
                        }
                    }
                });

                dialog.show();
                cancelProgressDialog();
            }

            @Override
            public void onFail(String msgCode, String msgInfo) {
                ToastUtil.showCustomToast(RegOfficeDoctorListActivity.this, msgInfo);
                cancelProgressDialog();
            }
        });
    }

    /**
     * 预约挂号跳转到具体某一天可预约的医生列表
     *
     * @param docDetailBase 医生信息
     * @param schedueDate   日期时间
     */
    private void gotoDoctorClinicSchActivity(DocBaseRes docDetailBase, String schedueDate) {
        // Passes the doctor under "docParcel", together with hosDistId (possibly replaced in
        // onItemClick) and the date string from the list item.
        BaseJSONObject intentJson = new BaseJSONObject();
        intentJson.put("docParcel", docDetailBase);
        intentJson.put("sectionId", sectionId);
        intentJson.put("hosDistId", hosDistId);
        intentJson.put("schedueDate", schedueDate);
        intentJson.put("regType", regType);
        openNewActivity(DoctorActionContants.ACTION_DOCTOR_CLINIC_SCH_A1.val(), intentJson);
    }

    /**
     * 获取号源信息
     */
    private void getNoResource(final DocClinicSchRes item, final DocListRes docData) {
        // Queries with the schedule's own hospital, schedule and access schedule ids. On an empty
        // result, a toast is shown and the schedule dialog stays open so another schedule can be
        // picked.
        showProgressDialog(this);
        DocRequestManager.getNoSourceListRes(this,item.getHosId(), item.getSchId(), item.getAccessSchId(), new IHttpRequestListener<DocNoSourceRes>() {
            @Override
            public void onSuccess(DocNoSourceRes data, List<DocNoSourceRes> dataList, String msgCode) {

                if (Handler_Verify.isListTNull(dataList)) {
                    ToastUtil.showCustomToast(RegOfficeDoctorListActivity.this,getResources().getString(R.string.wellebex_register_today_schedule_nosource_fail));
                    cancelProgressDialog();
                    return;
                }
                // These header values describe the schedule and doctor at the top of the
                // number-source dialog.
                BaseJSONObject json = new BaseJSONObject();
                json.put("dateTime", item.getSchDate());
                json.put("dayType", Handler_String.getDayType(item.getDayType()));
                json.put("numSrcType", item.getNumSrcType());
                json.put("doctorLogo", docData.getHeadPhoto());
                json.put("doctorName", docData.getName());
                json.put("doctorTitle", docData.getMediLevelName());
                timeDialog = new RegResourceDialog(RegOfficeDoctorListActivity.this, dataList, json);
                // Picks in this dialog go to NoSourceItemClickListener, which relies on
                // selectedSchedule having been set before this request.
                timeDialog.setOnItemClickListener(NoSourceItemClickListener);
                timeDialog.show();
                // The schedule dialog is dismissed only after the number-source dialog is shown,
                // so one of them stays on screen throughout.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                cancelProgressDialog();
            }

            @Override
            public void onFail(String msgCode, String msgInfo) {
                ToastUtil.showCustomToast(RegOfficeDoctorListActivity.this, msgInfo);;
                cancelProgressDialog();
            }
        });

    }

    /**
     * Builds the confirm screen's extras from selectedSchedule and selectedDoc, so both must be
     * set first. With a number-source item, its expected times, take index and signal id are sent.
     * Without one (the Noting type), the passed start and end times are used, takeIndex is an
     * empty string and no signalId is put.
     */
    private void goRegDetailConfirmView(DocNoSourceRes item, String timeStart, String timeEnd) {
        BaseJSONObject json = new BaseJSONObject();
        json.put("hosId", selectedSchedule.getHosId());
        json.put("hosLogo", selectedSchedule.getHosLogo());
        json.put("schedueId", selectedSchedule.getSchId());
        json.put("dateTime", selectedSchedule.getSchDate());
        json.put("dayType", Handler_String.getDayType(selectedSchedule.getDayType()));
        json.put("regCost", selectedSchedule.getRegFee());
        json.put("serviceFee", selectedSchedule.getServiceFee());
        json.put("hosName", selectedDoc.getHosName());
        json.put("depName", selectedSchedule.getDeptName());
        json.put("depAddr", selectedSchedule.getClinicAddr());
        json.put("doctorName", selectedDoc.getName());
        json.put("doctorTitle", selectedDoc.getMediLevelName());
        json.put("doctorLogo", selectedDoc.getHeadPhoto());
        json.put("regType", regType);
        json.put("schLevel",selectedSchedule.getSchLevel());
        json.put("hfucFlag",selectedSchedule.getHfucFlag());
        if (item != null) {
            json.put("expectStime", item.getExpectStime());
            json.put("expectEtime", item.getExpectEtime());
            json.put("takeIndex", item.getTakeIndex());
            json.put("signalId", item.getSignalId());
        } else {
            json.put("expectStime", timeStart);
            json.put("expectEtime", timeEnd);
            json.put("takeIndex", "");
        }
        json.put("branchHosTitle", hosBranchTitle);
        openNewActivity(RegisterActionContants.ACTION_REG_DETAIL_CONFIRM_A1.val(), json);
    }

    /**
     * Closes the number-source dialog first, then goes on only if the item and both earlier
     * selections exist.
     */
    private IRegNoSourceSelectListener NoSourceItemClickListener = new IRegNoSourceSelectListener() {
        @Override
        public void OnItemClick(DocNoSourceRes item) {

            if (timeDialog != null)
                timeDialog.dismiss();

            if (item == null || selectedSchedule == null || selectedDoc == null) return;
            goRegDetailConfirmView(item, null, null);

        }
    };



    /**
     * Saves the section, name, type, caller and hospital values that initBundle reads back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong("sectionId", sectionId);
        outState.putString("sectionName", sectionName);
        outState.putInt("regType", regType);
        outState.putInt("regCaller", regCaller);
        outState.putLong("hosId", hosId);
        super.onSaveInstanceState(outState);
    }
    /**
     * Restores with the same -1 and 1 defaults as the intent path and rebuilds the view when
     * section and type are valid. initFragment then adds nothing if the restored container already
     * holds a fragment.
     */
    @Override
    protected void initBundle(Bundle savedInstanceState) {

        super.initBundle(savedInstanceState);
        sectionId = savedInstanceState.getLong("sectionId", -1L);
        sectionName = savedInstanceState.getString("sectionName");
        regType = savedInstanceState.getInt("regType", -1);
        regCaller = savedInstanceState.getInt("regCaller", 1);
        hosId = savedInstanceState.getLong("hosId", -1L);
        if (sectionId != -1 && regType != -1) {
            intViewData();
        }
    }
}
