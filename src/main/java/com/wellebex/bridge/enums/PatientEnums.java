/*
 * Groups patient-related enums: the patient's relation to the current user with string codes,
 * add-patient modes, the business flow that opens patient selection, and the card or account list
 * kinds derived from that flow. PatientOpBizType uses static checks to decide whether a flow is a
 * registration, needs an ID-verified patient, or only picks a patient. PatientCardAccBizType is
 * reached from PatientOpBizType through shared negative codes.
 */
package com.wellebex.bridge.enums;

import android.text.TextUtils;

public class PatientEnums {

    /**
     * 就诊人与当前人的关系
     */
    public enum PatientRelationType {
        //关系：0-本人，1-夫妻，2-子女，3-父母，5-其他
        本人("本人", "0"),
        父母("父母", "3"),
        夫妻("夫妻", "1"),
        子女("子女", "2"),
        /**
         * Shares code "2" with 子女, so a lookup by code always yields 子女, which is declared first;
         * only a lookup by name reaches this constant.
         */
        子女未领取身份证("子女(未领取身份证)", "2"),
        其他("其他", "5");

        public String name;
        public String code;

        PatientRelationType(String n, String c) {
            this.name = n;
            this.code = c;
        }

        /**
         * Null or empty input, and unknown codes such as "4", return null; matching runs in
         * declaration order.
         */
        public static PatientRelationType getRelationTypeByCode(String code) {
            if (TextUtils.isEmpty(code)) {
                return null;
            }

            for (PatientRelationType relationType : values()) {
                if (relationType.code.equals(code)) {
                    return relationType;
                }
            }

            return null;
        }

        /**
         * Accepts either the display name or the code. "子女(未领取身份证)" finds that constant by name,
         * while "2" finds 子女 by code.
         */
        public static PatientRelationType getRelationTypeByName(String relation) {
            if (TextUtils.isEmpty(relation)) {
                return null;
            }

            for (PatientRelationType relationType : values()) {
                if (relationType.name.equals(relation) || relationType.code.equals(relation)) {
                    return relationType;
                }
            }

            return null;
        }
    }

    /**
     * 添加就诊人模式
     */
    public enum PatientAddMode {
        //标准添加
        STANDARD, //就是标准模式，根据字段全添加或部分添加

        SIMPLE, //只输入就诊人类型，证件类型，证件号，姓名，电话
        // 自己  provideCardNo：1  hasAnotherCard：0
        // 自己+亲属 provideCardNo：1  hasAnotherCard：1
        // 亲属子女（未领取）证件在上一级 provideCardNo：0  hasAnotherCard：1
        PERFECT //输入标准信息的剩余信息，主要就是地址相关的信息
    }

    public enum PatientOpBizType {
        Register(1),
        OnlineTreatRegister(2),
        Pay(3),
        Recharge(4),
        Other(-1),
        TodayRegister(-2), //从门诊部-》门诊挂号入口进入-》当日挂号-选择就诊人（但是不限制当日挂号开关/不添加就诊人认证回调）
        SelfPay(-3), //从门诊部-》门诊挂号入口进入-》门诊缴费-选择就诊人以实名身份证验证为准（但是不限制门诊缴费开关/不添加就诊人认证回调）
        Prescription(-4),//从门诊部-》在线复诊入口进入-》处方查询-选择就诊人以实名身份证验证为准（但是不限制处方查询开关/不添加就诊人认证回调）
        Report(-5), //从门诊部-》在线复诊入口进入-》报告查询-选择就诊人以实名身份证验证为准（但是不限制报告查询开关/不添加就诊人认证回调）
        Queue(-6), //从首页的我的服务-》候诊排队入口进入-选择就诊人以实名身份证验证为准（但是不限制候诊排队开关/不添加就诊人认证回调）
        OnlineTreatConsult(-7), //从咨询首页-》我要咨询入口进入-选择就诊人以实名身份证验证为准（但是不限制咨询开关//不添加就诊人认证回调）
        Consult(-8), //从门诊部-》咨询入口进入-选择就诊人以实名身份证验证为准（但是不限制我的医生开关/不添加就诊人认证回调）
        BuyMedicine(-9), //在线复诊入口进入-购药选择就诊人界面
        HOSPITALIZED(-10); //住院缴费入口


        private int code;

        public int getCode() {
            return code;
        }

        /**
         * Folds TodayRegister into Register; null stays null, and every other value is returned
         * unchanged.
         */
        public static PatientOpBizType getTrueOpBizType(PatientOpBizType patientOpBizType) {
            if (patientOpBizType == null) {
                return null;
            }
            if (patientOpBizType == TodayRegister) {
                return Register;
            }

            return patientOpBizType;
        }

        PatientOpBizType(int code) {
            this.code = code;
        }

        /**
         * True only for Register, OnlineTreatRegister and TodayRegister; null gives false.
         */
        public static boolean isRegister(PatientOpBizType opBizType) {
            return opBizType == PatientOpBizType.Register || opBizType == PatientOpBizType.OnlineTreatRegister || opBizType == PatientOpBizType.TodayRegister;
        }

        //咨询只用选就诊人，购药需要实名就诊人
        public static boolean isNeedIdCardPatient(PatientOpBizType patientOpBizType) {
            // Every other value, including null, returns true.
            return patientOpBizType != Consult;
        }

        //只需要选择就诊人，不需要添加就诊人回调
        public static boolean isOnlyChoosePatient(PatientOpBizType patientOpBizType) {
            // True only for OnlineTreatConsult, Consult and BuyMedicine; null and all other values
            // give false.
            if (patientOpBizType == OnlineTreatConsult
                    || patientOpBizType == Consult
                    || patientOpBizType == BuyMedicine
                    ) {
                return true;
            }
            return false;
        }
    }

    /**
     * 获取就诊人卡列表/见议列表 bizType
     */
    public enum PatientCardAccBizType {
        PrescriptionList(-4), //处方列表
        CheckSheetList(-5), //报告单列表
        PatientQueueList(-6); //候诊排队列表

        private int code;

        public int getCode() {
            return code;
        }

        PatientCardAccBizType(int code) {
            this.code = code;
        }

        /**
         * Matches by code, so Prescription (-4), Report (-5) and Queue (-6) map to
         * PrescriptionList, CheckSheetList and PatientQueueList. Any other flow, or null, returns
         * null. Reading the private patientOpBizType.code compiles because both enums are nested
         * in the same outer class.
         */
        public static PatientCardAccBizType getAccBizTypeByPatientOpBizType(PatientOpBizType patientOpBizType) {
            if (patientOpBizType == null) {
                return null;
            }
            PatientCardAccBizType[] patientCardAccBizTypes = PatientCardAccBizType.values();
            for (PatientCardAccBizType type : patientCardAccBizTypes) {
                if (type.code == patientOpBizType.code) {
                    return type;
                }
            }

            return null;
        }
    }
}
