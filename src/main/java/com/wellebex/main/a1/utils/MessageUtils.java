/*
 * Turns each incoming IM message into a stored conversation row and, where allowed, a status-bar
 * notification. saveIMMessage picks a summary text and a notify flag for each message subtype. It
 * then sends system-class messages straight to showNotification and every other kept message to
 * JudgeLocalOrderId. That method either reuses the conversation identity already stored for the
 * order, or calls one of three request methods that fetch names from the server, store identity
 * and message, and notify. Most exits post a MessageSaveEvent on the EventBus. operationVideo
 * separately opens or closes the video calling screen.
 */
package com.wellebex.main.a1.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.contants.MessageActionContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.entity.db.MessageIdentityResDB;
import com.wellebex.bridge.entity.db.MessageResDB;
import com.wellebex.bridge.entity.db.MessageSysResDB;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.enums.MessageRefreshTypeEnum;
import com.wellebex.bridge.event.MessageRefreshEvent;
import com.wellebex.bridge.event.VideoCloseMessageEvent;
import com.wellebex.bridge.manager.MessageManager;
import com.wellebex.bridge.util.BridgeUtil;
import com.wellebex.bridge.util.MessageDataBaseUtil;
import com.wellebex.bridge.util.MessageNotificationUtil;
import com.wellebex.core.manager.ActivityManager;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.main.a1.entity.event.MessageSaveEvent;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.multimedia.contants.MessageSourceType;
import com.wellebex.multimedia.entity.im.ChatHistoryMessageEntity;
import com.wellebex.multimedia.entity.im.CheckMessageEntity;
import com.wellebex.multimedia.entity.im.ConsPrescriptionMessageEntity;
import com.wellebex.multimedia.entity.im.ConsSystemMessageEntity;
import com.wellebex.multimedia.entity.im.ConsulationEndingMessageEntity;
import com.wellebex.multimedia.entity.im.ConsummatePatMessageEntity;
import com.wellebex.multimedia.entity.im.DocumentMessageEntity;
import com.wellebex.multimedia.entity.im.DrugOrderMessageEntity;
import com.wellebex.multimedia.entity.im.GoodsOrderMessageEntity;
import com.wellebex.multimedia.entity.im.GroupMessageEntity;
import com.wellebex.multimedia.entity.im.InspectionMessageEntity;
import com.wellebex.multimedia.entity.im.OrderAcceptedMessageEntity;
import com.wellebex.multimedia.entity.im.PastNumMessageEntity;
import com.wellebex.multimedia.entity.im.PatEducationArticleEntity;
import com.wellebex.multimedia.entity.im.PatientDeleteMessageEntity;
import com.wellebex.multimedia.entity.im.PatientMessageEntity;
import com.wellebex.multimedia.entity.im.PrescriptionDemoMessageEntity;
import com.wellebex.multimedia.entity.im.PrescriptionMessageEntity;
import com.wellebex.multimedia.entity.im.PrescriptionOldMessageEntity;
import com.wellebex.multimedia.entity.im.QueueStatusMessageEntity;
import com.wellebex.multimedia.entity.im.RevisitCardMessageEntity;
import com.wellebex.multimedia.entity.im.RevisitRemindMessageEntity;
import com.wellebex.multimedia.entity.im.SchedulingMessageEntity;
import com.wellebex.multimedia.entity.im.SystemMessageEntity;
import com.wellebex.multimedia.entity.im.TreatmentEndingMessageEntity;
import com.wellebex.multimedia.entity.im.TreatmentEndingResponseEntity;
import com.wellebex.multimedia.entity.im.TriageMessageEntity;
import com.wellebex.multimedia.entity.im.VideoBreakMessageEntity;
import com.wellebex.multimedia.entity.im.VideoCancelMessageEntity;
import com.wellebex.multimedia.entity.im.VideoFinishEntity;
import com.wellebex.multimedia.entity.im.VideoInNoticeMessageEntity;
import com.wellebex.multimedia.entity.im.VideoRefuseMessageEntity;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatAudioEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatLocationEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatPicEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTextEntity;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.MessageRequestManager;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.response.message.MessageMyDocRes;
import com.wellebex.netbus.a1.response.onlinetreat.ConsultationDetailRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineRegRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.UUID;

/**
 * 消息帮助类 
 */
public class MessageUtils {
	
	/**
	 * 接收IM消息入库并且刷新界面信息
	 * @param context 上下文
	 * @param customMessage 消息体
	 * @param isRead 是否已读
	 */
	public static synchronized void saveIMMessage(Context context,NotificationManager notificationManager,BaseCustomMessageEntity customMessage,int isRead){
		// A null message is ignored without posting any event. The method is static synchronized,
		// so concurrent callers serialise on the MessageUtils class; the anonymous callbacks
		// created by the request methods further down are not synchronized themselves.
		if(customMessage == null){
			return;
		}
		//是否弹出通知  true 可弹出 false 不可弹出
		boolean isWeChat = true;
		// isWeChat starts true and is cleared for video-finish messages, for patient deletions
		// marked "Y" and for messages whose source type is RIGHT. summary becomes the stored row's
		// summary text.
		String summary = "";//消息摘要
		if(customMessage instanceof MultimediaChatTextEntity){
			//文本消息
			if(customMessage.getDeprecated() != null){
				// Text messages whose deprecated value is 21 or more, for example 21 or 30, are
				// dropped: only a MessageSaveEvent is posted, and nothing is stored or notified. A
				// null value or anything below 21 falls through, and the text itself becomes the
				// summary.
				if(customMessage.getDeprecated().intValue() >= 21){
					EventBus.getDefault().post(new MessageSaveEvent());
					return;
				}
			}
			MultimediaChatTextEntity textEntity = (MultimediaChatTextEntity)customMessage;
			summary = textEntity.getContent();			
		} else if(customMessage instanceof MultimediaChatPicEntity){
			//图片消息
			summary =  context.getResources().getString(R.string.wellebex_message_summary_pic);
		} else if(customMessage instanceof MultimediaChatAudioEntity){
			//表示语音消息
			summary =  context.getResources().getString(R.string.wellebex_message_summary_audio);
		} else if(customMessage instanceof MultimediaChatLocationEntity){
			//位置消息
			summary =  context.getResources().getString(R.string.wellebex_message_summary_location);
		} else if(customMessage instanceof SchedulingMessageEntity){
			//表示接受排班消息
			summary =  context.getResources().getString(R.string.wellebex_message_summary_schedule);
		} else if(customMessage instanceof QueueStatusMessageEntity){
			//表示排队状态消息（开始诊疗）
			QueueStatusMessageEntity queueMsg = (QueueStatusMessageEntity)customMessage;
			// Only a negative range count goes on to be stored with the begin-treatment summary. A
			// count of 0, 3 or any other non-negative value just posts MessageSaveEvent and
			// returns.
			if(queueMsg.getRangeCount() >= 0){
				EventBus.getDefault().post(new MessageSaveEvent());
				return;
			}
			summary =  context.getResources().getString(R.string.wellebex_message_summary_begin_threat);
		}  else if(customMessage instanceof VideoFinishEntity){
			//表示视频时长
			VideoFinishEntity videoFinish = (VideoFinishEntity)customMessage;
			// The duration is formatted by BridgeUtil.calculationDurTime into the summary string.
			// The message is then stored without a notification, and any open video calling screen
			// is finished through ActivityManager, the same lookup-and-finish steps operationVideo
			// uses when closing.
			summary =  context.getResources().getString(R.string.wellebex_message_summary_video_chat_time,BridgeUtil.calculationDurTime(videoFinish.getDuration()));			
			//关闭正在视频页面
			isWeChat = false;
			ActivityManager activityManager =  ActivityManager.getActivityManager();
			String activityKey = context.getString(R.string.wellebex_multimedia_video_calling_activity);
			if(activityManager.isActivityExist(activityKey)){
				activityManager.finish(activityKey);
			}
		}else if(customMessage instanceof VideoInNoticeMessageEntity){
			//表示视频消息
			VideoInNoticeMessageEntity videoEntity = (VideoInNoticeMessageEntity)customMessage;
			summary =  context.getResources().getString(R.string.wellebex_message_summary_video);
			// Age of the invitation in milliseconds, the local clock minus the message time;
			// 3600000 ms is one hour. An invitation sent 90 minutes ago gives 5400000, which is
			// over the limit, so it is only acknowledged with MessageSaveEvent and not stored.
			long offsetTime = System.currentTimeMillis() - videoEntity.getTime();
			if(offsetTime > 3600000){
				EventBus.getDefault().post(new MessageSaveEvent());
				return;
			} else {
				// Fresh invitations are posted on the bus as the entity itself, followed by
				// MessageSaveEvent. Unlike the other early posts, this branch does not return, so
				// the invitation is also stored and may notify.
				EventBus.getDefault().post(videoEntity);
				EventBus.getDefault().post(new MessageSaveEvent());
			}
		}else if(customMessage instanceof PastNumMessageEntity){
			//表示视频过期号源或取消回调消息 关闭正在视频页面
			summary =  context.getResources().getString(R.string.wellebex_message_summary_video);
			// Expired or cancelled number messages post a VideoCloseMessageEvent and are still
			// stored with the generic video summary.
			EventBus.getDefault().post(new VideoCloseMessageEvent());
		}else if(customMessage instanceof VideoBreakMessageEntity || customMessage instanceof VideoRefuseMessageEntity 
				|| customMessage instanceof VideoCancelMessageEntity){
			//视频过期断开 视频拒绝接受 消息
			//去掉视频接通消息 关闭正在视频页面
			summary =  context.getResources().getString(R.string.wellebex_message_summary_video);
			// Break, refusal and cancel messages share this branch: a VideoCloseMessageEvent is
			// posted, and the message continues to storage with the video summary.
			EventBus.getDefault().post(new VideoCloseMessageEvent());
		}else if(customMessage instanceof PrescriptionMessageEntity){
			//表示收到报告消息
			summary =  context.getResources().getString(R.string.wellebex_message_summary_report);
		}else if(customMessage instanceof TreatmentEndingMessageEntity){
			//诊疗结束消息
			TreatmentEndingMessageEntity treatMsg = (TreatmentEndingMessageEntity)customMessage;
			// Treatment-ending requests are kept only for the NML, GREAT and TRIAGE class types.
			// Any other class type is acknowledged with MessageSaveEvent and dropped.
			if(MessageClassType.NML.getClassType().equals(treatMsg.getClassType())
					|| MessageClassType.GREAT.getClassType().equals(treatMsg.getClassType())
					|| MessageClassType.TRIAGE.getClassType().equals(treatMsg.getClassType())){
				summary =  context.getResources().getString(R.string.wellebex_message_summary_end_consulation_request);
			} else {
				EventBus.getDefault().post(new MessageSaveEvent());
				return;
			}
		}else if(customMessage instanceof ConsulationEndingMessageEntity){
			//医生主动结束诊疗消息
			ConsulationEndingMessageEntity entity = (ConsulationEndingMessageEntity)customMessage;
			// The summary is taken verbatim from the message's own text rather than from string
			// resources.
			summary = entity.getExcMsg();
		}else if(customMessage instanceof PrescriptionDemoMessageEntity){
			summary = context.getResources().getString(R.string.wellebex_message_summary_prescriptionDemo);
		}else if(customMessage instanceof TreatmentEndingResponseEntity){
			//诊疗结束响应消息
			TreatmentEndingResponseEntity entity = (TreatmentEndingResponseEntity)customMessage;
			// isResult true picks the accepted string for the end-of-treatment response, and false
			// picks the declined string.
			if(entity.isResult()){
				summary = context.getResources().getString(R.string.wellebex_message_summary_end_consulation_response_yes);
			} else {
				summary = context.getResources().getString(R.string.wellebex_message_summary_end_consulation_response_no);
			}
		}else if(customMessage instanceof CheckMessageEntity){
			//检查摘要
			summary = context.getResources().getString(R.string.wellebex_message_summary_report_check);
		}else if(customMessage instanceof InspectionMessageEntity){
			//检验摘要
			summary = context.getResources().getString(R.string.wellebex_message_summary_report_inspection);
		}else if (customMessage instanceof DocumentMessageEntity){
			//文书摘要
			summary = context.getResources().getString(R.string.wellebex_message_summary_report_document); 
		}else if(customMessage instanceof GroupMessageEntity){
			//抢单消息
			summary = ((GroupMessageEntity)customMessage).getTitle();
		}else if(customMessage instanceof TriageMessageEntity){
			//分诊消息
			summary = context.getResources().getString(R.string.wellebex_message_summary_triage);
		}else if(customMessage instanceof ConsummatePatMessageEntity){
			//完善患者信息消息
			summary = context.getResources().getString(R.string.wellebex_message_summary_consummate_pat);
		}else if(customMessage instanceof ConsPrescriptionMessageEntity){
			//收到处方消息
			summary = context.getResources().getString(R.string.wellebex_message_summary_prescriptionDemo);
		}else if(customMessage instanceof PatientDeleteMessageEntity){
			//患者被删除消息
			PatientDeleteMessageEntity entity = (PatientDeleteMessageEntity)customMessage;
			summary = entity.getExcMsg();
			//已删除时不弹状态栏通知
			if("Y".equals(entity.getDelete())){
				isWeChat = false;
			}
		}else if (customMessage instanceof PatEducationArticleEntity){
			//患者教育消息
			summary = context.getResources().getString(R.string.wellebex_message_summary_article);
		}else if (customMessage instanceof SystemMessageEntity){
			//系统消息
			summary = "";
		}else if(customMessage instanceof PatientMessageEntity){
			PatientMessageEntity entity = (PatientMessageEntity)customMessage;
			// A blank user title falls back to the generic patient-info string. Otherwise the
			// title is wrapped in brackets, so a title of abc becomes the summary [abc].
			if(Handler_String.isBlank(entity.getUserTitle())){
				summary = context.getResources().getString(R.string.wellebex_message_summary_pat_info);
			} else {
				summary = "["+entity.getUserTitle()+"]";
			}
		} else if (customMessage instanceof ChatHistoryMessageEntity) {
			//推送聊天记录消息
			summary = context.getResources().getString(R.string.wellebex_message_summary_chat_history);
		} else if(customMessage instanceof OrderAcceptedMessageEntity){
			//已接单消息
			EventBus.getDefault().post(new MessageSaveEvent());
			// Order-accepted messages are acknowledged with MessageSaveEvent only and are never
			// stored or notified.
			return;
		} else if(customMessage instanceof DrugOrderMessageEntity){
			//收到开处方消息
			summary = context.getResources().getString(R.string.wellebex_message_summary_drug_order);
		}else if(customMessage instanceof PrescriptionOldMessageEntity){
			//收到旧处方(图片方式)消息
			summary = context.getResources().getString(R.string.wellebex_message_summary_prescription_pic);
		}  else if(customMessage instanceof GoodsOrderMessageEntity){
			//医生开具商品购买提醒
			summary = context.getResources().getString(R.string.wellebex_message_summary_goods_order);
		} else if (customMessage instanceof RevisitCardMessageEntity){
			//复诊卡片
			RevisitCardMessageEntity entity = (RevisitCardMessageEntity)customMessage;
			// Revisit cards use the message text as the summary, and ConsSystemMessageEntity below
			// uses its getToOther text the same way.
			summary = entity.getMsg();
		} else if(customMessage instanceof ConsSystemMessageEntity){
			//系统消息
			ConsSystemMessageEntity entity = (ConsSystemMessageEntity)customMessage;
			summary = entity.getToOther();
		} else if(customMessage instanceof RevisitRemindMessageEntity){
			//復診提醒消息
			summary = context.getResources().getString(R.string.wellebex_message_summary_revisit_hint);
		}
		else{
			// Any subtype not matched above is dropped after MessageSaveEvent, so a new message
			// type needs its own branch here to be stored.
			EventBus.getDefault().post(new MessageSaveEvent());
			return;
		}
		
		//消息的来源是医生的是才弹出通知，其他提示用户的可以直接关闭
		if(isWeChat && customMessage.getMessageSourceType() == MessageSourceType.RIGHT){
			isWeChat = false;
		}
		//真正推送的摘要
		String pushTittle = customMessage.getPushTitle();
		//系统消息
		if(MessageClassType.SYS.getClassType().equals(customMessage.getClassType())){
			showNotification(context,notificationManager,customMessage,pushTittle,true);
		} else {
			JudgeLocalOrderId(context,notificationManager,customMessage,summary,pushTittle,isWeChat,isRead);
		}
	
	}
	/**
	 * 判断本地数据库是否本地有orderId对应记录
	 * @param context
	 * @param customMessage
	 * @param summary
	 */
	public static synchronized void JudgeLocalOrderId(Context context,NotificationManager notificationManager,BaseCustomMessageEntity customMessage,String summary,String pushTittle,boolean isWeChat,int isRead){
		// Decides between reusing local data and fetching it. If a stored identity has a message
		// row with content, the new row is built offline. If the identity is missing, or its
		// stored message is missing or blank, the class type picks a request: OLT goes to
		// doOLTRequest; NML, TRIAGE, GREAT and MEDICINE go to doConsulationRequest; MYP goes to
		// doFriendMsgRequest. Any other class type only posts MessageSaveEvent.
		try{
			String orderId = customMessage.getOrderId();
			String classType = customMessage.getClassType();
			
			MessageIdentityResDB messageIdentityResDB = MessageDataBaseUtil.getIdentityByOrderId(orderId);
			if(messageIdentityResDB == null){
				if(MessageClassType.OLT.getClassType().equals(classType)){
					doOLTRequest(context,notificationManager,customMessage,summary,pushTittle,isWeChat,isRead);
				} else if(MessageClassType.NML.getClassType().equals(classType)
						|| MessageClassType.TRIAGE.getClassType().equals(classType)
						|| MessageClassType.GREAT.getClassType().equals(classType)
						|| MessageClassType.MEDICINE.getClassType().equals(classType)){
					doConsulationRequest(context,notificationManager,customMessage,summary,pushTittle,isWeChat,isRead);
				} else if(MessageClassType.MYP.getClassType().equals(classType)){
					doFriendMsgRequest(context, notificationManager, customMessage, summary, pushTittle, isWeChat,isRead);
				}else {
					EventBus.getDefault().post(new MessageSaveEvent());
				}
			} else {
				// time and dcbId come from the incoming message; every other field in the new
				// row's content is copied from the stored one.
				long time = customMessage.getTime();
				String dcbId = customMessage.getDcbId();
				MessageResDB messageLocal = MessageDataBaseUtil.getMessageOneByIdentityId(messageIdentityResDB.getIdenyityId());
				// An identity without a usable stored message is handled like a missing identity:
				// the same dispatch as above runs again, and the server supplies the names.
				if(messageLocal == null || Handler_String.isBlank(messageLocal.getContent())){
					if(MessageClassType.OLT.getClassType().equals(classType)){
						doOLTRequest(context,notificationManager,customMessage,summary,pushTittle,isWeChat,isRead);
					} else if(MessageClassType.NML.getClassType().equals(classType)
							|| MessageClassType.GREAT.getClassType().equals(classType)
							|| MessageClassType.TRIAGE.getClassType().equals(classType)
							|| MessageClassType.MEDICINE.getClassType().equals(classType)){
						doConsulationRequest(context,notificationManager,customMessage,summary,pushTittle,isWeChat,isRead);
					} else if(MessageClassType.MYP.getClassType().equals(classType)){
						doFriendMsgRequest(context, notificationManager, customMessage, summary, pushTittle, isWeChat,isRead);
					}else {
						EventBus.getDefault().post(new MessageSaveEvent());
					}
				} else {
					MessageResDB messageResDB = new MessageResDB();
					messageResDB.setIdenyityId(messageIdentityResDB.getIdenyityId());
					// Each stored row gets a fresh random UUID string rather than an id carried by
					// the incoming message.
					messageResDB.setUuid(UUID.randomUUID()+"");
					messageResDB.setIsRead(isRead);
					// Deleted-patient notices are saved as already read (isRead 1), whatever the
					// caller passed.
					if(customMessage instanceof PatientDeleteMessageEntity){
						PatientDeleteMessageEntity entity = (PatientDeleteMessageEntity)customMessage;
						if("Y".equals(entity.getDelete())){
							messageResDB.setIsRead(1);
						}
					}
					messageResDB.setUsId(WellebexUserManager.getInstance().getUsId());
					messageResDB.setDate(time);
					messageResDB.setSummary(summary);
		
					BaseJSONObject json = new BaseJSONObject();
					
					// If parsing the stored content throws, the catch below posts
					// MessageSaveEvent, and nothing is saved or notified.
					BaseJSONObject contentJson = new BaseJSONObject(messageLocal.getContent());
					//沿用本地消息中的患者姓名、医生姓名等
					json.put("pn", contentJson.get("pn"));
					json.put("docname", contentJson.get("docname"));
					json.put("deptname", contentJson.get("deptname"));
					
					json.put("classType", contentJson.get("classType"));
					json.put("docId", contentJson.get("docId"));
					// dcbId is the one field taken from the new message instead of the stored
					// content, so the new row reflects the order's current dcbId.
					json.put("dcbId", dcbId);
					json.put("consTypeName", contentJson.get("consTypeName"));
					String content = json.toString();
					messageResDB.setContent(content);
					messageResDB.setClassType(classType);
					// The row is saved before showNotification runs, and MessageSaveEvent is
					// posted last, after both.
					MessageDataBaseUtil.saveMessage(messageResDB);
					showNotification(context,notificationManager,customMessage,pushTittle,isWeChat);
					EventBus.getDefault().post(new MessageSaveEvent());
				}
				
			}
		}catch(Exception e){
			// Any exception in this method still ends with MessageSaveEvent, like the other exits.
			EventBus.getDefault().post(new MessageSaveEvent());
		}
		
	}
	/**
	 * 获取医生信息
	 * @param context
	 * @param customMessage
	 * @param summary
	 */
	private static synchronized void doOLTRequest(final Context context,final NotificationManager notificationManager,final BaseCustomMessageEntity customMessage,final String summary,final String pushTittle,final boolean isWeChat,final int isRead){
		// Fetches online-registration details for the order and stores an identity plus a first
		// message for it. An order id that Long.valueOf cannot parse, such as null or "abc",
		// leaves orderId at 0, and the request is still sent with 0.
		final String classType = customMessage.getClassType();
		final String orderIdStr = customMessage.getOrderId();
		
		long orderId = 0;
		try{
			orderId = Long.valueOf(orderIdStr);
		}catch(Exception e){
		}
		final long time = customMessage.getTime();
		final String sessionId = customMessage.getSessionId();
		
		//开始请求数据接口
		MessageManager.getInstance().setIsRequestHttp(true);
		OnlinetreatRequestManager.getOnlineRegDetailRes(context, orderId, new IHttpRequestTimeListener<OnlineRegRes>() {
			@Override
			public void onSuccess(OnlineRegRes data, List<OnlineRegRes> dataList,
					String html, String msg, String nowTime) {
				// A null response stores nothing and shows no notification, but still clears the
				// flag and posts MessageSaveEvent.
				if(data != null){
					// 保存本地数据
					MessageIdentityResDB identity = new MessageIdentityResDB();
					// The identity records the doctor as the other party (ciden "doc", no cid),
					// with their photo and name. It is keyed by the order id string that
					// JudgeLocalOrderId later looks up.
					identity.setCiden("doc");
					identity.setCid(null);
					identity.setOrderId(orderIdStr);
					identity.setPatid(data.getPatId());
					identity.setClg(data.getHeadPhoto());// 他方头像
					identity.setCn(data.getDocName());// 他方名字
					identity.setSessionId(sessionId);
					MessageDataBaseUtil.saveMessageIdentity(identity);
					// The identity must be saved before its id is read back, because the message
					// row links to it through that id.
					long messageIdentityId = MessageDataBaseUtil.getMessageIdentityId(identity);

					MessageResDB messageResDB = new MessageResDB();
					messageResDB.setIdenyityId(messageIdentityId);
					messageResDB.setUuid(UUID.randomUUID()+"");
					messageResDB.setIsRead(isRead);
					messageResDB.setUsId(WellebexUserManager.getInstance().getUsId());
					messageResDB.setDate(time);
					messageResDB.setSummary(summary);
					BaseJSONObject json=new BaseJSONObject();
					json.put("pn", data.getPatName());
					json.put("docname", data.getDocName());
					json.put("deptname", data.getSectName());
					json.put("classType", classType);
					json.put("docId", data.getDocId());
					// OLT rows store an empty dcbId and take the department from getSectName,
					// unlike consultation rows.
					json.put("dcbId", "");
					json.put("consTypeName",data.getConsTypeName());
					String content = json.toString();
					messageResDB.setContent(content);
					messageResDB.setClassType(classType);
					MessageDataBaseUtil.saveMessage(messageResDB);
					showNotification(context,notificationManager,customMessage,pushTittle,isWeChat);
				}
				MessageManager.getInstance().setIsRequestHttp(false);
				EventBus.getDefault().post(new MessageSaveEvent());
				
			}
			
			@Override
			public void onFail(String kind, String errMsg) {
				MessageManager.getInstance().setIsRequestHttp(false);
				EventBus.getDefault().post(new MessageSaveEvent());
			}
		});
	}
	
	/**
	 * 获取图文问诊（复诊）、分诊医生信息
	 * @param context
	 * @param customMessage
	 * @param summary
	 */
	
	private static synchronized void doConsulationRequest(final Context context,final NotificationManager notificationManager,final BaseCustomMessageEntity customMessage,final String summary,final String pushTittle,final boolean isWeChat,final int isRead){
		// Same flow as doOLTRequest, but for consultation orders. It also keeps the incoming dcbId
		// on both the identity and the content JSON, and queries the server with a consultation
		// type derived from the class type.
		final String classType = customMessage.getClassType();
		final String orderIdStr = customMessage.getOrderId();
		//申明
		long orderId = 0;
		try{
			orderId = Long.valueOf(orderIdStr);
		}catch(Exception e){
		}
		final long time = customMessage.getTime();
		final String sessionId = customMessage.getSessionId();
		final String dcbId = customMessage.getDcbId();
		
		//开始请求数据接口
		MessageManager.getInstance().setIsRequestHttp(true);
		// Maps class type to consultation type: NML to PHOTO_TEXT, TRIAGE to TRIAGE_CONSULT, GREAT
		// to GREAT_PAT, MEDICINE to MEDICINE. Any other value leaves consType null. classType must
		// be non-null here, because the first comparisons call equals on it.
		String consType = null;
		if(classType.equals(MessageClassType.NML.getClassType())){
			consType = ChatMessageConsType.PHOTO_TEXT.getName();
		}else if(classType.equals(MessageClassType.TRIAGE.getClassType())){
			consType = ChatMessageConsType.TRIAGE_CONSULT.getName();
		}else if(classType.equals(MessageClassType.GREAT.getClassType())){
			consType = ChatMessageConsType.GREAT_PAT.getName();
		}else if(MessageClassType.MEDICINE.getClassType().equals(classType)){
			consType = ChatMessageConsType.MEDICINE.getName();
		}
		OnlinetreatRequestManager.getConsultationByIdRes(context, orderId, consType, new IHttpRequestTimeListener<ConsultationDetailRes>() {
			@Override
			public void onSuccess(ConsultationDetailRes data, List<ConsultationDetailRes> dataList,
					String html, String msg, String nowTime) {
				if(data != null){
					// 保存本地数据
					MessageIdentityResDB identity = new MessageIdentityResDB();
					identity.setCiden("doc");
					identity.setCid(null);
					identity.setOrderId(orderIdStr);
					identity.setPatid(data.getPatId());
					identity.setClg(data.getHeadPhoto());// 他方头像
					identity.setCn(data.getDocName());// 他方名字
					identity.setSessionId(sessionId);
					identity.setDcbId(dcbId);
					MessageDataBaseUtil.saveMessageIdentity(identity);
					long messageIdentityId = MessageDataBaseUtil.getMessageIdentityId(identity);

					MessageResDB messageResDB = new MessageResDB();
					messageResDB.setIdenyityId(messageIdentityId);
					messageResDB.setUuid(UUID.randomUUID()+"");
					messageResDB.setIsRead(isRead);
					messageResDB.setUsId(WellebexUserManager.getInstance().getUsId());
					messageResDB.setDate(time);
					messageResDB.setSummary(summary);
					BaseJSONObject json=new BaseJSONObject();
					json.put("pn", data.getPatName());
					json.put("docname", data.getDocName());
					// The department comes from getConSectName2 here, and consTypeName comes from
					// the response.
					json.put("deptname", data.getConSectName2());
					json.put("classType", classType);
					json.put("docId", data.getDocId());
					json.put("dcbId", dcbId);
					json.put("consTypeName", data.getConsTypeName());
					String content = json.toString();
					messageResDB.setContent(content);
					messageResDB.setClassType(classType);
					MessageDataBaseUtil.saveMessage(messageResDB);
					showNotification(context,notificationManager,customMessage,pushTittle,isWeChat);
				}
				MessageManager.getInstance().setIsRequestHttp(false);
				EventBus.getDefault().post(new MessageSaveEvent());
				
			}
			
			@Override
			public void onFail(String kind, String errMsg) {
				MessageManager.getInstance().setIsRequestHttp(false);
				EventBus.getDefault().post(new MessageSaveEvent());
			}
		});
	}

	/**
	 * 获取我的医生信息
	 * @param context
	 * @param customMessage
	 * @param summary
	 */

	private static synchronized void doFriendMsgRequest(final Context context,final NotificationManager notificationManager,final BaseCustomMessageEntity customMessage,final String summary,final String pushTittle,final boolean isWeChat,final int isRead){
		// Looks up the doctor linked to the order through the my-doctor list request. Only the
		// first list element is used, and the single data argument is ignored. When
		// Handler_Verify.isListTNull is true for the list, nothing is stored, but the request flag
		// is still cleared and MessageSaveEvent posted.
		final String classType = customMessage.getClassType();
		final String orderIdStr = customMessage.getOrderId();
		long orderId = 0;
		try{
			orderId = Long.valueOf(orderIdStr);
		}catch(Exception e){
		}
		final long time = customMessage.getTime();
		final String sessionId = customMessage.getSessionId();

		//开始请求数据接口
		MessageManager.getInstance().setIsRequestHttp(true);
		MessageRequestManager.getMyDocListRes(context, orderId, new IHttpRequestTimeListener<MessageMyDocRes>() {
			@Override
			public void onSuccess(MessageMyDocRes messageMyDocRes, List<MessageMyDocRes> list, String html, String s1, String nowTime) {
				if(!Handler_Verify.isListTNull(list)){
					MessageMyDocRes data = list.get(0);
					// 保存本地数据
					MessageIdentityResDB identity = new MessageIdentityResDB();
					identity.setCiden("doc");
					identity.setCid(null);
					identity.setOrderId(orderIdStr);
					identity.setPatid(data.getPatId());
					identity.setClg(data.getDocHeadPhoto());// 他方头像
					identity.setCn(data.getDocName());// 他方名字
					identity.setSessionId(sessionId);
					MessageDataBaseUtil.saveMessageIdentity(identity);
					long messageIdentityId = MessageDataBaseUtil.getMessageIdentityId(identity);

					MessageResDB messageResDB = new MessageResDB();
					messageResDB.setIdenyityId(messageIdentityId);
					messageResDB.setUuid(UUID.randomUUID()+"");
					messageResDB.setIsRead(isRead);
					// As in JudgeLocalOrderId, a deletion flagged "Y" is stored as read.
					if(customMessage instanceof PatientDeleteMessageEntity){
						if("Y".equals(((PatientDeleteMessageEntity)customMessage).getDelete())){
							messageResDB.setIsRead(1);
						}
					}
					messageResDB.setUsId(WellebexUserManager.getInstance().getUsId());
					messageResDB.setDate(time);
					messageResDB.setSummary(summary);
					BaseJSONObject json=new BaseJSONObject();
					json.put("pn", data.getPatName());
					json.put("docname", data.getDocName());
					json.put("deptname", data.getSectName());
					json.put("classType", classType);
					json.put("docId", data.getDocId());
					// Friend rows carry no dcbId or consultation type name, so both are stored as
					// empty strings.
					json.put("dcbId", "");
					json.put("consTypeName", "");
					String content = json.toString();
					messageResDB.setContent(content);
					messageResDB.setClassType(classType);
					MessageDataBaseUtil.saveMessage(messageResDB);
					showNotification(context,notificationManager,customMessage,pushTittle,isWeChat);
				}
				MessageManager.getInstance().setIsRequestHttp(false);
				EventBus.getDefault().post(new MessageSaveEvent());

			}

			@Override
			public void onFail(String s, String s1) {
				MessageManager.getInstance().setIsRequestHttp(false);
				EventBus.getDefault().post(new MessageSaveEvent());
			}
		});
	}
	
	/**
	 * 通知推送
	 * @param context
	 * @param notificationManager
	 * @param customMessage
	 * @param pushTittle
	 * @param isWeChat
	 */
	private static void showNotification(Context context,NotificationManager notificationManager,BaseCustomMessageEntity customMessage,String pushTittle,boolean isWeChat){
		// Both branches build a broadcast PendingIntent with request code 0 and
		// FLAG_UPDATE_CURRENT on this same action. Android therefore returns the same
		// PendingIntent each time and only replaces its extras, so tapping an older notification
		// that is still shown delivers the latest message's extras.
		Intent receiverIntent = new Intent(MessageActionContants.ACTION_MESSAGE_BRINGTOFRONT_RECEIVER_A1.val());
		PendingIntent pendingIntent;
		// The cast relies on a SYS class type arriving with a SystemMessageEntity. The extras
		// carry its class type, type, doctor id and article id, title and url to the receiver.
		if(MessageClassType.SYS.getClassType().equals(customMessage.getClassType())){
			SystemMessageEntity messageEntity = (SystemMessageEntity) customMessage;
			receiverIntent.putExtra("classType",messageEntity.getClassType());
			receiverIntent.putExtra("type",messageEntity.getType());
			receiverIntent.putExtra("doctorId",messageEntity.getDocId());
			receiverIntent.putExtra("articlelId",messageEntity.getArticleId());
			receiverIntent.putExtra("articleTitle",messageEntity.getTitle());
			receiverIntent.putExtra("articlelUrl",messageEntity.getUrl());
			pendingIntent = PendingIntent.getBroadcast(context,0,receiverIntent,PendingIntent.FLAG_UPDATE_CURRENT);
				// A notification is allowed when no user is really logged in, or when the
				// logged-in user has push enabled. It is shown once per msgId, because the id is
				// recorded before showing and isSysMsgExit blocks repeats. No refresh event is
				// posted for system messages.
				if(!WellebexUserManager.isUserRealLogined() || WellebexUserManager.getInstance().isUsePush()){
					if(isWeChat && !MessageDataBaseUtil.isSysMsgExit(messageEntity.getMsgId())){

						MessageSysResDB messageSysResDB = new MessageSysResDB();
						messageSysResDB.setMsgId(messageEntity.getMsgId());
						MessageDataBaseUtil.saveSysMsgRes(messageSysResDB);
						MessageNotificationUtil.showNotification(context,notificationManager,pushTittle,pendingIntent);
					}
				}
		}else{
			// Non-system messages notify only when BridgeUtil.isBackground returns true. When it
			// returns false, no notification is built and only the refresh event below is posted.
			if(BridgeUtil.isBackground(context)){
				pendingIntent = PendingIntent.getBroadcast(context,0,receiverIntent,PendingIntent.FLAG_UPDATE_CURRENT);
				//不弹通知时也不刷新
				if((WellebexUserManager.isUserRealLogined() && !WellebexUserManager.getInstance().isUsePush()) || !isWeChat){
					return;
				}
				MessageNotificationUtil.showNotification(context,notificationManager,pushTittle,pendingIntent);

			}
			// MessageRefreshEvent with TYPE_ALL is posted for every foreground message and for
			// every background message that reached the notification call.
			EventBus.getDefault().post(new MessageRefreshEvent(MessageRefreshTypeEnum.TYPE_ALL));
		}
	}
	
	/**
	 * 操作是否打开视频
	 * @param openVideo
	 * @param videoEntity
	 */
	public static void operationVideo(Context context,boolean openVideo,VideoInNoticeMessageEntity videoEntity){
		// With openVideo true and a non-null entity, the calling screen starts only when neither
		// the chat screen nor a calling screen is already registered in ActivityManager, so a
		// second calling screen is not opened over an existing one. A null entity does nothing.
		// With openVideo false, the calling screen is finished if it is open.
		if(openVideo){
			if(videoEntity!=null){
				//打开视频 合法性判断
				ActivityManager activityManager =  ActivityManager.getActivityManager();
				String chatActivityKey = context.getString(R.string.wellebex_multimedia_chat_activity);
				String callingActivityKey = context.getString(R.string.wellebex_multimedia_video_calling_activity);
				if(!activityManager.isActivityExist(chatActivityKey) && !activityManager.isActivityExist(callingActivityKey)){
					Intent intent = new Intent(OnlinetreatActionContants.ACTION_MUTIMEDIA_CALLING_A1.val());
					// setPackage limits the implicit action to this app. FLAG_ACTIVITY_NEW_TASK
					// lets the start work from a context that is not an Activity, and SINGLE_TOP
					// reuses the screen if it is already on top.
					intent.setPackage(context.getPackageName());
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					//传值
					intent.putExtra("doctorLogo",videoEntity.getHeadPhoto());
					intent.putExtra("doctorName",videoEntity.getDocName());
					intent.putExtra("doctorTitle",videoEntity.getMediLevelName());
					intent.putExtra("hosName",videoEntity.getHosName());
					intent.putExtra("patName",videoEntity.getPatName());
					intent.putExtra("patId",videoEntity.getPatId());
					intent.putExtra("regId", videoEntity.getOrderId());
					intent.putExtra("classType",videoEntity.getClassType());
					intent.putExtra("sessionId",videoEntity.getSessionId());
					intent.putExtra("roomNo",videoEntity.getRoomNo());
					intent.putExtra("videoKey",videoEntity.getKey());
					intent.putExtra("videoSourceFlag", 1);
					intent.putExtra("dcbId", videoEntity.getDcbId());
					context.startActivity(intent);
				}
			}
		}else{
			//关闭视频 合法性判断
			ActivityManager activityManager =  ActivityManager.getActivityManager();
			String activityKey = context.getString(R.string.wellebex_multimedia_video_calling_activity);
			if(activityManager.isActivityExist(activityKey)){
				activityManager.finish(activityKey);
			}
		}
	}
	
}
