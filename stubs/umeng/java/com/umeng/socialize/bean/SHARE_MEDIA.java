/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves.
 * Only the members the app calls are here.
 */
package com.umeng.socialize.bean;

/**
 * The share platforms the app offers.
 */
public enum SHARE_MEDIA {
    QQ,
    QZONE,
    SINA,
    SMS,
    TENCENT,
    WEIXIN,
    WEIXIN_CIRCLE
}
