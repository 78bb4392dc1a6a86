/*
 * Carries the full state of one consultation as a flat set of values: the doctor, hospital and
 * section, the patient, price, timestamps, status codes with display names, and flags that drive
 * the chat screen. Nothing here computes or checks anything; each getter returns its field as
 * stored and each setter overwrites it. Most fields use wrapper types, so a value that is never
 * set stays null instead of falling back to zero or false, and readers must handle null before
 * unboxing.
 */
package com.wellebex.netbus.a1.response.onlinetreat;

public class ConsultationDetailRes {
	/**
	 * Nullable Long; ConsultationOrderRes and OnlineQuestionAimRes in this package also carry a
	 * consId field.
	 */
	private Long consId;
	private Long docId;
	private String docName;
	private Long hosId;
	private String hosName;
	private String headPhoto;
	private String mediLevelName;
	private Long sectId;
	private String sectName;
	/**
	 * Nullable Double; null means no price was supplied, and unboxing it then throws
	 * NullPointerException.
	 */
	private Double consPrice;
	/**
	 * The creation, start, finish and expiry times are kept as raw strings; this class does no
	 * parsing or format checking, so any comparison must parse them first.
	 */
	private String createTime;
	private String startTime;
	private String finishTime;
	private String expireTime;
	//订单状态
	private Integer payStatus;
	private Long patId;
	private String patName;
	/**
	 * Patient sex is an Integer code and age a preformatted string; neither is decoded or computed
	 * here.
	 */
	private Integer patSex;
	private String patAgeStr;
	/**
	 * Codes and display names come in pairs (type, status); the class does not link them, so
	 * setting one leaves the other unchanged.
	 */
	private String consType;
	private String consTypeName;
	private String consStatus;
	private String consStatusName;
	//结束类型
	private String endType;
	//点赞标识
	private String likeFlag;
	//是否需要点赞
	private String needLikeFlag;
	//通道流水号
	private String excMsg;
	//是否可以使用该医生发起问诊，如果返回null或者1可以
	private String isGeneralDoc;
	//上传的照片列表
	private String uploadPics;
	//用户咨询的问题
	private String patWords;
	//病历采集是选择的第一个科室名称
	private Long conSectId1;
	/**
	 * Paired with conSectId1 only by convention; the two are set independently and can disagree if
	 * only one is updated.
	 */
	private String conSectName1;
	//病历采集是选择的第二个科室名称
	private Long conSectId2;
	private String conSectName2;
	//咨询订单的支付剩余倒计时(秒)
	private Long payRemainTime;
	//极光的回话id
	private String dcbId;
	//医生第一次回复的时间（用来展示评论入口使用的）
	private String docFirstReplyTime;
	//渠道类型(TerminalEnum)
	private Integer terminalType;
	// 评论标志
	private Integer cmtFlag;
	//1提醒补缴费用， 2提醒购药
	private Integer remainMsgCount;
	//在聊天界面显示网络或者医生推送消息内容，底部带跳转到查看报告的标记
	private Boolean keepOnChat;
	//在聊天界面显示发问卷
	private Boolean isAskQuestionButton;
	//在聊天界面显示发问卷
	private Boolean isAskQuestion;
	public Long getConsId() {
		return consId;
	}
	public void setConsId(Long consId) {
		this.consId = consId;
	}
	
	public Long getDocId() {
		return docId;
	}
	public void setDocId(Long docId) {
		this.docId = docId;
	}
	public String getDocName() {
		return docName;
	}
	public void setDocName(String docName) {
		this.docName = docName;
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
	public String getHeadPhoto() {
		return headPhoto;
	}
	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}
	public String getMediLevelName() {
		return mediLevelName;
	}
	public void setMediLevelName(String mediLevelName) {
		this.mediLevelName = mediLevelName;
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
	public Double getConsPrice() {
		return consPrice;
	}
	public void setConsPrice(Double consPrice) {
		this.consPrice = consPrice;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getFinishTime() {
		return finishTime;
	}
	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}
	public String getExpireTime() {
		return expireTime;
	}
	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}
	/**
	 * Returns the boxed status; == between two Integer objects tests identity, so compare with
	 * equals or unbox after a null check.
	 */
	public Integer getPayStatus() {
		return payStatus;
	}
	public void setPayStatus(Integer payStatus) {
		this.payStatus = payStatus;
	}
	public Long getPatId() {
		return patId;
	}
	public void setPatId(Long patId) {
		this.patId = patId;
	}
	public String getPatName() {
		return patName;
	}
	public void setPatName(String patName) {
		this.patName = patName;
	}
	public Integer getPatSex() {
		return patSex;
	}
	public void setPatSex(Integer patSex) {
		this.patSex = patSex;
	}
	public String getPatAgeStr() {
		return patAgeStr;
	}
	public void setPatAgeStr(String patAgeStr) {
		this.patAgeStr = patAgeStr;
	}
	public String getConsType() {
		return consType;
	}
	public void setConsType(String consType) {
		this.consType = consType;
	}
	public String getConsTypeName() {
		return consTypeName;
	}
	public void setConsTypeName(String consTypeName) {
		this.consTypeName = consTypeName;
	}
	public String getConsStatus() {
		return consStatus;
	}
	public void setConsStatus(String consStatus) {
		this.consStatus = consStatus;
	}
	public String getConsStatusName() {
		return consStatusName;
	}
	public void setConsStatusName(String consStatusName) {
		this.consStatusName = consStatusName;
	}
	public String getEndType() {
		return endType;
	}
	public void setEndType(String endType) {
		this.endType = endType;
	}
	/**
	 * The end type, like flag, need-like flag and isGeneralDoc are strings rather than booleans,
	 * so callers compare them against string codes and must allow null when unset.
	 */
	public String getLikeFlag() {
		return likeFlag;
	}
	public void setLikeFlag(String likeFlag) {
		this.likeFlag = likeFlag;
	}
	public String getNeedLikeFlag() {
		return needLikeFlag;
	}
	public void setNeedLikeFlag(String needLikeFlag) {
		this.needLikeFlag = needLikeFlag;
	}
	public String getExcMsg() {
		return excMsg;
	}
	public void setExcMsg(String excMsg) {
		this.excMsg = excMsg;
	}
	public String getIsGeneralDoc() {
		return isGeneralDoc;
	}
	public void setIsGeneralDoc(String isGeneralDoc) {
		this.isGeneralDoc = isGeneralDoc;
	}
	public String getPatWords() {
		return patWords;
	}
	public void setPatWords(String patWords) {
		this.patWords = patWords;
	}
	public Integer getTerminalType() {
		return terminalType;
	}
	public void setTerminalType(Integer terminalType) {
		this.terminalType = terminalType;
	}
	public Long getConSectId1() {
		return conSectId1;
	}
	public void setConSectId1(Long conSectId1) {
		this.conSectId1 = conSectId1;
	}
	public String getConSectName1() {
		return conSectName1;
	}
	public void setConSectName1(String conSectName1) {
		this.conSectName1 = conSectName1;
	}
	public Long getConSectId2() {
		return conSectId2;
	}
	public void setConSectId2(Long conSectId2) {
		this.conSectId2 = conSectId2;
	}
	public String getConSectName2() {
		return conSectName2;
	}
	public void setConSectName2(String conSectName2) {
		this.conSectName2 = conSectName2;
	}
	public String getDocFirstReplyTime() {
		return docFirstReplyTime;
	}
	public void setDocFirstReplyTime(String docFirstReplyTime) {
		this.docFirstReplyTime = docFirstReplyTime;
	}
	public Integer getCmtFlag() {
		return cmtFlag;
	}
	public void setCmtFlag(Integer cmtFlag) {
		this.cmtFlag = cmtFlag;
	}
	/**
	 * Nullable Long; this class neither counts it down nor relates it to expireTime, so a shown
	 * countdown must be advanced by the caller.
	 */
	public Long getPayRemainTime() {
		return payRemainTime;
	}
	public void setPayRemainTime(Long payRemainTime) {
		this.payRemainTime = payRemainTime;
	}
	public Integer getRemainMsgCount() {
		return remainMsgCount;
	}
	public void setRemainMsgCount(Integer remainMsgCount) {
		this.remainMsgCount = remainMsgCount;
	}
	public String getDcbId() {
		return dcbId;
	}
	public void setDcbId(String dcbId) {
		this.dcbId = dcbId;
	}
	/**
	 * The picture list arrives as a single string here, unlike the List<String> of the same name
	 * in OnlineQuestionAimRes; any splitting is left to the caller.
	 */
	public String getUploadPics() {
		return uploadPics;
	}
	public void setUploadPics(String uploadPics) {
		this.uploadPics = uploadPics;
	}

	/**
	 * Reads the keepOnChat field; null means the flag was never set, so test with
	 * Boolean.TRUE.equals rather than unboxing.
	 */
	public Boolean getIsKeepOnChat() {
		return keepOnChat;
	}

	public void setKeepOnChat(Boolean keepOnChat) {
		this.keepOnChat = keepOnChat;
	}

	public Boolean getIsAskQuestionButton() {
		return isAskQuestionButton;
	}

	/**
	 * The parameter name differs from the field, so the assignment needs no this qualifier.
	 */
	public void setIsAskQuestionButton(Boolean askQuestionButton) {
		isAskQuestionButton = askQuestionButton;
	}

	/**
	 * Separate from isAskQuestionButton; setting one never changes the other.
	 */
	public Boolean getIsAskQuestion() {
		return isAskQuestion;
	}

	public void setIsAskQuestion(Boolean askQuestion) {
		isAskQuestion = askQuestion;
	}
}
