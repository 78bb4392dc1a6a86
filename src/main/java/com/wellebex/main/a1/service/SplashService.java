/*
 * Background service that, on creation, starts four independent requests: the online consultation
 * switch, the hotline list, the splash advertisement and the system parameters. Each success or
 * failure callback sets its own completion flag and calls stopService, which stops the service
 * only once all four flags are true, whatever order the responses arrive in. Results are kept as
 * follows: the consultation switch goes to preferences under a key that includes the host id, the
 * hotline goes to a file, the ad image goes to the image loader's disk cache with its URL in
 * preferences, and system parameters are held in memory and saved on a worker thread.
 */
package com.wellebex.main.a1.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.view.View;

import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.bridge.util.HotlineUtil;
import com.wellebex.bridge.util.SystemParamUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.MainRequestManager;
import com.wellebex.netbus.a1.request.MenuRequestManager;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.main.AdvertiseInfoRes;
import com.wellebex.netbus.a1.response.menu.CallPhoneMsgRes;
import com.wellebex.netbus.a1.response.system.AppParamsRes;
import com.wellebex.netbus.a1.response.system.PersonalizedParamsRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.util.List;

public class SplashService extends Service {

    private Context mContext;

    private boolean onlineConsOver = false;//在线咨询加载完成标识
    private boolean hotlineOver = false;//热线加载完成标识
    private boolean splashAdOver = false;//启动广告页加载完成标识
    /**
     * Unlike the three flags above, this one marks the system parameters request; it is set on
     * success or failure.
     */
    private boolean systemParams = false;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only runs when started.
        return null;
    }

    @Override
    public void onCreate() {
        Ioc.getIoc().getLogger().d("SplashService onCreate");
        super.onCreate();
        // The application context is used for three of the requests; the hotline request is given
        // the service itself.
        mContext = getApplicationContext();
        loadExtraInfo();
    }


    private void loadExtraInfo(){
        loadOnlineConsultation();
        requestHotline();
        loadSplashAdInfo();
        loadSystemParams();
    }

    /**
     * Asks for the "isEnableOltCons" parameter of group "OLT", passing 0L and 2 as given.
     */
    private void loadOnlineConsultation() {
        //在线咨询权限
        SystemRequestManager.getAppParamsRes(mContext, 0L, "OLT", "isEnableOltCons", 2, new IHttpRequestTimeListener<AppParamsRes>() {

            @Override
            public void onSuccess(AppParamsRes resultBody, List<AppParamsRes> resultList, String resultStr, String sign, String time) {

                // Defaults to "1"; only a "0" in the first list entry stores "0", so "false" or an
                // empty list stores "1".
                String onLineConsVal = "1";

                if(!Handler_Verify.isListTNull(resultList)){
                    String value = resultList.get(0).getValue();
                    if("0".equals(value)){
                        onLineConsVal = "0";
                    }
                }

                // The host id is appended so each host keeps its own switch.
                String key = "isEnableOltCons"+ WellebexServerManager.getWellebexHosId();

                SharedPreferencesUtil.setData(key, onLineConsVal);

                onlineConsOver = true;
                stopService();
            }

            @Override
            public void onFail(String kind, String error) {
                // On failure nothing is written, so any earlier stored switch value stays.
                onlineConsOver = true;
                stopService();
            }
        });
    }

    /**
     * 获取热线信息
     */
    public void requestHotline() {
        MenuRequestManager.getCallPhoneListRes(this, new IHttpRequestListener<CallPhoneMsgRes>() {
            @Override
            public void onSuccess(CallPhoneMsgRes resultBody, List<CallPhoneMsgRes> resultList, String resultStr) {
                // Only the response body is saved; the list form is ignored.
                HotlineUtil.saveHotlineToFile(resultBody);
                hotlineOver = true;
                stopService();
            }

            @Override
            public void onFail(String times, String resultStr) {
                hotlineOver = true;
                stopService();
            }
        });
    }

    private void loadSplashAdInfo(){
        MainRequestManager.getAdvertiseRes(mContext, null, true, new IHttpRequestListener<AdvertiseInfoRes>() {
            @Override
            public void onSuccess(AdvertiseInfoRes response, List<AdvertiseInfoRes> responseList, String resultStr) {
                // Set as soon as the response arrives, so stopping the service does not wait for
                // the image download below.
                splashAdOver = true;

                // A null response is handled like a blank URL.
                final String imgUrl = response != null ? response.getUrl() : null;

                if (Handler_String.isBlank(imgUrl)) {
                    // With no ad URL, the stored URL is cleared so an old ad is not kept.
                    SharedPreferencesUtil.clearXmlDataByKey("wellebexAdvertiseUrl");
                    stopService();
                }
                else {
                    // Compares the trimmed URL with the stored one, ignoring case; a match means
                    // the image was already saved, so no download is made.
                    if (!imgUrl.trim().equalsIgnoreCase(SharedPreferencesUtil.getXmlStringData("wellebexAdvertiseUrl"))) {
                        ImageLoader.getInstance().loadImage(imgUrl.trim(), new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {
                                 stopService();
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                try {
                                    // The URL is recorded only after the disk save succeeds, so
                                    // the comparison above matches only images actually cached.
                                    ImageLoader.getInstance().getDiskCache().save(imageUri, loadedImage);
                                    SharedPreferencesUtil.setData("wellebexAdvertiseUrl", imgUrl.trim());
                                } catch (IOException e) {
                                    // the URL is not stored, so the image is fetched again next time
                                } finally {
                                    stopService();
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {
                                stopService();
                            }
                        });
                    } else {
                        stopService();
                    }
                }
            }

            @Override
            public void onFail(String times, String resultStr) {
                Ioc.getIoc().getLogger().d(resultStr);
                splashAdOver = true;
                stopService();
            }
        });
    }

    private void loadSystemParams() {
        SystemRequestManager.getSystemParams(mContext,new IHttpRequestListener<PersonalizedParamsRes>() {
            @Override
            public void onSuccess(PersonalizedParamsRes response, final List<PersonalizedParamsRes> responseList, final String resultStr) {
                // The flag is set and stopService is called before the parameters are stored; the
                // worker thread that saves them can still run after the service stops.
                systemParams = true;
                stopService();
                SystemParamUtil.setParamList(responseList);

                new Thread(){
                    @Override
                    public void run() {
                        SystemParamUtil.saveSystemParam(responseList);
                    }
                }.start();

            }

            @Override
            public void onFail(String times, String resultStr) {
                systemParams = true;
                stopService();
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the process is killed, the system does not restart this service.
        return START_NOT_STICKY;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 停止服务
     */
    private void stopService() {
        // Every request callback calls this method; for example, if the hotline, ad and parameter
        // requests are done, the consultation callback's call is the one that stops the service.
        if (onlineConsOver && hotlineOver && splashAdOver && systemParams) {
            stopSelf();
        }
    }
}
