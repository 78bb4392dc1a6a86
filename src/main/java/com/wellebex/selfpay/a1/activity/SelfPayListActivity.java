/*
 * Lists a patient's unpaid fees, optionally preceded by a fee-type picker. getIntentData reads the
 * hospital and card fields from a PatientCardRes parcel when present, else from separate extras.
 * initLayout then shows FeeTypeFragment first only when hosId equals 100073; otherwise it shows
 * UnPaidFeeFragment. Choosing a type in the picker calls onSelected, which stores it and swaps to
 * the unpaid list with that type in its arguments. While that picker flow is on, both toolbar
 * navigation and the back key return from the list to the picker instead of closing.
 */
package com.wellebex.selfpay.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.SelfPayActionContants;
import com.wellebex.bridge.listener.IUnpaidRequestCallbackListener;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.selfpay.PayFeeTypeRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.selfpay.a1.fragment.FeeTypeFragment;
import com.wellebex.selfpay.a1.fragment.UnPaidFeeFragment;
import com.wellebex.selfpay.a1.listener.IPayFeeTypeSelectListener;

/**
 * <p/>
 * 手缴费清单界面 (含处方)
 */
public class SelfPayListActivity extends WellebexBaseActivity implements IUserStatusListener, IUnpaidRequestCallbackListener, Toolbar.OnMenuItemClickListener, IPayFeeTypeSelectListener {
    @InjectView
    private Toolbar wellebexToolBar;
    private long pcId;
    private long patId;
    private String patName;
    private String medInsFlag;
    private String patCardNo;
    private int patCardType;
    private long hosId;
    private String hosName;
    private String phoneNo;

    private PatientCardRes patientCard;

    private FeeTypeFragment feeTypeFragment;
    private UnPaidFeeFragment unPaidFeeFragment;
    private PayFeeTypeRes payFeeType;

    private boolean isNeedShowFeeTypeFragment;

    protected void getIntentData() {
        Intent intent = getIntent();
        // The patient id, name and phone always come from the intent, whether or not a card parcel
        // is present.
        patId = intent.getLongExtra("patId", -1);
        patName = intent.getStringExtra("patName");
        phoneNo = intent.getStringExtra("phoneNo");

        patientCard = intent.getParcelableExtra("patientCardParcel");
        if (patientCard == null) {
            hosId = intent.getLongExtra("hosId", -1);
            hosName = intent.getStringExtra("hosName");
            pcId = intent.getLongExtra("pcId", -1);
            patCardType = intent.getIntExtra("patientCardType", -1);
            patCardNo = intent.getStringExtra("patientCard");
            medInsFlag = intent.getStringExtra("medInsFlag");
        } else {
            hosId = patientCard.getHosId();
            hosName = patientCard.getHosName();
            pcId = patientCard.getPcId();
            patCardType = patientCard.getPatCardType();
            patCardNo = patientCard.getPatCardNo();
            medInsFlag = patientCard.getMedInsFlag();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_selfpay_list_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        wellebexToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkForGoBack()) {
                    finish();
                }
            }
        });

        // Lets onUserLogout close this screen; onDestroy unregisters it.
        WellebexUserManager.getInstance().register(this);
        getIntentData();
        initViewData();

        //只有该医院先显示缴费类型选择
        isNeedShowFeeTypeFragment = hosId == 100073;
        // The same flag later decides whether back returns to the picker.
        initFragment(isNeedShowFeeTypeFragment);
    }

    private void initViewData() {
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_history);
        wellebexToolBar.setOnMenuItemClickListener(this);
        onShowRightButton(true);
    }

    /**
     * Any menu item opens the fee history for the current hospital, patient and card.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        BaseJSONObject jsonObject = new BaseJSONObject();
        jsonObject.put("hosId", hosId);
        jsonObject.put("patId", patId);
        jsonObject.put("pcId", pcId);
        openNewActivity(SelfPayActionContants.ACTION_HISFEE_LIST_A1.val(), jsonObject);
        return false;
    }

    /**
     * Fragments restored by the system are picked up only into empty fields. The chosen fragment
     * is shown or added, and the other is removed. Example: onSelected calls this with false,
     * which adds the unpaid list and removes the picker. Back then calls it with true, which
     * re-adds the kept picker instance, because it is no longer added and can take new arguments.
     * The shown callers ignore the returned fragment.
     */
    private Fragment initFragment(boolean isShowFeeType) {
        Fragment fragment = null;
        Fragment oldFragment = null;
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment restored = fragmentManager.findFragmentById(R.id.layout_framelayout);
            if (feeTypeFragment == null && restored instanceof FeeTypeFragment) {
                feeTypeFragment = (FeeTypeFragment) restored;
            }
            if (unPaidFeeFragment == null && restored instanceof UnPaidFeeFragment) {
                unPaidFeeFragment = (UnPaidFeeFragment) restored;
            }
            if (isShowFeeType) {
                feeTypeFragment = feeTypeFragment != null ? feeTypeFragment : new FeeTypeFragment();
                fragment = feeTypeFragment;
                oldFragment = unPaidFeeFragment;
            } else {
                unPaidFeeFragment = unPaidFeeFragment != null ? unPaidFeeFragment : new UnPaidFeeFragment();
                fragment = unPaidFeeFragment;
                oldFragment = feeTypeFragment;
            }
            Bundle bundle = getFragmentBundle(isShowFeeType);
            if (bundle != null) {
                // setArguments on a fragment that is already added throws IllegalStateException.
                // A fragment restored by the system is still added and keeps its own arguments.
                if (!fragment.isAdded()) {
                    fragment.setArguments(bundle);
                }
            }

            FragmentTransaction transaction = fragmentManager.beginTransaction();

            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(R.id.layout_framelayout, fragment);
            }

            if (oldFragment != null) {
                transaction.remove(oldFragment);
            }
            transaction.commitAllowingStateLoss();
        } catch (final Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }

        return fragment;
    }

    /**
     * The picker receives only the patient and hospital fields. The list also gets the card data,
     * phone and chosen payFeeType, which is null when the picker was skipped.
     */
    protected Bundle getFragmentBundle(boolean isShowFeeType) {

        Bundle bundle = new Bundle();
        bundle.putLong("patId", patId);
        bundle.putLong("hosId", hosId);
        bundle.putLong("pcId", pcId);
        bundle.putString("medInsFlag", medInsFlag);
        bundle.putString("patName", patName);
        bundle.putString("hosName", hosName);

        if (!isShowFeeType) {
            bundle.putString("phoneNo", phoneNo);
            if (patientCard != null) {
                bundle.putParcelable("patientCardParcel", patientCard);
            }
            bundle.putInt("patientCardType", patCardType);
            bundle.putString("patientCard", patCardNo);
            bundle.putBoolean("isOnlyPrescription", false);
            bundle.putParcelable(PayFeeTypeRes.class.getName(), payFeeType);

        }

        return bundle;
    }


    /**
     * 关于收费的选择的页面
     *
     * @param payFeeType 缴费的类型
     */
    @Override
    public void onSelected(PayFeeTypeRes payFeeType) {
        // Each selection rebuilds the list's arguments, so a re-added list sees the latest type.
        this.payFeeType = payFeeType;
        initFragment(false);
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

    @Override
    public void onShowRightButton(boolean visible) {

    }

    @Override
    public boolean isInterception() {
        return false;
    }

    /**
     * When checkForGoBack switched back to the picker, the key is consumed without calling super,
     * so the activity stays open.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (checkForGoBack()) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * True only in the picker flow while the list is visible; it then swaps back to the picker.
     */
    private boolean checkForGoBack() {
        boolean handled = false;

        if (isNeedShowFeeTypeFragment && unPaidFeeFragment != null && unPaidFeeFragment.isVisible()) {
            initFragment(true);
            handled = true;
        }

        return handled;
    }
}
