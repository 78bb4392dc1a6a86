/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves.
 * Only the members the app calls are here. WeChat shares go through the real WeChat SDK;
 * the other platforms are handed to their app (or the SMS app) by an intent.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry of the share API: checks that a platform's app is there, sends shares and reports
 * their result to the listener.
 */
public class UMShareAPI {

    private static final String PKG_WEIXIN = "com.tencent.mm";
    private static final String PKG_QQ = "com.tencent.mobileqq";
    private static final String PKG_SINA = "com.sina.weibo";
    private static final String PKG_TENCENT = "com.tencent.WBlog";
    private static final int THUMB_SIZE = 150;

    private static UMShareAPI instance;

    private final Context context;
    /** WeChat shares waiting for WeChat's answer, by request transaction. */
    private final Map<String, Pending> pending = new HashMap<String, Pending>();

    private static class Pending {
        final SHARE_MEDIA platform;
        final UMShareListener listener;

        Pending(SHARE_MEDIA platform, UMShareListener listener) {
            this.platform = platform;
            this.listener = listener;
        }
    }

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (null == instance) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return createWXAPI(activity).isWXAppInstalled();
            case SMS:
                return true;
            default:
                return isPackageInstalled(activity, packageOf(platform));
        }
    }

    /**
     * Deletes the authorisation kept for the platform. The stand-in keeps none, so the
     * deletion is complete at once.
     */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (null == listener) {
            return;
        }
        listener.onStart(platform);
        listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<String, String>());
    }

    public void doShare(Activity activity, ShareAction action, UMShareListener listener) {
        SHARE_MEDIA platform = action.getPlatform();
        if (null != listener) {
            listener.onStart(platform);
        }
        if (null == platform) {
            fail(listener, null, "no platform");
            return;
        }
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                shareToWeixin(activity, action, listener);
                break;
            case SMS:
                Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                sms.putExtra("sms_body", textOf(action));
                startShare(activity, sms, platform, listener);
                break;
            default:
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, textOf(action));
                if (null != action.getWeb() && null != action.getWeb().getTitle()) {
                    send.putExtra(Intent.EXTRA_SUBJECT, action.getWeb().getTitle());
                }
                send.setPackage(packageOf(platform));
                startShare(activity, send, platform, listener);
                break;
        }
    }

    /** Shares through activity results are not made by the stand-in: nothing waits here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Called by the WeChat callback screen with WeChat's answer to a share request.
     */
    void onWeixinResp(BaseResp resp) {
        Pending p;
        synchronized (pending) {
            p = pending.remove(resp.transaction);
        }
        if (null == p || null == p.listener) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            p.listener.onResult(p.platform);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            p.listener.onCancel(p.platform);
        } else {
            p.listener.onError(p.platform, new Throwable(null == resp.errStr ? "errCode " + resp.errCode : resp.errStr));
        }
    }

    IWXAPI createWXAPI(Context ctx) {
        return WXAPIFactory.createWXAPI(ctx, PlatformConfig.getWeixinAppId(), true);
    }

    private void shareToWeixin(Activity activity, ShareAction action, UMShareListener listener) {
        SHARE_MEDIA platform = action.getPlatform();
        IWXAPI api = createWXAPI(activity);
        if (!api.isWXAppInstalled()) {
            fail(listener, platform, "WeChat is not installed");
            return;
        }
        api.registerApp(PlatformConfig.getWeixinAppId());
        UMWeb web = action.getWeb();
        WXMediaMessage msg;
        if (null != web) {
            msg = new WXMediaMessage(new WXWebpageObject(web.toUrl()));
            msg.title = web.getTitle();
            msg.description = web.getDescription();
            setThumb(msg, web.getThumbImage());
        } else {
            msg = new WXMediaMessage();
            msg.description = action.getText();
            setThumb(msg, action.getImage());
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "share" + System.currentTimeMillis();
        req.message = msg;
        req.scene = platform == SHARE_MEDIA.WEIXIN_CIRCLE
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        synchronized (pending) {
            pending.put(req.transaction, new Pending(platform, listener));
        }
        if (!api.sendReq(req)) {
            synchronized (pending) {
                pending.remove(req.transaction);
            }
            fail(listener, platform, "WeChat refused the request");
        }
    }

    private void setThumb(WXMediaMessage msg, UMImage image) {
        Bitmap bmp = null == image ? null : image.asBitmap();
        if (null != bmp) {
            msg.setThumbImage(Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true));
        }
    }

    private void startShare(Activity activity, Intent intent, SHARE_MEDIA platform, UMShareListener listener) {
        if (null != intent.getPackage() && !isPackageInstalled(activity, intent.getPackage())) {
            // the platform's app is not on the phone: nothing takes the share
            fail(listener, platform, intent.getPackage() + " is not installed");
            return;
        }
        try {
            activity.startActivity(intent);
            if (null != listener) {
                // This stub reports success as soon as the chosen app or SMS screen opens, before
                // the user has sent anything, and no later cancel or error follows; in the Umeng
                // SDK, a QQ or Sina share's result comes back through onActivityResult, which is
                // empty here.
                listener.onResult(platform);
            }
        } catch (ActivityNotFoundException e) {
            fail(listener, platform, e.getMessage());
        }
    }

    private static void fail(UMShareListener listener, SHARE_MEDIA platform, String why) {
        if (null != listener) {
            listener.onError(platform, new Throwable(why));
        }
    }

    private static String textOf(ShareAction action) {
        UMWeb web = action.getWeb();
        if (null == web) {
            return action.getText();
        }
        StringBuilder sb = new StringBuilder();
        if (null != web.getDescription()) {
            sb.append(web.getDescription()).append(' ');
        }
        sb.append(web.toUrl());
        return sb.toString();
    }

    private static String packageOf(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return PKG_WEIXIN;
            case QQ:
            case QZONE:
                return PKG_QQ;
            case SINA:
                return PKG_SINA;
            case TENCENT:
                return PKG_TENCENT;
            default:
                return null;
        }
    }

    private static boolean isPackageInstalled(Context ctx, String pkg) {
        if (null == pkg) {
            return false;
        }
        try {
            ctx.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
