/*
 * Shows a splash screen with an advertisement image and makes sure personalized system parameters
 * are in memory. It restarts the configured background services and starts the analytics upload,
 * then, after a delay, opens the guide screen or the main screen. initLayout calls
 * loadAdvertisePic before loadSystemParams because the latter hands the adUrl field, which the
 * former sets, to gotoNextActivity. The ad URL decides the delay: an empty one means immediate
 * navigation, otherwise a time taken from resources. A "scheme" extra from the launch intent is
 * forwarded to whichever screen opens next.
 */
package com.wellebex.main.a1.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.bridge.analytics.AnalyticsUploadService;
import com.wellebex.bridge.contants.MainActionContants;
import com.wellebex.bridge.util.SystemParamUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.system.PersonalizedParamsRes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 闪屏页
 */
public class SplashActivity extends WellebexBaseActivity {
    @InjectView
    private View noToolbarView;
    @InjectView
    private ImageView splashIvBottomLogo;
    @InjectView
    private ImageView splashIvAd;

    /**
     * Read from the "wellebexAdvertiseUrl" preference; it is both the image source and the switch
     * for the splash delay.
     */
    private String adUrl;

    @Override
    protected int getLayoutId() {

        return R.layout.wellebex_activity_splash_a1;
    }

    @Override
    protected void initLayout() {

        // 不显示标题栏
        setNoToolbar(noToolbarView);
        setBackAwayMode(BackAwayContants.Double);
        loadAdvertisePic();
        loadSystemParams();
        startService();
        AnalyticsUploadService.runAnalyticsUploadService(this);
    }


    /**
     * 下载网络广告图片并且展示
     */
    private void loadAdvertisePic() {
        adUrl = SharedPreferencesUtil.getXmlStringData("wellebexAdvertiseUrl");
        // White shows while loading, for an empty URI and on failure, so a missing URL still
        // leaves a plain white screen. RGB_565 uses 2 bytes per pixel instead of the 4 of
        // ARGB_8888. The image is cached in memory and on disk.
        ImageLoader.getInstance().displayImage(adUrl, splashIvAd, new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(android.R.color.white)
                .showImageForEmptyUri(android.R.color.white)
                .showImageOnFail(android.R.color.white)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build());
    }

    /**
     * 跳转到当前需要的界面
     */
    private void gotoNextActivity(String adUrl) {
        // 是否已经运行过
        final boolean isFisrtRuned = SharedPreferencesUtil.getXmlBooleanData("wellebexSplashRunned");

        // With a non-empty URL the delay is 3000 ms unless the wellebex_splash_show_time integer
        // resource can be read, in which case that value wins; an empty URL gives 0.
        int showTime = 0;
        if (!TextUtils.isEmpty(adUrl)) {
            showTime = 3 * 1000;
            try {
                showTime = getResources().getInteger(R.integer.wellebex_splash_show_time);
            } catch (Exception e) {
            }
        } else {
            showTime = 0;
        }


        // The Handler is bound to the looper of the thread that calls gotoNextActivity, and the
        // navigation runs there after showTime milliseconds. Even a delay of 0 posts the Runnable
        // instead of running it inline.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 如果是首次进来---并且系统是开启引导页的-->引导页
                // 否则  -->首页
                BaseJSONObject jsonData = null;
                // The launch intent's "scheme" extra is wrapped in a BaseJSONObject for the next
                // screen; without it, jsonData stays null.
                Intent intent = getIntent();
                if (intent != null) {
                    String scheme = intent.getStringExtra("scheme");
                    if (!TextUtils.isEmpty(scheme)) {
                        jsonData = new BaseJSONObject();
                        jsonData.put("scheme", scheme);
                    }
                }
                // The guide opens only while the "wellebexSplashRunned" preference is false and
                // the guide-page parameter is open. WelcomeActivity's entry button stores that
                // preference as true.
                if (!isFisrtRuned && SystemParamUtil.isParamOpen(SystemParamUtil.GUIDE_PAGE_STATUS)) {
                    openNewActivity(MainActionContants.ACTION_MAIN_WELCOME_A1.val(), jsonData);
                } else {
                    openNewActivity(MainActionContants.ACTION_MAIN_MAIN_A1.val(), jsonData);
                }
                // The splash is finished so that going back from the next screen does not return
                // to it.
                finish();
            }
        }, showTime);
    }

    /**
     * 启动服务
     */
    private void startService() {
        // Push defaults to enabled when the wellebex_app_push_switch boolean resource cannot be
        // read.
        boolean isPushEnable = true;
        try {
            isPushEnable = getResources().getBoolean(R.bool.wellebex_app_push_switch);
        } catch (Exception e) {
        }
        try {
            String[] serviceArray = getResources().getStringArray(R.array.wellebex_splash_service_list_actions);
            if (serviceArray != null && serviceArray.length > 0) {
                for (int i = 0; i < serviceArray.length; i++) {
                    // When push is disabled, every action whose text contains "push" is skipped.
                    if (!isPushEnable && serviceArray[i].contains("push")) {
                        continue;
                    }
                    try {
                        // Each action string is the package name with the array entry appended.
                        // Stopping and then starting restarts any running instance, and setPackage
                        // keeps the intent inside this app. The inner try lets one failing service
                        // not block the rest.
                        stopService(new Intent(new StringBuffer(getPackageName()).append(serviceArray[i]).toString()).setPackage(getPackageName()));
                        startService(new Intent(new StringBuffer(getPackageName()).append(serviceArray[i]).toString()).setPackage(getPackageName()));
                    } catch (Exception e) {
                        Ioc.getIoc().getLogger().e(e);
                    }

                }
            }
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    /**
     * 获取到个性化参数信息
     */
    private void loadSystemParams() {
        List<PersonalizedParamsRes> paramList = SystemParamUtil.getParamList();
        // Parameters already in memory lead straight to navigation without a network request.
        boolean isParamEmpty = Handler_Verify.isListTNull(paramList);
        // 已有参数信息时直接跳转，否则先请求参数
        if (!isParamEmpty) {
            gotoNextActivity(adUrl);
        } else {
            SystemRequestManager.getSystemParams(this, new IHttpRequestListener<PersonalizedParamsRes>() {
                @Override
                public void onSuccess(PersonalizedParamsRes obj, final List<PersonalizedParamsRes> dataList, String msg) {
                    // 保存系统参数
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            SystemParamUtil.saveSystemParam(dataList);
                        }
                    }.start();

                    SystemParamUtil.setParamList(dataList);

                    gotoNextActivity(adUrl);
                }

                @Override
                public void onFail(String flag, String error) {
                    // 请求失败时仍使用缓存的广告图片地址跳转
                    gotoNextActivity(adUrl);
                }
            });
        }

    }

}
