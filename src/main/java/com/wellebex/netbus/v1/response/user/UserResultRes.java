/*
 * Holds one yes/no answer; the primitive flag is false until set, so a missing value reads as no.
 */
package com.wellebex.netbus.v1.response.user;

import java.io.Serializable;

/**
 * 是/否的查询结果（如手机号是否已注册）
 */
public class UserResultRes implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean flag;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
