/*
 * Holds only static fields: string literals used as keys for handing values between screens, a few
 * names for preference files and XML configuration entries, and one int. There are no methods and
 * no logic, so the only contract is that the writer and the reader of a value use the same field
 * and so the same exact key text. Most fields are static final String literals, which the compiler
 * copies into each class that uses them; a changed literal reaches callers only once they are
 * recompiled. Several fields share one literal, so they name the same slot in any container they
 * are written to.
 */
package com.wellebex.bridge.contants;

/**
 * Every member is static and there is no instance state, so callers use the fields through the
 * class name; an instance made with the implicit public constructor carries nothing.
 */
public class BundleDataContants {
    /**
     * Keys are compared as exact, case-sensitive text, so "tabIndex" and "TabIndex" would be two
     * different entries; a reader must use this field, not retyped text.
     */
    public static final String BUNDLE_DATA_TAB_INDEX = "tabIndex";
    public static final String BUNDLE_DATA_ACTIVITY_TITLE = "activityTitle";

    //online chat fragment
    public static final String BUNDLE_DATA_SIGNAL_ID = "signalId";
    /**
     * Renaming only the Java field keeps the key text "bussinessId" unchanged, so existing writers
     * and readers still match; changing the literal must be done on both sides at once, or the
     * reader gets nothing back for the key.
     */
    public static final String BUNDLE_DATA_BUSSINESS_ID = "bussinessId";
    //支付相关参数
    public static final String BUNDLE_DATA_FEE_TYPE = "feeType";//支付类型
    public static final String BUNDLE_DATA_FEE_LIST = "feeList";//费用列表
    public static final String BUNDLE_DATA_OLT_COUNT = "oltCount";
    public static final String BUNDLE_DATA_COST_ID = "costId";
    public static final String BUNDLE_DATA_COST_ID_ORDER = "costOrderId";
    public static final String BUNDLE_DATA_DOCTOR_ID = "doctorId";
    /**
     * The literal is the plain word "state", which no other field here uses; a caller putting its
     * own entry named "state" into the same container would overwrite or be overwritten by this
     * one.
     */
    public static final String BUNDLE_DATA_ONLINECHATTREATSTATE = "state";
    public static final String BUNDLE_DATA_ONLINECHAT_TYPE = "onlinechattype";
    public static final String BUNDLE_DATA_FEE_FB1 = "feeFb1";
    public static final String BUNDLE_DATA_FEE_ID = "feeId";
    //cons type
    public static final String BUNDLE_DATA_PAY_NAME = "payName";
    /**
     * The literal "consType" is also the value of BUNDLE_DATA_ONLINECHAT_CONS_TYPE, so both fields
     * address one slot: writing through one and reading through the other returns the same value,
     * and writing both keeps only the later write.
     */
    public static final String BUNDLE_DATA_CONS_TYPE = "consType";
    public static final String BUNDLE_DATA_IS_CAN_EDIT = "isCanEdit";
    public static final String BUNDLE_DATA_CONS_PRICE = "consPrice";
    public static final String BUNDLE_DATA_CONS_TYPE_NAME = "consTypeName";
    public static final String BUNDLE_DATA_DOCTOR_NAME = "doctorName";
    public static final String BUNDLE_DATA_BATCHNO = "batchNo";
    public static final String BUNDLE_DATA_ALL_COST = "allCost";
    //online purchase
    public static final String BUNDLE_DATA_SELFPAY_NO = "selfpayNo";
    public static final String BUNDLE_DATA_QAID = "qaId";
    public static final String BUNDLE_DATA_CAN_NOT_CHAT = "canNotChat";

    public static final String BUNDLE_DATA_PAY_REMARK = "payRemark";
    public static final String BUNDLE_DATA_PAY_TIME = "payTime";
    public static final String BUNDLE_DATA_PAY_TIME_HINT = "payTimeHint";
    public static final String BUNDLE_DATA_PAY_TYPE_NAME = "payTypeName";
    public static final String BUNDLE_DATA_PAY_COST = "payCost";
    public static final String BUNDLE_DATA_PREPAYMENT = "prepayment";
    public static final String BUNDLE_DATA_DAY_TYPE = "dayType";
    public static final String BUNDLE_DATA_DATE_TIME = "dateTime";
    public static final String BUNDLE_DATA_INVID = "invId";
    public static final String BUNDLE_DATA_PRESETTLEMENTCOST = "preSettlementCost";
    public static final String BUNDLE_DATA_ACCESSPAT_ID = "accessPatId";
    public static final String BUNDLE_DATA_ACCESSEMRID = "accessEmrId";
    public static final String BUNDLE_DATA_ACCESSVISITID = "accessVisitId";
    public static final String BUNDLE_DATA_ARCHIVE_ACCESSRECORDID = "accessRecordId";
    public static final String BUNDLE_DATA_RECORD_INVID = "recordinvId";
    public static final String BUNDLE_DATA_FIRST_CONS_FREE_FLAG = "firstConsFreeFlag";
    public static final String BUNDLE_DATA_PATIENT_PHONE = "phoneNo";
    public static final String BUNDLE_DATA_PATIENT_ID = "patId";
    public static final String BUNDLE_DATA_PATIENT_NAME = "patName";
    public static final String BUNDLE_DATA_PATIENT_IDCARD = "patIdCard";
    public static final String BUNDLE_DATA_PATIENT_NUM = "patientNum";
    public static final String BUNDLE_DATA_AUTH_PATIENT = "autoAuthPatient";
    public static final String BUNDLE_DATA_DOC_FIRST_REPLY_TIME = "docFirstReplyTime";
    public static final String BUNDLE_DATA_HFUC_FLAG = "hfucFlag";
    public static final String BUNDLE_DATA_REPORT_ID = "reportId";

    /**
     * This literal "isShowDialog" equals the one in BUNDLE_DATA_SHOW_EXIT_DIALOG two lines below,
     * so the two fields are one key in practice; setting one flag sets the other.
     */
    public static final String BUNDLE_DATA_IS_SHOW_DIALOG = "isShowDialog";//是否显示对话框
    /**
     * "dcbId" is also the literal of BUNDLE_DATA_CUSSERVICE_DCBID, so a value stored under either
     * field is found under both, and two different ids cannot be carried side by side under these
     * names.
     */
    public static final String BUNDLE_DATA_DCB_ID = "dcbId";//咨询所需id
    public static final String BUNDLE_DATA_SHOW_EXIT_DIALOG = "isShowDialog";//是否显示对话框

    //客服
    public static final String BUNDLE_DATA_CUSSERVICE_BIZNAME = "bizName";
    /**
     * Same key text as BUNDLE_DATA_DCB_ID; see there for what sharing a slot means.
     */
    public static final String BUNDLE_DATA_CUSSERVICE_DCBID = "dcbId";
    public static final String BUNDLE_DATA_CUSSERVICE_DOCID = "docId";

    public static final String BUNDLE_DATA_CONSECTIDS = "conSectIds";//科室Ids
    public static final String BUNDLE_DATA_LATITUDE = "latitude";//纬度
    public static final String BUNDLE_DATA_LONGITUDE = "longitude";//经度
    public static final String BUNDLE_DATA_SHOP_ADDRESS = "shopAddress";//店铺地址
    /**
     * The stored key text is "showName", so code that reads this entry with typed text instead of
     * the field has to spell it exactly that way.
     */
    public static final String BUNDLE_DATA_SHOP_NAME = "showName";//店铺名称
    public static final String BUNDLE_DATA_STATEMENT_URL = "statementUrl";//说明url
    public static final String BUNDLE_DATA_IMAGE_LIST = "imageList";//图片列表
    public static final String BUNDLE_DATA_REMAIN_MSG_COUNT = "remainMsgCount";//剩余消息数
    public static final String BUNDLE_DATA_SIGN = "sign";//签名
    public static final String BUNDLE_DATA_IS_ASK_QUESTION = "isAskQuestion";
    public static final String BUNDLE_DATA_IS_ASK_QUESTION_BUTTON = "isAskQuestionButton";
    /**
     * Unlike most keys here this literal uses an underscore, "sign_time"; a camel-case spelling
     * would be a different key and would not find the value.
     */
    public static final String BUNDLE_DATA_SIGN_TIME = "sign_time";//签名时间
    public static final String BUNDLE_DATA_SAVE_TREATMENTDATA = "saveTimeTemp";//保存就诊人信息临时数据

    /**
     * The literal is the short word "url", which makes clashes with ad-hoc keys more likely than
     * with the prefixed names used elsewhere in this class.
     */
    public static final String BUNDLE_DATA_MESSAGE_SYS_URL = "url";//系统消息详情


    //医院列表
    public static final String BUNDLE_DATA_HOSPITAL_ID = "hosId";//医院id
    public static final String BUNDLE_DATA_BRANCH_HOS_TITLE = "branchHosTitle";//分院标题
    public static final String BUNDLE_DATA_BRANCH_HOS_LIST = "branchHosList";//分院列表
    public static final String BUNDLE_DATA_HOSPITAL_LOGO = "hosLogo";//医院logo
    public static final String BUNDLE_DATA_DEPARTMENT_ADDR = "depAddr";//科室地址
    public static final String BUNDLE_DATA_HOSPITAL_ADDR = "hosAddr";//医院地址
    public static final String BUNDLE_DATA_HOSPITAL_NAME = "hosName";//医院名称
    public static final String BUNDLE_DATA_DEPARTMENT_NAME = "depName";//科室名称
    public static final String BUNDLE_DATA_DEPARTMENT_ID = "depId";
    public static final String BUNDLE_DATA_DOCTOR_TITLE = "doctorTitle";//医生职称
    public static final String BUNDLE_DATA_DOCTOR_LOGO = "doctorLogo";//医生logo
    public static final String BUNDLE_DATA_REPORT_TYPE = "reportType";//报告类型
    public static final String BUNDLE_DATA_DMSID = "dmsId";//解读报告
    public static final String BUNDLE_DATA_MODULE_TITLE = "moduleTitle";//健康列表
    public static final String BUNDLE_DATA_MODULE_LIST = "moduleList";
    /**
     * The six keys starting here all begin with "getPayOlt" and differ only in their endings, so
     * each is a separate slot; a typo in the ending silently yields a new, empty key.
     */
    public static final String BUNDLE_DATA_FEE_PAY = "getPayOltSus";
    public static final String BUNDLE_DATA_FEE_PAY_FAIL = "getPayOltFail";
    public static final String BUNDLE_DATA_FEE_PAY_RETURN_FAIL = "getPayOltRefundFail";//退款 支付失败
    public static final String BUNDLE_DATA_FEE_PAY_RETURN_SUCCESS = "getPayOltRefundSus";
    public static final String BUNDLE_DATA_FEE_PAY_UNKNOW = "getPayOltUnknow";
    public static final String BUNDLE_DATA_FEE_UNPAY = "getPayOltPrj";
    public static final String BUNDLE_DATA_PAY_TYPE = "payType";
    public static final String BUNDLE_DATA_BEFORE_REGISTER_WINDOW = "beforeRegisterWindow";
    /**
     * 来源
     */
    public static final String BUNDLE_DATA_QUERY_CHANNEL = "queryChannel";
    /**
     * 是否退款中
     */
    public static String BUNDLE_DATA_IS_REFUNDING = "isRefunding";
    /**
     * 是否显示继续支付按钮
     */
    public static String BUNDLE_DATA_IS_PAYABLE = "isPayable";
    /**
     * 订单费用标识
     */
    public static String BUNDLE_DATA_ORDER_FEE_FLAG = "orderOrFeeTO";
    /**
     * 订单号
     */
    public static String BUNDLE_DATA_ORDER_NO = "orderNo";

    /**
     * The two queue alert keys use the shortened prefix "que" in their literals, "queRingType" and
     * "queContent", and readers must use that spelling.
     */
    public static final String BUNDLE_DATA_QUEUE_ALERT_RINGTYPE = "queRingType";
    public static final String BUNDLE_DATA_QUEUE_ALERT_CONTENT = "queContent";
    //登录相关常量
    public static final String BUNDLE_DATA_USER_LOGIN_NAME = "userLoginName";
    public static final String BUNDLE_DATA_USER_LOGIN_PSW = "userLoginPsw";
    public static final String BUNDLE_DATA_USER_LOGIN_FORWARD = "userLoginForward";
    public static final String BUNDLE_DATA_NEED_BG = "isNeedBg";
    public static final String BUNDLE_DATA_ISSUPPORT_SPLIT = "isSupportSplit";
    public static final String BUNDLE_DATA_IS_FREE = "isFree";
    /**
     * 是否为推送
     */
    public static final String BUNDLE_DATA_IS_PUSH = "isPush";
    public static final String BUNDLE_DATA_SHOW_INTERPRET_REPORT_BTN = "isShowInterpretReportButton";
    public static final String BUNDLE_DATA_SHOW_TIME_COUNT = "isShowTimeCount";

    //online purchase
    public static final String BUNDLE_DATA_RECV_ADDR_PARCEL = "recvAddrParcel";
    public static final String BUNDLE_DATA_ONLINEPURCHASE_DRUGPART = "onlinepurchaseDrugPartRes";
    public static final String BUNDLE_DATA_ONLINECHAT_EXCMSG = "excMsg";
    public static final String BUNDLE_DATA_NUM_SRC_TYPE = "numSrcType";
    //预约挂号
    public static final String BUNDLE_DATA_REG_NO = "regNo";//挂号号码
    public static final String BUNDLE_DATA_REG_TYPE = "regType";//挂号类型
    public static final String BUNDLE_DATA_REG_TIME = "regTime";//挂号时间
    public static final String BUNDLE_DATA_REG_STATE = "regState";//挂号状态
    public static final String BUNDLE_DATA_REG_COST = "regCost";//挂号费用
    public static final String BUNDLE_DATA_REG_SUCCESS_TITLE = "regSuccessTitle";//挂号成功标题
    public static final String BUNDLE_DATA_REG_SERVICE_FEE = "serviceFee";//挂号服务费
    public static final String BUNDLE_DATA_REG_SUB_OFFICE_LIST = "regSubOfficeList";//挂号子科室列表
    public static final String BUNDLE_DATA_REG_CALLER = "regCaller";//挂号排号
    public static final String BUNDLE_DATA_REG_UN_RECEIVE = "unReceiverNotify";//是否未接收
    public static final String BUNDLE_DATA_REG_TAKE_INDEX = "takeIndex";
    public static final String BUNDLE_DATA_REG_ARO_ID = "aroId";
    /**
     * The key text is "orderStatus", not a name containing "aro", so a lookup by a guessed literal
     * based on the field name would miss it.
     */
    public static final String BUNDLE_DATA_REG_ARO_STATUS = "orderStatus";
    public static final String BUNDLE_DATA_REG_ARO_COMMON = "regAroCommon";
    public static final String BUNDLE_DATA_REG_ARO_FUNINTRO = "regAroIntro";
    public static final String BUNDLE_DATA_REG_ARO_SCH = "regAroSch";
    public static final String BUNDLE_DATA_SESSION_SWITCH = "sessionSwitch";
    public static final String BUNDLE_DATA_HOSPITAL_LATITUDE = "hosLatitude";
    public static final String BUNDLE_DATA_HOSPITAL_LONGITUDE = "hosLongitude";
    /**
     * "pcId" is also the literal of BUNDLE_DATA_PATIENT_PCID, so both fields read and write one
     * shared slot.
     */
    public static final String BUNDLE_DATA_PC_ID = "pcId";//就诊人id
    public static final String BUNDLE_DATA_REG_ID = "regId";//挂号id
    public static final String BUNDLE_DATA_REG_START_TIME = "expectStime";//预计开始时间
    public static final String BUNDLE_DATA_REG_END_TIME = "expectEtime";//预计结束时间
    /**
     * 会员文章
     */
    public static final String BUNDLE_DATA_BANNER_ARTICLE_TITLE = "articleTitle";
    public static final String BUNDLE_DATA_BANNER_ARTICLE_ID = "articlelId";
    public static final String BUNDLE_DATA_BANNER_ARTICLE_URL = "articlelUrl";
    public static final String BUNDLE_DATA_BANNER_ARTICLE_FRAGMENT = "articleFragment";
    /**
     * 健康档案归档
     */
    public static final String BUNDLE_DATA_ARCHIVE_MED_TYPE = "archiveMedType";
    public static final String BUNDLE_DATA_ARCHIVE_MED_RECORD_ID = "archiveMedRecordId";

    /**
     * 门诊记录
     */
    public static final String BUNDLE_DATA_ZYNO = "zyNo";
    /**
     * 体检报告
     */
    public static final String BUNDLE_DATA_REPORT_ISTITLE = "isTitle";
    /**
     * 病史、过敏史、药物处方
     */
    public static final String BUNDLE_DATA_PSCRIPT_LISTID = "pscriptListId";
    /**
     * The literal "pscriptIdsList" is distinct from "pscriptListId" one line above, so the two
     * fields are separate entries despite their similar names.
     */
    public static final String BUNDLE_DATA_PSCRIPT_ID_List = "pscriptIdsList";
    /**
     * 门诊处方
     */
    public static final String BUNDLE_DATA_PSCRIPT_ID = "pscriptId";
    public static final String BUNDLE_DATA_PSCRIPT_ACCESSPRESCRIPT_ID = "accessPrescriptId";
    public static final String BUNDLE_DATA_QUESTION_ID = "questionId";
    public static final String BUNDLE_DATA_HEALTH_COST = "healthCost";

    public static final String BUNDLE_DATA_UPGRADE_PARCEL = "upgradeParcel";

    /**
     * 用户协议
     */
    public static final String BUNDLE_DATA_USER_REG_PROTOCOL = "userRegProtocol";
    /**
     * Sits among the bundle keys but carries the SHAREDPREFERENCES_ prefix; its value is plain
     * text like the rest, and where it is used decides what it names.
     */
    public static final String SHAREDPREFERENCES_PAT_CARD_ADD_PROTOCOL = "patientCardAddProtocol";

    /**
     * 订单 挂号 参数
     */
    public static final String BUNDLE_DATA_FROM_SELFPAY = "isFromSelfPay";
    public static final String BUNDLE_DATA_IS_FINISH_PAY = "isFinishPay";
    public static final String BUNDLE_DATA_SHEET_ID = "sheetId";
    //个人资料
    public static final String BUNDLE_DATA_USER_MODIFY_TYPE = "modifyType";
    public static final String BUNDLE_DATA_USER_MODIFY_TITLE = "modifyTitle";
    public static final String BUNDLE_DATA_USER_MODIFY_DATA = "modifyData";
    /**
     * The only non-String field in the class: an int value of 1, a value to compare or store
     * rather than a key name, and inlined into callers like the final Strings.
     */
    public static final int BUNDLE_DATA_USER_MODIFY_TYPE_NICKNAME = 1;
    public static final String BUNDLE_DATA_REQUEST_WITH_TIME = "isRequestWithTime";
    public static final String BUNDLE_DATA_TREATING_LIST = "treatingList";
    public static final String BUNDLE_DATA_DELIVERY_SCOPES = "deliveryScopes";
    /**
     * Shares the literal "consType" with BUNDLE_DATA_CONS_TYPE, so it is the same slot under
     * another field name.
     */
    public static final String BUNDLE_DATA_ONLINECHAT_CONS_TYPE = "consType";
    public static final String BUNDLE_DATA_ONLINECHAT_CREATETIME = "createTime";
    public static final String BUNDLE_DATA_ONLINECHAT_FINISHTIME = "finishTime";
    public static final String BUNDLE_DATA_ONLINECHAT_SESSION_ID = "sessionId";
    public static final String BUNDLE_DATA_ONLINECHAT_ROOM_NO = "roomNo";
    public static final String BUNDLE_DATA_HOSPITAL_DATA = "hosListRes";
    public static final String BUNDLE_DATA_REMINDER = "reminder";
    /**
     * "hosDistRes" and the "hosDist" keys that follow are separate from the "hos" keys further up,
     * so the two sets can be carried side by side without overwriting each other.
     */
    public static final String BUNDLE_DATA_HOSDIST_DATA = "hosDistRes";
    public static final String BUNDLE_DATA_PAY_BY = "payBy";
    public static final String BUNDLE_DATA_HOSDIST_ID = "hosDistId";
    public static final String BUNDLE_DATA_HOSDIST_NAME = "hosDistName";
    public static final String BUNDLE_DATA_HOSDIST_ADDR = "hosDistAddr";
    public static final String BUNDLE_DATA_HOSDIST_LOGO = "hosDistLogo";
    public static final String BUNDLE_DATA_HOSDIST_LATITUDE = "hosDistLatitude";
    public static final String BUNDLE_DATA_HOSDIST_LONGITUDE = "hosDistLongitude";
    public static final String BUNDLE_DATA_DP_ID = "dpId";
    public static final String BUNDLE_DATA_OLPAYFLAG = "olPayFlag";
    public static final String BUNDLE_DATA_PPR_ID = "pprId";
    public static final String BUNDLE_DATA_PAY_COUPON = "payCoupon";
    public static final String BUNDLE_DATA_NEED_CONFIRM = "needConfirm";
    /**
     * The bare literal "msg" is short and generic; any other entry named "msg" in the same
     * container takes its slot.
     */
    public static final String BUNDLE_DATA_MSG = "msg";
    public static final String BUNDLE_DATA_LIMITED_AREA = "limitedArea";

    /**
     * 订药物流
     */
    public static final String BUNDLE_DATA_PPR_HINT_MSG = "pprHintMsg";
    public static final String BUNDLE_DATA_ONLINEPURCHASE_DRUGGIST = "druggist";
    public static final String BUNDLE_DATA_ONLINEPURCHASE_PATIENT_DETAIL = "patientDetailRes";//就诊人详情
    public static final String BUNDLE_DATA_PAT_IS_DELETE = "patIsDeleted";
    public static final String BUNDLE_DATA_PATIENT_MEDICINE = "medInsFlag";
    public static final String BUNDLE_DATA_PATIENT_DATA = "patientListRes";
    /**
     * Same key text "pcId" as BUNDLE_DATA_PC_ID; the two fields cannot hold different values at
     * once in one container.
     */
    public static final String BUNDLE_DATA_PATIENT_PCID = "pcId";//就诊人pcid
    public static final String BUNDLE_DATA_ONLINEPURCHASE_DELIVERY = "delivery";
    public static final String BUNDLE_DATA_ONLINEPURCHASE_DRUGGIST_LIST = "druggistList";
    public static final String BUNDLE_DATA_QUERY_DRUGLIST = "queryDrugList";
    /**
     * The literal starts with a capital letter, "OpmFlag"; because keys are case-sensitive,
     * "opmFlag" would not match.
     */
    public static final String BUNDLE_DATA_OPMFLAG = "OpmFlag";
    public static final String BUNDLE_DATA_DRUGLIST_PROVIDER = "drugListProvider";
    public static final String BUNDLE_DATA_DRUG_CODE = "drugCode";
    public static final String BUNDLE_DATA_SCHEME = "scheme";
    /**
     * 我的消息
     */
    public static final String BUNDLE_DATA_SYS_MESSAGE_TYPE = "type";
    public static final String BUNDLE_DATA_IS_FROM_DIST = "isFromPurchaseDist";

    public static final String BUNDLE_DATA_PARAM_CODE = "promptParamCode";
    /**
     * Not final, so like the other non-final fields it is read at runtime and may be reassigned,
     * which changes the key every later user sees.
     */
    public static String BUNDLE_DATA_ISALLOWPMO = "isAllowPMO";
    public static final String BUNDLE_DATA_IS_GENERAL_DOC = "isGeneralDoc";
    public static final String BUNDLE_DATA_IS_FROM_SECT = "isFromSect";
    public static final String BUNDLE_DATA_IS_HOT_SECT = "isHotSect";
    public static final String BUNDLE_DATA_SECTION_ID = "sectionId";
    public static final String BUNDLE_DATA_SECTION_NAME = "sectionName";
    public static final String BUNDLE_DATA_SECTION_TYPE_NAME = "sectionTypeName";
    public static final String BUNDLE_DATA_ONLINECHAT_CLASS_TYPE = "classType";
    public static final String BUNDLE_DATA_ONLINECHAT_EXPIRETIME = "expireTime";
    public static final String BUNDLE_DATA_ONLINECHAT_VIDEO_KEY = "videoKey";
    public static final String BUNDLE_DATA_IS_SELECT_PRESCRIPTION_IMAGE = "isSelectPrescriptionImage";
    public static final String BUNDLE_DATA_ONLY_PRESCRIPTION = "isOnlyPrescription";
    public static final String BUNDLE_DATA_SHOW_DELETE_BUTTON = "showDeleteBtn";
    public static final String BUNDLE_DATA_SHOW_TOOLBAR_BUTTON = "isShowToolbarBtn";
    /**
     * "sub_code" and "sub_msg" below keep underscores in their key text; a camel-case spelling
     * would be a different key.
     */
    public static final String BUNDLE_DATA_SUB_CODE = "sub_code";
    public static final String BUNDLE_DATA_SUB_MSG = "sub_msg";
    public static final String BUNDLE_DATA_MATCH_ID = "matchId";
    /**
     * 健康档案
     */
    public static final String BUNDLE_DATA_PATIENT_ID_NUM = "patIdNum";
    public static final String BUNDLE_DATA_SCH_LEVEL = "schLevel";
    //chooseRegisterDetail
    public static final String BUNDLE_DATA_SCHEDUE_DATE = "schedueDate";//日历时间
    public static final String BUNDLE_DATA_SCHEDUE_ID = "schedueId";//日历id
    public static final String BUNDLE_DATA_DIS_ID = "disId";//分院id
    //DocParcel
    public static final String BUNDLE_DATA_DOC_PARCEL = "docParcel";
    public static final String BUNDLE_DATA_ADD_ADDRESS = "isAddAddressType";
    /**
     * 搜索
     */
    public static final String BUNLDE_DATA_SEARCH_MORE_KEY = "searchKey";
    public static final String BUNDLE_DATA_SEARCH_MORE_TITLE = "searchTitle";
    public static final String BUNDLE_DATA_SEARCH_MORE_NUM = "searchResultNum";
    public static final String BUNDLE_DATA_SEARCH_MORE_TYPE = "searchType";
    /**
     * "patientSearchkeyWord" has a lower-case k inside it, and it differs from the
     * "keyDiseaseWord" literal below, so the two search keys never overlap.
     */
    public static final String BUNDLE_DATA_SEARCH_KEY_WORD = "patientSearchkeyWord";
    //disease_detail
    public static final String BUNDLE_DATA_PATIENT_SEARCH_KEY_WORD = "keyDiseaseWord";
    //检查details
    public static final String BUNDLE_DATA_PATIENT_DISEASE_DESCRIPTION = "patientDiseaseDescription";
    public static final String BUNDLE_DATA_PATIENT_DISEASE_NAME = "diseaseName";
    public static final String BUNDLE_DATA_PATIENT_DISEASE_CODE = "diseaseCode";

    /**
     * "isvisitdoctor" and "unvisitdoctor" on the next line are fully lower-case and are distinct
     * keys, so setting one never sets the other.
     */
    public static final String BUNDLE_DATA_UNVISIT_DOCTOR = "isvisitdoctor";
    public static final String BUNDLE_DATA_CLOSE_UNVISIT_DOCTOR = "unvisitdoctor";
    public static final String BUNDLE_DATA_VISIT_TIME = "visitTime";
    /**
     * pay_success_fragment
     */
    public static final String BUNDLE_DATA_IS_SUCCESS = "isSuccess";
    public static final String BUNDLE_DATA_SHOW_PROMPT = "isShowPrompt";

    /**
     * The key text "img_url" uses an underscore, unlike the other URL-style keys such as
     * "statementUrl".
     */
    public static final String BUNDLE_DATA_ONLINECHATPICURL = "img_url";

    public static final String BUNDLE_DATA_PATIENT_CARD_PARCEL = "patientCardParcel";
    public static final String BUNDLE_DATA_FROM_ONLINE_CONS = "isFromOnlineCons";
    public static final String BUNDLE_DATA_READ_REPORT_ENTRY = "isReadReportEntry";
    public static final String BUNDLE_DATA_ONLINECHAT_VIDEO_SOURCE_FLAG = "videoSourceFlag";
    /**
     * 用药提醒
     */
    public static final String BUNDLE_DATA_REMINDER_ID = "remindId";
    /**
     * 保存在SharedPreferences的用户数据文件名字
     */
    public static final String SHAREDPREFERENCES_LOGSERVER_CONFIG = "wellebexServerLog";
    public static final String SHAREDPREFERENCES_SELFPAY_SERVER_CONFIG = "wellebexServerSelfPay";
    public static final String SHAREPREFERENCES_MYDOC_SEL_PATIENT_ID = "myDocSelPatId";
    /**-----------------------
     * xml配置文件
     *------------------------
     */
    public static final String XML_CONFIG_CONTROLLER = "controller";
    public static final String XML_CONFIG_SERVER_LOG = "logServer";
    public static final String XML_CONFIG_SERVER_SELFPAY = "selfpayServer";

    public static final String BUNDLE_DATA_RECOMMEND_FLAG = "recommendFlag";
    public static final String BUNDLE_DATA_RECOMMEND_CODE = "recommendCode";

    /**
     * 服务窗口标识
     */
    public static final String BUNDLE_DATA_SERVICEWINDOW_FLAG = "serviceWindowFlag";
    public static final String BUNDLE_DATA_SERVICEWINDOW_FLAG_SEARCH = "serviceWindowFlagSearch";

    public static final String BUNDLE_DATA_NEED_COUPON = "isNeedCoupon";
    public static final String BUNDLE_DATA_PAY_COUNT_DOWN = "payCountDown";
    /**
     * 保存第一次展开就诊人信息
     */
    public static final String BUNDLE_DATA_IS_FIRSTTIME_EXPAND = "isFirstExpand";

    /**
     * The "is" prefix in the literal "isScrollBar" is part of the key; dropping it when reading
     * gives a different, empty entry.
     */
    public static final String BUNDLE_DATA_SCROLLBAR = "isScrollBar";

    public static final String BUNDLE_DATA_PATIENT_PC_HELP = "patientCardHelpUrl";

    public static final String BUNDLE_DATA_PATIENT_CARD = "patientCard";
    public static final String BUNDLE_DATA_PATIENT_CARD_LIST = "cardList";
    public static final String BUNDLE_DATA_PATIENT_CARD_TYPE = "patientCardType";
    public static final String BUNDLE_DATA_PATIENT_IS_AUTHENTICATE = "isOnlyAuthenticate";

    public static final String BUNDLE_DATA_KEEP_ON_CHAT = "keepOnChat";

    /**
     * Like every final String here, this literal is copied into callers at compile time, so a
     * change reaches them only after they are rebuilt.
     */
    public static final String BUNDLE_DATA_PATIENT_PRESCRIPTION_EXTRA = "patPrescriptionExtra";

}
