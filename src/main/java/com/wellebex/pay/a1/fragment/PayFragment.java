/*
 * Drives one payment screen: it reads the order from the fragment arguments, starts a countdown,
 * lays out the payment channel rows and an optional coupon row, and hands the chosen channel and
 * fee to a PayFactory. If credit payment is switched on for a register or self-pay order and no
 * credit record was passed in, the page stays hidden until a server call returns the patient's
 * credit state; that call may go straight to a credit-pay dialog. The channel, coupon and fee live
 * in shared fields. onPayChannelSelected and calcMoney keep them consistent and refresh the button
 * text and cost label. A countdown reaching zero hides the pay controls and posts a
 * PayTimeOutEvent.
 */
package com.wellebex.pay.a1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.event.CreditAuthEvent;
import com.wellebex.bridge.util.CouponUtil;
import com.wellebex.bridge.util.CreditMedicalUtils;
import com.wellebex.bridge.util.GuangDongTcmUtil;
import com.wellebex.bridge.util.SystemParamUtil;
import com.wellebex.bridge.view.CenterTextView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.coupon.a1.fragment.PayCouponFragment;
import com.wellebex.coupon.a1.listener.ICouponOperationListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.CreditMedicalRequestManager;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.coupon.CouponVoRes;
import com.wellebex.netbus.a1.response.creditmedical.CreditUserAuthHosRes;
import com.wellebex.netbus.a1.response.doctor.DocBaseRes;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.system.PersonalizedParamsRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.pay.a1.activity.PayBaseActivity;
import com.wellebex.pay.a1.event.PayTimeOutEvent;
import com.wellebex.pay.entity.PayResultData;
import com.wellebex.pay.entity.PayTaskInfo;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.pay.enums.PayResourceType;
import com.wellebex.pay.event.BriefWapPayShowEvent;
import com.wellebex.pay.factory.PayFactory;
import com.wellebex.pay.listener.IPayChannelListener;
import com.wellebex.pay.response.PayChannelRes;
import com.wellebex.pay.util.PayTool;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;

public class PayFragment extends com.wellebex.pay.fragment.PayFragment implements IPayChannelListener, ICouponOperationListener{

    /**
     * Sentinel for "no countdown supplied". isTimeout and startTimeCount treat it differently from
     * 0, which means the time has run out.
     */
    private static final long COUNT_DOWN_NULL = -2;

    @InjectView
    private TextView payBtn;
    @InjectView
    private FrameLayout couponFramelayout;
    @InjectView
    protected LinearLayout payTimeLayout;
    @InjectView
    protected LinearLayout payCostLayout;
    @InjectView
    private FrameLayout payChannelFramelayout;
    @InjectView
    private TextView payTvCostDes;
    @InjectView
    private ViewGroup payChannelDynamicLayout;
    @InjectView
    private TextView payTvTime;

    @InjectView
    CenterTextView payTvTip;
    @InjectView
    private TextView payTvCost;
    @InjectView
    private View promptLayout;
    @InjectView
    private TextView promptTV;
    @InjectView
    private ViewGroup docInfoFramelayout;
    @InjectView
    private View payFragmentLayout;

    /**
     * Running countdown, kept so onDestroy can cancel it.
     */
    private MyCount mc;

    /**
     * Set only when the reflective coupon fragment loads; receives forwarded activity results and
     * clearCouponState.
     */
    private PayCouponFragment couponHandler;
    private boolean isShowCoupon;

    private CouponVoRes selectCoupon;

    /**
     * Mirror of the pay button's enabled state, written only through setCanPay.
     */
    protected boolean isCanPay;
    /**
     * Discount from the chosen coupon, 0 when none; exposed through getCouponCost.
     */
    protected double couponCost;
    /**
     * Fee before any coupon. calcMoney always recomputes totalFee from this, so coupons never
     * stack on an already reduced fee.
     */
    private double tempTotalFee;
    /**
     * Last channel picked in onPayChannelSelected. It restores payChannel after calcMoney switched
     * to CouponPay or a coupon was cancelled.
     */
    private PayChannel tempPayChannel;
    /**
     * Channel actually used for payment. It may be CouponPay when a coupon covers the whole fee.
     */
    private PayChannel payChannel;

    private Parcelable docBaseRes;

    private String payTimeHint;//关于支付的时间提示

    private String hosName;

    private PatientCardRes patientCard;

    /**
     * Read with default true. When false, isTimeout always returns false and no timer starts.
     */
    private boolean isShowTimeCount;//是否显示支付倒计时

    private String payName;

    /**
     * Coupon system switch, filled by getOtherConfig; stays false if that lookup throws.
     */
    private boolean isCoupon = false;

    /**
     * Credit payment switch from a boolean resource. It stays true if the coupon switch lookup
     * throws first, because both reads share one try block.
     */
    private boolean isCanCredit = true;

    /**
     * Credit state: the user flag marks the account as authorized, the cm flag marks credit
     * medical authorization. Null means not yet known.
     */
    public CreditUserAuthHosRes userAuthHosRes;

    private String typeName;
    private String promptParamCode;

    @Override
    protected int getLayoutId() {
        // Layout whose views fill the injected fields above.
        return R.layout.wellebex_fragment_pay_a1;
    }

    @Override
    protected void initLayout() {

        // Fires the credit intro request before the argument check, so it runs even when this
        // method returns early.
        CreditMedicalUtils.requestCreditIntro(mParent, null);

        // Without a positive bizType the screen is left untouched and nothing else is set up.
        if (!getIntentData()) {
            return;
        }
        initWholeView(R.id.wellebexWholeView, null, 0, true, -1);

        // Must run before the credit check below, which reads isCanCredit.
        getOtherConfig();

        // Uses countDown from getIntentData; the pay button stays hidden until
        // onPayChannelSelected and onPayChannelSuccess run.
        startTimeCount();
        payBtn.setVisibility(View.GONE);

        if(mParent instanceof PayBaseActivity) {
            PayBaseActivity payBaseActivity = (PayBaseActivity) mParent;
            payBaseActivity.setPayFragment(this);
            payBaseActivity.setPayBizType(bizType);
        }

        // Register and self-pay orders with credit enabled and no credit record ask the server
        // first. Meanwhile the page is INVISIBLE and initPayFragmentOtherData runs from the
        // response callback instead of here.
        if (    isCanCredit
                && (bizType == PayBizType.Register.getCode() || bizType == PayBizType.Selfpay.getCode())
                && userAuthHosRes == null ) {
            payFragmentLayout.setVisibility(View.INVISIBLE);
            checkUserHosCreditState();
        } else {
            initPayFragmentOtherData();
        }

        loadExtraFragment();
        if (payCostLayout != null) {
            payCostLayout.setVisibility(View.GONE);
        }
    }

    private void initPayFragmentOtherData() {
        setViewByStatus(SUCCESS_VIEW);
        // Timeout state is read before super.initLayout() runs. Afterwards countDown is reloaded
        // from the arguments, unless that check found it expired; then it is pinned to 0. This
        // keeps a timer-expired screen timed out when this method is re-entered from a dialog's
        // cancel button, because the arguments still hold the original countDown.
        boolean timedOut = isTimeout();
        super.initLayout();
        Bundle arguments = getArguments();
        if(arguments != null) {
            countDown = timedOut ? 0 : arguments.getLong("countDown", COUNT_DOWN_NULL);
        }
        payFragmentLayout.setVisibility(View.VISIBLE);
    }

    private void getOtherConfig() {
        try {
            // Any exception is logged, and the flags keep their field defaults.
            isCoupon = SystemParamUtil.isParamOpen(SystemParamUtil.CP_STATUS);
            isCanCredit = getResources().getBoolean(R.bool.wellebex_app_credit_switch);
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    private boolean getIntentData() {
        Bundle bundle = getArguments();
        if(bundle != null) {
            // resourceType is written into the arguments right before being read back, so it
            // always equals the YunHos code.
            bundle.putInt("resourceType", PayResourceType.YunHos.getCode());
            resourceType = bundle.getInt("resourceType", -1);
            bizType = bundle.getInt("payBizType", -1);
            tempTotalFee = bundle.getDouble("totalFee", -1.0);
            isShowTimeCount = bundle.getBoolean("isShowTimeCount", true);
            payName = bundle.getString("payName");
            // countDown is in seconds; MyCount multiplies it by 1000.
            countDown = bundle.getLong("countDown", COUNT_DOWN_NULL);
            hosId = bundle.getLong("hosId", -1);
            patId = bundle.getLong("patientId", -1);
            patientCard = bundle.getParcelable(PatientCardRes.class.getName());
            hosName = bundle.getString("hosName");
            docBaseRes = bundle.getParcelable(DocBaseRes.class.getName());
            typeName = bundle.getString("payTypeName");
            promptParamCode = bundle.getString("promptParamCode");

            selectCoupon = bundle.getParcelable(CouponVoRes.class.getName());
            isShowCoupon = bundle.getBoolean("isNeedCoupon", true);
            userAuthHosRes = bundle.getParcelable(CreditUserAuthHosRes.class.getName());

            payTimeHint = bundle.getString("payTimeHint");
        }

        // Falls back to a credit record passed on the hosting activity's intent when the arguments
        // lack one.
        if (userAuthHosRes == null && mParent.getIntent() != null) {
            userAuthHosRes = mParent.getIntent().getParcelableExtra(CreditUserAuthHosRes.class.getName());
        }

        // totalFee starts at the full fee; calcMoney later lowers it from tempTotalFee.
        totalFee = tempTotalFee;
        // bizType defaults to -1 when absent, which makes initLayout stop.
        return bizType > 0;
    }

    private void loadCouponFragment() {
        if (couponFramelayout == null) {
            return;
        }

        //广东省中医 不使用优惠券
        if (GuangDongTcmUtil.checkHosName(hosName)) {
            // Coupons are not offered when the hospital name matches
            // GuangDongTcmUtil.checkHosName.
            return;
        }

        try {
            FragmentManager fm = getChildFragmentManager();

            // The coupon fragment class name comes from a string resource and is built by
            // reflection. A missing class or a class that is not a PayCouponFragment throws, is
            // caught below, and leaves couponHandler null with an empty coupon row.
            String fragmentPN = getString(R.string.wellebex_coupon_fragment);

            Class<?> aClass = Class.forName(fragmentPN);
            Fragment fragment = (Fragment) aClass.newInstance();

            couponHandler = (PayCouponFragment) fragment;

            //设置参数
            Bundle parametersBundle = new Bundle();
            parametersBundle.putInt("payBizType", bizType);
            parametersBundle.putLong("payBizId", bizId);
            parametersBundle.putLong("hosId", hosId);
            // The coupon fragment sees the pre-coupon fee, so its discount math starts from the
            // full amount.
            parametersBundle.putDouble("allCost", tempTotalFee);
            parametersBundle.putParcelable(CouponVoRes.class.getName(), selectCoupon);
            fragment.setArguments(parametersBundle);

            FragmentTransaction ft = fm.beginTransaction();

            if (fragment.isAdded()) {
                ft.show(fragment);
            } else {
                ft.add(R.id.couponFramelayout, fragment);
            }
            // commitAllowingStateLoss lets the transaction go through even after the activity
            // state is saved, at the cost of losing it on restore.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    protected void loadExtraFragment() {
        loadDocInfoFragment();
    }

    private void loadDocInfoFragment() {
        if (docInfoFramelayout == null) {
            return;
        }

        // Without doctor data the doctor card is hidden and no child fragment is added.
        if(docBaseRes == null) {
            docInfoFramelayout.setVisibility(View.GONE);
            return;
        }
        docInfoFramelayout.setVisibility(View.VISIBLE);

        try {


            Fragment fragment = new PayDocInfoFragment();

            //设置参数
            Bundle parametersBundle = new Bundle();
            parametersBundle.putParcelable(DocBaseRes.class.getName(),docBaseRes);
            parametersBundle.putString("payTypeName",typeName);
            fragment.setArguments(parametersBundle);

            FragmentTransaction ft = getChildFragmentManager().beginTransaction();

            if (fragment.isAdded()) {
                ft.show(fragment);
            } else {
                ft.add(R.id.docInfoFramelayout, fragment);
            }
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    /************************支付相关**********************/

    OnClickEffectiveListener payOnClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            // OnClickEffectiveListener wraps the click; the button is also disabled through
            // setCanPay whenever paying is not allowed.
            onClickPayButton();
        }
    };

    /**
     * Three outcomes for credit: user authorization missing shows the open-credit hint and goes to
     * Alipay auth; only credit medical authorization missing shows the auth dialog; otherwise
     * pays. Example: AliCreditPay selected, fee 20, user flag true, cm flag false.
     * isNeedOpenCredit is false, the second check matches, and showCreditAuthDialog opens.
     * Non-credit channels skip both checks.
     */
    protected void onClickPayButton() {
        //设置是否显示错误信息
        setNeedShowCreditPayFailDialog(payChannel == PayChannel.AliCreditPay);

        if (isNeedOpenCredit()) {
            CreditMedicalUtils.showCreditMedicalHintDialog(mParent, new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    //设置是否显示错误信息
                    setNeedShowCreditPayFailDialog(true);
                    gotoAlipayAuth();
                }
            });
            return;
        }

        // 信用支付未授权
        if (isSelectedCreditChannel() && (userAuthHosRes == null || !userAuthHosRes.isCmAuthFlag())) {
            //设置是否显示错误信息
            setNeedShowCreditPayFailDialog(true);
            showCreditAuthDialog();
            return;
        }

        startToPay(payChannel);
    }

    private void startToPay(PayChannel payChannel) {
        // Stores the channel because dialog and event paths pass AliCreditPay or another channel
        // explicitly.
        this.payChannel = payChannel;
        PayTaskInfo payTaskInfo = new PayTaskInfo();
        payTaskInfo.setPayChannel(payChannel);
        payTaskInfo.setCpUseId(cpUseId);
        payTaskInfo.setCountDown(countDown);
        payTaskInfo.setTotalFee(totalFee);
        // Disables the button before the task starts so a second tap cannot start another payment.
        // onPayResult re-enables it only on failure.
        setCanPay(false);
        startPayTask(payTaskInfo);
    }

    @Override
    public void onPayChannelSuccess() {
        // Looks up the remote prompt text; initPrompt itself does nothing once timed out.
        initPrompt();
        boolean isTimeout = isTimeout();
        if (!isTimeout) {
            payBtn.setVisibility(View.VISIBLE);
        } else {
            payBtn.setVisibility(View.GONE);
        }

        //显示优惠券
        if( isCoupon && !isTimeout && selectCoupon== null && isShowCoupon ) {
            // The coupon row appears only if the coupon switch is on, time remains, no coupon came
            // in the arguments and the arguments did not turn coupons off.
            setCouponFrameVisibility(View.VISIBLE);
            loadCouponFragment();
        } else {
            setCouponFrameVisibility(View.GONE);
        }

        setPayButtonText();
        payBtn.setOnClickListener(payOnClickListener);
        // Paying stays disabled until onPayChannelSelected stores a channel.
        setCanPay(false);

        StringBuffer commonCostName = new StringBuffer();
        if (TextUtils.isEmpty(payName)) {
            commonCostName.append(getString(R.string.wellebex_common_cost_name_hint));
        } else {
            commonCostName.append(payName);
        }
        // Label is the payName argument, or a default cost name, followed by the colon resource.
        commonCostName.append(getString(R.string.wellebex_common_china_colon_hint));
        if (payTvCostDes != null) {
            payTvCostDes.setText(commonCostName.toString().trim());
            setPayCost(totalFee);
        }
    }

    private void setCouponFrameVisibility(int visibility) {
        if(couponFramelayout != null) {
            couponFramelayout.setVisibility(visibility);
        }
    }

    @Override
    public void onPayChannelFail() {

    }

    @Override
    public void onPayChannelSelected(PayChannel payChannel, double tradeFee) {

        // Posts false for Alipay channels and true for the rest, so listeners can show or hide the
        // brief WAP pay UI.
        if(PayTool.isAliPayChannel(payChannel)) {
            EventBus.getDefault().post(new BriefWapPayShowEvent(false));
        } else {
            EventBus.getDefault().post(new BriefWapPayShowEvent(true));
        }

        // 如果移动医保支付不可用，则自动选择一个可用的支付方式
        if(payChannel == PayChannel.HealthPay && !isCanHealthPay()){
            // When HealthPay is picked but the patient card does not allow it, clicks the first
            // row tagged with a different channel and returns without storing HealthPay. If no
            // such row exists, the loop ends and HealthPay is stored below. Row tags are cast to
            // PayChannel, so a row with another kind of tag throws ClassCastException.
            int childCount = payChannelDynamicLayout.getChildCount();
            for (int i = 0; i < childCount; i++){
                View child = payChannelDynamicLayout.getChildAt(i);
                PayChannel tag = (PayChannel) child.getTag();
                if(tag != null && tag != PayChannel.HealthPay){
                    child.performClick();
                    return;
                }
            }
        }


        this.payChannel = payChannel;
        tempPayChannel = payChannel;
        // Paying is enabled only with a channel and time left.
        setCanPay(this.payChannel != null && !isTimeout());

        // HealthPay drops any coupon through the coupon fragment. Other channels re-run calcMoney
        // so a CouponPay override or discount applies to the new choice.
        if (payChannel == PayChannel.HealthPay && couponHandler != null) {
            couponHandler.clearCouponState();
        } else {
            calcMoney(selectCoupon);
        }
    }

    protected void setPayButtonText() {
        // A subclass override of getExtraPayButtonText wins. Otherwise the text is the open-credit
        // or default label plus the fee, e.g. totalFee 20 gives the label followed by "  ¥" +
        // keepDecimal(20, 2) + "元".
        if (getExtraPayButtonText() != null) {
            payBtn.setText(getExtraPayButtonText());
        } else {
            String preFee = String.format("  ¥%s元", Handler_String.keepDecimal(totalFee, 2));
            if (isNeedOpenCredit()) {
                payBtn.setText(getString(R.string.wellebex_pay_open_credit_and_pay) + preFee);
            } else {
                payBtn.setText(getPayButtonDefaultText() + preFee);
            }
        }
    }

    protected String getPayButtonDefaultText() {
        return getString(R.string.wellebex_pay_submit_hint);
    }

    protected String getExtraPayButtonText() {
        return null;
    }

    private boolean isNeedOpenCredit() {
        // True when credit is selected and the user authorization flag is missing or false; a null
        // record counts as not authorized.
        return isSelectedCreditChannel() && (userAuthHosRes == null || !userAuthHosRes.isUserAuthFlag());
    }

    private boolean isSelectedCreditChannel() {
        // A zero fee, as after a full coupon, never counts as credit payment even if AliCreditPay
        // is stored.
        return isCanCredit && totalFee != 0 && payChannel == PayChannel.AliCreditPay;
    }

    /************************end支付相关**********************/

    /************************支付结果回调**********************/

    public void onPayResult(boolean isSuccess, PayResultData payResultData) {
        // Re-enables the button only after a failed attempt with a channel and time left; success
        // leaves it disabled.
        setCanPay(payChannel != null && !isSuccess && !isTimeout());
    }

    /************************end支付结果回调**********************/

    /************************时间处理**********************/

    private boolean isTimeout() {
        // Example: countDown -2 gives false, since no countdown was supplied. countDown 0 with
        // isShowTimeCount true gives true. With isShowTimeCount false the result is always false.
        return countDown <= 0 && countDown != COUNT_DOWN_NULL && isShowTimeCount;
    }

    /**
     * Counts down in one-second ticks, writes the remaining time into payTvTime and triggers
     * payTimeOut at the end.
     */
    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Zeroing countDown makes isTimeout true for later checks.
            countDown = 0;
            payTimeOut();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Example: 125400 ms left becomes 125 s, which convertCountDown turns into "02", the
            // colon resource and "05".
            long leftTime = millisUntilFinished / 1000;

            String leftTimeStr = convertCountDown(leftTime);

            StringBuffer leftTimeBuffer = new StringBuffer(getString(R.string.wellebex_pay_left_time_hint));
            leftTimeBuffer.append("  ").append(leftTimeStr);
            payTvTime.setText(leftTimeBuffer.toString().trim());
        }

    }

    /************************end时间处理**********************/

    /************************优惠券相关**********************/

    @Override
    public void onCouponCancel() {
        // Cancelling restores the user's own channel, because calcMoney may have switched
        // payChannel to CouponPay, and then recalculates at full price.
        cpUseId = null;
        payChannel = tempPayChannel;
        selectCoupon = null;
        calcMoney(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the coupon row starts its picker from this (root) fragment; the answer goes on to it
        if (couponHandler != null) {
            couponHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCouponSelected(CouponVoRes couponVoRes) {
        selectCoupon = couponVoRes;
        calcMoney(couponVoRes);
    }

    @Override
    public boolean isCouponSelectAble() {
        // Coupons are refused while HealthPay is chosen, matching the clearCouponState call in
        // onPayChannelSelected.
        if (payChannel == PayChannel.HealthPay) {
            ToastUtil.showCustomToast(mParent, R.string.wellebex_pay_cannot_choose_coupon_toast);
            return false;
        }
        return true;
    }

    /**
     * Example: tempTotalFee 30 and a coupon worth 10 give totalFee 20 and payChannel back to
     * tempPayChannel. A coupon worth 40 gives -10, which is clamped to 0 and switches payChannel
     * to CouponPay. With no coupon, cpUseId and couponCost are cleared and the full fee returns.
     */
    private void calcMoney(CouponVoRes couponVoRes) {
        if (couponVoRes == null) {
            cpUseId = null;
            couponCost = 0;
            totalFee = tempTotalFee;
            setPayCost(totalFee);
            setPayButtonText();
        } else {
            cpUseId = couponVoRes.getCpUseId();
            couponCost = CouponUtil.getCouponCost(tempTotalFee, couponVoRes);
            totalFee = tempTotalFee - couponCost;
            if (totalFee <= 0) {
                totalFee = 0;
                payChannel = PayChannel.CouponPay;
            } else {
                payChannel = tempPayChannel;
            }
            setPayCost(totalFee);
            setPayButtonText();
            // Shows the coupon's remark as a toast each time a coupon is applied.
            ToastUtil.showCustomToast(mParent, couponVoRes.getRemark());
        }
    }

    /************************优惠券相关**********************/

    private void setPayCost(double cost) {
        // Cost label is the money prefix resource plus the fee through keepDecimal(cost, 2).
        if (payTvCost != null) {
            payTvCost.setText(getString(R.string.wellebex_common_money_perffix_china_hint) + Handler_String.keepDecimal(cost, 2));
        }
    }

    private void startTimeCount() {
        // Without the time layout nothing is shown and no timer starts, so onFinish never calls
        // payTimeOut.
        if (payTimeLayout == null) {
            return;
        }

        if (isShowTimeCount && countDown != COUNT_DOWN_NULL) {
            if (countDown > 0) {
                // bizType 1 gets the register quick-pay tip; any other type gets the generic
                // timeout hint.
                payTvTip.setText(bizType == 1 ?
                        mParent.getResources().getString(R.string.wellebex_register_pay_quick_tip)
                        : mParent.getString(R.string.wellebex_common_out_time_hint));
                mc = new MyCount(countDown * 1000, 1000);
                mc.start();
            } else {
                // A countdown already at or below zero times out at once.
                payTimeOut();
            }
        } else {
            // 为空则隐藏
            if(TextUtils.isEmpty(payTimeHint)) {
                payTimeLayout.setVisibility(View.GONE);
            } else {
                payTimeLayout.setVisibility(View.VISIBLE);
                payTvTime.setText(payTimeHint);
                payTvTime.setVisibility(View.VISIBLE);
                payTvTip.setVisibility(View.GONE);
            }
        }
    }

    private void payTimeOut() {
        // Disabling first keeps the button unusable even if a view update below throws.
        setCanPay(false);
        payChannelFramelayout.setVisibility(View.GONE);
        payCostLayout.setVisibility(View.GONE);
        payBtn.setVisibility(View.GONE);
        setCouponFrameVisibility(View.GONE);
        payTvTime.setVisibility(View.GONE);
        promptLayout.setVisibility(View.GONE);
        // 设置默认为过期提示
        payTvTip.setText(getString(R.string.wellebex_common_reg_out_time_hint));
        // Register, online diagnosis and online consultation orders get the register timeout text;
        // other types get the generic one.
        if (bizType == PayBizType.Register.getCode() ||
                bizType == PayBizType.OnlineDiag.getCode() ||
                bizType == PayBizType.OnlineConsultation.getCode()) {
            payTvTip.setText(getString(R.string.wellebex_common_reg_out_time_hint));
        } else {
            payTvTip.setText(getString(R.string.wellebex_common_out_time_hint));
        }
        // Tells other listeners the order has expired.
        EventBus.getDefault().post(new PayTimeOutEvent());
    }

    private void setCanPay(boolean isCanPay) {
        this.isCanPay = isCanPay;
        setPayButtonEnable(isCanPay);
    }

    public void setPayButtonEnable(boolean isEnable) {
        payBtn.setEnabled(isEnable);
    }

    private String convertCountDown(long countDown) {
        StringBuffer countDownSB = new StringBuffer();
        // Seconds are split into minutes and seconds, each padded to two digits. Zero minutes use
        // the double-zero resource instead of a formatted "00".
        long minutes = countDown / 60;
        long seconds = countDown % 60;
        if (minutes > 0) {
            countDownSB.append(String.format("%02d", minutes)).append(getString(R.string.wellebex_common_en_colon_hint));
        } else {
            countDownSB.append(getString(R.string.wellebex_common_double_zero_hint))
                    .append(getString(R.string.wellebex_common_en_colon_hint));
        }

        countDownSB.append(String.format("%02d", seconds));
        return countDownSB.toString().trim();
    }

    public double getCouponCost() {
        return couponCost;
    }

    //绘画支付渠道
    @Override
    protected View getPayChannelItemView(PayChannel channel,PayChannelRes payChannelRes) {


        View v =  LayoutInflater.from(mParent).inflate(R.layout.wellebex_item_pay_channel_a1,null);
        TextView payChannelName = (TextView) v.findViewById(R.id.payChannelName);
        ImageView payChannelLogo = (ImageView) v.findViewById(R.id.payChannelLogo);
        ImageView payChannelCover = (ImageView) v.findViewById(R.id.payChannelCover);
        TextView recommendLabel = (TextView) v.findViewById(R.id.recommendLabel);

        // The server subtitle is used when present; otherwise getChannelSubTitle supplies a local
        // one by channel code.
        String subtitle = payChannelRes == null ? null : payChannelRes.getSubTitle();
        if(TextUtils.isEmpty(subtitle)){
            subtitle = getChannelSubTitle(payChannelRes);
        }
        TextView subTitleTV = (TextView) v.findViewById(R.id.subtitleTV);
        if(TextUtils.isEmpty(subtitle)){
            subTitleTV.setVisibility(View.GONE);
        } else {
            subTitleTV.setVisibility(View.VISIBLE);
            subTitleTV.setText(subtitle);
        }

        View payChannelRadio = v.findViewById(R.id.payChannelRadio);

        //判断如果不可用移动医保支付则展示管控
        boolean isHealthPayDisabled = !isCanHealthPay() && channel == PayChannel.HealthPay;
        // A HealthPay row the patient cannot use loses its radio, gets the dimmer text color and
        // the disabled cover, and is disabled as a view.
        payChannelRadio.setVisibility(isHealthPayDisabled ? View.GONE : View.VISIBLE);

        payChannelName.setTextColor(getResources().getColor(isHealthPayDisabled ? R.color.wellebex_app_color_54_black : R.color.wellebex_app_color_87_black));
        // Only the AliCreditPay row shows the recommend label and the credit cover image.
        recommendLabel.setVisibility(channel == PayChannel.AliCreditPay ? View.VISIBLE : View.GONE);

        if(isHealthPayDisabled || channel == PayChannel.AliCreditPay){
            payChannelCover.setVisibility(View.VISIBLE);
            payChannelLogo.setVisibility(View.GONE);

            payChannelCover.setImageResource(isHealthPayDisabled
                    ? R.drawable.wellebex_pay_health_disable
                    : R.drawable.wellebex_pay_credit);
        } else {
            payChannelCover.setVisibility(View.GONE);
            payChannelLogo.setVisibility(View.VISIBLE);
        }

        v.setEnabled(!isHealthPayDisabled);

        return v;
    }

    private String getChannelSubTitle(PayChannelRes payChannelRes) {
        String subTitle = null;
        if (payChannelRes == null) {
            return subTitle;
        }
        // A null channel is treated as 0, which gives no subtitle.
        int channelCode = payChannelRes.getChannel() == null ? 0 : payChannelRes.getChannel();
        if(channelCode != 0){
            if(PayChannel.AliPay.getCode() == channelCode
                    || PayChannel.WindowAliPay.getCode() == channelCode){
                subTitle = getString(R.string.wellebex_pay_alipay_subtitle);
            } else if(PayChannel.WeChat.getCode() == channelCode
                    || PayChannel.WindowWeChat.getCode() == channelCode){
                subTitle = getString(R.string.wellebex_pay_weixin_subtitle);
            } else if(PayChannel.YunRongBank.getCode() == channelCode){
                subTitle = getString(R.string.wellebex_pay_bank_subtitle);
            } else if(PayChannel.HealthPay.getCode() == channelCode){
                // The HealthPay subtitle formats in the register fee hint string.
                subTitle = getString(R.string.wellebex_pay_health_subtitle, getString(R.string.wellebex_register_fee_hint));
            } else if(PayChannel.AliCreditPay.getCode() == channelCode){
                subTitle = getString(R.string.wellebex_pay_alicreditpay_subtitle);
            }
        }
        return subTitle;
    }

    private boolean isCanHealthPay(){
        // True only when a patient card exists and its medical insurance flag equals "Y".
        return !(patientCard == null || !"Y".equals(patientCard.getMedInsFlag()));
    }

    @Override
    protected int getPayChannelCheckResouce(boolean isSelect) {
        return isSelect ? R.drawable.wellebex_pay_radio_box_select : R.drawable.wellebex_pay_radio_box_normal;
    }

    /************************信用支付相关**********************/

    private void checkUserHosCreditState() {
        // Shows progress while the credit state of this patient at this hospital is fetched.
        startProgress();
        CreditMedicalRequestManager.checkPatientHosCreditState(mParent, hosId, patId,
                new IHttpRequestListener<CreditUserAuthHosRes>() {

                    @Override
                    public void onSuccess(CreditUserAuthHosRes creditUserAuthHosRes, List<CreditUserAuthHosRes> list, String msg) {
                        CreditUserAuthHosRes aCreditUserAuthHosRes = creditUserAuthHosRes;
                        // A null response is replaced by an empty record. userAuthHosRes is then
                        // non-null, so this path is not entered again.
                        if(aCreditUserAuthHosRes == null){
                            aCreditUserAuthHosRes = new CreditUserAuthHosRes();
                        }
                        PayFragment.this.userAuthHosRes = aCreditUserAuthHosRes;
                        endProgress();
                        initPayFragmentOtherData();

                        //如果已经授权，则直接进入支付
                        if (PayFragment.this.userAuthHosRes.isUserAuthFlag() && PayFragment.this.userAuthHosRes.isCmAuthFlag()) {
                            showCreditPayDialog();
                            payFragmentLayout.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        endProgress();
                        // On failure the fail view's click runs the same request again.
                        setViewByStatus(PayFragment.FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                            @Override
                            public void onClickEffective(View v) {
                                checkUserHosCreditState();
                            }
                        });
                    }

                });
    }

    private void showCreditPayDialog() {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(mParent);
        builder.theme(Theme.LIGHT);
        builder.content(R.string.wellebex_pay_credit_pay_dialog_content);
        builder.positiveText(R.string.wellebex_pay_credit_pay_dialog_ok);
        builder.negativeText(R.string.wellebex_dialog_cancel);
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
        // Not cancelable, so the user must pick: confirm pays by AliCreditPay, cancel reveals the
        // normal page through initPayFragmentOtherData.
        builder.cancelable(false);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                startToPay(PayChannel.AliCreditPay);
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                initPayFragmentOtherData();
            }
        });
        builder.show();

    }

    private void gotoAlipayAuth() {
        // Adds the patient id to the credit record before it is handed to the Alipay auth flow; a
        // null record is passed on unchanged.
        if (userAuthHosRes != null) {
            userAuthHosRes.setPatId(patId);
        }

        CreditMedicalUtils.gotoAlipayAuth(mParent, hosId, userAuthHosRes);
    }

    /************************信用支付相关 end**********************/

    /************************信用止付授权相关**********************/

    private void showCreditAuthDialog() {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(mParent);
        builder.theme(Theme.LIGHT);
        // The prompt names the patient through patName; confirming runs creditMedicalAuth,
        // cancelling shows the normal page.
        builder.content(getString(R.string.wellebex_pay_credit_auth_hint, patName));
        builder.positiveText(R.string.wellebex_creditmedical_dialog_auth);
        builder.negativeText(R.string.wellebex_dialog_cancel);
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
        builder.cancelable(false);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                creditMedicalAuth();
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                initPayFragmentOtherData();
            }
        });
        builder.show();

    }

    private void creditMedicalAuth() {
        mParent.showProgressDialog(mParent);
        // On success pays with AliCreditPay at once. On failure the error goes to the activity's
        // onPayResult with the AliCreditPay channel, so the activity can show it.
        CreditMedicalRequestManager.creditMedicalPatientAuth(mParent, patId, new IHttpRequestListener<String>() {

            @Override
            public void onSuccess(String orderNo, List<String> stringList, String msg) {
                mParent.cancelProgressDialog();
                startToPay(PayChannel.AliCreditPay);
            }

            @Override
            public void onFail(String code, String errorMsg) {
                mParent.cancelProgressDialog();
                if(mParent instanceof PayBaseActivity) {
                    PayResultData payResultData = new PayResultData();
                    payResultData.setMsg(errorMsg);
                    payResultData.setPayChannel(PayChannel.AliCreditPay);
                    ((PayBaseActivity) mParent).onPayResult(false, payResultData);
                }
            }

        });
    }

    public void setNeedShowCreditPayFailDialog(boolean isNeedShowCreditPayFailDialog) {
        // Only a PayBaseActivity host keeps this flag; other hosts ignore it.
        if (mParent instanceof PayBaseActivity) {
            ((PayBaseActivity) mParent).setNeedShowCreditPayFailDialog(isNeedShowCreditPayFailDialog);
        }
    }

    /************************信用止付授权相关 end**********************/

    public void onEventMainThread(CreditAuthEvent event){
        // A non-zero hosId marks the user authorized, copies the credit medical flag when the
        // event carries a record, and retries payment with the stored channel. A FAIL status,
        // checked separately, reports a failed result, so one event can do both. greenrobot
        // EventBus delivers onEventMainThread on the main thread to registered subscribers.
        if(event.hosId != 0){
            if (userAuthHosRes == null) {
                userAuthHosRes = new CreditUserAuthHosRes();
            }
            userAuthHosRes.setUserAuthFlag(true);

            if(event.userAuthHosRes != null){
                userAuthHosRes.setCmAuthFlag(event.userAuthHosRes.isCmAuthFlag());
            }

            setNeedShowCreditPayFailDialog(true);
            startToPay(payChannel);
        }

        if (event.status == CreditAuthEvent.CreditAuthStatus.FAIL) {
            PayResultData payResultData = new PayResultData();
            payResultData.setMsg(event.msg);
            payResponseListener.onPayResult(false, payResultData);
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops ticks and onFinish from touching views after destruction.
        if (mc != null) {
            mc.cancel();
        }

        if(payFactory != null){
            payFactory.destroy();
        }

        // Drops the coupon fragment reference so onActivityResult no longer forwards to it.
        couponHandler = null;

        super.onDestroy();
    }
    private void initPrompt() {
        if(promptLayout == null || isTimeout()){
            return;
        }
        // The prompt stays hidden unless the server returns a non-null value; a failed request
        // leaves it hidden.
        promptLayout.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(promptParamCode)){
            SystemRequestManager.getPersonalizedParamsRes(mParent, promptParamCode, new IHttpRequestTimeListener<PersonalizedParamsRes>() {
                @Override
                public void onSuccess(PersonalizedParamsRes paramsRes, List<PersonalizedParamsRes> personalizedParamsReses, String totalCount, String timeFlag, String globalTime) {
                    if(paramsRes != null && paramsRes.getParamValue()!= null){
                        String hint = paramsRes.getParamValue();
                        promptTV.setText(getString(R.string.wellebex_cons_pay_prompt,hint));
                        promptLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFail(String errorCode, String errorMsg) {

                }
            });
        }
    }

    @Override
    public void startPayTask() {
        // With no channel, a failure carrying the no-channel hint goes to payResponseListener
        // instead of starting the factory.
        if(payChannel == null){
            PayResultData payResultData = new PayResultData();
            payResultData.setMsg(getString(R.string.wellebex_pay_no_pay_channel_hint));
            payResponseListener.onPayResult(false,payResultData);
        } else {
            startPayFactory();
        }
    }

    private void startPayFactory() {
        // The factory is created and initialized once and reused for later attempts; onDestroy
        // destroys it.
        if(payFactory == null){
            payFactory = new PayFactory(mParent, payResponseListener);
            payFactory.init();
        }

        // Medcard payment goes to startMedCardPay; every other channel is sent as a task to the
        // factory.
        if (payChannel == PayChannel.Medcard) {
            startMedCardPay();
        } else {
            PayTaskInfo payTaskInfo = new PayTaskInfo();
            payTaskInfo.setPayChannel(payChannel);
            // A failed channel name lookup only leaves the name unset.
            try {
                String payChannelName = getString(payChannel.getName());
                payTaskInfo.setPayChannelName(payChannelName);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            payTaskInfo.setHosId(hosId);
            payTaskInfo.setBizType(bizType);
            payTaskInfo.setResourceType(resourceType);
            payTaskInfo.setBizId(bizId);
            payTaskInfo.setPatId(patId);
            payTaskInfo.setPcId(pcId);
            payTaskInfo.setTotalFee(totalFee);
            payTaskInfo.setCpUseId(cpUseId);
            // usId and costIds share one try: if the user id cannot be parsed as a long, costIds
            // is not set either, and the task is still processed.
            try {
                payTaskInfo.setUsId(Long.valueOf(WellebexUserManager.getInstance().getUsId()));
                payTaskInfo.setCostIds(new JSONArray(costIds));
            } catch (Exception ignored) {
            }
            payFactory.processPayTask(payTaskInfo);
        }
    }

}
