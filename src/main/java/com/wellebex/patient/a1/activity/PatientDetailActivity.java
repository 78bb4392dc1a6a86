/*
 * Shows one patient's details in a simple or standard fragment and lets the user delete that
 * patient from the toolbar menu. initLayout registers with EventBus and the user manager, then
 * reads the patient and add mode from the intent. When the mode is SIMPLE or the patient already
 * has an ID card number, the menu and fragment are built at once; otherwise the full record is
 * fetched first and the same build runs on success. A confirmed delete posts a delete event and a
 * refresh event, clears the locally stored id and closes the screen, and onDestroy undoes both
 * registrations.
 */
package com.wellebex.patient.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.event.PatientDeleteEvent;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.bridge.util.SystemParamUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.patient.a1.fragment.PatientDetailSimpleFragment;
import com.wellebex.patient.a1.fragment.PatientDetailStandardFragment;
import com.wellebex.patient.a1.util.PatientUtils;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 修改，增加,删除
 */
public class PatientDetailActivity extends WellebexBridgeActivity implements
		IUserStatusListener {

	/**
	 * Read in initLayout from the CREDIT_MED_STATUS system parameter; together with the patient's
	 * cmAuthFlag it selects the credit wording of the delete confirmation.
	 */
	private boolean isCanCredit;// 是否走授权流程
	/**
	 * The patient being shown; replaced by the fetched detail or by a matching update event, and
	 * carried across state saves under "patientListRes".
	 */
	private PatientRes patientData;
	/**
	 * Read from the intent under the enum's class name; SIMPLE selects the simple fragment and any
	 * other value the standard one, and an update event switches it to STANDARD.
	 */
	public PatientEnums.PatientAddMode addMode;

	@InjectView
	private Toolbar wellebexToolBar;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_activity_patient_detail_list_a1;
	}

	@Override
	protected void initLayout() {
		setToolBar(wellebexToolBar);
		EventBus.getDefault().register(this);
		WellebexUserManager.getInstance().register(this);
		// With no patient in the intent, no menu, fragment or request is set up.
		if (getIntentData()) {
			// 判断是否走授权流程
			isCanCredit = SystemParamUtil
					.isParamOpen(SystemParamUtil.CREDIT_MED_STATUS);
			// Example: a STANDARD patient with an empty ID card number goes to the else branch,
			// shows progress, fetches the detail, and builds the menu and fragment only after
			// onSuccess.
			if (addMode == PatientEnums.PatientAddMode.SIMPLE
					|| !TextUtils.isEmpty(patientData.getIdCardNo())) {
				initData();
			} else {
				initWholeView();
				requestPatientDetail();
			}
		}
	}

	/**
	 * 获取数据
	 * 
	 * @return 是否获取到就诊人
	 */
	private boolean getIntentData() {
		Intent intent = getIntent();
		if (intent != null) {
			// Same key that onSaveInstanceState writes and initBundle reads.
			patientData = (PatientRes) intent
					.getParcelableExtra("patientListRes");
			addMode = (PatientEnums.PatientAddMode) intent.getSerializableExtra(PatientEnums.PatientAddMode.class
					.getName());
		}
		return patientData != null;
	}

	private void initData() {
		// 添加菜单
		wellebexToolBar.inflateMenu(R.menu.menu_delete);
		// Every item of menu_delete goes to the one listener, which always starts the delete
		// dialog.
		wellebexToolBar.setOnMenuItemClickListener(OnMenuItemClickListener);
		initFragment();
	}

	/**
	 * Runs from initData and from update events; each call builds a new fragment with the current
	 * patientData under the PatientRes class name and places it in wellebexWholeView.
	 * commitAllowingStateLoss does not throw if the activity state was already saved, and any
	 * exception here is only logged.
	 */
	private void initFragment() {
		try {
			FragmentManager fragmentManager = getSupportFragmentManager();
			Fragment fragment;
			if (addMode == PatientEnums.PatientAddMode.SIMPLE) {// 简要
				fragment = new PatientDetailSimpleFragment();
			} else {// 标准
				fragment = new PatientDetailStandardFragment();
			}
			Bundle bundle = new Bundle();
			bundle.putParcelable(PatientRes.class.getName(), patientData);
			fragment.setArguments(bundle);
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			// The fragment was created a few lines above and never committed, so this check is
			// false on every call; replace puts it in place of the one an earlier call added.
			if (fragment.isAdded()) {
				fragmentTransaction.show(fragment);
			} else {
				fragmentTransaction.replace(R.id.wellebexWholeView, fragment);
			}
			fragmentTransaction.commitAllowingStateLoss();
		} catch (Exception e) {
			// 记录异常日志
			Ioc.getIoc().getLogger().e(e);
		}
	}

	/**
	 * 获取就诊人详情
	 */
	private void requestPatientDetail() {
		// Progress is ended in both callbacks, so each request start is balanced by one end.
		startProgress();
		PatientRequestManager.getPatientDetailRes(this,
				patientData.getPatId(), new IHttpRequestListener<PatientRes>() {

					@Override
					public void onSuccess(PatientRes data,
							List<PatientRes> dataList, String html) {
						endProgress();
						setViewByStatus(SUCCESS_VIEW);
						// A null result still shows the success view, but without a menu or
						// fragment.
						if (data != null) {
							patientData = data;
							initData();
						}
					}

					@Override
					public void onFail(String kind, String errMsg) {
						endProgress();
						// Tapping the failure view repeats the same request, so retries can run
						// any number of times.
						setViewByStatus(FAIL_VIEW).setOnClickListener(
								new OnClickEffectiveListener() {

									@Override
									public void onClickEffective(View v) {
										requestPatientDetail();
									}
								});
					}
				});
	}

	/**
	 * 删除菜单点击事件
	 */
	private Toolbar.OnMenuItemClickListener OnMenuItemClickListener = new Toolbar.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			if (patientData != null) {
				deletePat(patientData);
			}
			return false;
		}
	};

	/**
	 * 删除就诊人弹框
	 * 
	 * @param patientData
	 */
	private void deletePat(final PatientRes patientData) {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
		builder.theme(Theme.LIGHT);
		// The credit text is used only when both the patient flag and the system parameter are
		// true; otherwise the plain text appears.
		builder.content(patientData.getCmAuthFlag() && isCanCredit ? R.string.wellebex_patient_delete_credit_content
				: R.string.wellebex_patient_delete_content);
		builder.positiveText(R.string.wellebex_pat_dialog_ok);
		builder.negativeText(R.string.wellebex_pat_dialog_cancel);

		builder.positiveColor(getResources().getColor(
				R.color.wellebex_app_color_dialog_positive));
		builder.negativeColor(getResources().getColor(
				R.color.wellebex_app_color_dialog_negative));

		// Only the positive button has an action; the negative button just closes the dialog.
		builder.callback(new MaterialDialog.ButtonCallback() {
			@Override
			public void onPositive(MaterialDialog dialog) {
				requestDeletePatient(patientData);
			}
		});
		builder.show();
	}

	/**
	 * 删除
	 * 
	 * @param patientData
	 */
	private void requestDeletePatient(final PatientRes patientData) {
		showProgressDialog(this);
		PatientRequestManager.deletePatientRes(this, patientData.getPatId(),
				new IHttpRequestListener<Boolean>() {

					@Override
					public void onSuccess(Boolean data,
							List<Boolean> dataList, String html) {
						cancelProgressDialog();
						// Uses the patient passed into this method, which shadows the field of the
						// same name.
						Long patId = patientData.getPatId();
						// 就诊人关闭
						EventBus.getDefault().post(new PatientDeleteEvent(patId));
						// 首页就诊人刷新
						EventBus.getDefault().post(
								new PatientRefreshEvent(1));
						// 本地存储的删除就诊人id
						PatientUtils.deleteLocationPatient(patId);
						// The events are posted before finish so that other screens can close or
						// refresh for this patient id.
						finish();
					}

					@Override
					public void onFail(String kind, String errMsg) {
						cancelProgressDialog();
						// Example: kind "-1", or an empty message, gives a toast; kind "2" with a
						// message shows that message in a dialog the user must dismiss.
						if ("-1".equals(kind) || TextUtils.isEmpty(errMsg)) {
							ToastUtil.showCustomToast(
									PatientDetailActivity.this, errMsg);
						} else {
							showDeleteFailDialog(errMsg);
						}
					}
				});
	}

	/**
	 * 删除失败提示
	 * 
	 * @param errorMsg
	 */
	private void showDeleteFailDialog(String errorMsg) {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
		builder.theme(Theme.LIGHT);
		builder.content(errorMsg);
		builder.positiveText(R.string.wellebex_dialog_iknow_hint);
		builder.positiveColor(getResources().getColor(
				R.color.wellebex_app_color_dialog_positive));
		builder.show();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the patient is written; addMode is not stored here.
		outState.putParcelable("patientListRes", patientData);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void initBundle(Bundle savedInstanceState) {
		super.initBundle(savedInstanceState);
		patientData = savedInstanceState
				.getParcelable("patientListRes");
	}

	/**
	 * 处理更新
	 *
	 * @param patientData
	 */
	public void onEventMainThread(PatientRes patientData) {
		// Delivered by EventBus on the main thread; an event for another patient id, or a null
		// current id, is ignored.
		if (patientData != null && this.patientData != null) {
			Long patId = this.patientData.getPatId();
			if (patId != null && patId.equals(patientData.getPatId())) {
				// A matching update always switches to the standard fragment, even if the screen
				// opened in SIMPLE mode.
				addMode = PatientEnums.PatientAddMode.STANDARD;
				this.patientData = patientData;
				initFragment();
			}
		}
	}

	@Override
	public void onUserLogin() {

	}

	@Override
	public void onUserLogout() {
		// Logging out closes this screen; login needs no action.
		finish();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		WellebexUserManager.getInstance().unRegister(this);
		super.onDestroy();
	}
}
