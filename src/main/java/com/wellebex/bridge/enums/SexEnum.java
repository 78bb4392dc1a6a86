/*
 * Converts between sex codes, Chinese names and constants, returning -1 or null when nothing
 * matches.
 */
package com.wellebex.bridge.enums;

import android.support.annotation.Nullable;
import android.text.TextUtils;

public enum SexEnum {

    Female(0, "女"),
    Male(1, "男");

    public int code;
    public String name;

    SexEnum(int c, String n) {
        this.code = c;
        this.name = n;
    }

    /**
     * "女" gives 0 and "男" gives 1; empty, null or unmatched names give -1.
     */
    public static int getSexCodeByName(String sexName) {
        if (!TextUtils.isEmpty(sexName)) {
            for (SexEnum sexEnum : values()) {
                if (sexEnum.name.equals(sexName)) {
                    return sexEnum.code;
                }
            }
        }
        return -1;
    }

    public static String getSexNameByCode(Integer code) {
        // -1, the value getSexCodeByName returns for unknown names, maps to null here, as does an
        // unmatched code such as 2.
        if (code == null || code == -1) {
            return null;
        }
        SexEnum sexEnum = getSexEnumByCode(code);
        return sexEnum == null ? null : sexEnum.name;
    }

    @Nullable
    public static SexEnum getSexEnumByCode(Integer code) {
        if (code == null) {
            return null;
        }

        for (SexEnum sexEnum : values()) {
            // code is unboxed for this comparison, which the null check above makes safe from a
            // NullPointerException.
            if (sexEnum.code == code) {
                return sexEnum;
            }
        }

        return null;
    }
}
