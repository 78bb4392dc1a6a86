/*
 * Shows the details of a follow-up reminder and lets the user open the related doctor's page.
 * initLayout needs a "remindId" long extra; without one it shows the empty view. getVisitDetail
 * loads the reminder, keeps it in mRemindRes and fills four detail rows. The revisit button opens
 * the doctor detail screen with the doctor id, but only after mRemindRes has loaded. If loading
 * fails, the fail view retries with the same id.
 */
package com.wellebex.onlinetreatment.a1.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.view.CustomDetailInfoView;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.RevisitRequestManager;
import com.wellebex.netbus.a1.response.revisit.RemindRevisitRes;

import java.util.List;

public class OnlineChatRevisitActivity extends WellebexBaseActivity implements View.OnClickListener {

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private TextView revisitBT;//回访医生
    @InjectView
    private CustomDetailInfoView revisitName;
    @InjectView
    private CustomDetailInfoView revisitTime;
    @InjectView
    private CustomDetailInfoView revisitPlan;
    @InjectView
    private CustomDetailInfoView revisitRemark;
    /**
     * Null until the first successful response, and onClick ignores taps while it is null.
     */
    private RemindRevisitRes mRemindRes;
    private long remindId;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_onlinetreat_revisit_detail_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        initWholeView();
        setTitle(getString(R.string.wellebex_online_revisit_detail));
        if (getBundleData()) {
            getVisitDetail(remindId);
            // The listener is attached before the response arrives, which is why onClick has to
            // check mRemindRes.
            setListener();
        } else {
            setViewByStatus(EMPTY_VIEW);
        }
    }

    private void displaySuccessView(RemindRevisitRes remindRes) {
        // A null response still switches to the success view in onSuccess, but the rows keep
        // whatever text they already had.
        if (remindRes != null) {
            revisitName.setContentText(remindRes.getPatName());
            revisitTime.setContentText(remindRes.getBizTimeFormat());
            revisitPlan.setContentText(remindRes.getRemindTitle());
            // An empty remark is replaced by a default text from the string resources.
            revisitRemark.setContentText(Handler_String.isEmpty(remindRes.getRemark()) ? getString(R.string.wellebex_online_doc_plan_remark) : remindRes.getRemark());
        }
    }

    private void setListener() {
        revisitBT.setOnClickListener(this);
    }

    /**
     * 根据提醒ID获取回访的详情
     */
    private void getVisitDetail(long remindId) {
        showProgressDialog(this);
        RevisitRequestManager.getRevisitDetailRes(this, remindId, new IHttpRequestListener<RemindRevisitRes>() {
            @Override
            public void onSuccess(RemindRevisitRes data, List<RemindRevisitRes> dataList, String html) {
                cancelProgressDialog();
                mRemindRes = data;
                setViewByStatus(SUCCESS_VIEW);
                displaySuccessView(data);
            }

            @Override
            public void onFail(String kind, String errMsg) {
                cancelProgressDialog();
                setViewByStatus(FAIL_VIEW).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retries with the remindId parameter captured when the request was made.
                        getVisitDetail(remindId);
                    }
                });
            }
        });

    }

    private boolean getBundleData() {
        // The default -1 also means "absent", so an intent that really carries -1 is treated as
        // missing.
        remindId = getIntent().getLongExtra("remindId", -1);
        return remindId != -1;
    }

    @Override
    public void onClick(View v) {
        if (v == revisitBT) {
            if (mRemindRes != null) {
                // The doctor id and the unvisitdoctor flag go to openNewActivity together with the
                // doctor-detail action.
                BaseJSONObject params = new BaseJSONObject();
                params.put("doctorId", mRemindRes.getDocId());
                params.put("unvisitdoctor", true);
                openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), params);
            }
        }
    }
}
