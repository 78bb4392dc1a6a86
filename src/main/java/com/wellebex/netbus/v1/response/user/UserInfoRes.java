/*
 * Carries a user profile and turns the numeric sex code into display text by comparing it with
 * UserInfoSexEnum values.
 */
package com.wellebex.netbus.v1.response.user;

import com.wellebex.netbus.v1.enums.UserInfoSexEnum;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfoRes implements Serializable {

	private static final long serialVersionUID = 1L;

	private String usId;
	private String phoneNo;
	private String nickName;
	private String headPhoto;
	private Integer sex; // 1:男 0:女 null:未设置

	public String getUsId() {
		return usId;
	}

	public void setUsId(String usId) {
		this.usId = usId;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	/**
	 * 性别显示文字，未设置时为null
	 */
	public String getSexText() {
		// A null code and any code that matches neither MALE nor FEMALE, say 2, both give null, so
		// callers can't tell these cases apart from the result.
		if (sex == null) {
			return null;
		} else if (sex.intValue() == UserInfoSexEnum.MALE.val()) {
			return "男";
		} else if (sex.intValue() == UserInfoSexEnum.FEMALE.val()) {
			return "女";
		}
		return null;
	}
}
