package com.wellebex.bridge.listener;

/**
 * 是否点击查询未缴费记录按钮
 */
public interface IUnpaidRequestCallbackListener {
	
	/** 
     * 根据是否已登录，和未支付请求结果状态，是否显示右上角查询未缴费记录按钮 
     * @param  isShowRightButton  
     */  
	public void onShowRightButton(boolean isShowRightButton);

	/** 
     * 没有登录就点击了查询缴费记录，进入登录界面，是否已拦截直接跳转首页 
     * @return 是否已拦截直接跳转首页
     */  
	public boolean isInterception();
}
