/*
 * Routes registration and self-pay payments either into an Alipay credit payment, run through one
 * shared PayFactory, or into a plain launch of the caller's pay activity. The registration route
 * builds a pay intent and a result JSON from RegDetailRes. It then hands them to
 * doBeforeStartPayActivity, which asks the server for the patient's credit authorisation at the
 * hospital. When both authorisation flags are set, self-pay goes straight to credit payment,
 * registration first asks through a dialog, and otherwise the intent is started unchanged. A
 * credit result tears down the factory and then opens the matching result screen on success, or
 * shows a dialog that falls back to the pay activity on failure.
 */
package com.wellebex.pay.a1.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.SelfPayActionContants;
import com.wellebex.bridge.util.DateUtil;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.CreditMedicalRequestManager;
import com.wellebex.netbus.a1.request.RegRequestManager;
import com.wellebex.netbus.a1.response.creditmedical.CreditUserAuthHosRes;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.a1.response.register.RegDetailRes;
import com.wellebex.netbus.a1.response.selfpay.UnpaidFeeVoRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.pay.a1.listener.IRegSuccessListener;
import com.wellebex.pay.entity.PayResultData;
import com.wellebex.pay.entity.PayTaskInfo;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.enums.PayResourceType;
import com.wellebex.pay.factory.PayFactory;
import com.wellebex.pay.listener.IPayResponseListener;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PayUtil {
    /**
     * Created lazily by startToPay and nulled in its own result callback, so the next payment
     * builds a fresh one; a call made while one is still alive reuses it together with the
     * listener that captured the first call's activity, intent, biz type and result JSON.
     */
    private static PayFactory payFactory;


    /**
     * 在支付令牌请求接口之前
     */
    public static void doBeforeStartPayActivity(final WellebexBaseActivity context, final Intent intent, final PayBizType bizType, final boolean isFinish, final BaseJSONObject payResultJsonData) {

        // Both request callbacks cancel this dialog, so it never outlives the credit check.
        context.showProgressDialog(context);

        // A missing extra gives -1, which is sent to the server as is.
        long hosId = intent.getLongExtra("hosId", -1);

        long patId = intent.getLongExtra("patId", -1);
        // When no plain patId extra exists, the id falls back to a PatientRes parcelable keyed by
        // its class name; with neither present it stays -1.
        if (patId == -1) {
            PatientRes pat = intent.getParcelableExtra(PatientRes.class.getName());
            if (pat != null) {
                patId = pat.getPatId();
            }
        }

        CreditMedicalRequestManager.checkPatientHosCreditState(context, hosId, patId, new IHttpRequestListener<CreditUserAuthHosRes>() {
            @Override
            public void onSuccess(CreditUserAuthHosRes data, List<CreditUserAuthHosRes> dataList, String html) {
                // A null response is replaced by a default object, so the flag checks below have
                // something to read and the intent always carries an auth object.
                if (data == null) {
                    data = new CreditUserAuthHosRes();
                }
                context.cancelProgressDialog();

                // Stored before branching, so whichever path later starts this intent passes the
                // auth result along to the pay activity.
                intent.putExtra(CreditUserAuthHosRes.class.getName(), data);

                // Both the user flag and the credit-medical flag must hold; for example, a user
                // who is authorised at a hospital without the credit flag goes to the ordinary pay
                // activity.
                if (data.isUserAuthFlag() && data.isCmAuthFlag()) {
                    if (bizType == PayBizType.Selfpay) {
                        PayUtil.startToPay(context, intent, bizType, payResultJsonData, isFinish);
                    } else {

                        showCreditAuthDialog(context, intent, bizType, isFinish, payResultJsonData);
                    }

                } else {
                    PayUtil.startPayActivity(context, intent, isFinish);

                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                // On failure nothing is launched, and the intent and result JSON are dropped.
                ToastUtil.showCustomToast(context, errMsg);
                context.cancelProgressDialog();
            }
        });
    }


    /**
     * 显示启动信用支付的Dialog
     */
    private static void showCreditAuthDialog(final WellebexBaseActivity context, final Intent intent, final PayBizType bizType, final boolean isFinish, final BaseJSONObject payResultJsonData) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.theme(Theme.LIGHT);
        builder.content(R.string.wellebex_pay_credit_pay_dialog_content);
        builder.positiveText(R.string.wellebex_pay_credit_pay_dialog_ok);
        builder.negativeText(R.string.wellebex_dialog_cancel);
        builder.positiveColor(context.getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(context.getResources().getColor(R.color.wellebex_app_color_dialog_negative));

        // Not cancelable, so the user must pick one of the two buttons and one of the two pay
        // paths always starts.
        builder.cancelable(false);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {

                // 启动支付
                startToPay(context, intent, bizType, payResultJsonData, isFinish);
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                startPayActivity(context, intent, isFinish);
            }
        });

        builder.show();
    }

    /**
     * 执行支付前的逻辑，支付完成后的逻辑
     */
    private static void startToPay(final WellebexBaseActivity mParent, final Intent intent, final PayBizType bizType, final BaseJSONObject payResultJsonData, final boolean isFinish) {

        if (payFactory == null) {
            payFactory = new PayFactory(mParent, new IPayResponseListener() {
                @Override
                public void onPayResult(boolean isSuccess, PayResultData payResultData) {

                    // Destroyed and cleared before the result is handled, so the next startToPay
                    // builds a new factory with a listener bound to its own arguments.
                    payFactory.destroy();
                    payFactory = null;
                    if (!isSuccess) {

                        PayUtil.showPayFailDialog(mParent, intent, isFinish);

                    } else {
                        // Mutates the caller's JSON in place, replacing the null order id that
                        // getPayResultJsonData stored under the same key.
                        payResultJsonData.put("bussinessId", payResultData.getOrderId());

                        // Biz types other than these two open no result screen, but the activity
                        // below still finishes.
                        if (bizType == PayBizType.Register) {
                            mParent.openNewActivity(RegisterActionContants.ACTION_REG_SUCCESS_A1.val(), payResultJsonData);

                        } else if (bizType == PayBizType.Selfpay) {
                            mParent.openNewActivity(SelfPayActionContants.ACTION_SELFPAY_RESULT_A1.val(), payResultJsonData);
                        }

                        mParent.finish();

                    }
                }
            });
            // init runs once per factory, only when a new one is created.
            payFactory.init();
        }

        long hosId = intent.getLongExtra("hosId", -1);
        long bizId = intent.getLongExtra("payBizId", -1);
        // A missing fee becomes 0, which is passed to the pay task unchanged.
        double totalFee = intent.getDoubleExtra("totalFee", 0);

        long patId = intent.getLongExtra("patId", -1);
        if (patId == -1) {
            PatientRes pat = intent.getParcelableExtra(PatientRes.class.getName());
            if (pat != null) {
                patId = pat.getPatId();
            }
        }

        // Same fallback as patId, here through a PatientCardRes parcelable.
        long pcId = intent.getLongExtra("pcId", -1);
        if (pcId == -1) {
            PatientCardRes pat = intent.getParcelableExtra(PatientCardRes.class.getName());
            if (pat != null) {
                pcId = pat.getPcId();
            }
        }

        JSONArray costIds = null;
        long feeId = intent.getLongExtra("feeId", -1);
        ArrayList<UnpaidFeeVoRes> selectedFeeVos = intent.getParcelableArrayListExtra("feeList");

        // A single positive feeId wins over the feeList; for example, feeId 12 with a three-item
        // list gives costIds [12]. With neither present costIds stays null. A present list that
        // yields no ids gives an empty array.
        if (feeId > 0) {
            costIds = new JSONArray();
            costIds.put(feeId);
        } else if (selectedFeeVos != null) {
            costIds = new JSONArray();
            long[] feeIdArray = getPayCostArray(selectedFeeVos);
            if (feeIdArray != null && feeIdArray.length > 0) {
                for (long id : feeIdArray) {
                    costIds.put(id);
                }
            }
        }


        PayTaskInfo payTaskInfo = new PayTaskInfo();

        // The channel is fixed to AliCreditPay whatever the intent holds, with the same label
        // resource that getPayChannelName uses for that channel.
        payTaskInfo.setPayChannel(PayChannel.AliCreditPay);

        String payChannelName = mParent.getString(R.string.wellebex_pay_alicreditpay_label);
        payTaskInfo.setPayChannelName(payChannelName);
        payTaskInfo.setHosId(hosId);
        payTaskInfo.setBizType(bizType.getCode());

        payTaskInfo.setResourceType(PayResourceType.YunHos.getCode());

        payTaskInfo.setBizId(bizId);
        payTaskInfo.setPatId(patId);
        payTaskInfo.setPcId(pcId);

        payTaskInfo.setTotalFee(totalFee);

        try {
            // The user id string is parsed with Long.valueOf. If that throws, the exception is
            // swallowed, and setCostIds inside the same try is skipped as well, leaving the cost
            // ids unset.
            payTaskInfo.setUsId(Long.valueOf(WellebexUserManager.getInstance().getUsId()));
            payTaskInfo.setCostIds(costIds);
        } catch (Exception e) {
        }


        // The result arrives asynchronously through the listener built above, not as a return
        // value.
        payFactory.processPayTask(payTaskInfo);
    }


    /**
     * Starts the caller's intent as prepared, including any auth extra added earlier, and closes
     * the current activity only when isFinish is set.
     */
    static void startPayActivity(final WellebexBaseActivity context, final Intent intent, final boolean isFinish) {
        context.startActivity(intent);
        if (isFinish) {
            context.finish();
        }
    }

    /**
     * Returns null when Handler_Verify.isListTNull rejects the list; otherwise it copies the cost
     * ids in list order, so fees with costIds 5, 7, 9 give [5, 7, 9].
     */
    public static long[] getPayCostArray(ArrayList<UnpaidFeeVoRes> selectedFeeVos) {
        long[] feeIdArray = null;
        if (Handler_Verify.isListTNull(selectedFeeVos)) {
            return feeIdArray;
        }
        int len = selectedFeeVos.size();
        feeIdArray = new long[len];

        for (int i = 0; i < len; i++) {
            feeIdArray[i] = selectedFeeVos.get(i).getCostId();
        }

        return feeIdArray;
    }


    /**
     * 显示支付失败的Dialog
     */
    private static void showPayFailDialog(final WellebexBaseActivity context, final Intent intent, final boolean isFinish) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.theme(Theme.LIGHT);
        builder.content("信用就医缴费失败！");
        builder.positiveText(R.string.wellebex_dialog_iknow_hint);
        builder.positiveColor(context.getResources().getColor(R.color.wellebex_app_color_dialog_positive));

        builder.cancelable(false);
        // Only a positive button exists, and it falls back to launching the ordinary pay activity
        // with the same intent.
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {

                // 启动支付
                startPayActivity(context, intent, isFinish);
            }
        });

        builder.show();
    }


    /**
     * 根据支付渠道类型获取渠道名称
     */
    public static String getPayChannelName(Context context, int payChannelCode) {
        // A linear scan over the enum where the first matching code wins; an unknown code leaves
        // payChannel null, which the overload turns into an empty string.
        PayChannel[] payChannels = PayChannel.values();
        PayChannel payChannel = null;
        for (PayChannel channel : payChannels) {
            if (payChannelCode == channel.getCode()) {
                payChannel = channel;
                break;
            }
        }
        return getPayChannelName(context, payChannel);
    }

    /**
     * 根据支付渠道类型获取渠道名称
     */
    public static String getPayChannelName(Context context, PayChannel payChannel) {

        String channelName = "";
        // Returns an empty string rather than null for missing input, so callers can display the
        // result directly.
        if (context == null || payChannel == null) {
            return channelName;
        }

        // Several channels share one label; for example, WeChat, YunRongWeChat and WindowWeChat
        // all resolve to the weixin label.
        switch (payChannel) {
            case AliPay:
                channelName = context.getString(R.string.wellebex_pay_alipay_label);
                break;
            case WeChat:
                channelName = context.getString(R.string.wellebex_pay_weixin_label);
                break;
            case YunRongAliPay:
                channelName = context.getString(R.string.wellebex_pay_alipay_label);
                break;
            case YunRongWeChat:
                channelName = context.getString(R.string.wellebex_pay_weixin_label);
                break;
            case YunRongBank:
                channelName = context.getString(R.string.wellebex_pay_bank_label);
                break;
            case MoLianAliPay:
                channelName = context.getString(R.string.wellebex_pay_molian_alipay_label);
                break;
            case MoLianPay:
                channelName = context.getString(R.string.wellebex_pay_molian_alipay_label);
                break;
            case Medcard:
                channelName = context.getString(R.string.wellebex_pay_medcard_label);
                break;
            case HealthPay:
                channelName = context.getString(R.string.wellebex_pay_health_label);
                break;
            case YunRongHuiFu:
                channelName = context.getString(R.string.wellebex_pay_yunrong_huifu_label);
                break;
            case YunRongDaiFu:
                channelName = context.getString(R.string.wellebex_pay_yunrong_daifu_label);
                break;
            case AliCreditPay:
                channelName = context.getString(R.string.wellebex_pay_alicreditpay_label);
                break;
            case OneNetcom:
                channelName = context.getString(R.string.wellebex_pay_one_netcom_label);
                break;
            case YlzAliPayNative:
                channelName = context.getString(R.string.wellebex_pay_alipay_label);
                break;
            case WindowWeChat:
                channelName = context.getString(R.string.wellebex_pay_weixin_label);
                break;

            case WindowAliPay:
                channelName = context.getString(R.string.wellebex_pay_alipay_label);
                break;
            default:
                // Unlisted channels read a string resource id from getName(); any lookup exception
                // is swallowed and the empty name is returned.
                try {
                    channelName = context.getResources().getString(payChannel.getName());
                } catch (Exception e) {

                }
                break;
        }

        return channelName;
    }

    // ========================================挂号支付路由======================================
    public static void gotoRegPay(final WellebexBaseActivity context, RegDetailRes regDetailRes, IRegSuccessListener regSuccessListener) {
        // Defaults to no confirmation step.
        gotoRegPay(context, regDetailRes, false, regSuccessListener);
    }

    public static void gotoRegPay(final WellebexBaseActivity context, RegDetailRes regDetailRes, boolean isNeedConfirm, IRegSuccessListener regSuccessListener) {
        if (regDetailRes != null) {
            String payAbleStartTime = regDetailRes.getPayAbleStartTime();
        }
        Long payCountDown = regDetailRes.getPayCountDown();

        // A non-null countdown sends the user straight on with a null hint, which turns the timer
        // display on; without one the server is asked first whether online payment is allowed.
        if (payCountDown != null) {
            gotoPayActivity(context, regDetailRes, null, isNeedConfirm);
        } else {
            isRegOnlinePayable(context, regDetailRes, isNeedConfirm, regSuccessListener);
        }
    }

    private static void isRegOnlinePayable(final WellebexBaseActivity context, final RegDetailRes regDetailRes, final boolean isNeedConfirm, final IRegSuccessListener regSuccessListener) {
        context.showProgressDialog(context);

        // Only success matters here; the returned string is not read.
        RegRequestManager.isRegOnlinePayable(context, regDetailRes.getHosId(), regDetailRes.getRegId(), new IHttpRequestListener<String>() {
            @Override
            public void onSuccess(String strData, List<String> dataList, String html) {
                context.cancelProgressDialog();
                // Passing a hint instead of null sets isShowTimeCount to false for this route.
                gotoPayActivity(context, regDetailRes, context.getString(R.string.wellebex_register_detail_as_soon_as_pay_hint), isNeedConfirm);
            }

            @Override
            public void onFail(String kind, String errMsg) {
                context.cancelProgressDialog();
                // With a listener present, a failure reports registration success through it
                // instead of showing the error message.
                if (regSuccessListener == null) {
                    ToastUtil.showCustomToast(context, errMsg);
                } else {
                    regSuccessListener.onRegSuccess();
                }
            }
        });
    }

    private static void gotoPayActivity(WellebexBaseActivity context, RegDetailRes regDetailRes, String payTimeHint, boolean isNeedConfirm) {
        // The pay screen is resolved from this action string rather than from a class.
        Intent jsonIntent = new Intent(RegisterActionContants.ACTION_REG_PAY_A1.val());

        jsonIntent.putExtra("payBizId", regDetailRes.getRegId());
        jsonIntent.putExtra("payTimeHint", payTimeHint);
        // The timer shows only without a hint; a null hint gives true, the pay-soon hint gives
        // false.
        jsonIntent.putExtra("isShowTimeCount", TextUtils.isEmpty(payTimeHint));

        jsonIntent.putExtra("needConfirm", isNeedConfirm);

        if (regDetailRes != null) {

            jsonIntent.putExtra("hfucFlag", regDetailRes.getHfucFlag());
            jsonIntent.putExtra("patId", regDetailRes.getPatId());

            jsonIntent.putExtra("hosId", regDetailRes.getHosId());
            jsonIntent.putExtra("pcId", regDetailRes.getPcId());

            // The amount passed on is the registration fee plus the service fee, for example 10.0
            // + 2.0 = 12.0.
            jsonIntent.putExtra("totalFee", regDetailRes.getRegFee() + regDetailRes.getServiceFee());

            // A minimal PatientRes carrying only the id and name, built for the result JSON.
            PatientRes patientRes = new PatientRes();
            patientRes.setPatId(regDetailRes.getPatId());
            patientRes.setPatName(regDetailRes.getPatName());


            // The order id is null here and filled in by startToPay on success. The visit time is
            // the current time, payBy is the credit-pay hint, and coupon and card are left null.
            BaseJSONObject payResultJsonData = getPayResultJsonData(regDetailRes.getHosId(), regDetailRes.getRegId(), regDetailRes.getTakePassword(), null, regDetailRes.getRegType(), regDetailRes.getOlPayFlag(), context.getString(R.string.wellebex_register_success_title), regDetailRes.getCost(), DateUtil.getCurrentTime(), context.getString(R.string.wellebex_payby_ali_credit_pay_hint), regDetailRes.getPhoneNo(), null, regDetailRes.getHfucFlag(), patientRes, null, regDetailRes.getHosName(), regDetailRes.getHosDistName());

            // Added separately because getPayResultJsonData takes no pcId parameter.
            payResultJsonData.put("pcId", regDetailRes.getPcId());

            // Sent as Register with isFinish false: an authorised patient sees the confirmation
            // dialog, and this activity stays open after the pay screen starts.
            doBeforeStartPayActivity(context, jsonIntent, PayBizType.Register, false, payResultJsonData);
        } else {
            context.startActivity(jsonIntent);
        }
    }

    /**
     * Flattens the arguments into the JSON handed to the registration and self-pay result screens.
     * Patient and card are stored under their class names, and the order-id key spelling must
     * match the one startToPay writes.
     */
    public static BaseJSONObject getPayResultJsonData(Long hosId, Long regId, String regNo, String orderId, int regType, int olPayFlag, String title, Double cost, String visitTime, String payBy, String phoneNo, Double coupon, String hfucFlag, PatientRes patient, PatientCardRes patientCard, String hosName, String hosDistName) {
        BaseJSONObject jsonIntent = new BaseJSONObject();
        jsonIntent.put("hosId", hosId);
        jsonIntent.put("regId", regId);
        jsonIntent.put("regNo", regNo);
        jsonIntent.put("bussinessId", orderId);

        jsonIntent.put("regType", regType);
        jsonIntent.put("olPayFlag", olPayFlag);

        jsonIntent.put("regSuccessTitle", title);

        jsonIntent.put("payCost", cost);

        jsonIntent.put("visitTime", visitTime);
        jsonIntent.put("payBy", payBy);
        jsonIntent.put("phoneNo", phoneNo);

        jsonIntent.put("payCoupon", coupon);

        jsonIntent.put("hfucFlag", hfucFlag);

        jsonIntent.put(PatientRes.class.getName(), patient);
        jsonIntent.put(PatientCardRes.class.getName(), patientCard);

        jsonIntent.put("hosName", hosName);
        jsonIntent.put("hosDistName", hosDistName);

        return jsonIntent;
    }

}
