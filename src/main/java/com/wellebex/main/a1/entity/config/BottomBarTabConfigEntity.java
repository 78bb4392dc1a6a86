/*
 * Plain mutable holder for the settings of one bottom menu tab. These are resource ids for the
 * icon, name and toolbar title, the fragment's class name as a string, a custom tab code, and
 * boolean flags for toolbar, selection, sliding, search button, login and red dot. It has no
 * constructor, so int fields start at 0, fragmentClass at null and every flag at false until a
 * setter is called. Beyond accessors it has only toString.
 */
package com.wellebex.main.a1.entity.config;

/**
 * 主屏底部菜单选项卡个体
 * @<hr/>
 *      注意：每个选项卡必须指定 图标资源ID、名称资源ID、指定的相应的需现实的Fragment的类名、选项卡的排列顺序（越靠左值越小）
 */
public class BottomBarTabConfigEntity {

    /**
     * 该项的位图资源ID
     */
    private int tabLogo;
    /**
     * 该项的标题资源ID
     */
    private int tabName;
    /**
     * 该项所需显示的Fragment
     */
    private String fragmentClass;
    /**
     * 页面标识(自定义)
     */
    private int tabCode;

    /**
     * 顶部栏首页标题
     */
    private int toolBarTitle;

    /**
     * Whether the toolbar is shown for this tab; false unless set.
     */
    private boolean showToolBar;

    /**
     * Whether this tab is the selected one; false unless set.
     */
    private boolean selected;

    /**
     *是否可以侧滑
     */
    private boolean canSlide;

    /**
     * 是否显示那个搜索按钮
     */
    private boolean showSearchBtn;

    /**
     * 是否需要登录
     */
    private boolean needLogined;

    /**
     * 是否需要显示小红点
     */
    private boolean needRedPoint;

    public int getTabLogo() {
        return tabLogo;
    }

    public void setTabLogo(int tabLogo) {
        this.tabLogo = tabLogo;
    }

    public int getTabName() {
        return tabName;
    }

    public void setTabName(int tabName) {
        this.tabName = tabName;
    }

    public String getFragmentClass() {
        return fragmentClass;
    }

    public void setFragmentClass(String fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    public int getTabCode() {
        return tabCode;
    }

    public void setTabCode(int tabCode) {
        this.tabCode = tabCode;
    }

    public int getToolBarTitle() {
        return toolBarTitle;
    }

    public void setToolBarTitle(int toolBarTitle) {
        this.toolBarTitle = toolBarTitle;
    }

    public boolean isShowToolBar() {
        return showToolBar;
    }

    public void setShowToolBar(boolean showToolBar) {
        this.showToolBar = showToolBar;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isCanSlide() {
        return canSlide;
    }

    public void setCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
    }

    /**
     * Returns the field values as one bracketed name=value line.
     */
    @Override
    public String toString() {
        return "BottomBarTabConfigEntity [tabLogo=" + tabLogo + ", tabName=" + tabName + ", fragmentClass=" + fragmentClass + ", tabCode=" + tabCode + ", toolBarTitle=" + toolBarTitle + ", showToolBar=" + showToolBar + ", selected=" + selected
                + ", canSlide=" + canSlide + ", showSearchBtn=" + showSearchBtn + ", needLogined=" + needLogined + "]";
    }


    public boolean isShowSearchBtn() {
        return showSearchBtn;
    }

    public void setShowSearchBtn(boolean showSearchBtn) {
        this.showSearchBtn = showSearchBtn;
    }

    public boolean isNeedLogined() {
        return needLogined;
    }

    public void setNeedLogined(boolean needLogined) {
        this.needLogined = needLogined;
    }

    public boolean isNeedRedPoint() {
        return needRedPoint;
    }

    public void setNeedRedPoint(boolean needRedPoint) {
        this.needRedPoint = needRedPoint;
    }
}
