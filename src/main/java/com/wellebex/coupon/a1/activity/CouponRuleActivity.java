/*
 * Shows a coupon web page whose address comes from a server-side parameter. The Intent's web type
 * picks both the title and the parameter key to request, and the fetched value is loaded into the
 * web view. The result switches the page between success, empty and failure views, and the failure
 * view repeats the request when clicked.
 */
package com.wellebex.coupon.a1.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.CouponContants;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.system.PersonalizedParamsRes;
import com.wellebex.user.a1.web.UserAdvertWebClient;

import java.util.HashMap;
import java.util.List;

/**
 * 优惠券活动/规则页面：页面地址取自服务端参数
 */
public class CouponRuleActivity extends WellebexBaseActivity {

    /** 服务端参数：优惠券活动页面地址、优惠券规则页面地址 */
    private static final String PARAM_COUPON_ACTIVITY_URL = "COUPON_ACTIVITY_URL";
    private static final String PARAM_COUPON_RULE_URL = "COUPON_RULE_URL";

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private CustomWebView couponRuleWebview;

    /**
     * Read once in initLayout, and an Intent without the extra selects the rule page.
     */
    private int couponWebType;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_coupon_rule_a1;
    }

    @Override
    protected void initLayout() {
        initWholeView(R.id.couponRuleWebview, null);
        setToolBar(wellebexToolBar);
        couponWebType = getIntent().getIntExtra(CouponContants.BUNDLE_DATA_COUPON_WEB_TYPE, CouponContants.COUPON_WEB_TYPE_RULE);
        setTitle(couponWebType == CouponContants.COUPON_WEB_TYPE_ACTIVITY ? R.string.wellebex_coupon_collect : R.string.wellebex_coupon_rule);
        HashMap<String, String> headMap = new HashMap<String, String>();
        headMap.put("Cache-Control", "no-cache");
        couponRuleWebview.setHeader(headMap);
        couponRuleWebview.setWebViewClient(new UserAdvertWebClient());
        getCouponPageUrl();
    }

    private void getCouponPageUrl() {
        // The dialog is dismissed in both callbacks, so every path through the request ends with
        // cancelProgressDialog.
        showProgressDialog(this);
        // Any type other than the activity type, including unknown values, uses the rule URL key,
        // matching the title chosen in initLayout.
        String paramKey = couponWebType == CouponContants.COUPON_WEB_TYPE_ACTIVITY ? PARAM_COUPON_ACTIVITY_URL : PARAM_COUPON_RULE_URL;
        SystemRequestManager.getPersonalizedParamsRes(this, paramKey, new IHttpRequestTimeListener<PersonalizedParamsRes>() {
            @Override
            public void onSuccess(PersonalizedParamsRes data, List<PersonalizedParamsRes> dataList, String requestCode, String sourceResponseData, String d) {
                cancelProgressDialog();
                // A response without a value is shown as empty content, not as a failure, so no
                // retry is offered.
                if (data != null && data.getParamValue() != null) {
                    setViewByStatus(SUCCESS_VIEW);
                    couponRuleWebview.loadNorUrl(data.getParamValue());
                } else {
                    setViewByStatus(EMPTY_VIEW);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                cancelProgressDialog();
                // The click listener goes on the view returned for the failure state and re-runs
                // this whole method, showing the dialog again and requesting the same key.
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        getCouponPageUrl();
                    }
                });
            }
        });
    }
}
