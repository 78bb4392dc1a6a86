/*
 * Immutable event carrying the index of the tab to show.
 */
package com.wellebex.iguide.a1.event;

/**
 * 导医页签初始化事件,position为要显示的页签
 */
public class IguideTabInitEvent {

    private int position;

    public IguideTabInitEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
