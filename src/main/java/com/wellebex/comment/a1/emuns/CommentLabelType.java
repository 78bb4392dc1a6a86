/*
 * Four comment tag categories, each holding a fixed string value: register or consultation,
 * combined with negative or positive.
 */
package com.wellebex.comment.a1.emuns;

/**
 * 功能描述:
 * 评论标签类型
 */
public enum CommentLabelType {
    REG_NEGATIVE("REGISTER_NEGATIVE_TAG"),
    REG_POSITIVE("REGISTER_POSITIVE_TAG"),
    CONS_NEGATIVE("CONSULTATION_NEGATIVE_TAG"),
    CONS_POSITIVE("CONSULTATION_POSITIVE_TAG");
    private String value;

    public String getValue() {
        return value;
    }

    CommentLabelType(String value) {
        this.value = value;
    }

    /**
     * Returns false for null and for both negative constants.
     */
    public static boolean isPositive(CommentLabelType levelType) {
        return levelType == REG_POSITIVE || levelType == CONS_POSITIVE;
    }
}
