/*
 * Holds a web page's request to open a native screen: the raw module name and a string map of
 * parameters. The name is turned into a NativeModule only when it is read.
 */
package com.wellebex.article.a1.web.entity.request;

import java.util.Map;

/**
 * 网页调用原生页面的参数:module为原生模块名,param为该模块的参数
 */
public class JsNativeEntity {

    private String module;
    private Map<String, String> param;

    public static enum NativeModule {
        WEB
    }

    /**
     * "web"(不区分大小写)为网页模块,其余为null
     */
    public NativeModule getModule() {
        // A null module and any name other than web both give null, so callers must check before
        // switching on the result.
        NativeModule nativeModule = null;
        if (module != null) {
            if ("web".equalsIgnoreCase(module)) {
                nativeModule = NativeModule.WEB;
            }
        }
        return nativeModule;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public Map<String, String> getParam() {
        return param;
    }

    public void setParam(Map<String, String> param) {
        this.param = param;
    }
}
