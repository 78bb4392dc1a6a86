/*
 * Holds the string keys under which an image id and header and footer tip texts are stored in a
 * Bundle.
 */
package com.wellebex.eimg.a1.contants;

/**
 * 电子影像常量
 *
 *
 *
 */
@SuppressWarnings("all")
public class EimgContants {
    public static final String BUNDLE_DATA_IMG_ID = "imgId";
    public static final String BUNDLE_DATA_ZXING_HEADER_TIP = "zxingHeaderTip";
    public static final String BUNDLE_DATA_ZXING_FOOTER_TIP = "zxingFooterTip";


}
