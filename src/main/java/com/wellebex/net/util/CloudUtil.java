/*
 * Sends HTTP requests through one shared queue and routes each reply back. ajaxPost turns a header
 * map and a SecurityConfig into a RequestEntity and a DataSecurityFactory, then calls ajax. ajax
 * either hands everything to the security interceptor, or builds a StringRequest whose listeners
 * fill a ResponseEntity and pass it to dispatch. dispatch gives SessionManager the first chance to
 * act, and otherwise calls the listener through ContextUtil.
 */
package com.wellebex.net.util;

import android.content.Context;
import android.util.Log;

import com.wellebex.net.R;
import com.wellebex.net.factory.AesDataSecurityFactory;
import com.wellebex.net.factory.Base64DataSecurityFacyory;
import com.wellebex.net.factory.DesDataSecurityFactory;
import com.wellebex.net.factory.RsaDataSecurityFactory;
import com.wellebex.net.factory.WellebexSSLSocketFactory;
import com.wellebex.net.factory.base.DataSecurityFactory;
import com.wellebex.net.intercept.WellebexSecurityIntercept;
import com.wellebex.net.listener.IHttpResponseListener;
import com.wellebex.net.manager.SessionManager;
import com.wellebex.net.param.RequestEntity;
import com.wellebex.net.param.ResponseEntity;
import com.wellebex.net.param.SecurityConfig;
import com.wellebex.net.parser.JsonParser;
import com.wellebex.volley.Request;
import com.wellebex.volley.RequestQueue;
import com.wellebex.volley.Response;
import com.wellebex.volley.error.NoConnectionError;
import com.wellebex.volley.error.ServerError;
import com.wellebex.volley.error.TimeoutError;
import com.wellebex.volley.error.VolleyError;
import com.wellebex.volley.toolbox.StringRequest;
import com.wellebex.volley.toolbox.Volley;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求入口：组装请求、发送，返回后解析、做会话处理，再回调业务层。
 * 回调均在主线程中执行。
 */
public class CloudUtil {

	private static final String TAG = CloudUtil.class.getSimpleName();

	/** 网络错误码：请求出现错误、服务器异常、服务器繁忙、请求超时、服务器连接异常、服务器连接超时 */
	private static final int ERROR_CODE_4101 = 4101;
	private static final int ERROR_CODE_4102 = 4102;
	private static final int ERROR_CODE_4103 = 4103;
	private static final int ERROR_CODE_4104 = 4104;
	private static final int ERROR_CODE_4105 = 4105;
	private static final int ERROR_CODE_4106 = 4106;

	/**
	 * Created on first use and then shared by every request. Access goes through the class lock,
	 * both in getRequestQueue and in cancelRequest.
	 */
	private static RequestQueue requestQueue;

	private static synchronized RequestQueue getRequestQueue(Context context) {
		if (requestQueue == null) {
			// The queue keeps the application context, so no Activity is held by it; the plain
			// context is used only when no application context is returned.
			Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
			// The socket factory is fixed when the queue is built. Certificate checking is
			// switched per request later, through setShouldCheckSSL.
			requestQueue = Volley.newRequestQueue(WellebexSSLSocketFactory.getWellebexSSLSocketFactory(appContext));
		}
		return requestQueue;
	}

	/**
	 * POST提交(无参数)
	 */
	public static void ajaxPost(String url, Map<String, String> header, Context context,
			IHttpResponseListener callBack, Class<?> classBean, SecurityConfig securityConfig) {
		// Null params skip the body branch in ajax, and certificate checking stays on.
		ajaxPost(url, null, header, context, callBack, classBean, securityConfig, true);
	}

	/**
	 * POST提交JSON参数
	 *
	 * @param url            请求地址
	 * @param params         JSON参数，为null时不发送请求体
	 * @param header         请求头
	 * @param context        上下文，同时作为取消请求的标记
	 * @param callBack       回调
	 * @param classBean      返回数据解析的目标类，为null时不解析
	 * @param securityConfig 加解密配置
	 */
	public static void ajaxPost(String url, JSONObject params, Map<String, String> header, Context context,
			IHttpResponseListener callBack, Class<?> classBean, SecurityConfig securityConfig) {
		ajaxPost(url, params, header, context, callBack, classBean, securityConfig, true);
	}

	/**
	 * POST提交JSON参数
	 *
	 * @param checkSSL HTTPS时是否按配置校验服务器证书，false时不校验
	 */
	public static void ajaxPost(String url, JSONObject params, Map<String, String> header, Context context,
			IHttpResponseListener callBack, Class<?> classBean, SecurityConfig securityConfig, boolean checkSSL) {
		RequestEntity requestEntity = new RequestEntity();
		// This entry always sends POST. GET, PUT and DELETE need a RequestEntity built by hand and
		// passed to ajax.
		requestEntity.setRequestType(RequestEntity.RequestType.POST);
		requestEntity.setClassBean(classBean);
		requestEntity.setCheckSSL(checkSSL);
		if (header != null) {
			for (Map.Entry<String, String> entry : header.entrySet()) {
				requestEntity.addHeadInfo(entry.getKey(), entry.getValue());
			}
		}
		// Without a config, debug keeps the RequestEntity default and the security factory is
		// null.
		if (securityConfig != null) {
			requestEntity.setDebug(securityConfig.isDebug());
		}
		ajax(url, params, requestEntity, context, callBack, getSecurityFactory(context, securityConfig));
	}

	/**
	 * 按请求实体发送请求(也用于会话处理后的重发)
	 */
	public static void ajax(final String url, final JSONObject params, final RequestEntity requestEntity,
			final Context context, final IHttpResponseListener callBack, final DataSecurityFactory securityFactory) {
		// A new ResponseEntity is made per call, and the anonymous listeners capture it, so each
		// reply fills only its own entity.
		final ResponseEntity responseEntity = new ResponseEntity();
		responseEntity.setUrl(url);
		responseEntity.setJsonData(params);
		responseEntity.setContext(context);

		// 需要先取得密钥时交给拦截器处理
		WellebexSecurityIntercept intercept = WellebexSecurityIntercept.getInstace();
		// When the interceptor reports that work is needed, nothing is sent here. All the
		// arguments go to operation, and any later send is up to it.
		if (intercept.needOperation(securityFactory)) {
			intercept.operation(url, params, requestEntity, context, callBack, securityFactory);
			return;
		}

		int method = getMethod(requestEntity.getRequestType());
		StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response, Map<String, String> headers) {
				responseEntity.setHeaders(headers);
				responseEntity.setResponseString(response);
				responseEntity.setNetStatus(ResponseEntity.ResponseStatus.RES_SUCCESS);
				// Parsing runs before dispatch, so SessionManager and the listener see the parsed
				// result, not only the raw string.
				JsonParser.getInstace(context).parserJson(responseEntity, requestEntity, securityFactory);
				dispatch(responseEntity, requestEntity, callBack, securityFactory);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error, Map<String, String> headers) {
				if (requestEntity.isDebug()) {
					Log.e(TAG, "Request Error: " + url, error);
				}
				responseEntity.setHeaders(headers);
				responseEntity.setNetStatus(ResponseEntity.ResponseStatus.RES_FAIL);
				// kind gets a 41xx code from getErrorCode; for example, a NoConnectionError gives
				// "4105".
				responseEntity.setKind(String.valueOf(getErrorCode(error)));
				// The string resource lookup is guarded. If it throws, the error's own message is
				// used instead, and that message may be null.
				try {
					responseEntity.setMessage(context.getString(R.string.hundusn_app_net_error_toast));
				} catch (Exception e) {
					responseEntity.setMessage(error.getMessage());
				}
				dispatch(responseEntity, requestEntity, callBack, securityFactory);
			}
		});

		// A new map, so adding User-Agent leaves the RequestEntity's own header map unchanged.
		HashMap<String, String> header = new HashMap<String, String>();
		if (requestEntity.getHeader() != null) {
			header.putAll(requestEntity.getHeader());
		}
		// A User-Agent supplied by the caller wins; the default is added only when that exact key
		// is absent.
		if (!header.containsKey("User-Agent")) {
			header.put("User-Agent", RequestEntity.USER_AGENT);
		}
		request.setRequestHeader(header);
		request.setContentType(requestEntity.getContentType());
		request.setShouldCheckSSL(requestEntity.isCheckSSL());

		// Form params from the RequestEntity take priority, so the JSON params are ignored
		// whenever form params are set.
		if (requestEntity.getParams() != null) {
			// 表单参数
			request.setRequestParam(requestEntity.getParams());
		} else if (params != null) {
			// POST and PUT send the JSON text as the body, encrypted first when the factory allows
			// it. GET and DELETE convert the JSON to RequestParams instead and skip encryption.
			if (method == Request.Method.POST || method == Request.Method.PUT) {
				String body = params.toString();
				if (securityFactory != null && securityFactory.isEncryptEnable()) {
					body = securityFactory.encryptData(body);
				}
				request.setRequestBody(body);
			} else {
				request.setRequestParam(RequestParamUtil.jsonToParams(params));
			}
		}

		// The Context is the tag that cancelRequest(context) matches, so all requests made with
		// one context can be cancelled together.
		request.setTag(context);
		getRequestQueue(context).add(request);
	}

	/**
	 * 会话处理后回调业务层
	 */
	private static void dispatch(ResponseEntity responseEntity, RequestEntity requestEntity,
			IHttpResponseListener callBack, DataSecurityFactory securityFactory) {
		// SessionManager gets the first look. The listener gets the response only when
		// SessionManager reports no operation, or declines to handle the one it reported.
		SessionManager sessionManager = SessionManager.getInstance(responseEntity.getContext());
		int operation = sessionManager.needOperation(responseEntity);
		if (operation != SessionManager.ERROR_CODE_NONE
				&& sessionManager.operation(responseEntity, callBack, requestEntity, securityFactory, operation)) {
			return;
		}
		ContextUtil.httpInject(responseEntity, callBack);
	}

	/**
	 * 取消以context发起的所有请求
	 */
	public static void cancelRequest(Context context) {
		RequestQueue queue;
		// Reads the field under the same lock as getRequestQueue, then cancels outside the lock.
		// If no request has been sent yet, there is no queue and nothing to cancel.
		synchronized (CloudUtil.class) {
			queue = requestQueue;
		}
		if (queue != null) {
			queue.cancelAll(context);
		}
	}

	private static int getMethod(RequestEntity.RequestType requestType) {
		// A null or unlisted type falls back to POST.
		if (requestType == null) {
			return Request.Method.POST;
		}
		switch (requestType) {
		case GET:
			return Request.Method.GET;
		case DELETE:
			return Request.Method.DELETE;
		case PUT:
			return Request.Method.PUT;
		default:
			return Request.Method.POST;
		}
	}

	private static int getErrorCode(VolleyError error) {
		if (error instanceof TimeoutError) {
			// A timeout whose cause message contains "connect", as in "connect timed out", gives
			// 4106. Any other timeout, such as "Read timed out", gives 4104.
			String message = error.getCause() != null ? error.getCause().getMessage() : null;
			return message != null && message.toLowerCase().contains("connect")
					? ERROR_CODE_4106 : ERROR_CODE_4104;
		} else if (error instanceof NoConnectionError) {
			return ERROR_CODE_4105;
		} else if (error instanceof ServerError) {
			// A server error with HTTP status 503 gives 4103; any other status, or no network
			// response, gives 4102.
			return error.networkResponse != null && error.networkResponse.statusCode == 503
					? ERROR_CODE_4103 : ERROR_CODE_4102;
		}
		return ERROR_CODE_4101;
	}

	/**
	 * 根据加解密配置生成加解密工厂，未配置或不加密时为null
	 */
	private static DataSecurityFactory getSecurityFactory(Context context, SecurityConfig config) {
		// Null means no encryption: there is no config, no algorithm, the algorithm NONE, or both
		// directions are off. Example: encryptRequest false with decryptResponse true still builds
		// a factory.
		if (config == null || config.getAlgorithm() == null
				|| config.getAlgorithm() == SecurityConfig.SecurityAlgorithm.NONE
				|| (!config.isEncryptRequest() && !config.isDecryptResponse())) {
			return null;
		}
		DataSecurityFactory factory;
		switch (config.getAlgorithm()) {
		case DES:
			// The DES and AES factories take the configured key, and DES also gets the context;
			// the BASE64 and RSA factories take no key here.
			factory = new DesDataSecurityFactory(config.getKey(), context);
			break;
		case AES:
			factory = new AesDataSecurityFactory(config.getKey());
			break;
		case BASE64:
			factory = new Base64DataSecurityFacyory();
			break;
		case RSA:
			factory = new RsaDataSecurityFactory();
			break;
		default:
			return null;
		}
		// The flags are copied so the factory knows which directions apply; ajax checks only
		// isEncryptEnable before encrypting the body.
		factory.setEncryptEnable(config.isEncryptRequest());
		factory.setDecryptionEnable(config.isDecryptResponse());
		factory.setDecryptionAll(config.isDecryptionAll());
		return factory;
	}
}
