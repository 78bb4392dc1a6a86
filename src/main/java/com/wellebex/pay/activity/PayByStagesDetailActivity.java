/*
 * Shows the stage options for one payment and hands the option the user picks back to the calling
 * screen. initLayout reads the payment parameters from the launching Intent and, only when every
 * numeric one is present, asks PayRequestManager for the option list. On success it shows the
 * total fee, fills the ListView and highlights the row that matches the option passed in. Item
 * clicks update selectedData, and the submit button returns it with RESULT_OK. A failed request
 * shows a fail view that retries when clicked, and a user logout closes the page.
 */
package com.wellebex.pay.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.pay.adapter.PayByStagesAdapter;
import com.wellebex.pay.request.PayRequestManager;
import com.wellebex.pay.response.PayPeriodizationListRes;

import java.util.List;

public class PayByStagesDetailActivity extends WellebexBaseActivity implements IUserStatusListener {

    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private TextView totalFeeTv;

    @InjectView
    private ListView flowerStageLv;

    @InjectView
    private RoundCornerButton payBtnSubmit;

    /**
     * 医院ID
     */
    private long hosId;

    /**
     * 资源类型
     */
    private int resourceType;

    /**
     * 支付渠道
     */
    private int channelCode;

    /**
     * 总费用
     */
    private double totalFee;

    /**
     * 业务类型
     */
    private int bizType;

    /**
     * ListView适配器
     */
    private PayByStagesAdapter mAdapter;

    /**
     * Starts as the option passed in by the caller and is replaced on each valid item click; while
     * it is null the submit button does nothing.
     */
    private PayPeriodizationListRes selectedData;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_pay_bystages_detail;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Paired with unRegister in onDestroy; while registered, a logout finishes this page.
        WellebexUserManager.getInstance().register(this);
        initWholeView();

        // Missing parameters skip the request entirely and leave the empty view shown.
        if (getIntentData()) {
            getPeriodizationList();
        } else {
            setViewByStatus(EMPTY_VIEW);
        }
    }

    public boolean getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            hosId = intent.getLongExtra("hosId", -1L);
            resourceType = intent.getIntExtra("resourceType", -1);
            channelCode = intent.getIntExtra("payChannelCode", -1);
            totalFee = intent.getDoubleExtra("totalFee", -1);
            bizType = intent.getIntExtra("payBizType", -1);
            selectedData = (PayPeriodizationListRes) intent.getParcelableExtra("payPeriodizationListRes");
        }

        // Each extra defaults to -1, so any one missing extra makes this false; for example, no
        // "payBizType" gives bizType -1 and the page shows the empty view.
        return (-1L != hosId && -1 != resourceType && -1 != channelCode && -1 != totalFee && -1 != bizType);
    }

    public void getPeriodizationList() {
        startProgress();
        // The fee is sent as text from String.valueOf, so 100 becomes "100.0" and 88.5 becomes
        // "88.5".
        PayRequestManager.getPeriodizationListRes(this, resourceType, hosId, channelCode,
                String.valueOf(totalFee), bizType,
                new IHttpRequestListener<PayPeriodizationListRes>() {
                    @Override
                    public void onSuccess(PayPeriodizationListRes data, List<PayPeriodizationListRes> dataList, String requestStatus) {
                        endProgress();
                        // A null or empty list counts as no data and shows the empty view instead
                        // of the list.
                        if (!Handler_Verify.isListTNull(dataList)) {
                            setViewByStatus(SUCCESS_VIEW);
                            doSuccessOperation(dataList);
                        } else {
                            setViewByStatus(EMPTY_VIEW);
                        }
                    }

                    @Override
                    public void onFail(String requestUrl, String errMsg) {
                        endProgress();
                        // Clicking the fail view runs the whole request again, progress indicator
                        // included.
                        setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                            @Override
                            public void onClickEffective(View v) {
                                getPeriodizationList();
                            }
                        });
                    }
                });
    }

    private void doSuccessOperation(List<PayPeriodizationListRes> dataList) {
        // Shown with the same double formatting, for example "￥100.0".
        totalFeeTv.setText("￥" + totalFee);
        mAdapter = new PayByStagesAdapter(dataList);
        flowerStageLv.setAdapter(mAdapter);
        // Only the first row whose stage matches the option passed in is highlighted; with no such
        // row, nothing is highlighted.
        if (selectedData != null && selectedData.getStage() != null) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getStage() != null && dataList.get(i).getStage() == selectedData.getStage()) {
                    mAdapter.setPosition(i);
                    break;
                }
            }
        }
        flowerStageLv.setOnItemClickListener(itemClickListener);
        payBtnSubmit.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Returns the chosen option under the same extra key that getIntentData reads, so
                // the caller can pass it back in next time.
                if (selectedData != null) {
                    Intent intent = new Intent();
                    intent.putExtra("payPeriodizationListRes", selectedData);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private OnItemClickEffectiveListener itemClickListener = new OnItemClickEffectiveListener() {
        @Override
        public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {

            // Rows that are null or not a PayPeriodizationListRes are ignored, so selectedData
            // never holds another type.
            if (parent.getItemAtPosition(position) != null && parent.getItemAtPosition(position) instanceof PayPeriodizationListRes) {
                PayPeriodizationListRes itemData = (PayPeriodizationListRes) parent.getItemAtPosition(position);
                selectedData = itemData;
                mAdapter.setPosition(position);
            }
        }
    };

    @Override
    public void onUserLogin() {

    }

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
