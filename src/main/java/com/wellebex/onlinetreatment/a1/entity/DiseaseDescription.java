/*
 * Holds a patient's description of their condition: free text, a show flag held as a string that
 * defaults to "Y", and a list of image paths. It is a Parcelable so it can be passed between
 * Android components. writeToParcel writes words, allowShowEmr and imagePaths in that order, and
 * the Parcel constructor reads them back in the same order. Changing one order without the other
 * would put values into the wrong fields. getWords(PatientRes) goes through getSubmitWords, which
 * returns the stored text as given.
 */
package com.wellebex.onlinetreatment.a1.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.wellebex.netbus.a1.response.patient.PatientRes;

import java.util.List;

/**
 * 病情描述
 * 
 */
public class DiseaseDescription implements Parcelable {

	private String words;
	/**
	 * The "Y" default applies only to the no-argument constructor; the other two constructors
	 * overwrite it, with null if that is what they receive.
	 */
	private String allowShowEmr = "Y";// 是否允许展示 默认值为Y
	private List<String> imagePaths;

	public DiseaseDescription() {
		super();
	}

	/**
	 * Must read fields in exactly the order writeToParcel writes them.
	 */
	protected DiseaseDescription(Parcel in) {
		this.words = in.readString();
		this.allowShowEmr = in.readString();
		this.imagePaths = in.createStringArrayList();
	}

	public DiseaseDescription(String words, List<String> imagePaths,
			String allowShowEmr) {
		this.words = words;
		this.allowShowEmr = allowShowEmr;
		this.imagePaths = imagePaths;
	}

	public String getWords() {
		return words;
	}

	public String getWords(PatientRes patientData) {
		return getSubmitWords(patientData, words);
	}

	public String getAllowShowEmr() {
		return allowShowEmr;
	}

	public void setAllowShowEmr(String allowShowEmr) {
		this.allowShowEmr = allowShowEmr;
	}

	private String getSubmitWords(PatientRes patientData,String patWords) {
		return patWords;
	}

	public void setWords(String words) {
		this.words = words;
	}

	public List<String> getImagePaths() {
		return imagePaths;
	}

	public void setImagePaths(List<String> imagePaths) {
		this.imagePaths = imagePaths;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.words);
		dest.writeString(this.allowShowEmr);
		dest.writeStringList(this.imagePaths);
	}

	public static final Parcelable.Creator<DiseaseDescription> CREATOR = new Parcelable.Creator<DiseaseDescription>() {
		@Override
		public DiseaseDescription createFromParcel(Parcel source) {
			return new DiseaseDescription(source);
		}

		@Override
		public DiseaseDescription[] newArray(int size) {
			return new DiseaseDescription[size];
		}
	};
}
