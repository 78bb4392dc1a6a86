/*
 * Callback that hands back the selected region entities as one array.
 */
package com.wellebex.user.a1.listener;

import com.wellebex.user.a1.entity.ProviceCityAreaStreetEntity;

/**
 * 省市区选择回调接口
 */
public interface IProvinceCityAreaListener {

    void onSelected(ProviceCityAreaStreetEntity[] datas);
}
