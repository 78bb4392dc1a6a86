/*
 * Describes a board together with its child board nodes, the knowledge entries under it, a format
 * type, a paging flag and a parent id. The getters return the stored lists themselves, so changes
 * made through them alter this object. All fields are boxed or references and start null.
 */
package com.wellebex.netbus.a1.response.wiki;

import java.util.List;

/**
 * 类描述：版块信息信息表
 */
public class WikiMoudleRes {

    private Integer indexSort;
    /**
     * 描述
     */
    private String name;
    /**
     * 次级版块节点集合
     */
    private List<WikiMoudleDetailRes> cfgMetadataVOList;
    /**
     * 当前节点下的知识条目
     */
    private List<WikiActicleDetailRes> knowleggeVoList;

    /**
     * 当前节点格式类型
     */
    private Integer formatType;

    /**
     * A Boolean here, unlike the String paging marker in WikiActicleDigestRes; unboxing it while
     * null throws NullPointerException.
     */
    private Boolean hasNext;

    /**
     * Only the parent id is kept; unlike WikiMoudleDetailRes, this class has no metaId field of
     * its own.
     */
    private Long metaPid;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getIndexSort() {
        return indexSort;
    }

    public void setIndexSort(Integer indexSort) {
        this.indexSort = indexSort;
    }

    public Long getMetaPid() {
        return metaPid;
    }

    public void setMetaPid(Long metaPid) {
        this.metaPid = metaPid;
    }

    public Integer getFormatType() {
        return formatType;
    }

    public void setFormatType(Integer formatType) {
        this.formatType = formatType;
    }

    public Boolean getHasNext() {
        return hasNext;
    }

    public void setHasNext(Boolean hasNext) {
        this.hasNext = hasNext;
    }

    public List<WikiMoudleDetailRes> getCfgMetadataVOList() {
        return cfgMetadataVOList;
    }

    public void setCfgMetadataVOList(List<WikiMoudleDetailRes> cfgMetadataVOList) {
        this.cfgMetadataVOList = cfgMetadataVOList;
    }

    public List<WikiActicleDetailRes> getKnowleggeVoList() {
        return knowleggeVoList;
    }

    public void setKnowleggeVoList(List<WikiActicleDetailRes> knowleggeVoList) {
        this.knowleggeVoList = knowleggeVoList;
    }
}
