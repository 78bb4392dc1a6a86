package com.wellebex.menu.a1.activity;

import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.menu.a1.utils.MenuUtils;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.MenuRequestManager;
import com.wellebex.netbus.a1.response.menu.AboutMsgRes;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * <p>
 * 关于页面
 * <p/>
 */
public class MenuAboutActivity extends WellebexBaseActivity {
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private RoundedImageView aboutRoundImageLogo;
    @InjectView
    private TextView aboutTvAppName;
    @InjectView
    private TextView aboutTvAppVer;
    @InjectView
    private TextView aboutTvBottomCopyRight;
    /**
     * Holds the last non-null response; displayView reads it only when called with isSuccess true.
     */
    private AboutMsgRes aboutMsgRes;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_menu_about_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        initWholeView();
        ImageLoader.getInstance().displayImage("", aboutRoundImageLogo);
        getAboutUsHttp();
    }

    /**
     * 获取网络信息
     */
    private void getAboutUsHttp() {
        showProgressDialog(this);

        // Each callback must end the progress dialog; a success with null data falls back to the
        // local defaults.
        MenuRequestManager.getAboutMsgRes(this, new IHttpRequestListener<AboutMsgRes>() {
            @Override
            public void onSuccess(AboutMsgRes data, List<AboutMsgRes> dataList, String html) {
                if (data != null) {
                    aboutMsgRes = data;
                    displayView(true);
                } else {
                    displayView(false);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                displayView(false);
                ToastUtil.showCustomToast(MenuAboutActivity.this, errMsg);
            }
        });
    }

    /**
     * 展示界面数据
     */
    private void displayView(boolean isSuccess) {
        // Both callback paths reach this method, so the dialog opened in getAboutUsHttp is closed
        // whether the request succeeded or failed.
        cancelProgressDialog();
        String appVer = Handler_System.getAppVersionNumber();
        // In debug builds the version label comes from MenuUtils instead of the installed package
        // version.
        if (Ioc.getIoc().isDebug()) {
            appVer = MenuUtils.getDebugVersionName();
        }
        // Prefixes a V, e.g. 2.3.1 becomes V2.3.1; an empty version leaves the label empty rather
        // than showing a bare V.
        aboutTvAppVer.setText(Handler_String.isEmpty(appVer) ? "" : "V" + appVer);

        // On failure or null data any stored aboutMsgRes is ignored, and the local app name and
        // bundled hint are shown instead.
        if (isSuccess && aboutMsgRes != null) {
            ImageLoader.getInstance().displayImage(aboutMsgRes.getLogo(), aboutRoundImageLogo);
            aboutTvAppName.setText(Handler_String.isEmpty(aboutMsgRes.getYunName()) ? Handler_System.getAppName() : aboutMsgRes.getYunName());
            aboutTvBottomCopyRight.setText(Handler_String.isEmpty(aboutMsgRes.getCopyright()) ? "" : aboutMsgRes.getCopyright());
        } else {
            aboutTvAppName.setText(Handler_System.getAppName());
            aboutTvBottomCopyRight.setText(getString(R.string.wellebex_about_bottom_hint));
        }
    }
}
