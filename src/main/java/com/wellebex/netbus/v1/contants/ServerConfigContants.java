/*
 * Gathers the string names the netbus code uses for local storage and server configuration. These
 * are the SharedPreferences file names, the element names used to read server entries from an XML
 * config, and the keys for values stored in preferences. Each server entry in the XML is described
 * by protocal, host, port and path child elements under one of nine first-level server names.
 */
package com.wellebex.netbus.v1.contants;

/**
 * Every value here is a compile-time String constant, so renaming one changes where data is
 * stored: values saved under the old file or key are no longer found after the change.
 */
public class ServerConfigContants {

    /*************** netbus项目常量，可在不同项目间根据实际情况更改 *************************/
    /** 本地存储的文件夹 */
    public static final String SHAREDPREFERENCES_APP_DIR = "com.wellebex";
    /** 生成配置的文件路径名称 **/
    public static final String SHAREDPREFERENCES_SERVER_XML = "wellebexServer";
    /**
     * User and app data go in their own preferences files, separate from the server file, so
     * clearing one file leaves the keys in the others untouched.
     */
    public static final String SHAREDPREFERENCES_USER_XML = "wellebexUser";
    public static final String SHAREDPREFERENCES_APP_XML = "wellebexApp";

    /*************** netbus项目xml配置文件读取用的标识，可在不同项目间根据实际情况更改 *************************/

    /**
     * XML一级节点标识
     */
    public static final String XML_CONFIG_SERVER_REST = "restServer";
    /**
     * Each first-level name must match the XML exactly, because element lookups compare names as
     * written.
     */
    public static final String XML_CONFIG_SERVER_RESTPUBLIC = "restPublicServer";
    public static final String XML_CONFIG_SERVER_PAY = "payServer";
    public static final String XML_CONFIG_SERVER_PUSH = "pushServer";
    public static final String XML_CONFIG_SERVER_UDB = "udbServer";
    public static final String XML_CONFIG_SERVER_AUTHUDB = "udbAuthServer";
    public static final String XML_CONFIG_SERVER_RESTREFERRAL = "restReferralServer";
    public static final String XML_CONFIG_SERVER_RESTFEE = "restFeeServer";
    public static final String XML_CONFIG_SERVER_WD_REST = "wdRestServer";
    /**
     * XML二级节点标识
     */
    public static final String XML_CONFIG_SERVER_PROTOCAL = "protocal";
    /**
     * Spellings such as "protocal" must stay as they are, since they are matched against the
     * element names in the config file.
     */
    public static final String XML_CONFIG_SERVER_HOST = "host";
    public static final String XML_CONFIG_SERVER_PORT = "port";
    public static final String XML_CONFIG_SERVER_PATH = "path";

    /*************** netbus项目SharedPreferences存储标识，可在不同项目间根据实际情况更改 *************************/

    /** token标识 */
    public static final String SHAREDPREFERENCES_USER_TOKEN = "wellebexUserToken";
    /**
     * The refresh token has its own key, so the token and the refresh token are read and written
     * independently.
     */
    public static final String SHAREDPREFERENCES_USER_REFRESHTOKEN = "wellebexUserRefreshToken";
    /** userId标识 */
    public static final String SHAREDPREFERENCES_USER_UID = "wellebexUserId";
    /** 用户照片 */
    public static final String SHAREDPREFERENCES_USER_PHOTO = "wellebexUserPhoto";
    /** 用户昵称 */
    public static final String SHAREDPREFERENCES_USER_NICKNAME = "wellebexUserNickName";
    /** 用户名 */
    public static final String SHAREDPREFERENCES_USER_PHONE = "wellebexUserPhone";

    /** clientId标识 */
    public static final String SHAREDPREFERENCES_SERVER_CLIENTID = "wellebexServerClientId";
    /** clientSecret 标识 */
    public static final String SHAREDPREFERENCES_SERVER_CLIENTSECRET = "wellebexServerClientSecret";
    /** signcheck url设置 */
    public static final String SHAREDPREFERENCES_SERVER_ISDEBUG = "wellebexServerDebug";
    /**
     * This key and the eight other server address keys below line up by name with the nine
     * XML_CONFIG_SERVER_* first-level names above.
     */
    public static final String SHAREDPREFERENCES_SERVER_REST = "wellebexServerRest";
    /**设置医院hos_id**/
    public static final String SHAREDPREFERENCES_SERVER_HOSID = "wellebexServerHosId";
    /**设置医院产品的productCode**/
    public static final String SHAREDPREFERENCES_SERVER_PROCODE = "wellebexServerProCode";
    /**
     * Push server address key, separate from the push KeyStone key further down.
     */
    public static final String SHAREDPREFERENCES_SERVER_PUSH = "wellebexServerPush";
    public static final String SHAREDPREFERENCES_SERVER_RESTPUBLIC = "wellebexServerPublicRest";
    public static final String SHAREDPREFERENCES_SERVER_PAY = "wellebexServerPay";
    public static final String SHAREDPREFERENCES_SERVER_UDB = "wellebexServerUdb";
    public static final String SHAREDPREFERENCES_SERVER_AUTHUDB = "wellebexServerAuthUdb";
    public static final String SHAREDPREFERENCES_SERVER_REFERRAL = "wellebexServerReferralRest";
    public static final String SHAREDPREFERENCES_SERVER_FEE = "wellebexServerFeeRest";
    /**
     * Key for the wdRestServer address, following the same wellebexServer prefix as the other
     * server keys.
     */
    public static final String SHAREDPREFERENCES_SERVER_WD_REST = "wellebexServerWdRest";
    /**
     * 和服务器的时间差 ( 服务器当前时间戳 - 本地当前时间戳 )
     */
    public static final String SHAREDPREFERENCES_APP_TIMELAG = "timelag";
    /** 生成UniCode **/
    public static final String SHAREDPREFERENCES_APP_UNICODE = "wellebexUniCode";
    /** 公有Rsa密钥 */
    public static final String SHAREDPREFERENCES_SERVER_RSAPUBLIC = "wellebexServerRsaPublicKey";
    /** 私有Rsa密钥 */
    public static final String SHAREDPREFERENCES_SERVER_RSAPRIVATE = "wellebexServerRsaPrivateKey";
    /** 推送KeyStone标识 */
    public static final String SHAREDPREFERENCES_PUSH_KEYSTONE = "wellebexPushKeyStone";
}
