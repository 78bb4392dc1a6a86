/*
 * Holds the fixed keys, codes and enums shared across the bridge layer: string keys for stored
 * preferences, names of script-side handlers, message topic strings, and integer codes for
 * business types, screen request and result codes, registration, payment and dialog sources. The
 * enums tie each constant to an integer through getCode, and only ReportVisitType and ReportType
 * can turn a code back into a constant. Several groups exist twice, as an enum and as plain int
 * constants with the same numbers, so a change to one should be matched in the other. Everything
 * is static and final, so no state is shared and no call order applies.
 */
package com.wellebex.bridge.contants;

public class BridgeContants {

    public static final String SHAREDPREFERENCES_XML_UPGRADE_CANCEL = "upgradeCancel";
    public static final String SHAREDPREFERENCES_XML_UPGRADE_TIME = "upgradeTime";

    public static final String VOICE_VERIFICATION_HOTLINE = "voiceVerificationHotLine";
    public static final String VOICE_VERIFICATION_DEFAULT_HOTLINE = "125900000000";

    public static final String CREDIT_SUB_CODE_CANCEL = "user.OPERATION_CANCEL";

    public static final String CALL_SHARE_JS_FUNCTION = "CallShareBridgeHandler";
    public static final String CALL_CONFIG_JS_FUNCTION = "CallConfigBridgeHandler";
    public static final String CALL_REGISTER_JS_FUNCTION = "CallRegisterBridgeHandler";

    /**
     * Stands for an absent integer; it has the same -1 value that getReportVisitTypeByCode turns
     * straight into null.
     */
    public static final int WELLEBEX_INT_NULL = -1;

    /**
     * 业务类型
     */
    public static final int BUSSINESS_TYPE_REG = 1;
    /**
     * Business types run from 1 to 8 with no gaps, so each value marks exactly one kind of
     * business.
     */
    public static final int BUSSINESS_TYPE_GOODS = 2;
    public static final int BUSSINESS_TYPE_SELFPAY = 3;
    public static final int BUSSINESS_TYPE_RECHARGE = 4;
    public static final int BUSSINESS_TYPE_DIAG_ONLINE = 5;
    public static final int BUSSINESS_TYPE_HOS_DRUG = 6;
    public static final int BUSSINESS_TYPE_ONLINE_DRUG = 7;
    public static final int BUSSINESS_TYPE_CONSULTATION = 8;

    /**
     * Carries no code of its own, so only the declaration order tells the members apart: SelfPay
     * is ordinal 0 and Prescription is ordinal 1.
     */
    public static enum UnpaidDetailType{
        SelfPay,        // 自费
        Prescription    // 处方
    }

    public static final String SHAREDPREFERENCES_XML_ENABLEOLTCONS = "isEnableOltCons";

    public static final String SHAREDPREFERENCES_XML_BROADCAST_MESSAGE_TIME = "broadcastMessageTime";

    // 就诊类型（0：门诊，1：住院，2：急诊，3：留观）
    public static enum ReportVisitType {
        // 门诊 住院 急诊 留观
        门诊(0), 住院(1), 急诊(2), 留观(3);

        /**
         * The integer sent and received for a visit type; the declaration fixes it at 0 to 3.
         */
        private int code;

        private ReportVisitType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Returns null for -1 before it scans, and also returns null for any code no member has.
         * For example, 2 gives 急诊, and 7 runs through the whole loop and gives null.
         */
        public static ReportVisitType getReportVisitTypeByCode(int code) {
            if (-1 == code) {
                return null;
            }
            for (ReportVisitType reportVisitType : ReportVisitType.values()) {
                if (reportVisitType.getCode() == code) {
                    return reportVisitType;
                }
            }
            return null;
        }
    }

    public static enum HosMedicalType {
        /**
         * Each member holds a display label and a code from 1 to 4; no lookup by code is given, so
         * callers compare getCode themselves.
         */
        Admissions("入院记录", 1), Progress("病程记录", 2), Operation("手术记录", 3), Discharged("出院记录", 4);

        /**
         * This private field is the label, so getName returns 入院记录 while the built-in name() still
         * returns the identifier Admissions.
         */
        private String name;

        private int code;

        private HosMedicalType(String name, int code) {
            this.name = name;
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public int getCode() {
            return code;
        }

    }

    // 报告类别
    public static enum ReportType {
        JCReport(1), JYReport(2), MHReport(3);

        private int code;

        private ReportType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Scans every member in order and returns the first whose code matches. Unlike the
         * visit-type lookup it has no special case for -1, so 3 gives MHReport and 0 or -1 give
         * null.
         */
        public static ReportType getReportTypeByCode(int code) {
            for (ReportType reportType : ReportType.values()) {
                if (reportType.getCode() == code) {
                    return reportType;
                }
            }
            return null;
        }
    }

    public static enum PatientReadmeType {
        COMMONREG(0), ONLINETREAT(1), ONLINECONSULT(2);

        private int code;

        private PatientReadmeType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

    }

    /* 消息推送主题和类型 */
    public static final String MESSAGE_TYPE_DOC_NOTICE = "docNotice";
    public static final String MESSAGE_TYPE_PAT_ARTICLE = "patArticle";
    public static final String MESSAGE_TOPIC_CREDIT = "credit";
    public static final String MESSAGE_TOPIC_NOTICE = "notice";
    public static final String MESSAGE_TOPIC_REPORT = "report";
    public static final String MESSAGE_TOPIC_PREPAY = "prepay";
    public static final String MESSAGE_TOPIC_QUEUE = "queue";
    public static final String MESSAGE_TOPIC_PAY = "pay";
    public static final String MESSAGE_TOPIC_OPEN_OLT = "openOlt";
    public static final String MESSAGE_TOPIC_STOPING = "stopdiag";
    public static final String MESSAGE_TOPIC_OLTREATE = "oltreate";
    public static final String MESSAGE_TOPIC_INFORMDIAG = "informdiag";
    public static final String MESSAGE_TOPIC_OPM = "opm";
    public static final String MESSAGE_TOPIC_REG = "reg";
    public static final String MESSAGE_TOPIC_REG_NO_REMINDER = "sch";

    /* ===========挂号预约=========== */
    public static enum TodaySch { // 0:全部 1：当天 2：明天
        /**
         * The filter codes 0, 1 and 2 mean all days, today and tomorrow.
         */
        All(0), Today(1), Tomorrow(2);

        private int code;

        private TodaySch(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    };

    public static enum NumSrcType {
        /**
         * Codes run from 0 to 5 with no lookup method, so a received number has to be compared
         * with getCode.
         */
        Noting(0), Index(1), TimeRange(2), IndexAndTimeRange(3), TimePoint(4), IndexAndTimePoint(5);
        private int code;

        private NumSrcType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    };

    public static enum RegType {
        /**
         * Uses the same numbers as the REG_TYPE_ int constants further down, so either form yields
         * the same code.
         */
        Common(0), Today(1), DiagOnline(2);
        private int code;

        private RegType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public static final int REG_TYPE_COMMON = 0;
    public static final int REG_TYPE_TODAY = 1;
    public static final int REG_TYPE_DIAG_ONLINE = 2;

    public static enum RegStatus {
        /**
         * The codes have gaps: 5, 8 and 10 to 13 have no member, and 5 and 11 appear only as the
         * REG_STATUS_ int constants further down.
         */
        Invalid(-1), Reserved(1), AutoBackNumber(2), BackNumber(3), Breach(4), CancelFail(6), GetedNumber(7), Visited(9), RegException(
                14);
        private int code;

        private RegStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public static enum DocType {
        /**
         * Mirrors DOC_TYPE_ALL, DOC_TYPE_REG and DOC_TYPE_DIAG_ONLINE, but Consultation's code 3
         * has no int constant.
         */
        All(0), Reg(1), DiagOnline(2), Consultation(3);
        private int code;

        private DocType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public static final int DOC_TYPE_ALL = 0;
    public static final int DOC_TYPE_REG = 1;
    public static final int DOC_TYPE_DIAG_ONLINE = 2;

    public static final int FEE_TYPE_MZ = 1;
    public static final int FEE_TYPE_ZY = 2;

    /**
     * 挂号调用来源
     */
    public static final int REG_CALLER_COMMON_TODAY = 1;

    public static final int REG_CALLER_SERVICE_WINDOW = 2;

    /**
     * 支付类型
     */
    public static final int PAY_ON_LINE = 1;
    public static final int PAY_OFF_LINE = 0;
    public static final int PAY_FOR_FREE = 5298;


    // 支付状态
    public static enum PayStatus {
        /**
         * Codes 0 to 6 follow a payment from unpaid through paying and paid or failed, to
         * refunding and its two outcomes.
         */
        NotPay(0), Paying(1), PaySuccess(2), PayFail(3), Refunding(4), RefundSuccess(5), RefundFail(6);
        private int code;

        private PayStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * These constants carry the same numbers as PayStatus, with PAY_STATUS_PAYED matching
     * PaySuccess.
     */
    public static final int PAY_STATUS_NOT_PAY = 0;
    public static final int PAY_STATUS_PAYING = 1;
    public static final int PAY_STATUS_PAYED = 2;
    public static final int PAY_STATUS_PAY_FAIL = 3;
    public static final int PAY_STATUS_REFUNDING = 4;
    public static final int PAY_STATUS_REFUND_SUCCESS = 5;
    public static final int PAY_STATUS_REFUND_FAIL = 6;

    /**
     * Error codes are kept as strings, so they are compared as text rather than as numbers.
     */
    public static final String PATIENT_CARD_ADD_ERROR_222 = "400402222";
    public static final String PATIENT_CARD_ADD_ERROR_033 = "400402033";

    public static enum OlPayFlag {// 1表示在线支付，0表示线下支付
        OffLine(0), OnLine(1);
        private int code;

        private OlPayFlag(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * A positive 1 means the countdown is still running and -1 means its time has run out.
     */
    public static final int COUNT_DOWN_STATUS_EFFECTIVE = 1;
    public static final int COUNT_DOWN_STATUS_OVER_TIME = -1;

    /**
     * 有效期状态
     */
    public static enum ExpiredStatus {
        /**
         * The sign gives the state: -1 is expired, 0 is the last day, and 1 is still valid.
         */
        Expired(-1), JustDay(0), NotExpired(1);
        private int code;

        private ExpiredStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public static final int QUESTION_ANIM = 5;

	/*
     * eventBus事件传参
	 */
    public static final int EVENTBUS_DATA_PATIENT_LIST = 1;
    public static final int EVENTBUS_DATA_PATIENT_CARD_LIST = 2;
    public static final int EVENTBUS_DATA_PATIENT_HOS_LIST = 3;
    public static final int EVENTBUS_DATA_FINISH_PATIENT_LIST = 4;
    public static final int PATIENT_ADD_REFRESH_PATIENT = 5;

	/*
     * 请求码
	 */
    public static final int REQUEST_CODE_ONLINE_QUEUING = 0;// 在线咨询排队
    public static final int REQUEST_CODE_ONLINE_TREATING = 1;// 在线咨询诊疗中
    public static final int REQUEST_CODE_ONLINE_TREATFINISH = 2;// 在线咨询诊完
    public static final int REQUEST_CODE_ONLINE_TREATFAIL = 3;// 在线咨询未诊
    public static final int REQUEST_CODE_PATIENT_RELATION = 17;// 就诊人选择关系
    public static final int REQUEST_CODE_PATIENT = 18;// 选择就诊人
    public static final int REQUEST_CODE_HOSPITAL = 20;// 选择医院
    public static final int REQUEST_CODE_SECTION = 21;// 选择科室
    public static final int REQUEST_CODE_DOCTOR = 22;// 选择专家
    public static final int REQUEST_CODE_TIME = 23;// 选择就诊时间
    public static final int REQUEST_CODE_RECV_ADDR = 24;// 选取收货地址
    public static final int REQUEST_CODE_TAKEPHOTO_PIC = 273;// 相机拍照的返回状态码
    public static final int REQUEST_CODE_CHOOSE_PIC = 25;// 选择图片的返回状态码
    public static final int REQUEST_CODE_CARD = 274;// 添加 、修改卡信息
    public static final int REQUEST_CODE_PATIENT_MODIFY_PHONE = 19;// 修改就诊人电话号码返回码
    public static final int REQUEST_CODE_FROMICOMING = 275;
    public static final int REQUEST_CODE_FROMCHATVIEW = 276;// 聊天界面
    public static final int REQUEST_CODE_ONLINECHAT_PAYFINISH = 277;// 在线问诊支付完成
    public static final int REQUEST_CODE_ONLINECHAT_MESSAGELIST = 278;// 消息一览处返回码
    public static final int REQUEST_CODE_ONLINECHAT_MYANYCAHT = 279;// 我的问诊处返回码
    public static final int REQUEST_CODE_ONLINECHAT_HEALTHRECORD = 280;// 健康档案处返回码
    public static final int REQUEST_CODE_ONLINE_PRESCRIP = 288;// 处方
    public static final int REQUEST_CODE_ONLINE_CHATPIC = 289;// 在线问诊聊天图片
    public static final int REQUEST_CODE_SERVICEWINDOW_SELECTDIST = 290;// 服务窗口一览选择区域返回
    public static final int REQUEST_CODE_PATWORD = 291;// 设置密码
    public static final int REQUEST_CODE_PAT_PERFECT_INFO = 292;// 完善信息
    public static final int REQUEST_CODE_ONLINECHAT_TRIAGE_PAYFINISH = 294;// 导诊问诊支付完成
    public static final int REQUEST_CODE_LOCATION = 293;// 定位
    public static final int REQUEST_CODE_PATIENT_SEARCH_ABOUT = 295;// 就诊人查询
    public static final int REG_ARO_REQUEST_CODE = 296;// 病情描述requestcode
    public static final int REG_ARO_RESULT_CODE = 297;// 病情描述resultcode

    // 挂号状态
    public static final int REG_STATUS_REG_SUCCESS = 1;// 已挂号
    public static final int REG_STATUS_GET_NUMBER = 7;// 已取号
    public static final int REG_STATUS_HAS_VISITED = 9;// 已就诊
    public static final int REG_STATUS_BACK_NUMBER = 3;// 主动回号
    public static final int REG_STATUS_VISITING = 11;// 就诊中
    public static final int REG_STATUS_INVALID = -1;// 无效类型

    public static final int REG_STATUS_AUTO_BACK_NUMBER = 2;// 自动回号
    public static final int REG_STATUS_BREACH_OF_CONTRACT = 4; // 违约
    public static final int REG_STATUS_CLOSEED = 5; // 停约

    /**
     * Login success is the string "0", so it is compared as text and not as a number.
     */
    public static final String ONLINE_ANYCHAR_LOGIN_SUCCESS = "0";
    public static final int ONLINE_ANYCHAR_FINISHTRANT = 211;

    /**
     * Queue outcomes are negative numbers, -100 for success and -8 for failure, which keeps them
     * apart from the positive request codes above.
     */
    public static final int ONLINE_ANYCHAR_QUEUE_SUCCESS = -100;
    public static final int ONLINE_ANYCHAR_QUEUE_FAIL = -8;
    /**
     * Number of records asked for in each page of the online chat lists.
     */
    public static final int ONLINE_ANYCHAR_PAGESIZE = 10;
    public static final int ONLINE_ANYCHAT_SERVERPORT = 8906;

    // 弹框调用来源
    public static final int DIALOG_CALLER_LOGOUT = 1;
    public static final int DIALOG_CALLER_HOTLINE = 2;
    public static final int DIALOG_LOGIN_REQUEST = 3;
    public static final int DIALOG_LOGIN_RESULT = 4;

    public static final int REQUEST_CODE_PRESCRIPTION_PIC_SEL = 294;// 图片选择返回码
    public static final int REQUEST_CODE_RESIZE_PIC = 32;// 图片压缩返回码

    public static final int RESULR_CODE_SEARCH_DISEASE = 48;//查询症状返回码
    public static final int REQUEST_CODE_ADD_PATIENT_CLOSE = 49;//添加就诊人时的取消
    public static final int RESULT_CODE_ADD_PATIENT_CLOSE = 50;//添加就诊人时的取消
    public static final int REQUEST_DOCTOR_COMMENT_REQUEST_CODE = 51;// 专家评论界面跳转回传
    public static final int REQUEST_DOCTOR_COMMENT_RESULT_CODE = 52;// 专家评论界面返回状态码
    public static final int REQUEST_INVID_REQUEST_CODE = 53;
    /*
     * 返回码
	 */
    public static final int RESULT_CODE_PATIENT_RELATION = 33;// 就诊人关系
    public static final int RESULT_CODE_PATIENT_PATIENT = 34;// 就诊人
    public static final int RESULT_CODE_HOSPITAL = 35;// 医院
    public static final int RESULT_CODE_SECTION = 36;// 科室
    public static final int RESULT_CODE_DOCTOR = 37;// 医生
    public static final int RESULT_CODE_TIME = 38;// 时间
    public static final int RESULT_CODE_RECV_ADDR = 39;// 收货地址

    public static final int RESULT_CODE_SELECT_ADDR = 41;// 选择地址返回码

    /**
     * Paired with RESULT_CODE_SELECT_ADDR (41) when an address is picked.
     */
    public static final int REQUEST_CODE_SELECT_ADDR = 281;// 选择地址
}
