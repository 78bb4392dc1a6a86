/*
 * Wraps one page of chat messages as a list of OnlineDocChatRes; the list is stored and returned
 * as the same reference.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

import java.util.List;

public class OnlineChatMsgPageListRes {

    private List<OnlineDocChatRes> pageList;

    public List<OnlineDocChatRes> getPageList() {
        return pageList;
    }

    public void setPageList(List<OnlineDocChatRes> pageList) {
        this.pageList = pageList;
    }
}
