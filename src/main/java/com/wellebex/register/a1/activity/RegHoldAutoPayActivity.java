/*
 * Shows the screen for choosing how to pay for a registration. It sets the toolbar title from
 * resources and makes three rows clickable: fee information, Alipay and WeChat. All three rows
 * share this activity as their click listener.
 */
package com.wellebex.register.a1.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;

/**
 * 预约挂号自助缴费选择缴费方式类
 */
public class RegHoldAutoPayActivity extends WellebexBaseActivity implements View.OnClickListener {

    @InjectView
    Toolbar wellebexToolBar;
    @InjectView
    private TextView regFeePayIntfoTV;
    @InjectView
    private RelativeLayout aliPayRL;
    @InjectView
    private RelativeLayout wechatPayRL;


    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_reg_hold_pay_way;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        setTitle(getResources().getString(R.string.wellebex_register_reghold_pay_auto));

        initWholeView();
        initListener();

    }

    /**
     * initLayout calls this after the toolbar is set up; all three rows route to the same onClick.
     */
    private void initListener() {
        //缴费信息
        regFeePayIntfoTV.setOnClickListener(this);
        //支付宝缴费
        aliPayRL.setOnClickListener(this);
        //微信缴费
        wechatPayRL.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Rows are matched by view reference, not by id, so only these injected views match a
        // branch.
        if (v == regFeePayIntfoTV) {
            //缴费信息

        } else if (v == aliPayRL) {
            //支付宝支付

        } else if (v == wechatPayRL) {
            //微信

        }


    }
}
