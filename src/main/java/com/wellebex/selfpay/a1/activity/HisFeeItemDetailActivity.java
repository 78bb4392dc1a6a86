/*
 * Shows one payment record's detail as server-built HTML in a web view, with a refund button.
 * initLayout reads the intent extras, starts a background lookup of the hospital hotline, prepares
 * the web view, then calls loadDetailHttp, which picks one of two detail requests by
 * orderOrFeeCome. Each request ends in doSuccessEvent, which sets up the refund area from
 * canApplyRefund and payStatus and loads the HTML, or in doFailEvent, which shows a retry view. A
 * successful refund reloads the detail and shows a dialog quoting the hotline number in
 * hotlineData.
 */
package com.wellebex.selfpay.a1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.bridge.contants.BundleDataContants;
import com.wellebex.bridge.util.HotlineUtil;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.MenuRequestManager;
import com.wellebex.netbus.a1.request.SelfpayRequestManager;
import com.wellebex.netbus.a1.response.menu.CallPhoneMsgRes;
import com.wellebex.netbus.a1.response.selfpay.HisFeeDetailRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import java.util.HashMap;
import java.util.List;

/**
 * 缴费记录查看详情
 */
public class HisFeeItemDetailActivity extends WellebexBridgeActivity implements IUserStatusListener {
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private View bottomLayout;
    @InjectView
    private TextView refundBtn;
    @InjectView
    private CustomWebView hisfeeTvContent;

    /**
     * String key for the non-order detail request, and the last-resort refund key when neither
     * costId nor costOrderId is set.
     */
    private String feeId;
    /**
     * 请求参数里面的费项类型[ 0:自助门诊缴费,否则为其他 ]
     */
    private int feeType;
    /**
     * Stays -1 when the extra is missing, and applyRefund treats -1 as "no cost id".
     */
    private long costId;
    private String feeFb1;
    private long costOrderId;
    private int queryChannel;
    private long pcId, hosId, patId;
    private int orderOrFeeCome;//0-表示从缴费上一级页面进入的，1-表示从订单管理界面进入的
    /**
     * Filled either from the cached file on a worker thread or by the hotline request callback. It
     * stays null if both fail, and the refund success hint then shows an empty number.
     */
    private CallPhoneMsgRes hotlineData;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_hisfee_item_detail_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Keeps the fee-list default even when the intent is null and getBundleData sets nothing.
        orderOrFeeCome = 0;
        getBundleData();
        initHotlineData();
        initViewData();
        initWholeView(R.id.hisfeeTvContent, null, 0, true, -1);
        loadDetailHttp();
        refundBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                applyRefund();
            }
        });
    }

    /**
     * Each missing numeric extra defaults to -1, except orderOrFeeCome, which defaults to 0. With
     * a null intent the fields keep their Java defaults of 0 or null.
     */
    private void getBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            costOrderId = intent.getLongExtra("costOrderId", -1);
            feeId = intent.getStringExtra("feeId");
            feeType = intent.getIntExtra("feeType", -1);
            costId = intent.getLongExtra("costId", -1);
            hosId = intent.getLongExtra("hosId", -1);
            patId = intent.getLongExtra("patId", -1);
            pcId = intent.getLongExtra("pcId", -1);
            feeFb1 = intent.getStringExtra("feeFb1");
            queryChannel = intent.getIntExtra("queryChannel", -1);
            orderOrFeeCome = intent.getIntExtra(BundleDataContants.BUNDLE_DATA_ORDER_FEE_FLAG, 0);
        }
    }

    private void initViewData() {
        hisfeeTvContent.setUseFailView(true);
        HashMap<String, String> headMap = new HashMap<String, String>();
        headMap.put("Cache-Control", "no-cache");
        hisfeeTvContent.setHeader(headMap);
    }

    private void loadDetailHttp() {
        startProgress();
        // Entry from order management forces feeType to 3 and queries only by hosId and
        // costOrderId. Since the field is overwritten, later reloads also use 3. Any other entry
        // sends the full set of fee identifiers.
        if (orderOrFeeCome == 1) {
            feeType = 3;
            SelfpayRequestManager.getOrderHisFeeDetailRes(HisFeeItemDetailActivity.this, feeType, hosId, costOrderId, new IHttpRequestListener<HisFeeDetailRes>() {
                @Override
                public void onSuccess(HisFeeDetailRes baseResponse, List<HisFeeDetailRes> list, String s) {
                    // A null body counts as a failure, so the user gets the retry view instead of
                    // a blank page.
                    if (baseResponse != null) {
                        doSuccessEvent(baseResponse);
                    } else {
                        doFailEvent();
                    }
                }

                @Override
                public void onFail(String s, String s1) {
                    doFailEvent();
                }
            });
        } else {
            // The null and -1 arguments fill two parameters this screen has no values for.
            SelfpayRequestManager.getHisFeeDetailRes(HisFeeItemDetailActivity.this, feeType, feeId, hosId, patId, costId,
                    pcId, null, -1, feeFb1, queryChannel, new IHttpRequestListener<HisFeeDetailRes>() {
                        @Override
                        public void onSuccess(HisFeeDetailRes baseResponse, List<HisFeeDetailRes> list, String s) {
                            if (baseResponse != null) {
                                doSuccessEvent(baseResponse);
                            } else {
                                doFailEvent();
                            }
                        }

                        @Override
                        public void onFail(String s, String s1) {
                            doFailEvent();
                        }
                    });
        }
    }

    /**
     * Ends the progress and switches to the content view before it updates the refund button and
     * the HTML.
     */
    private void doSuccessEvent(HisFeeDetailRes baseResponse) {
        endProgress();
        setViewByStatus(SUCCESS_VIEW);
        if (baseResponse != null) {
            String canApplyRefund = baseResponse.getCanApplyRefund();
            int payStatus = baseResponse.getPayStatus();
            // The refund area shows only when canApplyRefund is exactly "Y". Then payStatus 4
            // gives a disabled refunding label, 5 a disabled refunded label, and any other status
            // an enabled refund button. For example, "Y" with status 5 shows the area with the
            // button disabled.
            if ("Y".equals(canApplyRefund)) {
                bottomLayout.setVisibility(View.VISIBLE);
                if (payStatus == 4) {
                    refundBtn.setText("退款中");
                    refundBtn.setTextColor(getResources().getColor(R.color.wellebex_color_text_red_common));
                    refundBtn.setBackgroundResource(R.drawable.wellebex_selector_refund_button_bg);
                    refundBtn.setEnabled(false);
                } else if (payStatus == 5) {
                    refundBtn.setText("已退款");
                    refundBtn.setTextColor(getResources().getColor(R.color.wellebex_app_color_26_black));
                    refundBtn.setBackgroundResource(R.drawable.wellebex_shape_solid_white_stroke_gray);
                    refundBtn.setEnabled(false);
                } else {
                    refundBtn.setText("退款");
                    refundBtn.setTextColor(getResources().getColor(R.color.wellebex_color_text_red_common));
                    refundBtn.setBackgroundResource(R.drawable.wellebex_selector_refund_button_bg);
                    refundBtn.setEnabled(true);
                }
            } else {
                bottomLayout.setVisibility(View.GONE);
            }
            String htmlTemplate = baseResponse.getHtmlTemplate();
            // An empty template leaves the web view's current content in place.
            if (!Handler_String.isEmpty(htmlTemplate)) {
                hisfeeTvContent.loadDataWithBaseURL(null, baseResponse.getHtmlTemplate());
            }
        }
    }

    private void applyRefund() {
        showProgressDialog(HisFeeItemDetailActivity.this);
        // Chooses the refund key in this order: costId unless -1, else costOrderId unless -1, else
        // the feeId string. For example, costId -1 and costOrderId 88 give 88. When both are -1,
        // feeId is sent.
        Long costKey = costId == -1 ? (costOrderId == -1 ? null : Long.valueOf(costOrderId)) : Long.valueOf(costId);
        Object tempCostKey = costKey == null ? feeId : costKey;
        SelfpayRequestManager.applyRefund(HisFeeItemDetailActivity.this, hosId, patId, tempCostKey, new IHttpRequestListener<String>() {
            @Override
            public void onSuccess(String baseResponse, List<String> list, String s) {
                cancelProgressDialog();
                // Reloading the detail refreshes payStatus, so the button switches to its
                // refunding or refunded state.
                loadDetailHttp();
                String tempVal = hotlineData == null ? "" : hotlineData.getHotPhone();
                showRefundDialog(getString(R.string.wellebex_selfpay_refund_success_hint, tempVal), true);
            }

            @Override
            public void onFail(String kind, String errMsg) {
                cancelProgressDialog();
                // When kind is "-1" or there is no message, only a toast appears. Any other
                // failure shows the server message in a failure dialog.
                if ("-1".equals(kind) || TextUtils.isEmpty(errMsg)) {
                    ToastUtil.showCustomToast(getApplicationContext(), errMsg);
                } else {
                    showRefundDialog(errMsg, false);
                }

            }
        });
    }

    /**
     * The flag picks both the title and the button text, success or failure.
     */
    private void showRefundDialog(String msg, boolean isRefundingSucc) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(Theme.LIGHT);
        builder.title(isRefundingSucc ? R.string.wellebex_common_pay_status_refund_success_hint : R.string.wellebex_common_pay_status_refund_fail_hint);
        builder.content(msg);
        builder.positiveText(isRefundingSucc ? R.string.wellebex_dialog_iknow_hint : R.string.wellebex_dialog_ok);
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.show();
    }

    private void doFailEvent() {
        endProgress();
        // Tapping the fail view runs the same detail request again.
        setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                loadDetailHttp();
            }
        });
    }

    //得到医院热点电话
    public void initHotlineData() {
        // The file read runs off the UI thread. The network fallback is posted back to the UI
        // thread, and a failed request leaves hotlineData null.
        new Thread() {
            @Override
            public void run() {
                hotlineData = HotlineUtil.getHotlineDataFromFile();
                if (hotlineData == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //无热点电话，请求服务器查询热点电话
                            MenuRequestManager.getCallPhoneListRes(HisFeeItemDetailActivity.this, new IHttpRequestListener<CallPhoneMsgRes>() {
                                @Override
                                public void onSuccess(CallPhoneMsgRes callPhoneMsgRes, List<CallPhoneMsgRes> list, String s) {
                                    hotlineData = callPhoneMsgRes;
                                    // Caches the result so later screens can read it from the file
                                    // instead of asking the server.
                                    HotlineUtil.saveHotlineToFile(callPhoneMsgRes);
                                }

                                @Override
                                public void onFail(String s, String s1) {
                                }
                            });
                        }
                    });
                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the base class tears down the activity.
        hisfeeTvContent.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        finish();
    }
}
