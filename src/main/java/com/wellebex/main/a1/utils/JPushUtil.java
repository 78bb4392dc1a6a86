/*
 * Routes a tapped push payload to the right screen. startToOtherActivity checks whether
 * MainActivity is alive: if not, it relaunches the app with the payload as the "scheme" extra;
 * otherwise it reads the payload as a URI and either opens the article module for link type 2 or
 * passes the payload to openModule as JSON. openModule acts only for a really logged-in user.
 * packageIntent copies JSON values into intent extras for both the broadcast and the activity
 * starts.
 */
package com.wellebex.main.a1.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.MessageActionContants;
import com.wellebex.bridge.contants.QueueActionContants;
import com.wellebex.core.manager.ActivityManager;
import com.wellebex.core.util.Handler_String;
import com.wellebex.main.a1.activity.MainActivity;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import java.io.Serializable;
import java.util.Iterator;

/**
 * 描    述: 处理推送消息（主要用于点击消息要求刷新界面时的技术处理）
 */

public class JPushUtil {
    public static void startToOtherActivity(Context context, String extra) {
        if (null == context || TextUtils.isEmpty(extra)) {
            return;
        }

        // Whether MainActivity is still registered with the activity manager decides between a
        // cold launch and in-app navigation.
        boolean isMainExist = ActivityManager.getActivityManager()
                .isActivityExist(MainActivity.class.getName());

        if (!isMainExist) {
            openApp(context, extra);
        } else {

            String messageType = null;
            String articleUrl = null;

            // The same payload is read as a URI here (a JSON payload parses as an opaque URI with
            // no query), and is handed on as JSON text to openModule when the link type is not 2.
            Uri uriData = Uri.parse(extra);

            // getQueryParameter throws on an opaque URI, so both reads are guarded by
            // isHierarchical; otherwise messageType stays null and the else branch runs.
            if (uriData != null && uriData.isHierarchical()) {
                // 消息类型(2:链接)
                messageType = uriData.getQueryParameter("linkType");
            }

            if (uriData != null && uriData.isHierarchical()) {
                // 链接
                articleUrl = uriData.getQueryParameter("link");
            }

            // 跳转至资讯界面并打开连接
            if ("2".equals(messageType)) {
                // 跳转到资讯界面
                BaseJSONObject param = new BaseJSONObject();
                param.put("articlelUrl", articleUrl);
                openNewActivity(context, ArticleActionContants.ACTION_ARTICLE_MODULE_A1.val(), param);

            } else {
                // 跳转到消息提醒界面
                openModule(context, extra);
            }
        }
    }

    /**
     * 自定义内容打开APP
     *
     * @param context
     * @param extra   内容
     */
    private static void openApp(Context context, String extra) {
        // The launched activity receives the raw payload under the "scheme" extra and handles it
        // after startup.
        Intent launch = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        if (!TextUtils.isEmpty(extra)) {
            launch.putExtra("scheme", extra);
        }
        context.startActivity(launch);
    }

    /**
     * 打开相应module
     */
    public static void openModule(Context context, String extras) {
        try {
            // Nothing happens unless the user is really logged in, and any parse or lookup error
            // is swallowed by the catch below.
            if (WellebexUserManager.isUserRealLogined()) {

                if (!Handler_String.isNull(extras)) {
                    BaseJSONObject jsonData = new BaseJSONObject(extras);
                    // The "cd" field selects the target: "sch" opens a doctor schedule, "queue"
                    // opens a queue alert, and any other value is ignored.
                    String cd = jsonData.getString("cd");

                    if ("sch".equals(cd)) {//打开医生排班
                        BaseJSONObject paramsJson = new BaseJSONObject();
                        paramsJson.put("type", "sch");
                        // The payload's docId and deptId are passed on under the names doctorId
                        // and sectionId.
                        paramsJson.put("doctorId", jsonData.getLong("docId"));
                        paramsJson.put("sectionId", jsonData.getLong("deptId"));
                        // BringToFrontReceiver is a receiver: the schedule opens through a broadcast.
                        Intent intent = new Intent(MessageActionContants.ACTION_MESSAGE_BRINGTOFRONT_RECEIVER_A1.val());
                        // Limiting the broadcast to this package keeps it among the app's own
                        // receivers.
                        intent.setPackage(context.getPackageName());
                        packageIntent(intent, paramsJson);
                        context.sendBroadcast(intent);
                    } else if ("queue".equals(cd)) {//打开排队提醒
                        BaseJSONObject paramsJson = new BaseJSONObject();
                        // ringType defaults to 1 when absent, and the text is read from the key
                        // notifuFrameContent exactly as spelled, then passed on as queContent.
                        paramsJson.put("queRingType", jsonData.optInt("ringType", 1));
                        paramsJson.put("queContent", jsonData.optString("notifuFrameContent"));
                        openNewActivity(context, QueueActionContants.ACTION_QUEUE_ALERT_A1.val(), paramsJson);
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开新页面（默认调用）
     */
    private static void openNewActivity(Context context, String action, BaseJSONObject jsonData) {
        if (!TextUtils.isEmpty(action)) {
            Intent intent = new Intent(action);
            intent.setPackage(context.getPackageName());
            packageIntent(intent, jsonData);
            // Starting an activity from a non-Activity context, such as a receiver or the
            // application context, requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * 将JSON数据逐项放入Intent
     */
    private static void packageIntent(Intent intent, BaseJSONObject jsonData) {

        if (jsonData == null) {
            return;
        }

        Iterator<String> iterator = jsonData.keys();

        while (iterator.hasNext()) {

            // Each value's runtime type picks the putExtra overload, and values of any other type
            // are skipped.
            String key = String.valueOf(iterator.next());

            Object value = jsonData.get(key);

            if (value == null) {
                continue;
            }

            try {
                // For example, an int such as queRingType 1 arrives as an Integer and goes in as
                // an int extra. A conversion failure drops only that one key.
                if (value instanceof Boolean) {
                    intent.putExtra(key, Boolean.parseBoolean(String.valueOf(value)));
                } else if (value instanceof String) {
                    intent.putExtra(key, String.valueOf(value));
                } else if (value instanceof Integer) {
                    intent.putExtra(key, Integer.parseInt(String.valueOf(value)));
                } else if (value instanceof Long) {
                    intent.putExtra(key, Long.parseLong(String.valueOf(value)));
                } else if (value instanceof Double) {
                    intent.putExtra(key, Double.parseDouble(String.valueOf(value)));
                } else if (value instanceof Parcelable) {
                    intent.putExtra(key, (Parcelable) value);
                } else if (value instanceof Serializable) {
                    intent.putExtra(key, (Serializable) value);
                }
            }
            catch (Exception e){

            }

        }
    }
}
