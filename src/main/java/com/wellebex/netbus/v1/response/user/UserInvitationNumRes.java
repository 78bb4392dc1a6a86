/*
 * Holds an invitation count; the boxed Integer stays null when no count was set, unlike an int.
 */
package com.wellebex.netbus.v1.response.user;

import java.io.Serializable;

/**
 * 用户邀请的人数
 */
public class UserInvitationNumRes implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer count;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
