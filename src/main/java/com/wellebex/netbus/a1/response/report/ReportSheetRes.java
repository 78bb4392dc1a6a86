/*
 * Describes one report sheet or visit record and, as a Parcelable, can be passed between Android
 * components inside a Parcel. The report type is stored as an int code, and the visit type is read
 * from emrType. Both are turned into BridgeContants enums on each get. writeToParcel and the
 * Parcel constructor handle the same seventeen fields in the same order with matching read and
 * write types. If the two drift apart, values land in the wrong fields. getId returns whichever
 * identifier is present, sheetId first.
 */
package com.wellebex.netbus.a1.response.report;

import android.os.Parcel;
import android.os.Parcelable;

import com.wellebex.bridge.contants.BridgeContants;

public class ReportSheetRes implements Parcelable  {

    /**
     * Holds the enum's code rather than the enum itself, so it can go into a Parcel as a plain
     * int. setReportType stores -1 for null.
     */
    private int reportType; //就诊单类型

    private String sheetId;
    private String ytSheetId;
    private String sheetName;
    private String checkDate;
    private String sectName;
    private String hosName;

    /**
     * Starts at -1 when the no-argument constructor is used. The field constructor overwrites it
     * with the value passed in.
     */
    private int emrType = -1;
    private long hosId;
    private String accessEmrId;
    private String accessVisitId;
    private String emrTypeName;
    private String deptName;
    private String diagResult;
    private String expectDate;
    private String documentUrl;
    private String detailImageName;

    public ReportSheetRes(){}

    /**
     * Fills a visit-style record. accessVisitId is set but sheetId is not, so getId falls back to
     * accessVisitId. Fields not passed stay null, and hosId stays 0.
     */
    public ReportSheetRes(int reportType, String accessVisitId,
                          String diagResult, String expectDate,
                          int emrType, String emrTypeName,
                          String deptName, String detailImageName,
                          String hosName){
        this.reportType = reportType;
        this.accessVisitId = accessVisitId;
        this.diagResult = diagResult;
        this.expectDate = expectDate;
        this.emrType = emrType;
        this.emrTypeName = emrTypeName;
        this.deptName = deptName;
        this.detailImageName = detailImageName;
        this.hosName = hosName;
    }

    /**
     * Must read in exactly the order and with the same int, String and long types that
     * writeToParcel uses. A read of the wrong type shifts every later field.
     */
    protected ReportSheetRes(Parcel in) {
        reportType = in.readInt();
        sheetId = in.readString();
        ytSheetId = in.readString();
        sheetName = in.readString();
        checkDate = in.readString();
        sectName = in.readString();
        hosName = in.readString();
        emrType = in.readInt();
        hosId = in.readLong();
        accessEmrId = in.readString();
        accessVisitId = in.readString();
        emrTypeName = in.readString();
        deptName = in.readString();
        diagResult = in.readString();
        expectDate = in.readString();
        documentUrl = in.readString();
        detailImageName = in.readString();
    }

    /**
     * Android calls this to rebuild instances from a Parcel and to allocate typed arrays of them.
     */
    public static final Creator<ReportSheetRes> CREATOR = new Creator<ReportSheetRes>() {
        @Override
        public ReportSheetRes createFromParcel(Parcel in) {
            return new ReportSheetRes(in);
        }

        @Override
        public ReportSheetRes[] newArray(int size) {
            return new ReportSheetRes[size];
        }
    };

    /**
     * 获取就诊单类型
     */
    public BridgeContants.ReportType getReportType() {
        // The stored code is mapped on every call. For example, -1 (set for null or never set) is
        // passed to getReportTypeByCode unchanged, and the result depends on that method.
        return BridgeContants.ReportType.getReportTypeByCode(reportType);
    }

    public void setReportType(BridgeContants.ReportType reportType) {
        // Null maps to -1 so the int field always holds some value.
        if(reportType == null){
            this.reportType = -1;
        }else{
            this.reportType = reportType.getCode();
        }
    }

    public String getSheetId() {
        return sheetId;
    }

    /**
     * 获取任意类型的ID
     */
    public String getId(){
        // Example: sheetId "A" gives "A". sheetId null with accessVisitId "V" gives "V". Both null
        // give null. An empty sheetId is not null, so it is returned as is.
        return sheetId != null ? sheetId : accessVisitId;
    }

    public String getYtSheetId() {
        return ytSheetId;
    }

    public void setYtSheetId(String ytSheetId) {
        this.ytSheetId = ytSheetId;
    }

    public void setSheetId(String sheetId) {
        this.sheetId = sheetId;
    }

    public String getSheetName() {
        return sheetName;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public String getSectName() {
        return sectName;
    }

    public void setSectName(String sectName) {
        this.sectName = sectName;
    }

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public int getEmrType() {
        return emrType;
    }

    public BridgeContants.ReportVisitType getVisitType() {
        // emrType is mapped on each call, so the default -1 is also passed through to
        // getReportVisitTypeByCode.
        return BridgeContants.ReportVisitType.getReportVisitTypeByCode(emrType);
    }

    public long getHosId() {
        return hosId;
    }

    public void setHosId(long hosId) {
        this.hosId = hosId;
    }

    public String getAccessEmrId() {
        return accessEmrId;
    }

    public void setAccessEmrId(String accessEmrId) {
        this.accessEmrId = accessEmrId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setEmrType(int emrType) {
        this.emrType = emrType;
    }

    public String getEmrTypeName() {
        return emrTypeName;
    }

    public void setEmrTypeName(String emrTypeName) {
        this.emrTypeName = emrTypeName;
    }

    public String getDiagResult() {
        return diagResult;
    }

    public void setDiagResult(String diagResult) {
        this.diagResult = diagResult;
    }

    public String getAccessVisitId() {
        return accessVisitId;
    }

    public void setAccessVisitId(String accessVisitId) {
        this.accessVisitId = accessVisitId;
    }

    public String getExpectDate() {
        return expectDate;
    }

    public void setExpectDate(String expectDate) {
        this.expectDate = expectDate;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }

    public void setDocumentUrl(String documentUrl) {
        this.documentUrl = documentUrl;
    }

    public String getDetailImageName() {
        return detailImageName;
    }

    public void setDetailImageName(String detailImageName) {
        this.detailImageName = detailImageName;
    }

    @Override
    public int describeContents() {
        // 0 declares that the Parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract the Parcel constructor reads back. Add or move fields in both
        // places together.
        dest.writeInt(reportType);
        dest.writeString(sheetId);
        dest.writeString(ytSheetId);
        dest.writeString(sheetName);
        dest.writeString(checkDate);
        dest.writeString(sectName);
        dest.writeString(hosName);
        dest.writeInt(emrType);
        dest.writeLong(hosId);
        dest.writeString(accessEmrId);
        dest.writeString(accessVisitId);
        dest.writeString(emrTypeName);
        dest.writeString(deptName);
        dest.writeString(diagResult);
        dest.writeString(expectDate);
        dest.writeString(documentUrl);
        dest.writeString(detailImageName);
    }
}
