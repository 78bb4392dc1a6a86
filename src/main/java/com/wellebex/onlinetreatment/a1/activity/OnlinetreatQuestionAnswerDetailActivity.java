/*
 * Shows one published question-and-answer thread with a doctor. The qaId extra drives a server
 * request. A non-null response is turned, on a worker thread, into chat entries: text bubbles
 * placed left or right by sender, plus time dividers. Then, on the UI thread, the response is
 * stored, a doctor header is added to the list view, and the message adapter is set. A failure
 * shows the fail view, whose click reruns the request; an empty body shows the empty view. Three
 * buttons open either the doctor's detail page for consultation or the doctor list of the same
 * section.
 */
package com.wellebex.onlinetreatment.a1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.analytics.CustomHsAnalyticsManager;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.enums.DocBizType;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.bridge.view.labelview.LabelView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.multimedia.contants.MessageDetailType;
import com.wellebex.multimedia.contants.MessageSourceType;
import com.wellebex.multimedia.entity.local.MultimediaChatMsgEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTextEntity;
import com.wellebex.multimedia.entity.local.MultimediaChatTimeEntity;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.DoctorVersionRequestManager;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineSectRes;
import com.wellebex.netbus.a1.response.onlinetreat.QuestionAnswerContentRes;
import com.wellebex.netbus.a1.response.onlinetreat.QuestionAnswerDetailRes;
import com.wellebex.onlinetreatment.a1.adapter.OnlinetreatQuestionAnswerMsgAdapter;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题详情
 *
 */
public class OnlinetreatQuestionAnswerDetailActivity extends WellebexBaseActivity implements View.OnClickListener {
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private ListView listView;
    @InjectView
    private View bottomView;
    @InjectView
    private View viewExpertsBtn;
    @InjectView
    private View askBtn;
    private TextView consBtn;
    /**
     * Filled by analysisJsonMsg on the worker thread and handed to the adapter only afterwards, on
     * the UI thread.
     */
    private List<MultimediaChatMsgEntity<Object>> msgs = new ArrayList<>();
    /**
     * Read with a default of -1 when the extra is missing; it goes unchanged into the request and
     * the analytics log.
     */
    private long qaId;
    /**
     * patName and patId come from the ext JSON of the first message whose ext parses. Once patName
     * is non-empty, later messages are not read for them.
     */
    private long patId;
    private String patName;
    /**
     * Set only on the UI thread after parsing succeeds. initViews, initHeaderView and onClick all
     * read it, and the buttons are wired only after it exists.
     */
    private QuestionAnswerDetailRes qaDetailRes;
    /**
     * Send time of the previous timed message, used to decide when to insert a time divider; it
     * starts at 0, so the first timed message always gets one.
     */
    private long beforeTime;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_onlinetreat_question_answer_detail_a1;
    }

    private void getIntentData(){
        Intent intent = getIntent();
        qaId = intent.getLongExtra("qaId", -1);
    }

    @Override
    protected void initLayout() {
        // The intent must be read first, because the request sends qaId.
        getIntentData();
        initWholeView();
        setToolBar(wellebexToolBar);
        setTitle(R.string.wellebex_ontreat_question_answer);
        requestQuestionAnswerDetail();
        // Logged right after the request starts, whatever its outcome.
        CustomHsAnalyticsManager.collectLog("DCT_HOT_QA",qaId);
    }

    private void requestQuestionAnswerDetail() {
        startProgress();
        DoctorVersionRequestManager.getQuestionAnswerDetailRes(this, qaId, new IHttpRequestListener<QuestionAnswerDetailRes>() {
            @Override
            public void onSuccess(final QuestionAnswerDetailRes data, List<QuestionAnswerDetailRes> dataList, String originResult) {
                // A null body shows the empty view.
                if(data == null){
                    endProgress();
                    setViewByStatus(EMPTY_VIEW);
                }else{
                    doAfterSuccess(data);
                }
            }

            @Override
            public void onFail(String code, String errorText) {
                endProgress();
                // The fail view's click restarts the whole request, including a new progress
                // indicator.
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        requestQuestionAnswerDetail();
                    }
                });
            }
        });
    }

    /**
     * Parsing runs on a worker thread; views are touched only inside runOnUiThread. If parsing
     * throws, the trace is printed, the progress ends and the fail view is shown.
     */
    private void doAfterSuccess(final QuestionAnswerDetailRes data) {
        new Thread() {
            @Override
            public void run() {
                try {
                    analysisJsonMsg(data);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            endProgress();
                            qaDetailRes = data;
                            initViews();
                            setViewByStatus(SUCCESS_VIEW);
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        public void run() {
                            endProgress();
                            setViewByStatus(FAIL_VIEW);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 解析json成消息实体
     */
    private void analysisJsonMsg(QuestionAnswerDetailRes qaDetailRes){
        //用于统一时间
        final long TIME_COMMON = 10 * 60 * 1000;

        List<QuestionAnswerContentRes> content = qaDetailRes.getContent();
        int length = content.size();
        String loginId = qaDetailRes.getUserAccid();

        // Each content entry adds exactly one text entry to msgs, possibly preceded by a time
        // divider.
        for (int i = 0; i < length; i++) {
            QuestionAnswerContentRes contentRes = content.get(i);
            MultimediaChatMsgEntity<Object> itemData = new MultimediaChatMsgEntity<>();

            itemData.setMessageDetailType(MessageDetailType.TEXT);

            // A message whose sender equals the account id from the response goes on the right.
            // All others go on the left, including every message when that id is null.
            itemData.setMessageSourceType((loginId != null && loginId.equals(contentRes.getFrom())) ?
                    MessageSourceType.RIGHT : MessageSourceType.LEFT);

            Long time = contentRes.getSendTime();
            //根据发送时间进行消息分类
            if (time != null) {
                // The gap is measured from the previous timed message, not from the last divider.
                // Example: messages at 9:00, 9:05 and 9:16 give a divider before 9:00 (beforeTime
                // was 0), none before 9:05 (5 min), and one before 9:16 (11 min after 9:05).
                // Messages without a time neither get a divider nor move beforeTime.
                if (time - beforeTime > TIME_COMMON) {
                    MultimediaChatTimeEntity timeEntity = new MultimediaChatTimeEntity();
                    timeEntity.setTime(time);
                    msgs.add(new MultimediaChatMsgEntity<>(MessageSourceType.CENTER, MessageDetailType.TIME, timeEntity));
                }
                beforeTime = time;
            }

            // If the body is not JSON or lacks msg, the trace is printed and the entry is still
            // added, without any text info set.
            try {
                JSONObject jsonObject = new JSONObject(contentRes.getBody());
                MultimediaChatTextEntity textEntity = new MultimediaChatTextEntity();
                textEntity.setContent(jsonObject.getString("msg"));
                itemData.setMessageInfo(textEntity);

                if(time!=null){
                    textEntity.setTime(time);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Runs only until a name is found. A missing or malformed ext just prints the trace,
            // and the next message is tried.
            if(TextUtils.isEmpty(patName)) {
                try {
                    JSONObject jsonObject = new JSONObject(contentRes.getExt());
                    patName = jsonObject.getString("patName");
                    patId = jsonObject.getLong("patId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The text entry is appended after its divider, so the time shows above the message.
            msgs.add(itemData);
        }
    }

    /**
     * Must run after qaDetailRes is set. The header is added before the adapter is set, the order
     * older ListView versions require.
     */
    private void initViews(){
        initHeaderView();
        String docName = qaDetailRes.getDocName();
        if(!TextUtils.isEmpty(docName)){
            // With a doctor name, the title becomes that name followed by the consultation label,
            // replacing the generic title set in initLayout.
            setTitle(String.format("%s%s",docName, getString(R.string.wellebex_multimedia_chattype_consultation)));
        }

        //---------------消息详情-----------------------
        listView.setAdapter(new OnlinetreatQuestionAnswerMsgAdapter(this,msgs,qaDetailRes));

        //---------------添加监听-----------------------
        askBtn.setOnClickListener(this);
        viewExpertsBtn.setOnClickListener(this);
    }

    private void initHeaderView(){
        View headerView = View.inflate(this, R.layout.wellebex_headerview_onlinetreat_question_answer_detail_a1, null);
        LabelView labelView = (LabelView) headerView.findViewById(R.id.labelView);
        //设置labelView参数
        int textSize = (int) getResources().getDimension(R.dimen.wellebex_dimen_wee_text);
        int textPadding = (int) getResources().getDimension(R.dimen.wellebex_dimen_huge_corners);
        int textColor = getResources().getColor(R.color.wellebex_app_color_54_black);
        int viewBackground = R.drawable.wellebex_selector_label_view_black_default_bg;
        int horizontalInterval = (int) getResources().getDimension(R.dimen.wellebex_dimen_small_spacing);
        int verticalInterval = (int) getResources().getDimension(R.dimen.wellebex_dimen_large_spacing);

        // Sizes and spacings are read from dimension resources and cast to whole pixels before
        // being passed to the label view.
        labelView.setLabelViewParams(textSize, textPadding, textColor, viewBackground, horizontalInterval, verticalInterval);
        RoundedImageView docHeadImg = (RoundedImageView) headerView.findViewById(R.id.docHeadImg);
        TextView consCountTV =(TextView) headerView.findViewById(R.id.consCountTV);
        TextView docNameTV =(TextView) headerView.findViewById(R.id.docNameTV);
        TextView docDutyTV =(TextView) headerView.findViewById(R.id.docDutyTV);
        TextView hosInfoTV =(TextView) headerView.findViewById(R.id.hosInfoTV);
        consBtn = (TextView) headerView.findViewById(R.id.consBtn);

        //增加头View
        listView.addHeaderView(headerView);

        //---------设置数据------------
        labelView.setLabels(qaDetailRes.getTagInfo());
        Integer visitorNum = qaDetailRes.getVisitorNum();
        // A null visitor count is shown as 0.
        consCountTV.setText(getString(R.string.wellebex_ontreat_visitor_num_hint, visitorNum==null?0:visitorNum));
        docNameTV.setText(qaDetailRes.getDocName());
        docDutyTV.setText(qaDetailRes.getMediLevelName());

        String sectName = qaDetailRes.getSectName();
        String hosName = qaDetailRes.getHosName();
        // The section and hospital are joined with three spaces only when the section is present.
        // For example, "Sect" and "Hos" give "Sect   Hos", the hospital alone gives "Hos", and
        // neither gives empty text.
        StringBuilder hosInfo = new StringBuilder();
        if(!Handler_String.isEmpty(sectName)){
            hosInfo.append(sectName);
            hosInfo.append("   ");
        }
        if(!Handler_String.isEmpty(hosName)){
            hosInfo.append(hosName);
        }
        hosInfoTV.setText(hosInfo);
        ImageLoader.getInstance().displayImage(qaDetailRes.getHeadPhoto(), docHeadImg, ImageUtils.createDisplayImageOptions(R.drawable.wellebex_main_doc_default));

        //---------设置监听------------
        consBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The ask button and the header consult button both open the doctor detail page with the
        // consultation business type. The experts button opens the doctor list for photo-text
        // consultation in this answer's section.
        if(v == askBtn){
            BaseJSONObject intentJson = new BaseJSONObject();
            intentJson.put("doctorId",qaDetailRes.getDocId());
            intentJson.put(DocBizType.class.getName(), DocBizType.CONS);
            openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(),intentJson);
        }else if(v == viewExpertsBtn){
            // 传到医生列表页面
            BaseJSONObject params = new BaseJSONObject();
            params.put("consType",ChatMessageConsType.PHOTO_TEXT.getName());
            params.put(OnlineSectRes.class.getName(),new OnlineSectRes(qaDetailRes.getSecId(),qaDetailRes.getSectName()));
            openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_DOCTORLIST_A1.val(),params);
        }else if(v == consBtn){
            BaseJSONObject intentJson = new BaseJSONObject();
            intentJson.put("doctorId",qaDetailRes.getDocId());
            intentJson.put(DocBizType.class.getName(), DocBizType.CONS);
            openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), intentJson);
        }
    }

}
