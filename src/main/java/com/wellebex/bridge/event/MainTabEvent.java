/*
 * Asks for a main tab by index and says whether the main activity should be opened first. MainTab
 * holds the tab indexes 0 to 4 as codes.
 */
package com.wellebex.bridge.event;

public class MainTabEvent {
    private int tabIndex;
    //是否要跳转到首页，跳转到对应tab页
    private boolean isGotoMainActivity=true;

    /**
     * The no-argument form leaves tabIndex at 0, which is MainTab.Main's code, and keeps the jump
     * flag true.
     */
    public MainTabEvent() {
        isGotoMainActivity=true;
    }

    public MainTabEvent(int tabIndex, boolean isGotoMainActivity) {
        this.tabIndex = tabIndex;
        this.isGotoMainActivity = isGotoMainActivity;
    }

    public MainTabEvent(int tabIndex) {
        this(tabIndex,true);
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public boolean isGotoMainActivity() {
        return isGotoMainActivity;
    }

    public enum MainTab {
        Main(0),
        Message(1),
        ServiceWindow(2),
        ARCHIVE(3),
        PERSONAL(4);
        private int code;

        MainTab(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }
}
