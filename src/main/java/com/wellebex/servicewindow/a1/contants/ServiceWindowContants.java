/*
 * Shared keys for passing service-window values between screens in a Bundle, plus a page size of
 * 10. Sender and receiver must use the same keys.
 */
package com.wellebex.servicewindow.a1.contants;

public class ServiceWindowContants {

    //bundle传值KEY
    public static final int BUNDLE_DATA_SERVICE_WINDOW_PAGE_SIZE = 10;
    public static final String BUNDLE_DATA_SERVICE_WINDOW_POSITION = "position";
    public static final String BUNDLE_DATA_SERVICE_WINDOW_DETAIL_TITLE = "detailTitle";
    public static final String BUNDLE_DATA_SERVICE_WINDOW_DETAIL_ID = "detailId";
    public static final String BUNDLE_DATA_SERVICE_WINDOW_APP_CODE = "appCode";
    public static final String BUNDLE_DATA_SERVICE_WINDOW_NEEDGETDEPTSBYDISTRICT = "isNeedGetDeptsByDistrict";
}
