/*
 * Builds and sends user-account requests: phone registration checks, SMS and voice codes,
 * registration, password change and recovery, image captchas, invitation codes and the voice
 * hotline. Each method gets its URL from WellebexUrlManager.getUdbBusUrl using a business code and
 * a sub code, puts its arguments into a BaseJSONObject, and posts it with CloudUtil.ajaxPost.
 * Every post uses getUdbRequestHeader(true) and getBaseSecurityConfig(), and wraps the caller's
 * listener in a CommonCallBack. The class argument is the response type, or null when the listener
 * takes a Boolean. Every password goes through getPublicKeySignature before it is put into a
 * request.
 */
package com.wellebex.netbus.v1.request;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.callback.CommonCallBack;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.v1.enums.UserImageCodeEnum;
import com.wellebex.netbus.v1.manager.WellebexUrlManager;
import com.wellebex.netbus.v1.request.base.BaseRequestManager;
import com.wellebex.netbus.v1.response.user.UserImageCodeRes;
import com.wellebex.netbus.v1.response.user.UserInvitationCodeRes;
import com.wellebex.netbus.v1.response.user.UserInvitationNumRes;
import com.wellebex.netbus.v1.response.user.UserRegProRes;
import com.wellebex.netbus.v1.response.user.UserResetPswRes;
import com.wellebex.netbus.v1.response.user.UserResultRes;
import com.wellebex.netbus.v1.response.user.UserVoiceHotlineRes;

import java.util.List;

/**
 * 用户中心请求管理类
 *
 */
public class UserCenterRequestManager extends BaseRequestManager {

    /***************************************/
    /************** 【用户相关】 **************/
    /**************** 10002 ****************/
    /***************************************/
    private static final String SUB_CODE_100 = "100"; // 检查手机号是否注册
    /**
     * The same sub code constants are reused under other business codes with other meanings.
     * SUB_CODE_100 is a phone check under 10002, a password change under 10003, a recovery SMS
     * under 10005 and an invitation check under 10008. A request is identified by the pair of
     * codes, not by the constant alone.
     */
    private static final String SUB_CODE_101 = "101"; // 获取注册验证码
    private static final String SUB_CODE_102 = "102"; // 校验手机验证码
    private static final String SUB_CODE_103 = "103"; // 注册
    private static final String SUB_CODE_104 = "104"; // 获取语音验证码
    private static final String SUB_CODE_105 = "105"; // 获取注册协议

    /**
     * 检查手机号是否注册
     *
     * @param context
     * @param phoneNo  "手机号"
     * @param listener "检查手机号是否注册的回调处理"
     */
    public static void phoneIsReged(Context context, String phoneNo,
                                    IHttpRequestListener<UserResultRes> listener) {
        // The URL is built from business code "10002" and sub code "100". Changing either value
        // sends the request to a different operation.
        String url = WellebexUrlManager.getUdbBusUrl("10002", SUB_CODE_100);
        BaseJSONObject requestParam = new BaseJSONObject();
        // The phone number is sent exactly as given. It is not checked or trimmed here.
        requestParam.put("phoneNo", phoneNo);
        // 【授权令牌】 true
        CloudUtil.ajaxPost(url, requestParam, getUdbRequestHeader(true), context,
                new CommonCallBack(listener), UserResultRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取注册验证码
     *
     * @param context
     * @param phoneNo  "手机号"
     * @param listener "获取注册验证码的回调处理"
     */
    public static void getRegisterSmsRes(Context context, String phoneNo,
                                         IHttpRequestListener<Boolean> listener) {
        // This method and the other Boolean-listener methods pass null as the response class, so
        // no response type is named for the result.
        String url = WellebexUrlManager.getUdbBusUrl("10002", SUB_CODE_101);
        BaseJSONObject requestParam = new BaseJSONObject();
        requestParam.put("phoneNo", phoneNo);
        // 【授权令牌】 true
        CloudUtil.ajaxPost(url, requestParam, getUdbRequestHeader(true), context,
                new CommonCallBack(listener), null, getBaseSecurityConfig());
    }

    /**
     * 校验手机验证码
     *
     * @param context
     * @param phoneNo    "手机号"
     * @param verifyCode "手机接收到的验证码"
     * @param listener   "检查手机验证码的回调处理"
     */
    public static void checkRegisterSmsRes(Context context, String phoneNo, String verifyCode,
                                           IHttpRequestListener<Boolean> listener) {
        // Sub code 102 under 10002 checks a registration code. The phone number and code must
        // match the pair used with getRegisterSmsRes.
        String url = WellebexUrlManager.getUdbBusUrl("10002", SUB_CODE_102);
        BaseJSONObject requestParam = new BaseJSONObject();
        requestParam.put("phoneNo", phoneNo);
        requestParam.put("verifyCode", verifyCode);
        // 【授权令牌】 true
        CloudUtil.ajaxPost(url, requestParam, getUdbRequestHeader(true), context,
                new CommonCallBack(listener), null, getBaseSecurityConfig());
    }

    /**
     * 注册
     *
     * @param context
     * @param phoneNo     "手机号"
     * @param password    "密码"
     * @param verifyCode  "手机接收到的验证码"
     * @param invitedCode "邀请码"
     * @param listener    "用户注册的回调处理"
     */
    public static void userRegisterRes(Context context, String phoneNo, String password, String verifyCode,
                                       String invitedCode, IHttpRequestListener<UserResetPswRes> listener) {
        // Registration is the only 10002 call that has a response class besides the phone check;
        // it shares UserResetPswRes with both password-recovery methods.
        String url = WellebexUrlManager.getUdbBusUrl("10002", SUB_CODE_103);
        BaseJSONObject requestParam = new BaseJSONObject();
        requestParam.put("phoneNo", phoneNo);
        // The password is sent only after getPublicKeySignature has processed it. Any password
        // field added later should go through the same call, as the 10003 and 10005 methods do.
        requestParam.put("password", getPublicKeySignature(password));
        // terminalType is always the integer 1 here, whatever device makes the call.
        requestParam.put("terminalType", 1);//写死1
        requestParam.put("verifyCode", verifyCode);
        // invitedCode is put unchanged, whether the caller passes a code or not.
        requestParam.put("invitedCode", invitedCode);
        // 【授权令牌】 true
        CloudUtil.ajaxPost(url, requestParam, getUdbRequestHeader(true), context,
                new CommonCallBack(listener), UserResetPswRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取语音验证码
     *
     * @param context
     * @param phoneNo  "手机号"
     * @param listener "语音验证码的回调处理"
     */
    public static void registerVoiceCodeRes(Context context, String phoneNo,
                                            IHttpRequestListener<Boolean> listener) {
        // Voice codes use a different sub code for each flow: 104 under 10002 for registration,
        // 108 under 10005 for password recovery, and 110 under 10005 for first login.
        String url = WellebexUrlManager.getUdbBusUrl("10002", SUB_CODE_104);
        BaseJSONObject requestParam = new BaseJSONObject();
        requestParam.put("phoneNo", phoneNo);
        // 【授权令牌】 true
        CloudUtil.ajaxPost(url, requestParam, getUdbRequestHeader(true), context,
                new CommonCallBack(listener), null, getBaseSecurityConfig());
    }

    /**
     * 获取注册协议
     *
     * @param context
     * @param listener "获取注册协议的回调处理"
     */
    public static void getUserRegisterProRes(Context context,
                                             IHttpRequestListener<UserRegProRes> listener) {
        // No parameter object is built here. The ajaxPost overload without a request body is used
        // instead.
        String url = WellebexUrlManager.getUdbBusUrl("10002", SUB_CODE_105);
        // 【授权令牌】 true
        CloudUtil.ajaxPost(url, getUdbRequestHeader(true), context,
                new CommonCallBack(listener), UserRegProRes.class, getBaseSecurityConfig());
    }

    /***************************************/
    /************** 【用户相关】 **************/
    /**************** 10003 ****************/
    /***************************************/

    /**
     * 登录状态下，通过旧密码设置新密码
     *
     * @param context
     * @param opwd     "原密码"
     * @param npwd     "新密码"
     * @param listener "修改密码的回调处理"
     */
    public static void setOldModifyPswRes(Context context, String opwd, String npwd,
                                          IHttpRequestListener<Boolean> listener) {
        // Business code 10003 reuses SUB_CODE_100. Both the old and the new password are processed
        // by getPublicKeySignature, so the two are handled the same way.
        String url = WellebexUrlManager.getUdbBusUrl("10003", SUB_CODE_100);
        BaseJSONObject requestParam = new BaseJSONObject();
        requestParam.put("oldPassword", getPublicKeySignature(opwd));
        requestParam.put("password", getPublicKeySignature(npwd));
        // 【授权令牌】 true
        CloudUtil.ajaxPost(url, requestParam, getUdbRequestHeader(true), context,
                new CommonCallBack(listener), null, getBaseSecurityConfig());
    }

    /***************************************/
    /************** 【用户相关】 **************/
    /**************** 10005 ****************/
    /***************************************/
    private static final String SUB_CODE_108 = "108"; // 找回密码-获取语音验证码
    /**
     * These constants are declared in the middle of the class. Static final fields with constant
     * values can still be used by any method, whether it comes before or after them.
     */
    private static final String SUB_CODE_109 = "109"; // 首次登陆-获取短信随机码
    private static final String SUB_CODE_110 = "110"; // 首次登陆-语音验证码
    private static final String SUB_CODE_111 = "111"; // 找回密码-设置新密码
    private static final String SUB_CODE_112 = "112"; // 校验病人是否存在
    private static final String SUB_CODE_113 = "113"; // 校验手机验证码、证件号和病患姓名一致性
    private static final String SUB_CODE_114 = "114"; // 找回密码-设置新密码（有病人姓名）

    /**
     * 找回密码-获取短信随机码
     *
     * @param context
     * @param phoneNo  "手机号"
     * @param listener "找回密码的回调处理"
     */
    public static void getForPswSmsRes(Context context, String phoneNo,
                                       IHttpRequestListener<Boolean> listener) {
        // Password recovery under 10005 reuses sub codes 100 and 101, which mean "check phone" and
        // "send code" under 10002. Here they mean "send SMS" and "check SMS".
        String url = WellebexUrlManager.getUdbBusUrl("10005", SUB_CODE_100);
        BaseJSONObject requestParam = new BaseJSONObject();
        requestParam.put("phoneNo", phoneNo);
        // 【授权令牌】 true
        CloudUtil.ajaxPost(url, requestParam, getUdbRequestHeader(true), context,
                new CommonCallBack(listener), null, getBaseSecurityConfig());
    }

    /**
     * 找回密码-校验短信随机码
     *
     * @param context
     * @param phoneNo    "手机号"
     * @param verifyCode "手机接收到的验证码"
     * @param listener   "检查手机验证码的回调处理"
     */
    public static void checkForPswSmsRes(Context context, String phoneNo, String verifyCode,
                                         IHttpRequestListener<Boolean> listener) {
        // This check belongs to the recovery flow, so it must be paired with a code sent by
        // getForPswSmsRes, not with the registration SMS.
        String url = WellebexUrlManager.getUdbBusUrl("10005", SUB_CODE_101);
        BaseJSONObject requestParam = new BaseJSONObject();
        requestParam.put("phoneNo", phoneNo);
        requestParam.put("verifyCode", verifyCode);
        // 【授权令牌】 true
        CloudUtil.ajaxPost(url, requestParam, getUdbRequestHeader(true), context,
                new CommonCallBack(listener), null, getBaseSecurityConfig());
    }

    /**
     * 找回密码-获取语音验证码
     *
     * @param context
     * @param phoneNo  "手机号"
     * @param listener "语音验证码的回调处理"
     */
    public static void findBackPasswordVoiceCodeRes(Context context, String phoneNo,
                                                    IHttpRequestListener<Boolean> listener) {
        // The body holds only the phone number, the same as registerVoiceCodeRes. Only the
        // business code and sub code differ.
        String url = WellebexUrlManager.getUdbBusUrl("10005", SUB_CODE_108);
        BaseJSONObject requestParam = new BaseJSONObject();
        requestParam.put("phoneNo", phoneNo);
        // 【授权令牌】 true
        CloudUtil.ajaxPost(url, requestParam, getUdbRequestHeader(true), context,
                new CommonCallBack(listener), null, getBaseSecurityConfig());
    }

    /**
     * 首次登陆-获取短信随机码
     *
     * @param context
     * @param phoneNo  "手机号"
     * @param listener "获取短信随机码的回调处理"
     */
    public static void getForPswSmsForFirstLoginRes(Context context, String phoneNo, boolean isInterceptMsg,
                                                    IHttpRequestListener<Boolean> listener) {
        // First-login SMS, sub code 109 under 10005.
        String url = WellebexUrlManager.getUdbBusUrl("10005", SUB_CODE_109);
        BaseJSONObject requestParam = new BaseJSONObject();
        requestParam.put("phoneNo", phoneNo);
        // isInterceptMsg is always sent here, even when false. getInvitationNumRes sends it only
        // when true.
        requestParam.put("isInterceptMsg", isInterceptMsg);
        // 【授权令牌】 true
        CloudUtil.ajaxPost(url, requestParam, getUdbRequestHeader(true), context,
                new CommonCallBack(listener), null, getBaseSecurityConfig());
    }

    /**
     * 首次登陆-语音验证码
     *
     * @param context
     * @param phoneNo  "手机号"
     * @param listener "语音验证码的回调处理"
     */
    public static void getForPswVoiceForFirstLoginRes(Context context, String phoneNo,
                                                      IHttpRequestListener<Boolean> listener) {
        // First-login voice code, sub code 110 under 10005. Unlike the SMS variant, it sends no
        // isInterceptMsg.
        String url = WellebexUrlManager.getUdbBusUrl("10005", SUB_CODE_110);
        BaseJSONObject requestParam = new BaseJSONObject();
        requestParam.put("phoneNo", phoneNo);
        // 【授权令牌】 true
        CloudUtil.ajaxPost(url, requestParam, getUdbRequestHeader(true), context,
                new CommonCallBack(listener), null, getBaseSecurityConfig());
    }

    /**
     * 找回密码-设置新密码
     *
     * @param context
     * @param phoneNo    "手机号"
     * @param password   "用户密码"
     * @param verifyCode "手机接收到的验证码"
     * @param listener   "设置新密码的回调处理"
     */
    public static void setModifyPswGetBackRes(Context context, String phoneNo, String password,
                                              String verifyCode, IHttpRequestListener<UserResetPswRes> listener) {
        // Recovery takes the phone number, the code and the new password together. The new
        // password is processed by getPublicKeySignature like every other password.
        String url = WellebexUrlManager.getUdbBusUrl("10005", SUB_CODE_111);
        BaseJSONObject requestParam = new BaseJSONObject();
        requestParam.put("phoneNo", phoneNo);
        requestParam.put("verifyCode", verifyCode);
        // The password is processed before it is put in. The other two fields are sent as they
        // are.
        requestParam.put("password", getPublicKeySignature(password));
        // 【授权令牌】 true
        CloudUtil.ajaxPost(url, requestParam, getUdbRequestHeader(true), context,
                new CommonCallBack(listener), UserResetPswRes.class, getBaseSecurityConfig());
    }

    /**
     * 校验病人是否存在
     *
     * @param context
     * @param phoneNo  "手机号"
     * @param listener "检查病人的回调处理"
     */
    public static void checkHasPatientRes(Context context, String phoneNo, IHttpRequestListener<UserResultRes> listener) {
        // Sub code 112 is the only 10005 call parsed into UserResultRes, the same type
        // phoneIsReged uses.
        String url = WellebexUrlManager.getUdbBusUrl("10005", SUB_CODE_112);
        BaseJSONObject requestParam = new BaseJSONObject();
        requestParam.put("phoneNo", phoneNo);
        // 【授权令牌】 true
        CloudUtil.ajaxPost(url, requestParam, getUdbRequestHeader(true), context,
                new CommonCallBack(listener), UserResultRes.class, getBaseSecurityConfig());
    }

    /**
     * 校验手机验证码、证件号和病患姓名一致性
     *
     * @param context
     * @param phoneNo  "手机号"
     * @param patName  "姓名"
     * @param listener "校验结果的回调处理"
     */
    public static void checkUserPatientRes(Context context, String phoneNo, String patName,
                                           IHttpRequestListener<Boolean> listener) {
        // Sub code 113 sends only the phone number and the patient name. It sends no verification
        // code and no ID number.
        String url = WellebexUrlManager.getUdbBusUrl("10005", SUB_CODE_113);
        BaseJSONObject requestParam = new BaseJSONObject();
        requestParam.put("phoneNo", phoneNo);
        // The key is "patientName", while the parameter is patName. The server sees only the key.
        requestParam.put("patientName", patName);
        // 【授权令牌】 true
        CloudUtil.ajaxPost(url, requestParam, getUdbRequestHeader(true), context,
                new CommonCallBack(listener), null, getBaseSecurityConfig());
    }

    /**
     * 设置新密码（有病人姓名）
     *
     * @param context
     * @param phoneNo    "手机号"
     * @param password   "用户密码"
     * @param verifyCode "手机接收到的验证码"
     * @param patienName "病人姓名"
     * @param listener   "设置新密码的回调处理"
     */
    public static void setModifyPswGetBackWithPatRes(Context context, String phoneNo, String password,
                                                     String verifyCode, String patienName, IHttpRequestListener<UserResetPswRes> listener) {
        // Sub code 114 sends the same fields as setModifyPswGetBackRes, plus the patient name.
        String url = WellebexUrlManager.getUdbBusUrl("10005", SUB_CODE_114);
        BaseJSONObject requestParam = new BaseJSONObject();
        requestParam.put("phoneNo", phoneNo);
        requestParam.put("verifyCode", verifyCode);
        requestParam.put("password", getPublicKeySignature(password));
        // The patient name is sent as given, not passed through getPublicKeySignature.
        requestParam.put("patientName", patienName);
        // 【授权令牌】 true
        CloudUtil.ajaxPost(url, requestParam, getUdbRequestHeader(true), context,
                new CommonCallBack(listener), UserResetPswRes.class, getBaseSecurityConfig());
    }

    /***************************************/
    /************** 【用户相关】 **************/
    /**************** 10006 ****************/
    /***************************************/

    /**
     * 获取图形验证码bitmap
     *
     * @param context
     * @param busiNo
     * @param listener imagecode bitmap
     */
    public static void getImageCodeRes(Context context, UserImageCodeEnum busiNo, Integer width, Integer height, Integer codeLength,
                                       Integer fontSize, final IHttpRequestListener<Bitmap> listener) {
        // Static image captcha, sub code 101 under 10006. Unlike the other methods, this one turns
        // the response into a Bitmap before the caller gets it.
        String url = WellebexUrlManager.getUdbBusUrl("10006", SUB_CODE_101);
        BaseJSONObject requestParam = new BaseJSONObject();
        // When busiNo is null, the busiNo key is left out of the request entirely instead of being
        // sent as empty.
        if (null != busiNo) {
            requestParam.put("busiNo", busiNo.val());
        }
        // width, height, codeLength and fontSize are boxed Integers, put as passed. No default
        // size is supplied here.
        requestParam.put("width", width);
        requestParam.put("height", height);
        requestParam.put("codeLength", codeLength);
        requestParam.put("fontSize", fontSize);
        // 【授权令牌】 true
        CloudUtil.ajaxPost(url, requestParam, getUdbRequestHeader(true), context, new CommonCallBack(
                new IHttpRequestListener<UserImageCodeRes>() {
                    // An inner listener takes the UserImageCodeRes, decodes it, and passes only
                    // the bitmap to the caller's listener.
                    @Override
                    public void onSuccess(UserImageCodeRes res, List<UserImageCodeRes> resList, String originalResult) {
                        // If no listener was given, the response is ignored and nothing is
                        // decoded.
                        if (null != listener) {
                            try {
                                // The img field is read as a Base64 string and decoded with
                                // DEFAULT flags. A null res or null img throws, and bad Base64
                                // throws; both go to the catch below.
                                byte[] imageEncodeStr = Base64.decode(res.getImg(), Base64.DEFAULT);
                                // BitmapFactory.decodeByteArray returns null, without throwing,
                                // when the bytes are not an image. The listener can then receive a
                                // null bitmap. The list and the raw result are always passed as
                                // null.
                                listener.onSuccess(
                                        BitmapFactory.decodeByteArray(imageEncodeStr, 0, imageEncodeStr.length), null, null);
                            } catch (Exception e) {
                                // A decode failure is still reported through onSuccess with a null
                                // bitmap, not through onFail. Callers must check the bitmap for
                                // null.
                                listener.onSuccess(null, null, null);
                            }
                        }
                    }

                    // Server or network failures are passed on without change, with the same
                    // kindCode and errorCode.
                    @Override
                    public void onFail(String kindCode, String errorCode) {
                        if (null != listener) {
                            listener.onFail(kindCode, errorCode);
                        }
                    }
                }), UserImageCodeRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取gif图形验证码
     *
     * @param context
     * @param busiNo
     * @param listener 图形验证码结果回调
     */
    public static void getGifImageCodeRes(Context context, UserImageCodeEnum busiNo, Integer width, Integer height, Integer codeLength,
                                          Integer fontSize, final IHttpRequestListener<UserImageCodeRes> listener) {
        // The GIF variant, sub code 105 under 10006, sends the same fields as getImageCodeRes. It
        // hands the caller the UserImageCodeRes without decoding it.
        String url = WellebexUrlManager.getUdbBusUrl("10006", SUB_CODE_105);
        BaseJSONObject requestParam = new BaseJSONObject();
        if (null != busiNo) {
            requestParam.put("busiNo", busiNo.val());
        }
        requestParam.put("width", width);
        requestParam.put("height", height);
        requestParam.put("codeLength", codeLength);
        requestParam.put("fontSize", fontSize);
        // 【授权令牌】 true
        CloudUtil.ajaxPost(url, requestParam, getUdbRequestHeader(true), context, new CommonCallBack(listener),
                UserImageCodeRes.class, getBaseSecurityConfig());
    }

    /**
     * 验证码正确性检查
     *
     * @param context
     * @param imageCode    验证码
     * @param busiNo       验证码场景标识
     * @param interceptUrl 拦截后跳转的url
     * @param listener     验证码检查结果回调
     */
    public static void checkImageCodeRes(Context context, String imageCode, UserImageCodeEnum busiNo, String interceptUrl,
                                         IHttpRequestListener<Boolean> listener) {
        // The entered code is checked under 10006/102. busiNo should match the value used when the
        // image was requested.
        String url = WellebexUrlManager.getUdbBusUrl("10006", SUB_CODE_102);
        BaseJSONObject requestParam = new BaseJSONObject();
        requestParam.put("imageCode", imageCode);
        if (null != busiNo) {
            requestParam.put("busiNo", busiNo.val());
        }
        // interceptUrl is always put, even when the caller passes null.
        requestParam.put("interceptUrl", interceptUrl);
        // 【授权令牌】 true
        CloudUtil.ajaxPost(url, requestParam, getUdbRequestHeader(true), context,
                new CommonCallBack(listener), null, getBaseSecurityConfig());
    }

    /***************************************/
    /************* 【用户邀请码相关】 ************/
    /******************10008***************/
    /***************************************/

    /**
     * 校验邀请码是否有效
     *
     * @param context
     * @param invitationCode 邀请码
     * @param listener       检验结果回调
     */
    public static void checkInviteCodeValidityRes(Context context, String invitationCode, boolean isInterceptMsg,
                                                  IHttpRequestListener<Boolean> listener) {
        // Invitation requests use business code 10008. Sub code 100 here checks a code, not a
        // phone number.
        String url = WellebexUrlManager.getUdbBusUrl("10008", SUB_CODE_100);
        BaseJSONObject requestParam = new BaseJSONObject();
        // The request key is "invitedCode", the same key userRegisterRes uses for registration.
        requestParam.put("invitedCode", invitationCode);
        requestParam.put("isInterceptMsg", isInterceptMsg);
        // These calls have no token comment, but they send the same getUdbRequestHeader(true)
        // header as all the others.
        CloudUtil.ajaxPost(url, requestParam, getUdbRequestHeader(true), context,
                new CommonCallBack(listener), null, getBaseSecurityConfig());
    }

    /**
     * 获取邀请人数
     *
     * @param context
     * @param listener 邀请人数结果回调
     */
    public static void getInvitationNumRes(Context context, IHttpRequestListener<UserInvitationNumRes> listener) {
        // Delegates with isInterceptMsg false. As a result, the key is left out of the request,
        // not sent as false.
        getInvitationNumRes(context, false, listener);
    }

    /**
     * 获取邀请人数
     *
     * @param context
     * @param listener 邀请人数结果回调
     */
    public static void getInvitationNumRes(Context context, boolean isInterceptMsg, IHttpRequestListener<UserInvitationNumRes> listener) {
        String url = WellebexUrlManager.getUdbBusUrl("10008", SUB_CODE_101);
        BaseJSONObject requestParam = new BaseJSONObject();
        // The flag is put only when true, so a false value and a missing value look the same to
        // the server.
        if (isInterceptMsg) {
            requestParam.put("isInterceptMsg", isInterceptMsg);
        }
        // The response is parsed into UserInvitationNumRes. Even when the flag is false, a request
        // object is passed, which may be empty.
        CloudUtil.ajaxPost(url, requestParam, getUdbRequestHeader(true), context,
                new CommonCallBack(listener), UserInvitationNumRes.class, getBaseSecurityConfig());
    }

    /**
     * 获取邀请码
     *
     * @param context
     * @param listener 邀请码结果回调
     */
    public static void getInvitationCodeRes(Context context, IHttpRequestListener<UserInvitationCodeRes> listener) {
        // Sub code 102 under 10008 returns the user's own invitation code. No parameters are sent.
        String url = WellebexUrlManager.getUdbBusUrl("10008", SUB_CODE_102);
        // Uses the ajaxPost overload without a body, like getUserRegisterProRes.
        CloudUtil.ajaxPost(url, getUdbRequestHeader(true), context,
                new CommonCallBack(listener), UserInvitationCodeRes.class, getBaseSecurityConfig());
    }

    /***************************************/
    /************* 【用户语音热线】 ************/
    /******************10009***************/
    /***************************************/

    /**
     * 获取用户语音热线
     *
     * @param context
     * @param listener 语音热线结果回调
     */
    public static void getVoiceHotlineRes(Context context, IHttpRequestListener<UserVoiceHotlineRes> listener) {
        // The hotline uses business code 10009 with SUB_CODE_102. Under this business code the sub
        // code's registration meaning does not apply.
        String url = WellebexUrlManager.getUdbBusUrl("10009", SUB_CODE_102);
        // No body is sent. The result is parsed into UserVoiceHotlineRes and passed to the
        // listener through CommonCallBack.
        CloudUtil.ajaxPost(url, getUdbRequestHeader(true), context,
                new CommonCallBack(listener), UserVoiceHotlineRes.class, getBaseSecurityConfig());
    }
}
