/*
 * Holds a sticker chat message as two strings, catalog and chartlet, with plain accessors and no
 * checks, so either may come back null.
 */
package com.wellebex.multimedia.entity.local;

import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;

/**
 * 贴图（表情）消息
 */
public class MultimediaChatEmojiEntity extends BaseCustomMessageEntity {

    private String catalog;

    private String chartlet;

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getChartlet() {
        return chartlet;
    }

    public void setChartlet(String chartlet) {
        this.chartlet = chartlet;
    }
}
