/*
 * Declares no fields, so parsing into it keeps nothing from the data.
 */
package com.wellebex.netbus.v1.response.user;

import java.io.Serializable;

/**
 * 注册或重设密码的应答
 */
public class UserResetPswRes implements Serializable {
    private static final long serialVersionUID = 1L;
}
