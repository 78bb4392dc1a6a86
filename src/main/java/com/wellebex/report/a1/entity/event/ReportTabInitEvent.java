/*
 * Immutable event that carries only the tab position given to its constructor.
 */
package com.wellebex.report.a1.entity.event;

/**
 * 报告页签初始化事件,position为要加载的页签
 */
public class ReportTabInitEvent {

    private int position;

    public ReportTabInitEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
