/*
 * Base screen for choosing from the user's patients: loads them into a list and hosts an
 * add-patient button fragment in the footer frame. It registers on EventBus while alive, and a
 * refresh event, a delete event or a posted PatientRes each trigger a full reload. After each load
 * the button fragment is told the patient count and the empty, success or fail view is chosen.
 * Subclasses decide what a row click does and can read the optional patId passed in.
 */
package com.wellebex.patient.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.bridge.event.PatientDeleteEvent;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.bridge.listener.IPatientAddButtonFragmentListener;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.patient.a1.viewholder.PatientListViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 就诊人列表的基类：加载当前用户的就诊人，底部为【添加就诊人】按钮；
 * 就诊人新增、修改或删除后重新加载。点击行为由子类决定。
 */
public abstract class PatientListBaseActivity extends WellebexBridgeActivity implements AdapterView.OnItemClickListener {

	@InjectView
	private Toolbar wellebexToolBar;
	@InjectView
	protected ListView patLvList;

	/**
	 * 进入时带入的当前就诊人ID，没有时为null
	 */
	protected Long patId;

	protected ListViewDataAdapter<PatientRes> mAdapter;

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
		if (intent != null && intent.hasExtra("patId")) {
			// patId is set only when the extra exists, so it stays null otherwise; an extra that
			// is not a long gives 0.
			patId = intent.getLongExtra("patId", 0L);
		}
		// Registration lets the onEventMainThread handlers run; it must stay paired with the
		// unregister in onDestroy, or events keep reaching a destroyed screen.
		EventBus.getDefault().register(this);

		mAdapter = new ListViewDataAdapter<PatientRes>();
		mAdapter.setViewHolderCreator(new ViewHolderCreator<PatientRes>() {
			@Override
			public ViewHolderBase<PatientRes> createViewHolder(int position) {
				return new PatientListViewHolder(PatientListBaseActivity.this);
			}
		});
		patLvList.setAdapter(mAdapter);
		setListener();

		// An existing fragment, for example after recreation, is reused so no second button is
		// added; it is kept as the listener only if it implements the button interface.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.addBtnFrame);
		if (fragment == null)
			fragment = initFragment(R.id.addBtnFrame, R.string.wellebex_patient_add_button_fragment);
		if (fragment instanceof IPatientAddButtonFragmentListener) {
			addButtonListener = (IPatientAddButtonFragmentListener) fragment;
		}
		requestPatientList();
	}

	@Override
	protected Bundle getFragmentBundle(int containerId, int fragmentClassId) {
		// Every fragment created through initFragment here gets the same bundle with isNeedBg set
		// to true, whatever container or class id is passed.
		Bundle bundle = new Bundle();
		bundle.putBoolean("isNeedBg", true);
		return bundle;
	}

	@Override
	protected void setListener() {
		patLvList.setOnItemClickListener(this);
	}

	/**
	 * 加载就诊人列表
	 */
	protected void requestPatientList() {
		startProgress();
		PatientRequestManager.getPatientListRes(this, new IHttpRequestListener<PatientRes>() {
			@Override
			public void onSuccess(PatientRes data, List<PatientRes> dataList, String html) {
				endProgress();
				mAdapter.refreshDataList(dataList);
				mAdapter.notifyDataSetChanged();
				// A null list counts as 0; the count goes to the add button and selects the empty
				// view when there are no patients.
				int count = dataList == null ? 0 : dataList.size();
				if (addButtonListener != null) {
					addButtonListener.setPatientCount(count);
				}
				setViewByStatus(count == 0 ? EMPTY_VIEW : SUCCESS_VIEW);
			}

			@Override
			public void onFail(String kind, String errMsg) {
				endProgress();
				// A failure shows the fail view plus a toast with the server message; the earlier
				// list data stays in the adapter.
				setViewByStatus(FAIL_VIEW);
				ToastUtil.showCustomToast(PatientListBaseActivity.this, errMsg);
			}
		});
	}

	@Override
	public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);

	/**
	 * Every notice reloads the whole list from the server; nothing is patched in place.
	 */
	public void onEventMainThread(PatientRefreshEvent event) {
		requestPatientList();
	}

	public void onEventMainThread(PatientDeleteEvent event) {
		requestPatientList();
	}

	public void onEventMainThread(PatientRes patientRes) {
		requestPatientList();
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops events from arriving during teardown.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
