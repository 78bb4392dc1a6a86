package com.wellebex.multimedia.contants;

/**
 * 消息显示方式
 */
public enum MessageSourceType {
    /**消息显示在列表左边*/
    LEFT,
    /**消息显示在列表中间*/
    CENTER,
    /**消息显示在列表右边*/
    RIGHT,
}
