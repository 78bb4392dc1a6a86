/*
 * Shows the confirmation screen after a registration is paid or submitted. initLayout copies
 * booking details from the fragment arguments into fields, embeds a status fragment whose class
 * name comes from a string resource, fills the pay type, time, cost and channel rows, and requests
 * a hospital reminder text from the server. olPayFlag (1 online, otherwise offline) and regType
 * choose both the labels and the reminder parameter code. A RegDetailRes event received through
 * EventBus can later switch the display to offline payment when the fee has been or is being
 * refunded.
 */
package com.wellebex.register.a1.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.view.CustomDetailInfoView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.register.RegDetailRes;
import com.wellebex.netbus.a1.response.system.AppParamsRes;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.ui.textview.CustomTextView;

import de.greenrobot.event.EventBus;

import java.util.List;

/*****
 * 预约付款成功
 *
 *
 */

public class RegSuccessFragment extends WellebexBaseFragment {

    /**
     * Hospital id from the arguments, -1 when absent, sent with the reminder request.
     */
    private long hosId;
    // 支付成功提示
    @InjectView
    private CustomTextView regTvReminder;
    /**
     * -1 marks a missing cost and is shown as a dash; the embedded fragment's isFree is payCost <=
     * 0, so a missing cost also counts as free.
     */
    private double payCost;
    private String visitTime;
    private String payBy;
    private int regType;
    /**
     * Defaults to 1, the online branch, when the argument is absent.
     */
    private int olPayFlag;
    private String phoneNum;
    private String hosName;
    private String hosDistName;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_reg_success_a1;
    }

    @InjectView
    private CustomDetailInfoView regPayTypeText;
    @InjectView
    private CustomDetailInfoView regPayTimeText;
    @InjectView
    private CustomDetailInfoView regPayCostText;
    /***
     * 支付方式
     */
    @InjectView
    private CustomDetailInfoView regPayChannelText;

    @Override
    protected void initLayout() {

        EventBus.getDefault().register(this);

        // Must run first: the three following steps all read the fields it fills.
        getBundleData();

        initPaySuccessStatusFragment();

        initViewData();

        getReminderHttp();

    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing numbers default to -1 for hosId and payCost, 0 for regType and 1 for
            // olPayFlag; missing strings stay null, and phoneNum is read from the key "phoneNo".
            hosId = bundle.getLong("hosId", -1);
            payCost = bundle.getDouble("payCost", -1d);
            visitTime = bundle.getString("visitTime");
            payBy = bundle.getString("payBy");
            regType = bundle.getInt("regType", 0);
            olPayFlag = bundle.getInt("olPayFlag", 1);
            phoneNum = bundle.getString("phoneNo");
            hosName = bundle.getString("hosName");
            hosDistName = bundle.getString("hosDistName");
        }
    }

    /**
     * 加载支付成功界面
     */
    private void initPaySuccessStatusFragment() {
        try {
            String PaySuccessStatusFragmentName = getResources().getString(R.string.wellebex_app_pay_success_status_fragment);
            FragmentManager fragmentManager = getFragmentManager();
            // The class is created by reflection through its no-argument constructor; any failure
            // here, such as an unknown class or a failed cast, is caught and only logged, leaving
            // the status area empty.
            Fragment fragment = (Fragment) Class.forName(PaySuccessStatusFragmentName).newInstance();
            // This fragment's own arguments Bundle is reused, so the values put below also land in
            // it; a new Bundle is made only when there are none.
            Bundle bundle = getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putInt("olPayFlag", olPayFlag);
            bundle.putBoolean("isFree", payCost <= 0);
            bundle.putSerializable(PayBizType.class.getName(), PayBizType.Register);
            bundle.putString("phoneNo", phoneNum);
            bundle.putString("hosName", hosName);
            bundle.putString("hosDistName", hosDistName);
            fragment.setArguments(bundle);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(R.id.paySuccessStatusLayout, fragment);
            }
            // commitAllowingStateLoss lets the commit run even after state has been saved, at the
            // cost that this change may be lost on restore.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    private void initViewData() {
        // Online payment shows the fee type row and titles the time row as pay time; offline hides
        // the fee type row and titles it as submit time.
        if (olPayFlag == 1) {
            // 线上付款
            //---- 缴费信息
            regPayTypeText.setVisibility(View.VISIBLE);
            regPayTypeText.setContentText(getString(R.string.wellebex_register_fee_hint));
            regPayTimeText.setTitleText(getString(R.string.wellebex_register_success_pay_time));
        } else {
            //线下预约
            regPayTypeText.setVisibility(View.GONE);
            regPayTimeText.setTitleText(getString(R.string.wellebex_register_success_submit_time));
        }
        if (TextUtils.isEmpty(payBy)) {
            regPayChannelText.setVisibility(View.GONE);
        } else {
            regPayChannelText.setVisibility(View.VISIBLE);
            regPayChannelText.setContentText(payBy);
        }

        // Only the exact -1 default shows a dash; any other value gets the currency prefix and is
        // kept to two decimals.
        if (payCost == -1) {
            regPayCostText.setContentText(getString(R.string.wellebex_common_double_dash_hint));
        } else {
            regPayCostText.setContentText(getString(R.string.wellebex_common_money_perffix_china_hint) + Handler_String.keepDecimal(payCost, 2));
        }

        //设置挂号时间
        regPayTimeText.setContentText(Handler_String.isEmpty(visitTime) ? getString(R.string.wellebex_common_double_dash_hint) : visitTime);
    }

    /**
     * 获取支付成功提醒
     */
    private void getReminderHttp() {
        // Four codes come from olPayFlag and regType: online with regType 1 gives
        // reminderRegNowPaySuccess, other online gives reminderPaySuccess, offline with regType 1
        // gives reminderRegNowNoPaySuccess, other offline gives reminderRegNoPaySuccess.
        String paramcode;
        if (olPayFlag == 1) {
            if (regType == 1) {
                paramcode = "reminderRegNowPaySuccess";
            } else {
                paramcode = "reminderPaySuccess";
            }
        } else {
            if (regType == 1) {
                paramcode = "reminderRegNowNoPaySuccess";
            } else {
                paramcode = "reminderRegNoPaySuccess";
            }
        }
        SystemRequestManager.getAppParamsRes(getActivity(), hosId, "register", paramcode, 3, new IHttpRequestTimeListener<AppParamsRes>() {
            @Override
            public void onSuccess(AppParamsRes data, List<AppParamsRes> dataList, String html, String msg, String nowtime) {
                // Only the first returned parameter is used and rendered as HTML, with a dash when
                // its value is blank; an empty list or a failure leaves the reminder unchanged.
                if (!Handler_Verify.isListTNull(dataList)) {
                    regTvReminder.setHtmlText(Handler_String.isEmpty(dataList.get(0).getValue()) ? getString(R.string.wellebex_common_double_dash_hint) : dataList.get(0).getValue());
                }
            }

            @Override
            public void onFail(String type, String message) {
            }
        });
    }

    /**
     * 预约状态下已退费或退费中时，更新支付信息为线下支付
     *
     * @param regDetailRes
     */
    public void onEventMainThread(RegDetailRes regDetailRes) {
        if (regDetailRes != null) {
            int payStatus = regDetailRes.getPayStatus();
            int regStatus = regDetailRes.getRegStatus();

            // Applies only while the registration is still Reserved and payment is RefundSuccess
            // or Refunding; cost becomes a dash, the channel reads offline and the fee type row
            // hides, while the time row's title is left as it was.
            if (regStatus == BridgeContants.RegStatus.Reserved.getCode() && (payStatus == BridgeContants.PayStatus.RefundSuccess.getCode() || payStatus == BridgeContants.PayStatus.Refunding.getCode())) {
                regPayCostText.setContentText(getString(R.string.wellebex_common_double_dash_hint));
                regPayChannelText.setContentText(getString(R.string.wellebex_register_pay_offline));
                regPayTypeText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus, pairing with the register in initLayout.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
