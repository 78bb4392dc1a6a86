/*
 * Explains the withheld-payment registration service. It reads the hospital, department and doctor
 * from the launching intent, fetches how many uses the signed-in user has left, then loads the
 * explanatory page into the web view and may show a one-time guidance overlay. The count request
 * and the intro request run in sequence, and each first sends a logged-out user to login. A later
 * login restarts the chain through the user-status listener, and a cancelled login closes the
 * screen. The next button checks for an order already in progress and either offers to open it or
 * moves on to the chooser, carrying the intent values forward; when that chooser returns its
 * completion code, this screen finishes.
 */
package com.wellebex.register.a1.activity;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.bridge.event.UserCancelLoginEvent;
import com.wellebex.bridge.util.MeasureUtils;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.RegHoldServiceManager;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.register.RegHoldOrderDetailRes;
import com.wellebex.netbus.a1.response.system.AppIntroHtmlRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 挂号代缴费说明界面
 *
 */
public class RegWithholdIntroActivity extends WellebexBaseActivity implements IUserStatusListener {

    @InjectView
    private TextView nextBtn;// 下一步按钮
    @InjectView
    private CustomWebView webView;// 说明

    @InjectView
    private Toolbar wellebexToolBar;// 标题名称
    @InjectView
    private TextView countTV;
    @InjectView
    private View guidanceView;// 引导页

    /**
     * Filled in getIntentData: a missing id becomes -1 and a missing string becomes null. These
     * values are sent unchanged to the order check and the chooser.
     */
    private Long mDocId;// 传入的医生id
    private String mBranchHosName; // 分院名称
    private Long mDeptId;// 科室id
    private Long mHosId;// 医院id
    private String mHosName;// 医院名称
    private String mHosLogo;
    private int mRegType;//号种类型

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_reg_withhold_intro_a1;
    }

    @Override
    protected void initLayout() {
        // Both registrations are undone in onDestroy; without them onUserLogin and the
        // cancel-login event would never reach this screen.
        EventBus.getDefault().register(this);
        WellebexUserManager.getInstance().register(this);
        setToolBar(wellebexToolBar);
        setTitle(R.string.wellebex_withhold_intro_title);

        initWholeView(R.id.wellebexWholeView, null, 0, null, 0, true, -1);
        // Must run before any click can reach checkWithholdOrderInfo, which sends mDocId and
        // mDeptId.
        getIntentData();
        // 现在我要代缴按钮
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //代缴挂号校验
                checkWithholdOrderInfo();
            }
        });

        // Starts the chain: the remaining count first, then, only on success, the intro page.
        getUseableCount();


    }

    private void requestIntro() {

        // Checked again because this also runs as a retry; when logged out, onUserLogin later
        // restarts the chain from getUseableCount.
        if (!WellebexUserManager.isUserRealLogined()) {
            openNewActivity(UserCenterActionContants.ACTION_USER_LOGIN_A1.val());
            return;
        }

        startProgress();
        SystemRequestManager.requestAppIntroHtmlUrl(this, null, "yun_agent_reg_declaration", new IHttpRequestListener<AppIntroHtmlRes>() {
            @Override
            public void onSuccess(AppIntroHtmlRes data, List<AppIntroHtmlRes> dataList, String html) {
                endProgress();
                setViewByStatus(SUCCESS_VIEW);
                webView.loadNorUrl(data.getUrl());
                // The guidance overlay is only set up after the intro URL arrives, so it is
                // skipped while the fail view is shown.
                initGuidanceView();
            }

            @Override
            public void onFail(String kind, String errMsg) {
                endProgress();
                // This retry repeats only the intro request, not the count.
                setViewByStatus(FAIL_VIEW).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestIntro();
                    }
                });
            }
        });
    }

    private void getUseableCount() {

        if (!WellebexUserManager.isUserRealLogined()) {
            openNewActivity(UserCenterActionContants.ACTION_USER_LOGIN_A1.val());
            return;
        }
        startProgress();
        RegHoldServiceManager.getUseableCountDetail(this, new IHttpRequestListener<String>() {
            @Override
            public void onSuccess(String data, List<String> dataList, String html) {
                // A non-numeric or null reply makes Integer.valueOf throw NumberFormatException,
                // which leaves count at 0 and so disables the next button.
                int count = 0;
                try {
                    count = Integer.valueOf(data);

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                String countStr = String.format("%d 次", count);
                Spannable spannable = new SpannableString(countStr);
                // The span stops one character short of the end, so only the number and its space
                // are enlarged; for count 3 the text has length 3 and the span covers 0 to 2.
                spannable.setSpan(new AbsoluteSizeSpan(MeasureUtils.toDipValue(30)), 0, countStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                countTV.setText(spannable);
                // Zero or negative counts disable the button, so checkWithholdOrderInfo cannot
                // start without a remaining use.
                nextBtn.setEnabled(count <= 0 ? false : true);
                requestIntro();
            }

            @Override
            public void onFail(String kind, String errMsg) {
                endProgress();
                setViewByStatus(FAIL_VIEW).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry restarts the whole chain, count first.
                        getUseableCount();
                    }
                });
            }
        });
    }

    /**
     * 是否存在未支付，已预约(已挂号，其他状态除外)，待支付订单
     */
    private void checkWithholdOrderInfo() {

        showProgressDialog(this);

        RegHoldServiceManager.checkWithholdOrderInfo(this, mDocId, mDeptId, new IHttpRequestListener<RegHoldOrderDetailRes>() {
            @Override
            public void onSuccess(RegHoldOrderDetailRes data, List<RegHoldOrderDetailRes> dataList, String html) {
                cancelProgressDialog();

                // A null response is treated like no order: the flag stays null and aroId is 0.
                Integer hasInWayOrder = data == null ? null : data.getHasInWayOrder();
                long aroId = data == null ? 0 : data.getAroId();

                //有正在处理中的订单时弹框提示
                if (hasInWayOrder == null || hasInWayOrder == 0 || aroId == 0) {//无订单或未获取到id
                    goChooseAroActivity();
                } else {
                    // Reached only when the flag and aroId are both nonzero; for example, flag 1
                    // with aroId 0 still goes to the chooser.
                    showHasInWayOrderDialog(aroId);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                cancelProgressDialog();
                // The listener's errMsg is shown as the toast text; the screen stays as it was.
                ToastUtil.showCustomToast(RegWithholdIntroActivity.this, errMsg);
            }
        });
    }

    //已预约订单提示
    private void showHasInWayOrderDialog(final Long aroId) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(Theme.LIGHT);
        // Not cancelable, so the user has to press one of the two buttons to leave it.
        builder.cancelable(false);
        builder.content(R.string.wellebex_register_has_in_way_order);
        builder.positiveText(R.string.wellebex_register_check_order);
        builder.negativeText(R.string.wellebex_register_close);
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
        // Only the positive button is overridden; it opens the order status screen with the
        // existing aroId under the key aroId.
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                BaseJSONObject params = new BaseJSONObject();
                params.put("aroId", aroId);
                openNewActivity(RegisterActionContants.ACTION_REG_WITHHOLDER_ORDER_STATUS_A1.val(), params);
            }
        });

        builder.show();
    }

    private void goChooseAroActivity() {
        // The keys match those read in getIntentData, so the chooser gets the same hospital,
        // doctor, department and register type that this screen received.
        BaseJSONObject parms = new BaseJSONObject();
        parms.put("hosId", mHosId);
        parms.put("docId", mDocId);
        parms.put("hosName", mHosName);
        parms.put("hosLogo", mHosLogo);
        parms.put("depId", mDeptId);
        parms.put("branchHosTitle", mBranchHosName);
        parms.put("regType", mRegType);
        // Started for result so that onActivityResult can close this screen when the chooser
        // reports completion.
        openNewActivityForResult(RegisterActionContants.ACTION_REG_WITHARO_CHOOSE_A1.val(), BridgeContants.REG_ARO_REQUEST_CODE, parms);
    }

    private void getIntentData() {
        mDocId = getIntent().getLongExtra("docId", -1);
        mDeptId = getIntent().getLongExtra("depId", -1);
        mHosId = getIntent().getLongExtra("hosId", -1);
        mHosName = getIntent().getStringExtra("hosName");
        mHosLogo = getIntent().getStringExtra("hosLogo");
        mRegType = getIntent().getIntExtra("regType", -1);
        mBranchHosName = getIntent().getStringExtra("branchHosTitle");
    }

    private void initGuidanceView() {

        // The top padding is the toolbar height plus the middle spacing, which keeps the overlay
        // content below the toolbar.
        int paddingTop = getResources().getDimensionPixelSize(R.dimen.wellebex_app_toolbar_height) + getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_middle_spacing);

        // On API 19 and later, statusBarHeight from the base activity is also added.
        if (Build.VERSION.SDK_INT >= 19) {
            //状态栏高度
            paddingTop += statusBarHeight;
        }
        guidanceView.setPadding(0, paddingTop, 0, 0);
        // Hidden by default, so a user who has already dismissed it never sees it again.
        guidanceView.setVisibility(View.GONE);

        // The key includes the user id, so each account on the device sees the guidance once;
        // tapping the overlay stores true and hides it.
        final String key = String.format("withholdIntroKey_%s", WellebexUserManager.getInstance().getUsId());
        boolean isGuidanceHasShow = SharedPreferencesUtil.getXmlBooleanData(key);
        if (!isGuidanceHasShow) {
            guidanceView.setVisibility(View.VISIBLE);
            guidanceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferencesUtil.setData(key, true);
                    guidanceView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must match; any other result keeps the intro screen open.
        if (requestCode == BridgeContants.REG_ARO_REQUEST_CODE && resultCode == BridgeContants.REG_ARO_RESULT_CODE) {
            finish();
        }
    }

    @Override
    public void onUserLogin() {
        // A login after the redirect resumes the count-then-intro chain.
        getUseableCount();
    }

    @Override
    public void onUserLogout() {

    }

    /**
     * Cancelling the login opened by getUseableCount or requestIntro closes this screen, because
     * neither can proceed without a user; EventBus delivers this on the main thread.
     */
    public void onEventMainThread(UserCancelLoginEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the two registrations in initLayout.
        EventBus.getDefault().unregister(this);
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
