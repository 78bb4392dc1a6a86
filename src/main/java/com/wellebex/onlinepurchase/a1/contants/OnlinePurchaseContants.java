/*
 * Holds the names of bundle entries used to pass online drug purchase data between screens, such
 * as fees, express and provider details and pay results, plus two string codes for the drug pickup
 * method.
 */
package com.wellebex.onlinepurchase.a1.contants;

/**
 * 线上购药常量
 */


public class OnlinePurchaseContants {
   public final static String BUNDLE_DATA_ONLINEPURCHASE_DRUGINFO_LIST = "drugInfoList";//购药列表参数
   public final static String BUNDLE_DATA_ONLINEPURCHASE_DRUG_GETTYPE = "drugGetType";//取药方式
   public final static String BUNDLE_DATA_ONLINEPURCHASE_EXPRESS_NO = "expressNo";//快递单号
   public final static String BUNDLE_DATA_ONLINEPURCHASE_EXPRESS_NAME = "expressName";//快递公司
   public final static String BUNDLE_DATA_ONLINEPURCHASE_PROVIDER = "provider";//供应商编号
   public final static String BUNDLE_DATA_ONLINEPURCHASE_PROVIDER_NAME = "providerName";//供应商名称
   public final static String BUNDLE_DATA_ONLINEPURCHASE_SELFSUMFEE = "selfSumFee";//自费费用
   public final static String BUNDLE_DATA_ONLINEPURCHASE_TOTALFEE = "totalFee";//总费用
   public final static String BUNDLE_DATA_ONLINEPURCHASE_HEALTHSUMFEE = "healthSumFee";//医保费用
   public final static String BUNDLE_DATA_ONLINEPURCHASE_IS_REQUEST = "isRequest";//是否请求数据
   public static final String BUNDLE_DATA_ONLINEPURCHASE_PAY_MODE = "payMode";//支付方式
   public static final String BUNDLE_DATA_ONLINEPURCHASE_PAY_SUCCESS = "paySuccess";//支付成功
   /**
    * These two are values, not key names; being Strings, they must be compared with equals rather
    * than ==.
    */
   public static final String BUNDLE_DATA_ONLINEPURCHASE_HOS_DRUG_GETTYPE = "2";//线上取药
   public static final String BUNDLE_DATA_ONLINEPURCHASE_SHOP_DRUG_GETTYPE = "1";//本店取药
}
