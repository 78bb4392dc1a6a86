/*
 * Lists the drugs of one OnlinepurchaseDrugPartRes through a DrugSplitAdapter. initLayout reads
 * the arguments first and builds the list second, so the adapter gets whatever part response the
 * arguments carried.
 */
package com.wellebex.onlinepurchase.a1.fragment;

import android.os.Bundle;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.enums.DrugItemViewType;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinepurchaseDrugPartRes;
import com.wellebex.onlinepurchase.a1.adapter.DrugSplitAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 处方ListFragment
 */
public class OnlinePurchaseDrugSplitFragment extends WellebexBaseFragment  {

	@InjectView
	private ListView drugListSplitFragment;
	
	private DrugItemViewType drugItemViewType;
	private OnlinepurchaseDrugPartRes drugPartRes;

	private DrugSplitAdapter drugSplitAdapter;

	final DisplayImageOptions OPTIONS = ImageUtils.createDisplayImageOptions(
			R.drawable.wellebex_app_small_image_loading,
			R.drawable.wellebex_onlinepurchase_default_drug,
			R.drawable.wellebex_onlinepurchase_default_drug);

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_onlinepurchase_druglist_split_a1;
	}

	@Override
	protected void initLayout() {
		getBundleData();
		initListView();
	}

	
	private void getBundleData(){
		Bundle bundle = getArguments();
		// The bundle is used without a null check, so this fragment must be created with
		// arguments.
		drugPartRes = (OnlinepurchaseDrugPartRes) bundle.getParcelable("onlinepurchaseDrugPartRes");
		drugItemViewType = (DrugItemViewType) bundle
				.getSerializable(DrugItemViewType.class.getName());
		
		// A missing view type falls back to None.
		if (drugItemViewType == null) {
			drugItemViewType = DrugItemViewType.None;
		}
	}

	private void initListView() {

		// The adapter is built once. A later initLayout keeps the first adapter and the data it
		// was given.
		if(drugSplitAdapter==null)
		{
			drugSplitAdapter = new DrugSplitAdapter(this, drugPartRes);
			drugListSplitFragment.setAdapter(drugSplitAdapter);
		}
	}

	

}
