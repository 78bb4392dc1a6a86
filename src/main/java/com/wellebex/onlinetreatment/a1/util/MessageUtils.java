/*
 * Stores a consultation message in the local message database in two steps. It first saves an
 * identity row for the doctor side of the conversation (order, patient, doctor avatar and name,
 * session) and looks up that row's id. It then saves a message row linked to that id. The message
 * content is a JSON object of display fields. The shorter overload fills the two extra fields with
 * empty strings.
 */
package com.wellebex.onlinetreatment.a1.util;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.entity.db.MessageIdentityResDB;
import com.wellebex.bridge.entity.db.MessageResDB;
import com.wellebex.bridge.util.MessageDataBaseUtil;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import java.util.UUID;

public class MessageUtils {
	
	/**
	 * 保存病人消息
	 * @param orderId 问诊单Id
	 * @param patId 病人id
	 * @param docPic 医生头像
	 * @param docName 医生名称
	 * @param summary 消息摘要
	 * @param patName 病人名称
	 * @param docSect 科室名称
	 * @param classType 消息号源类型
	 * @param sessionId 会话Id
	 * @param docId 医生ID
	 */
	public static void savePatientMessage(String orderId, Long patId, String docPic, String docName, String summary, String patName, String docSect, 
			String classType, String sessionId, Long docId) {
		// Passes empty strings for dcbId and consTypeName, so both keys are still present in the
		// stored JSON content.
		savePatientMessage(orderId, patId, docPic, docName, summary, patName, docSect, classType, sessionId, docId, "", "");
	}
	
	public static void savePatientMessage(String orderId, Long patId, String docPic, String docName, String summary, String patName, String docSect, 
			String classType, String sessionId, Long docId, String dcbId, String consTypeName) {
		//信息识别信息
		MessageIdentityResDB messageIdentityDB = new MessageIdentityResDB();
		messageIdentityDB.setCiden("doc");
		messageIdentityDB.setCid(null);
		messageIdentityDB.setOrderId(orderId + "");
		messageIdentityDB.setPatid(patId);
		messageIdentityDB.setClg(docPic);
		messageIdentityDB.setCn(docName);
		messageIdentityDB.setSessionId(sessionId);
		// The identity has to be saved before its id is looked up, because the message row below
		// reaches its conversation only through this id.
		MessageDataBaseUtil.saveMessageIdentity(messageIdentityDB);
		long identityId = MessageDataBaseUtil.getMessageIdentityId(messageIdentityDB);
		//保存消息信息
		MessageResDB resDB = new MessageResDB();
		resDB.setUuid(UUID.randomUUID() + "");
		resDB.setIsRead(1);
		resDB.setUsId(WellebexUserManager.getInstance().getUsId());
		resDB.setDate(System.currentTimeMillis());
		resDB.setSummary(summary);
		BaseJSONObject msg = new BaseJSONObject();
		msg.put("pn", patName);
		msg.put("docname", docName);
		msg.put("deptname", docSect);
		msg.put("classType", classType);
		msg.put("docId", docId);
		msg.put("dcbId", dcbId);
		msg.put("consTypeName", consTypeName);
		String content = msg.toString();
		resDB.setContent(content);
		resDB.setIdenyityId(identityId);
		resDB.setClassType(classType);
		MessageDataBaseUtil.saveMessage(resDB);
	}

}
