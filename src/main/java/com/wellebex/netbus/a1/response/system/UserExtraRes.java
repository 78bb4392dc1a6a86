/*
 * Carries a user id together with that user's patient count and followed-doctor count, as plain
 * fields with getters and setters.
 */
package com.wellebex.netbus.a1.response.system;

/**
 * 类描述：用户连表查询的额外参数(传递用户异常内容)
 */
public class UserExtraRes {
    /**
     * 用户id
     */
    private long usId;

    /**
     * 患者数量
     */
    private int patNum;

    /**
     * 关注的医生数量
     */
    private int storeupDocNum;

    /**
     * usId is a primitive long, so an unset id reads as 0 rather than null.
     */
    public long getUsId() {
        return usId;
    }

    public void setUsId(long usId) {
        this.usId = usId;
    }

    public int getPatNum() {
        return patNum;
    }

    public void setPatNum(int patNum) {
        this.patNum = patNum;
    }

    public int getStoreupDocNum() {
        return storeupDocNum;
    }

    public void setStoreupDocNum(int storeupDocNum) {
        this.storeupDocNum = storeupDocNum;
    }
}
