/*
 * Shows the signed-in user's prescription pictures in a grid and lets them add more from the
 * camera or the gallery; in selection mode it instead lets them pick pictures and hand them back
 * to the caller. The list is fetched from the server into the adapter when the screen opens. New
 * local files collect in imagePaths, are uploaded as files by uploadImages, and are then
 * registered through uploadPrescriptionPic, whose returned records are appended to the grid.
 * Results from the camera, gallery, preview and request code 19 all return through
 * onActivityResult, which dispatches on the request code. A data observer on the adapter keeps the
 * toolbar send item in step with the selection, and logging out closes the screen.
 */
package com.wellebex.prescription.a1.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.listener.IDialogSelectListener;
import com.wellebex.bridge.util.AlertDialogUtil;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.imageselect.WrapContentGridManager;
import com.wellebex.imageselect.activity.ImageSelectActivity;
import com.wellebex.imageselect.bean.ImageFolderBean;
import com.wellebex.imageselect.listener.OnRecyclerViewClickListener;
import com.wellebex.imageselect.utils.ImageSelectResultUtil;
import com.wellebex.multimedia.utils.MultimediaImageUtil;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PrescriptionRequestManager;
import com.wellebex.netbus.a1.response.prescription.PrescriptionPicListRes;
import com.wellebex.netbus.a1.response.prescription.PrescriptionPicRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.onlinetreatment.a1.interfa.UploadFileListener;
import com.wellebex.onlinetreatment.a1.manager.OnlinetreatUploadFileManager;
import com.wellebex.prescription.a1.adapter.PrescriptionAlbumAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrescriptionAlbumActivity extends WellebexBaseActivity implements OnRecyclerViewClickListener, IUserStatusListener{
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private RecyclerView recyclerView;
    @InjectView
    private TextView uploadImageBtn;
    @InjectView
    private TextView uploadPicHintTV;

    private PrescriptionAlbumAdapter adapter;

    /**
     * Format pattern for the preferences key that remembers the upload hint was dismissed; %s is
     * filled with the user id, so one user dismissing it does not hide it for another on the same
     * device.
     */
    private final String closeSharedPreferencesKey = "uploadPicHintClose_%s";
    /**
     * Path of the file the camera is asked to write, needed later because the camera result does
     * not return it.
     */
    private String takePhotoPath;
    /**
     * Request code for the preview screen opened from a grid tap.
     */
    private final int SELECT_ALBUM_CODE = 34;

    /**
     * Selection mode: hides the upload button and the hint, and enables the toolbar send item that
     * returns the chosen pictures.
     */
    private boolean isSelectPrescriptionImage;
    private boolean isShowDialog;

    /**
     * Local files waiting to be uploaded; uploadImages copies and clears it before sending, so one
     * batch is never sent twice.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * URLs of the currently chosen pictures, seeded from the "imageList" extra and replaced by the
     * preview result; the adapter receives this same list object, so changes here show after a
     * notify.
     */
    private ArrayList<String> selectedPics = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_prescription_album_a1;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("takePhotoPath", takePhotoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this only when a saved state exists, so the bundle is not null here and a
        // pending camera path survives process recreation.
        takePhotoPath = savedInstanceState.getString("takePhotoPath");
    }

    @Override
    protected void initLayout() {
        // Registers for login status changes; balanced by unRegister in onDestroy.
        WellebexUserManager.getInstance().register(this);

        // Must run first, because the flags it sets decide button visibility, the automatic dialog
        // and the adapter mode below.
        getIntentData();
        initToolbar();
        initWholeView(R.id.wellebexWholeView, null, 0, getString(R.string.wellebex_prescription_no_pic_hint), 0, true, -1);

        initUploadPicHint();

        uploadImageBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                showGetPictureDialog();
            }
        });

        uploadImageBtn.setVisibility(isSelectPrescriptionImage?View.GONE:View.VISIBLE);

        // The caller can ask for the camera/gallery chooser to open as soon as the screen appears.
        if (isShowDialog){
            showGetPictureDialog();
        }

        recyclerView.setLayoutManager(new WrapContentGridManager(4, 1));
        recyclerView.setHasFixedSize(true);
        // The adapter starts empty and is filled by getMyPrescriptionPic or by uploads; it shares
        // selectedPics to mark chosen items.
        adapter = new PrescriptionAlbumAdapter(this, new ArrayList<>(), 9, isSelectPrescriptionImage,selectedPics);
        // Every kind of data change re-evaluates the send item, so it appears once something is
        // selected and hides again when the selection empties.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                setRightButtonShowing();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                setRightButtonShowing();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                setRightButtonShowing();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                setRightButtonShowing();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                setRightButtonShowing();
            }
        });
        adapter.setOnClickListener(this);
        recyclerView.setAdapter(adapter);

        // Runs after the adapter is attached because the success callback adds pictures to it.
        getMyPrescriptionPic();
    }

    private void initToolbar(){
        setToolBar(wellebexToolBar);
        setTitle(R.string.wellebex_prescription_my);
    }

    private void getMyPrescriptionPic(){
        startProgress();

        PrescriptionRequestManager.getMyPrescriptionPic(this, 1, 1024, new IHttpRequestListener<PrescriptionPicListRes>() {
            @Override
            public void onSuccess(PrescriptionPicListRes resData, List<PrescriptionPicListRes> listData, String backJson) {
                endProgress();

                // A null or empty list shows the empty view; otherwise the pictures are appended
                // and the content view is shown.
                List<PrescriptionPicRes> picList = resData.getList();

                if (Handler_Verify.isListTNull(picList)){
                    setViewByStatus(EMPTY_VIEW);
                }else{
                    setViewByStatus(SUCCESS_VIEW);
                    adapter.addPictures(picList);
                }
            }

            @Override
            public void onFail(String failCode, String failMessage) {
                endProgress();
                // The fail view retries the same request when tapped.
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View view) {
                        getMyPrescriptionPic();
                    }
                });
            }
        });
    }

    /**
     * Returns whether an intent was present; without one, all flags keep their false defaults and
     * nothing is preselected.
     */
    private boolean getIntentData(){
        Intent intent = getIntent();
        if(intent != null) {
            isSelectPrescriptionImage = intent.getBooleanExtra("isSelectPrescriptionImage", false);
            isShowDialog = intent.getBooleanExtra("isShowDialog", false);

            ArrayList<String> selectedImageUrls = intent.getStringArrayListExtra("imageList");
            if (!Handler_Verify.isListTNull(selectedImageUrls)){
                selectedPics.addAll(selectedImageUrls);
            }
        }
        return intent != null;
    }

    private void initUploadPicHint() {
        String key = String.format(closeSharedPreferencesKey, WellebexUserManager.getInstance().getUsId());

        boolean isClose = false;

        // Selection mode always hides the hint, whatever was saved for this user.
        if (isSelectPrescriptionImage){
            isClose = true;
        }else{
            isClose = SharedPreferencesUtil.getXmlBooleanData(key);
        }

        if (isClose) {
            uploadPicHintTV.setVisibility(View.GONE);
        } else {
            uploadPicHintTV.setVisibility(View.VISIBLE);
            uploadPicHintTV.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    // The dismissal is saved under this user's key, so the hint stays hidden on
                    // later visits.
                    SharedPreferencesUtil.setData(key, true);
                    uploadPicHintTV.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // Negative positions, such as RecyclerView.NO_POSITION, are ignored.
        if (position >= 0){
            // Opens the preview at the tapped picture with the full list and the current
            // selection; its result comes back under SELECT_ALBUM_CODE.
            PrescriptionPreviewPicActivity.startPreviewPhotoActivityForResult(
                    this,
                    9,
                    position,
                    SELECT_ALBUM_CODE,
                    (ArrayList<PrescriptionPicRes>) adapter.getListData(),
                    adapter.getSelectlist(),
                    isSelectPrescriptionImage);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    private void showGetPictureDialog(){
        String[] photoSel = getResources().getStringArray(R.array.wellebex_get_photo_type);
        // The chosen row index goes to selectPhoto, so the order of the options array decides
        // which action runs.
        AlertDialogUtil.showSettingAlert(PrescriptionAlbumActivity.this, photoSel, 0, new IDialogSelectListener() {
            @Override
            public void onItemSelect(String content, int position) {
                selectPhoto(position);
            }
        });
    }

    /**
     * Position 0 opens the camera and 1 opens the gallery, matching the order of the
     * wellebex_get_photo_type array. Any other value does nothing.
     */
    private void selectPhoto(int viewPosition) {
        if (viewPosition == 0) {
            // The photo is written under the public DCIM/Camera folder, which is created if it is
            // missing.
            File dirFile = new File(String.format("%s/%s", Environment.getExternalStorageDirectory().getPath(), "DCIM/Camera"));
            if (!dirFile.exists()){
                dirFile.mkdirs();
            }
            File file = new File(dirFile.getPath(), MultimediaImageUtil.getImageName());
            // Kept because the camera result carries no path; onActivityResult reads it back when
            // code 17 returns. It is also kept in the saved instance state.
            takePhotoPath = file.getPath();

            //启动相机
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            // Request code 17 marks a camera result in onActivityResult.
            startActivityForResult(cameraIntent, 17);
        } else if (viewPosition == 1) {
            // Opens the gallery picker; its result returns under request code 18.
            ImageSelectActivity.startPhotoSelectGridActivity(this, imagePaths, null, false, 9, 18);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For a camera result, a media-scan broadcast makes the new file visible to gallery apps
        // before it is queued for upload.
        if (requestCode == 17 && resultCode == RESULT_OK) {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + takePhotoPath)));
            addPhoto(takePhotoPath);
        } else if (requestCode == 18 && resultCode == RESULT_OK && data != null) {
            List<ImageFolderBean> folderBeanList = ImageSelectResultUtil.getResult(data);
            setPhotos(folderBeanList);
        }
        else if (requestCode == 19 && resultCode == RESULT_OK && data != null) {
            // Request code 19 replaces the whole queue with the "img_url" list from the result and
            // uploads it.
            imagePaths.clear();
            ArrayList<String> imageUrls = data.getStringArrayListExtra("img_url");
            if (imageUrls != null) {
                imagePaths.addAll(imageUrls);
            }
            uploadImages();
        }else if (requestCode == SELECT_ALBUM_CODE && resultCode == RESULT_OK && data != null){
            // The preview returns the full selected records; only their URLs are kept, and
            // notifyDataSetChanged redraws the check marks and, through the observer, the send
            // item.
            ArrayList<PrescriptionPicRes> selectPics = data.getParcelableArrayListExtra("selectResult");
            selectedPics.clear();
            if (selectPics != null){
                for (PrescriptionPicRes selectPic : selectPics){
                    selectedPics.add(selectPic.getPicUrl());
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps only non-empty paths of files that exist; an empty or null result uploads nothing.
     */
    private void setPhotos(List<ImageFolderBean> folderBeanList) {
        imagePaths.clear();
        if (!Handler_Verify.isListTNull(folderBeanList)) {
            for (ImageFolderBean folderBean : folderBeanList) {
                String photoPath = folderBean.getPath();
                if (!TextUtils.isEmpty(photoPath) && new File(photoPath).exists()) {
                    imagePaths.add(photoPath);
                }
            }
            uploadImages();
        }
    }

    private void addPhoto(String photoPath) {
        // A cancelled or failed capture leaves no file, so nothing is queued.
        if (!TextUtils.isEmpty(photoPath) && new File(photoPath).exists()) {
            imagePaths.add(photoPath);
            uploadImages();
        }
    }

    private void uploadImages() {
        showProgressDialog(this);
        if (!Handler_Verify.isListTNull(imagePaths)) {
            // The queue is copied and cleared before the asynchronous upload, so images added
            // during it start a new batch.
            final ArrayList<String> tempImagePaths = new ArrayList<>();
            tempImagePaths.addAll(imagePaths);
            imagePaths.clear();
            OnlinetreatUploadFileManager.getInstance().uploadFiles(tempImagePaths, new UploadFileListener() {
                @Override
                public void uploadSuccess(List<Object> fileUrls) {
                    // On success, progress stays visible until the records are registered in
                    // uploadPrescriptionPic.
                    uploadPrescriptionPic(fileUrls);
                }

                @Override
                public void uploadFail() {
                    cancelProgressDialog();
                    ToastUtil.showCustomToast(PrescriptionAlbumActivity.this, R.string.wellebex_ontreat_upload_image_fail);
                }
            });
        }
    }

    /**
     * Only acts in selection mode. The send menu is inflated the first time it is needed, then
     * only its visibility changes with adapter.isSelected(). Tapping it returns the adapter's
     * selected records under the PrescriptionPicRes class name and closes the screen; with nothing
     * selected it does nothing.
     */
    public void setRightButtonShowing() {
        if (isSelectPrescriptionImage) {
            MenuItem menu = wellebexToolBar.getMenu().findItem(R.id.toolbarBtnSend);
            if (menu == null) {
                wellebexToolBar.inflateMenu(R.menu.wellebex_menu_send);
                wellebexToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        ArrayList<PrescriptionPicRes> selectlist = adapter.getSelectlist();
                        if (!Handler_Verify.isListTNull(selectlist)){
                            Intent intent = new Intent();
                            intent.putParcelableArrayListExtra(PrescriptionPicRes.class.getName(), selectlist);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        return false;
                    }
                });
                menu = wellebexToolBar.getMenu().findItem(R.id.toolbarBtnSend);
            }
            menu.setVisible(adapter.isSelected());
        }
    }

    private void uploadPrescriptionPic(List<Object> fileUrls){
        // Wraps each uploaded file URL in its own object, for example two URLs a and b become
        // [{"picUrl":a},{"picUrl":b}].
        JSONArray picList = new JSONArray();
        for(Object fileUrl : fileUrls){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("picUrl", fileUrl);
                picList.put(jsonObject);
            }catch (JSONException e){
                e.printStackTrace();
            }
        }

        PrescriptionRequestManager.uploadPrescriptionPic(this, picList, new IHttpRequestListener<PrescriptionPicRes>() {
            @Override
            public void onSuccess(PrescriptionPicRes res, List<PrescriptionPicRes> listData, String backJson) {
                // The records returned by the server are appended, and the content view replaces
                // the empty view shown when the user had no pictures yet.
                adapter.addPictures(listData);
                setViewByStatus(SUCCESS_VIEW);
                cancelProgressDialog();
            }

            @Override
            public void onFail(String failCode, String failMessage) {
                cancelProgressDialog();
                ToastUtil.showCustomToast(getApplicationContext(), failMessage);
            }
        });
    }

    @Override
    public void onUserLogin() {

    }

    @Override
    public void onUserLogout() {
        // Closes the screen when the user logs out, since the list belongs to that user.
        finish();
    }

    @Override
    protected void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }
}
