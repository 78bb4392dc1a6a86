/*
 * Payment step of self-service fee payment. It reads amounts, ids and the selected unpaid fees
 * from the intent, builds a JSON array of cost ids to pay and hosts a PayFragment with them. When
 * payment ends, onPayResult shows the credit failure dialog or opens the pay result screen, and
 * closes itself on success. It registers for user status in initLayout, unregisters in onDestroy,
 * and finishes on logout.
 */
package com.wellebex.selfpay.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.BundleDataContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.a1.response.selfpay.UnpaidFeeVoRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.pay.a1.activity.PayBaseActivity;
import com.wellebex.pay.a1.fragment.PayFragment;
import com.wellebex.pay.entity.PayResultData;
import com.wellebex.pay.enums.PayBizType;
import com.wellebex.selfpay.a1.util.SelfPayUtils;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 自助缴费支付页面
 */
@SuppressWarnings("JavaDoc")
public class SelfPayActivity extends PayBaseActivity implements IUserStatusListener{

    @InjectView
    private Toolbar wellebexToolBar;

	/**
	 * allCost and healthCost are only passed on to the pay result screen.
	 */
	private double allCost;
	private double healthCost;
	private long hosId;
	private long patId;
	private long pcId;

    /**
     * A positive value means a single fee is paid. Otherwise the ids come from selectedFeeVos.
     */
    private long feeId;
    private double payCost;
    /**
     * Defaults to -1 when the extra is missing, unlike the other amounts, which default to 0. It
     * is only passed on to the result screen.
     */
    private double preSettlementCost;
    /**
     * Read from the "feeList" extra and passed both to SelfPayUtils.getPayCostArray and to the
     * result screen.
     */
    private ArrayList<UnpaidFeeVoRes> selectedFeeVos;
    //isAllowPMO、patName、phoneNo进发药页面用的
    private boolean isAllowPMO;//是否开启发药
	private String phoneNo;
	private String patName;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_selfpay_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        WellebexUserManager.getInstance().register(this);
        // Must come before initViewData, which builds the cost id array from the fields set here.
        getBundleData();
        initViewData();
    }
    private void getBundleData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        hosId = intent.getLongExtra("hosId",-1);
        patId = intent.getLongExtra("patId", -1);
        feeId = intent.getLongExtra("feeId", -1);
        pcId = intent.getLongExtra("pcId",-1);
        payCost = intent.getDoubleExtra("payCost",0);
        allCost = intent.getDoubleExtra("allCost",0);
        preSettlementCost = intent.getDoubleExtra("preSettlementCost",-1);
        healthCost = intent.getDoubleExtra("healthCost",0);
        selectedFeeVos = intent.getParcelableArrayListExtra("feeList");

        isAllowPMO = intent.getBooleanExtra(BundleDataContants.BUNDLE_DATA_ISALLOWPMO,false);
        phoneNo = intent.getStringExtra("phoneNo");
        patName = intent.getStringExtra("patName");
    }




    private void initViewData() {
        JSONArray jsonArray = new JSONArray();
        // For example, feeId 42 gives "[42]". With no feeId, the ids come from the selected fees,
        // and a null or empty result gives "[]".
        if(feeId>0){
            jsonArray.put(feeId);
        }else{
            long[] costIds = SelfPayUtils.getPayCostArray(selectedFeeVos);
            if(costIds != null && costIds.length > 0){
                for (long id : costIds) {
                    jsonArray.put(id);
                }
            }
        }
        // payCost becomes the fragment's total fee, shown under the label "金额".
        loadPayFragment(patId, jsonArray.toString().trim(), "金额", payCost);


    }

    private void loadPayFragment( long patId, String costIds, String payName, double money) {
        try{

            FragmentManager fm = getSupportFragmentManager();
            if (fm == null) {
                fm = getSupportFragmentManager();
            }
            // Reuses a fragment already in the container. If it is already added it is only shown,
            // and the new bundle is not applied.
            Fragment fragment = fm.findFragmentById(R.id.payFramelayout);
            if (fragment == null) {
                fragment = new PayFragment();
            }
            Bundle  bundle = new Bundle();
            bundle.putInt("payBizType", PayBizType.Selfpay.getCode());
            bundle.putLong("hosId",hosId);
            bundle.putLong("patientId", patId);
            bundle.putString("patientName",this.patName);
            bundle.putLong("patientCardId",pcId);
            bundle.putDouble("totalFee", money);
            // The card channel and the countdown are always off for this payment type.
            bundle.putBoolean("hasMedCardChannel",false);
            bundle.putBoolean("isShowTimeCount", false);
            bundle.putString("feeList" , costIds);
            bundle.putString("payName", payName);
            bundle.putBoolean(BundleDataContants.BUNDLE_DATA_ISALLOWPMO, isAllowPMO);

            FragmentTransaction transaction = fm.beginTransaction();
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                fragment.setArguments(bundle);
                transaction.add(R.id.payFramelayout, fragment);
            }
            // commitAllowingStateLoss does not throw after the state is saved, but the transaction
            // can then be lost on restore.
            transaction.commitAllowingStateLoss();
        }catch (Exception e){

            // Any failure while building the fragment is only logged, so the screen stays empty.
            Ioc.getIoc().getLogger().e(e);
        }
    }




	@Override
	public void onPayResult(boolean isSuccess, PayResultData response) {
		super.onPayResult(isSuccess, response);
		cancelProgressDialog();
		// A user cancel does nothing further. response is used without a null check, so the pay
		// callback must always supply one.
		if(!response.isUserCancel()){
			//!isSuccess && isNeedShowCreditPayFailDialog 需要显示Credit试用后的金额
			if(!isSuccess && isNeedShowCreditPayFailDialog){
				showCreditPayFailDialog(response);
			}else{
				SelfPayUtils.startToPayResultActivity(SelfPayActivity.this,isSuccess,selectedFeeVos,hosId,allCost,healthCost,preSettlementCost,payCost,response.getOrderId(),response.getPayChannel(),response.getTradeTime(),
                        isAllowPMO,pcId,patId,phoneNo);
				// Only success closes this page. After a failure the result screen opens and this
				// page stays underneath.
				if (isSuccess) {
					// 缴费成功后，关闭该页面
					finish();
				}
			}
		}

	}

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
