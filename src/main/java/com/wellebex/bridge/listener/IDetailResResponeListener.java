/*
 * Callback for a herbs options request: a start notice, the result with a success flag and
 * subFunctionId, and three prices.
 */
package com.wellebex.bridge.listener;

import com.wellebex.netbus.a1.response.selfpay.HerbsOptionsRes;

public interface IDetailResResponeListener {
	public void onRequest();
	public void onResponse(HerbsOptionsRes result, boolean isSuccess,String subFunctionId);
	
	/**  
			package 0 
			stores 1 
			orders 2
	 */
	public void prices(double first, double second, double third);
}
