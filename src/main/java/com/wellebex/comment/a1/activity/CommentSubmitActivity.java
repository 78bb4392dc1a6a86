/*
 * Screen for rating a doctor. It reads a CommentEntity from the launching intent and fetches the
 * label set that matches the comment type and the positive or negative level, showing each label
 * as a checkbox. It then submits the checked label values, the star count and the text. labels and
 * labelViews are filled together in the same order, so index i of one belongs to index i of the
 * other. On success it posts the entity on EventBus, opens CommentResultActivity and finishes; on
 * failure it shows the server's message.
 */
package com.wellebex.comment.a1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.comment.R;
import com.wellebex.comment.a1.emuns.CommentLabelType;
import com.wellebex.comment.a1.emuns.CommentLevelType;
import com.wellebex.comment.a1.emuns.CommentType;
import com.wellebex.comment.a1.entity.CommentEntity;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.CommentRequestManager;
import com.wellebex.netbus.a1.response.comment.CommentLabelRes;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 评价医生：选择评价标签、星级、填写评价内容后提交，成功后进入评价结果页
 */
public class CommentSubmitActivity extends WellebexBaseActivity implements View.OnClickListener {

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private TextView commentDocNameTV;
    @InjectView
    private RatingBar commentRatingBar;
    @InjectView
    private LinearLayout commentLabelLL;
    @InjectView
    private EditText commentContentET;
    @InjectView
    private TextView commentSubmitBtn;

    /**
     * Set from the intent in initLayout. The screen finishes when the entity or its level type is
     * missing, so later methods assume both are non-null.
     */
    private CommentEntity commentEntity;
    /**
     * Parallel to labels: position i shows label i, and both lists change only together in the
     * label reply.
     */
    private final List<CheckBox> labelViews = new ArrayList<CheckBox>();
    private final List<CommentLabelRes> labels = new ArrayList<CommentLabelRes>();

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_comment_submit_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        Intent intent = getIntent();
        if (intent != null) {
            // The extra is keyed by the entity's class name, the same key used when launching the
            // result screen.
            commentEntity = intent.getParcelableExtra(CommentEntity.class.getName());
        }
        if (commentEntity == null || commentEntity.getLevelType() == null) {
            finish();
            return;
        }
        // Positive comments start at 5 stars and negative ones at 1, and the title follows the
        // level.
        boolean isPositive = commentEntity.getLevelType() == CommentLevelType.POSITIVE;
        setTitle(isPositive ? R.string.wellebex_comment_doctor : R.string.wellebex_comment_doctor_bad);
        commentDocNameTV.setText(commentEntity.getDocName() == null ? "" : commentEntity.getDocName());
        commentRatingBar.setRating(isPositive ? 5 : 1);
        commentSubmitBtn.setOnClickListener(this);
        requestLabels();
    }

    /**
     * 评价标签：挂号评价与咨询评价各有好评/差评两组
     */
    private CommentLabelType getLabelType() {
        boolean isPositive = commentEntity.getLevelType() == CommentLevelType.POSITIVE;
        // Any comment type other than REGISTER, null included, falls to the consultation label
        // sets.
        if (commentEntity.getCommentType() == CommentType.REGISTER) {
            return isPositive ? CommentLabelType.REG_POSITIVE : CommentLabelType.REG_NEGATIVE;
        }
        return isPositive ? CommentLabelType.CONS_POSITIVE : CommentLabelType.CONS_NEGATIVE;
    }

    private void requestLabels() {
        // The reply replaces whatever labels were shown before.
        CommentRequestManager.requestCommentLabels(this, getLabelType().getValue(), new IHttpRequestListener<CommentLabelRes>() {
            @Override
            public void onSuccess(CommentLabelRes data, List<CommentLabelRes> dataList, String html) {
                // Clearing all three first keeps the two lists aligned with the shown checkboxes
                // and avoids duplicates if the reply arrives again.
                labels.clear();
                labelViews.clear();
                commentLabelLL.removeAllViews();
                // A null list leaves the form with no labels, so only text can satisfy the submit
                // check.
                if (dataList != null) {
                    for (CommentLabelRes label : dataList) {
                        CheckBox checkBox = new CheckBox(CommentSubmitActivity.this);
                        checkBox.setText(label.getLabelName());
                        commentLabelLL.addView(checkBox);
                        labels.add(label);
                        labelViews.add(checkBox);
                    }
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                // 没有标签时仍可只填内容与星级提交
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Label values are gathered by position, which depends on labelViews and labels staying
        // parallel.
        JSONArray labelArray = new JSONArray();
        for (int i = 0; i < labelViews.size(); i++) {
            if (labelViews.get(i).isChecked()) {
                labelArray.put(labels.get(i).getLabelValue());
            }
        }
        String content = commentContentET.getText().toString().trim();
        // At least one checked label or some non-blank text is required; stars alone are not
        // enough.
        if (labelArray.length() == 0 && content.length() == 0) {
            ToastUtil.showCustomToast(this, R.string.wellebex_comment_submit_empty_hint);
            return;
        }
        // Rounds the bar's float rating and raises anything below 1 to 1, so 3.5 gives 4 and 0.4
        // gives 1.
        int star = Math.max(1, Math.round(commentRatingBar.getRating()));
        // A missing comment type is sent as null rather than stopping the submit.
        Integer cmtType = commentEntity.getCommentType() == null ? null : commentEntity.getCommentType().getValue();
        showProgressDialog(this);
        // The level is sent to the server as the enum constant's name.
        CommentRequestManager.submitComment(this, cmtType, commentEntity.getHosId(), commentEntity.getDocId(), star,
                content, commentEntity.getId(), commentEntity.getLevelType().name(), labelArray, new IHttpRequestListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
                        cancelProgressDialog();
                        // the order's screens (chat, records, lists) mark it rated
                        EventBus.getDefault().post(commentEntity);
                        Intent intent = new Intent(CommentSubmitActivity.this, CommentResultActivity.class);
                        // The result screen gets the level under its own key, besides the full
                        // entity.
                        intent.putExtra(CommentLevelType.class.getName(), commentEntity.getLevelType());
                        intent.putExtra(CommentEntity.class.getName(), commentEntity);
                        startActivity(intent);
                        // Finishing removes the form, so going back from the result screen does
                        // not return to it.
                        finish();
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        // Only the dialog is dismissed; the form keeps its input so the user can
                        // try again.
                        cancelProgressDialog();
                        ToastUtil.showCustomToast(CommentSubmitActivity.this, errMsg);
                    }
                });
    }
}
