/*
 * Callbacks for editing, deleting or changing the default flag of one received address, each
 * passed that RecvAddrRes.
 */
package com.wellebex.user.a1.listener;

import com.wellebex.netbus.a1.response.user.RecvAddrRes;

/*
 *收件地址管理操作回调接口
 */
public interface IRecvAddrModifyListener {
    void onEdit(RecvAddrRes recvAddrRes);

    void onDelete(RecvAddrRes recvAddrRes);

    void onChecked(RecvAddrRes recvAddrRes, boolean isDefault);
}
