/*
 * Callback for a tap on one registration record, giving its data, list position and click type.
 */
package com.wellebex.register.a1.listener;

import com.wellebex.netbus.a1.response.register.RegRecordItemRes;
import com.wellebex.register.a1.contants.RegContants;

public interface IRegRecordItemOnClickListener {

    void onClickItem(RegRecordItemRes data, int position, RegContants.RegRecordOnClickType regRecordOnClickType);

}
