/*
 * Static text helpers: a lazily built credit-auth scheme, labels for day-part and payment-status
 * codes, bit extraction from a binary string, a weighted display length, fee formatting and a
 * phone number check. Each method stands alone, with no state shared between them except the
 * cached scheme string.
 */
package com.wellebex.bridge.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.wellebex.R;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    private static String AUTH_CREDIT_SCHEME; //信用认证scheme
    public static String getAuthCreditScheme(){
        if(AUTH_CREDIT_SCHEME == null){
            AUTH_CREDIT_SCHEME = String.format("%s.credit://", Ioc.getIoc().getApplication().getPackageName());
        }
        return AUTH_CREDIT_SCHEME;
    }

    public static String getDayType(Integer daytype) {
        String strday = "";
        if (daytype != null) {
            // Codes 0, 1, 2, 4 and 12 map to whole day, morning, afternoon, evening and noon; null
            // or any other code yields an empty string.
            switch (daytype) {
                case 0:
                    strday = "整天";
                    break;
                case 1:
                    strday = "上午";
                    break;
                case 2:
                    strday = "下午";
                    break;
                case 4:
                    strday = "晚上";
                    break;
                case 12:
                    strday = "中午";
                    break;
            }
        }

        return strday;
    }

    /**
     * 获取状态状态中文信息
     *
     * @param payStatus
     * @return
     */
    public static String getPayStatusStr(@NonNull Context mContext, int payStatus, int regStatus) {

        String result = "--";

        try {
            // This combined check must stay first, otherwise the plain RefundSuccess branch below
            // would catch the case.
            if (regStatus == BridgeContants.RegStatus.Reserved.getCode()
                    && payStatus == BridgeContants.PayStatus.RefundSuccess.getCode()) {
                //预约 && 退款成功 -- 状态值是返回未支付
                result = mContext.getString(R.string.wellebex_common_pay_status_not_pay_hint);

            } else if (payStatus == BridgeContants.PayStatus.NotPay.getCode()) {
                result = mContext.getString(R.string.wellebex_common_pay_status_not_pay_hint);

            } else if (payStatus == BridgeContants.PayStatus.Paying.getCode()) {
                result = mContext.getString(R.string.wellebex_common_pay_status_paying_hint);

            } else if (payStatus == BridgeContants.PayStatus.PaySuccess.getCode()) {
                result = mContext.getString(R.string.wellebex_common_pay_status_pay_success_hint);

            } else if (payStatus == BridgeContants.PayStatus.PayFail.getCode()) {
                result = mContext.getString(R.string.wellebex_common_pay_status_pay_fail_hint);

            } else if (payStatus == BridgeContants.PayStatus.Refunding.getCode()) {
                result = mContext.getString(R.string.wellebex_common_pay_status_refunding_hint);

            } else if (payStatus == BridgeContants.PayStatus.RefundSuccess.getCode()) {
                result = mContext.getString(R.string.wellebex_common_pay_status_refund_success_hint);

            } else if (payStatus == BridgeContants.PayStatus.RefundFail.getCode()) {
                result = mContext.getString(R.string.wellebex_common_pay_status_refund_fail_hint);

            } else {
                // Unknown payment codes use the double-dash resource; if a lookup throws, the
                // literal "--" set above is returned instead.
                result = mContext.getString(R.string.wellebex_common_double_dash_hint);
            }
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 获取二进制中指定的某位数值
     *
     * @param binaryString:二进制
     * @param bitIndex:在第几位
     * @return
     */
    public static int getSepecificBitFromString(String binaryString, int bitIndex) {
        int result = 0;
        try {
            // 二进制值=0b00000000000000000000100000000011=2051
            int iValue = Integer.parseInt(binaryString, 2);
            // 第0位为低位
            result = (iValue >> bitIndex) & 1;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 计算字符串长度：中文算一个字符，其他算半个，结果向上取整
     *
     * @param name
     * @return
     */
    public static double getStringLength(String name) {
        // Null and empty both give 0.
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        double len = 0;
        // 正则匹配 中文
        String CN = "[\u4E00-\u9FA5]";
        // Each UTF-16 char is checked on its own, so a character outside the range, including one
        // made of a surrogate pair, counts as two halves.
        for (int i = 0; i < name.length(); i++) {
            String temp = name.substring(i, i + 1);
            if (temp.matches(CN)) {
                len += 1;
                // 中文算一个字符
            } else {
                // 不是中文算半个字符
                len += 0.5;
            }
        }
        // "a中" gives 0.5 + 1 = 1.5, rounded up to 2.
        len = Math.ceil(len);
        return len;
    }

    public static String getRegFeeText(Context context, Double dMedicalFee, Double dServiceCharges) {
        String strRegFee;
        // The dash is used only when both fees are null or negative; a zero fee with a null fee
        // still takes the else branch and shows a total of 0.
        if ((dMedicalFee == null || dMedicalFee < 0) && (dServiceCharges == null || dServiceCharges < 0)) {
            strRegFee = context.getString(R.string.wellebex_common_double_dash_hint);
        } else {
            double regfee = 0;
            double servicefee = 0;
            // Null, zero or negative parts add nothing; medical 10 and service -1 give a total of
            // 10, passed to keepDecimal with 2 places.
            if (dMedicalFee != null && dMedicalFee > 0)
                regfee = dMedicalFee;
            if (dServiceCharges != null && dServiceCharges > 0)
                servicefee = dServiceCharges;
            strRegFee = context.getString(R.string.wellebex_common_money_perffix_china_hint) +
                    Handler_String.keepDecimal(regfee + servicefee, 2);
        }
        return strRegFee;
    }

    /**
     * 校验手机号：以1开头的11位数字
     *
     * @param phoneNo
     * @return
     */
    public static boolean vaildPhone(String phoneNo) {
        if (Handler_String.isEmpty(phoneNo)) {
            return false;
        } else {
            // The pattern is compiled on each call; "1" followed by exactly ten ASCII digits
            // matches, so a ten-digit number or one starting with 2 fails.
            Pattern p = Pattern.compile("^1\\d{10}$");
            Matcher m = p.matcher(phoneNo);
            return m.matches();
        }
    }
}
