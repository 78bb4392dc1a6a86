/*
 * Static helpers used across the app, sharing no mutable state: a foreground check, sex derived
 * from a digit's parity in an 18- or 15-character number, image-loader display options, "HH:mm"
 * and timestamp arithmetic and formatting, numeric-string checks, the text drawn in an avatar,
 * REST URL assembly from string resources and WellebexServerManager values, a URL scheme check,
 * and logout. Logout is asynchronous: nothing happens locally until the server reports success.
 * Only then is user info cleared, a badge refresh event posted on the default EventBus, and the
 * login screen started.
 */
package com.wellebex.bridge.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.wellebex.R;
import com.wellebex.bridge.application.LifecycleHandler;
import com.wellebex.bridge.enums.MessageRefreshTypeEnum;
import com.wellebex.bridge.event.MessageRefreshEvent;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserRequestManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BridgeUtil {

	/**
	 * 判断应用是否在后台运行
	 * @param context
	 * @return
	 */
    public static boolean isBackground(Context context) {
        // The result is the negation of the foreground flag kept by LifecycleHandler.
        return !LifecycleHandler.isApplicationInForeground();
    }
    
    /**
     * 获取性别
     * @param idCardNo
     * @return 0:女、1:男、-1:未知
     */
    public static int getSexTypeInt(String idCardNo){
    	// The value stays -1 for null or empty input, for any length other than 18 or 15, or when
    	// the checked character is not a digit.
    	int sexType = -1;
    	if(!Handler_String.isEmpty(idCardNo)){
	    	if(idCardNo.length() == 18){
	    		// With 18 characters the second-to-last character decides; for example, a string
	    		// ending in "3X" checks '3', which is odd, so the result is 1.
	    		char sexChar = idCardNo.charAt(idCardNo.length() - 2);
	    		if(Character.isDigit(sexChar)){
	    			// Even digits, including 0, give 0 (female); odd digits give 1 (male).
	    			if(Integer.valueOf(String.valueOf(sexChar)) % 2 == 0){
	    	    		sexType = 0;
	    	    	}else{
	    	    		sexType = 1;
	    			}
	    		}
	    	}else if(idCardNo.length() == 15){
	    		// With 15 characters the last character is the one checked.
	    		char sexChar = idCardNo.charAt(idCardNo.length() - 1);
	    		if(Character.isDigit(sexChar)){
	    			if(Integer.valueOf(String.valueOf(sexChar)) % 2 == 0){
	    	    		sexType = 0;
	    	    	}else{
	    	    		sexType = 1;
	    			}
	    		}
	    	}
    	}
    	return sexType;
    }
    
    /**
     * 获取性别
     * @param idCardNo
     * @return 女、男、保密
     */
    public static String getSexTypeStr(String idCardNo){
    	// Follows the same character and parity rules as getSexTypeInt but returns text; every
    	// case that gives -1 there gives "保密" here.
    	String sexType = "保密";
    	if(!Handler_String.isEmpty(idCardNo)){
	    	if(idCardNo.length() == 18){
	    		char sexChar = idCardNo.charAt(idCardNo.length() - 2);
	    		if(Character.isDigit(sexChar)){
	    			if(Integer.valueOf(String.valueOf(sexChar)) % 2 == 0){
	    	    		sexType = "女";
	    	    	}else{
	    	    		sexType = "男";
	    			}
	    		}
	    	}else if(idCardNo.length() == 15){
	    		char sexChar = idCardNo.charAt(idCardNo.length() - 1);
	    		if(Character.isDigit(sexChar)){
	    			if(Integer.valueOf(String.valueOf(sexChar)) % 2 == 0){
	    	    		sexType = "女";
	    	    	}else{
	    	    		sexType = "男";
	    			}
	    		}
	    	}
    	}
    	return sexType;
    }
    
    public static DisplayImageOptions getImageOptions(int loadingDrawable, int emptyDrawable, int errorDrawable){
    	DisplayImageOptions.Builder imageBuilder = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY);
		// A negative resource id means "no placeholder", so a caller passes -1 to skip any of the
		// three images.
		if(loadingDrawable >= 0){
			imageBuilder.showImageOnLoading(loadingDrawable);
		}
		if(emptyDrawable >= 0){
			imageBuilder.showImageForEmptyUri(emptyDrawable);
		}
		if(errorDrawable >= 0){
			imageBuilder.showImageOnFail(errorDrawable);
		}
		
		// Both memory and disk caching are always on, whatever placeholders were chosen.
		imageBuilder.cacheInMemory(true).cacheOnDisk(true);				
		DisplayImageOptions options = imageBuilder.build();
		return options;
    }
    
    /**
     * 获取半小时前的时间
     * @param time
     * @return
     */
    public static String getBefHalfHourTime(String time){
    	if(Handler_String.isEmpty(time))return "";
    	// Expects "HH:mm". Without a colon, reading strTim[1] throws, the catch below swallows it,
    	// and the minute stays 0.
    	String[] strTim = time.split(":");
		int strSecInteg = 0, strHourInteg = 0;
		try {
			strSecInteg = Integer.parseInt(strTim[1]);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		try {
			strHourInteg = Integer.parseInt(strTim[0]);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		if(strSecInteg >= 30){
	    	// For example "09:45" gives "09:15". Minutes from 31 to 39 are padded with "0", so
	    	// "09:35" gives "09:05".
	    	return strTim[0] + ":" + ((30 == strSecInteg) ? "00" : ((strSecInteg - 30 < 10 ? "0" : "") + (strSecInteg - 30)));
		}else if(strHourInteg >= 1){
			// Borrows an hour: "09:10" gives "08:40", and "11:20" gives "10:50". Minute plus 30 is
			// always 30 to 59, so it is always two digits.
			return (strHourInteg > 10 ? "" : "0") + (strHourInteg - 1) + ":" + String.valueOf(strSecInteg + 30);
		}else{
			// Before 00:30 the result is clamped to "00:00" rather than wrapping to the previous
			// day.
			return "00:00";
		}
    }
    
    /**
     * 判断半小时内
     * @param schDate
     * @param time
     * @return
     */
    public static boolean isHalfHourInclude(String schDate, String time){
    	if(Handler_String.isEmpty(schDate) || Handler_String.isEmpty(time))return false;
    	String tag = "yyyy-MM-dd HH:mm";
    	// Date and time are joined as "yyyy-MM-dd HH:mm"; a parse failure returns false.
    	SimpleDateFormat cf = new SimpleDateFormat(tag, Locale.CHINA);
    	long timeLong = 0;
		try {
			timeLong = cf.parse(schDate + " " + time).getTime(); 
		} catch (ParseException e) {
			return false;
		}
    	long timeNow = System.currentTimeMillis();
		// True when the moment is at most 30 minutes ahead, and also for any moment already
		// passed. With now at 10:00, 10:30 gives true and 10:31 gives false.
		if(timeLong - timeNow <= 1000 * 60 * 30){
			return true;
		}
    	return false;
    }
    
    public static boolean isInteger(String str) {   
	 	boolean isInteger = false;
		try {
			// Out-of-range values such as "3000000000" fail parseInt, so they count as not
			// integers.
			Integer.parseInt(str);
			isInteger = true;
		} catch (NumberFormatException e2) { }
		return isInteger;
    } 
    
    /**
     * str must be non-null: Double.parseDouble throws NullPointerException for null, and only
     * NumberFormatException is caught.
     */
    public static boolean isDouble(String str){
	 	boolean isDouble = false;
		try {
			Double.parseDouble(str);
			// Parsing alone is not enough; a '.' is also required. So "3.0" is true, but "5",
			// "1e5" and "NaN" are false.
			if(str.contains(".")){
				isDouble = true;
			}
		} catch (NumberFormatException e2) { }
		return isDouble;
    }
    
    public static boolean isNumber(String str){
    	// "12" passes through isInteger and "12.5" through isDouble; "12e3" passes neither.
    	return isInteger(str) || isDouble(str);
    }
    
    /**
     * 获取yyyy-MM-dd形式天数
     * @param bizTime
     * @param serverTime
     * @return
     */
    public static int getDuringDay(String bizTime, String serverTime){
    	int result = 0;
    	if(!Handler_String.isEmpty(bizTime) && !Handler_String.isEmpty(serverTime)){
    		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA);
    		Date daye;
    		long biz, server;
			try {
				// Only the first 10 characters are parsed, so both strings must be at least 10
				// long; a shorter string throws StringIndexOutOfBoundsException, which is not
				// caught.
				daye = dateFormat.parse(bizTime.substring(0, 10));
				biz = daye.getTime();
				server = dateFormat.parse(serverTime.substring(0, 10)).getTime();
				// A biz day on or before the server day yields 0, never a negative count.
				if(biz <= server){
					return result;
				}
				// Whole days by integer division of the millisecond gap; a biz day three calendar
				// days after the server day gives 3.
				result = (int)((biz - server)/(3600*24*1000));
			} catch (ParseException e) {
				return result;
			}
    	}
    	return result;
    }
    
    /**
     * 是否是当天
     * @param timeMillis
     * @return
     */
    public static boolean isToday(long timeMillis) {
        // Zero and negative timestamps are never today.
        if (timeMillis <= 0) {
            return false;
        }

        Calendar c = Calendar.getInstance();
        int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH), d = c.get(Calendar.DAY_OF_MONTH);
        // 明天0:0:0时刻
        c.set(y, m, d + 1, 0, 0, 0);
        long currDayMillions = c.getTimeInMillis();

        // 今天0:0:0时刻
        c.set(y, m, d, 0, 0, 0);
        long preDayMillions = c.getTimeInMillis();

        // The interval is half-open: today's midnight is included, tomorrow's midnight is not.
        return timeMillis >= preDayMillions && timeMillis < currDayMillions;
    }
    
    /**
     * 
	 * 获取消息的格式化时间
     * 
     * @param msgDate 
     * @return
     */
    public static String formateTime(Context mContext, long msgDate) {
        // Negative input yields an empty string; 0 is formatted like any other value.
        if (msgDate < 0) {
            return "";
        }
		StringBuffer dateSb = new StringBuffer();
		try{
			Handler_Time msgTime = Handler_Time
					.getInstance(msgDate);
			//今天时间
			Handler_Time toDayTime = Handler_Time.getInstance(Handler_Time.getInstance().getYYYYMMDDLabel());
			//昨天时间
			Handler_Time yesterDayTime = toDayTime.getTimeHandlerPrevious();
			//前天时间
			Handler_Time beforeYesterTime = toDayTime.getTimeHandlerPreDays(2);
			// Same day as today gives the "today" label, a space, then hour, colon resource and
			// minute.
			if(msgTime.getYYYYMMDD().equals(toDayTime.getYYYYMMDD())){
				dateSb.append(mContext.getResources().getString(R.string.wellebex_online_today_hint)).append(" ").
				append(msgTime.getHourStr()).append(mContext.getResources().getString(R.string.wellebex_common_en_colon_hint)).append(msgTime.getMinuteStr());
			}else if(msgTime.getYYYYMMDD().equals(yesterDayTime.getYYYYMMDD())){
				dateSb.append(mContext.getResources().getString(R.string.wellebex_online_yesterday_hint)).append(" ").
				append(msgTime.getHourStr()).append(mContext.getResources().getString(R.string.wellebex_common_en_colon_hint)).append(msgTime.getMinuteStr());
			}//前天
			else if(msgDate < (beforeYesterTime.getTimeInMillis() + 24*3600*1000-1000) 
					&& msgTime.getYearStr().equals(toDayTime.getYearStr())){
				// The month-day label is rewritten with '月' replaced by '-' and '日' removed.
				dateSb.append(msgTime.getMMDDLabel().replace("月", "-").replace("日", ""));
			}//更早时间
			else{
				dateSb.append(msgTime.getYYYYMMDD());
			}
		}catch(Exception e){
			// Any exception is logged, and whatever was appended so far, possibly nothing, is
			// returned.
			Ioc.getIoc().getLogger().e(e);
		}
		
        return dateSb.toString();
    }
    
    /**
     * 计算时间
     * @param duration
     * @return
     */
    public static String calculationDurTime(long duration) { 
        // duration is in seconds; 3725 splits into 1 h, 2 min, 5 s.
        long hour = duration / 60 / 60; 
        long min = (duration - hour * 60 * 60) / 60; 
        long sec = duration - hour * 60 * 60 - min * 60; 

        String hourStr = String.valueOf(hour); 
        if (hour > 9) { 
            hourStr = String.valueOf(hour); 
        } else { 
            hourStr = "0" + hour; 
        } 
        String minStr = String.valueOf(min); 
        if (min > 9) { 
            minStr = String.valueOf(min); 
        } else { 
            minStr = "0" + min; 
        } 
        String secStr = String.valueOf(sec); 
        if (sec > 9) { 
            secStr = String.valueOf(sec); 
        } else { 
            secStr = "0" + sec; 
        }
        // Hours are left out when zero: 3725 gives "01:02:05" and 125 gives "02:05". Hours above
        // 99 are printed in full.
        return hour == 0 ? minStr + ":" + secStr : hourStr + ":" + minStr + ":" + secStr;
    } 
    
    public static String calculationDurationTime(long duration) { 
    	// duration is in milliseconds, and any remainder below one second is dropped. 3,725,000
    	// gives "1小时2分5秒", 125,000 gives "2分5秒" and 999 gives "0秒".
    	long hour = duration/1000/60/60;
    	long min = (duration-hour*60*60*1000)/1000/60;
    	long sec = (duration-hour*60*60*1000-min*60*1000)/1000;
    	return hour==0?(min==0?(sec+"秒"):(min+"分"+sec+"秒")):(hour+"小时"+min+"分"+sec+"秒");
    } 
    
    /**
     * 头像显示的姓名逻辑
     * @param name
     * @return
     */
    public static String getLogoName(String name){
		// Null or empty input returns null, not an empty string.
		if (TextUtils.isEmpty(name)) {
			name = null;
		}else{
			if(name.length() == 1){
				//单个字符原样输出
				
			}else{
				// matches() needs the whole string to fit, so this accepts only strings made
				// entirely of ASCII letters: "Tom" gives "T".
				String matchString = "^[a-zA-Z]*";
				if(name.matches(matchString)){
					//英文截取前一位
					name = name.substring(0, 1);
				}else{
					//取最后两个字，分两行显示
					StringBuffer nameBuffer = new StringBuffer();
					// Other names keep their last two characters on two lines: "张三丰" gives "三\n丰",
					// and "ab1" gives "b\n1".
					nameBuffer.append(name.substring(name.length() - 2, name.length() - 1)).append("\n").append(name.substring(name.length() - 1));
					name = nameBuffer.toString();
				}
			}
		}
		return name;
	}
    
    /**
     * 根据性别代码返回性别名称
     * @param sex
     * @return
     */
    public static String getSex(Integer sex){
    	// The codes follow getSexTypeInt's 0 and 1; null and every other code give "未知".
    	String sexName = "未知";
        if(sex != null){
        	if(sex == 0){
        		sexName = "女";
        	}else if(sex == 1){
        		sexName = "男";
        	}
        }
    	return sexName;
    }
    
    /**
     * 获取医生端REST接口的地址
     * @param context
     * @return
     */
    public static String getDoctorVersionRestBusUrl(Context context, String moduleCode, String subCode){
    	// The format resource is filled in this order: public REST server, moduleCode, subCode.
    	String busUrl = context.getString(R.string.wellebex_app_doctor_rest_url, WellebexServerManager.getWellebexPublicRestServer(), moduleCode, subCode);
    	return busUrl;
    }
    
    /**
     * 获取医生与用户REST接口的地址
     * @param context
     * @return
     */
    public static String getPatientDiseaseRestBusUrl(Context context, String moduleCode, String subCode){
    	// Like the doctor URL, but getWellebexHosId() is inserted between the server and
    	// moduleCode.
    	String busUrl = context.getString(R.string.wellebex_app_doctor_and_user_rest_url, WellebexServerManager.getWellebexPublicRestServer(), WellebexServerManager.getWellebexHosId(), moduleCode, subCode);
    	return busUrl;
    }
    
    private final static String[] acceptableSchemes = {  
        "http:", "https:", "file:", "ftp:"
    };
    /**
	 * 如果url有http或者https等scheme返回true，否则返回false
	 * 
	 * @param url
	 * @return
	 */
	public static boolean urlHasAcceptableScheme(String url) {
		if (url != null) {
			for (int i = 0; i < acceptableSchemes.length; i++) {  
	            if (url.startsWith(acceptableSchemes[i])) {  
	                return true;  
	            }  
	        }
		}
		return false;
	}
	
	/**
	 * 获取 getClass().getName() + getAppVersionNumber();
	 * @param context
	 * @return
	 */
	public static String getClassNameWithVersion(Context context){
		// Class name and version are joined with no separator; a null context gives "".
		return context == null ? "" : context.getClass().getName() + Handler_System.getAppVersionNumber();
	}
	
	/**
	 * 用户登出通知服务器
	 */
	public static void getUserLogoutHttp(){
		// Local state changes only after the server confirms the logout.
		UserRequestManager.userLogout(Ioc.getIoc().getApplication(), new IHttpRequestListener<Boolean>() {

			@Override
			public void onSuccess(Boolean flag,
					List<Boolean> dataList, String msg) {
				WellebexUserManager.clearUserInfo();
				EventBus.getDefault().post(new MessageRefreshEvent(MessageRefreshTypeEnum.TYPE_BADGE));
				/**
				 * 退回到登录状态
				 */
				try {
					Context context = Ioc.getIoc().getApplication().getBaseContext();
			        // The login screen is reached by an implicit action: the package name followed
			        // by a resource suffix, restricted to this package.
			        String loginActivityAction = context.getPackageName() + context.getString(R.string.wellebex_app_login_activity_action);
			        Intent intent = new Intent(loginActivityAction);
			        intent.setPackage(context.getPackageName());
			        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		            // Starting an activity from a non-Activity context requires
		            // FLAG_ACTIVITY_NEW_TASK. Because setFlags replaces the whole set, only
		            // NEW_TASK is applied in that case.
		            if (!(context instanceof Activity)) {
			            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		            }
			        context.startActivity(intent);
				} catch (Exception ex) {
					Ioc.getIoc().getLogger().e(ex);
				}
			}

			// On failure, the stored user info is kept and no screen change happens.
			@Override
			public void onFail(String res, String msg) {
				
			}
		});
	}
}
