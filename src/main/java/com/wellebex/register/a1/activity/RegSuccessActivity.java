/*
 * Shows the result screen after a registration is placed. It reads the registration's values from
 * the launching Intent and hands them to a RegSuccessFragment, then answers the pay-confirmation
 * callbacks with titles, texts and button labels. initLayout fixes the order: the extras are read
 * first, because the patient-card request, the coupon-dialog check and the fragment arguments all
 * depend on them. The fragment is added only after a background thread has fetched the hotline
 * number, so hotlineNumber holds the fetched value by the time the fragment exists. EventBus and
 * the user manager are registered in initLayout and released in onDestroy, and finish dismisses
 * the follow-up-cost dialog before closing.
 */
package com.wellebex.register.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.SelfPayActionContants;
import com.wellebex.bridge.enums.CouponOpTypeEnums;
import com.wellebex.bridge.enums.PayEnums;
import com.wellebex.bridge.event.MainTabEvent;
import com.wellebex.bridge.event.RegEvent;
import com.wellebex.bridge.listener.IPayConfirmStatusListener;
import com.wellebex.bridge.util.CouponUtil;
import com.wellebex.bridge.util.HotlineUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.a1.response.pay.PayConfirmStatusListRes;
import com.wellebex.netbus.a1.response.register.RegDetailRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.register.a1.fragment.RegSuccessFragment;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 预约挂号成功
 */
public class RegSuccessActivity extends WellebexBaseActivity implements IUserStatusListener, IPayConfirmStatusListener {
    @InjectView
    private Toolbar wellebexToolBar;
    /**挂号是否成功*/
    private boolean isSuccess;
    /**医院ID*/
    private long hosId;
    /**挂号id*/
    private long regId;
    /**就诊人卡id*/
    private long pcId;
    /**就诊人卡对象*/
    private PatientCardRes patientCardRes;
    /**使用就诊人对象*/
    private PatientRes patientRes;
    /**挂号费*/
    private double payCost;
    /**优惠卷*/
    private double cpCost;
    /**挂号序号*/
    private String regNo;
    /**就诊时间*/
    private String visitTime;
    /**支付方式*/
    private String payBy;
    /**挂号类型*/
    private int regType;
    /**在线结算标示*/
    private int olPayFlag;
    /**挂号成功标题*/
    private String regTitle;
    /**支付备注*/
    private String remark;
    /**联系电话*/
    private String phoneNum;
    /**挂号医院名称*/
    private String hosName;
    /**挂号医院院区名称*/
    private String hosDistName;
    /**为"Y"时提示缴纳后续费用*/
    private String hfucFlag;
    /**挂号详情**/
    private RegDetailRes regDetail;
    /**
     * Replaced on a background thread by HotlineUtil's value before the fragment is added;
     * getConfirmFailTextArray formats it into the failure description.
     */
    private String hotlineNumber = "4000000000";
    /**缴费提示框*/
    private MaterialDialog followUpCostDialog;
    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_reg_success_a1;
    }

    @Override
    protected void initLayout() {
        // Registered before initViewData posts its RegEvent, and so that onEventMainThread can
        // receive RegDetailRes; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setToolBar(wellebexToolBar);
        // Clearing the navigation icon leaves the toolbar without a back arrow.
        wellebexToolBar.setNavigationIcon(null);
        // Lets onUserLogout close this screen; balanced by unRegister in onDestroy.
        WellebexUserManager.getInstance().register(this);
        // Must run first, because every later step reads fields that this call fills from the
        // Intent.
        getBundleData();
        // The request is asynchronous, so patientCardRes may still be null for a while, and
        // showFollowUpCostDialog skips the dialog while it is.
        requestPatientCardData();
        initViewData();
        initHotlineNumberForFragment();
        CouponUtil.getReceivableCouponHttp(this, CouponOpTypeEnums.RegisterComplete);
    }

    /**获取当前医院热线*/
    private void initHotlineNumberForFragment() {
        // HotlineUtil.getHotlineNumber runs off the main thread, and the fragment transaction is
        // posted back with runOnUiThread because fragment changes must happen on the UI thread.
        Thread t = new Thread() {
            @Override
            public void run() {
                hotlineNumber = HotlineUtil.getHotlineNumber();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initFragment();
                    }
                });
            }
        };
        t.start();
    }

    /**
     * 获取上一页面传过来的参数
     */
    private void getBundleData() {
        Intent intent = getIntent();
        // With no Intent, every field keeps its Java default (false, 0, null) rather than the
        // fallbacks below, so isSuccess is false and olPayFlag is 0.
        if (intent != null) {
            // isSuccess defaults to true and olPayFlag to 1; missing ids and costs read as -1.
            isSuccess = intent.getBooleanExtra("isSuccess", Boolean.TRUE);
            hosId = intent.getLongExtra("hosId", -1);
            regId = intent.getLongExtra("regId", -1);
            pcId = intent.getLongExtra("pcId", -1);
            payCost = intent.getDoubleExtra("payCost", -1);
            // The coupon amount is read from the key payCoupon but kept in cpCost; initFragment
            // writes it back under payCoupon.
            cpCost = intent.getDoubleExtra("payCoupon", -1);
            regNo = intent.getStringExtra("regNo");
            visitTime = intent.getStringExtra("visitTime");
            payBy = intent.getStringExtra("payBy");
            regType = intent.getIntExtra("regType", 0);
            olPayFlag = intent.getIntExtra("olPayFlag", 1);
            regTitle = intent.getStringExtra("regSuccessTitle");
            remark = intent.getStringExtra("payRemark");
            phoneNum = intent.getStringExtra("phoneNo");
            hosName = intent.getStringExtra("hosName");
            hosDistName = intent.getStringExtra("hosDistName");
            // An empty string replaces null because phoneNum is formatted into several hint
            // strings and passed to the fragment.
            if (phoneNum == null) {
                phoneNum = "";
            }
            hfucFlag = intent.getStringExtra("hfucFlag");
            // The keys are the class names, so the sender must use the same keys; either object
            // may be null.
            patientRes = intent.getParcelableExtra(PatientRes.class.getName());
            patientCardRes = intent.getParcelableExtra(PatientCardRes.class.getName());
        }
    }

    /**
     * 初始化布局
     */
    private void initViewData() {
        // The title stays empty until setPayConfirmStatus sets one for the current confirmation
        // state.
        setTitle("");
        // The coupon dialog appears only when the caller passed a non-empty payRemark; the dialog
        // shows a fixed string resource, not the remark itself.
        if (!Handler_String.isEmpty(remark)) {
            showCouponDiag();
        }
        // Posted with regSuccess true whatever the isSuccess extra held.
        RegEvent regEvent=new RegEvent();
        regEvent.setRegSuccess(true);
        EventBus.getDefault().post(regEvent);
    }

    /**
     * 显示优惠券提示Dialog
     */
    private void showCouponDiag() {
        // The dialog is not stored, so finish does not dismiss it the way it dismisses the
        // follow-up-cost dialog.
        MaterialDialog.Builder couponDialog = new MaterialDialog.Builder(this);
        couponDialog.theme(Theme.LIGHT);
        couponDialog.content(R.string.wellebex_coupon_dialog_label);
        couponDialog.positiveText(R.string.wellebex_register_coupon_dialog_ok_label);
        couponDialog.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        couponDialog.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
            }
        });
        couponDialog.show();
    }

    /**
     * 加载Fragment
     */
    private void initFragment() {
        // Any exception while building or committing the transaction is only logged, and the
        // screen is then left without the fragment.
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();// 取得Fragmentmanager
            FragmentTransaction transaction = fragmentManager.beginTransaction();// 开启事务
            RegSuccessFragment regSuccessFragment = new RegSuccessFragment();// 创建fragment
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSuccess", isSuccess);
            bundle.putLong("hosId", hosId);
            // regId goes out under the key bussinessId; patientRes, patientCardRes, remark and
            // hfucFlag are not passed to the fragment.
            bundle.putLong("bussinessId", regId);
            bundle.putDouble("payCost", payCost);
            bundle.putDouble("payCoupon", cpCost);
            bundle.putString("regNo", regNo);
            bundle.putString("visitTime", visitTime);
            bundle.putString("payBy", payBy);
            bundle.putInt("regType", regType);
            bundle.putInt("olPayFlag", olPayFlag);
            bundle.putString("regSuccessTitle", regTitle);
            bundle.putString("phoneNo", phoneNum);
            bundle.putString("hosName",hosName);
            bundle.putString("hosDistName", hosDistName);
            regSuccessFragment.setArguments(bundle);
            if (regSuccessFragment.isAdded()){
                transaction.show(regSuccessFragment);
            } else{
                transaction.add(R.id.layout_framelayout, regSuccessFragment);
            }
            // commitAllowingStateLoss lets the commit go through even after the state has been
            // saved, since this runs from a posted Runnable that may arrive after
            // onSaveInstanceState.
            transaction.commitAllowingStateLoss();// 提交修改
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    /**
     * The labels line up with onButtonClick: position 0 goes to the main tab and position 1 opens
     * the registration detail.
     */
    @Override
    public String getFirstButtonText() {
        return getString(R.string.wellebex_common_goto_main);
    }

    @Override
    public String getSecondButtonText() {
        return getString(R.string.wellebex_register_goto_detail);
    }

    /**
     * Returns null for the third label; onButtonClick ignores every position other than 0 and 1.
     */
    @Override
    public String getThirdButtonText() {
        return null;
    }

    @Override
    public String[] getConfirmingTextArray() {
        // Each text array holds a title at index 0 and a description at index 1; the confirming
        // description is formatted with phoneNum.
        String[] result = new String[2];
        result[0] = getString(R.string.wellebex_register_confirming);
        result[1] = getString(R.string.wellebex_register_confirming_desc_hint, phoneNum);
        return result;
    }

    @Override
    public String[] getConfirmSuccessTextArray() {
        String[] result;
        // The credit-pay branch is taken only when payBy exactly equals the credit-pay hint
        // string; any other payBy, including null, uses the plain title and description.
        if (getString(R.string.wellebex_payby_ali_credit_pay_hint).equals(payBy)) {
            // regDetail arrives through onEventMainThread and may still be null here, so the tips
            // fall back to an empty string.
            String creditMedPayTips =
                    regDetail == null ? null : regDetail.getCreditMedPayTips();
            String desc = getString(R.string.wellebex_register_confirm_credit_success_desc_hint,
                    TextUtils.isEmpty(creditMedPayTips) ? "" : creditMedPayTips, phoneNum);
            result = new String[2];
            // The title is the credit-medical title followed by regTitle; with regTitle null only
            // the credit-medical title remains.
            result[0] = String.format("%s%s", getString(R.string.wellebex_creditmedical_title),
                    regTitle == null ? "" : regTitle);
            result[1] = desc;
        } else {
            result = new String[2];
            // regTitle is used as it stands here, whereas the credit branch replaces null with an
            // empty string.
            result[0] = regTitle;
            result[1] = getString(R.string.wellebex_register_confirm_success_desc_hint, phoneNum);
        }
        return result;
    }

    @Override
    public String[] getUncertainTextArray() {
        String[] result = new String[2];
        result[0] = getString(R.string.wellebex_register_uncertain);
        result[1] = getString(R.string.wellebex_register_uncertain_desc_hint, phoneNum);
        return result;
    }

    @Override
    public String[] getConfirmFailTextArray() {
        String[] result = new String[2];
        result[0] = getString(R.string.wellebex_register_confirm_fail);
        // Uses either the default hotlineNumber or the value fetched in
        // initHotlineNumberForFragment.
        result[1] = getString(R.string.wellebex_register_confirm_fail_desc_hint, hotlineNumber);
        return result;
    }

    @Override
    public String[] getPayFailTextArray() {
        String[] result = new String[2];
        result[0] = getString(R.string.wellebex_register_confirm_fail);
        result[1] = getString(R.string.wellebex_register_pay_fail_desc_hint);
        return result;
    }

    @Override
    public void setConfirmStatusData(PayConfirmStatusListRes confirmStatusRes) {
    }

    @Override
    public void setPayConfirmStatus(final PayEnums.PayConfirmStatus confirmStatus) {
        // A null status is ignored. Success and failure share the result title, and only success
        // can open the follow-up-cost dialog.
        if (confirmStatus != null) {
            switch (confirmStatus) {
                case ConfirmingStatus:
                    setTitle(R.string.wellebex_register_confirming_title);
                    break;
                case ConfirmSuccessStatus:
                    // The dialog appears only if hfucFlag is "Y" and both patient objects are
                    // present.
                    showFollowUpCostDialog();
                    setTitle(R.string.wellebex_register_confirm_result_title);
                    break;
                case ConfirmFailStatus:
                    setTitle(R.string.wellebex_register_confirm_result_title);
                    break;
                case UncertainStatus:
                    setTitle(R.string.wellebex_register_uncertain_title);
                    break;
            }
        }
    }

    @Override
    public boolean isShowFirstButtonAnyway() {
        return false;
    }

    /**
     *请求就诊人卡信息
     */
    private void requestPatientCardData() {
        // Fetches the card only when a patient was passed, no card came with the Intent and pcId
        // is positive; with the default pcId of -1 nothing is requested.
        if (patientRes != null && patientCardRes == null && pcId > 0) {
            showProgressDialog(this);
            PatientRequestManager.getPatientCardDetailRes(this, patientRes.getPatId(), pcId, new IHttpRequestListener<PatientCardRes>() {
                @Override
                public void onSuccess(PatientCardRes result, List<PatientCardRes> resList, String flag) {
                    cancelProgressDialog();
                    // Stored for the follow-up-cost dialog, whose positive button passes it on to
                    // the self-pay list.
                    patientCardRes = result;
                }

                @Override
                public void onFail(String code, String msg) {
                    // On failure patientCardRes stays null, so the follow-up-cost dialog will not
                    // appear.
                    cancelProgressDialog();
                }
            });
        }
    }

    /**
     *显示跟踪费用提醒框
     */
    private void showFollowUpCostDialog() {
        if ("Y".equals(hfucFlag) && patientRes != null && patientCardRes != null) {
            // Prevents stacking a second dialog when success is reported again while one is
            // already showing.
            if (followUpCostDialog == null || !followUpCostDialog.isShowing()) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                builder.theme(Theme.LIGHT);
                builder.cancelable(false);//取消禁止返回键
                builder.content(R.string.wellebex_register_goto_pay_follow_up_cost);
                builder.negativeText(R.string.wellebex_register_pay_later);
                builder.positiveText(R.string.wellebex_register_goto_pay);
                builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
                builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
                // With autoDismiss off, the negative button dismisses the dialog itself. The
                // positive button leaves it showing behind the opened screen until finish
                // dismisses it.
                builder.autoDismiss(false);
                builder.callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Passes the patient id, the name and the card object to the self-pay list
                        // action.
                        BaseJSONObject intentJson = new BaseJSONObject();
                        intentJson.put("patId", patientRes.getPatId());
                        intentJson.put("patName", patientRes.getPatName());
                        intentJson.put("patientCardParcel", patientCardRes);
                        openNewActivity(SelfPayActionContants.ACTION_SELFPAY_LIST_A1.val(), intentJson);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.dismiss();
                    }

                });
                // The shown dialog is kept so that the guard above and dismissFollowUpCostDialog
                // can find it.
                followUpCostDialog = builder.show();
            }
        }
    }

    @Override
    public void onButtonClick(View button, int position) {
        switch (position) {
            case 0:
                // Posts a MainTabEvent for the main tab instead of starting an activity; this
                // screen does not call finish here.
                EventBus.getDefault().post(new MainTabEvent(MainTabEvent.MainTab.Main.getCode(), true));
                break;
            case 1:
                BaseJSONObject jsonIntent = new BaseJSONObject();
                jsonIntent.put("regId", regId);
                jsonIntent.put("hosName", hosName);
                // The district name goes under its own key, so the detail screen receives both
                // the hospital and the district name.
                jsonIntent.put("hosDistName", hosDistName);
                openNewActivity(RegisterActionContants.ACTION_REG_RECORD_DETAIL_A1.val(), jsonIntent);
                // Closes this screen after opening the detail; the finish override also dismisses
                // the follow-up-cost dialog.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onUserLogin() {
    }

    @Override
    public void onUserLogout() {
        // Logging out closes this screen, and finish also dismisses the follow-up-cost dialog.
        finish();
    }

    @Override
    public void finish() {
        // Dismissed before super.finish so that the dialog does not outlive the activity's window.
        dismissFollowUpCostDialog();
        super.finish();
    }

    /**
     * 销毁Dialog
     */
    private void dismissFollowUpCostDialog() {
        // Any Throwable from the check or the dismiss is caught and only printed, so finish always
        // reaches super.finish.
        try {
            if (followUpCostDialog!=null&&followUpCostDialog.isShowing()){
                followUpCostDialog.dismiss();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 获取挂号详情
     */
    public void onEventMainThread(RegDetailRes event) {
        // EventBus calls this on the main thread for each posted RegDetailRes;
        // getConfirmSuccessTextArray reads the stored detail for the credit-pay tips.
        if (event != null) {
            regDetail = event;
        }
    }



    @Override
    protected void onDestroy() {
        // Balances the registrations in initLayout; without it, EventBus and the user manager
        // would keep a reference to this finished activity.
        EventBus.getDefault().unregister(this);
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
