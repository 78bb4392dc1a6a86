/*
 * Describes one board node: its name, remark, sort index, its own id, its parent's id and whether
 * it has classification. A child points to its parent when its metaPid equals the parent's metaId.
 * Every field is boxed or a reference and may be null.
 */
package com.wellebex.netbus.a1.response.wiki;

/**
 * 类描述：版块信息信息表
 */
public class WikiMoudleDetailRes {

    /**
     * 描述
     */
    private String name;
    /**
     * 描述
     */
    private String remark;
    /**
     * Boxed Integer, so sorting nodes by it must handle null.
     */
    private Integer indexSort;
    /**
     * 父节点的ID
     */
    private Long  metaPid;
    /**
     * 结点ID
     */
    private Long metaId;

    /**
     * Boxed Boolean, so using it directly in a condition throws NullPointerException when it is
     * unset.
     */
    private Boolean hasClassify;

    public  WikiMoudleDetailRes() {

    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public Long getMetaId() {
        return metaId;
    }

    public void setMetaId(Long metaId) {
        this.metaId = metaId;
    }

    public Boolean getHasClassify() {
        return hasClassify;
    }

    public void setHasClassify(Boolean hasClassify) {
        this.hasClassify = hasClassify;
    }
}
