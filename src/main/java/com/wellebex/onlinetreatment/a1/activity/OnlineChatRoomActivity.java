/*
 * Drives a chat-room screen for an online visit, a paid consultation or a standing doctor
 * relationship. It reads identifiers from the launching intent, fetches the record detail over
 * HTTP and hosts an OnlineChatRoomFragment in the multimediaChattingFrame container. The request
 * is chosen by classType and polled every three seconds while the record is still unpaid or new,
 * and its results are copied into fields that initViewData packs into the fragment's arguments. If
 * the fragment implements MultimediaDataToIMCallBack it becomes dataInteractionCallBack, through
 * which video hang-up, panel closing and audio stopping are forwarded. IM video messages open or
 * close the calling screen and start or stop the base activity's video, and back presses go
 * through goBack so a running video is confirmed before leaving.
 */
package com.wellebex.onlinetreatment.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.MainActionContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.bridge.enums.CouponOpTypeEnums;
import com.wellebex.bridge.enums.OnlineChatEnums;
import com.wellebex.bridge.event.MainTabEvent;
import com.wellebex.bridge.util.CouponUtil;
import com.wellebex.comment.a1.emuns.CommentStateType;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.manager.ActivityManager;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.multimedia.callback.MultimediaDataToIMCallBack;
import com.wellebex.multimedia.callback.MultimediaDataToVideoCallBack;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.multimedia.entity.IMUserInfoEntity;
import com.wellebex.multimedia.entity.im.VideoBreakMessageEntity;
import com.wellebex.multimedia.entity.im.VideoCancelMessageEntity;
import com.wellebex.multimedia.entity.im.VideoInNoticeMessageEntity;
import com.wellebex.multimedia.entity.im.VideoResponseResolutionEntity;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.enums.MultimediaChatTypeEnum;
import com.wellebex.multimedia.manager.MultimediaIMManager;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.MessageRequestManager;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.message.MessageMyDocRes;
import com.wellebex.netbus.a1.response.onlinetreat.ConsultationDetailRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineRegRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.onlinetreatment.a1.activity.base.OnlineChatBaseActivity;
import com.wellebex.onlinetreatment.a1.fragment.OnlineChatRoomFragment;
import com.wellebex.onlinetreatment.a1.util.OnlineChatUtil;
import com.wellebex.onlinetreatment.a1.util.OnlinetreatToolsMethod;

import de.greenrobot.event.EventBus;

import java.util.List;

/*
 * 描述：聊天室Activity
 */
public class OnlineChatRoomActivity extends OnlineChatBaseActivity implements
		MultimediaDataToVideoCallBack {
	// 记录发送请求的次数，当请求超过5次的时候无论是否能获取状态都讲去掉等待框
	private int requestFrequency = -1;
	/**
	 * Set only by the consultation branch, which stores -1 when the server omits it; stays null
	 * for other class types, and initViewData then leaves the terminalType key out of the bundle.
	 */
	private Integer terminalType;// 医生端终端
	// //// 当前聊天界面的重要属性

	private String patName;// 当前用户的姓名
	private String idCardNo;// 当前用户的IDCARD
	private long patId;// 当前用户的id
	/**
	 * In the consultation branch a missing hospital id becomes -1; the value is always written to
	 * the bundle as a long.
	 */
	private long hosId;

	// /// 当前聊天对象 的重要属性
	private long docId;// 当前聊天医生的id
	private String docName;// 当前聊天医生的名字
	private String docPic;// 当前聊天医生的头像

	private String docTitle;// 当前聊天医生的职称
	private String docSect;// 当前聊天医生的科室
	private String hosName;
	private String consTypeName;//图文咨询 快速咨询 (不传)
	private String dcbId;
	/**
	 * Passed straight to Bundle.putInt in initViewData, so it must be non-null by then; every
	 * setData caller passes -1 when no count is known.
	 */
	private Integer remainMsgCount;//剩余消息数
	/**
	 * Server time in milliseconds, parsed from the response's nowTime string; setReadLocalStatus
	 * measures the one-day local-history window against it rather than against the device clock.
	 */
	private long nowTime;// 服务器传回的时间
	private String createTime;// 咨询记录创建时间
	private String excMsg;// 异常咨询原因
	private String finishTime;// 咨询关闭时间
	private String classType;// 分类：门诊缴费：OLT
	private String consType;//咨询方式 图文:ONLC 快速:FASC
	private String docFirstReplyTime;// 医生第一次回复的时间
	private String patIsDeleted;//患者是否被删除
	//会话设置
	private Integer sessionSwitch;
	//成功挂号患者赠送免费咨询的状态，第一次咨询时免费，在免费咨询的时间内免费
	private Integer firstConsFreeFlag;
	private String expireTime;// 到期时间
	private Double price;// 总价钱
	private Integer regStatus;// 挂号状态 type de status
	private Integer payStatus; // 支付状态
	private String consStatus;
	private String remark;
	private String sessionId;

	private boolean isGeneralDoc;//是否是全科医生	N Y
	/**
	 * Computed by setReadLocalStatus just before the fragment is built and passed on as
	 * isReadLocalInfo.
	 */
	private boolean isReadLocalInfo;// 是否可以读取本地消息
	private boolean isAskQuestion;//是否提问
	private boolean isAskQuestionButton;//提问按钮
	private Integer cmtFlag;
	
	private boolean isCannotChat;//不能聊天
	
	/**
	 * Filled only from the consultation response; defaults to false when the server sends null.
	 */
	private boolean keepOnChat;//是否继续聊天
	
	/**
	 * Points at the fragment currently hosted in multimediaChattingFrame; stays null until a
	 * fragment is created or restored, so every use is null-checked.
	 */
	private MultimediaDataToIMCallBack dataInteractionCallBack;

	@Override
	protected boolean getIntentData() {
		// Returns false only when there is no launching intent; numeric extras fall back to -1
		// when absent, which later code treats as "not supplied", for example videoSource -1 makes
		// the screen close when a video invitation ends.
		boolean result = false;
		Intent i = getIntent();
		if (i != null) {
			patName = i.getStringExtra("patName");
			patId = i.getLongExtra("patId", -1);
			orderId = i.getStringExtra("regId");
			classType = i.getStringExtra("classType");
			// consType is derived from classType here and may be replaced by the server's value
			// once the consultation detail loads.
			consType = OnlineChatUtil.getConsType(classType);
			onlineChatType = i.getIntExtra("onlinechattype", -1);

			key = i.getStringExtra("videoKey");
			channel = i.getStringExtra("roomNo");
			sessionId = i.getStringExtra("sessionId");

			videoSource = i.getIntExtra("videoSourceFlag", -1);

			// When set, the screen skips all detail requests and shows a read-only title and a
			// fragment built from the intent values alone.
			isCannotChat = i.getBooleanExtra("canNotChat", false);
			result = true;
		}
		return result;
	}

	@Override
	protected void doOrderOperation() {
		// Confirm mode makes the title-bar back action call backConfirmEvent, which applies the
		// same goBack rules as the hardware key.
		setBackAwayMode(BackAwayContants.Confirm);
		if (isCannotChat) {
			if (MessageClassType.MEDICINE.getClassType().equals(classType)) {
				setTitle(R.string.wellebex_onlinechat_medicine_not_accepted_title_hint);
			} else {
				setTitle(R.string.wellebex_onlinechat_not_accepted_title_hint);
			}
			
			// After the activity is recreated the fragment manager already holds the old fragment;
			// reusing it and returning avoids stacking a second fragment in the same container.
			Fragment restored = getSupportFragmentManager().findFragmentById(R.id.multimediaChattingFrame);
			if (restored != null) {
				if (restored instanceof MultimediaDataToIMCallBack) {
					this.dataInteractionCallBack = (MultimediaDataToIMCallBack) restored;
				}
				return;
			}
			// The fragment gets only identifiers here; doctor, time and status values are supplied
			// later, on the path where the detail is loaded.
			Fragment f = new OnlineChatRoomFragment();
			try {
				if (null != f && f instanceof MultimediaDataToIMCallBack) {
					this.dataInteractionCallBack = (MultimediaDataToIMCallBack) f;
				}

				// 将数据穿入bundle中
				Bundle bundle = new Bundle();
				bundle.putString("regId", orderId);
				bundle.putString("classType", classType);
				bundle.putBoolean("canNotChat", isCannotChat);
				bundle.putLong("patId", patId);
				bundle.putString("patName", patName);
				super.initFragment(R.id.multimediaChattingFrame, f, bundle);
			} catch (Exception e) {
				Ioc.getIoc().getLogger().e(e);
			}
		} else {
			// The progress dialog stays up across polling retries and is cancelled by whichever
			// branch ends the sequence: data shown, empty result, failure or retry limit.
			showProgressDialog(this);
			getRecordDetailRes();
		}
	}

	private void getRecordDetailRes() {
		// With the counter starting at -1, calls see -1, 0, 1, 2, 3 and 4 and send a request, so
		// at most six requests go out; the seventh call only removes the dialog. The counter is
		// never reset, including by onGetResetActivityEventFromIM.
		if (requestFrequency > 4) {
			cancelProgressDialog();
		} else {
			requestFrequency++;
			long consultationId = 0;
			try {
				// A non-numeric or null orderId leaves consultationId at 0 and the request is
				// still sent with that id.
				consultationId = Long.valueOf(orderId);
			} catch (Exception e) {
			}

			// Visit records are matched case-insensitively, while showTitleView matches OLT and
			// MYP with case-sensitive equals.
			if (MessageClassType.OLT.getClassType().equalsIgnoreCase(classType)) {
				OnlinetreatRequestManager.getOnlineRegDetailRes(
						OnlineChatRoomActivity.this, consultationId,
						new IHttpRequestTimeListener<OnlineRegRes>() {

							@Override
							public void onSuccess(OnlineRegRes result,
									List<OnlineRegRes> resultList, String kind,
									String msg, String nowTime) {
								if (null != result) {
									// Any pay status other than Paying or NotPay counts as
									// settled; while it is still one of those two the detail is
									// requested again after 3000 ms, up to the retry limit.
									if (BridgeContants.PayStatus.Paying
											.getCode() != result.getPayStatus()
											&& BridgeContants.PayStatus.NotPay
													.getCode() != result
															.getPayStatus()) {
										cancelProgressDialog();
										setData(
												OnlinetreatToolsMethod
														.formatDate(
																nowTime,
																"yyyy-MM-dd HH:mm:ss"),
												result.getDocId(),
												result.getPatId(),
												result.getDocName(),
												result.getHeadPhoto(),
												result.getMediLevelName(),
												result.getSectName(),
												result.getHosName(),
												result.getConsTypeName(), "", -1);
										patName = result.getPatName();
										idCardNo = result.getIdCardNo();
										hosId = result.getHosId();
										createTime = result.getCreateTime();
										finishTime = result.getOltEndTime();
										regStatus = result.getRegStatus();
										payStatus = result.getPayStatus();
										// Total price is registration fee plus service fee, for
										// example 20.0 + 5.0 gives 25.0; only this branch sets
										// price, so other class types send no consPrice.
										price = result.getRegFee()
												+ result.getServiceFee();
										excMsg = result.getCancleReason();
										docFirstReplyTime = result.getDocFirstReplyTime();
										cmtFlag = result.getCmtFlag();
										// Visit records build the fragment directly, without the
										// extra patient-detail request used by the other two
										// branches.
										initViewData();
									} else {
										new Handler().postDelayed(
												new Runnable() {
													@Override
													public void run() {
														getRecordDetailRes();
													}
												}, 3000);
									}
								} else {
									cancelProgressDialog();
								}
							}

							@Override
							public void onFail(String kind, String msg) {
								cancelProgressDialog();
							}
						});
			} else if (OnlineChatUtil.isConsult(classType)) {
				// Consultation records are polled while still in NEW status; once past it, the
				// fields are copied and the patient detail is fetched before the fragment is
				// built.
				OnlinetreatRequestManager.getConsultationByIdRes(
						OnlineChatRoomActivity.this, consultationId, consType,
						new IHttpRequestTimeListener<ConsultationDetailRes>() {
							@Override
							public void onSuccess(ConsultationDetailRes result,
									List<ConsultationDetailRes> resultList,
									String kind, String msg, String nowTime) {
								if (null != result) {
									if (OnlineChatEnums.OnlineChatConsStatus.NEW.status
											.equals(result.getConsStatus())) {
										new Handler().postDelayed(
												new Runnable() {
													@Override
													public void run() {
														getRecordDetailRes();
													}
												}, 3000);
									} else {										
										// Missing doctor or patient ids become 0 and a missing
										// message count becomes -1, so setData never receives null
										// for the long parameters.
										setData(
												OnlinetreatToolsMethod
														.formatDate(
																nowTime,
																"yyyy-MM-dd HH:mm:ss"),
												result.getDocId() == null ? 0
														: result.getDocId(),
												result.getPatId() == null ? 0
														: result.getPatId(),										
												result.getDocName(), result
														.getHeadPhoto(), result
														.getMediLevelName(),
												result.getSectName(), result
														.getHosName(), result
														.getConsTypeName(),result.getDcbId(), result.getRemainMsgCount() == null ? -1 : result.getRemainMsgCount());
										hosId = result.getHosId() == null ? -1
												: result.getHosId();
										createTime = result.getCreateTime();
										finishTime = result.getFinishTime();
										expireTime = result.getExpireTime();
										payStatus = result.getPayStatus();
										consStatus = result.getConsStatus();
										// isGeneralDoc is true only for the exact string "Y"; null
										// or any other value gives false.
										isGeneralDoc = null == result.getIsGeneralDoc() ? false
												: "Y".equals(result
														.getIsGeneralDoc());
										consType = result.getConsType();
										excMsg = result.getExcMsg();
										docFirstReplyTime = result.getDocFirstReplyTime();
										terminalType = result.getTerminalType() == null ? -1
												: result.getTerminalType();
										cmtFlag = result.getCmtFlag();
										keepOnChat = (null == result.getIsKeepOnChat()) ? false
												: result.getIsKeepOnChat();
										isAskQuestion = null == result.getIsAskQuestion() ? false
												: result.getIsAskQuestion();
										isAskQuestionButton = null == result.getIsAskQuestionButton() ? false
												: result.getIsAskQuestionButton();
										// The dialog stays up until getPatientDetailRes answers,
										// since that call is what finally builds the fragment on
										// this path.
										getPatientDetailRes();
									}
								} else {
									cancelProgressDialog();
								}
							}

							@Override
							public void onFail(String kind, String msg) {
								cancelProgressDialog();

							}
						});
			} else if (MessageClassType.MYP.getClassType().equalsIgnoreCase(
					classType)) {
				// Doctor-relationship records use only the first entry of the returned list; an
				// empty or null list ends loading without a fragment.
				MessageRequestManager.getMyDocListRes(
						OnlineChatRoomActivity.this, consultationId,
						new IHttpRequestTimeListener<MessageMyDocRes>() {
							@Override
							public void onSuccess(MessageMyDocRes result,
									List<MessageMyDocRes> resultList,
									String kind, String msg, String nowTime) {
								if (!Handler_Verify.isListTNull(resultList)) {
									setData(
											OnlinetreatToolsMethod
													.formatDate(
															nowTime,
															"yyyy-MM-dd HH:mm:ss"),
											resultList.get(0).getDocId() == null ? 0
													: resultList.get(0)
															.getDocId(),
											resultList.get(0).getPatId() == null ? 0
													: resultList.get(0)
															.getPatId(),
											resultList.get(0).getDocName(),
											resultList.get(0).getDocHeadPhoto(),
											resultList.get(0).getMediLevelName(),
											resultList.get(0).getSectName(),
											resultList.get(0).getHosName(),
											"",
											"" ,-1);
									// orderId is replaced by the entry's relationId, so the
									// fragment and any later calling screen receive that id
									// instead of the one from the intent.
									orderId = String.valueOf(resultList.get(0).getRelationId());
									patName = resultList.get(0).getPatName();
									patIsDeleted = resultList.get(0).getPatIsDeleted();
									sessionSwitch = resultList.get(0).getSessionSwitch();
									firstConsFreeFlag = resultList.get(0).getFirstConsFreeFlag();
									getPatientDetailRes();
								} else {
									cancelProgressDialog();
								}
							}

							@Override
							public void onFail(String kind, String msg) {
								cancelProgressDialog();

							}
						});
			} else {
				// An unrecognized classType ends loading with no fragment and no title.
				cancelProgressDialog();
			}
		}
	}

	private void getPatientDetailRes() {
		// Uses the patId stored by setData from the detail response, so it must run after setData.
		PatientRequestManager.getPatientDetailRes(this, patId,
				new IHttpRequestListener<PatientRes>() {
					@Override
					public void onSuccess(PatientRes result,
							List<PatientRes> resultList, String kind) {
						// Cancelled before the null check, so a null patient result still removes
						// the dialog but builds no fragment.
						cancelProgressDialog();
						if (null != result) {
							idCardNo = result.getIdCardNo();
							patName = result.getPatName();
							initViewData();
						}
					}

					@Override
					public void onFail(String kind, String msg) {
						cancelProgressDialog();

					}
				});
	}

	private void initViewData() {
		// Must run before the fragment is created, because isReadLocalInfo is copied into the
		// bundle below, and it relies on nowTime, finishTime and the status fields already being
		// set.
		setReadLocalStatus();
		// 显示标题
		showTitleView();
		// Each call creates a new fragment and repoints dataInteractionCallBack at it, so video
		// and back events always reach the most recently built fragment.
		Fragment f = new OnlineChatRoomFragment();
		try {
			if (null != f && f instanceof MultimediaDataToIMCallBack) {
				this.dataInteractionCallBack = (MultimediaDataToIMCallBack) f;
			}

			// 将数据穿入bundle中
			Bundle bundle = new Bundle();
			bundle.putString("regId", orderId);
			bundle.putLong("doctorId", docId);
			bundle.putLong("patId", patId);
			bundle.putString("patName", patName);
			bundle.putString("patIdCard", idCardNo);
			bundle.putString("doctorLogo", docPic);
			bundle.putString("doctorName", docName);
			bundle.putString("doctorTitle", docTitle);
			bundle.putString("sectionName", docSect);

			bundle.putString("createTime", createTime);
			bundle.putString("finishTime", finishTime);
			bundle.putString("expireTime", expireTime);
			/**
			 * 成功挂号患者赠送免费咨询的状态，第一次咨询时免费，在免费咨询的时间内免费
			 */
			if (firstConsFreeFlag != null) {
				// Optional integers are written only when set, so the fragment sees a missing key
				// instead of a default for them.
				bundle.putInt("firstConsFreeFlag", firstConsFreeFlag);
			}
			/**
			 * 订单支付的钱
			 */
			if (price != null) {
				bundle.putDouble("consPrice", price);
			}
			if (payStatus != null) {
				bundle.putInt("payStatus", payStatus);
			}
			bundle.putString("consStatus", consStatus);
			if (null != regStatus) {
				bundle.putInt("regState", regStatus);
			}
			bundle.putString("classType", classType);
			bundle.putBoolean("isReadLocalInfo", isReadLocalInfo);
			if (null != terminalType) {
				bundle.putInt("terminalType", terminalType);
			}
			// The comment-state enum is looked up from the raw cmtFlag code and passed as a
			// Serializable under the enum class's name.
			bundle.putSerializable(CommentStateType.class.getName(),
					CommentStateType.getCommentStateTypeByCode(cmtFlag));
			
			bundle.putString("excMsg", excMsg);
			bundle.putString("docFirstReplyTime", docFirstReplyTime);// 医生第一次回复时间
			bundle.putLong("hosId", hosId);
			bundle.putBoolean("isGeneralDoc", isGeneralDoc);//判断是不是全科医生
			bundle.putString("consTypeName",consTypeName);//快速咨询或图文咨询
			
			bundle.putString("dcbId",dcbId);
			bundle.putInt("remainMsgCount",remainMsgCount);//剩余消息条数
			bundle.putString("patIsDeleted", patIsDeleted);
			// A missing session switch is sent as -1.
			bundle.putInt("sessionSwitch", sessionSwitch == null ? -1 : sessionSwitch);
			bundle.putBoolean("keepOnChat", keepOnChat);
			bundle.putBoolean("isAskQuestion", isAskQuestion);
			bundle.putBoolean("isAskQuestionButton", isAskQuestionButton);
			super.initFragment(R.id.multimediaChattingFrame, f, bundle);
		} catch (Exception e) {
			Ioc.getIoc().getLogger().e(e);
		}
	}

	/**
	 * Local history may be read while a chat is active, or for up to one day measured from finishTime
	 * to nowTime; e.g. finishTime 12 hours before nowTime gives 43200000 ms, inside the 86400000
	 * ms window, while a finishTime after nowTime gives a negative gap and is refused.
	 */
	private void setReadLocalStatus() {
		// Consultations use consStatus, visits use numeric registration and payment codes, and
		// every other class type allows local history only when it is MYP.
		if (OnlineChatUtil.isConsult(classType)) {
			if (OnlineChatEnums.OnlineChatConsStatus.CONSULTING.status
					.equals(consStatus)) {
				// 正在会话中可以读取本地消息
				isReadLocalInfo = true;
			} else if (OnlineChatEnums.OnlineChatConsStatus.EXC_CLOSE.status
					.equals(consStatus)
					|| OnlineChatEnums.OnlineChatConsStatus.EXPIRED.status
							.equals(consStatus)
					|| OnlineChatEnums.OnlineChatConsStatus.FINISH.status
							.equals(consStatus)) {
				if (Handler_String.isBlank(finishTime)) {
					isReadLocalInfo = false;
				} else {
					// Example: finishTime two hours before nowTime gives 7200000 ms, inside the
					// window, so local history is allowed.
					long cutDate = nowTime
							- OnlinetreatToolsMethod.formatDate(
									finishTime, "yyyy-MM-dd HH:mm:ss");
					if (cutDate < 0 || cutDate >= 86400000L) {
						// 超出一天的范围不允许读取
						isReadLocalInfo = false;
					} else {
						// 一天之内允许读取
						isReadLocalInfo = true;
					}
				}
			} else {
				isReadLocalInfo = false;
			}
		} else if (MessageClassType.OLT.getClassType().equalsIgnoreCase(
				classType)) {
			// Reads regStatus and payStatus as unboxed ints, so both must already be set from a
			// visit response when this branch runs.
			if ((regStatus == 1 && payStatus == 2) || regStatus == 11) {
				isReadLocalInfo = true;
			} else if (regStatus == 2 || regStatus == 3 || regStatus == 4
					|| regStatus == 5 || regStatus == 9) {
				if (Handler_String.isBlank(finishTime)) {
					isReadLocalInfo = false;
				} else {
					long cutDate = nowTime
							- OnlinetreatToolsMethod.formatDate(
									finishTime, "yyyy-MM-dd HH:mm:ss");
					if (cutDate < 0 || cutDate >= 86400000L) {
						// 超出一天的范围不允许读取
						isReadLocalInfo = false;
					} else {
						// 一天之内允许读取
						isReadLocalInfo = true;
					}
				}
			} else {
				// Any registration code not listed above refuses local history.
				isReadLocalInfo = false;
			}
		} else {
			// 我的医生可以读取本地消息
			isReadLocalInfo = MessageClassType.MYP.getClassType().equalsIgnoreCase(
					classType);
		}
	}

	@SuppressWarnings("deprecation")
	private void showTitleView() {
		// type stays null for MYP records; a coupon lookup only happens for consultations or
		// visits, which always set it.
		CouponOpTypeEnums type = null;
		String title = "";
		String sectName = "";
		if (MessageClassType.MYP.getClassType().equals(classType)) {
			sectName = docSect;
		} else if (MessageClassType.OLT.getClassType().equals(classType)) {
			type = CouponOpTypeEnums.OnlineDiagPayComplete;
			title = getResources().getString(
					R.string.wellebex_multimedia_chattype_treatment);
			sectName = docSect;
		} else if (OnlineChatUtil.isConsult(classType)) {
			type = CouponOpTypeEnums.OnlineAdvicePayComplete;
			// Consultations show the type name after a "·" separator and no department line.
			title = "·" + consTypeName;
		}
		setChatTitle(title, sectName);
		// Coupons are requested only for a consultation in CONSULTING status or a visit in the
		// same active registration and payment states that allow local history.
		if ((OnlineChatUtil.isConsult(classType) && OnlineChatEnums.OnlineChatConsStatus.CONSULTING.status
				.equals(consStatus))
				|| (MessageClassType.OLT.getClassType().equalsIgnoreCase(
						classType) && ((regStatus == 1 && payStatus == 2) || regStatus == 11))) {
			CouponUtil.getReceivableCouponHttp(this, type);
			// The coupon dialog appears only when remark is non-empty.
			if (!Handler_String.isEmpty(remark)) {
				showCouponDiag();
			}
		}
	}

	private void setChatTitle(String type, String sectName) {
		if (null != docName) {
			// Nothing is drawn when docName is null, leaving the title as it was.
			StringBuffer titleStr = new StringBuffer("");
			titleStr.append(docName).append(type);
			if (!Handler_String.isBlank(sectName)) {
				titleStr.append("\n").append(sectName);
			}
			String source = titleStr.toString();
			SpannableString spannableString = new SpannableString(source);
			// Only the trailing department line is shrunk to 70%. Example: docName "ABC", type
			// "·X" and sectName "Surgery" give "ABC·X\nSurgery" of length 13, so the span covers
			// characters 6 to 13. A blank sectName gives an empty span and nothing shrinks.
			spannableString.setSpan(
					new RelativeSizeSpan(0.7f),
					source.length()
							- (Handler_String.isBlank(sectName) ? 0 : sectName
									.length()), source.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			super.getTitleView().setText(spannableString);
		}
	}

	/**
	 * Only stores values; callers still set the other fields and then call initViewData or
	 * getPatientDetailRes to show them.
	 */
	public void setData(long nowTime, long docId, long patId, String docName,
			String docPic, String docTitle, String docSect, String hosName,String consTypeName,String dcbId,Integer remainMsgCount) {
		this.nowTime = nowTime;
		this.docId = docId;
		this.patId = patId;
		this.docName = docName;
		this.docPic = docPic;
		this.docTitle = docTitle;
		this.docSect = docSect;
		this.hosName = hosName;
		this.consTypeName = consTypeName;
		this.dcbId = dcbId;
		this.remainMsgCount = remainMsgCount;
	}

	@Override
	protected void hangUpVideo() {
		// When a fragment is hosted, it handles the hang-up for the current channel; otherwise the
		// break message is built and sent here.
		if (null != dataInteractionCallBack) {
			dataInteractionCallBack
					.onGetFinishVideoEventFromVideo(channel);
		} else {
			// 手动结束视频会话
			VideoBreakMessageEntity breakVideo = new VideoBreakMessageEntity();
			// The event code and room and session ids go into the IM custom message that tells the
			// other side the video has ended.
			breakVideo.setEvent(5006);
			breakVideo.setClassType(classType);
			breakVideo.setRoomNo(channel);
			breakVideo.setSessionId(sessionId);
			// The patient name fills both name arguments, and the phone number comes from the
			// logged-in user manager.
			IMUserInfoEntity imUserInfo = new IMUserInfoEntity(
					classType, orderId, MultimediaChatTypeEnum.SINGLE,
					sessionId, patName,
					patId, patName,
					WellebexUserManager.getInstance().getPhoneNo(), dcbId);
			MultimediaIMManager.getInstance().sendCustomMessage(breakVideo,
					imUserInfo);
		}
	}

	@Override
	protected void closeIMPannel() {
		if (null != dataInteractionCallBack) {
			dataInteractionCallBack.onGetClosePanelFromVideo();
		}
	}

	@Override
	public void onGetMessageFromIM(BaseCustomMessageEntity messageEntity) {
		// An invitation for the room and key already held is ignored; any other one replaces
		// channel and key before verification.
		if (messageEntity instanceof VideoInNoticeMessageEntity) {
			String currentRoomNo = ((VideoInNoticeMessageEntity) messageEntity)
					.getRoomNo();
			String currentKey = ((VideoInNoticeMessageEntity) messageEntity)
					.getKey();
			// 判断是相同的房间的消息，不做处理
			if (!Handler_String.isBlank(channel)
					&& !Handler_String.isBlank(key)
					&& channel.equals(currentRoomNo) && key.equals(currentKey)) {

			} else {
				channel = currentRoomNo;
				key = currentKey;

				// The calling screen opens only when isVerifyKeyAndRoomNo accepts the new values,
				// and any open input panel is closed first.
				if (isVerifyKeyAndRoomNo()) {
					if (null != dataInteractionCallBack) {
						dataInteractionCallBack.onGetClosePanelFromVideo();
					}
					// The second argument carries the room number (stored as roomNo) and the
					// fourth the message's session id (stored as sessionId), despite the parameter
					// names below.
					openCallingActivity(key, channel,
							messageEntity.getClassType(),
							messageEntity.getSessionId());
				}
			}

		} else if (messageEntity instanceof VideoBreakMessageEntity
				|| messageEntity instanceof VideoCancelMessageEntity) {

			// A break or cancel closes the calling screen when it is open and always leaves the
			// video session.
			ActivityManager activityManager = ActivityManager
					.getActivityManager();
			String activityKey = this
					.getString(R.string.wellebex_multimedia_video_calling_activity);
			if (activityManager.isActivityExist(activityKey)) {
				activityManager
						.finish(activityKey);
			}

			leaveVideo();

		} else if (messageEntity instanceof VideoResponseResolutionEntity) {
			// A resolution reply changes the video only when it reports success and a video
			// controller exists.
			if (null != videoController
					&& ((VideoResponseResolutionEntity) messageEntity)
							.isResult()) {
				videoController
						.setVideoResolutionType(((VideoResponseResolutionEntity) messageEntity).getResolutionType());
			}
		}
	}

	@Override
	public void onGetFinishVideoInvitationEventFromIM() {
		// Unlike a break message, leaveVideo runs here only when no calling screen is open.
		ActivityManager activityManager = ActivityManager.getActivityManager();
		String activityKey = this
				.getString(R.string.wellebex_multimedia_video_calling_activity);
		if (activityManager.isActivityExist(activityKey)) {
			activityManager
					.finish(activityKey);
		} else {
			leaveVideo();
		}
		// A videoSource of -1 means no videoSourceFlag extra was supplied, and then the chat
		// screen closes along with the invitation.
		if (videoSource == -1) {
			this.finish();
		}
	}

	@Override
	public void onGetDataLoadingEventFromIM(boolean isLoading) {
	}

	@Override
	public void onGetResetActivityEventFromIM() {
		// Clears the read-only flag and reloads the record, which rebuilds the fragment through
		// the normal loading path.
		isCannotChat = false;
		showProgressDialog(this);
		getRecordDetailRes();
	}

	private void openCallingActivity(String key, String sessionId,
			String classType, String recvId) {
		ActivityManager activityManager = ActivityManager.getActivityManager();
		// Only one calling screen is opened at a time; a second invitation while it is open sends
		// nothing.
		if (!activityManager
				.isActivityExist(getString(R.string.wellebex_multimedia_video_calling_activity))) {
			BaseJSONObject params = new BaseJSONObject();

			params.put("doctorLogo", docPic);
			params.put("doctorName", docName);
			params.put("doctorTitle", docTitle);
			params.put("hosName", hosName);
			params.put("patName", patName);
			params.put("patId", patId);
			params.put("regId", orderId);
			params.put("videoKey", key);
			// The value stored as roomNo is the room number passed in by onGetMessageFromIM.
			params.put("roomNo", sessionId);
			params.put("classType", classType);
			params.put("sessionId", recvId);
			params.put("dcbId", dcbId);

			OnlineChatRoomActivity.this.openNewActivityForResult(
					OnlinetreatActionContants.ACTION_MUTIMEDIA_CALLING_A1.val(),
					BridgeContants.REQUEST_CODE_FROMCHATVIEW, params);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Accepting in the calling screen joins the video with the key and channel kept from the
		// invitation.
		if (resultCode == RESULT_OK
				&& requestCode == BridgeContants.REQUEST_CODE_FROMCHATVIEW) {
			joinVideo();
		} else if (resultCode == RESULT_CANCELED
				&& requestCode == BridgeContants.REQUEST_CODE_FROMCHATVIEW) {
			// Clearing both after a rejected call means a repeat invitation for the same room is
			// no longer treated as a duplicate in onGetMessageFromIM.
			if (null != key) {
				key = null;
			}

			if (null != channel) {
				channel = null;
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void backConfirmEvent() {
		// Finishes only when goBack allows it; gotoOrderCenter finishes the screen itself.
		if (goBack()) {
			finish();
		}
	}

	private boolean goBack() {
		boolean goToBack = false;
		// Audio playback is stopped and any open panel is closed before the leave decision, even
		// when leaving is then refused.
		if (null != dataInteractionCallBack) {
			dataInteractionCallBack.onGetClosePlayAudio();
		}
		if (null != dataInteractionCallBack) {
			dataInteractionCallBack.onGetClosePanelFromVideo();// 退出的时候判断是否打开的是表情等控件，如果打开的需要关闭
		}
		// While a video controller exists the user must confirm hanging up, so the screen stays
		// open and false is returned.
		if (null != videoController) {
			showIsHangUpDialog();
		} else {
			// For these two chat types back goes to the order center, which finishes this screen
			// itself, so false is returned to prevent a second finish.
			if (277 == onlineChatType
					|| 294 == onlineChatType) {
				gotoOrderCenter();
			} else {
				goToBack = true;
			}
		}
		return goToBack;
	}

	/**
	 * 返回键按下时先走返回处理，无法直接返回时拦截该事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		// Only the back key's down action is intercepted; it is consumed when goBack returns
		// false.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (goBack()) {
				return super.onKeyDown(keyCode, event);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 跳转到订单中心
	 */
	private void gotoOrderCenter() {
		// The main screen is switched to the personal tab before the order center opens.
		EventBus.getDefault().post(new MainTabEvent(MainTabEvent.MainTab.PERSONAL.getCode()));
		openNewActivity(UserCenterActionContants.ACTION_USER_ORDER_CENTER_A1.val());
		finish();
	}
	
	@Override
	protected void backMainmineView() {
		// Consultations return to the order center; every other class type selects the personal
		// tab and opens the main screen.
		if (OnlineChatUtil.isConsult(classType)) {//咨询(图文，快速)
			openNewActivity(UserCenterActionContants.ACTION_USER_ORDER_CENTER_A1.val());
		} else {
			EventBus.getDefault().post(new MainTabEvent(MainTabEvent.MainTab.PERSONAL.getCode()));
			openNewActivity(MainActionContants.ACTION_MAIN_MAIN_A1.val());
		}
		finish();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the three values needed to reload are saved; the rest is fetched again from the
		// server after recreation.
		outState.putString("regId", orderId);
		outState.putInt("onlinechattype", onlineChatType);
		outState.putString("classType", classType);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void initBundle(Bundle savedInstanceState) {
		// Reads back the same three keys written by onSaveInstanceState, with -1 as the chat-type
		// default.
		orderId = savedInstanceState.getString("regId");
		onlineChatType = savedInstanceState.getInt("onlinechattype", -1);
		classType = savedInstanceState.getString("classType");
		super.initBundle(savedInstanceState);
	}
}
