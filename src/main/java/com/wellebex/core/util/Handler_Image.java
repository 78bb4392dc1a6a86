/*
 * Builds Universal Image Loader display options by delegating to BridgeUtil. The one-argument form
 * reuses a single drawable for the loading, empty-address and failure states.
 */
package com.wellebex.core.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.wellebex.bridge.util.BridgeUtil;

/**
 * 图片显示配置
 */
public class Handler_Image {

    /**
     * 加载中、空地址、加载失败都显示同一张图片的配置
     */
    public static DisplayImageOptions getImageOptions(int drawableResId) {
        return getImageOptions(drawableResId, drawableResId, drawableResId);
    }

    /**
     * 分别指定加载中、空地址、加载失败的图片;小于0的资源id表示不设置
     */
    public static DisplayImageOptions getImageOptions(int loadingDrawable, int emptyDrawable, int errorDrawable) {
        return BridgeUtil.getImageOptions(loadingDrawable, emptyDrawable, errorDrawable);
    }
}
