/*
 * Holds a sticker's catalog and name and serializes them as
 * {"type":3,"data":{"catalog":…,"chartlet":…}}, the same shape that CustomAttachParser reads back
 * into this class.
 */
package com.wellebex.multimedia.parser.attach;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 表情贴图消息附件
 */
public class StickerAttachMent implements MsgAttachment {

    private static final long serialVersionUID = 5769550647224966059L;

    private String catalog;   // 贴图表情目录
    private String chartlet; // 贴图表情的名字

    public StickerAttachMent(String catalog, String chartlet) {
        this.catalog = catalog;
        this.chartlet = chartlet;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getChartlet() {
        return chartlet;
    }

    @Override
    public String toJson(boolean send) {

        JSONObject dataJson = new JSONObject();
        dataJson.put("catalog", catalog);
        dataJson.put("chartlet", chartlet);

        JSONObject json = new JSONObject();
        // The type must stay 3 and the keys must match the parser's constants, or the parser will
        // not rebuild the sticker from this JSON.
        json.put("type", 3);
        json.put("data", dataJson);

        return json.toJSONString();
    }
}
