/*
 * Maps business-type strings to doctor service kinds and their drawables, falling back to CONS for
 * unknown names and to NO_ICON when no icon fits.
 */
package com.wellebex.bridge.enums;

import com.wellebex.R;

public enum DocBizType {
    REG(R.drawable.wellebex_doctor_register), OLT(R.drawable.wellebex_doctor_onlinedept), CONS(R.drawable.wellebex_doctor_expertvisit), REVISIT(R.drawable.wellebex_doctor_reexamdept)
    , PERSONAL_SERVICE(R.drawable.wellebex_doctor_customized),PERSONAL_SERVICE_SPE_INV(R.drawable.wellebex_doctor_special_interview);

    public static int NO_ICON = R.drawable.wellebex_main_function_default; //没有匹配到相应图标的时候，改为默认图

    //个性化服务图标按类型名后缀取下标，_0为个性化服务
    static int[] PERSONAL_SERVICE_ICONS = {R.drawable.wellebex_doctor_customized};

    int iconId;

    DocBizType(int iconId) {
        this.iconId = iconId;
    }

    public static DocBizType getDocBizTypeByName(String bizType) {
        if (bizType == null) {
            return null;
        }
        // This exact check must run before the prefix test, because "PERSONAL_SERVICE_SPE_INV"
        // also starts with "PERSONAL_SERVICE".
        if (bizType.equals(PERSONAL_SERVICE_SPE_INV.toString())) {
            return PERSONAL_SERVICE_SPE_INV;
        }
        if (bizType.startsWith(PERSONAL_SERVICE.toString())) {
            return DocBizType.PERSONAL_SERVICE;
        }
        try {
            DocBizType docBizType = DocBizType.valueOf(bizType);
            return docBizType;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // An unknown name such as "FOO" makes valueOf throw, so a stack trace is printed and CONS
        // is returned.
        return DocBizType.CONS;
    }

    public static int getDocBizTypeIconByName(String bizType) {
        DocBizType docBizType = getDocBizTypeByName(bizType);
        if (docBizType == null) {
            return DocBizType.NO_ICON;
        }
        if (docBizType == DocBizType.PERSONAL_SERVICE) {
            int suffix = getPersonalServiceSuffix(bizType);
            // Only suffix 0 has an icon; a suffix of 1 or more falls back to NO_ICON.
            if (suffix >= PERSONAL_SERVICE_ICONS.length) {
                return NO_ICON;
            }
            return PERSONAL_SERVICE_ICONS[suffix];
        }
        if (docBizType == DocBizType.PERSONAL_SERVICE_SPE_INV) {
            return PERSONAL_SERVICE_SPE_INV.iconId;
        }
        return docBizType.iconId;
    }

    public static int getPersonalServiceSuffix(String bizType) {
        try {
            // Strips the prefix and one leading underscore, then parses the rest.
            // "PERSONAL_SERVICE_0" gives 0, while a bare "PERSONAL_SERVICE" leaves an empty string
            // whose parse fails, so the result falls back to 0.
            int index = Integer.valueOf(bizType.substring(DocBizType.PERSONAL_SERVICE.toString().length()).replaceFirst("^_", ""));
            return index;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }
}
