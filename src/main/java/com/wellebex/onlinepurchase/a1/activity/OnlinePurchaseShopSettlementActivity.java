/*
 * Runs the settlement screen for buying a prescription's drugs from a pharmacy with home delivery.
 * It reads the drug-match, provider, patient and invoice data from the launching intent, then asks
 * the server for delivery info for an address. Each successful reply rebuilds or refreshes an
 * address fragment and a drug-list fragment and recomputes the fees shown at the bottom. The fees
 * are total = delivery fee + drug self fee and self = total − insurance fee, and a selected coupon
 * lowers only the displayed self amount. The settle button creates an order and opens the pay
 * screen with the fees, coupon and order number. EventBus address events trigger a new delivery
 * request, a SelfPayEvent closes the screen, and activity results are routed down to nested
 * fragments.
 */
package com.wellebex.onlinepurchase.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.bridge.contants.OnlinePurchaseActionContants;
import com.wellebex.bridge.dialog.ProvideAndInsuredDialog;
import com.wellebex.bridge.enums.DrugItemViewType;
import com.wellebex.bridge.enums.PayModeEnum;
import com.wellebex.bridge.event.SelfPayEvent;
import com.wellebex.bridge.event.UserRecvAddrEvent;
import com.wellebex.bridge.util.CouponUtil;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.coupon.a1.listener.ICouponOperationListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinepurchaseRequestManager;
import com.wellebex.netbus.a1.response.coupon.CouponVoRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseDrugStore;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseDurgOpmOrderRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOltDrugMatchRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchasePatientDetailRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseProviderVoRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseShopDrugDeliveryRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseShopDrugMatchRes;
import com.wellebex.netbus.a1.response.user.RecvAddrRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.onlinepurchase.a1.fragment.OnlinePurchaseAddressFragment;
import com.wellebex.onlinepurchase.a1.fragment.OnlinePurchaseDrugListFragment;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 药店药品购买结算页面
 */
public class OnlinePurchaseShopSettlementActivity extends WellebexBridgeActivity implements ICouponOperationListener {

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private TextView providerTV;
    @InjectView
    private TextView settlementBtn;
    @InjectView
    private TextView selfCostSumTxt;
    /**
     * Made visible while a delivery request is running and hidden again only when a non-null reply
     * arrives.
     */
    @InjectView
    private View wholeViewLayout;
    /**地址添加页*/
    private OnlinePurchaseAddressFragment addressFragment;
    /**药品清单页*/
    private OnlinePurchaseDrugListFragment drugListFragment;
    /**收货对象*/
    private  RecvAddrRes address;
    /**
     * Its dpId and matchId key every server request here. Its fee strings feed setSumInfo, and the
     * same object goes to both fragments and to the pay screen.
     */
    private OnlinePurchaseOltDrugMatchRes druggist;//药品配送信息实体
    private OnlinePurchaseProviderVoRes provider;//供应商信息实体
    /**
     * Null when the current address has no delivery option. Each reply replaces it through
     * setDeliveryInfo.
     */
    private OnlinePurchaseShopDrugDeliveryRes delivery;//配送信息实体
    private OnlinePurchasePatientDetailRes olpPatientDetail;//取用药人信息实体
    /** 取用药人ID */
    private long patId;
    /** 处方单ID */
    private long pcId;
    /** 发票ID */
    private long invId;
    /**
     * Copied from druggist in getInitData, and written back into druggist by initDrugListFragment
     * when druggist's own hosId is 0.
     */
    private long hosId;
    /**
     * Kept across delivery refreshes: it is reapplied after every successful reply and handed to
     * the pay screen.
     */
    private CouponVoRes selectedCoupon;
    private double totalFee;//处方总金额（包括医保金额和自费金额）
    private double selfFee;//处方自费金额
    private double healFee;//处方医保金额
    /**
     * The %s is filled with the current user id, so the "don't warn again" choice is stored
     * separately for each user.
     */
    private final String noWarnKey = "noWarnKey_usId%s";
    Integer mTotalContactWay = 0;
    private ProvideAndInsuredDialog mProvideAndInsuredDialog;
    /**
     * True only when the server returned an address but no delivery entry for it; settlement is
     * then refused with the cannot-deliver hint.
     */
    private boolean isCannotDelivery;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_onlinepurchase_shop_settlement_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Must stay paired with the unregister in onDestroy; without it neither onEventMainThread
        // handler is ever called.
        EventBus.getDefault().register(this);
        wholeViewLayout.setVisibility(View.VISIBLE);
        initWholeView(0, null, 0, true);
        boolean isGetData = getInitData();
        if(isGetData){
            // Starts with -1 as the address id, the same value an address event sends when it
            // carries no address.
            requestDrugDeliveryInfo(-1);
        }
        settlementBtn.setOnClickListener(clickListener);
        providerTV.setOnClickListener(clickListener);
        // The hint dialog is shown whether or not the intent data was read.
        showHintDialog();
    }
    /**
     * 读取传入的界面数据
     */
    private boolean getInitData() {
        Intent intent = getIntent();
        boolean isGetData = false;
        if(intent != null){
            druggist = intent.getParcelableExtra("druggist");//药品信息配送实体
            pcId = intent.getLongExtra("pcId", -1);//处方单ID
            // patId and hosId come from the druggist extra, not from extras of their own.
            patId = druggist.getPatId();
            hosId = druggist.getHosId();
            provider = intent.getParcelableExtra("drugListProvider");//供应商信息实体
            invId =  intent.getLongExtra("invId", -1);//发票ID
            if(provider != null){
                druggist.setProvider(provider);
            }
            olpPatientDetail = intent.getParcelableExtra("patientDetailRes");//取药人信息实体
            isGetData = true;
        }

        return isGetData;
    }
    private void requestDrugDeliveryInfo(long addressId) {
        // Saved first so that a retry from the empty view resends the same address id.
        uaId = addressId;
        startProgress();
        this.wholeViewLayout.setVisibility(View.VISIBLE);
        OnlinepurchaseRequestManager.requestDrugDeliveryInfo(OnlinePurchaseShopSettlementActivity.this, druggist.getDpId(),
                druggist.getMatchId(), addressId, new IHttpRequestListener<OnlinePurchaseShopDrugMatchRes>() {
                    @Override
                    public void onSuccess(OnlinePurchaseShopDrugMatchRes onlinePurchaseShopDrugMatchRes, List<OnlinePurchaseShopDrugMatchRes> onlinePurchaseShopDrugMatchResList, String s) {
                        endProgress();
                        if (onlinePurchaseShopDrugMatchRes != null) {

                            // Reset on every reply so that a previous undeliverable address does
                            // not keep blocking settlement.
                            isCannotDelivery = false;
                            setViewByStatus(SUCCESS_VIEW);
                            OnlinePurchaseShopSettlementActivity.this.wholeViewLayout.setVisibility(View.GONE);
                            address = onlinePurchaseShopDrugMatchRes.getAddress();
                            delivery = onlinePurchaseShopDrugMatchRes.getDelivery();

                            // Both fragments are created on the first reply; later replies only
                            // push the new data into them through setDatas.
                            initAddrAddFragment();
                            initDrugListFragment();
                            // Three cases: with no address, delivery is null but not blocked, so
                            // settling asks the user to pick an address. An address without
                            // delivery is blocked. With both present, settling can proceed. The
                            // coupon is then reapplied, because setSumInfo just redrew the self
                            // fee without the discount.
                            if (address == null) {
                                setDeliveryInfo(null);
                            } else {
                                if (delivery == null) {
                                    isCannotDelivery = true;
                                }
                                setDeliveryInfo(delivery);
                            }

                            //重新设置优惠券
                            onCouponSelected(selectedCoupon);
                        }
                        else {
                            // A null reply shows the empty view and leaves the fragments and fees
                            // as they were.
                            setViewByStatus(EMPTY_VIEW);
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        // The fail view is wired to the same listener that handles the retry
                        // click.
                        setViewByStatus(FAIL_VIEW).setOnClickListener(clickListener);
                        endProgress();
                           showMessage(errMsg);
                    }
                });
    }
    private void setDeliveryInfo(OnlinePurchaseShopDrugDeliveryRes res) {
        // A null res passes a null fee text, which setSumInfo counts as a delivery fee of 0.
        boolean isNoDelivery = res == null;
        delivery = res;
        setSumInfo(isNoDelivery ? null : res.getDeliveryFee());
    }
    private void setSumInfo(String distributionFeeText) {
        // Blank strings count as 0; non-blank text that is not a number makes parseDouble throw
        // NumberFormatException.
        Double distributionFee = Handler_String.isBlank(distributionFeeText) ? 0 : Double.parseDouble(distributionFeeText);
        String drugSelfFee = druggist.getDrugTotalSelfFee();
        double df = Handler_String.isBlank(drugSelfFee) ? 0 : Double.parseDouble(drugSelfFee);
        // Example: delivery "5", drug self fee "30" and insurance fee "10" give totalFee 35, and
        // selfFee 35 − 10 = 25.
        totalFee = distributionFee + df;
        String totalHealFee = druggist.getDrugTotalHealFee();
        healFee = Handler_String.isBlank(totalHealFee) ? 0 : Double.parseDouble(totalHealFee) ;
        selfFee =  totalFee - healFee;
        // If the insurance fee exceeds the total, selfFee is negative; setSelfPayCost shows its
        // absolute value.
        setSelfPayCost(selfFee);
        String providerName = "";
        if (druggist != null) {
            providerName = druggist.getDpName();
        }
        String providerString = getString(R.string.wellebex_onlinepurchase_goods_provider_format);
        // A null or empty provider name is formatted as an empty string.
        providerString = String.format(providerString, Handler_String.isEmpty(providerName) ? "" : providerName);
        providerTV.setText(providerString);
    }
    /**
     * Builds "hint：" + currency unit + amount, with the amount formatted by keepDecimal to 2
     * decimals. Example: -3.456 is shown from its absolute value 3.456.
     */
    private void setSelfPayCost(double cost) {
        String hintStr = getString(R.string.wellebex_onlinepurchase_true_fee_hint) + "：";
        StringBuilder sb = new StringBuilder(hintStr);
        sb.append(this.getString(R.string.wellebex_money_unit_hint));
        String moneyStr = Handler_String.keepDecimal(Math.abs(cost), 2);
        sb.append(moneyStr);
        SpannableString selfCostSumSS = new SpannableString(sb);
        int start = hintStr.length();
        int end = sb.length();
        // The color span starts right after the hint, so it covers the currency unit and the
        // amount.
        selfCostSumSS.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.wellebex_color_text_red_common)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The size span starts one character later, skipping the first character after the hint.
        selfCostSumSS.setSpan(new AbsoluteSizeSpan((int) this.getResources().getDimension(R.dimen.wellebex_dimen_middle_text)), start + 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        selfCostSumTxt.setText(selfCostSumSS);
    }
    private void showMessage(String show) {
        ToastUtil.showCustomToast(this, show);
    }
    /**
     * Last address id sent to the server, reused by the retry click.
     */
    private long uaId;
    View.OnClickListener clickListener = new OnClickEffectiveListener(){

        @Override
        public void onClickEffective(View view) {
            if(view.getId() == R.id.settlementBtn){
                // This check comes first, so a user whose address cannot be served sees the
                // cannot-deliver hint rather than the select-address one.
                if (isCannotDelivery) {
                    ToastUtil.showCustomToast(OnlinePurchaseShopSettlementActivity.this, R.string.wellebex_onlinepurchase_cannot_distribution_hint);
                } else {
                    if (address != null && delivery != null) {
                        createBuyMedOrder();
                    } else {
                        ToastUtil.showCustomToast(OnlinePurchaseShopSettlementActivity.this, R.string.wellebex_onlinepurchase_select_address);
                    }
                }
            }else if (view.getId() == R.id.commonEmptyView) {//数据空态的界面回调方法;请求数据
                requestDrugDeliveryInfo(uaId);
            } else if (view == providerTV) {
                showProviderDialog();
            }
        }
    };

    /**
     * On the first call it builds the fragment with arguments and replaces addAddrFrameLayout;
     * later calls pass fresh data through setDatas. The argument keys must match those the
     * fragment reads.
     */
    private void initAddrAddFragment() {
        if(addressFragment != null){
            addressFragment.setDatas(delivery, address, druggist, druggist.getDpId(), true, druggist.getReminder());
        }else {
            FragmentManager fm = this.getSupportFragmentManager();
            addressFragment = new OnlinePurchaseAddressFragment();
            Bundle args = new Bundle();
            args.putLong("dpId",druggist.getDpId());
            args.putParcelable(OnlinePurchaseShopDrugDeliveryRes.class.getName(), delivery);
            args.putParcelable("recvAddrParcel", address);
            args.putString("reminder", druggist.getReminder());
            args.putParcelable(OnlinePurchaseOltDrugMatchRes.class.getName(), druggist);
            addressFragment.setArguments(args);
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.addAddrFrameLayout, addressFragment);
            ft.commit();
        }
    }

    /**
     * Set to the drug-list fragment when that fragment is created. Until the first successful
     * reply it is null, so coupon changes before then update only this activity.
     */
    private ICouponOperationListener couponListener;

    private void initDrugListFragment(){
        if (drugListFragment != null) {
            drugListFragment.setDatas(druggist, delivery);
        } else {
            FragmentManager fm = this.getSupportFragmentManager();
            try {
                drugListFragment = new OnlinePurchaseDrugListFragment();
                couponListener = drugListFragment;
                Bundle args = new Bundle();
                // Fills in the hosId taken from the intent when druggist carries 0.
                if (druggist != null && druggist.getHosId() == 0) {
                    druggist.setHosId(hosId);
                }
                args.putParcelable("druggist", druggist);//药品配送实体
                args.putParcelable("delivery", delivery);//选中的收货地址所对应的快递费实体
                args.putLong("pcId", pcId);
                args.putLong("invId", invId);
                args.putSerializable(DrugItemViewType.class.getName(),DrugItemViewType.Prescription);
                drugListFragment.setArguments(args);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The first call places the fragment into drugListFrameLayout; later calls take the
            // setDatas branch above.
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.drugListFrameLayout, drugListFragment);
            ft.commit();
        }
    }

    private void showProviderDialog() {
        if (druggist != null) {
            OnlinePurchaseProviderVoRes providerVo = druggist.getProvider();
            new ProvideAndInsuredDialog(this,
                    providerVo.getDpName(),
                    Handler_String.isEmpty(providerVo.getDpInfo()) ? "暂无" : providerVo.getDpInfo(),
                    this.getString(R.string.hundsunn_insured_ikonw), 0.65).show();
        }
    }

    /**
     * 生成购药订单
     */
    private void createBuyMedOrder() {
        String deliveryId = null;
        boolean isInsured = false;
        if (delivery != null) {
            deliveryId = delivery.getDeliveryId();
        }

        if (drugListFragment != null && drugListFragment.isAdded()) {
            isInsured = drugListFragment.isInsured();
            invId = drugListFragment.getInvid();
        }
        List<OnlinePurchaseDrugStore> drugStoreList = druggist.getDrugStores();
        createDrugOrder(deliveryId, isInsured, invId, drugStoreList);
    }

    /**
     * Sends insured as 1 or 0, the online-delivery pay mode, and only the first drug store's
     * dmsId, or null when isListTNull holds for the list. certId is sent only when positive,
     * otherwise as null.
     */
    private void createDrugOrder(String deliveryId, boolean isInsured, long certId, List<OnlinePurchaseDrugStore> drugStoreList) {
        showProgressDialog(this);
        IHttpRequestListener requestListener = new IHttpRequestListener<OnlinePurchaseDurgOpmOrderRes>() {

            @Override
            public void onSuccess(OnlinePurchaseDurgOpmOrderRes onlinePurchaseDurgOpmOrderRes, List<OnlinePurchaseDurgOpmOrderRes> onlinePurchaseDurgOpmOrderResList, String s) {
                cancelProgressDialog();
                // A null response leaves orderNo null, and the pay screen is still opened.
                Long orderNo = null;
                if (onlinePurchaseDurgOpmOrderRes != null) {
                    orderNo = onlinePurchaseDurgOpmOrderRes.getOrderNo();
                }
                gotoPayActivity(orderNo);
            }

            @Override
            public void onFail(String kind, String errMsg) {

                cancelProgressDialog();
                showMessage(errMsg);
            }
        };
        OnlinepurchaseRequestManager.createBuyMedOrder(this, druggist.getDpId(), druggist.getMatchId(), deliveryId,
                isInsured ? 1 : 0, PayModeEnum.PAY_ONLINE_DELIVERY.payMode, Handler_Verify.isListTNull(drugStoreList) ? null : Long.valueOf(drugStoreList.get(0).getDmsId()), certId > 0 ? Long.valueOf(certId) : null,
                requestListener);
    }

    /**
     * Passes undiscounted fees; the coupon goes separately, so the pay screen gets both. The
     * delivery fee is sent as text prefixed with ¥, or as null when there is no delivery.
     */
    private void gotoPayActivity(Long orderNo) {
        Intent intent = new Intent(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_DRUG_PAY_A1.val());
        intent.putExtra("drugGetType", "1");
        intent.putExtra("delivery", delivery == null ? null : "¥" + delivery.getDeliveryFee());//配送费
        intent.putExtra("totalFee", totalFee);
        intent.putExtra("selfSumFee", selfFee);
        intent.putExtra("healthSumFee",healFee);
        intent.putExtra("patId", patId);
        intent.putExtra("hosId", hosId);
        intent.putExtra("pcId", pcId);
        intent.putExtra(CouponVoRes.class.getName(), selectedCoupon);
        intent.putExtra("payBizId",orderNo);//订单id
        intent.putExtra(OnlinePurchaseOltDrugMatchRes.class.getName(), druggist);
        intent.putExtra("invId",invId);
        startActivity(intent);
    }

    @Override
    protected void initBundle(Bundle bundle) {
        // Restores only the three values saved in onSaveInstanceState; the keys must match those
        // written there.
        druggist = bundle.getParcelable("druggist");
        pcId = bundle.getLong("pcId",-1);
        patId = bundle.getLong("patId",-1);
        super.initBundle(bundle);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("druggist", druggist);
        outState.putLong("pcId",pcId);
        outState.putLong("patId",patId);
        super.onSaveInstanceState(outState);
    }
    /**
     * An event with no address falls back to -1, the same id used on first load.
     */
    public void onEventMainThread(UserRecvAddrEvent event) { // 地址变化
        if (event != null && event.getRecvAddrRes() != null) {
            requestDrugDeliveryInfo(event.getRecvAddrRes().getUaId());
        }else {
            requestDrugDeliveryInfo(-1);
        }
    }

    /**
     * Closes the settlement screen when this event is posted.
     */
    public void onEventMainThread(SelfPayEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    /**
     * The dialog cannot be cancelled, so one of its buttons must be pressed. Only the negative
     * button stores true under the per-user key and stops later warnings; the positive button just
     * dismisses the dialog, so it appears again next time.
     */
    private void showHintDialog(){
        final String SharedPreKey =String.format(noWarnKey,WellebexUserManager.getInstance().getUsId());
        boolean isNoWarn = SharedPreferencesUtil.getXmlBooleanData(SharedPreKey);
        if(!isNoWarn){
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.theme(Theme.LIGHT);
            builder.cancelable(false);
            builder.negativeText(R.string.wellebex_prescription_buy_drug_no_warn);
            builder.positiveText(R.string.wellebex_dialog_iknow_hint);
            builder.content(R.string.wellebex_prescription_buy_drug_warn);
            builder.title(R.string.wellebex_prescription_buy_drug_warn_title);
            builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
            builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
            builder.callback(new MaterialDialog.ButtonCallback() {
                @Override
                public void onNegative(MaterialDialog dialog) {
                    dialog.dismiss();
                    SharedPreferencesUtil.setData(SharedPreKey,true);
                }

                @Override
                public void onPositive(MaterialDialog dialog) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    @Override
    public void onCouponCancel() {
        selectedCoupon = null;
        if (couponListener != null){
            couponListener.onCouponCancel();
        }
        setSelfPayCost(selfFee);
    }

    @Override
    public void onCouponSelected(CouponVoRes couponVoRes) {
        selectedCoupon  = couponVoRes;
        if (couponListener != null){
            couponListener.onCouponSelected(couponVoRes);
        }

        double couponCost  = CouponUtil.getCouponCost(totalFee, selectedCoupon);
        double fee = (selfFee - couponCost);
        if (fee < 0){
            fee = 0.00;
        }
        setSelfPayCost(fee);
    }

    @Override
    public boolean isCouponSelectAble() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        FragmentManager fm = getSupportFragmentManager();
        // The support library puts the fragment index plus one in the upper 16 bits. Example:
        // 0x00020005 gives index 2, which selects fragment 1 and delivers request code 5. An index
        // of 0 means the request did not come from a fragment, and nothing is done with it here.
        int index = requestCode >> 16;
        if (index != 0) {
            index--;
            // Indexes outside the current fragment list are dropped, so the result reaches no
            // fragment.
            if (fm.getFragments() == null || index < 0
                    || index >= fm.getFragments().size()) {
                return;
            }
            Fragment frag = fm.getFragments().get(index);
            if (frag != null) {
                handleResult(frag, requestCode, resultCode, data);
            }
        }
    }
    /**
     * 递归调用，对所有子Fragement生效
     */
    private void handleResult(Fragment frag, int requestCode, int resultCode,
                              Intent data) {
        // Each fragment gets the lower 16 bits. Children receive the full code, which is masked
        // again on each call, so every nested fragment sees the same request code.
        frag.onActivityResult(requestCode & 0xffff, resultCode, data);
        List<Fragment> frags = frag.getChildFragmentManager().getFragments();
        if (frags != null) {
            for (Fragment f : frags) {
                if (f != null)
                    handleResult(f, requestCode, resultCode, data);
            }
        }
    }
}
