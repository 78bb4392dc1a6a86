/*
 * Opens a native article screen for a URL sent by the page. After the id check, the data is parsed
 * as JsNativeEntity. Only the WEB module is handled, and its "url" param is passed on to the
 * article activity. A null module, an unsupported module and a blank URL each throw an
 * IllegalArgumentException, which the catch turns into a failure reply carrying that message.
 */
package com.wellebex.article.a1.web.handler.function;

import com.alibaba.fastjson.JSON;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.article.a1.web.entity.request.JsNativeEntity;
import com.wellebex.article.a1.web.handler.base.BaseBridgeHandler;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.jsbridge.WellebexCallBackFunction;
import com.wellebex.core.util.Handler_String;

public class CallNativeBridgeHandler extends BaseBridgeHandler {

    public CallNativeBridgeHandler(CustomWebView customWebView, WellebexBaseActivity mParent) {
        super(customWebView, mParent);
    }

    @Override
    public void handler(String data, WellebexCallBackFunction function) {
        try {
            checkHosId(data, function);
            JsNativeEntity entity = JSON.parseObject(data, JsNativeEntity.class);
            if (entity.getModule() != null) {
                switch (entity.getModule()) {
                    case WEB:
                        String url = null;
                        // If the param map is missing, the lookup throws here and the exception is
                        // swallowed, which leaves url null so the blank-URL failure below applies.
                        try {
                            url = entity.getParam().get("url");
                        }
                        catch (Exception e) {
                        }
                        if (!Handler_String.isBlank(url)) {
                            // The success reply is sent before the activity opens, and the URL is
                            // passed under the key spelled "articlelUrl".
                            callBackSuc(function, null);
                            BaseJSONObject param = new BaseJSONObject();
                            param.put("articlelUrl", url);
                            mParent.openNewActivity(ArticleActionContants.ACTION_ARTICLE_MODULE_A1.val(), param);
                        }
                        else {
                            throw new IllegalArgumentException("The Url In Param Is Null");
                        }
                        break;
                    default:
                        throw new IllegalArgumentException("Not Support Now");
                }
            }
            else {
                throw new IllegalArgumentException("The Module Is Wrong");
            }
        }
        catch (Exception ex) {
            callBackFail(function, ex.getMessage());
        }
    }

}
