/*
 * Opens the drug order request note in either an editable or a read-only fragment, chosen by the
 * isCanEdit extra. The isCanEdit flag also picks the toolbar title. The order id from the Intent
 * is handed to the fragment as "regId". The hosted fragment, whether newly created or restored by
 * the fragment manager, is kept so that activity results can be forwarded to it.
 */
package com.wellebex.onlinepurchase.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.app.Ioc;
import com.wellebex.onlinepurchase.a1.fragment.OnlinePurchaseEditRequestNoteFragment;
import com.wellebex.onlinepurchase.a1.fragment.OnlinePurchaseRequestNoteFragment;

/**
 * <p>
 * 订药请求摘要
 */
public class OnlinePurchaseRequestNoteActivity extends WellebexBaseActivity {

    @InjectView
    private Toolbar wellebexToolBar;

    private boolean isCanEdit;

    protected long orderId;
    private Fragment fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_prescription_request_note_a1;
    }

    @Override
    protected void initLayout() {
        // Runs first because the title and the fragment choice below both depend on isCanEdit.
        getBundleData();
        setToolBar(wellebexToolBar);
        setTitle(isCanEdit ? R.string.wellebex_dist_edit_request_note : R.string.wellebex_dist_request_note);
        initFragment();
    }

    /**
     * 获取bundle数据
     */
    private void getBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            isCanEdit = intent.getBooleanExtra("isCanEdit", false);
            // Falls back to -1 when the extra is missing; the value is passed on under the
            // different key "regId".
            orderId = intent.getLongExtra("costOrderId", -1);
        }
    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment restored = fragmentManager.findFragmentById(R.id.fragmentLayout);
            if (restored != null) {
                // Keeping the restored instance means results are forwarded to the fragment
                // actually on screen rather than to a new, unattached one.
                fragment = restored;
                return;
            }
            fragment = isCanEdit ? new OnlinePurchaseEditRequestNoteFragment() : new OnlinePurchaseRequestNoteFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putLong("regId", orderId);
            fragment.setArguments(bundle);
            if (fragment.isAdded()) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.add(R.id.fragmentLayout, fragment);
            }

            // This does not throw after the state has been saved; the transaction can be dropped
            // if the state is restored.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the hosted fragment after the base handling; nothing is
        // forwarded when fragment setup failed and left the field null.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
