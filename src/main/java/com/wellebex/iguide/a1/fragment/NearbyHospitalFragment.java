/*
 * Shows a fixed list of recommended hospitals passed in the fragment arguments, with no network
 * request. Tapping a row hands that hospital to IguideUtils, which opens the service window entry
 * screen. initLayout needs nearbyHospitals set by getBundleData, so the arguments must carry the
 * hospital list key, or addAll gets null.
 */
package com.wellebex.iguide.a1.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.bridge.fragment.WellebexBridgeFragment;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.core.adapter.ListPageInfo;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.iguide.a1.contants.IguideContants;
import com.wellebex.iguide.a1.utils.IguideUtils;
import com.wellebex.iguide.a1.viewholder.HospitalListViewHolder;
import com.wellebex.netbus.a1.response.iguide.RecommendedHospitalRes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class NearbyHospitalFragment extends WellebexBridgeFragment implements AdapterView.OnItemClickListener {

	private ArrayList<RecommendedHospitalRes> nearbyHospitals;
	@InjectView
	private ListView wellebexWholeView;

	@Override
	protected void getBundleData(Bundle bundle) {
		// Read as a parcelable ArrayList; each element must be a RecommendedHospitalRes for the
		// adapter and the click handler.
		nearbyHospitals = bundle.getParcelableArrayList(IguideContants.BUNDLE_DATA_IGUIDE_HOSPITAL_LIST);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_iguide_nearby_hospital_a1;
	}

	@Override
	protected void initLayout() {
		final PagedListViewDataAdapter<RecommendedHospitalRes> adapter = new PagedListViewDataAdapter<RecommendedHospitalRes>();
		final DisplayImageOptions options = ImageUtils.createDisplayImageOptions(R.drawable.wellebex_default_hospital);
		// The whole list goes into this one ListPageInfo, which backs the paged adapter.
		final ListPageInfo<RecommendedHospitalRes> pageInfo = new ListPageInfo<RecommendedHospitalRes>(1);
		pageInfo.getDataList().addAll(nearbyHospitals);
		adapter.setViewHolderCreator(new ViewHolderCreator<RecommendedHospitalRes>() {	   
			@Override
			public ViewHolderBase<RecommendedHospitalRes> createViewHolder(int position) {
				// Each holder gets the list size at creation; the list is not changed after
				// initLayout, so it matches the row count.
				return new HospitalListViewHolder<RecommendedHospitalRes>(options, true, pageInfo.getDataList().size());
			}
		});
		adapter.setListPageInfo(pageInfo);
		wellebexWholeView.setAdapter(adapter);
		// The fragment itself handles row taps through its onItemClick.
		wellebexWholeView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The cast assumes every row is a RecommendedHospitalRes and the host activity is a
		// WellebexBridgeActivity.
		RecommendedHospitalRes hospital = (RecommendedHospitalRes) adapterView.getItemAtPosition(position);
		IguideUtils.startToServiceWindowEntryActivity((WellebexBridgeActivity) getActivity(), hospital);
	}

}
