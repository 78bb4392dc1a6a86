/*
 * Lets the user agree to or decline the credit medical payment identified by the pprId extra, with
 * pprHintMsg shown as the prompt. Agree sends the request behind a progress dialog: on success the
 * screen closes and a toast confirms, on failure the server message is shown and the screen stays.
 * The close button and the back key both open a confirmation dialog. Confirming it sends a reject
 * request and finishes at once, without waiting for the reply. If the user is not fully logged in,
 * initLayout opens the login screen.
 */
package com.wellebex.creditmedical.a1.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.creditmedical.a1.R;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.CreditMedicalRequestManager;
import com.wellebex.netbus.a1.response.creditmedical.CreditAuthPayRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import java.util.List;

/**
 * Description: 同意信用医疗支付页面
 */
public class CreditMedicalAgreePayActivity extends WellebexBaseActivity implements View.OnClickListener {

    @InjectView
    private TextView agreeBtn;
    @InjectView
    private TextView closeBtn;
    @InjectView
    private TextView hintTV;

    private String pprHintMsg;
    private Long pprId;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_creditmedical_agree_auth_a1;
    }

    @Override
    protected void initLayout() {
        setNoToolbar(closeBtn);

        // The intent must be read before the hint text is set, because hintTV shows pprHintMsg.
        getBundleData();
        hintTV.setText(pprHintMsg);
        closeBtn.setOnClickListener(this);
        agreeBtn.setOnClickListener(this);

        // The login check runs after both listeners are set, so the screen is fully wired whatever
        // happens on the login screen.
        if (!WellebexUserManager.isUserRealLogined()) {
            openLoginActivity();
        }
    }

    private void getBundleData(){
        Intent intent = getIntent();
        // A missing extra gives -1, which is passed unchanged to both the agree and reject
        // requests.
        pprId = intent.getLongExtra("pprId", -1);
        pprHintMsg = intent.getStringExtra("pprHintMsg");
    }


    @Override
    public void onClick(View v) {
        if (v == closeBtn) {
            showCloseDialog();
        } else if (v == agreeBtn) {
            // The progress dialog is dismissed in both the success and failure callbacks.
            showProgressDialog(this);
            CreditMedicalRequestManager.agreeCreditMedicalPay(this, pprId, new IHttpRequestListener<CreditAuthPayRes>() {
                @Override
                public void onSuccess(CreditAuthPayRes data, List<CreditAuthPayRes> dataList, String html) {
                    cancelProgressDialog();
                    // The toast uses the base context rather than the activity, which has already
                    // called finish here.
                    finish();
                    ToastUtil.showCustomToast(getBaseContext(), R.string.wellebex_credit_medical_agree_auth_success_toast);
                }

                @Override
                public void onFail(String kind, String errMsg) {
                    cancelProgressDialog();
                    // The screen stays open after a failure, so the user can press agree again.
                    ToastUtil.showCustomToast(getBaseContext(), errMsg);
                }
            });
        }
    }

    private void showCloseDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(Theme.LIGHT);
        builder.content(R.string.wellebex_credit_medical_cancel_patient_auth);
        builder.positiveText(com.wellebex.R.string.wellebex_dialog_ok);
        builder.negativeText(com.wellebex.R.string.wellebex_dialog_cancel);
        builder.positiveColor(getResources().getColor(com.wellebex.R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(getResources().getColor(com.wellebex.R.color.wellebex_app_color_dialog_negative));
        // Only the positive button has a handler. The negative button does nothing beyond the
        // dialog's own handling.
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
               //拒绝授权后直接退出该界面
                rejectCreditMedicalPay();
                 // finish is called right after the request is sent. The reject callbacks are
                 // empty, so the result of the request is never shown.
                 finish();
            }
        });
        builder.show();
    }

    /**
     * Sends the reject request for pprId. Both its callbacks are empty.
     */
    void rejectCreditMedicalPay() {
        CreditMedicalRequestManager.rejectCreditMedicalPay(this, pprId, new IHttpRequestListener<CreditAuthPayRes>() {
            @Override
            public void onSuccess(CreditAuthPayRes data, List<CreditAuthPayRes> dataList, String html) {

            }

            @Override
            public void onFail(String kind, String errMsg) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish does not run and the
        // confirmation dialog decides instead. Every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showCloseDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
