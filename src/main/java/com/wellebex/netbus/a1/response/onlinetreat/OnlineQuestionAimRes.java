/*
 * Describes one question a patient submits: its id, an aim code with a description, free text,
 * picture addresses and the consultation it is bound to. It can travel between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must list the six fields in the same
 * order, because a Parcel is read back purely by position.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OnlineQuestionAimRes implements Parcelable {
	private Long questionId;
	private String questionAimCode;
	private String questionAimDesc;
	private String questionDesc;
	private List<String> uploadPics;
	//问题绑定咨询的id
	private Long consId;
	
	public Long getQuestionId() {
		return questionId;
	}
	public void setQuestionId(Long questionId) {
		this.questionId = questionId;
	}
	public String getQuestionAimCode() {
		return questionAimCode;
	}
	public void setQuestionAimCode(String questionAimCode) {
		this.questionAimCode = questionAimCode;
	}
	public String getQuestionAimDesc() {
		return questionAimDesc;
	}
	public void setQuestionAimDesc(String questionAimDesc) {
		this.questionAimDesc = questionAimDesc;
	}
	public String getQuestionDesc() {
		return questionDesc;
	}
	public void setQuestionDesc(String questionDesc) {
		this.questionDesc = questionDesc;
	}
	public List<String> getUploadPics() {
		return uploadPics;
	}
	public void setUploadPics(List<String> uploadPics) {
		this.uploadPics = uploadPics;
	}
	public Long getConsId() {
		return consId;
	}
	public void setConsId(Long consId) {
		this.consId = consId;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The two Long ids go through writeValue so that null survives the round trip; the
		// constructor reads them with readValue and casts back to Long.
		dest.writeValue(this.questionId);
		dest.writeString(this.questionAimCode);
		dest.writeString(this.questionAimDesc);
		dest.writeString(this.questionDesc);
		// writeStringList pairs with createStringArrayList, which rebuilds the list as a new
		// ArrayList; a null list reads back as null.
		dest.writeStringList(this.uploadPics);
		dest.writeValue(this.consId);
	}
	
	public OnlineQuestionAimRes() {
	}
	
	protected OnlineQuestionAimRes(Parcel in) {
		this.questionId = (Long) in.readValue(Long.class.getClassLoader());
		this.questionAimCode = in.readString();
		this.questionAimDesc = in.readString();
		this.questionDesc = in.readString();
		this.uploadPics = in.createStringArrayList();
		this.consId = (Long) in.readValue(Long.class.getClassLoader());
	}
	
	public static final Creator<OnlineQuestionAimRes> CREATOR = new Creator<OnlineQuestionAimRes>() {
		@Override
		public OnlineQuestionAimRes createFromParcel(Parcel source) {
			return new OnlineQuestionAimRes(source);
		}
		
		@Override
		public OnlineQuestionAimRes[] newArray(int size) {
			return new OnlineQuestionAimRes[size];
		}
	};
}
