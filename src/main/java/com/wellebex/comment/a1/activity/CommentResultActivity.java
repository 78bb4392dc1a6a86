/*
 * Shows the result screen after a comment is submitted, choosing a negative or a praise title and
 * hint from the CommentLevelType passed in the Intent. The home button and the confirmed back
 * action both lead to closePage. For entities with evaluate source 1, closePage first reports the
 * consultation as finished by the user and waits for the request to return before closing.
 * Otherwise the page closes at once.
 */
package com.wellebex.comment.a1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.BackAwayContants;
import com.wellebex.bridge.enums.ConsFinishTypeEnum;
import com.wellebex.comment.R;
import com.wellebex.comment.a1.emuns.CommentLevelType;
import com.wellebex.comment.a1.entity.CommentEntity;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineConsFinishRes;

import java.util.List;

public class CommentResultActivity extends WellebexBaseActivity implements View.OnClickListener {

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private TextView resultHintTV;
    @InjectView
    private TextView homeBtn;

    private CommentLevelType levelType;
    private CommentEntity commentEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_comment_result_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // With the back mode set to Confirm and the navigation icon and listener removed, the
        // toolbar shows no back arrow. Leaving goes through backConfirmEvent or the home button.
        setBackAwayMode(BackAwayContants.Confirm);
        wellebexToolBar.setNavigationIcon(null);
        wellebexToolBar.setNavigationOnClickListener(null);

        // This must run before the level check below, which reads levelType.
        getBundleData();

        // A missing or null level extra falls through to the praise branch.
        if (levelType == CommentLevelType.NEGATIVE) {
            setTitle(R.string.wellebex_comment_doctor_bad);
            resultHintTV.setText(R.string.wellebex_comment_doctor_result_bad_hint);
        } else {
            setTitle(R.string.wellebex_comment_doctor);
            resultHintTV.setText(R.string.wellebex_comment_doctor_result_praise_hint);
        }

        homeBtn.setOnClickListener(this);
    }

    private void getBundleData() {
        Intent intent = getIntent();

        if (intent != null) {
            // The extras are keyed by class name, so the sending screen must use the same keys.
            levelType = (CommentLevelType) intent.getSerializableExtra(CommentLevelType.class.getName());
            commentEntity = intent.getParcelableExtra(CommentEntity.class.getName());
        }
    }

    @Override
    public void onClick(View v) {
        closePage();
    }


    @Override
    protected void backConfirmEvent() {
        closePage();
    }

    private void closePage() {
        // When no entity was passed, or its source is not 1, no request is sent.
        if (commentEntity != null && commentEntity.getEvaluateSource() == 1) {
            // The progress dialog stays up while the request is in flight and is cancelled in both
            // callbacks.
            showProgressDialog(this);
            // Reports the consultation, identified by the entity's id and consType, as finished by
            // the user with the USER_FINISH type.
            OnlinetreatRequestManager.setTreatmentFinishedRes(this, commentEntity.getId().longValue(), commentEntity.getConsType(), ConsFinishTypeEnum.USER_FINISH.getType(), new IHttpRequestListener<OnlineConsFinishRes>() {
                @Override
                public void onSuccess(OnlineConsFinishRes data, List<OnlineConsFinishRes> dataList, String html) {
                    cancelProgressDialog();
                    finish();
                }

                @Override
                public void onFail(String kind, String errMsg) {
                    // A failed request still closes the page, with no retry or message shown.
                    cancelProgressDialog();
                    finish();
                }
            });
        } else {
            finish();
        }
    }

}
