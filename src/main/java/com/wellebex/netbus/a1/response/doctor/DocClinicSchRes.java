/*
 * Holds one clinic schedule entry for a doctor, as returned by the server. The entry covers the
 * hospital and campus, the date and time window, fees, remaining count, status and
 * online-consultation figures. It is a plain getter/setter holder with no logic and, unlike
 * DocBaseRes, it does not implement Parcelable. Every field is boxed, so any value missing from
 * the response stays null.
 */
package com.wellebex.netbus.a1.response.doctor;

public class DocClinicSchRes {

//    schId	Number	号源id
//    accessSchId	String	接口号源id
//    hosId	Number	所属医院id
//    hosName	String	所属医院名称
//    hosLogo	String	医院logo
//    hosDistId	Number	所属院区id
//    hosDistName	String	所属院区名称
//    resNo	Number	预约号序
//    schDate	String	日期
//    weekType	Number	星期
//    startTime	string	开始时间
//    endTime	string	结束时间
//    dayType	Number	类型
//    regFee	Number	挂号费
//    serviceFee	Number	医事服务费
//    deptName	String	所属科室名称
//    clinicAddr	String	就诊地址
//    remainNo	Number	剩余量
//    state	Number	号源状态 1正常（可预约） 2已约满 3停诊
//    stateShown	String	号源状态描述
//    numSrcType	number	号源类型 1预约 2现挂 3预/现挂
//    docName	String	医生姓名
//    schLevel	String	预约级别名称
//    isExpert	Number	是否是专家 1普通 2专家
//    deptId	Number	科室ID
//    oltCount	Number	在线问诊数量
//    cost	Double	在线问诊费用
//    queuePatNum	Number	排队中未接诊量
//    olStatus	Number	在线问诊状态 开启状态1开放/2关闭
//    privilegeFlag 是否支持借号




    //    schId	Number	号源id
    private Long schId;
    /**
     * accessSchId is a second, text identifier kept alongside the numeric schId; the two are
     * stored separately and nothing here keeps them in step.
     */
    private String accessSchId;
    private Long hosId;
    private String hosName;
    private String hosLogo;
    private Long hosDistId;
    private String hosDistName;
    private Integer resNo;
    /**
     * The date and time fields stay as raw strings; nothing here parses or checks them, so callers
     * must parse them and deal with null or malformed text themselves.
     */
    private String schDate;
    private Integer weekType;
    private String startTime;
    private String endTime;
    private Integer dayType;
    /**
     * Fees are binary doubles, so arithmetic on them can carry rounding noise; for example, 0.1 +
     * 0.2 gives 0.30000000000000004 unless it is formatted to fixed decimals.
     */
    private Double regFee;
    private Double serviceFee;
    private String deptName;
    private String clinicAddr;
    /**
     * remainNo and state are set separately; nothing here changes state when the count reaches 0,
     * or the reverse.
     */
    private Integer remainNo;
    /**
     * state, numSrcType, isExpert and olStatus are plain Integer codes with no check against the
     * values listed above. Comparing a getter result with an int literal, as in getState() == 1,
     * unboxes it and throws NullPointerException when the field is null.
     */
    private Integer state;
    private String stateShown;
    private Integer numSrcType;
    private String docName;
    private String schLevel;
    private Integer isExpert;
    /**
     * deptId and sectId are both kept, each with its own name field; nothing here links one to the
     * other.
     */
    private Long deptId;
    private Long sectId;
    private String sectName;
    private Integer oltCount;
    private Double cost;
    private Integer queuePatNum;
    private Integer olStatus;
    /**
     * privilegeFlag and hfucFlag are strings, not booleans, so tests must compare text and treat
     * null as its own case.
     */
    private String privilegeFlag;
    private String hfucFlag;



    /**
     * Like every getter in this class, this returns the stored object itself, which may be null.
     */
    public Long getSchId() {
        return schId;
    }

    public void setSchId(Long schId) {
        this.schId = schId;
    }


    public String getAccessSchId() {
        return accessSchId;
    }

    public void setAccessSchId(String accessSchId) {
        this.accessSchId = accessSchId;
    }

    public Long getHosId() {
        return hosId;
    }

    public void setHosId(Long hosId) {
        this.hosId = hosId;
    }

    public String getHosName() {
        return hosName;
    }

    public void setHosName(String hosName) {
        this.hosName = hosName;
    }

    public String getHosLogo() {
        return hosLogo;
    }

    public void setHosLogo(String hosLogo) {
        this.hosLogo = hosLogo;
    }

    public Long getHosDistId() {
        return hosDistId;
    }

    public void setHosDistId(Long hosDistId) {
        this.hosDistId = hosDistId;
    }

    public String getHosDistName() {
        return hosDistName;
    }

    public void setHosDistName(String hosDistName) {
        this.hosDistName = hosDistName;
    }

    public Integer getResNo() {
        return resNo;
    }

    public void setResNo(Integer resNo) {
        this.resNo = resNo;
    }

    public String getSchDate() {
        return schDate;
    }

    public void setSchDate(String schDate) {
        this.schDate = schDate;
    }

    public Integer getWeekType() {
        return weekType;
    }

    public void setWeekType(Integer weekType) {
        this.weekType = weekType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Integer getDayType() {
        return dayType;
    }

    public void setDayType(Integer dayType) {
        this.dayType = dayType;
    }

    public Double getRegFee() {
        return regFee;
    }

    public void setRegFee(Double regFee) {
        this.regFee = regFee;
    }

    public Double getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(Double serviceFee) {
        this.serviceFee = serviceFee;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getClinicAddr() {
        return clinicAddr;
    }

    public void setClinicAddr(String clinicAddr) {
        this.clinicAddr = clinicAddr;
    }

    public Integer getRemainNo() {
        return remainNo;
    }

    public void setRemainNo(Integer remainNo) {
        this.remainNo = remainNo;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getStateShown() {
        return stateShown;
    }

    public void setStateShown(String stateShown) {
        this.stateShown = stateShown;
    }

    public Integer getNumSrcType() {
        return numSrcType;
    }

    public void setNumSrcType(Integer numSrcType) {
        this.numSrcType = numSrcType;
    }

    public String getSchLevel() {
        return schLevel;
    }

    public void setSchLevel(String schLevel) {
        this.schLevel = schLevel;
    }

    public Integer getIsExpert() {
        return isExpert;
    }

    public void setIsExpert(Integer isExpert) {
        this.isExpert = isExpert;
    }

    public Long getSectId() {
        return sectId;
    }

    public void setSectId(Long sectId) {
        this.sectId = sectId;
    }

    public String getSectName() {
        return sectName;
    }

    public void setSectName(String sectName) {
        this.sectName = sectName;
    }

    public Long getDeptId() {
        return deptId;
    }

    public void setDeptId(Long deptId) {
        this.deptId = deptId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public Integer getOltCount() {
        return oltCount;
    }

    public void setOltCount(Integer oltCount) {
        this.oltCount = oltCount;
    }

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        this.cost = cost;
    }

    public Integer getQueuePatNum() {
        return queuePatNum;
    }

    public void setQueuePatNum(Integer queuePatNum) {
        this.queuePatNum = queuePatNum;
    }

    public Integer getOlStatus() {
        return olStatus;
    }

    public void setOlStatus(Integer olStatus) {
        this.olStatus = olStatus;
    }

    public String getPrivilegeFlag() {
        return privilegeFlag;
    }

    public void setPrivilegeFlag(String privilegeFlag) {
        this.privilegeFlag = privilegeFlag;
    }

    public String getHfucFlag() {
        return hfucFlag;
    }

    public void setHfucFlag(String hfucFlag) {
        this.hfucFlag = hfucFlag;
    }
}
