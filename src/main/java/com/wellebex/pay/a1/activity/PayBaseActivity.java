/*
 * Base for payment pages. It keeps the page's PayFragment and forwards channel loading, channel
 * selection and payment results to it, skipping each forward while no fragment is set. Subclasses
 * supply the business type, fee and credit-dialog flag through the setters, and can show a one-off
 * dialog when a credit payment fails.
 */
package com.wellebex.pay.a1.activity;

import android.text.TextUtils;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.pay.a1.fragment.PayFragment;
import com.wellebex.pay.entity.PayResultData;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.listener.IPayChannelListener;
import com.wellebex.pay.listener.IPayResponseListener;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

/**
 * 支付页面基类：承载支付Fragment，接收渠道和支付结果回调并转给支付Fragment
 */
public abstract class PayBaseActivity extends WellebexBaseActivity implements IPayResponseListener, IPayChannelListener {
    /**
     * 页面中的支付Fragment
     */
    protected PayFragment payFragment;
    /**
     * 业务类型，见 PayBizType
     */
    protected int payBizType;
    /**
     * 支付金额
     */
    protected double payFee;
    /**
     * 信用支付失败时是否需要弹框提示
     */
    protected boolean isNeedShowCreditPayFailDialog;

    public void setPayFragment(PayFragment payFragment) {
        this.payFragment = payFragment;
        // the self-pay order checked by SMS code (SelfPayUtils passes it as selfpayNo) is what this pays
        long selfpayNo = getIntent().getLongExtra("selfpayNo", -1);
        // The id is written into the fragment's existing arguments Bundle under payBizId. A
        // missing extra (-1), a value of zero, or a fragment with no arguments leaves payBizId
        // unchanged.
        if (selfpayNo > 0 && payFragment.getArguments() != null) {
            payFragment.getArguments().putLong("payBizId", selfpayNo);
        }
    }

    public void setPayBizType(int payBizType) {
        this.payBizType = payBizType;
    }

    public void setPayFee(double payFee) {
        this.payFee = payFee;
    }

    public void setNeedShowCreditPayFailDialog(boolean isNeedShowCreditPayFailDialog) {
        this.isNeedShowCreditPayFailDialog = isNeedShowCreditPayFailDialog;
    }

    @Override
    public void onPayChannelSuccess() {
        if (payFragment != null) {
            payFragment.onPayChannelSuccess();
        }
    }

    @Override
    public void onPayChannelFail() {
        if (payFragment != null) {
            payFragment.onPayChannelFail();
        }
    }

    @Override
    public void onPayChannelSelected(PayChannel payChannel, double tradeFee) {
        if (payFragment != null) {
            payFragment.onPayChannelSelected(payChannel, tradeFee);
        }
    }

    /**
     * 子类处理结果前先调用，更新支付按钮状态
     */
    @Override
    public void onPayResult(boolean isSuccess, PayResultData payResultData) {
        if (payFragment != null) {
            payFragment.onPayResult(isSuccess, payResultData);
        }
    }

    /**
     * 信用支付失败的提示，只提示一次
     */
    protected void showCreditPayFailDialog(PayResultData payResultData) {
        // The flag is cleared before the dialog is built, so a caller that checks it shows the
        // dialog at most once each time the flag is set to true.
        isNeedShowCreditPayFailDialog = false;
        String msg = payResultData == null ? null : payResultData.getMsg();
        // A null result or an empty message falls back to the generic pay-failure text.
        if (TextUtils.isEmpty(msg)) {
            msg = getString(R.string.wellebex_common_pay_status_pay_fail_toast);
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(Theme.LIGHT);
        builder.content(msg);
        builder.positiveText(R.string.wellebex_dialog_ok);
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        // With cancelable false, the back key and taps outside do not close the dialog; the OK
        // button does.
        builder.cancelable(false);
        builder.show();
    }
}
