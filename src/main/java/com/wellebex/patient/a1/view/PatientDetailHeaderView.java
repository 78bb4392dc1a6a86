/*
 * Builds the header at the top of a patient's detail page and keeps its default-patient and
 * credit-authorisation toggles in step with the server. The constructor settles the relation type
 * and whether the patient is a child without an ID card, and includeViews then inflates the info
 * rows, the phone/default/credit row and a hidden empty view, in that order. The view is itself
 * the listener for the set/cancel-default requests, so isCancleDefault must be set before each
 * request to tell onSuccess and onFail which way it went. Phone clicks start an edit screen, and
 * setPhone and showEmpty let the host update the header afterwards.
 */
package com.wellebex.patient.a1.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.enums.PatientEnums.PatientRelationType;
import com.wellebex.bridge.enums.SexEnum;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.bridge.util.CreditMedicalUtils;
import com.wellebex.bridge.util.SystemParamUtil;
import com.wellebex.bridge.view.CustomDetailInfoView;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.switchbtn.ToggleButton;
import com.wellebex.ui.textview.EncryptIdCardUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Header of the patient detail page: the info rows, the phone/default/credit row, and an
 * empty-state view, added in that order. The context must be a WellebexBaseActivity because clicks
 * and callbacks cast it.
 */
public class PatientDetailHeaderView extends LinearLayout implements View.OnClickListener, IHttpRequestListener<Boolean> {
	/** 患者信息布局 */
	private LinearLayout infoLayout;

	/** 手机号 */
	private TextView phoneTV;

	/** 设置默认就诊人 */
	private ToggleButton defaultTB;
	/** 默认就诊人 点击后 是取消设置默认就诊人 还是设置默认就诊人 */
	private boolean isCancleDefault;

	/** 是否无身份证号 */
	private boolean isNoIdCardNo = false;


	/** patient info */
	private final PatientRes patientData;

	/** relation type */
	private PatientRelationType relationType;
	private boolean isCanCredit = true;
	private ToggleButton creditMAuthTB;
	private TextView creditMAuthWhatBtn;
	private View emptyView;
	private final Fragment fragment;

	public PatientDetailHeaderView(Context context, Fragment fragment, PatientRes data) {
		super(context);
		this.fragment = fragment;
		this.setOrientation(LinearLayout.VERTICAL);
		this.setClickable(true);
		this.patientData = data;
		// An unknown relation name gives null, which falls back to 其他 below.
		this.relationType = PatientRelationType.getRelationTypeByName(data.getRelation());
		if ( relationType == null ){
			relationType = PatientRelationType.其他;
		} else if ( TextUtils.isEmpty(data.getIdCardNo()) && relationType == PatientRelationType.子女) {
			this.relationType = PatientRelationType.子女未领取身份证;
			this.isNoIdCardNo = relationType == PatientRelationType.子女未领取身份证 ? true : false;
		}
		// If the parameter lookup throws, isCanCredit keeps its initial value of true and the
		// credit row stays visible.
		try {
			isCanCredit = SystemParamUtil.isParamOpen(SystemParamUtil.CREDIT_MED_STATUS);
		}catch (Exception e){

		}
		includeViews( context );
	}

	private void includeViews(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		int rid = R.layout.wellebex_include_has_idcardno_patient_info_a1;
		if ( isNoIdCardNo ) {
			rid = R.layout.wellebex_include_no_idcardno_patient_info_a1;
		}
		// Inflated with no parent, so layout params come from addView; the info rows must be
		// CustomDetailInfoView children for initInfoData to fill them.
		infoLayout = (LinearLayout) inflater.inflate(rid, null );
		addView( infoLayout );

		// phone, default  //

		View phoneDefaultLayout = inflater.inflate( R.layout.wellebex_include_patient_phone_default_a1 , null );
		LinearLayout.LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		param.topMargin = (int) context.getResources().getDimension(R.dimen.wellebex_dimen_middle_spacing);
		// findViewById below searches this view's own children, so the phone/default layout has to
		// be added before its ids are looked up.
		addView( phoneDefaultLayout, param );
		if (isCanCredit){
			findViewById(R.id.creditLayout).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.creditLayout).setVisibility(View.GONE);
		}
		phoneTV = (TextView) findViewById(R.id.patTvDetailPhone);
		phoneTV.setText(patientData.getPhoneNo());
		phoneTV.setOnClickListener ( this );
		defaultTB = (ToggleButton) findViewById(R.id.patSwbDetailDefault);
		// 默认就诊人
		String defaultFlag = patientData.getDefaultPatFlag();
		// Only "Y" turns the toggle on; null or any other flag leaves it off.
		if ( "Y".equals(defaultFlag ) ) {
			defaultTB.setToggleOn();
		} else {
			defaultTB.setToggleOff();
		}
		defaultTB.setOnClickListener(this);

		creditMAuthTB = (ToggleButton) findViewById ( R.id.creditMAuthTB );
		creditMAuthTB.setOnClickListener(this);

		creditMAuthWhatBtn = (TextView) findViewById(R.id.creditMAuthWhatBtn);
		creditMAuthWhatBtn.setOnClickListener ( this );
		// 空布局 //
		emptyView = inflater.inflate(R.layout.wellebex_view_patient_no_card_a1, null );
		param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
		// The gap above the empty view depends on which info layout was inflated, since the two
		// differ in height.
		param.topMargin = (int) context.getResources().getDimension(isNoIdCardNo ? R.dimen.wellebex_patient_detail_empty_top_no_idcardno_spacing : R.dimen.wellebex_patient_detail_empty_top_has_idcardno_spacing);
		addView( emptyView, param );
		// The empty view starts hidden and is only shown through showEmpty.
		emptyView.setVisibility(View.GONE);

		// info
		initInfoData();
	}

	private void initInfoData() {
		String[] leftTextArray = null;
		if ( isNoIdCardNo ) {
			leftTextArray = getResources().getStringArray(R.array.patientChildInfoLeftTextArray);
		} else {
			leftTextArray = getResources().getStringArray(R.array.patientInfoLeftTextArray);
		}


		// right text
		CharSequence[] rightTextArray = null;
		String idCardNo = patientData.getIdCardNo();
		CharSequence idCard;
		// A missing ID card number shows a "not filled in" hint rather than a masked empty string.
		if (TextUtils.isEmpty(idCardNo)){
			idCard = getResources().getString(R.string.wellebex_patient_detail_not_filling_hint);
		}else {
			idCard = EncryptIdCardUtil.encryptIdCard(idCardNo,true,true,false);
		}
		if ( isNoIdCardNo ) {
			String sex = SexEnum.getSexNameByCode(patientData.getSex());
			CharSequence guardianId = EncryptIdCardUtil.encryptIdCard(patientData.getGuardianIdCardNo(),true,true,false);
			// Order must match patientChildInfoLeftTextArray, since the loop pairs both arrays by
			// the same index.
			rightTextArray = new CharSequence[] {relationType.name, patientData.getPatName(), idCard, patientData.getBirthday(), sex, patientData.getGuardianName(), guardianId }; // relation, name, idcard, birth, sex, guardian, guardian idcard
		} else {
			rightTextArray = new CharSequence[] { relationType.name, patientData.getPatName(), idCard }; //  relation, name, idcard
		}

		String leftFormatContentText = "%s：";
		// Only CustomDetailInfoView children consume an index; other children such as dividers are
		// skipped. With three info views and a divider in the has-ID-card layout, the indexes run
		// 0, 1, 2 and the divider is passed over. Both arrays need at least as many entries as
		// there are info views.
		int childCount = infoLayout.getChildCount();
		int index = 0;
		// The no-ID-card layout has longer titles such as the guardian fields, so its title column
		// is 7 ems wide rather than 5.
		int leftEms =  isNoIdCardNo ? 7 : 5;
		for (int i = 0; i < childCount; i++) {
			View child = infoLayout.getChildAt( i );
			if ( child instanceof CustomDetailInfoView ) {
				CustomDetailInfoView infoView = (CustomDetailInfoView) child;
				infoView.setTitleText(String.format(leftFormatContentText, leftTextArray[index] ));
				infoView.setContentText( rightTextArray[index] );
				infoView.setTitleEms( leftEms );
				index ++;
			}
		}
		// The credit toggle is set from the patient data only after creditMAuthTB has been found
		// in includeViews.
		setCreditMedicalStatus(patientData.getCmAuthFlag());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.patTvDetailPhone) { // 修改手机号
			Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_PHONE_MODIFY_A1.val());
			Bundle bundle = new Bundle();
			bundle.putParcelable("patientListRes", patientData);
			intent.putExtras(bundle);
			// Starting from the fragment sends the result to that fragment's onActivityResult;
			// without one, the activity gets it.
			if (fragment != null) {
				getBaseActivity().startActivityFromFragment(fragment, intent, BridgeContants.REQUEST_CODE_PATIENT_MODIFY_PHONE);
			} else {
				getBaseActivity().startActivityForResult(intent, BridgeContants.REQUEST_CODE_PATIENT_MODIFY_PHONE);
			}
		} else if (creditMAuthTB == v) { //开通/关闭医信授权
			// Asks for the opposite of the stored flag, so a patient already authorised is offered
			// closing and vice versa.
			showCreditMedicalAuthDialog(!patientData.getCmAuthFlag());
		} else if ( defaultTB == v ){ // click default
			boolean isOn = defaultTB.isToggleOn();
			// When the toggle reads on, the dialog offers cancelling the default; when off, it
			// offers setting it.
			showDefaultDialog(isOn);
		} else if (creditMAuthWhatBtn == v) {
			CreditMedicalUtils.showCreditMedicalHintDialog(getBaseActivity());
		}
	}

	/**
	 * 设置默认就诊人
	 * 取消默认就诊人
	 * @param isCancle
	 */
	private void showDefaultDialog(final boolean isCancle) {
		// Stored in a field because onSuccess and onFail of this view handle both requests and
		// need to know which one was sent.
		isCancleDefault = isCancle;
		new MaterialDialog.Builder( getContext() )
				.theme(Theme.LIGHT)
				.content( isCancle ? R.string.wellebex_patient_detail_cancel_default : R.string.wellebex_patient_detail_set_default )
				.positiveText(R.string.wellebex_pat_dialog_ok)
				.negativeText(R.string.wellebex_pat_dialog_cancel)
				.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
				.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative))
				.callback(new MaterialDialog.ButtonCallback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
						// The progress dialog is closed in onSuccess or onFail once the request
						// returns.
						getBaseActivity().showProgressDialog(getContext(), R.string.wellebex_proview_loading_hint);
						if ( isCancle ) {
							PatientRequestManager.cancelDefaultPatientRes( getContext(), patientData.getPatId(), PatientDetailHeaderView.this );
						} else {
							PatientRequestManager.setDefaultPatientRes( getContext(), patientData.getPatId(), PatientDetailHeaderView.this );
						}
					}
				}).show();

	}

	private void showCreditMedicalAuthDialog(final boolean isCreditMedicalAuth) {
		CreditMedicalUtils.showCreditMedicalAuthDialog((WellebexBaseActivity) getContext(), patientData.getPatId(), isCreditMedicalAuth, true, new IHttpRequestListener<String>() {
			@Override
			public void onSuccess(String data, List<String> dataList, String msg) {
				// The patient data and toggle change only after the server call succeeds, keeping
				// the next click's inverse correct.
				patientData.setCmAuthFlag(isCreditMedicalAuth);
				setCreditMedicalStatus(isCreditMedicalAuth);
				return;
			}

			@Override
			public void onFail(String kind, String ErrMsg) {
			}
		});
	}

	void setCreditMedicalStatus(boolean status){
		if (status){
			creditMAuthTB.setToggleOn();
		}else{
			creditMAuthTB.setToggleOff();
		}
	}

	private WellebexBaseActivity getBaseActivity() {
		return (WellebexBaseActivity) getContext();
	}

	@Override
	public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
		getBaseActivity().cancelProgressDialog();
		// The stored flag is updated together with the toggle so the data passed to the phone
		// screen matches what is shown.
		if ( isCancleDefault ) {
			patientData.setDefaultPatFlag("N");
			defaultTB.setToggleOff();
		} else {
			patientData.setDefaultPatFlag("Y");
			defaultTB.setToggleOn();
		}

		// Other screens listening on the event bus are told to reload the patient data.
		EventBus.getDefault().post(new PatientRefreshEvent(1));
	}

	@Override
	public void onFail(String kind, String errMsg) {
		getBaseActivity().cancelProgressDialog();
		// 失败,变回原值.
		if (isCancleDefault) {
			// The toggle is put back to the state it had before the click: on if a cancel failed,
			// off if a set failed.
			defaultTB.setToggleOn();
		} else {
			defaultTB.setToggleOff();
		}
		ToastUtil.showCustomToast(getContext(), errMsg);
	}

	public void setPhone(String phone) {
		phoneTV.setText( phone );
	}

	public void showEmpty(boolean isShow) {
		emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
}
