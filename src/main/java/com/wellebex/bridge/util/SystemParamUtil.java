/*
 * Keeps a static in-memory copy of the personalized system parameters stored in the local database
 * and answers whether a switch is on. getParamList and selectParam load rows through
 * selectAllParams when Handler_Verify.isListTNull flags the cached list. saveSystemParam only
 * rewrites the stored rows, and setParamList only replaces the cached list. isParamOpen treats a
 * code as open only when its value parses to 1.
 */
package com.wellebex.bridge.util;

import android.text.TextUtils;

import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.db.sqlite.Selector;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.system.PersonalizedParamsRes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SystemParamUtil {
	
	private static List<PersonalizedParamsRes> PARAMS;
	
	public static String GUIDE_PAGE_STATUS = "GUIDE_PAGE_STATUS";//导航页状态
	
 	public static String OPM_STATUS = "OPM_STATUS";//省平台状态
	
	public static String OLT_STATUS = "OLT_STATUS";//在线问诊状态
	
	public static String OL_TREAT_STATUS = "OL_TREAT_STATUS";//在线诊疗状态
	public static String OL_CONS_STATUS = "OL_CONS_STATUS";//在线咨询状态
	public static String FREE_CONS_SWITCH = "FREE_CONS_SWITCH";//免费咨询开关
	public static String OL_BGJD_STATUS = "OL_BGJD_STATUS";//报告解读状态
	public static String OL_FZ_STATUS = "OL_FZ_STATUS";//分诊状态
	
	public static String YHGX_STATUS = "YHGX_STATUS";//用户关系状态
	public static String SHDZ_STATUS = "SHDZ_STATUS";//收货地状态
	public static String TJM_STATUS = "TJM_STATUS";//体检码
	public static String CP_STATUS = "CP_STATUS";//处方单
	public static String CREDIT_MED_STATUS = "CREDIT_MED_STATUS";//赊药状态
	public static String HSSM_STATUS = "HSSM_STATUS";//互生扫码
	public static String AGENT_REG_STATUS = "AGENT_REG_STATUS";//代人挂号
	
	/**
	 * Codes that depend on OLT_STATUS: isParamOpen reports them closed whenever OLT_STATUS is
	 * closed, whatever their own value.
	 */
	private static List<String> OLT_CHILDREN = new ArrayList<String>();
	static {
		OLT_CHILDREN.add(OL_TREAT_STATUS);
		OLT_CHILDREN.add(OL_CONS_STATUS);
		OLT_CHILDREN.add(FREE_CONS_SWITCH);
		OLT_CHILDREN.add(OL_BGJD_STATUS);
		OLT_CHILDREN.add(OL_FZ_STATUS);
	}
	
	/**
	 * 查询所有信息
	 * @return 始终为false
	 */
	public static boolean selectAllParams(){
		// Any failure is logged and leaves PARAMS as it was.
		try {
			com.wellebex.core.db.sqlite.Selector selector = com.wellebex.core.db.sqlite.Selector.from(PersonalizedParamsRes.class);
			selector.select(" * ");
			PARAMS = Ioc.getIoc().getDb().findAll(selector);
		} catch (Throwable e) {
			Ioc.getIoc().getLogger().w(e);
		}
		return false;
	}
	
	public static List<PersonalizedParamsRes> getParamList(){
		if(Handler_Verify.isListTNull(PARAMS)){
			selectAllParams();
		}
		return PARAMS;
	}
	
	public static void  setParamList(List<PersonalizedParamsRes> paramList){
		PARAMS = paramList;
	}
	
	/**
	 * 保存基础数据
	 * @param paramsRes
	 */
	public static void saveSystemParam(List<PersonalizedParamsRes> paramsRes){
		
		//首次保存时删除旧表，之后只清空之前的数据
		try {
			String update = "update";
			// The flag is written before the drop runs, so even if the drop throws, later saves
			// take the deleteAll path; errors here are swallowed and the save loop still runs.
			if(!SharedPreferencesUtil.getXmlBooleanData(update)){
				SharedPreferencesUtil.setData(update, true);
				Ioc.getIoc().getDb().dropTable(PersonalizedParamsRes.class);
			} else {
				Ioc.getIoc().getDb().deleteAll(PersonalizedParamsRes.class);
			}
		} catch (Throwable e) {
		}
		if(Handler_Verify.isListTNull(paramsRes)){
			return;
		}
		//保存变动数据
		try {
			PersonalizedParamsRes res;
			for (int i = 0 ; i < paramsRes.size() ; i++) {
				res = paramsRes.get(i);
				// Ids are reassigned from list position, so three rows are stored as ids 0, 1 and
				// 2; an exception stops the loop and keeps the rows saved so far.
				res.setId(i);
				Ioc.getIoc().getDb().save(res);
			}
		} catch (Throwable e) {
			
		}
	}
	
	/**
	 * 判断某个参数是否开启
	 * @param paramCode
	 * @return
	 */
	public static boolean isParamOpen(String paramCode){
		// Example: OL_CONS_STATUS returns false while OLT_STATUS is not "1", and otherwise falls
		// through to its own value.
		if(OLT_CHILDREN.contains(paramCode) && !isPrivateParamOpen(OLT_STATUS)){
			return false;
		}
		return isPrivateParamOpen(paramCode);
	}
	
	private static boolean isPrivateParamOpen(String paramCode){
		PersonalizedParamsRes paramsRes = selectParam(paramCode);
		int paramValue = 0;
		try {
			// A missing row fails on null and a non-numeric value fails to parse; both are caught
			// and leave paramValue at 0, so the result is false.
			paramValue = Integer.valueOf(paramsRes.getParamValue());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return paramValue != 1 ? false : true;
	}
	
	public static PersonalizedParamsRes selectParam(String paramCode){
		if(TextUtils.isEmpty(paramCode)){
			return null;
		}
		List<PersonalizedParamsRes> list = getParamList();
		if(Handler_Verify.isListTNull(list)){
			return null;
		}
		try {
			// The first row with a matching code wins; later duplicates are never reached.
			for (PersonalizedParamsRes paramsRes : list) {
				if(paramCode.equals(paramsRes.getParamCode())){
					return paramsRes;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}
}
