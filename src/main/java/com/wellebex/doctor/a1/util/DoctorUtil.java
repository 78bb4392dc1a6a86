/*
 * Static helpers for the doctor module, with no shared state. One maps a registration type and
 * session class to a business type. Two build a BaseJSONObject of extras and open the schedule
 * screen or a confirm screen through openNewActivity with an action string. The others count CJK
 * characters and build the title filter list from a string array.
 */
package com.wellebex.doctor.a1.util;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.enums.DocBizType;
import com.wellebex.core.util.Handler_String;
import com.wellebex.doctor.a1.entity.DocMedLevelRes;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.netbus.a1.response.doctor.DocClinicSchRes;
import com.wellebex.netbus.a1.response.doctor.DocDetailRes;
import com.wellebex.netbus.a1.response.doctor.DocNoSourceRes;
import com.wellebex.netbus.a1.response.doctor.DocStatisticsInfoRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生模块工具类
 */
public class DoctorUtil {

	/**
	 * 根据挂号类型与会话类型得到医生业务类型：
	 * 网络门诊下会话类型为NML时是咨询，其余为网络门诊；普通/当日挂号为挂号
	 */
	public static DocBizType getDocBizTypeByType(int regType, String classType) {
		// Only the online-diagnosis type splits further, and any other code falls to REG. Example:
		// DiagOnline with "nml" in any case gives CONS; DiagOnline with a null classType gives
		// OLT, because equalsIgnoreCase(null) is false.
		if (regType == BridgeContants.RegType.DiagOnline.getCode()) {
			if (MessageClassType.NML.getClassType().equalsIgnoreCase(classType)) {
				return DocBizType.CONS;
			}
			return DocBizType.OLT;
		}
		return DocBizType.REG;
	}

	/**
	 * 打开医生排班页
	 *
	 * @param classType 会话类型，null表示挂号排班
	 * @param sectionId 科室ID
	 * @param disId     院区ID
	 * @param schDates  筛选的就诊日期
	 */
	public static void gotoDocClinicSch(WellebexBaseActivity context, DocDetailRes docDetailRes, int regType,
										MessageClassType classType, long sectionId, long disId, String schDates,
										DocStatisticsInfoRes statisticsInfoRes) {
		// With a null activity or doctor the call does nothing and reports nothing.
		if (context == null || docDetailRes == null) {
			return;
		}
		BaseJSONObject intentJson = new BaseJSONObject();
		intentJson.put("docParcel", docDetailRes);
		intentJson.put("doctorId", docDetailRes.getDocId());
		intentJson.put("regType", regType);
		// The key is left out entirely rather than stored as null.
		if (classType != null) {
			intentJson.put("classType", classType.getClassType());
		}
		intentJson.put("sectionId", sectionId);
		intentJson.put("disId", disId);
		intentJson.put("schedueDate", schDates);
		if (statisticsInfoRes != null) {
			// The statistics object is stored under the class's full name as its key.
			intentJson.put(DocStatisticsInfoRes.class.getName(), statisticsInfoRes);
		}
		context.openNewActivity(DoctorActionContants.ACTION_DOCTOR_CLINIC_SCH_A1.val(), intentJson);
	}

	/**
	 * 选中某医生的一条排班后进入确认页：网络门诊进入问诊下单页，其余进入挂号确认页
	 *
	 * @param noSource 选中的号源，为null时按整个排班时段预约
	 */
	public static void doToSelectSchedule(WellebexBridgeActivity context, int regType, String hosName, String docName,
										  String docTitle, String docLogo, Long docId, DocClinicSchRes schedule,
										  DocNoSourceRes noSource) {
		if (context == null || schedule == null) {
			return;
		}
		BaseJSONObject intentJson = new BaseJSONObject();
		intentJson.put("hosId", schedule.getHosId());
		intentJson.put("hosLogo", schedule.getHosLogo());
		intentJson.put("schedueId", schedule.getSchId());
		intentJson.put("dateTime", schedule.getSchDate());
		intentJson.put("dayType", Handler_String.getDayType(schedule.getDayType()));
		intentJson.put("regCost", schedule.getRegFee());
		intentJson.put("serviceFee", schedule.getServiceFee());
		intentJson.put("hosName", hosName);
		intentJson.put("depAddr", schedule.getClinicAddr());
		intentJson.put("doctorName", docName);
		intentJson.put("doctorTitle", docTitle);
		intentJson.put("doctorLogo", docLogo);
		intentJson.put("regType", regType);
		intentJson.put("doctorId", docId);
		intentJson.put("schLevel", schedule.getSchLevel());
		// With a chosen slot, its time window, queue index and slot id are sent. Otherwise the
		// whole session's start and end times are sent, and takeIndex and signalId are absent.
		if (noSource != null) {
			intentJson.put("expectStime", noSource.getExpectStime());
			intentJson.put("expectEtime", noSource.getExpectEtime());
			intentJson.put("takeIndex", noSource.getTakeIndex());
			intentJson.put("signalId", noSource.getSignalId());
		} else {
			intentJson.put("expectStime", schedule.getStartTime());
			intentJson.put("expectEtime", schedule.getEndTime());
		}
		// The fields above are shared by both targets. Online diagnosis adds the section name and
		// isRequestWithTime, which is true only when a slot was chosen. Every other type adds
		// hfucFlag and the department name.
		if (regType == BridgeContants.RegType.DiagOnline.getCode()) {
			intentJson.put("sectionName", schedule.getSectName());
			intentJson.put("isRequestWithTime", noSource != null);
			context.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_ORDERCOMFIRM_A1.val(), intentJson);
		} else {
			intentJson.put("hfucFlag", schedule.getHfucFlag());
			intentJson.put("depName", schedule.getDeptName());
			context.openNewActivity(RegisterActionContants.ACTION_REG_DETAIL_CONFIRM_A1.val(), intentJson);
		}
	}

	/**
	 * 统计字符串中的中文字符个数，null时为0
	 */
	public static int getChinaWordCount(String text) {
		if (text == null) {
			return 0;
		}
		int count = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// Counts chars in U+4E00..U+9FA5, part of the CJK Unified Ideographs block. Example:
			// "医生ab" gives 2. Punctuation and characters stored as surrogate pairs are not
			// counted.
			if (c >= '\u4e00' && c <= '\u9fa5') {
				count++;
			}
		}
		return count;
	}

	/**
	 * 医生职称筛选列表：第一项为不限（代码0），其后按职称代码1起依次排列
	 */
	public static List<DocMedLevelRes> getDocMedLevelList(WellebexBaseActivity context) {
		String[] names = context.getResources().getStringArray(R.array.wellebex_doctor_med_level_names);
		List<DocMedLevelRes> list = new ArrayList<DocMedLevelRes>();
		for (int i = 0; i < names.length; i++) {
			DocMedLevelRes levelRes = new DocMedLevelRes();
			// Each code is its index in the string array, so the array's order defines the codes:
			// index 0 gets code 0, index 1 gets code 1, and so on.
			levelRes.setDocLevelCode(i);
			levelRes.setDocLevelName(names[i]);
			list.add(levelRes);
		}
		return list;
	}
}
