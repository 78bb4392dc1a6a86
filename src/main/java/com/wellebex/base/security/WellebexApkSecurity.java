/*
 * Guards the installed package against repackaging and modification. The constructor reads an
 * expected signing fingerprint from a string resource and the build type from the app's
 * BuildConfig. filterIntruder runs checkFingerprint first, and runs checkApkIntegrity only if the
 * fingerprint passes. The fingerprint check is skipped in debug builds, while the integrity check
 * runs in every build type. On the first failure a toast is shown and the whole app is exited five
 * seconds later through ActivityManager.
 */
package com.wellebex.base.security;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;
import android.widget.Toast;

import com.wellebex.R;
import com.wellebex.core.manager.ActivityManager;
import com.wellebex.core.util.Handler_System;

import java.lang.reflect.Field;

/**
 * ClassName WellebexApkSecurity
 * <p/>
 * 保护Apk不被篡改
 * 
 */
public class WellebexApkSecurity {

    private Context mContext;

    /**
     * Stays true when BuildConfig cannot be read, and that makes checkFingerprint pass.
     */
    private boolean isDebugBuild = true; //读取BuildConfig失败时按debug处理

    /**
     * Stays null when the resource cannot be decoded; checkFingerprint then passes.
     */
    private String officialFingerprint;

    public WellebexApkSecurity(Context context) {
        mContext = context;
        //1.获取开发者证书指纹，取出来的时候是加过密的 先解密
        try {
            // The resource holds the fingerprint Base64-encoded twice, so two decodes are chained;
            // any failure is swallowed and leaves officialFingerprint null.
            String debugFingerprint = new String(Base64.decode(context.getString(R.string.wellebex_app_fingerprint), Base64.DEFAULT), "UTF-8");
            officialFingerprint = new String(Base64.decode(debugFingerprint, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
        }
        //2.判断是否是debug版
        try {
            // BuildConfig is looked up under the runtime package name; if no class of that name
            // exists, the exception leaves isDebugBuild true.
            Class<?> clazz = Class.forName(context.getPackageName() + ".BuildConfig");
            Field field = clazz.getField("BUILD_TYPE");
            // Only the exact value "debug" counts as a debug build; any other BUILD_TYPE enables
            // the fingerprint check.
            String object = (String) field.get(clazz.newInstance());
            isDebugBuild = "debug".equals(object);
        } catch (Exception e) {
        }
    }

    /**
     * checkFingerprint
     * 指纹校验
     *
     * @return true 可信 false 不可信
     */
    public boolean checkFingerprint() {
        // Starts as a pass, so debug builds and a missing official fingerprint both return true.
        boolean checkPass = true;
        //debug包路过 直接成功
        if (!isDebugBuild && officialFingerprint != null) {
            //生产上获取到实际的签名指纹，然后与之前的Base64包装Base64后的指纹比对。若不一致，则表示apk被二次打包
            String fingerprint = Handler_System.getCertificateSHA1Fingerprint(mContext, mContext.getPackageName());
            // String.equals is exact and case-sensitive, so any formatting difference from the
            // helper's output counts as a failure.
            if (!officialFingerprint.equals(fingerprint)) {
                checkPass = false;
            }
        }
        return checkPass;
    }

    /**
     * checkApkIntegrity
     * apk包完整性校验
     * 计算重要文件的摘要，与MANIFEST.MF中的记录比较
     *
     * @return true 可信 false 不可信
     */
    public boolean checkApkIntegrity() {
        //apk内重要文件
        String[] importantEntrys = {"classes.dex", "classes2.dex", "classes3.dex", "AndroidManifest.xml", "resources.arsc"};
        // Path of the installed APK file, which is read both for the manifest text and for the
        // entry digests.
        String sourceApk = mContext.getPackageCodePath();
        //最危险——apk可能不存在 或者内容已被修改
        boolean checkSuccess = false;
        // When the manifest text is null or empty, checkSuccess stays false and the APK is judged
        // untrustworthy.
        String manifosandings = Handler_System.getMANIFESTInfo(sourceApk);
        if (manifosandings != null && manifosandings.length() != 0) {
            checkSuccess = true;
            int start = manifosandings.indexOf("SHA");
            int end = manifosandings.indexOf("-Digest");
            // The algorithm name runs from the first "SHA" up to the first "-Digest", e.g. "SHA1"
            // from "SHA1-Digest".
            String algorithmsName = manifosandings.substring(start, end);
            int findMd5key;
            String makeTry;
            for (int i = 0; i < importantEntrys.length; i++) {
                // An entry whose name appears nowhere in the manifest text is skipped, so an APK
                // with a single dex checks only classes.dex, AndroidManifest.xml and
                // resources.arsc.
                findMd5key = manifosandings.indexOf(importantEntrys[i]);
                //MANIFEST中没有该文件的记录则不做验证
                if (findMd5key <= -1) {
                    continue;
                }
                makeTry = Handler_System.getFileShaDigestInApk(sourceApk, importantEntrys[i], algorithmsName);
                //拿不到 被篡改 或者 不是官方编译jar包
                if (makeTry == null) {
                    checkSuccess = false;
                    break;
                    //拿到了开始比对
                } else {
                    // The computed digest only has to appear somewhere in the manifest text, not
                    // on that entry's own line.
                    if (manifosandings.contains(makeTry)) {
                        //continue
                    } else {
                        //不一致 直接判定被篡改
                        checkSuccess = false;
                        break;
                    }
                }
            }
        }
        return checkSuccess;
    }

    /**
     * filterIntruder
     * 鉴权 出结果
     * 1指纹验证
     * 2完整性校验
     */
    public void filterIntruder() {
        //任一校验不通过 就直接出Toast 退出应用
        boolean checkResult = checkFingerprint();
        // Only one check failure is reported, because the integrity check runs only after the
        // fingerprint passes.
        if (!checkResult) {

            doCheckFailEvent(R.string.wellebex_app_fingerprint_check_fail_toast);

        } else {
            checkResult = checkApkIntegrity();
            if (!checkResult) {

                doCheckFailEvent(R.string.wellebex_app_integrity_check_fail_toast);

            }
        }
    }

    /**
     * apk校验或签名不通过弹出提示，五秒后退出应用
     */
    private void doCheckFailEvent(int msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();

        // new Handler() binds to the calling thread's Looper, so filterIntruder must be called
        // from a thread that has one, normally the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                //退出应用程序
                ActivityManager.getActivityManager().exit();
            }
        }, 5000);
    }

}
