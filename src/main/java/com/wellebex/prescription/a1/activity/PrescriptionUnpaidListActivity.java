/*
 * Hosts the unpaid-prescription fragment for one patient card and can switch the same frame to the
 * history fragment. getIntentData takes hospital and card fields from a PatientCardRes parcel when
 * one is passed, and from separate extras otherwise. getFragmentBundle gives those values to every
 * fragment it creates. initLayout reuses a fragment already in the frame, and when
 * isFromPurchaseDist is set the history button stays hidden and isInterception does not switch
 * fragments.
 */
package com.wellebex.prescription.a1.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.bridge.contants.PrescriptionActionContants;
import com.wellebex.bridge.listener.IUnpaidRequestCallbackListener;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;

/**
 * 未缴费处方列表页面,可切换到处方历史
 */
public class PrescriptionUnpaidListActivity extends WellebexBridgeActivity
        implements Toolbar.OnMenuItemClickListener, IUnpaidRequestCallbackListener {

    @InjectView
    private Toolbar wellebexToolBar;

    private Fragment unpaidFragment;
    private Fragment hisFragment;

    private long patId;
    private String patName;
    private PatientCardRes patientCard;

    private long hosId;
    private String hosName;
    private long pcId;
    private int patCardType;
    private String patCardNo;
    private String medInsFlag;

    private boolean isFromPurchaseDist;  //表示是否在购药分布页面跳转过来的

    /**
     * A null intent leaves all fields at their Java defaults. Missing numeric extras become -1,
     * and the card parcel takes priority over the separate extras.
     */
    @Override
    protected void getIntentData(Intent intent) {
        if (intent != null) {
            patId = intent.getLongExtra("patId", -1);
            patName = intent.getStringExtra("patName");
            patientCard = intent.getParcelableExtra("patientCardParcel");
            isFromPurchaseDist = intent.getBooleanExtra("isFromPurchaseDist",false);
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
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_prescription_toobar_frame_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        initViewData();
        // Looking up the frame first picks up a fragment the manager restored after re-creation,
        // so a second one is not added on top.
        unpaidFragment = getSupportFragmentManager().findFragmentById(R.id.framelayout);
        if (unpaidFragment == null)
            unpaidFragment = initFragment(R.id.framelayout, R.string.wellebex_prescription_unpaid_fragment);
    }

    private void initViewData() {
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_history);
        wellebexToolBar.setOnMenuItemClickListener(this);
        // The history item starts hidden and becomes visible only through onShowRightButton(true).
        onShowRightButton(false);
    }

    @Override
    public void onShowRightButton(boolean isShowRightBtn) {
        // findItem returns null when the menu has no such item, so the null check avoids a crash.
        MenuItem rightItem = wellebexToolBar.getMenu().findItem(R.id.toolbarHisBtn);
        if (rightItem != null) {
            // Even a request to show the item is ignored when the screen was opened from the
            // purchase-distribution page.
            rightItem.setVisible(!isFromPurchaseDist&&isShowRightBtn);
        }
    }

    @Override
    @SuppressLint("Recycle")
    public boolean isInterception() {
        // Returns true only when it switched to history. The title and hidden button are applied
        // in every case, before the mode check.
        boolean isIntercept = false;
        setTitle(getResources().getString(R.string.wellebex_prescription_query_label));
        onShowRightButton(false);
        if(!isFromPurchaseDist) {
            // 切换fragment
            if (unpaidFragment != null) { // 移除当前fragment
                // The unpaid fragment is removed and its reference cleared, so later calls skip
                // this step; the history fragment is created once and only shown after that.
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.remove(unpaidFragment);
                // commitAllowingStateLoss lets this run after the state has been saved, at the
                // cost of losing the change if the activity is restored.
                transaction.commitAllowingStateLoss();
                unpaidFragment = null;
            }

            if (hisFragment == null) {
                hisFragment = initFragment(R.id.framelayout, R.string.wellebex_prescription_history_fragment);
            } else {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.show(hisFragment);
                transaction.commitAllowingStateLoss();
            }
            isIntercept = true;
        }
        return isIntercept;
    }

    @Override
    protected Bundle getFragmentBundle(int layoutResId, int fragmentNameResId) {
        // The same bundle is built whatever arguments are passed. isOnlyPrescription is always
        // true, and the card parcel is included only when one was received.
        Bundle bundle = new Bundle();
        bundle.putLong("patId", patId);
        bundle.putString("patName", patName);
        if (patientCard != null) {
            bundle.putParcelable("patientCardParcel", patientCard);
        }
        bundle.putLong("hosId", hosId);
        bundle.putString("hosName", hosName);
        bundle.putLong("pcId", pcId);
        bundle.putInt("patientCardType", patCardType);
        bundle.putString("patientCard", patCardNo);
        bundle.putString("medInsFlag", medInsFlag);
        bundle.putBoolean("isOnlyPrescription", true);
        bundle.putBoolean("isFromPurchaseDist",isFromPurchaseDist);
        return bundle;
    }

    /**
     * Opens history as a separate screen through an action constant with hospital, patient and
     * card IDs. Card type and number are not sent, and returning false leaves the event
     * unconsumed.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        BaseJSONObject intentJson = new BaseJSONObject();
        intentJson.put("hosId", hosId);
        intentJson.put("hosName", hosName);
        intentJson.put("patId", patId);
        intentJson.put("patName", patName);
        intentJson.put("pcId", pcId);
        openNewActivity(PrescriptionActionContants.ACTION_PRESCRIPTION_HISTORY_A1.val(), intentJson);
        return false;
    }
}
