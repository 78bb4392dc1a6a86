package com.wellebex.netbus.v1.manager;

public class WellebexUrlManager {

    /***
     * 获取UDB验证地址
     *
     * @param code
     * @return
     */
    public static String getUdbAuthUrl(String code) {
        // The template must contain exactly the placeholders supplied. Extra arguments are
        // ignored, and missing ones throw MissingFormatArgumentException.
        return String.format(WellebexServerManager.getWellebexUdbAuthUrl(), code);
    }

    /***
     * 获取UDBBus地址,包含moduleCode
     *
     * @param moduleCode
     * @param code
     * @return
     */
    public static String getUdbBusUrl(String moduleCode, String code) {
        return String.format(WellebexServerManager.getWellebexUdbBusUrl(), moduleCode, code);
    }

    /***
     * 获取RestBus地址,包含moduleCode
     *
     * @param code
     * @return
     */
    public static String getRestBusUrl(String hosId, String moduleCode, String code) {
        // The same rest template is used both with and without hosId; the two-argument overload
        // fills it with the app's own hosId.
        return String.format(WellebexServerManager.getWellebexRestBusUrl(), hosId, moduleCode, code);
    }

    /**
     * 公共服务无hos-id参数的Rest地址(填入本应用的hos-id)
     *
     * @param moduleCode
     * @param code
     * @return
     */
    public static String getRestBusUrl(String moduleCode, String code) {
        return getRestBusUrl(WellebexServerManager.getWellebexHosId(), moduleCode, code);
    }

    /***
     * 获取payBus地址,包含moduleCode
     *
     * @param moduleCode
     * @param code
     * @return
     */
    public static String getPayBusUrl(String hosId, String moduleCode, String code) {
        return String.format(WellebexServerManager.getWellebexPayBusUrl(), hosId, moduleCode, code);
    }

    /**
     * 获取公共服务urlName的rest地址
     *
     * @param urlName
     * @param hosId
     * @param code
     * @return
     */
    public static String getPublicRestBusUrl(String urlName, String hosId, String moduleCode, String code) {
        // Here the path template is urlName, passed by the caller instead of taken from resources.
        // A null urlName gives "", so the result is "".
        String serverUrl = WellebexServerManager.getFormattedUrl(WellebexServerManager.getWellebexPublicRestServer(), urlName);
        return String.format(serverUrl, hosId, moduleCode, code);
    }

    /**
     * 有hos-id的公共服务Rest地址
     *
     * @param hosId
     * @param moduleCode
     * @param code
     * @return
     */
    public static String getPublicRestBusUrl(String hosId, String moduleCode, String code) {
        // The public rest URL reuses the plain rest path template, so it expects the same
        // placeholders.
        return String.format(WellebexServerManager.getWellebexPublicRestBusUrl(), hosId, moduleCode, code);
    }

    /**
     * 无hos-id参数的公共服务Rest地址(填入本应用的hos-id)
     *
     * @param moduleCode
     * @param code
     * @return
     */
    public static String getPublicRestBusUrl(String moduleCode, String code) {
        return getPublicRestBusUrl(WellebexServerManager.getWellebexHosId(), moduleCode, code);
    }

    /**
     * 转诊API地址
     *
     * @param moduleCode
     * @param code
     * @return
     */
    public static String getReferralRestBusUrl(String moduleCode, String code) {
        return String.format(WellebexServerManager.getWellebexReferralRestBusUrl(), moduleCode, code);
    }

    /**
     * 获取收费地址
     *
     * @param hosId
     * @param moduleCode
     * @param code
     * @return
     */
    public static String getFeeRestBusUrl(String hosId, String moduleCode, String code) {
        return String.format(WellebexServerManager.getWellebexFeeRestBusUrl(), hosId, moduleCode, code);
    }

    /**
     * 获取wd地址
     * @param moduleCode
     * @param code
     * @return
     */
    public static String getWdRestBusUrl(String moduleCode, String code)  {
    	return String.format(WellebexServerManager.getWellebexWdRestBusUrl(), moduleCode, code);
    }

}
