package com.wellebex.bridge.listener;

public interface IToolbarStatusListener {

	/** 
     * 跟自助缴费相关操作：小屏手机小屏手机选科室，选诊区 
     * 请求科室或者诊区时，动画执行完后显示到最底部 
     * 控制toolbar是否可见 
     * @param visibility View.GONE 或 View.VISIBLE
     */  
	public void setToolbarVisibility(int visibility);
}
