/*
 * Shows the outcome of a self-pay payment: it reads the amounts, time, channel, order id and
 * selected fee list from its arguments, embeds a status fragment whose class name comes from a
 * string resource, and fills the detail rows. initLayout fixes the order of these steps, and the
 * view filling depends on the fields read first. A failed payment hides the whole content block
 * and the save-image banner. The hint below the details depends on confirmation-status data that
 * can arrive later through setConfirmStatusListData, which stores it and redraws only the hint.
 */
package com.wellebex.selfpay.a1.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.contants.BundleDataContants;
import com.wellebex.bridge.contants.PrescriptionActionContants;
import com.wellebex.bridge.enums.PayEnums;
import com.wellebex.bridge.view.CustomDetailInfoView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.pay.PayConfirmStatusListRes;
import com.wellebex.netbus.a1.response.pay.PayConfirmStatusRes;
import com.wellebex.netbus.a1.response.selfpay.UnpaidFeeVoRes;
import com.wellebex.pay.a1.util.PayUtil;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.selfpay.a1.enums.UnpaidFeeType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelfPayResultFragment extends WellebexBaseFragment {

    @InjectView
    private CustomDetailInfoView selfpayChannelText;
    @InjectView
    private CustomDetailInfoView selfpayTimeText;
    @InjectView
    private CustomDetailInfoView selfpayMoneyText;
    @InjectView
    private CustomDetailInfoView selfpayTypeText;
    @InjectView
    private CustomDetailInfoView orderIdText;
    @InjectView
    private TextView selfpayCostText;
    @InjectView
    private TextView selfpayHintText;
    @InjectView
    private View contentLayout;
    @InjectView
    private View saveImageLayout;
    @InjectView
    private View closeIcon;
    @InjectView
    private View selfpayHintLayout;

    private String payTime;
    private double preSettlementCost;
    /**
     * Never read from the arguments; setContentViews fills it from the first fee whose
     * pre-settlement type is non-null.
     */
    private String preSettlementType;
    private double selfCost;
    private double allCost;
    private double healthCost;
    private ArrayList<UnpaidFeeVoRes> selectedFeeVos;
    private boolean isAllowPMO;
    private long orderId;
    private PayChannel payChannel;
    private boolean isSuccess;
    /**
     * Null until setConfirmStatusListData runs; getPrompt and isConfirmSuccess both treat null as
     * having no confirmation data yet.
     */
    private PayConfirmStatusListRes confirmStatusRes;


    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_selfpay_success_a1;
    }

    @Override
    protected void initLayout() {
        // Must run before initViewData, which relies on isSuccess, the costs, the fee list and the
        // other fields set here.
        getBundleData();
        initPayStatusFragment();
        initViewData();
    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            selfCost = bundle.getDouble("payCost", 0.0);
            allCost = bundle.getDouble("allCost", 0);
            healthCost = bundle.getDouble("healthCost", 0.0);
            // -1 is the sentinel for no pre-settlement amount; setContentViews adds the
            // pre-settlement line only when the value differs from it.
            preSettlementCost = bundle.getDouble("preSettlementCost", -1);
            payTime = bundle.getString("payTime");
            isSuccess = bundle.getBoolean("isSuccess", false);
            selectedFeeVos = bundle.getParcelableArrayList("feeList");
            isAllowPMO = bundle.getBoolean(BundleDataContants.BUNDLE_DATA_ISALLOWPMO, false);
            // Defaults to -1 when absent, which setContentViews turns into null text for the order
            // id row.
            orderId = bundle.getLong("bussinessId", -1);
            payChannel = (PayChannel) bundle.getSerializable(PayChannel.class.getName());
        }
    }

    private void initViewData() {
        // On failure only the content block and banner are hidden; the status fragment attached
        // earlier stays visible.
        if (!isSuccess) {
            contentLayout.setVisibility(View.GONE);
            saveImageLayout.setVisibility(View.GONE);
        } else {
            setContentViews();
            if (!isAllowPMO) {
                saveImageLayout.setVisibility(View.GONE);
            } else {
                // One listener serves both views, told apart by identity: the banner opens the
                // album action with isShowDialog set to true, and the close icon only hides the
                // banner.
                OnClickEffectiveListener clickListener = new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        if (saveImageLayout == v) {
                            BaseJSONObject baseJSONObject = new BaseJSONObject();
                            baseJSONObject.put("isShowDialog", true);
                            mParent.openNewActivity(PrescriptionActionContants.ACTION_PRESCRIPTION_ALBUM_A1.val(), baseJSONObject);
                        } else {
                            saveImageLayout.setVisibility(View.GONE);
                        }
                    }
                };
                saveImageLayout.setVisibility(View.VISIBLE);
                saveImageLayout.setOnClickListener(clickListener);
                closeIcon.setOnClickListener(clickListener);
            }
        }
    }

    private void setContentViews() {
        UnpaidFeeType unpaidFeeType = null;
        // Scans every fee, but each of the two values is taken from the first fee that yields a
        // non-null one and is never overwritten after that.
        if (selectedFeeVos != null) {
            for (UnpaidFeeVoRes feeVo : selectedFeeVos) {
                if (preSettlementType == null) {
                    preSettlementType = feeVo.getPreSettlementType();
                }
                if (unpaidFeeType == null) {
                    unpaidFeeType = UnpaidFeeType.getUnpaidFeeTypeByCode(feeVo.getUnpaidFeeType());
                }
            }
        }
        // An order id of -1 means it was missing from the arguments, so null is shown instead of
        // the text "-1".
        orderIdText.setContentText(orderId == -1 ? null : String.valueOf(orderId));
        if (unpaidFeeType == null) {
            selfpayTypeText.setContentText("--");
        } else {
            selfpayTypeText.setContentText(unpaidFeeType.toString());
        }
        // The paid amount, total and health-insurance amount are each shown with two decimals
        // through keepDecimal; the insurance amount gets a leading minus sign because it is
        // deducted.
        String content = getString(R.string.wellebex_money_unit_hint)
                + Handler_String.keepDecimal(selfCost, 2);

        selfpayMoneyText.setContentText(content);
        StringBuilder selfpayCost = new StringBuilder();
        selfpayCost.append(
                getString(R.string.wellebex_common_total_hint)
                        + getString(R.string.wellebex_money_unit_hint)
                        + Handler_String.keepDecimal(allCost, 2));
        selfpayCost.append("\n");
        selfpayCost.append(
                getString(R.string.wellebex_common_health_cost_hint)
                        + "-" + getString(R.string.wellebex_money_unit_hint)
                        + Handler_String.keepDecimal(healthCost, 2)
        );
        // Both conditions are required: for example, a type "X" with cost 12.5 appends four narrow
        // spaces and then "X：-¥" followed by 12.5 formatted to two decimals; a missing type or a
        // cost of -1 omits the whole segment.
        if (preSettlementType != null && preSettlementCost != -1) {
            String prepaymentHint = Handler_String.keepDecimal(preSettlementCost, 2);
            selfpayCost.append("\u2005\u2005\u2005\u2005").append(String.format("%s：-¥%s", preSettlementType, prepaymentHint));
        }
        selfpayCostText.setText(selfpayCost);
        // If no time was passed, the current time is used, and it keeps its seconds.
        if (Handler_String.isEmpty(payTime)) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            payTime = formatter.format(curDate);
        } else {
            // A passed time with more than two colon-separated parts loses everything after the
            // last colon, so "x 10:30:45" becomes "x 10:30"; a time with fewer colons is shown
            // unchanged.
            String[] times = payTime.split(":");
            if (times != null && times.length > 2) {
                int indexLast = payTime.lastIndexOf(":");
                payTime = payTime.substring(0, indexLast);
            }
        }
        selfpayTimeText.setContentText(payTime);
        String payBy = PayUtil.getPayChannelName(mParent, payChannel);
        // The channel row is hidden when PayUtil returns no name for the channel.
        if (Handler_String.isEmpty(payBy)) {
            selfpayChannelText.setVisibility(View.GONE);
        } else {
            selfpayChannelText.setVisibility(View.VISIBLE);
            selfpayChannelText.setContentText(payBy);
        }
        setPrompt();
    }

    /**
     * On first display confirmStatusRes is still null, so the hint layout starts hidden and
     * reappears only once status data with a prompt arrives.
     */
    private void setPrompt() {
        String prompt = getPrompt();
        if (TextUtils.isEmpty(prompt)) {
            selfpayHintLayout.setVisibility(View.GONE);
        } else {
            selfpayHintLayout.setVisibility(View.VISIBLE);
            // The prompt is rendered as HTML, so guide text from the status data may carry markup.
            selfpayHintText.setText(Html.fromHtml(prompt));
        }

    }

    /**
     * Instantiates the fragment by reflection from the class name in the string resource and hands
     * it this fragment's arguments with the Selfpay business type added. Any failure, such as a
     * missing class, is only logged, and the rest of initLayout still runs.
     */
    private void initPayStatusFragment() {
        try {
            String className = getResources().getString(R.string.wellebex_app_pay_success_status_fragment);
            FragmentManager fm = getFragmentManager();
            Fragment fragment = (Fragment) Class.forName(className).newInstance();
            Bundle bundle = getArguments();
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            bundle.putSerializable(PayBizType.class.getName(), PayBizType.Selfpay);

            FragmentTransaction ft = fm.beginTransaction();
            // A newly created instance is not yet added, so the add branch into
            // paySuccessStatusLayout is the one taken here.
            if (fragment.isAdded()) {
                ft.show(fragment);
            } else {
                ft.add(R.id.paySuccessStatusLayout, fragment);
            }
            // commitAllowingStateLoss lets the transaction commit even after the state has been
            // saved, at the cost of losing it if the state is restored.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    /**
     * 请求到数据后，刷新界面
     *
     * @param confirmStatusRes
     */
    public void setConfirmStatusListData(PayConfirmStatusListRes confirmStatusRes) {
        // Replaces any earlier data and refreshes only the hint; the other rows are not redrawn.
        this.confirmStatusRes = confirmStatusRes;
        setPrompt();
    }

    /**
     * @return 是否支付确认成功，即 {@link PayEnums.PayConfirmStatus#ConfirmSuccessStatus}
     */
    private boolean isConfirmSuccess() {
        return confirmStatusRes != null && confirmStatusRes.getOrderStatus() == PayEnums.PayConfirmStatus.ConfirmSuccessStatus.getCode();
    }

    /**
     * A non-empty status list takes priority: the first entry's guide text is used, or the default
     * hint when that text is empty. With no list, a prompt appears only when the order status
     * equals the confirm-success code, using the top-level guide text or the default hint. In
     * every other case the result is null, which hides the hint.
     */
    private String getPrompt() {
        List<PayConfirmStatusRes> statusList = confirmStatusRes == null ? null : confirmStatusRes.getList();
        String prompt = null;
        if (!Handler_Verify.isListTNull(statusList)) {
            int i = 0;
            // The loop always stops at its first iteration, so only the first entry is ever read.
            for (PayConfirmStatusRes statusRes : statusList) {
                if (i == 0) {
                    prompt = statusRes.getGuideInfo();
                    break;
                }
            }
            if (TextUtils.isEmpty(prompt)) {
                prompt = getString(R.string.wellebex_selfpay_result_confirm_default_item_hint);
            }

        } else {
            if (isConfirmSuccess()) {
                prompt = confirmStatusRes == null ? null : confirmStatusRes.getGuideInfo();
                if (TextUtils.isEmpty(prompt)) {
                    prompt = getString(R.string.wellebex_selfpay_result_confirm_default_item_hint);
                }
            }
        }

        return prompt;
    }

}
