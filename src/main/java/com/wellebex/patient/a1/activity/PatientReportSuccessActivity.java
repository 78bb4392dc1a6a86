/*
 * Shows the result screen after a patient submission and embeds a fragment whose fully qualified
 * class name is read from a string resource. initLayout reads the doctor, section, schedule,
 * disease ids and business type from the launching Intent, then copies them into that fragment's
 * argument Bundle, so getIntentData must run before initFragment or the fragment receives zero and
 * null values. One shared click listener either hides the bottom bar or opens the prescription
 * album action with an "isShowDialog" flag.
 */
package com.wellebex.patient.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.PrescriptionActionContants;
import com.wellebex.bridge.enums.DocBizType;
import com.wellebex.core.app.Ioc;

public class PatientReportSuccessActivity extends WellebexBaseActivity {

    private FragmentManager fragmentManager;

    /**
     * Set to -1 when the Intent lacks "doctorId"; forwarded to the fragment under the same key.
     */
    private long docId;

    private long disId;

    private long sectionId;

    /**
     * Null when the Intent has no "schedueDate"; forwarded under that exact key spelling.
     */
    private String schDates;

    /**
     * Stored under the DocBizType class name as key, both in the Intent and in the fragment's
     * Bundle.
     */
    private DocBizType docBizType;

    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private FrameLayout patientTemplateLayoutFL;

    @InjectView
    private ImageView closePrescriptionIV;

    @InjectView
    private RelativeLayout patientAlignBottomRL;

    @InjectView
    private RelativeLayout patientBottomRL;

    @InjectView
    private TextView buyPrescriptionTV;

    @InjectView
    private TextView patientSaveInfoNowTV;



    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_patient_submit_result_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        getIntentData();
        initFragment(R.id.patientTemplateLayoutFL, R.string.wellebex_patient_submit_success_result_info);
        initListener();
    }

    private void initListener() {
        closePrescriptionIV.setOnClickListener(mOnClickListener);
        patientSaveInfoNowTV.setOnClickListener(mOnClickListener);
        patientAlignBottomRL.setOnClickListener(mOnClickListener);
    }

    /**
     * Tells its sources apart by comparing view identity, so one instance serves every registered
     * view.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(view ==closePrescriptionIV){
                // Hides the whole bottom bar, not just the close icon.
                patientAlignBottomRL.setVisibility(View.GONE);
            }else if(view == patientSaveInfoNowTV){

                BaseJSONObject baseJSONObject = new BaseJSONObject();
                // The flag travels as the parameter object of the album action opened below.
                baseJSONObject.put("isShowDialog",true);

                openNewActivity(PrescriptionActionContants.ACTION_PRESCRIPTION_ALBUM_A1.val(), baseJSONObject);

            }
        }
    };


    /**
     * 动态加载模板fragment
     */
    private void initFragment(int containerId, int clsFragment) {
        try {
            String clsName = getResources().getString(clsFragment);
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            // A fragment already in the container, such as one restored by the FragmentManager
            // after recreation, keeps its saved arguments, and returning here avoids stacking a
            // second copy.
            if (fragmentManager.findFragmentById(containerId) != null)
                return;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Reflection needs the named class to exist, extend Fragment and have a public
            // no-argument constructor; otherwise the catch below logs it and no fragment is shown.
            Fragment fragment = (Fragment) Class.forName(clsName).newInstance();
            Bundle mBundle = new Bundle();
            mBundle.putLong("doctorId", docId);
            mBundle.putLong("sectionId", sectionId);
            mBundle.putString("schedueDate", schDates);
            mBundle.putLong("disId", disId);
            mBundle.putSerializable(DocBizType.class.getName(), docBizType);
            fragment.setArguments(mBundle);
            // A freshly created instance is not yet added, so this reaches add().
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.add(containerId, fragment);
            }
            // Commits even after the activity state has been saved, accepting that this change may
            // be lost on restore instead of throwing.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    public void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            docId = intent.getLongExtra("doctorId", -1L);
            sectionId = intent.getLongExtra("sectionId", -1L);
            schDates = intent.getStringExtra("schedueDate");
            // The int -1 is widened to long, matching the other defaults.
            disId = intent.getLongExtra("disId", -1);
            docBizType = (DocBizType) intent.getSerializableExtra(DocBizType.class.getName());
        } else {
            Ioc.getIoc().getLogger().e(getString(R.string.wellebex_common_bundle_empty_hint));
        }
    }

}
