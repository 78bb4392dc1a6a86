/*
 * Callback that receives one selected ProviceCityAreaStreetEntity rather than an array.
 */
package com.wellebex.user.a1.listener;

import com.wellebex.user.a1.entity.ProviceCityAreaStreetEntity;

/*
街道的回调接口
 */
public interface IStreetListener {
    void onSelected(ProviceCityAreaStreetEntity data);
}
