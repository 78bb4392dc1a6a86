package com.wellebex.onlinetreatment.a1.fragment;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.event.PatientRefreshEvent;
import com.wellebex.comment.a1.emuns.CommentStateType;
import com.wellebex.comment.a1.entity.CommentEntity;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.util.Handler_String;
import com.wellebex.multimedia.callback.MultimediaDataToIMCallBack;
import com.wellebex.multimedia.callback.MultimediaDataToVideoCallBack;
import com.wellebex.multimedia.callback.MultimediaIMMessageCallBack;
import com.wellebex.multimedia.callback.MultimediaIMOnlineStatusCallBack;
import com.wellebex.multimedia.callback.MultimediaPullHistoryCallBack;
import com.wellebex.multimedia.callback.MultimediaSendMessageCallBack;
import com.wellebex.multimedia.contants.MessageDetailType;
import com.wellebex.multimedia.contants.MessageSourceType;
import com.wellebex.multimedia.entity.IMUserInfoEntity;
import com.wellebex.multimedia.entity.im.ConsummatePatSuccessMessageEntity;
import com.wellebex.multimedia.entity.im.VideoRefuseMessageEntity;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatAudioEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatMsgEntity;
import com.wellebex.multimedia.manager.MultimediaIMManager;
import com.wellebex.onlinetreatment.a1.dialog.MultimediaChoosePicDialog;
import com.wellebex.onlinetreatment.a1.event.OnlineMessageEvent;
import com.wellebex.onlinetreatment.a1.event.OnlineMsgSendSuccessEvent;
import com.wellebex.onlinetreatment.a1.manager.OnlinetreatIMLocalMessageCacheManager;
import com.wellebex.onlinetreatment.a1.util.MessageUtils;
import com.wellebex.ui.chatwidget.listener.OnChatOperationListener;

import de.greenrobot.event.EventBus;

public class OnlineChatRoomFragment extends WellebexBaseFragment implements
		MultimediaIMMessageCallBack, MultimediaIMOnlineStatusCallBack,
		MultimediaPullHistoryCallBack, MultimediaDataToIMCallBack,
		OnChatOperationListener {
	
	@InjectView
	private ListView multimediaMessageList;
	@InjectView
	private ProgressBar mulpbloadPb;
	@InjectView
	private TextView onlineClickPraiseText ;
	@InjectView
	private TextView onlineClickPraiseTextThirty ;
	
	private ListViewDataAdapter<MultimediaChatMsgEntity<Object>> multimediaMessageListAdapter;
	private MultimediaIMManager imMultimediaManager;
	private MultimediaDataToVideoCallBack dataInteractionCallBack;
	
	private String sessionId;
	private String classType;
	private String patName;
	private String orderIdStr;
	
	private long patId;
	private long lastMsgTime;
	private long docId;
	private long orderId ;
	private int remainMsgCount;
	private String docName;
	private String docSect;
	private String dcbId;
	private String docPic;
	private String docFirstReplyTime;
	private String consTypeName;
	private boolean isShowTopTip;
	private Handler uiHandler;
	private CommentStateType commentStateType;
	
	private boolean haveMoreData = true;
    private IMUserInfoEntity userInfo = null;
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
		// The patient record and the list are updated only after the IM send succeeds; a failed
		// send changes nothing on screen.
		imMultimediaManager.sendCustomMessage(customMessageEntity, userInfo,
				new MultimediaSendMessageCallBack() {
					@Override
					public void onSuccess(BaseCustomMessageEntity baseEntity) {
						String summary = getResources()
								.getString(
										R.string.wellebex_message_content_type_consummate_pat_success);
						// Saves the session summary with the doctor and patient details so the
						// message list shows the latest entry.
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
		// Logging out of IM ends any pending video invitation.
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
		if (event != null && event.getAudioMessage() != null) {
			String uri = event.getAudioMessage().getUri();
			// Marks every unread audio entry whose uri matches the played message as read and
			// stores it locally, so the read state survives reloading from cache. A null uri
			// matches nothing, but the list is still refreshed.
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
		// Only a comment for this fragment's own order updates the two comment buttons.
		if (commentEntity != null && commentEntity.getId() == orderId) {
			commentStateType = CommentStateType.COMMENTED;
			setCommentButtonState(onlineClickPraiseText);
			setCommentButtonState(onlineClickPraiseTextThirty);
		}
	}
	public void onEventMainThread(OnlineMsgSendSuccessEvent event){
		// A remaining count of -1 means no message limit, so only the scrolling below runs.
		// Otherwise each successful send uses up one message, and at zero or below the
		// consultation is marked finished.
		if(-1 != remainMsgCount){
			remainMsgCount -= 1;
			if (remainMsgCount <= 0) {
				setTreatmentFinishedRes(orderId, true);
			} else {
				// With exactly 10 messages left, or before the doctor has first replied, the top
				// tip is shown and the method returns without scrolling to the new message.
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
		
		// Assumes the adapter holds at least one message when a send succeeds; an empty list makes
		// count - 1 equal -1 and get() throws. The last entry is taken as the message just sent.
		final int count = multimediaMessageListAdapter.getCount();
		final MultimediaChatMsgEntity<Object> msgEntity = multimediaMessageListAdapter.getDataList().get(count - 1);
		if (msgEntity.getMessageDetailType() == MessageDetailType.PIC || msgEntity.getMessageDetailType() == MessageDetailType.PRESCRIPTION_PIC) {
			// Picture messages change height once the image loads, so scrolling waits 500 ms to
			// land on the final layout; other messages scroll at once.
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
	
	public void onEventMainThread(VideoRefuseMessageEntity event) {
		if (event != null) {
			// Declared null so that a source type matching neither branch leaves no side set.
			MessageSourceType sourceType = null;
			// The refuse notice is shown on the side opposite to its recorded source. A source
			// that is neither LEFT nor RIGHT passes null on.
			if (event.getMessageSourceType() == MessageSourceType.LEFT) {
				sourceType = MessageSourceType.RIGHT;
			} else if (event.getMessageSourceType() == MessageSourceType.RIGHT) {
				sourceType = MessageSourceType.LEFT;
			}
			addIMMassageToList(event, sourceType,
					MessageDetailType.VIDEO_REFUSE);
		}
	}
	private class ListScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    //haveMoreData标志变量为true，表明还有更多历史聊天数据可以从服务器端拉取，当列表停止滚动时，自动拉取更多数据
                    if (haveMoreData && 8 == mulpbloadPb.getVisibility()) {
                        try {
	                        if(multimediaMessageListAdapter.getDataList() != null && multimediaMessageListAdapter.getDataList().size() > 0) {
	                        	// The first list entry is the oldest message loaded, and its time
	                        	// is the point from which older history is pulled. Non-custom
	                        	// entries give no time, so no pull starts.
	                        	Object messageObj = multimediaMessageListAdapter.getDataList().get(0).getMessageInfo();
	                    		if(messageObj != null && BaseCustomMessageEntity.class.isAssignableFrom(messageObj.getClass())) {
	                    			 BaseCustomMessageEntity entity = (BaseCustomMessageEntity)messageObj;
	                    			 lastMsgTime = entity.getTime();
					                 mulpbloadPb.setVisibility(View.VISIBLE);
					                 pullMessageList(lastMsgTime);
	                    		}
	                        }
                        } catch (Exception e) {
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

    private MultimediaChoosePicDialog choosePicDialog;
    @Override
    public void onDestroy() {
        // Drops pending delayed scrolls and messages so none run after the fragment is destroyed.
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
        // Observers and the EventBus are unregistered before super.onDestroy() so no IM or bus
        // callback reaches a destroyed fragment.
        imMultimediaManager.unRegisterMessageObserver(this);
		imMultimediaManager.unRegisterOnlineStatusObserver(this);
		EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
