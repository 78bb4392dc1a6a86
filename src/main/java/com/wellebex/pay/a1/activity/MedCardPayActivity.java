/*
 * Pays a bill from the patient's in-hospital card account in three requests. createOrder creates
 * the order, submitMedCardPay submits the card deduction for it, and checkOrderStatus reads the
 * order status, hands the result back in a PayResultEvent and closes the page. All inputs come
 * from Intent extras read once in initLayout. orderId is the only state the steps share and
 * change. One progress dialog stays up across the chain and is dismissed on any failure or when
 * the final status reply arrives.
 */
package com.wellebex.pay.a1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.enums.PayResourceType;
import com.wellebex.pay.event.PayResultEvent;
import com.wellebex.pay.request.PayRequestManager;
import com.wellebex.pay.response.PayCreateOrderRes;
import com.wellebex.pay.response.PayOrderStatusRes;
import com.wellebex.pay.response.PaySignatureRes;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;

import java.util.List;

/**
 * 院内卡支付：以就诊卡在医院的账户支付，下单、提交院内卡扣款后查询订单状态，
 * 结果以PayResultEvent(payTrade)交回支付页面
 */
public class MedCardPayActivity extends WellebexBaseActivity {

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private TextView medCardPatientText; // 就诊人
    @InjectView
    private TextView medCardNumText; // 就诊卡
    @InjectView
    private TextView medCardFeeText; // 支付金额
    @InjectView
    private TextView medCardPayBtn; // 确认支付

    private int bizType;
    private int resourceType;
    private long bizId;
    private long hosId;
    private long patId;
    private long pcId;
    private String costIds;
    private String cpUseId;
    private double totalFee;
    private String payTrade;
    /**
     * Null until an order is created. Once it is set it is reused, so later taps on the pay button
     * resubmit the deduction for the same order instead of creating another one.
     */
    private Long orderId;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_pay_medcard_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        setTitle(R.string.wellebex_pay_medcard_label);
        Intent intent = getIntent();
        bizType = intent.getIntExtra("payBizType", 0);
        resourceType = intent.getIntExtra("resourceType", 0);
        bizId = intent.getLongExtra("payBizId", 0);
        hosId = intent.getLongExtra("hosId", 0);
        patId = intent.getLongExtra("patientId", 0);
        pcId = intent.getLongExtra("patientCardId", 0);
        costIds = intent.getStringExtra("feeList");
        cpUseId = intent.getStringExtra("cpUseId");
        totalFee = intent.getDoubleExtra("totalFee", 0);
        payTrade = intent.getStringExtra("payTrade");

        medCardPatientText.setText(Handler_String.isEmpty(intent.getStringExtra("patientName")) ? "" : intent.getStringExtra("patientName"));
        String cardName = intent.getStringExtra("patientCardName");
        String cardNum = intent.getStringExtra("patientCardNum");
        // Card name and number are joined with a space. A missing name drops the space as well,
        // and if both are missing the line is empty.
        medCardNumText.setText((cardName == null ? "" : cardName + " ") + (cardNum == null ? "" : cardNum));
        medCardFeeText.setText(Handler_String.keepDecimal(totalFee, 2));
        medCardPayBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (orderId == null) {
                    createOrder();
                } else {
                    submitMedCardPay();
                }
            }
        });
    }

    /**
     * 下单：单体医院与云医院各自的下单接口，渠道为院内卡
     */
    private void createOrder() {
        showProgressDialog(this);
        JSONArray costIdArray = null;
        try {
            // A costIds extra that is missing or is not a JSON array leaves costIdArray null, and
            // the order request is still sent.
            costIdArray = costIds == null ? null : new JSONArray(costIds);
        } catch (Exception e) {
        }
        IHttpRequestListener<PayCreateOrderRes> listener = new IHttpRequestListener<PayCreateOrderRes>() {
            @Override
            public void onSuccess(PayCreateOrderRes data, List<PayCreateOrderRes> list, String msg) {
                // The order id is stored before the deduction so that a later retry reuses it. A
                // reply without an id ends the chain with the empty-order hint.
                if (data != null && data.getOrderId() != null) {
                    orderId = data.getOrderId();
                    submitMedCardPay();
                } else {
                    cancelProgressDialog();
                    ToastUtil.showCustomToast(MedCardPayActivity.this, getString(R.string.wellebex_pay_create_empty_order_hint));
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                cancelProgressDialog();
                ToastUtil.showCustomToast(MedCardPayActivity.this, errorMsg);
            }
        };
        // Zero or negative ids, type and fee are passed as null so the request treats them as
        // absent. For example, hosId 0, the default for a missing extra, is sent as null.
        Long hos = hosId <= 0 ? null : hosId;
        Long pat = patId <= 0 ? null : patId;
        Long pc = pcId <= 0 ? null : pcId;
        Long biz = bizId <= 0 ? null : bizId;
        Integer type = bizType <= 0 ? null : bizType;
        Double fee = totalFee <= 0 ? null : totalFee;
        // Only a resourceType equal to YunHos's code 2 uses the cloud-hospital order request; 1, 0
        // or any other value goes to the single-hospital request.
        if (resourceType == PayResourceType.YunHos.getCode()) {
            PayRequestManager.getYunHosCreateOrderRes(this, hos, type, biz, costIdArray, pat, pc, fee, PayChannel.Medcard.getCode(), listener);
        } else {
            PayRequestManager.getSingleHosCreateOrderRes(this, hos, type, biz, costIdArray, pat, pc, fee, PayChannel.Medcard.getCode(), listener);
        }
    }

    /**
     * 提交院内卡扣款，再查询订单的支付状态
     */
    private void submitMedCardPay() {
        showProgressDialog(this);
        // The deduction request carries the Medcard channel code, the order id and the coupon use
        // id. The arguments passed as null are left empty by this page.
        PayRequestManager.getSignatureRes(this, hosId <= 0 ? null : hosId, bizType <= 0 ? null : bizType, PayChannel.Medcard.getCode(), orderId, cpUseId,
                null, resourceType <= 0 ? null : resourceType, null, null, new IHttpRequestListener<PaySignatureRes>() {
                    @Override
                    public void onSuccess(PaySignatureRes data, List<PaySignatureRes> list, String msg) {
                        // The reply body is not read. Success only means the deduction was
                        // accepted, and whether the order is paid comes from the status query that
                        // follows.
                        checkOrderStatus();
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        cancelProgressDialog();
                        ToastUtil.showCustomToast(MedCardPayActivity.this, errorMsg);
                    }
                });
    }

    /**
     * 订单状态1、2为已支付；结果交回支付页面后关闭本页
     */
    private void checkOrderStatus() {
        PayRequestManager.getOrderPayStatusRes(this, hosId <= 0 ? null : hosId, orderId, new IHttpRequestListener<PayOrderStatusRes>() {
            @Override
            public void onSuccess(PayOrderStatusRes data, List<PayOrderStatusRes> list, String msg) {
                cancelProgressDialog();
                // The order counts as paid only for tradeStatus 1 or 2; a null body or a null
                // status counts as unpaid. For example, status 3 gives paid false.
                boolean paid = data != null && data.getTradeStatus() != null && (data.getTradeStatus() == 1 || data.getTradeStatus() == 2);
                PayResultEvent event = new PayResultEvent(payTrade, paid);
                event.setOrderId(orderId);
                event.setPayChannel(PayChannel.Medcard);
                event.setHosId(hosId);
                event.setResourceType(resourceType);
                // The event is posted whether or not the order is paid, so the paying page always
                // gets an answer carrying payTrade, the order id and hosId before this page
                // closes.
                EventBus.getDefault().post(event);
                finish();
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                // If the status query fails, the page stays open and keeps orderId, so the next
                // tap submits the deduction again rather than only re-reading the status.
                cancelProgressDialog();
                ToastUtil.showCustomToast(MedCardPayActivity.this, errorMsg);
            }
        });
    }
}
