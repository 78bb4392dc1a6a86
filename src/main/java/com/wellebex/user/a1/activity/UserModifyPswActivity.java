/*
 * Lets the user change the password. The toolbar's submit menu runs checkValidity over three
 * fields and, when all pass, sends the old and new password through UserCenterRequestManager while
 * a progress dialog is shown. Success closes the screen; failure dismisses the dialog and toasts
 * the server's message, and onUserLogout also closes it.
 */
package com.wellebex.user.a1.activity;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.request.UserCenterRequestManager;
import com.wellebex.ui.edittext.CustomEditText;

import java.util.List;

/**
 * 功能描述：修改密码
 */

public class UserModifyPswActivity extends WellebexBaseActivity implements IUserStatusListener {


    @InjectView
    private CustomEditText userCeOldPsw;

    @InjectView
    private CustomEditText userCeNewPsw;

    @InjectView
    private CustomEditText userCePswConfirm;

    @InjectView
    private Toolbar wellebexToolBar;

    /**
     * Filled and trimmed by checkValidity and read by submitNewPswHttp, so validation must run
     * before each submission.
     */
    private String oldPsw;

    private String newPsw;

    private String confirmPsw;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_user_modify_psw_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_submit);
        wellebexToolBar.setOnMenuItemClickListener(toolBarBtnClickListener);
        userCeOldPsw.requestFocus();
    }

    Toolbar.OnMenuItemClickListener toolBarBtnClickListener = new Toolbar.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The request is sent only when every check passes; returning true marks the click on
            // any menu item as handled.
            if (checkValidity()) {
                submitNewPswHttp();
            }
            return true;
        }
    };


    /**
     * 提交改变请求
     */
    private void submitNewPswHttp() {
        showProgressDialog(this, getString(R.string.wellebex_user_net_request_hint));
        // The confirmation value is not sent; it is only compared with the new password in
        // checkValidity.
        UserCenterRequestManager.setOldModifyPswRes(this, oldPsw, newPsw, modifyPswListener);
    }


    /**
     * 请求结果监听
     */
    IHttpRequestListener<Boolean> modifyPswListener = new IHttpRequestListener<Boolean>() {
        @Override
        public void onSuccess(Boolean result, List<Boolean> dataList, String html) {
            // The dialog is dismissed on both paths before the activity closes or the toast
            // appears.
            cancelProgressDialog();
            finish();
        }

        @Override
        public void onFail(String errCode, String errMsg) {
            cancelProgressDialog();
            ToastUtil.showCustomToast(UserModifyPswActivity.this, errMsg);
        }
    };

    /***
     * 检查输入的合法性
     * @return true 合法，否则非法
     */
    private boolean checkValidity() {
        // Checks run in order and stop at the first failure, which shows its own toast; for
        // example, a new password "abc123" and confirmation "abc124" that both pass the character
        // and length check reach the last branch and report a mismatch.
        boolean isTrue = true;
        int pwdMinLen = getResources().getInteger(R.integer.wellebex_user_pwd_min_length);
        int pwdMaxLen = getResources().getInteger(R.integer.wellebex_user_pwd_max_length);
        oldPsw = userCeOldPsw.getText().toString().trim();
        newPsw = userCeNewPsw.getText().toString().trim();
        confirmPsw = userCePswConfirm.getText().toString().trim();
        if (!Handler_Verify.vaildPwdNoChina(oldPsw, pwdMinLen, pwdMaxLen)) {
            isTrue = false;
            ToastUtil.showCustomToast(UserModifyPswActivity.this,getString(R.string.wellebex_user_old_psw_empty_hint));
        } else if (!Handler_Verify.vaildPwdNoChina(newPsw, pwdMinLen, pwdMaxLen)) {
            isTrue = false;
            ToastUtil.showCustomToast(UserModifyPswActivity.this,getString(R.string.wellebex_user_new_psw_empty_hint));
        } else if (!Handler_Verify.vaildPwdNoChina(confirmPsw, pwdMinLen, pwdMaxLen)) {
            isTrue = false;
            ToastUtil.showCustomToast(UserModifyPswActivity.this,getString(R.string.wellebex_user_confirm_psw_empty_hint));
        } else if (!newPsw.equals(confirmPsw)) {
            isTrue = false;
            ToastUtil.showCustomToast(UserModifyPswActivity.this,getString(R.string.wellebex_user_new_confirm_psw_not_same_hint));
        }

        return isTrue;
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        finish();
    }

}
