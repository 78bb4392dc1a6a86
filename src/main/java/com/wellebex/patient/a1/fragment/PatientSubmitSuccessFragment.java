/*
 * Success screen that shows the shared submit-success layout and, when its text view is tapped,
 * opens the doctor detail screen. The fragment arguments are read once in initLayout and cached in
 * fields. The click listener later packs those fields into a BaseJSONObject for the host's
 * openNewActivity. Because of this, getBundleData must run before any click is handled.
 */
package com.wellebex.patient.a1.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.enums.DocBizType;
import com.wellebex.core.app.Ioc;

public class PatientSubmitSuccessFragment extends WellebexBaseFragment {
	@InjectView
	private ImageView patientSubmitLogoIV;
	@InjectView
	private TextView patientSubmitInfoTV;
	@InjectView
	private TextView patientReceiveMessageTV;
	@InjectView
	private TextView patientSubmitSuccessTV;
	
	private long docId;
	private long sectionId;
	private String schDates;
	private long disId;
	private DocBizType docBizType;
	
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_submit_success_a1;
	}

	@Override
	protected void initLayout() {
		mParent.setTitle(getResources().getString(R.string.wellebex_patient_submit_success));
		// Arguments are cached here, before the listener is attached, so a click always sees the
		// values read from the bundle.
		getBundleData();
		initListener();
	}
	
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v == patientSubmitSuccessTV) {
				BaseJSONObject json = new BaseJSONObject();
				json.put("doctorId", docId);
				// The value read from the "sectionId" argument is forwarded under the key
				// "schedueId".
				json.put("schedueId", sectionId);
				json.put("schedueDate", schDates);
				json.put("disId",disId);
				// The business type is keyed by its class name, matching the key used when it was
				// read from the arguments.
				json.put(DocBizType.class.getName(), docBizType);
				// If the fragment has no host, the click does nothing.
				if (mParent != null) {
					mParent.openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), json);
				}
			}
		}
	};
	
	private void getBundleData() {
		Bundle data = getArguments();
		if (data != null) {
			// Missing "doctorId" or "sectionId" become -1, a missing "disId" becomes 0, and
			// missing strings or types become null.
			docId = data.getLong("doctorId", -1);
			sectionId = data.getLong("sectionId", -1);
			schDates = data.getString("schedueDate");
			disId = data.getLong("disId");
			docBizType = (DocBizType) data.getSerializable(DocBizType.class.getName());
		} else {
			// With no arguments, the fields keep their Java defaults (0 and null, not -1) and an
			// error is only logged.
			Ioc.getIoc().getLogger().e(getString(R.string.wellebex_common_bundle_empty_hint));
		}
	}
	
	private void initListener() {
		patientSubmitSuccessTV.setOnClickListener(mOnClickListener);
	}
}
