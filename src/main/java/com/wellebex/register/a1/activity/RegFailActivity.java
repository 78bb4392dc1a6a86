/*
 * Shows the registration failure result, for example after an order or payment fails. It loads a
 * status fragment whose class name comes from a string resource and passes it isSuccess false. As
 * the IPayConfirmStatusListener, the activity supplies button texts, a failure text pair built
 * from the "getPayOltFail" extra, and button handling; the other text arrays are null. It
 * registers with the user manager in initLayout, unregisters in onDestroy, and closes itself when
 * the user logs out.
 */
package com.wellebex.register.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.enums.PayEnums;
import com.wellebex.bridge.listener.IPayConfirmStatusListener;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.a1.response.pay.PayConfirmStatusListRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

/** 挂号失败页面的Activity
   下单失败,支付失败等
 * */
public class RegFailActivity extends WellebexBaseActivity implements IUserStatusListener,
IPayConfirmStatusListener{

    
    @InjectView
    private Toolbar wellebexToolBar;
    /**
     * Error text from the "getPayOltFail" extra; it stays null when the extra is absent.
     */
    private String errorMsg;//下单错误信息

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_reg_success_a1;
    }

    @Override
    protected void initLayout() {
        getBundleData();
        setToolBar(wellebexToolBar);
        wellebexToolBar.setNavigationIcon(null);
        setTitle(R.string.wellebex_register_result);
        // Paired with unRegister in onDestroy, so logout callbacks reach only a live activity.
        WellebexUserManager.getInstance().register(this);
        initFragment();
    }

    private void getBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            errorMsg = intent.getStringExtra("getPayOltFail");
        }
    }

    /**
     * Creates the fragment by reflection from the resource class name. If the container already
     * holds a fragment, for example after recreation, nothing is added. Any exception, such as a
     * bad class name, is logged and leaves the screen without a fragment.
     */
    private void initFragment() {
        try {
            String className = getResources().getString(R.string.wellebex_app_pay_success_status_fragment);
            final FragmentManager fragmentManager = getSupportFragmentManager();            
            if (fragmentManager.findFragmentById(R.id.layout_framelayout) != null) {
                return;
            }
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = (Fragment) Class.forName(className).newInstance();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSuccess", false);
            fragment.setArguments(bundle);            
            if(fragment.isAdded()){
                fragmentTransaction.show(fragment);
            }else{
                fragmentTransaction.add(R.id.layout_framelayout,fragment);
            }            
            // 提交事务
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
    }

    /**
     * Only the first button gets text, "返回"; the second and third return null.
     */
    @Override
    public String getFirstButtonText() {
        return "返回";
    }

    @Override
    public String getSecondButtonText() {
        return null;
    }

    @Override
    public String getThirdButtonText() {
        return null;
    }

    @Override
    public String[] getConfirmingTextArray() {
        return null;
    }

    @Override
    public String[] getConfirmSuccessTextArray() {
        return null;
    }

    @Override
    public String[] getUncertainTextArray() {
        return null;
    }

    @Override
    public String[] getConfirmFailTextArray() {
        return null;
    }

    /**
     * Returns two strings: a fixed failure title, then errorMsg, or a default hint when errorMsg
     * is null or empty.
     */
    @Override
    public String[] getPayFailTextArray() {
        String failDesc = "";
        if (TextUtils.isEmpty(errorMsg)) {
            failDesc = getString(R.string.wellebex_register_fail_desc_hint);
        } else {
            failDesc = errorMsg;
        }
        String[] result = { getString(R.string.wellebex_reg_fail_hint), failDesc };
        return result;
    }

    @Override
    public void setConfirmStatusData(PayConfirmStatusListRes confirmStatusRes) {
        
    }

    @Override
    public void setPayConfirmStatus(PayEnums.PayConfirmStatus confirmStatus) {
    }

    @Override
    public boolean isShowFirstButtonAnyway() {
        return false;
    }

    /**
     * Index 0 closes the screen; other indexes do nothing.
     */
    @Override
    public void onButtonClick(View view, int index) {
        switch (index) {
        case 0:
            finish();
        default:
            break;
        }
        
    }

    @Override
    public void onUserLogin() {
    }
    /**
     * Logging out closes the result screen.
     */
    @Override
    public void onUserLogout() {
        finish();
    }

    @Override
    protected void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
    
}
