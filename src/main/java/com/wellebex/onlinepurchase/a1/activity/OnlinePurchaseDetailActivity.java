/*
 * Shows one online purchase record. It reads the record ids from the intent and requests the
 * detail when the layout is set up. The response, kept in detailRes, fills the express number and
 * provider lines and is passed to the fragments it places: the drug list always, plus either a
 * self-pickup fragment or an address fragment depending on payMode. Taps lead to dialing the
 * provider hotline, a contact-choice dialog, a provider info dialog or, from the failure view, a
 * new request.
 */
package com.wellebex.onlinepurchase.a1.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.bridge.contants.BundleDataContants;
import com.wellebex.bridge.dialog.ProvideAndInsuredDialog;
import com.wellebex.bridge.enums.DrugItemViewType;
import com.wellebex.bridge.listener.IDialogSelectListener;
import com.wellebex.bridge.util.AlertDialogUtil;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinepurchaseRequestManager;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOltDrugMatchRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseProviderRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseRecordDetailRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseShopDrugDeliveryRes;
import com.wellebex.netbus.a1.response.user.RecvAddrRes;
import com.wellebex.onlinepurchase.a1.fragment.OnlinePurchaseAddressFragment;
import com.wellebex.onlinepurchase.a1.fragment.OnlinePurchaseGetDrugBySelfFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 处方详细页面
 */
public class OnlinePurchaseDetailActivity extends WellebexBridgeActivity implements IHttpRequestListener<OnlinePurchaseRecordDetailRes>,
    View.OnClickListener {
    @InjectView
    private Toolbar                   wellebexToolBar;
    @InjectView
    private TextView                  consultingTV;
    @InjectView
    private TextView                  contractServiceTV;
    /**
     * Either id may be absent; getIntentData stores -1 for a missing extra and
     * getOnlinePurchaseDetail sends null in its place.
     */
    private long                      pscriptId;
    @InjectView
    private TextView                  ordernoTV;
    @InjectView
    private TextView                  providerTV;
    private ProvideAndInsuredDialog   mProvideAndInsuredDialog;
    private String[]                  mServiceArray;
    private OnlinePurchaseRecordDetailRes detailRes;
    private long                      orderNo;
    private String hotline;
    private DrugItemViewType          drugItemViewType;
    @Override
    protected void getIntentData(Intent intent) {
        // -1 marks "not passed"; for example an intent carrying only the order number yields
        // pscriptId -1, so the request goes out with a null prescription id.
        pscriptId = intent.getLongExtra("pscriptId", -1l);
        orderNo = intent.getLongExtra(BundleDataContants.BUNDLE_DATA_ORDER_FEE_FLAG, -1l);
        drugItemViewType = (DrugItemViewType)intent.getSerializableExtra(DrugItemViewType.class.getName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_prescription_detail_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        setTitle(R.string.wellebex_prescription_goods_detail_label);
        initWholeView();
        getOnlinePurchaseDetail();
    }

    @Override
    protected Bundle getFragmentBundle(int layoutId, int fragmentClassResId) {
        // The bundle carries detailRes and the view type; detailRes is null until onSuccess stores
        // a response, so the provider entry is only added once data exists.
        Bundle bundle = new Bundle();
        bundle.putParcelable(OnlinePurchaseRecordDetailRes.class.getName(), detailRes);
        bundle.putSerializable(DrugItemViewType.class.getName(), drugItemViewType);
        if(detailRes!=null){
            bundle.putParcelable(OnlinePurchaseProviderRes.class.getName(), detailRes.getProvider());
        }
        return bundle;
    }
    @Override
    protected void setListener() {
        providerTV.setOnClickListener(this);
    }

    private void getOnlinePurchaseDetail() {
        // The progress shown here is ended in both onSuccess and onFail, so each request path
        // closes it.
        startProgress();
        Long rPId = pscriptId == -1 ? null : pscriptId;
        OnlinepurchaseRequestManager.getOnlinePurchaseDetail(this, rPId, orderNo == -1l ? null : orderNo, this);
    }

    @Override
    public void onSuccess(OnlinePurchaseRecordDetailRes data, List<OnlinePurchaseRecordDetailRes> dataList, String html) {
        endProgress();
        // A null response switches to the empty view and leaves detailRes unchanged.
        if (data != null) {
            detailRes = data;
            setViewByStatus(SUCCESS_VIEW);
            hotline = data.getHotline();
            OnlinePurchaseOltDrugMatchRes druggist = data.getMatch();
            StringBuilder sbAccount = new StringBuilder(getString(R.string.wellebex_prescription_expressrno));
            String expressNo;
            String expressName;
            // start is taken before anything is appended so that the size span covers only the
            // express number; for a 5-character label and number "SF123" the span runs from 5 to
            // 10, and an express name appended after it keeps the normal size.
            int start = sbAccount.length();
            // An empty express number is replaced by a placeholder string resource, and that
            // placeholder is what the span then enlarges.
            if (Handler_String.isEmpty(detailRes.getExpressNo())) {
                expressNo = getString(R.string.wellebex_online_purchase_null);
            } else {
                expressNo = detailRes.getExpressNo();
            }
            if (Handler_String.isEmpty(detailRes.getExpressName())) {
                expressName = "";
            } else {
                expressName = detailRes.getExpressName();
            }
            if(!TextUtils.isEmpty(expressNo)){
                sbAccount.append(expressNo);
            }
            if(!TextUtils.isEmpty(expressName)){
                sbAccount.append(expressName);
            }
            Spannable sp = new SpannableString(sbAccount);
            int end = start + expressNo.length();
            sp.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_middle_text)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ordernoTV.setText(sp);
            String dpName = detailRes == null ? "" : detailRes.getMatch().getDpName();

            String reminder = detailRes == null ? null : detailRes.getProvider().getReminder();
            // An empty druggist name becomes "" so the provider label format still gets a value.
            String providerStr = String.format(getString(R.string.wellebex_onlinepurchase_goods_provider_format), Handler_String.isEmpty(dpName) ? "" : dpName);
            providerTV.setText(providerStr);

            // The drug list fragment is placed on every successful response, whatever the pay
            // mode.
            initFragment(R.id.drugListFrameLayout, R.string.wellebex_app_drug_list_fragment);
            // A positive payMode shows the self-pickup fragment; zero or below shows the delivery
            // address fragment. Both use replace on addrFrameLayout, so a retry swaps out the
            // earlier fragment.
            if(detailRes != null && detailRes.getPayMode()>0){
                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment fragment = new OnlinePurchaseGetDrugBySelfFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable(OnlinePurchaseOltDrugMatchRes.class.getName(), druggist);
                bundle.putString("reminder", reminder);
                bundle.putParcelable(OnlinePurchaseRecordDetailRes.class.getName(), detailRes);
                fragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.addrFrameLayout, fragment);
                fragmentTransaction.commit();
            }else{
                initAddressFragment(data.getDelivery(), druggist, data.getAddress(), reminder);
            }

        } else {
            setViewByStatus(EMPTY_VIEW);
        }
    }

    /**
     * Fills the address fragment's arguments with the delivery, druggist, receive address,
     * reminder and the full record, plus the fixed flags isAddAddressType false and isFinishPay
     * true.
     */
    private void initAddressFragment(OnlinePurchaseShopDrugDeliveryRes delivery, OnlinePurchaseOltDrugMatchRes druggist, RecvAddrRes recvAddrRes, String privdermindRemind) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = new OnlinePurchaseAddressFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAddAddressType", false);
        bundle.putParcelable(OnlinePurchaseShopDrugDeliveryRes.class.getName(), delivery);
        bundle.putParcelable("recvAddrParcel", recvAddrRes);
        bundle.putParcelable(OnlinePurchaseOltDrugMatchRes.class.getName(), druggist);
        bundle.putString("reminder", privdermindRemind);
        bundle.putBoolean("isFinishPay", true);
        bundle.putParcelable(OnlinePurchaseRecordDetailRes.class.getName(), detailRes);

        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.addrFrameLayout, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onFail(String kind, String errMsg) {
        endProgress();
        // The failure view gets this activity as its click listener, so tapping it reaches the
        // last branch of onClick and sends the request again.
        View view = setViewByStatus(FAIL_VIEW);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Dials the provider's hotline from detailRes and does nothing before data has loaded.
        if (v == consultingTV) {
            if(detailRes!=null){
                String hotline = detailRes.getProvider().getHotline();
                goToCallPhoneActivity(hotline);
            }
        } else if (v == contractServiceTV) {
            showHelpDialog();
        } else if (providerTV==v){
            showProviderDialog();
        } else {
            // Any view not matched above, which in this class is the failure view, triggers a
            // fresh detail request.
            getOnlinePurchaseDetail();
        }

    }

    public void showProviderDialog() {
        if (detailRes != null && detailRes.getProvider() != null) {
            // The dialog shows the provider's name and info with a single confirm text; it is only
            // built when both the record and its provider are present.
            mProvideAndInsuredDialog = new ProvideAndInsuredDialog(this, detailRes.getProvider().getDpName(), detailRes.getProvider().getDpInfo(), getResources().getString(R.string.hundsunn_insured_ikonw), 0.5);
            if (!mProvideAndInsuredDialog.isShowing()) {
                mProvideAndInsuredDialog.show();
            }
        }
    }

    /**
     * 拨打电话
     *
     * @param photoNum
     */
    private void goToCallPhoneActivity(String photoNum) {
        // An empty or null number is ignored, so no dialer is opened.
        if(!TextUtils.isEmpty(photoNum)){
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + photoNum));
            phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(phoneIntent);
        }

    }

    /**
     * Builds the contact options from the provider's hotline, qq and wx values, each prefixed with
     * the string-array entry at index 0, 1 or 2, skipping any that are empty, and shows them as a
     * choice dialog.
     */
    private void showHelpDialog(){
        if (detailRes != null) {
            final OnlinePurchaseProviderRes mProvider = detailRes.getProvider();
            String[] array = getResources().getStringArray(R.array.wellebex_custom_service_photo);
            String hotLine=mProvider.getHotline()==null?"":mProvider.getHotline();
            String qq=mProvider.getQq()==null?"":mProvider.getQq();
            String wx=mProvider.getWx()==null?"":mProvider.getWx();
            List<String> mList = new ArrayList<>();
            if (!Handler_String.isEmpty(hotLine)) {
                mList.add(array[0] + hotLine);
            }
            if (!Handler_String.isEmpty(qq)) {
                mList.add(array[1] + qq);
            }
            if (!Handler_String.isEmpty(wx)) {
                mList.add(array[2] + wx);
            }
            // If Handler_Verify reports that no entry was collected, the method returns and no
            // dialog appears.
            if (!Handler_Verify.isListTNull(mList)) {
                mServiceArray = new String[mList.size()];
            } else {
                return;
            }
            for (int i = 0; i < mList.size(); i++) {
                mServiceArray[i] = mList.get(i);
            }
            AlertDialogUtil.showSettingAlert(this, mServiceArray, 0, new IDialogSelectListener() {
                @Override
                public void onItemSelect(String content, int position) {
                    // Only the first choice acts, and it dials the hotline; when the hotline is
                    // empty the first choice is the qq entry, and dialing the empty hotline opens
                    // nothing.
                    if (position == 0) {
                        if(mProvider != null){
                            goToCallPhoneActivity(mProvider.getHotline());
                        }
                    }
                }
            });
        }
    }

}
