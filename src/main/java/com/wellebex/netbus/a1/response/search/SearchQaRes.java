/*
 * Holds one question-and-answer search hit: doctor details, question text, symptom, visitor count
 * and a list of label strings. getLabelForView turns those strings into Label objects on first use
 * and caches them in labelForView, which has no setter.
 */
package com.wellebex.netbus.a1.response.search;

import com.wellebex.bridge.view.labelview.Label;
import com.wellebex.core.util.Handler_Verify;

import java.util.ArrayList;
import java.util.List;

public class SearchQaRes {
    private String docHeadPhoto;
    private String docMediLevelName;
    private String docName;
    private List<Label> labelForView;
    private List<String> labels;
    private long qaId;
    private String questionTxt;
    private String symptom;
    private Long visitorNum;

    public String getDocHeadPhoto() {
        return docHeadPhoto;
    }

    public void setDocHeadPhoto(String docHeadPhoto) {
        this.docHeadPhoto = docHeadPhoto;
    }

    public String getDocMediLevelName() {
        return docMediLevelName;
    }

    public void setDocMediLevelName(String docMediLevelName) {
        this.docMediLevelName = docMediLevelName;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    /**
     * Builds the list only when nothing is cached and Handler_Verify.isListTNull(labels) is false.
     * Each Label gets the string as its name and its list index as its id, so ["a","b"] becomes
     * (a,"0") and (b,"1"). Once the list is built, later setLabels calls do not change the result.
     * When the check fails and nothing is cached, the method returns null.
     */
    public List<Label> getLabelForView() {
        if(labelForView == null && !Handler_Verify.isListTNull(labels)){
            labelForView = new ArrayList<>();
            for(int i=0;i<labels.size();i++){
                Label label = new Label();
                label.setName(labels.get(i));
                label.setLabelId(String.valueOf(i));
                labelForView.add(label);
            }
        }
        return labelForView;
    }

    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public long getQaId() {
        return qaId;
    }

    public void setQaId(long qaId) {
        this.qaId = qaId;
    }

    public String getQuestionTxt() {
        return questionTxt;
    }

    public void setQuestionTxt(String questionTxt) {
        this.questionTxt = questionTxt;
    }

    public String getSymptom() {
        return symptom;
    }

    public void setSymptom(String symptom) {
        this.symptom = symptom;
    }

    public Long getVisitorNum() {
        return visitorNum;
    }

    public void setVisitorNum(Long visitorNum) {
        this.visitorNum = visitorNum;
    }
}
