/*
 * Comment states, each with an int code and a display name, plus a lookup by code and a check for
 * whether a comment may still be made.
 */
package com.wellebex.comment.a1.emuns;

/**
 * 功能描述:
 * 评论状态类型
 */
public enum CommentStateType {
    COMMENT_DO(1, "评价"),//未评价,可评
    COMMENTED(2, "已评价"),//已评价
    COMMENT_DEFAULT(3, "默认好评"),//默认好评
    OTHER(4, "其他");


    private int code;
    private String name;

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    CommentStateType(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Scans values() in order. A null code or an unmatched one such as 5 returns null, while 2
     * returns COMMENTED.
     */
    public static CommentStateType getCommentStateTypeByCode(Integer code) {
        if (code != null) {
            for (CommentStateType type : CommentStateType.values()) {
                if (type.getCode() == code) {
                    return type;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Only COMMENT_DO passes; null gives false.
     */
    public static boolean isCanComment(CommentStateType commentState) {
        return COMMENT_DO == commentState;
    }
}
