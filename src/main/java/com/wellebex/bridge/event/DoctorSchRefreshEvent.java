package com.wellebex.bridge.event;

/**
 *  名医门诊 - 修改就诊人后，刷新医生排班缓存数据
 */
public class DoctorSchRefreshEvent {
}
