/*
 * Fetches one HTML hint for the hospital id passed in, using SystemRequestManager.getAppParamsRes,
 * and renders it in a TextView. The request uses the fixed keys "schedule" and
 * "schRegNowAccessInfo" with the value 3. A failure shows the fail view, and clicking that view
 * repeats the request.
 */
package com.wellebex.register.a1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.system.AppParamsRes;

import java.util.List;

/**
 * 资源提示界面
 */
public class RegResourceHintActivity extends WellebexBaseActivity {
    @InjectView
    private Toolbar wellebexToolBar;        // 标题栏信息
    @InjectView
    private TextView hintTV;                // 提示详细信息

    /**
     * A boxed Long: it stays null if the intent is null and is -1 when the "hosId" extra is
     * missing.
     */
    private Long hosId;                     // 院区ID

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_reg_res_hint_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);// 设置标题栏
        setTitle(R.string.wellebex_register_resource_hint);// 设置界面标题

        // Runs before requestResourceHint so hosId is set when the request is built.
        getIntentData();// 获取数据传递信息
        initWholeView();// 初始化布局
        requestResourceHint();// 获取资源提示信息
    }

    /**
     * 获取数据传递信息
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            hosId = intent.getLongExtra("hosId", -1L);
        }
    }

    /**
     * 请求系统资源接口
     */
    private void requestResourceHint() {
        startProgress();
        SystemRequestManager.getAppParamsRes(this, hosId, "schedule", "schRegNowAccessInfo", 3, new IHttpRequestTimeListener<AppParamsRes>() {
            @Override
            public void onSuccess(AppParamsRes data, List<AppParamsRes> list, String s, String s1, String s2) {
                endProgress();

                // The success view is shown even when no usable value arrives; the hint text then
                // stays as laid out.
                setViewByStatus(SUCCESS_VIEW);
                // Only the first returned parameter is used, and only when its value is non-empty.
                // Html.fromHtml turns its markup into styled text.
                if (!Handler_Verify.isListTNull(list) && !Handler_String.isEmpty(list.get(0).getValue())) {
                    String hintValue = list.get(0).getValue();
                    hintTV.setText(Html.fromHtml(hintValue));
                }
            }

            @Override
            public void onFail(String s, String s1) {

                endProgress();

                // A new listener is attached on each failure, and each click reruns the whole
                // request with its progress indicator.
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View view) {
                        requestResourceHint();
                    }
                });
            }
        });
    }
}
