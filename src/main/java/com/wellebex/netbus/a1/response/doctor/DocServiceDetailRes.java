/*
 * Plain data holder for a service's detail: a name, a tag, an intro, a time text and a list of
 * DocServiceItemRes entries. The setters fill the fields and the getters read them back, with no
 * checks or defaults.
 */
package com.wellebex.netbus.a1.response.doctor;

import java.util.List;

public class DocServiceDetailRes {

    private String          bizName;
    private String          bizTag;
    private String          bizIntro;
    /**
     * The list is stored and returned as given, so callers get null when it is unset and share the
     * same list object the setter received.
     */
    private List<DocServiceItemRes>  bizItems;
    private String          bizTime;

	public String getBizName() {
		return bizName;
	}

	public void setBizName(String bizName) {
		this.bizName = bizName;
	}

	public String getBizTag() {
		return bizTag;
	}

	public void setBizTag(String bizTag) {
		this.bizTag = bizTag;
	}

	public String getBizIntro() {
		return bizIntro;
	}

	public void setBizIntro(String bizIntro) {
		this.bizIntro = bizIntro;
	}

	public List<DocServiceItemRes> getBizItems() {
		return bizItems;
	}

	public void setBizItems(List<DocServiceItemRes> bizItems) {
		this.bizItems = bizItems;
	}

    public String getBizTime() {
        return bizTime;
    }

    public void setBizTime(String bizTime) {
        this.bizTime = bizTime;
    }
}
