/*
 * Hosts the prescription history fragment under a toolbar, titling the screen by whether a
 * prescription list id was passed and giving the fragment the activity's own intent extras as
 * arguments.
 */
package com.wellebex.prescription.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.core.util.Handler_String;

public class PrescriptionListActivity extends WellebexBridgeActivity {
    //处方单ID
    private String pscriptIds;
    @InjectView
    private Toolbar wellebexToolBar;
    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_prescription_toobar_frame_a1;
    }

    @Override
    protected void initLayout(){
        setToolBar(wellebexToolBar);
        getBundleData();
        setTitle();
        // A fragment already in the container, such as one restored after recreation, is kept
        // instead of adding a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.framelayout) != null)
            return;
        initFragment(R.id.framelayout, R.string.wellebex_prescription_history_fragment);
    }

    private void setTitle(){
        // A non-empty "pscriptListId" extra shows the list title; absent or empty shows the query
        // title.
        if(!Handler_String.isEmpty(pscriptIds)){
            setTitle(getResources().getString(R.string.wellebex_prescription_list_label));
        }else {
            setTitle(getResources().getString(R.string.wellebex_prescription_query_label));
        }
    }

    private void getBundleData(){
        Intent intent = getIntent();
        if(intent != null){
            pscriptIds = intent.getStringExtra("pscriptListId");
        }
    }

    // the list reads the caller's patient, hospital and prescription ids from its arguments
    @Override
    protected Bundle getFragmentBundle(int containerId, int fragmentClassId) {
        // Returns every extra unfiltered, or null when the intent carries none.
        return getIntent().getExtras();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only delegates to the base class, which saves the fragment state used by the check in
        // initLayout.
        super.onSaveInstanceState(outState);
    }
}
