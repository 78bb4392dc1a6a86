/*
 * Loads a list of doctor records through DocRequestManager.requestRecentlyDoctors and shows them
 * in a ListView whose adapter is refilled on each successful response. The request type it sends
 * is derived from the "regType" extra. Tapping a row opens the doctor detail screen with that same
 * regType and the row's doctor id. A failed load shows the fail view, and clicking it reruns the
 * same request. The screen registers with WellebexUserManager when laid out, finishes on logout
 * and unregisters in onDestroy.
 */
package com.wellebex.register.a1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.DocRequestManager;
import com.wellebex.netbus.a1.response.register.RegRecentlyDocRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.register.a1.adapter.RegRecentlyDoctorListAdapter;

import java.util.List;

/**
 * 最近预约的医生列表
 */
public class RegRecentlyDoctorListActivity extends WellebexBridgeActivity implements IUserStatusListener, AdapterView.OnItemClickListener {
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private ListView recentlyListView;// 医生列表

    private RegRecentlyDoctorListAdapter adapter;// 医生列表适配器
    private int regType;// 挂号类型
    private int businessType;// 请求使用的挂号类型

    @Override
    protected void getIntentData(Intent intent) {
        /**
         *  regType 没有传时为-1,代表异常
         */
        regType = intent.getIntExtra("regType", -1);
        // Only regType 2 maps to request type 1. Every other value maps to 0, including the -1
        // default for a missing extra.
        if (2 == regType) {
            businessType = 1;
        } else {
            businessType = 0;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_reg_recently_doc_a1;
    }

    @Override
    protected void initLayout() {
        // 注册监听用户监听
        WellebexUserManager.getInstance().register(this);

        setToolBar(wellebexToolBar);// 设置toolBar信息
        setEmptyViewDatas(-1, getString(R.string.wellebex_reg_no_recently_doc_hint));// 初始化空值信息
        initWholeView(R.id.recentlyListView, null, 0, true);// 根据不同的情况切换视图
        // The adapter is created before requestRecentlyDoctors runs, because the request callbacks
        // call adapter.refreshAdapter.
        initListView();
        requestRecentlyDoctors();// 获取最近预约的医生列表
    }

    /**
     * 初始化医生列表
     */
    private void initListView() {
        adapter = new RegRecentlyDoctorListAdapter();
        recentlyListView.setAdapter(adapter);
        recentlyListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The adapter is filled from the request's RegRecentlyDocRes list, so each row item is
        // cast back to that type.
        RegRecentlyDocRes regRecentlyDocRes = (RegRecentlyDocRes) adapterView.getItemAtPosition(i);
        // 跳转到医生详情界面
        BaseJSONObject jsonObject = new BaseJSONObject();
        jsonObject.put("regType", regType);
        jsonObject.put("doctorId", regRecentlyDocRes.getDocId());
        this.openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), jsonObject);// 打开医生详情界面
    }

    /**
     * 请求最近预约的医生列表
     */
    private void requestRecentlyDoctors() {
        startProgress();
        DocRequestManager.requestRecentlyDoctors(this, businessType, new IHttpRequestListener<RegRecentlyDocRes>() {
            @Override
            public void onSuccess(RegRecentlyDocRes data, List<RegRecentlyDocRes> list, String s) {
                endProgress();
                // The list reaches the adapter before the view is chosen, so an empty result also
                // clears old rows. A non-empty list shows the success view; a list that
                // Handler_Verify.isListTNull flags shows the empty view with its hint.
                adapter.refreshAdapter(list);
                if (!Handler_Verify.isListTNull(list)) {
                    setViewByStatus(SUCCESS_VIEW);
                } else {
                    setViewByStatus(EMPTY_VIEW);
                }
            }

            @Override
            public void onFail(String s, String s1) {
                endProgress();
                // Clicking the fail view runs requestRecentlyDoctors again, which restarts the
                // progress indicator.
                setViewByStatus(FAIL_VIEW).setOnClickListener(clickListener);
            }
        });
    }

    /**
     * Kept as a field so the same retry handler is attached every time the fail view appears.
     */
    OnClickEffectiveListener clickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View view) {
            requestRecentlyDoctors();// 获取最近预约的医生列表
        }
    };

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        finish();
    }

    @Override
    protected void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
