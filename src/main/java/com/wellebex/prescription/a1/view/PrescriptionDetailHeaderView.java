/*
 * Header view that inflates a prescription-detail layout into itself and fills it from one
 * PrescriptionDetailRes: patient, card number, sex, age, date, department, diagnosis and a doctor
 * stamp image decoded from Base64. The constructor inflates and looks up every child view before
 * calling setData. setData relies on those lookups and can be called again later to refill the
 * same views. The decoded stamp bitmap is kept in a field so that recycleDocNameBitmap can free it
 * when the owner is done.
 */
package com.wellebex.prescription.a1.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.bridge.view.CustomDetailInfoView;
import com.wellebex.netbus.a1.response.prescription.PrescriptionDetailRes;

public class PrescriptionDetailHeaderView extends LinearLayout {

	private CustomDetailInfoView detailTvPatient, detailSexView,
			detailAgeView, detailDateView, detailDiagnosisView,
			detailOfficeView,detailCardNumView;
	private ImageView detailDocNameImage;
	/**
	 * Last decoded stamp bitmap, held so that recycleDocNameBitmap can free it.
	 */
	private Bitmap detailDocNameBitmap;

	public PrescriptionDetailHeaderView(Context context,
			PrescriptionDetailRes prescription) {
		super(context);
		init(context, prescription);
	}

	private void init(Context context, PrescriptionDetailRes res) {
		LayoutInflater.from(context).inflate(
				R.layout.wellebex_headerview_prescription_detail_a1, this);
		detailTvPatient = (CustomDetailInfoView) findViewById(R.id.detailTvPatient);
		detailCardNumView = (CustomDetailInfoView) findViewById(R.id.detailCardNumView);
		detailSexView = (CustomDetailInfoView) findViewById(R.id.detailSexView);
		detailAgeView = (CustomDetailInfoView) findViewById(R.id.detailAgeView);
		detailDateView = (CustomDetailInfoView) findViewById(R.id.detailDateView);
		detailOfficeView = (CustomDetailInfoView) findViewById(R.id.detailOfficeView);
		detailDiagnosisView = (CustomDetailInfoView) findViewById(R.id.detailDiagnosisView);
		detailDocNameImage = (ImageView) findViewById(R.id.detailDocNameImage);
		setData(res);
	}

	public void setData(PrescriptionDetailRes res) {
		detailTvPatient.setContentText(res.getPatName());
		String cardNo = res.getPatCardNo();
		// A null or empty card number hides this row instead of showing a blank value, and a later
		// call with a number shows the row again.
		if(TextUtils.isEmpty(cardNo)){
			detailCardNumView.setVisibility(View.GONE);
		}else{
			detailCardNumView.setVisibility(View.VISIBLE);
			detailCardNumView.setContentText(cardNo);
		}
		detailSexView.setContentText(res.getPatGender());
		detailAgeView.setContentText(String.valueOf(res.getPatAge()));
		detailDateView.setContentText(String.valueOf(res.getCreateTime()));
		detailOfficeView.setContentText(res.getDepName());
		detailDiagnosisView.setContentText(res.getDiagnosis());
		// Any Throwable from decoding the stamp is caught and printed, so a bad or missing stamp
		// does not stop the text fields above from showing.
		try {
			byte[] buffer = Base64.decode(res.getDocDigitalStamp(),
					Base64.DEFAULT);
			detailDocNameBitmap = BitmapFactory.decodeByteArray(buffer, 0,
					buffer.length);
			detailDocNameImage.setImageBitmap(detailDocNameBitmap);
			detailDocNameImage.setRotation(15);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Recycles only a bitmap that exists and is not yet recycled, so repeated calls do nothing
	 * more.
	 */
	public void recycleDocNameBitmap() {
		if (detailDocNameBitmap != null && !detailDocNameBitmap.isRecycled()) {
			detailDocNameBitmap.recycle();
		}
	}

}
