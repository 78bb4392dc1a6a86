/*
 * Fills a patient's basic information rows from the PatientRes passed in the arguments.
 * getLayoutId reads the arguments and resolves the relation type, and initLayout then writes a
 * label and value into each CustomDetailInfoView child of the layout in order. A child without an
 * ID card gets an eight-row layout with guardian details; other patients get three rows.
 */
package com.wellebex.patient.a1.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.enums.SexEnum;
import com.wellebex.bridge.view.CustomDetailInfoView;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.ui.textview.EncryptIdCardUtil;

/**
 * @desc 病人基本信息
 *
 */
public class PatientInfoFragment extends WellebexBaseFragment {


	@InjectView private LinearLayout patBaseInfoLayout;
	
	private PatientRes patientData;
	private PatientEnums.PatientRelationType relationType;

	/**
	 * 获取页面数据
	 */
	private void getBundleData(){
		Bundle bundle = getArguments();
		if(bundle!=null){
			patientData = bundle.getParcelable("patientListRes");
			// Only when arguments exist but lack the parcel is an empty PatientRes substituted, so
			// the later getters return empty values instead of failing.
			if(patientData==null)
				patientData = new PatientRes();
		}
	}
	
	@Override
	protected int getLayoutId() {
		// The arguments are parsed here so that relationType is ready before initLayout reads it.
		getBundleData();
		relationType = PatientEnums.PatientRelationType.getRelationTypeByName(patientData.getRelation());
		return R.layout.wellebex_fragment_has_idcardno_patient_info_a1;
	}
	
	@Override
	protected void initLayout() {
		boolean isChildApplyForCard = relationType==PatientEnums.PatientRelationType.子女未领取身份证;
		
		Resources resource = getResources();
		String[] leftTextArray = resource.getStringArray(isChildApplyForCard?R.array.patientChildInfoLeftTextArray:R.array.patientInfoLeftTextArray);
		
		String idCardNo = patientData.getIdCardNo();
		// A missing ID number shows the "not filled" hint; otherwise the number is masked by
		// EncryptIdCardUtil.
		CharSequence cardIdStr = TextUtils.isEmpty(idCardNo)?getString(R.string.wellebex_patient_detail_not_filling_hint):EncryptIdCardUtil.encryptIdCard(idCardNo, true, true,false);
		CharSequence[] infoArray;
		if (isChildApplyForCard) {
			String sexText = SexEnum.getSexNameByCode(patientData.getSex());
			CharSequence guardianIdCardNo = EncryptIdCardUtil.encryptIdCard(patientData.getGuardianIdCardNo(), true,true,false);
			infoArray = new CharSequence[]{
					relationType.name,
					patientData.getPatName(),
					cardIdStr,
					patientData.getBirthday(),
					sexText,
					patientData.getGuardianName()
							,guardianIdCardNo
							,patientData.getPhoneNo()
							};
		} else {
			// Three values matched to the adult label array starting at its second entry: row 0
			// gets label 1 with the name, row 1 label 2 with the ID number, row 2 label 3 with the
			// phone.
			infoArray = new CharSequence[]{patientData.getPatName(),cardIdStr,patientData.getPhoneNo()};
		}
		String leftTextFormat = "%s：";
		int index = 0;
		int childCount = patBaseInfoLayout.getChildCount();
		// A wider title column for the child layout.
		int ems = isChildApplyForCard?7:5;
		// Only CustomDetailInfoView children consume a value, so other views may sit between rows,
		// but there must be no more info views than entries in infoArray (8 or 3) and in the label
		// array.
		for (int i = 0; i < childCount; i++) {
			View childView = patBaseInfoLayout.getChildAt(i);
			if (childView instanceof CustomDetailInfoView) {
				CustomDetailInfoView infoView = (CustomDetailInfoView)childView;
				infoView.setTitleText(String.format(leftTextFormat, leftTextArray[isChildApplyForCard?index:index+1]));
				infoView.setContentText(infoArray[index]);
				infoView.setTitleEms(ems);
				++index;
			}
		}
	}
	
}
