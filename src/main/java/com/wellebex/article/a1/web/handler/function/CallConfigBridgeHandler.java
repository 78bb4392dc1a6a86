/*
 * Handles the page's config call. After the id check it reads module and param, and for a coupon
 * query it posts a CallJSFunctionEvent tagged with this handler's name. Any error reaches the page
 * as a failure reply with the exception message, including a failed check, a module other than
 * "config" and a missing value.
 */
package com.wellebex.article.a1.web.handler.function;

import com.alibaba.fastjson.JSON;
import com.wellebex.article.a1.web.entity.request.JsConfigEntity;
import com.wellebex.article.a1.web.handler.base.BaseBridgeHandler;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.event.CallJSFunctionEvent;
import com.wellebex.bridge.view.CustomWebView;
import com.wellebex.core.jsbridge.WellebexCallBackFunction;

import de.greenrobot.event.EventBus;

public class CallConfigBridgeHandler extends BaseBridgeHandler{

	public CallConfigBridgeHandler(CustomWebView customWebView, WellebexBaseActivity mParent) {
		super(customWebView, mParent);
	}

	@Override
	public void handler(String data, WellebexCallBackFunction function) {
		try {
			checkHosId(data, function);
			JsConfigEntity entity = JSON.parseObject(data, JsConfigEntity.class);
			if (entity.getModule() != null) {
				switch (entity.getModule()) {
					case ACTIVITY:
						//查询当前配置优惠卷
						Integer value = null;
						// If the param map is missing, the lookup throws here and the exception is
						// swallowed. Both that case and a missing "activity" key then end in the
						// null-value failure below.
						try {
							value = entity.getParam().get("activity");
						}
						catch (Exception e) {
						}
						if (value != null) {
							// For example, {"activity":0} posts the event and replies success,
							// while {"activity":3} skips the event but still replies success.
							if(value==JsConfigEntity.ActivityEnum.Coupon.getCode()){
								//投递消息
								EventBus.getDefault().post(new CallJSFunctionEvent(
										"CallConfigBridgeHandler", true));
							}
							
							callBackSuc(function, null);
						}
						else {
							throw new IllegalArgumentException("The value In Param Is Null");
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
