/*
 * Shows the drug list of an online purchase with a footer of fee, insurance, invoice, coupon and
 * contact rows, in one of two modes: a record detail passed as a parcel in the arguments, or the
 * separate pieces of an unpaid purchase. initLayout reads the arguments, builds the adapter and
 * the footer, fills the fee rows, attaches a coupon child fragment, wires clicks and then applies
 * the mode-specific visibility, and each later step reads fields that earlier steps set. The
 * coupon fragment reports back through the coupon listener methods, which rewrite the self-pay
 * text from selfFee. The host reads the invoice id and the insurance choice through the public
 * getters.
 */
package com.wellebex.onlinepurchase.a1.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.OnlinePurchaseActionContants;
import com.wellebex.bridge.contants.PrescriptionActionContants;
import com.wellebex.bridge.dialog.ProvideAndInsuredDialog;
import com.wellebex.bridge.enums.CouponBizType;
import com.wellebex.bridge.enums.DrugItemViewType;
import com.wellebex.bridge.enums.OrderStatusEnums;
import com.wellebex.bridge.enums.PurchaseBizType;
import com.wellebex.bridge.util.CouponUtil;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.coupon.a1.listener.ICouponOperationListener;
import com.wellebex.netbus.a1.response.coupon.CouponVoRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseDrugInfoRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseMatchResultRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOltDrugMatchRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseProviderRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseProviderVoRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseRecordDetailRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseShopDrugDeliveryRes;
import com.wellebex.onlinepurchase.a1.adapter.DrugListAdapter;
import com.wellebex.onlinepurchase.a1.entity.OnlinePurchaseRecordInvid;
import com.wellebex.onlinepurchase.a1.util.OnlinePurchaseUtil;
import com.wellebex.onlinepurchase.a1.view.DrugListFooterView;
import com.wellebex.onlinetreatment.a1.util.OnlineChatUtil;
import com.wellebex.ui.switchbtn.ToggleButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 医院医药清单界面
 */
public class OnlinePurchaseDrugListFragment extends WellebexBaseFragment implements ICouponOperationListener ,View.OnClickListener{

	/**
	 * Created once in initListView from psIds, the list that the fold toggle later edits in place
	 * before calling notifyDataSetChanged.
	 */
	private DrugListAdapter<OnlinePurchaseMatchResultRes> adapter;
	
	/**
	 * Match result that supplies the drugs, fees, provider and hospital and patient ids; it comes
	 * from the record detail, from the "druggist" argument or from setDatas.
	 */
	private OnlinePurchaseOltDrugMatchRes druggist;

	/*
	 * ui element
	 */
	@InjectView
	private ListView shopListLv;
	@InjectView
	private TextView consultingTV;
	/**
	 * Looked up in getBundleData from the druggist biz type code, with code 0 when druggist is
	 * absent, and handed to the adapter.
	 */
	private PurchaseBizType bizType;
	@InjectView
	private TextView selfpayTV;
	
	/**
	 * Total shown in the total row; it comes from the record or the "totalFee" argument, and
	 * disPlayView derives it only while it is zero or less.
	 */
	private double totalFee;

	@InjectView
	private TextView consultingBtn;
	/**
	 * Footer rows found in the inflated footer; couponDLF and evaluateDLF are only looked up in
	 * the record-detail footer and stay null otherwise.
	 */
	private DrugListFooterView totalDLF,couponDLF,freightDLF ,healthDLF,evaluateDLF;
	
	/**
	 * Found only in the purchase footer; displayUnPayView shows it when the provider supports
	 * invoices.
	 */
	private LinearLayout invIdLL;
	@InjectView
	private TextView invIdTV;
	/**
	 * Invoice id from the invoice screen: 0 before any result, -1 when an OK result lacks the
	 * extra, and 0 when an OK result carries no data.
	 */
	private long invIdLong;

	/**
	 * With detailRes it decides which footer layout addTotalFooterView inflates; getBundleData
	 * sets it to None when the argument is missing.
	 */
	private DrugItemViewType drugItemViewType;

	//配药点
	private OnlinePurchaseProviderRes desProvider ;
	
	//发药点
	private OnlinePurchaseShopDrugDeliveryRes deliveryRes;
	/**
	 * -1 means no coupon amount was given, which leaves the coupon row untouched; any value of
	 * zero or less counts as 0 in the self-pay and real-pay sums.
	 */
	private double couponFee = -1;

	private LinearLayout couponLL;

	/**
	 * Non-null only when the arguments carry a record detail; it switches showView,
	 * addTotalFooterView and disPlayView into the paid-record mode.
	 */
	private OnlinePurchaseRecordDetailRes detailRes;

	private OnlinePurchaseMatchResultRes matchResultRes;

	/**自费小计*/
	private double selfFee;
	
	/**
	 * Coupon container present only in the purchase footer; loadCouponFragment does nothing while
	 * it is null.
	 */
	private View couponFramelayout;
	private LinearLayout insuredLL;
	@InjectView
	private TextView insuredTxt;

	private String insuredInfo;

	/**
	 * Found only in the purchase footer, so the insurance setup in displayUnPayView checks it for
	 * null.
	 */
	private RelativeLayout insuredRL;

    /**
     * Invoice record returned by the invoice screen and sent back to it on the next tap of the
     * invoice row.
     */
    private OnlinePurchaseRecordInvid recordInvid;

    private String createTime;

    //保险
    @InjectView
    private TextView mOnLinePurchseTV;
    /**
     * Present only in the purchase footer, where it starts switched on; isInsured reports false
     * while it is null.
     */
    private ToggleButton mInsuredToggleButton;
	@InjectView
	private TextView mInsuredTV;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_onlinepurchase_shop_med_list_a1;
	}

	/**
	 * The order matters: the footer views must exist before disPlayView writes to them, totalFee
	 * must be settled by disPlayView before the coupon fragment receives it as allCost, and
	 * listeners can only attach after the footer fields are looked up.
	 */
	@Override
	protected void initLayout() {
		getBundleData();
        initListView();
		disPlayView(deliveryRes);

		loadCouponFragment();
		
		initListener();
        showView();
	}

    /**
     * Only getBundleData assigns detailRes, so the mode chosen here holds for the fragment's whole
     * life.
     */
    private void showView() {
        if (detailRes == null) {
            displayUnPayView();
        }else {
            displaySuccessView();
        }
    }

	/**
	 * Injected, then replaced by the purchase footer's contact-service view when that footer is
	 * inflated.
	 */
	@InjectView
	private TextView contractServiceTV;
	
	/**
	 * Purchase-mode setup. The insurance row and its toggle follow the provider's need-insurance
	 * flag, where 1 shows the row and switches the toggle on and any other value hides it and
	 * switches it off; the view checks matter because both views come only from the purchase
	 * footer.
	 */
	private void displayUnPayView() {

		/*
		 * 显示保险
		 */
		if (druggist != null && druggist.getProvider() != null && insuredRL != null && mInsuredToggleButton != null) {
			Integer isNeed = druggist.getProvider().getNeedInsurance();
			insuredRL.setVisibility(isNeed == 1 ? View.VISIBLE : View.GONE);
			if (isNeed == 1) {
				mInsuredToggleButton.setToggleOn();
			}else {
				mInsuredToggleButton.setToggleOff();
			}
		}
		
		//咨询药品
        consultingTV.setText(OnlinePurchaseUtil.getSpannableInfo(
                mParent, R.string.wellebex_prescription_consult_drug, R.drawable.wellebex_online_purchase_contact_business));

		if (druggist != null) {
			// The invoice row shows only when the support-invoice flag is exactly 1; null or any
			// other value hides it.
			Integer invoiceFlag =  druggist.getProvider().getSupportInvoice();
            invIdLL.setVisibility(invoiceFlag != null && invoiceFlag == 1? View.VISIBLE:View.GONE);
		}
		
		//获取保险说明
		if (druggist != null) {
			insuredInfo = druggist.getProvider().getInsuranceInfo();
		}
		
		//联系客服
		contractServiceTV.setText(OnlinePurchaseUtil.getSpannableInfo(
                mParent, R.string.wellebex_prescription_contract_service, R.drawable.wellebex_online_purchase_contact_service));
	}
	
	@InjectView
	private TextView mContractServiceTV,mConsultTV,mMedicalConsTV;
	private LinearLayout mBottomContractLL;

	/**
	 * Record-mode setup: any positive pay mode hides the insurance row and the consult text, and
	 * pay mode 2 also hides the freight, health and coupon rows when all three are present.
	 */
	private void displaySuccessView() {

		if (detailRes.getPayMode() != null && detailRes.getPayMode() > 0) {
			insuredLL.setVisibility(View.GONE);
			mConsultTV.setVisibility(View.GONE);
			Integer payMode = detailRes.getPayMode();
			if (freightDLF != null && healthDLF != null && couponLL != null) {
				if (payMode == 2) {
					freightDLF.setVisibility(View.GONE);
					healthDLF.setVisibility(View.GONE);
					couponLL.setVisibility(View.GONE);
				}
			}
		}
	
		//发票信息
		if (detailRes.getInvoiceInfo() != null) {
			showInvidView();
		}
		
		// For pay mode 0 the evaluate row shows the delivery text of deliveryRes.
		if (detailRes.getPayMode() != null && detailRes.getPayMode() == 0) {
			evaluateDLF.setRightText(deliveryRes.getDelivery()) ;
		}
		//配送状态
		if (detailRes != null) {
			// A missing delivery status or the signed status hides the evaluate row.
			Integer deliveryStatus = detailRes.getDeliveryStatus();
			if (deliveryStatus == null || OrderStatusEnums.HaveSign.statusCode == deliveryStatus) {
				evaluateDLF.setVisibility(View.GONE);
			}
		}

		//咨询药品
		mConsultTV.setText(OnlinePurchaseUtil.getSpannableInfo(
                mParent, R.string.wellebex_prescription_consult_drug, R.drawable.wellebex_online_purchase_contact_business));

		//联系客服
		mContractServiceTV.setText(OnlinePurchaseUtil.getSpannableInfo(
                mParent, R.string.wellebex_prescription_contract_service, R.drawable.wellebex_online_purchase_contact_service));

		mMedicalConsTV.setText(OnlinePurchaseUtil.getSpannableInfo(
                mParent, R.string.wellebex_onlinepurchase_use_drug_consult, R.drawable.wellebex_onlinepurchase_contact_consultation));
	}
	
	/**
	 * 初始化监听事件
	 */
	private void initListener() {
        // Arrays.asList accepts the null entries left by whichever footer was not inflated; the
        // loop skips them, so only views that exist get this fragment as their listener.
        List<View> viewList = Arrays.asList(mInsuredToggleButton,mOnLinePurchseTV,
                mInsuredTV,consultingBtn,contractServiceTV,mContractServiceTV,
                mConsultTV,mMedicalConsTV,mOlpCopyOrderTV,invIdLL,consultingTV, mSpreadTV);
        for (View view : viewList) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
	}

	/**
	 * 通过传递参数的方式，控件设置数据
	 * @param druggist
	 * @param deliveryRes
	 */
	public void setDatas(OnlinePurchaseOltDrugMatchRes druggist, OnlinePurchaseShopDrugDeliveryRes deliveryRes) {
		// Replaces both inputs and redraws the fee rows; because totalFee is derived only while it
		// is zero or less, a total set earlier is kept.
		this.druggist = druggist;
		this.deliveryRes = deliveryRes;
		disPlayView(deliveryRes);
	}

	/**
	 * 获取到接口和界面跳转动作传递的数据
	 */
	private void getBundleData() {
		// 获取到接口和界面跳转动作传递的数据
		Bundle bundle = getArguments();
		// Without arguments nothing is read, and drugItemViewType and bizType stay null.
		if (bundle != null) {
            // The record detail is stored under its class name; when it is present every other
            // value comes from it, otherwise from separate keys.
            detailRes = bundle.getParcelable(OnlinePurchaseRecordDetailRes.class.getName());
            if (detailRes != null) {
                // 医院医药清单数据
                druggist = detailRes.getMatch();
                deliveryRes = detailRes.getDelivery();
                // 总价
                totalFee = detailRes.getTotalFee();
                // 优惠券金额
                couponFee = detailRes.getCouponFee();
                // 创建时间
                createTime = detailRes.getCreateTime();
                //配药点信息
				desProvider =  detailRes.getProvider();
			}else {
                // 医院医药清单数据
                druggist = bundle.getParcelable("druggist");
                // 配送信息
                deliveryRes = bundle.getParcelable("delivery");
                // 总价
                totalFee = bundle.getDouble("totalFee", 0);
                //配药点信息
				desProvider =  bundle.getParcelable(OnlinePurchaseProviderRes.class.getName());
				// -1 when the key is missing.
				pcId = bundle.getLong("pcId", -1);
			}
				// The provider is rebuilt from desProvider when one is given (only its dpInfo is
				// carried over); the shop settlement passes none, and druggist keeps its own.
				if (desProvider != null) {
				OnlinePurchaseProviderVoRes providerVoRes = new OnlinePurchaseProviderVoRes();
				providerVoRes.setDpInfo(desProvider.getDpInfo());
				druggist.setProvider(providerVoRes);
				}

            drugItemViewType = (DrugItemViewType) bundle.getSerializable(DrugItemViewType.class.getName());
            if (drugItemViewType == null) drugItemViewType = DrugItemViewType.None;
            bizType = PurchaseBizType.getPurchaseBizTypeByCode(druggist==null?0:druggist.getBizType());
		}
	}

    /**
     * 初始化ListView
     */
    private void initListView() {
        // The null check keeps the footer from being added a second time if this runs again.
        if(adapter == null) {
            addTotalFooterView();
            DisplayImageOptions displayImageOptions = ImageUtils.createDisplayImageOptions(R.drawable.wellebex_app_small_image_loading,
                    R.drawable.wellebex_onlinepurchase_default_drug, R.drawable.wellebex_onlinepurchase_default_drug);
            // psIds may be null here; the fold setup runs only when a spread view was found in the
            // footer.
            psIds = druggist == null?null:druggist.getPsIds();
			if (mSpreadTV != null) {
				setSpreadFold();
			}
            adapter = new DrugListAdapter<OnlinePurchaseMatchResultRes>(displayImageOptions, psIds,
					drugItemViewType, bizType, detailRes!=null,druggist);
			// The tag of the clicked view is expected to hold the match result of its row.
			adapter.setOnPscriptNoBtnClickListener(new OnClickEffectiveListener() {
				@Override
				public void onClickEffective(View v) {
					startToPrescriptionDetail((OnlinePurchaseMatchResultRes)v.getTag());
				}
			});
            shopListLv.setAdapter(adapter);
        }
    }

	/**
	 * Copies the full list into mPsIds before showUnFoldView works on psIds, so the expand step
	 * can restore the full list from mPsIds; true sets the spread text in its folded form.
	 */
	public void setSpreadFold (){
		mPsIds.clear();
		mPsIds.addAll(psIds);
		OnlinePurchaseUtil.showUnFoldView(psIds,mPsIds);
		OnlinePurchaseUtil.setSpreadText(mParent,mSpreadTV,true,mPsIds);
		setSpreadTextVisible();
	}
	/**
	 * Hides the spread text when the first entry has at most one drug detail and there is at most
	 * one entry, e.g. one prescription with one drug; an empty detail list in the first entry
	 * hides it too.
	 */
	private void setSpreadTextVisible(){
		if (mSpreadTV != null && psIds != null && psIds.get(0) != null && !Handler_Verify.isListTNull(psIds.get(0).getDtls())) {
			ArrayList<OnlinePurchaseDrugInfoRes> dtls = mPsIds.get(0).getDtls();
			mSpreadTV.setVisibility(dtls.size() <= 1 && mPsIds.size() <=1  ? View.GONE : View.VISIBLE);
		}else {
			if (mSpreadTV != null) {
				mSpreadTV.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 跳转到处方详情
	 */
	private void startToPrescriptionDetail(OnlinePurchaseMatchResultRes matchResult) {
		// Does nothing without a druggist or a match result.
		if (druggist == null || matchResult == null) {
			return;
		}
		Intent prescriptionIntent = new Intent(PrescriptionActionContants.ACTION_PRESCRIPTION_ITEM_DETAIL_A1.val());
		prescriptionIntent.putExtra("pscriptId",matchResult.getPscriptId());
		prescriptionIntent.putExtra("hosId",druggist.getHosId());
		String accessprescriptId = matchResult.getAccBizId();
		// Sent as a list even for one id, and empty when the row has no access id.
		ArrayList<String> accessprescriptIds = new ArrayList<String>();
		if (accessprescriptId != null) {
			accessprescriptIds.add(accessprescriptId);
		}
		prescriptionIntent.putStringArrayListExtra("accessPrescriptId",accessprescriptIds);
		prescriptionIntent.putExtra("patId",druggist.getPatId());
		prescriptionIntent.putExtra("accessPatId",matchResult.getAccessPatId());
		// Any failure to start the screen, such as no activity for the action, is printed and
		// dropped.
		try
		{
			mParent.startActivity(prescriptionIntent);
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}


    @InjectView
    private TextView olpCreateTimeTV;
	@InjectView
	private TextView realPayCountTV;
	private LinearLayout orderAndCreatetimeLL;
	@InjectView
	private TextView mOlpOrderNoTV;
	@InjectView
	private TextView mOlpCopyOrderTV;
	@InjectView
	private TextView mSpreadTV;
	/**
	 * Read from the arguments in purchase mode, -1 when the key is absent.
	 */
	private long pcId;
	/**
	 * List given to the adapter; the fold toggle edits it in place with clear and addAll instead
	 * of replacing it.
	 */
	private ArrayList<OnlinePurchaseMatchResultRes> psIds;
	/**
	 * Full copy of psIds taken in setSpreadFold and used to restore the expanded list.
	 */
	private ArrayList<OnlinePurchaseMatchResultRes> mPsIds = new ArrayList<>();

    /**
     * 添加ListView的尾部
     */
	private void addTotalFooterView() {
        // The record-detail footer is used only for a record with the Prescription view type;
        // every other case, including a record with another view type, gets the purchase footer,
        // and fields bound only in the other branch stay as injected or null.
        View rootView = null;
        if (detailRes != null && drugItemViewType == DrugItemViewType.Prescription) {
            rootView = LayoutInflater.from(mParent).inflate(R.layout.wellebex_include_onlinepurchase_shop_delivery_a1, null);
			// The create-time line is hidden when createTime is empty.
			rootView.findViewById(R.id.olpCreateTimeTV).setVisibility(TextUtils.isEmpty(createTime)?View.GONE : View.VISIBLE);
            olpCreateTimeTV = (TextView) rootView.findViewById(R.id.olpCreateTimeTV);
            olpCreateTimeTV.setText(new StringBuilder(getResources().getString(R.string.wellebex_onlinepurchase_create_time_hint)).append(createTime));

			realPayCountTV = (TextView) rootView.findViewById(R.id.realPayCountTV);

			insuredLL = (LinearLayout) rootView.findViewById(R.id.hadInsuredLL);
			mInsuredTV = (TextView) rootView.findViewById(R.id.insuredTV);
			insuredTxt = (TextView) rootView.findViewById(R.id.insuredTxt);
			mContractServiceTV = (TextView) rootView.findViewById(R.id.contractServiceTV);
			mConsultTV = (TextView) rootView.findViewById(R.id.consultingTV);
			mBottomContractLL = (LinearLayout) rootView.findViewById(R.id.bottomContractViewLL);
			mMedicalConsTV = (TextView) rootView.findViewById(R.id.medicalConsTV);
			mOlpOrderNoTV = (TextView) rootView.findViewById(R.id.olpOrderNoTV);
			mOlpCopyOrderTV = (TextView) rootView.findViewById(R.id.olpCopyOrderTV);
			mSpreadTV = (TextView) rootView.findViewById(R.id.spreadTV);
			orderAndCreatetimeLL = (LinearLayout) rootView.findViewById(R.id.orderAndCreatetimeLL);
			
			invidTypeTV = (TextView) rootView.findViewById(R.id.invidTypeTV);
			invidTitleTV = (TextView) rootView.findViewById(R.id.invidTitleTV);
			invidTitleLayout = rootView.findViewById(R.id.invidTitleLayout);
			invidNoTV = (TextView) rootView.findViewById(R.id.invidNoTV);
			invidGoodsDetailTV = (TextView) rootView.findViewById(R.id.invidGoodsDetailTV);
			
			couponDLF = (DrugListFooterView) rootView.findViewById(R.id.couponDLF);
			evaluateDLF = (DrugListFooterView) rootView.findViewById(R.id.evaluateDLF);
        } else {
            rootView = LayoutInflater.from(mParent).inflate(R.layout.wellebex_include_onlinepurchase_shop_buy_delivery_a1, null);
            mOnLinePurchseTV = (TextView) rootView.findViewById(R.id.onLinePurchaseInsuredTV);
            mInsuredToggleButton = (ToggleButton) rootView.findViewById(R.id.onLinePurchaseInsuredToggleButton);
            contractServiceTV = (TextView) rootView.findViewById(R.id.contactServiceTV);
            //总共实付金额
            selfpayTV = (TextView) rootView.findViewById(R.id.selfpayTV);
            //优惠券
            couponFramelayout = rootView.findViewById(R.id.couponFramelayout);
            
            // The toggle starts on; displayUnPayView later sets it from the provider flag.
            mInsuredToggleButton.setToggleOn();

			insuredRL = (RelativeLayout) rootView.findViewById(R.id.insuredRL);
            mSpreadTV = (TextView) rootView.findViewById(R.id.spreadTV);
			
            invIdLL = (LinearLayout) rootView.findViewById(R.id.invIdLL);
            invIdTV = (TextView) rootView.findViewById(R.id.invIdTV);
            
            consultingTV = (TextView) rootView.findViewById(R.id.consultingTV);
        }

        // These three rows are looked up in both footers.
        freightDLF = (DrugListFooterView) rootView.findViewById(R.id.freightDLF);
        healthDLF  = (DrugListFooterView) rootView.findViewById(R.id.healthDLF);
        totalDLF = (DrugListFooterView) rootView.findViewById(R.id.totalDLF);

        // Added before initListView calls setAdapter, which older ListView versions require for
        // footers.
        shopListLv.addFooterView(rootView);

    }

    /**
	 * 加载优惠券框架
	 */
	private void loadCouponFragment() {
		// Only the purchase footer has the coupon container, so record mode loads no coupon
		// fragment.
		if (couponFramelayout != null) {
			try {
				FragmentManager fragmentManager = getChildFragmentManager();
				String couponFragmentCls = getString(R.string.wellebex_coupon_fragment);
				// The class is named by a string resource and created by reflection with its
				// no-argument constructor; an exception at any step is logged and ends the method.
				Fragment couponFragment = (Fragment) Class.forName(couponFragmentCls).newInstance();
				Bundle couponBUndle = new Bundle();
				couponBUndle.putInt("payBizType", CouponBizType.ON_PURCHASE.getCode());
				// allCost carries the totalFee that disPlayView settled earlier in initLayout.
				couponBUndle.putDouble("allCost", totalFee);
				if (druggist != null) {
					couponBUndle.putLong("hosId", druggist.getHosId());
				}
				couponFragment.setArguments(couponBUndle);
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

				// A freshly created instance is not yet added, so the add branch runs on each
				// call.
				if (couponFragment.isAdded())
				{
					fragmentTransaction.show(couponFragment);
				}
				else
				{
					fragmentTransaction.add(R.id.couponFramelayout, couponFragment);
				}

				// commitAllowingStateLoss lets the commit run even after the state was saved, at
				// the cost of losing it if that state is restored.
				fragmentTransaction.commitAllowingStateLoss();
			} catch (Exception e) {
				Ioc.getIoc().getLogger().e(e);
			}
		}

	}

	/**
	 * 显示界面
	 * 
	 * @param deliveryRes
	 */
	@SuppressLint("SetTextI18n")
	private void disPlayView(OnlinePurchaseShopDrugDeliveryRes deliveryRes) {
		// Fills the fee rows from druggist, deliveryRes, couponFee and detailRes; druggist must be
		// non-null because its express type and health fee are read without checks.
		String currency = getResources().getString(R.string.wellebex_money_unit_hint);
		
		Double deliveryPrice = null;
		if (deliveryRes != null) {
			//邮费
			String deliveryPriceStr = deliveryRes.getDeliveryFee();
				try
				{
					// An empty postage string counts as 0; an unparsable one is printed and leaves
					// deliveryPrice null, which the freight row treats as free.
					deliveryPrice = TextUtils.isEmpty(deliveryPriceStr) ? 0 : Double.valueOf(deliveryPriceStr);
				}
				catch (Throwable e)
				{
					e.printStackTrace();
				}
        }

        //总计
		if (totalFee <= 0)
		{
			// A total is derived only when no positive total was given: postage plus drug self
			// fee, e.g. postage "6" and self fee "130" give 136.
			String drugTotalSelfFeeStr = druggist == null ? "0" : druggist.getDrugTotalSelfFee();
			double totalFeeTemp = Handler_String.isBlank(drugTotalSelfFeeStr) ? 0 : Double.parseDouble(drugTotalSelfFeeStr);
			totalFee = (deliveryPrice == null ? 0 : deliveryPrice) + totalFeeTemp;
		}

        // The absolute value is shown, so the sign of a negative total is dropped.
        StringBuilder totalSB = new StringBuilder().append(currency).append(Handler_String.keepDecimal(Math.abs(totalFee), 2));
        totalDLF.setRightText(totalSB) ;
        totalDLF.setRightColor(mParent.getResources().getColor(R.color.wellebex_app_color_red)) ;
        // Express type 1 shows the delivery-type text instead of a price; otherwise a missing or
        // non-positive postage shows the free text.
        boolean isExpressType = druggist.getExpressType() == 1 ? true : false;
        if (isExpressType) {
			freightDLF.setRightText(getResources().getString(R.string.wellebex_onlinepurchase_delivery_type_hint) );
		} else if (null == deliveryPrice || deliveryPrice <= 0) {
			freightDLF.setRightText(getResources().getString(R.string.wellebex_onlinepurchase_fre_count));
		} else {
            StringBuilder deliveryPriceStrSB = new StringBuilder().append(currency).append(Handler_String.keepDecimal(deliveryPrice, 2));
            freightDLF.setRightText(deliveryPriceStrSB);
		}

		//医保金额
        Double healPay = null;
        String drugTotalHealFeeStr = druggist.getDrugTotalHealFee();
        try {
          // A null or unparsable health fee is logged and leaves healPay null, which the row shows
          // as "-".
          healPay = Double.parseDouble(drugTotalHealFeeStr);
        } catch (Throwable e) {
			Ioc.getIoc().getLogger().e(e);
        }
		if (healthDLF != null) {
            if (healPay == null) {
                healthDLF.setRightText("-");
            } else {
                StringBuilder healPaySB = new StringBuilder().append("-").append(currency).append(Handler_String.keepDecimal(healPay, 2));
                healthDLF.setRightText(healPaySB);
            }
			// A zero or negative health fee replaces the amount with a minus and the free text.
			if (healPay != null && healPay <= 0) {
				healthDLF.setRightText("-"+getResources().getString(R.string.wellebex_onlinepurchase_fre_count));
			}
        }

        //自费
		if (selfpayTV != null)
		{
			// Subtracts insurance and coupon from totalFee, which already holds the postage,
			// e.g. 136 - 30 - 10 = 96.
			selfFee = totalFee - (healPay == null ? 0 : healPay) - (couponFee <= 0 ? 0 : couponFee);
			setSelfPayCost(selfpayTV, getString(R.string.wellebex_onlinepurchase_subtotal_fee_hint), selfFee);
			// setSelfPayCost shows the absolute value, so a non-positive result is replaced by
			// "0", e.g. 20 - 30 = -10 shows "0" and not 10.
			if (selfFee <= 0) {
			    selfpayTV.setText("0");
            }
		}

        //优惠卷
		if (couponDLF != null  && couponFee != -1) {
			// Written only when a coupon amount was given, with a leading minus.
			StringBuilder couponFeeSB = new StringBuilder().append("-").append(currency).append(Handler_String.keepDecimal(couponFee, 2));
            couponDLF.setRightText(couponFeeSB);

			if (couponFee == 0 && couponLL != null) {
				couponDLF.setVisibility(View.GONE);
			}
		}

        //保险
		OnlinePurchaseUtil.isNeedInsurance(mParent,detailRes,druggist,insuredLL,insuredRL,insuredTxt);

		//实付的费用
		if (detailRes != null && realPayCountTV != null) {
			// Same formula as selfFee, but clamped to 0 before display; pay mode 2 then replaces
			// the whole text with the pay-in-store string.
			double realPay = totalFee - (healPay == null ? 0 : healPay) - (couponFee <= 0 ? 0 : couponFee);
			if (realPay <= 0) {
			    realPay = 0;
            }
			setSelfPayCost(realPayCountTV, getString(R.string.wellebex_onlinepurchase_true_fee_hint), realPay);

			if (detailRes != null && 2 == detailRes.getPayMode()) {
				realPayCountTV.setText(getResources().getString(R.string.wellebex_online_pay_in_store));
			}
		}

        //医保
		if(healPay == null && healthDLF != null){
			healthDLF.setRightText("-");
		}else if(healthDLF!= null){
            StringBuilder healPaySB = new StringBuilder().append("-").append(currency).append(Handler_String.keepDecimal(healPay, 2));
            healthDLF.setRightText(healPaySB);
        }

		// In record mode the raw health fee string from the match is used unparsed: equal to the
		// no-count string hides the row, otherwise it is shown after a minus and the currency.
		if (detailRes !=null && detailRes.getMatch() != null) {
			String match = detailRes.getMatch().getDrugTotalHealFee();
			if (getResources().getString(R.string.wellebex_onlinepurchase_no_count).equals(match)) {
				healthDLF.setVisibility(View.GONE);
			}else {
                StringBuilder matchSB = new StringBuilder().append("-").append(currency).append(match);
                healthDLF.setRightText(matchSB);
            }
		}

		//订单号
		if (detailRes!= null) {
			mOlpOrderNoTV.setText(getString(R.string.wellebex_online_purchase_order_no)+detailRes.getOrderNo());
		}
	}

	/**
	 * 设置自付费用显示
	 * 　
	 * @param feeName 费用名称
	 */
	private void setSelfPayCost(TextView tv, String feeName, double cost) {
		// Builds "name：" + currency + amount; the color span runs from just after the colon to the
		// end, and the size span starts one character later, so the first character of the
		// currency unit keeps the color but not the size, e.g. in "Fee：¥12.50" the color covers
		// "¥12.50" and the size "12.50".
		String selfcost = feeName + "：";

        StringBuilder costSB = new StringBuilder().append(selfcost).append(getString(R.string.wellebex_money_unit_hint)).append(Handler_String.keepDecimal(Math.abs(cost), 2));
		SpannableString sps = new SpannableString(costSB);

		int color = getResources().getColor(R.color.wellebex_color_text_red_common);

		int start = selfcost.length();
		int end = costSB.length();

		sps.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// 字体大小
		AbsoluteSizeSpan as = new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.wellebex_dimen_middle_text));

		sps.setSpan(as, start + 1, end , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(sps);
	}
	
	@InjectView
	private TextView invidTypeTV,invidTitleTV,invidNoTV,invidGoodsDetailTV;
	private View invidTitleLayout;
	@SuppressLint("SetTextI18n")
	private void showInvidView(){
		// Called only in record mode when the record has invoice info; the invoice views come from
		// the record-detail footer.
		OnlinePurchaseUtil.showInvidView(mParent,detailRes.getInvoiceInfo(),invidTypeTV,invidTitleTV,invidNoTV,invidGoodsDetailTV,invidTitleLayout);
	}

    /**
	 * 优惠券
	 */

	public void selectedCoupon(CouponVoRes couponVoRes)
	{
		// Recomputes from selfFee, so a later selection replaces an earlier one instead of
		// stacking; a null coupon is passed to CouponUtil, and the result is clamped to 0, e.g. 50
		// - 60 shows 0. The currency here is a fixed ¥, not the resource string used elsewhere.
		double couponCost = CouponUtil.getCouponCost(selfFee , couponVoRes);

        double fee = selfFee - couponCost;

		if (fee < 0) {
            fee = 0;
        }
        //自费
        String currency =  "¥";
        if (selfpayTV != null) {
            selfpayTV.setText( new StringBuilder().append(currency)
                    .append(Handler_String.keepDecimal(fee,2)));
        }
	}


    @Override
    public void onCouponCancel() {
        // Cancelling passes null, which recalculates against selfFee with no coupon.
        selectedCoupon(null);
    }

    @Override
    public void onCouponSelected(CouponVoRes couponVoRes) {
        selectedCoupon(couponVoRes);
    }

    @Override
    public boolean isCouponSelectAble() {
        // 代表可以选择使用优惠券
        return true;
    }
	
	@Override
	public void onClick(View v) {
		// Clicks are matched by identity against the fields bound for the current footer; several
		// pairs of views lead to the same action.
		if (v == mOnLinePurchseTV) {
			doInsuredIntroEvent();
		}else if (v == mInsuredToggleButton) {
			OnlinePurchaseUtil.doInsuredToggleButtonEvent(mParent,mInsuredToggleButton);
		}else if (v == mInsuredTV) {
			doInsuredIntroEvent();
		}else if (v == contractServiceTV ) {
            showServiceDialog();
        }else if (v==mContractServiceTV) {
			showServiceDialog();
		}else if (v == mConsultTV) {
			// The hotline comes from the record, so this acts only in record mode.
			if (detailRes != null) {
				OnlinePurchaseUtil.goToCallPhoneActivity(mParent,detailRes.getHotline());
			}
		}else if (v == mMedicalConsTV) {
			goDoctorDetail();
		}else if (v == mOlpCopyOrderTV) {
			//复制订单号
			copyOrderNo(detailRes);
		}else if (v == mSpreadTV) {
			setSpreadOrContract();
		}else if (v == invIdLL) {
            //发票
            Intent intent = new Intent(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_INVID.val());
            intent.putExtra("recordinvId", recordInvid);
            startActivityForResult(intent, BridgeContants.REQUEST_INVID_REQUEST_CODE);
        }else if (v == consultingTV) {
		}
	}
	
	private boolean isSpread;

	private void setSpreadOrContract(){
		// isSpread starts false, so the first tap makes it true and restores the full list from
		// mPsIds, and the next tap folds again through showUnFoldView; the spread text gets the
		// opposite of isSpread.
		isSpread = !isSpread;
		if (!isSpread && psIds != null) {
			OnlinePurchaseUtil.showUnFoldView(psIds,mPsIds);
			adapter.notifyDataSetChanged();
		}else if (psIds!=null){
			psIds.clear();
			psIds.addAll(mPsIds);
			adapter.notifyDataSetChanged();
		}
		OnlinePurchaseUtil.setSpreadText(mParent,mSpreadTV,!isSpread,mPsIds);
	}
	
	private void goDoctorDetail(){
		// Uses the doctor id of the record; reached only from the record footer's medical consult
		// text.
		BaseJSONObject bj = new BaseJSONObject();
		bj.put("doctorId", detailRes.getDocId());
		mParent.openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), bj);
	}
	
	private void copyOrderNo(@NonNull OnlinePurchaseRecordDetailRes record) {
		try
		{
			// The toast follows the try block, so it shows even when copying threw and was only
			// logged.
			OnlineChatUtil.copyText(mParent,  String.valueOf(record.getOrderNo()));
		}
		catch (Exception e)
		{
			Ioc.getIoc().getLogger().e(e);
		}
		ToastUtil.showCustomToast(mParent, getResources().getString(R.string.wellebex_online_purchase_copy_success));
	}
	
	
	/**
	 * 显示联系客服对话框
	 */
	private void showServiceDialog() {
		OnlinePurchaseUtil.showServiceDialog(mParent,detailRes,druggist,desProvider);
	}
	
	/**
	 * 跳转到客服拨打电话界面
	 *
	 * @param photoNum
	 */
	private void goToCallPhoneActivity(String photoNum) {
		if (!TextUtils.isEmpty(photoNum)) {
			Intent callPhoneIntent = new Intent(Intent.ACTION_DIAL , Uri.parse("tel:" + photoNum));
			callPhoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(callPhoneIntent);
		}
	}

	private ProvideAndInsuredDialog mProvideAndInsuredDialog;
	/**
	 * 处理保险说明点击事件
	 */
	private void doInsuredIntroEvent() {
		//已完成界面显示的保险信息
		String selfInsuredInfo = null;
		// The insurance text comes from the record provider in record mode and from the druggist
		// provider in purchase mode.
		if (detailRes != null && detailRes.getProvider() != null) {
			selfInsuredInfo = detailRes.getProvider().getInsuranceInfo();
		}else if (detailRes == null && druggist != null) {
			selfInsuredInfo = druggist.getProvider().getInsuranceInfo();
		}
		// The dialog is rebuilt on every call when desProvider exists or the druggist provider has
		// dpInfo, otherwise the first one is reused; empty text shows the not-available string,
		// and "<br/>" becomes a line break.
		if ((mProvideAndInsuredDialog == null) || (desProvider != null) || (druggist.getProvider().getDpInfo() != null)) {
			mProvideAndInsuredDialog = new ProvideAndInsuredDialog(mParent, mParent.getString(R.string.wellebex_onlinepurchase_insured_intro),
					Handler_String.isEmpty(selfInsuredInfo) ? mParent.getResources().getString(R.string.wellebex_online_purchase_drug_not_avaliable) : selfInsuredInfo.replaceAll("<br/>","\n"),
					mParent.getString(R.string.wellebex_dialog_cancle_iknow),0.65);
		}
		//显示
		if(!mProvideAndInsuredDialog.isShowing()){
			mProvideAndInsuredDialog.show();
		}
	}


	/**
	 * 返回发票id
	 * @return
	 */
	public long getInvid()
	{
		return invIdLong;
	}
	
	/**
	 * @return 是否要保险
	 */
	public boolean isInsured() {
		// False in record mode, where no toggle is bound.
		return mInsuredToggleButton != null && mInsuredToggleButton.isToggleOn();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the invoice request is handled, and a cancelled result leaves invIdLong, the text
		// and recordInvid as they were; an OK result without data resets the id to 0 but keeps
		// recordInvid.
		if (requestCode == BridgeContants.REQUEST_INVID_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					invIdLong = data.getLongExtra("invId", -1);
					invIdTV.setText(mParent.getResources().getString(R.string.wellebex_onlinepurchase_invid_getinvid_info));
					invIdTV.setTextColor(mParent.getResources().getColor(R.color.wellebex_app_color_87_black));
					recordInvid = (OnlinePurchaseRecordInvid) data.getParcelableExtra("recordinvId");
				}else {
					invIdLong = 0;
					invIdTV.setText(mParent.getResources().getString(R.string.wellebex_onlinepurchase_invid_ungetinvid_info));
					invIdTV.setTextColor(mParent.getResources().getColor(R.color.wellebex_app_color_54_black));
				}
			}
		}
		// Passed on to the base class for every request code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}
