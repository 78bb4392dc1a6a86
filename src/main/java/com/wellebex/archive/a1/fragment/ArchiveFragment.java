/*
 * Shows the health archive of one patient chosen from the logged-in user's patients: height,
 * weight and blood type, plus a list of that patient's medical records. loadPatients fetches the
 * patients, keeps or picks a selection and hands it to selectPatient, which fills the profile
 * fields and starts loadRecords. Each record answer is checked on return against the patient
 * selected at that moment. Height and weight are edited on a separate screen whose result comes
 * back through onActivityResult; blood type is edited through a dialog and a modify request.
 * Login, logout and PatientRefreshEvent each rerun loadPatients, and the registrations made for
 * them in initLayout are undone in onDestroy.
 */
package com.wellebex.archive.a1.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.archive.a1.adapter.PatientListAdapter;
import com.wellebex.archive.a1.contants.ArchiveContants;
import com.wellebex.archive.a1.dialog.ArchiveBloodDialog;
import com.wellebex.archive.a1.listener.IArchiveMedRecordSelListener;
import com.wellebex.archive.a1.listener.IBloodTypeSelListener;
import com.wellebex.archive.a1.view.ArchivePatientSelectSpinner;
import com.wellebex.archive.a1.viewholder.ArchiveListViewHolder;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.ArchiveActionContants;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.ArchiveRequestManager;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.archive.ArchiveMedRecordListRes;
import com.wellebex.netbus.a1.response.archive.ArchiveMedRecordRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康档案（首页底部第4个标签）：选择就诊人，查看并修改其身高、体重、血型，
 * 列出该就诊人的就诊记录（门诊、住院、网络问诊），点击进入记录详情
 */
public class ArchiveFragment extends WellebexBaseFragment implements IUserStatusListener, IArchiveMedRecordSelListener {

    /**
     * 修改身高/体重的请求码
     */
    private static final int REQUEST_CODE_MODIFY = 21;
    /**
     * 一次加载的就诊记录条数
     */
    private static final int RECORD_PAGE_SIZE = 50;

    @InjectView
    private ArchivePatientSelectSpinner archivePatSpinner;
    @InjectView
    private View archiveHeightLL;
    @InjectView
    private TextView archiveHeightTV;
    @InjectView
    private View archiveWeightLL;
    @InjectView
    private TextView archiveWeightTV;
    @InjectView
    private View archiveBloodLL;
    @InjectView
    private TextView archiveBloodTV;
    @InjectView
    private ListView archiveRecordLv;
    @InjectView
    private TextView archiveRecordEmptyTV;

    /**
     * Built over patientList, yet loadPatients also refills it through clearPatData and
     * addPatientData, so both are updated together whenever the list changes.
     */
    private PatientListAdapter patientAdapter;
    /**
     * Patients in spinner order; spinner positions index straight into this list, and positions at
     * or past its size are ignored.
     */
    private List<PatientRes> patientList = new ArrayList<PatientRes>();
    /**
     * Patient whose profile and records are shown. It is null before the first load, after logout,
     * or when the user has no patients. It is kept across reloads so loadPatients can reselect the
     * same patient by patId.
     */
    private PatientRes selectedPatient;
    private ListViewDataAdapter<ArchiveMedRecordRes> recordAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_archive_a1;
    }

    @Override
    protected void initLayout() {
        initWholeView(R.id.archiveContentLL, null);
        // Both registrations are undone in onDestroy; they drive the reloads in onUserLogin,
        // onUserLogout and onEventMainThread.
        WellebexUserManager.getInstance().register(this);
        EventBus.getDefault().register(this);

        patientAdapter = new PatientListAdapter(mParent, patientList);
        archivePatSpinner.setAdapter(patientAdapter);
        archivePatSpinner.setOnItemClickListener(new ArchivePatientSelectSpinner.OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 列表的脚部（添加就诊人）不是就诊人
                if (position >= 0 && position < patientList.size()) {
                    // The highlight is moved before selectPatient so the spinner and the shown
                    // profile agree.
                    patientAdapter.setSelectedPosition(position);
                    patientAdapter.notifyDataSetChanged();
                    selectPatient(patientList.get(position));
                }
            }
        });

        recordAdapter = new ListViewDataAdapter<ArchiveMedRecordRes>();
        recordAdapter.setViewHolderCreator(new ViewHolderCreator<ArchiveMedRecordRes>() {
            @Override
            public ViewHolderBase<ArchiveMedRecordRes> createViewHolder(int position) {
                // Each row holder gets this fragment as its IArchiveMedRecordSelListener, so a tap
                // on a record comes back to onSelected.
                return new ArchiveListViewHolder(mParent, ArchiveFragment.this);
            }
        });
        archiveRecordLv.setAdapter(recordAdapter);

        // All three rows share one listener, which tells them apart by the clicked view.
        archiveHeightLL.setOnClickListener(modifyClickListener);
        archiveWeightLL.setOnClickListener(modifyClickListener);
        archiveBloodLL.setOnClickListener(modifyClickListener);
        loadPatients();
    }

    /**
     * 加载就诊人；未登录时提示登录
     */
    private void loadPatients() {
        // When logged out, every piece of state is cleared. selectedPatient is nulled so a later
        // login picks the default patient again, and tapping the empty view opens the login
        // screen.
        if (!WellebexUserManager.isUserRealLogined()) {
            patientList.clear();
            selectedPatient = null;
            patientAdapter.clearPatData();
            patientAdapter.notifyDataSetChanged();
            recordAdapter.refreshDataList(new ArrayList<ArchiveMedRecordRes>());
            recordAdapter.notifyDataSetChanged();
            setViewByStatus(EMPTY_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    mParent.openLoginActivity();
                }
            });
            return;
        }
        // Every startProgress here is matched by endProgress in both callbacks.
        startProgress();
        PatientRequestManager.getPatientListRes(mParent, new IHttpRequestListener<PatientRes>() {
            @Override
            public void onSuccess(PatientRes data, List<PatientRes> dataList, String html) {
                endProgress();
                patientList.clear();
                // A null list from the server is treated as no patients.
                if (dataList != null) {
                    patientList.addAll(dataList);
                }
                patientAdapter.clearPatData();
                patientAdapter.addPatientData(patientList);
                // With no patients the selection is dropped and the empty view is shown instead of
                // the archive.
                if (patientList.isEmpty()) {
                    selectedPatient = null;
                    patientAdapter.notifyDataSetChanged();
                    setViewByStatus(EMPTY_VIEW);
                    return;
                }
                setViewByStatus(SUCCESS_VIEW);
                // 保持已选就诊人，否则选默认就诊人，没有默认时选第一个
                int position = 0;
                // Example: with patients A, B and C, where B and C are flagged Y and nothing is
                // selected, position ends at 2, because a default match does not stop the loop and
                // the last flagged patient wins. If A was selected before, the patId match at
                // index 0 breaks at once. If the selected patient is no longer in the list,
                // position stays 0.
                for (int i = 0; i < patientList.size(); i++) {
                    PatientRes patient = patientList.get(i);
                    if (selectedPatient != null && patient.getPatId() != null && patient.getPatId().equals(selectedPatient.getPatId())) {
                        position = i;
                        break;
                    }
                    if (selectedPatient == null && "Y".equals(patient.getDefaultPatFlag())) {
                        position = i;
                    }
                }
                patientAdapter.setSelectedPosition(position);
                patientAdapter.notifyDataSetChanged();
                // From here selectedPatient is the fresh object from the new list, not the one
                // from before the reload.
                selectPatient(patientList.get(position));
            }

            @Override
            public void onFail(String kind, String errMsg) {
                endProgress();
                // The retry on the fail view reruns the whole load, including the login check.
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        loadPatients();
                    }
                });
            }
        });
    }

    private void selectPatient(PatientRes patient) {
        selectedPatient = patient;
        // A null or empty name shows as a blank rather than as the text null.
        archivePatSpinner.setText(Handler_String.isEmpty(patient.getPatName()) ? "" : patient.getPatName());
        // The profile is filled at once from the local object, while the records need a request.
        showPatientInfo();
        loadRecords();
    }

    private void showPatientInfo() {
        // A missing or non-positive height or weight shows as blank, so a 0 written back by
        // onActivityResult also shows as blank.
        archiveHeightTV.setText(selectedPatient.getHeight() == null || selectedPatient.getHeight() <= 0 ? ""
                : Handler_String.keepDecimal(selectedPatient.getHeight(), 1));
        archiveWeightTV.setText(selectedPatient.getWeight() == null || selectedPatient.getWeight() <= 0 ? ""
                : Handler_String.keepDecimal(selectedPatient.getWeight(), 1));
        archiveBloodTV.setText(Handler_String.isEmpty(selectedPatient.getBloodType()) ? "" : selectedPatient.getBloodType());
    }

    /**
     * 加载所选就诊人的就诊记录
     */
    private void loadRecords() {
        // patId is captured as final so both callbacks can compare it with whichever patient is
        // selected when the answer arrives; a null id is sent as 0.
        final Long patId = selectedPatient.getPatId();
        ArchiveRequestManager.getArchiveMedRecordListRes(mParent, patId == null ? 0 : patId, RECORD_PAGE_SIZE, 1, true,
                new IHttpRequestListener<ArchiveMedRecordListRes>() {
                    @Override
                    public void onSuccess(ArchiveMedRecordListRes data, List<ArchiveMedRecordListRes> dataList, String html) {
                        // 返回时已切换到其他就诊人则丢弃
                        if (selectedPatient == null || patId == null || !patId.equals(selectedPatient.getPatId())) {
                            return;
                        }
                        // A null body or null list becomes an empty list, so the empty text shows
                        // instead of a crash.
                        List<ArchiveMedRecordRes> records = data == null || data.getList() == null
                                ? new ArrayList<ArchiveMedRecordRes>() : data.getList();
                        recordAdapter.refreshDataList(records);
                        recordAdapter.notifyDataSetChanged();
                        archiveRecordEmptyTV.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        if (selectedPatient == null || patId == null || !patId.equals(selectedPatient.getPatId())) {
                            return;
                        }
                        // On failure, the records of the previous patient are cleared, the empty
                        // text is shown and the server message is toasted.
                        recordAdapter.refreshDataList(new ArrayList<ArchiveMedRecordRes>());
                        recordAdapter.notifyDataSetChanged();
                        archiveRecordEmptyTV.setVisibility(View.VISIBLE);
                        ToastUtil.showCustomToast(mParent, errMsg);
                    }
                });
    }

    private View.OnClickListener modifyClickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            // Nothing can be edited until a patient is selected.
            if (selectedPatient == null) {
                return;
            }
            if (v == archiveBloodLL) {
                new ArchiveBloodDialog(mParent, new IBloodTypeSelListener() {
                    @Override
                    public void onSelected(String bloodType) {
                        modifyBloodType(bloodType);
                    }
                }).show();
                return;
            }
            // Height and weight share one edit screen. The package is set so the action resolves
            // only inside this app. Current values go as double extras only when known, and
            // MODIFY_TYPE says which value to edit: any view other than the height row, here the
            // weight row, gets the weight type.
            Intent intent = new Intent(ArchiveActionContants.ACTION_ARCHIVE_INFO_MODIFY_A1.val());
            intent.setPackage(mParent.getPackageName());
            intent.putExtra("patId", selectedPatient.getPatId());
            if (selectedPatient.getHeight() != null) {
                intent.putExtra(ArchiveContants.BUNDLE_DATA_HEIGHT, selectedPatient.getHeight().doubleValue());
            }
            if (selectedPatient.getWeight() != null) {
                intent.putExtra(ArchiveContants.BUNDLE_DATA_WEIGHT, selectedPatient.getWeight().doubleValue());
            }
            intent.putExtra(ArchiveContants.MODIFY_TYPE, v == archiveHeightLL
                    ? ArchiveContants.MODIFY_TYPE_HEIGHT : ArchiveContants.MODIFY_TYPE_WEIGHT);
            // The edited value comes back in onActivityResult under REQUEST_CODE_MODIFY.
            startActivityForResult(intent, REQUEST_CODE_MODIFY);
        }
    };

    private void modifyBloodType(final String bloodType) {
        mParent.showProgressDialog(mParent);
        // Only patId and bloodType carry values. The other fields go as null, with two nulls typed
        // as Double so the call resolves to the intended signature.
        PatientRequestManager.modifyPatientRes(mParent, selectedPatient.getPatId(), null, null, null, null, null, (Double) null, (Double) null,
                bloodType, null, new IHttpRequestListener<PatientRes>() {
                    @Override
                    public void onSuccess(PatientRes data, List<PatientRes> dataList, String html) {
                        mParent.cancelProgressDialog();
                        // The local copy changes only after success, so a failed request leaves
                        // the shown blood type as it was.
                        selectedPatient.setBloodType(bloodType);
                        showPatientInfo();
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        mParent.cancelProgressDialog();
                        ToastUtil.showCustomToast(mParent, errMsg);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, results without data, and results arriving with no patient selected
        // are ignored.
        if (requestCode != REQUEST_CODE_MODIFY || data == null || selectedPatient == null) {
            return;
        }
        // The result code says which value came back. A missing extra reads as 0, which
        // showPatientInfo shows as blank. Only the local patient object changes here; nothing is
        // reloaded from the server.
        if (resultCode == ArchiveContants.RESULT_CODE_HEIGHT) {
            selectedPatient.setHeight(data.getDoubleExtra(ArchiveContants.BUNDLE_DATA_HEIGHT, 0));
        } else if (resultCode == ArchiveContants.RESULT_CODE_WEIGHT) {
            selectedPatient.setWeight(data.getDoubleExtra(ArchiveContants.BUNDLE_DATA_WEIGHT, 0));
        }
        showPatientInfo();
    }

    @Override
    public void onSelected(ArchiveMedRecordRes archiveRecord) {
        if (archiveRecord == null) {
            return;
        }
        // The detail screen gets the record's own ids and type. The ID card number is added only
        // when a patient is selected.
        Intent intent = new Intent(ArchiveActionContants.ACTION_ARCHIVE_RECORD_DETAIL_A1.val());
        intent.setPackage(mParent.getPackageName());
        intent.putExtra("archiveMedType", archiveRecord.getType());
        intent.putExtra("archiveMedRecordId", archiveRecord.getMrid());
        intent.putExtra("patId", archiveRecord.getPatId());
        intent.putExtra("accessRecordId", archiveRecord.getAccessRecordId());
        if (selectedPatient != null) {
            intent.putExtra("patIdCard", selectedPatient.getIdCardNo());
        }
        startActivity(intent);
    }

    /**
     * EventBus calls this on the main thread; the reload keeps the current selection by patId.
     */
    public void onEventMainThread(PatientRefreshEvent event) {
        loadPatients();
    }

    @Override
    public void onUserLogin() {
        // Loads the new user's patients and picks their default patient.
        loadPatients();
    }

    @Override
    public void onUserLogout() {
        // After logout, loadPatients takes its logged-out branch and clears the screen.
        loadPatients();
    }

    @Override
    public void onDestroy() {
        // Undoes both registrations from initLayout so neither source calls back into a destroyed
        // fragment.
        WellebexUserManager.getInstance().unRegister(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
