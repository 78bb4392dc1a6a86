package com.wellebex.multimedia.enums;

/**
 * Description ： 聊天类型
 */

public enum MultimediaChatTypeEnum {
    /**
     * 个人
     */
    SINGLE,
    /**
     * 群组
     */
    TEAM
}
