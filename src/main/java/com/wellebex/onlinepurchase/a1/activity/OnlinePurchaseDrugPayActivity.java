/*
 * Hosts the payment screen for an online purchase order. On layout init it subscribes to EventBus
 * and to user login state, then reads the order data from the intent. Only when a "payBizId" is
 * present does it load the payment fragment, whose class name comes from a string resource and is
 * created by reflection. The base class reports the outcome through onPayResult, which opens the
 * pay-result screen unless the user cancelled. On success it also posts SelfPayEvent, which this
 * activity receives itself and then finishes. Logout also finishes the screen, and onDestroy
 * removes both subscriptions.
 */
package com.wellebex.onlinepurchase.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.OnlinePurchaseActionContants;
import com.wellebex.bridge.enums.PurchaseBizType;
import com.wellebex.bridge.event.SelfPayEvent;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.a1.response.coupon.CouponVoRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.onlinepurchase.a1.util.OnlinePurchaseUtil;
import com.wellebex.pay.a1.activity.PayBaseActivity;
import com.wellebex.pay.entity.PayResultData;
import com.wellebex.pay.enums.PayBizType;

import de.greenrobot.event.EventBus;

public class OnlinePurchaseDrugPayActivity extends PayBaseActivity implements IUserStatusListener {
    @InjectView
    private Toolbar wellebexToolBar;
    private long pcId;//患者就诊卡号
    private long hosId;//医院ID
    private long patId;//患者ID
    private double totalFee;//总金额
    private double selfFee;//自费金额
    private double healthFee;//医保金额
    /**
     * Order id taken from the "payBizId" extra. The value -1 means the extra was absent.
     */
    private long orderNo;
    /**
     * Coupon chosen earlier in the flow. It is passed to the fragment and echoed into the success
     * payload unchanged.
     */
    private CouponVoRes selectCoupon;
    private String deliveryFeeStr;
    private PurchaseBizType bizType;
    private boolean isFromChat;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_onlinepurchase_shop_pay_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        EventBus.getDefault().register(this);
        WellebexUserManager.getInstance().register(this);
        if (getBundleData()) {
            loadPayFragment();
        }
    }

    /**
     * Absent extras leave ids at -1 and fees at 0. The method returns false only when orderNo ends
     * up as -1, and initLayout then skips the payment fragment.
     */
    private boolean getBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            hosId = intent.getLongExtra("hosId", -1);
            patId = intent.getLongExtra("patId", -1);
            totalFee = intent.getDoubleExtra("totalFee", 0);
            selfFee = intent.getDoubleExtra("selfSumFee", 0);
            healthFee = intent.getDoubleExtra("healthSumFee", 0);
            pcId = intent.getLongExtra("pcId", -1);
            selectCoupon = intent.getParcelableExtra(CouponVoRes.class.getName());
            deliveryFeeStr = intent.getStringExtra("delivery");
            orderNo = intent.getLongExtra("payBizId", -1);
            isFromChat = intent.getBooleanExtra("isFromOnlineCons", false);
            bizType = (PurchaseBizType) intent.getSerializableExtra(PurchaseBizType.class.getName());
        }
        if (orderNo == -1) {
            return false;
        }
        return true;
    }

    /**
     * 显示提示弹框
     *
     * @param desc
     */
    private void showMessage(String desc) {
        ToastUtil.showCustomToast(this, desc);
    }

    /**
     * 加载支付界面
     */
    private void loadPayFragment() {
        try {
            FragmentManager fMngr = getSupportFragmentManager();
            String fragmentClazz2 = getString(R.string.wellebex_onlinepurchase_shop_pay_fragment);
            if (fMngr == null) {
                fMngr = getSupportFragmentManager();
            }
            // If the container already holds a fragment, for example one restored by the
            // FragmentManager after recreation, the method returns without adding a second one.
            if (fMngr.findFragmentById(R.id.payFramelayout) != null)
                return;
            // Any failure here is caught and logged below, and the screen then stays without a
            // payment form. Failures include a class name that cannot be found, a class that
            // cannot be instantiated, or one that is not a Fragment.
            Fragment payFragment2 = (Fragment) Class.forName(fragmentClazz2).newInstance();
            Bundle paramsfrag = new Bundle();
            // The payment fragment is told this is an online drug order, with the medical-card
            // channel and coupon selection turned off.
            paramsfrag.putInt("payBizType", PayBizType.DrugFromOnline.getCode());
            paramsfrag.putLong("payBizId", orderNo);
            paramsfrag.putLong("hosId", hosId);
            paramsfrag.putLong("patientId", patId);
            paramsfrag.putLong("patientCardId", pcId);
            paramsfrag.putDouble("totalFee", selfFee); //需要支付的总金额
            paramsfrag.putBoolean("hasMedCardChannel", false);  //医保卡
            paramsfrag.putString("payName", getString(R.string.wellebex_onlinepurchase_shop_pay_name));
            paramsfrag.putParcelable(CouponVoRes.class.getName(), selectCoupon);
            paramsfrag.putBoolean("isNeedCoupon", false);
            payFragment2.setArguments(paramsfrag);
            FragmentTransaction fragmentTransaction2 = fMngr.beginTransaction();
            if (payFragment2.isAdded()) {
                fragmentTransaction2.show(payFragment2);
            } else {
                fragmentTransaction2.add(R.id.payFramelayout, payFragment2);
            }
            // Allows the commit even if the activity state was already saved. In that case the
            // transaction may be lost on restore.
            fragmentTransaction2.commitAllowingStateLoss();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }


    @Override
    public void onPayResult(boolean result, PayResultData resultData) {
        super.onPayResult(result, resultData);
        // A user cancellation does nothing beyond the base handling, so the user stays on this
        // screen.
        if (!resultData.isUserCancel()) {
            BaseJSONObject jsonIntent = new BaseJSONObject();
            jsonIntent.put("isFromOnlineCons", isFromChat);
            if (result) {
                jsonIntent.put("payBizId", orderNo);  //业务编号
                jsonIntent.put("payCost", selfFee); //消费时显示的自费金额
                jsonIntent.put("allCost", totalFee); //总金额
                jsonIntent.put("healthCost", healthFee); //消费时显示的医保金额
                jsonIntent.put("selfpayNo", resultData.getOrderId()); //流水号
                jsonIntent.put("payBy", OnlinePurchaseUtil.getPayChannelName(OnlinePurchaseDrugPayActivity.this, resultData.getPayChannel())); //支付方式
                jsonIntent.put("payTime", resultData.getTradeTime()); //消费时间
                jsonIntent.put("hosId", hosId);
                jsonIntent.put("isSuccess", true);
                // Only GOODS selects the goods pay-type text. Any other value, including null,
                // gets the general pay-type text.
                if (bizType == PurchaseBizType.GOODS) {
                    jsonIntent.put("payType", getResources().getString(R.string.wellebex_onlinepurchase_goods_pay_type));
                } else {
                    jsonIntent.put("payType", getResources().getString(R.string.wellebex_onlinepurchase_pay_type));
                }
                jsonIntent.put(CouponVoRes.class.getName(), selectCoupon);//优惠券信息
                jsonIntent.put(PurchaseBizType.class.getName(), bizType);
                jsonIntent.put("delivery", deliveryFeeStr); //配送费
                //支付成功
                openNewActivity(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_PAY_RESULT_A1.val(), jsonIntent);
                EventBus.getDefault().post(new SelfPayEvent());
            } else {
                //支付失败
                jsonIntent.put("isSuccess", false);
                jsonIntent.put(PurchaseBizType.class.getName(), bizType);
                openNewActivity(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_PAY_RESULT_A1.val(), jsonIntent);
            }
        }
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        // These reads use the keys written in onSaveInstanceState. The other fields are filled
        // only from the intent in getBundleData.
        pcId = savedInstanceState.getLong("pcId", -1);
        patId = savedInstanceState.getLong("patId", -1);
        totalFee = savedInstanceState.getDouble("totalFee");
        selfFee = savedInstanceState.getDouble("selfSumFee");
        healthFee = savedInstanceState.getDouble("healthSumFee");
        super.initBundle(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong("pcId", pcId);
        outState.putLong("patId", patId);
        outState.putDouble("totalFee", totalFee);
        outState.putDouble("selfSumFee", selfFee);
        outState.putDouble("healthSumFee", healthFee);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // A logged-out user cannot continue paying, so the screen closes.
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }

    /**
     * EventBus 2 calls methods named onEventMainThread on the main thread for each posted
     * SelfPayEvent, including the one this activity posts after a successful payment.
     */
    public void onEventMainThread(SelfPayEvent event) {
        finish();
    }

}
