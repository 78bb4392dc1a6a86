/*
 * Lists the user's patients so each can be authorised or de-authorised for credit medical at one
 * hospital. initLayout registers with EventBus, reads the hospital extras, sets up the toolbar,
 * embeds an add-patient fragment whose class name comes from a string resource, loads the patient
 * list and requests the credit intro. Tapping a patient either prompts them to complete the
 * profile or opens a dialog that toggles their authorisation. On success the flag is flipped
 * locally and the list is redrawn. A PatientRefreshEvent reloads the list, and the subscription is
 * dropped in onDestroy.
 */
package com.wellebex.creditmedical.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.bridge.listener.IPatientAddButtonFragmentListener;
import com.wellebex.bridge.util.CreditMedicalUtils;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.creditmedical.a1.R;
import com.wellebex.creditmedical.a1.adapter.CreditMedicalPatientAdapter;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.CreditMedicalRequestManager;
import com.wellebex.netbus.a1.response.patient.PatientRes;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Description: 信用医疗 患者授权 页面
 */
public class CreditMedicalAuthActivity extends WellebexBaseActivity {
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private ListView listView;
    @InjectView
    private TextView creditMAuthWhatBtn;

    private CreditMedicalPatientAdapter adapter;
    /**
     * This is set only when the embedded fragment implements the interface. It may stay null,
     * which successOperation checks for.
     */
    private IPatientAddButtonFragmentListener addButtonFragmentListener;

    /**
     * The hospital fields are passed both to the fragment's arguments and to the
     * profile-completion dialog.
     */
    protected Long hosId;
    protected String hosLogo;
    protected String hosName;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_creditmedical_auth_a1;
    }

    @Override
    protected void initLayout() {
        // Registration comes first, so refresh events arriving while the screen is set up still
        // trigger a reload. It is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        getBundleData();
        initWholeView(R.id.listView);
        setToolBar(wellebexToolBar);
        setTitle(R.string.wellebex_creditmedical_auth_hint);
        initAddBtnFragment();
        getPatientListData();
        CreditMedicalUtils.requestCreditIntro(this, null);
        setListener();
    }

    private void getBundleData() {
        Intent intent = getIntent();
        // Missing extras leave hosId at 0 and the name and logo null.
        hosId = intent.getLongExtra("hosId", 0L);
        hosName = intent.getStringExtra("hosName");
        hosLogo = intent.getStringExtra("hosLogo");
    }

    private void setListener() {
        creditMAuthWhatBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                CreditMedicalUtils.showCreditMedicalHintDialog(CreditMedicalAuthActivity.this);
            }
        });
        listView.setOnItemClickListener(new OnItemClickEffectiveListener() {
            @Override
            public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
                //查询该患者的授权状态，请求授权
                final PatientRes patientRes = (PatientRes) parent.getItemAtPosition(position);
                // A patient whose profile is not complete gets the completion dialog instead of
                // the authorisation dialog.
                if (!patientRes.isVerbosePat()) {
                    CreditMedicalUtils.showToPerfectDialog(CreditMedicalAuthActivity.this, patientRes, hosId, hosName, hosLogo);
                } else {
                    // The requested state is the inverse of the current one. For example,
                    // cmAuthFlag true gives false, which asks to revoke authorisation.
                    final boolean isCreditMedicalAuth = !patientRes.getCmAuthFlag();
                    CreditMedicalUtils.showCreditMedicalAuthDialog(CreditMedicalAuthActivity.this, patientRes.getPatId(), isCreditMedicalAuth, false, new IHttpRequestListener<String>() {
                        @Override
                        public void onSuccess(String data, List<String> dataList, String html) {
                            // The local flag changes only after the server call succeeds, so the
                            // row is redrawn without reloading the list.
                            patientRes.setCmAuthFlag(isCreditMedicalAuth);
                            adapter.notifyDataSetChanged();
                        }

                        // On failure the flag is left unchanged and nothing is shown.
                        @Override
                        public void onFail(String kind, String errMsg) {

                        }
                    });
                }

            }
        });
    }

    private void initAddBtnFragment() {
        try {
            // The fragment class is named by a string resource and created by reflection, so it
            // needs a public no-argument constructor.
            String className = getResources().getString(com.wellebex.R.string.wellebex_patient_add_button_fragment);
            FragmentManager fragmentManager = getSupportFragmentManager();
            // After the activity is recreated, the fragment manager has already restored the
            // fragment in addBtnFrame. It is reused, only the listener is reattached, and a second
            // copy is not added.
            Fragment restored = fragmentManager.findFragmentById(R.id.addBtnFrame);
            if (restored != null) {
                if (restored instanceof IPatientAddButtonFragmentListener) {
                    addButtonFragmentListener = (IPatientAddButtonFragmentListener) restored;
                }
                return;
            }
            // Failures from loading, instantiating or casting the class land in the catch below,
            // and the screen then runs without the add button.
            Fragment fragment = (Fragment) Class.forName(className).newInstance();
            if (fragment instanceof IPatientAddButtonFragmentListener) {
                addButtonFragmentListener = (IPatientAddButtonFragmentListener) fragment;
            }
            //传递参数
            Bundle bundle = new Bundle();
            bundle.putLong("hosId", hosId);
            bundle.putString("hosLogo", hosLogo);
            bundle.putString("hosName", hosName);
            bundle.putBoolean("isNeedBg", false);
            fragment.setArguments(bundle);

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // A fragment just created by newInstance is not yet added, so the add branch is the
            // one taken here.
            if (fragment.isAdded()) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.add(R.id.addBtnFrame, fragment);
            }
            // Allowing state loss avoids the exception a normal commit throws once the activity
            // state is saved.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
    }

    private void getPatientListData() {
        // The progress indicator is ended in both the success path (successOperation) and the
        // failure path.
        startProgress();
        CreditMedicalRequestManager.getPatientListRes(this, new IHttpRequestListener<PatientRes>() {
            @Override
            public void onSuccess(PatientRes data, List<PatientRes> dataList, String html) {
                successOperation(dataList);
            }

            @Override
            public void onFail(String kind, String errMsg) {
                endProgress();
                ToastUtil.showCustomToast(getBaseContext(), errMsg);
                // Tapping the failure view reruns the whole load, including the progress
                // indicator.
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        getPatientListData();
                    }
                });
            }
        });
    }


    protected void successOperation(List<PatientRes> patientList) {
        endProgress();
        // An empty result shows the empty view, and the fragment's patient count is not updated in
        // that case.
        if (Handler_Verify.isListTNull(patientList)) {
            setViewByStatus(EMPTY_VIEW);
        } else {
            setViewByStatus(SUCCESS_VIEW);
            if (addButtonFragmentListener != null) {
                addButtonFragmentListener.setPatientCount(patientList == null ? 0 : patientList.size());
            }
            // The adapter is created and attached only on the first non-empty result. Later loads
            // reuse it, and refreshAdapter runs every time, including the first.
            if (adapter == null) {
                adapter = new CreditMedicalPatientAdapter(patientList);
                listView.setAdapter(adapter);
            }
            adapter.refreshAdapter(patientList);
        }
    }

    /**
     * EventBus 接收患者刷新事件
     */
    public void onEventMainThread(PatientRefreshEvent event) {
        // Any PatientRefreshEvent reloads the whole list from the server.
        getPatientListData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

}
