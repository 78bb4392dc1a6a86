/*
 * Lets a user choose a patient and card and submit the schedule plans passed in the intent as one
 * order through RegHoldServiceManager.getSavedRegOrderDetail. The plans fill two side-by-side
 * lists, plus a count line with the number highlighted. The submit button stays disabled until
 * both a patient and a card are held. These come from the patient picker's activity result or from
 * EventBus patient events, and delete events clear them again. A successful save opens a result
 * screen for a result; when it returns REG_ARO_RESULT_CODE, this screen passes the code back and
 * closes.
 */
package com.wellebex.register.a1.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.enums.RegAroProcessEnum;
import com.wellebex.bridge.event.PatientCardAddEvent;
import com.wellebex.bridge.event.PatientCardDeleteEvent;
import com.wellebex.bridge.event.PatientDeleteEvent;
import com.wellebex.bridge.util.RegAroUtil;
import com.wellebex.bridge.view.ScrollViewWithListView;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.RegHoldServiceManager;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.a1.response.register.RegDetailDTORes;
import com.wellebex.netbus.a1.response.register.RegHoldSaveOrderRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.register.a1.adapter.RegAroStatusAdapter;
import com.wellebex.register.a1.adapter.RegWaitStatusAdapter;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class RegSchAroSumbitActivity extends WellebexBaseActivity implements View.OnClickListener, IUserStatusListener {

    @InjectView
    private Toolbar wellebexToolBar;

    /**
     * 完成顶部
     * <p/>
     * aroLeftLine aroRightLine         绿色线条
     * aroLoginPayTV                    填写患者信息
     * aroLoginSuccessLine              灰色线条
     * aroRegSuccessTV                  完成操作
     * aroChooseSchTV                   选择计划
     * aroSubmitPatTV                   提交信息
     * aroWaitRightLine                 右侧短的灰色线条
     * aroWaitAroResultTV               等待预约结果
     */
    @InjectView
    private TextView aroLoginPayTV;
    @InjectView
    private TextView aroSubmitPatTV;
    @InjectView
    private View aroLoginSuccessLine;
    @InjectView
    private TextView aroChooseSchTV;
    @InjectView
    private TextView aroRegSuccessTV;
    @InjectView
    private View aroLeftLine;
    @InjectView
    private View aroRightLine;
    @InjectView
    private View aroWaitRightLine;
    @InjectView
    private TextView aroWaitAroResultTV;

    /**
     * 停诊列表布局
     * <p/>
     * regFeeHoldTV                     等待预约
     * regHadChooseTV                   已选择X个计划
     * regLeftWaitLV regRightWaitLV     左右两边的ListView
     */
    @InjectView
    private ScrollViewWithListView regLeftWaitLV;
    @InjectView
    private ScrollViewWithListView regRightWaitLV;
    @InjectView
    private TextView regFeeHoldTV;
    @InjectView
    private TextView regHadChooseTV;

    /**
     * 患者信息
     * <p/>
     * regHoldSubmitTV                  提交
     * regPatLayout                     选择就诊人View
     * regPatArrowText                  选择就诊人信息展示Text
     */
    @InjectView
    private RelativeLayout regPatLayout;
    @InjectView
    private TextView regPatArrowText;
    @InjectView
    private TextView regHoldSubmitTV;

    private String hosLogo;
    private String hosName, docName;
    private String hosBranchName;
    /**
     * Ids default to -1. patId and pcId are set from the picker result, but the save request reads
     * its ids from selPatient and selCard directly.
     */
    private long hosId = -1, patId = -1, pcId = -1, deptId = -1, docId = -1;

    // 类型
    protected int opBizType;
    private PatientEnums.PatientOpBizType bizType;

    // 选择的就诊人、卡
    private PatientRes selPatient;
    private PatientCardRes selCard;

    // 携带的停诊计划列表
    private ArrayList<RegDetailDTORes> mAroSchList;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_reg_aro_submit;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);

        WellebexUserManager.getInstance().register(this);// 注册监听用户监听
        EventBus.getDefault().register(this);// 注册订阅者，用于接收就诊人通知

        getBundleData();// 获取界面传递信息
        // getBundleData must run first because docName is used here. The "doctorName" extra is
        // required, since the StringBuilder(String) constructor throws on null.
        setTitle(new StringBuilder(docName).append(getResources().getString(R.string.wellebex_register_aro_customservice)).toString());
        initViewData(); // 初始化界面数据
        initListener(); // 创建监听
    }

    /**
     * 初始化界面相关的数据
     */
    private void initViewData() {
        // Hands the plan and submit step views to RegAroUtil at the SUBMITINFO stage.
        RegAroUtil.builder(RegAroProcessEnum.SUBMITINFO).sch(aroChooseSchTV).submit(aroSubmitPatTV, aroLeftLine).build();

        regHoldSubmitTV.setEnabled(false);// 初始化提交按钮不可操作，需要选择就诊人后可操作

        // 选择挂停诊计划信息判断，信息展示
        SpannableString spanString = new SpannableString(this.getResources().getString(R.string.wellebex_register_sched_plan, "" + mAroSchList.size()));
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.hundusn_reg_hold_discharge));
        spanString.setSpan(span, 4, mAroSchList.size() > 9 ? 6 : 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        regHadChooseTV.setText(spanString);

        // ListView左侧状态展示
        RegAroStatusAdapter mRegAdapter = new RegAroStatusAdapter(mAroSchList);
        // Both adapters are built over the same mAroSchList, one for each column, and dividers are
        // removed from both.
        regLeftWaitLV.setAdapter(mRegAdapter);
        regLeftWaitLV.setDividerHeight(0);

        // ListView右侧状态展示
        RegWaitStatusAdapter mStatusAdapter = new RegWaitStatusAdapter(mAroSchList);
        regRightWaitLV.setAdapter(mStatusAdapter);
        regRightWaitLV.setDividerHeight(0);
    }


    /**
     * 获取界面传递的参数
     */
    private void getBundleData() {
        //获取传递过来的值
        Intent intent = getIntent();
        hosId = intent.getLongExtra("hosId", -1L);
        deptId = intent.getLongExtra("depId", -1L);
        opBizType = intent.getIntExtra("regType", -1); //业务类型
        hosName = intent.getStringExtra("hosName");
        hosLogo = intent.getStringExtra("hosLogo");
        hosBranchName = intent.getStringExtra("branchHosTitle");
        // getParcelableArrayListExtra gives null when "regAroSch" is missing. initViewData and
        // getSchList both iterate this list, so the caller must supply it.
        mAroSchList = intent.getParcelableArrayListExtra("regAroSch");
        docName = intent.getStringExtra("doctorName");
        docId = intent.getLongExtra("docId", -1L);
    }

    /**
     * 初始化需要加监听的View
     */
    private void initListener() {
        regPatLayout.setOnClickListener(this);// 选择就诊人布局监听
        regHoldSubmitTV.setOnClickListener(this);// 提交布局
    }

    @Override
    public void onClick(View view) {
        if (view == regPatArrowText) {
            //请登录
            if (!WellebexUserManager.isUserRealLogined()) {
                this.openNewActivity(UserCenterActionContants.ACTION_USER_LOGIN_A1.val());// 打开登录ui
            }
        } else if (view == regPatLayout) {
            //请登录
            if (!WellebexUserManager.isUserRealLogined()) {
                this.openNewActivity(UserCenterActionContants.ACTION_USER_LOGIN_A1.val());// 打开登录ui
            } else {

                // Logged-in users get the patient picker, started with the hospital and department
                // details and the Register business type. Its answer comes back in
                // onActivityResult under REQUEST_CODE_PATIENT.
                Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_LIST_FOR_SELECT_A1.val());
                intent.putExtra("hosId", hosId);
                intent.putExtra("depId", deptId);
                intent.putExtra("hosName", hosName);
                intent.putExtra("hosLogo", hosLogo);
                intent.putExtra("branchHosTitle", hosBranchName);
                intent.putExtra(PatientEnums.PatientOpBizType.class.getName(),
                        PatientEnums.PatientOpBizType.Register);
                startActivityForResult(intent, BridgeContants.REQUEST_CODE_PATIENT);
            }
        } else if (view == regHoldSubmitTV) {
            //提交预约计划
            doSaveRegAroSch();
        }
    }

    /**
     * 保存当前的停诊计划列表
     */
    private void doSaveRegAroSch() {
        showProgressDialog(this);// 显示请求信息

        // The request needs the selected patient's id and card id, so it is sent only when both
        // are held.
        if (selPatient == null || selCard == null) {
            return;
        }

        RegHoldServiceManager.getSavedRegOrderDetail(this, hosId, deptId, docId, selPatient.getPatId(), selCard.getPcId(),
                getSchList(), new IHttpRequestListener<RegHoldSaveOrderRes>() {

                    @Override
                    public void onSuccess(RegHoldSaveOrderRes data, List<RegHoldSaveOrderRes> list, String s) {
                        cancelProgressDialog();// 关闭请求信息
                        regHoldSubmitTV.setEnabled(true);

                        BaseJSONObject params = new BaseJSONObject();
                        // A null response body still opens the result screen, just without an
                        // "aroId" parameter.
                        if (data != null) {
                            params.put("aroId", data.getAroId());// 设置预约结果页面携带的参数
                        }
                        // Started with REG_ARO_REQUEST_CODE so that onActivityResult can close
                        // this screen when the result screen answers REG_ARO_RESULT_CODE.
                        openNewActivityForResult(RegisterActionContants.ACTION_REG_WITHARO_SUCCESS_A1.val(), BridgeContants.REG_ARO_REQUEST_CODE,
                                params);// 打开预约执行详情界面
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        cancelProgressDialog();// 关闭请求信息
                        // The server's error text is shown as-is. The patient and card selection
                        // is kept, so the user can submit again.
                        ToastUtil.showCustomToast(RegSchAroSumbitActivity.this, errMsg);// 显示错误信息
                    }
                });
    }

    /**
     * Builds one JSON object per plan, in list order, with dayType, schDate, schLevel, regFee and
     * releaseTime. An empty list gives an empty array.
     */
    @NonNull
    private JSONArray getSchList() {
        // 设置挂停诊计划参数
        JSONArray schList = new JSONArray();
        BaseJSONObject jsonObject = null;
        for (RegDetailDTORes res : mAroSchList) {
            jsonObject = new BaseJSONObject();
            jsonObject.put("dayType", res.getDayType());
            jsonObject.put("schDate", res.getSchDate());
            jsonObject.put("schLevel", res.getSchLevel());
            jsonObject.put("regFee", res.getRegFee());
            jsonObject.put("releaseTime", res.getReleaseTime());
            schList.put(jsonObject);
        }
        return schList;
    }

    /**
     * Matches on patient id with equals, so deleting some other patient leaves the selection
     * alone. On a match, both patient and card are cleared, the prompt text appears in the
     * highlight color and submit is disabled.
     */
    public void onEventMainThread(PatientDeleteEvent event) {
        //当所选就诊人被删除时，禁止提交预约
        if (selPatient != null && event.getPatId() != null && event.getPatId().equals(selPatient.getPatId())) {
            selPatient = null;
            selCard = null;
            regPatArrowText.setText(getResources().getString(R.string.wellebex_register_detail_not_patient_notice_hint));// 提示用户选择就诊人
            regPatArrowText.setTextColor(getResources().getColor(R.color.hundusn_reg_hold_discharge));
            regHoldSubmitTV.setEnabled(false);
        }
    }

    /**
     * A card deletion clears only the card and blanks the patient text. The patient stays
     * selected, but submit remains off until a new card arrives.
     */
    public void onEventMainThread(PatientCardDeleteEvent event) {
        //当所选就诊卡被删除时，禁止提交预约
        if (selCard != null && event.getPcId() != null && event.getPcId().equals(selCard.getPcId())) {
            selCard = null;
            regPatArrowText.setText("");
            regHoldSubmitTV.setEnabled(false);
        }
    }

    public void onEventMainThread(PatientCardAddEvent event) {
        // An event without patient data is ignored entirely.
        if (event.getPatientData() == null) {
            return;
        }
        //非系统自动选择的就诊卡，必须跟院区同步一致
        PatientCardRes card = event.getCard();
        // A card from another hospital is dropped. A null card still passes, which sets the
        // patient with no card and so keeps submit disabled.
        if (card != null && hosId != card.getHosId()) {
            return;
        }
        selPatient = event.getPatientData();
        selCard = card;
        regHoldSubmitTV.setEnabled(selPatient == null	|| selCard == null ? false : true);
        regPatArrowText.setText(selPatient.getPatName());// 设置就诊人信息
        regPatArrowText.setTextColor(getResources().getColor(R.color.wellebex_app_color_87_black));
        if (selCard == null || Handler_String.isEmpty(selCard.getPatCardName())) {
            // 未绑定就诊档案
        } else {
            StringBuffer patCardSB = new StringBuffer();
            if (Handler_String.isEmpty(selCard.getPatCardNo())) {
                patCardSB.append(getString(R.string.wellebex_reg_pat_account_hint));// 未绑定就诊账户
            } else {
                patCardSB.append(selCard.getPatCardName()).append(
                        getString(R.string.wellebex_common_china_colon_hint));
            }
        }
        // Of the hint types, only Toast shows a message here.
        if (event.getShowHintType() == PatientCardAddEvent.ShowHintType.Toast) {
            ToastUtil.showCustomToast(this, event.getMsg());
        } else if (event.getShowHintType() == PatientCardAddEvent.ShowHintType.Dialog) {
        }
    }

    /**
     * Shows a light-themed dialog with the given message and a single confirm button. An empty or
     * null message shows nothing.
     */
    private void autoBindPatCardDialog(String msg) {
        if (Handler_String.isEmpty(msg)) {
            return;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(Theme.LIGHT);
        builder.content(msg);
        builder.positiveText(R.string.wellebex_dialog_sure_hint);
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
            }
        });
        builder.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker result replaces both selections even when one comes back null. The visible
        // name changes, and submit is enabled, only when both are present.
        if (requestCode == BridgeContants.REQUEST_CODE_PATIENT
                && resultCode == BridgeContants.RESULT_CODE_PATIENT_PATIENT) {
            if (data != null) {
                selPatient = data.getParcelableExtra("patientListRes");
                selCard = data.getParcelableExtra("patientCard");

                if (selPatient != null && selCard != null) {
                    patId = selPatient.getPatId();
                    pcId = selCard.getPcId();
                    regPatArrowText.setText(selPatient.getPatName());// 设置就诊人信息
                    regPatArrowText.setTextColor(getResources().getColor(R.color.wellebex_app_color_87_black));
                }

                regHoldSubmitTV.setEnabled(selPatient == null || selCard == null ? false : true);
            }
        }

        //  订单详情，回到该界面，直接把该界面finish掉
        if (requestCode == BridgeContants.REG_ARO_REQUEST_CODE && resultCode == BridgeContants.REG_ARO_RESULT_CODE) {
            setResult(BridgeContants.REG_ARO_RESULT_CODE);// 设置退出码，回到之前的界面
            finish();
        }
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Both unregistrations mirror the two registrations made in initLayout.
        WellebexUserManager.getInstance().unRegister(this);// 停止用户监听
        EventBus.getDefault().unregister(this);// 停止订阅者
        super.onDestroy();
    }
}
