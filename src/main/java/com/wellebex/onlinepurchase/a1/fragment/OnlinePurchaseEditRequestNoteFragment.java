/*
 * Lets the user choose a patient, collect prescription images from the camera, the system image
 * picker or a prescription album, and submit them to create a medicine-purchase consultation
 * order. initLayout wires the click handlers, shows the current patient state, builds the image
 * grid over imagePaths and requests the default patient. Each launched screen reports back through
 * onActivityResult under its own request code. That handler either edits imagePaths and then calls
 * notifyDataSetChanged, or sets patId and patName and then calls setPatientInfo. Submitting checks
 * the patient and images, uploads imagePaths, creates the order from the upload result and, once a
 * consId comes back, finishes the host and opens the doctor chat screen.
 */
package com.wellebex.onlinepurchase.a1.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RoundCornerButton;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.contants.PrescriptionActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.enums.PatientEnums;
import com.wellebex.bridge.listener.IDialogSelectListener;
import com.wellebex.bridge.util.AlertDialogUtil;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.imageselect.activity.ImageSelectActivity;
import com.wellebex.imageselect.bean.ImageFolderBean;
import com.wellebex.imageselect.utils.ImageSelectResultUtil;
import com.wellebex.multimedia.utils.MultimediaImageUtil;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.onlinetreat.ConsultationOrderRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.a1.response.prescription.PrescriptionPicRes;
import com.wellebex.onlinetreatment.a1.adapter.OnlinetreatDisImageAdapter;
import com.wellebex.onlinetreatment.a1.interfa.UploadFileListener;
import com.wellebex.onlinetreatment.a1.manager.OnlinetreatUploadFileManager;
import com.wellebex.onlinetreatment.a1.util.OnlineChatUtil;
import com.wellebex.onlinetreatment.a1.view.DiseaseImageGridView;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用药申请编辑病情界面
 */
public class OnlinePurchaseEditRequestNoteFragment extends WellebexBaseFragment implements View.OnClickListener {
    /**
     * 照片
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * 拍照图片存储路径
     */
    private String takePhotoPath;
    /**
     * Image grid; initImageGridView decides from each item view's tag whether a click adds or
     * shows images.
     */
    @InjectView
    private DiseaseImageGridView albumGrid;
    /**
     * Built in initImageGridView from imagePaths with the same limit of 9 that is passed to the
     * system picker.
     */
    private OnlinetreatDisImageAdapter adapter;
    /**
     * 相册按钮
     */
    @InjectView
    private TextView prescAlbumBtn;
    @InjectView
    private RoundCornerButton roundCornerBtnGreen;
    @InjectView
    private View patInfoView;
    @InjectView
    private TextView patNameTV;
    @InjectView
    private TextView patCardNoTV;

    /**
     * A null or -1 value means no patient is chosen. It is set by the default-patient request and
     * by the patient-list result.
     */
    private Long patId;
    private String patName;

    /**
     * Request code for the prescription album. The camera, system picker and image viewer use the
     * literal codes 17, 18 and 19.
     */
    public static final int CHOOSE_ALBUM_REQUEST_CODE = 33;


    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_prescription_edit_request_note_a1;
    }

    /**
     * Restoring takePhotoPath lets a camera result that arrives after the fragment is recreated
     * still find the file it wrote.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            takePhotoPath = savedInstanceState.getString("takePhotoPath");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("takePhotoPath", takePhotoPath);
    }

    /**
     * setPatientInfo runs before the network call, so the red prompt shows at first and is
     * replaced only if getDefaultPatientRes returns a patient.
     */
    @Override
    protected void initLayout() {
        roundCornerBtnGreen.setButtonText(getString(R.string.wellebex_toolbar_submitbtn_hint));
        patInfoView.setOnClickListener(this);
        prescAlbumBtn.setOnClickListener(this);
        roundCornerBtnGreen.setOnClickListener(this);
        setPatientInfo();
        initImageGridView();
        getDefaultPatientRes();
    }

    /**
     * 初始化九宫格图片
     */
    private void initImageGridView() {
        albumGrid.setCanShowHintView(false);
        adapter = new OnlinetreatDisImageAdapter(mParent, imagePaths, 9);
        albumGrid.setAdapter(adapter);
        albumGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // A view with no tag opens the source chooser. A tagged view opens the image
                // viewer at that position under code 19, and the viewer's result replaces the
                // whole list.
                Object object = arg1.getTag();
                if (object == null) {
                    showGetPictureDialog();
                } else {
                    Intent intent = new Intent(OnlinetreatActionContants.ACTION_ONLINETREAT_SHOW_IMAGES_A1.val());
                    intent.putStringArrayListExtra("img_url", imagePaths);
                    intent.putExtra("tabIndex", position);
                    startActivityForResult(intent, 19);
                }
            }
        });
        albumGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                Object object = arg1.getTag();
                // Untagged views get no delete dialog, yet the long press is still consumed. The
                // captured position is the index removed from imagePaths on confirm.
                if (object != null) {
                    new MaterialDialog.Builder(mParent).theme(Theme.LIGHT)
                            .content(R.string.wellebex_ontreat_delete_image_hint)
                            .positiveText(R.string.wellebex_dialog_sure_hint)
                            .negativeText(R.string.wellebex_dialog_cancel_hint)
                            .positiveColor(getResources().getColor(R.color.wellebex_app_color_text))
                            .negativeColor(getResources().getColor(R.color.wellebex_app_color_text))
                            .callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    //移除选中的图片
                                    imagePaths.remove(position);
                                    adapter.notifyDataSetChanged();
                                    super.onPositive(dialog);
                                }
                            }).show();
                }
                // Returning true consumes the long press so the normal click handling does not run.
                return true;
            }
        });
    }

    /**
     * 选择图片的方式
     */
    private void showGetPictureDialog() {
        // The chosen index is passed straight to selectPhoto, so it relies on this array's order.
        String[] photoSel = getResources().getStringArray(R.array.wellebex_get_photo_type);
        AlertDialogUtil.showSettingAlert(mParent, photoSel, 0, new IDialogSelectListener() {
            @Override
            public void onItemSelect(String content, int position) {
                selectPhoto(position);
            }
        });
    }

    /**
     * 选择拍照或者照片
     *
     * @param viewPosition
     */
    private void selectPhoto(int viewPosition) {
        // The index follows the order of R.array.wellebex_get_photo_type: 0 is the camera, 1 is the
        // system image picker.
        if (viewPosition == 0) {
            File dirFile = new File(String.format("%s/%s", Environment.getExternalStorageDirectory().getPath(), "DCIM/Camera"));
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            File file = new File(dirFile.getPath(), MultimediaImageUtil.getImageName());
            // Saved in a field because the camera returns no path in its result; onActivityResult
            // for code 17 reads it back. It is also kept in the saved instance state.
            takePhotoPath = file.getPath();
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            startActivityForResult(cameraIntent, 17);
        } else if (viewPosition == 1) {
            // The current list is handed to the picker under code 18. setPhotos then clears
            // imagePaths and refills it from the result, so the grid ends up holding exactly what
            // the picker returns.
            ImageSelectActivity.startPhotoSelectGridFragment(this, imagePaths, null, false, 9, 18);
        }
    }

    @Override
    public void onClick(View v) {
        // The current patId goes to the patient list, and the choice comes back under
        // REQUEST_CODE_PATIENT.
        if (v == patInfoView) { //选择就诊人
            Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_LIST_FOR_SELECT_A1.val());
            intent.putExtra(PatientEnums.PatientOpBizType.class.getName(), PatientEnums.PatientOpBizType.BuyMedicine);
            intent.putExtra("patId", patId);
            startActivityForResult(intent, BridgeContants.REQUEST_CODE_PATIENT);
        } else if (v == prescAlbumBtn) { //处方相册
            // The album receives the current list; its result is merged in by onActivityResult and
            // does not replace the list.
            Intent intent = new Intent(PrescriptionActionContants.ACTION_PRESCRIPTION_ALBUM_A1.val());
            intent.putExtra("isSelectPrescriptionImage", true);
            intent.putExtra("imageList", imagePaths);
            startActivityForResult(intent, CHOOSE_ALBUM_REQUEST_CODE);
        } else if (v == roundCornerBtnGreen) { //提交
            submit();
        }
    }

    /**
     * 获得默认的就诊人信息
     */
    private void getDefaultPatientRes() {
        // The progress dialog is closed in both callbacks. A null patient on success leaves patId
        // and patName as they were.
        mParent.showProgressDialog(mParent);
        PatientRequestManager.getDefaultPatient(mParent, new IHttpRequestTimeListener<PatientRes>() {
            @Override
            public void onSuccess(PatientRes patientRes, List<PatientRes> patientList, String requestTag, String msg, String nowTime) {
                mParent.cancelProgressDialog();
                if (patientRes != null) {
                    patId = patientRes.getPatId();
                    patName = patientRes.getPatName();
                    setPatientInfo();
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                mParent.cancelProgressDialog();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the matching result code with data is handled here. A null patient in the result
        // clears the selection, so setPatientInfo shows the prompt again.
        if (requestCode == BridgeContants.REQUEST_CODE_PATIENT && resultCode == BridgeContants.RESULT_CODE_PATIENT_PATIENT && data != null) {
            PatientRes patientRes = data.getParcelableExtra("patientListRes");
            if (patientRes == null) {
                patId = null;
                patName = null;
            } else {
                patId = patientRes.getPatId();
                patName = patientRes.getPatName();
            }
            setPatientInfo();
        } else if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
            // The scan broadcast asks the media scanner to index the new file. addPhoto then adds
            // the path only if it is non-empty and the file exists.
            mParent.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + takePhotoPath)));
            addPhoto(takePhotoPath);
        } else if (requestCode == 18 && resultCode == Activity.RESULT_OK && data != null) {
            List<ImageFolderBean> imageFolderBeanList = ImageSelectResultUtil.getResult(data);
            setPhotos(imageFolderBeanList);
        } else if (requestCode == 19 && resultCode == Activity.RESULT_OK && data != null) {
            // The viewer's list replaces the current one. For example, [a, b, c] with [a, c]
            // returned becomes [a, c], and a missing extra leaves the grid empty.
            imagePaths.clear();
            ArrayList<String> imageUrls = data.getStringArrayListExtra("img_url");
            if (imageUrls != null) {
                imagePaths.addAll(imageUrls);
            }
            adapter.notifyDataSetChanged();
        } else if (requestCode == CHOOSE_ALBUM_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            // Album images are appended in order and skipped if already present. For example, [x]
            // with [x, y] returned becomes [x, y].
            ArrayList<PrescriptionPicRes> imageUrls = data.getParcelableArrayListExtra(PrescriptionPicRes.class.getName());
            if (imageUrls != null) {
                for (PrescriptionPicRes prescriptionPicRes : imageUrls) {
                    String imageUrl = prescriptionPicRes.getPicUrl();
                    if (!imagePaths.contains(imageUrl)) {
                        imagePaths.add(imageUrl);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 增加照片
     *
     * @param path
     */
    private void addPhoto(String path) {
        // An empty path, such as a takePhotoPath that was never set, or a file the camera did not
        // write, adds nothing and leaves the grid unchanged.
        if (!TextUtils.isEmpty(path)) {
            File cameraFile = new File(path);
            if (cameraFile.exists()) {
                imagePaths.add(path);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 从本地系统相册设置照片
     *
     * @param list
     */
    private void setPhotos(List<ImageFolderBean> list) {
        // The list is cleared even when the result is null or empty, and entries with an empty
        // path are dropped.
        imagePaths.clear();
        if (!Handler_Verify.isListTNull(list)) {
            for (ImageFolderBean imageFolderBean : list) {
                String path = imageFolderBean.getPath();
                if (!TextUtils.isEmpty(path)) {
                    imagePaths.add(path);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置就诊人信息
     */
    private void setPatientInfo() {
        // Both null and -1 count as "no patient". submit rejects both as well.
        if (patId == null || patId == -1) {
            patCardNoTV.setTextColor(getResources().getColor(R.color.wellebex_onlinetreat_voice_color_red));
            patCardNoTV.setText("请选择就诊人");
        } else {
            patCardNoTV.setTextColor(getResources().getColor(R.color.wellebex_app_color_54_black));
            patCardNoTV.setText(patName);
        }
    }

    /**
     * 提交-创建购药订单
     */
    private void submit() {
        // 添加就诊人
        if (patId == null || patId == -1) {
            ToastUtil.showCustomToast(mParent, R.string.wellebex_onlinetreat_register_detail_not_patient_notice_hint);
            return;
        }
        // 处方图片不能为空
        if (Handler_Verify.isListTNull(imagePaths)) {
            ToastUtil.showCustomToast(mParent, R.string.wellebex_dist_no_purchase_pic_toast);
            return;
        }
        // Reached only with a valid patient and at least one image path.
        uploadImages();
    }

    /**
     * 上传图片
     */
    private void uploadImages() {
        // This dialog stays open through the upload and the order request. It is closed on upload
        // failure or in the order callbacks.
        mParent.showProgressDialog(mParent);
        OnlinetreatUploadFileManager.getInstance().uploadFiles(imagePaths, new UploadFileListener() {
            @Override
            public void uploadSuccess(List<Object> objectList) {
                createConsBizTypeOrder(objectList);
            }

            @Override
            public void uploadFail() {
                mParent.cancelProgressDialog();
                ToastUtil.showCustomToast(mParent, R.string.wellebex_ontreat_upload_image_fail);
            }
        });
    }

    /**
     * 创建购药订单
     */
    private void createConsBizTypeOrder(List<Object> objectList) {
        // pictures stays null when the upload returns nothing. Otherwise each result is turned
        // into a string with toString, in upload order; two results give two strings.
        List<String> pictures = null;
        if (!Handler_Verify.isListTNull(objectList)) {
            pictures = new ArrayList<String>();
            for (int i = 0; i < objectList.size(); i++) {
                pictures.add(objectList.get(i).toString());
            }
        }
        // The same consType is sent with the order and reused for the chat screen's classType, so
        // both stay in step.
        final String consType = ChatMessageConsType.MEDICINE.getName();
        OnlinetreatRequestManager.createConsBizTypeOrderRes(mParent, patId, consType, null, pictures, null, null, null,
                null, null, null, null, new IHttpRequestListener<ConsultationOrderRes>() {
                    @Override
                    public void onSuccess(ConsultationOrderRes consultationOrderRes, List<ConsultationOrderRes> list, String requestTag) {
                        if (consultationOrderRes != null) {
                            Long consId = consultationOrderRes.getConsId();
                            if (consId != null) {
                                // The dialog is closed and this screen finished only when a consId
                                // comes back. A response whose consId is null only closes the
                                // progress dialog.
                                mParent.cancelProgressDialog();
                                mParent.finish();
                                //跳转在线聊天界面
                                BaseJSONObject jsonIntent = new BaseJSONObject();
                                jsonIntent.put("regId", String.valueOf(consId));
                                jsonIntent.put("classType", OnlineChatUtil.getClassType(consType));
                                jsonIntent.put("canNotChat", true);
                                jsonIntent.put("patName", patName);
                                jsonIntent.put("patId", patId);
                                jsonIntent.put("onlinechattype", 294);
                                mParent.openNewActivity(OnlinetreatActionContants.ACTION_MUTIMEDIA_DOCTORCHAT_A1.val(), jsonIntent);
                            } else {
                                mParent.cancelProgressDialog();
                            }
                        } else {
                            mParent.cancelProgressDialog();
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        // On failure the dialog closes and the message from the request is shown
                        // as it came.
                        mParent.cancelProgressDialog();
                        ToastUtil.showCustomToast(mParent, errMsg);
                    }

                }
        );
    }
}
