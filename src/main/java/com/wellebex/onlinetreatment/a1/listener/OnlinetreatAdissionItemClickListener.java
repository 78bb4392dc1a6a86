/*
 * Callback that delivers the chosen visiting-patient record, together with an int code from the
 * caller.
 */
package com.wellebex.onlinetreatment.a1.listener;

import com.wellebex.netbus.a1.response.onlinetreat.OnlineRegRes;

/**
 * @description 选择就诊人后返回接口
 */

public interface OnlinetreatAdissionItemClickListener {
    public void onItemSelected(int what,OnlineRegRes onlineRegRes);
}
