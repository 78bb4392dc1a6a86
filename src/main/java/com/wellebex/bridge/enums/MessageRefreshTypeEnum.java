/*
 * Three refresh scopes, badge, message or all, as plain constants holding no data.
 */
package com.wellebex.bridge.enums;

public enum MessageRefreshTypeEnum {
    TYPE_BADGE, TYPE_MESSAGE, TYPE_ALL;
}
