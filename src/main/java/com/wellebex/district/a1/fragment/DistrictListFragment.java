/*
 * Shows a list of hospital districts passed in through the fragment arguments and hands a tapped
 * district to the host. getInitData reads the list under the key "hosDistRes". initLayout builds
 * the adapter only when that check passes, so missing arguments leave the ListView with no
 * adapter. Each row is bound by a DistrictListViewHolder that shares one set of image options. A
 * click reaches mParent only if it implements IDistrictSelectListener.
 */
package com.wellebex.district.a1.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.util.BridgeUtil;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.district.a1.listener.IDistrictSelectListener;
import com.wellebex.district.a1.viewholder.DistrictListViewHolder;
import com.wellebex.netbus.a1.response.hospital.HosDistrictRes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * 区域医院列表主页
 */
public class DistrictListFragment extends WellebexBaseFragment {

    @InjectView
    private ListView districtLvList;

    /**
     * Set only by getInitData, and stays null when the fragment has no arguments.
     */
    private ArrayList<HosDistrictRes> districtList = null;

    private DisplayImageOptions options;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_district_list_a1;
    }

    @Override
    protected void initLayout() {
        if (getInitData()) {
            // The same default hospital drawable is passed for all three image arguments.
            options = BridgeUtil.getImageOptions(R.drawable.wellebex_default_hospital,
                    R.drawable.wellebex_default_hospital, R.drawable.wellebex_default_hospital);
            ListViewDataAdapter<HosDistrictRes> mAdapter = new ListViewDataAdapter<>();
            mAdapter.setViewHolderCreator(new ViewHolderCreator<HosDistrictRes>() {
                @Override
                public ViewHolderBase<HosDistrictRes> createViewHolder(int position) {
                    // Every view holder the adapter creates shares this one options instance.
                    return new DistrictListViewHolder(options);
                }
            });
            mAdapter.refreshDataList(districtList);
            districtLvList.setAdapter(mAdapter);
            districtLvList.setOnItemClickListener(new OnItemClickEffectiveListener() {
                @Override
                public void onItemClickEffective(AdapterView<?> parent, View view, int i, long id) {
                    // The bounds check keeps i inside districtList. The item itself is read back
                    // from the adapter, which was filled with that same list.
                    if (i >= 0 && i < districtList.size() && mParent instanceof IDistrictSelectListener) {
                        ((IDistrictSelectListener) mParent).onSelectDistriceInfo((HosDistrictRes) parent.getItemAtPosition(i));
                    }
                }
            });
        }
    }

    // 获取传入的参数
    private boolean getInitData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            districtList = bundle.getParcelableArrayList("hosDistRes");
        }
        // The result gates initLayout. A null bundle leaves districtList null, and that null is
        // what gets checked here.
        return !Handler_Verify.isListTNull(districtList);
    }

}
