/*
 * Holds one doctor article as plain fields: its ID, title, small picture and link. articleId is a
 * boxed Long, so it may be null where a primitive would read 0.
 */
package com.wellebex.netbus.a1.response.doctor;

/**
 * 医生文章应答类
 */
public class DocArticleItemRes {

	private Long articleId;
	private String title;
	private String smallPic;
	private String url;

	public Long getArticleId() {
		return articleId;
	}

	public void setArticleId(Long articleId) {
		this.articleId = articleId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSmallPic() {
		return smallPic;
	}

	public void setSmallPic(String smallPic) {
		this.smallPic = smallPic;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
