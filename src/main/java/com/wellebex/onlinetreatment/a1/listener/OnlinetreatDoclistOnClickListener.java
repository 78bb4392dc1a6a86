/*
 * Callback fired when a doctor-list item is tapped, passing that doctor's record and a message
 * string.
 */
package com.wellebex.onlinetreatment.a1.listener;

import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocListRes;

/** 
 * @function 点击医生列表item 进入问诊界面后buder接口
 */

public interface OnlinetreatDoclistOnClickListener {
	public void onItemClick(OnlineDocListRes docListRes, String message);

}
