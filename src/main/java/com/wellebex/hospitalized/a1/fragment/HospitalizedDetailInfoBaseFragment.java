/*
 * Shows one hospital stay's details: the patient name from the fragment arguments, the stay
 * status, date range, department, stay number, a discharge-summary link and a block of fees. The
 * fragment registers with EventBus in initLayout and unregisters in onDestroy. Between those two
 * calls, each HospitalizedRefreshDetailBaseEvent delivered on the main thread is stored in
 * hospitalizedDetail and drawn into the views. A PayBackEvent adds the paid amount to that stored
 * event's deposit balance and redraws it, so a payment updates the figures without a new request.
 * Which of the two fee layouts is shown depends only on whether the deposit balance is null.
 */
package com.wellebex.hospitalized.a1.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.contants.HospitalizedActionContants;
import com.wellebex.bridge.event.PayBackEvent;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.hospitalized.a1.event.HospitalizedRefreshDetailBaseEvent;

import de.greenrobot.event.EventBus;

/**
 * 住院详情基础信息
 */
public class HospitalizedDetailInfoBaseFragment extends WellebexBaseFragment {

    /**
     * Root container; initLayout adds the status bar height to its top padding.
     */
    @InjectView
    private LinearLayout hosBaseContainerWholeView;

    //住院病人姓名
    @InjectView
    private TextView patNameText;

    //出院、在院状态
    @InjectView
    private TextView hosStatusText;

    //住院时间
    @InjectView
    private TextView hosDateText;

    //科室信息
    @InjectView
    private TextView deptNameText;

    //住院号
    @InjectView
    private TextView hosNumText;

    //出院小结
    @InjectView
    private TextView hosSummaryText;

    //没有住金跟预存款时的区域
    @InjectView
    private LinearLayout noRechargeLL;


    //费用
    @InjectView
    private TextView noTotalFeeText;

    //医保费用
    @InjectView
    private TextView noMIFeeText;

    //自费费用
    @InjectView
    private TextView noSelfFeeText;




    //如果有住金跟预存款的区域
    @InjectView
    private LinearLayout haveRechargeLL;

    //费用
    @InjectView
    private TextView haveTotalFeeText;

    //医保费用
    @InjectView
    private TextView haveMIFeeText;

    //自费费用
    @InjectView
    private TextView haveSelfFeeText;


    //预交充值
    @InjectView
    private TextView haveRechargeFeeText;


    //去充值
    @InjectView
    private TextView gotoRchargeText;

    /**
     * The last detail event drawn, kept so that a later PayBackEvent can change its deposit
     * balance and redraw it; it stays null until the first detail event arrives.
     */
    private HospitalizedRefreshDetailBaseEvent hospitalizedDetail;

    /**
     * Shown as the patient name instead of any name on the event, and also passed on to the
     * prepayment screen.
     */
    private String patName;

    /**
     * The card name and number are read from the arguments only so they can be passed on to the
     * prepayment screen.
     */
    private String patCardName;

    private String patCardNo;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_hospitalized_detail_base_a1;
    }


    @Override
    protected void initLayout() {
        // Registering here lets both onEventMainThread methods receive posts; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        if (mParent.getStatusBarHeight() != 0) {
            // Sets left and right padding to 0 and grows the top by the bar height, e.g. a top of
            // 10 px with a 24 px bar becomes 34 px; this is skipped when the height is 0.
            hosBaseContainerWholeView.setPadding(0, hosBaseContainerWholeView.getPaddingTop() + mParent.getStatusBarHeight(), 0, hosBaseContainerWholeView.getPaddingBottom());
        }
        initBundleData();
    }


    private void initBundleData() {
        // Expects the fragment to have arguments; a key that is absent leaves its field null.
        Bundle bundle = getArguments();
        patName     = bundle.getString("patName");
        patCardName = bundle.getString("patientCardName");
        patCardNo   = bundle.getString("patientCardNum");
    }

    /**
     * Does nothing until a detail event has been drawn, or when the event carries no fee. A null
     * balance counts as 0, so paying 100 on a null balance gives 100, and the redraw then switches
     * to the deposit layout.
     */
    public void onEventMainThread(PayBackEvent event) {
        if (event != null && event.getPayFee() != null && hospitalizedDetail != null) {
            double depositBalance = hospitalizedDetail.getDepositBalance() == null ? 0 : hospitalizedDetail.getDepositBalance();
            depositBalance += event.getPayFee();
            hospitalizedDetail.setDepositBalance(depositBalance);
            // Redraws through the detail handler, which also rebinds both click listeners to the
            // updated event.
            onEventMainThread(hospitalizedDetail);
        }
    }

    /**
     * Redraws every view from the event; views whose value on the event is null mostly keep their
     * earlier text.
     */
    public void onEventMainThread(final HospitalizedRefreshDetailBaseEvent event) {
        //绑值
        hospitalizedDetail = event;
        patNameText.setText(patName);
        hosStatusText.setText(event.getZyStatus());
        StringBuffer dateSB = new StringBuffer();
        // The range reads as the entry date, a dash, then the leave date, or the localized "today"
        // string while there is no leave date.
        dateSB.append(event.getInHosDate()).append("-");
        if (event.getLeaveHosDate() != null) {
            dateSB.append(event.getLeaveHosDate());
        } else {
            dateSB.append(mParent.getResources().getString(R.string.wellebex_hospitalized_date_today));
        }
        hosDateText.setText(dateSB);
        deptNameText.setText(event.getDeptName());

        //住院号
        if (!Handler_String.isEmpty(event.getZyNo())) {
            // Reached only for a non-empty stay number; with an empty one, the view keeps its
            // earlier text.
            StringBuffer sb = new StringBuffer();
            sb.append("住院号:").append(event.getZyNo());
            hosNumText.setText(sb);
        }

        //设置出院小结
        if ("Y".equals(event.getCyxjStatus())) {
            // The summary link is visible only when the flag is exactly "Y"; any other value,
            // including null, hides it.
            hosSummaryText.setVisibility(View.VISIBLE);
        } else {
            hosSummaryText.setVisibility(View.GONE);
        }


        //出院小结点击
        hosSummaryText.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                //结算
                BaseJSONObject params = new BaseJSONObject();
                // Opens the settlement screen for this stay, using ids from the event captured
                // when the listener was set.
                params.put("hosId"       , event.getHosId());
                params.put("patId"       , event.getPatId());
                params.put("pcId"        , event.getPcId());
                params.put("zyNo"        , event.getZyNo());
                mParent.openNewActivity(HospitalizedActionContants.ACTION_HOSPITALIZED_SETTLEMENT_A1.val(), params);
            }
        });

        // A non-null deposit balance selects the layout with the deposit amount and recharge
        // entry; otherwise the plain fee layout is shown.
        if (event.getDepositBalance() != null) {

            //有住金
            haveRechargeLL.setVisibility(View.VISIBLE);
            noRechargeLL.setVisibility(View.GONE);

            //是否支持充值
            if ("Y".equals(event.getIsSupportRecharge())) {
                gotoRchargeText.setVisibility(View.VISIBLE);
                // The recharge entry appears only for "Y" and gets a right arrow drawn at 7x12 dp
                // with 5 dp of padding.
                Drawable drawableRight = getResources().getDrawable(R.drawable.wellebex_hospitalized_arraw_right_green);
                drawableRight.setBounds(0, 0, Handler_System.dip2px(7), Handler_System.dip2px(12));
                gotoRchargeText.setCompoundDrawablePadding(Handler_System.dip2px(5));
                gotoRchargeText.setCompoundDrawables(null, null, drawableRight, null);
                gotoRchargeText.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View view) {
                        //去充值
                        BaseJSONObject params = new BaseJSONObject();
                        // The current balance goes out as the prepayment, together with the card
                        // details from the arguments.
                        params.put("prepayment"             , event.getDepositBalance());
                        params.put("hosId"                  , event.getHosId());
                        params.put("zyNo"                   , event.getZyNo());
                        params.put("patId"                  , event.getPatId());
                        params.put("pcId"                   , event.getPcId());
                        params.put("patName"                , patName);
                        params.put("patientCardName"        , patCardName);
                        params.put("patientCardNum"         , patCardNo);
                        mParent.openNewActivity(HospitalizedActionContants.ACTION_HOSPITALIZED_PREPAYMENT_A1.val(), params);
                    }
                });
            } else {
                gotoRchargeText.setVisibility(View.GONE);
            }

            if (event.getTotalCost() != null) {
                StringBuffer sbTotal = new StringBuffer();
                // The total always gets a leading minus and the unit whatever its sign, while the
                // other amounts go through addFlagFee.
                sbTotal.append("-").append(mParent.getResources().getString(R.string.wellebex_hospitalized_fee_unit))
                        .append(Handler_String.keepDecimal(event.getTotalCost(), 2));
                haveTotalFeeText.setText(sbTotal.toString());
            }

            if (event.getHealCost() != null) {
                StringBuffer healSb = new StringBuffer();
                healSb.append(mParent.getResources().getString(R.string.wellebex_hospitalized_heal_fee))
                        .append(addFlagFee(Handler_String.keepDecimal(event.getHealCost(), 2)));
                haveMIFeeText.setText(healSb.toString());
            }

            if (event.getSelfCost() != null) {
                StringBuffer sbSelf = new StringBuffer();
                sbSelf.append(mParent.getResources().getString(R.string.wellebex_hospitalized_self_fee))
                        .append(addFlagFee(Handler_String.keepDecimal(event.getSelfCost(), 2)));
                haveSelfFeeText.setText(sbSelf.toString());
            }

            if (event.getDepositBalance() != null) {
                StringBuffer sbRecharge = new StringBuffer();
                sbRecharge.append(addFlagFee(Handler_String.keepDecimal(event.getDepositBalance(), 2)));
                haveRechargeFeeText.setText(sbRecharge.toString());
            }
        } else {

            //没有住金
            haveRechargeLL.setVisibility(View.GONE);
            noRechargeLL.setVisibility(View.VISIBLE);

            // Same formatting as the deposit layout, but with no deposit line or recharge entry.
            if (event.getTotalCost() != null) {
                StringBuffer sbTotal = new StringBuffer();
                sbTotal.append("-").append(mParent.getResources().getString(R.string.wellebex_hospitalized_fee_unit))
                        .append(Handler_String.keepDecimal(event.getTotalCost(), 2));
                noTotalFeeText.setText(sbTotal.toString());
            }

            if (event.getHealCost() != null) {
                StringBuffer healSb = new StringBuffer();
                healSb.append(mParent.getResources().getString(R.string.wellebex_hospitalized_heal_fee))
                        .append(addFlagFee(Handler_String.keepDecimal(event.getHealCost(), 2)));
                noMIFeeText.setText(healSb.toString());
            }

            if (event.getSelfCost() != null) {
                StringBuffer sbSelf = new StringBuffer();
                sbSelf.append(mParent.getResources().getString(R.string.wellebex_hospitalized_self_fee))
                        .append(addFlagFee(Handler_String.keepDecimal(event.getSelfCost(), 2)));
                noSelfFeeText.setText(sbSelf.toString());
            }
        }

    }

    @Override
    public void onDestroy() {
        // Unregistering before super stops event delivery to views that are being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }



    //添加货币符号
    public String addFlagFee(String fee) {
        // fee must be a numeric string; a non-numeric one makes parseDouble throw
        // NumberFormatException.
        Double feeDouble = Double.parseDouble(fee);
        StringBuffer sbFee = new StringBuffer();
        sbFee.append(fee);

        // The unit goes in front of zero or positive amounts and after the sign of negative ones,
        // e.g. "12.50" becomes unit + "12.50" and "-12.50" becomes "-" + unit + "12.50".
        if (feeDouble >= 0) {
            sbFee.insert(0, mParent.getResources().getString(R.string.wellebex_hospitalized_fee_unit));
        } else {
            sbFee.insert(1, mParent.getResources().getString(R.string.wellebex_hospitalized_fee_unit));
        }
        return sbFee.toString();
    }
}
