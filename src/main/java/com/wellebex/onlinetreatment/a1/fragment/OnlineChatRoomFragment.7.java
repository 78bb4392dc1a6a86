package com.wellebex.onlinetreatment.a1.fragment;

import android.content.Intent;
import android.view.View;
import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.BundleDataContants;
import com.wellebex.bridge.contants.OnlinePurchaseActionContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.contants.PrescriptionActionContants;
import com.wellebex.bridge.enums.DrugItemViewType;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.listener.IDialogSelectListener;
import com.wellebex.bridge.util.AlertDialogUtil;
import com.wellebex.bridge.util.OnlinePurchaseUtil;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.multimedia.callback.MultimediaDataToIMCallBack;
import com.wellebex.multimedia.callback.MultimediaIMMessageCallBack;
import com.wellebex.multimedia.callback.MultimediaIMOnlineStatusCallBack;
import com.wellebex.multimedia.callback.MultimediaPullHistoryCallBack;
import com.wellebex.multimedia.callback.MultimediaSendMessageCallBack;
import com.wellebex.multimedia.contants.MessageDetailType;
import com.wellebex.multimedia.contants.MessageSourceType;
import com.wellebex.multimedia.controller.IMultimediaAudioController;
import com.wellebex.multimedia.entity.IMUserInfoEntity;
import com.wellebex.multimedia.entity.im.ConsPrescriptionMessageEntity;
import com.wellebex.multimedia.entity.im.PrescriptionOldMessageEntity;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatMsgEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatPicEntity;
import com.wellebex.multimedia.manager.MultimediaIMManager;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinepurchaseRequestManager;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchasePatientDetailRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchasePayStateRes;
import com.wellebex.netbus.a1.response.onlinetreat.ChatMsgRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.a1.response.prescription.PrescriptionPatientExtraRes;
import com.wellebex.onlinetreatment.a1.contants.OnlinetreatChatMenus;
import com.wellebex.onlinetreatment.a1.dialog.MultimediaChoosePicDialog;
import com.wellebex.onlinetreatment.a1.interfa.UploadFileListener;
import com.wellebex.onlinetreatment.a1.manager.OnlinetreatUploadFileManager;
import com.wellebex.onlinetreatment.a1.util.MessageUtils;
import com.wellebex.onlinetreatment.a1.util.OnlineChatUtil;
import com.wellebex.pay.a1.util.OnlineSplitUtil;
import com.wellebex.ui.chatwidget.ChatInputWidget;
import com.wellebex.ui.chatwidget.entity.ChatFunctionRes;
import com.wellebex.ui.chatwidget.listener.OnChatOperationListener;
import java.util.ArrayList;
import java.util.List;

public class OnlineChatRoomFragment extends WellebexBaseFragment
		implements
			MultimediaIMMessageCallBack,MultimediaIMOnlineStatusCallBack,
			MultimediaPullHistoryCallBack,MultimediaDataToIMCallBack,OnChatOperationListener {
	private MultimediaIMManager imMultimediaManager;
	private IMUserInfoEntity userInfo;
	@InjectView
	private ChatInputWidget multimediaInputPanel;
	private String orderIdStr;
	private long orderId, hosId, patId, docId;
	private String docPic, docName, docSect;
	private String sessionId;
	private IMultimediaAudioController audioMultimediaController;
	private boolean audioRecordHasFinish = true;

	private String audioPath;
	private String classType,patName,consTypeName, dcbId;
	@Override
	public void onChatRequestAudio() {
		try {
			// Without a controller or record permission, a toast is shown and recording never
			// starts. Any exception or error from the permission check also returns quietly, with
			// no toast.
			if (audioMultimediaController == null || !audioMultimediaController.hasRecordPermission()) {
				ToastUtil.showCustomToast(mParent,R.string.wellebex_multimedia_voice_no_permission);
				return;
			}
		} catch (Exception e) {
			return;
		} catch (Throwable e) {
			return;
		}
		// The panel is told recording is ready before the finish flag is checked. A second request
		// while a recording is open updates the panel but does not start another recording.
		multimediaInputPanel.audioRecordReday(0);
		// audioRecordHasFinish keeps only one recording open at a time; onChatAudioEnd sets it
		// back to true on both the cancel and the stop path.
		if (audioRecordHasFinish) {
			audioPath =  audioMultimediaController.recordStartAudio();
			audioRecordHasFinish = false;
		}			
	}

	@Override
	public void onChatAudioEnd(long duration) {
		// A zero duration means the recording is thrown away: it is cancelled and nothing is sent.
		// Cancel errors are swallowed so the flag is still reset.
		if (duration == 0) {
			if(audioMultimediaController != null) {
				try {
					audioMultimediaController.recordCancelAudio();
				} catch (Exception e) {
				} 
			}
			audioRecordHasFinish = true;
		} else {
			// Stops and sends only if a recording is open. A second end callback finds the flag
			// already true and does nothing.
			if(!audioRecordHasFinish&&audioMultimediaController != null){
				audioMultimediaController.recordStopAudio();
				audioRecordHasFinish = true;
				// A blank path from recordStartAudio means no file, so no message is sent and no
				// summary is saved.
				if(!Handler_String.isBlank(audioPath)) {
					imMultimediaManager.sendAudioMessage(audioPath, duration, userInfo, new MultimediaSendMessageCallBack(){
						@Override
						public void onSuccess(BaseCustomMessageEntity baseEntity) {
							addChatMsg(new MultimediaChatMsgEntity<>(MessageSourceType.RIGHT, MessageDetailType.AUDIO, baseEntity));
							String content = getResources().getString(R.string.wellebex_message_summary_audio);
							// The local conversation summary is saved only after the IM send
							// succeeds; a failed send leaves both the list and the summary
							// unchanged.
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
			if(funRes.isNewFlag()){
				OnlineChatUtil.handleNewFlagMenu(mParent, multimediaInputPanel, view, funRes);
			}
			int funId = funRes.getFunId();
			if(funId==OnlinetreatChatMenus.CAMERA.getId()){
				choosePicHandle(MultimediaChoosePicDialog.MultimediaChoosePicEnum.TAKE_PHOTO, OnlinetreatChatMenus.CAMERA);
			}else if(funId==OnlinetreatChatMenus.PHOTO.getId()){
				// Choosing from the album passes the CAMERA menu tag, the same as taking a photo,
				// so both end on the same path for the menu source.
				choosePicHandle(MultimediaChoosePicDialog.MultimediaChoosePicEnum.CHOOSE_PHOTO, OnlinetreatChatMenus.CAMERA);
			}else if(funId==OnlinetreatChatMenus.COMMWORDS.getId()){
				multimediaInputPanel.getPhraseRequest();
			}else if(funId==OnlinetreatChatMenus.DOCUMENT.getId()){
				Intent intent=new Intent(PatientActionContants.ACTION_PATIENT_CARD_LIST_FOR_SEL_A1.val());			
				intent.putExtra(PatientEnums.PatientOpBizType.class.getName(), PatientEnums.PatientOpBizType.Report);
				PatientRes patientRes= new PatientRes();
				patientRes.setPatId(patId);
				intent.putExtra("patientListRes", patientRes);
				mParent.startActivityFromFragment(this, intent, 18);
			}else if(funId==OnlinetreatChatMenus.LOCATION.getId()){
				Intent intent=new Intent(OnlinetreatActionContants.ACTION_ONLINETREAT_MAP_A1.val());
				mParent.startActivityFromFragment(this, intent, 293);
			}else if(funId==OnlinetreatChatMenus.UPLOADPRESCRIPTION.getId()){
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
	 * with and height are the image size in pixels. They go into both the prescription entity and
	 * the w/h fields of the picture message.
	 */
	private void uploadImage(final String localPath, final int with, final int height, final int requestCode){
		List<String> imagePaths = new ArrayList<String>();
		imagePaths.add(localPath);
		OnlinetreatUploadFileManager.getInstance().uploadFiles(imagePaths, new UploadFileListener(){
			@Override
			public void uploadSuccess(List<Object> fileUrls) {
				// An empty or null URL list leaves the chat unchanged with no feedback. Only the
				// first URL is used, since a single path was uploaded.
				if(!Handler_Verify.isListTNull(fileUrls)){					
					final String imageUrl = fileUrls.get(0).toString();					
					// Request codes 1006 and 20 take the prescription-photo path: the image goes
					// out as an IM custom message with event 7005 instead of a plain picture
					// record. Any other code falls through to the generic picture branch below.
					if(requestCode==1006||requestCode==20){//处方拍照直接发送到IM聊天窗口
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
								// Only after the IM send succeeds is the uploaded URL passed on to
								// be linked to the prescription, so a failed send links nothing.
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
						// The md5 field is filled with a random number, not a hash of the image,
						// and size is a fixed value. Nothing here may rely on these fields
						// matching the file.
						msgContent.put("md5", String.valueOf(Math.random()*100000));
						msgContent.put("url", imageUrl);
						msgContent.put("ext", "jpg");
						msgContent.put("w", with);
						msgContent.put("h", height);
						msgContent.put("size", 123456);
						msgData.setMsgContent(msgContent.toString());
						// Type 1, source 0 and record type 0 are sent as given; ext carries the
						// order, class type and patient so the server can link the picture to this
						// consultation.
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
						sendMsgToServer(msgData, picEntity, MessageDetailType.PIC);
					}
	
				}
			}

			@Override
			public void uploadFail() {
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
		if(data!=null && messageDetailType!=null){
			List<ChatMsgRes> list = new ArrayList<ChatMsgRes>();
			list.add(data);
			// The progress dialog opened here is closed on both success and failure. The message
			// appears in the list only after the server has stored it.
			mParent.showProgressDialog(mParent);
			OnlinetreatRequestManager.saveChatContentRes(mParent,list,
					new IHttpRequestListener<Boolean>() {

						@Override
						public void onSuccess(Boolean data,
								List<Boolean> dataList, String html) {
							mParent.cancelProgressDialog();
							// Only TEXT and PIC types are added locally; any other type is saved
							// on the server but not shown.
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
						// The first line guards a null entity for the prescription id, but the
						// following lines read from entity directly. A null batch number becomes
						// 0.
						extraRes.setPscriptId(entity==null?0:entity.getPscriptId());
						extraRes.setHosId(hosId);
						extraRes.setBatchNo(entity.getBatchNo()==null?0:entity.getBatchNo());
						extraRes.setAccessVisitId(entity.getAccessVisitId());
						extraRes.setFromOnlineCons(true);
						intent.putExtra("patPrescriptionExtra", extraRes);
						// Request code 292 marks the return from completing patient data, as 18
						// does for the report-card picker and 293 for the map.
						mParent.startActivityFromFragment(OnlineChatRoomFragment.this, intent, 292);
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
		mParent.showProgressDialog(mParent);
		// The prescription id is stored in the shared split helper before the request, so later
		// purchase screens can read it even if the request fails.
		OnlineSplitUtil.getInstance().setPscriptId(entity.getPscriptId());
		OnlinepurchaseRequestManager.loadPatientByPscriptId(mParent, entity.getPscriptId(),
			new IHttpRequestListener<OnlinePurchasePatientDetailRes>() {

				@Override
				public void onSuccess(OnlinePurchasePatientDetailRes data,
						List<OnlinePurchasePatientDetailRes> dataList, String html) {
					// Null or unknown needComplete values leave the progress dialog showing. Value
					// 1 hands on to perfectPatientInfo, whose callbacks close it.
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
	
	private void gotoPurchaseDrugActivity(final Long pscriptId, final List<Long> pscriptIds) {
		mParent.showProgressDialog(mParent);
		OnlineSplitUtil.getInstance().setPscriptId(pscriptId);
		OnlinepurchaseRequestManager.getDrugPayState(mParent, pscriptId, new IHttpRequestListener<OnlinePurchasePayStateRes>() {
			@Override
			public void onSuccess(OnlinePurchasePayStateRes data, List<OnlinePurchasePayStateRes> list, String html) {
				List<Long> myPscriptIds = pscriptIds;
				// isPayOff 0 means unpaid and starts drug matching. If no id list was passed, the
				// list holds just this prescription. The progress dialog is not closed on this
				// branch.
				if (data.getIsPayOff() == 0) {
					if (myPscriptIds == null) {
						myPscriptIds = new ArrayList<Long>();
						myPscriptIds.add(pscriptId);
					}
					OnlinePurchaseUtil.getDrugMatchResult(mParent, hosId, patId, null, null, myPscriptIds, null, true);
				} else if (data.getIsPayOff() == 1) {
					mParent.cancelProgressDialog();
					// For a paid order, isSplitted chooses the target: 0 opens the single order
					// detail marked as paid, 1 opens the split-order screen by order number. Other
					// values open nothing.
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
	
}
