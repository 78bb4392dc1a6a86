/*
 * Enum of intent action names for archive screens, each built once when the enum loads.
 */
package com.wellebex.bridge.contants;

import com.wellebex.core.app.Ioc;

public enum ArchiveActionContants {

    ACTION_ARCHIVE_INFO_MODIFY_A1(1, "ArchiveInfoModifyActivity"),
    ACTION_ARCHIVE_RECORD_DETAIL_A1(1, "ArchiveRecordDetailActivity");

    private static final String MODULE_NAME = "archive";
    private String actionName;

    private ArchiveActionContants(int version, String activityName) {
        // With package p, version 1 and "ArchiveInfoModifyActivity" this yields
        // "p.archive.a1.ArchiveInfoModifyActivity"; Ioc must already hold the application here.
        StringBuffer sb = new StringBuffer(Ioc.getIoc().getApplication().getPackageName());
        sb.append(".").append(MODULE_NAME).append(".").append("a").append(version).append(".")
                .append(activityName);
        this.actionName = sb.toString();
    }

    public String val() {
        return this.actionName;
    }

}
