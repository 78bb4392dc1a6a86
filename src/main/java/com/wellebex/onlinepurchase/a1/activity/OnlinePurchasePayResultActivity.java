/*
 * Shows the outcome of a self-pay purchase as either a success screen or a failure screen.
 * initLayout registers for login state changes and copies the payment details from the launching
 * Intent into fields. It then places one fragment in the frameLayout container, passing those
 * details as arguments. A logout closes the screen, and the listener is unregistered in onDestroy.
 * onSaveInstanceState writes a subset of the fields under the same keys that initBundle reads
 * back.
 */
package com.wellebex.onlinepurchase.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.enums.PurchaseBizType;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.a1.response.coupon.CouponVoRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.onlinepurchase.a1.fragment.PayFailFragment;
import com.wellebex.onlinepurchase.a1.fragment.PaySuccessFragment;

/**
 * 自助支付平台 支付结果 (支付成功／失败)
 */
public class OnlinePurchasePayResultActivity extends WellebexBaseActivity implements IUserStatusListener{

    @InjectView
    private Toolbar wellebexToolBar;
    /**
     * 支付结果
     */
    private boolean isSuccess = false;
    /**
     * 自付金额
     */
    private double selfCost;
    /**
     * 总金额
     */
    private double allCost;

    /**
     * 医保金额
     */
    private double healthCost;

    /**
     * 自付平台号
     */
    private long selfPayNo;

    /**
     * 支付时间
     */
    private String payTime;

    /**
     * 支付方式
     */
    private String payBy;

    /**
     * 机构号
     */
    private long hosId;
    /**
     * 支付类型
     */
    private String payType;

    /**
     * 业务类型
     */
    private PurchaseBizType bizType;

    /**
     * 优惠券
     */
    private CouponVoRes couponVoRes;

    /**
     * 订单号
     */
    private long orderNo;


    /**
     * 是否 聊天
     */
    private boolean isFromChat;

    /**
     * 配送提示
     */
    private String deliveryHint;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_common_toolbar_fragment_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Clearing the navigation icon leaves the result screen without a back arrow in the
        // toolbar.
        wellebexToolBar.setNavigationIcon(null);

        // Paired with unRegister in onDestroy; while registered, onUserLogout closes this screen.
        WellebexUserManager.getInstance().register(this);
        // Must run before initFragment, because the fragment arguments are copied from the fields
        // this call fills in.
        getBundleData();
        initFragment();
    }

    /**
     * 获取bundle数据
     */
    private void getBundleData(){
        Intent intent = getIntent();
        if(intent != null){
            // A missing flag reads as false, so an Intent without extras leads to the failure
            // fragment.
            isSuccess = intent.getBooleanExtra("isSuccess", false);
            selfCost = intent.getDoubleExtra("payCost", 0.00);
            allCost = intent.getDoubleExtra("allCost", 0.00);
            healthCost = intent.getDoubleExtra("healthCost", 0.00);
            // -1 marks a missing platform number; initFragment checks this value and then leaves
            // the selfpayNo argument out.
            selfPayNo = intent.getLongExtra("selfpayNo", -1);
            orderNo = intent.getLongExtra("payBizId", -1);
            payTime = intent.getStringExtra("payTime");
            payBy = intent.getStringExtra("payBy");
            // A missing hospital id becomes 0 here, while initBundle uses -1 as its default for
            // the same field.
            hosId = intent.getLongExtra("hosId", 0);
            payType = intent.getStringExtra("payType");
            bizType = (PurchaseBizType) intent.getSerializableExtra(PurchaseBizType.class.getName());
            couponVoRes = intent.getParcelableExtra(CouponVoRes.class.getName());
            isFromChat = intent.getBooleanExtra("isFromOnlineCons", false);
            deliveryHint = intent.getStringExtra("delivery");
        }

    }

    /**
     * 初始化fragment
     */
    private void initFragment(){
        try{
            FragmentManager fragmentManager = getSupportFragmentManager();
            // When the container already holds a fragment, for example one the fragment manager
            // restored after recreation, the method returns so that no second fragment is stacked
            // on top.
            if(fragmentManager.findFragmentById(R.id.frameLayout) != null){
                return;
            }
            Fragment fragment;
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSuccess", isSuccess);
            // Both outcome fragments receive these two flags; every other value is added only on
            // the success branch.
            bundle.putBoolean("isFromOnlineCons", isFromChat);
            if(isSuccess){
                fragment = new PaySuccessFragment();
                bundle.putDouble("payCost", selfCost);
                bundle.putDouble("allCost", allCost);
                bundle.putDouble("healthCost", healthCost);
                // The number is passed as text, so 1024 becomes "1024"; with the -1 default the
                // key is absent from the bundle.
                if(selfPayNo != -1){
                    bundle.putString("selfpayNo", String.valueOf(selfPayNo));
                }
                bundle.putString("payTime", payTime);
                bundle.putString("payBy", payBy);
                bundle.putLong("hosId", hosId);
                bundle.putLong("payBizId", orderNo);
                bundle.putString("payType", payType);
                bundle.putSerializable(PurchaseBizType.class.getName(), bizType);
                bundle.putParcelable(CouponVoRes.class.getName(), couponVoRes);
                bundle.putString("delivery", deliveryHint);
            }else{
                fragment = new PayFailFragment();
            }

            fragment.setArguments(bundle);
            if(fragment.isAdded()){
                fragmentTransaction.show(fragment);
            }else{
                fragmentTransaction.add(R.id.frameLayout, fragment);
            }
            // Unlike commit, this does not throw if the activity state has already been saved, but
            // the transaction may then be lost on restore.
            fragmentTransaction.commitAllowingStateLoss();

        }catch (Exception e){
            // Any failure is only logged, so the screen stays up with an empty container.
            Ioc.getIoc().getLogger().e(e);
        }
    }

    @Override
    public void onUserLogin() {
    }

    @Override
    public void onUserLogout() {
        finish();
    }

    @Override
    protected void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }

    @Override
    protected void initBundle(Bundle bundle) {
        // Reads the keys written by onSaveInstanceState; orderNo, payType, bizType, the coupon and
        // the delivery hint are not among them.
        isSuccess = bundle.getBoolean("isSuccess");
        selfCost = bundle.getDouble("payCost", 0.00);
        allCost = bundle.getDouble("allCost", 0.00);
        healthCost = bundle.getDouble("healthCost", 0.00);
        selfPayNo = bundle.getLong("selfpayNo", -1);
        payTime = bundle.getString("payTime");
        payBy = bundle.getString("payBy");
        hosId = bundle.getLong("hosId", -1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Uses the same key names as the Intent extras, so a single naming scheme serves both
        // sources.
        outState.putBoolean("isSuccess", isSuccess);
        outState.putDouble("payCost", selfCost);
        outState.putDouble("allCost", allCost);
        outState.putDouble("healthCost", healthCost);
        outState.putLong("selfpayNo", selfPayNo);
        outState.putString("payTime", payTime);
        outState.putString("payBy", payBy);
        outState.putLong("hosId", hosId);
        super.onSaveInstanceState(outState);
    }
}
