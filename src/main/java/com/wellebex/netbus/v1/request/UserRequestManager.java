/*
 * Wraps the user-account endpoints: device registration, token grants by password, verification
 * code or refresh token, sending login codes, login count, logout, reading and updating the
 * profile, and uploading a head photo. Each method resolves a URL from a business code and sub
 * code through WellebexUrlManager, fills a BaseJSONObject, and hands it to CloudUtil.ajaxPost. The
 * listener is wrapped in CommonCallBack together with the class the response should be parsed
 * into. Calls made before login pass false to getUdbRequestHeader, and calls for a logged-in user
 * pass true. Calls whose listener takes Boolean pass null as the response class.
 */
package com.wellebex.netbus.v1.request;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.v1.enums.UserInfoSexEnum;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.netbus.v1.response.user.UserAccessTokenRes;
import com.wellebex.netbus.v1.response.user.UserEquipmentRes;
import com.wellebex.netbus.v1.response.user.UserInfoRes;
import com.wellebex.netbus.v1.response.user.UserLoginCountRes;
import com.wellebex.netbus.v1.response.user.UserPhotoRes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 用户请求管理类：设备注册、登录授权、用户信息
 */
public class UserRequestManager extends BaseRequestManager {

    /***************************************/
    /*********** 【设备与登录授权】 ***********/
    /**************** 10001 ****************/
    /***************************************/
    private static final String BUS_10001 = "10001";
    /**
     * The sub codes are only meaningful paired with their business code; the same string "100"
     * appears again under BUS_10004 for a different endpoint.
     */
    private static final String SUB_CODE_100 = "100"; // 设备注册
    private static final String SUB_CODE_101 = "101"; // 密码登录获取令牌
    private static final String SUB_CODE_102 = "102"; // 验证码登录获取令牌
    private static final String SUB_CODE_103 = "103"; // 刷新令牌
    private static final String SUB_CODE_104 = "104"; // 发送登录短信验证码
    private static final String SUB_CODE_105 = "105"; // 发送登录语音验证码
    private static final String SUB_CODE_106 = "106"; // 账号登录次数
    private static final String SUB_CODE_107 = "107"; // 退出登录

    /***************************************/
    /************** 【用户信息】 **************/
    /**************** 10004 ****************/
    /***************************************/
    private static final String BUS_10004 = "10004";
    /**
     * Same value as SUB_CODE_100 but combined with BUS_10004, so it reaches the user-info endpoint
     * rather than device registration.
     */
    private static final String SUB_CODE_INFO_100 = "100"; // 获取用户信息
    private static final String SUB_CODE_INFO_101 = "101"; // 修改用户信息
    private static final String SUB_CODE_INFO_102 = "102"; // 修改用户头像

    /**
     * 设备注册，返回设备标识unicode和服务器时间差timelag
     */
    public static void getEquipmentInfoRes(Context context, String devModel, String imei, String mac,
                                           String ipAddress, IHttpRequestListener<UserEquipmentRes> listener) {
        // Uses the header built with false, since a device registering has no login yet.
        String url = WellebexUrlManager.getUdbBusUrl(BUS_10001, SUB_CODE_100);
        BaseJSONObject requestParam = new BaseJSONObject();
        requestParam.put("devModel", devModel);
        requestParam.put("imei", imei);
        requestParam.put("mac", mac);
        requestParam.put("ipAddress", ipAddress);
        // The OS type is a fixed literal, while osVersion is the user-visible release string of
        // the running device.
        requestParam.put("osType", "android");
        requestParam.put("osVersion", Build.VERSION.RELEASE);
        // 本地时间，服务器据此计算时间差
        requestParam.put("clientTime", System.currentTimeMillis());
        // The response is parsed as UserEquipmentRes and delivered to the listener through
        // CommonCallBack.
        CloudUtil.ajaxPost(url, requestParam, getUdbRequestHeader(false), context,
                new CommonCallBack(listener), UserEquipmentRes.class, getBaseSecurityConfig());
    }

    /**
     * 账号密码登录
     *
     * @param phoneNo  "手机号"
     * @param password "密码(公钥加密后提交)"
     */
    public static void getPasswordAccessTokenRes(Context context, String phoneNo, String password,
                                                 IHttpRequestListener<UserAccessTokenRes> listener) {
        String url = WellebexUrlManager.getUdbBusUrl(BUS_10001, SUB_CODE_101);
        BaseJSONObject requestParam = new BaseJSONObject();
        // grantType picks the grant kind; the three token methods differ only in this value, their
        // extra fields and their sub code.
        requestParam.put("grantType", "password");
        requestParam.put("phoneNo", phoneNo);
        // The raw password is never put into the body; only the result of getPublicKeySignature
        // from the base class is sent.
        requestParam.put("password", getPublicKeySignature(password));
        CloudUtil.ajaxPost(url, requestParam, getUdbRequestHeader(false), context,
                new CommonCallBack(listener), UserAccessTokenRes.class, getBaseSecurityConfig());
    }

    /**
     * 手机验证码登录(账号不存在时由服务器注册)
     *
     * @param phoneNo    "手机号"
     * @param verifyCode "短信/语音验证码"
     */
    public static void getVerificationAccessTokenRes(Context context, String phoneNo, String verifyCode,
                                                     IHttpRequestListener<UserAccessTokenRes> listener) {
        String url = WellebexUrlManager.getUdbBusUrl(BUS_10001, SUB_CODE_102);
        BaseJSONObject requestParam = new BaseJSONObject();
        // Sends the code as typed; nothing here checks its length or format, so validation is left
        // to the server's reply.
        requestParam.put("grantType", "verification");
        requestParam.put("phoneNo", phoneNo);
        requestParam.put("verifyCode", verifyCode);
        CloudUtil.ajaxPost(url, requestParam, getUdbRequestHeader(false), context,
                new CommonCallBack(listener), UserAccessTokenRes.class, getBaseSecurityConfig());
    }

    /**
     * 用刷新令牌换取新的授权令牌
     */
    public static void getRefreshAccessTokenRes(Context context, String refreshToken,
                                                IHttpRequestListener<UserAccessTokenRes> listener) {
        String url = WellebexUrlManager.getUdbBusUrl(BUS_10001, SUB_CODE_103);
        BaseJSONObject requestParam = new BaseJSONObject();
        // Needs only the refresh token. Like the other grants it uses the false header, so it can
        // run after the access token has expired.
        requestParam.put("grantType", "refresh_token");
        requestParam.put("refreshToken", refreshToken);
        CloudUtil.ajaxPost(url, requestParam, getUdbRequestHeader(false), context,
                new CommonCallBack(listener), UserAccessTokenRes.class, getBaseSecurityConfig());
    }

    /**
     * 发送登录短信验证码
     */
    public static void sendSmsCodeForLogin(Context context, String phoneNo, IHttpRequestListener<Boolean> listener) {
        String url = WellebexUrlManager.getUdbBusUrl(BUS_10001, SUB_CODE_104);
        BaseJSONObject requestParam = new BaseJSONObject();
        requestParam.put("phoneNo", phoneNo);
        // null as the response class means no body type is parsed; the listener is typed Boolean.
        CloudUtil.ajaxPost(url, requestParam, getUdbRequestHeader(false), context,
                new CommonCallBack(listener), null, getBaseSecurityConfig());
    }

    /**
     * 发送登录语音验证码
     */
    public static void sendVoiceCodeForLogin(Context context, String phoneNo, IHttpRequestListener<Boolean> listener) {
        String url = WellebexUrlManager.getUdbBusUrl(BUS_10001, SUB_CODE_105);
        BaseJSONObject requestParam = new BaseJSONObject();
        requestParam.put("phoneNo", phoneNo);
        // Identical to the SMS request except for the sub code, which selects voice delivery.
        CloudUtil.ajaxPost(url, requestParam, getUdbRequestHeader(false), context,
                new CommonCallBack(listener), null, getBaseSecurityConfig());
    }

    /**
     * 账号的登录次数(为0表示首次登录)
     */
    public static void getLoginCountRes(Context context, String phoneNo,
                                        IHttpRequestListener<UserLoginCountRes> listener) {
        String url = WellebexUrlManager.getUdbBusUrl(BUS_10001, SUB_CODE_106);
        BaseJSONObject requestParam = new BaseJSONObject();
        requestParam.put("phoneNo", phoneNo);
        // Needs no login: the header is built with false and only the phone number is sent.
        CloudUtil.ajaxPost(url, requestParam, getUdbRequestHeader(false), context,
                new CommonCallBack(listener), UserLoginCountRes.class, getBaseSecurityConfig());
    }

    /**
     * 退出登录(令牌作废)
     */
    public static void userLogout(Context context, IHttpRequestListener<Boolean> listener) {
        String url = WellebexUrlManager.getUdbBusUrl(BUS_10001, SUB_CODE_107);
        BaseJSONObject requestParam = new BaseJSONObject();
        // Sends an empty body with the true header, so the request only makes sense while a user
        // is logged in.
        CloudUtil.ajaxPost(url, requestParam, getUdbRequestHeader(true), context,
                new CommonCallBack(listener), null, getBaseSecurityConfig());
    }

    /**
     * 获取登录用户的信息
     */
    public static void getUserInfoRes(Context context, IHttpRequestListener<UserInfoRes> listener) {
        String url = WellebexUrlManager.getUdbBusUrl(BUS_10004, SUB_CODE_INFO_100);
        BaseJSONObject requestParam = new BaseJSONObject();
        // Sends an empty body; only the true header marks whose profile is requested, and the
        // reply is parsed as UserInfoRes.
        CloudUtil.ajaxPost(url, requestParam, getUdbRequestHeader(true), context,
                new CommonCallBack(listener), UserInfoRes.class, getBaseSecurityConfig());
    }

    /**
     * 修改用户信息，值为null的项不修改
     *
     * @param headPhoto "头像地址"
     * @param sex       "性别"
     * @param nickName  "昵称"
     * @param realName  "真实姓名"
     * @param birthday  "生日(yyyy-MM-dd)"
     * @param email     "邮箱"
     */
    public static void updateUserInfoRes(Context context, String headPhoto, UserInfoSexEnum sex, String nickName,
                                         String realName, String birthday, String email,
                                         IHttpRequestListener<Boolean> listener) {
        String url = WellebexUrlManager.getUdbBusUrl(BUS_10004, SUB_CODE_INFO_101);
        BaseJSONObject requestParam = new BaseJSONObject();
        requestParam.put("headPhoto", headPhoto);
        // The guard avoids calling val() on a null enum, so an unchanged sex is passed as null
        // like the other omitted fields instead of throwing.
        requestParam.put("sex", sex == null ? null : sex.val());
        requestParam.put("nickName", nickName);
        requestParam.put("realName", realName);
        requestParam.put("birthday", birthday);
        requestParam.put("email", email);
        CloudUtil.ajaxPost(url, requestParam, getUdbRequestHeader(true), context,
                new CommonCallBack(listener), null, getBaseSecurityConfig());
    }

    /**
     * 上传用户头像(图片以Base64提交)，返回新的头像地址
     */
    public static void updateUserHeadRes(Context context, File headPhoto,
                                         IHttpRequestListener<UserPhotoRes> listener) throws IOException {
        // The whole file is read and encoded before the request starts, so an IOException from
        // readFile reaches the caller and no request is sent.
        String url = WellebexUrlManager.getUdbBusUrl(BUS_10004, SUB_CODE_INFO_102);
        BaseJSONObject requestParam = new BaseJSONObject();
        requestParam.put("fileName", headPhoto.getName());
        // NO_WRAP keeps the Base64 text on one line. For example, a 10000-byte image becomes
        // ceil(10000/3)*4 = 13336 characters.
        requestParam.put("headPhoto", Base64.encodeToString(readFile(headPhoto), Base64.NO_WRAP));
        CloudUtil.ajaxPost(url, requestParam, getUdbRequestHeader(true), context,
                new CommonCallBack(listener), UserPhotoRes.class, getBaseSecurityConfig());
    }

    /**
     * Reads the whole file into memory and returns its bytes. An empty file yields an empty array,
     * and a missing file throws from the FileInputStream constructor before the try block.
     */
    private static byte[] readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A 4096-byte buffer: a 10000-byte file is read in chunks of 4096, 4096 and 1808
            // bytes, and then read returns -1.
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                // Only count bytes are written, because a short read leaves stale data in the rest
                // of the buffer.
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            // The finally block closes the input stream whether the loop finishes or throws. The
            // ByteArrayOutputStream holds no system resource, so it is not closed.
            in.close();
        }
    }
}
