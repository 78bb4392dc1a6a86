/*
 * Plain data holder for the settlement summary of one inpatient stay: patient identity and bed,
 * the department and doctors, admission and discharge dates, length of stay, and free-text
 * diagnoses, condition and discharge notes. Every field is private and is reached only through its
 * own getter and setter, and no method reads another field or checks a value.
 */
package com.wellebex.netbus.a1.response.hospitalized;

public class HosSettlementRes {
    /**
     * A boxed Long, so a record whose number was never filled in returns null from getZyNo, and a
     * caller that unboxes it to long would throw NullPointerException.
     */
    private Long zyNo;//住院号
    private String patName;//患者姓名
    /**
     * Age, sex and bed number are stored as text, so no range or format is enforced here.
     */
    private String age;//年龄
    private String sex;//性别
    private String bedNo;//床位号
    private String deptName;//住院科室
    private String zzDocName;//主治医生
    private String zyDocName;//住院医生
    /**
     * Both dates are plain strings; nothing here parses them or checks that discharge comes after
     * admission.
     */
    private String inHosDate;//入院时间
    private String leaveHosDate;//离院时间
    /**
     * zyDays is set on its own and is not computed from the two date strings, so the three values
     * can disagree if they are filled from different sources; like zyNo it is boxed and may be
     * null.
     */
    private Integer zyDays;//住院天数
    private String ryDiagResult;//入院诊断
    private String cyDiagResult;//出院诊断
    private String rySituation;//入院情况
    private String zyProcess;//住院过程
    private String cySituation;//出院情况
    private String cyYz;//出院医嘱

    public Long getZyNo() {
        return zyNo;
    }

    public void setZyNo(Long zyNo) {
        this.zyNo = zyNo;
    }

    public String getPatName() {
        return patName;
    }

    public void setPatName(String patName) {
        this.patName = patName;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBedNo() {
        return bedNo;
    }

    public void setBedNo(String bedNo) {
        this.bedNo = bedNo;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getZzDocName() {
        return zzDocName;
    }

    public void setZzDocName(String zzDocName) {
        this.zzDocName = zzDocName;
    }

    public String getZyDocName() {
        return zyDocName;
    }

    public void setZyDocName(String zyDocName) {
        this.zyDocName = zyDocName;
    }

    public String getInHosDate() {
        return inHosDate;
    }

    public void setInHosDate(String inHosDate) {
        this.inHosDate = inHosDate;
    }

    public String getLeaveHosDate() {
        return leaveHosDate;
    }

    public void setLeaveHosDate(String leaveHosDate) {
        this.leaveHosDate = leaveHosDate;
    }

    public Integer getZyDays() {
        return zyDays;
    }

    public void setZyDays(Integer zyDays) {
        this.zyDays = zyDays;
    }

    public String getRyDiagResult() {
        return ryDiagResult;
    }

    public void setRyDiagResult(String ryDiagResult) {
        this.ryDiagResult = ryDiagResult;
    }

    public String getCyDiagResult() {
        return cyDiagResult;
    }

    public void setCyDiagResult(String cyDiagResult) {
        this.cyDiagResult = cyDiagResult;
    }

    public String getRySituation() {
        return rySituation;
    }

    public void setRySituation(String rySituation) {
        this.rySituation = rySituation;
    }

    public String getZyProcess() {
        return zyProcess;
    }

    public void setZyProcess(String zyProcess) {
        this.zyProcess = zyProcess;
    }

    public String getCySituation() {
        return cySituation;
    }

    public void setCySituation(String cySituation) {
        this.cySituation = cySituation;
    }

    public String getCyYz() {
        return cyYz;
    }

    public void setCyYz(String cyYz) {
        this.cyYz = cyYz;
    }
}
