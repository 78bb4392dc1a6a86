package com.wellebex.bridge.event;

/**
 * 选择自费项目 - 通知医保项目查询方法
 */
public class SelfPayEvent {
}
