/*
 * Declares no fields, so an instance carries no reply data.
 */
package com.wellebex.netbus.v1.response.user;

import java.io.Serializable;

/**
 * 用户语音热线的应答
 */
public class UserVoiceHotlineRes implements Serializable {
    private static final long serialVersionUID = 1L;
}
