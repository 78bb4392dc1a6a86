/*
 * Fragment that inflates the shared submit-success layout, sets the host screen's title to the
 * submit-success string during layout setup, and attaches one click listener to the injected
 * button.
 */
package com.wellebex.patient.a1.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;

public class PatientSubmitResultFragment extends WellebexBaseFragment {
	@InjectView
	private ImageView patientSubmitLogoIV;
	@InjectView
	private TextView patientSubmitInfoTV;
	@InjectView
	private TextView patientReceiveMessageTV;
	@InjectView
	private Button patientSubmitSuccessBT;
	
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_submit_success_a1;
	}

	@Override
	protected void initLayout() {
		mParent.setTitle(getResources().getString(R.string.wellebex_patient_submit_success));
		initListener();
	}
	
	/**
	 * One listener for the fragment's views; it tells them apart by comparing the clicked view
	 * with the injected field.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v == patientSubmitSuccessBT) {
				
			}
		}
	};
	
	private void initListener() {
		patientSubmitSuccessBT.setOnClickListener(mOnClickListener);
	}
}
