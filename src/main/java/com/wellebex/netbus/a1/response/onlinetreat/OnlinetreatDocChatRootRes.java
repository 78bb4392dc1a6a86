/*
 * Holds a chat page between one doctor user and one patient user: both user ids and names, plus
 * the messages as a list of OnlineDocChatRes. The user ids are primitive longs, so zero stands for
 * unset.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

import java.util.List;

public class OnlinetreatDocChatRootRes {
    private long docUserId;
    private String docName;
    private long patUserId;
    private String patName;
    /**
     * Stored and returned by reference, so changes a caller makes to the list show through this
     * object.
     */
    private List<OnlineDocChatRes> pageList;

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public List<OnlineDocChatRes> getPageList() {
        return pageList;
    }

    public void setPageList(List<OnlineDocChatRes> pageList) {
        this.pageList = pageList;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public long getPatUserId() {
        return patUserId;
    }

    public void setPatUserId(long patUserId) {
        this.patUserId = patUserId;
    }

    public long getDocUserId() {
        return docUserId;
    }

    public void setDocUserId(long docUserId) {
        this.docUserId = docUserId;
    }
}
