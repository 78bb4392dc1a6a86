/*
 * Routes an order-center record to the page that matches its business type and status, by filling
 * a BaseJSONObject of parameters and calling openNewActivity on the activity given to
 * goNewActivity. goNewActivity stores that activity in the shared singleton and branches on
 * bizType. The online consultation, revisit card and other-service paths first parse the record's
 * JSON content into a type-specific response, then branch again on statuses held there. For those
 * three paths, empty or unparsable content opens nothing. toPay stands apart: it only blocks focus
 * in a row layout for unpaid orders.
 */
package com.wellebex.user.a1.util;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.BundleDataContants;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.OnlinePurchaseActionContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.contants.PayActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.SelfPayActionContants;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.bridge.enums.DrugItemViewType;
import com.wellebex.bridge.enums.OnlineChatEnums;
import com.wellebex.bridge.enums.OrderCenterButtonCodeType;
import com.wellebex.bridge.enums.OrderCenterOrderType;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.doctor.DocDetailRes;
import com.wellebex.netbus.a1.response.ordercenter.OrderCenterConsultationRes;
import com.wellebex.netbus.a1.response.ordercenter.OrderCenterOnlineRes;
import com.wellebex.netbus.a1.response.ordercenter.OrderCenterRes;
import com.wellebex.netbus.a1.response.ordercenter.OrderCenterRevisitCardRes;
import com.wellebex.onlinetreatment.a1.util.OnlineChatUtil;
import com.wellebex.pay.enums.PayBizType;

public class OrderCenterOpenAyUtils {

    /**
     * Holds the activity only while a goNewActivity call runs; every private jump method opens
     * pages through it, so they run only from within goNewActivity.
     */
    private WellebexBaseActivity mContext;

    /**
     * Returns the one shared instance held by Holder.
     */
    public static OrderCenterOpenAyUtils getInstance(){
        return Holder.INSTANCE;
    }


    /**
     * Private so that the Holder instance is the only one.
     */
    private OrderCenterOpenAyUtils(){

    }

    /**
     * 根据不现的类型进入不同的页面
     */
    public void goNewActivity(@NonNull WellebexBaseActivity context, @NonNull OrderCenterRes orderCenterRes){
        mContext = context;
        String bizType = orderCenterRes.getBizType();
        // When bizType is empty nothing opens, but mContext is still cleared below.
        if(!Handler_String.isEmpty(bizType)){
             // Branches are tried in order and the first match wins. Any type not listed here,
             // including the consult types that otherServer checks, falls through to the last
             // branch.
             if(OrderCenterOrderType.orderType.PAYMENT.status.equals(bizType)){
                 //收费单
                 payMent(orderCenterRes);
            }else if(OrderCenterOrderType.orderType.REG.status.equals(bizType)){
                  //挂单
                 regDetail(orderCenterRes);
            }else if(OrderCenterOrderType.orderType.DRUG.status.equals(bizType) ||
                     OrderCenterOrderType.orderType.COMMODITY.status.equals(bizType)){
                 //处方单
                 drugOrCommodity(orderCenterRes);
            }else if(OrderCenterOrderType.orderType.OLT.status.equals(bizType)){
                 //线上问诊
                 olt (orderCenterRes);

            }else if(OrderCenterOrderType.orderType.REVISIT_CARD.status.equals(bizType)){
                //复诊卡
                 goRevisitCardActivty(orderCenterRes);

            }else if(OrderCenterOrderType.orderType.AGENT_REG.status.equals(bizType)){
                //预约代子订单
                agentReg(orderCenterRes);

            }else if(OrderCenterOrderType.orderType.REG_NOTIFY.status.equals(bizType)){
                //排班后推送
                goDoctorSch(orderCenterRes);

            }else{


                //其他服务订单
                otherServer(orderCenterRes);

            }
        }
        // Released after dispatch so the shared instance does not keep the activity alive.
        mContext = null;
    }

    /**
     * 跳往医生排班页面
     * @param orderCenterRes
     */
    private void goDoctorSch(@NonNull OrderCenterRes orderCenterRes){
        BaseJSONObject params = new BaseJSONObject();
        // Without a doctor id there is no schedule to show, so nothing opens.
        if (orderCenterRes.getDocId() != null) {
            params.put("doctorId", orderCenterRes.getDocId());
            mContext.openNewActivity(DoctorActionContants.ACTION_DOCTOR_CLINIC_SCH_A1.val(), params);
        }
    }

    /**
     * 未完成订单去支付时屏蔽子控件焦点
     *
     * @param mOrderCenterRes
     * @param relativeLayout
     */
    public void toPay(OrderCenterRes mOrderCenterRes, RelativeLayout relativeLayout) {
        // Only the first button is checked. Children lose focus when the business name differs
        // from the literal, the button list passes isListTNull, and the first button's code is the
        // to-pay code. Focusability is never set back here.
        if (!"挂号".equals(mOrderCenterRes.getBizName()) && !Handler_Verify.isListTNull(mOrderCenterRes.getButtons()) &&
                mOrderCenterRes.getButtons().get(0).getCode().equals(OrderCenterButtonCodeType.TOPAY.getCode())) {
            // FOCUS_BLOCK_DESCENDANTS stops child views from taking focus, so focus stays with the
            // row layout itself.
            relativeLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    /**
     * 自付订单
     * @param morderCenterRes
     */
    private void payMent(OrderCenterRes morderCenterRes){
        BaseJSONObject jsonIntent = new BaseJSONObject();
        jsonIntent.put("costOrderId", morderCenterRes.getBizId());
        // The fee flag is always 1 on this path, whatever the order.
        jsonIntent.put(BundleDataContants.BUNDLE_DATA_ORDER_FEE_FLAG, 1);
        jsonIntent.put("hosId", morderCenterRes.getHosId());
        jsonIntent.put("patId", morderCenterRes.getPatId());
        mContext.openNewActivity(SelfPayActionContants.ACTION_HISFEE_ITEM_DETAIL_A1.val(), jsonIntent);
    }

    /**
     * 挂号的列表项
     * @param mOrderCenterRes
     */
    private void regDetail(OrderCenterRes mOrderCenterRes){
        BaseJSONObject jsonIntent = new BaseJSONObject();
        jsonIntent.put("regId", mOrderCenterRes.getBizId());
        mContext.openNewActivity(RegisterActionContants.ACTION_REG_RECORD_DETAIL_A1.val(), jsonIntent);
    }

    /**
     * 药品订单
     * @param mOrderCenterRes
     */
    private void drugOrCommodity(OrderCenterRes mOrderCenterRes){
        BaseJSONObject intentJson = new BaseJSONObject();
        // Drug and commodity orders open the same detail page with the Prescription view type, and
        // the biz id travels under the fee-flag key.
        intentJson.put(BundleDataContants.BUNDLE_DATA_ORDER_FEE_FLAG, mOrderCenterRes.getBizId());
        intentJson.put(DrugItemViewType.class.getName(), DrugItemViewType.Prescription);
        mContext.openNewActivity(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_DETAIL_A1.val(), intentJson);
    }

    /**
     * 线上问诊订单
     * @param mOrderCenterRes
     */
    private void olt(OrderCenterRes mOrderCenterRes){
        String content = mOrderCenterRes.getContent();
        OrderCenterOnlineRes orderCenterOnlineRes = null;
        // Empty content skips parsing. A parse exception is printed and leaves the result null, so
        // the method returns without opening a page.
        if (!Handler_String.isEmpty(content)) {
            try {
                BaseJSONObject jsonContent = new BaseJSONObject(content);
                orderCenterOnlineRes =   (OrderCenterOnlineRes) OrderCenterUtil.json2Object(jsonContent,OrderCenterOnlineRes.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (orderCenterOnlineRes == null) {
            return;
        }
        // A missing countdown becomes -1, which goDoctorChatActivity reads as no countdown. For
        // example, payStatus 0 with a countdown of 300 goes to payment, while with null it falls
        // through to the registration checks.
        goDoctorChatActivity(orderCenterOnlineRes.getPayStatus(), orderCenterOnlineRes.getRegStatus(), orderCenterOnlineRes.getOltStatus(), mOrderCenterRes, mOrderCenterRes.getBizType(), orderCenterOnlineRes.getPayCountDown() == null ? -1L : orderCenterOnlineRes.getPayCountDown().longValue());
    }


    /**
     * 去问诊界面跳往对应界面
     *
     * @param payStatus
     * @param classType
     */
    private void goDoctorChatActivity(Integer payStatus, Integer regStatus, Integer oltStatus, OrderCenterRes mOrderCenterRes, String classType, long payCountDown) {
        // Branches are tried in order and the first match wins. For example, payStatus 2,
        // regStatus 1 and oltStatus 0 opens chat, and a combination that matches none opens
        // nothing. Each Integer is unboxed when its comparison is reached, so it must be non-null
        // there.
        if (1 == payStatus) {
            gotoPayActivity(mOrderCenterRes.getBizId(), null, classType);
        } else if (payStatus == 0 && payCountDown != -1) {
            gotoPayActivity(mOrderCenterRes.getBizId(), null, classType);
        } else if ((regStatus == 1 && payStatus == 2 && oltStatus == 0)) {
            gotoChatActivity(mOrderCenterRes.getBizId(), classType);
        } else if (oltStatus == 1) {
            gotoChatActivity(mOrderCenterRes.getBizId(), classType);
        } else if (regStatus == 9 || regStatus == 4) {
            gotoChatActivity(mOrderCenterRes.getBizId(), classType);
        }
    }



    /**
     * 前往问诊支付界面
     */
    private void gotoPayActivity(Long regId, Long payCountDown, String classType) {
        BaseJSONObject jsonIntent = new BaseJSONObject();
        // The pay page opens with its dialog flag off. regId is sent here as a Long, unlike the
        // String form that gotoChatActivity sends.
        jsonIntent.put("isShowDialog", false);
        //挂号ID
        jsonIntent.put("regId", regId);
        // The countdown key is added only when one is given, so callers pass null to leave it out.
        if (payCountDown != null)
            jsonIntent.put("payCountDown", payCountDown);
        // OnlineChatUtil.getClassType converts the raw business type before it is stored under
        // classType.
        jsonIntent.put("classType", OnlineChatUtil.getClassType(classType));
        mContext.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_PAY_A1.val(), jsonIntent);
    }

    /**
     * 前往问诊界面
     */
    private void gotoChatActivity(Long regId, String classType) {
        BaseJSONObject jsonIntent = new BaseJSONObject();
        //挂号ID
        jsonIntent.put("regId", String.valueOf(regId));
        jsonIntent.put("classType", OnlineChatUtil.getClassType(classType));
        mContext.openNewActivity(OnlinetreatActionContants.ACTION_MUTIMEDIA_DOCTORCHAT_A1.val(), jsonIntent);
    }


    /**
     * Description:复诊客卡跳转
     */
    private void goRevisitCardActivty(OrderCenterRes mOrderCenterRes) {
        // Status strings come from a resource array and are matched by position. The array needs
        // at least six entries, indexes 0 to 5, and its order decides each branch.
        String[] revisiStatus = mContext.getResources().getStringArray(R.array.my_revisi_status_list);
        String content = mOrderCenterRes.getContent();
        OrderCenterRevisitCardRes orderCenterRevisitCardRes = null;
        if (!Handler_String.isEmpty(content)) {
            try {
                BaseJSONObject jsonContent = new BaseJSONObject(content);
                orderCenterRevisitCardRes =   (OrderCenterRevisitCardRes) OrderCenterUtil.json2Object(jsonContent,OrderCenterRevisitCardRes.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Empty or unparsable content opens nothing.
        if (orderCenterRevisitCardRes == null) {
            return;
        }


        if (revisiStatus[3].equals(orderCenterRevisitCardRes.getStatus())) {//待支付
            goRevisitCardPay(mOrderCenterRes);

        } else if (revisiStatus[4].equals(orderCenterRevisitCardRes.getStatus()) || revisiStatus[5].equals(orderCenterRevisitCardRes.getStatus())) {//已退款,已过期
            return;
        } else if (revisiStatus[0].equals(orderCenterRevisitCardRes.getStatus()) || revisiStatus[1].equals(orderCenterRevisitCardRes.getStatus()) || revisiStatus[2].equals(orderCenterRevisitCardRes.getStatus())) {
            mContext.openNewActivity(UserCenterActionContants.ACTION_USER_MY_REVISI_A1.val());
        }

    }

    /**
     * 去支付
     *
     * @param mOrderCenterRes
     */
    private void goRevisitCardPay(OrderCenterRes mOrderCenterRes) {
        // Doctor details are copied field by field from the order record so that the common pay
        // page receives them along with the payment.
        DocDetailRes docDetailRes = new DocDetailRes();
        docDetailRes.setDocId(mOrderCenterRes.getDocId());
        docDetailRes.setName(mOrderCenterRes.getDocName());
        docDetailRes.setMediLevelName(mOrderCenterRes.getMediLevelName());
        docDetailRes.setSectName(mOrderCenterRes.getDeptName());
        docDetailRes.setHosName(mOrderCenterRes.getHosName());
        docDetailRes.setHeadPhoto(mOrderCenterRes.getHeadPhoto());
        docDetailRes.setMediLevelName(mOrderCenterRes.getMediLevelName());


        BaseJSONObject jsonIntent = new BaseJSONObject();
        jsonIntent.put("hosId", mOrderCenterRes.getHosId());
        jsonIntent.put("patId", mOrderCenterRes.getPatId());
        // costId carries the order's biz id and allCost its order fee. PayBizType.Referral is
        // stored under its class name for the common pay page.
        jsonIntent.put("costId", mOrderCenterRes.getBizId());
        jsonIntent.put("allCost", mOrderCenterRes.getOrderFee());
        jsonIntent.put(DocDetailRes.class.getName(), docDetailRes);
        jsonIntent.put(PayBizType.class.getName(), PayBizType.Referral);
        mContext.openNewActivity(PayActionContants.ACTION_PAY_COMMON_A1.val(), jsonIntent);
    }

    /**
     * 预约代子订单跳转
     * @param mOrderCenterRes
     */
    private void agentReg(OrderCenterRes mOrderCenterRes){
        BaseJSONObject params = new BaseJSONObject();
        // The biz id goes as aroId, alongside the record's order status.
        params.put("aroId", mOrderCenterRes.getBizId());
        params.put("orderStatus", mOrderCenterRes.getOrderStatus());
        mContext.openNewActivity(RegisterActionContants.ACTION_REG_WITHHOLDER_ORDER_STATUS_A1.val(), params);
    }

    /**
     * 其他服务订单跳转
     * @param mOrderCenterRes
     */
    private void otherServer(OrderCenterRes mOrderCenterRes) {
        String content = mOrderCenterRes.getContent();
        OrderCenterConsultationRes orderCenterConsultationRes = null;
        // Same parse-or-return handling as in olt.
        if (!Handler_String.isEmpty(content)) {
            try {
                BaseJSONObject jsonContent = new BaseJSONObject(content);
                orderCenterConsultationRes =   (OrderCenterConsultationRes) OrderCenterUtil.json2Object(jsonContent,OrderCenterConsultationRes.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (orderCenterConsultationRes == null) {
            return;
        }

        // orderType is the record's bizType, which on this path is none of the types that
        // goNewActivity matched earlier.
        String orderType = mOrderCenterRes.getBizType();
        String consStatus = orderCenterConsultationRes.getConsStatus();
        String endType = orderCenterConsultationRes.getEndType();
        // Each status constant sits on the left of equals, so a null consStatus matches no branch
        // and nothing opens.
        if (OnlineChatEnums.OnlineChatConsStatus.NEW.status.equals(consStatus)) {//待付款
            // For TRIAGE_CONSULT, GREAT_PAT and MEDICINE types, an unpaid order opens a chat view
            // that cannot send. Every other type goes to payment with the countdown from the
            // content.
            if (OrderCenterOrderType.orderType.TRIAGE_CONSULT.status.equals(orderType) || OrderCenterOrderType.orderType.GREAT_PAT.status.equals(orderType) || OrderCenterOrderType.orderType.MEDICINE.status.equals(orderType)) {
                gotoNoDocChatActivity(mOrderCenterRes.getBizId(), mOrderCenterRes.getBizType(),mOrderCenterRes.getPatId(),mOrderCenterRes.getPatName());
            } else {
                gotoPayActivity(mOrderCenterRes.getBizId(), orderCenterConsultationRes.getPayCountDown(), mOrderCenterRes.getBizType());
            }
        } else if (OnlineChatEnums.OnlineChatConsStatus.PAY_OVERTIME.status.equals(consStatus)) {//已超时
            return;
        } else if (OnlineChatEnums.OnlineChatConsStatus.CONSULTING.status.equals(consStatus)) {//问诊中
            gotoChatActivity(mOrderCenterRes.getBizId(), mOrderCenterRes.getBizType());
        } else if (OnlineChatEnums.OnlineChatConsStatus.FINISH.status.equals(consStatus)) {//已问诊
            gotoChatActivity(mOrderCenterRes.getBizId(), mOrderCenterRes.getBizType());
        } else if (OnlineChatEnums.OnlineChatConsStatus.EXC_CLOSE.status.equals(consStatus)) {//异常关闭
            // End types are compared through the enum's toString, so the content must carry that
            // exact text.
            if (OnlineChatEnums.ConsEndType.REFUNDED.toString().equals(endType)) {//已退款
                gotoChatActivity(mOrderCenterRes.getBizId(), mOrderCenterRes.getBizType());
            } else if (OnlineChatEnums.ConsEndType.INVALID.toString().equals(endType)) {//无效问诊
                // An invalid consultation only shows a toast, with different text for MEDICINE
                // than for the two consult types. Any other type shows nothing.
                if (OrderCenterOrderType.orderType.TRIAGE_CONSULT.status.equals(orderType) || OrderCenterOrderType.orderType.GREAT_PAT.status.equals(orderType)) {
                    ToastUtil.showCustomToast(mContext, mContext.getResources().getString(R.string.wellebex_order_not_except_toast));
                } else if (OrderCenterOrderType.orderType.MEDICINE.status.equals(orderType)) {
                    ToastUtil.showCustomToast(mContext, mContext.getResources().getString(R.string.wellebex_order_not_exceptmed_toast));
                }
            } else {//其他结束类型
                // Any end type other than refunded or invalid, including null, opens chat.
                gotoChatActivity(mOrderCenterRes.getBizId(), mOrderCenterRes.getBizType());
            }
        }
    }

    /**
     * 前往无医生问诊详情界面
     *
     * @param bizId
     * @param consType 问诊种类，即快速转诊，购买用药等
     */
    private void gotoNoDocChatActivity(Long bizId, String consType, Long patId, String patName) {
        // Opens the same chat action as gotoChatActivity, but with canNotChat set and the
        // patient's name and id added.
        BaseJSONObject jsonIntent = new BaseJSONObject();
        jsonIntent.put("regId", String.valueOf(bizId));
        jsonIntent.put("classType", OnlineChatUtil.getClassType(consType));
        jsonIntent.put("canNotChat", true);
        jsonIntent.put("patName", patName);
        jsonIntent.put("patId", patId);
        mContext.openNewActivity(OnlinetreatActionContants.ACTION_MUTIMEDIA_DOCTORCHAT_A1.val(), jsonIntent);
    }



    /**
     * Holder is initialised only on first access to INSTANCE, so the singleton is built lazily.
     * JVM class initialisation makes that happen once, even across threads.
     */
    private static class Holder{
        private static final OrderCenterOpenAyUtils INSTANCE = new OrderCenterOpenAyUtils();
    }

}
