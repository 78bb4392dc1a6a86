/*
 * Turns a network response into user prompts and a session action code, then carries out that
 * action. needOperation broadcasts a toast on success. On failure it filters the response's kind
 * code, shows a toast or dialog unless the JSON asks to intercept the message, and maps specific
 * codes to 4101 through 4106, else 0. operation takes such a code as sessionOperaType and clears
 * user info, resends without the token, uploads equipment info, refreshes the token, or opens the
 * login or verify screen. Prompts and screens are reached through intents restricted to the app's
 * own package.
 */
package com.wellebex.netbus.v1.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.net.factory.base.DataSecurityFactory;
import com.wellebex.net.listener.IHttpResponseListener;
import com.wellebex.net.manager.SessionManager;
import com.wellebex.net.param.RequestEntity;
import com.wellebex.net.param.ResponseEntity;
import com.wellebex.net.util.CloudUtil;
import com.wellebex.netbus.R;

/**
 * 会话管理,主要负责会话失效或非法时的处理
 */
public class WellebexSessionManager extends SessionManager {
    private final static String TAG = WellebexSessionManager.class.getSimpleName();

    /*
     * 返回:需要处理的操作类型(0表示无需处理),通过operation继续操作
     */
    @Override
    public int needOperation(ResponseEntity res) {
        int ec = 0; // 返回0时由调用方自行处理错误码
        // On network success the message is broadcast even if null, and 0 is returned without
        // looking at kind.
        if (ResponseEntity.ResponseStatus.RES_SUCCESS == res.getNetStatus()) {
            // 根据服务器返回的状态码弹出业务提示语
            showCustomToast(res);
        } else {
            // 错误码: 0或长度低于4(除"-1"外)时不做处理
            String kind = res.getKind();
            // Only "-1" or kinds of length four or more pass, so "0", a null kind or a three-digit
            // code such as "500" returns 0 with no prompt.
            if (kind != null && !"0".equals(kind) && (kind == null || "-1".equals(kind) || kind.length() >= 4)) {
                // 以61开头的错误码不显示提示信息
                if (kind.startsWith("61")) {
                    res.setMessage(null);
                }
                // "-1","-2"、长度为4、以4或60开头的错误码需要提示
                // jsonData.optBoolean("isInterceptMsg") 为true时由前端自己控制显示
                if ("-1".equals(kind) || "-2".equals(kind) || kind.length() == 4 || kind.startsWith("4") || kind.startsWith("60")) {
                    // A missing or false isInterceptMsg lets the prompt show; only a true value
                    // suppresses it.
                    if (res.getJsonData() == null || !res.getJsonData().has("isInterceptMsg") || !res.getJsonData().optBoolean("isInterceptMsg")) {
                        if (kind.startsWith("601")) {
                            showCustomDialog(res);
                        } else {
                            showCustomToast(res);
                        }
                    }
                }
                // Only these exact strings map to action codes, and the mapping runs whether or
                // not a prompt was shown; any other passing kind returns 0.
                if ("600010000100010".equals(kind)) {
                    ec = 4101;
                } else if ("610010000100003".equals(kind) || "610010000100004".equals(kind) || "610010000100007".equals(kind)) {
                    ec = 4102;
                } else if ("610010000100009".equals(kind)
                        || "610010000100021".equals(kind)
                        || "610010000100024".equals(kind)
                        || "610010000100025".equals(kind)
                        || "610010000100028".equals(kind)
                        || "610010000100033".equals(kind)
                        || "610010000100034".equals(kind)) {
                    ec = 4103;
                } else if ("610010000100017".equals(kind)) { // 需要刷新授权
                    ec = 4104;
                } else if ("600010000100035".equals(kind)) { // 需要H5验证
                    ec = 4105;
                } else if ("600010000100036".equals(kind)) { // 需要H5登录验证
                    ec = 4106;
                }
            }
        }
        return ec;
    }

    /**
     * 如果操作处理过了，返回true，并且回调不再回调
     * 如果操作没有处理，返回false，外层依然回调
     *
     * @param res               响应对象
     * @param callBack          回调业务层
     * @param req               请求对象
     * @param dataSecurity      数据安全处理对象
     * @param sessionOperaType  底层处理的方式
     * @return
     */
    @Override
    public boolean operation(ResponseEntity res, IHttpResponseListener callBack,
                             RequestEntity req, DataSecurityFactory dataSecurity, int sessionOperaType) {
        // Cases that hand callBack on to a resend, upload or token refresh set this to true.
        boolean result = false;
        switch (sessionOperaType) {
            case 4101: // 清除信息，重新请求或打开登录界面
                // 此值true时，清除用户信息后不带token重新发送请求
                BaseJSONObject baseJson = (BaseJSONObject) res.getJsonData();
                // Only a present and true isAppNativeBegin triggers the tokenless resend.
                // Otherwise the login screen opens, user info is cleared afterwards and result
                // stays false.
                if (null != baseJson && baseJson.has("isAppNativeBegin") && baseJson.optBoolean("isAppNativeBegin")) {
                    result = true;
                    WellebexUserManager.clearUserInfo();
                    if (req.getHeader() != null) {
                        req.getHeader().remove("access_token"); // 必须先移除token参数值
                    }
                    // The resend reuses the response's URL and JSON with the original request,
                    // context, callback and security object, so the callback answers through that
                    // new request.
                    CloudUtil.ajax(res.getUrl(), res.getJsonData(), req, res.getContext(), callBack, dataSecurity);
                } else {
                    openLoginActivity(res.getContext());
                    WellebexUserManager.clearUserInfo();
                }
                break;
            case 4102: {// 发送设备信息后继续处理
                result = true;
                // The status flag is reset to false before uploadEquipmentInfo receives the
                // original request, response and callback.
                WellebexUserManager.setEquipmentInfoStatus(false);
                WellebexUserManager.uploadEquipmentInfo(req, res, callBack, dataSecurity);
                break;
            }
            case 4103: // 打开登陆界面
                BaseJSONObject baseJson_verify = (BaseJSONObject) res.getJsonData();
                // The login screen is skipped only when isAppNativeBegin is present and true; user
                // info is cleared either way and result stays false.
                if (null == baseJson_verify || !baseJson_verify.has("isAppNativeBegin") || !baseJson_verify.optBoolean("isAppNativeBegin")) {
                    openLoginActivity(res.getContext());
                }
                WellebexUserManager.clearUserInfo();
                break;
            case 4104:
                result = true;
                // Same shape as 4102: reset the status flag, then hand the request and callback to
                // refreshToken.
                WellebexUserManager.setRefreshTokenStatus(false);
                WellebexUserManager.refreshToken(req, res, callBack, dataSecurity);
                break;
            case 4105:
                // Verification only opens from an Activity context; otherwise nothing happens and
                // result stays false.
                if (res.getContext() instanceof Activity) {
                    String url = null;
                    try {
                        // A result that is not JSON or lacks interceptUrl leaves url null, and the
                        // verify screen still opens with a null URL extra.
                        BaseJSONObject jsonObject = new BaseJSONObject(String.valueOf(res.getResult()));
                        url = jsonObject.getString("interceptUrl");
                    } catch (Exception e) {
                    }
                    openVerifyActivity(res.getContext(), url, "VerifyErrorValCommon");
                }
                break;
            case 4106:
                if (res.getContext() instanceof Activity) {
                    String url = null;
                    try {
                        BaseJSONObject jsonObject = new BaseJSONObject(String.valueOf(res.getResult()));
                        url = jsonObject.getString("interceptUrl");
                    } catch (Exception e) {
                    }
                    // Identical to 4105 except that the type extra marks a login verification.
                    openVerifyActivity(res.getContext(), url, "VerifyErrorValLogin");
                }
                break;
        }
        // Any other sessionOperaType, including 0, does nothing and returns false.
        return result;
    }

    /**
     * 通过广播发送自定义toast提示
     */
    private void showCustomToast(ResponseEntity res) {
        if (res != null && res.getContext() != null) {
            Context context = res.getContext();
            String msg = res.getMessage();
            // The action is the package name plus ".toast", and setPackage limits the broadcast to
            // this app.
            Intent intent = new Intent(context.getPackageName() + ".toast");
            intent.setPackage(context.getPackageName());
            intent.putExtra("msg", msg);
            context.sendBroadcast(intent);
            // The message is nulled after sending, so later handling of this response sees no
            // message.
            res.setMessage(null);
        }
    }

    /**
     * 用于在特定错误下，自定义弹框提示
     */
    private void showCustomDialog(ResponseEntity res) {
        if (res != null && res.getContext() != null) {
            Context context = res.getContext();
            try {
                // The action is the package name followed by a suffix from a string resource.
                String action = context.getPackageName() + context.getString(R.string.wellebex_app_dialog_activity_action);
                Intent intent = new Intent(action);
                intent.setPackage(context.getPackageName());
                intent.putExtra("msg", res.getMessage());
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                if (!(context instanceof Activity)) {
                    // setFlags replaces the earlier flags, so from a non-Activity context only
                    // NEW_TASK is set, which Android requires to start an activity outside an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                // The message is cleared only if startActivity succeeds; on failure the error is
                // logged and the message kept.
                res.setMessage(null);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    /**
     * Opens the verify screen with the intercept URL and verification type as extras, using the
     * same action and flag scheme as the dialog.
     */
    private void openVerifyActivity(Context context, String url, String keyType) {
        try {
            String action = context.getPackageName() + context.getString(R.string.wellebex_app_verify_activity_action);
            Intent intent = new Intent(action);
            intent.setPackage(context.getPackageName());
            intent.putExtra("VerifyErrorKeyUrl", url);
            intent.putExtra("VerifyErrorKeyType", keyType);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * 打开登陆界面
     */
    private void openLoginActivity(Context context) {
        // Uses the dialog's action and flag scheme with a login action suffix and no extras.
        try {
            String action = context.getPackageName()
                    + context.getString(R.string.wellebex_app_login_activity_action);
            Intent intent = new Intent(action);
            intent.setPackage(context.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }
}
