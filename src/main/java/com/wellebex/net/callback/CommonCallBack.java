/*
 * Adapts the raw response listener interface to one of two typed listeners, chosen by the
 * constructor used. Each constructor sets exactly one of them. On success the parsed result goes
 * out either as a single item or as a list, along with the raw response text. The time-aware
 * listener also receives the response message and server time. Failures forward the kind and
 * message.
 */
package com.wellebex.net.callback;

import android.util.Log;

import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.net.listener.IHttpResponseListener;
import com.wellebex.net.param.ResponseEntity;

import java.util.List;

/**
 * 网络请求Response回调
 * @param <T>
 */
public class CommonCallBack<T> implements IHttpResponseListener {

	private static final String TAG = CommonCallBack.class.getSimpleName();

	private IHttpRequestListener<T> listener = null;
	private IHttpRequestTimeListener<T> timeListener = null;
	
	
	public CommonCallBack(IHttpRequestListener<T> listener){
		super();
		this.listener = listener;
	}
	
	public CommonCallBack(IHttpRequestTimeListener<T> listener){
		super();
		this.timeListener = listener;
	}

	@Override
	public void onResSuccess(ResponseEntity response){
		T data = null;
		List<T> dataList = null;
		
		//原生数据
		String responseStr = response.getResponseString();
		
		try {
			if(response.getResult() != null) {
				// A List result goes to dataList and anything else to data, so at most one is
				// non-null; the casts are unchecked, so a wrong element type only surfaces in
				// listener code.
				if(response.getResult() instanceof List) {
					dataList = (List<T>)response.getResult();
				} else {
					data = (T)response.getResult();	
				}
			}
		} catch(Exception ex) {
			Log.e(TAG, ex.getMessage());
		} finally {
			// Dispatch sits in finally so the listener is still called, with nulls, when reading
			// the result threw.
			if(null != listener) {
				try {
					listener.onSuccess(data,dataList,responseStr);
				} catch (Exception e) {
					Log.e(TAG,"",e);
					// If the listener throws, it is called once more with null data and the same
					// raw text; a second throw leaves this method.
					listener.onSuccess(null,null,responseStr);
				}
			} else if(null != timeListener) {
				try {
					timeListener.onSuccess(data,dataList,responseStr,response.getMessage(),response.getNowTime());
				} catch (Exception e) {
					Log.e(TAG,"",e);
					timeListener.onSuccess(null,null,responseStr,response.getMessage(),response.getNowTime());
				}
			} else {
				Log.e(TAG,"IHttpRequestListener Is Null");
			}
		}
	}

	@Override
	public void onResFail(ResponseEntity response) {
		// Any exception thrown by onFail is swallowed here and does not reach the caller.
		try {
			if(null != listener) {
				listener.onFail(response.getKind(),response.getMessage());
			} else if(null != timeListener) {
				timeListener.onFail(response.getKind(),response.getMessage());
			} else {
				Log.e(TAG,"IHttpRequestListener Is Null");
			}
		} catch(Exception ex) {
		}
	}
}
