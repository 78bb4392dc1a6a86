/*
 * Holds the shared keys, limits, date format and request codes used by the online consultation
 * chat screens.
 */
package com.wellebex.onlinetreatment.a1.contants;

public class OnlinetreatChatContants
{
    public static final String XML_COMMON_WORDS = "XML_ONLINETREAT_COMMON_WORDS";
    
    /** 
     * 在线咨询入口第一次进入的标志 
     */
    public static final String ONLINECHAT_FIRST_ENTER = "onlinechatfirstenter";

    public static final int PATDESCMAXWORDSLEN = 500; // 病情描述最大字数

    // 设置“查看处方”和“医生聊天”item
    public static final int ONLINE_ITEM_LOOK_PRESCRIPTION =1;
    public static final int ONLINE_ITEM_DOCTOR_CHAT = 2;
    public static final int ONLINE_ADMISSIONS_LIST = 0;
    
    public final static int IM_HISTORY_PAGE_SIZE = 50;

    public static final int IMAGE_MAX_LIMIT = 9;//可发送的最大的图片数量

    /**
     * Uses a 24-hour clock with seconds, so entries sort correctly as plain text.
     */
    public final static String YYYYMMDDHHMMSS = "yyyy-MM-dd HH:mm:ss"; // 时间格式

    // 咨询状态、支付状态
    public final static String BUNDLE_DATA_CONSSTATUS = "consStatus";
    public final static String BUNDLE_DATA_PAYSTATUS = "payStatus";
    public static final int ONLINEPAGESIZETWENTY = 20; // 每次列表刷新的数目
    public static final int ONLINEPAGEINDEXONE = 1;
    public static final int ONLINCHATFORTYTHREEHOURFIN = 23;
    public static final String CONS_ORDER_ID = "consId";
    
    //选中本地信息
    public final static String BUNDLE_DATA_IS_READ_LOCAL_INFO = "isReadLocalInfo";
    
    public final static String BUNDLE_DATA_TERMINAL_TYPE = "terminalType";
    
    /**
     * The request codes 17–20, 1004–1006 and 2001 must stay distinct from each other so
     * onActivityResult can tell the results apart.
     */
    public final static int TAKE_PHOTO_REQUEST_CODE = 17;//本地拍照请求码
    public final static int GET_PHOTO_REQUEST_CODE  = 18;//获取在线照片请求码
    public final static int SHOW_PHOTO_REQUEST_CODE = 19;//查看图片的请求码
    public final static int GET_PHOTO_REQUEST_CODE_PRESCRIPTION  = 20;//获取在线照片请求码(处方单)

    public final static int REQUEST_CODE_REPORT  = 2001;

    /**
     * Unlike the other request codes, this one has no comment; it sits next to
     * REQUEST_CODE_SELECT_PHOTO and REQUEST_CODE_PRESCRIPTION_TAKE_PHOTO.
     */
    public final static int REQUEST_CODE_TAKE_PHOTO  = 1004;

    /** 从相册选择图片 */
    public final static int REQUEST_CODE_SELECT_PHOTO  = 1005;
    /** 拍摄处方照片 */
    public final static int REQUEST_CODE_PRESCRIPTION_TAKE_PHOTO  = 1006;

}
