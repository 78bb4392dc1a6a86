package com.wellebex.bridge.event;

/**
 * 名医门诊关注医生
 */
public class DoctorAttentionEvent {
}
