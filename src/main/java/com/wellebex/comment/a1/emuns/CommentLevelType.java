package com.wellebex.comment.a1.emuns;

/**
 * 功能描述:
 * 评论评价类型
 */
public enum CommentLevelType {
    /**
     * writeToParcel stores the ordinal, so reordering these constants changes how parcelled
     * entities read back.
     */
    NEGATIVE,//差评
    NEUTRAL,//中评
    POSITIVE;//好评


}
