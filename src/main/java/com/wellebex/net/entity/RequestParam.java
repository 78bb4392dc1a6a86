/*
 * Bundles what is needed to send one request again: the request description, the response entity
 * of the earlier attempt, the network-level listener and the security factory. All four are fixed
 * in the constructor and can only be read back through getters.
 */
package com.wellebex.net.entity;

import com.wellebex.net.factory.base.DataSecurityFactory;
import com.wellebex.net.listener.IHttpResponseListener;
import com.wellebex.net.param.RequestEntity;
import com.wellebex.net.param.ResponseEntity;

/**
 * 一次待重发请求的全部信息(用于会话处理后重新发送)
 */
public class RequestParam {

	private RequestEntity requestEntity;
	private ResponseEntity responseEntity;
	private IHttpResponseListener callBack;
	private DataSecurityFactory securityFactory;

	public RequestParam(RequestEntity requestEntity, ResponseEntity responseEntity,
			IHttpResponseListener callBack, DataSecurityFactory securityFactory) {
		this.requestEntity = requestEntity;
		this.responseEntity = responseEntity;
		this.callBack = callBack;
		this.securityFactory = securityFactory;
	}

	public RequestEntity getRequestEntity() {
		return requestEntity;
	}

	public ResponseEntity getResponseEntity() {
		return responseEntity;
	}

	public IHttpResponseListener getCallBack() {
		return callBack;
	}

	public DataSecurityFactory getSecurityFactory() {
		return securityFactory;
	}
}
