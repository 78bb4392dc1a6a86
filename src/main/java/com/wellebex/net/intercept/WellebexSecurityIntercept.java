/*
 * Provides one shared interceptor that checks, before a request is sent, whether a
 * DataSecurityFactory still lacks a key it needs. needOperation reads only the factory's isNeedKey
 * flag and key, so the answer turns false once setKey stores a key.
 */
package com.wellebex.net.intercept;

import android.content.Context;

import com.wellebex.net.factory.base.DataSecurityFactory;
import com.wellebex.net.listener.IHttpResponseListener;
import com.wellebex.net.param.RequestEntity;

import org.json.JSONObject;

/**
 * 请求/响应拦截器
 */
public  class WellebexSecurityIntercept {
	
	/**
	 * Shared instance, null until the first getInstace call.
	 */
	private static WellebexSecurityIntercept securityIntercept ;
	
	public static WellebexSecurityIntercept getInstace() {
		
		// The outer check skips the lock once the instance exists; the inner check stops two
		// threads from both constructing one.
		if(securityIntercept == null){
			synchronized (WellebexSecurityIntercept.class){
				if(securityIntercept == null){
					securityIntercept = new WellebexSecurityIntercept();
				}
			}
		}
		
		return securityIntercept;
		
	}
	
	/**
	 * 请求前网络加密验证
	 * @param factory
	 * @return
	 */
	public boolean needOperation(DataSecurityFactory factory){
		boolean result = true;
		
		// Example: isNeedKey true and key null gives true; a null factory, isNeedKey false, or any
		// non-null key gives false.
		if(factory == null || !factory.isNeedKey() || factory.getKey() != null){
			result = false;
		}else{
			result = true;
		}
		
		return result;
	}
	
	
	/**
	 * 请求前加解密拦截器
	 * @param serverHost 服务器地址
	 * @param params 参数集合
	 * @param requestEntity 请求实体
	 * @param context 上下文
	 * @param callBack 网络回调
	 * @param securityFactory 网络加密工厂、
	 */
	public void operation(String serverHost,JSONObject params,
			RequestEntity requestEntity,Context context,
			IHttpResponseListener callBack,DataSecurityFactory securityFactory){
		
	}
	
}
