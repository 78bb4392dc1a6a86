/*
 * Schedule selection step of the add-on registration flow. The doctor, department and hospital
 * details come from the launching Intent, and without both a doctor id and a department id the
 * activity shows its empty view and stops. Otherwise a fragment named by a string resource is
 * placed in holderFrameLayout with the doctor and department ids as arguments. The progress
 * indicator is set to the choose step. The fragment reports the chosen schedule details through
 * chooseAroPatInfo, which opens the submit page for a result together with the stored hospital
 * data. The adapter callback setOnChooseAro toggles row selection and keeps the submit button
 * enabled only while at least one row is selected. When the submit chain returns
 * REG_ARO_RESULT_CODE, this activity passes that code on to its own caller and closes.
 */
package com.wellebex.register.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.enums.RegAroProcessEnum;
import com.wellebex.bridge.util.RegAroUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.netbus.a1.response.register.RegDetailDTORes;
import com.wellebex.netbus.a1.response.register.RegHoldSchForeCastListRes;
import com.wellebex.register.a1.adapter.RegWithHolderAdapter;
import com.wellebex.register.a1.fragment.RegChooseAroFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 加号中挂号排班查询页面
 *
 */
public class RegChooseAroActivity extends WellebexBaseActivity implements RegChooseAroFragment.IChooseAroInfo , RegWithHolderAdapter.IOnChooseAroListener{
    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private TextView aroChooseSchTV;

    @InjectView
    private TextView aroSubmitPatTV;
    
    @InjectView
    private TextView aroWaitAroResultTV;
    
    @InjectView
    private TextView aroLoginPayTV;

    @InjectView
    private TextView aroRegSuccessTV;

    @InjectView
    private View aroLeftLine;

    @InjectView
    private View aroRightLine;

    @InjectView
    private View aroLoginSuccessLine;

    @InjectView
    private View aroWaitRightLine;

    @InjectView
    private FrameLayout holderFrameLayout;

    /**
     * FragmentManager
     */
    private FragmentManager mFragmentManager;

    /**
     * fragment
     */
    private Fragment mFragment;

    /**
     * 科室Id
     */
    private long mDeptId = -1;

    /**
     *  院区名称
     */
    private String mBranchHosName;
    /**
     * 医院Id
     */
    private long mHosId = -1;

    /**
     * 医院名称
     */
    private String mHosName;

    /**
     * 医院Logo信息
     */
    private String mHosLogo;

    /**
     * 挂号类型
     */
    private int mRegType;

    /**
     * 医生Id
     */
    private long mDocId = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_reg_choose_with_hold_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        initWholeView();
        // Only mDocId and mDeptId decide whether the page loads; hosId and the text fields may be
        // missing.
        if (getIntentData()) {

            // The fragment is added before the progress steps are marked, and only on the
            // valid-data path.
            initFragment(R.id.holderFrameLayout, R.string.wellebex_reg_choose_aro_sch_fragment);
            
            initRegAroProcess();
            
        } else {
            setViewByStatus(EMPTY_VIEW);
        }
    }

    private void initRegAroProcess() {
        RegAroUtil.builder(RegAroProcessEnum.CHOOSEREG).sch(aroChooseSchTV).build();
    }

    /**
     * 初始化Fragment
     * @param layoutId
     * @param fragmentClass
     */
    private void initFragment(int layoutId, int fragmentClass) {
        String className = getResources().getString(fragmentClass);

        if (mFragmentManager == null) {
            mFragmentManager = getSupportFragmentManager();
        }
        // A fragment already in the container, such as one restored after recreation, is kept, and
        // no new one is created.
        if (mFragmentManager.findFragmentById(layoutId) != null) {
            return;
        }

        try {
            Bundle bundle = new Bundle();
            bundle.putLong("docId", mDocId);
            bundle.putLong("depId", mDeptId);
            // The class named by the resource is instantiated reflectively, which needs a public
            // no-argument constructor; a failure is logged, and the container stays empty.
            mFragment = (Fragment) Class.forName(className).newInstance();
            mFragment.setArguments(bundle);


            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (mFragment.isAdded()) {
                transaction.show(mFragment);
            } else {
                transaction.add(layoutId,mFragment);
            }

            // commitAllowingStateLoss lets the commit go ahead even after the activity's state has
            // been saved, accepting that the transaction may be lost if that state is later
            // restored.
            transaction.commitAllowingStateLoss();

        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    private boolean getIntentData(){

        // An exception while reading extras is logged at debug level, and any fields not yet read
        // keep their -1 or null defaults.
        try{
            Intent intent = getIntent();
            mDocId = intent.getLongExtra("docId", -1);
            mDeptId = intent.getLongExtra("depId", -1);
            mHosId = intent.getLongExtra("hosId", -1);
            mHosName = intent.getStringExtra("hosName");
            mHosLogo = intent.getStringExtra("hosLogo");
            // -1 means no registration type was passed; the value is forwarded as is to the submit
            // page.
            mRegType = intent.getIntExtra("regType", -1);

            mBranchHosName = intent.getStringExtra("branchHosTitle");
        }catch (Exception e){
            Ioc.getIoc().getLogger().d(e);
        }

        // For example, docId 12 with no depId gives false, and initLayout then shows the empty
        // view.
        return mDocId != -1 && mDeptId != -1;
    }

    @Override
    public void chooseAroPatInfo(ArrayList<RegDetailDTORes> regDetails, String docName) {
        goSaveAroActivity(regDetails,docName);
    }


    /**
     * 跳往加号选择就诊人页面
     * @param regDetails
     */
    private void goSaveAroActivity(ArrayList<RegDetailDTORes> regDetails, String docName) {
        // These values are the ones read in getIntentData, plus the doctor name and the chosen
        // schedule details from the fragment.
        BaseJSONObject parms = new BaseJSONObject();
        parms.put("hosId", mHosId);
        parms.put("docId", mDocId);
        parms.put("hosName",mHosName);
        parms.put("hosLogo", mHosLogo);
        parms.put("doctorName", docName);
        parms.put("depId", mDeptId);
        parms.put("branchHosTitle", mBranchHosName);
        parms.put("regType",mRegType);//传递给就诊人列表页面挂号类型
        parms.put("regAroSch",regDetails);
        // REG_ARO_REQUEST_CODE is the code onActivityResult checks before passing the result back.
        openNewActivityForResult(RegisterActionContants.ACTION_REG_WITHARO_SUBMIT_A1.val(), BridgeContants.REG_ARO_REQUEST_CODE,  parms);
    }

    @Override
    public void setOnChooseAro(List<RegHoldSchForeCastListRes> listRes, int position, View view,RegWithHolderAdapter regHoldInfoAdapter,TextView postPatientInfoTV) {

        // view is the clicked row; the flag in the data list and the row's selected state are
        // flipped together so that they stay the same.
        TextView chooseHoldTV = (TextView) view.findViewById(R.id.chooseHoldTV);
        boolean isSelected = listRes.get(position).isSelected();
        listRes.get(position).setSelected(!isSelected);
        chooseHoldTV.setSelected(!isSelected);
        // The whole list is redrawn, then the submit button is recalculated from the updated
        // flags.
        regHoldInfoAdapter.notifyDataSetChanged();
        patientSubmitable(listRes, postPatientInfoTV);
    }


    /**
     *
     * 就诊人是否可提交
     * @param listRes
     * @param postPatientInfoTV
     */
    private void patientSubmitable(List<RegHoldSchForeCastListRes> listRes, TextView postPatientInfoTV){
        // The first selected row enables the button and ends the loop. If no row is selected, or
        // the list is empty, the button is disabled. For example, with three rows where only the
        // first was selected, tapping that row clears it and the button becomes disabled.
        for(RegHoldSchForeCastListRes holdRes : listRes) {
            if(holdRes.isSelected()) {
                postPatientInfoTV.setEnabled(true);

                return;
            }
        }

        postPatientInfoTV.setEnabled(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code or result code is ignored, and this activity stays open.
        if (requestCode ==  BridgeContants.REG_ARO_REQUEST_CODE && resultCode == BridgeContants.REG_ARO_RESULT_CODE) {
            // The same code is set on this activity before it finishes, so its own caller receives
            // it too.
            this.setResult(BridgeContants.REG_ARO_RESULT_CODE);

            finish();
        }
    }
}
