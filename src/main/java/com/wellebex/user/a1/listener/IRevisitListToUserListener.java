/*
 * Callback that receives one revisit card response to act on.
 */
package com.wellebex.user.a1.listener;

import com.wellebex.netbus.a1.response.revisit.RevisitCardRes;

/**
 * 复诊卡跳转回调接口
 */
public interface IRevisitListToUserListener {

    void toUseRevisit(RevisitCardRes datas);
}
