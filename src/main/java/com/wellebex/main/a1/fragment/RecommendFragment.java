/*
 * Shows recommended doctors in a horizontal list on the home screen and opens a doctor's detail
 * screen on a tap. initLayout reads the doctor list from the arguments bundle, reads the
 * clinic-online switch from resources, and then fills the adapter. The section is hidden when the
 * switch is off or the list is null or empty.
 */
package com.wellebex.main.a1.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.main.a1.adapter.RecommendDocAdapter;
import com.wellebex.netbus.a1.response.main.RecommendDocRes;
import com.wellebex.ui.horizontallistview.HorizontalListView;

import java.util.List;

/**
 * 类功能描述: 首页上专家推荐列表展示
 */
public class RecommendFragment extends WellebexBaseFragment {

    @InjectView
    private HorizontalListView mainLlRecommendDoc;   /* 推荐医生列表 */
    @InjectView
    private LinearLayout mainRecommendDocLayout;     /* 推荐相关 */

    private RecommendDocAdapter docAdapter;
    private List<RecommendDocRes> docResList;
    private boolean isClinicOnline = false;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_main_recommend_doc_a1;
    }

    private void getBundleData() {
        Bundle bundle = getArguments();

        if (null != bundle) {
            docResList = bundle.getParcelableArrayList(RecommendDocRes.class.getName());
        }
    }

    @Override
    protected void initLayout() {
        getBundleData();

        getOtherConfig();

        initViewData();
    }

    private void initViewData() {
        if (!isClinicOnline || Handler_Verify.isListTNull(docResList)){
            mainRecommendDocLayout.setVisibility(View.GONE);
            return;
        }

        mainRecommendDocLayout.setVisibility(View.VISIBLE);

        docAdapter = new RecommendDocAdapter(mParent);
        docAdapter.addAll(docResList);
        mainLlRecommendDoc.setAdapter(docAdapter);
        mainLlRecommendDoc.setOnItemClickListener(new OnItemClickEffectiveListener() {
            @Override
            public void onItemClickEffective(AdapterView<?> adapterView, View view, int i, long l) {
                RecommendDocRes recommendDocRes = docAdapter.getItem(i);

                BaseJSONObject intentJson = new BaseJSONObject();
                intentJson.put("doctorId", recommendDocRes.getDocId());
                // Clicks are wired only when isClinicOnline is true, so this path sends 2.
                intentJson.put("regType", isClinicOnline ? 2 : 0);
                // The doctorId and regType values travel as a JSON object to the action that
                // ACTION_DOCTOR_DETAIL_A1 names.
                mParent.openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), intentJson);
            }
        });
    }

    /**
     * A missing or unreadable resource is logged, and the switch keeps its false default, which
     * hides the section.
     */
    private void getOtherConfig() {
        try {
            isClinicOnline = getResources().getBoolean(R.bool.wellebex_app_clinic_online_switch);
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
    }

}
