/*
 * Holds the single invitation code string of a reply; it is Serializable, so it can be put in a
 * Bundle.
 */
package com.wellebex.netbus.v1.response.user;

import java.io.Serializable;

/**
 * 用户的邀请码
 */
public class UserInvitationCodeRes implements Serializable {
    private static final long serialVersionUID = 1L;
    private String invitedCode;

    public String getInvitedCode() {
        return invitedCode;
    }

    public void setInvitedCode(String invitedCode) {
        this.invitedCode = invitedCode;
    }
}
