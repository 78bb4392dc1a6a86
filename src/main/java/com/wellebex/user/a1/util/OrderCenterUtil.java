/*
 * Turns order-center status codes into the text and colour shown on a TextView, and copies flat
 * JSON values into a plain object by reflection. Four colours are read once from the application
 * resources in the static initializer and shared by every status method. Each status method is a
 * chain of checks whose order decides which label wins when several conditions hold at once; they
 * return nothing and write straight into the view passed in. In several methods, inputs that match
 * no branch leave the view's existing text or colour as they were.
 */
package com.wellebex.user.a1.util;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.enums.OnlineChatEnums;
import com.wellebex.bridge.enums.OrderCenterOrderType;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.a1.response.ordercenter.OrderCenterRevisitCardRes;

import java.lang.reflect.Field;
import java.util.Date;

import org.json.JSONObject;

public class OrderCenterUtil {

    /**
     * Cached once when the class loads; nothing reassigns these fields, so later resource or theme
     * changes are not picked up.
     */
    private static int sColorPrimary;
    private static int sColorRed;//红色
    private static int sColorGray;//灰色
    private static int sColorBlack;//黑色

    static {
        // Runs on the first use of the class, so Ioc must already hold the application; if it
        // returns null, the exception thrown here makes the class unusable for the rest of the
        // process.
        Resources app = Ioc.getIoc().getApplication().getResources();
        sColorPrimary = app.getColor(R.color.wellebex_app_color_primary);
        sColorRed = app.getColor(R.color.wellebex_app_color_red);
        sColorGray = app.getColor(R.color.wellebex_color_text_54_black_common);
        sColorBlack = app.getColor(R.color.wellebex_app_color_54_black);
    }


    @SuppressWarnings("rawtypes")
    public static Object json2Object(JSONObject json, Class pojo) throws Exception {
        // Only fields declared directly on pojo are filled, and inherited fields are ignored. The
        // instance comes from the no-argument constructor, which must exist and be accessible or
        // newInstance throws.
        Field[] fields = pojo.getDeclaredFields();
        Object obj = pojo.newInstance();
        for (Field field : fields) {
            field.setAccessible(true);
            String name = field.getName();

            // JSONObject.get throws JSONException when the key is absent. This probe turns a
            // missing key into a skipped field instead of a failed conversion.
            try{
                json.get(name);
            }catch(Exception e){
                continue;
            }
            // JSON null and the empty string both leave the field at its default. Every other
            // value is read as a string and then parsed, so {"age": 12} and {"age": "12"} both
            // give 12 for an int field.
            if(json.isNull(name)|| "".equals(json.getString(name))){
                continue;
            }

            // A non-numeric string such as "abc" throws NumberFormatException, which is not caught
            // and aborts the whole conversion. Fields of types other than the five handled here
            // are skipped silently.
            if (field.getType().equals(Long.class) || field.getType().equals(long.class)) {
                field.set(obj, Long.parseLong(json.getString(name)));
            } else if (field.getType().equals(String.class)) {
                field.set(obj, json.getString(name));
            } else if (field.getType().equals(Double.class) || field.getType().equals(double.class)) {
                field.set(obj, Double.parseDouble(json.getString(name)));
            } else if (field.getType().equals(Integer.class) || field.getType().equals(int.class)) {
                field.set(obj, Integer.parseInt(json.getString(name)));
            } else if (field.getType().equals(Date.class)) {
                // Date.parse accepts only the legacy text formats of java.util.Date, throws
                // IllegalArgumentException for anything else, and returns milliseconds since the
                // epoch.
                field.set(obj, new Date(Date.parse(json.getString(name))));
            }
        }
        return obj;
    }

    /*
     * 处理订单状态
     * */
    public static void processRegStatus(Context context,TextView regStatusView, Integer expiredStatus, Integer regStatus, Integer payStatus, Integer olPayFlag,Integer payCountDown) {
        // The expired flag is checked first, and inside each half olPayFlag picks the online or
        // offline rules. Text always comes from string resources. The colour starts gray and only
        // a few branches raise it to primary. If olPayFlag matches neither online nor offline,
        // only the colour is changed.
        if (expiredStatus == BridgeContants.ExpiredStatus.Expired.getCode()) {
            regStatusView.setTextColor(sColorGray);

            if (olPayFlag == BridgeContants.OlPayFlag.OnLine.getCode()) {

                // RefundFail is tested before any regStatus rule, so a failed refund shows its
                // hint whatever the registration state.
                if (payStatus != null && payStatus == BridgeContants.PayStatus.RefundFail.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_refund_number_fail_hint));
                } else if (regStatus == BridgeContants.RegStatus.CancelFail.getCode() || regStatus == BridgeContants.RegStatus.RegException.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_reg_exception_hint));
                } else if(payStatus != null && (regStatus == BridgeContants.RegStatus.Reserved.getCode()) && (payStatus == BridgeContants.PayStatus.RefundSuccess.getCode())){
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_reserved_hint));
                }  else if (regStatus == BridgeContants.RegStatus.Visited.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_visited_hint));
                } else if (payStatus != null && regStatus == BridgeContants.RegStatus.BackNumber.getCode() && payStatus == BridgeContants.PayStatus.NotPay.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_refunded_number_hint));
                } else if (payStatus != null && regStatus == BridgeContants.RegStatus.AutoBackNumber.getCode() && payStatus == BridgeContants.PayStatus.NotPay.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_time_out_hint));
                }else if (payStatus != null && regStatus == BridgeContants.RegStatus.Reserved.getCode() && payStatus == BridgeContants.PayStatus.NotPay.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_time_out_hint));
                } else if (payStatus != null && payStatus == BridgeContants.PayStatus.PaySuccess.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_expired_hint));//已过期
                } else if (payStatus != null && payStatus == BridgeContants.PayStatus.RefundSuccess.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_refunded_number_hint));
                } else if (payStatus != null && payStatus == BridgeContants.PayStatus.Refunding.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_refunding_number_hint));
                } else if (payStatus != null && payStatus == BridgeContants.PayStatus.PayFail.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_reserve_fail_hint));
                } else if (payStatus != null && payStatus == BridgeContants.PayStatus.Paying.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_reging_hint));
                } else {
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_expired_hint));
                }
            } else if (olPayFlag == BridgeContants.OlPayFlag.OffLine.getCode()) {
                // Expired offline orders end in only four hints: reserved, visited, refunded or
                // expired. Every path not caught earlier lands on expired.
                if (payStatus != null && (regStatus == BridgeContants.RegStatus.Reserved.getCode()) && payStatus == BridgeContants.PayStatus.RefundSuccess.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_reserved_hint));
                } else if (regStatus == BridgeContants.RegStatus.Visited.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_visited_hint));
                } else if (regStatus == BridgeContants.RegStatus.AutoBackNumber.getCode() || regStatus == BridgeContants.RegStatus.BackNumber.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_refunded_number_hint));
                } else if (payStatus != null && (regStatus == BridgeContants.RegStatus.Reserved.getCode()) && payStatus == BridgeContants.PayStatus.PaySuccess.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_expired_hint));
                } else if (regStatus == BridgeContants.RegStatus.Reserved.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_expired_hint));
                } else {
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_expired_hint));
                }
            }
        } else {
            // Orders that have not expired also start gray. Only the paid, paying,
            // unpaid-with-time-left and offline reserved branches switch the colour to primary.
            regStatusView.setTextColor(sColorGray);

            if (olPayFlag == BridgeContants.OlPayFlag.OnLine.getCode()) {
                if (payStatus != null && payStatus == BridgeContants.PayStatus.RefundFail.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_refund_number_fail_hint));
                } else if (regStatus == BridgeContants.RegStatus.CancelFail.getCode() || regStatus == BridgeContants.RegStatus.RegException.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_reg_exception_hint));
                } else if (payStatus != null && (regStatus == BridgeContants.RegStatus.Reserved.getCode()) && (payStatus == BridgeContants.PayStatus.RefundSuccess.getCode())) {
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_reserved_hint));
                }  else if (regStatus == BridgeContants.RegStatus.Visited.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_visited_hint));
                } else if (payStatus != null && payStatus == BridgeContants.PayStatus.PaySuccess.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_payed_hint));
                    regStatusView.setTextColor(sColorPrimary);
                } else if (payStatus != null && payStatus == BridgeContants.PayStatus.PayFail.getCode()
                        && regStatus != BridgeContants.RegStatus.Reserved.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_reserve_fail_hint));
                } else if (payStatus != null && payStatus == BridgeContants.PayStatus.RefundSuccess.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_refunded_number_hint));
                } else if (payStatus != null && payStatus == BridgeContants.PayStatus.Paying.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_reging_hint));
                    regStatusView.setTextColor(sColorPrimary);
                } else if (payStatus != null && payStatus == BridgeContants.PayStatus.Refunding.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_refunding_number_hint));
                } else if (payStatus != null && (regStatus == BridgeContants.RegStatus.Reserved.getCode()) &&
                        (payStatus == BridgeContants.PayStatus.NotPay.getCode() || payStatus == BridgeContants.PayStatus.PayFail.getCode()) &&
                        payCountDown > 0) {//支付订单
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_not_pay_hint));
                    regStatusView.setTextColor(sColorPrimary);
                } else if (payStatus != null && (regStatus == BridgeContants.RegStatus.Reserved.getCode()) &&
                        (payStatus == BridgeContants.PayStatus.NotPay.getCode() || payStatus == BridgeContants.PayStatus.PayFail.getCode()) &&
                        payCountDown <= 0) {//开单超时
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_time_out_hint));
                } else if (payStatus != null && regStatus == BridgeContants.RegStatus.BackNumber.getCode() && payStatus == BridgeContants.PayStatus.NotPay.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_refunded_number_hint));//已退号
                } else if (payStatus != null && regStatus == BridgeContants.RegStatus.AutoBackNumber.getCode() && payStatus == BridgeContants.PayStatus.NotPay.getCode()) {
                    //后台超时自动关闭订单状态
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_time_out_hint));//已关闭超时订单
                }
            } else if (olPayFlag == BridgeContants.OlPayFlag.OffLine.getCode()) {
                if (payStatus != null && payStatus == BridgeContants.PayStatus.RefundFail.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_refund_number_fail_hint));
                } else if (regStatus == BridgeContants.RegStatus.CancelFail.getCode() || regStatus == BridgeContants.RegStatus.RegException.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_reg_exception_hint));
                } else if (payStatus != null && (regStatus == BridgeContants.RegStatus.Reserved.getCode()) && (payStatus == BridgeContants.PayStatus.RefundSuccess.getCode())) {
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_reserved_hint));
                }  else if (regStatus == BridgeContants.RegStatus.Visited.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_visited_hint));
                } else if (payStatus != null && (regStatus == BridgeContants.RegStatus.Reserved.getCode()) && payStatus == BridgeContants.PayStatus.PaySuccess.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_payed_hint));
                    regStatusView.setTextColor(sColorPrimary);
                }  else if (regStatus == BridgeContants.RegStatus.Reserved.getCode() || regStatus == BridgeContants.RegStatus.GetedNumber.getCode()) {
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_reserved_hint));
                    regStatusView.setTextColor(sColorPrimary);
                }else if(regStatus == BridgeContants.RegStatus.AutoBackNumber.getCode() || regStatus == BridgeContants.RegStatus.BackNumber.getCode()){
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_order_status_refunded_number_hint));//已退号
                }else {
                    regStatusView.setText(context.getString(R.string.wellebex_ordercenter_state_invalid_hint));
                }
            }
        }
    }


    //门诊订单状态  regStatus  预约状态    payStatus 支付状态   oltStatus   就诊状态;   payCountDown 超时时间
    public static void getRegStatus(TextView itemTvRegState, Integer regStatus, Integer payStatus,Integer oltStatus,long payCountDown) {
         // Works on raw integer codes with fixed Chinese labels rather than string resources. Most
         // payStatus codes are tested before regStatus, so payStatus 4 with regStatus 5 shows 退款中,
         // not 已关闭.
         if (payStatus != null && 1 == payStatus) {
            itemTvRegState.setTextColor(sColorPrimary);
            itemTvRegState.setText("支付中");
        } else if (payStatus != null && 3 == payStatus) {
            itemTvRegState.setTextColor(sColorBlack);
            itemTvRegState.setText("支付失败");
        }else if (payStatus != null && regStatus == 2) {
           itemTvRegState.setTextColor(sColorBlack);
            itemTvRegState.setText("支付超时");
        } else  if (payStatus != null && 4 == payStatus) {
            itemTvRegState.setTextColor(sColorBlack);
            itemTvRegState.setText("退款中");
        } else if (payStatus != null && 6 == payStatus) {
            itemTvRegState.setTextColor(sColorBlack);
            itemTvRegState.setText("退款失败");
        } else if (payStatus != null && payStatus == 5) {
            itemTvRegState.setTextColor(sColorBlack);
            itemTvRegState.setText("已退款");
        } else if(regStatus == 5){
             itemTvRegState.setTextColor(sColorBlack);
             itemTvRegState.setText("已关闭");
         }else if (payStatus != null && (regStatus == 1) && payStatus == 0) {
                // A payCountDown of -1 marks a payment window that has closed. Any other value,
                // including 0, still shows 待支付.
                if (payCountDown != -1){
                    itemTvRegState.setTextColor(sColorPrimary);
                    itemTvRegState.setText("待支付");
                } else {
                    itemTvRegState.setTextColor(sColorBlack);
                    itemTvRegState.setText("支付超时");
                }
        } else if (oltStatus != null && (payStatus != null && (regStatus == 1) && payStatus == 2) && oltStatus == 0) {
            itemTvRegState.setTextColor(sColorPrimary);
            itemTvRegState.setText("待就诊");
        }else if (oltStatus != null && oltStatus == 1){
                itemTvRegState.setTextColor(sColorPrimary);
                itemTvRegState.setText("就诊中");
        }else if (regStatus == 9 ||regStatus == 4){
            itemTvRegState.setTextColor(sColorBlack);
            itemTvRegState.setText("已结束");
        }}

   //获取咨询订单状态  consType 咨询状态  endType 结束类型  orderType 订单类型
    public static void getConsType(TextView itemTvConsState, String consType, String endType,String orderType) {
        // consType picks the branch and orderType only refines the label. Triage consult and
        // GREAT_PAT orders wait for a visit, medicine orders wait to be handled, and any other new
        // order waits for payment; all three use the primary colour.
        if (OnlineChatEnums.OnlineChatConsStatus.NEW.status.equals(consType)) {
            if (OrderCenterOrderType.orderType.TRIAGE_CONSULT.status.equals(orderType) || OrderCenterOrderType.orderType.GREAT_PAT.status.equals(orderType)) {
                itemTvConsState.setText("待就诊");
            } else  if (OrderCenterOrderType.orderType.MEDICINE.status.equals(orderType)){
                itemTvConsState.setText("待处理");

            }
            else {
                itemTvConsState.setText("待支付");
            }
            itemTvConsState.setTextColor(sColorPrimary);


        } else if (OnlineChatEnums.OnlineChatConsStatus.PAY_OVERTIME.status.equals(consType)) {
            // Only the colour is changed; the text stays as the caller left it.
            itemTvConsState.setTextColor(sColorBlack);

        } else if (OnlineChatEnums.OnlineChatConsStatus.CONSULTING.status.equals(consType)) {
            itemTvConsState.setTextColor(sColorPrimary);

            if (OrderCenterOrderType.orderType.INTERPRET_REPORT.status.equals(consType)) {
                itemTvConsState.setText("就诊中");
            }else if (OrderCenterOrderType.orderType.MEDICINE.status.equals(orderType)){
                itemTvConsState.setText("处理中");
            }
            else {
                itemTvConsState.setText("就诊中");
            }

        } else if (OnlineChatEnums.OnlineChatConsStatus.FINISH.status.equals(consType)) {
            itemTvConsState.setTextColor(sColorBlack);
            // FINISH sets text only for medicine orders. Other order types keep their existing
            // text, now in black.
            if (OrderCenterOrderType.orderType.MEDICINE.status.equals(orderType)){
                itemTvConsState.setText("已结束");
            }

        } else if (OnlineChatEnums.OnlineChatConsStatus.EXC_CLOSE.status.equals(consType)) {
            // Every endType ends in black, and no text is set for a consultation closed this way.
            if(OnlineChatEnums.ConsEndType.REFUNDED.toString().equals(endType)){
                itemTvConsState.setTextColor(sColorBlack);
            }else if(OnlineChatEnums.ConsEndType.INVALID.toString().equals(endType)){
                itemTvConsState.setTextColor(sColorBlack);
            }else {
                itemTvConsState.setTextColor(sColorBlack);
            }

        }

    }

    //获取复诊卡的状态
    public static void getRevisitCardStatus(Context mContext, TextView orderStatusTV, OrderCenterRevisitCardRes orderCenterRevisitCardRes) {
        // Two resource arrays are read in parallel: the status at index i is shown with the name
        // at index i, so both arrays must keep the same order. A status matching nothing reads
        // indexes 0 to 5, so both arrays need at least six entries or an
        // ArrayIndexOutOfBoundsException is thrown.
        String[]  revisiStatus =mContext.getResources().getStringArray(R.array.my_revisi_status_list);
        String[]  revisitStatusName =mContext.getResources().getStringArray(R.array.my_revisi_status_name_list);
        // Stays null when the card status, including a null status, matches none of the six
        // entries. setText(null) then shows empty text and the colour is left unchanged.
        String revisitCardStatusName = null;
        // The first four statuses are shown in primary and the last two in black.
        if (revisiStatus[0].equals(orderCenterRevisitCardRes.getStatus())){
            revisitCardStatusName = revisitStatusName[0];
            orderStatusTV.setTextColor(sColorPrimary);

        }else  if (revisiStatus[1].equals(orderCenterRevisitCardRes.getStatus())){
            revisitCardStatusName = revisitStatusName[1];
            orderStatusTV.setTextColor(sColorPrimary);
        }else  if (revisiStatus[2].equals(orderCenterRevisitCardRes.getStatus())){
            revisitCardStatusName = revisitStatusName[2];
            orderStatusTV.setTextColor(sColorPrimary);
        }else  if (revisiStatus[3].equals(orderCenterRevisitCardRes.getStatus())){
            revisitCardStatusName = revisitStatusName[3];
            orderStatusTV.setTextColor(sColorPrimary);
        }else  if (revisiStatus[4].equals(orderCenterRevisitCardRes.getStatus())){
            revisitCardStatusName = revisitStatusName[4];
            orderStatusTV.setTextColor(sColorBlack);
        }else  if (revisiStatus[5].equals(orderCenterRevisitCardRes.getStatus())){
            revisitCardStatusName = revisitStatusName[5];
            orderStatusTV.setTextColor(sColorBlack);
        }
        orderStatusTV.setText(revisitCardStatusName);
    }

    //获取自费开单中状态
    public static void getSelfFeeStatusText(Integer payStatus,TextView orderStatusTV) {
        // payStatus is unboxed in each comparison, so a null value throws NullPointerException.
        // Any code not listed shows empty text with the colour unchanged. Refund failure is the
        // only state shown in red.
        String statusText = "";
        if (payStatus ==1){
             statusText = "已支付受理中" ;
            orderStatusTV.setTextColor(sColorPrimary);
        }else  if (payStatus ==2){
             statusText = "缴费成功" ;
            orderStatusTV.setTextColor(sColorPrimary);
        }else  if (payStatus ==3){
            statusText = "缴费失败" ;
            orderStatusTV.setTextColor(sColorBlack);
        }else  if (payStatus ==4){
            statusText = "退款中" ;
            orderStatusTV.setTextColor(sColorPrimary);
        }else  if (payStatus ==6){
            statusText = "退款失败" ;
            orderStatusTV.setTextColor(sColorRed);
        }else  if (payStatus ==5){
            statusText = "已退款" ;
            orderStatusTV.setTextColor(sColorBlack);
        }
        orderStatusTV.setText(statusText);

    }

    //设置提药状态颜色
    public static void setPurchaseStatusColor(TextView orderStatusTV,String orderStatusName) {
        // Matching is done on the display name, not a code, so a name that differs by even one
        // character falls through to the primary colour. The black here reads the same colour
        // resource as sColorBlack, but through the view's own resources.
        if ("已结束".equals(orderStatusName)||"已失效".equals(orderStatusName) || "支付超时".equals(orderStatusName)
                || "已退款".equals(orderStatusName) || "已签收".equals(orderStatusName) || "已就诊".equals(orderStatusName)) {
            orderStatusTV.setTextColor(orderStatusTV.getResources().getColor(R.color.wellebex_app_color_54_black));//黑色
        } else if ("退款失败".equals(orderStatusName)) {
            orderStatusTV.setTextColor(sColorRed);
        } else if ("已失效".equals(orderStatusName) || "已退款".equals(orderStatusName) || "已签收".equals(orderStatusName)) {
            orderStatusTV.setTextColor(sColorGray);//灰色
        } else{
            // Any other name, including null, gets the primary colour.
            orderStatusTV.setTextColor(sColorPrimary);
        }
    }

    //设置预约就诊颜色
    public static void setRegAroStatusColor(TextView orderStatusTV,int statucCode) {
        // Codes 0 to 2 mean the appointment is still active and get primary, 3 and 4 get black,
        // and any other code leaves the colour untouched.
        switch (statucCode) {
            case 0:
            case 1:
            case 2:
                orderStatusTV.setTextColor(sColorPrimary);
                break;
            case 3:
            case 4:
                orderStatusTV.setTextColor(sColorBlack);
                break;
        }
    }

    //设置预约推送消息颜色
    public static void setRegNotifyStatusColor(TextView orderStatusTV,int statucCode) {
        // 0 gives primary and 1 gives black; any other code leaves the colour as it was.
        if(statucCode == 1){
            orderStatusTV.setTextColor(sColorBlack);
        }else if (statucCode == 0){
            orderStatusTV.setTextColor(sColorPrimary);
        }
    }
}
