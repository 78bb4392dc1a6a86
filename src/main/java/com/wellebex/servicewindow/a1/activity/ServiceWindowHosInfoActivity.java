/*
 * Shows a hospital's summary, which arrives as HTML, in a single text view. On layout it reads the
 * hospital id from the launching intent and requests the hospital info. The result switches the
 * base activity between its success, empty and fail views, and tapping the fail view runs the same
 * request again. The id is written to saved state under the intent's key and read back in
 * initBundle, so a recreated activity can request the same hospital.
 */
package com.wellebex.servicewindow.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.util.Handler_String;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.HosRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosInfoRes;

import java.util.List;

public class ServiceWindowHosInfoActivity extends WellebexBaseActivity {
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private TextView serviceWindowHosInfoTv;
    private Long     mHosId;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_servicewindow_hos_info_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        initWholeView(0, null);
        // getInitData returns false only when there is no intent at all; an intent without the
        // extra still counts as loaded.
        if (getInitData()) {
            getHosInfo();
        }
    }

    public boolean getInitData() {
        boolean isLoadDataSuccessfully = false;
        Intent intent = getIntent();
        if (intent != null) {
            // With no "hosId" extra the id defaults to 0, and the request is still sent with that
            // value.
            mHosId = intent.getLongExtra("hosId", 0L);
            isLoadDataSuccessfully = true;
        }
        return isLoadDataSuccessfully;
    }

    private void getHosInfo() {
        startProgress();
        HosRequestManager.getHosInfo(this, mHosId, new IHttpRequestListener<HosInfoRes>() {
            @Override
            public void onSuccess(HosInfoRes data, List<HosInfoRes> dataList, String html) {
                endProgress();
                // A null response or a blank summary both count as no content, so the empty view
                // is shown rather than an empty text view.
                if (data != null && !Handler_String.isBlank(data.getSummary())) {
                    setViewByStatus(SUCCESS_VIEW);
                    showHtml(data.getSummary());
                } else {
                    setViewByStatus(EMPTY_VIEW);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                endProgress();
                showMessage(errMsg);
                // The fail view acts as a retry button; each tap calls getHosInfo again, which
                // restarts the progress indicator.
                setViewByStatus(FAIL_VIEW).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getHosInfo();
                    }
                });
            }
        });
    }

    private void showMessage(String msg) {
        ToastUtil.showCustomToast(this, msg);
    }

    /**
     * The isEmpty check keeps the existing text when there is nothing to render; callers have
     * already rejected blank summaries.
     */
    private void showHtml(String htmlData) {
        if (!Handler_String.isEmpty(htmlData)) {
            serviceWindowHosInfoTv.setText(Html.fromHtml(htmlData));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the same "hosId" key the intent uses so that initBundle can restore it on
        // recreation.
        outState.putLong("hosId", mHosId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        mHosId = savedInstanceState.getLong("hosId");
        super.initBundle(savedInstanceState);
    }
}
