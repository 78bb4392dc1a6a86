/*
 * Lists specialist doctors' schedules for one department, using the regType and depId extras read
 * in getIntentData. If no department id arrived, initLayout shows the empty view; otherwise it
 * requests the schedules, and the returned list fills the ListView through
 * DoctorSpecialScheduleListAdapter. The adapter gets two callbacks. Picking a clinic schedule
 * hands the doctor's row and that schedule to DoctorUtil.doToSelectSchedule. Tapping the doctor
 * opens the doctor detail action with regType and doctorId. The activity is itself the click
 * listener registered on the fail view, so tapping that view reruns the request.
 */
package com.wellebex.doctor.a1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.doctor.a1.adapter.DoctorSpecialScheduleListAdapter;
import com.wellebex.doctor.a1.listener.IDocSchItemOnClickListener;
import com.wellebex.doctor.a1.util.DoctorUtil;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.DocRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocClinicSchRes;
import com.wellebex.netbus.a1.response.doctor.DocSpecialScheduleRes;

import java.util.List;

public class DoctorSpecialScheduleListActivity extends WellebexBridgeActivity implements View.OnClickListener{

    @InjectView
    private ListView schListView;//排班列表

    @InjectView
    private Toolbar wellebexToolBar; // 标题
    /**
     * -1 when the extra is missing. It is only compared with 1 and otherwise passed through
     * unchanged.
     */
    private int regType;
    /**
     * Boxed Long holding the autoboxed getLongExtra result; -1 means no department, and initLayout
     * unboxes it for that check.
     */
    private Long deptId;

    @Override
    protected void getIntentData(Intent intent) {
        regType = intent.getIntExtra("regType",-1);
        deptId = intent.getLongExtra("depId", -1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_doctor_schedule_list_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        setTitle(R.string.wellebex_doctor_register_title);
        initWholeView(R.id.schListView, null, 0 , true , -1 );
        if(deptId==-1){
            setViewByStatus(EMPTY_VIEW);
        }else {
            requestDoctorSpecialSchedule();
        }
    }

    /**
     * 获取专科医生排班列表
     */
    private void requestDoctorSpecialSchedule() {
        startProgress();
        // Maps regType to the server's query type: regType 1 gives 2, and any other value,
        // including the missing-extra -1, gives 1.
        Long queryType = 1L;
        if (regType == 1) queryType = 2L;
        else queryType = 1L;
        DocRequestManager.requestDoctorSpecialSchedule(this, queryType, deptId, new IHttpRequestListener<DocSpecialScheduleRes>() {
            @Override
            public void onSuccess(DocSpecialScheduleRes data, List<DocSpecialScheduleRes> list, String descrip) {
                endProgress();
                // The rows arrive in list, not in data; a null or empty list shows the empty view.
                if (!Handler_Verify.isListTNull(list)) {
                    setViewByStatus(SUCCESS_VIEW);
                    initListView(list);
                } else {
                    setViewByStatus(EMPTY_VIEW);
                }
            }

            @Override
            public void onFail(String error_no, String alert) {
            	endProgress();
            	ToastUtil.showCustomToast(DoctorSpecialScheduleListActivity.this, alert);
                View view = setViewByStatus(FAIL_VIEW);
                // The retry listener is attached only when setViewByStatus actually returned a
                // view.
                if (view != null) view.setOnClickListener(DoctorSpecialScheduleListActivity.this);
            }
        });
    }

    /**
     *通过专科医生排班列表
     * @param list
     */
    private void initListView(List<DocSpecialScheduleRes> list) {
        DoctorSpecialScheduleListAdapter docSchListAdapter = new DoctorSpecialScheduleListAdapter(list, new IDocSchItemOnClickListener() {
            @Override
            public void onItemClick(View view, DocSpecialScheduleRes docSpecialScheduleRes, DocClinicSchRes docClinicSchRes) {
                // Builds the selection from the tapped doctor row's fields plus the clicked clinic
                // schedule; the last argument is passed as null.
                DoctorUtil.doToSelectSchedule(getActivity(),regType,docSpecialScheduleRes.getHosName(),docSpecialScheduleRes.getName(),
                        docSpecialScheduleRes.getMediLevelName(),docSpecialScheduleRes.getHeadPhoto(),docSpecialScheduleRes.getDocId(),
                        docClinicSchRes,null);
            }
        }, new OnClickEffectiveListener() {//医生详情点击事件
            @Override
            public void onClickEffective(View v) {
                // Depends on the adapter storing the row's DocSpecialScheduleRes as the clicked
                // view's tag; any other tag type would throw ClassCastException here.
                DocSpecialScheduleRes temp = (DocSpecialScheduleRes) v.getTag();
                BaseJSONObject baseJSONObject = new BaseJSONObject();
                // regType is forwarded so that the detail screen keeps the same registration type
                // as this list.
                baseJSONObject.put("regType", regType);
                baseJSONObject.put("doctorId", temp.getDocId());
                openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), baseJSONObject);
            }
        });
        schListView.setAdapter(docSchListAdapter);
    }

    /**
     * Only the fail view registers this activity as its click listener, so every click here is a
     * retry.
     */
    @Override
    public void onClick(View v) {
        //加载错误点击重新加载事件
        requestDoctorSpecialSchedule();
    }
}
