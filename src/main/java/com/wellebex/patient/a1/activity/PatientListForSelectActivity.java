/*
 * Lets the user pick a patient for a business flow, optionally tied to one hospital. initLayout
 * reads the hospital, preselected patient and business type from the Intent, wires the list
 * adapter and the add-button fragment, then loads the list. A tap either returns the patient
 * straight away or, when a hospital is set, fetches that patient's cards and moves on to card
 * selection or card binding. The patient remembered on tap is paired with the card that comes back
 * in onActivityResult. Refresh and delete events on the EventBus reload the list.
 */
package com.wellebex.patient.a1.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.event.PatientDeleteEvent;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.bridge.listener.IPatientAddButtonFragmentListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.patient.a1.adapter.PatientListForSelectAdapter;
import com.wellebex.patient.a1.util.PatientUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择就诊人（挂号、购药、报告、咨询等业务共用）：选中后返回就诊人（resultCode 34）；
 * 带医院的业务还要选该院的就诊卡，没有卡时按医院是否支持绑卡引导绑卡
 */
public class PatientListForSelectActivity extends WellebexBridgeActivity implements AdapterView.OnItemClickListener {

	/**
	 * 选择就诊卡的请求码（PatientUtils.startToPatientCardListForSelectActivity）
	 */
	private static final int REQUEST_CODE_SELECT_CARD = 274;

	@InjectView
	private Toolbar wellebexToolBar;
	@InjectView
	private ListView patLvList;

	/**
	 * Null or non-positive means a flow without a hospital: the list request is sent without a
	 * hospital id, and a tap returns the patient with no card.
	 */
	private Long hosId;
	private String hosName;
	private String hosLogo;
	/**
	 * 已选的就诊人ID，用于显示选中标记
	 */
	private Long patId;
	private PatientEnums.PatientOpBizType opBizType;
	/**
	 * Final and refilled in place by each load; it was handed to the adapter when the adapter was
	 * built.
	 */
	private final List<PatientRes> patientList = new ArrayList<PatientRes>();
	private PatientListForSelectAdapter adapter;
	/**
	 * Held between the tap and onActivityResult, because the card screen only returns the card and
	 * the patient must be added to it.
	 */
	private PatientRes selectedPatient;
	private IPatientAddButtonFragmentListener addButtonListener;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_patient_list_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		setEmptyViewDatas(R.drawable.wellebex_patients_dataless_card, getString(R.string.wellebex_patient_toast_select_patient));
		initWholeView();
		Intent intent = getIntent();
		if (intent != null) {
			hosId = intent.getLongExtra("hosId", 0L);
			hosName = intent.getStringExtra("hosName");
			hosLogo = intent.getStringExtra("hosLogo");
			// Read only when the extra exists, so patId stays null and no row is marked when the
			// caller gives no preselection.
			if (intent.hasExtra("patId")) {
				patId = intent.getLongExtra("patId", 0L);
			}
			opBizType = (PatientEnums.PatientOpBizType) intent.getSerializableExtra(PatientEnums.PatientOpBizType.class.getName());
		}
		// Registered here and unregistered in onDestroy; the two onEventMainThread methods only
		// fire in between.
		EventBus.getDefault().register(this);
		adapter = new PatientListForSelectAdapter(patientList, PatientEnums.PatientOpBizType.isRegister(opBizType), true);
		patLvList.setAdapter(adapter);
		patLvList.setOnItemClickListener(this);
		// Reuses a fragment already in the container, for example after the activity is recreated,
		// so a second add button is not stacked on top.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.addBtnFrame);
		if (fragment == null)
			fragment = initFragment(R.id.addBtnFrame, R.string.wellebex_patient_add_button_fragment);
		if (fragment instanceof IPatientAddButtonFragmentListener) {
			addButtonListener = (IPatientAddButtonFragmentListener) fragment;
		}
		// Runs last, because the success callback uses both adapter and addButtonListener.
		requestPatientList();
	}

	@Override
	protected android.os.Bundle getFragmentBundle(int containerId, int fragmentClassId) {
		android.os.Bundle bundle = new android.os.Bundle();
		bundle.putSerializable(PatientEnums.PatientOpBizType.class.getName(), opBizType);
		// Bundle.putLong cannot take null, so a missing hospital is passed to the fragment as 0.
		bundle.putLong("hosId", hosId == null ? 0L : hosId);
		bundle.putString("hosName", hosName);
		bundle.putString("hosLogo", hosLogo);
		return bundle;
	}

	private void requestPatientList() {
		startProgress();
		// Maps 0 or negative to null, the same test onItemClick uses to decide whether a card is
		// needed.
		PatientRequestManager.getPatientListRes(this, hosId == null || hosId <= 0 ? null : hosId, opBizType,
				new IHttpRequestListener<PatientRes>() {
					@Override
					public void onSuccess(PatientRes data, List<PatientRes> dataList, String html) {
						endProgress();
						patientList.clear();
						if (dataList != null) {
							patientList.addAll(dataList);
						}
						// Keeps the last matching index; stays -1 when patId is null or no loaded
						// patient matches, so no row is marked.
						int selected = -1;
						for (int i = 0; i < patientList.size(); i++) {
							if (patId != null && patId.equals(patientList.get(i).getPatId())) {
								selected = i;
							}
						}
						adapter.setSelectPosition(selected);
						adapter.notifyDataSetChanged();
						if (addButtonListener != null) {
							addButtonListener.setPatientCount(patientList.size());
						}
						// An empty result shows the empty view set up in initLayout instead of an
						// empty list.
						setViewByStatus(patientList.isEmpty() ? EMPTY_VIEW : SUCCESS_VIEW);
					}

					@Override
					public void onFail(String kind, String errMsg) {
						endProgress();
						setViewByStatus(FAIL_VIEW);
						ToastUtil.showCustomToast(PatientListForSelectActivity.this, errMsg);
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final PatientRes patient = (PatientRes) parent.getItemAtPosition(position);
		if (patient == null) {
			return;
		}
		selectedPatient = patient;
		// 不涉及医院的业务，直接返回就诊人
		if (hosId == null || hosId <= 0) {
			PatientUtils.finishForResult(this, patient, null, false);
			return;
		}
		showProgressDialog(this);
		PatientRequestManager.getPatientCardListRes(this, hosId, patient.getPatId(), opBizType, new IHttpRequestListener<PatientCardRes>() {
			@Override
			public void onSuccess(PatientCardRes data, List<PatientCardRes> dataList, String html) {
				if (dataList == null || dataList.isEmpty()) {
					// 该院无卡：按医院是否支持绑卡引导
					PatientUtils.checkSupportBindCard(getActivity(), hosId, hosName, hosLogo, patient, opBizType);
				} else {
					cancelProgressDialog();
					// Packs the hospital extras into the object the card list screen takes; the
					// card list itself is fetched again there.
					HosListRes hosListRes = new HosListRes();
					hosListRes.setHosId(hosId);
					hosListRes.setName(hosName);
					hosListRes.setLogo(hosLogo);
					PatientUtils.startToPatientCardListForSelectActivity(getActivity(), null, hosListRes, patient, opBizType);
				}
			}

			@Override
			public void onFail(String kind, String errMsg) {
				cancelProgressDialog();
				ToastUtil.showCustomToast(PatientListForSelectActivity.this, errMsg);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on an OK result from the card screen (request code 274) with data, and only
		// while a patient is remembered from the tap. The chosen card is read from "patientCard".
		if (requestCode == REQUEST_CODE_SELECT_CARD && resultCode == Activity.RESULT_OK && data != null && selectedPatient != null) {
			PatientCardRes card = data.getParcelableExtra("patientCard");
			PatientUtils.finishForResult(this, selectedPatient, card, false);
		}
	}

	/**
	 * Both events trigger a full reload, which also re-marks the preselected patient and updates
	 * the add button's count.
	 */
	public void onEventMainThread(PatientRefreshEvent event) {
		requestPatientList();
	}

	public void onEventMainThread(PatientDeleteEvent event) {
		requestPatientList();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
