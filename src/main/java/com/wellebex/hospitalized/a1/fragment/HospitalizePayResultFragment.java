/*
 * Shows the result of a hospitalization payment. It reads payment details from its arguments,
 * embeds a status fragment whose class name comes from a string resource, then fills the detail
 * rows. initLayout runs these three steps in a fixed order. The status fragment and the detail
 * rows both depend on fields that getBundleData has already read. The detail rows are shown only
 * on success and hidden otherwise.
 */
package com.wellebex.hospitalized.a1.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.view.CustomDetailInfoView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.pay.enums.PayBizType;

/**
 * 住院支付结果fragment
 */
public class HospitalizePayResultFragment extends WellebexBaseFragment {
    
    @InjectView
    private CustomDetailInfoView patCarNumInfoView;
    @InjectView
    private CustomDetailInfoView accountInfoView;

    @InjectView
    private View payContentLayout;
    @InjectView
    private CustomDetailInfoView payTypeInfoView;
    @InjectView
    private CustomDetailInfoView priceInfoView;
    @InjectView
    private CustomDetailInfoView numInfoView;
    @InjectView
    private CustomDetailInfoView timeInfoView;


    
    private boolean isSuccess;
    private String patCardNum;
    private long orderId;
    private double payCost;
    private String visitTime;
    private String payBy;
    private String zyNo;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_hospitalized_pay_result_a1;
    }

    @Override
    protected void initLayout() {
        // This must run first: the next two steps read orderId, isSuccess and the other fields it
        // sets.
        getBundleData();   
        initPaySuccessStatusFragment();
        initViewData();     

    }
    /**
     * 从arguments获取传递的参数
     */
    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys fall back to defaults. isSuccess becomes false and orderId and payCost
            // become -1. The later steps treat payCost -1 as "no amount".
            isSuccess = bundle.getBoolean("isSuccess", false);
            patCardNum = bundle.getString("patientCardNum");
            orderId = bundle.getLong("bussinessId", -1);
            payCost = bundle.getDouble("payCost", -1);
            visitTime = bundle.getString("visitTime");
            payBy = bundle.getString("payBy");
            zyNo = bundle.getString("zyNo");
        }
    }
    
    /** 
     * 初始化支付结果状态框
     */
    private void initPaySuccessStatusFragment() {
        try {
            String className = getResources().getString(R.string.wellebex_app_pay_success_status_fragment);
            FragmentManager fm = getFragmentManager();
            // The status fragment's class is loaded by name through reflection. A bad name or a
            // failed instantiation throws and lands in the catch below.
            Fragment fragment = (Fragment) Class.forName(className).newInstance();
            // Reuses this fragment's own arguments Bundle, so the extra keys written here are also
            // added to it. If there are no arguments, a fresh Bundle is used instead.
            Bundle param = getArguments();
            if (param == null){
                param = new Bundle();
            }
            param.putBoolean("isFree", false);
            param.putLong("bussinessId", orderId);
            param.putSerializable(PayBizType.class.getName(), PayBizType.Recharge);
            fragment.setArguments(param);
            FragmentTransaction transaction = fm.beginTransaction();
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(R.id.paySuccessStatusLayout, fragment);
            }
            // Allows the commit even after state has been saved, at the cost of losing the
            // transaction if the activity is restored.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            // Failures are only logged, so the rest of the screen still gets filled without the
            // status fragment.
            Ioc.getIoc().getLogger().e(e);
        }
    }
    
    private void initViewData() {
        if (isSuccess) {
            patCarNumInfoView.setTitleText(getString(R.string.wellebex_hospitalized_hos_card)+"：");
            patCarNumInfoView.setContentText(patCardNum);   
            accountInfoView.setContentText(zyNo);
            // 支付业务自定定义布局
            payContentLayout.setVisibility(View.VISIBLE);
            payTypeInfoView.setContentText(payBy);
            // A payCost of -1 means the argument was missing, so dashes are shown instead of a
            // formatted amount.
            if (payCost == -1) {
                priceInfoView.setContentText(getString(R.string.wellebex_common_double_dash_hint));
            } else {
                priceInfoView.setContentText(getString(
                        R.string.wellebex_common_money_perffix_china_hint)
                        + Handler_String.keepDecimal(payCost, 2));
            }
            // The order number row also depends on payCost, not on orderId. A missing amount shows
            // dashes here even when an order id is present.
            if (payCost == -1) {
                numInfoView
                        .setContentText(getString(R.string.wellebex_common_double_dash_hint));
            } else {
                numInfoView.setContentText(String.valueOf(orderId));
            }
            // An empty or null visit time is shown as dashes.
            timeInfoView.setContentText(Handler_String.isEmpty(visitTime) ? getString(R.string.wellebex_common_double_dash_hint): visitTime);
        } else {
            payContentLayout.setVisibility(View.GONE);
        }
    }
}
