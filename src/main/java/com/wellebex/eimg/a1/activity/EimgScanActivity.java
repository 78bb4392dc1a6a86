/*
 * Hosts a QR scanner fragment and turns a scanned code into an electronic-report lookup.
 * initLayout installs the fragment whose class name is read from a string resource, passing a
 * footer tip in its arguments, and the activity receives scan results as IScanResultListener.
 * onQrScanCompleted sends the code to the server. On success it opens the report web screen with
 * hosId and imgId and finishes; on failure the fail view's click puts a fresh scanner fragment
 * back.
 */
package com.wellebex.eimg.a1.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.EimgActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.ReportRequestManager;
import com.wellebex.netbus.a1.response.report.ReportEimgRes;
import com.wellebex.zxing.listener.IScanResultListener;

import java.util.List;

/**
 * Eimg 扫一扫界面
 */

public class EimgScanActivity extends WellebexBaseActivity implements IScanResultListener {
    //Toolbar
    @InjectView
    private Toolbar wellebexToolBar;
    /**
     * Fetched lazily in initFragment and reused when a retry rebuilds the scanner.
     */
    private FragmentManager fragmentManager;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_eimg_scan_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        initWholeView(R.id.layout_framelayout);
        initFragment(R.id.layout_framelayout, R.string.wellebex_fragment_eimg_scan_a1);
    }


    // 按字符串资源中的类名创建扫码Fragment并加入布局
    private void initFragment(int layoutID, int richStringID) {
        try {
            String fragmentName = this.getResources().getString(richStringID);
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The class named in the resource must be a Fragment with a public no-argument
            // constructor; any reflection or cast failure goes to the catch, is logged, and the
            // frame stays empty.
            Fragment fragment = (Fragment) Class.forName(fragmentName).newInstance();
            // 底部提示信息
            String tipStr = getString(R.string.wellebex_eimg_support_hint);
            Bundle bundle = new Bundle();
            // The tip travels in the fragment's arguments under the key zxingFooterTip.
            bundle.putString("zxingFooterTip", tipStr);
            fragment.setArguments(bundle);

            // A freshly created instance is never added yet, so this always places it; on retry the
            // new scanner fragment takes the place of the old one.
            if (fragment.isAdded()) {
                transaction.show(fragment);
            } else {
                transaction.replace(layoutID, fragment);
            }

            // commitAllowingStateLoss lets the transaction run even after the activity's state is
            // saved, such as on a late retry click, at the cost of that change possibly not being
            // restored.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }


    @Override
    public void onCameraResult(boolean isSuccess) {

    }

    @Override
    public void onQrScanCompleted(String code, Bitmap bitmap) {
        // Only the decoded text is used; the bitmap is ignored.
        getQrEimgIdHttp(code);
    }

    // 用code获取电子报告的id
    private void getQrEimgIdHttp(String code) {
        showProgressDialog(EimgScanActivity.this);
        ReportRequestManager.getQrEimgIdRes(EimgScanActivity.this, code, new IHttpRequestListener<ReportEimgRes>() {
            @Override
            public void onSuccess(ReportEimgRes data, List<ReportEimgRes> dataList, String msg) {
                cancelProgressDialog();
                setViewByStatus(SUCCESS_VIEW);
                // A null result only dismisses the progress dialog and restores the view, leaving
                // the user on the scan screen.
                if (data != null) {
                    // 跳转到web界面
                    BaseJSONObject object = new BaseJSONObject();
                    object.put("hosId", data.getHosId());
                    object.put("imgId", data.getImgId());
                    openNewActivity(EimgActionContants.ACTION_EIMG_WEB_A1.val(), object);
                    // Finishing removes the scanner from the back stack once the report screen has
                    // been launched.
                    finish();
                }
            }

            @Override
            public void onFail(String errorCode, String msg) {
                cancelProgressDialog();
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        // The success view is restored before the scanner is re-added so the frame
                        // holding it is visible again.
                        setViewByStatus(SUCCESS_VIEW);
                        initFragment(R.id.layout_framelayout, R.string.wellebex_fragment_eimg_scan_a1);
                    }
                });
            }
        });
    }
}
