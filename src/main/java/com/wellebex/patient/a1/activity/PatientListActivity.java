/*
 * Adds a long-press delete and a tap-to-open detail action to the shared patient list screen. A
 * long press shows a confirmation dialog; confirming sends the delete request, and on success a
 * delete event and a refresh event with code 1 are posted while the screen stays open. A tap opens
 * the detail screen in SIMPLE mode for non-verbose patients and through the other launch overload
 * otherwise.
 */
package com.wellebex.patient.a1.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.wellebex.R;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.event.PatientDeleteEvent;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.patient.a1.util.PatientUtils;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 就诊人列表
 */
public class PatientListActivity extends PatientListBaseActivity {

	/**
	 * Returning true consumes the long press, so the same touch does not also trigger onItemClick.
	 */
	private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			final PatientRes patientData = (PatientRes) parent
					.getItemAtPosition(position);
			if (patientData != null) {
				// 删除
				deletePat(patientData);
			}
			return true;
		}
	};

	@Override
	protected void setListener() {
		// The base listeners are set first; this only adds the long-press handler to the list.
		super.setListener();
		patLvList.setOnItemLongClickListener(onItemLongClickListener);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PatientRes patientData = (PatientRes) parent.getItemAtPosition(position);
		// Non-verbose patients open in SIMPLE mode with false as the last argument; verbose ones
		// use the shorter overload, which takes no mode.
		if(!patientData.isVerbosePat()){
			PatientUtils.startToPatientDetailActivity(getActivity(), PatientEnums.PatientAddMode.SIMPLE, patientData, patId, false);
		}else{
			PatientUtils.startToPatientDetailActivity(getActivity(), patientData, patId);
		}
	}
	
	/**
	 * 删除就诊人弹框
	 * 
	 * @param patientData
	 */
	private void deletePat(final PatientRes patientData) {
		MaterialDialog.Builder builder = new MaterialDialog.Builder(
				getActivity());
		builder.theme(Theme.LIGHT);
		// The plain delete text is always used here; this screen has no credit check.
		builder.content(R.string.wellebex_patient_delete_content);
		builder.positiveText(R.string.wellebex_pat_dialog_ok);
		builder.negativeText(R.string.wellebex_pat_dialog_cancel);

		builder.positiveColor(getResources().getColor(
				R.color.wellebex_app_color_dialog_positive));
		builder.negativeColor(getResources().getColor(
				R.color.wellebex_app_color_dialog_negative));

		builder.callback(new MaterialDialog.ButtonCallback() {
			@Override
			public void onPositive(MaterialDialog dialog) {
				// 请求
				requestDeletePatient(patientData);
			}

			@Override
			public void onNegative(MaterialDialog dialog) {
				// Only calls the default handling; the dialog closes with no request.
				super.onNegative(dialog);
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
		showProgressDialog(getActivity());
		PatientRequestManager.deletePatientRes(getActivity(),
				patientData.getPatId(), new IHttpRequestListener<Boolean>() {

					@Override
					public void onSuccess(Boolean data,
							List<Boolean> dataList, String html) {
						// The list is not edited here; the posted events carry the deleted id and
						// the refresh request.
						cancelProgressDialog();
						// 就诊人关闭
						EventBus.getDefault().post(
								new PatientDeleteEvent(patientData.getPatId()));
						// 首页就诊人刷新
						EventBus.getDefault().post(
								new PatientRefreshEvent(1));
					}

					@Override
					public void onFail(String kind, String errMsg) {
						cancelProgressDialog();
						// Same rule as the detail screen: kind "-1" or an empty message shows a
						// toast, and any other failure shows the message in a dialog.
						if ("-1".equals(kind) || TextUtils.isEmpty(errMsg)) {
							ToastUtil.showCustomToast(PatientListActivity.this,
									errMsg);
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
		// Uses this activity as the dialog context, while the confirmation dialog uses
		// getActivity().
		MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
		builder.theme(Theme.LIGHT);
		builder.content(errorMsg);
		builder.positiveText(R.string.wellebex_dialog_iknow_hint);
		builder.positiveColor(getResources().getColor(
				R.color.wellebex_app_color_dialog_positive));
		builder.show();
	}
}
