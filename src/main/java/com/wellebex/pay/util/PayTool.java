/*
 * Helpers for the payment screens: they map channel and status codes to display strings, parse a
 * pipe-separated signing string into a PayWeChatSignatureRes, configure a WebView, and poll an
 * order's status. The display lookups scan an enum for a match, take its string resource id and
 * resolve it through the application held by Ioc, and turn any failure into an empty string.
 * checkOrderStatus links a Handler delay, PayRequestManager.getOrderPayStatusRes and EventBus,
 * posting a PayResultEvent and then closing the activity.
 */
package com.wellebex.pay.util;

import android.os.Build;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.core.app.Ioc;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.enums.PayStatus;
import com.wellebex.pay.event.PayResultEvent;
import com.wellebex.pay.request.PayRequestManager;
import com.wellebex.pay.response.PayOrderStatusRes;
import com.wellebex.pay.response.PayWeChatSignatureRes;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 功能：支付相关工具类
 */
public class PayTool {

    /**
     * 获取支付来源字段 微信/网银/支付宝/银行卡
     */
    public static String getPayByChannelName(PayChannel payChannel) {
        // Returns an empty string when payChannel is null.
        String strPayBy = "";
        if (payChannel != null) {
            int result = 0;
            for (PayChannel tempPayChannel : PayChannel.values()) {
                if (tempPayChannel == payChannel) {
                    result = tempPayChannel.getName();
                    break;
                }
            }
            // When nothing matches, result stays 0; resolving resource id 0 throws inside
            // getString, which returns null, so the result becomes an empty string.
            strPayBy = PayTool.getString(result);
            strPayBy = strPayBy == null ? "" : strPayBy;
        }
        return strPayBy;
    }

    /**
     * Overload that takes the channel code as text and matches it against getCode() instead of
     * enum identity.
     */
    public static String getPayByChannelName(String channel) {
        String strPayBy = "";
        try {
            // A null or non-numeric channel makes Integer.valueOf throw; the catch leaves strPayBy
            // empty, so for example "abc" returns "".
            int payChannel = Integer.valueOf(channel);
            int result = 0;
            for (PayChannel tempPayChannel : PayChannel.values()) {
                if (tempPayChannel.getCode() == payChannel) {
                    result = tempPayChannel.getName();
                    break;
                }
            }
            strPayBy = PayTool.getString(result);
        } catch (Exception ex) {

        }
        strPayBy = strPayBy == null ? "" : strPayBy;
        return strPayBy;
    }

    /**
     * 获取支付状态
     *
     * @param payStatus
     * @return
     */
    public static String getPayStatus(int payStatus) {
        // Unknown status codes leave result at 0, and the lookup yields an empty string the same
        // way as in getPayByChannelName.
        int result = 0;
        for (PayStatus tempPayStatus : PayStatus.values()) {
            if (tempPayStatus.getCode() == payStatus) {
                result = tempPayStatus.getResult();
                break;
            }
        }
        String resultStr = PayTool.getString(result);
        resultStr = resultStr == null ? "" : resultStr;
        return resultStr;
    }

    /**
     * 将字符串转化成微信实体
     */
    public static PayWeChatSignatureRes getWeChatSignRes(String returnInfo) {
        // Stays null if returnInfo is null, because split then throws and the outer catch returns
        // the null result.
        PayWeChatSignatureRes signatureRes = null;
        try {
            // Segments are separated by '|' and each has the form key=value; for example
            // "appid=a|sign=b" sets appid to "a" and sign to "b".
            String[] strSign = returnInfo.split("\\|");
            if (strSign != null && strSign.length > 0) {
                for (String sign : strSign) {
                    try {
                        String signContent = null;
                        try {
                            // With no '=' in a segment, indexOf returns -1, so the substring
                            // starts at 0 and the whole segment becomes the value; an empty input
                            // thus yields an object with no fields set.
                            signContent = sign.substring(sign.indexOf("=") + 1, sign.length());//去除等号前面部分直接得出等号后面的内容
                        } catch (Exception ex) {
                        }
                        if (signContent == null) {
                            continue;
                        }
                        if (signatureRes == null) {
                            signatureRes = new PayWeChatSignatureRes();
                        }
                        // Keys are matched by prefix in this order, so any segment starting with
                        // "sign" that no earlier branch took is stored as the signature.
                        if (sign.startsWith("appid")) {
                            signatureRes.setAppid(signContent);
                        } else if (sign.startsWith("partnerid")) {
                            signatureRes.setPartnerId(signContent);
                        } else if (sign.startsWith("prepayid")) {
                            signatureRes.setPrepayId(signContent);
                        } else if (sign.startsWith("package")) {
                            signatureRes.setTenPackage(signContent);
                        } else if (sign.startsWith("noncestr")) {
                            signatureRes.setNonceStr(signContent);
                        } else if (sign.startsWith("timestamp")) {
                            signatureRes.setTimeStamp(signContent);
                        } else if (sign.startsWith("sign")) {
                            signatureRes.setSign(signContent);
                        }
                    } catch (Exception ex) {
                        return signatureRes;
                    }
                }

            } else {
                throw new NullPointerException();
            }
        } catch (Exception ex) {

        }
        return signatureRes;
    }


    /**
     * Resolves a string resource through the application held by Ioc; any failure, such as an
     * invalid id or a missing application, returns null, and callers replace null with "".
     */
    private static String getString(int resId) {
        String result = null;
        try {
            result = Ioc.getIoc().getApplication().getString(resId);
        } catch (Exception ex) {

        }
        return result;
    }


    /**
     * 初始化webview设置
     */
    public static void initWebSettings(WebView webView) {
        WebSettings webSetting = webView.getSettings();
        /* WebView设置自适应屏幕 */
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Wide viewport together with overview mode makes pages fit the screen width at first
        // load.
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);/* 启用地理定位 */
        // Turns off the WebView's stored form passwords for pages opened here.
        webSetting.setSavePassword(false);
        webSetting.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 11) {
            // 移除系统隐藏的JS接口
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.removeJavascriptInterface("accessibility");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Allow passive mixed content (HTTP images/media on HTTPS pages), block active HTTP content
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * 判断是否是支付宝支付
     *
     * @param payChannel
     * @return boolean
     */
    public static boolean isAliPayChannel(PayChannel payChannel) {
        // Decided by whether the channel's toString text contains "Ali"; null gives false.
        boolean result = false;
        if (payChannel != null) {
            result = payChannel.toString().contains("Ali");
        }
        return result;
    }

    /**
     * 延迟查询订单是否支付成功
     *
     * @param context
     * @param handler
     * @param orderId
     * @param orderTrade
     */
    public static void checkOrderStatus(final WellebexBaseActivity context, final Handler handler, final Long orderId, final String orderTrade) {
        // The progress dialog shown here is dismissed in both callbacks, whatever the result.
        context.showProgressDialog(context);
        // Clearing every pending callback first means repeated calls leave only the newest delayed
        // check queued on this handler.
        handler.removeCallbacksAndMessages(null);
        // The status query runs 3000 ms after the call, on the handler's thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Uses getWellebexHosDigital as the hospital id, not a value passed by the caller.
                PayRequestManager.getOrderPayStatusRes(context, WellebexServerManager.getWellebexHosDigital(), orderId, new IHttpRequestListener<PayOrderStatusRes>() {
                    @Override
                    public void onSuccess(PayOrderStatusRes payOrderStatusRes, List<PayOrderStatusRes> list, String s) {
                        context.cancelProgressDialog();
                        // 1、2表示已经支付成功，
                        if (payOrderStatusRes != null && payOrderStatusRes.getTradeStatus() != null && (payOrderStatusRes.getTradeStatus() == 1 || payOrderStatusRes.getTradeStatus() == 2)) {
                            EventBus.getDefault().post(new PayResultEvent(orderTrade, true));
                        } else {
                            EventBus.getDefault().post(new PayResultEvent(orderTrade, false));
                        }
                        // The activity closes after either event is posted, so listeners get the
                        // result even though the screen is gone.
                        context.finish();
                    }

                    @Override
                    public void onFail(String s, String s1) {
                        // On failure no event is posted and the activity stays open.
                        context.cancelProgressDialog();
                    }
                });
            }
        }, 3000);
    }
}
