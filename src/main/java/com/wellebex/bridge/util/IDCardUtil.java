/*
 * Derives birth date, age and sex from an ID card number. An 18-character number carries yyyyMMdd
 * in characters 7 to 14, and a 15-character one carries yyMMdd in characters 7 to 12, which gets
 * the 19 prefix. Age is counted against the current calendar date, while sex decoding is handed to
 * BridgeUtil and mapped onto SexEnum.
 */
package com.wellebex.bridge.util;

import com.wellebex.bridge.enums.SexEnum;
import com.wellebex.core.util.Handler_Time;

import java.util.Calendar;

/**
 * 身份证号信息:出生日期、年龄、性别
 */
public class IDCardUtil {

    /**
     * 按身份证号中的出生日期算出的周岁;号码不是15或18位、日期无效时为0
     */
    public static int getAgeByIdCard(String idCardNo) {
        String birthday = getBirthday(idCardNo);
        return birthday == null ? 0 : getAgeByBirthday(birthday);
    }

    /**
     * 按出生日期(如"2010-05-01"、"20100501")算出的周岁;无法解析或在今天之后时为0
     */
    public static int getAgeByBirthday(String birthday) {
        if (birthday == null) {
            return 0;
        }
        Handler_Time birth;
        try {
            birth = Handler_Time.getInstance(birthday.trim());
        } catch (IllegalArgumentException e) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        // The raw year difference is one too high until this year's birthday has passed, so a
        // birthday later in the year than today lowers it by one.
        int age = now.get(Calendar.YEAR) - birth.getYear();
        // Calendar months run from 0, so 1 is added to compare with the parsed month.
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        if (month < birth.getMonth() || (month == birth.getMonth() && day < birth.getDay())) {
            age--;
        }
        // A birth date after today gives a negative count, which is clamped to 0.
        return age < 0 ? 0 : age;
    }

    /**
     * 身份证号对应的性别(18位看第17位,15位看末位,奇数为男);无法判断时为null
     */
    public static SexEnum getGender(String idCardNo) {
        int sex = BridgeUtil.getSexTypeInt(idCardNo == null ? null : idCardNo.trim());
        if (sex == SexEnum.Male.code) {
            return SexEnum.Male;
        } else if (sex == SexEnum.Female.code) {
            return SexEnum.Female;
        }
        return null;
    }

    /**
     * 身份证号中的出生日期(yyyyMMdd),号码长度不对时为null
     */
    private static String getBirthday(String idCardNo) {
        if (idCardNo == null) {
            return null;
        }
        String id = idCardNo.trim();
        if (id.length() == 18) {
            // Input of any other length, for example 17 characters, yields null and therefore age
            // 0.
            return id.substring(6, 14);
        } else if (id.length() == 15) {
            return "19" + id.substring(6, 12);
        }
        return null;
    }
}
