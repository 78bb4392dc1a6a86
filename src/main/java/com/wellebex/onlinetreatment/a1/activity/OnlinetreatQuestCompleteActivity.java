/*
 * Shows the details of one submitted question. It reads a question id from the launching intent,
 * fetches the question's aim text, description and uploaded picture paths from the server, and
 * fills two text views and a picture grid. If no id arrives, it shows the fail view and sends no
 * request. Tapping a grid cell opens an image viewer on the shared path list at that position.
 * When the viewer returns OK with a list, that list replaces the shared one and the grid redraws.
 * The grid adapter is built only after a response that carries pictures.
 */
package com.wellebex.onlinetreatment.a1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineQuestionAimRes;
import com.wellebex.onlinetreatment.a1.adapter.OnlineChatQuestCompleteAdapter;
import com.wellebex.onlinetreatment.a1.contants.OnlinetreatChatContants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class OnlinetreatQuestCompleteActivity extends WellebexBaseActivity implements AdapterView.OnItemClickListener{

    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private TextView describeQuestTV;
    @InjectView
    private TextView reasonOfAimTV;
    @InjectView
    private GridView questionDesGridView;
    @InjectView
    private LinearLayout imageLL;

    private OnlineQuestionAimRes questionAimRes;
    /**
     * -1 marks "no id". The intent default is also -1, so a missing extra fails the same way as a
     * null intent, and getIntentData returns true only once another value was read.
     */
    private long questionId = -1;

    private DisplayImageOptions mImageOptions;
    private OnlineChatQuestCompleteAdapter questCompleteAdapter;
    private ArrayList<String> mImagePathList;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_onlinetreat_question_complete;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        setTitle(R.string.wellebex_onlinetreat_question_complete);

        initWholeView();
        // The request and the grid click listener are set up only for a valid id; otherwise the
        // fail view replaces the content.
        if(getIntentData()){
            requestViewData();
            setOnItemClickListener();
        }else{
            setViewByStatus(FAIL_VIEW);
        }

    }

    private boolean getIntentData() {
        //获取跳转本界面的intent，以及intent中所带的数据
        Intent intent = getIntent();
        if (null != intent) {//当从首页点击或者其他点击进入的页面
            questionId  = intent.getLongExtra("questionId", -1);
        } else {
            Ioc.getIoc().getLogger().e(getString(R.string.wellebex_common_bundle_empty_hint));
        }

        return questionId != -1;
    }

    private void setOnItemClickListener() {
        questionDesGridView.setOnItemClickListener(this);
    }

    /**
     * Called only from disPlaySuccessView after mImagePathList is filled. onActivityResult later
     * refills that same list object in place and then notifies this adapter.
     */
    private void initAdapter(){
        mImageOptions = ImageUtils.createDisplayImageOptions(R.drawable.wellebex_app_small_image_loading, R.drawable.wellebex_onlinepurchase_default_drug, R.drawable.wellebex_onlinepurchase_default_drug);
        questCompleteAdapter = new OnlineChatQuestCompleteAdapter(mImagePathList, mImageOptions);
        questionDesGridView.setAdapter(questCompleteAdapter);
    }

    private void requestViewData(){
        showProgressDialog(OnlinetreatQuestCompleteActivity.this);
        // Both callbacks dismiss the dialog. On failure, only a toast with the server text is
        // shown, and the screen keeps whatever state it had.
        OnlinetreatRequestManager.getQuestionAimDetailRes(OnlinetreatQuestCompleteActivity.this, questionId, new IHttpRequestListener<OnlineQuestionAimRes>() {
            @Override
            public void onSuccess(OnlineQuestionAimRes data, List<OnlineQuestionAimRes> dataList, String originResult) {
                cancelProgressDialog();
                questionAimRes = data;
                disPlaySuccessView();
            }

            @Override
            public void onFail(String code, String errorText) {
                cancelProgressDialog();
                ToastUtil.showCustomToast(OnlinetreatQuestCompleteActivity.this, errorText);
            }
        });
    }

    private void disPlaySuccessView(){
        if(null != questionAimRes){
            reasonOfAimTV.setText(questionAimRes.getQuestionAimDesc());
            describeQuestTV.setText(questionAimRes.getQuestionDesc());

            // A new list is made for every successful response, so the adapter built below is
            // handed the pictures of that response.
            mImagePathList = new ArrayList<>();
            mImagePathList.clear();
            // When the server sends no pictures, neither the adapter is built nor the picture
            // block shown, so imageLL keeps the visibility its layout gives it.
            if(!Handler_Verify.isListTNull(questionAimRes.getUploadPics())){
                mImagePathList.addAll(questionAimRes.getUploadPics());
                initAdapter();
            }

            if(!Handler_Verify.isListTNull(questionAimRes.getUploadPics())){
                imageLL.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The viewer receives the full path list, the tapped position as its start index, and a
        // flag that hides its delete button.
        Intent intent = new Intent(OnlinetreatActionContants.ACTION_ONLINETREAT_SHOW_IMAGES_A1.val());
        intent.putStringArrayListExtra("img_url", mImagePathList);
        intent.putExtra("tabIndex", position);
        intent.putExtra("showDeleteBtn", false);
        startActivityForResult(intent, OnlinetreatChatContants.SHOW_PHOTO_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the viewer started in onItemClick, confirmed OK and carrying data,
        // changes the list. A result whose list extra is null leaves the grid empty.
        if(requestCode == OnlinetreatChatContants.SHOW_PHOTO_REQUEST_CODE && resultCode == RESULT_OK && data != null){
            mImagePathList.clear();
            ArrayList<String> list = data.getStringArrayListExtra("img_url");
            if(null != list){
                mImagePathList.addAll(list);
            }
            questCompleteAdapter.notifyDataSetChanged();
        }

    }
}
