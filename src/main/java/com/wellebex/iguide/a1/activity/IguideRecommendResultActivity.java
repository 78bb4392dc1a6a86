/*
 * Hosts one fragment in resultFrame, chosen by the ResultActivityType passed in the intent: either
 * a department recommendation or a nearby-hospital list. The symptom id, the department id and an
 * optional hospital list from the intent are passed to the fragment through getFragmentBundle. A
 * fragment is created only when the frame is empty, so a recreated activity keeps the fragment
 * that was restored.
 */
package com.wellebex.iguide.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.iguide.a1.enums.ResultActivityType;
import com.wellebex.netbus.a1.response.iguide.RecommendedHospitalRes;

import java.util.ArrayList;

/**
 * 功能模块描述:推荐就医结果Activity
 */
public class IguideRecommendResultActivity extends WellebexBridgeActivity {
    private ResultActivityType activityType; // 跳转类型
    // Activity通用
    private Long sympId; // 症状ID
    private Long yunSectId; // 云科室ID

    private ArrayList<RecommendedHospitalRes> nearbyHospitals; // 附近医院列表
    @InjectView
    private Toolbar wellebexToolBar;

    @Override
    protected void getIntentData(Intent intent) {
        activityType = (ResultActivityType) intent.getSerializableExtra("recommendResult");
        // Missing long extras default to 0, so sympId and yunSectId are never null after this
        // method.
        sympId = intent.getLongExtra("sympId", 0);
        yunSectId = intent.getLongExtra("yunSectId", 0);
        // 附近医院传递参数
        nearbyHospitals = intent.getParcelableArrayListExtra("hospitalList");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_iguide_result_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);

        // Any other type, including null, leaves the frame empty and the title unchanged.
        if (activityType == ResultActivityType.Department) {
            setTitle(getString(R.string.wellebex_iguide_recommend_result));
            // The check stops a second fragment being added on top of one restored after
            // recreation.
            if (getSupportFragmentManager().findFragmentById(R.id.resultFrame) == null)
                initFragment(R.id.resultFrame, R.string.wellebex_iguide_recommmend_result_fragment);
        } else if (activityType == ResultActivityType.NearbyHospital) {
            setTitle(getString(R.string.wellebex_iguide_recommend_nearby_hospitals));
            if (getSupportFragmentManager().findFragmentById(R.id.resultFrame) == null)
                initFragment(R.id.resultFrame, R.string.wellebex_iguide_nearby_hospital_fragment);
        }
    }

    @Override
    protected Bundle getFragmentBundle(int layoutResID, int fragmentClassResId) {
        Bundle bundle = new Bundle();
        bundle.putLong("sympId", sympId); // 症状ID
        // The hospital list is only forwarded when the intent carried one.
        if (nearbyHospitals != null) {
            bundle.putParcelableArrayList("hospitalList", nearbyHospitals);
        }
        if (yunSectId != null) {
            bundle.putLong("yunSectId", yunSectId);
        }
        return bundle;
    }

    @Override
    protected String getTag() {
        // Appending the type gives each mode its own tag; a missing type appends the text "null".
        return super.getTag() + activityType;
    }

}
