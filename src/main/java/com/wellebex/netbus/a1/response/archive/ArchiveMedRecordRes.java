/*
 * Holds the ids, names, times and doctor details of one record, each with a plain getter and
 * setter; no method checks, converts or derives any value.
 */
package com.wellebex.netbus.a1.response.archive;

/**
 * 档案问诊单应答类
 */

public class ArchiveMedRecordRes {
    /**
     * The numeric ids and type are primitives, so they can never be null and read as 0 until set;
     * a 0 id therefore cannot be told apart from one that was never filled.
     */
    private long mrid;
    /**
     * These two ids are strings, unlike the numeric ids below, and are stored exactly as given.
     */
    private String accessRecordId;
    private String accessPatId;
    private long hosId;
    private String hosName;
    private String deptName;
    private long docId;
    private String docName;
    private long patId;
    private String patName;
    /**
     * Kept as a raw string; nothing in this class parses or validates the time format.
     */
    private String expectTime;
    /**
     * type is an int with no constants or range checks here, so any value is accepted and stored.
     */
    private int type;
    private long regId;
    private String docTitle;
    /**
     * docTitleShown is stored separately from docTitle and neither is derived from the other, so
     * each must be set on its own.
     */
    private String docTitleShown;
    /**
     * The field and both of its accessors use the spelling docHeadPhote, so a search or rename
     * must use that exact spelling.
     */
    private String docHeadPhote;

    public long getMrid() {
        return mrid;
    }

    public void setMrid(long mrid) {
        this.mrid = mrid;
    }

    public String getAccessRecordId() {
        return accessRecordId;
    }

    public void setAccessRecordId(String accessRecordId) {
        this.accessRecordId = accessRecordId;
    }

    public String getAccessPatId() {
        return accessPatId;
    }

    public void setAccessPatId(String accessPatId) {
        this.accessPatId = accessPatId;
    }

    public long getHosId() {
        return hosId;
    }

    public void setHosId(long hosId) {
        this.hosId = hosId;
    }

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public long getDocId() {
        return docId;
    }

    public void setDocId(long docId) {
        this.docId = docId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public long getPatId() {
        return patId;
    }

    public void setPatId(long patId) {
        this.patId = patId;
    }

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public String getExpectTime() {
        return expectTime;
    }

    public void setExpectTime(String expectTime) {
        this.expectTime = expectTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getRegId() {
        return regId;
    }

    public void setRegId(long regId) {
        this.regId = regId;
    }

    public String getDocTitle() {
        return docTitle;
    }

    public void setDocTitle(String docTitle) {
        this.docTitle = docTitle;
    }

    public String getDocTitleShown() {
        return docTitleShown;
    }

    public void setDocTitleShown(String docTitleShown) {
        this.docTitleShown = docTitleShown;
    }

    public String getDocHeadPhote() {
        return docHeadPhote;
    }

    public void setDocHeadPhote(String docHeadPhote) {
        this.docHeadPhote = docHeadPhote;
    }


}
