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

public class OnlineChatRoomFragment extends WellebexBaseFragment implements MultimediaIMMessageCallBack, MultimediaIMOnlineStatusCallBack,
		MultimediaPullHistoryCallBack, MultimediaDataToIMCallBack, OnChatOperationListener {

	//登录用户id
	private long userId;
	private String sessionId;
	//请求id
	private long orderId;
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
	 * pullTime holds the timestamp of the last message fetched by the current pull, so the next
	 * history pull can continue from that point.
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
	private boolean isReadLocalInfo = false;

	private int remainMsgCount;

	private String consType;
	private String consTypeName;

	@InjectView
	private LinearLayout evaluateLayout;
	private String consStatus;

	private String finishTime;
	private String expireTime;
	private String excMsg;

	//音频控制(波形动画)
	private IMultimediaAudioController audioMultimediaController;
	//多媒体及Im管理器
	private MultimediaIMManager imMultimediaManager;
	private IMUserInfoEntity userInfo;
	private String audioPath;
	private int payStatus;
	private int regStatus;
	private Integer firstConsFreeFlag;

	private Long questionId;
	private MultimediaDataToVideoCallBack dataInteractionCallBack;

	//是否为全科医生
	private boolean isGeneralDoc = false;
	private boolean keepOnChat = false;
	//是否需要询问该同步医生id问题 false不需要，true需要
	private boolean isAskQuestion = false;
	//点击继续咨询后不需要再询问同步问题，此时为true
	private boolean isAskQuestionButton = false;

	private String dcbId;
	private MaterialDialog finishTreatmentDialog;
	private boolean isShowTopTip;
	private boolean isReceiveTimelyMessage;


	private VoiceView currentVoiceView;
	// 页面是否处于不可聊天情况
	private boolean isCannotChat;

	private boolean isFirstPullHistory;


	private IMultimediaSendMessageObserver messageObsever = new MultimediaSendMessageObsever();
	private long lastMsgTime;
	/**
	 * allMsgList is a HashSet, so duplicate detection depends on the equals and hashCode of
	 * BaseCustomMessageEntity.
	 */
	private Set<BaseCustomMessageEntity> allMsgList = new HashSet<>();


	/**
	 * Shared click handler for the praise, evaluate, consult, continue and complete buttons,
	 * dispatched by view id. OnClickEffectiveListener is used instead of a plain click listener.
	 */
	private OnClickEffectiveListener onClickListener = new OnClickEffectiveListener() {
		@Override
		public void onClickEffective(View v) {
			// Both praise buttons open the comment-type dialog, while evaluateLayout below goes
			// straight to the submit page. Consult sessions are rated as CONSULT and any other
			// class type as ONLINE_TREAT.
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
				// Unlike the praise buttons, this path handles only consult and OLT sessions; any
				// other class type returns without opening anything.
				CommentType commentType;
				if (OnlineChatUtil.isConsult(classType)) {
					commentType = CommentType.CONSULT;
				} else if (MessageClassType.OLT.getClassType().equals(classType)) {
					commentType = CommentType.ONLINE_TREAT;
				} else {
					return;
				}
				CommentEntity commentEntity = new CommentEntity(orderId, commentType, hosId, docId, docName, docTitle, docPic);
				// Entering from evaluateLayout starts the comment as positive, with evaluate
				// source 1, and carries consType so the submit page knows which consultation kind
				// is being rated.
				commentEntity.setLevelType(CommentLevelType.POSITIVE);
				commentEntity.setEvaluateSource(1);
				commentEntity.setConsType(consType);
				Intent intent = new Intent(mParent, CommentSubmitActivity.class);
				intent.putExtra(CommentEntity.class.getName(), commentEntity);
				mParent.startActivity(intent);

			} else if (v.getId() == R.id.onlineClickConsText) {
				// The consult button passes DocBizType.CONS so the doctor detail page opens in
				// consultation mode. The continue button below sends only the doctor id.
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
				OnlinetreatRequestManager.getConsultationByIdRes(mParent, orderId, consType, new IHttpRequestTimeListener<ConsultationDetailRes>() {
					@Override
					public void onSuccess(ConsultationDetailRes data, List<ConsultationDetailRes> dataList, String html, String msg, String nowTime) {
						mParent.cancelProgressDialog();
						// getIsAskQuestion returns a Boolean that may be null. The explicit null
						// check avoids an unboxing NullPointerException, and null is treated the
						// same as false, which opens the question page.
						Boolean askQuestion = data.getIsAskQuestion();
						if (askQuestion != null && askQuestion) {
							// 已经询问过不用再次询问
							ToastUtil.showCustomToast(mParent, getString(R.string.wellebex_onlinetreat_isAskQuestion));
						} else {
							// 页面跳转
							Intent intentJump = new Intent(OnlinetreatActionContants.ACTION_ONLINETREAT_COMPLETE_QUESTION_A1.val());
							intentJump.putExtra("consId", orderId);
							// Request code 5 is the value this fragment's result handling has to
							// match for the complete-question page.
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
	private String docFirstReplyTime;
	private SpannableStringBuilder mFinishToastSSB;
	private CommentStateType commentStateType;
	private MaterialDialog resolutionChangeDialog;
	/**
	 * 判断是否能撤回
	 */
	private boolean canRevoke = true;
	private int sessionSwitch;

	private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// 判断点击事件的类型
			if (event.getAction() == MotionEvent.ACTION_DOWN) {// 点击屏幕
				// 收起点击的界面
				if (v.getId() == R.id.multimediaMessageList) {
					multimediaInputPanel.hideChatInputMore();
				}
			}
			// Returning false leaves the event unconsumed, so the list still scrolls and its items
			// still receive clicks after the panel is collapsed.
			return false;
		}
	};

}
