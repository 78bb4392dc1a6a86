/*
 * Runs one payment for an activity, from order creation to reporting the result. processPayTask
 * creates an order over HTTP, using the single-hospital or cloud-hospital endpoint by resource
 * type, then fetches a signature for that order. startPayByChannel hands that signature to the
 * Alipay SDK on a worker thread, to the WeChat SDK, or to a web page through an EventBus event.
 * Alipay results come back through AlipayHandler; WeChat and web results arrive as a
 * PayResultEvent that matches orderTrade. Outcomes reach the listener through response or
 * responseFail, which build a PayResultData. init must run first, because it creates orderTrade,
 * payTaskInfo and the handler and registers on EventBus; destroy undoes this.
 */
package com.wellebex.pay.factory;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.pay.activity.PayWebViewActivity;
import com.wellebex.pay.entity.PayResult;
import com.wellebex.pay.entity.PayResultData;
import com.wellebex.pay.entity.PayTaskInfo;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.enums.PayResourceType;
import com.wellebex.pay.event.CheckBriefWapPayEvent;
import com.wellebex.pay.event.PayResultEvent;
import com.wellebex.pay.listener.IPayResponseListener;
import com.wellebex.pay.request.PayRequestManager;
import com.wellebex.pay.response.PayCreateOrderRes;
import com.wellebex.pay.response.PaySignatureRes;
import com.wellebex.pay.response.PayWeChatSignatureRes;
import com.wellebex.pay.util.PayTool;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * 功能描述：支付统一处理类<br />
 * 使用说明：1、新建对象，2、直接调用
 */
public class PayFactory {
    /**
     * Message code used by both the pay and the auth threads, so AlipayHandler reads auth results
     * with the same status rules as pay results.
     */
    private static final int SDK_ALIPAY_FLAG = 1;
    /**
     * Replaced by processPayTask or setPayTaskInfo and read by every request builder and by
     * getPayResultData, so it must be non-null before any of them run; init supplies an empty one.
     */
    private PayTaskInfo payTaskInfo;
    private WellebexBaseActivity mParent;
    private IPayResponseListener payListener;
    /**
     * Per-factory key written into the WeChat preferences and the web page parameters;
     * onEventMainThread ignores any PayResultEvent whose trade differs.
     */
    private String orderTrade;
    /**
     * Null until create-order succeeds, setOrderId is called or an event supplies a non-zero id;
     * getPayResultData reports null as 0.
     */
    private Long orderId;

    public PayFactory(WellebexBaseActivity parent, IPayResponseListener listener) {
        mParent = parent;
        payListener = listener;
    }

    public void init() {
        // A fresh UUID on each init, so after a second init, events carrying the earlier trade no
        // longer match.
        orderTrade = UUID.randomUUID().toString();
        payTaskInfo = new PayTaskInfo();
        // Built with the no-argument Handler constructor, so it binds to the looper of the thread
        // calling init; Alipay results are delivered on that thread, normally the main one.
        alipayHandler = new AlipayHandler(this);
        try {
            // Any exception from registering is swallowed, so init itself never fails at this
            // step.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
    }

    public String getOrderTrade() {
        return orderTrade;
    }

    /**
     * 步骤一：开启支付流程，设置参数
     *
     * @param payTaskInfo
     */
    public void processPayTask(PayTaskInfo payTaskInfo) {
        // With a null task or no listener the call does nothing. A resource type other than
        // SingleHos or YunHos also starts nothing and produces no callback.
        if (payTaskInfo != null && payListener != null) {
            this.payTaskInfo = payTaskInfo;
            if (PayResourceType.SingleHos.getCode() == payTaskInfo.getResourceType()) {
                getSingleHosCreateOrderHttp();
            } else if (PayResourceType.YunHos.getCode() == payTaskInfo.getResourceType()) {
                getYunHosCreateOrderHttp();
            }
        }
    }

    /**
     * 额外的参数设置
     *
     * @param payTaskInfo
     */
    public void setPayTaskInfo(PayTaskInfo payTaskInfo) {
        // Only swaps in the task without starting a flow; null is ignored and the current task is
        // kept.
        if (payTaskInfo != null) {
            this.payTaskInfo = payTaskInfo;
        }
    }

    /**
     * 步骤二：获取订单号
     */
    private void getSingleHosCreateOrderHttp() {
        // The dialog opened here is closed by responseFail or by startPayByChannel.
        mParent.showProgressDialog(mParent);
        // Non-positive ids go to the request as null instead of 0; for example, hosId 0 becomes
        // null while hosId 12 stays 12.
        Long hosId = payTaskInfo.getHosId() <= 0 ? null : payTaskInfo.getHosId();
        Long patId = payTaskInfo.getPatId() <= 0 ? null : payTaskInfo.getPatId();
        Long pcId = payTaskInfo.getPcId() <= 0 ? null : payTaskInfo.getPcId();
        Long bizId = payTaskInfo.getBizId() <= 0 ? null : payTaskInfo.getBizId();
        Integer bizType = payTaskInfo.getBizType() <= 0 ? null : payTaskInfo.getBizType();
        // A total of 0.0 or less is sent as null.
        Double totalFee = payTaskInfo.getTotalFee() <= 0 ? null : payTaskInfo.getTotalFee();
        Integer payChannel = payTaskInfo.getPayChannel() == null ? null : payTaskInfo.getPayChannel().getCode();
        PayRequestManager.getSingleHosCreateOrderRes(mParent, hosId, bizType, bizId, payTaskInfo.getCostIds(), patId, pcId, totalFee, payChannel, new IHttpRequestListener<PayCreateOrderRes>() {
            @Override
            public void onSuccess(PayCreateOrderRes data, List<PayCreateOrderRes> list, String msg) {
                // A success reply without an orderId still counts as a failure, since the
                // signature step needs the id.
                if (data != null && data.getOrderId() != null) {
                    setOrderId(data.getOrderId());
                    getSignatureHttp();
                } else {
                    responseFail(mParent.getString(R.string.wellebex_pay_create_empty_order_hint));
                }
            }//end onSuccess

            @Override
            public void onFail(String errorCode, String errorMsg) {
                // Error code "-2" is passed on with the timeout flag set in PayResultData; any
                // other code is a plain failure.
                if ("-2".equals(errorCode)) {
                    responseFail(errorMsg, true);
                } else {
                    responseFail(errorMsg);
                }
            }
        });
    }

    /**
     * 步骤二：获取订单号
     */
    private void getYunHosCreateOrderHttp() {
        // Same flow as the single-hospital path but with a different endpoint; the fee is sent as
        // the amount argument.
        mParent.showProgressDialog(mParent);
        Long hosId = payTaskInfo.getHosId() <= 0 ? null : payTaskInfo.getHosId();
        Long patId = payTaskInfo.getPatId() <= 0 ? null : payTaskInfo.getPatId();
        Long pcId = payTaskInfo.getPcId() <= 0 ? null : payTaskInfo.getPcId();
        Long bizId = payTaskInfo.getBizId() <= 0 ? null : payTaskInfo.getBizId();
        Integer bizType = payTaskInfo.getBizType() <= 0 ? null : payTaskInfo.getBizType();
        Double bizAmount = payTaskInfo.getTotalFee() <= 0 ? null : payTaskInfo.getTotalFee();
        Integer payChannel = payTaskInfo.getPayChannel() == null ? null : payTaskInfo.getPayChannel().getCode();
        PayRequestManager.getYunHosCreateOrderRes(mParent, hosId, bizType, bizId, payTaskInfo.getCostIds(), patId, pcId, bizAmount, payChannel, new IHttpRequestListener<PayCreateOrderRes>() {
            @Override
            public void onSuccess(PayCreateOrderRes data, List<PayCreateOrderRes> list, String msg) {
                if (data != null && data.getOrderId() != null) {
                    setOrderId(data.getOrderId());
                    getSignatureHttp();
                } else {
                    responseFail(mParent.getString(R.string.wellebex_pay_create_empty_order_hint));
                }
            }//end onSuccess

            @Override
            public void onFail(String errorCode, String errorMsg) {
                if ("-2".equals(errorCode)) {
                    responseFail(errorMsg, true);
                } else {
                    responseFail(errorMsg);
                }
            }
        });
    }

    /**
     * Public so a caller can set the order directly, for example before calling startPayByChannel
     * with its own signature.
     */
    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Long getOrderId() {
        return this.orderId;
    }

    /**
     * 步骤三：获取订单签名
     */
    private void getSignatureHttp() {
        // Uses the orderId stored by the create-order step, so this must run after setOrderId.
        Long hosId = payTaskInfo.getHosId() <= 0 ? null : payTaskInfo.getHosId();
        Integer bizType = payTaskInfo.getBizType() <= 0 ? null : payTaskInfo.getBizType();
        Integer payChannel = payTaskInfo.getPayChannel() == null ? null : payTaskInfo.getPayChannel().getCode();
        Integer resourceType = payTaskInfo.getResourceType() <= 0 ? null : payTaskInfo.getResourceType();
        Integer stage = payTaskInfo.getStage() <= 0 ? null : payTaskInfo.getStage();
        PayRequestManager.getSignatureRes(mParent, hosId, bizType, payChannel, orderId, payTaskInfo.getCpUseId(), null, resourceType, "https://www.alipay.com/", stage, new IHttpRequestListener<PaySignatureRes>() {
            @Override
            public void onSuccess(PaySignatureRes paySignatureRes, List<PaySignatureRes> list, String msg) {
                // A null reply fails with the empty-signature hint instead of reaching
                // startPayByChannel.
                if (paySignatureRes != null) {
                    startPayByChannel(paySignatureRes);
                } else {
                    responseFail(mParent.getString(R.string.wellebex_pay_create_empty_signature_hint));
                }
            }//end onSuccess

            @Override
            public void onFail(String errorCode, String errorMsg) {
                if ("-2".equals(errorCode)) {
                    responseFail(errorMsg, true);
                } else {
                    responseFail(errorMsg);
                }
            }
        });
    }

    /**
     * 步骤四：启动新的支付
     */
    public void startPayByChannel(PaySignatureRes paySignatureRes) {
        PayChannel payChannel = payTaskInfo.getPayChannel();
        // Without a channel the flow stops in responseFail, which also closes the progress dialog.
        if (payChannel == null) {
            responseFail(mParent.getString(R.string.wellebex_pay_no_pay_channel_hint));
        } else {
            // Closed here because every branch below either hands off to an external flow or
            // reports directly.
            mParent.cancelProgressDialog();
            // An explicit isPay of false, or one of the four listed channels, counts as paid
            // without any client step; for example, AliPay with isPay false reports success and
            // never opens Alipay. A null isPay falls through to the channel checks.
            if ((paySignatureRes.getIsPay() != null && !paySignatureRes.getIsPay()) ||
                    payChannel == PayChannel.HealthPay || payChannel == PayChannel.Medcard || payChannel == PayChannel.AliCreditPay || payChannel == PayChannel.CouponPay) {
                response(true);
            } else if (paySignatureRes != null) {
                // Channels in the Alipay group pass the signature string to the Alipay SDK.
                if (payChannel == PayChannel.AliPay || payChannel == PayChannel.YlzAliPayNative || payChannel == PayChannel.AliPayICBC || payChannel == PayChannel.WuXiCommissionAliPay ||
                        payChannel == PayChannel.AliPayFlowerStages) {
                    startAlipay(paySignatureRes.getSign());
                } else if (payChannel == PayChannel.WeChat || payChannel == PayChannel.YlzTenPayNative || payChannel == PayChannel.WeChatICBC || payChannel == PayChannel.WuXiCommissionWeChatPay) {
                    startWeiXinPay(paySignatureRes.getSign());
                } else if (payChannel == PayChannel.MoLianAliPay || payChannel == PayChannel.MoLianPay || payChannel == PayChannel.WindowAliPay || payChannel == PayChannel.WindowWeChat ||
                        payChannel == PayChannel.WuXiCommissionAliPayWap || payChannel == PayChannel.WuXiCommissionWeChatPayWap || payChannel == PayChannel.WuXiCommissionWapPay || payChannel == PayChannel.MoLianWeChatPayWap ||
                        payChannel == PayChannel.YunRongBank || payChannel == PayChannel.YunRongHuiFu || payChannel == PayChannel.OneNetcom || payChannel == PayChannel.ConstructionBankPayWap) {
                    // These channels open the payment web page without the toolbar; YunRongDaiFu
                    // below is the only one that shows it. A channel matching no branch reports
                    // nothing.
                    startH5Pay(paySignatureRes, false);
                } else if (payChannel == PayChannel.YunRongDaiFu) {
                    startH5Pay(paySignatureRes, true);
                }
            }
        }
    }

    //支付宝Handler
    static class AlipayHandler extends Handler {
        /**
         * Weak so a queued result does not keep the factory alive; if it has been collected, the
         * message is dropped.
         */
        WeakReference<PayFactory> mPayFactory;

        AlipayHandler(PayFactory payFactory) {
            mPayFactory = new WeakReference(payFactory);
        }

        @Override
        public void handleMessage(Message msg) {
            PayFactory payFactory = mPayFactory.get();
            if (payFactory != null) {
                switch (msg.what) {
                    case SDK_ALIPAY_FLAG: {
                        // msg.obj is the map returned by payV2 or authV2.
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        String resultStatus = payResult.getResultStatus();
                        // Both "9000" and "8000" are reported as success, "6001" as a user cancel,
                        // and any other status, including a missing one, as failure.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            payFactory.response(true);
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            payFactory.response(false, null, true);//用户手动取消支付
                        } else if (TextUtils.equals(resultStatus, "8000")){
                            payFactory.response(true);
                        } else {
                            payFactory.response(false);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 支付宝回调句柄
     */
    private Handler alipayHandler;

    /**
     * 支付宝支付
     *
     * @param sign
     */
    private void startAlipay(final String sign) {
        // A blank signature fails at once without starting the SDK.
        if (Handler_String.isBlank(sign)) {
            response(false);
        } else {
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // payV2 blocks until the Alipay flow ends, which is why it runs on a new
                    // thread and posts its result to the handler.
                    PayTask alipay = new PayTask(mParent);
                    Map<String, String> result = alipay.payV2(sign, true);
                    Message msg = new Message();
                    msg.what = SDK_ALIPAY_FLAG;
                    msg.obj = result;
                    alipayHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * Public auth flow with no blank check; its result goes through the same handler, so it also
     * triggers response and the pay-sync request.
     */
    public void startAliAuth(final String sign) {
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AuthTask对象
                AuthTask authTask = new AuthTask(mParent);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(sign, true);

                Message msg = new Message();
                msg.what = SDK_ALIPAY_FLAG;
                msg.obj = result;
                alipayHandler.sendMessage(msg);
            }
        };
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * 微信支付
     *
     * @param sign
     */
    private void startWeiXinPay(String sign) {
        // PayTool parses the signature into the WeChat fields; a null parse result fails at once.
        PayWeChatSignatureRes weChatSignRes = PayTool.getWeChatSignRes(sign);
        if (weChatSignRes == null) {
            response(false);
        } else {
            PayReq req = new PayReq();
            req.appId = weChatSignRes.getAppid();
            req.partnerId = weChatSignRes.getPartnerId();
            req.prepayId = weChatSignRes.getPrepayId();
            req.packageValue = weChatSignRes.getTenPackage();
            req.nonceStr = weChatSignRes.getNonceStr();
            req.timeStamp = weChatSignRes.getTimeStamp();
            req.sign = weChatSignRes.getSign();

            // The API is created with a null app id and registered with req.appId just below.
            IWXAPI msgApi = WXAPIFactory.createWXAPI(mParent, null);
            //先判断是否有微信客户端，给出提示
            if (msgApi.isWXAppInstalled()) {
                // When the request is sent, the trade and app id are saved and no result is
                // reported yet; the outcome arrives later as a PayResultEvent. A failed register
                // or send fails at once.
                if (msgApi.registerApp(req.appId) && msgApi.sendReq(req)) {
                    SharedPreferencesUtil.setData("xmlWeixinTrade", orderTrade);
                    SharedPreferencesUtil.setData("xmlWeixinAppId", req.appId);
                } else {
                    response(false);
                }
            } else {
                // Missing WeChat client reports failure with a dedicated hint instead of the
                // generic one.
                response(false, mParent.getString(R.string.wellebex_pay_no_wechat_client_hint));
            }
        }
    }

    /**
     * H5支付
     *
     * @param paySignatureRes
     */
    private void startH5Pay(PaySignatureRes paySignatureRes, boolean showToolBar) {
        startCommonWebPay(paySignatureRes, showToolBar);
    }

    private void startCommonWebPay(PaySignatureRes paySignatureRes, boolean showToolBar) {
        // The page is not opened here; the event is posted, and the page opens only when
        // startRealCommonWebPay is called, which this class does not do itself.
        if (paySignatureRes == null || TextUtils.isEmpty(paySignatureRes.getSign())) {
            response(false);
        } else {

            CheckBriefWapPayEvent checkBriefWapPayEvent = new CheckBriefWapPayEvent(paySignatureRes, showToolBar);
            EventBus.getDefault().post(checkBriefWapPayEvent);
        }
    }

    public void startRealCommonWebPay(PaySignatureRes paySignatureRes, boolean showToolBar) {
        if (paySignatureRes == null || TextUtils.isEmpty(paySignatureRes.getSign())) {
            response(false);
        } else {

            // The page receives the trade and orderId so its later PayResultEvent can be matched
            // here and carry the order.
            BaseJSONObject paramObj = new BaseJSONObject();
            paramObj.put("payUrl", paySignatureRes.getSign());
            paramObj.put("referer", paySignatureRes.getReferer());
            paramObj.put("payTrade", orderTrade);
            paramObj.put("payOrderId", orderId);
            paramObj.put("payShowToolBar", showToolBar);
            mParent.openNewActivity(PayWebViewActivity.class, paramObj);
        }
    }

    /**
     * 步骤五：微信支付或H5支付回调处理方式
     *
     * @param payResultEvent
     */
    public void onEventMainThread(PayResultEvent payResultEvent) {
        String eventPayTrade = payResultEvent.getOrderTrade();
        // Events for another factory's trade are ignored; a null trade in the event never matches.
        if (orderTrade.equals(eventPayTrade)) {//订单号对应
            // the hospital-card page (startMedCardPay) pays without a pay task of this factory
            if (payTaskInfo == null) {
                payTaskInfo = new PayTaskInfo();
            }
            //修正或补充下订单号和渠道
            if(payResultEvent.getOrderId()!=0){
                orderId = payResultEvent.getOrderId();
            }
            if(payResultEvent.getPayChannel()!=null){
                payTaskInfo.setPayChannel(payResultEvent.getPayChannel());
                // An empty name is cleared so getPayResultData falls back to the name PayTool
                // derives from the channel.
                if(TextUtils.isEmpty(payResultEvent.getPayChannelName())){
                    payTaskInfo.setPayChannelName(null);
                }else{
                    payTaskInfo.setPayChannelName(payResultEvent.getPayChannelName());
                }
            }
            if(payResultEvent.getHosId()!=0){
                payTaskInfo.setHosId(payResultEvent.getHosId());
            }
            if(payResultEvent.getResourceType()!=0){
                payTaskInfo.setResourceType(payResultEvent.getResourceType());
            }
            response(payResultEvent.isSuccess(), null, payResultEvent.isUserCancel());
        }
    }//end onEventMainThread

    //=========响应处理========

    /**
     * 请求失败
     *
     * @param errorMsg
     */
    private void responseFail(String errorMsg) {
        responseFail(errorMsg, false);
    }

    /**
     * Unlike response, this does not send the pay-sync request, because it runs before any payment
     * was attempted.
     */
    private void responseFail(String errorMsg, boolean isTimeOut) {
        mParent.cancelProgressDialog();
        if (payListener != null) {
            PayResultData resultData = getPayResultData();
            resultData.setMsg(errorMsg);
            resultData.setTimeOut(isTimeOut);
            payListener.onPayResult(false, resultData);
        }
    }

    /**
     * 支付结果回调
     *
     * @param success
     */
    public void response(boolean success) {
        response(success, null);
    }

    private void response(boolean success, String msg) {
        response(success, msg, false);
    }

    private void response(boolean success, String msg, boolean isUserCancel) {
        if (payListener != null) {
            // The sync request is fired with a null listener before the listener is told, and its
            // outcome is not waited for.
            getPaySyncHttp();
            PayResultData resultData = getPayResultData();
            resultData.setUserCancel(isUserCancel);
            // A blank message is replaced by the generic success or fail string; if getString
            // throws, the message stays unset.
            if (Handler_String.isBlank(msg)) {
                try {
                    msg = mParent.getString(success ? R.string.wellebex_pay_success_hint : R.string.wellebex_pay_fail_hint);
                    resultData.setMsg(msg);
                } catch (Exception e) {
                }
            } else {
                resultData.setMsg(msg);
            }
            payListener.onPayResult(success, resultData);
        }
    }

    /**
     * Needs a non-null payTaskInfo; the trade time is the moment of reporting, formatted as
     * yyyy-MM-dd HH:mm in the default locale.
     */
    public PayResultData getPayResultData() {
        PayResultData resultData = new PayResultData();
        resultData.setPayChannel(payTaskInfo.getPayChannel());
        if (TextUtils.isEmpty(payTaskInfo.getPayChannelName())) {
            resultData.setPayChannelName(PayTool.getPayByChannelName(payTaskInfo.getPayChannel()));
        } else {
            resultData.setPayChannelName(payTaskInfo.getPayChannelName());
        }
        resultData.setOrderId(orderId == null ? 0 : orderId);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String tradeTime = sdf.format(new Date());
        resultData.setTradeTime(tradeTime);
        return resultData;
    }

    /**
     * 步骤六：支付同步
     */
    public void getPaySyncHttp() {
        // Ids use the same non-positive-to-null rule, but the resource type is passed as it
        // stands.
        Long hosId = payTaskInfo.getHosId() <= 0 ? null : payTaskInfo.getHosId();
        Integer payChannel = payTaskInfo.getPayChannel() == null ? null : payTaskInfo.getPayChannel().getCode();
        PayRequestManager.getPaySyncRes(mParent.getApplicationContext(), hosId, orderId, payChannel, payTaskInfo.getResourceType(), null);
    }

    public void destroy() {
        if (alipayHandler != null) {
            // Drops queued Alipay results so the listener is not called from them after destroy.
            alipayHandler.removeCallbacksAndMessages(null);
        }
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
    }//end destroy

}//end PayFactory
