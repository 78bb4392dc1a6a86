package com.wellebex.onlinetreatment.a1.fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.comment.a1.emuns.CommentStateType;
import com.wellebex.core.util.Handler_String;
import com.wellebex.multimedia.callback.MultimediaDataToIMCallBack;
import com.wellebex.multimedia.callback.MultimediaDataToVideoCallBack;
import com.wellebex.multimedia.callback.MultimediaIMMessageCallBack;
import com.wellebex.multimedia.callback.MultimediaIMOnlineStatusCallBack;
import com.wellebex.multimedia.callback.MultimediaPullHistoryCallBack;
import com.wellebex.multimedia.contants.MessageDetailType;
import com.wellebex.multimedia.contants.MessageSourceType;
import com.wellebex.multimedia.contants.MultimediaVideoResolutionType;
import com.wellebex.multimedia.entity.im.ChatHistoryMessageEntity;
import com.wellebex.multimedia.entity.im.CheckMessageEntity;
import com.wellebex.multimedia.entity.im.CommonNoticeMessageEntity;
import com.wellebex.multimedia.entity.im.ConsPrescriptionMessageEntity;
import com.wellebex.multimedia.entity.im.ConsSystemMessageEntity;
import com.wellebex.multimedia.entity.im.ConsulationEndingMessageEntity;
import com.wellebex.multimedia.entity.im.ConsummatePatMessageEntity;
import com.wellebex.multimedia.entity.im.ConsummatePatSuccessMessageEntity;
import com.wellebex.multimedia.entity.im.DrugOrderMessageEntity;
import com.wellebex.multimedia.entity.im.GoodsOrderMessageEntity;
import com.wellebex.multimedia.entity.im.InspectionMessageEntity;
import com.wellebex.multimedia.entity.im.OrderAcceptedMessageEntity;
import com.wellebex.multimedia.entity.im.PatEducationArticleEntity;
import com.wellebex.multimedia.entity.im.PatientDeleteMessageEntity;
import com.wellebex.multimedia.entity.im.PrescriptionDemoMessageEntity;
import com.wellebex.multimedia.entity.im.PrescriptionMessageEntity;
import com.wellebex.multimedia.entity.im.PrescriptionOldMessageEntity;
import com.wellebex.multimedia.entity.im.QuestionAimMessageEntity;
import com.wellebex.multimedia.entity.im.QueueStatusMessageEntity;
import com.wellebex.multimedia.entity.im.RevisitCardMessageEntity;
import com.wellebex.multimedia.entity.im.RevisitRemindMessageEntity;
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
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatMsgEntity;
import com.wellebex.onlinetreatment.a1.manager.OnlinetreatmentIMMessageManager;
import com.wellebex.onlinetreatment.a1.util.OnlineChatUtil;
import com.wellebex.ui.chatwidget.ChatInputWidget;
import com.wellebex.ui.chatwidget.listener.OnChatOperationListener;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

public class OnlineChatRoomFragment extends WellebexBaseFragment implements MultimediaIMMessageCallBack,
		MultimediaIMOnlineStatusCallBack, MultimediaPullHistoryCallBack, MultimediaDataToIMCallBack, OnChatOperationListener {
	private long patId;
	private String sessionId;
	private String classType;
	private String orderIdStr;
	private boolean isCannotChat;
	//消息更新UI
	private boolean isReceiveTimelyMessage;
	@InjectView
	private TextView multimediaChatFinishTxt;
	@InjectView
	private TextView multimediaChatFinishTxtThirty;
	private String excMsg;
	private CommentStateType commentStateType;
	private MultimediaDataToVideoCallBack dataInteractionCallBack;
	@InjectView
	private RelativeLayout multimediaInputLayout;
	@InjectView
	private ChatInputWidget multimediaInputPanel;
	@InjectView
	private RelativeLayout onlineDocInfoLayout;
	private MaterialDialog resolutionChangeDialog;

	/**
	 * Dispatches a custom IM message to the chat view. A message is dropped unless timely delivery
	 * is switched on and it belongs to this chat's class type, patient, session and order.
	 * Subtypes are matched in order with instanceof, so if one entity class ever extends another,
	 * the subclass branch must come first or it will be caught by the parent's branch.
	 */
	@Override
	public void onGetCustomMessage(BaseCustomMessageEntity customMessage) {
		// While timely delivery is off, incoming custom messages are dropped here instead of being
		// queued, so nothing is replayed when it is switched back on.
		if (!isReceiveTimelyMessage) {
			return;
		}
		if (OnlinetreatmentIMMessageManager.isCurrentMessage(this.classType, this.patId, this.sessionId,
				this.orderIdStr, customMessage.getClassType(), customMessage.getPatId(), customMessage.getSessionId(),
				customMessage.getOrderId())) {
			if (customMessage instanceof VideoInNoticeMessageEntity) {
				//视频邀请
				this.openVideoOperation(customMessage);
			} else if (customMessage instanceof VideoBreakMessageEntity) {
				//视频中断
				if (this.dataInteractionCallBack != null) {
					this.dataInteractionCallBack.onGetMessageFromIM(customMessage);
				}
			} else if (customMessage instanceof VideoRefuseMessageEntity) {
				//视频被拒绝
				MessageSourceType sourceType = null;
				// A refusal is shown on the opposite side from where it came from: LEFT becomes
				// RIGHT and RIGHT becomes LEFT. Any other source type leaves sourceType null, and
				// that null goes on to addIMMassageToList.
				if (customMessage.getMessageSourceType() == MessageSourceType.LEFT) {
					sourceType = MessageSourceType.RIGHT;
				} else if (customMessage.getMessageSourceType() == MessageSourceType.RIGHT) {
					sourceType = MessageSourceType.LEFT;
				}
				this.addIMMassageToList(customMessage, sourceType, MessageDetailType.VIDEO_REFUSE);
			} else if (customMessage instanceof VideoCancelMessageEntity) {
				//视频取消
				if (customMessage.getMessageSourceType() == MessageSourceType.LEFT) {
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
				// After the order card is added, a centred system line with a fixed hint follows
				// it, so the list shows the card first and the hint second.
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
				// A null excMsg is turned into an empty string before it goes to both finish
				// labels, so neither label shows stale text.
				multimediaChatFinishTxt.setText(excMsg == null ? "" : excMsg);
				multimediaChatFinishTxtThirty.setText(excMsg == null ? "" : excMsg);
				// The comment state is only changed when cmtFlag is present. If it is null, the
				// value from earlier stays in place.
				Integer cmtFlag = ((ConsulationEndingMessageEntity) customMessage).getCmtFlag();
				//评价状态值
				if (cmtFlag != null) {
					commentStateType = CommentStateType.getCommentStateTypeByCode(cmtFlag);
				}
				// Passing true here, while the patient-delete and session-close paths pass false,
				// is the only difference in how the finish step is called.
				chatFinishHandle(true);
			} else if (customMessage instanceof QueueStatusMessageEntity) {
				// 排队状态
				int rangeCount = ((QueueStatusMessageEntity) customMessage).getRangeCount();
				// A negative rangeCount means the chat is no longer queued. Zero and any positive
				// count are shown as the queue position.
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
				// The resolution code is compared against HD first and then SD. Any other code
				// does nothing.
				if (((VideoReceiveResolutionEntity) customMessage).getResolution() == MultimediaVideoResolutionType.HD.getCode()) {
					// The dialog is built only once and then reused. If no hint resource was
					// picked, it stays null, and later HD requests will try to build it again.
					if (this.resolutionChangeDialog == null) {
						//根据资源id,获取提示语,没有资源id,则不提示
						int resId = 0;
						// The hint depends on the network: Wi-Fi and mobile each get their own
						// hint. With no connection, or any other network type, resId stays 0 and
						// no dialog is shown.
						ConnectivityManager manager = (ConnectivityManager) this.mParent.getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo networkInfo = manager.getActiveNetworkInfo();
						// getActiveNetworkInfo may return null when there is no active network, so
						// it is checked before it is used.
						if ((null != networkInfo) && networkInfo.isConnected()) {
							if (ConnectivityManager.TYPE_WIFI == networkInfo.getType()) {
								resId = R.string.wellebex_multimedia_video_resolution_wifi_hint;
							} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
								resId = R.string.wellebex_multimedia_video_resolution_md_hint;
							}
						}

						if (resId != 0) {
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
											// Agreeing to the switch sends an accepted HD response
											// with event 5011 and also tells the video view, so
											// both sides switch together.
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
											// Declining sends the same response with the accepted
											// flag set to false, so the other side is not left
											// waiting.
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

					if (null != this.resolutionChangeDialog) {
						// This check stops a second HD request from showing the dialog again while
						// it is already open.
						if (!this.resolutionChangeDialog.isShowing()) {
							this.resolutionChangeDialog.show();
						}
					}
				} else if (((VideoReceiveResolutionEntity) customMessage).getResolution() == MultimediaVideoResolutionType.SD.getCode()) {
					//发一条处理成功的消息
					VideoResponseResolutionEntity entity = new VideoResponseResolutionEntity(true);
					// A switch to SD is accepted at once without asking the user. It sends a
					// success response with event 5011, tells the video view, and shows a toast.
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
				// The delete flag is read as "Y" or "N". Any other value, including null, does
				// nothing.
				if ("Y".equals(entity.getDelete())) {
					//被删除
					this.onGetClosePanelFromVideo();
					// The label is set twice. The second call wins and puts an empty string in
					// place of blank text. multimediaChatFinishTxtThirty is not updated on this
					// path.
					this.multimediaChatFinishTxt.setText(entity.getExcMsg());
					this.multimediaChatFinishTxt.setText(Handler_String.isBlank(entity.getExcMsg()) ? "" : entity.getExcMsg());
					// The comment state is cleared, so no rating state carries over after the
					// patient is removed.
					this.commentStateType = null;
					this.chatFinishHandle(false);
					this.addIMMassageToList(customMessage, MessageSourceType.CENTER, MessageDetailType.SYSTEM);
				} else if ("N".equals(entity.getDelete())) {
					//不被删除
					this.multimediaInputLayout.setVisibility(View.VISIBLE);
					// Under "N" only the input controls are shown again. The finish labels and
					// comment state stay as they were.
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
				// dataInteractionCallBack is not null-checked here, unlike every other use in this
				// method.
				this.dataInteractionCallBack.onGetResetActivityEventFromIM();
			} else if (customMessage instanceof DrugOrderMessageEntity) {
				// 药品订单状态变化
				this.addIMMassageToList(customMessage, customMessage.getMessageSourceType(), MessageDetailType.DRUG_ORDER);
			} else if (customMessage instanceof SessionSwitchMessageEntity) {
				// 会话开关
				if ("N".equals(((SessionSwitchMessageEntity) customMessage).getIsOpen())) {
					// When the session closes, the video panel is closed, the comment state is
					// cleared, the chat is finished and the doctor info layout is shown. Any value
					// other than "N", including null, counts as open.
					this.onGetClosePanelFromVideo();
					this.commentStateType = null;
					this.chatFinishHandle(false);
					this.onlineDocInfoLayout.setVisibility(View.VISIBLE);
					this.addIMMassageToList(customMessage, MessageSourceType.CENTER, MessageDetailType.SYSTEM);
				} else {
					// When the session reopens, input is shown again and the doctor info layout is
					// hidden. This reverses the visibility changes made on close.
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

}
