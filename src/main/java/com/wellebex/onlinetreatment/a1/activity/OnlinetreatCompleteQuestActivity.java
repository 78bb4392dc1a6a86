/*
 * Collects the purpose of an online consultation, a description of up to 200 characters and a set
 * of images, then saves them for the consultation id passed in the intent. Images come from the
 * camera, a gallery picker or an image viewer, each through onActivityResult, and all of them feed
 * imagePathList. The grid adapter, the viewer, the picker and the upload share that same list. On
 * submit, local images are uploaded first, and the returned URLs replace the local paths before
 * saveQuestionAim is called. A successful save returns RESULT_OK with the new questionId, while
 * failures show a toast and keep the page open.
 */
package com.wellebex.onlinetreatment.a1.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.listener.IDialogSelectListener;
import com.wellebex.bridge.util.AlertDialogUtil;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.imageselect.activity.ImageSelectActivity;
import com.wellebex.imageselect.bean.ImageFolderBean;
import com.wellebex.imageselect.utils.ImageSelectResultUtil;
import com.wellebex.multimedia.utils.MultimediaImageUtil;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.onlinetreatment.a1.adapter.OnlinetreatDisImageAdapter;
import com.wellebex.onlinetreatment.a1.contants.OnlinetreatChatContants;
import com.wellebex.onlinetreatment.a1.interfa.UploadFileListener;
import com.wellebex.onlinetreatment.a1.manager.OnlinetreatUploadFileManager;
import com.wellebex.onlinetreatment.a1.view.DiseaseImageGridView;
import com.wellebex.ui.edittext.EmojiTextWatcher;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：完善问诊页面.<br>
 * 版本：a1<br>
 *
 */
public class OnlinetreatCompleteQuestActivity extends WellebexBaseActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    @InjectView
    private RelativeLayout topLineTipsRL;//顶部提示layout
    @InjectView
    private View dividerView;//分割线
    @InjectView
    private LinearLayout onlineCompleteLL;//线型layout
    @InjectView
    private RadioGroup goalOfQuestRG;//问诊目的段落
    @InjectView
    private EditText questsDecsET;//问诊描述
    @InjectView
    private DiseaseImageGridView disImageGrid;//添加图片区域控件
    @InjectView
    private TextView requestSubmitTV;//提交按钮
    @InjectView
    private TextView countTV;//剩余字数TV
    @InjectView
    private RadioButton newOneRB;
    @InjectView
    private RadioButton wishChangeRB;
    @InjectView
    private RadioButton otherRB;

    @InjectView
    private Toolbar wellebexToolBar;

    /**
     * Read from the intent extra "consId". The default of -1 marks it as missing, and the page
     * then shows the fail view instead of the form.
     */
    private long consId;//咨询ID

    /**
     * Set only in submitData: 1, 2 or 9 for the three radio buttons, or 0 when none is checked,
     * which blocks submission.
     */
    private int questionAim;//问诊目的

    private String conditionDesc;//问诊描述
    private Long questionId;

    private OnlinetreatDisImageAdapter adapter;//问诊图片适配器
    /**
     * Holds local file paths while editing, and is refilled in place with the returned URLs after
     * a successful upload. The adapter holds this same instance, so each change here is followed
     * by notifyDataSetChanged.
     */
    private ArrayList<String> imagePathList = new ArrayList<>();// 显示的图片。
    //添加图片相关参数
    private String takePhotoPath;// 拍照之后图片路径

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_onlinetreat_complete_question;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app can cause this activity to be recreated before onActivityResult runs.
        // Without this saved path, addPhoto would receive null and the new photo would be dropped.
        outState.putString("takePhotoPath", takePhotoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        takePhotoPath = savedInstanceState.getString("takePhotoPath");
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        initWholeView();
        // When consId is missing, no listeners or adapter are set up, so the submit button and
        // image grid do nothing and only the fail view is shown.
        if (getIntentData()) {
            setTitle(R.string.wellebex_comment_complete_question);
            setListener();
            initScrollListener();
            initIamgeAdapter();
        } else {
            setViewByStatus(FAIL_VIEW);
        }
    }

    /**
     * 获取ActivityIntent数据
     *
     * @return 数据是否正常
     */
    private boolean getIntentData() {
        consId = getIntent().getLongExtra("consId", -1);
        return consId != -1;
    }

    /**
     * 软键盘弹起的监听事件,软键盘高度超过阈值时滚动布局
     */
    private void initScrollListener() {
        onlineCompleteLL.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                onlineCompleteLL.getWindowVisibleDisplayFrame(r);
                int paddingBottom = Handler_System.dip2px(5);
                int screenHeight = onlineCompleteLL.getRootView().getHeight();
                // softHeight is the part of the root view hidden below the visible frame. For
                // example, a root height of 1920 px and a frame bottom of 1100 px give 820 px. If
                // dip2px(150) returns 450, that exceeds the threshold and the form scrolls up so
                // the description field stays visible.
                int softHeight = screenHeight - r.bottom;
                if (softHeight > Handler_System.dip2px(150)) {
                    onlineCompleteLL.scrollTo(0, Handler_System.dip2px(110));
                } else {
                    onlineCompleteLL.scrollTo(0, paddingBottom);
                }
            }
        });
    }

    /**
     * 初始化图片适配器
     */
    private void initIamgeAdapter() {
        // The adapter renders this same list, so later edits to imagePathList appear after
        // notifyDataSetChanged. The limit of 9 matches the maximum passed to the gallery picker.
        adapter = new OnlinetreatDisImageAdapter(OnlinetreatCompleteQuestActivity.this, imagePathList, 9);
        disImageGrid.setAdapter(adapter);
        disImageGrid.setOnItemClickListener(OnlinetreatCompleteQuestActivity.this);
        disImageGrid.setOnItemLongClickListener(OnlinetreatCompleteQuestActivity.this);
        disImageGrid.setUploadDes(getResources().getString(R.string.wellebex_onlinechat_uploadimage_tips));
    }

    /**
     * 设置监听事件
     */
    private void setListener() {
        requestSubmitTV.setOnClickListener(this);
        goalOfQuestRG.setOnCheckedChangeListener(this);
        onlineCompleteLL.setOnClickListener(this);
        topLineTipsRL.setOnClickListener(this);
        questsDecsET.addTextChangedListener(new EmojiTextWatcher(questsDecsET) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Shows the current length against 200, the same limit the LengthFilter below
                // enforces, so the shown count never exceeds 200.
                countTV.setText(String.format(getString(R.string.wellebex_patient_patient_describe_show_remain), questsDecsET.getText().length(), 200));
            }
        });
        // The filter truncates typed or pasted text at 200 characters.
        questsDecsET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});// 控制输入文字字数
        conditionDesc = questsDecsET.getText().toString();
    }

    @Override
    public void onClick(View v) {
        // Tapping the tips banner hides it and shows the divider in its place. Taps on
        // onlineCompleteLL also arrive here but match neither branch.
        if (v == topLineTipsRL) {
            topLineTipsRL.setVisibility(View.GONE);
            dividerView.setVisibility(View.VISIBLE);
        } else if (v == requestSubmitTV) {//提交
            submitData();
        }
    }

    /**
     * 提交
     */
    private void submitData() {
        int radioButtonId = goalOfQuestRG.getCheckedRadioButtonId();
        // getCheckedRadioButtonId returns -1 when nothing is checked, which matches no button and
        // gives 0. Otherwise newOneRB maps to 1, wishChangeRB to 2 and otherRB to 9.
        questionAim = radioButtonId == R.id.newOneRB ? 1 : radioButtonId == R.id.wishChangeRB ? 2 : radioButtonId == R.id.otherRB ? 9 : 0;
        // The aim is checked first, then the description; the upload starts only when both are
        // present.
        if (questionAim == 0) {
            ToastUtil.showCustomToast(OnlinetreatCompleteQuestActivity.this, getResources().getString(R.string.wellebex_onlinetreat_please_choose_anim_of_question));
        } else if (Handler_String.isEmpty(questsDecsET.getText().toString())) {
            ToastUtil.showCustomToast(OnlinetreatCompleteQuestActivity.this, getResources().getString(R.string.wellebex_onlinetreat_please_complete_question_des));
        } else {
            uploadImages(imagePathList);
        }
    }

    /**
     * 上传所有图片
     *
     * @param imagePathList 所有图片
     */
    private void uploadImages(ArrayList<String> imagePathList) {
        // The dialog is shown before either branch. It is closed in uploadFail or in
        // iHttpRequestListener.
        showProgressDialog(this);
        // With no images, the save request is sent at once with a null list.
        if (Handler_Verify.isListTNull(imagePathList)) {
            requestCheekData(null);
        } else {
            OnlinetreatUploadFileManager.getInstance().uploadFiles(imagePathList, new UploadFileListener() {
                @Override
                public void uploadSuccess(List<Object> fileUrls) {
                    // Only a non-empty URL list leads to the save request.
                    if(!Handler_Verify.isListTNull(fileUrls)){
                        // The local paths are replaced in place by the URLs, converted with
                        // toString because the listener yields Objects. The save therefore sends
                        // the URLs in the order the upload returned them.
                        imagePathList.clear();//先清空之前的图片
                        for (int i = 0; i < fileUrls.size(); i++) {
                            imagePathList.add(fileUrls.get(i).toString());
                        }
                        requestCheekData(imagePathList);
                    }
                }

                @Override
                public void uploadFail() {
                    cancelProgressDialog();
                    ToastUtil.showCustomToast(OnlinetreatCompleteQuestActivity.this,R.string.wellebex_ontreat_upload_image_fail);
                }
            });
        }
    }

    /**
     * 请求接口
     *
     * @param imagePathList 患者上传图片集合
     */
    private void requestCheekData(List<String> imagePathList) {
        // The description is read from the EditText at send time, and an empty image list is sent
        // as null. The response arrives in iHttpRequestListener.
        OnlinetreatRequestManager.saveQuestionAim(OnlinetreatCompleteQuestActivity.this, consId, questionAim, questsDecsET.getText().toString(),
                Handler_Verify.isListTNull(imagePathList)?null:imagePathList, iHttpRequestListener);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A cell without a tag opens the picture-source dialog. A tagged cell opens the image
        // viewer at its position, and the viewer's returned list is applied in onActivityResult.
        Object tag = view.getTag();
        if (tag == null) {
            showGetPictureDialog();
        } else {
            Intent intent = new Intent(OnlinetreatActionContants.ACTION_ONLINETREAT_SHOW_IMAGES_A1.val());
            intent.putStringArrayListExtra("img_url", imagePathList);
            intent.putExtra("tabIndex", position);
            startActivityForResult(intent, OnlinetreatChatContants.SHOW_PHOTO_REQUEST_CODE);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        Object tag = view.getTag();
        // Only tagged cells can be deleted. The position indexes imagePathList directly, and the
        // grid refreshes after removal.
        if (tag != null) {
            new MaterialDialog.Builder(this).
                    theme(Theme.LIGHT)
                    .content(R.string.wellebex_ontreat_delete_image_hint)
                    .positiveText(R.string.wellebex_dialog_sure_hint)
                    .negativeText(R.string.wellebex_dialog_cancel_hint)
                    .positiveColor(getResources().getColor(R.color.wellebex_app_color_text))
                    .negativeColor(getResources().getColor(R.color.wellebex_app_color_text))
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            imagePathList.remove(position);
                            adapter.notifyDataSetChanged();
                            super.onPositive(dialog);
                        }
                    }).show();

        }
        // A long press on an existing image is consumed, so no normal click is delivered for it.
        return tag != null;
    }

    /**
     * 弹出获取图片方式的对话框
     */
    private void showGetPictureDialog() {
        String[] photoSel = getResources().getStringArray(R.array.wellebex_get_photo_type);
        AlertDialogUtil.showSettingAlert(this, photoSel, 0,
                new IDialogSelectListener() {
                    @Override
                    public void onItemSelect(String content, int position) {
                        // Position 0 is the camera and 1 the gallery, following the order of
                        // wellebex_get_photo_type.
                        selectPhoto(position);
                    }
                });
    }

    /**
     * 选择上传病患图片的方式
     *
     * @param viewPosition 选择的类型
     */
    private void selectPhoto(int viewPosition) {
        // The camera writes to a new file under the external DCIM/Camera folder. Its path is kept
        // in takePhotoPath so the TAKE_PHOTO_REQUEST_CODE result can find it.
        if (viewPosition == 0) {
            File dirFile = new File(String.format("%s/%s",
                    Environment.getExternalStorageDirectory().getPath(), "DCIM/Camera"));
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            File file = new File(dirFile.getPath(), MultimediaImageUtil.getImageName());
            takePhotoPath = file.getPath();
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            startActivityForResult(cameraIntent, OnlinetreatChatContants.TAKE_PHOTO_REQUEST_CODE);
        } else if (viewPosition == 1) {
            // Passes the current list and 9 as the maximum. The picker result replaces the whole
            // list in setPhotos.
            ImageSelectActivity.startPhotoSelectGridActivity(OnlinetreatCompleteQuestActivity.this, imagePathList, null, false, 9, OnlinetreatChatContants.GET_PHOTO_REQUEST_CODE);
        }
    }

    /**
     * 拍照后添加图片处理
     *
     * @param photoPath 拍照图片路径
     */
    private void addPhoto(String photoPath) {
        if (TextUtils.isEmpty(photoPath)) {
            return;
        } else {
            File file = new File(photoPath);
            // The path is added only if the camera actually wrote the file, so a capture that
            // produced no file leaves the list unchanged.
            if (file.exists()) {
                imagePathList.add(photoPath);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 选择图片后添加图片处理
     *
     * @param folderBeanList 选中的图片
     */
    private void setPhotos(List<ImageFolderBean> folderBeanList) {
        // The list is cleared first because the picker result is the full selection, not an
        // addition. Entries with empty paths or missing files are skipped, and a null or empty
        // result leaves the grid empty.
        imagePathList.clear();
        if (!Handler_Verify.isListTNull(folderBeanList)) {
            String photoPath;
            File file;
            for (ImageFolderBean folderBean : folderBeanList) {
                photoPath = folderBean.getPath();
                if (TextUtils.isEmpty(photoPath))
                    continue;
                file = new File(photoPath);
                if (file.exists()) {
                    imagePathList.add(photoPath);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OnlinetreatChatContants.TAKE_PHOTO_REQUEST_CODE && (resultCode == Activity.RESULT_OK)) {
            // Asks the media scanner to index the new photo so it can show up in the gallery
            // picker.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + takePhotoPath)));
            addPhoto(takePhotoPath);
        } else if (requestCode == OnlinetreatChatContants.GET_PHOTO_REQUEST_CODE && (resultCode == Activity.RESULT_OK) && data != null) {
            List<ImageFolderBean> folderBeanList = ImageSelectResultUtil.getResult(data);
            setPhotos(folderBeanList);
        }else if (requestCode == OnlinetreatChatContants.SHOW_PHOTO_REQUEST_CODE && (resultCode == Activity.RESULT_OK) && data != null) {
            // The viewer's returned list replaces the current one. If the "img_url" extra is
            // missing, the list ends up empty.
            imagePathList.clear();
            ArrayList<String> imageUrls = data.getStringArrayListExtra("img_url");
            if(imageUrls!=null) {
                imagePathList.addAll(imageUrls);
            }
            adapter.notifyDataSetChanged();
        }
    }

    IHttpRequestListener<Long> iHttpRequestListener = new IHttpRequestListener<Long>(){

        @Override
        public void onSuccess(Long data, List<Long> dataList, String html) {
            cancelProgressDialog();
            // Hands the new questionId back to the caller with RESULT_OK and closes the page. It
            // is received only if this page was started with startActivityForResult.
            questionId = data;
            Intent intent = new Intent();
            intent.putExtra("questionId", questionId);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }

        @Override
        public void onFail(String kind, String errMsg) {
            cancelProgressDialog();
            // Closes the dialog and shows the server's message. If images were uploaded,
            // imagePathList already holds their URLs at this point.
            ToastUtil.showCustomToast(OnlinetreatCompleteQuestActivity.this,errMsg);
        }
    };
}
