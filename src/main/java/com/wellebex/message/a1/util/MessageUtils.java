/*
 * Fetches the server's list of pending messages and, for each one, stores a sender identity and a
 * message row in the local message database, builds a JSON payload whose fields depend on the
 * message topic, posts it on the EventBus and may raise a system notification. A notification's
 * tap target is a broadcast with topic-specific extras, a bare broadcast when the app is in the
 * background, or the main activity's Message tab when it is in the foreground. In the foreground,
 * queue and credit messages can also open their own screens through autoStartActivity. A single
 * refresh event follows once the whole list is processed.
 */
package com.wellebex.message.a1.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.contants.CreditMedicalActionContants;
import com.wellebex.bridge.contants.MainActionContants;
import com.wellebex.bridge.contants.MessageActionContants;
import com.wellebex.bridge.contants.QueueActionContants;
import com.wellebex.bridge.entity.db.MessageIdentityResDB;
import com.wellebex.bridge.entity.db.MessageResDB;
import com.wellebex.bridge.enums.MessageRefreshTypeEnum;
import com.wellebex.bridge.event.MainTabEvent;
import com.wellebex.bridge.event.MessageRefreshEvent;
import com.wellebex.bridge.util.BridgeUtil;
import com.wellebex.bridge.util.MessageDataBaseUtil;
import com.wellebex.bridge.util.MessageNotificationUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.MessageRequestManager;
import com.wellebex.netbus.a1.response.message.MessageRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MessageUtils {

	/**
	 * The request is asynchronous, so this returns at once; all storage, events and notifications
	 * happen later inside the listener callback.
	 */
	public static void getOfflineMessage(final Context context) {
		MessageRequestManager.getMessageList(context,new IHttpRequestListener<MessageRes>() {
			@Override
			public void onSuccess(MessageRes messageRes, List<MessageRes> messageResList, String html) {
				// A null list does nothing, not even the refresh event. An empty list skips the
				// loop but still posts the refresh event.
				if (messageResList != null) {
					// Created per response and used only inside this callback, so the
					// non-thread-safe formatter is never shared.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
					// Computed once before the loop, so adding the message index gives codes that
					// differ within one batch.
					int baseRequestCode = (int) ((Handler_Time.getInstance().getTimeInMillis() - 10) ^ 9);
					for (int i = 0; i < messageResList.size(); i++) {
						MessageRes mRes = messageResList.get(i);
						// Null entries and entries without a topic are skipped entirely: nothing
						// is stored, posted or notified for them.
						if (mRes != null) {
							String topic = mRes.getTopic();
							if (topic != null) {
								int type = mRes.getMsgType();
								MessageIdentityResDB identity = new MessageIdentityResDB();
								identity.setCiden(mRes.getCiden());
								// Online-treatment messages take the doctor as the sender. Every
								// other topic uses the user id with an empty logo and a fixed
								// system-message name.
								if ("oltreate".equals(topic)) {
									identity.setCid(mRes.getDocId());
									identity.setClg(mRes.getDocHeadPicPath());
									identity.setCn(mRes.getDocName());
								} else {
									identity.setCid(mRes.getUsId());
									identity.setClg("");
									identity.setCn("系统消息");
								}
								identity.setPatid(mRes.getPatId());
								MessageDataBaseUtil.saveMessageIdentity(identity);
								// The identity row is saved first so its database id can be read
								// back and linked to the message row.
								long identityId = MessageDataBaseUtil.getMessageIdentityId(identity);
								MessageResDB resDb = new MessageResDB();
								resDb.setIdenyityId(identityId);
								resDb.setUuid(mRes.getUuid());
								resDb.setIsRead(0);
								resDb.setUsId(String.valueOf(mRes.getUsId()));
								resDb.setSummary(mRes.getTitle());
								// Stays 0 when the create time is empty or fails to parse. In that
								// case the row's date is left unset and the payload's "ts" is 0.
								long time = 0;
								if (!Handler_String.isEmpty(mRes.getCreateTime())) {
									try {
										Date date = sdf.parse(mRes.getCreateTime());
										Calendar calendar = Calendar.getInstance();
										calendar.setTime(date);
										time = calendar.getTimeInMillis();
										resDb.setDate(time);
									} catch (ParseException e) {
										Ioc.getIoc().getLogger().e(e);
										e.printStackTrace();

									}
								}
								// "cd", "det" and "ts" are shared by every topic. The remaining
								// keys depend on the topic, and topics with no matching branch get
								// only the title.
								BaseJSONObject json = new BaseJSONObject();
								json.put("cd", topic);
								json.put("det", mRes.getMsg());
								json.put("ts", time);
								if (topic.equals("oltreate")) {
									json.put("pn", mRes.getPatName());
									json.put("bizId", mRes.getRegId());
									json.put("pid", mRes.getPatId());
									json.put("did", mRes.getDocId());
									json.put("docname", mRes.getDocName());
									json.put("doctitle", mRes.getDocHonor());
									json.put("hosname", mRes.getHosName());
									json.put("hosid", mRes.getHosId());
									json.put("deptname", mRes.getDepName());
								} else {
									json.put("t", mRes.getTitle());
									if (topic.equals("informdiag") || topic.equals("reg") || topic.equals("stopdiag")) {
										try {
											// An empty bizId is stored as 0. A non-numeric bizId
											// is logged, and the key is then omitted.
											json.put("bizId", Long.parseLong(Handler_String.isEmpty(mRes.getBizId()) ? "0" : mRes.getBizId()));
										} catch (Exception e1) {
											Ioc.getIoc().getLogger().e(e1);
										}
										json.put("bizKey", mRes.getBizKey());
									} else if (topic.equals("pay")) {
										try {
											// Same pattern as bizId: an empty card type becomes 0,
											// and an unparsable one is logged and left out.
											int cardType = Integer.parseInt(Handler_String.isEmpty(mRes.getCardType()) ? "0" : mRes.getCardType());
											json.put("cardtype", cardType);
										} catch (Exception e2) {
											Ioc.getIoc().getLogger().e(e2);
										}
										json.put("patname", mRes.getPatName());
										json.put("pcid", mRes.getPcId());
										json.put("cardnum", mRes.getCardNo());
										json.put("hosid", mRes.getHosId());
										json.put("hosname", mRes.getHosName());
										json.put("patid", mRes.getPatId());
										json.put("bizKey", mRes.getBizKey());
									} else if (topic.equals("report")) {
										json.put("hosid", mRes.getHosId());
										json.put("bizId", mRes.getBizId());
										json.put("rpt", mRes.getRpt());
									} else if (topic.equals("notice")) {
										json.put("url", mRes.getUrl());
									} else if (topic.equals("queue")) {
										json.put("patid", mRes.getPatId());
										json.put("patname", mRes.getPatName());
										json.put("patidnum", mRes.getIdCardNo());
										json.put("hosid", mRes.getHosId());
										json.put("hosname", mRes.getHosName());
									} else if (topic.equals("openOlt")) {
										json.put("docId", mRes.getDocId());
									} else if (topic.equals("sch")) {
										json.put("docId", mRes.getDocId());
										json.put("deptId", mRes.getDeptId());
									}
								/*如果是预付费信息，则存入json.hosId,json.pcId,json.patId*/
									else if (topic.equals("prepay")) {
										json.put("hosId", mRes.getHosId());
										json.put("pcId", mRes.getPcId());
										json.put("patId", mRes.getPatId());
									} else if (topic.equals("credit")) {
										json.put("pprId", mRes.getPprId());
										json.put("pprHintMsg", mRes.getPprHintMsg());
									} else if (topic.equals("opm")) {
										json.put("bizKey", mRes.getBizKey());
										json.put("doctorId", mRes.getDocId());
										try {
											// There is no empty check here, so a null or empty
											// bizId makes parseLong throw NumberFormatException.
											// That is caught, and the key is omitted.
											json.put("bizId", Long.parseLong(mRes.getBizId()));
										} catch (Exception e) {
											Ioc.getIoc().getLogger().e(e);
										}
									}
								}
								String content = json.toString();
								resDb.setContent(content);

								// Type 2 messages are not stored, but they still get the event and
								// a possible notification below.
								if (type != 2) {
									MessageDataBaseUtil.saveMessage(resDb);
								}
								/*通知有新数据*/
								MessageRes pushbean = new MessageRes();
								pushbean.setTopic(topic);
								pushbean.setBizId(mRes.getBizId());
								if(!Handler_String.isBlank(topic) && topic.equals("pay")){
									pushbean.setBizKey(mRes.getBizKey());
								}
								EventBus.getDefault().post(pushbean);

								Intent autoIntent = null;
								PendingIntent pendingIntent = null;
								// Only sch, credit, opm and the reg/informdiag/stopdiag group get
								// a topic-specific broadcast. Other topics leave autoIntent null
								// and fall through to the defaults below.
								if ("sch".equals(topic)) {
									autoIntent = new Intent(MessageActionContants.ACTION_MESSAGE_BRINGTOFRONT_RECEIVER_A1.val());
									autoIntent.putExtra("doctorId", mRes.getDocId());
									autoIntent.putExtra("sectionId", mRes.getDeptId());
								} else if ("credit".equals(topic)) {
									autoIntent = new Intent(MessageActionContants.ACTION_MESSAGE_BRINGTOFRONT_RECEIVER_A1.val());
									autoIntent.putExtra("pprId", mRes.getPprId());
									autoIntent.putExtra("pprHintMsg", mRes.getPprHintMsg());
								} else if ("opm".equals(topic)) {
									autoIntent = new Intent(MessageActionContants.ACTION_MESSAGE_BRINGTOFRONT_RECEIVER_A1.val());
									autoIntent.putExtra("doctorId", mRes.getDocId());
									autoIntent.putExtra("bizKey", mRes.getBizKey());
									try {
										autoIntent.putExtra("bizId", Long.parseLong(mRes.getBizId()));
									} catch (Exception e) {
										Ioc.getIoc().getLogger().e(e);
									}
								} else if ("reg".equals(topic) || "informdiag".equals(topic) || "stopdiag".equals(topic)) {
									autoIntent = new Intent(MessageActionContants.ACTION_MESSAGE_BRINGTOFRONT_RECEIVER_A1.val());
									try {
										autoIntent.putExtra("bizId", Long.parseLong(mRes.getBizId()));
									} catch (Throwable e1) {
										e1.printStackTrace();
									}
									autoIntent.putExtra("bizKey", mRes.getBizKey());
								}

								// Request code derives from the batch start time plus the message
								// index, so each notification in one batch gets its own PendingIntent slot. With
								// FLAG_UPDATE_CURRENT, a shared code would overwrite the extras of
								// an earlier notification's intent.
								int requestCode = baseRequestCode + i;
								if (autoIntent != null) {
									// The topic travels as the "type" extra, so the receiver can
									// tell which set of extras to read.
									autoIntent.putExtra("type", topic);
									pendingIntent = PendingIntent.getBroadcast(context, requestCode, autoIntent, PendingIntent.FLAG_UPDATE_CURRENT);
								}
								// In the background, the fallback is a broadcast with no extras.
								// In the foreground, it is an activity intent opening the Message
								// tab, where CLEAR_TOP with SINGLE_TOP reuses an existing main
								// activity instead of stacking a new one.
								if (BridgeUtil.isBackground(context)) {
								/*在后台*/
									if (pendingIntent == null) {
										autoIntent = new Intent(MessageActionContants.ACTION_MESSAGE_BRINGTOFRONT_RECEIVER_A1.val());
										pendingIntent = PendingIntent.getBroadcast(context, requestCode, autoIntent, PendingIntent.FLAG_UPDATE_CURRENT);
									}
								} else {
								/*在前台*/
									if (pendingIntent == null) {
										autoIntent = new Intent(MainActionContants.ACTION_MAIN_MAIN_A1.val());
										autoIntent.putExtra(MainTabEvent.MainTab.class.getName(), MainTabEvent.MainTab.Message);
										autoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
										pendingIntent = PendingIntent.getActivity(context, requestCode, autoIntent, PendingIntent.FLAG_UPDATE_CURRENT);
									}
									// Only for a really logged-in user with push enabled.
									// autoStartActivity acts on queue and credit topics and
									// ignores the rest.
									if (!BridgeUtil.isBackground(context) && WellebexUserManager.isUserRealLogined()
											&& WellebexUserManager.getInstance().isUsePush()) {
										/**
										 * 显示Activity 排队的AlertDailog QueueAlertActivity
										 */
										autoStartActivity(mRes, context);
									}
									// In the foreground, a logged-in user with push disabled gets
									// no notification. The continue jumps to the next message and
									// skips the switch, but the row is already saved and the event
									// already posted.
									if (WellebexUserManager.isUserRealLogined()
											&& !WellebexUserManager.getInstance().isUsePush()) {
										continue;
									}
								}
								// Only types 0 and 2 raise a notification; any other type stays
								// silent. For example, a type 1 message is saved but never
								// notified.
								switch (type) {
									case 0:
									case 2:
										NotificationManager mManager = (NotificationManager) Ioc.getIoc()
												.getApplication().getSystemService(
														Context.NOTIFICATION_SERVICE);
										// A blank push title yields an empty notification text
										// rather than null.
										String content_ = Handler_String.isBlank(mRes.getPushTitle()) ? "" : mRes.getPushTitle();
										/*显示通知*/
										MessageNotificationUtil.showNotification(context, mManager, content_, pendingIntent);
										break;
								}
							}
						}
					}
					// Posted once per batch rather than per message, so a list screen refreshes a
					// single time.
					EventBus.getDefault().post(new MessageRefreshEvent(MessageRefreshTypeEnum.TYPE_ALL));
				}
			}

			@Override
			public void onFail(String error_no, String error_info) {
				// On failure nothing is stored or posted; the error text is only logged at debug
				// level.
				Ioc.getIoc().getLogger().d(error_info);
			}
		});
	}

	/**
	 * 进行判定如果是排队信息，则直接自动进行启动界面
	 *
	 */
	static void autoStartActivity(MessageRes pushbean, Context context) {
		try {
			// Any other topic starts nothing. setPackage keeps the intent inside this app, and
			// NEW_TASK is required because the context may not be an Activity.
			if ("queue".equals(pushbean.getTopic())) {
				Intent intent = new Intent(QueueActionContants.ACTION_QUEUE_ALERT_A1.val());
				intent.setPackage(context.getPackageName());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("queRingType", pushbean.getRingType());
				intent.putExtra("queContent", pushbean.getNotifuFrameContent());
				context.startActivity(intent);
			} else if ("credit".equals(pushbean.getTopic())) {
				Intent intent = new Intent(CreditMedicalActionContants.ACTION_CREDITMEDICAL_AGREE_PAY_A1.val());
				intent.setPackage(context.getPackageName());
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("pprId", pushbean.getPprId());
				intent.putExtra("pprHintMsg", pushbean.getPprHintMsg());
				context.startActivity(intent);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

}
