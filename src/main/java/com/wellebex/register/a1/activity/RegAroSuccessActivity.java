/*
 * Confirmation screen shown after an add-on order is submitted. It reads the order id from the
 * Intent, and only when that id is present does it mark the progress steps through waiting for the
 * result and wire up the two buttons. One button goes home; the other opens the order status page
 * with the same id. Pressing back or finishing in any other way always sets REG_ARO_RESULT_CODE
 * before the activity closes.
 */
package com.wellebex.register.a1.activity;

import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.enums.RegAroProcessEnum;
import com.wellebex.bridge.util.RegAroUtil;

/**
 * 加号提交成功
 *
 */
public class RegAroSuccessActivity extends WellebexBaseActivity implements View.OnClickListener{
    @InjectView
    private TextView regSuccessLookTV;

    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private TextView goBackHomeTV;

    @InjectView
    private TextView checkOrderTV;

    @InjectView
    private TextView aroChooseSchTV;

    @InjectView
    private TextView aroSubmitPatTV;
    
    @InjectView
    private TextView aroWaitAroResultTV;

    @InjectView
    private TextView aroLoginPayTV;
    
    @InjectView
    private TextView aroRegSuccessTV;

    @InjectView
    private View aroLeftLine;

    @InjectView
    private View aroRightLine;

    @InjectView
    private View aroLoginSuccessLine;

    @InjectView
    private View aroWaitRightLine;

    private long aroId;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_reg_aro_success;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        setTitle(R.string.wellebex_register_reg_aro_submit_success);

        // When the id is missing, the steps are not marked and no click listeners are set, so both
        // buttons do nothing.
        if (getIntentData()) {
            initViewData();

            initListener();
        }

    }

    /**
     * 获取上一页面数据
     *
     * @return
     */
    private boolean getIntentData() {
        aroId = getIntent().getLongExtra("aroId", -1);

        // -1 serves as the "not sent" value, so a real id of -1 would also be treated as missing.
        return aroId != -1;
    }

    /**
     * 初始化页面数据
     *
     */
    private void initViewData() {

        // Highlights the schedule, submit and wait steps, together with their connecting lines;
        // the login/pay and success views are left as the layout defines them.
        RegAroUtil.builder(RegAroProcessEnum.WAITRESULT).sch(aroChooseSchTV).submit(aroSubmitPatTV, aroLeftLine).wait(aroWaitAroResultTV, aroWaitRightLine).build();

    }

    /**
     * 初始化监听器
     *
     */
    private void initListener() {
        goBackHomeTV.setOnClickListener(this);
        checkOrderTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is compared by reference against the injected views.
        if (v == goBackHomeTV) {
            openHomeActivity();
        } else if (v == checkOrderTV) {
            BaseJSONObject params = new BaseJSONObject();
            // The order id travels under the key "aroId" in the parameters for the next page.
            params.put("aroId", aroId);
            openNewActivity(RegisterActionContants.ACTION_REG_WITHHOLDER_ORDER_STATUS_A1.val(), params);
        }
    }
    //监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        // Only the down event of the back key is handled here; every other key, and the back key's
        // up event, falls through to the base class below.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            //按下的如果是BACK
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Going through finish means the overridden finish below sets the result code.
                finish ();
                result = true;
            }
        }

        if (!result) {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }
    //通知前界面结果
    @Override
    public void finish() {
        // RegChooseAroActivity checks for this result code, so it finishes too and passes it back
        // along the chain.
        this.setResult(BridgeContants.REG_ARO_RESULT_CODE);
        // Because the result is set inside finish itself, every way of closing this screen reports
        // the same result code.
        super.finish();
    }
}
