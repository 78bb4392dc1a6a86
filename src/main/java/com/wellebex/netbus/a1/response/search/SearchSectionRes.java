/*
 * Holds one section search hit with a business-type mask, a boxed type code, nameTxt, name and
 * sectId, all behind plain accessors. getNoHtmlName adds a plain-text form of the name, rendered
 * through Html.fromHtml.
 */
package com.wellebex.netbus.a1.response.search;

import android.text.Html;

import com.wellebex.core.util.Handler_String;

/**
 * 业务用途  搜索返回的科室
 */
public class SearchSectionRes {
    private String bizBitMask;       //业务类型掩码
    private Integer type;
    private String nameTxt;
    private String name;
    private long sectId;

    public String getBizBitMask() {
        return bizBitMask;
    }

    public void setBizBitMask(String bizBitMask) {
        this.bizBitMask = bizBitMask;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getNameTxt() {
        return nameTxt;
    }

    public void setNameTxt(String nameTxt) {
        this.nameTxt = nameTxt;
    }

    public String getName() {
        return name;
    }

    /**
     * 去掉html标签后的名称，解析失败时返回原名称
     * @return
     */
    public String getNoHtmlName(){
        // The result of Handler_String.getHtmlStr is converted to a String and parsed by
        // Html.fromHtml. Catching Throwable rather than Exception sends errors from either call to
        // the raw-name fallback too.
        String name;
        try {
            name = Html.fromHtml(Handler_String.getHtmlStr(this.name).toString()).toString();
        }catch (Throwable throwable){
            name = this.name;
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSectId() {
        return sectId;
    }

    public void setSectId(long sectId) {
        this.sectId = sectId;
    }
}
