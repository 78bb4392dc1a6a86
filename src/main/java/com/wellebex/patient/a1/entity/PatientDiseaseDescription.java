/*
 * Holds a free-text description, a show-EMR flag string and a list of image paths, and passes them
 * between Android components through Parcelable. writeToParcel writes words, flag and paths in
 * that order, and the Parcel constructor reads them back in the same order. CREATOR is what the
 * framework calls to rebuild instances from a Parcel.
 */
package com.wellebex.patient.a1.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.wellebex.netbus.a1.response.patient.PatientRes;

import java.util.List;

public class PatientDiseaseDescription implements Parcelable {
    private String words;
    /**
     * The "Y" default survives only with the no-argument constructor; the other two constructors
     * overwrite it, possibly with null.
     */
    private String allowShowEmr = "Y";
    private List<String> imagePaths;

    public static final Creator<PatientDiseaseDescription> CREATOR = new Creator<PatientDiseaseDescription>() {
        @Override
        public PatientDiseaseDescription createFromParcel(Parcel source) {
            return new PatientDiseaseDescription(source);
        }

        @Override
        public PatientDiseaseDescription[] newArray(int size) {
            return new PatientDiseaseDescription[size];
        }
    };

    public PatientDiseaseDescription() {

    }

    /**
     * Must read in exactly the order writeToParcel writes. Swapping the two readString calls would
     * exchange words and the flag without any error.
     */
    protected PatientDiseaseDescription(Parcel in) {
        this.words = in.readString();
        this.allowShowEmr = in.readString();
        this.imagePaths = in.createStringArrayList();
    }

    public PatientDiseaseDescription(String words, List<String> imagePaths,String allowShowEmr) {
        this.words = words;
        this.allowShowEmr = allowShowEmr;
        this.imagePaths = imagePaths;
    }

    public String getWords() {
        return words;
    }

    /**
     * Returns the stored words unchanged, since getSubmitWords ignores patientData and returns its
     * second argument.
     */
    public String getWords(PatientRes patientData) {
        return getSubmitWords(patientData, this.words);
    }

    public String getAllowShowEmr() {
        return allowShowEmr;
    }

    public void setAllowShowEmr(String allowShowEmr) {
        this.allowShowEmr = allowShowEmr;
    }

    private String getSubmitWords(PatientRes patientData, String patWords) {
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

    /**
     * Returns 0 because only strings are written and no file descriptors.
     */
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
}
