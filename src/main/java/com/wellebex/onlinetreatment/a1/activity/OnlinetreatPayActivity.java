/*
 * Loads a pending online order and hands its fee and doctor data to a pay fragment. The intent's
 * regId and classType choose one of two requests: an online-registration detail for the OLT class,
 * or a consultation detail for every other class. Each success fills the shared fields, which
 * displaySuccessView totals and loadPayFragment packs into the fragment's arguments. The pay
 * outcome arrives in onPayResult; on success the launching intent is reopened as the doctor-chat
 * action and a registration event is posted. Back shows a confirm dialog unless the intent turned
 * it off, and a logout closes the screen through the user-manager registration made in initLayout.
 */
package com.wellebex.onlinetreatment.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.enums.DocBizType;
import com.wellebex.bridge.event.PayBackEvent;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocBaseRes;
import com.wellebex.netbus.a1.response.onlinetreat.ConsultationDetailRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineRegRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.onlinetreatment.a1.event.OnlinetreatRegEvent;
import com.wellebex.onlinetreatment.a1.util.OnlineChatUtil;
import com.wellebex.pay.a1.activity.PayBaseActivity;
import com.wellebex.pay.entity.PayResultData;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * @desc 选择支付方式
 */
public class OnlinetreatPayActivity extends PayBaseActivity implements IUserStatusListener {

    //控件字段

    @InjectView
    private Toolbar wellebexToolBar;

    //普通字段

    /**
     * 订单id
     */
    private Long orderId;
    /**
     * 类型
     */
    private String classType;
    /**
     * 咨询类型
     */
    private String consType;
    /**
     * 咨询类型名称
     */
    private String consTypeName;
    /**
     * 医生id
     */
    private Long docId;
    /**
     * 科室名
     */
    private String sectName;
    /**
     * 显示名称
     */
    private String titleShown;
    /**
     * 头像
     */
    private String headPhoto;
    /**
     * 挂号手续费
     */
    private double serviceFee;
    /**
     * 挂号费
     */
    private double regFee;
    /**
     * 图文咨询费用
     */
    private double consPrice;
    /**
     * 支付倒计时 需要传递
     */
    private long payCountDown;
    /**
     * 家属id
     */
    private Long patId;
    /**
     * 是否显示时间
     */
    private boolean isShowTimeCount = true;
    /**
     * 接入系统挂号标识
     */
    private String accRegId;

    /**
     * 是否显示中断提醒对话框
     */
    private boolean isShowExitDialog = true;
    /**
     * 电子券编号
     */
    private String dcbId;

    /**
     * 是否显示支付温馨提示
     */
    private boolean isShowPrompt = true;
    /**
     * 医院id
     */
    private Long hosId;

    /**
     * 医生名字
     */
    private String docName;

    /**
     * Like the other order fields, it is overwritten by each successful detail response and read
     * only when the pay fragment's doctor record is built.
     */
    private String hosName;

    /*
     * 布局id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_onlinetreat_pay_a1;
    }

    @Override
    protected void initLayout() {

        setBackAwayMode(BackAwayContants.Confirm);
        setToolBar(wellebexToolBar);
        initWholeView();
        // Registered here and unregistered in onDestroy, so onUserLogout can close the screen for
        // its whole life.
        WellebexUserManager.getInstance().register(this);
        if (getBundleData()) {
            getRegDetailHttp();
        }
    }


    /**
     * 获取参数
     */
    private boolean getBundleData() {

        // Starts true, and only a negative regId clears it; an absent regId reads as -1, so no
        // request is made.
        boolean result = true;
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getLongExtra("regId", -1);
            classType = intent.getStringExtra("classType");
            // consType comes from classType. It picks the consultation request, the business type
            // of the exit dialog's cancel event, and the chat intent extra.
            consType = OnlineChatUtil.getConsType(classType);
            isShowExitDialog = intent.getBooleanExtra("isShowDialog", true);
            isShowTimeCount = intent.getBooleanExtra("isShowTimeCount", true);
            isShowPrompt = intent.getBooleanExtra("isShowPrompt", true);
            consTypeName = intent.getStringExtra("payTypeName");
        }
        if (orderId < 0) {
            result = false;
        }
        return result;
    }

    /**
     * 缴费类型名称
     */
    private String getPayTypeName() {
        // A name supplied by the intent wins. Otherwise classType is matched, ignoring case,
        // against NML, OLT and TRIAGE, and any other class yields null.
        return consTypeName != null ? consTypeName
                : MessageClassType.NML.getClassType().equalsIgnoreCase(classType) ? getString(R.string.wellebex_ontreat_type_consult_title)
                : MessageClassType.OLT.getClassType().equalsIgnoreCase(classType) ? getString(R.string.wellebex_ontreat_type_treat_title)
                : MessageClassType.TRIAGE.getClassType().equalsIgnoreCase(classType) ? getString(R.string.wellebex_ontreat_type_free_consult_title)
                : null;
    }

    /**
     * 请求挂号订单详情
     */
    private void getRegDetailHttp() {

        //显示进度条
        startProgress();
        // Only the OLT class uses the registration endpoint; every other class, TRIAGE included,
        // goes through the consultation endpoint with consType.
        if (MessageClassType.OLT.getClassType().equalsIgnoreCase(classType)) {
            OnlinetreatRequestManager.getOnlineRegDetailRes(this, orderId, new IHttpRequestTimeListener<OnlineRegRes>() {

                @Override
                public void onSuccess(OnlineRegRes data, List<OnlineRegRes> pageInfo, String html, String nowTime, String clientId) {
                    endProgress();
                    // 创建成功“支付”界面
                    if (data != null) {
                        // The server's values replace the intent's, so the regId from the response
                        // is what gets paid and later sent to chat.
                        orderId = data.getRegId();
                        docId = data.getDocId();
                        regFee = data.getRegFee();
                        serviceFee = data.getServiceFee();
                        sectName = data.getSectName();
                        docName = data.getDocName();
                        hosName = data.getHosName();
                        titleShown = data.getTitleShown();
                        // An empty display title falls back to the medical level name.
                        if (TextUtils.isEmpty(titleShown)) {
                            titleShown = data.getMediLevelName();
                        }
                        headPhoto = data.getHeadPhoto();
                        patId = data.getPatId();
                        accRegId = data.getAccessRegId();
                        hosId = data.getHosId();
                        payCountDown = data.getPayCountDown();
                        // The server's type name is used only when the intent did not supply one.
                        if (TextUtils.isEmpty(consTypeName)) {
                            consTypeName = data.getConsTypeName();
                        }
                        // Registration orders carry no voucher id, so the prompt check in
                        // loadPayFragment sees an empty dcbId.
                        dcbId = null;
                        displaySuccessView(dcbId);
                    } else {
                        displayFailView();
                    }


                }

                @Override
                public void onFail(String errNo, String errorMsg) {
                    endProgress();
                    // The server's error text is shown, and the fail view offers a retry.
                    ToastUtil.showCustomToast(OnlinetreatPayActivity.this, errorMsg);
                    displayFailView();

                }
            });
        } else {
            OnlinetreatRequestManager.getConsultationByIdRes(this, orderId, consType, new IHttpRequestTimeListener<ConsultationDetailRes>() {

                @Override
                public void onSuccess(ConsultationDetailRes data, List<ConsultationDetailRes> pageInfo, String html, String nowTime, String clientId) {
                    endProgress();
                    // A null body is treated as a failure here, with the retry view, not as empty
                    // data.
                    if (data == null) {
                        displayFailView();
                        return;
                    }
                    // This guard only logs a failure while reading the consultation id.
                    try {
                        orderId = data.getConsId();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    sectName = data.getConSectName2();
                    docName = data.getDocName();
                    hosName = data.getHosName();
                    titleShown = data.getMediLevelName();
                    // Nullable fields overwrite only when present; if the server omits them,
                    // consPrice stays 0 and the ids keep their earlier values.
                    if (data.getConsPrice() != null) {
                        consPrice = data.getConsPrice();
                    }
                    headPhoto = data.getHeadPhoto();
                    if (data.getPatId() != null) {
                        patId = data.getPatId();
                    }
                    if (data.getHosId() != null) {
                        hosId = data.getHosId();
                    }
                    if (data.getDocId() != null) {
                        docId = data.getDocId();
                    }
                    if (data.getPayRemainTime() != null) {
                        // The remaining time is divided by 1000, so 90000 becomes 90; when it is
                        // absent, the countdown is hidden instead.
                        payCountDown = data.getPayRemainTime() / 1000;
                    } else {
                        isShowTimeCount = false;
                    }
                    if (TextUtils.isEmpty(consTypeName)) {
                        consTypeName = data.getConsTypeName();
                    }
                    dcbId = data.getDcbId();
                    displaySuccessView(dcbId);
                }

                @Override
                public void onFail(String errNo, String errorMsg) {
                    endProgress();
                    ToastUtil.showCustomToast(OnlinetreatPayActivity.this, errorMsg);
                    displayFailView();

                }
            });
        }
    }

    /**
     * 界面显示成功
     */
    private void displaySuccessView(String dcbId) {
        //显示成功页面
        setViewByStatus(SUCCESS_VIEW);
        double totalFee;
        if (MessageClassType.OLT.getClassType().equalsIgnoreCase(classType)) {

            // Negative fees are clamped to zero before summing: regFee -1 with serviceFee 3.5
            // gives 3.5, while 10 and 2 give 12.
            if (regFee < 0) {
                regFee = 0;
            }
            if (serviceFee < 0) {
                serviceFee = 0;
            }
            totalFee = regFee + serviceFee;
        } else {
            // Consultations pay consPrice alone, which is 0 if the response had no price.
            totalFee = consPrice;
        }
        loadPayFragment(payCountDown, orderId, getString(R.string.wellebex_onlinetreat_regcost_name_hint), totalFee);
    }

    /**
     * 数据加载失败,需要重试
     */
    private void displayFailView() {
        // OnClickEffectiveListener reruns getRegDetailHttp with the current orderId.
        setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                getRegDetailHttp();
            }
        });
    }

    /**
     * 支付结果回调
     * @param isFlag 是否支付成功
     * @param data 支付结果
     */
    @Override
    public void onPayResult(boolean isFlag, PayResultData data) {
        // The base handling runs first; a user cancel stops here with no toast and no navigation.
        super.onPayResult(isFlag, data);
        if (!data.isUserCancel()) {
            if (isFlag) {
                //支付成功,界面跳转
                gotoChatActivity();
            } else {
                //支付失败
                String desc = data.getMsg();
                // The server's message is preferred; an empty one falls back to the generic
                // failure text.
                if (TextUtils.isEmpty(desc)) {
                    desc = getString(R.string.wellebex_common_pay_status_pay_fail_toast);
                }
                ToastUtil.showCustomToast(this, desc);
            }
        }
    }

    /**
     * 支付成功之后,跳转到聊天Activity
     */
    private void gotoChatActivity() {
        ToastUtil.showCustomToast(this, R.string.wellebex_onlinetreat_register_success_title_for_pay);
        Intent intent = getIntent();
        // Clearing the component lets the action set below pick the target. The launching intent's
        // extras travel along with the new ones.
        intent.setComponent(null);
        intent.putExtra("regSuccessTitle", "支付成功");
        // The order id goes out as a string under regId, whereas this screen itself reads regId as
        // a long.
        intent.putExtra("regId", String.valueOf(orderId));
        intent.putExtra("consType", consType);
        intent.putExtra("onlinechattype", 277);
        intent.setAction(OnlinetreatActionContants.ACTION_MUTIMEDIA_DOCTORCHAT_A1.val());
        startActivity(intent);
        // The screen finishes before the event is posted, so subscribers hear of the paid
        // registration while this screen is closing.
        finish();
        OnlinetreatRegEvent onlinetreatRegEvent = new OnlinetreatRegEvent();
        onlinetreatRegEvent.setRegPaySuccess(true);
        EventBus.getDefault().post(onlinetreatRegEvent);
    }


    /**
     * 返回退出安全性检查,用户点击后退按钮时，根据设置决定是否显示退出提示框
     */
    @Override
    protected void backConfirmEvent() {
        // isShowExitDialog comes from the intent's isShowDialog extra and defaults to true.
        if (isShowExitDialog) {
            showExitDailog();
        } else {
            finish();
        }
    }

    /**
     * 返回退出安全性检查,检查是否显示对话框
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back while the dialog is showing. Back without the dialog
        // finishes the activity, and every other key gets the default handling.
        boolean canBack = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShowExitDialog) {
                // 显示退出提示对话框
                showExitDailog();
                canBack = true;
            } else {
                finish();
            }
        } else {
            canBack = super.onKeyDown(keyCode, event);
        }
        return canBack;
    }

    /**
     * 退出提示对话框
     */
    private void showExitDailog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(
                this);
        builder.theme(Theme.LIGHT);
        // Not cancelable, so only a button closes it; the negative button has no callback, just
        // dismisses, and leaves the payment open.
        builder.cancelable(false);
        builder.content(R.string.wellebex_onlinetreat_exit_pay_hint);
        builder.negativeText(R.string.wellebex_dialog_cancel);
        builder.positiveText(R.string.wellebex_dialog_ok);
        builder.positiveColor(getResources().getColor(
                R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(getResources().getColor(
                R.color.wellebex_app_color_dialog_negative));
        builder.callback(new MaterialDialog.ButtonCallback() {

            @Override
            public void onPositive(MaterialDialog dialog) {
                // The cancel event's business type follows consType: the personal-service name is
                // checked first, then any consult type, and everything else counts as an online
                // registration. The event is posted before finish.
                DocBizType bizType;
                //图文续费
                if (ChatMessageConsType.PERSONAL_SERVICE.getName().equalsIgnoreCase(consType)) {
                    bizType = DocBizType.PERSONAL_SERVICE;
                }//图文咨询
                else if (OnlineChatUtil.isConsult(consType)) {
                    bizType = DocBizType.CONS;
                }//挂号
                else {
                    bizType = DocBizType.OLT;
                }
                //发送统一消息为支付取消状态
                EventBus.getDefault().post(new PayBackEvent(bizType));
                finish();
            }

        });
        builder.show();
    }

    /**
     * 加载支付界面
     * @param payCountDown 支付倒计时
     * @param payBizId 支付业务id
     * @param hisType 支付名称
     * @param cost 支付费用
     */

    private void loadPayFragment(long payCountDown,
                                 long payBizId, String hisType, double cost) {
        try {
            FragmentManager fm = getSupportFragmentManager();
            String fragmentClassName = getString(R.string.wellebex_onlinetreat_pay_fragment);
            // The fragment class comes from a string resource and is created by reflection. A
            // missing class or a wrong type falls into the catch, which only logs, and no pay view
            // appears.
            Fragment newFg = (Fragment) Class
                    .forName(fragmentClassName).newInstance();
            Bundle bundle = new Bundle();
            if (MessageClassType.OLT.getClassType().equalsIgnoreCase(classType)) {
                bundle.putInt("payBizType",
                        PayBizType.OnlineDiag.getCode());
                bundle.putBoolean("isShowTimeCount", isShowTimeCount);
            } else {
                bundle.putInt("payBizType",
                        PayBizType.OnlineConsultation.getCode());
                // TRIAGE consultations never show the countdown, whatever the flag says.
                bundle.putBoolean("isShowTimeCount", isShowTimeCount && !MessageClassType.TRIAGE.getClassType().equalsIgnoreCase(classType));
            }
            // payBizId is the order id after any replacement by the server.
            bundle.putLong("payBizId", payBizId);
            bundle.putLong("countDown", payCountDown);
            // patId and hosId are passed only when the order carries them; the pay fragment reads a
            // missing one as -1, which the pay request leaves out.
            if (patId != null) {
                bundle.putLong("patientId", patId);
            }
            bundle.putString("payName", hisType);
            bundle.putDouble("totalFee", cost);
            if (hosId != null) {
                bundle.putLong("hosId", hosId);
            }
            DocBaseRes doctor = new DocBaseRes();
            doctor.setName(docName);
            doctor.setTitleShown(titleShown);
            doctor.setSectName(sectName);
            doctor.setDocId(docId);
            doctor.setHosName(hosName);
            doctor.setHeadPhoto(headPhoto);
            // Doctor details travel as one Parcelable keyed by the class name of DocBaseRes.
            bundle.putParcelable(DocBaseRes.class.getName(), doctor);
            bundle.putString("payTypeName",
                    getPayTypeName());
            // The prompt code is added only for NML orders with no voucher id, and only when the
            // intent allows prompts; this reads the dcbId field.
            if (Handler_String.isEmpty(dcbId) && isShowPrompt && MessageClassType.NML.getClassType().equalsIgnoreCase(classType)) {
                bundle.putString("promptParamCode", "EXPIRE_TIME_PHOTO_TEXT");
            }
            newFg.setArguments(bundle);

            FragmentTransaction ft = fm.beginTransaction();
            // newFg was just created, so isAdded is false here and the add branch runs.
            if (newFg.isAdded()) {
                ft.show(newFg);
            } else {
                ft.add(R.id.payOnlineFramelayout, newFg);
            }


            // Allows the commit after the state is saved, since this runs from a network callback
            // that can arrive after onSaveInstanceState, where a plain commit would throw.
            ft.commitAllowingStateLoss();

        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }


    @Override
    public void onUserLogout() {
        // A logout closes the payment screen; a login needs no action.
        finish();
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    protected void onDestroy() {
        // Unregistered before super, so the manager stops calling back into this finished
        // activity.
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
