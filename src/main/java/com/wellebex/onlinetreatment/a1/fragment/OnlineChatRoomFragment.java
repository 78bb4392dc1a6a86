/*
 * Runs the chat screen of one consultation or treatment order. It copies order, patient and doctor
 * data from the fragment arguments, builds the input menus and the message list, and then takes
 * one of two paths. Read-only orders load their stored record over HTTP. Other orders resolve the
 * doctor's IM account, log into IM and page history backwards from a computed pull time. Live IM
 * messages are matched to this order, de-duplicated through allMsgList and appended through
 * addIMMassageToList and addChatMsg, which also add time rows and update the top tip and evaluate
 * entry. Shared flags such as isReceiveTimelyMessage and beforeTime tie the history and live paths
 * together.
 */
package com.wellebex.onlinetreatment.a1.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.enums.DocBizType;
import com.wellebex.comment.a1.activity.CommentSubmitActivity;
import com.wellebex.comment.a1.dialog.CommentTypeDialog;
import com.wellebex.comment.a1.emuns.CommentLevelType;
import com.wellebex.comment.a1.emuns.CommentStateType;
import com.wellebex.comment.a1.emuns.CommentType;
import com.wellebex.comment.a1.entity.CommentEntity;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.multimedia.callback.MultimediaDataToIMCallBack;
import com.wellebex.multimedia.callback.MultimediaDataToVideoCallBack;
import com.wellebex.multimedia.callback.MultimediaIMMessageCallBack;
import com.wellebex.multimedia.callback.MultimediaIMOnlineStatusCallBack;
import com.wellebex.multimedia.callback.MultimediaPullHistoryCallBack;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.multimedia.controller.IMultimediaAudioController;
import com.wellebex.multimedia.entity.IMUserInfoEntity;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatMsgEntity;
import com.wellebex.multimedia.manager.MultimediaIMManager;
import com.wellebex.multimedia.observer.IMultimediaSendMessageObserver;
import com.wellebex.multimedia.observer.impl.MultimediaSendMessageObsever;
import com.wellebex.multimedia.view.VoiceView;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.response.onlinetreat.ConsultationDetailRes;
import com.wellebex.onlinetreatment.a1.dialog.MultimediaChoosePicDialog;
import com.wellebex.onlinetreatment.a1.util.OnlineChatUtil;
import com.wellebex.ui.chatwidget.ChatInputWidget;
import com.wellebex.ui.chatwidget.listener.OnChatOperationListener;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.roundImageView.RoundedImageView;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import android.text.TextUtils;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.OnlinePurchaseActionContants;
import com.wellebex.bridge.contants.ReportActionContants;
import com.wellebex.bridge.contants.RevisitActionContants;
import com.wellebex.bridge.contants.SelfPayActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_Network;
import com.wellebex.core.util.Handler_String;
import com.wellebex.multimedia.callback.MultimediaRevokeMessageCallBack;
import com.wellebex.multimedia.contants.MessageDetailType;
import com.wellebex.multimedia.contants.MessageSourceType;
import com.wellebex.multimedia.entity.im.ConsPrescriptionMessageEntity;
import com.wellebex.multimedia.entity.im.ConsummatePatMessageEntity;
import com.wellebex.multimedia.entity.im.DrugOrderMessageEntity;
import com.wellebex.multimedia.entity.im.GoodsOrderMessageEntity;
import com.wellebex.multimedia.entity.im.PrescriptionOldMessageEntity;
import com.wellebex.multimedia.entity.im.QuestionAimMessageEntity;
import com.wellebex.multimedia.entity.im.RevisitCardMessageEntity;
import com.wellebex.multimedia.entity.im.RevisitRemindMessageEntity;
import com.wellebex.multimedia.entity.im.TriageDoctorEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTextEntity;
import com.wellebex.multimedia.enums.MultimediaChatTypeEnum;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.DocRequestManager;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.request.RevisitRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocDetailRes;
import com.wellebex.netbus.a1.response.doctor.DoctorDetailRes;
import com.wellebex.netbus.a1.response.menu.MenuShareRes;
import com.wellebex.netbus.a1.response.patient.PatientCardRes;
import com.wellebex.netbus.a1.response.revisit.RevisiCardDetailRes;
import com.wellebex.onlinetreatment.a1.entity.LocationInfo;
import com.wellebex.onlinetreatment.a1.listener.ChatMessageMenuClickLinstener;
import com.wellebex.onlinetreatment.a1.listener.OnlineChatMsgClickListener;
import com.wellebex.ui.materialdialogs.Theme;
import java.util.ArrayList;
import android.annotation.TargetApi;
import android.os.Bundle;
import android.text.Html;
import com.alibaba.fastjson.JSON;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.util.IDCardUtil;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.multimedia.cache.MultimediaIMCache;
import com.wellebex.multimedia.callback.MultimediaIMLoginCallback;
import com.wellebex.multimedia.controller.impl.MultimediaAudioForWellebexController;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.onlinetreat.OrderChatRecordRes;
import com.wellebex.netbus.a1.response.system.PersonalizedParamsRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.netbus.v1.request.UserIMRequestManager;
import com.wellebex.netbus.v1.response.user.UserIMAccountRes;
import com.wellebex.onlinetreatment.a1.config.OnlinetreatChatMenuConfig;
import com.wellebex.onlinetreatment.a1.contants.OnlinetreatChatContants;
import com.wellebex.onlinetreatment.a1.contants.OnlinetreatChatMenus;
import com.wellebex.onlinetreatment.a1.viewholder.OnlineChatRoomMsgListViewHolder;
import com.wellebex.ui.chatwidget.entity.ChatFunctionRes;
import com.nostra13.universalimageloader.core.ImageLoader;
import de.greenrobot.event.EventBus;
import com.wellebex.bridge.enums.OnlineChatEnums;
import com.wellebex.multimedia.entity.local.MultimediaChatAudioEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatEmojiEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatLocationEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatPicEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTipEntity;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineQuqueCountRes;
import com.wellebex.onlinetreatment.a1.manager.OnlinetreatmentIMMessageManager;
import com.wellebex.onlinetreatment.a1.util.OnlinetreatToolsMethod;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.wellebex.multimedia.contants.MultimediaVideoResolutionType;
import com.wellebex.multimedia.entity.im.ChatHistoryMessageEntity;
import com.wellebex.multimedia.entity.im.CheckMessageEntity;
import com.wellebex.multimedia.entity.im.CommonNoticeMessageEntity;
import com.wellebex.multimedia.entity.im.ConsSystemMessageEntity;
import com.wellebex.multimedia.entity.im.ConsulationEndingMessageEntity;
import com.wellebex.multimedia.entity.im.ConsummatePatSuccessMessageEntity;
import com.wellebex.multimedia.entity.im.InspectionMessageEntity;
import com.wellebex.multimedia.entity.im.OrderAcceptedMessageEntity;
import com.wellebex.multimedia.entity.im.PatEducationArticleEntity;
import com.wellebex.multimedia.entity.im.PatientDeleteMessageEntity;
import com.wellebex.multimedia.entity.im.PrescriptionDemoMessageEntity;
import com.wellebex.multimedia.entity.im.PrescriptionMessageEntity;
import com.wellebex.multimedia.entity.im.QueueStatusMessageEntity;
import com.wellebex.multimedia.entity.im.SchedulingMessageEntity;
import com.wellebex.multimedia.entity.im.SessionSwitchMessageEntity;
import com.wellebex.multimedia.entity.im.TreatmentEndingMessageEntity;
import com.wellebex.multimedia.entity.im.TriageMessageEntity;
import com.wellebex.multimedia.entity.im.VideoBreakMessageEntity;
import com.wellebex.multimedia.entity.im.VideoCancelMessageEntity;
import com.wellebex.multimedia.entity.im.VideoFinishEntity;
import com.wellebex.multimedia.entity.im.VideoInNoticeMessageEntity;
import com.wellebex.multimedia.entity.im.VideoOverTimeMessageEntity;
import com.wellebex.multimedia.entity.im.VideoReceiveResolutionEntity;
import com.wellebex.multimedia.entity.im.VideoRefuseMessageEntity;
import com.wellebex.multimedia.entity.im.VideoResponseResolutionEntity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import com.wellebex.imageselect.bean.ImageFolderBean;
import com.wellebex.multimedia.callback.MultimediaSendMessageCallBack;
import com.wellebex.multimedia.entity.local.MultimediaChatTimeEntity;
import com.wellebex.netbus.a1.response.onlinetreat.ChatMsgRes;
import com.wellebex.onlinetreatment.a1.util.MessageUtils;
import com.wellebex.ui.supertoasts.SuperToast;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import com.wellebex.bridge.contants.BundleDataContants;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.contants.PrescriptionActionContants;
import com.wellebex.bridge.enums.DrugItemViewType;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.listener.IDialogSelectListener;
import com.wellebex.bridge.util.AlertDialogUtil;
import com.wellebex.bridge.util.OnlinePurchaseUtil;
import com.wellebex.netbus.a1.request.OnlinepurchaseRequestManager;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchasePatientDetailRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchasePayStateRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.a1.response.prescription.PrescriptionPatientExtraRes;
import com.wellebex.onlinetreatment.a1.interfa.UploadFileListener;
import com.wellebex.onlinetreatment.a1.manager.OnlinetreatUploadFileManager;
import com.wellebex.pay.a1.util.OnlineSplitUtil;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import com.wellebex.bridge.enums.ConsFinishTypeEnum;
import com.wellebex.imageselect.activity.ImageSelectActivity;
import com.wellebex.imageselect.core.ImageSelectObservable;
import com.wellebex.multimedia.entity.im.TreatmentEndingResponseEntity;
import com.wellebex.multimedia.utils.MultimediaImageUtil;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineConsFinishRes;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import android.app.Activity;
import com.wellebex.imageselect.utils.ImageSelectResultUtil;
import com.wellebex.multimedia.entity.im.DocumentMessageEntity;
import com.wellebex.netbus.a1.response.prescription.PrescriptionPicRes;
import com.wellebex.netbus.a1.response.report.ReportSheetRes;
import com.wellebex.onlinetreatment.a1.manager.OnlinetreatIMLocalMessageCacheManager;
import android.widget.AbsListView;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.onlinetreatment.a1.event.OnlineMessageEvent;
import com.wellebex.onlinetreatment.a1.event.OnlineMsgSendSuccessEvent;

/**
 * The fragment is itself the IM message, online-status, history-pull and video-data callback, and
 * also the chat input listener. The host activity is used as mParent for dialogs and navigation.
 * When the host implements MultimediaDataToVideoCallBack, it also receives video messages and
 * loading events from here.
 */
public class OnlineChatRoomFragment extends WellebexBaseFragment implements MultimediaIMMessageCallBack, MultimediaIMOnlineStatusCallBack,
		MultimediaPullHistoryCallBack, MultimediaDataToIMCallBack, OnChatOperationListener {

	//登录用户id
	private long userId;
	/**
	 * IM account of the doctor, used as the IM session id. It comes from MultimediaIMCache or from
	 * getDocImAccount, and stays null until one of them succeeds. It is stamped on every outgoing
	 * custom message and compared by isCurrentMessage.
	 */
	private String sessionId;
	//请求id
	private long orderId;
	/**
	 * Order id exactly as passed in the regId argument. Outgoing messages carry this string, and
	 * isCurrentMessage compares it. The parsed number in orderId (0 when parsing fails) is what
	 * the HTTP requests send.
	 */
	private String orderIdStr;
	//医院id
	private long hosId;
	//医生id
	private long docId;
	//用户id
	private long patId;

	//年龄
	private String patAge;
	//名字
	private String patName;
	//性别
	private String patSex;
	/**
	 * Flag string from the arguments. The value "Y" makes an MYP chat hide its input, show the
	 * doctor info bar and show a toast after login.
	 */
	private String patIsDeleted;
	//创建时间
	private String createTime;
	//会话类型
	private String classType;
	//身份证号
	private String idCardNo;

	//专家头像
	private String docPic;
	//名称
	private String docName;
	//职称
	private String docTitle;
	//科室
	private String docSect;

	//用户界面handler
	private Handler uiHandler;

	@InjectView
	private ListView multimediaMessageList;
	@InjectView
	private ChatInputWidget multimediaInputPanel;
	@InjectView
	private ProgressBar mulpbloadPb;
	@InjectView
	private RelativeLayout multimediaInputLayout;
	@InjectView
	private RoundedImageView docHeadImgRiv;
	@InjectView
	private TextView firstTimeFreeView;
	@InjectView
	private TextView multimediaChatFinishTxt;
	@InjectView
	private TextView multimediaChatFinishTxtThirty;
	@InjectView
	private TextView multimediaQueueTip;
	@InjectView
	private TextView onlineClickCompleteText;
	@InjectView
	private TextView onlineClickConsText;
	@InjectView
	private TextView onlineClickContinueText;
	@InjectView
	private LinearLayout onlineClickPraiseLayout;
	@InjectView
	private RelativeLayout onlineClickPraiseLayoutThirty;
	@InjectView
	private TextView onlineClickPraiseText;
	@InjectView
	private TextView onlineClickPraiseTextThirty;
	@InjectView
	private RelativeLayout onlineDocInfoLayout;
	@InjectView
	private TextView onlineDocNameTv;

	/**
	 * Time of the last message that went through the time-row check; the history and live paths
	 * share it. A new time row is added when the next message is more than 600000 ms (ten minutes)
	 * later.
	 */
	private long beforeTime = 0L;
	//本次拉取得最后一条消息时间戳
	private long pullTime = 0L;
	//聊天框listView adapter
	private ListViewDataAdapter<MultimediaChatMsgEntity<Object>> multimediaMessageListAdapter;

	//照片路径，拍的照片SD卡路径
	private String selectPicPath = null;
	//图片选择列表dialog
	private MultimediaChoosePicDialog choosePicDialog;

	//医生页面初始化状态
	private boolean hasDocImLoaded = false;
	//医生页面初始化状态中
	private boolean isDocImLoading = false;
	//false则没有更多历史消息了,true则还有
	private boolean haveMoreData = true;

	//音频发送中
	private boolean audioRecordHasFinish = true;
	/**
	 * When true, history pulls ask the IM manager to read local storage. onGetHistoryMessage turns
	 * it off and retries once when a local read yields no message for this order and no more data.
	 */
	private boolean isReadLocalInfo = false;

	/**
	 * Messages the patient may still send. The default -1 (argument missing) turns counting off in
	 * the send-success event handler. At login, 0 ends a consult that has a non-blank dcbId. The
	 * value 10 shows the remaining-messages tip.
	 */
	private int remainMsgCount;

	/**
	 * Derived from classType in getInitData. It decides whether isGeneralDoc is kept, and it is
	 * sent with the consultation-detail and finish requests.
	 */
	private String consType;
	private String consTypeName;

	@InjectView
	private LinearLayout evaluateLayout;
	/**
	 * Consultation status string from the arguments. EXC_CLOSE, FINISH or EXPIRED make a consult
	 * open in the finished layout after IM login.
	 */
	private String consStatus;

	/**
	 * finishTime and expireTime are server date strings. onIMLoginResult cuts each at its first
	 * dot and uses the first non-blank one as the reference for the first history pull. A
	 * non-blank finishTime also keeps the end-of-treatment dialog from showing.
	 */
	private String finishTime;
	private String expireTime;
	/**
	 * Text for both finished banners. The consult branch writes an empty string when it is null;
	 * the OLT branch leaves the banners untouched in that case.
	 */
	private String excMsg;

	//音频控制(波形动画)
	private IMultimediaAudioController audioMultimediaController;
	//多媒体及Im管理器
	private MultimediaIMManager imMultimediaManager;
	/**
	 * IM identity passed with every outgoing IM message, built in setImMessageObserver. Until then
	 * it is null, which covers the whole read-only path where IM is never set up.
	 */
	private IMUserInfoEntity userInfo;
	private String audioPath;
	/**
	 * payStatus and regStatus are read with getInt, so a missing key gives 0. For OLT chats,
	 * payStatus 4, 5 or 6, or regStatus 2, 3, 4, 5 or 9, opens the finished layout.
	 */
	private int payStatus;
	private int regStatus;
	private Integer firstConsFreeFlag;

	/**
	 * Set from the questionId extra when request code 5 returns; -1 when the extra is absent.
	 */
	private Long questionId;
	/**
	 * The host activity when it implements the video callback interface, otherwise null. Every use
	 * in this fragment checks it for null first.
	 */
	private MultimediaDataToVideoCallBack dataInteractionCallBack;

	//是否为全科医生
	private boolean isGeneralDoc = false;
	/**
	 * When true, the first pull ends one hour after the current time, and chatFinishHandle
	 * re-shows the input and hides the comment bars, so a finished order stays writable.
	 */
	private boolean keepOnChat = false;
	//是否需要询问该同步医生id问题 false不需要，true需要
	private boolean isAskQuestion = false;
	//点击继续咨询后不需要再询问同步问题，此时为true
	private boolean isAskQuestionButton = false;

	/**
	 * A non-blank value switches setConsTopStatus to its second set of tips. It also lets
	 * remainMsgCount 0 end a consult at login, and stops the failure branch of
	 * setTreatmentFinishedRes from sending a decline reply.
	 */
	private String dcbId;
	private MaterialDialog finishTreatmentDialog;
	/**
	 * Whether the top tip may show. addIMMassageToList and openVideoOperation set it to true
	 * unless the message comes from the doctor side (LEFT).
	 */
	private boolean isShowTopTip;
	/**
	 * False until history handling settles. While it is false, live audio, emoji, location and
	 * custom messages are dropped; text, picture and tip messages are not gated by it.
	 */
	private boolean isReceiveTimelyMessage;


	/**
	 * Voice view that is currently playing, kept so onGetClosePlayAudio can stop it. Cleared when
	 * the user stops playback from the item.
	 */
	private VoiceView currentVoiceView;
	// 页面是否处于不可聊天情况
	private boolean isCannotChat;

	/**
	 * True only until the first history page that holds a message of this order is handled. The
	 * last message of that page can then trigger end-of-treatment, video-invitation or
	 * patient-deleted handling exactly once.
	 */
	private boolean isFirstPullHistory;


	/**
	 * Send-status observer given both to the IM manager (through setSendStatusCallback) and to
	 * every list view holder, so rows can follow the send state of their message.
	 */
	private IMultimediaSendMessageObserver messageObsever = new MultimediaSendMessageObsever();
	/**
	 * Time of the oldest message used for the latest backward pull. It stays 0 until a page has
	 * been paged past, and onGetHistoryMessage then retries from pullTime instead.
	 */
	private long lastMsgTime;
	/**
	 * Every custom message ever offered for display. isCanAddMesssage compares the set size before
	 * and after adding, so a message the set already holds (by the entity's equals and hashCode)
	 * is rejected.
	 */
	private Set<BaseCustomMessageEntity> allMsgList = new HashSet<>();


	/**
	 * One click handler, dispatched by view id, shared by both comment buttons, the evaluate
	 * entry, the two doctor-detail links and the complete-question link.
	 */
	private OnClickEffectiveListener onClickListener = new OnClickEffectiveListener() {
		@Override
		public void onClickEffective(View v) {
			// Both comment buttons open the comment-type dialog for this order. Consult class
			// types map to CONSULT and any other class type to ONLINE_TREAT.
			if (v.getId() == R.id.onlineClickPraiseText || v.getId() == R.id.onlineClickPraiseTextThirty) {
				CommentType commentType;
				if (OnlineChatUtil.isConsult(classType)) {
					commentType = CommentType.CONSULT;
				} else {
					commentType = CommentType.ONLINE_TREAT;
				}
				CommentEntity commentEntity = new CommentEntity(orderId, commentType, hosId, docId, docName, docTitle, docPic);
				new CommentTypeDialog(mParent).setCommentEntity(commentEntity).show();
			} else if (v.getId() == R.id.evaluateLayout) {
				CommentType commentType;
				if (OnlineChatUtil.isConsult(classType)) {
					commentType = CommentType.CONSULT;
				} else if (MessageClassType.OLT.getClassType().equals(classType)) {
					commentType = CommentType.ONLINE_TREAT;
				} else {
					return;
				}
				CommentEntity commentEntity = new CommentEntity(orderId, commentType, hosId, docId, docName, docTitle, docPic);
				commentEntity.setLevelType(CommentLevelType.POSITIVE);
				commentEntity.setEvaluateSource(1);
				commentEntity.setConsType(consType);
				Intent intent = new Intent(mParent, CommentSubmitActivity.class);
				intent.putExtra(CommentEntity.class.getName(), commentEntity);
				mParent.startActivity(intent);

			} else if (v.getId() == R.id.onlineClickConsText) {
				// Opens the doctor detail page with the CONS business type; the continue link
				// below opens the same page without one.
				BaseJSONObject intentJson = new BaseJSONObject();
				intentJson.put("doctorId", docId);
				intentJson.put(DocBizType.class.getName(), DocBizType.CONS);
				mParent.openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), intentJson);
			} else if (v.getId() == R.id.onlineClickContinueText) {
				BaseJSONObject intentJson = new BaseJSONObject();
				intentJson.put("doctorId", docId);
				mParent.openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), intentJson);
			} else if (v.getId() == R.id.onlineClickCompleteText) {
				// 请求接口获取是否询问过问题
				mParent.showProgressDialog(mParent);
				// Asks the server whether the question was already completed before opening the
				// completion page, so the page is not offered a second time.
				OnlinetreatRequestManager.getConsultationByIdRes(mParent, orderId, consType, new IHttpRequestTimeListener<ConsultationDetailRes>() {
					@Override
					public void onSuccess(ConsultationDetailRes data, List<ConsultationDetailRes> dataList, String html, String msg, String nowTime) {
						mParent.cancelProgressDialog();
						Boolean askQuestion = data.getIsAskQuestion();
						// A null flag counts as not asked yet, so the completion page opens.
						if (askQuestion != null && askQuestion) {
							// 已经询问过不用再次询问
							ToastUtil.showCustomToast(mParent, getString(R.string.wellebex_onlinetreat_isAskQuestion));
						} else {
							// 页面跳转
							Intent intentJump = new Intent(OnlinetreatActionContants.ACTION_ONLINETREAT_COMPLETE_QUESTION_A1.val());
							intentJump.putExtra("consId", orderId);
							// Request code 5 brings the result back to onActivityResult, which
							// shows the success toast and stores questionId.
							mParent.startActivityFromFragment(OnlineChatRoomFragment.this, intentJump, 5);
						}
					}

					@Override
					public void onFail(String kind, String errMsg) {
						mParent.cancelProgressDialog();
						ToastUtil.showCustomToast(mParent, errMsg);
					}
				});

			}

		}
	};

	/**
	 * 两个按钮情况下第一次进入聊天界面弹框
	 */
	private MaterialDialog firstEnterChattipDialog;
	/**
	 * Doctor reply time as a string. Blank means the doctor has not replied, which hides the
	 * evaluate entry and keeps the waiting tip. It is set from the arguments and later from LEFT
	 * messages through setConsTopStatus and addIMMassageToList.
	 */
	private String docFirstReplyTime;
	/**
	 * Dialog text for the end-of-treatment question, rebuilt on every call to showFinishDiglogSSB.
	 */
	private SpannableStringBuilder mFinishToastSSB;
	/**
	 * Comment state from the arguments, ending messages or comment events. Null or OTHER hides the
	 * comment buttons in setCommentButtonState.
	 */
	private CommentStateType commentStateType;
	/**
	 * Built on the first HD request whose active network is Wi-Fi or mobile. Later HD requests
	 * show the same dialog again.
	 */
	private MaterialDialog resolutionChangeDialog;
	/**
	 * 判断是否能撤回
	 */
	private boolean canRevoke = true;
	/**
	 * Session switch from the arguments, -1 when missing. The value 0 makes an MYP chat hide its
	 * input and show the doctor info bar after login.
	 */
	private int sessionSwitch;

	/**
	 * Touching the message list collapses the extra area of the input panel. Returning false
	 * leaves the touch to the list, so it still scrolls and handles item clicks.
	 */
	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// 判断点击事件的类型
			if (event.getAction() == MotionEvent.ACTION_DOWN) {// 点击屏幕
				// 收起点击的界面
				if (v.getId() == R.id.multimediaMessageList) {
					// Only a press on the list itself collapses the panel; the listener is
					// attached to the list alone in initViewControl.
					multimediaInputPanel.hideChatInputMore();
				}
			}
			return false;
		}
	};

    // 消息单点击播放等回调接口
    private OnlineChatMsgClickListener chatMessageOnClickListener = new OnlineChatMsgClickListener() {
        // Callbacks from message items; each view holder receives this object in initViewControl.
        // Tapping a consultation prescription first checks on the server whether patient details
        // must be completed.
        @Override
        public void onConsPresriptionClick(
                ConsPrescriptionMessageEntity entity) {
            goPatientOrPruchaseDrug(entity);
        }

        @Override
        public void onClickPatEducation(Long articleId, String url, String title,
                String picUrl) {
            // The article page receives the id, URL, title and picture wrapped in one
            // MenuShareRes.
            BaseJSONObject param = new BaseJSONObject();
            param.put(MenuShareRes.class.getName(), new MenuShareRes(
                    articleId, url, title, picUrl));
            mParent.openNewActivity(
                    ArticleActionContants.ACTION_ARTICLE_BANNER_A1.val(), param);
        }

        @Override
        public void ConsummatePatClick(
                ConsummatePatMessageEntity chatMessage) {
        }

        @Override
        public void onClickDocHeadPhoto(Long docId) {
            BaseJSONObject intentJson = new BaseJSONObject();
            intentJson.put("doctorId", docId);
            mParent.openNewActivity(
                    DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(),
                    intentJson);
        }

        @Override
        public void onItemMsgLongClick(View view, final String content, final BaseCustomMessageEntity entity,
                final MessageDetailType messageDetailType, MessageSourceType messageSourceType) {
            // Long press offers a menu only for the patient's own messages (RIGHT side), and only
            // while canRevoke is true. getRecordHttp turns it off for read-only records.
            if (canRevoke && entity != null && messageSourceType == MessageSourceType.RIGHT) {
                final List<String> menuList = new ArrayList<String>();
                final String revokeMenu = mParent
                        .getString(R.string.wellebex_onlinechat_revoke_menu);
                final String copyMenu = mParent.getString(R.string.wellebex_onlinechat_copy_menu);

                // Copy is offered only for text, and revoke is always added last, so the menu
                // holds one or two entries.
                if (messageDetailType == MessageDetailType.TEXT) {
                    menuList.add(copyMenu);
                }
                menuList.add(revokeMenu);
                OnlineChatUtil.showPopupWindow(mParent, view, menuList, new ChatMessageMenuClickLinstener() {
                    @Override
                    public void onClick(int position) {
                        // Entries are matched by label text rather than position, because the copy
                        // entry may be missing.
                        if (copyMenu.equals(menuList.get(position))) {
                            if (entity instanceof MultimediaChatTextEntity) {
                                String text = entity.getContent();
                                OnlineChatUtil.copyText(mParent, text);
                            }
                        } else if (revokeMenu.equals(menuList.get(position))) {
                            // Without a network the revoke fails at once with a toast, and the IM
                            // manager is not called.
                            if (!Handler_Network.isNetworkAvailable(mParent)) {
                                ToastUtil.showCustomToast(mParent, R.string.wellebex_onlinechat_revoke_failed);
                                return;
                            }

                            // Only text, audio, picture and prescription-picture messages may be
                            // revoked; any other type gets its own toast.
                            if (messageDetailType != MessageDetailType.TEXT && messageDetailType != MessageDetailType.AUDIO
                                && messageDetailType != MessageDetailType.PIC && messageDetailType != MessageDetailType.PRESCRIPTION_PIC) {
                                ToastUtil.showCustomToast(mParent, R.string.wellebex_onlinechat_type_not_revoke);
                                return;
                            }

                            final String uuid = entity.getMsgId();
                            MultimediaIMManager.getInstance().revokeMessage(uuid, new MultimediaRevokeMessageCallBack() {
                                @Override
                                public void onSuccess() {
                                    // After the IM revoke succeeds, a revoke record is saved
                                    // through the manager using the message's own session, order
                                    // and patient fields. Chat type 0 maps to SINGLE and any other
                                    // value to TEAM.
                                    MultimediaIMManager.getInstance().saveRevokeMessage(entity.getSessionId(), false,
                                            entity.getTime(), uuid, entity.getPatId(), entity.getPatName(), null,
                                            entity.getClassType(), entity.getOrderId(), entity.getDcbId(), true,
                                            entity.getChatType() == 0 ? MultimediaChatTypeEnum.SINGLE : MultimediaChatTypeEnum.TEAM);

                                    // A revoked prescription picture is also removed from the
                                    // order's prescription pictures on the server.
                                    if (messageDetailType == MessageDetailType.PRESCRIPTION_PIC) {
                                        PrescriptionOldMessageEntity prescription =
                                                (PrescriptionOldMessageEntity) entity;
                                        deletePrescriptionPic(prescription.getUrl());
                                    }
                                }

                                @Override
                                public void onFail(int code) {
                                    // Code 508 gets the over-time toast; every other code gets the
                                    // generic failure toast.
                                    if (code == 508) {
                                        ToastUtil.showCustomToast(mParent, R.string.wellebex_onlinechat_revoke_over_time);
                                    } else {
                                        ToastUtil.showCustomToast(mParent, R.string.wellebex_onlinechat_revoke_failed);
                                    }

                                }

                                @Override
                                public void onException(Throwable throwable) {
                                    ToastUtil.showCustomToast(mParent, R.string.wellebex_onlinechat_revoke_exception);
                                }
                            });
                        }
                    }
                });
            }
        }

        @Override
        public void onClickPic(String picUrl) {
            // Blank URLs are ignored. The zoom page is opened for a result with request code 289,
            // which onActivityResult has no branch for.
            if (!Handler_String.isBlank(picUrl)) {
                BaseJSONObject intentJson = new BaseJSONObject();
                intentJson.put("img_url", picUrl);
                mParent.openNewActivityForResult(
                        OnlinetreatActionContants.ACTION_ONLINETREAT_IMAGEZOOM_A1
                                .val(), 289, intentJson);
            }
        }

        @Override
        public void onVoicePlayClick(String uri, VoiceView voiceView) {
            if (audioMultimediaController != null) {
                try {
                    // The view is stored before playback starts so onGetClosePlayAudio can stop
                    // it. An exception from the controller is only logged.
                    currentVoiceView = voiceView;
                    audioMultimediaController.startPlayVoiceInfo(uri,
                            voiceView);
                } catch (Exception e) {
                    Ioc.getIoc().getLogger().e(e);
                }
            }

        }

        @Override
        public void onVoiceStopClick(VoiceView voiceView) {
            // Stops the given view and forgets it, so a later close-audio call does nothing.
            audioMultimediaController.stopPlayVoiceInfo(voiceView);
            currentVoiceView = null;
        }

        @Override
        public void onClickPatInfo(Long patId, Long orderId, Long docId, String docName) {
            // MEDICINE chats open the distribution note with the order id as costOrderId. Every
            // other class type opens the patient info page with patient, order and doctor.
            if (MessageClassType.MEDICINE.getClassType().equals(classType)) {
                BaseJSONObject bundle =
                        new BaseJSONObject();
                bundle.put("costOrderId", orderId);
                mParent.openNewActivity(
                        OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_DIST_RES_NOTE_A1
                                .val(), bundle);
            } else {
                BaseJSONObject param = new BaseJSONObject();
                param.put("patId", patId);
                param.put("regId", orderId);
                param.put("doctorId", docId);
                param.put("doctorName", docName);
                mParent.openNewActivity(
                        OnlinetreatActionContants.ACTION_ONLINETREAT_PAT_INFO_A1
                                .val(), param);
            }
        }

        @Override
        public void onClickSchedule(Long docId) {
            BaseJSONObject intentJson = new BaseJSONObject();
            intentJson.put("doctorId", docId);
            mParent.openNewActivity(
                    DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(),
                    intentJson);
        }

        @Override
        public void onClickPrescription(Long hosId, Long patId,final String patName) {
            // Fetches the patient's default card at the given hospital. With a card, the self-pay
            // list opens with the card data; without one, a dialog says no card exists. A failed
            // request is ignored.
            PatientRequestManager.getDefaultCard(mParent, hosId, patId, new IHttpRequestListener<PatientCardRes>() {
                @Override
                public void onSuccess(PatientCardRes data, List<PatientCardRes> dataList, String html) {
                    if (data != null) {
                        BaseJSONObject intentJson = new BaseJSONObject();
                        intentJson.put("patId", data.getPatId());
                        // Falls back to this fragment's patient name when the message carries
                        // none.
                        intentJson.put("patName", TextUtils.isEmpty(patName) ? OnlineChatRoomFragment.this.patName : patName);
                        intentJson.put("hosId", data.getHosId());
                        intentJson.put("hosName", data.getHosName());
                        intentJson.put("pcId", data.getPcId());
                        intentJson.put("patientCardType", data.getPatCardType());
                        intentJson.put("patientCard", data.getPatCardNo());
                        intentJson.put("medInsFlag",data.getMedInsFlag());
                        mParent.openNewActivity(SelfPayActionContants.ACTION_SELFPAY_LIST_A1.val(), intentJson);
                    }else {
                        // The dialog has only a positive button, which just closes it.
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(mParent);
                        builder.theme(Theme.LIGHT);
                        builder.content(R.string.wellebex_common_patient_toast_empty_card);
                        builder.positiveText(R.string.wellebex_multimedia_dialog_ok);
                        builder.positiveColor(mParent.getResources().getColor(R.color.wellebex_app_color_dialog_positive));
                        builder.callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                            }
                        });
                        builder.show();
                    }
                }
                @Override
                public void onFail(String kind, String errMsg) {

                }
            });
        }

        @Override
        public void onClickPrescriptionDemo(String prescriptionId) {
            BaseJSONObject param = new BaseJSONObject();
            param.put("pscriptId", prescriptionId);
            param.put(BridgeContants.UnpaidDetailType.class.getName(), BridgeContants.UnpaidDetailType.Prescription);
            mParent.openNewActivity(SelfPayActionContants.ACTION_SELFPAY_ITEM_DETAIL_A1.val(),param);
        }

        @Override
        public void onclickMedicalReport(String accessEmrId, String accessVisitId,
                Long hosId, Long patId) {
            BaseJSONObject intentJson = new BaseJSONObject();
            intentJson.put("accessEmrId", accessEmrId);
            intentJson.put("accessVisitId", accessVisitId);
            intentJson.put("hosId", hosId);
            intentJson.put("patId", patId);
            mParent.openNewActivity(
                    ReportActionContants.ACTION_REPORT_MEDICAL_TYPE_A1.val(),
                    intentJson);
        }

        @Override
        public void onClickReport(BridgeContants.ReportType reportType, String sheetId, Long hosId,
                Long patId, Integer emrType) {
            BaseJSONObject param=new BaseJSONObject();
            param.put(BridgeContants.ReportType.class.getName(), reportType);
            param.put("reportId", sheetId);
            param.put("hosId", hosId);
            param.put("patId", patId);
            param.put("isShowInterpretReportButton", false);
            param.put(BridgeContants.ReportVisitType.class.getName(), BridgeContants.ReportVisitType.getReportVisitTypeByCode(emrType));
            mParent.openNewActivity(ReportActionContants.ACTION_REPORT_ITEM_DETAIL_A1.val(), param);
        }

        @Override
        public void onTriageDocOnClic(TriageDoctorEntity doc, Long consId, Long triageId) {
            // Choosing a doctor from a triage message creates a new picture-text order for that
            // doctor; see createTriageOrderRes.
            createTriageOrderRes(doc.getDocId(), consId, triageId);
        }

        @Override
        public void onClickLocation(Double longitude, Double latitude, String address) {
            BaseJSONObject json = new BaseJSONObject();
            LocationInfo locationInfo = new LocationInfo(latitude, longitude, address);
            json.put(LocationInfo.class.getName(), locationInfo);
            mParent.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_MAP_A1.val(), json);
        }

        @Override
        public void onClickChatRecord(Long consId, String title) {
            BaseJSONObject json = new BaseJSONObject();
            // The history page receives the consultation id as a string.
            json.put("regId", String.valueOf(consId));
            json.put("articleTitle", title);
            mParent.openNewActivity(
                    OnlinetreatActionContants.ACTION_ONLINETREAT_HISTORY_A1
                            .val(), json);
        }

        @Override
        public void onClickDrugOrder(DrugOrderMessageEntity entity) {
            // Drug orders and goods orders both go through the same pay-state check in
            // gotoPurchaseDrugActivity.
            gotoPurchaseDrugActivity(entity.getPscriptId(), entity.getPscriptIds());
        }

        @Override
        public void onClickGoodsOrder(GoodsOrderMessageEntity entity) {
            gotoPurchaseDrugActivity(entity.getPscriptId(), entity.getPscriptIds());
        }

        @Override
        public void onClickRevisitCard(final RevisitCardMessageEntity entity) {
            mParent.showProgressDialog(mParent);
            // Two chained requests. The first fetches the revisit card detail for the doctor; only
            // when its status is NORMAL is the doctor detail fetched. The buy-card page opens only
            // when both succeed, and the progress dialog is shown and cancelled around each
            // request.
            RevisitRequestManager.getOnlineRevisitDetailRes(mParent,
                    null, entity.getDocId(), new IHttpRequestListener<RevisiCardDetailRes>() {
                        @Override
                        public void onSuccess(final RevisiCardDetailRes data, List<RevisiCardDetailRes> dataList, String html) {
                            mParent.cancelProgressDialog();
                            if (data != null
                                    && "NORMAL".equals(data.getDcbStatus())) {
                                mParent.showProgressDialog(mParent);
                                DocRequestManager.getNewDocDetailsRes(mParent, entity.getDocId(), new IHttpRequestListener<DoctorDetailRes>() {
                                    @Override
                                    public void onSuccess(DoctorDetailRes docData, List<DoctorDetailRes> list, String html) {
                                        mParent.cancelProgressDialog();
                                        if (docData != null) {
                                            BaseJSONObject jsonIntent = new BaseJSONObject();
                                            jsonIntent.put("dcbId", data.getDcbId());
                                            jsonIntent.put("docId", entity.getDocId());
                                            jsonIntent.put(DocDetailRes.class.getName(), docData.getDocBasicInfo());
                                            mParent.openNewActivity(RevisitActionContants.ACTION_REVISIT_BUYCARD_DETAIL_V1.val(), jsonIntent);
                                        } else {
                                            ToastUtil.showCustomToast(mParent, R.string.wellebex_onlinechat_doc_info_fail_toast);
                                        }
                                    }

                                    @Override
                                    public void onFail(String kind, String errMsg) {
                                        mParent.cancelProgressDialog();
                                    }
                                });
                            } else {
                                ToastUtil.showCustomToast(mParent, R.string.wellebex_onlinechat_doc_revisit_unavailable_toast);
                            }
                        }

                        @Override
                        public void onFail(String kind, String errMsg) {
                            mParent.cancelProgressDialog();
                        }
                    });
        }

        @Override
        public void onClickRevisitRemind(RevisitRemindMessageEntity entity) {
            BaseJSONObject json = new BaseJSONObject();
            json.put("remindId", entity.getRemindId());
            mParent.openNewActivity
                    (OnlinetreatActionContants.ACTION_ONLINETREAT_REVISIT_A1.val(),json);
        }

        @Override
        public void onClickCompleteQuestion(QuestionAimMessageEntity entity) {
            BaseJSONObject params = new BaseJSONObject();
            params.put("questionId", entity.getQuestionId());
            // Request code 5 returns to onActivityResult, the same as the complete-question link.
            mParent.openNewActivityForResult(OnlinetreatActionContants.ACTION_ONLINETREAT_QUESTION_COMPLETE.val(), 5, params);
        }
    };

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_onlinetreat_chat_message_a1;
	}

    @Override
    protected void initLayout() {
        // Registered here and unregistered in onDestroy; the onEventMainThread methods near the
        // end receive the posted events.
        EventBus.getDefault().register(this);
        // Video callbacks are optional. A host that does not implement the interface leaves
        // dataInteractionCallBack null.
        if ( mParent instanceof MultimediaDataToVideoCallBack) {
            dataInteractionCallBack = (MultimediaDataToVideoCallBack) mParent;
        }
        imMultimediaManager = MultimediaIMManager.getInstance();
        audioMultimediaController = new MultimediaAudioForWellebexController(mParent);
        // Both observers are registered before any history is pulled, so live messages can arrive
        // during setup. They are then held back by isReceiveTimelyMessage.
        imMultimediaManager.registerMessageObserver(this);
        imMultimediaManager.registerOnlineStatusObserver(this);
        // Order matters. getInitData fills the fields that initViewControl reads for the menus and
        // the adapter, and the adapter must exist before either path below adds messages.
        getInitData();
        initViewControl();
        // Reset on every layout init; only the HTTP record path turns it off.
        canRevoke=true;
        // Read-only orders skip IM entirely. A hint shows above the list, the voice button is
        // hidden and the stored record is fetched over HTTP.
        if (isCannotChat) {
            if (MessageClassType.MEDICINE.getClassType().equals(classType)){
                // MEDICINE chats ask the server for a configurable hint in HTML. A blank value or
                // a failed request falls back to a local string.
                SystemRequestManager.getPersonalizedParamsRes(
                        mParent,
                        "MATCHING_APOTHECARY_HINT",
                        new IHttpRequestTimeListener<PersonalizedParamsRes>() {
                            @Override
                            public void onSuccess(PersonalizedParamsRes data, List<PersonalizedParamsRes> dataList, String lmt, String source,String cacheType) {
                                if (!Handler_String.isBlank(data.getParamValue())){
                                    multimediaQueueTip.setText(Html.fromHtml(data.getParamValue()));
                                }else {
                                    multimediaQueueTip.setText(getString(R.string.wellebex_onlinechat_medicine_not_accepted_tip_hint));
                                }
                            }

                            @Override
                            public void onFail(String rspCod, String message) {
                                multimediaQueueTip.setText(getString(R.string.wellebex_onlinechat_medicine_not_accepted_tip_hint));
                            }
                        }
                );
            }else {
                multimediaQueueTip.setText(getString(R.string.wellebex_onlinechat_not_accepted_tip_hint));
            }
            multimediaQueueTip.setVisibility(View.VISIBLE);
            multimediaInputPanel.getChatAudioOrKeyboardBtn().setVisibility(View.GONE);
            // The record arrives as one final page, so no paging follows.
            getRecordHttp();
        } else {
            // Chats that are allowed start the doctor account lookup and IM login.
            initIMConfig();
        }
    }

    /* 接口请求
     * 往期聊天记录
     * */
    public void getRecordHttp() {
        mParent.showProgressDialog(mParent);
        // Fetches the stored record of this order with page argument 0. The parsed list is handed
        // to onGetHistoryMessage with hasMore false and lmt 0, so it is treated as complete.
        OnlinetreatRequestManager.getOrderChatRecordRes(
                mParent,
                orderId,
                0,
                new IHttpRequestListener<OrderChatRecordRes>() {

                    @Override
                    public void onSuccess(OrderChatRecordRes data, List<OrderChatRecordRes> dataList, String lmt) {
                        mParent.cancelProgressDialog();
                        List<MultimediaChatMsgEntity<Object>> chatMessageList = OnlineChatUtil.parseToHistoryList(data);
                        // Set before the list is filled, so messages of a closed record cannot be
                        // revoked.
                        canRevoke = false;
                        onGetHistoryMessage(chatMessageList, false, 0L);
                    }

                    @Override
                    public void onFail(String rspCod, String message) {
                        mParent.cancelProgressDialog();
                    }
                }
                );
    }

    /**
     * Copies the arguments into fields. Missing ids, remainMsgCount, sessionSwitch and
     * firstConsFreeFlag read as -1; missing payStatus and regState read as 0; missing strings stay
     * null.
     */
    private void getInitData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderIdStr = bundle.getString("regId");
            try {
                // A missing or non-numeric regId leaves orderId at 0, while orderIdStr keeps the
                // raw value.
                orderId = Long.valueOf(orderIdStr);
            } catch (Exception e) {
                orderId = 0L;
            }
            classType = bundle.getString("classType");
            consType=OnlineChatUtil.getConsType(classType);
            hosId = bundle.getLong("hosId", -1);
            docId = bundle.getLong("doctorId", -1);
            patId = bundle.getLong("patId", -1);
            patName = bundle.getString("patName");
            idCardNo = bundle.getString("patIdCard");
            docName = bundle.getString("doctorName");
            docTitle = bundle.getString("doctorTitle");
            docPic = bundle.getString("doctorLogo");
            docSect = bundle.getString("sectionName");
            createTime = bundle.getString("createTime");
            finishTime = bundle.getString("finishTime");
            expireTime = bundle.getString("expireTime");
            payStatus=bundle.getInt("payStatus");
            consStatus=bundle.getString("consStatus");
            regStatus=bundle.getInt("regState");
            commentStateType=(CommentStateType) bundle.getSerializable(CommentStateType.class.getName());
            excMsg = bundle.getString("excMsg");
            docFirstReplyTime = bundle.getString("docFirstReplyTime");
            isReadLocalInfo = bundle.getBoolean("isReadLocalInfo");
            isGeneralDoc = bundle.getBoolean("isGeneralDoc", false);
            firstConsFreeFlag = bundle.getInt("firstConsFreeFlag",-1);
            // isGeneralDoc is kept only for the TRIAGE_CONSULT and GREAT_PAT consult types and
            // forced to false for all others.
            if(!(ChatMessageConsType.TRIAGE_CONSULT.getName().equals(consType)||ChatMessageConsType.GREAT_PAT.getName().equals(consType))){
                isGeneralDoc=false;
            }
            // Sex and age are derived from the ID card number when one is given. Otherwise both
            // stay null and are passed that way into report messages.
            if (!Handler_String.isBlank(idCardNo)) {
                patSex = IDCardUtil.getGender(idCardNo).name;
                patAge = String.valueOf(IDCardUtil.getAgeByIdCard(idCardNo));
            }
            consTypeName=bundle.getString("consTypeName");
            dcbId=bundle.getString("dcbId");
            remainMsgCount = bundle.getInt("remainMsgCount", -1);
            isCannotChat = bundle.getBoolean("canNotChat", false);
            patIsDeleted=bundle.getString("patIsDeleted");
            sessionSwitch=bundle.getInt("sessionSwitch",-1);
            keepOnChat=bundle.getBoolean("keepOnChat",false);
            isAskQuestion=bundle.getBoolean("isAskQuestion",false);
            isAskQuestionButton=bundle.getBoolean("isAskQuestionButton",false);
        }
        try{
            // userId stays 0 when the user manager has no id or the id does not parse. The queue
            // request sends it as it is.
            String uId = WellebexUserManager.getInstance().getUsId();
            if (uId != null) {
                userId = Long.valueOf(uId);
            }
        }catch(Exception e){

        }
    }

    /**
     * 初始化按钮
     */
    @TargetApi(21)
    private void initViewControl() {
        String[] optionArray;
        // Menu choice. For consult types: the plain consult set when chatting is not allowed; the
        // location set when the location switch is on and the type is TRIAGE_CONSULT; the
        // picture-text set for PHOTO_TEXT and MEDICINE. OLT and every other class type each have
        // their own array.
        boolean hasLocation=getResources().getBoolean(R.bool.wellebex_online_chat_menu_location_switch);
        if (OnlineChatUtil.isConsult(classType)) {
            if (isCannotChat) {
                optionArray = mParent.getResources().getStringArray(R.array.wellebex_onlinechat_cons_menus);
            } else if (hasLocation&&ChatMessageConsType.TRIAGE_CONSULT.getName().equals(OnlineChatUtil.getConsType(classType))){
                optionArray = mParent.getResources().getStringArray(R.array.wellebex_onlinechat_cons_location_menus);
            }else if (ChatMessageConsType.PHOTO_TEXT.getName().equals(OnlineChatUtil.getConsType(classType))||ChatMessageConsType.MEDICINE.getName().equals(OnlineChatUtil.getConsType(classType))){
                optionArray = mParent.getResources().getStringArray(R.array.wellebex_onlinechat_photo_text_menus);
            } else {
                optionArray = mParent.getResources().getStringArray(R.array.wellebex_onlinechat_cons_menus);
            }
        } else if (MessageClassType.OLT.getClassType().equalsIgnoreCase(classType)) {
            optionArray = mParent.getResources().getStringArray(R.array.wellebex_onlinechat_teat_menus);
        } else {
            optionArray = mParent.getResources().getStringArray(R.array.wellebex_onlinechat_friend_menus);
        }
        // Array entries are resolved against a raw config file into ChatFunctionRes items;
        // checkNewFlagMenu then marks new items on the panel.
        List<ChatFunctionRes> optionList = OnlinetreatChatMenuConfig.getInstance().getChatMenuList(
                optionArray, R.raw.wellebex_config_onlinechat_for_cons_menu);
        OnlineChatUtil.checkNewFlagMenu(mParent, multimediaInputPanel, optionList);
        //如果有常用语菜单，则设置常用语
        if (OnlineChatUtil.hasCommwords(optionList, OnlinetreatChatMenus.COMMWORDS.getId())) {
            try {
                // Saved phrases are stored as a JSON array of strings. A missing or empty list
                // falls back to one default phrase, while an exception leaves the panel without
                // phrases.
                String cacheWords = SharedPreferencesUtil.getXmlStringData("XML_ONLINETREAT_COMMON_WORDS");
                List<String> cacheWordsList = null;
                if (!Handler_String.isBlank(cacheWords)) {
                    cacheWordsList = JSON.parseArray(cacheWords, String.class);
                }

                if (Handler_Verify.isListTNull(cacheWordsList)) {
                    cacheWordsList = new ArrayList<String>();
                    cacheWordsList.add(getString(R.string.wellebex_ontreat_chat_commonwords_one));
                }
                multimediaInputPanel.setPhraseData(cacheWordsList);
            }catch (Exception e) {

            }
        }

        multimediaInputPanel.setFunctionData(mParent, optionList);
        multimediaInputPanel.setOnOperationListener(this);
        multimediaInputLayout.setVisibility(View.VISIBLE);
        multimediaInputPanel.setVisibility(View.VISIBLE);
        onlineClickPraiseText.setVisibility(View.VISIBLE);
        // The complete-question link appears only when the arguments request it.
        onlineClickCompleteText.setVisibility(isAskQuestionButton?View.VISIBLE:View.GONE);
        multimediaMessageList.setOnTouchListener(onTouchListener);
        onlineClickPraiseText.setOnClickListener(onClickListener);
        onlineClickPraiseTextThirty.setOnClickListener(onClickListener);
        evaluateLayout.setOnClickListener(onClickListener);
        onlineClickConsText.setOnClickListener(onClickListener);
        onlineClickContinueText.setOnClickListener(onClickListener);
        onlineClickCompleteText.setOnClickListener(onClickListener);
        // The doctor's picture falls back to the default head drawable through the image options.
        ImageLoader.getInstance().displayImage(docPic, docHeadImgRiv, Handler_Image.getImageOptions(
                R.drawable.wellebex_onlinetreat_doc_default));
        onlineDocNameTv.setText(docName);
        // The first-time-free label shows only for flag value 1; the default -1 hides it.
        firstTimeFreeView.setVisibility(1==firstConsFreeFlag?View.VISIBLE:View.GONE);
        multimediaMessageListAdapter = new ListViewDataAdapter<MultimediaChatMsgEntity<Object>>();
        // Each row gets a new view holder carrying the doctor's details, isGeneralDoc, the shared
        // send observer and the item click listener.
        multimediaMessageListAdapter.setViewHolderCreator(new ViewHolderCreator<MultimediaChatMsgEntity<Object>>() {
            @Override
            public ViewHolderBase<MultimediaChatMsgEntity<Object>> createViewHolder(int position) {
                return new OnlineChatRoomMsgListViewHolder(mParent, docId,
                        docPic, docName, docTitle,isGeneralDoc,
                        messageObsever,chatMessageOnClickListener);
            }
        });
        multimediaMessageList.setAdapter(multimediaMessageListAdapter);
    }

    /**
     * 初始化IM列表，设置IM监听
     */
    private void initIMConfig() {
        // Does nothing while a doctor-account request is running, so repeated retries cannot start
        // parallel requests.
        if (!isDocImLoading) {
            // A cached doctor IM account lets login start at once. Otherwise getDocImAccount
            // fetches it and continues through doLoadCompleteEvent.
            sessionId = MultimediaIMCache.getInstance().getDocIMAccount(docId);
            if (sessionId != null) {
                hasDocImLoaded = true;
            }
            // Tells the video host that IM data is loading. The matching false is sent only on the
            // account-failure and login-failure paths.
            if (dataInteractionCallBack != null) {
                dataInteractionCallBack.onGetDataLoadingEventFromIM(true);
            }
            if (!hasDocImLoaded) {
                getDocImAccount();
            } else {
                setImMessageObserver();
            }
        }
    }

    /**
     * 设置消息回调
     */
    private void setImMessageObserver() {
        //消息状态回调
        imMultimediaManager.setSendStatusCallback(messageObsever);
        //消息列表监听
        multimediaMessageList.setOnScrollListener(new ListScrollListener());
        // IM identity attached to outgoing messages. The patient name fills both the user-name and
        // the visitor-name slots, and the phone number comes from the user manager.
        userInfo = new IMUserInfoEntity(
                classType,//问诊类型
                orderIdStr,//订单号
                MultimediaChatTypeEnum.SINGLE,//IM会话类型：SINGLE(单聊)
                sessionId,//医生IM账号
                patName,//患者姓名
                Long.valueOf(patId),//患者ID
                patName,//就诊人姓名
                WellebexUserManager.getInstance().getPhoneNo(),//患者电话
                dcbId
        );
        /*
        * 登录
        * */
        if (MultimediaIMManager.isNeedIMLogin()) {
            // Logs in only when the manager reports that a login is needed; otherwise the result
            // is treated as a success at once.
            imMultimediaManager.loginIMServer(new MultimediaIMLoginCallback() {
                @Override
                public void onResult(boolean isSuccess, String message) {
                    onIMLoginResult(isSuccess);
                }
            });
        }else {
            // Continues synchronously with the success branch, so history pulling starts before
            // this method returns.
            onIMLoginResult(true);
        }
    }

    /**
     * 获取医生IM账号
     */
    private void getDocImAccount() {
        // Marked before the request, so initIMConfig ignores further calls until a response
        // arrives.
        isDocImLoading = true;
        mParent.showProgressDialog(mParent);
        UserIMRequestManager.getUserIMAccountRes(mParent,null, docId, "D", new IHttpRequestListener<UserIMAccountRes>() {

            @Override
            public void onSuccess(UserIMAccountRes data, List<UserIMAccountRes> dataList, String lmt) {
                // A response without an account id counts as a failure. A good one is cached per
                // doctor, so later chats with the same doctor skip this request.
                if (data != null && !Handler_String.isBlank(data.getAccid())) {
                    sessionId = data.getAccid();
                    MultimediaIMCache.getInstance().putDocIMAccount(docId, sessionId);
                    hasDocImLoaded = true;
                } else {
                    hasDocImLoaded = false;
                }
                isDocImLoading = false;
                // Both outcomes clear the loading flag first; doLoadCompleteEvent then either
                // continues setup or shows the retry dialog.
                doLoadCompleteEvent();
            }

            @Override
            public void onFail(String rspCod, String message) {
                isDocImLoading = false;
                hasDocImLoaded = false;
                doLoadCompleteEvent();
            }
        });
    }

    // 获取医生IM账号处理完毕之后执行
    private synchronized void doLoadCompleteEvent() {
        // Runs only after loading has ended. Success goes on to observer setup and login. Failure
        // reports loading finished to the video host and offers a retry whose OK button calls
        // initIMConfig again.
        if (!isDocImLoading) {
            mParent.cancelProgressDialog();
            if (hasDocImLoaded) {
                setImMessageObserver();
            } else {
                // 加载数据是否完成的callBack方法（true为加载中，false为加载完成）
                if (dataInteractionCallBack != null) {
                    dataInteractionCallBack.onGetDataLoadingEventFromIM(false);
                }
                MaterialDialog.Builder builder = new MaterialDialog.Builder(
                        mParent).theme(Theme.LIGHT)
                        .content(R.string.wellebex_multimedia_chat_err_account_toast)
                        .negativeText(android.R.string.cancel).positiveText(android.R.string.ok);
                builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
                builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
                builder.callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        initIMConfig();
                    }
                }).show();
            }
        }
    }


    //设置顶部提示的状态
    private void setConsTopStatus(String docReplyTime) {
        // Only NML chats have a top tip. Without a dcbId, the waiting tip shows until the doctor
        // replies. With one, the service tip shows until the first reply, and the remaining tip
        // shows when remainMsgCount is exactly 10.
        if (MessageClassType.NML.getClassType().equals(classType)) {
            if (Handler_String.isBlank(dcbId)) {
                // In every other case the field is overwritten with the passed time. After a
                // doctor reply it therefore holds the time of the latest message passed in, not
                // the first.
                if (isShowTopTip && Handler_String.isBlank(docFirstReplyTime)) {
                    multimediaQueueTip.setText(mParent.getString(R.string.wellebex_multimedia_chat_cons_top_tip));
                    multimediaQueueTip.setVisibility(View.VISIBLE);
                } else {
                    this.docFirstReplyTime = docReplyTime;
                    multimediaQueueTip.setVisibility(View.GONE);
                }
            }
            //专家服务
            else {
                if (isShowTopTip) {
                    if (Handler_String.isBlank(docFirstReplyTime)) {
                        multimediaQueueTip.setText(mParent.getString(R.string.wellebex_onlinechat_chat_personal_service_top_tip));
                        multimediaQueueTip.setVisibility(View.VISIBLE);
                    } else {
                        // The blank check repeats the outer condition, so this branch depends only
                        // on remainMsgCount being 10. The field is updated right after the tip
                        // appears.
                        if (!Handler_String.isBlank(docFirstReplyTime) && remainMsgCount == 10) {
                            multimediaQueueTip.setText(mParent.getString(R.string.wellebex_onlinechat_chat_personal_service_remain_tip));
                            //提示过之后立刻把回复的时间写入
                            this.docFirstReplyTime = docReplyTime;
                            multimediaQueueTip.setVisibility(View.VISIBLE);
                        } else {
                            this.docFirstReplyTime = docReplyTime;
                            multimediaQueueTip.setVisibility(View.GONE);
                        }
                    }
                } else {
                    this.docFirstReplyTime = docReplyTime;
                    multimediaQueueTip.setVisibility(View.GONE);
                }
            }
        }

    }

    private void onIMLoginResult(boolean isSuccess){
        // On success, the first pull ends one hour after a reference time: now for continued
        // chats, otherwise the finish time, otherwise the expiry time, otherwise now.
        if (isSuccess) {
            if (keepOnChat){
                pullTime = System.currentTimeMillis();
            }else {
                // Server strings may end in a fraction such as ".0". Splitting at the first dot
                // leaves the "yyyy-MM-dd HH:mm:ss" part that formatDate is given as its pattern.
                if (!Handler_String.isBlank(finishTime)){
                    //防止日期中有.0
                    finishTime = finishTime.split("\\.")[0];
                    pullTime = OnlinetreatToolsMethod.formatDate(finishTime, "yyyy-MM-dd HH:mm:ss");
                }
                //没有结束时间时使用超时时间
                else if (!Handler_String.isBlank(expireTime)) {
                    expireTime = expireTime.split("\\.")[0];
                    pullTime = OnlinetreatToolsMethod.formatDate(expireTime, "yyyy-MM-dd HH:mm:ss");
                }else {
                    pullTime = System.currentTimeMillis();
                }
            }

            // Adds 3,600,000 ms. A reference time T gives a pull end of T + 1 h, so messages sent
            // shortly after the finish or expiry time are still included.
            pullTime = pullTime + 60 * 60 * 1000;
            // Marks the next history response as the first one; see the last-message checks in
            // onGetHistoryMessage.
            isFirstPullHistory = true;
            pullMessageList(pullTime);

            if (OnlineChatUtil.isConsult(classType)){
                // A consult counts as finished when its status is EXC_CLOSE, FINISH or EXPIRED, or
                // when it has a dcbId and no messages left.
                if (OnlineChatEnums.OnlineChatConsStatus.EXC_CLOSE.status.equals(consStatus)
                        || OnlineChatEnums.OnlineChatConsStatus.FINISH.status.equals(consStatus)
                        || OnlineChatEnums.OnlineChatConsStatus.EXPIRED.status.equals(consStatus)
                        || (!Handler_String.isBlank(dcbId) && remainMsgCount == 0)){
                    //结束
                    multimediaChatFinishTxt.setText(excMsg == null ? "" : excMsg);
                    multimediaChatFinishTxtThirty.setText(excMsg == null ? "" : excMsg);
                    chatFinishHandle(true);
                    isShowTopTip = false;
                }else {
                    // An open consult shows the input, allows the top tip and decides whether the
                    // evaluate entry appears.
                    multimediaInputLayout.setVisibility(View.VISIBLE);
                    multimediaInputPanel.setVisibility(View.VISIBLE);
                    //设置顶部tip状态
                    isShowTopTip = true;
                    //评价入口status确认
                    setEvaluateOrderVisibility();
                }
                // Runs after either branch, so the top tip reflects the new isShowTopTip and the
                // stored reply time.
                setConsTopStatus(docFirstReplyTime);
            }
            else if (MessageClassType.OLT.getClassType().equalsIgnoreCase(classType)){
                //结束状态
                if (payStatus == 4 || payStatus == 5 || payStatus == 6
                        || regStatus == 5 || regStatus == 2 || regStatus == 3 || regStatus == 4 || regStatus == 9){
                    // A null excMsg leaves both banners as they were.
                    if (excMsg != null){
                        multimediaChatFinishTxt.setText(excMsg);
                        multimediaChatFinishTxtThirty.setText(excMsg);
                    }
                    // The finished layout with comment buttons, or with input again when
                    // keepOnChat is set.
                    chatFinishHandle(true);
                }
                //继续聊
                else {
                    multimediaInputLayout.setVisibility(View.VISIBLE);
                    multimediaInputPanel.setVisibility(View.VISIBLE);
                    setEvaluateOrderVisibility();
                    //进行中的时候增加逻辑,判断第一次进入聊天室,增加提示
                    boolean isFirstEnter = SharedPreferencesUtil.getXmlBooleanData("onlinechatfirstenter");
                    // The first-enter tip shows only while the stored flag is unset; the flag is
                    // written before the dialog opens.
                    if (!isFirstEnter) {
                        SharedPreferencesUtil.setData("onlinechatfirstenter", true);
                        firstEnterChatTip();
                    }
                    // Ongoing OLT chats fetch their queue position right away; later changes
                    // arrive as QueueStatusMessageEntity.
                    updateQueueInfo();
                }

            }
            else if (MessageClassType.MYP.getClassType().equalsIgnoreCase(classType)){
                // MYP chats close the input and show the doctor info bar when the patient is
                // marked deleted or the session switch is 0. Only deletion also shows a toast.
                if ("Y".equals(patIsDeleted) || sessionSwitch == 0){
                    multimediaInputLayout.setVisibility(View.GONE);
                    multimediaInputPanel.setVisibility(View.GONE);
                    onlineDocInfoLayout.setVisibility(View.VISIBLE);
                    if ("Y".equals(patIsDeleted)) {
                        ToastUtil.showCustomToast(mParent, R.string.wellebex_onlinechat_pat_delete_toast);
                    }
                }else {
                    multimediaInputLayout.setVisibility(View.VISIBLE);
                    multimediaInputPanel.setVisibility(View.VISIBLE);
                    onlineDocInfoLayout.setVisibility(View.GONE);
                }

            }
        } else {
            //登录失败
            if (dataInteractionCallBack != null){
                dataInteractionCallBack.onGetDataLoadingEventFromIM(false);
            }
            // Login failure ends the loading state for the video host and offers a retry. OK
            // restarts from initIMConfig, where a cached account skips the account request.
            new MaterialDialog.Builder(mParent)
                    .theme(Theme.LIGHT)
                    .content(R.string.wellebex_multimedia_chat_err_login_toast)
                    .negativeText(android.R.string.cancel)
                    .positiveText(android.R.string.ok)
                    .positiveColor(mParent.getResources().getColor(R.color.wellebex_app_color_dialog_positive))
                    .negativeColor(mParent.getResources().getColor(R.color.wellebex_app_color_dialog_negative))
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            initIMConfig();
                        }
                    })
                    .show();
        }
    }

    //评价是否开启
    private void setEvaluateOrderVisibility() {
        // Only consult and OLT chats can show the evaluate entry. It stays hidden until the doctor
        // has replied, and also when classType equals the name of the MEDICINE consult type.
        if (OnlineChatUtil.isConsult(classType) || MessageClassType.OLT.getClassType().equalsIgnoreCase(classType)) {
            if (Handler_String.isBlank(docFirstReplyTime) || ChatMessageConsType.MEDICINE.getName().equals(classType)) {
                //没有收过医生的消息或为MEDICINE类型时不显示评价入口
                evaluateLayout.setVisibility(View.GONE);
            } else {
                evaluateLayout.setVisibility(View.VISIBLE);
            }
        } else {
            evaluateLayout.setVisibility(View.GONE);
        }
    }
    /**聊天结束后的处理.去除键盘
     *
     */
    private void chatFinishHandle(boolean isShowBottom){
        // The input is always hidden first. isShowBottom true shows a comment bar and sets the
        // button states; false shows a bar only for consult types; keepOnChat at the end overrides
        // both.
        multimediaInputLayout.setVisibility(View.GONE);
        multimediaInputPanel.setVisibility(View.GONE);
        //底部评论处理
        if (!isShowBottom){
            // TRIAGE uses the "Thirty" bar and other consult types the plain bar; non-consult
            // types get no bar. Button states are not refreshed here.
            if (OnlineChatUtil.isConsult(classType)) {
                if (MessageClassType.TRIAGE.getClassType().equals(classType)){
                    onlineClickPraiseLayoutThirty.setVisibility(View.VISIBLE);
                    onlineClickPraiseLayout.setVisibility(View.GONE);
                }
                else {
                    onlineClickPraiseLayoutThirty.setVisibility(View.GONE);
                    onlineClickPraiseLayout.setVisibility(View.VISIBLE);
                }
            }else {
                onlineClickPraiseLayout.setVisibility(View.GONE);
                onlineClickPraiseLayoutThirty.setVisibility(View.GONE);
            }
        }else {
            // TRIAGE and OLT use the "Thirty" bar, others the plain bar. Both buttons then get
            // visibility, enabled state and label from commentStateType.
            if (MessageClassType.TRIAGE.getClassType().equals(classType)
                    || MessageClassType.OLT.getClassType().equals(classType)){
                onlineClickPraiseLayoutThirty.setVisibility(View.VISIBLE);
                onlineClickPraiseLayout.setVisibility(View.GONE);
            }
            else {
                onlineClickPraiseLayoutThirty.setVisibility(View.GONE);
                onlineClickPraiseLayout.setVisibility(View.VISIBLE);
            }
            //评论界面
            setCommentButtonState(onlineClickPraiseText);
            setCommentButtonState(onlineClickPraiseTextThirty);
        }
        //继续聊
        if (keepOnChat){
            // A continued chat undoes the finished layout: both bars are hidden and the input is
            // shown again.
            onlineClickPraiseLayout.setVisibility(View.GONE);
            onlineClickPraiseLayoutThirty.setVisibility(View.GONE);
            multimediaInputLayout.setVisibility(View.VISIBLE);
            multimediaInputPanel.setVisibility(View.VISIBLE);
        }
    }
    /**查询并显示排队信息
     */
    private void updateQueueInfo(){
        mParent.showProgressDialog(mParent);
        // Queue count for this order, user and patient. A null or negative count means the patient
        // is not queued and hides the tip; any other value shows it.
        OnlinetreatRequestManager.getOnlineQueueCountRes(mParent, orderId, userId, patId, new IHttpRequestListener<OnlineQuqueCountRes>() {
            @Override
            public void onSuccess(OnlineQuqueCountRes entity, List<OnlineQuqueCountRes> dataList, String response) {
                mParent.cancelProgressDialog();
                if (null != entity) {
                    Integer count = entity.getRangeCount();
                    if (count == null || count < 0) {
                        hideQueueView();
                        return;
                    }
                    setQueueInfo(count);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMessage) {
                mParent.cancelProgressDialog();
            }
        });
    }

    //查询历史消息
    private void pullMessageList(long pullTime) {
        // Both calls request pages of 50 with this fragment as the callback, so results arrive in
        // onGetHistoryMessage. The creation time is passed as an extra bound only when the order
        // has one.
        try {
            // Creation time is cut at its first dot, like finishTime, before formatDate parses it.
            if (!Handler_String.isBlank(createTime)) {
                //防止日期中有.0
                createTime = createTime.split("\\.")[0];
                long createTimeL = OnlinetreatToolsMethod.formatDate(createTime, "yyyy-MM-dd HH:mm:ss");
                imMultimediaManager.pullMessageHistoryWithBack(createTimeL, pullTime, 50, sessionId, isReadLocalInfo,
                        MultimediaChatTypeEnum.SINGLE, this);
            } else {
                imMultimediaManager.pullMessageHistoryWithBack(pullTime, 50, sessionId, isReadLocalInfo,
                        MultimediaChatTypeEnum.SINGLE, this);
            }
        } catch (NumberFormatException e) {
        }
    }

    @Override
    public void onGetTextMessage(MultimediaChatTextEntity textEntity) {
        // Text is shown only when it belongs to this order and its deprecated value is null or
        // below 21. This callback is not gated by isReceiveTimelyMessage.
        if (OnlinetreatmentIMMessageManager.isCurrentMessage(classType, patId, sessionId, orderIdStr, textEntity.getClassType(),
                textEntity.getPatId(), textEntity.getSessionId(), textEntity.getOrderId())
                && (textEntity.getDeprecated() == null || textEntity.getDeprecated() < 21) ) {
            addIMMassageToList(textEntity, textEntity.getMessageSourceType(), MessageDetailType.TEXT);
        }
    }
    @Override
    public void onGetTipMessage(MultimediaChatTipEntity tipEntity) {
        // Tip messages normally stand for a revoked message; addChatMsg puts them in its place by
        // revokeId.
        if (OnlinetreatmentIMMessageManager.isCurrentMessage(classType, patId, sessionId, orderIdStr,
                tipEntity.getClassType(), tipEntity.getPatId(), tipEntity.getSessionId(), tipEntity.getOrderId())) {
            addIMMassageToList(tipEntity, tipEntity.getMessageSourceType(), MessageDetailType.TIP);
        }
    }

    @Override
    public void onGetImageMessage(MultimediaChatPicEntity picEntity) {
        // Same order and deprecated filter as text; also not gated by isReceiveTimelyMessage.
        if (OnlinetreatmentIMMessageManager.isCurrentMessage(classType, patId, sessionId, orderIdStr, picEntity.getClassType(),
                picEntity.getPatId(), picEntity.getSessionId(), picEntity.getOrderId())
                && (picEntity.getDeprecated() == null || picEntity.getDeprecated() < 21)) {
            addIMMassageToList(picEntity, picEntity.getMessageSourceType(), MessageDetailType.PIC);
        }
    }

    @Override
    public void onGetAudioMessage(MultimediaChatAudioEntity audioEntity) {
        // Audio waits for isReceiveTimelyMessage and is dropped while the first history pages are
        // still loading.
        if (isReceiveTimelyMessage && OnlinetreatmentIMMessageManager.isCurrentMessage(classType, patId, sessionId, orderIdStr, audioEntity.getClassType(),
                audioEntity.getPatId(), audioEntity.getSessionId(), audioEntity.getOrderId())) {
            addIMMassageToList(audioEntity, audioEntity.getMessageSourceType(), MessageDetailType.AUDIO);
        }
    }

    @Override
    public void onGetEmojiMessage(MultimediaChatEmojiEntity emojiEntity) {
        // Emoji messages are matched to this order but never displayed.
        if (isReceiveTimelyMessage && OnlinetreatmentIMMessageManager.isCurrentMessage(classType, patId, sessionId, orderIdStr, emojiEntity.getClassType(),
                emojiEntity.getPatId(), emojiEntity.getSessionId(), emojiEntity.getOrderId())) {
            //表情消息不加入列表
        }
    }

    @Override
    public void onGetLocationMessage(MultimediaChatLocationEntity entity) {

        // Location messages follow the same gate as audio before being listed.
        if (isReceiveTimelyMessage && OnlinetreatmentIMMessageManager.isCurrentMessage(classType, patId, sessionId, orderIdStr, entity.getClassType(),
                entity.getPatId(), entity.getSessionId(), entity.getOrderId())) {
            addIMMassageToList(entity, entity.getMessageSourceType(), MessageDetailType.LOCATION);

        }
    }

	@Override
	public void onGetCustomMessage(BaseCustomMessageEntity customMessage) {
		// Every custom type is dropped until history handling sets isReceiveTimelyMessage.
		if (!isReceiveTimelyMessage) {
			return;
		}
		if (OnlinetreatmentIMMessageManager.isCurrentMessage(this.classType, this.patId, this.sessionId,
				this.orderIdStr, customMessage.getClassType(), customMessage.getPatId(), customMessage.getSessionId(),
				customMessage.getOrderId())) {
			// Dispatch by concrete type. Most types are just listed with their detail type. Video,
			// ending, queue, deletion, session-switch and order-accepted messages also change the
			// layout or notify the video host.
			if (customMessage instanceof VideoInNoticeMessageEntity) {
				//视频邀请
				this.openVideoOperation(customMessage);
			} else if (customMessage instanceof VideoBreakMessageEntity) {
				//视频中断
				if (this.dataInteractionCallBack != null) {
					// A video break is only forwarded to the video host and not listed.
					this.dataInteractionCallBack.onGetMessageFromIM(customMessage);
				}
			} else if (customMessage instanceof VideoRefuseMessageEntity) {
				//视频被拒绝
				MessageSourceType sourceType = null;
				// Refusals are listed on the opposite side: LEFT becomes RIGHT and RIGHT becomes
				// LEFT. Any other source type passes null.
				if (customMessage.getMessageSourceType() == MessageSourceType.LEFT) {
					sourceType = MessageSourceType.RIGHT;
				} else if (customMessage.getMessageSourceType() == MessageSourceType.RIGHT) {
					sourceType = MessageSourceType.LEFT;
				}
				this.addIMMassageToList(customMessage, sourceType, MessageDetailType.VIDEO_REFUSE);
			} else if (customMessage instanceof VideoCancelMessageEntity) {
				//视频取消
				if (customMessage.getMessageSourceType() == MessageSourceType.LEFT) {
					// Only a cancel from the doctor side goes to the video host, but every cancel
					// is listed.
					if (this.dataInteractionCallBack != null) {
						this.dataInteractionCallBack.onGetMessageFromIM(customMessage);
					}
				}
				this.addIMMassageToList(customMessage, customMessage.getMessageSourceType(), MessageDetailType.VIDEO_CANCEL);
			} else if (customMessage instanceof VideoOverTimeMessageEntity) {
				//视频超时
				this.addIMMassageToList(customMessage, customMessage.getMessageSourceType(), MessageDetailType.VIDEO_OVER_TIME);
			} else if (customMessage instanceof InspectionMessageEntity) {
				//远程会诊--开单
				this.addIMMassageToList(customMessage, customMessage.getMessageSourceType(), MessageDetailType.INSPECTION);
				// Inspection and check orders are followed by a centred system line built from a
				// local string.
				String info = this.getResources().getString(R.string.wellebex_onlinetreat_chat_send_inspection_info);
				MultimediaChatMsgEntity<Object> chatMsg = new MultimediaChatMsgEntity<>(MessageSourceType.CENTER, MessageDetailType.SYSTEM, info);
				this.addChatMsg(chatMsg);

			} else if (customMessage instanceof CheckMessageEntity) {
				//检查开单
				this.addIMMassageToList(customMessage, customMessage.getMessageSourceType(), MessageDetailType.CHECK);
				String info = this.getResources().getString(R.string.wellebex_onlinetreat_chat_send_check_info);
				MultimediaChatMsgEntity<Object> chatMsg = new MultimediaChatMsgEntity<>(MessageSourceType.CENTER, MessageDetailType.SYSTEM, info);
				this.addChatMsg(chatMsg);

			} else if (customMessage instanceof PrescriptionMessageEntity) {
				//医生开处方
				this.addIMMassageToList(customMessage, customMessage.getMessageSourceType(), MessageDetailType.PRESRIPTION);
			} else if (customMessage instanceof SchedulingMessageEntity) {
				//家庭调度上门
				this.addIMMassageToList(customMessage, customMessage.getMessageSourceType(), MessageDetailType.SCHEDULE);
			} else if (customMessage instanceof PrescriptionDemoMessageEntity) {
				this.addIMMassageToList(customMessage, customMessage.getMessageSourceType(), MessageDetailType.PRESRIPTION_DEMO);
			} else if (customMessage instanceof VideoFinishEntity) {
				this.addIMMassageToList(customMessage, customMessage.getMessageSourceType(), MessageDetailType.DURATION);
			} else if (customMessage instanceof ConsulationEndingMessageEntity) {
				//会诊单结束
				this.onGetClosePanelFromVideo();
				//会诊单结束,不能交流
				String excMsg = ((ConsulationEndingMessageEntity) customMessage).getExcMsg();
				// Ends the consult. The panels close, both banners get the server text or an empty
				// string, the comment state comes from cmtFlag when present, and the finished
				// layout shows with comment buttons.
				multimediaChatFinishTxt.setText(excMsg == null ? "" : excMsg);
				multimediaChatFinishTxtThirty.setText(excMsg == null ? "" : excMsg);
				Integer cmtFlag = ((ConsulationEndingMessageEntity) customMessage).getCmtFlag();
				//评价状态值
				if (cmtFlag != null) {
					commentStateType = CommentStateType.getCommentStateTypeByCode(cmtFlag);
				}
				chatFinishHandle(true);
			} else if (customMessage instanceof QueueStatusMessageEntity) {
				// 排队状态
				int rangeCount = ((QueueStatusMessageEntity) customMessage).getRangeCount();
				// A negative count means the patient has left the queue: the tip slides away and
				// the message is listed as a centred system line. Zero or more updates the tip.
				if (rangeCount < 0) {
					//不在排队状态
					this.hideQueueView();
					this.addIMMassageToList(customMessage, MessageSourceType.CENTER, MessageDetailType.SYSTEM);
				} else {
					this.setQueueInfo(rangeCount);
				}
			} else if (customMessage instanceof TreatmentEndingMessageEntity) {
				// 就诊结束
				if (OnlineChatUtil.isConsult(this.classType)) {
					//咨询完成
					this.treatEndRequestOperation(customMessage);
				} else {
					//隐藏当前排队状态
					this.hideQueueView();
				}
			} else if (customMessage instanceof VideoReceiveResolutionEntity) {
				// An HD request asks the user first. The prompt depends on whether the active
				// network is Wi-Fi or mobile; with no connection or another type no dialog is
				// built, so nothing is shown or sent.
				if (((VideoReceiveResolutionEntity) customMessage).getResolution() == MultimediaVideoResolutionType.HD.getCode()) {
					if (this.resolutionChangeDialog == null) {
						//根据资源id,获取提示语,没有资源id,则不提示
						int resId = 0;
						ConnectivityManager manager = (ConnectivityManager) this.mParent.getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo networkInfo = manager.getActiveNetworkInfo();
						if ((null != networkInfo) && networkInfo.isConnected()) {
							if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
								resId = R.string.wellebex_multimedia_video_resolution_wifi_hint;
							} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
								resId = R.string.wellebex_multimedia_video_resolution_md_hint;
							}
						}

						if (resId != 0) {
							// Both buttons send event 5011 for HD, true on accept and false on
							// refuse, and pass the same entity to the video host.
							this.resolutionChangeDialog = new MaterialDialog.Builder(this.mParent)
									.theme(Theme.LIGHT)
									.content(resId)
									.positiveText(android.R.string.yes)
									.positiveColor(this.getResources().getColor(R.color.wellebex_app_color_dialog_positive))
									.negativeText(android.R.string.cancel)
									.negativeColor(this.getResources().getColor(R.color.wellebex_app_color_dialog_negative))
									.callback(new MaterialDialog.ButtonCallback() {
										@Override
										public void onPositive(MaterialDialog dialog) {
											VideoResponseResolutionEntity entity = new VideoResponseResolutionEntity(true);
											entity.setEvent(5011);
											entity.setResolutionType(MultimediaVideoResolutionType.HD);
											entity.setClassType(OnlineChatRoomFragment.this.classType);
											OnlineChatRoomFragment.this.sendResolutionMessage(entity);

											//视频View通知
											if (OnlineChatRoomFragment.this.dataInteractionCallBack != null) {
												OnlineChatRoomFragment.this.dataInteractionCallBack.onGetMessageFromIM(entity);
											}
										}

										@Override
										public void onNegative(MaterialDialog dialog) {
											VideoResponseResolutionEntity entity = new VideoResponseResolutionEntity(false);
											entity.setEvent(5011);
											entity.setResolutionType(MultimediaVideoResolutionType.HD);
											entity.setClassType(OnlineChatRoomFragment.this.classType);
											OnlineChatRoomFragment.this.sendResolutionMessage(entity);

											//视频View通知
											if (OnlineChatRoomFragment.this.dataInteractionCallBack != null) {
												OnlineChatRoomFragment.this.dataInteractionCallBack.onGetMessageFromIM(entity);
											}
										}
									}).build();
						}
					}

					// The existing dialog is reused for later requests and not opened twice.
					if (null != this.resolutionChangeDialog) {
						if (!this.resolutionChangeDialog.isShowing()) {
							this.resolutionChangeDialog.show();
						}
					}
				} else if (((VideoReceiveResolutionEntity) customMessage).getResolution() == MultimediaVideoResolutionType.SD.getCode()) {
					//发一条处理成功的消息
					VideoResponseResolutionEntity entity = new VideoResponseResolutionEntity(true);
					// SD is accepted without asking: the reply is sent, the video host is told,
					// and a toast confirms the change.
					entity.setEvent(5011);
					entity.setResolutionType(MultimediaVideoResolutionType.SD);
					entity.setClassType(this.classType);
					this.sendResolutionMessage(entity);

					//视频View通知，上一条成功的消息
					if (this.dataInteractionCallBack != null) {
						this.dataInteractionCallBack.onGetMessageFromIM(entity);
					}

					ToastUtil.showCustomToast(this.mParent, R.string.wellebex_multimedia_video_change_resolution_to_sd_toast);
				}

			} else if (customMessage instanceof TriageMessageEntity) {
				//分诊消息
				this.addIMMassageToList(customMessage, customMessage.getMessageSourceType(), MessageDetailType.TRIAGE);
			} else if (customMessage instanceof CommonNoticeMessageEntity) {
				//服务通知
				this.addIMMassageToList(customMessage, MessageSourceType.CENTER, MessageDetailType.SYSTEM);
			} else if (customMessage instanceof ConsummatePatMessageEntity) {
				//完善患者信息请求,不处理
			} else if (customMessage instanceof ConsummatePatSuccessMessageEntity) {
				//完善就诊人信息
				this.addIMMassageToList(customMessage, customMessage.getMessageSourceType(), MessageDetailType.CONSUMMATEPATSUCCESS);
			} else if (customMessage instanceof ConsPrescriptionMessageEntity) {
				//咨询处方单会话
				this.addIMMassageToList(customMessage, customMessage.getMessageSourceType(), MessageDetailType.CONS_PRESRIPTION);
			} else if (customMessage instanceof PatientDeleteMessageEntity) {
				//医生是否删除患者
				PatientDeleteMessageEntity entity = (PatientDeleteMessageEntity) customMessage;
				// Deletion "Y" closes the chat and lists the notice, "N" reopens the input, and
				// any other value does nothing.
				if ("Y".equals(entity.getDelete())) {
					//被删除
					this.onGetClosePanelFromVideo();
					this.multimediaChatFinishTxt.setText(entity.getExcMsg());
					this.multimediaChatFinishTxt.setText(Handler_String.isBlank(entity.getExcMsg()) ? "" : entity.getExcMsg());
					// The comment state is cleared and chatFinishHandle(false) is used, so the
					// comment buttons keep whatever state they had.
					this.commentStateType = null;
					this.chatFinishHandle(false);
					this.addIMMassageToList(customMessage, MessageSourceType.CENTER, MessageDetailType.SYSTEM);
				} else if ("N".equals(entity.getDelete())) {
					//不被删除
					this.multimediaInputLayout.setVisibility(View.VISIBLE);
					this.multimediaInputPanel.setVisibility(View.VISIBLE);
				}
			} else if (customMessage instanceof PatEducationArticleEntity) {
				//患教宣教资讯
				this.addIMMassageToList(customMessage, customMessage.getMessageSourceType(), MessageDetailType.PATEDUCATION);
			} else if (customMessage instanceof ChatHistoryMessageEntity) {
				//聊天记录
				this.addIMMassageToList(customMessage, customMessage.getMessageSourceType(), MessageDetailType.CHATRECORD);
			} else if (customMessage instanceof OrderAcceptedMessageEntity) {
				// 已接单
				this.isCannotChat = false;
				// dataInteractionCallBack is null-checked here, like every other use in this
				// method.
				if (this.dataInteractionCallBack != null) {
					// Asks the host to rebuild its screen now that the order has been accepted;
					// isCannotChat was cleared just before.
					this.dataInteractionCallBack.onGetResetActivityEventFromIM();
				}
			} else if (customMessage instanceof DrugOrderMessageEntity) {
				// 药品订单状态变化
				this.addIMMassageToList(customMessage, customMessage.getMessageSourceType(), MessageDetailType.DRUG_ORDER);
			} else if (customMessage instanceof SessionSwitchMessageEntity) {
				// 会话开关
				if ("N".equals(((SessionSwitchMessageEntity) customMessage).getIsOpen())) {
					// Session closed ("N"): handled like a deletion, plus the doctor info bar. Any
					// other value reopens the input and hides the bar.
					this.onGetClosePanelFromVideo();
					this.commentStateType = null;
					this.chatFinishHandle(false);
					this.onlineDocInfoLayout.setVisibility(View.VISIBLE);
					this.addIMMassageToList(customMessage, MessageSourceType.CENTER, MessageDetailType.SYSTEM);
				} else {
					this.multimediaInputLayout.setVisibility(View.VISIBLE);
					this.multimediaInputPanel.setVisibility(View.VISIBLE);
					this.onlineDocInfoLayout.setVisibility(View.GONE);
				}
			} else if (customMessage instanceof PrescriptionOldMessageEntity) {
				// 老版本处方图片信息
				this.addIMMassageToList(customMessage, customMessage.getMessageSourceType(), MessageDetailType.PRESCRIPTION_PIC);
			} else if (customMessage instanceof GoodsOrderMessageEntity) {
				//商品下单消息
				this.addIMMassageToList(customMessage, customMessage.getMessageSourceType(), MessageDetailType.GOODS_ORDER);
			} else if (customMessage instanceof RevisitCardMessageEntity) {
				//复诊就诊卡
				this.addIMMassageToList(customMessage, customMessage.getMessageSourceType(), MessageDetailType.REVISIT_CARD);
			} else if (customMessage instanceof ConsSystemMessageEntity) {
				// 系统消息
				this.addIMMassageToList(customMessage, customMessage.getMessageSourceType(), MessageDetailType.SYSTEM);
			} else if (customMessage instanceof RevisitRemindMessageEntity) {
				//复诊提醒
				this.addIMMassageToList(customMessage, customMessage.getMessageSourceType(), MessageDetailType.REVISITREMIND);
			} else if (customMessage instanceof QuestionAimMessageEntity) {
				// 诉求提示语消息
				this.addIMMassageToList(customMessage, customMessage.getMessageSourceType(), MessageDetailType.QUESTION_AIM);
			}
		}
	}

    @Override
    public void onGetHistoryMessage(List<MultimediaChatMsgEntity<Object>> historyMessageListTemp, boolean hasMore,
                                    long lmt) {
        // Handles IM pages and the HTTP record alike. It filters messages to this order, adds time
        // rows, prepends the usable ones, and decides whether to pull another page.
        mulpbloadPb.setVisibility(View.GONE);

        List<MultimediaChatMsgEntity<Object>> historyMessageList = null;
        List<MultimediaChatMsgEntity<Object>> historyAllMessageList = null;

        if (!Handler_Verify.isListTNull(historyMessageListTemp)) {
            // haveMoreData follows the latest response in both branches.
            haveMoreData = hasMore;
            historyMessageList = new ArrayList<MultimediaChatMsgEntity<Object>>();
            historyAllMessageList = new ArrayList<MultimediaChatMsgEntity<Object>>();

            for (MultimediaChatMsgEntity<Object> historyMessage : historyMessageListTemp) {
                // Only pages whose payload is a custom-message entity are considered; any other
                // payload is skipped entirely.
                if (BaseCustomMessageEntity.class.isAssignableFrom(historyMessage.getMessageInfo().getClass())) {
                    BaseCustomMessageEntity entity = (BaseCustomMessageEntity) historyMessage.getMessageInfo();
                    if (OnlinetreatmentIMMessageManager.isCurrentMessage(classType, patId, sessionId, orderIdStr,
                            entity.getClassType(), entity.getPatId(), entity.getSessionId(), entity.getOrderId())) {
                        // Detail type NONE is skipped. isCanAddMesssage both checks and records
                        // the entity, so a message seen before is skipped here, and one accepted
                        // now will be rejected by later live or history calls.
                        if (historyMessage.getMessageDetailType() != MessageDetailType.NONE
                                && (!(historyMessage.getMessageInfo() instanceof BaseCustomMessageEntity) || (historyMessage
                                .getMessageInfo() instanceof BaseCustomMessageEntity && isCanAddMesssage((BaseCustomMessageEntity) historyMessage
                                .getMessageInfo())))) {
                            // 判断时间间隔
                            if (entity.getTime() - beforeTime > 600000) {
                                // Adds a time row when more than 600000 ms have passed since
                                // beforeTime. Messages at t and t + 601000 get a row between them;
                                // t and t + 599000 do not.
                                MultimediaChatTimeEntity timeEntity = new MultimediaChatTimeEntity();
                                timeEntity.setTime(entity.getTime());
                                historyMessageList.add(new MultimediaChatMsgEntity(MessageSourceType.CENTER,
                                        MessageDetailType.TIME, timeEntity));
                            }
                            beforeTime = entity.getTime();
                            if (historyMessage.getMessageInfo() instanceof MultimediaChatAudioEntity) {
                                // For audio that also exists locally, the local read flag replaces
                                // the flag from the server copy.
                                String msgId = ((MultimediaChatAudioEntity) historyMessage.getMessageInfo()).getMsgId();
                                // 补偿 判断指定消息是否同时存在于本地和服务器，如果本地存在，设置当前与服务器查询的消息状态为已阅读
                                if (OnlinetreatmentIMMessageManager.isMessageExsit(msgId)) {
                                    ((MultimediaChatAudioEntity) historyMessage.getMessageInfo())
                                            .setRead(OnlinetreatmentIMMessageManager.isMessageRead(msgId));
                                }
                            }

                            // A deprecated value of 21 or above keeps the message off the screen,
                            // though it still counts in historyAllMessageList below.
                            if (entity.getDeprecated() == null || entity.getDeprecated() < 21) {
                                historyMessageList.add(historyMessage);
                            }
                        }
                        // Holds every message of this order, including hidden ones, so the
                        // first-page checks and the empty-page retry see them.
                        historyAllMessageList.add(historyMessage);
                    }
                }
            }
        } else {
            haveMoreData = hasMore;
        }

        if (isFirstPullHistory && !Handler_Verify.isListTNull(historyAllMessageList)) {
            // Only the very last message of the first page decides. An end-of-treatment message
            // runs the finish flow, a video invitation under 600000 ms old reopens the video, and
            // a patient deletion "Y" closes the chat.
            Object lastMessage = historyAllMessageList.get(historyAllMessageList.size() - 1).getMessageInfo();
            if (lastMessage instanceof TreatmentEndingMessageEntity) {
                TreatmentEndingMessageEntity entity = (TreatmentEndingMessageEntity) lastMessage;
                if (OnlinetreatmentIMMessageManager.isCurrentMessage(classType, patId, sessionId, orderIdStr,
                        entity.getClassType(), entity.getPatId(), entity.getSessionId(), entity.getOrderId())) {
                    treatEndRequestOperation(entity);
                }
            } else if (lastMessage instanceof VideoInNoticeMessageEntity) {
                VideoInNoticeMessageEntity entity = (VideoInNoticeMessageEntity) lastMessage;
                if (OnlinetreatmentIMMessageManager.isCurrentMessage(classType, patId, sessionId, orderIdStr,
                        entity.getClassType(), entity.getPatId(), entity.getSessionId(), entity.getOrderId())) {
                    if (System.currentTimeMillis() - entity.getTime() < 600000) {
                        openVideoOperation((VideoInNoticeMessageEntity) lastMessage);
                    }
                }
            } else if (lastMessage instanceof PatientDeleteMessageEntity) {
                PatientDeleteMessageEntity entity = (PatientDeleteMessageEntity) lastMessage;
                if ("Y".equals(entity.getDelete())) {
                    onGetClosePanelFromVideo();
                    multimediaChatFinishTxt.setText(Handler_String.isBlank(entity.getExcMsg()) ? "" : entity.getExcMsg());
                    multimediaChatFinishTxtThirty.setText(Handler_String.isBlank(entity.getExcMsg()) ? "" : entity.getExcMsg());
                    commentStateType = null;
                    chatFinishHandle(false);
                }
            }
            // Cleared only when the first page held a message of this order; a page with none
            // leaves the flag set for the next page.
            isFirstPullHistory = false;
        }

        if (!Handler_Verify.isListTNull(historyMessageList)) {
            // Older pages are inserted at the top, from index 0 onward.
            multimediaMessageListAdapter.getDataList().addAll(0, historyMessageList);
            multimediaMessageListAdapter.notifyDataSetChanged();

            // setSelection(cout - 1) shows the last inserted row. For example, 20 new rows select
            // row 19, which sits just above the rows that were showing before. Picture rows wait
            // 500 ms.
            final int cout = historyMessageList.size();
            MultimediaChatMsgEntity<Object> lastMsg = historyMessageList.get(historyMessageList.size() - 1);
            if (lastMsg.getMessageDetailType() == MessageDetailType.PIC
                    || lastMsg.getMessageDetailType() == MessageDetailType.PRESCRIPTION_PIC) {
                postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        multimediaMessageList.setSelection(cout - 1);
                    }
                }, 500);
            } else {
                multimediaMessageList.setSelection(cout - 1);
            }
            // A displayable page arrived, so live messages may now be shown.
            isReceiveTimelyMessage = true;
        } else if (haveMoreData && !Handler_Verify.isListTNull(historyMessageListTemp)) {
            // A page with more data but nothing to show pulls again from the time of its first raw
            // message.
            Object messageObj = historyMessageListTemp.get(0).getMessageInfo();
            if (messageObj != null) {
                if (BaseCustomMessageEntity.class.isAssignableFrom(messageObj.getClass())) {
                    BaseCustomMessageEntity entity = (BaseCustomMessageEntity) messageObj;
                    lastMsgTime = entity.getTime();
                    pullMessageList(lastMsgTime);
                }
            }
        } else if (haveMoreData && lmt != 0) {
            // Nothing usable and no raw messages, but the manager returned a non-zero lmt:
            // continue from there.
            pullMessageList(lmt);
        } else {
            // 获取到的消息都为无效消息，若是无本地消息，则再从服务器获取一次
            if (!haveMoreData && Handler_Verify.isListTNull(historyAllMessageList) && isReadLocalInfo) {
                // A local read with no message of this order and no more data switches to the
                // server. It retries once from lastMsgTime, or from pullTime if no page was paged
                // past. Every other case opens the gate for live messages.
                isReadLocalInfo = false;
                pullMessageList(0L != lastMsgTime ? lastMsgTime : pullTime);
            } else {
                isReceiveTimelyMessage = true;
            }
        }
    }

    /**
     * 发送图片
     *
     * @param folderBeanList
     */
    private void sendPhotos(final List<ImageFolderBean> folderBeanList, int requestCode) {
        // Sends one message per selected file that exists, in list order; blank or missing paths
        // are skipped silently.
        if (!Handler_Verify.isListTNull(folderBeanList)) {
            for (ImageFolderBean folderBean : folderBeanList) {
                String photoPath = folderBean.getPath();
                if (!TextUtils.isEmpty(photoPath)) {
                    File tmpFile = new File(photoPath);
                    if (tmpFile.exists()) {
                        sendImageMessage(photoPath, requestCode);
                    }
                }
            }
        }
    }

    /**
     * 发送图片消息
     *
     * @param imgUrl
     */
    private void sendImageMessage(String imgUrl, int requestCode) {
        Bitmap bm = null;
        OutputStream stream = null;
        MultimediaChatPicEntity picEntity = null;
        int with = 0;
        int height = 0;
        int degree = 0;
        float density = 0f;
        String mScaledImagePath = imgUrl;
        try {
            // Rotated photos are decoded small, rotated, and written back over the same file as
            // JPEG quality 60 before sending. Unrotated files are sent unchanged, with sizes read
            // from a drawable.
            degree = OnlinetreatToolsMethod.readPictureDegree(mScaledImagePath);
            if (degree != 0) {
                bm = OnlinetreatToolsMethod.getSmallBitmap(mScaledImagePath);
                if (null != bm) {
                    // The stream is closed in the finally block below.
                    stream = new FileOutputStream(mScaledImagePath);
                    bm = OnlinetreatToolsMethod.rotateBitmap(bm, degree);
                    bm.compress(Bitmap.CompressFormat.JPEG, 60, stream);

                    if (null != stream) {
                        // Read-only chats upload the file and save a picture record over HTTP;
                        // request code -1 selects that path in uploadImage. Normal codes send an
                        // IM image, and prescription codes upload and send a prescription-picture
                        // message.
                        if (isCannotChat) {
                            uploadImage(mScaledImagePath, bm.getWidth(), bm.getHeight(), -1);
                        } else if (requestCode == OnlinetreatChatContants.REQUEST_CODE_TAKE_PHOTO
                                || requestCode == OnlinetreatChatContants.GET_PHOTO_REQUEST_CODE) { // 普通聊天图片
                            picEntity = new MultimediaChatPicEntity(mScaledImagePath, mScaledImagePath, bm.getWidth(),
                                    bm.getHeight());
                            picEntity.setSessionId(sessionId);
                            picEntity.setClassType(classType);
                            picEntity.setOrderId(orderIdStr);
                            picEntity.setPatId(patId);
                            picEntity.setTime(System.currentTimeMillis());
                            picEntity.setIsSend(true);
                            picEntity.setMessageSourceType(MessageSourceType.RIGHT);

                            // On success, the entity returned by IM is listed on the right, and a
                            // summary line is saved through MessageUtils for the message list.
                            imMultimediaManager.sendImageMessage(new File(mScaledImagePath), userInfo,
                                    new MultimediaSendMessageCallBack() {

                                        @Override
                                        public void onSuccess(BaseCustomMessageEntity customMessageEntity) {
                                            addChatMsg(new MultimediaChatMsgEntity<Object>(MessageSourceType.RIGHT,
                                                    MessageDetailType.PIC, customMessageEntity));

                                            String content = getResources().getString(R.string.wellebex_message_summary_pic);
                                            MessageUtils.savePatientMessage(orderIdStr, patId, docPic, docName,
                                                    content, patName, docSect, classType, sessionId,
                                                    docId, dcbId, consTypeName);
                                        }

                                        @Override
                                        public void onFail(BaseCustomMessageEntity customMessageEntity, int retCode,
                                                           Throwable exception) {
                                        }
                                    });
                        } else if (requestCode == OnlinetreatChatContants.REQUEST_CODE_PRESCRIPTION_TAKE_PHOTO
                                || requestCode == OnlinetreatChatContants.GET_PHOTO_REQUEST_CODE_PRESCRIPTION) { // 视频聊天图片
                            uploadImage(mScaledImagePath, bm.getWidth(), bm.getHeight(), requestCode);
                        }
                    }
                } else {
                    // The rotated bitmap could not be decoded, so nothing is sent.
                    ToastUtil.showCustomToast(mParent, R.string.wellebex_ontreatchar_sendfail);
                }
            } else {
                // Sizes are in dp: intrinsic pixels divided by density. For example, 1080 px at
                // density 3.0 gives 360.
                density = mParent.getResources().getDisplayMetrics().density;
                Drawable drawable = OnlinetreatToolsMethod.getImageDrawable(imgUrl);

                if (null != drawable) {
                    with = (int) (drawable.getIntrinsicWidth() / density);
                    height = (int) (drawable.getIntrinsicHeight() / density);

                    if (isCannotChat) {
                        uploadImage(mScaledImagePath, with, height, -1);
                    } else if (requestCode == OnlinetreatChatContants.REQUEST_CODE_TAKE_PHOTO
                            || requestCode == OnlinetreatChatContants.GET_PHOTO_REQUEST_CODE) {
                        picEntity = new MultimediaChatPicEntity(mScaledImagePath, mScaledImagePath, with, height);
                        picEntity.setSessionId(sessionId);
                        picEntity.setClassType(classType);
                        picEntity.setOrderId(orderIdStr);
                        picEntity.setPatId(patId);
                        picEntity.setTime(System.currentTimeMillis());
                        picEntity.setIsSend(true);
                        picEntity.setMessageSourceType(MessageSourceType.RIGHT);

                        imMultimediaManager.sendImageMessage(new File(mScaledImagePath), userInfo,
                                new MultimediaSendMessageCallBack() {

                                    @Override
                                    public void onSuccess(BaseCustomMessageEntity customMessageEntity) {
                                        addChatMsg(new MultimediaChatMsgEntity<Object>(MessageSourceType.RIGHT,
                                                MessageDetailType.PIC, customMessageEntity));

                                        String content = getResources().getString(R.string.wellebex_message_summary_pic);
                                        MessageUtils.savePatientMessage(orderIdStr, patId, docPic, docName,
                                                content, patName, docSect, classType, sessionId,
                                                docId, dcbId, consTypeName);
                                    }

                                    @Override
                                    public void onFail(BaseCustomMessageEntity customMessageEntity, int retCode,
                                                       Throwable exception) {
                                    }
                                });
                    } else if (requestCode == OnlinetreatChatContants.REQUEST_CODE_PRESCRIPTION_TAKE_PHOTO
                            || requestCode == OnlinetreatChatContants.GET_PHOTO_REQUEST_CODE_PRESCRIPTION) {
                        uploadImage(mScaledImagePath, with, height, requestCode);
                    }
                } else {
                    ToastUtil.showCustomToast(mParent, R.string.wellebex_ontreatchar_sendfail);
                }
            }
        } catch (Exception e1) {
            // Any failure while reading, rotating or writing the file shows the send-failed toast.
            ToastUtil.showCustomToast(mParent, R.string.wellebex_ontreatchar_sendfail);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e2) {
                }
            }
        }
    }

    /**
     * 发送视频分辨率信息
     *
     * @param customMessage VideoResponseResolutionEntity
     */
    private void sendResolutionMessage(VideoResponseResolutionEntity customMessage) {
        // 配置参数
        customMessage.setSessionId(sessionId);
        // Stamps session, class type, order and patient like the other outgoing custom messages in
        // this fragment.
        customMessage.setClassType(classType);
        customMessage.setOrderId(orderIdStr);
        customMessage.setPatId(patId);

        // Sent without a callback, so the reply is never added to the list here.
        imMultimediaManager.sendCustomMessage(customMessage, userInfo);
    }

    /**
     * 发送文本消息
     *
     * @param textStr
     */
    private void sendTextMessage(String textStr) {
        // Read-only chats save the text through the chat-record API instead of IM; the bubble
        // appears only after the save succeeds.
        if (isCannotChat) {
            // 构造数据
            ChatMsgRes msgData = new ChatMsgRes();
            msgData.setConsId(orderId);
            BaseJSONObject msgContent = new BaseJSONObject();
            msgContent.put("msg", textStr);
            msgData.setMsgContent(msgContent.toString());
            // 消息类型
            msgData.setMsgType(0);
            // 消息来源
            msgData.setMsgSource(0);
            // 消息记录类型
            msgData.setRecordType(0);
            // 消息发送时间
            msgData.setSendTime(System.currentTimeMillis());

            // The ext JSON repeats the order, class type and patient that IM messages carry in
            // their own fields.
            BaseJSONObject extJson = new BaseJSONObject();
            extJson.put("orderId", orderIdStr);
            extJson.put("classType", classType);
            extJson.put("patId", patId);
            extJson.put("patName", patName);
            msgData.setExt(extJson.toString());

            MultimediaChatTextEntity textEntity = new MultimediaChatTextEntity();
            textEntity.setContent(textStr);
            textEntity.setTime(System.currentTimeMillis());
            textEntity.setIsSend(true);

            sendMsgToServer(msgData, textEntity, MessageDetailType.TEXT);
        } else {
            // IM path: the bubble is built from the entity IM returns in onSuccess. A failed send
            // leaves nothing in the list.
            imMultimediaManager.sendTextMessage(textStr, userInfo, new MultimediaSendMessageCallBack() {

                @Override
                public void onSuccess(BaseCustomMessageEntity customMessageEntity) {
                    addChatMsg(new MultimediaChatMsgEntity<Object>(MessageSourceType.RIGHT, MessageDetailType.TEXT,
                            customMessageEntity));

                    // The summary line stores the raw text as the latest content for this order.
                    MessageUtils.savePatientMessage(orderIdStr, patId, docPic, docName, textStr, patName,
                            docSect, classType, sessionId, docId, dcbId, consTypeName);
                }

                @Override
                public void onFail(BaseCustomMessageEntity customMessageEntity, int retCode, Throwable exception) {
                }
            });
        }
    }

    @Override
    public void onGetFinishVideoEventFromVideo(String roomNo) {
        VideoBreakMessageEntity entity = new VideoBreakMessageEntity();
        // Sends event 5006 with the room number when the video screen finishes the call; nothing
        // is listed.
        entity.setEvent(5006);
        entity.setRoomNo(roomNo);
        entity.setSessionId(sessionId);
        entity.setClassType(classType);
        entity.setOrderId(orderIdStr);
        entity.setPatId(patId);

        imMultimediaManager.sendCustomMessage(entity, userInfo);
    }

    @Override
    public boolean onGetClosePanelFromVideo() {
        // Closes the picture dialog and the input's extra area. Returns true if the input widget
        // was in use before it was collapsed.
        if (null != choosePicDialog && choosePicDialog.isShowing()) {
            choosePicDialog.dismiss();
        }

        boolean result = multimediaInputPanel.isChatInputWidgetUsing();
        if (result) {
            multimediaInputPanel.hideChatInputMore();
        }
        return result;
    }

    @Override
    public void onGetClosePlayAudio() {
        if (null != currentVoiceView) {
            audioMultimediaController.stopPlayVoiceInfo(currentVoiceView);
        }
    }

    @Override
    public void onChatSendMessage(String content) {
        // 发送消息
        if (Handler_String.isBlank(content)) {
            // Blank input shows a white toast for 4500 ms instead of sending.
            ToastUtil.showCustomToast(mParent,
                    getString(R.string.wellebex_multimedia_chat_msg_notnull),
                    SuperToast.Background.WHITE, 4500);
        } else {
            sendTextMessage(content);
        }
    }
	@Override
	public void onChatRequestAudio() {
		try {
			// A missing controller or missing permission shows a toast. Any exception or error
			// from the permission check aborts silently.
			if (audioMultimediaController == null || !audioMultimediaController.hasRecordPermission()) {
				ToastUtil.showCustomToast(mParent,R.string.wellebex_multimedia_voice_no_permission);
				return;
			}
		} catch (Exception e) {
			return;
		} catch (Throwable e) {
			return;
		}
		// The panel is switched to recording mode even when a recording is already running.
		multimediaInputPanel.audioRecordReday(0);
		// audioRecordHasFinish blocks a second start while a recording runs; onChatAudioEnd sets
		// it back.
		if (audioRecordHasFinish) {
			audioPath =  audioMultimediaController.recordStartAudio();
			audioRecordHasFinish = false;
		}			
	}

	@Override
	public void onChatAudioEnd(long duration) {
		// Duration 0 means the recording was discarded and is cancelled. Otherwise it is stopped
		// and sent only if a recording was running and a path was returned at start.
		if (duration == 0) {
			if(audioMultimediaController != null) {
				try {
					audioMultimediaController.recordCancelAudio();
				} catch (Exception e) {
				} 
			}
			audioRecordHasFinish = true;
		} else {
			if(!audioRecordHasFinish&&audioMultimediaController != null){
				audioMultimediaController.recordStopAudio();
				audioRecordHasFinish = true;
				if(!Handler_String.isBlank(audioPath)) {
					imMultimediaManager.sendAudioMessage(audioPath, duration, userInfo, new MultimediaSendMessageCallBack(){
						@Override
						public void onSuccess(BaseCustomMessageEntity baseEntity) {
							// Listed from the entity IM returns, followed by an audio summary
							// line.
							addChatMsg(new MultimediaChatMsgEntity<>(MessageSourceType.RIGHT, MessageDetailType.AUDIO, baseEntity));
							String content = getResources().getString(R.string.wellebex_message_summary_audio);
							MessageUtils.savePatientMessage(orderIdStr, patId, docPic, docName, content, patName, docSect, classType, sessionId, docId, dcbId, consTypeName);
						}
						
						@Override
						public void onFail(BaseCustomMessageEntity baseEntity, int code, Throwable throwable) {
						}
					});					
				}
				
			}
		}
	}

	@Override
	public void onChatFunctionSelect(View view, ChatFunctionRes funRes) {
		if(funRes!=null){
			// Menus marked as new have the mark handled first; the function id then selects the
			// action.
			if(funRes.isNewFlag()){
				OnlineChatUtil.handleNewFlagMenu(mParent, multimediaInputPanel, view, funRes);
			}
			int funId = funRes.getFunId();
			if(funId==OnlinetreatChatMenus.CAMERA.getId()){
				choosePicHandle(MultimediaChoosePicDialog.MultimediaChoosePicEnum.TAKE_PHOTO, OnlinetreatChatMenus.CAMERA);
			}else if(funId==OnlinetreatChatMenus.PHOTO.getId()){
				// The album entry passes CAMERA as well, so its result returns with the normal
				// chat request code.
				choosePicHandle(MultimediaChoosePicDialog.MultimediaChoosePicEnum.CHOOSE_PHOTO, OnlinetreatChatMenus.CAMERA);
			}else if(funId==OnlinetreatChatMenus.COMMWORDS.getId()){
				// Common words ask the panel to show its phrase list; no message is sent from
				// here.
				multimediaInputPanel.getPhraseRequest();
			}else if(funId==OnlinetreatChatMenus.DOCUMENT.getId()){
				// Document: pick a card of this patient with request 2000; onActivityResult then
				// opens the report picker.
				Intent intent=new Intent(PatientActionContants.ACTION_PATIENT_CARD_LIST_FOR_SEL_A1.val());			
				intent.putExtra(PatientEnums.PatientOpBizType.class.getName(), PatientEnums.PatientOpBizType.Report);
				PatientRes patientRes= new PatientRes();
				patientRes.setPatId(patId);
				intent.putExtra("patientListRes", patientRes);
				mParent.startActivityFromFragment(this, intent, 2000);
			}else if(funId==OnlinetreatChatMenus.LOCATION.getId()){
				Intent intent=new Intent(OnlinetreatActionContants.ACTION_ONLINETREAT_MAP_A1.val());
				// Location results return with REQUEST_CODE_LOCATION and are sent as a location
				// message.
				mParent.startActivityFromFragment(this, intent, BridgeContants.REQUEST_CODE_LOCATION);
			}else if(funId==OnlinetreatChatMenus.UPLOADPRESCRIPTION.getId()){
				// Prescription upload offers three choices by position: 0 camera, 1 album, 2
				// prescription album. Any other position does nothing.
				String[] photoSel = getResources().getStringArray(R.array.wellebex_get_prescription_photo_type);
				AlertDialogUtil.showSettingAlert(mParent, photoSel, 0, new IDialogSelectListener() {
					@Override
					public void onItemSelect(String content, int position) {
						if(position==0){
							choosePicHandle(MultimediaChoosePicDialog.MultimediaChoosePicEnum.TAKE_PHOTO, OnlinetreatChatMenus.UPLOADPRESCRIPTION);
						}else if(position==1){
							choosePicHandle(MultimediaChoosePicDialog.MultimediaChoosePicEnum.CHOOSE_PHOTO, OnlinetreatChatMenus.UPLOADPRESCRIPTION);
						}else if(position==2){
							choosePicHandle(MultimediaChoosePicDialog.MultimediaChoosePicEnum.CHOOSE_PRESCRIPTION_PHOTO, OnlinetreatChatMenus.UPLOADPRESCRIPTION);
						}
					}
				});
			}
		}
	}

	@Override
	public void onChatPhraseSelect(boolean success, String phrase) {
	}

	/**
	 * Uploads a single file. Prescription codes send a prescription-picture IM message (event
	 * 7005) and link it to the order. Every other code saves a picture record through the
	 * chat-record API.
	 */
	private void uploadImage(final String localPath, final int with, final int height, final int requestCode){
		List<String> imagePaths = new ArrayList<String>();
		imagePaths.add(localPath);
		OnlinetreatUploadFileManager.getInstance().uploadFiles(imagePaths, new UploadFileListener(){
			@Override
			public void uploadSuccess(List<Object> fileUrls) {
				if(!Handler_Verify.isListTNull(fileUrls)){					
					// Only the first returned URL is used; an empty list does nothing.
					final String imageUrl = fileUrls.get(0).toString();					
					if(requestCode==OnlinetreatChatContants.REQUEST_CODE_PRESCRIPTION_TAKE_PHOTO||requestCode==OnlinetreatChatContants.GET_PHOTO_REQUEST_CODE_PRESCRIPTION){//处方拍照直接发送到IM聊天窗口
						PrescriptionOldMessageEntity entity = new PrescriptionOldMessageEntity();
						entity.setWidth(with);
						entity.setHeight(height);
						entity.setUrl(imageUrl);
						entity.setDesc(getResources().getString(R.string.wellebex_onlinechat_chat_upload_prescription_hint));
						entity.setSessionId(sessionId);
						entity.setClassType(classType);
						entity.setOrderId(orderIdStr);
						entity.setPatId(patId);
						entity.setEvent(7005);
						entity.setTime(System.currentTimeMillis());
						entity.setIsSend(true);
						imMultimediaManager.sendCustomMessage(entity, userInfo, new MultimediaSendMessageCallBack(){
				
							@Override
							public void onSuccess(BaseCustomMessageEntity baseEntity) {
								addChatMsg(new MultimediaChatMsgEntity<>(MessageSourceType.RIGHT, MessageDetailType.PRESCRIPTION_PIC, baseEntity));
								String content = getResources().getString(R.string.wellebex_message_summary_prescription_pic);
								MessageUtils.savePatientMessage(orderIdStr, patId, docPic, docName, content, patName, docSect, classType, sessionId, docId, dcbId, consTypeName);
								//此处需要请求后台接口，将图片关联至处方
								List<String> urls = new ArrayList<String>();
								urls.add(imageUrl);
								// Links the uploaded image to the order's prescription on the
								// server after the message was sent.
								subPrescriptionPics(urls);
							}
				
							@Override
							public void onFail(BaseCustomMessageEntity baseEntity,
									int code, Throwable throwable) {
							}
						});
					}else{
						//图片是以一条消息形式发送
						ChatMsgRes msgData = new ChatMsgRes();
						msgData.setConsId(orderId);
						BaseJSONObject msgContent = new BaseJSONObject();
						msgContent.put("name", "图片发送于");
						msgContent.put("md5", String.valueOf(Math.random()*100000));
						msgContent.put("url", imageUrl);
						msgContent.put("ext", "jpg");
						msgContent.put("w", with);
						msgContent.put("h", height);
						msgContent.put("size", 123456);
						msgData.setMsgContent(msgContent.toString());
						// Message type 1 is used for the picture record here and 0 for text in
						// sendTextMessage; source and record type are 0 in both.
						msgData.setMsgType(1);
						msgData.setMsgSource(0);
						msgData.setRecordType(0);
						msgData.setSendTime(System.currentTimeMillis());
						BaseJSONObject extJson = new BaseJSONObject();
						extJson.put("orderId", orderIdStr);
						extJson.put("classType", classType);
						extJson.put("patId", patId);
						extJson.put("patName", patName);
						msgData.setExt(extJson.toString());
						MultimediaChatPicEntity picEntity =new MultimediaChatPicEntity(imageUrl, imageUrl, with, height);
						picEntity.setTime(System.currentTimeMillis());
						picEntity.setIsSend(true);
						// The listed bubble shows the uploaded URL with the sizes computed in
						// sendImageMessage.
						sendMsgToServer(msgData, picEntity, MessageDetailType.PIC);
					}
	
				}
			}

			@Override
			public void uploadFail() {
				// A failed upload only shows a toast; nothing is listed.
				ToastUtil.showCustomToast(mParent, R.string.wellebex_ontreat_upload_image_fail);
			}
			
		});
	}
	/**
	 * 发送聊天内容给service端保存
	 * @param data
	 * @param customMessageEntity
	 * @param messageDetailType
	 */
	private void sendMsgToServer(ChatMsgRes data,final BaseCustomMessageEntity customMessageEntity,final MessageDetailType messageDetailType) {
		// Null data or a null type does nothing. Only TEXT and PIC are listed after a successful
		// save; other types are saved without a bubble.
		if(data!=null && messageDetailType!=null){
			List<ChatMsgRes> list = new ArrayList<ChatMsgRes>();
			list.add(data);
			// The progress dialog covers the save and is cancelled in both callbacks.
			mParent.showProgressDialog(mParent);
			OnlinetreatRequestManager.saveChatContentRes(mParent,list,
					new IHttpRequestListener<Boolean>() {

						@Override
						public void onSuccess(Boolean data,
								List<Boolean> dataList, String html) {
							mParent.cancelProgressDialog();
							if (MessageDetailType.TEXT == messageDetailType) {
								addChatMsg(new MultimediaChatMsgEntity<>(MessageSourceType.RIGHT,
										MessageDetailType.TEXT, customMessageEntity));
							} else if (MessageDetailType.PIC == messageDetailType) {
								addChatMsg(new MultimediaChatMsgEntity<>(MessageSourceType.RIGHT,
										MessageDetailType.PIC, customMessageEntity));
							}
						}

						@Override
						public void onFail(String kind, String errMsg) {
							mParent.cancelProgressDialog();
						}
					});
		}
	}
	/**
	 * 聊天窗口补充患者信息
	 * @param entity
	 */
	private void perfectPatientInfo(final ConsPrescriptionMessageEntity entity){
		// Fetches the full patient record and opens the add-patient page in PERFECT mode with the
		// prescription context. It also cancels the progress dialog that goPatientOrPruchaseDrug
		// opened.
		PatientRequestManager.getPatientDetailRes(mParent, patId,
			new IHttpRequestListener<PatientRes>() {

				@Override
				public void onSuccess(PatientRes data,
						List<PatientRes> dataList, String html) {
					mParent.cancelProgressDialog();
					if(data!=null){
						Intent intent=new Intent(PatientActionContants.ACTION_PATIENT_ADD_A1.val());
						intent.putExtra(PatientEnums.PatientAddMode.class.getName(), PatientEnums.PatientAddMode.PERFECT);
						intent.putExtra(PatientRes.class.getName(), data);
						intent.putExtra("doctorId", docId);
						intent.putExtra("regId", orderId);
						PrescriptionPatientExtraRes extraRes = new PrescriptionPatientExtraRes();
						// Missing batch number becomes 0 in the extra.
						extraRes.setPscriptId(entity==null?0:entity.getPscriptId());
						extraRes.setHosId(hosId);
						extraRes.setBatchNo(entity.getBatchNo()==null?0:entity.getBatchNo());
						extraRes.setAccessVisitId(entity.getAccessVisitId());
						extraRes.setFromOnlineCons(true);
						intent.putExtra("patPrescriptionExtra", extraRes);
						mParent.startActivityFromFragment(OnlineChatRoomFragment.this, intent, BridgeContants.REQUEST_CODE_PAT_PERFECT_INFO);
					}
				}

				@Override
				public void onFail(String kind, String errMsg) {
					mParent.cancelProgressDialog();
				}
			});
	}
	
	/**
	 * 根据处方查询患者信息：
	 * 1、不需要补充患者信息时，跳转到处方详情界面
	 * 2、需要补充患者信息时，先补充患者信息
	 * @param entity
	 */
	private void goPatientOrPruchaseDrug(final ConsPrescriptionMessageEntity entity){		
		// Stores the prescription id in OnlineSplitUtil, then asks whether patient details are
		// needed: 0 opens the prescription detail, 1 goes to perfectPatientInfo.
		mParent.showProgressDialog(mParent);
		OnlineSplitUtil.getInstance().setPscriptId(entity.getPscriptId());
		OnlinepurchaseRequestManager.loadPatientByPscriptId(mParent, entity.getPscriptId(),
			new IHttpRequestListener<OnlinePurchasePatientDetailRes>() {

				@Override
				public void onSuccess(OnlinePurchasePatientDetailRes data,
						List<OnlinePurchasePatientDetailRes> dataList, String html) {
					Integer needComplete = data.getNeedComplete();
										
					if(needComplete!=null && needComplete == 0){//不需要补充患者信息
						mParent.cancelProgressDialog();
						Intent intent=new Intent(PrescriptionActionContants.ACTION_PRESCRIPTION_ITEM_DETAIL_A1.val());
						intent.putExtra("hosId", hosId);
						intent.putExtra("batchNo", entity.getBatchNo());
						intent.putExtra("accessVisitId", entity.getAccessVisitId());
						intent.putExtra("isFromOnlineCons", true);
						intent.putExtra("patientDetailRes", data);
						startActivity(intent);
					}else if(needComplete!=null && data.getNeedComplete() == 1){//需要补充患者信息
						perfectPatientInfo(entity);
					}
				}

				@Override
				public void onFail(String kind, String errMsg) {
					mParent.cancelProgressDialog();
				}
			});
	}
	
	/**
	 * Pay state decides the route. Unpaid runs drug matching with the message's id list, or just
	 * pscriptId when the list is null. Paid opens the order detail, or the split page when the
	 * order was split.
	 */
	private void gotoPurchaseDrugActivity(final Long pscriptId, final List<Long> pscriptIds) {
		mParent.showProgressDialog(mParent);
		OnlineSplitUtil.getInstance().setPscriptId(pscriptId);
		OnlinepurchaseRequestManager.getDrugPayState(mParent, pscriptId, new IHttpRequestListener<OnlinePurchasePayStateRes>() {
			@Override
			public void onSuccess(OnlinePurchasePayStateRes data, List<OnlinePurchasePayStateRes> list, String html) {
				List<Long> myPscriptIds = pscriptIds;
				if (data.getIsPayOff() == 0) {
					if (myPscriptIds == null) {
						myPscriptIds = new ArrayList<Long>();
						myPscriptIds.add(pscriptId);
					}
					OnlinePurchaseUtil.getDrugMatchResult(mParent, hosId, patId, null, null, myPscriptIds, null, true);
				} else if (data.getIsPayOff() == 1) {
					mParent.cancelProgressDialog();
					if (data.getIsSplitted() == 0) {
						BaseJSONObject intentJson = new BaseJSONObject();
						intentJson.put(BundleDataContants.BUNDLE_DATA_ORDER_FEE_FLAG, data.getOrderNo());
						intentJson.put(DrugItemViewType.class.getName(), DrugItemViewType.Prescription);
						intentJson.put("isFinishPay", true);
						mParent.openNewActivity(OnlinePurchaseActionContants.ACTION_ONLINEPURCHASE_DETAIL_A1.val(), intentJson);
					} else if (data.getIsSplitted() == 1) {
						BaseJSONObject params = new BaseJSONObject();
						params.put(BundleDataContants.BUNDLE_DATA_ORDER_NO, data.getOrderNo());
						mParent.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_DISMANT.val(), params);
					}
				}
			}
			@Override
			public void onFail(String kind, String errMsg) {
				mParent.cancelProgressDialog();
				ToastUtil.showCustomToast(mParent, errMsg);
			}
		});
	}

    /**
     * Updates the text every time, but animates only when the tip is not shown. It starts one tip
     * height above and slides to 0 over 500 ms, becoming visible when the animation starts.
     */
    private void setQueueInfo(int rangeCount) {
        try {
            multimediaQueueTip.setText(getString(R.string.wellebex_multimedia_chat_queue_wait_tip_label, rangeCount));
        } catch (Exception E) {

        }

        if (!multimediaQueueTip.isShown()) {
            int tipHeight = getResources().getDimensionPixelSize(R.dimen.wellebex_multimedia_dimen_chat_queue_tip_height);

            ViewHelper.setTranslationY(multimediaQueueTip, -tipHeight);
            // Any running slide is cancelled first so the two animations cannot fight.
            ViewPropertyAnimator.animate(multimediaQueueTip).cancel();
            ViewPropertyAnimator.animate(multimediaQueueTip).translationY(0f).setDuration(500).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    multimediaQueueTip.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        }
    }

    /**
     * Slides the tip up by its height over 500 ms, then hides it and resets the translation so the
     * next setQueueInfo starts from a clean state.
     */
    private void hideQueueView() {
        if (multimediaQueueTip.isShown()) {
            int tipHeight = getResources().getDimensionPixelSize(R.dimen.wellebex_multimedia_dimen_chat_queue_tip_height);

            ViewPropertyAnimator.animate(multimediaQueueTip).cancel();
            ViewPropertyAnimator.animate(multimediaQueueTip).translationY(-tipHeight).setDuration(500).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    multimediaQueueTip.setVisibility(View.GONE);
                    ViewHelper.setTranslationY(multimediaQueueTip, 0);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();
        }
    }

    /**
     * Creates the handler lazily. Removing all pending callbacks first means only the latest
     * delayed scroll runs.
     */
    private void postDelayed(Runnable r, long delayMillis) {
        if (uiHandler == null) {
            uiHandler = new Handler();
        }

        uiHandler.removeCallbacksAndMessages(null);
        uiHandler.postDelayed(r, delayMillis);
    }

    /**
     * Built once and reused; it is not shown again while already open.
     */
    private void firstEnterChatTip() {
        if (firstEnterChattipDialog == null) {
            firstEnterChattipDialog = new MaterialDialog.Builder(mParent)
                    .theme(Theme.LIGHT)
                    .content(R.string.wellebex_multimedia_chat_first_enterchat_toast)
                    .positiveText(R.string.wellebex_multimedia_chat_past_num_positive_btn)
                    .positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
                    .build();

        }

        if (!firstEnterChattipDialog.isShowing()) {
            firstEnterChattipDialog.show();
        }
    }

    /****************************
     * 图文逻辑start
     ******************************************************/
    /**
     * 创建分诊订单，免费则直接下单，否则跳转支付
     */
    private void createTriageOrderRes(Long docId, Long consId, Long triageId) {
        // Creates a picture-text order for the chosen triage doctor. A price of 0 creates the pay
        // order directly; any other price opens the pay page.
        mParent.showProgressDialog(mParent);
        OnlinetreatRequestManager.createTriageOrderRes(mParent, ChatMessageConsType.PHOTO_TEXT.getName(), docId, consId, triageId,
                new IHttpRequestListener<ConsultationDetailRes>() {
                    @Override
                    public void onSuccess(ConsultationDetailRes data, List<ConsultationDetailRes> dataList, String html) {
                        if (data != null) {
                            Long consId = data.getConsId();
                            Double price = data.getConsPrice();
                            if (price.doubleValue() == 0) {
                                OnlineChatUtil.createPayOrder(mParent, hosId, consId, data.getConsType());
                            }
                            else {
                                mParent.cancelProgressDialog();
                                startToPayActivity(consId);
                            }
                        }
                        else {
                            mParent.cancelProgressDialog();
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        mParent.cancelProgressDialog();
                        ToastUtil.showCustomToast(mParent, errMsg);
                    }
                });
    }

    /**
     * Only consult chats handle the end: the message is listed as a system line and the
     * prescription-link query follows.
     */
    private void treatEndRequestOperation(BaseCustomMessageEntity customMessage) {
        if (OnlineChatUtil.isConsult(classType)) {
            // 添加到消息列表
            addIMMassageToList(customMessage, MessageSourceType.CENTER, MessageDetailType.SYSTEM);
            finishTreatment(customMessage);
        }
    }

    /**
     * Forwards the invitation to the video host, then updates the top tip and first-reply time the
     * same way addIMMassageToList does, but without listing the message.
     */
    private void openVideoOperation(BaseCustomMessageEntity customMessage) {
        if (dataInteractionCallBack != null) {
            dataInteractionCallBack.onGetMessageFromIM(customMessage);
        }
        isShowTopTip = (customMessage.getMessageSourceType() != MessageSourceType.LEFT);
        setConsTopStatus(String.valueOf(customMessage.getTime()));

        // 记录医生首次回复的时间
        if ((customMessage.getMessageSourceType() == MessageSourceType.LEFT) && Handler_String.isBlank(docFirstReplyTime)) {
            if (OnlineChatUtil.isConsult(classType) || MessageClassType.OLT.getClassType().equalsIgnoreCase(classType)) {
                docFirstReplyTime = String.valueOf(customMessage.getTime());
            }
        }
        setEvaluateOrderVisibility();
    }

    /**
     * 结束就诊
     */
    private void finishTreatment(BaseCustomMessageEntity customMessage) {
        // 查询是否关联处方
        quetyLinkOfPrescription((TreatmentEndingMessageEntity) customMessage);
    }

    /**
     * Built once, so its buttons keep using the message passed on the first call; later calls only
     * reset the content. It is shown only while finishTime is blank.
     */
    private void showLinkDialog(final TreatmentEndingMessageEntity customMessage, Boolean data) {
        // 结束就诊
        if (finishTreatmentDialog == null) {
            finishTreatmentDialog = new MaterialDialog.Builder(mParent)
                    .theme(Theme.LIGHT)
                    .positiveText(android.R.string.yes)
                    .positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive))
                    .negativeText(android.R.string.cancel)
                    .negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative))
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            // 向服务器端发送结束的消息
                            setTreatmentFinishedRes(customMessage.getRegId(), false);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            // Declining sends event 112 with result false, then saves a summary
                            // line, closes the panels and lists the reply.
                            TreatmentEndingResponseEntity customMessageEntity = new TreatmentEndingResponseEntity();
                            customMessageEntity.setEvent(112);
                            customMessageEntity.setResult(false);
                            customMessageEntity.setSessionId(sessionId);
                            customMessageEntity.setClassType(classType);
                            customMessageEntity.setOrderId(orderIdStr);
                            customMessageEntity.setPatId(patId);
                            customMessageEntity.setTime(System.currentTimeMillis());
                            customMessageEntity.setIsSend(true);
                            imMultimediaManager.sendCustomMessage(customMessageEntity, userInfo, new MultimediaSendMessageCallBack() {
                                @Override
                                public void onSuccess(BaseCustomMessageEntity baseEntity) {
                                    String summary = getResources().getString(R.string.wellebex_message_summary_end_consulation_response_no);
                                    MessageUtils.savePatientMessage(orderIdStr, patId, docPic, docName, summary, patName, docSect, classType, sessionId, docId, dcbId, consTypeName);
                                    onGetClosePanelFromVideo();
                                    addIMMassageToList(baseEntity, MessageSourceType.CENTER, MessageDetailType.SYSTEM);
                                }

                                @Override
                                public void onFail(BaseCustomMessageEntity baseEntity, int code, Throwable throwable) {
                                }
                            });
                        }
                    }).build();

        }
        if (finishTreatmentDialog != null && !finishTreatmentDialog.isShowing() && Handler_String.isBlank(finishTime)) {
            finishTreatmentDialog.setContent(showFinishDiglogSSB(data));
            finishTreatmentDialog.show();
        }
    }

    /**
     * 封装弹出内容
     */
    private SpannableStringBuilder showFinishDiglogSSB(Boolean data) {
        // The whole question is large and dark. With a linked prescription, a newline and the tips
        // string are appended in red and small type.
        String mStrQstFinish = getResources().getString(R.string.wellebex_multimedia_chat_finish_treatment_toast);
        ForegroundColorSpan contentColor = new ForegroundColorSpan(getResources().getColor(com.wellebex.comment.R.color.wellebex_chat_color_54_black));
        mFinishToastSSB = new SpannableStringBuilder(mStrQstFinish);
        AbsoluteSizeSpan mLargeTextSize = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_large_text));
        mFinishToastSSB.setSpan(mLargeTextSize, 0, mFinishToastSSB.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mFinishToastSSB.setSpan(contentColor, 0, mFinishToastSSB.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The red, smaller line is added only when a linked prescription was reported. With false the dialog
        // shows just the base question.
        if (data) {
            // 有处方-->追加询问
            String format = mParent.getResources().getString(R.string.wellebex_treatment_tips);
            mFinishToastSSB.append("\n").append(format);
            AbsoluteSizeSpan mSmallTextSize = new AbsoluteSizeSpan(
                    getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_small_text));
            ForegroundColorSpan contentRedColor = new ForegroundColorSpan(
                    getResources().getColor(com.wellebex.comment.R.color.wellebex_color_red_button_normal));
            // The span starts at the base length + 1, which skips the newline. A 12-character
            // question puts the span from 13 to the end.
            mFinishToastSSB.setSpan(contentRedColor, mStrQstFinish.length() + 1, mFinishToastSSB.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mFinishToastSSB.setSpan(mSmallTextSize, mStrQstFinish.length() + 1, mFinishToastSSB.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return mFinishToastSSB;
    }

    /**
     * 查询处方信息
     */
    private void quetyLinkOfPrescription(final TreatmentEndingMessageEntity customMessage) {
        if (customMessage != null) {
            mParent.showProgressDialog(mParent);
            // A non-numeric order id falls back to 0 for the query.
            long id = 0;
            try{
                id = Long.valueOf(customMessage.getOrderId());
            }catch (Exception e){

            }
            OnlinetreatRequestManager.queryLinkOfPrescription(mParent,id,new IHttpRequestListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                            mParent.cancelProgressDialog();
                            // The server's Boolean decides whether a linked prescription is
                            // shown; null counts as none. A failed query still opens the dialog,
                            // without the extra line.
                            showLinkDialog(customMessage, data != null && data);
                        }

                        @Override
                        public void onFail(String kind, String errMsg) {
                            mParent.cancelProgressDialog();
                            showLinkDialog(customMessage, false);
                            if (!Handler_String.isEmpty(errMsg)) {
                                ToastUtil.showCustomToast(mParent, errMsg);
                            }
                        }
                    });


        }
    }

    /**
     * 向服务器端发送结束的消息
     */
    private void setTreatmentFinishedRes(Long consId, final boolean isDcb) {
        // A null id is sent as -1. isDcb true adds the USER_CLIENT_FINISH type; false sends null.
        // Success needs no action here.
        OnlinetreatRequestManager.setTreatmentFinishedRes(mParent, consId == null ? -1 : consId, consType,
                isDcb ? ConsFinishTypeEnum.USER_CLIENT_FINISH.getType() : null, new IHttpRequestListener<OnlineConsFinishRes>() {
                    @Override
                    public void onSuccess(OnlineConsFinishRes data, List<OnlineConsFinishRes> dataList, String html) {
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        ToastUtil.showCustomToast(mParent, errMsg);
                        // On failure, chats without a dcbId also send a decline reply (event 112,
                        // false), save its summary and list it.
                        if (Handler_String.isBlank(dcbId)) {
                            TreatmentEndingResponseEntity customMessageEntity = new TreatmentEndingResponseEntity();
                            customMessageEntity.setEvent(112);
                            customMessageEntity.setResult(false);
                            customMessageEntity.setSessionId(sessionId);
                            customMessageEntity.setClassType(classType);
                            customMessageEntity.setOrderId(orderIdStr);
                            customMessageEntity.setPatId(patId);
                            customMessageEntity.setTime(System.currentTimeMillis());
                            customMessageEntity.setIsSend(true);

                            imMultimediaManager.sendCustomMessage(customMessageEntity, userInfo, new MultimediaSendMessageCallBack() {
                                @Override
                                public void onSuccess(BaseCustomMessageEntity baseEntity) {
                                    String summary = getResources().getString(R.string.wellebex_message_summary_end_consulation_response_no);
                                    MessageUtils.savePatientMessage(orderIdStr, patId, docPic, docName, summary, patName, docSect, classType, sessionId, docId, dcbId, consTypeName);
                                    addIMMassageToList(baseEntity, MessageSourceType.CENTER, MessageDetailType.SYSTEM);
                                }

                                @Override
                                public void onFail(BaseCustomMessageEntity baseEntity, int code, Throwable throwable) {
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 跳转PayActivity
     */
    private void startToPayActivity(Long consId) {
        // Pay page for the new order, always with NML class, without countdown or dialog.
        BaseJSONObject param = new BaseJSONObject();
        param.put("regId", consId);
        param.put("classType", MessageClassType.NML.getClassType());
        param.put("isShowTimeCount", false);
        param.put("isShowDialog", false);
        mParent.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_PAY_A1.val(), param);
    }

    /**
     * 图文逻辑end
     ****************************************************/

    private void choosePicHandle(MultimediaChoosePicDialog.MultimediaChoosePicEnum id,OnlinetreatChatMenus chatMenus) {
        // Makes sure the image directory exists and remembers the target path for the camera
        // result; onSaveInstanceState keeps it across recreation.
        String dir = MultimediaImageUtil.getImagePath(mParent);
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        String imageName = MultimediaImageUtil.getImageName();
        selectPicPath = dir + imageName;
        switch (id) {
            case TAKE_PHOTO:
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(file, imageName)));
                cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                // The camera request code separates normal photos from prescription photos when
                // onActivityResult receives the result.
                if(chatMenus == OnlinetreatChatMenus.CAMERA) {
                    mParent.startActivityFromFragment(OnlineChatRoomFragment.this, cameraIntent, OnlinetreatChatContants.REQUEST_CODE_TAKE_PHOTO);
                }else if (chatMenus == OnlinetreatChatMenus.UPLOADPRESCRIPTION){
                    mParent.startActivityFromFragment(OnlineChatRoomFragment.this, cameraIntent, OnlinetreatChatContants.REQUEST_CODE_PRESCRIPTION_TAKE_PHOTO);
                }
                break;
            case CHOOSE_PHOTO:
                // 开启自定义选择相片界面
                ImageSelectObservable.getInstance().clearSelectImgs();
                if(chatMenus == OnlinetreatChatMenus.CAMERA) {
                    // The album picker allows up to 9 images, and its selection store is cleared
                    // first.
                    ImageSelectActivity.startPhotoSelectGridFragment(this, null, null, false, 9,
                            OnlinetreatChatContants.GET_PHOTO_REQUEST_CODE);
                }else if (chatMenus == OnlinetreatChatMenus.UPLOADPRESCRIPTION){
                    ImageSelectActivity.startPhotoSelectGridFragment(this, null, null, false, 9,
                            OnlinetreatChatContants.GET_PHOTO_REQUEST_CODE_PRESCRIPTION);
                }
                break;
            case CHOOSE_PRESCRIPTION_PHOTO:

                // The prescription album returns already uploaded pictures with
                // REQUEST_CODE_PRESCRIPTION_PIC_SEL.
                Intent intent = new Intent(PrescriptionActionContants.ACTION_PRESCRIPTION_ALBUM_A1.val());
                intent.putExtra("isSelectPrescriptionImage", true);
                mParent.startActivityFromFragment(this, intent, BridgeContants.REQUEST_CODE_PRESCRIPTION_PIC_SEL);
                break;
        }
    }


    /**
     * 设置立即评价按钮状态
     *
     * @param onlinPraiseText
     */
    private void setCommentButtonState(TextView onlinPraiseText) {
        // Hidden with no state, with OTHER, or in MEDICINE chats. Otherwise the button is enabled
        // by isCanComment. The main button shows the high-option label when the state name equals
        // the finish option. The "Thirty" button is always white; the main one is primary or grey
        // by enabled state.
        if (commentStateType == null
                || commentStateType == CommentStateType.OTHER
                || MessageClassType.MEDICINE.getClassType().equals(classType)) {
            onlinPraiseText.setVisibility(View.GONE);
        } else {
            onlinPraiseText.setVisibility(View.VISIBLE);
            onlinPraiseText.setEnabled(CommentStateType.isCanComment(commentStateType));
            onlinPraiseText.setText(mParent.getResources().getString(R.string.wellebex_comment_finish_option)
                    .equals(commentStateType.getName()) && onlinPraiseText == onlineClickPraiseText
                    ? mParent.getString(R.string.wellebex_comment_high_option) : commentStateType.getName());
            if (onlinPraiseText == onlineClickPraiseTextThirty) {
                onlinPraiseText.setTextColor(getResources().getColor(R.color.wellebex_app_color_100_white));
            } else if (onlinPraiseText == onlineClickPraiseText) {
                onlinPraiseText.setTextColor(onlinPraiseText.isEnabled() ? getResources().getColor(R.color.wellebex_app_color_primary) : getResources().getColor(R.color.wellebex_app_color_26_black));
            }
        }
    }

    /**
     * 添加时间数据到列表
     */
    private void addTimeMessage(long nowTime, long patId, String sessionId, String classType) {
        // Same 600000 ms rule as the history path. beforeTime is updated even when no row is
        // added.
        if (nowTime - beforeTime > 10 * 60 * 1000) {
            //时间消息不用特殊处理
            MultimediaChatTimeEntity timeEntity = new MultimediaChatTimeEntity();
            timeEntity.setTime(nowTime);
            addChatMsg(new MultimediaChatMsgEntity<>(MessageSourceType.CENTER, MessageDetailType.TIME, timeEntity));
        }
        beforeTime = nowTime;
    }

    /**
     * 将IM消息添加到列表中展示
     *
     * @param customMessage im消息
     */
    private void addIMMassageToList(BaseCustomMessageEntity customMessage, final MessageSourceType soureType, MessageDetailType detailType) {
        //考虑到有些调用者传过来的信息就是null的，这里判断一下，避免空指针异常
        if (customMessage == null || !isCanAddMesssage(customMessage)) {
            // Null or already-seen messages stop here, before time rows, the local save or tip
            // updates.
            return;
        }

        // Tips take the place of a revoked message, so they get no time row.
        if (detailType != MessageDetailType.TIP) {
            addTimeMessage(customMessage.getTime(), customMessage.getPatId(),
                    customMessage.getSessionId(), customMessage.getClassType());
        }

        //保存消息到本地
        OnlinetreatIMLocalMessageCacheManager.saveOrUpdataIMMessageInLocal(customMessage);
        // Saved to the local cache first, then listed.
        addChatMsg(new MultimediaChatMsgEntity<>(soureType, detailType, customMessage));

        // The top tip and the reply time follow every listed message. The first LEFT message of a
        // consult or OLT chat sets docFirstReplyTime.
        isShowTopTip = customMessage.getMessageSourceType() != MessageSourceType.LEFT;
        //消息列表最上面的状态栏
        setConsTopStatus(String.valueOf(customMessage.getTime()));
        if (customMessage.getMessageSourceType() == MessageSourceType.LEFT
                && Handler_String.isBlank(docFirstReplyTime)
                && (OnlineChatUtil.isConsult(classType) || MessageClassType.OLT.getClassType().equalsIgnoreCase(classType))) {
            docFirstReplyTime = String.valueOf(customMessage.getTime());
        }
        setEvaluateOrderVisibility();
    }


    /**
     * 向列表中添加数据
     *
     * @param chatMsg
     */
    private void addChatMsg(MultimediaChatMsgEntity<Object> chatMsg) {
        // Does nothing before initViewControl has created the adapter.
        if (chatMsg == null || multimediaMessageListAdapter == null) {
            return;
        }

        List<MultimediaChatMsgEntity<Object>> dataList = multimediaMessageListAdapter.getDataList();
        // A tip replaces the entry whose msgId equals its revokeId. If none matches, the tip is
        // dropped and nothing is added.
        if (chatMsg.getMessageDetailType() == MessageDetailType.TIP) {
            //提示消息替换其撤回的那条消息（通过revokeId查找）
            MultimediaChatTipEntity currentMessage = (MultimediaChatTipEntity) chatMsg.getMessageInfo();
            int index = -1;
            int i = 0;
            for (MultimediaChatMsgEntity<Object> msg : dataList
            ) {
                if (msg.getMessageInfo() instanceof BaseCustomMessageEntity) {
                    BaseCustomMessageEntity message = (BaseCustomMessageEntity) msg.getMessageInfo();
                    if (message.getMsgId() != null && message.getMsgId().equals(currentMessage.getRevokeId())) {
                        index = i;
                        break;
                    }
                }
                i++;
            }
            if (index != -1) {
                dataList.set(index, chatMsg);
            }
        } else {
            dataList.add(chatMsg);
        }

        multimediaMessageListAdapter.notifyDataSetChanged();
        //滚动到列表底部，图片消息延时滚动
        final int count = dataList.size();
        // Scrolls to the end. Picture rows wait 500 ms through postDelayed; other rows scroll at
        // once.
        if (chatMsg.getMessageDetailType() == MessageDetailType.PIC || chatMsg.getMessageDetailType() == MessageDetailType.PRESCRIPTION_PIC) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (count > 0) {
                        multimediaMessageList.smoothScrollToPosition(count - 1);
                    }
                }
            }, 500);

        } else {
            if (count > 0) {
                multimediaMessageList.smoothScrollToPosition(count - 1);
            }
        }
    }

    /**
     * 判断消息是否还未添加到列表
     */
    private boolean isCanAddMesssage(BaseCustomMessageEntity customMessage) {
        // Adds first and then compares sizes: an unchanged size means a duplicate. The add happens
        // even when the caller later drops the message.
        int count = allMsgList.size();
        allMsgList.add(customMessage);
        return count != allMsgList.size();
    }

    /**
     * 提交处方单图片
     */
    private void subPrescriptionPics(List<String> urls) {
        // Links the given URLs to this order's prescription; the result is ignored either way.
        OnlinetreatRequestManager.subPrescriptionPicRes(mParent, orderId, urls, new IHttpRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
            }

            @Override
            public void onFail(String kind, String errMsg) {
            }
        });
    }

    /**
     * 删除处方单图片
     */
    private void deletePrescriptionPic(String url) {
        List<String> urlList = new ArrayList<String>();
        urlList.add(url);
        // Removes one picture URL from this order's prescription; the result is ignored.
        OnlinetreatRequestManager.deletePrescriptionPicRes(mParent, orderId, urlList, new IHttpRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean data, List<Boolean> list, String html) {
            }

            @Override
            public void onFail(String kind, String errMsg) {
            }
        });
    }


    /**
     * 处理其他页面返回的结果
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // Only RESULT_OK results are handled.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == OnlinetreatChatContants.REQUEST_CODE_TAKE_PHOTO || requestCode == OnlinetreatChatContants.REQUEST_CODE_PRESCRIPTION_TAKE_PHOTO) {
            // 拍照或相册返回
            try {
                // Camera results read the stored path, because the camera writes to the file given
                // at launch.
                String imageUrl = selectPicPath;
                sendImageMessage(imageUrl, requestCode);
            } catch (Exception e) {
                //
            }
        } else if (requestCode == OnlinetreatChatContants.REQUEST_CODE_SELECT_PHOTO) {
            // 不做处理
            return;
        } else if ((requestCode == OnlinetreatChatContants.GET_PHOTO_REQUEST_CODE || requestCode == OnlinetreatChatContants.GET_PHOTO_REQUEST_CODE_PRESCRIPTION) && data != null) {
            // 选择图片返回
            List<ImageFolderBean> folderBeanList = ImageSelectResultUtil.getResult(data);
            // Gallery picks are sent one by one with the same request code, which decides chat or
            // prescription handling.
            sendPhotos(folderBeanList, requestCode);

        } else if (requestCode == 2000 && data != null) {
            // 选择就诊卡返回，再去选择报告
            PatientCardRes cardData = data.getParcelableExtra("patientCard");
            // Opens the report picker with this chat's hospital and patient plus the chosen card's
            // hospital name and card id.
            if (cardData != null) {
                Intent intent = new Intent(ReportActionContants.ACTION_REPORT_HIS_A1.val());
                intent.putExtra("hosId", hosId);
                intent.putExtra("patId", patId);
                intent.putExtra("hosName", cardData.getHosName());
                intent.putExtra("pcId", cardData.getPcId());
                intent.putExtra("patIdCard", idCardNo);
                mParent.startActivityFromFragment(this, intent, OnlinetreatChatContants.REQUEST_CODE_REPORT);
            }
        } else if (requestCode == OnlinetreatChatContants.REQUEST_CODE_REPORT && data != null) {
            // 选择报告返回，逐个发送
            ArrayList<ReportSheetRes> sheetList = data.getParcelableArrayListExtra(ReportSheetRes.class.getName());
            // Each chosen report becomes its own custom message: JCReport a check (7001), JYReport
            // an inspection (7002), MHReport a document (7003). On success it is listed on the
            // right, followed by a system line and a summary.
            if (!Handler_Verify.isListTNull(sheetList)) {
                for (ReportSheetRes sheet : sheetList) {
                    BaseCustomMessageEntity entity = null;
                    MessageDetailType detailType = null;
                    String info = null;
                    String content = null;
                    if (BridgeContants.ReportType.JCReport == sheet.getReportType()) {
                        entity = new CheckMessageEntity(patName, patSex, patAge, null,
                                sheet.getSheetName(), hosId, sheet.getHosName(),
                                sheet.getSheetId(), sheet.getCheckDate());
                        entity.setEvent(7001);
                        detailType = MessageDetailType.CHECK;
                        info = getResources().getString(R.string.wellebex_onlinetreat_chat_send_check_info);
                        content = getResources().getString(R.string.wellebex_message_summary_report_check);
                    } else if (BridgeContants.ReportType.JYReport == sheet.getReportType()) {
                        entity = new InspectionMessageEntity(patName, patSex, patAge, null,
                                sheet.getSheetName(), hosId, sheet.getHosName(),
                                sheet.getSheetId(), sheet.getCheckDate());
                        entity.setEvent(7002);
                        detailType = MessageDetailType.INSPECTION;
                        info = getResources().getString(R.string.wellebex_onlinetreat_chat_send_inspection_info);
                        content = getResources().getString(R.string.wellebex_message_summary_report_inspection);
                    } else if (BridgeContants.ReportType.MHReport == sheet.getReportType()) {
                        entity = new DocumentMessageEntity(patName, patSex, patAge, null,
                                sheet.getEmrType(), sheet.getEmrTypeName(),
                                sheet.getDiagResult(), hosId, sheet.getHosName(),
                                sheet.getAccessEmrId(), sheet.getAccessVisitId(),
                                sheet.getExpectDate(), sheet.getDeptName());
                        entity.setEvent(7003);
                        detailType = MessageDetailType.DOCUMENT;
                        info = getResources().getString(R.string.wellebex_onlinetreat_chat_send_document_info);
                        content = getResources().getString(R.string.wellebex_message_summary_report_document);
                    }

                    entity.setSessionId(sessionId);
                    entity.setClassType(classType);
                    entity.setOrderId(orderIdStr);
                    entity.setPatId(patId);
                    entity.setTime(System.currentTimeMillis());
                    entity.setIsSend(true);

                    // Copied into final locals for the anonymous callback.
                    final MessageDetailType detailTypeTemp = detailType;
                    final String contentTemp = content;
                    final String infoTemp = info;
                    imMultimediaManager.sendCustomMessage(entity, userInfo, new MultimediaSendMessageCallBack() {
                        @Override
                        public void onSuccess(BaseCustomMessageEntity baseEntity) {
                            addIMMassageToList(baseEntity, MessageSourceType.RIGHT, detailTypeTemp);
                            addChatMsg(new MultimediaChatMsgEntity<>(MessageSourceType.CENTER, MessageDetailType.SYSTEM, infoTemp));
                            MessageUtils.savePatientMessage(orderIdStr
                                    , patId
                                    , docPic
                                    , docName
                                    , contentTemp
                                    , patName
                                    , docSect
                                    , classType
                                    , sessionId
                                    , docId
                                    , dcbId
                                    , consTypeName);
                        }

                        @Override
                        public void onFail(BaseCustomMessageEntity baseEntity, int code, Throwable throwable) {
                        }
                    });


                }
            }
        } else if (requestCode == BridgeContants.REQUEST_CODE_LOCATION && data != null) {
            // 选择位置返回
            LocationInfo locationInfo = data.getParcelableExtra(LocationInfo.class.getName());
            // The location is sent through IM, and the returned entity goes through
            // addIMMassageToList, so it gets a time row and a local save.
            if (locationInfo != null) {
                MultimediaChatLocationEntity entity = new MultimediaChatLocationEntity();
                entity.setClassType(classType);
                entity.setSessionId(sessionId);
                entity.setOrderId(orderIdStr);
                entity.setPatId(patId);
                entity.setAddress(locationInfo.getAddress());
                entity.setLatitude(locationInfo.getLatitude());
                entity.setLongitude(locationInfo.getLongitude());
                entity.setTime(System.currentTimeMillis());
                entity.setIsSend(true);
                imMultimediaManager.sendLocationMessage(
                        locationInfo.getLatitude(),
                        locationInfo.getLongitude(),
                        locationInfo.getAddress(), userInfo, new MultimediaSendMessageCallBack() {
                            @Override
                            public void onSuccess(BaseCustomMessageEntity baseEntity) {
                                String summary = getResources().getString(R.string.wellebex_message_content_type_location);
                                MessageUtils.savePatientMessage(orderIdStr
                                        , patId
                                        , docPic
                                        , docName
                                        , summary
                                        , patName
                                        , docSect
                                        , classType
                                        , sessionId
                                        , docId
                                        , dcbId
                                        , consTypeName);
                                addIMMassageToList(baseEntity, MessageSourceType.RIGHT, MessageDetailType.LOCATION);
                            }

                            @Override
                            public void onFail(BaseCustomMessageEntity baseEntity, int code, Throwable throwable) {
                            }
                        });
            }
        } else if (requestCode == BridgeContants.REQUEST_CODE_PRESCRIPTION_PIC_SEL && data != null) {
            // 选择处方单图片返回

            List<PrescriptionPicRes> imageUrls = data.getParcelableArrayListExtra(PrescriptionPicRes.class.getName());
            // Pictures from the prescription album are already uploaded. Each is sent as a
            // prescription-picture message of size 0 x 0, and all URLs are then linked to the
            // order in one request.
            if (imageUrls != null) {
                List<String> urls = new ArrayList<String>();
                for (PrescriptionPicRes res : imageUrls) {
                    String picUrl = res.getPicUrl();
                    urls.add(picUrl);

                    final PrescriptionOldMessageEntity entity = new PrescriptionOldMessageEntity();
                    entity.setWidth(0);
                    entity.setHeight(0);
                    entity.setUrl(picUrl);
                    entity.setDesc(getResources().getString(R.string.wellebex_onlinechat_chat_upload_prescription_hint));
                    entity.setSessionId(sessionId);
                    entity.setClassType(classType);
                    entity.setOrderId(orderIdStr);
                    entity.setPatId(patId);
                    entity.setEvent(7005);
                    entity.setTime(System.currentTimeMillis());
                    entity.setIsSend(true);

                    imMultimediaManager.sendCustomMessage(entity, userInfo, new MultimediaSendMessageCallBack() {
                        @Override
                        public void onSuccess(BaseCustomMessageEntity baseEntity) {
                            addChatMsg(new MultimediaChatMsgEntity<>(MessageSourceType.RIGHT, MessageDetailType.PRESCRIPTION_PIC, baseEntity));
                            String content = getResources().getString(R.string.wellebex_message_summary_prescription_pic);
                            MessageUtils.savePatientMessage(orderIdStr
                                    , patId
                                    , docPic
                                    , docName
                                    , content
                                    , patName
                                    , docSect
                                    , classType
                                    , sessionId
                                    , docId
                                    , dcbId
                                    , consTypeName);
                        }

                        @Override
                        public void onFail(BaseCustomMessageEntity baseEntity, int code, Throwable throwable) {
                        }
                    });
                }
                subPrescriptionPics(urls);
            }
        } else if (requestCode == 5) {
            // 完成后返回，记录问卷id
            ToastUtil.showCustomToast(mParent, getResources().getString(R.string.wellebex_onlinechat_complete_success));

            // The questionId extra from the completion page is kept; -1 when it is absent.
            if (data != null) {
                questionId = data.getLongExtra("questionId", -1L);
            }
        }
    }
	/**
	 * Sends event 206 saying the patient details were completed, then saves a summary and lists
	 * the returned entity on the right.
	 */
	private void refreshPatientSuccess() {
		ConsummatePatSuccessMessageEntity customMessageEntity = new ConsummatePatSuccessMessageEntity();
		customMessageEntity
				.setEvent(206);
		customMessageEntity.setClassType(classType);
		customMessageEntity.setSessionId(sessionId);
		customMessageEntity.setOrderId(orderIdStr);
		customMessageEntity.setPatId(patId);
		customMessageEntity
				.setMsg(getResources()
						.getString(
								R.string.wellebex_message_content_type_consummate_pat_success));
		customMessageEntity.setTime(System.currentTimeMillis());
		customMessageEntity.setIsSend(true);
		imMultimediaManager.sendCustomMessage(customMessageEntity, userInfo,
				new MultimediaSendMessageCallBack() {
					@Override
					public void onSuccess(BaseCustomMessageEntity baseEntity) {
						String summary = getResources()
								.getString(
										R.string.wellebex_message_content_type_consummate_pat_success);
						MessageUtils.savePatientMessage(orderIdStr, patId,
								docPic, docName, summary, patName, docSect,
								classType, sessionId, docId, dcbId,
								consTypeName);
						addIMMassageToList(baseEntity, MessageSourceType.RIGHT,
								MessageDetailType.CONSUMMATEPATSUCCESS);
					}

					@Override
					public void onFail(BaseCustomMessageEntity baseEntity,
							int code, Throwable throwable) {
					}
				});
	}

	@Override
	public void onIMLogout() {
		// IM logout ends any pending video invitation in the host.
		if (dataInteractionCallBack != null) {
			dataInteractionCallBack.onGetFinishVideoInvitationEventFromIM();
		}
	}

	@Override
	public void onIMLogin() {

	}

	//完善病历成功的通知
	public void onEventMainThread(PatientRefreshEvent patEvent) {
		if (patEvent.getCode() == 1) {
			// 病历完善成功
		}
	}
	public void onEventMainThread(OnlineMessageEvent event) {
		// When an audio message has been played, unread rows with the same URI are marked read and
		// saved locally, then the list is redrawn.
		if (event != null && event.getAudioMessage() != null) {
			String uri = event.getAudioMessage().getUri();
			for (final MultimediaChatMsgEntity<Object> entity : multimediaMessageListAdapter
					.getDataList()) {
				if (entity != null
						&& entity.getMessageInfo() instanceof MultimediaChatAudioEntity) {
					if (!((MultimediaChatAudioEntity) entity.getMessageInfo())
							.isRead()) {
						if (uri != null
								&& uri.equals(((MultimediaChatAudioEntity) entity
										.getMessageInfo()).getUri())) {
							((MultimediaChatAudioEntity) entity
									.getMessageInfo()).setRead(true);
							OnlinetreatIMLocalMessageCacheManager.saveOrUpdataIMMessageInLocal(entity.getMessageInfo());
						}
					}
				}
			}
			multimediaMessageListAdapter.notifyDataSetChanged();
		}
	}
	public void onEventMainThread(CommentEntity commentEntity) {
		// A comment on this order switches both buttons to COMMENTED.
		if (commentEntity != null && commentEntity.getId() == orderId) {
			commentStateType = CommentStateType.COMMENTED;
			setCommentButtonState(onlineClickPraiseText);
			setCommentButtonState(onlineClickPraiseTextThirty);
		}
	}
	public void onEventMainThread(OnlineMsgSendSuccessEvent event){
		// With counting on, each successful send costs one message. Reaching 0 or less ends the
		// consult through setTreatmentFinishedRes(orderId, true). Exactly 10 left, or no doctor
		// reply yet, shows the tip and returns without scrolling; any other count hides the tip.
		// For example, 11 becomes 10 and shows the remaining tip.
		if(-1 != remainMsgCount){
			remainMsgCount -= 1;
			if (remainMsgCount <= 0) {
				setTreatmentFinishedRes(orderId, true);
			} else {
				if (remainMsgCount == 10 || Handler_String.isBlank(docFirstReplyTime)) {
					isShowTopTip = true;
					setConsTopStatus(docFirstReplyTime);
					return;
				} else {
					isShowTopTip = false;
					setConsTopStatus(docFirstReplyTime);
				}
			}
		}
		
		// Scrolls to the last row, 500 ms later for pictures.
		final int count = multimediaMessageListAdapter.getCount();
		final MultimediaChatMsgEntity<Object> msgEntity = multimediaMessageListAdapter.getDataList().get(count - 1);
		if (msgEntity.getMessageDetailType() == MessageDetailType.PIC || msgEntity.getMessageDetailType() == MessageDetailType.PRESCRIPTION_PIC) {
			postDelayed(new Runnable() {
				@Override
				public void run() {
					multimediaMessageList.smoothScrollToPosition(count - 1);
				}
			}, 500);
		} else {
			multimediaMessageList.smoothScrollToPosition(count - 1);
		}
	}
	
	/**
	 * Refusals posted through EventBus are listed with their side swapped, the same way as
	 * refusals from IM.
	 */
	public void onEventMainThread(VideoRefuseMessageEntity event) {
		if (event != null) {
			MessageSourceType sourceType = null;
			if (event.getMessageSourceType() == MessageSourceType.LEFT) {
				sourceType = MessageSourceType.RIGHT;
			} else if (event.getMessageSourceType() == MessageSourceType.RIGHT) {
				sourceType = MessageSourceType.LEFT;
			}
			addIMMassageToList(event, sourceType,
					MessageDetailType.VIDEO_REFUSE);
		}
	}
	/**
	 * Loads older pages when the list stops scrolling.
	 */
	private class ListScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    //haveMoreData标志变量为true，表明还有更多历史聊天数据可以从服务器端拉取，当列表停止滚动时，自动拉取更多数据
                    if (haveMoreData && 8 == mulpbloadPb.getVisibility()) {
                        // 8 is the value of View.GONE, so a pull starts only while no load is in
                        // progress; onGetHistoryMessage hides the bar again.
                        try {
	                        if(multimediaMessageListAdapter.getDataList() != null && multimediaMessageListAdapter.getDataList().size() > 0) {
	                        	// The pull ends at the time of the top row's message, and runs
	                        	// only when that row holds a custom-message entity.
	                        	Object messageObj = multimediaMessageListAdapter.getDataList().get(0).getMessageInfo();
	                    		if(messageObj != null && BaseCustomMessageEntity.class.isAssignableFrom(messageObj.getClass())) {
	                    			 BaseCustomMessageEntity entity = (BaseCustomMessageEntity)messageObj;
	                    			 lastMsgTime = entity.getTime();
					                 mulpbloadPb.setVisibility(View.VISIBLE);
					                 pullMessageList(lastMsgTime);
	                    		}
	                        }
                        } catch (Exception e) {
                        	// Any exception hides the progress bar again, so paging can be
                        	// retried.
                        	mulpbloadPb.setVisibility(View.GONE);
						}
                    }
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target path across recreation, so a photo taken meanwhile can still be
        // sent.
        outState.putString("selectPicPath", selectPicPath);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            selectPicPath = savedInstanceState.getString("selectPicPath");
        }
    }
    @Override
    public void onDestroy() {
        // Pending delayed scrolls are dropped and the picture dialog is dismissed. The observers
        // and EventBus are unregistered, undoing what initLayout registered.
        if(null != uiHandler){
        	uiHandler.removeCallbacksAndMessages(null);
        	uiHandler = null;
        }
        if(null != choosePicDialog){
        	if(choosePicDialog.isShowing()){
        		choosePicDialog.dismiss();
        	}
        	choosePicDialog = null;
        }
        imMultimediaManager.unRegisterMessageObserver(this);
		imMultimediaManager.unRegisterOnlineStatusObserver(this);
		EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
