package com.wellebex.servicewindow.a1.listener;

/**
 * @function 健康播报
 */
public interface ServiceWindowMessageItemListener {
    /**
     * 点击跳转H5页面
     *
     * @param archiveId 文章id
     * @param title     标题
     * @param link      链接
     */
    void onClickH5Url(Long archiveId, String title, String link);
}
