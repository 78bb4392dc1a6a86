/*
 * Callback that receives one selected receiving-address entity.
 */
package com.wellebex.user.a1.listener;

import com.wellebex.user.a1.entity.RecvAddrEntity;

/**
 * 收件地址选择事件回调接口
 */
public interface IRecvAddrSelectListener{

    void onSelect(RecvAddrEntity recvAddr);
}
