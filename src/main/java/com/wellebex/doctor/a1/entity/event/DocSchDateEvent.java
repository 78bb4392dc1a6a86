/*
 * Event payload from the doctor schedule date filter, carrying only whether all dates were chosen.
 */
package com.wellebex.doctor.a1.entity.event;

/**
 *
 * @Description: 医生排班时间 筛选框事件
 */
public class DocSchDateEvent {

    /**
     * 是否选择了全部时间
     */
    private boolean isAllDate;

    public boolean isAllDate() {
        return isAllDate;
    }

    public void setAllDate(boolean isAllDate) {
        this.isAllDate = isAllDate;
    }
}
