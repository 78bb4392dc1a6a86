/*
 * Tells whether a hospital name equals the app's hospital-name string resource, comparing with the
 * literal "Example Clinic" instead when that resource is missing; a null name gives false.
 */
package com.wellebex.bridge.util;

import android.content.res.Resources;

import com.wellebex.R;
import com.wellebex.core.app.Ioc;

public class GuangDongTcmUtil {

    public static boolean checkHosName(String hosName) {
        try {
            String localSystemName = Ioc.getIoc().getApplication().getResources().getString(R.string.wellebex_guangdong_chinese_hos);
            return localSystemName.equals(hosName);
        } catch (Resources.NotFoundException e) {
            String localSystemName = "Example Clinic";
            return localSystemName.equals(hosName);
        }
    }
}
