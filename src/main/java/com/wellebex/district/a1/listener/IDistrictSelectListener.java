/*
 * Callback through which the host of DistrictListFragment receives the district the user tapped.
 */
package com.wellebex.district.a1.listener;

import com.wellebex.netbus.a1.response.hospital.HosDistrictRes;

public interface IDistrictSelectListener {
    void onSelectDistriceInfo(HosDistrictRes mHosDistrictRes);
}
