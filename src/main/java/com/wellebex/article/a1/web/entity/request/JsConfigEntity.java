/*
 * Holds the request body for the config bridge call, which fastjson fills from JSON through the
 * setters. The raw module string is stored as sent but read back as a NativeModule: only "config"
 * maps to ACTIVITY, and any other value, including null, gives null.
 */
package com.wellebex.article.a1.web.entity.request;

import java.util.Map;

public class JsConfigEntity {
    
    private String module;
    private Map<String, Integer> param;

    public static enum NativeModule {
        ACTIVITY
    }
    
    public static enum ActivityEnum{
        /**
         * Code 0 marks a coupon query; the config handler compares the "activity" param against
         * this code.
         */
        Coupon(0);
        
        private int code;
        
        private ActivityEnum(int code) {
            this.code = code;
        }
        
        public int getCode() {
            return code;
        }
    }

    public NativeModule getModule() {
        NativeModule nativeModule = null;
        if (module != null) {
            if ("config".equals(module)) {
                nativeModule = NativeModule.ACTIVITY;
            }
        }
        return nativeModule;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public Map<String, Integer> getParam() {
        return param;
    }

    public void setParam(Map<String, Integer> param) {
        this.param = param;
    }

}
