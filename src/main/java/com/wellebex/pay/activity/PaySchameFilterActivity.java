/*
 * Activity that closes as soon as its layout is set up, returning straight to the previous screen.
 */
package com.wellebex.pay.activity;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;

public class PaySchameFilterActivity extends WellebexBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_pay_schame;
    }

    @Override
    protected void initLayout() {
        // 打开后立即关闭，不显示任何内容
        finish();
    }
}
