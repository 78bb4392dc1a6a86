/*
 * Three comment categories, each carrying a fixed int code read through getValue.
 */
package com.wellebex.comment.a1.emuns;

/**
 * 功能描述:
 * 评论类型
 */
public enum CommentType {
    REGISTER(1),//挂号
    ONLINE_TREAT(2),//就诊
    CONSULT(3);//咨询


    private int value;

    public int getValue() {
        return value;
    }

    CommentType(int value) {
        this.value = value;
    }

}
