/*
 * Keeps cached lookup data and pushed health articles fresh. updateDynamicConfig reads each
 * section's last refresh time from the DynamicConfigTimeDB table, requests any section older than
 * thirty minutes, and then calls getMessageBroadcast. A successful reply replaces that section's
 * local rows and stamps its time through updateConfigTime, so the next call skips it. A failed
 * reply is only logged and leaves the stamp alone, so that section is tried again on the next
 * call. Broadcast messages use a separate four-hour stamp in shared preferences and are shown as
 * notifications.
 */
package com.wellebex.main.a1.config;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.entity.db.MessageBroadcastItemDB;
import com.wellebex.bridge.enums.SysEnumType;
import com.wellebex.bridge.util.MessageDataBaseUtil;
import com.wellebex.bridge.util.MessageNotificationUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.core.db.sqlite.WhereBuilder;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.config.db.DynamicConfigTimeDB;
import com.wellebex.netbus.a1.config.db.SysConfigDB;
import com.wellebex.netbus.a1.config.db.SysEnumDB;
import com.wellebex.netbus.a1.request.MainRequestManager;
import com.wellebex.netbus.a1.request.MessageRequestManager;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.message.MessageBroadcastEnterRes;
import com.wellebex.netbus.a1.response.message.MessageBroadcastRes;
import com.wellebex.netbus.a1.response.system.AppParamsRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds the Context given at construction, which is passed to every request and used to build the
 * notification PendingIntents.
 */
public class DynamicConfig {

    /**
     * Refresh age for each cached section, in milliseconds. A section with no stored row keeps
     * time 0, so now minus 0 always exceeds this and the section is fetched on the first run.
     */
    private static final int UPDATE_INTERVAL = 1800000; //30分钟
    /**
     * Row key for the shared config section's refresh stamp; the other two sections use their enum
     * type names as keys.
     */
    private static final String SYS_CONFIG_TAG = "SYS_CONFIG";
    private Context context;
    /**
     * Obtained once in the constructor and reused for every broadcast notification.
     */
    private NotificationManager notificationManager;

    public DynamicConfig(Context context) {
        super();
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    }

    /**
     * 动态配置
     */
    public void updateDynamicConfig() {

        Selector selector = Selector.from(DynamicConfigTimeDB.class);
        selector.select("*");
        List<DynamicConfigTimeDB> configUpdateTimes = Ioc.getIoc().getDb().findAll(selector);

        // Zero means no stamp was found for that section, which forces a fetch below.
        long cancelReasonTime = 0;
        long relationTime = 0;
        long sysConfigTime = 0;

        if (!Handler_Verify.isListTNull(configUpdateTimes)) {
            // Rows with unknown keys are ignored; if two rows share a key, the later one in the
            // list wins.
            for (int i = 0; i < configUpdateTimes.size(); i++) {
                if (configUpdateTimes.get(i).getKey().equals(SysEnumType.CancelReason.getTypeName())) {
                    cancelReasonTime = configUpdateTimes.get(i).getTime();
                } else if (configUpdateTimes.get(i).getKey().equals(SysEnumType.Relation.getTypeName())) {
                    relationTime = configUpdateTimes.get(i).getTime();
                } else if (configUpdateTimes.get(i).getKey().equals(SYS_CONFIG_TAG)) {
                    sysConfigTime = configUpdateTimes.get(i).getTime();
                }
            }
        }

        // 更新取消预约原因列表
        updateCancelReason(cancelReasonTime);
        // 更新与就诊人关系列表
        updateRelation(relationTime);
        // 更新首页配置项
        updateSysConfig(sysConfigTime);

        //获取广播信息
        getMessageBroadcast();
    }

    /**********************************************************
     * 更新取消预约原因列表
     **********************************************************/
    private void updateCancelReason(final long time) {
        // Example: a stamp taken 20 minutes ago gives 1,200,000 ms, under the 1,800,000 ms
        // interval, so nothing is requested; at 30 minutes or more the list is fetched.
        if (System.currentTimeMillis() - time >= UPDATE_INTERVAL) {
            MainRequestManager.getSysEnumRes(context, SysEnumType.CancelReason, new IHttpRequestListener<Map<String, String>>() {

                @Override
                public void onSuccess(Map<String, String> data, List<Map<String, String>> dataList, String html) {
                    // Old rows for this module are deleted before the new ones are saved. A reply
                    // that parses to null or an empty list therefore leaves the module with no
                    // rows, and the stamp is still updated.
                    Ioc.getIoc().getDb().delete(SysEnumDB.class,
                            WhereBuilder.b("module", "=", SysEnumType.CancelReason.getTypeName()));
                    List<SysEnumDB> sysEnumDBs = SysEnumDB.parseMap(data, SysEnumType.CancelReason.getTypeName());
                    if(sysEnumDBs != null && sysEnumDBs.size() > 0) {
                        Ioc.getIoc().getDb().saveAll(sysEnumDBs);
                    }

                    // 更新configTime
                    updateConfigTime(SysEnumType.CancelReason.getTypeName());
                }

                @Override
                public void onFail(String kind, String errMsg) {
                    // Only logs; the stamp is not touched, so the next updateDynamicConfig call
                    // tries again.
                    Ioc.getIoc().getLogger().e(errMsg);
                }

            });
        }
    }

    /**********************************************************
     * 更新与就诊人关系列表
     **********************************************************/
    private void updateRelation(final long time) {
        if (System.currentTimeMillis() - time >= UPDATE_INTERVAL) {
            MainRequestManager.getSysEnumRes(context, SysEnumType.Relation, new IHttpRequestListener<Map<String, String>>() {

                @Override
                public void onSuccess(Map<String, String> data, List<Map<String, String>> dataList, String html) {
                    // Same replace-then-stamp steps as for cancel reasons. The delete is limited
                    // by the module column, so rows of the other enum module stay.
                    Ioc.getIoc().getDb().delete(SysEnumDB.class,
                            WhereBuilder.b("module", "=", SysEnumType.Relation.getTypeName()));
                    List<SysEnumDB> sysEnumDBs = SysEnumDB.parseMap(data, SysEnumType.Relation.getTypeName());
                    if(sysEnumDBs != null && sysEnumDBs.size() > 0) {
                        Ioc.getIoc().getDb().saveAll(sysEnumDBs);
                    }

                    // 更新configTime
                    updateConfigTime(SysEnumType.Relation.getTypeName());
                }

                @Override
                public void onFail(String kind, String errMsg) {
                    Ioc.getIoc().getLogger().e(errMsg);
                }

            });
        }
    }

    /**********************************************************
     * 更新首页配置项
     **********************************************************/
    private void updateSysConfig(final long time) {
        if (System.currentTimeMillis() - time >= UPDATE_INTERVAL) {
            // The rows are built from dataList, not data.
            SystemRequestManager.getAppParamsRes(context, 0L, null, null, null, new IHttpRequestTimeListener<AppParamsRes>() {

                @Override
                public void onSuccess(AppParamsRes data, List<AppParamsRes> dataList, String html, String srvMsg, String sqn) {
                    // deleteAll clears every SysConfigDB row before the parsed list is saved.
                    Ioc.getIoc().getDb().deleteAll(SysConfigDB.class);
                    List<SysConfigDB> sysConfigDBs = SysConfigDB.parseData(dataList);
                    if(sysConfigDBs != null && sysConfigDBs.size() > 0) {
                        Ioc.getIoc().getDb().saveAll(sysConfigDBs);
                    }

                    // 更新configTime
                    updateConfigTime(SYS_CONFIG_TAG);
                }

                @Override
                public void onFail(String kind, String errMsg) {
                    Ioc.getIoc().getLogger().e(errMsg);
                }

            });
        }
    }

    /**
     * Inserts or updates the refresh stamp for one section key: an existing row gets the current
     * time, otherwise a new row with the key and time is saved. It is called only from success
     * callbacks.
     */
    private void updateConfigTime(String tag) {
        Selector selector = Selector.from(DynamicConfigTimeDB.class);
        selector.select("*").where("key", "=", tag);
        DynamicConfigTimeDB tmp = Ioc.getIoc().getDb().findFirst(selector);
        if (tmp == null) {
            tmp = new DynamicConfigTimeDB();
            tmp.setKey(tag);
            tmp.setTime(System.currentTimeMillis());
            Ioc.getIoc().getDb().save(tmp);
        } else {
            tmp.setTime(System.currentTimeMillis());
            Ioc.getIoc().getDb().update(tmp);
        }
    }

    //=============================获取今日健康科普信息==============================================

    private static final long REFRESH_BROADCAST_MESSAGE_INTERVAL = 4 * 60 * 60* 1000; //4 hour


    /**
     * 获取今日健康科普信息
     */
    public void getMessageBroadcast() {
        // Example: a stamp 3 hours old gives 10,800,000 ms, below the 14,400,000 ms interval, so
        // the method returns at once.
        long time = SharedPreferencesUtil.getXmlLongData("broadcastMessageTime");
        if(System.currentTimeMillis() - time < REFRESH_BROADCAST_MESSAGE_INTERVAL) { // 判断上次获取时间与当前时间间隔
            return;
        }

        // When isUsePush returns false, nothing is requested and the stamp is not written, so a
        // later call can still fetch.
        if(!WellebexUserManager.getInstance().isUsePush()) {
            return;
        }

        Handler_Time handler_Time = Handler_Time.getInstance();
        // The month is reduced by one here and in the success callback further down. Any
        // change to either call must keep the two date strings consistent.
        handler_Time.set(handler_Time.getYear(), handler_Time.getMonth() - 1, handler_Time.getDay(), 0, 0);
        // This date string is the lookup key for today's cached messages. It must match the date
        // that onSuccess stores for items that have no createTime.
        String todayDate = handler_Time.getYYYYMMDD();
        List<MessageBroadcastItemDB> todayMessageList = MessageDataBaseUtil.getTodayBroadcastMessageRes(todayDate); // 查询今日的消息列表
        // Joins the publish ids of today's cached messages with commas and drops the trailing
        // comma; for example, ids 12 and 15 give "12,15". With no cached messages the string stays
        // empty.
        StringBuffer sbIds = new StringBuffer();
        if(!Handler_Verify.isListTNull(todayMessageList)) {
            for(int i = 0; i < todayMessageList.size(); i++) {
                sbIds.append(todayMessageList.get(i).getPublishId()).append(",");
            }
            sbIds.deleteCharAt(sbIds.length()-1);
        }

        // A single entry for the health-science role carries those ids with the request.
        List<MessageBroadcastEnterRes> broadcastEnterResList = new ArrayList<MessageBroadcastEnterRes>();
        MessageBroadcastEnterRes broadcastEnterRes = new MessageBroadcastEnterRes();
        broadcastEnterRes.setRole(MessageRequestManager.BroadcastMessageRoleEnum.HEALTH_SCIENCE.getRoleType());
        broadcastEnterRes.setIds(sbIds.toString());
        broadcastEnterResList.add(broadcastEnterRes);

        MessageRequestManager.getBroadcastMessageListRes(context, broadcastEnterResList, new IHttpRequestListener<MessageBroadcastRes>() {
            @Override
            public void onSuccess(MessageBroadcastRes data, List<MessageBroadcastRes> dataList, String html) {
                // Each item is cached with a date and shown as its own notification. An exception
                // on one item is logged, and the loop continues with the next.
                if(dataList != null && dataList.size() > 0) {
                    for(int i = 0; i < dataList.size(); i++) {
                        try {
                            MessageBroadcastRes messageBroadcastRes = dataList.get(i);
                            MessageBroadcastItemDB broadcastItemDB = new MessageBroadcastItemDB(messageBroadcastRes);
                            String time = messageBroadcastRes.getCreateTime();
                            String date = "";
                            // Without a createTime, the item gets today's date, built the same way
                            // as todayDate above. Otherwise the first ten characters of createTime
                            // are used, and a shorter string throws into the catch below.
                            if(Handler_String.isBlank(time)) {
                                Handler_Time handler_Time = Handler_Time.getInstance();
                                handler_Time.set(handler_Time.getYear(), handler_Time.getMonth() - 1, handler_Time.getDay(), 0, 0);
                                date = handler_Time.getYYYYMMDD();
                            } else {
                                date = time.subSequence(0, 10).toString();
                            }

                            broadcastItemDB.setDate(date);
                            MessageDataBaseUtil.saveBroadcastMessageRes(broadcastItemDB); // 缓存消息列表到本地

                            // The extras carry the article id, title and URL to whatever handles
                            // this action.
                            Intent intent = new Intent(ArticleActionContants.ACTION_ARTICLE_MODULE_A1.val());
                            intent.putExtra("articlelId", messageBroadcastRes.getArchiveId());
                            intent.putExtra("articleTitle", messageBroadcastRes.getTitle());
                            intent.putExtra("articlelUrl", messageBroadcastRes.getUrl());
                            //第四个参数表示Flag，常用的分别是FLAG_ONE_SHOT和FLAG_UPDATE_CURRENT，
                            //前者表示PendingIntent只会被使用一次，后者表示如果PendingIntent已存在则更新它
                            PendingIntent pIntent = PendingIntent.getActivity(context,
                                    String.valueOf(messageBroadcastRes.getArchiveId()).hashCode(), intent,
                                    PendingIntent.FLAG_UPDATE_CURRENT);
                            // The PendingIntent uses the hash of the archive id string as its
                            // request code. A repeated article therefore reuses and updates its
                            // PendingIntent, while different articles normally get separate ones.
                            MessageNotificationUtil.showNotification(context, notificationManager, messageBroadcastRes.getSummary(), pIntent);

                        } catch (Exception e) {
                            Ioc.getIoc().getLogger().e(e);
                        }
                    }
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                Ioc.getIoc().getLogger().e(errMsg);
            }
        });

        // The stamp is written right after the request is issued, not in a callback. A failed
        // request therefore still waits the full four hours before the next try.
        SharedPreferencesUtil.setData("broadcastMessageTime", System.currentTimeMillis());
    }


}
