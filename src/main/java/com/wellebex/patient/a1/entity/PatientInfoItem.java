/*
 * Models one row of a form list: a left label, a right value with its edit hint, a toggle state,
 * an int row type, a number-input flag and an optional TextWatcher. It only stores these values.
 * The code that builds and renders rows sets them and reads them back through the getters.
 */
package com.wellebex.patient.a1.entity;

import android.text.TextWatcher;

public class PatientInfoItem {
    private String leftText;           //text
    private String rightText;
    private String rightHint;          //edit hint
    private boolean isToggleBtnOpen;   //toggle btn
    /**
     * Plain int whose meaning is set by the code that builds and renders rows. The four-argument
     * constructor sets it but leaves the toggle off and number input false.
     */
    private int itemType;

    private boolean isNumberInputType = false;
    /**
     * Held by reference; setTextChangedListener replaces any earlier watcher, and passing null
     * clears it.
     */
    private TextWatcher watcherListener;

    public PatientInfoItem() {
    }

    public PatientInfoItem(String leftText, String rightText, String rightHint, int itemType) {
        this.leftText = leftText;
        this.rightText = rightText;
        this.rightHint = rightHint;
        this.itemType = itemType;
    }

    public String getLeftText() {
        return leftText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public String getRightHint() {
        return rightHint;
    }

    public void setRightHint(String rightHint) {
        this.rightHint = rightHint;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isToggleBtnOpen() {
        return isToggleBtnOpen;
    }

    public void setIsToggleBtnOpen(boolean isToggleBtnOpen) {
        this.isToggleBtnOpen = isToggleBtnOpen;
    }

    public void setIsNumberInputType(boolean isNumberInputType){
        this.isNumberInputType = isNumberInputType;
    }

    public boolean isNumberInputType(){
        return isNumberInputType;
    }

    public void setTextChangedListener(TextWatcher listener){
        watcherListener = listener;
    }

    public TextWatcher getWatcherListener() {
        return watcherListener;
    }
}
