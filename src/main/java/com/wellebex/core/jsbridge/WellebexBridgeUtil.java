package com.wellebex.core.jsbridge;

/**
 * JS桥的url约定:页面返回数据时打开 "wellebex://return/函数名/数据",
 * 原生调用页面函数时执行 "javascript:WellebexBridge.函数名(...);"
 */
public class WellebexBridgeUtil {

    public static final String RETURN_DATA = "wellebex://return/";

    public static final String JS_PREFIX = "javascript:WellebexBridge.";

    /**
     * 返回url中的函数名,url不是返回数据时为null
     */
    public static String getFunctionFromReturnUrl(String url) {
        if (url == null || !url.startsWith(RETURN_DATA)) {
            return null;
        }
        String temp = url.substring(RETURN_DATA.length());
        int split = temp.indexOf('/');
        return split >= 0 ? temp.substring(0, split) : temp;
    }

    /**
     * 返回url中函数名之后的数据(可含"/"),没有时为null
     */
    public static String getDataFromReturnUrl(String url) {
        if (url == null || !url.startsWith(RETURN_DATA)) {
            return null;
        }
        String temp = url.substring(RETURN_DATA.length());
        int split = temp.indexOf('/');
        if (split < 0 || split == temp.length() - 1) {
            return null;
        }
        return temp.substring(split + 1);
    }

    /**
     * "javascript:WellebexBridge.fetchQueue();" 中的函数名 "fetchQueue"
     */
    public static String parseFunctionName(String jsUrl) {
        if (jsUrl == null) {
            return null;
        }
        // Text without the prefix is parsed as-is, and the name ends at the first '(' if there is
        // one.
        String name = jsUrl.startsWith(JS_PREFIX) ? jsUrl.substring(JS_PREFIX.length()) : jsUrl;
        int paren = name.indexOf('(');
        return paren >= 0 ? name.substring(0, paren) : name;
    }
}
