/*
 * Joins address parts into one text and keeps a static province list that any caller can set, read
 * or clear.
 */
package com.wellebex.patient.a1.util;

import android.text.TextUtils;

import com.wellebex.netbus.a1.response.user.RecvProvinceRes;

import java.util.List;

/**
 * 就诊人相关信息的工具
 */
public class TransactUtils {

    private static List<RecvProvinceRes> provinceList;

    public static CharSequence getAddress(CharSequence province,CharSequence city,CharSequence area) {
        // Parts are appended with no separator, skipping null or empty ones; e.g. "A", "", "C"
        // gives "AC". The builder itself is returned.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(province)) {
            sb.append(province);
        }

        if (!TextUtils.isEmpty(city)) {
            sb.append(city);
        }

        if (!TextUtils.isEmpty(area)) {
            sb.append(area);
        }

        return sb;
    }

    public static void setRecvProvinceRes(List<RecvProvinceRes> list) {
        provinceList = list;
    }

    public static void clearRecvProvinceRes() {
        if (provinceList != null) {
            // clear() empties the same list object that was passed to setRecvProvinceRes, so any
            // other holder of that list sees it empty too.
            provinceList.clear();
            provinceList = null;
        }
    }

    public static List<RecvProvinceRes> getProvinceList() {
        return provinceList;
    }
}
