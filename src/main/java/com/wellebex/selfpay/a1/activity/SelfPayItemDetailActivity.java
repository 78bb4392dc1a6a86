/*
 * Shows the detail of one unpaid fee group and starts its payment. getBundleData fills the
 * amounts, fee list and flags, either from an UnpaidGroupRes parcel or from separate extras.
 * initViewData then renders the self-pay total and the pay button state, and initFragment attaches
 * a detail fragment chosen by unpaidDetailType. That fragment reports back through onRequest,
 * onResponse and prices, which toggle the bottom bar and replace the amounts. EventBus events
 * either recompute the amounts after the decoction options change or close the screen after a
 * successful payment. The pay button leads to doToPay, which takes the SMS-code path when
 * medInsFlag is "Y" and the direct pay path otherwise.
 */
package com.wellebex.selfpay.a1.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.BundleDataContants;
import com.wellebex.bridge.event.HerbsOptionsRefreshEvent;
import com.wellebex.bridge.event.SelfPayEvent;
import com.wellebex.bridge.listener.IDetailResResponeListener;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.selfpay.HerbsOptionsRes;
import com.wellebex.netbus.a1.response.selfpay.SelfPayDetailRes;
import com.wellebex.netbus.a1.response.selfpay.UnpaidFeeVoRes;
import com.wellebex.netbus.a1.response.selfpay.UnpaidGroupRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.selfpay.a1.fragment.SelfPayItemDetailFragment;
import com.wellebex.selfpay.a1.util.HerbsUtil;
import com.wellebex.selfpay.a1.util.SelfPayUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * <p/>
 * 手缴费明细
 */
public class SelfPayItemDetailActivity extends WellebexBridgeActivity implements IUserStatusListener, IDetailResResponeListener {
    @InjectView
    private Toolbar wellebexToolBar;

    //自费合计
    @InjectView
    private TextView selfpayCostText;
    //立即缴费按钮
    @InjectView
    private TextView selfpayBtn;
    //底部收费区域
    @InjectView
    private View selfpayDetailBottom;

    //-----------------------状态以及数据参数-------------------------
    private UnpaidGroupRes groupRes;
    /**
     * getBundleData overwrites this with getStringExtra, which can be null. doToPay compares with
     * "Y".equals, so a null flag takes the non-insurance path.
     */
    private String medInsFlag = "N";
    private SelfPayItemDetailFragment selfPayDetailFragment;
    private boolean isRefunding;
    /**
     * Stays true only when there is no intent. Otherwise it comes from the group or from an extra
     * that defaults to true.
     */
    private boolean isPayable = true;
    //缴费的明细
    private ArrayList<UnpaidFeeVoRes> selectedFeeVos;
    //金额
    private double selfCost, allCost, healthCost;
    //医院和患者
    private long hosId, patId, pcId;
    private String phoneNo, patName;
    //缴费类型
    private BridgeContants.UnpaidDetailType unpaidDetailType;

    //-----------------------------医保相关-----------------------------
    private SelfPayUtils.PhoneNumberHolder phoneNumHolder;
    /**
     * Set only by onResponse with a non-null value. While it is set, doToPay runs the herbs check
     * first and finish skips posting SelfPayDetailRes.
     */
    private HerbsOptionsRes herbsOptionsRes;


    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_selfpay_item_detail_a1;
    }

    @Override
    protected void initLayout() {

        setToolBar(wellebexToolBar);
        // Needed for both onEventMainThread handlers. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        //获取传递的数据
        getBundleData();
        // The bottom pay bar stays hidden until the fragment calls onResponse with isMed true.
        selfpayDetailBottom.setVisibility(View.GONE);
        //初始化视图数据
        initViewData();
        initViewListener();

        initFragment();
    }

    /**
     * A fragment already in the container is reused, and it is assigned to selfPayDetailFragment
     * only when it is a SelfPayItemDetailFragment. For the Prescription type, the class named by a
     * string resource is created by reflection and selfPayDetailFragment stays null, so the
     * refresh event never calls setFees for it. Any failure, such as a class that cannot be
     * loaded, is logged and nothing is attached.
     */
    private void initFragment() {
        Fragment fragment = null;
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragment = fragmentManager.findFragmentById(R.id.frameLayout);
            if (fragment != null) {
                if (fragment instanceof SelfPayItemDetailFragment) {
                    selfPayDetailFragment = (SelfPayItemDetailFragment) fragment;
                }
            } else if (unpaidDetailType == BridgeContants.UnpaidDetailType.Prescription) {  //处方类型
                String className = this.getString(R.string.wellebex_selfpay_prescription_unpaid_fragment);
                fragment = (Fragment) Class.forName(className).newInstance();
            } else {  //非处方类型
                fragment = selfPayDetailFragment = new SelfPayItemDetailFragment();
            }

            FragmentTransaction transaction = fragmentManager.beginTransaction();

            // A fragment found by findFragmentById is already added, so it is only shown; adding
            // it again would throw.
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(R.id.frameLayout, fragment);
            }

            // Unlike commit, this does not throw when the activity state is already saved, but the
            // change can be lost.
            transaction.commitAllowingStateLoss();

        } catch (final Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    private void getBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The ids default to -1 when missing and are passed unchanged to the pay and pull
            // calls.
            hosId = intent.getLongExtra("hosId", -1);
            patId = intent.getLongExtra("patId", -1);
            pcId = intent.getLongExtra("pcId", -1);
            medInsFlag = intent.getStringExtra("medInsFlag");
            phoneNo = intent.getStringExtra("phoneNo");
            patName = intent.getStringExtra("patName");
            unpaidDetailType = (BridgeContants.UnpaidDetailType) intent.getSerializableExtra(BridgeContants.UnpaidDetailType.class.getName());

            groupRes = intent.getParcelableExtra(UnpaidGroupRes.class.getName());
            // The group parcel takes priority. Without it, each amount and flag is read from its
            // own extra, and the self amount comes from the "payCost" key.
            if (groupRes != null) {
                selfCost = groupRes.getFeeOfGroup();
                allCost = groupRes.getTotalOfGroup();
                healthCost = groupRes.getMedInsOfGroup();
                selectedFeeVos = (ArrayList<UnpaidFeeVoRes>) groupRes.getOrders();
                isRefunding = groupRes.isRefunding();
                isPayable = groupRes.isPayableOnTerminal();
            } else {
                selfCost = intent.getDoubleExtra("payCost", 0.0);
                allCost = intent.getDoubleExtra("allCost", 0.0);
                healthCost = intent.getDoubleExtra("healthCost", 0.0);
                selectedFeeVos = intent.getParcelableArrayListExtra("feeList");
                isRefunding = intent.getBooleanExtra(BundleDataContants.BUNDLE_DATA_IS_REFUNDING, false);
                isPayable = intent.getBooleanExtra(BundleDataContants.BUNDLE_DATA_IS_PAYABLE, true);

            }

        }
    }

    /**
     * Runs again from prices and from the options refresh, so the visible total always tracks the
     * current selfCost.
     */
    private void initViewData() {

        if (groupRes != null) {
            groupRes.getPreCostOfGroup();
            List<UnpaidFeeVoRes> orders = groupRes.getOrders();
            if (orders != null) {
                for (UnpaidFeeVoRes fee : orders) {
                    if (fee.getPreSettlementType() != null) {
                        break;
                    }
                }
            }
        }

        //设置费用数据
        CharSequence selfPayCostTextText = SelfPayUtils.getSelfPayCostTextText(this, selfCost);
        selfpayCostText.setText(selfPayCostTextText);

        // When the group cannot be paid on the terminal, the button is disabled and the click
        // handler never runs.
        selfpayBtn.setEnabled(isPayable);

    }

    private void initViewListener() {
        selfpayBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // A group still being refunded shows a hint dialog instead of paying.
                if (isRefunding) {
                    SelfPayUtils.showRefundingHintDialog(getActivity());
                } else {
                    doToPay();
                }
            }
        });
    }

    /**
     * 去支付，缴费
     */
    private void doToPay() {

        boolean isMedicare = false; //是否直接医保结算
        Double preCost = null;  //预结算费用

        // When herbs options are loaded and HerbsUtil.checkHerbsPayAble returns true, no payment
        // is started.
        if (herbsOptionsRes != null && HerbsUtil.checkHerbsPayAble(herbsOptionsRes)) {
            return;
        }

        if (groupRes != null) {

            //1，手动拉取处方
            JSONArray ids = new JSONArray();
            JSONArray dates = new JSONArray();
            ids.put(groupRes.getAccessDocId());
            dates.put(groupRes.getCreateOrderDate());

            SelfPayUtils.pullPrescription(this, hosId, patId, pcId, ids, dates, dates);

            // isMedicare and preCost are set only for a group. Without one they stay false and
            // null.
            if (groupRes.getIsAllowPMO()) {
                isMedicare = true;
            }

            preCost = groupRes.getPreCostOfGroup();
        }

        //-----------------------------缴费 --------------------------------
        if ("Y".equals(medInsFlag)) {
            if (phoneNumHolder == null) {
                phoneNumHolder = new SelfPayUtils.PhoneNumberHolder();
            }
            SelfPayUtils.requestSmsCodeAndStartToPayActivity(this, selectedFeeVos, patId, patName, selfCost, allCost, healthCost, preCost, hosId, pcId, -1, phoneNumHolder, isMedicare);
        } else {
            // This path skips the SMS step and passes the phoneNo from the intent directly.
            SelfPayUtils.startToSelfpayPayActivity(this, true, selectedFeeVos, patId, patName, selfCost, allCost, healthCost, preCost, hosId, pcId, -1, phoneNo, isMedicare, false);
        }

    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        finish();
    }

    /**
     * 缴费成功关闭
     */
    public void onEventMainThread(SelfPayEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    public void onRequest() {
        // Hides the pay bar while the fragment is loading.
        selfpayDetailBottom.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(HerbsOptionsRes detailRes, boolean isMed, String patName) {
        // A null name or detail keeps the previous value, so an empty response cannot clear
        // herbsOptionsRes.
        if (patName != null) {
            this.patName = patName;
        }

        if (detailRes != null) {
            herbsOptionsRes = detailRes;
        }

        selfpayDetailBottom.setVisibility(isMed ? View.VISIBLE : View.GONE);
    }

    @Override
    public void prices(double selfCost, double allCost, double healthCost) {
        this.selfCost = selfCost;
        this.allCost = allCost;
        this.healthCost = healthCost;
        initViewData();
    }

    /**
     * 煎法更新的时候刷新
     */
    public void onEventMainThread(HerbsOptionsRefreshEvent event) {

        // Nothing changes when the event lacks options or fees, or when there are no selected
        // fees.
        if (event.optionsRes == null || event.fees == null || Handler_Verify.isListTNull(selectedFeeVos)) {
            return;
        }

        List<UnpaidFeeVoRes> optionsFees = event.fees;

        double optionTotal = 0;
        double optionSelf = 0;
        double optionMed = 0;
        UnpaidFeeVoRes optionsFee = null;
        boolean anyMatched = false;

        // Each selected fee is matched by accUnpaidFeeId, and the amounts are summed with
        // floatNumberSum. For example, totals of 10.5 and 20.25 give optionTotal 30.75.
        // Unmatched fees keep their old values and are counted in the sums with those values.
        for (UnpaidFeeVoRes fee : selectedFeeVos) {
            // Each selected fee is looked up linearly in the event list.
            optionsFee = getOptionsFee(optionsFees, fee.getAccUnpaidFeeId());
            if (optionsFee != null) {
                anyMatched = true;

                //更新组合中的费用明细
                fee.setTotalCost(optionsFee.getTotalCost());
                fee.setSelfCost(optionsFee.getSelfCost());
                fee.setHealCost(optionsFee.getHealCost());
                fee.setCostId(optionsFee.getCostId());
                fee.setPreSettlementCost(optionsFee.getPreSettlementCost());
                fee.setPreSettlementType(optionsFee.getPreSettlementType());
            }
            optionTotal = SelfPayUtils.floatNumberSum(optionTotal, fee.getTotalCost());
            optionSelf = SelfPayUtils.floatNumberSum(optionSelf, fee.getSelfCost());
            optionMed = SelfPayUtils.floatNumberSum(optionMed, fee.getHealCost());
        }

        // The group totals are updated when any selected fee has a match.
        if (anyMatched && groupRes != null) {
            //更新组合中的内容
            groupRes.setTotalOfGroup(optionTotal);
            groupRes.setFeeOfGroup(optionSelf);
            groupRes.setMedInsOfGroup(optionMed);

            // The activity fields are updated too, so a later doToPay passes the recomputed
            // amounts.
            this.selfCost = optionSelf;
            this.allCost = optionTotal;
            this.healthCost = optionMed;

            //更新地址信息
            HerbsOptionsRes optionsRes = event.optionsRes;
            groupRes.setCatchType(optionsRes.getCatchType());
            // The temp catch and dispatch types are set to the same values as the real ones.
            groupRes.setTempCatchType(optionsRes.getCatchType());
            groupRes.setDispatchType(optionsRes.getDispatchType());
            groupRes.setTempDispatchType(optionsRes.getDispatchType());
            groupRes.setDispatch(optionsRes.getDispatch());
            groupRes.setDispatchAddress(optionsRes.getDispatchAddress());

            groupRes.setCatchPName(optionsRes.getCatchPName());
            groupRes.setCatchPhone(optionsRes.getCatchPhone());
            groupRes.setSendPName(optionsRes.getSendPName());
            groupRes.setSendPhone(optionsRes.getSendPhone());


            initViewData();

            // Null for prescription groups, so only the non-prescription fragment gets the new
            // totals.
            if (selfPayDetailFragment != null) {
                selfPayDetailFragment.setFees(allCost, healthCost, selfCost);
            }

        }

    }

    /**
     * Returns the first fee whose accUnpaidFeeId equals the given id, or null when none matches or
     * the id is null. The list must be non-null; the event handler ensures this before calling.
     */
    UnpaidFeeVoRes getOptionsFee(List<UnpaidFeeVoRes> optionsFees, String unpaidFeeId) {

        if (unpaidFeeId != null) {
            for (UnpaidFeeVoRes fee : optionsFees) {

                if (unpaidFeeId.equals(fee.getAccUnpaidFeeId())) {
                    return fee;
                }
            }
        }
        return null;
    }

    @Override
    public void finish() {
        // Runs on every close, including logout and after payment. An empty SelfPayDetailRes is
        // posted only when no herbs options were ever received.
        if (herbsOptionsRes == null) {
            EventBus.getDefault().post(new SelfPayDetailRes());
        }
        super.finish();
    }
}
