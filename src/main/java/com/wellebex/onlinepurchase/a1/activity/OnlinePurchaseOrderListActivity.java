/*
 * Confirms an online drug purchase before payment. It takes the prescription match data from the
 * launching intent, asks the server for delivery options, and builds a list with an address
 * header, one row per drug and a footer holding the contact link and a coupon area. Each
 * successful delivery response rebuilds the screen through initAddrAddFragment, initFooterView,
 * initDrugListFragment, initDeliveryInfo and setSelfPayCost, in that order, because the cost step
 * reads the delivery totals. A new address arriving as a UserRecvAddrEvent, or a coupon callback,
 * updates the shared fields and repeats that work. Settlement creates an order that pairs each
 * drug match with the delivery entry at the same index, then opens the payment screen. A
 * SelfPayEvent closes this activity.
 */
package com.wellebex.onlinepurchase.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.OnlinePurchaseActionContants;
import com.wellebex.bridge.enums.CouponBizType;
import com.wellebex.bridge.enums.PurchaseBizType;
import com.wellebex.bridge.event.SelfPayEvent;
import com.wellebex.bridge.event.UserRecvAddrEvent;
import com.wellebex.bridge.util.CouponUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.coupon.a1.listener.ICouponOperationListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinepurchaseRequestManager;
import com.wellebex.netbus.a1.response.coupon.CouponVoRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseDurgOpmOrderRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOltDrugMatchRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOrderCreateRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseShopDrugDeliveryRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseShopDrugMatchRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinepurchaseDrugPartRes;
import com.wellebex.netbus.a1.response.user.RecvAddrRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.onlinepurchase.a1.adapter.DrugOrderListAdapter;
import com.wellebex.onlinepurchase.a1.fragment.OnlinePurchaseAddressFragment;
import com.wellebex.onlinepurchase.a1.util.OnlinePurchaseUtil;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @desc 线上选药订单列表
 *
 */
public class OnlinePurchaseOrderListActivity extends WellebexBaseActivity implements View.OnClickListener, ICouponOperationListener{

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private TextView settlementBtn;
    /**
     * Match data from the launching intent; every request, order and fee step reads from it, so
     * nothing is requested when it is missing.
     */
    private OnlinepurchaseDrugPartRes drugPartRes;
    private long patId;
    /**
     * Read from the "hosDistId" extra; when that extra is absent it falls back to the hospital id
     * in drugPartRes.
     */
    private long hosId;
    private long pcId;
    @InjectView
    private ListView listView;
    private DrugOrderListAdapter adapter;
    private View headerView;
    private OnlinePurchaseAddressFragment addressFragment;
    private View footerView;
    private TextView contractServiceTV;
    @InjectView
    private TextView selfCostSumTxt;
    private RecvAddrRes address;
    /**
     * Delivery entries from the last response, indexed in step with drugPartRes.getMatchInfos();
     * createDrugOrder and initDeliveryInfo pair entry i with match i.
     */
    private List<OnlinePurchaseShopDrugDeliveryRes> deliverys;
    private boolean isCannotDelivery;//该医院所有配送点都不可配送标志
    private boolean isFromChat;
    /**
     * Built once from the match ids on the first request, then reused unchanged for every later
     * delivery request.
     */
    private List<String> accPscriptIds;
    /**
     * Formatted with the current user's id, so each user has a separate "don't warn again" flag.
     */
    private final String noWarnKey = "noWarnKey_usId%s";
    /**
     * Coupon currently chosen in the coupon fragment, or null; passed back to each new coupon
     * fragment and on to the payment screen.
     */
    private CouponVoRes selectedCoupon;
    Integer mTotalContactWay = 0;
    /**
     * totalFee is the drug self fee plus the delivery fee; selfFee is totalFee minus the coupon,
     * never below 0.
     */
    double selfFee, totalFee = 0;
	/**
	 * These three delivery summary fields are reset and refilled by initDeliveryInfo and read only
	 * when building the delivery hint in gotoPayActivity.
	 */
	boolean isExpressType = false;
	String deliveryFeeStr = null;
	double deliveryCost = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_onlinepurchase_order_list;
    }

    @Override
    protected void initLayout() {

        setToolBar(wellebexToolBar);
        // Registered before the first request so that address and payment events reach the
        // onEventMainThread handlers; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        initWholeView(R.id.wellebexWholeView, null, 0, null, 0, true, -1);

        // The first request passes -1 as the address id, the same value the address event handler
        // uses when no address is given.
        if(this.getIntentData()){
            this.requestDrugDeliveryInfo(-1);
        }

        settlementBtn.setOnClickListener(this);
        // The warning dialog is shown whether or not the intent carried data.
        this.showHintDialog();
    }

    /**
     * 获取意图传递过来的数据
     */
    private boolean getIntentData() {
        boolean isIntentData = false;
        Intent intent = this.getIntent();
        if(intent != null){
            pcId = intent.getLongExtra("pcId", -1);
            patId = intent.getLongExtra("patId", -1);
            hosId = intent.getLongExtra("hosDistId", -1);
            isFromChat = intent.getBooleanExtra("isFromOnlineCons", false);
            drugPartRes = intent.getParcelableExtra(OnlinepurchaseDrugPartRes.class.getName());
            // The fallback is used only when the "hosDistId" extra was missing, which yields the
            // -1 default.
            if(drugPartRes != null && hosId == -1){
                hosId = drugPartRes.getHosId();
            }
            // Success depends only on drugPartRes; the id extras may still be -1.
            isIntentData = drugPartRes != null;
        }
        return isIntentData;
    }

    /**
     * 请求配送信息
     */
    private void requestDrugDeliveryInfo(final long uaId) {
        // uaId is the receiving address id; -1 comes from initLayout and from address events that
        // carry no address.
        this.startProgress();

        // Because the list is filled only when null, later calls reuse the first set of match ids.
        if(accPscriptIds == null){
            accPscriptIds = new ArrayList<>();
            final ArrayList<OnlinePurchaseOltDrugMatchRes> matchInfos = drugPartRes.getMatchInfos();
            if(matchInfos != null){
                for(OnlinePurchaseOltDrugMatchRes matchInfo : matchInfos){
                    accPscriptIds.add(matchInfo.getMatchId());
                }
            }
        }

        OnlinepurchaseRequestManager.computeDeliveryFee(this, accPscriptIds, uaId, new IHttpRequestListener<OnlinePurchaseShopDrugMatchRes>() {

            @Override
            public void onSuccess(OnlinePurchaseShopDrugMatchRes data, List<OnlinePurchaseShopDrugMatchRes> dataList, String html) {
                endProgress();
                if(data != null){
                    final Integer canDelivery = data.getCanDelivery();
                    // Delivery counts as possible only when canDelivery is exactly 1; null, 0 or
                    // any other value marks it impossible.
                    isCannotDelivery = canDelivery != null && canDelivery == 1 ? false : true;
                    setViewByStatus(SUCCESS_VIEW);
                    // address and deliverys are stored before the init calls below, which all read
                    // them.
                    address = data.getAddress();
                    deliverys = data.getDeliveryItems();
                    initAddrAddFragment();
                    initFooterView();
                    initDrugListFragment();
                    // Must run before setSelfPayCost, which adds the deliveryCost computed here.
                    initDeliveryInfo();
                    setSelfPayCost();
                }else{
                    // A null body shows the empty view and leaves the earlier address, deliveries
                    // and totals as they were.
                    setViewByStatus(EMPTY_VIEW);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                // The retry repeats the request with the same address id that failed.
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        requestDrugDeliveryInfo(uaId);
                    }
                });
                endProgress();
            }
        });
    }

    /**
     * 显示药品清单
     */
    private void initDrugListFragment() {

        // The adapter is created on the first response only; later responses refresh it with the
        // new delivery list.
        if(this.adapter == null){
            this.adapter = new DrugOrderListAdapter(drugPartRes.getMatchInfos(), deliverys);
            listView.setAdapter(adapter);
        }else{
            this.adapter.refreshAdapter(drugPartRes.getMatchInfos(), deliverys);
        }
    }

    /**
     * 显示地址填写Fragment
     */
    private void initAddrAddFragment() {

        // The header and address fragment are created only once, so later responses do not pass a
        // changed address or reminder into the fragment's arguments.
        if(this.headerView == null){
            LayoutInflater inflater = LayoutInflater.from(this);
            this.headerView = inflater.inflate(R.layout.wellebex_headerview_onlinepurchase_order_list, null);
            listView.addHeaderView(this.headerView);

            FragmentManager fragments = this.getSupportFragmentManager();
            this.addressFragment = new OnlinePurchaseAddressFragment();
            Bundle mBundle = new Bundle();
            mBundle.putParcelable(OnlinepurchaseDrugPartRes.class.getName(), drugPartRes);
            mBundle.putParcelable("recvAddrParcel", address);
            mBundle.putString("reminder", drugPartRes.getReminder());
            this.addressFragment.setArguments(mBundle);
            FragmentTransaction fragmentTransaction = fragments.beginTransaction();
            // R.id.framelayout is expected inside the header layout just added to the list.
            fragmentTransaction.replace(R.id.framelayout, this.addressFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * 设置FooterView
     */
    private void initFooterView() {
        // The footer and its contact link are inflated and attached only once.
        if(this.footerView == null){
            LayoutInflater inflater = LayoutInflater.from(this);
            this.footerView = inflater.inflate(R.layout.wellebex_footerview_onlinepurchase_order_list, null);
            listView.addFooterView(this.footerView);
            this.contractServiceTV = (TextView) this.footerView.findViewById(R.id.contactServiceTV);
            this.contractServiceTV.setText(OnlinePurchaseUtil.getSpannableInfo(this, R.string.wellebex_prescription_contract_service, R.drawable.wellebex_online_purchase_contact_service));
            this.contractServiceTV.setOnClickListener(this);
        }
        // Unlike the footer, the coupon fragment is a new instance each time: every successful
        // delivery response puts a new one in place of the last, given the coupon already chosen.
        loadCouponFragment();
    }
    
    /**
     * 加载优惠券Fragment
     * 
     */
    private void loadCouponFragment() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // The fragment class name comes from a string resource and is instantiated by
            // reflection, so this activity needs no compile-time reference to it.
            String couponFragmentClass = getString(R.string.wellebex_coupon_fragment);
            @SuppressWarnings("unchecked")
            Fragment couponFragment = ((Class<? extends Fragment>) Class.forName(couponFragmentClass)).newInstance();
            Bundle couponBundle = new Bundle();
            couponBundle.putInt("payBizType", CouponBizType.ON_PURCHASE.getCode());
            try {
                // When the self fee does not parse, allCost is left out of the bundle; it never
                // includes the delivery fee.
                couponBundle.putDouble("allCost", Double.valueOf(drugPartRes.getTotalSelfFee()));
            } catch (Throwable e) {
            }
            couponBundle.putLong("hosId", hosId);
            // Passing the current choice lets the new fragment show the coupon the user already
            // picked.
            couponBundle.putParcelable(CouponVoRes.class.getName(), selectedCoupon);

            couponFragment.setArguments(couponBundle);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // A freshly created instance is not yet added, so the replace branch runs here.
            if (couponFragment.isAdded()) {
                fragmentTransaction.show(couponFragment);
            } else {
                fragmentTransaction.replace(R.id.couponFramelayout, couponFragment);
            }
            // This runs from a network callback that can arrive after the activity saved its
            // state, where a plain commit would throw.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            // Any failure, such as an unknown class name, is logged and the previous coupon area
            // stays in place.
            Ioc.getIoc().getLogger().e(e);
        }
    }

    
    /**
     * 取消优惠券回调方法
     * 
     */
    @Override
    public void onCouponCancel() {
        // Clearing the coupon and recomputing restores the full amount in the cost text.
        selectedCoupon = null;
        setSelfPayCost();
    }

    /**
     * 标记优惠券回调方法
     * 
     * @param data
     */
    @Override
    public void onCouponSelected(CouponVoRes data) {
        selectedCoupon = data;
        setSelfPayCost();
    }

    @Override
    public boolean isCouponSelectAble() {
        // Coupon selection is always allowed on this screen.
        return true;
    }

    /**
     * 设置本次实际费用
     */
    private void setSelfPayCost() {
        try {
            // The drugs' self fee and the delivery fee (initDeliveryInfo). On a parse failure
            // totalFee keeps its previous value, which is 0 before the first success.
            totalFee = Double.valueOf(drugPartRes.getTotalSelfFee()) + deliveryCost;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Example: a self fee of "50.00" plus a delivery of 10 gives totalFee 60; a coupon worth
        // 20 leaves selfFee 40, and one worth 80 is clamped to 0 below.
        double couponCost = CouponUtil.getCouponCost(totalFee, selectedCoupon);
        selfFee = totalFee - couponCost;
        if (selfFee < 0) {
            selfFee = 0;
        }
        String selfCostHint = getString(R.string.wellebex_onlinepurchase_true_fee_hint) + "：";
        // The text is the hint plus "：", the money unit and the amount kept to two decimals.
        StringBuilder selfCostText = new StringBuilder(selfCostHint).append(getString(R.string.wellebex_money_unit_hint)).append(Handler_String.keepDecimal(Math.abs(selfFee), 2));
        SpannableString span = new SpannableString(selfCostText);
        // The red span covers everything after the hint; the size span starts one character later,
        // so that character is red but keeps its normal size.
        int start = selfCostHint.length();
        int end = selfCostText.length();
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wellebex_color_text_red_common)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan((int) (getResources().getDimension(R.dimen.wellebex_dimen_middle_text))), start + 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.selfCostSumTxt.setText(span);
    }

    /**
     * 就诊人打开这个页面显示警告对话框
     */
    private void showHintDialog(){
        final String SharedPreKey = String.format(noWarnKey, WellebexUserManager.getInstance().getUsId());
        boolean isNoWarn = SharedPreferencesUtil.getXmlBooleanData(SharedPreKey);
        if(!isNoWarn){
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.theme(Theme.LIGHT);
            // Not cancelable, so the user must press one of the two buttons.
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
                    // Only the negative button stores the flag, which hides this dialog for this
                    // user on later visits; the positive button just closes it.
                    SharedPreferencesUtil.setData(SharedPreKey, true);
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
    public void onClick(View v) {
        if(v == this.settlementBtn){
            // The delivery check runs first; only then must both an address and a delivery list
            // from a successful response be present.
            if(isCannotDelivery){
                ToastUtil.showCustomToast(this, R.string.wellebex_onlinepurchase_cannot_distribution_hint);
            }else{
                if(address == null || deliverys == null){
                    ToastUtil.showCustomToast(this, R.string.wellebex_onlinepurchase_select_address);
                }else{
                    this.createDrugOrder();
                }
            }
        }else if(v == this.contractServiceTV){
        	// Opens the contact dialog with the hotline, QQ and WeChat values from the match data.
        	OnlinePurchaseUtil.showServiceDialog(this, drugPartRes.getHotline(), drugPartRes.getQq(), drugPartRes.getWx());
        }
    }

    /**
     * 生成购药订单
     */
    private void createDrugOrder() {
        this.showProgressDialog(this);

        List<OnlinePurchaseOrderCreateRes> orderParams = new ArrayList<>();

        final ArrayList<OnlinePurchaseOltDrugMatchRes> matchInfos = drugPartRes.getMatchInfos();
        // Each match is paired with the delivery at the same index, so deliverys must have at
        // least as many entries as matchInfos.
        for(int i = 0; i < matchInfos.size(); i++){
            OnlinePurchaseOltDrugMatchRes matchRes = matchInfos.get(i);
            OnlinePurchaseShopDrugDeliveryRes deliveryRes = deliverys.get(i);

            OnlinePurchaseOrderCreateRes createRes = new OnlinePurchaseOrderCreateRes(matchRes.getMatchId(), deliveryRes.getDeliveryId(), matchRes.getProvider().getNeedInsurance(), 0, null, matchRes.getInvId());
            orderParams.add(createRes);
        }

        OnlinepurchaseRequestManager.createBuyMedOrder(this, orderParams, new IHttpRequestListener<OnlinePurchaseDurgOpmOrderRes>() {
            @Override
            public void onSuccess(OnlinePurchaseDurgOpmOrderRes data, List<OnlinePurchaseDurgOpmOrderRes> dataList, String html) {
                cancelProgressDialog();

                // A null body gives a null order number, and the payment screen still opens.
                Long orderNo = data == null ? null : data.getOrderNo();
                gotoPayActivity(orderNo);
            }

            @Override
            public void onFail(String kind, String errMsg) {
                cancelProgressDialog();
                // The server's error message is shown, and the user stays on this screen.
                ToastUtil.showCustomToast(getBaseContext(), errMsg);
            }
        });
    }

    /**
     * 跳转支付页面
     * @param orderNo
     */
    private void gotoPayActivity(Long orderNo) {
        Intent intent = new Intent(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_DRUG_PAY_A1.val());
        // The pick-up type is always sent as "1".
        intent.putExtra("drugGetType", "1");//1或者0，快递或者自取
        // selfSumFee is the patient's part and totalFee adds the insurance's part, both before the
        // coupon; the coupon itself is passed separately.
        intent.putExtra("selfSumFee", totalFee);
        try {
        	// When the insurance fee does not parse, the extra is not set, and the next line reads
        	// the default 0.
        	intent.putExtra("healthSumFee", Double.valueOf(drugPartRes.getTotalHealFee()));
        }catch(Throwable e){
        }
        // Example: totalFee 60 and a health fee of "30" send totalFee 90; an unparsable health fee
        // sends 60.
        intent.putExtra("totalFee", totalFee + intent.getDoubleExtra("healthSumFee", 0));
        intent.putExtra("patId", patId);
        intent.putExtra("hosId", hosId);
        intent.putExtra("pcId", pcId);

        intent.putExtra(CouponVoRes.class.getName(), selectedCoupon);
        intent.putExtra("payBizId", orderNo);
        intent.putExtra("isFromOnlineCons", isFromChat);

        try {
        	// The business type comes from the first match only; an empty list or an unknown code
        	// is caught and the extra is left out.
        	intent.putExtra(PurchaseBizType.class.getName(), PurchaseBizType.getPurchaseBizTypeByCode(drugPartRes.getMatchInfos().get(0).getBizType()));
		} catch (Throwable e) {
			e.printStackTrace();
		}
        
        String deliveryCostHint;
        // Priority: a nonzero numeric delivery total, then the first non-numeric fee text, then
        // the express hint, else "--"; fees "10" and "5" give "¥" and 15 with two decimals.
        if(deliveryCost != 0){
        	deliveryCostHint = String.format("¥%s", Handler_String.keepDecimal(deliveryCost, 2));
        }else if(deliveryFeeStr != null){
        	deliveryCostHint = deliveryFeeStr;
        }else if(isExpressType){
        	deliveryCostHint = getString(R.string.wellebex_onlinepurchase_delivery_type_hint);
        }else{
        	deliveryCostHint = "--";
        }
        intent.putExtra("delivery", deliveryCostHint);
        startActivity(intent);
    }
    
    /**
     * 初始化配送信息
     */
    private void initDeliveryInfo() {
    	try {
    		// Reset on every response, so repeated address changes do not add to old totals.
    		deliveryCost = 0;
    		deliveryFeeStr = null;
    		isExpressType = false;
    		List<OnlinePurchaseOltDrugMatchRes> matchInfos = drugPartRes.getMatchInfos();
            for(int i = 0; i < matchInfos.size(); i++){
            	OnlinePurchaseOltDrugMatchRes matchInfo = matchInfos.get(i);
            	OnlinePurchaseShopDrugDeliveryRes delivery = deliverys.get(i);
            	String deliveryFee = delivery.getDeliveryFee();
            	try {
            		// Numeric fees are summed; a null or non-numeric fee throws and lands in the
            		// catch instead.
            		double fee = Double.valueOf(deliveryFee);
            		deliveryCost += fee;
            	} catch (Throwable e) {
            		// Keeps the first non-numeric fee text, but a null or empty one can still be
            		// replaced by a later one.
            		if(TextUtils.isEmpty(deliveryFeeStr)){
            			deliveryFeeStr = deliveryFee;
            		}
            	}
            	if(!isExpressType){
            		// Once any match has express type 1, the flag stays true for the rest of the
            		// loop.
            		isExpressType = (matchInfo.getExpressType() == 1);
            	}
            }
		} catch (Throwable e) {
			// If deliverys is null or shorter than the matches, the loop stops here and the sums
			// gathered so far remain.
			e.printStackTrace();
		}
	}

    /**
     * EventBus请求事件
     * @param userRecvAddrEvent
     */
    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(UserRecvAddrEvent userRecvAddrEvent){
        // 有地址则按该地址查询配送信息，没有则按默认方式查询
        if(userRecvAddrEvent != null && userRecvAddrEvent.getRecvAddrRes() != null) {
            // A chosen address refreshes the delivery options for that address id.
            this.requestDrugDeliveryInfo(userRecvAddrEvent.getRecvAddrRes().getUaId());
        } else {
            this.requestDrugDeliveryInfo(-1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the drug list adapter.
        adapter.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(SelfPayEvent event){
        // A self-pay event closes this screen.
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in initLayout, so this activity receives no more events
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
