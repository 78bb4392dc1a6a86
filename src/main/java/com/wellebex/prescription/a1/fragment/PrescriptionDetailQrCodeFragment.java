/*
 * Shows a swipeable gallery of prescription QR codes, built from a list of ID strings passed in
 * the fragment arguments, with a row of dots under it when there is more than one code. initLayout
 * reads the arguments, and only a non-empty list reaches initViews. initViews wires the adapter
 * and, for two or more IDs, creates one dot per ID and keeps the highlighted dot in step with the
 * gallery selection. initIndicator fills the shared mIndicatorImages array before
 * setBannerIndicator reads it.
 */
package com.wellebex.prescription.a1.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.prescription.a1.adapter.PrescriptionQrCodeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
* @Description: 共享处方-二维码
 */
public class PrescriptionDetailQrCodeFragment extends WellebexBaseFragment {
	@InjectView
	private Gallery qrCodeRecyclerView;
	
	private PrescriptionQrCodeAdapter mAdapter;
	private ImageView[] mIndicatorImages;
	
	List<String> accPscriptIdList = new ArrayList<String>();
	private int mCurrentPosition=0;
	
	@InjectView
	private LinearLayout qrCodeIndicator;
	
	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_prescription_detail_qrcode;
	}
	@Override
	protected void initLayout() {
		getBundleData();
	}
	
	private void getBundleData(){
		Bundle bundle = getArguments();
		if(bundle != null){
			// Bundle.getStringArrayList returns null when the key is absent, which the following
			// check treats like an empty list.
			accPscriptIdList = bundle.getStringArrayList("pscriptIdsList");
			if(! Handler_Verify.isListTNull(accPscriptIdList)){
				initViews();
			}
		}
		
	}
	private void initViews(){
		mAdapter = new PrescriptionQrCodeAdapter(mParent,accPscriptIdList);
		qrCodeRecyclerView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
		
		// With a single QR code no dots or selection listener are created, so mIndicatorImages
		// stays null.
		if (accPscriptIdList.size()>1) {
			mIndicatorImages = new ImageView[accPscriptIdList.size()];
			for(int i=0;i<accPscriptIdList.size();i++){
				initIndicator(i);
			}
			// Highlights the first dot to match the gallery's starting position 0.
			setBannerIndicator(0);
			
			qrCodeRecyclerView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int postion,
						long id) {
					setBannerIndicator(postion);
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}
		
		
		
		
	}
	
	private void initIndicator(int position){
		ImageView mImageView;
		mImageView = new ImageView(mParent);
		mIndicatorImages[position]=mImageView;
		// Each dot is 7 dp square, converted to pixels, while the side margins are 10 raw pixels.
		int pix= Handler_System.dip2px(7);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(pix,pix);
		mLayoutParams.rightMargin=10;
		mLayoutParams.leftMargin=10;
		mImageView.setBackgroundResource(R.drawable.wellebex_main_banner_indicator_normal); // 非选中状态
		qrCodeIndicator.addView(mImageView, mLayoutParams);
	}
	
	private void setBannerIndicator(int position) {
		// Walks every dot so that only the one at position is highlighted; for example, three IDs
		// and position 1 give normal, selected, normal.
		for (int i = 0; i < mIndicatorImages.length; i++) {
			if (i == position) {
				mIndicatorImages[i].setBackgroundResource(R.drawable.wellebex_main_banner_indicator_selected); // 选中状态
			} else {
				mIndicatorImages[i].setBackgroundResource(R.drawable.wellebex_main_banner_indicator_normal); // 非选中状态
			}
		}
	}
	
}
