/*
 * Shows a registration booking summary built from launch extras, lets the user choose a patient
 * and card, and submits the booking. Submitting runs a chain of steps: agreement and patient
 * checks, then phone verification, an option pre-check, or a lookup of hospital settings for
 * booking without a card, and finally a submit request. Its response leads to online payment, a
 * free order or an offline result screen. The chosen patient and card are shared state, updated by
 * the picker result and by EventBus events. Listeners registered in initLayout are released in
 * onDestroy, and logout closes the screen.
 */
package com.wellebex.register.a1.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.CouponActionContants;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.event.PatientCardAddEvent;
import com.wellebex.bridge.event.PatientCardDeleteEvent;
import com.wellebex.bridge.event.PatientDeleteEvent;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.bridge.event.RegEvent;
import com.wellebex.bridge.util.GuangDongTcmUtil;
import com.wellebex.bridge.util.SystemParamUtil;
import com.wellebex.bridge.view.CustomDetailInfoView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.doctor.a1.entity.event.DocClinicSwitchEvent;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.RegRequestManager;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.a1.response.register.RegDetailRes;
import com.wellebex.netbus.a1.response.register.RegOptionRes;
import com.wellebex.netbus.a1.response.system.AppParamsRes;
import com.wellebex.netbus.a1.response.system.AppointNoticeRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.pay.a1.listener.IRegSuccessListener;
import com.wellebex.pay.a1.util.PayUtil;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.request.PayRequestManager;
import com.wellebex.pay.response.PayCreateOrderRes;
import com.wellebex.register.a1.dialog.RegOptionDialog;
import com.wellebex.register.a1.listener.IRegOptionSelectListener;
import com.wellebex.register.a1.util.RegUtil;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 挂号提交界面
 */
public class RegDetailConfirmActivity extends WellebexBaseActivity implements IUserStatusListener {
    @InjectView
    private TextView regTvDetailNotice;
    @InjectView
    private TextView regTxDetailTitleNotice;

    @InjectView
    private LinearLayout regDetailLL;
    @InjectView
    private CustomDetailInfoView regDetailHosText;
    @InjectView
    private TextView regDetailHosTv;
    @InjectView
    private CustomDetailInfoView regDetailDepText;
    @InjectView
    private CustomDetailInfoView regDetailDistrictText;
    @InjectView
    private CustomDetailInfoView regDetailDocText;
    @InjectView
    private CustomDetailInfoView regDetailVisitDateText;
    @InjectView
    private CustomDetailInfoView regDetailVisitTimeText;
    @InjectView
    private CustomDetailInfoView regDetailDepTypeText;
    @InjectView
    private CustomDetailInfoView regDetailCostText;

    /**
     * Arrow label beside the patient row; emptied once a patient is chosen and set to the
     * missing-patient hint when that patient is deleted.
     */
    @InjectView
    private TextView regPatArrowText;
    @InjectView
    private RelativeLayout regPatLayout;//患者

    /**
     * Entry to the coupon list; its visibility comes from isCoupon and may then be forced to GONE
     * by guangdongChineseDoc.
     */
    @InjectView
    private TextView regMyCouponText;//优惠券
    @InjectView
    private RoundCornerButton regBtnConfirm;

    @InjectView
    private CustomDetailInfoView regTvPatName;
    @InjectView
    private CustomDetailInfoView regTvPatCard;
    @InjectView
    private TextView regTvPatHint;
    @InjectView
    private TextView detailTitleTV;
    @InjectView
    private TextView detailContentTV;

    /**
     * Values from here through hosBranchName are copied from the launch intent in getBundleData
     * and are not reassigned afterwards.
     */
    private String docName;

    private String mediLevelName;

    private String depName;

    private String depAddr;

    private String dayType;

    private String schDate;

    private String expectStime;

    private String expectEtime;

    private String takeIndex;

    /**
     * Passed unchanged to the submit request together with the expected time range and take index.
     */
    private String signalId;

    private long hosId;

    private String hosName;

    private String hosBranchName;

    private long schId;

    private String schLevel;

    /**
     * Notice text cached by the background fetch at startup; blank means nothing has been loaded,
     * so tapping the notice fetches it again in the foreground.
     */
    private String regProtocol;

    /**
     * Set by the picker result and by PatientCardAddEvent, and cleared by PatientDeleteEvent;
     * confirm refuses to proceed while it is null or its patId is not positive.
     */
    private PatientRes selPatient;
    /**
     * May stay null while a patient is set; a null card or a card with no positive pcId sends
     * confirm down the no-card path.
     */
    private PatientCardRes selCard;
    /**
     * Agreement state, true by default and flipped on each tap of regTxDetailTitleNotice; confirm
     * is blocked while it is false.
     */
    private boolean isChecked = true;
    /**
     * 1 selects the same-day wording for the title and button and the TodayRegister business type;
     * any other value, including the default 0, is treated as ordinary registration.
     */
    private int regType;
    /**
     * regCost and serviceFee are only summed for display; the charged amount comes from the submit
     * response.
     */
    private double regCost;
    private double serviceFee;
    private String hosLogo;
    /**
     * "Y" triggers the follow-up cost dialog at startup, and the value is forwarded to the result
     * screen.
     */
    private String hfucFlag;
    private boolean isCoupon = false;//是否开放优惠券功能

    @InjectView
    private Toolbar wellebexToolBar;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_reg_detail_confirm_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Registration lets onUserLogout close this screen; it is undone in onDestroy together
        // with the EventBus registration.
        WellebexUserManager.getInstance().register(this);
        EventBus.getDefault().register(this);

        // Must run before the title and view setup, which read regType, hosName and the other
        // intent values.
        getBundleData();
        getOtherConfig();
        setActivityTitle();

        // Background prefetch of the notice: no progress dialog, no toast and no navigation, only
        // the regProtocol cache is filled.
        getRegPotocolHttp(true);

        initViewData();
        // Runs after getOtherConfig because it sets coupon visibility from isCoupon.
        initViewLinstener();

        showFollowUpCostDialog();

        // Runs last so that hiding the coupon entry for matching hospitals overrides the
        // visibility set by initViewLinstener.
        guangdongChineseDoc();
    }

    private void getBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing id extras default to -1; if the intent itself is null, every field keeps its
            // Java default instead (0, null, false).
            hosId = intent.getLongExtra("hosId", -1L);
            schId = intent.getLongExtra("schedueId", -1L);
            schDate = intent.getStringExtra("dateTime");
            dayType = intent.getStringExtra("dayType");
            regCost = intent.getDoubleExtra("regCost", 0d);
            serviceFee = intent.getDoubleExtra("serviceFee", 0d);

            depName = intent.getStringExtra("depName");
            depAddr = intent.getStringExtra("depAddr");
            docName = intent.getStringExtra("doctorName");
            mediLevelName = intent.getStringExtra("doctorTitle");
            // Missing regType defaults to 0, which everywhere here means ordinary (not same-day)
            // registration.
            regType = intent.getIntExtra("regType", 0);
            expectStime = intent.getStringExtra("expectStime");
            expectEtime = intent.getStringExtra("expectEtime");
            takeIndex = intent.getStringExtra("takeIndex");

            signalId = intent.getStringExtra("signalId");
            schLevel = intent.getStringExtra("schLevel");
            hosLogo = intent.getStringExtra("hosLogo");
            hfucFlag = intent.getStringExtra("hfucFlag");
            hosName = intent.getStringExtra("hosName");
            hosBranchName = intent.getStringExtra("branchHosTitle");
        }
    }

    private void getOtherConfig() {
        try {
            // If the lookup throws, the exception is only logged and isCoupon stays false, so the
            // coupon entry is made INVISIBLE.
            isCoupon = SystemParamUtil.isParamOpen(SystemParamUtil.CP_STATUS);
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    private void setActivityTitle() {
        // regType 1 gets the same-day title; every other value gets the common title.
        if (regType == 1) {
            setTitle(getString(R.string.wellebex_register_today_name));
        } else {
            setTitle(getString(R.string.wellebex_register_common_name));
        }
        setDisHosTitle(hosName, hosBranchName);
    }

    private void setDisHosTitle(String hosName, String hosBranchName) {
        // Both branches make the container visible; only the text differs. For example, hosName
        // "A" with branch "B" shows "A-B", and with an empty branch shows "A".
        if (Handler_String.isEmpty(hosBranchName)) {
            regDetailLL.setVisibility(View.VISIBLE);
            detailContentTV.setText(hosName);
        } else {
            regDetailLL.setVisibility(View.VISIBLE);
            StringBuffer titleStr = new StringBuffer();
            titleStr.append(hosName).append("-").append(hosBranchName);
            detailContentTV.setText(titleStr.toString());
        }
    }

    private void initViewData() {
        // The screen starts with no patient chosen: name and card rows hidden and a red selection
        // hint shown until onActivityResult or an event fills them.
        regTvPatName.setVisibility(View.GONE);
        regTvPatCard.setVisibility(View.GONE);
        regTvPatHint.setText(getString(R.string.wellebex_reg_patient_sel_hint));
        regTvPatHint.setTextColor(getResources().getColor(R.color.wellebex_color_text_red_common));

        // Empty values fall back to the shared double-dash placeholder string.
        regDetailHosText.setContentText(Handler_String.isEmpty(hosName) ? getString(R.string.wellebex_common_double_dash_hint) : hosName);
        regDetailDepText.setContentText(Handler_String.isEmpty(depName) ? getString(R.string.wellebex_common_double_dash_hint) : depName);
        regDetailDistrictText.setContentText(Handler_String.isEmpty(depAddr) ? getString(R.string.wellebex_common_double_dash_hint) : depAddr);

        StringBuffer docInfo = new StringBuffer();
        // The four-space separator is added only when docName is present, and trim drops trailing
        // spaces. For example, name "Li" with title "Chief" gives "Li    Chief", no name gives
        // "Chief", and no title gives "Li".
        docInfo.append(Handler_String.isEmpty(docName) ? "" : docName)
                .append(Handler_String.isEmpty(docName) ? "" : "    ")
                .append(Handler_String.isEmpty(mediLevelName) ? "" : mediLevelName);
        regDetailDocText.setContentText(docInfo.toString().trim());

        StringBuffer visitDate = new StringBuffer();
        // Built the same way as the doctor line: date, four spaces, then the morning/afternoon
        // type, with each part skipped when empty.
        visitDate.append(Handler_String.isEmpty(schDate) ? "" : schDate)
                .append(Handler_String.isEmpty(schDate) ? "" : "    ")
                .append(Handler_String.isEmpty(dayType) ? "" : dayType);
        regDetailVisitDateText.setContentText(visitDate.toString().trim());

        StringBuffer takeIndexSB = new StringBuffer();
        // Builds the time text. For example, start "08:00", end "08:30" and index "5" give "08:00"
        // + wave string + "08:30" + two spaces + "5" + number hint. With equal start and end
        // (ignoring case), only "08:00" is shown.
        if (!Handler_String.isEmpty(expectStime)) {
            takeIndexSB.append(expectStime);
            if (!Handler_String.isEmpty(expectEtime) && !expectStime.equalsIgnoreCase(expectEtime)) {
                takeIndexSB.append(getString(R.string.wellebex_common_wave_hint)).append(expectEtime);
            }
            takeIndexSB.append("  ");
        } else if (!Handler_String.isEmpty(expectEtime)) {
            takeIndexSB.append(expectEtime).append("  ");
        }
        if (!Handler_String.isEmpty(takeIndex)) {
            takeIndexSB.append(takeIndex).append(getString(R.string.wellebex_common_number_hint));
        }
        regDetailVisitTimeText.setContentText(takeIndexSB.toString());

        regDetailDepTypeText.setContentText(Handler_String.isEmpty(schLevel) ? getString(R.string.wellebex_common_double_dash_hint) : schLevel);
        // The placeholder is shown only when both amounts are zero. For example, 10 and 0 still
        // shows the money unit followed by the sum kept to two decimals.
        if (regCost == 0 && serviceFee == 0) {
            regDetailCostText.setContentText(getString(R.string.wellebex_common_double_dash_hint));
        } else {
            regDetailCostText.setContentText(getString(R.string.wellebex_money_unit_hint) +
                    Handler_String.keepDecimal(Double.valueOf(regCost + serviceFee), 2));
        }

        // Button text follows the same regType rule as the title.
        if (regType == 1) {
            regBtnConfirm.setButtonText(getString(R.string.wellebex_register_detail_confirm_today_btn));
        } else {
            regBtnConfirm.setButtonText(getString(R.string.wellebex_register_detail_confirm_btn));
        }

        regTxDetailTitleNotice.setText(getString(R.string.wellebex_register_detail_confirm_notice));
        regTvDetailNotice.setText(getString(R.string.wellebex_register_detail_confirm_notice_nem));
    }

    private void guangdongChineseDoc() {
        // Hospitals matched by GuangDongTcmUtil.checkHosName never show the coupon entry, even
        // when coupons are enabled.
        if (GuangDongTcmUtil.checkHosName(hosName)) {
            regMyCouponText.setVisibility(View.GONE);
        }
    }

    /**
     * 获取挂号协议
     *
     * @param isBackGround
     */
    private void getRegPotocolHttp(final boolean isBackGround) {
        // In the background (startup) call no progress dialog is shown, and the success and
        // failure branches stay silent.
        if (!isBackGround)
            showProgressDialog(RegDetailConfirmActivity.this);

        SystemRequestManager.getAppointNoticeRes(this, hosId, new IHttpRequestListener<AppointNoticeRes>() {
            @Override
            public void onSuccess(AppointNoticeRes data, List<AppointNoticeRes> dataList, String resultJson) {
                if (!isBackGround)
                    cancelProgressDialog();

                // A null response or a blank notice counts as having no agreement; only a
                // foreground request shows the no-agreement toast.
                if (null != data && !Handler_String.isBlank(data.getNotice())) {
                    regProtocol = data.getNotice();
                    if (!isBackGround)
                        openRegPotocolActivity(regProtocol);
                } else {
                    if (!isBackGround)
                        ToastUtil.showCustomToast(RegDetailConfirmActivity.this, R.string.wellebex_register_no_protocol_toast);
                }
            }

            @Override
            public void onFail(String errorCode, String msg) {
                // Background failures are ignored, so regProtocol stays blank and the next tap
                // retries in the foreground.
                if (!isBackGround) {
                    cancelProgressDialog();
                    ToastUtil.showCustomToast(RegDetailConfirmActivity.this, msg);
                }
            }
        });
    }

    /**
     * 跳转挂号协议界面
     *
     * @param potocolUrl
     */
    private void openRegPotocolActivity(String potocolUrl) {
        BaseJSONObject param = new BaseJSONObject();
        // The agreement text is passed as "userRegProtocol" along with regType, so the agreement
        // screen can tell same-day from ordinary booking.
        param.put("userRegProtocol", potocolUrl);
        param.put("regType", regType);
        openNewActivity(RegisterActionContants.ACTION_REG_PROTOCOL_A1.val(), param);
    }

    private void initViewLinstener() {
        // All five views share one listener, and onClickEffective tells them apart by reference
        // comparison.
        regPatLayout.setOnClickListener(onClickEffectListener);
        regTvDetailNotice.setOnClickListener(onClickEffectListener);
        regBtnConfirm.setOnClickListener(onClickEffectListener);
        regTxDetailTitleNotice.setOnClickListener(onClickEffectListener);
        regMyCouponText.setOnClickListener(onClickEffectListener);

        // INVISIBLE rather than GONE keeps the coupon entry's space in the layout when coupons are
        // off.
        regMyCouponText.setVisibility(isCoupon ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Touch防抖动监听
     */
    private OnClickEffectiveListener onClickEffectListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            if (v == regPatLayout) {
                // A user who is not fully logged in is sent to login instead of the patient
                // picker.
                if (!WellebexUserManager.isUserRealLogined()) {
                    openNewActivity(UserCenterActionContants.ACTION_USER_LOGIN_A1.val());
                } else {
                    Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_LIST_FOR_SELECT_A1.val());
                    intent.putExtra("hosId", hosId);
                    intent.putExtra("hosName", hosName);
                    intent.putExtra("hosLogo", hosLogo);
                    intent.putExtra("branchHosTitle", hosBranchName);
                    // The current patient id is passed only once a patient has been chosen.
                    if (null != selPatient) {
                        intent.putExtra("patId", selPatient.getPatId());
                    }
                    intent.putExtra(PatientEnums.PatientOpBizType.class.getName(), getPatientOpBizType());
                    // The picked patient and card come back through onActivityResult under
                    // REQUEST_CODE_PATIENT.
                    startActivityForResult(intent, BridgeContants.REQUEST_CODE_PATIENT);
                }
            } else if (v == regTvDetailNotice) {
                // Uses the cached agreement if the startup prefetch found one; otherwise fetches
                // it in the foreground, which opens it or shows a toast.
                if (!Handler_String.isBlank(regProtocol)) {
                    openRegPotocolActivity(regProtocol);
                } else {
                    getRegPotocolHttp(false);
                }
            } else if (v == regBtnConfirm) {
                // Checks run in order: agreement ticked, then a patient with a positive patId,
                // then the card state decides which path follows.
                if (!isChecked) {
                    ToastUtil.showCustomToast(getApplicationContext(), getString(R.string.wellebex_register_detail_not_confirm_notice_hint));
                } else if (null == selPatient || selPatient.getPatId() <= 0) {
                    ToastUtil.showCustomToast(getApplicationContext(), getString(R.string.wellebex_register_detail_not_patient_notice_hint));
                } else {
                    // A card whose psvFlag is "N" first needs phone verification.
                    // PatientRefreshEvent later sets the flag to "Y", so the next tap moves on to
                    // the pre-check.
                    if (null != selCard && "N".equals(selCard.getPsvFlag())) {
                        showPhoneVerificationDialog();
                    } else if (null != selCard && selCard.getPcId() > 0) {
                        requestRegOptions();
                    } else {
                        checkRegNoCardHttp();
                    }
                }
            } else if (v == regTxDetailTitleNotice) {
                //修改选择状态
                isChecked = !isChecked;
                // Swaps the checkbox drawable so the icon matches the new isChecked value.
                Drawable drawable = isChecked ? getResources().getDrawable(R.drawable.wellebex_user_chkbox_select) :
                        getResources().getDrawable(R.drawable.wellebex_user_chkbox_normal);
                regTxDetailTitleNotice.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else if (v == regMyCouponText) {
                openNewActivity(CouponActionContants.ACTION_COUPON_LIST_A1.val());
            }
        }
    };

    private void checkRegNoCardHttp() {
        showProgressDialog(RegDetailConfirmActivity.this);
        String segmentName = "register";
        String paramcode = "isRegisterNoCard";
        // Reads the hospital's "isRegisterNoCard" setting in the "register" segment; the list
        // result decides whether booking without a card is allowed.
        SystemRequestManager.getAppParamsRes(this, hosId, segmentName, paramcode, 2, new IHttpRequestTimeListener<AppParamsRes>() {
            @Override
            public void onSuccess(AppParamsRes data, List<AppParamsRes> dataList, String resultJson, String appCode, String timeStamp) {
                // An empty result only dismisses the progress dialog, so the user stays on this
                // screen with no message.
                if (!Handler_Verify.isListTNull(dataList)) {
                    // A first value of "0" leads to the manual card-binding dialog; any other
                    // value goes on to fetch the warning text for booking without a card, leaving
                    // the progress dialog to the next request.
                    if (dataList.get(0).getValue().equalsIgnoreCase("0")) {
                        cancelProgressDialog();
                        manBindPatCardDialog();
                    } else {
                        getReminderNoCardYesHttp();
                    }
                } else {
                    cancelProgressDialog();
                }
            }

            @Override
            public void onFail(String errorCode, String msg) {
                cancelProgressDialog();
                ToastUtil.showCustomToast(getApplicationContext(), msg);
            }
        });
    }

    private void getReminderNoCardYesHttp() {
        showProgressDialog(RegDetailConfirmActivity.this);
        String segmentName = "register";
        String paramcode = "reminderNoCardYes";
        // Reads the "reminderNoCardYes" setting, whose text becomes the body of the
        // continue-without-card dialog.
        SystemRequestManager.getAppParamsRes(this, hosId, segmentName, paramcode, 3, new IHttpRequestTimeListener<AppParamsRes>() {
            @Override
            public void onSuccess(AppParamsRes data, List<AppParamsRes> dataList, String resultJson, String appCode, String timeStamp) {
                cancelProgressDialog();
                if (!Handler_Verify.isListTNull(dataList)) {
                    // An empty list or an empty value shows no dialog and submits nothing, so the
                    // flow stops silently here.
                    if (!Handler_String.isEmpty(dataList.get(0).getValue())) {
                        reminderNoCardYesDialog(dataList.get(0).getValue());
                    }
                }
            }

            @Override
            public void onFail(String errorCode, String msg) {
                cancelProgressDialog();
                ToastUtil.showCustomToast(getApplicationContext(), msg);
            }
        });
    }


    /**
     * 请求挂号预检
     */
    private void requestRegOptions() {
        showProgressDialog(RegDetailConfirmActivity.this);
        // Only reached when selPatient and selCard are set, because the confirm branch checks both
        // first.
        Long patId = selPatient.getPatId();
        Long pcId = null == selCard ? null : selCard.getPcId();
        // This local regType shadows the field and is derived through the business type: field 1
        // gives 1, and any other field value (such as 2) gives 0.
        Integer regType = (getPatientOpBizType() == PatientEnums.PatientOpBizType.TodayRegister) ? 1 : 0;
        RegRequestManager.requestRegOptions(this, hosId, schId, patId, pcId, regType, new IHttpRequestListener<RegOptionRes>() {
            @Override
            public void onSuccess(RegOptionRes data, List<RegOptionRes> dataList, String resultJson) {
                cancelProgressDialog();
                // A non-empty options list lets the user pick before submitting; an empty one
                // submits at once with no options.
                if (!Handler_Verify.isListTNull(dataList)) {
                    showRegOptionDialog(dataList);
                } else {
                    getRegSubmitHttp(null);
                }
            }

            @Override
            public void onFail(String errorCode, String msg) {
                cancelProgressDialog();
                ToastUtil.showCustomToast(RegDetailConfirmActivity.this, msg);
            }
        });
    }

    /**
     * 显示手机绑定验证提醒
     */
    private void showPhoneVerificationDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(Theme.LIGHT);
        builder.content(R.string.wellebex_register_dialog_bind_warn_info);
        builder.positiveText(R.string.wellebex_register_dialog_now_bind);
        builder.negativeText(R.string.wellebex_dialog_cancel);
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                // Reached only from the confirm branch where selCard is non-null with psvFlag "N",
                // so the card getters here have a card to read from.
                BaseJSONObject json = new BaseJSONObject();
                json.put("hosId", selCard.getHosId());
                json.put("patId", selCard.getPatId());
                json.put("pcId", selCard.getPcId());
                json.put("phoneNo", selCard.getPhoneNo());
                // isOnlyAuthenticate asks the authentication screen for verification only, for
                // this card's phone number.
                json.put("isOnlyAuthenticate", true);
                openNewActivity(PatientActionContants.ACTION_PATIENT_AUTHENTICATE_A1.val(), json);
            }
        });
        builder.show();
    }

    /**
     * 显示已存在相同订单提醒
     */
    private void showHasSameOrderDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(Theme.LIGHT);
        builder.content(R.string.wellebex_register_has_same_order_hint);
        builder.positiveText(R.string.wellebex_register_goto_orderlist_hint);
        builder.negativeText(R.string.wellebex_dialog_cancel);
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                BaseJSONObject json = new BaseJSONObject();
                // Positive opens the order center with an empty parameter object; the negative
                // button just closes the dialog.
                openNewActivity(UserCenterActionContants.ACTION_USER_ORDER_CENTER_A1.val(), json);
            }
        });
        builder.show();
    }

    /**
     * 显示挂号选项
     *
     * @param dataList
     */
    private void showRegOptionDialog(final List<RegOptionRes> dataList) {
        // The selection from RegOptionDialog arrives as a JSON object and is passed straight to
        // the submit request as the option items.
        RegOptionDialog dialog = new RegOptionDialog(RegDetailConfirmActivity.this, statusBarHeight, dataList, new IRegOptionSelectListener() {
            @Override
            public void onSelected(BaseJSONObject jsonObject) {
                getRegSubmitHttp(jsonObject);
            }
        });
        dialog.show();
    }

    /**
     * http-提交挂号信息
     */
    private void getRegSubmitHttp(BaseJSONObject regSelectItems) {
        showProgressDialog(RegDetailConfirmActivity.this);
        // A missing patient id or card is sent as -1.
        long patId = (null == selPatient.getPatId()) ? -1 : selPatient.getPatId();
        long pcId = (null == selCard) ? -1 : selCard.getPcId();
        // Unlike the pre-check, this call passes the field regType exactly as received in the
        // intent.
        RegRequestManager.getRegSubmitRes(this, hosId, schId, patId, pcId, signalId
                , expectStime, expectEtime, takeIndex, regType, regSelectItems, new IHttpRequestListener<RegDetailRes>() {
                    @Override
                    public void onSuccess(final RegDetailRes regSubmitRes, List<RegDetailRes> dataList, String resultJson) {
                        cancelProgressDialog();
                        if (null != regSubmitRes) {
                            // Online payment with a cost of 0 becomes a free order; a non-zero
                            // cost hands off to PayUtil, whose success callback opens the result
                            // screen.
                            if (regSubmitRes.getOlPayFlag() == BridgeContants.OlPayFlag.OnLine.getCode()) {
                                if (regSubmitRes.getCost() == 0) {
                                    doWithFreeRegister(regSubmitRes);
                                } else {
                                    PayUtil.gotoRegPay(RegDetailConfirmActivity.this, regSubmitRes, true, new IRegSuccessListener() {
                                        @Override
                                        public void onRegSuccess() {
                                            gotoPayResultActivity(regSubmitRes, null, null, 0);
                                        }
                                    });
                                }
                            } else if (regSubmitRes.getOlPayFlag() == BridgeContants.OlPayFlag.OffLine.getCode()) {
                                String payBy = getString(R.string.wellebex_register_pay_offline);
                                gotoPayResultActivity(regSubmitRes, regSubmitRes.getTakePassword(), payBy, regSubmitRes.getOlPayFlag());
                            }
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String msg) {
                        cancelProgressDialog();
                        // An error code of "-1" with a message, or the fixed timeout message, only
                        // shows a toast and leaves the user here to retry.
                        if ((null != msg && "-1".equals(errorCode)) || "请求超时".equals(msg)) {
                            ToastUtil.showCustomToast(RegDetailConfirmActivity.this, msg);
                        } else {
                            // A message equal to the same-order string resource opens the
                            // existing-order dialog; any other failure opens the failure screen
                            // with the message under "getPayOltFail".
                            if (null != msg && msg.equals(getString(R.string.wellebex_register_has_same_order_hint))) {
                                showHasSameOrderDialog();
                            } else {
                                BaseJSONObject jsonIntent = new BaseJSONObject();
                                jsonIntent.put("getPayOltFail", msg);
                                openNewActivity(RegisterActionContants.ACTION_REG_FAIL_A1.val(), jsonIntent);
                            }
                        }
                    }
                });
    }


    /**
     * 免费挂号，内部看为支付订单
     *
     * @param regSubmitRes
     */
    private void doWithFreeRegister(final RegDetailRes regSubmitRes) {
        showProgressDialog(RegDetailConfirmActivity.this);
        Long patId = null == selPatient ? null : selPatient.getPatId();
        Long pcId = (null == selCard) ? null : selCard.getPcId();
        // The registration is recorded as a paid order with amount 0d on the free channel. Only
        // after that order succeeds does the result screen open.
        PayRequestManager.getYunHosCreateOrderRes(this,
                hosId, PayBizType.Register.getCode(), regSubmitRes.getRegId(), null, patId,
                pcId, 0d, PayChannel.ForFree.getCode(), new IHttpRequestListener<PayCreateOrderRes>() {
                    @Override
                    public void onSuccess(PayCreateOrderRes data, List<PayCreateOrderRes> dataList, String resultJson) {
                        cancelProgressDialog();
                        String payBy = getString(R.string.wellebex_register_payby_free);
                        // Passes the literal 1 as the pay flag, not the flag from regSubmitRes,
                        // along with the free-registration label.
                        gotoPayResultActivity(regSubmitRes, null, payBy, 1);
                    }

                    @Override
                    public void onFail(String errorCode, String msg) {
                        cancelProgressDialog();
                        ToastUtil.showCustomToast(RegDetailConfirmActivity.this, msg);
                    }
                });
    }

    /**
     * 跳转支付结果界面
     *
     * @param data
     * @param regNo
     * @param payBy 支付方式
     */
    private void gotoPayResultActivity(RegDetailRes data, String regNo, String payBy, int olPayFlag) {
        // Everything the result screen shows is passed in, including the current patient and card,
        // the hospital names and hfucFlag.
        RegUtil.startToPayResultActivity(this, hosId, data.getRegId(), regNo, null,
                regType, olPayFlag, getString(R.string.wellebex_register_success_title_for_reg),
                data.getCost(), data.getCreateTime(), payBy, data.getPhoneNo(), null, hfucFlag,
                selPatient, selCard, hosName, hosBranchName);
        // Finishing here keeps the back key from returning to a confirmation screen for a booking
        // that was already submitted.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the patient picker's own result code with non-null data is accepted; a cancelled
        // pick leaves the current selection unchanged.
        if (requestCode == BridgeContants.REQUEST_CODE_PATIENT && resultCode == BridgeContants.RESULT_CODE_PATIENT_PATIENT && data != null) {
            // The card may be null while the patient is not; the display branch below handles that
            // pairing.
            selPatient = data.getParcelableExtra("patientListRes");
            selCard = data.getParcelableExtra("patientCard");
            if (null != selPatient) {
                regTvPatName.setVisibility(View.VISIBLE);
                regTvPatName.setContentText(selPatient.getPatName());
                // Clears the arrow label, which the patient-delete handler can set to a hint.
                regPatArrowText.setText("");

                // The card row appears only when the card has a name; otherwise the no-card hint
                // replaces it.
                if (null != selCard && !Handler_String.isEmpty(selCard.getPatCardName())) {
                    regTvPatHint.setVisibility(View.GONE);
                    regTvPatCard.setVisibility(View.VISIBLE);
                    StringBuffer patCardSB = new StringBuffer();
                    // With no card number, the title becomes the account hint and the content the
                    // no-card hint. With a number, the title is the card name plus a colon and the
                    // content is the number.
                    if (Handler_String.isEmpty(selCard.getPatCardNo())) {
                        patCardSB.append(getString(R.string.wellebex_reg_pat_account_hint));
                    } else {
                        patCardSB.append(selCard.getPatCardName()).append(getString(R.string.wellebex_common_china_colon_hint));
                    }
                    regTvPatCard.setTitleText(patCardSB.toString().trim());

                    regTvPatCard.setContentText(Handler_String.isEmpty(selCard.getPatCardNo()) ?
                            getString(R.string.wellebex_reg_patient_have_no_card_hint) : selCard.getPatCardNo());
                } else {
                    regTvPatCard.setVisibility(View.GONE);
                    regTvPatHint.setVisibility(View.VISIBLE);
                    regTvPatHint.setText(getResources().getString(R.string.wellebex_register_detail_confirm_no_card));
                }
            }
        }
    }

    public void onEventMainThread(RegEvent regEvent) {
        // A successful registration posted from elsewhere closes this screen so it cannot be
        // submitted again.
        if (regEvent.isRegSuccess()) {
            finish();
        }
    }

    public void onEventMainThread(PatientDeleteEvent event) {
        // Ids are compared with equals on the boxed values, so a null event id never matches.
        if (selPatient != null && event.getPatId() != null && event.getPatId().equals(selPatient.getPatId())) {
            // The card goes with its patient, and the view returns to its no-patient state.
            selPatient = null;
            selCard = null;
            regTvPatHint.setText(getResources().getString(R.string.wellebex_reg_patient_sel_hint));
            regPatArrowText.setText(getResources().getString(R.string.wellebex_register_detail_not_patient_notice_hint));
            regTvPatHint.setVisibility(View.VISIBLE);
            regTvPatName.setVisibility(View.GONE);
            regTvPatCard.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(PatientCardDeleteEvent event) {
        // Only the card is cleared; the patient stays selected, so the next confirm takes the
        // no-card path.
        if (selCard != null && event.getPcId() != null && event.getPcId().equals(selCard.getPcId())) {
            selCard = null;
            regTvPatName.setVisibility(View.VISIBLE);
            regTvPatCard.setVisibility(View.GONE);
            regTvPatHint.setVisibility(View.VISIBLE);
            regTvPatHint.setText(getResources().getString(R.string.wellebex_register_detail_confirm_no_card));
            regPatArrowText.setText("");
        }
    }

    public void onEventMainThread(PatientCardAddEvent event) {
        //绑卡页面绑定返回
        if (event.getPatientData() != null) {
            PatientCardRes cardRes = event.getCard();
            // A card from another hospital is ignored in full; a null card is still accepted, with
            // the no-card hint shown for that patient.
            if (cardRes == null || hosId == cardRes.getHosId()) {
                selPatient = event.getPatientData();
                selCard = cardRes;
                regTvPatName.setVisibility(View.VISIBLE);
                regTvPatName.setContentText(selPatient.getPatName());
                regPatArrowText.setText("");
                // Same display rules as in onActivityResult for card name and card number.
                if (null != selCard && !Handler_String.isEmpty(selCard.getPatCardName())) {
                    regTvPatHint.setVisibility(View.GONE);
                    regTvPatCard.setVisibility(View.VISIBLE);

                    StringBuffer patCardSB = new StringBuffer();
                    if (Handler_String.isEmpty(selCard.getPatCardNo())) {
                        patCardSB.append(getString(R.string.wellebex_reg_pat_account_hint));
                    } else {
                        patCardSB.append(selCard.getPatCardName()).append(getString(R.string.wellebex_common_china_colon_hint));
                    }
                    regTvPatCard.setTitleText(patCardSB.toString().trim());

                    regTvPatCard.setContentText(Handler_String.isEmpty(selCard.getPatCardNo()) ?
                            getString(R.string.wellebex_reg_patient_have_no_card_hint) : selCard.getPatCardNo());
                } else {
                    regTvPatCard.setVisibility(View.GONE);
                    regTvPatHint.setVisibility(View.VISIBLE);
                    regTvPatHint.setText(getResources().getString(R.string.wellebex_register_detail_confirm_no_card));
                }
                // The event's message is shown as a toast or a dialog, as its hint type asks; any
                // other type shows nothing.
                if (event.getShowHintType() == PatientCardAddEvent.ShowHintType.Toast) {
                    ToastUtil.showCustomToast(this, event.getMsg());
                } else if (event.getShowHintType() == PatientCardAddEvent.ShowHintType.Dialog) {
                    autoBindPatCardDialog(event.getMsg());
                }
            }
        }
    }

    public void onEventMainThread(PatientRefreshEvent event) {
        // An event pcId of 0 is ignored. A matching card is marked verified in place, so confirm
        // no longer opens the phone verification dialog.
        if (selCard != null && event.getPcId() != 0) {
            if (selCard.getPcId() == event.getPcId()) {
                selCard.setPsvFlag("Y");
            }
        }
    }

    public void onEventMainThread(DocClinicSwitchEvent docClinicSwitchEvent) {

    }

    /**
     * 自动绑定就诊卡的弹出框
     *
     * @param msg
     */
    private void autoBindPatCardDialog(String msg) {
        // An empty message shows no dialog; the only button just closes it.
        if (!Handler_String.isEmpty(msg)) {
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
    }

    /**
     * Continue submits the booking without a card and with no option items; cancel leaves the user
     * here.
     */
    private void reminderNoCardYesDialog(String msg) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(Theme.LIGHT);
        builder.content(msg);
        builder.negativeText(R.string.wellebex_dialog_cancel_hint);
        builder.positiveText(R.string.wellebex_dialog_continue_hint);
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                getRegSubmitHttp(null);
            }
        });
        builder.show();
    }

    /**
     * 人工绑定就诊卡的弹出框
     */
    private void manBindPatCardDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(Theme.LIGHT);
        builder.content(R.string.wellebex_register_detail_confirm_dialog_content);
        builder.negativeText(R.string.wellebex_dialog_cancel_hint);
        builder.positiveText(R.string.wellebex_register_detail_dialog_binding_hint);
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                // The card-add screen is started without a request code, so a newly bound card
                // reaches this screen only through events such as PatientCardAddEvent.
                Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_CARD_ADD_A1.val());
                Bundle bundle = new Bundle();
                // Only id, name and logo are set on the hospital object passed to the card-add
                // screen, together with the current patient and business type.
                HosListRes hosData = new HosListRes();
                hosData.setHosId(hosId);
                hosData.setName(hosName);
                hosData.setLogo(hosLogo);
                bundle.putSerializable(PatientEnums.PatientOpBizType.class.getName(), getPatientOpBizType());
                bundle.putParcelable("hosListRes", hosData);
                bundle.putParcelable("patientListRes", selPatient);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        builder.show();
    }

    /**
     * 显示转诊复诊费用提醒
     */
    private void showFollowUpCostDialog() {
        // The reminder is shown only for "Y"; any other value, including null, skips it.
        if ("Y".equals(hfucFlag)) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.theme(Theme.LIGHT);
            builder.content(R.string.wellebex_register_detail_dialog_follow_up_cost);
            builder.positiveText(R.string.wellebex_dialog_iknow_hint);
            builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
            builder.show();
        }
    }

    private PatientEnums.PatientOpBizType getPatientOpBizType() {
        // regType 1 maps to TodayRegister; every other value maps to Register. The picker, card
        // binding and pre-check all use this mapping.
        return (regType == 1) ? PatientEnums.PatientOpBizType.TodayRegister : PatientEnums.PatientOpBizType.Register;
    }

    @Override
    public void onUserLogin() {
    }

    @Override
    public void onUserLogout() {
        // Logging out closes the screen, since a booking needs a logged-in user.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the user manager and EventBus before the base teardown, so no events
        // reach the destroyed screen.
        WellebexUserManager.getInstance().unRegister(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
