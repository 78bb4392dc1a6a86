/*
 * Builds one row of the online chat message list. createView inflates a row container, keeps the
 * inflater, and attaches a small badge to a red-point area. showData runs for each position: it
 * empties the row's frame and asks getViewByMsgDetailType for a view that matches the message's
 * detail type and payload class. It then places that view on the left with a doctor avatar, on the
 * right inside a send wrapper that is registered with the send observer, or centred for system
 * messages. Doctor data, the click listener and the send observer come from the constructor, and
 * every tap or long press is forwarded to that one OnlineChatMsgClickListener. createView must run
 * before showData, because both bind paths use the inflater and badge it stores.
 */
package com.wellebex.onlinetreatment.a1.viewholder;

import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.contants.BridgeContants.ReportType;
import com.wellebex.bridge.util.BridgeUtil;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.core.util.PixValue;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.multimedia.contants.MessageDetailType;
import com.wellebex.multimedia.contants.MessageSourceType;
import com.wellebex.multimedia.entity.ChatMsgRes;
import com.wellebex.multimedia.entity.im.ChatHistoryMessageEntity;
import com.wellebex.multimedia.entity.im.CheckMessageEntity;
import com.wellebex.multimedia.entity.im.CommonNoticeMessageEntity;
import com.wellebex.multimedia.entity.im.ConsPrescriptionMessageEntity;
import com.wellebex.multimedia.entity.im.ConsSystemMessageEntity;
import com.wellebex.multimedia.entity.im.ConsulationEndingMessageEntity;
import com.wellebex.multimedia.entity.im.ConsummatePatMessageEntity;
import com.wellebex.multimedia.entity.im.ConsummatePatSuccessMessageEntity;
import com.wellebex.multimedia.entity.im.DeleteOrResetPatMessageEntity;
import com.wellebex.multimedia.entity.im.DocumentMessageEntity;
import com.wellebex.multimedia.entity.im.DrugOrderMessageEntity;
import com.wellebex.multimedia.entity.im.GoodsOrderMessageEntity;
import com.wellebex.multimedia.entity.im.InspectionMessageEntity;
import com.wellebex.multimedia.entity.im.PatEducationArticleEntity;
import com.wellebex.multimedia.entity.im.PatientDeleteMessageEntity;
import com.wellebex.multimedia.entity.im.PatientMessageEntity;
import com.wellebex.multimedia.entity.im.PrescriptionDemoMessageEntity;
import com.wellebex.multimedia.entity.im.PrescriptionMessageEntity;
import com.wellebex.multimedia.entity.im.PrescriptionOldMessageEntity;
import com.wellebex.multimedia.entity.im.QuestionAimMessageEntity;
import com.wellebex.multimedia.entity.im.QueueStatusMessageEntity;
import com.wellebex.multimedia.entity.im.RevisitCardMessageEntity;
import com.wellebex.multimedia.entity.im.RevisitRemindMessageEntity;
import com.wellebex.multimedia.entity.im.SessionSwitchMessageEntity;
import com.wellebex.multimedia.entity.im.TreatmentEndingMessageEntity;
import com.wellebex.multimedia.entity.im.TreatmentEndingResponseEntity;
import com.wellebex.multimedia.entity.im.TriageDoctorEntity;
import com.wellebex.multimedia.entity.im.TriageMessageEntity;
import com.wellebex.multimedia.entity.im.VideoCancelMessageEntity;
import com.wellebex.multimedia.entity.im.VideoFinishEntity;
import com.wellebex.multimedia.entity.im.VideoOverTimeMessageEntity;
import com.wellebex.multimedia.entity.im.VideoRefuseMessageEntity;
import com.wellebex.multimedia.entity.im.base.BaseCustomMessageEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatAudioEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatLocationEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatMsgEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatPicEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTextEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTimeEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTipEntity;
import com.wellebex.multimedia.observer.IMultimediaSendMessageObserver;
import com.wellebex.multimedia.view.VoiceView;
import com.wellebex.onlinetreatment.a1.event.OnlineMessageEvent;
import com.wellebex.onlinetreatment.a1.listener.OnlineChatMsgClickListener;
import com.wellebex.onlinetreatment.a1.util.OnlineChatUtil;
import com.wellebex.onlinetreatment.a1.util.OnlinetreatToolsMethod;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.wellebex.ui.viewbadger.BadgeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

/**
 * 聊天详情页面，加载View层
 */
public class OnlineChatRoomMsgListViewHolder extends ViewHolderBase<MultimediaChatMsgEntity<Object>> {

    /**
     * Outer row layout. At the end of showData its gravity is set to the side chosen for the
     * message, so the whole row leans left, right or centre.
     */
    private LinearLayout chatParentContainer;
    /**
     * FrameLayout slot that holds either the avatar and bubble, or a single bubble. It is typed as
     * View and checked with instanceof before any FrameLayout call, so a layout without a
     * FrameLayout here simply shows nothing.
     */
    private View chatContainer;
    /**
     * Anchor view for badgeView. It is looked up once in createView and is not touched again.
     */
    private View redPointContainer;
    /**
     * Set only in createView. Every inflate in showData and getViewByMsgDetailType goes through
     * it, so binding before createView would fail on the first inflate.
     */
    private LayoutInflater layoutInflater;
    /**
     * Unread dot for voice messages. getViewByMsgDetailType hides it at the start of every call
     * and shows it only for an unread doctor audio message. A reused row therefore never keeps the
     * dot from the item it showed before.
     */
    private BadgeView badgeView;
    /**
     * Activity that supplies resources and strings, and the context for VoiceView and the triage
     * list's row holders.
     */
    private WellebexBaseActivity mParent;
    /**
     * Receives every tap and long press this row produces. Each handler checks it for null first,
     * so a holder built without a listener just ignores input.
     */
    private OnlineChatMsgClickListener mListener;
    //专家图标
    private String docPic;
    /**
     * Doctor id handed back unchanged through the avatar click, the schedule-card click and the
     * patient-info click.
     */
    private long docId;
    /**
     * When true, the label next to the doctor avatar is made visible on every left-side message;
     * when false it is hidden.
     */
    private boolean isGeneralDoc;
    /**
     * Shown on the schedule card and also passed to onClickPatInfo, so patient-info taps carry the
     * doctor's name.
     */
    private String docName;
    /**
     * Shown only on the schedule card, under the doctor's name.
     */
    private String docTitle;
    /**
     * Receives the wrapper view of each right-side custom message that reports itself as sent,
     * keyed by the message id through updataView. It is called without a null check.
     */
    private IMultimediaSendMessageObserver messageObserver;
    //咨询文章图标
    private DisplayImageOptions articlePicOption;

    /**
     * Only stores what it is given. Nothing is inflated here, because views need the
     * LayoutInflater that arrives later through createView.
     */
    public OnlineChatRoomMsgListViewHolder(WellebexBaseActivity parent, long docId, String docPic,
                                           String docName, String docTitle, boolean isGeneralDoc,
                                           IMultimediaSendMessageObserver messageObserver,
                                           OnlineChatMsgClickListener mListener) {
        mParent = parent;
        this.docPic = docPic;
        this.docId = docId;
        this.docName = docName;
        this.docTitle = docTitle;
        this.isGeneralDoc = isGeneralDoc;
        this.mListener = mListener;
        this.messageObserver = messageObserver;
        // Image options for patient-education article cards are built once per holder, so every
        // article bind reuses the same options and default drawable.
        articlePicOption = Handler_Image.getImageOptions(R.drawable.wellebex_onlinetreat_article_pic_default);
    }

    /**
     * Called once per new row before any showData. Everything it caches (inflater, container,
     * badge) is used by the bind path.
     */
    @Override
    public View createView(LayoutInflater layoutInflater) {
        this.layoutInflater = layoutInflater;
        // Inflated with a null root, so the container's own root layout params are not applied
        // from a parent here. The list supplies layout params when it attaches the row.
        View convertView = layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_container_a1, null);
        chatParentContainer = (LinearLayout) convertView.findViewById(R.id.chatParentContainer);
        chatContainer = convertView.findViewById(R.id.chatContainer);
        redPointContainer = convertView.findViewById(R.id.redPointContainer);
        // The badge is attached to redPointContainer once. It is sized to 10 on both axes and
        // hidden at once, so a new row shows no dot until an unread doctor voice message turns it
        // on.
        badgeView = new BadgeView(layoutInflater.getContext(), redPointContainer);
        badgeView.setWidth(10, true);
        badgeView.setHeight(10, true);
        badgeView.hide();
        return convertView;
    }

    /**
     * Rebuilds the whole row on every call instead of updating views in place. The old bubble is
     * removed, a new bubble and any avatar or wrapper are inflated, and fresh click listeners are
     * attached, so nothing from the previous item survives reuse.
     */
    @Override
    public void showData(int position, final MultimediaChatMsgEntity<Object> itemData, View convertView) {
        // Re-reads the slot from the convertView being bound, so the field always refers to this
        // row's frame even if the list hands back a view other than the one from the last
        // createView.
        chatContainer = convertView.findViewById(R.id.chatContainer);
        if (chatContainer instanceof FrameLayout) {
            ((FrameLayout) chatContainer).removeAllViews();
            // All four values are needed later: the source type picks the side, and the detail
            // type and payload pick the view. Returning here also leaves chatParentContainer's
            // gravity as it was.
            if (itemData == null || itemData.getMessageSourceType() == null || itemData.getMessageDetailType() == null || itemData.getMessageInfo() == null) {
                return;
            }
            // Can be null even for valid items: an unknown detail type, a payload of the wrong
            // class, or a system message the switch deliberately suppresses. In every such case
            // nothing is added and the row stays empty.
            View msgDetailView = getViewByMsgDetailType(itemData.getMessageDetailType(), itemData.getMessageInfo(), itemData.getMessageSourceType());
            if(msgDetailView == null){
                return;
            }
            // Every side keeps CENTER_VERTICAL; each case ORs in a horizontal gravity. For
            // example, a LEFT message ends with CENTER_VERTICAL | LEFT on both the bubble and the
            // parent row.
            int gravity = Gravity.CENTER_VERTICAL;
            int headerPicGravity = Gravity.TOP;
            switch (itemData.getMessageSourceType()) {
                case LEFT:
                    // 医生消息
                    gravity = gravity | Gravity.LEFT;
                    headerPicGravity = headerPicGravity | Gravity.LEFT;
                    // A fresh avatar header is inflated on each bind, because the slot was emptied
                    // above and the header is not cached.
                    View view = layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_head_a1, null);
                    RoundedImageView docLogoRiv = (RoundedImageView) view.findViewById(R.id.docLogoRiv);
                    TextView generalDocTv = (TextView) view.findViewById(R.id.generalDocTv);
                    //通用回复相关内容
                    if (isGeneralDoc) {
                        generalDocTv.setVisibility(View.VISIBLE);
                    } else {
                        generalDocTv.setVisibility(View.GONE);
                    }
                    // The avatar always shows docPic for left messages. Every doctor message in
                    // this room uses the same picture no matter what the payload says.
                    ImageLoader.getInstance().displayImage(docPic, docLogoRiv, Handler_Image.getImageOptions(R.drawable.wellebex_onlinetreat_doc_default));
                    // The avatar is a square of 30dp converted to pixels. The same size is reused
                    // below to push the bubble clear of it.
                    int size = Handler_System.dip2px(30);
                    FrameLayout.LayoutParams viewLp = new FrameLayout.LayoutParams(size, size, headerPicGravity);
                    ((FrameLayout) chatContainer).addView(view, viewLp);
                    // The tap listener sits on the whole header, so tapping the picture or the
                    // general-reply label both report onClickDocHeadPhoto with the stored docId.
                    view.setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View view) {
                            if (mListener != null) {
                                mListener.onClickDocHeadPhoto(docId);
                            }
                        }
                    });
                    FrameLayout.LayoutParams lp;
                    // Card-like doctor messages get a fixed width of two thirds of the screen and
                    // the "import" bubble background. For example, a 1080px-wide screen gives
                    // cards 720px, while plain text and voice bubbles wrap their content.
                    if (itemData.getMessageDetailType() == MessageDetailType.SCHEDULE
                            || itemData.getMessageDetailType() == MessageDetailType.PRESRIPTION
                            || itemData.getMessageDetailType() == MessageDetailType.PRESRIPTION_DEMO
                            || itemData.getMessageDetailType() == MessageDetailType.TRIAGE
                            || itemData.getMessageDetailType() == MessageDetailType.CONS_PRESRIPTION
                            || itemData.getMessageDetailType() == MessageDetailType.CONSUMMATEPAT
                            || itemData.getMessageDetailType() == MessageDetailType.PATEDUCATION
                            || itemData.getMessageDetailType() == MessageDetailType.CHATRECORD
                            || itemData.getMessageDetailType() == MessageDetailType.LOCATION
                            || itemData.getMessageDetailType() == MessageDetailType.DRUG_ORDER
                            || itemData.getMessageDetailType() == MessageDetailType.GOODS_ORDER
                            || itemData.getMessageDetailType() == MessageDetailType.REVISIT_CARD
                            || itemData.getMessageDetailType() == MessageDetailType.REVISITREMIND) {
                        lp = new FrameLayout.LayoutParams(PixValue.width() * 2 / 3, LayoutParams.WRAP_CONTENT);
                        msgDetailView.setBackgroundResource(R.drawable.wellebex_selector_onlinetreat_chat_msg_list_left_import_bg);
                    } else if (itemData.getMessageDetailType() == MessageDetailType.PRESCRIPTION_PIC) {
                        lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        msgDetailView.setBackgroundResource(android.R.color.transparent);
                    } else {
                        lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        msgDetailView.setBackgroundResource(R.drawable.wellebex_selector_onlinetreat_chat_msg_list_left_bg);
                    }
                    // The left margin is the avatar width plus 5dp, so the bubble starts just
                    // right of the avatar. At a density of 2, that is 60px + 10px = 70px.
                    lp.leftMargin = Handler_System.dip2px(5) + size;
                    lp.gravity = gravity;
                    ((FrameLayout) chatContainer).addView(msgDetailView, lp);
                    break;
                case RIGHT:
                    // 患者消息
                    gravity = gravity | Gravity.RIGHT;
                    // Patient bubbles sit only 1dp from the right edge; right-side rows have no
                    // avatar to clear.
                    int magin = Handler_System.dip2px(1);
                    // The right side has its own list of card types that get the two-thirds width
                    // and import background. DRUG_ORDER, CHATRECORD and LOCATION appear in both
                    // lists, so they render as wide cards on either side.
                    if (itemData.getMessageDetailType() == MessageDetailType.CHECK
                            || itemData.getMessageDetailType() == MessageDetailType.DOCUMENT
                            || itemData.getMessageDetailType() == MessageDetailType.INSPECTION
                            || itemData.getMessageDetailType() == MessageDetailType.PATIENT_INFO
                            || itemData.getMessageDetailType() == MessageDetailType.CHATRECORD
                            || itemData.getMessageDetailType() == MessageDetailType.LOCATION
                            || itemData.getMessageDetailType() == MessageDetailType.QUESTION_AIM
                            || itemData.getMessageDetailType() == MessageDetailType.DRUG_ORDER) {
                        lp = new FrameLayout.LayoutParams(PixValue.width() * 2 / 3, LayoutParams.WRAP_CONTENT);
                        msgDetailView.setBackgroundResource(R.drawable.wellebex_selector_onlinetreat_chat_msg_list_right_import_bg);
                    } else if (itemData.getMessageDetailType() == MessageDetailType.PRESCRIPTION_PIC) {
                        lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        msgDetailView.setBackgroundResource(android.R.color.transparent);
                    } else {
                        lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        msgDetailView.setBackgroundResource(R.drawable.wellebex_selector_onlinetreat_chat_msg_list_right_bg);
                    }
                    // The bubble is put inside a send wrapper instead of going straight into the
                    // frame. The observer is then handed this wrapper, and the width and gravity
                    // chosen above are applied to the wrapper.
                    LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_send_a1, null);
                    linearLayout.addView(msgDetailView);
                    // Only payloads that extend BaseCustomMessageEntity and report getIsSend are
                    // registered with the observer. Any other right-side payload is wrapped but
                    // never passed to updataView.
                    if (itemData.getMessageInfo() instanceof BaseCustomMessageEntity) {
                        BaseCustomMessageEntity entity = (BaseCustomMessageEntity) itemData.getMessageInfo();
                        if(entity.getIsSend()){
                            updataView(entity.getMsgId(), linearLayout);
                        }
                    }
                    // Unlike the left branch, only rightMargin and gravity are set, because there
                    // is no avatar width to offset.
                    lp.rightMargin = magin;
                    lp.gravity = gravity;
                    ((FrameLayout) chatContainer).addView(linearLayout, lp);
                    // The long press goes on the bubble, not on the wrapper. For PIC messages the
                    // inner image has its own long-press handler from getViewByMsgDetailType, and
                    // the image receives presses on itself first.
                    msgDetailView.setOnLongClickListener(new OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View v) {
                            // The check runs when the press happens, against the item captured at
                            // bind time. Only custom-entity payloads from the patient side are
                            // reported, with an empty string as the second argument.
                            if (itemData.getMessageInfo() instanceof BaseCustomMessageEntity && itemData.getMessageSourceType() == MessageSourceType.RIGHT) {
                                if (mListener != null) {
                                    BaseCustomMessageEntity entity = (BaseCustomMessageEntity) itemData.getMessageInfo();
                                    mListener.onItemMsgLongClick(v, "", entity, itemData.getMessageDetailType(), itemData.getMessageSourceType());
                                }
                            }
                            // Returns true even when nothing is reported, so the press is always
                            // consumed and no click follows it.
                            return true;
                        }
                    });
                    break;
                // System, time, tip and call-status messages go here: no avatar, no wrapper, no
                // background change and no long press, just the bubble centred horizontally.
                case CENTER:
                    // 系统消息
                    gravity = gravity | Gravity.CENTER_HORIZONTAL;
                    lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity);
                    ((FrameLayout) chatContainer).addView(msgDetailView, lp);
                    break;
            }
            // The parent gets the same combined gravity as the bubble. For a RIGHT message that is
            // CENTER_VERTICAL | RIGHT, which pushes the whole frame to the right edge.
            chatParentContainer.setGravity(gravity);
        }
    }

    /**
     * 根据消息的详细类型解析内容
     */
    private View getViewByMsgDetailType(MessageDetailType msgDetailType, Object msgDetail, MessageSourceType sourceType) {
        // Stays null for any detail type this switch does not list and for any payload whose class
        // does not match its case. showData treats null as "show nothing".
        View result = null;
        // The badge is reset before the switch. Only the LEFT branch of AUDIO can show it again,
        // so all other message types leave the row without a dot.
        badgeView.hide();
        switch (msgDetailType) {
            case SYSTEM:
                // SYSTEM inflates its TextView before looking at the payload. Branches that must
                // show nothing reset result to null afterwards, and the unused view is dropped.
                TextView tv = (TextView) layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_system_a1, null);
                result = tv;
                // A plain String payload is shown as it is. Every other SYSTEM payload is told
                // apart by its entity class in the chain below.
                if (msgDetail instanceof String) {
                    tv.setText(msgDetail.toString());
                } else if (msgDetail instanceof TreatmentEndingMessageEntity) {
                    TreatmentEndingMessageEntity entity = (TreatmentEndingMessageEntity) msgDetail;
                    // Ending messages whose class type matches OLT are hidden. Consult class types
                    // show the end-consultation request text. Any other class type returns the
                    // TextView with only its layout's own text.
                    if (MessageClassType.OLT.getClassType().equals(entity.getClassType())) {
                        result = null;
                    } else if (OnlineChatUtil.isConsult(entity.getClassType())) {
                        String content = mParent.getResources().getString(R.string.wellebex_message_type_system_end_cons_request);
                        tv.setText(content);
                    }
                } else if (msgDetail instanceof ConsulationEndingMessageEntity) {
                    // Consultation-ending entities never produce a row, whatever their contents.
                    result = null;
                } else if (msgDetail instanceof TreatmentEndingResponseEntity) {
                    TreatmentEndingResponseEntity entity = (TreatmentEndingResponseEntity) msgDetail;
                    // The reply's boolean result picks between the two end-consultation answers:
                    // accepted shows the "yes" text, declined shows the "no" text.
                    if (entity.isResult()) {
                        tv.setText(mParent.getResources().getString(R.string.wellebex_message_type_system_end_cons_yes));
                    } else {
                        tv.setText(mParent.getResources().getString(R.string.wellebex_message_type_system_end_cons_no));
                    }
                } else if (msgDetail instanceof QueueStatusMessageEntity) {
                    // Every queue-status payload shows the same begin-treatment summary, whatever
                    // its fields hold.
                    tv.setText(mParent.getResources().getString(R.string.wellebex_message_summary_begin_threat));
                }else if(msgDetail instanceof CommonNoticeMessageEntity){
                    CommonNoticeMessageEntity entity = (CommonNoticeMessageEntity) msgDetail;
                    // A blank notification becomes an empty string, so the view still appears as
                    // an empty system line and is not removed.
                    tv.setText(Handler_String.isBlank(entity.getNotification()) ? "" : entity.getNotification());
                }else if(msgDetail instanceof PatientDeleteMessageEntity){
                    PatientDeleteMessageEntity entity = (PatientDeleteMessageEntity) msgDetail;
                    tv.setText(Handler_String.isBlank(entity.getExcMsg()) ? "" : entity.getExcMsg());
                }else if(msgDetail instanceof SessionSwitchMessageEntity){
                    SessionSwitchMessageEntity entity = (SessionSwitchMessageEntity) msgDetail;
                    // The user content is shown only when isOpen equals "N". For any other value,
                    // including null, the TextView is still returned with just its layout's text.
                    if("N".equals(entity.getIsOpen())){
                        tv.setText(entity.getUserContent());
                    }
                }else if(msgDetail instanceof DeleteOrResetPatMessageEntity){
                    DeleteOrResetPatMessageEntity entity = (DeleteOrResetPatMessageEntity) msgDetail;
                    // The user content is shown only when the delete flag equals "Y". For other
                    // values the TextView is returned without text from this branch.
                    if("Y".equals(entity.getDelete())){
                        tv.setText(entity.getUserContent());
                    }
                }else if(msgDetail instanceof ConsSystemMessageEntity){
                    ConsSystemMessageEntity entity = (ConsSystemMessageEntity) msgDetail;
                    // The toOther text is shown directly without a blank check, so the entity's
                    // value decides what appears.
                    tv.setText(entity.getToOther());
                } else {
                    // SYSTEM payloads of any other class produce no view, and showData leaves the
                    // row empty.
                    result = null;
                }
                break;
            case TIME:
                // Time separators need a MultimediaChatTimeEntity. Its time value is turned into
                // display text by BridgeUtil.formateTime using the activity.
                if (msgDetail != null && msgDetail instanceof MultimediaChatTimeEntity) {
                    tv = (TextView) layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_time_a1, null);
                    result = tv;
                    MultimediaChatTimeEntity entity = (MultimediaChatTimeEntity) msgDetail;
                    long time = entity.getTime();
                    BridgeUtil.formateTime(mParent, time);
                    tv.setText(BridgeUtil.formateTime(mParent, time));
                }
                break;
            case TIP:
                if (msgDetail != null && msgDetail instanceof MultimediaChatTipEntity) {
                    MultimediaChatTipEntity messageEntity = (MultimediaChatTipEntity) msgDetail;
                    tv = (TextView) layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_system_a1, null);
                    result = tv;
                    // Revocation tips are labelled by the original sender, not by this row's
                    // source type. If the real source was RIGHT, the "you revoked" string is
                    // shown; otherwise the "other party revoked" string is shown.
                    if (messageEntity.getRealSourceType() == MessageSourceType.RIGHT) {
                        // 自己消息
                        tv.setText(mParent.getString(R.string.wellebex_onlinechat_revoke_myself));
                    } else {
                        // 对方消息
                        tv.setText(mParent.getString(R.string.wellebex_onlinechat_revoke_other));
                    }
                }

                break;

            case TEXT:
                if (msgDetail != null && msgDetail instanceof MultimediaChatTextEntity) {
                    // Plain text bubbles wrap their content but are capped at two thirds of the
                    // screen width, so long messages wrap onto several lines instead of running
                    // under the far edge.
                    tv = (TextView) layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_text_a1, null);
                    result = tv;
                    tv.setMaxWidth(PixValue.width() * 2 / 3);
                    MultimediaChatTextEntity entity = (MultimediaChatTextEntity) msgDetail;
                    tv.setText(entity.getContent());
                }
                break;
            case SCHEDULE:
                // The schedule card ignores the payload entirely. Picture, name and title all come
                // from the constructor's doctor fields, so every schedule message in the room
                // looks the same.
                View docView = layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_sch_a1, null);
                result = docView;
                docView.setMinimumWidth(PixValue.width() * 2 / 3);
                ImageView docImageView = (ImageView) docView.findViewById(R.id.multimediaTreatSchDocImageView);
                TextView docNameTv = (TextView) docView.findViewById(R.id.multimediaTreatSchDocNameView);
                TextView docTitleTv = (TextView) docView.findViewById(R.id.multimediaTreatSchDocTitleView);
                ImageLoader imageLoader = ImageLoader.getInstance();
                imageLoader.displayImage(docPic, docImageView, Handler_Image.getImageOptions(R.drawable.wellebex_onlinetreat_doc_default,
                        R.drawable.wellebex_onlinetreat_doc_default, R.drawable.wellebex_onlinetreat_doc_default));
                docNameTv.setText(docName);
                docTitleTv.setText(docTitle);
                // A tap on the card reports onClickSchedule with the room's docId, not with any id
                // carried in the message.
                docView.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        if (mListener != null) {
                            mListener.onClickSchedule(docId);
                        }
                    }
                });
                break;
            case PIC:
                if (msgDetail != null && msgDetail instanceof MultimediaChatPicEntity) {
                    // Picture messages need a MultimediaChatPicEntity. The stored image URL is
                    // turned into a loadable URI by OnlinetreatToolsMethod.getUri before being
                    // handed to ImageLoader.
                    FrameLayout picLayout = (FrameLayout) layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_pic_a1, null);
                    result = picLayout;
                    MultimediaChatPicEntity picEntity = (MultimediaChatPicEntity) msgDetail;
                    ImageView picIv = (ImageView) picLayout.findViewById(R.id.picIv);
                    final String picUrl = OnlinetreatToolsMethod.getUri(picEntity.getImageUrl());
                    // Only the loading drawable is supplied; the other two image option arguments
                    // are -1.
                    ImageLoader.getInstance().displayImage(picUrl, picIv, Handler_Image.getImageOptions(-1, -1, R.drawable.wellebex_app_small_image_loading));
                    // Portrait images are capped narrower than landscape ones. On a 1080px screen,
                    // a 300x600 picture gets at most 270px and a 600x300 picture 360px. Equal
                    // sides take the landscape branch.
                    if (picEntity.getHeight() > picEntity.getWidth()) {
                        picIv.setMaxWidth(PixValue.width() * 1 / 4);
                    } else {
                        picIv.setMaxWidth(PixValue.width() * 1 / 3);
                    }
                    // A tap opens the same URI that was loaded, through onClickPic.
                    picIv.setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View view) {
                            if (mListener != null) {
                                mListener.onClickPic(picUrl);
                            }
                        }
                    });
                    picIv.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Uses the method's parameters captured at bind time. The press is
                            // reported only if the picture entity is also a
                            // BaseCustomMessageEntity and the message came from the patient side.
                            if (msgDetail instanceof BaseCustomMessageEntity && sourceType == MessageSourceType.RIGHT) {
                                if (mListener != null) {
                                    BaseCustomMessageEntity entity = (BaseCustomMessageEntity) msgDetail;
                                    mListener.onItemMsgLongClick(v, "", entity, msgDetailType, sourceType);
                                }
                            }
                            // Always consumes the long press, so the click listener above does not
                            // also fire on release.
                            return true;
                        }
                    });
                }
                break;

            case AUDIO:
                // Voice messages need a MultimediaChatAudioEntity. The duration is read in
                // milliseconds and sets both the bubble's label and how long the view stays
                // disabled after a tap.
                if (msgDetail != null && msgDetail instanceof MultimediaChatAudioEntity) {
                    final MultimediaChatAudioEntity itemData = (MultimediaChatAudioEntity) msgDetail;
                    int sinWidth = PixValue.width() * 2 / 3;
                    int lastWidth = Handler_System.dip2px(55);
                    final int curWidth;
                    final String uri = itemData.getUri();
                    final boolean isRead = itemData.isRead();
                    final long dm = itemData.getDuration();
                    // The label is whole seconds, with a minimum of 1. 450 ms shows 1, 2700 ms
                    // shows 2 because integer division truncates, and 1000 ms shows 1.
                    if (dm < 1000) {
                        curWidth = 1;
                    } else {
                        curWidth = (int) Math.floor(dm / 1000);
                    }
                    VoiceView v;
                    // The message side chooses the speech-bubble drawable and the layout type: 0
                    // for doctor messages and 1 for everything else. Only doctor messages can
                    // light the unread badge.
                    switch (sourceType) {
                        case LEFT:
                            // 医生消息
                            v = new VoiceView(mParent, sinWidth, lastWidth, R.drawable.wellebex_drawable_onlinetreat_voice_left, uri);
                            result = v;
                            // 播放按钮设置在左边
                            v.setLayoutType(0);
                            // The badge reflects the isRead flag at bind time. It is hidden again
                            // only when the row is rebound, not when the voice is played.
                            if (isRead) {
                                badgeView.hide();
                            } else {
                                badgeView.show();
                            }
                            break;
                        default:
                            v = new VoiceView(mParent, sinWidth, lastWidth, R.drawable.wellebex_drawable_onlinetreat_voice_right, uri);
                            result = v;
                            // 播放按钮设置在右边
                            v.setLayoutType(1);
                            break;
                    }
                    // The seconds count is handed to VoiceView.setWidth, together with sinWidth
                    // and lastWidth given to its constructor.
                    v.setWidth(curWidth);
                    v.setPadding(Handler_System.dip2px(5), Handler_System.dip2px(5), Handler_System.dip2px(5), Handler_System.dip2px(5));
                    // 图标和文字之间的距离
                    v.setCompoundDrawablePadding(Handler_System.dip2px(14));
                    // Shown with two apostrophes after the seconds; for example, a 2700 ms clip
                    // reads 2''.
                    v.setText(curWidth + "''");
                    // 语音播放
                    v.setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View view) {
                            if (mListener != null) {
                                mListener.onVoicePlayClick(uri, (VoiceView) view);
                                // isRead was captured at bind time. Until the row is rebound,
                                // every tap on an unread voice message posts a new
                                // OnlineMessageEvent carrying the audio entity on the default
                                // EventBus.
                                if (!isRead) {
                                    OnlineMessageEvent event = new OnlineMessageEvent();
                                    event.setAudioMessage(itemData);
                                    EventBus.getDefault().post(event);
                                }
                                // Disabling the view blocks further taps while the clip plays. It
                                // is enabled again only by the delayed runnable below.
                                view.setEnabled(false);
                                // The Handler binds to the looper of the thread handling the
                                // click. After dm milliseconds it reports onVoiceStopClick and
                                // re-enables the view. A 450 ms clip unlocks after 450 ms even
                                // though it is labelled 1.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mListener.onVoiceStopClick((VoiceView) view);
                                        view.setEnabled(true);
                                    }
                                }, dm);

                            }
                        }
                    });
                }
                break;
            case LOCATION:
                // The address text is blanked when missing, but the tap still passes longitude,
                // latitude and the raw address, possibly null, to onClickLocation.
                if (msgDetail != null && msgDetail instanceof MultimediaChatLocationEntity) {
                    View locationLayout = layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_location_a1, null);
                    result = locationLayout;
                    TextView locationTvAddr = (TextView) locationLayout.findViewById(R.id.locationTvAddr);
                    final MultimediaChatLocationEntity entity = (MultimediaChatLocationEntity) msgDetail;
                    locationTvAddr.setText(Handler_String.isBlank(entity.getAddress()) ? "" : entity.getAddress());
                    // 地图入口点击
                    locationLayout.setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View view) {
                            if (mListener != null) {
                                mListener.onClickLocation(entity.getLongitude(), entity.getLatitude(),
                                        entity.getAddress());
                            }
                        }
                    });
                }
                break;
            case DURATION:
                // The call-duration line is built from a formatted string resource filled by
                // BridgeUtil.calculationDurTime. Any exception from either leaves durationStr
                // empty, and the view is shown blank instead of failing the bind.
                if (msgDetail != null && msgDetail instanceof VideoFinishEntity) {
                    tv = (TextView) layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_duration_a1, null);
                    result = tv;
                    VideoFinishEntity videoFinishEntity = (VideoFinishEntity) msgDetail;
                    String durationStr = "";
                    try{
                        durationStr = mParent.getString(R.string.wellebex_multimedia_chat_video_last_label, BridgeUtil.calculationDurTime(videoFinishEntity.getDuration()));
                    }catch (Exception e){
                    }
                    tv.setText(String.valueOf(durationStr));
                }
                break;
            case VIDEO_REFUSE:
                // Refused, cancelled and timed-out video calls reuse the duration layout with a
                // fixed string each. Only the payload class is checked; none of its fields are
                // read.
                if (msgDetail != null && msgDetail instanceof VideoRefuseMessageEntity) {
                    tv = (TextView) layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_duration_a1, null);
                    result = tv;
                    tv.setText(mParent.getString(R.string.wellebex_multimedia_chat_video_refuse_label));
                }
                break;
            case VIDEO_CANCEL:
                if (msgDetail != null && msgDetail instanceof VideoCancelMessageEntity) {
                    tv = (TextView) layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_duration_a1, null);
                    result = tv;
                    tv.setText(mParent.getString(R.string.wellebex_multimedia_chat_video_cancel_label));
                }
                break;
            case VIDEO_OVER_TIME:
                if (msgDetail != null && msgDetail instanceof VideoOverTimeMessageEntity) {
                    tv = (TextView) layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_duration_a1, null);
                    result = tv;
                    tv.setText(mParent.getString(R.string.wellebex_multimedia_chat_video_over_time_label));
                }
                break;
            case PATIENT_INFO:
                // The patient card shows title, name, age and sex exactly as the entity returns
                // them. The title also picks the icon: an exact match with the literal in the
                // comparison below gets the medicine icon, and anything else gets the patient
                // icon.
                if (msgDetail != null && msgDetail instanceof PatientMessageEntity) {
                    final PatientMessageEntity messageEntity = (PatientMessageEntity) msgDetail;
                    LinearLayout patLayout = (LinearLayout) layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_pat_a1, null);
                    result = patLayout;
                    patLayout.setMinimumWidth(PixValue.width() * 2 / 3);
                    ImageView patIcon = (ImageView) patLayout.findViewById(R.id.patIcon);
                    TextView patTitle = (TextView) patLayout.findViewById(R.id.patTitle);
                    TextView patName = (TextView) patLayout.findViewById(R.id.patName);
                    TextView patAge = (TextView) patLayout.findViewById(R.id.patAge);
                    TextView patSex = (TextView) patLayout.findViewById(R.id.patSex);
                    patTitle.setText(messageEntity.getUserTitle());
                    patName.setText(messageEntity.getPatName());
                    patAge.setText(messageEntity.getPatAge());
                    patSex.setText(messageEntity.getPatSex());
                    if ("购药申请单".equals(messageEntity.getUserTitle())) {
                        patIcon.setImageResource(R.drawable.wellebex_onlinetreat_chat_buy_medicine_icon);
                    } else {
                        patIcon.setImageResource(R.drawable.wellebex_onlinetreat_chat_pat_icon);
                    }
                    // This card uses a plain View.OnClickListener, unlike most cards here, which
                    // use OnClickEffectiveListener.
                    patLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                Long orderId = null;
                                // The order id is parsed from the entity. A null, empty or
                                // non-numeric value throws inside the try, and the listener then
                                // receives a null orderId instead of the click failing.
                                try {
                                    orderId = Long.valueOf(messageEntity.getOrderId());
                                } catch (Exception e) {
                                }
                                mListener.onClickPatInfo(messageEntity.getPatId(),
                                        orderId, docId, docName);
                            }
                        }
                    });
                }
                break;
            case PRESRIPTION:
                // The prescription card shows only its layout's static content. The entity is read
                // only when tapped, to pass hospital id, patient id and patient name.
                if (msgDetail != null && msgDetail instanceof PrescriptionMessageEntity) {
                    View prescriptLayout = layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_prescript_a1, null);
                    result = prescriptLayout;
                    prescriptLayout.setMinimumWidth(PixValue.width() * 2 / 3);
                    final PrescriptionMessageEntity entity = (PrescriptionMessageEntity) msgDetail;
                    prescriptLayout.setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View view) {
                            if (mListener != null) {
                                mListener.onClickPrescription(entity.getHosId(), entity.getPatId(),
                                        entity.getPatName());
                            }
                        }
                    });
                }
                break;
            case PRESRIPTION_DEMO:
                // The demo prescription card uses the medical-record layout with the prescription
                // logo. Its three text lines come from the entity's patient name and diagnosis,
                // its title, and its hospital name.
                if (msgDetail != null && msgDetail instanceof PrescriptionDemoMessageEntity) {
                    View medRecordLayout = layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_med_record_a1, null);
                    result = medRecordLayout;
                    TextView patInfoTxt = (TextView) medRecordLayout.findViewById(R.id.patInfoTxt);
                    ImageView logoIv = (ImageView) medRecordLayout.findViewById(R.id.logoImageView);
                    TextView medRecordNameTxt = (TextView) medRecordLayout.findViewById(R.id.medRecordNameTxt);
                    TextView medRecordInfoTxt = (TextView) medRecordLayout.findViewById(R.id.medRecordInfoTxt);
                    logoIv.setImageResource(R.drawable.wellebex_onlinetreat_chat_msg_list_prescription);
                    final PrescriptionDemoMessageEntity entity = (PrescriptionDemoMessageEntity) msgDetail;
                    // Each buffer starts as null and every addStrToStringBuffer call returns the
                    // buffer to use next. Its result must always be assigned back, or the appended
                    // text is lost.
                    StringBuffer patInfoStr = null;
                    patInfoStr = OnlinetreatToolsMethod.addStrToStringBuffer(mParent, patInfoStr, entity.getPatName());
                    patInfoStr = OnlinetreatToolsMethod.addStrToStringBuffer(mParent, patInfoStr, entity.getDiagnosis());
                    patInfoTxt.setText(patInfoStr);
                    StringBuffer medRecordNameStr = null;
                    medRecordNameStr = OnlinetreatToolsMethod.addStrToStringBuffer(mParent, medRecordNameStr, entity.getTitle());
                    medRecordNameTxt.setText(medRecordNameStr);
                    StringBuffer medRecordInfoStr = null;
                    // The hospital line uses the other overload, which takes a prefix string; here
                    // the prefix is empty.
                    medRecordInfoStr = OnlinetreatToolsMethod.addStrToStringBuffer(medRecordInfoStr, "", entity.getHosName());
                    medRecordInfoTxt.setText(medRecordInfoStr);
                    medRecordLayout.setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View v) {
                            if (mListener != null) {
                                // A tap reports only the prescription id, taken from the entity
                                // captured at bind time.
                                mListener.onClickPrescriptionDemo(entity.getPrescriptionId());
                            }
                        }
                    });
                }
                break;
            // Check, inspection and document messages share one card layout. Each branch fills the
            // same local variables, and any value a payload class lacks stays null, except
            // emrType, which starts at 0.
            case CHECK:
            case INSPECTION:
            case DOCUMENT:
                View checkLayout = layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_med_record_a1, null);
                result = checkLayout;
                checkLayout.setMinimumWidth(PixValue.width() * 2 / 3);
                TextView patInfoTxt = (TextView) checkLayout.findViewById(R.id.patInfoTxt);
                ImageView logoIv = (ImageView) checkLayout.findViewById(R.id.logoImageView);
                TextView medRecordNameTxt = (TextView) checkLayout.findViewById(R.id.medRecordNameTxt);
                TextView medRecordInfoTxt = (TextView) checkLayout.findViewById(R.id.medRecordInfoTxt);
                String patName = null;
                String patSex = null;
                String patAge = null;
                String reportTypeName = null;
                // 电子病历用到的emrTypeName
                String emrTypeName = null;
                // 电子病历用到的DiagResult
                String diagResult = null;
                String hosName = null;
                String sheetId = null;
                // 电子病历用到的AccessVisitId
                String accessVisitId = null;
                // 电子病历用到的accessEmrId
                String accessEmrId = null;
                String sectionName = null;
                String checkData = null;
                Long patId = null;
                Long hosId = null;
                ReportType reportType = null;
                // Starts at 0, so check and inspection taps, which never set it, still pass a
                // non-null emrType to onClickReport.
                Integer emrType = 0;
                // There is no type guard before these branches. A payload of none of the three
                // classes still yields a card with no logo and empty text lines, and its tap calls
                // onClickReport with a null report type.
                if (msgDetail instanceof CheckMessageEntity) {
                    logoIv.setImageResource(R.drawable.wellebex_onlinetreat_chat_check_logo);
                    CheckMessageEntity entity = (CheckMessageEntity) msgDetail;
                    patName = entity.getPatName();
                    patSex = entity.getPatSex();
                    patAge = entity.getPatAge();
                    reportTypeName = entity.getSheetName();
                    hosId = entity.getHosId();
                    hosName = entity.getHosName();
                    sheetId = entity.getSheetId();
                    checkData = entity.getCheckDate();
                    patId = entity.getPatId();
                    // Check reports are tagged JCReport and inspection reports JYReport. Both use
                    // sheet id, sheet name and check date, and leave the EMR fields null.
                    reportType = ReportType.JCReport;
                } else if (msgDetail instanceof InspectionMessageEntity) {
                    logoIv.setImageResource(R.drawable.wellebex_onlinetreat_chat_inspect_logo);
                    InspectionMessageEntity entity = (InspectionMessageEntity) msgDetail;
                    patName = entity.getPatName();
                    patSex = entity.getPatSex();
                    patAge = entity.getPatAge();
                    reportTypeName = entity.getSheetName();
                    hosId = entity.getHosId();
                    hosName = entity.getHosName();
                    sheetId = entity.getSheetId();
                    checkData = entity.getCheckDate();
                    patId = entity.getPatId();
                    reportType = ReportType.JYReport;
                } else if (msgDetail instanceof DocumentMessageEntity) {
                    logoIv.setImageResource(R.drawable.wellebex_onlinetreat_chat_document_logo);
                    DocumentMessageEntity entity = (DocumentMessageEntity) msgDetail;
                    patName = entity.getPatName();
                    patSex = entity.getPatSex();
                    patAge = entity.getPatAge();
                    emrTypeName = entity.getEmrTypeName();
                    diagResult = entity.getDiagResult();
                    hosId = entity.getHosId();
                    hosName = entity.getHosName();
                    accessVisitId = entity.getAccessVisitId();
                    accessEmrId = entity.getAccessEmrId();
                    sectionName = entity.getDeptName();
                    checkData = entity.getExpectDate();
                    patId = entity.getPatId();
                    reportType = ReportType.MHReport;
                    emrType = entity.getEmrType();
                }
                // The patient line is appended in a fixed order: name, sex, age. Values that are
                // null for the payload class are passed in like the others.
                StringBuffer patInfoStrBuf = null;
                patInfoStrBuf = OnlinetreatToolsMethod.addStrToStringBuffer(mParent, patInfoStrBuf, patName);
                patInfoStrBuf = OnlinetreatToolsMethod.addStrToStringBuffer(mParent, patInfoStrBuf, patSex);
                patInfoStrBuf = OnlinetreatToolsMethod.addStrToStringBuffer(mParent, patInfoStrBuf, patAge);
                patInfoTxt.setText(patInfoStrBuf);
                StringBuffer medRecordNameTxtBuf = null;
                // All three name sources are appended. Only one kind is set per class, so check
                // and inspection cards show the sheet name, and documents show EMR type name then
                // diagnosis.
                medRecordNameTxtBuf = OnlinetreatToolsMethod.addStrToStringBuffer(mParent, medRecordNameTxtBuf, reportTypeName);
                medRecordNameTxtBuf = OnlinetreatToolsMethod.addStrToStringBuffer(mParent, medRecordNameTxtBuf, emrTypeName);
                medRecordNameTxtBuf = OnlinetreatToolsMethod.addStrToStringBuffer(mParent, medRecordNameTxtBuf, diagResult);
                medRecordNameTxt.setText(medRecordNameTxtBuf);
                StringBuffer medRecordInfoStrBuf = null;
                // The info line appends hospital, section and date, each after its own localised
                // prefix string. Check and inspection payloads have no section, so that part gets
                // a null value.
                String hos = mParent.getString(R.string.wellebex_onlinetreat_chat_hos_name_pre);
                medRecordInfoStrBuf = OnlinetreatToolsMethod.addStrToStringBuffer(medRecordInfoStrBuf, hos, hosName);
                // 把科室文字加进去
                String sect = mParent.getString(R.string.wellebex_onlinetreat_chat_sect_name_pre);
                medRecordInfoStrBuf = OnlinetreatToolsMethod.addStrToStringBuffer(medRecordInfoStrBuf, sect, sectionName);
                String date = mParent.getString(R.string.wellebex_onlinetreat_chat_check_date_pre);
                medRecordInfoStrBuf = OnlinetreatToolsMethod.addStrToStringBuffer(medRecordInfoStrBuf, date, checkData);
                medRecordInfoTxt.setText(medRecordInfoStrBuf);
                // Copies into finals so the anonymous click listener can capture values that were
                // reassigned in the branches above.
                final String sheetIdTemp = sheetId;
                final String accessVisitIdTemp = accessVisitId;
                final String accessEmrIdTemp = accessEmrId;
                final Long patIdTemp = patId;
                final Long hosIdTemp = hosId;
                final ReportType reportTypeTemp = reportType;
                final Integer emrTypeTemp = emrType;
                checkLayout.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View view) {
                        if (mListener != null) {
                            // Documents open through onclickMedicalReport with the EMR id and
                            // visit id. Every other report type goes to onClickReport with the
                            // sheet id and emrType, which is 0 unless a document set it.
                            if(reportTypeTemp == ReportType.MHReport){
                                mListener.onclickMedicalReport(accessEmrIdTemp, accessVisitIdTemp,hosIdTemp,patIdTemp);
                            }else{
                                mListener.onClickReport(reportTypeTemp, sheetIdTemp, hosIdTemp, patIdTemp, emrTypeTemp);
                            }
                        }
                    }
                });
                break;
            case TRIAGE:
                if (msgDetail != null && msgDetail instanceof TriageMessageEntity) {
                    // The triage card is fixed at two thirds of the screen width both as a minimum
                    // and in its own LinearLayout params. Those params stay in effect when the
                    // card is added to the right-side wrapper without params; the left branch of
                    // showData replaces them.
                    View triageLayout = layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_triage_a1, null);
                    result = triageLayout;
                    triageLayout.setMinimumWidth(PixValue.width() * 2 / 3);
                    triageLayout.setLayoutParams(new LinearLayout.LayoutParams(PixValue.width() * 2 / 3, LayoutParams.WRAP_CONTENT));
                    TextView titieView = (TextView) triageLayout.findViewById(R.id.titleTxt);
                    ListView docListLv = (ListView) triageLayout.findViewById(R.id.docListLv);
                    LinearLayout couponTipsContainer = (LinearLayout) triageLayout.findViewById(R.id.couponTipsContainer);
                    TextView couponTipsTxt = (TextView) triageLayout.findViewById(R.id.couponTipsTxt);
                    TriageMessageEntity entity = (TriageMessageEntity) msgDetail;
                    titieView.setText(entity.getTitle());
                    // When coupon tips are on, the container is shown and the part of its existing
                    // text that matches the coupon string is coloured opaque red (0xFFFF0000). The
                    // span runs from the first match to its end.
                    if(entity.isCouponTips()){
                        couponTipsContainer.setVisibility(View.VISIBLE);
                        String couponTip = couponTipsTxt.getText().toString().trim();
                        String coupon = mParent.getString(R.string.wellebex_onlinetreat_coupon);
                        SpannableString ss = new SpannableString(couponTip);
                        ss.setSpan(new ForegroundColorSpan(0xFFFF0000), couponTip.indexOf(coupon),
                                couponTip.indexOf(coupon)+coupon.length(),
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE);// 设置字体颜色
                        couponTipsTxt.setText(ss);
                    }else{
                        couponTipsContainer.setVisibility(View.GONE);
                    }
                    // The recommended doctors are shown in a nested ListView. Its adapter makes
                    // one OnlineChatDocListViewHolder per row with the same activity and is filled
                    // from the entity's doctor list.
                    ListViewDataAdapter<TriageDoctorEntity> adapter = new ListViewDataAdapter<TriageDoctorEntity>();
                    adapter.setViewHolderCreator(new ViewHolderCreator<TriageDoctorEntity>() {
                        @Override
                        public ViewHolderBase<TriageDoctorEntity> createViewHolder(int position) {
                            return new OnlineChatDocListViewHolder(mParent);
                        }
                    });
                    adapter.refreshDataList(entity.getDocs());
                    docListLv.setAdapter(adapter);
                    // Runs after setAdapter, so the adapter already holds the doctor list when the
                    // list's height is set from it.
                    OnlineChatUtil.setTotalHeightofListView(docListLv);
                    // Copied to finals so each doctor tap can report which consultation and triage
                    // it belongs to.
                    final Long consId = entity.getConsId();
                    final Long triageId = entity.getTriageId();
                    docListLv.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The tapped row's data is fetched through the AdapterView. Only
                            // TriageDoctorEntity items are forwarded, together with the captured
                            // consultation and triage ids.
                            Object docItem = parent.getItemAtPosition(position);
                            if(docItem instanceof TriageDoctorEntity ){
                                if(mListener != null){
                                    TriageDoctorEntity entity = (TriageDoctorEntity) docItem;
                                    mListener.onTriageDocOnClic(entity,consId,triageId);
                                }
                            }
                        }
                    });
                }
                break;
            case CONSUMMATEPAT://完善就诊人
                // The complete-patient prompt shows only its layout's content. A tap hands the
                // whole entity to ConsummatePatClick.
                if (msgDetail != null && msgDetail instanceof ConsummatePatMessageEntity) {
                    final ConsummatePatMessageEntity entity = (ConsummatePatMessageEntity) msgDetail;
                    View consummatepatLayout = layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_consummatepat_a1, null);
                    result = consummatepatLayout;
                    consummatepatLayout.setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View view) {
                            if (mListener != null) {
                                mListener.ConsummatePatClick(entity);
                            }
                        }
                    });
                }
                break;
            case CONSUMMATEPATSUCCESS://完善就诊人成功
                // The success notice reuses the text bubble layout and the same two-thirds width
                // cap, showing the entity's message.
                if (msgDetail != null && msgDetail instanceof ConsummatePatSuccessMessageEntity) {
                    ConsummatePatSuccessMessageEntity messageEntity = (ConsummatePatSuccessMessageEntity) msgDetail;
                    tv = (TextView) layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_text_a1, null);
                    result = tv;
                    tv.setMaxWidth(PixValue.width() * 2 / 3);
                    tv.setText(messageEntity.getMsg());
                }
                break;
            case CONS_PRESRIPTION://会话下的处方单
                // The consultation prescription reuses the medical-record layout with the
                // prescription logo. Patient name and diagnosis make the first line, and a fixed
                // literal makes the title.
                if (msgDetail != null && msgDetail instanceof ConsPrescriptionMessageEntity) {
                    View consPresriptionLayout = layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_med_record_a1, null);
                    result = consPresriptionLayout;
                    TextView patInfoTxt1 = (TextView) consPresriptionLayout.findViewById(R.id.patInfoTxt);
                    ImageView logoIv1 = (ImageView) consPresriptionLayout.findViewById(R.id.logoImageView);
                    TextView medRecordNameTxt1 = (TextView) consPresriptionLayout.findViewById(R.id.medRecordNameTxt);
                    TextView medRecordInfoTxt1 = (TextView) consPresriptionLayout.findViewById(R.id.medRecordInfoTxt);
                    logoIv1.setImageResource(R.drawable.wellebex_onlinetreat_chat_msg_list_prescription);
                    final ConsPrescriptionMessageEntity entity = (ConsPrescriptionMessageEntity) msgDetail;
                    StringBuffer patInfoStr1 = null;
                    patInfoStr1 = OnlinetreatToolsMethod.addStrToStringBuffer(mParent, patInfoStr1, entity.getPatName());
                    patInfoStr1 = OnlinetreatToolsMethod.addStrToStringBuffer(mParent, patInfoStr1, entity.getDiagResult());
                    patInfoTxt1.setText(patInfoStr1);
                    StringBuffer medRecordNameStr1 = null;
                    String name = "处方单";
                    medRecordNameStr1 = OnlinetreatToolsMethod.addStrToStringBuffer(mParent, medRecordNameStr1, name);
                    medRecordNameTxt1.setText(medRecordNameStr1);
                    StringBuffer medRecordInfoStr1 = null;
                    String title = mParent.getResources().getString(R.string.wellebex_onlinechat_chat_prescription_click);
                    // The bottom line is the localised "tap to view" string with an empty prefix.
                    // It is not taken from the entity.
                    medRecordInfoStr1 = OnlinetreatToolsMethod.addStrToStringBuffer(medRecordInfoStr1, "", title);
                    medRecordInfoTxt1.setText(medRecordInfoStr1);
                    consPresriptionLayout.setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View v) {
                            if (mListener != null) {
                                mListener.onConsPresriptionClick(entity);
                            }
                        }
                    });
                }
                break;
            case PATEDUCATION:
                if (msgDetail != null && msgDetail instanceof PatEducationArticleEntity) {
                    // Article cards are fixed at two thirds of the screen width like the triage
                    // card. Their picture loads with the shared articlePicOption built in the
                    // constructor.
                    View article = layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_article_a1, null);
                    result = article;
                    article.setMinimumWidth(PixValue.width() * 2 / 3);
                    article.setLayoutParams(new LinearLayout.LayoutParams(PixValue.width() * 2 / 3, LayoutParams.WRAP_CONTENT));
                    ImageView imageLogo = (ImageView) article.findViewById(R.id.logoImageView);
                    TextView articleTitle = (TextView) article.findViewById(R.id.articleTitle);
                    final PatEducationArticleEntity entity = (PatEducationArticleEntity) msgDetail;
                    ImageLoader.getInstance().displayImage(entity.getPicUrl(), imageLogo, articlePicOption);
                    articleTitle.setText(Handler_String.isBlank(entity.getTitle()) ? "" : entity.getTitle());
                    article.setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View view) {
                            if (mListener != null) {
                                // A tap reports article id, URL, title and picture URL. The title
                                // here is the raw value, not the blank-checked text shown on the
                                // card.
                                mListener.onClickPatEducation(entity.getArticleId(), entity.getUrl(),
                                        entity.getTitle(), entity.getPicUrl());
                            }
                        }
                    });
                }
                break;
            case CHATRECORD:
                // The chat-record card shows a text preview of the forwarded conversation. If the
                // body or its message list is missing or empty, contentTv keeps whatever its
                // layout defines.
                if (msgDetail != null && msgDetail instanceof ChatHistoryMessageEntity) {
                    View recordLayout = layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_record_a1, null);
                    result = recordLayout;
                    recordLayout.setMinimumWidth(PixValue.width() * 2 / 3);
                    TextView titleTv = (TextView) recordLayout.findViewById(R.id.titleTv);
                    TextView contentTv = (TextView) recordLayout.findViewById(R.id.contentTv);
                    final ChatHistoryMessageEntity entity = (ChatHistoryMessageEntity) msgDetail;
                    titleTv.setText(Handler_String.isBlank(entity.getDocTitle()) ? "" : entity.getDocTitle());
                    if (entity.getBody() != null) {
                        if (!Handler_Verify.isListTNull(entity.getBody().getOrderChatMsgs())) {
                            // Each record becomes one line. Source 0 is prefixed with the patient
                            // name and source 1 with the doctor name, each followed by the
                            // localised colon. Type 0 adds the parsed text, type 1 adds the image
                            // placeholder. Unknown sources or types add nothing for that part.
                            StringBuffer sb = new StringBuffer();
                            for (ChatMsgRes msgRes : entity.getBody().getOrderChatMsgs()) {
                                if (msgRes.getMsgSource() == 0) {
                                    sb.append(entity.getBody().getPatName()).append(mParent.getString(R.string.wellebex_common_china_colon_hint));
                                } else if (msgRes.getMsgSource() == 1) {
                                    sb.append(entity.getBody().getDocName()).append(mParent.getString(R.string.wellebex_common_china_colon_hint));
                                }
                                if (msgRes.getMsgType() == 0) {
                                    // 文字
                                    if (!Handler_String.isBlank(msgRes.getMsgContent())) {
                                        // Text content is JSON, and only its "msg" field is shown.
                                        // A record {"msg":"hi"} from the doctor becomes "docName:
                                        // hi". Content that fails to parse adds nothing, but the
                                        // line break is still appended.
                                        try {
                                            BaseJSONObject bjo = new BaseJSONObject(msgRes.getMsgContent());
                                            sb.append(bjo.getString("msg"));
                                        } catch (Exception e) {
                                        }
                                    }
                                } else if (msgRes.getMsgType() == 1) {
                                    sb.append(mParent.getString(R.string.wellebex_message_content_type_image));
                                }
                                sb.append("\n");
                            }
                            contentTv.setText(sb.toString());
                        }
                    }
                    recordLayout.setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View view) {
                            if (mListener != null) {
                                // A tap opens the original consultation using oriConsId and the
                                // raw doctor title.
                                mListener.onClickChatRecord(entity.getOriConsId(), entity.getDocTitle());
                            }
                        }
                    });
                }
                break;
            case PRESCRIPTION_PIC:
                // The prescription picture paints its own bubble on the inner layout. The side
                // comes from the entity's own source type, not from the sourceType argument, which
                // is why showData leaves the outer background transparent.
                if (msgDetail != null && msgDetail instanceof PrescriptionOldMessageEntity) {
                    View prescriptPicLayout = layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_prepic_a1, null);
                    result = prescriptPicLayout;
                    LinearLayout prePicLayout = (LinearLayout) prescriptPicLayout.findViewById(R.id.prePicLayout);
                    ImageView picIv = (ImageView) prescriptPicLayout.findViewById(R.id.preIvPic);
                    TextView picTvDesc = (TextView) prescriptPicLayout.findViewById(R.id.picTvDesc);
                    final PrescriptionOldMessageEntity entity = (PrescriptionOldMessageEntity) msgDetail;
                    final String picUrl = entity.getUrl();
                    // The null-image drawable is passed where the picture message uses a loading
                    // drawable. The width cap follows the same portrait and landscape rule, 1/4 or
                    // 1/3 of the screen.
                    ImageLoader.getInstance().displayImage(picUrl, picIv, Handler_Image.getImageOptions(-1, -1, R.drawable.wellebex_app_small_image_null));
                    if (entity.getHeight() > entity.getWidth()) {
                        picIv.setMaxWidth(PixValue.width() * 1 / 4);
                    } else {
                        picIv.setMaxWidth(PixValue.width() * 1 / 3);
                    }
                    if (entity.getMessageSourceType() == MessageSourceType.LEFT) {
                        // 医生消息
                        prePicLayout.setBackgroundResource(R.drawable.wellebex_selector_onlinetreat_chat_msg_list_left_bg);
                    } else {
                        // 患者消息
                        prePicLayout.setBackgroundResource(R.drawable.wellebex_selector_onlinetreat_chat_msg_list_right_bg);
                    }
                    // The description is set only when non-blank; otherwise the layout's own text
                    // stays.
                    if (!Handler_String.isBlank(entity.getDesc())) {
                        picTvDesc.setText(entity.getDesc());
                    }
                    prescriptPicLayout.setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View v) {
                            // Unlike the PIC case, the tap is ignored when the URL is blank, so an
                            // entity without a URL never opens the viewer.
                            if (mListener != null && !Handler_String.isBlank(picUrl)) {
                                mListener.onClickPic(picUrl);
                            }
                        }
                    });
                }
                break;
            case DRUG_ORDER:
                // The drug order card shows only the patient name, blanked if missing. A tap
                // passes the whole entity to onClickDrugOrder.
                if (msgDetail != null && msgDetail instanceof DrugOrderMessageEntity) {
                    final DrugOrderMessageEntity entity = (DrugOrderMessageEntity) msgDetail;
                    View drugOrderLayout = layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_drug_order_a1, null);
                    result = drugOrderLayout;
                    TextView patNameTv = (TextView) drugOrderLayout.findViewById(R.id.patNameTv);
                    patNameTv.setText(Handler_String.isBlank(entity.getPatName()) ? "" : entity.getPatName());
                    drugOrderLayout.setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View view) {
                            if (mListener != null) {
                                mListener.onClickDrugOrder(entity);
                            }
                        }
                    });
                }
                break;
            case GOODS_ORDER:
                if (msgDetail != null && msgDetail instanceof GoodsOrderMessageEntity) {
                    final GoodsOrderMessageEntity entity = (GoodsOrderMessageEntity) msgDetail;
                    // Goods orders reuse the drug order layout, but also replace its description
                    // line with the goods-order title string, so the two render the same apart
                    // from that text.
                    View drugOrderLayout = layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_drug_order_a1, null);
                    result = drugOrderLayout;
                    TextView patNameTv = (TextView) drugOrderLayout.findViewById(R.id.patNameTv);
                    TextView conDescTv = (TextView) drugOrderLayout.findViewById(R.id.conDescTv);
                    patNameTv.setText(Handler_String.isBlank(entity.getPatName()) ? "" : entity.getPatName());
                    conDescTv.setText(mParent.getResources().getString(R.string.wellebex_onlinechat_chat_goods_order_title));
                    drugOrderLayout.setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View view) {
                            if (mListener != null) {
                                mListener.onClickGoodsOrder(entity);
                            }
                        }
                    });
                }
                break;
            case REVISIT_CARD:
                // The revisit card shows the entity's message, blanked if missing. A tap forwards
                // the whole entity.
                if (msgDetail != null && msgDetail instanceof RevisitCardMessageEntity) {
                    final RevisitCardMessageEntity entity = (RevisitCardMessageEntity) msgDetail;
                    View revisitCardLayout = layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_revisit_card_a1, null);
                    result = revisitCardLayout;
                    TextView msgTitleTv = (TextView) revisitCardLayout.findViewById(R.id.msgTitleTv);
                    msgTitleTv.setText(Handler_String.isBlank(entity.getMsg()) ? "" : entity.getMsg());
                    revisitCardLayout.setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View view) {
                            if (mListener != null) {
                                mListener.onClickRevisitCard(entity);
                            }
                        }
                    });
                }
                break;
            case REVISITREMIND://推送复诊
                // The revisit reminder shows the patient name from the entity in its name field,
                // blanked if missing, at a minimum of two thirds of the screen width.
                if (msgDetail != null && msgDetail instanceof RevisitRemindMessageEntity) {
                    View remindView = layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_chat_message_list_revisit_remind_a1, null);
                    result = remindView;
                    TextView remindDocTV = (TextView) remindView.findViewById(R.id.remindNameTv);
                    String doc = "";
                    doc = ((RevisitRemindMessageEntity) msgDetail).getPatName();
                    remindDocTV.setText(Handler_String.isBlank(doc) ? "" : doc);
                    remindView.setMinimumWidth(PixValue.width() * 2 / 3);
                    final RevisitRemindMessageEntity entity = (RevisitRemindMessageEntity) msgDetail;
                    remindView.setOnClickListener(new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View v) {
                            if (mListener != null) {
                                mListener.onClickRevisitRemind(entity);
                            }
                        }
                    });
                }
                break;
            case QUESTION_AIM:
                // The question card has only its layout's content and a minimum width of two
                // thirds of the screen. A tap forwards the entity to onClickCompleteQuestion.
                if (msgDetail != null && msgDetail instanceof QuestionAimMessageEntity) {
                    View logItem = layoutInflater.inflate(R.layout.wellebex_item_onlinetreat_complete_question, null);
                    result = logItem;
                    logItem.setMinimumWidth(PixValue.width() * 2 / 3);
                    final QuestionAimMessageEntity entity = (QuestionAimMessageEntity) msgDetail;
                    logItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null) {
                                mListener.onClickCompleteQuestion(entity);
                            }
                        }
                    });
                }
                break;
        }
        // Null here means showData adds nothing to the row.
        return result;
    }
    /**
     * Called only from the right-side branch of showData, for custom messages whose getIsSend is
     * true. It passes the message id and the wrapper layout straight to the observer.
     */
    private void updataView(String uuid, View view){
        messageObserver.updataView(uuid, view);
    }
}
