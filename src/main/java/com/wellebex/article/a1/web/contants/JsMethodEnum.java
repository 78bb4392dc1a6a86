/*
 * Maps each method name a web page can call through the JS bridge to the handler class that serves
 * it. Each constant pairs the exact string the page sends, such as "toast" or "getAuthInfo", with
 * a handler class. The handler classes shown here extend BaseBridgeHandler and take a
 * CustomWebView and a WellebexBaseActivity in their constructor. The constants fall into three
 * groups: page and navigation functions, UI prompts, and an extension that returns auth headers.
 */
package com.wellebex.article.a1.web.contants;

import com.wellebex.article.a1.web.handler.extand.CallAuthBridgeHandler;
import com.wellebex.article.a1.web.handler.function.CallConfigBridgeHandler;
import com.wellebex.article.a1.web.handler.function.CallCustomBackHandler;
import com.wellebex.article.a1.web.handler.function.CallCustomExitHandler;
import com.wellebex.article.a1.web.handler.function.CallLoginBridgeHandler;
import com.wellebex.article.a1.web.handler.function.CallMainBridgeHandler;
import com.wellebex.article.a1.web.handler.function.CallNativeBridgeHandler;
import com.wellebex.article.a1.web.handler.function.CallRegisterBridgeHandler;
import com.wellebex.article.a1.web.handler.function.CallShareBridgeHandler;
import com.wellebex.article.a1.web.handler.ui.CallAlertBridgeHandler;
import com.wellebex.article.a1.web.handler.ui.CallConfirmBridgeHandler;
import com.wellebex.article.a1.web.handler.ui.CallLoadingBridgeHandler;
import com.wellebex.article.a1.web.handler.ui.CallToastBridgeHandler;

public enum JsMethodEnum {

    //Function
    JS_METHOD_FUNCTION_LOGIN("callLoginPage", CallLoginBridgeHandler.class),
    JS_METHOD_FUNCTION_MAIN("callMainPage", CallMainBridgeHandler.class),
    JS_METHOD_FUNCTION_NATIVE("callNativePage", CallNativeBridgeHandler.class),
    JS_METHOD_FUNCTION_SHARE("callSharePage", CallShareBridgeHandler.class),
    JS_METHOD_FUNCTION_REGISTER("callRegisterPage", CallRegisterBridgeHandler.class),
    JS_METHOD_FUNCTION_CONFIG("callConfigPage",CallConfigBridgeHandler.class),
    /**
     * Names match only by exact string, so this entry answers to "customeBack" as spelled here,
     * while its exit counterpart uses "customExit".
     */
    JS_METHOD_FUNCTION_CUSTOM_BACK("customeBack", CallCustomBackHandler.class),
    JS_METHOD_FUNCTION_CUSTOM_EXIT("customExit", CallCustomExitHandler.class),
    
    //UI
    JS_METHOD_UI_TOAST("toast", CallToastBridgeHandler.class),
    JS_METHOD_UI_ALERT("alert", CallAlertBridgeHandler.class),
    JS_METHOD_UI_CONFIRM("confirm", CallConfirmBridgeHandler.class),
    JS_METHOD_UI_LOADING("loading", CallLoadingBridgeHandler.class),
    
    //Extand
    JS_METHOD_EXTAND_AUTH("getAuthInfo", CallAuthBridgeHandler.class),;

    /**
     * The exact string the page uses to make the call; each constant here has a different one.
     */
    private String methodName;
    /**
     * The handler class for this method. It is typed as Class<?>, so nothing here checks that it
     * is a bridge handler.
     */
    private Class<?> realizedClass;

    private JsMethodEnum(String methodName,Class<?> realizedClass) {
        this.methodName = methodName;
        this.realizedClass = realizedClass;
        
    }

    public String getMethodName() {
        return methodName;
    }
    
    public Class<?> getRealizedClass(){
        return realizedClass;
    }
}
