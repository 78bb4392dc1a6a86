/*
 * Models one service-window menu entry that may contain nested entries of the same type, forming a
 * tree. The code sets no depth limit, so any consumer walking subMenus has to recurse or iterate
 * until it meets null or empty lists.
 */
package com.wellebex.netbus.a1.response.servicewindow;

import java.util.List;

/**
 * 服务窗菜单:底部栏的一项,及其弹出的子菜单(subMenus)
 * linkType 1 为微应用(按appCode打开),2 为网页(打开link)
 */
public class ServiceWindowMenuRes {

    private Long menuId;
    private String title;
    private String appCode;
    /**
     * linkType is a String, not a number, so checks against the documented kinds must compare the
     * strings "1" and "2".
     */
    private String linkType;
    private String link;
    /**
     * Self-referential: each child is another ServiceWindowMenuRes and may carry its own subMenus.
     */
    private List<ServiceWindowMenuRes> subMenus;

    public Long getMenuId() {
        return menuId;
    }

    public void setMenuId(Long menuId) {
        this.menuId = menuId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public List<ServiceWindowMenuRes> getSubMenus() {
        return subMenus;
    }

    public void setSubMenus(List<ServiceWindowMenuRes> subMenus) {
        this.subMenus = subMenus;
    }
}
