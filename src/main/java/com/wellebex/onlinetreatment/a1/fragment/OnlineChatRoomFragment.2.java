package com.wellebex.onlinetreatment.a1.fragment;

import android.text.TextUtils;
import android.view.View;
import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.OnlinePurchaseActionContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.contants.ReportActionContants;
import com.wellebex.bridge.contants.RevisitActionContants;
import com.wellebex.bridge.contants.SelfPayActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_Network;
import com.wellebex.core.util.Handler_String;
import com.wellebex.multimedia.callback.MultimediaDataToIMCallBack;
import com.wellebex.multimedia.callback.MultimediaIMMessageCallBack;
import com.wellebex.multimedia.callback.MultimediaIMOnlineStatusCallBack;
import com.wellebex.multimedia.callback.MultimediaPullHistoryCallBack;
import com.wellebex.multimedia.callback.MultimediaRevokeMessageCallBack;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.multimedia.contants.MessageDetailType;
import com.wellebex.multimedia.contants.MessageSourceType;
import com.wellebex.multimedia.controller.IMultimediaAudioController;
import com.wellebex.multimedia.entity.im.ConsPrescriptionMessageEntity;
import com.wellebex.multimedia.entity.im.ConsummatePatMessageEntity;
import com.wellebex.multimedia.entity.im.DrugOrderMessageEntity;
import com.wellebex.multimedia.entity.im.GoodsOrderMessageEntity;
import com.wellebex.multimedia.entity.im.PrescriptionOldMessageEntity;
import com.wellebex.multimedia.entity.im.QuestionAimMessageEntity;
import com.wellebex.multimedia.entity.im.RevisitCardMessageEntity;
import com.wellebex.multimedia.entity.im.RevisitRemindMessageEntity;
import com.wellebex.multimedia.entity.im.TriageDoctorEntity;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTextEntity;
import com.wellebex.multimedia.enums.MultimediaChatTypeEnum;
import com.wellebex.multimedia.manager.MultimediaIMManager;
import com.wellebex.multimedia.view.VoiceView;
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
import com.wellebex.onlinetreatment.a1.util.OnlineChatUtil;
import com.wellebex.ui.chatwidget.listener.OnChatOperationListener;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import java.util.ArrayList;
import java.util.List;

/**
 * Chat room screen. It receives IM messages, online status, history pulls and data-to-IM
 * callbacks, and routes taps on chat message cards to other screens through
 * mParent.openNewActivity.
 */
public class OnlineChatRoomFragment extends WellebexBaseFragment implements
		MultimediaIMMessageCallBack, MultimediaIMOnlineStatusCallBack,
		MultimediaPullHistoryCallBack, MultimediaDataToIMCallBack,
		OnChatOperationListener {

	private long hosId;
	private long patId;
	private long docId;
	private String patName;
	private String docName;
	private long orderId;
	private String classType;
	/**
	 * Gates the long-press menu. When false, a long press on any message shows no menu at all, so
	 * copying is blocked as well as revoking.
	 */
	private boolean canRevoke = true;// 设置消息菜单是否可以撤销，true是可以，false是不可以


	private IMultimediaAudioController audioMultimediaController;// 音频播控器
	private VoiceView currentVoiceView;

    // 消息单点击播放等回调接口
    private OnlineChatMsgClickListener chatMessageOnClickListener = new OnlineChatMsgClickListener() {
        @Override
        public void onConsPresriptionClick(
                ConsPrescriptionMessageEntity entity) {
            goPatientOrPruchaseDrug(entity);
        }

        @Override
        public void onClickPatEducation(Long articleId, String url, String title,
                String picUrl) {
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
            // The menu only appears for own messages (RIGHT side) that have an entity. Messages
            // from the other side never get copy or revoke.
            if (canRevoke && entity != null && messageSourceType == MessageSourceType.RIGHT) {
                final List<String> menuList = new ArrayList<String>();
                final String revokeMenu = mParent
                        .getString(R.string.wellebex_onlinechat_revoke_menu);
                final String copyMenu = mParent.getString(R.string.wellebex_onlinechat_copy_menu);

                // Copy is offered only for TEXT messages, and it comes before revoke. The list
                // order matters because clicks are resolved by position in menuList.
                if (messageDetailType == MessageDetailType.TEXT) {
                    menuList.add(copyMenu);
                }
                menuList.add(revokeMenu);
                OnlineChatUtil.showPopupWindow(mParent, view, menuList, new ChatMessageMenuClickLinstener() {
                    @Override
                    public void onClick(int position) {
                        // The clicked item is matched by its label text, not its index. This keeps
                        // it correct whether or not the copy entry was added.
                        if (copyMenu.equals(menuList.get(position))) {
                            // Only MultimediaChatTextEntity content is copied. A TEXT message
                            // whose entity is some other class does nothing on copy.
                            if (entity instanceof MultimediaChatTextEntity) {
                                String text = entity.getContent();
                                OnlineChatUtil.copyText(mParent, text);
                            }
                        } else if (revokeMenu.equals(menuList.get(position))) {
                            // The network is checked before any revoke request. When offline, the
                            // user sees the generic revoke-failed toast and no call is made.
                            if (!Handler_Network.isNetworkAvailable(mParent)) {
                                ToastUtil.showCustomToast(mParent, R.string.wellebex_onlinechat_revoke_failed);
                                return;
                            }

                            // Only TEXT, AUDIO, PIC and PRESCRIPTION_PIC messages may be revoked.
                            // Every other detail type shows the not-revocable toast, even though
                            // the revoke menu was offered for it.
                            if (messageDetailType != MessageDetailType.TEXT && messageDetailType != MessageDetailType.AUDIO
                                && messageDetailType != MessageDetailType.PIC && messageDetailType != MessageDetailType.PRESCRIPTION_PIC) {
                                ToastUtil.showCustomToast(mParent, R.string.wellebex_onlinechat_type_not_revoke);
                                return;
                            }

                            // The message id doubles as the uuid. It is used both for the server
                            // revoke and for saving the local revoke record, so the two stay
                            // linked.
                            final String uuid = entity.getMsgId();
                            MultimediaIMManager.getInstance().revokeMessage(uuid, new MultimediaRevokeMessageCallBack() {
                                @Override
                                public void onSuccess() {
                                    // Runs only after the server confirms the revoke. It writes
                                    // the local revoke record from the original entity's fields. A
                                    // chatType of 0 maps to SINGLE, and any other value maps to
                                    // TEAM.
                                    MultimediaIMManager.getInstance().saveRevokeMessage(entity.getSessionId(), false,
                                            entity.getTime(), uuid, entity.getPatId(), entity.getPatName(), null,
                                            entity.getClassType(), entity.getOrderId(), entity.getDcbId(), true,
                                            entity.getChatType() == 0 ? MultimediaChatTypeEnum.SINGLE : MultimediaChatTypeEnum.TEAM);

                                    // A revoked prescription picture also has its stored image
                                    // removed. The cast is valid because PRESCRIPTION_PIC messages
                                    // carry a PrescriptionOldMessageEntity.
                                    if (messageDetailType == MessageDetailType.PRESCRIPTION_PIC) {
                                        PrescriptionOldMessageEntity prescription =
                                                (PrescriptionOldMessageEntity) entity;
                                        deletePrescriptionPic(prescription.getUrl());
                                    }
                                }

                                @Override
                                public void onFail(int code) {
                                    // Code 508 gets its own over-time toast. Every other failure
                                    // code falls back to the generic revoke-failed message.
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
            // Blank picture urls are ignored, so no zoom screen opens without an image. 289 is the
            // request code the result comes back under.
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
            // Playback needs the audio controller. With no controller, the click is ignored and
            // currentVoiceView stays as it was.
            if (audioMultimediaController != null) {
                try {
                    // The view is recorded before playback starts. If startPlayVoiceInfo throws,
                    // currentVoiceView still points at this view and the error is only logged.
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
            // Unlike the play path, there is no null check on the controller here.
            audioMultimediaController.stopPlayVoiceInfo(voiceView);
            currentVoiceView = null;
        }

        @Override
        public void onClickPatInfo(Long patId, Long orderId, Long docId, String docName) {
            // MEDICINE-class chats open the distribution note keyed by costOrderId. All other
            // classes open patient info, with orderId passed as regId.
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
            // The patient's default card is fetched before opening the self-pay list. The list
            // needs the card's pcId, card type, number and medical insurance flag.
            PatientRequestManager.getDefaultCard(mParent, hosId, patId, new IHttpRequestListener<PatientCardRes>() {
                @Override
                public void onSuccess(PatientCardRes data, List<PatientCardRes> dataList, String html) {
                    if (data != null) {
                        BaseJSONObject intentJson = new BaseJSONObject();
                        intentJson.put("patId", data.getPatId());
                        // An empty patName from the message falls back to the fragment's own
                        // patName field.
                        intentJson.put("patName", TextUtils.isEmpty(patName) ? OnlineChatRoomFragment.this.patName : patName);
                        intentJson.put("hosId", data.getHosId());
                        intentJson.put("hosName", data.getHosName());
                        intentJson.put("pcId", data.getPcId());
                        intentJson.put("patientCardType", data.getPatCardType());
                        intentJson.put("patientCard", data.getPatCardNo());
                        intentJson.put("medInsFlag",data.getMedInsFlag());
                        mParent.openNewActivity(SelfPayActionContants.ACTION_SELFPAY_LIST_A1.val(), intentJson);
                    }else {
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
                // A failed card request is silent: no toast, no dialog.
                @Override
                public void onFail(String kind, String errMsg) {

                }
            });
        }

        @Override
        public void onClickPrescriptionDemo(String prescriptionId) {
            BaseJSONObject param = new BaseJSONObject();
            param.put("pscriptId", prescriptionId);
            // The UnpaidDetailType key tells the detail screen to render the id as a prescription.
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
            // Report detail opened from chat always hides the interpret-report button.
            param.put("isShowInterpretReportButton", false);
            // emrType is converted through getReportVisitTypeByCode before it is passed on. It is
            // not passed as the raw code.
            param.put(BridgeContants.ReportVisitType.class.getName(), BridgeContants.ReportVisitType.getReportVisitTypeByCode(emrType));
            mParent.openNewActivity(ReportActionContants.ACTION_REPORT_ITEM_DETAIL_A1.val(), param);
        }

        @Override
        public void onTriageDocOnClic(TriageDoctorEntity doc, Long consId, Long triageId) {
            // Only the doctor id is taken from the triage entity. consId and triageId pass through
            // unchanged.
            createTriageOrderRes(doc.getDocId(), consId, triageId);
        }

        @Override
        public void onClickLocation(Double longitude, Double latitude, String address) {
            BaseJSONObject json = new BaseJSONObject();
            // The constructor takes latitude first, while the callback gives longitude first. The
            // arguments are swapped on purpose to match.
            LocationInfo locationInfo = new LocationInfo(latitude, longitude, address);
            json.put(LocationInfo.class.getName(), locationInfo);
            mParent.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_MAP_A1.val(), json);
        }

        @Override
        public void onClickChatRecord(Long consId, String title) {
            BaseJSONObject json = new BaseJSONObject();
            // consId is sent as a String under regId, unlike other screens that receive a Long id.
            json.put("regId", String.valueOf(consId));
            json.put("articleTitle", title);
            mParent.openNewActivity(
                    OnlinetreatActionContants.ACTION_ONLINETREAT_HISTORY_A1
                            .val(), json);
        }

        @Override
        public void onClickDrugOrder(DrugOrderMessageEntity entity) {
            // Drug and goods orders share the same purchase screen. Both the single id and the id
            // list are passed.
            gotoPurchaseDrugActivity(entity.getPscriptId(), entity.getPscriptIds());
        }

        @Override
        public void onClickGoodsOrder(GoodsOrderMessageEntity entity) {
            gotoPurchaseDrugActivity(entity.getPscriptId(), entity.getPscriptIds());
        }

        @Override
        public void onClickRevisitCard(final RevisitCardMessageEntity entity) {
            // This is a two-step lookup. First the revisit card status for the doctor is fetched.
            // Only a "NORMAL" status goes on to fetch the doctor detail. Each step shows its own
            // progress dialog and cancels it on every exit path.
            mParent.showProgressDialog(mParent);
            RevisitRequestManager.getOnlineRevisitDetailRes(mParent,
                    null, entity.getDocId(), new IHttpRequestListener<RevisiCardDetailRes>() {
                        @Override
                        public void onSuccess(final RevisiCardDetailRes data, List<RevisiCardDetailRes> dataList, String html) {
                            mParent.cancelProgressDialog();
                            // A null result, or any status other than "NORMAL", shows the
                            // unavailable toast and does not fetch the doctor.
                            if (data != null
                                    && "NORMAL".equals(data.getDcbStatus())) {
                                mParent.showProgressDialog(mParent);
                                DocRequestManager.getNewDocDetailsRes(mParent, entity.getDocId(), new IHttpRequestListener<DoctorDetailRes>() {
                                    @Override
                                    public void onSuccess(DoctorDetailRes docData, List<DoctorDetailRes> list, String html) {
                                        mParent.cancelProgressDialog();
                                        if (docData != null) {
                                            BaseJSONObject jsonIntent = new BaseJSONObject();
                                            // dcbId comes from the first (revisit) response, and
                                            // the doctor's basic info comes from the second.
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
            // Request code 5 identifies the question-completion result when it returns.
            mParent.openNewActivityForResult(OnlinetreatActionContants.ACTION_ONLINETREAT_QUESTION_COMPLETE.val(), 5, params);
        }
    };

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_onlinetreat_chat_message_a1;
	}

}
