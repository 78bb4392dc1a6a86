/*
 * Callback for picking a hospital from a list, given with its position.
 */
package com.wellebex.hosinfo.a1.listener;

import com.wellebex.netbus.a1.response.hospital.HosListRes;

/**
 * Title: HosListItemSelectListener
 */
public interface HosListItemSelectListener {

    void onSelectHos(HosListRes hos, int position);
}
