/*
 * Collects a patient, a description and up to nine images, then creates a consultation order and
 * routes on its price. readIntent fills the fields from the caller's extras before the adapter and
 * views are set up. submit checks the input and uploads any images. createOrder then picks the
 * next screen from the returned price and whether a doctor was given. imagePaths is shared by the
 * adapter, the picker and the preview, and onActivityResult refills it in place. In edit-only mode
 * no patient or order is used; the text and images are handed back instead.
 */
package com.wellebex.onlinetreatment.a1.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.imageselect.activity.ImageSelectActivity;
import com.wellebex.imageselect.bean.ImageFolderBean;
import com.wellebex.imageselect.utils.ImageSelectResultUtil;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.request.PatientRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocConsBizRes;
import com.wellebex.netbus.a1.response.onlinetreat.ConsultationOrderRes;
import com.wellebex.netbus.a1.response.patient.PatientRes;
import com.wellebex.netbus.a1.response.revisit.RevisitCardRes;
import com.wellebex.onlinetreatment.a1.adapter.OnlinetreatDisImageAdapter;
import com.wellebex.onlinetreatment.a1.entity.DiseaseDescription;
import com.wellebex.onlinetreatment.a1.interfa.UploadFileListener;
import com.wellebex.onlinetreatment.a1.manager.OnlinetreatUploadFileManager;
import com.wellebex.onlinetreatment.a1.util.OnlineChatUtil;
import com.wellebex.onlinetreatment.a1.view.DiseaseImageGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 病情描述：选择就诊人、描述病情、添加图片后提交咨询申请。
 * 收费的咨询进入支付页，免费（或已有复诊卡）的直接开始会话，未指定医生的免费咨询显示提交成功页。
 * 由个性化服务页打开时（consType 为 PERSONAL_SERVICE）只编辑描述，把 DiseaseDescription 带回上一页。
 */
public class OnlinetreatDiseaseDescActivity extends WellebexBaseActivity {

    /** 病情描述最少字数 */
    private static final int MIN_WORDS = 10;
    /** 最多图片数 */
    private static final int MAX_IMAGES = 9;
    /**
     * Request codes that tell apart the three screens opened for a result.
     */
    private static final int REQUEST_PATIENT = 18;
    private static final int REQUEST_IMAGES = 33;
    private static final int REQUEST_SHOW_IMAGES = 19;
    /**
     * Result code the patient list must return; RESULT_OK is not accepted for the patient pick.
     */
    private static final int RESULT_PATIENT = 34;

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private View disPatChooseLayout;
    @InjectView
    private TextView disPatNameTv;
    @InjectView
    private EditText disDescEt;
    @InjectView
    private DiseaseImageGridView disImageGrid;
    @InjectView
    private TextView disSubmitBtn;

    private OnlinetreatDisImageAdapter imageAdapter;
    /**
     * One list object for the whole screen; it is only cleared and refilled, never reassigned.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();

    private PatientRes selPatient;
    private String consType;
    private Long hosId;
    private Long docId;
    /**
     * Stays null when the caller gave no price, no business info and no revisit card.
     */
    private Double consPrice;
    private Long dcbsId;
    private Long rprId;
    private Integer sheetType;
    private String sheetId;
    /** 只编辑描述并带回 */
    private boolean editOnly;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_onlinetreat_disease_desc_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        setTitle(R.string.wellebex_onlinetreat_disease_desc_title);
        disDescEt.setHint(R.string.wellebex_onlinetreat_disease_desc_hint);
        // Must run before the adapter is built, so images from a passed DiseaseDescription are
        // already in the list; it runs after injection because it writes to disDescEt.
        readIntent();
        imageAdapter = new OnlinetreatDisImageAdapter(this, imagePaths, MAX_IMAGES);
        disImageGrid.setAdapter(imageAdapter);
        disImageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A cell without a tag is taken as the add cell and opens the picker with the
                // current paths; a tagged cell opens the preview at that position.
                if (view.getTag() == null) {
                    ImageSelectActivity.startPhotoSelectGridActivity(OnlinetreatDiseaseDescActivity.this, imagePaths, null, false,
                            MAX_IMAGES, REQUEST_IMAGES);
                } else {
                    Intent intent = new Intent(OnlinetreatActionContants.ACTION_ONLINETREAT_SHOW_IMAGES_A1.val());
                    intent.putStringArrayListExtra("img_url", imagePaths);
                    intent.putExtra("tabIndex", position);
                    startActivityForResult(intent, REQUEST_SHOW_IMAGES);
                }
            }
        });
        disPatChooseLayout.setVisibility(editOnly ? View.GONE : View.VISIBLE);
        disPatChooseLayout.setOnClickListener(clickListener);
        // The same button saves in edit-only mode and submits otherwise; submit branches on
        // editOnly.
        disSubmitBtn.setText(editOnly ? R.string.wellebex_onlinetreat_disease_desc_save : R.string.wellebex_onlinetreat_disease_desc_submit);
        disSubmitBtn.setOnClickListener(clickListener);
        if (!editOnly) {
            setPatientInfo();
            PatientRequestManager.getDefaultPatient(this, new IHttpRequestTimeListener<PatientRes>() {
                @Override
                public void onSuccess(PatientRes data, List<PatientRes> dataList, String html, String msg, String nowTime) {
                    // A patient picked before this reply arrives is kept; the default only fills
                    // an empty choice.
                    if (selPatient == null) {
                        selPatient = data;
                        setPatientInfo();
                    }
                }

                // Failure leaves the choose-patient prompt in place.
                @Override
                public void onFail(String kind, String errMsg) {
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    private void readIntent() {
        Intent intent = getIntent();
        consType = intent.getStringExtra("consType");
        if (TextUtils.isEmpty(consType)) {
            // only the free question (免费问诊, no doctor) comes without a type: a triage consultation, waiting for a doctor
            consType = ChatMessageConsType.TRIAGE_CONSULT.getName();
        }
        // PERSONAL_SERVICE switches on edit-only mode; every other type, including the triage
        // default, goes through ordering.
        editOnly = ChatMessageConsType.PERSONAL_SERVICE.getName().equals(consType);
        hosId = longExtra(intent, "hosId");
        docId = longExtra(intent, "doctorId");
        // Read only when present, so a missing extra leaves consPrice null instead of 0.
        if (intent.hasExtra("consPrice")) {
            consPrice = intent.getDoubleExtra("consPrice", 0);
        }
        Object biz = intent.getExtras() == null ? null : intent.getExtras().get(DocConsBizRes.class.getName());
        if (biz instanceof DocConsBizRes) {
            DocConsBizRes bizRes = (DocConsBizRes) biz;
            // Business info overrides the plain consPrice extra; a non-numeric dcbId leaves dcbsId
            // null.
            consPrice = bizRes.getConsPrice();
            if (!TextUtils.isEmpty(bizRes.getDcbId())) {
                try {
                    dcbsId = Long.valueOf(bizRes.getDcbId());
                } catch (NumberFormatException ignored) {
                }
            }
        }
        // A usable revisit card pays for the revisit: its record id goes with the order.
        Object cards = intent.getExtras() == null ? null : intent.getExtras().get(RevisitCardRes.class.getName());
        // Only the first card is used. This runs after the business info, so it wins: a price
        // extra of 30 and a business price of 25 still end as 0.
        if (cards instanceof List && !((List<Object>) cards).isEmpty() && ((List<Object>) cards).get(0) instanceof RevisitCardRes) {
            rprId = ((RevisitCardRes) ((List<Object>) cards).get(0)).getRprId();
            consPrice = 0d;
        }
        Object reportType = intent.getExtras() == null ? null : intent.getExtras().get(BridgeContants.ReportType.class.getName());
        if (reportType instanceof BridgeContants.ReportType) {
            sheetType = ((BridgeContants.ReportType) reportType).getCode();
        }
        sheetId = intent.getStringExtra("sheetId");
        // A description handed in for editing refills the text and the image list.
        DiseaseDescription description = intent.getParcelableExtra(DiseaseDescription.class.getName());
        if (description != null) {
            disDescEt.setText(description.getWords());
            if (description.getImagePaths() != null) {
                imagePaths.addAll(description.getImagePaths());
            }
        }
    }

    /**
     * Accepts a number or numeric text: Integer 5 gives 5L, "12" gives 12, and "abc" or a null
     * value gives null.
     */
    private static Long longExtra(Intent intent, String key) {
        if (!intent.hasExtra(key)) {
            return null;
        }
        Object value = intent.getExtras().get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? null : Long.valueOf(value.toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void setPatientInfo() {
        if (selPatient == null) {
            disPatNameTv.setText(R.string.wellebex_onlinetreat_disease_desc_choose_patient);
        } else {
            disPatNameTv.setText(selPatient.getPatName());
        }
    }

    private OnClickEffectiveListener clickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            if (v == disPatChooseLayout) {
                Intent intent = new Intent(PatientActionContants.ACTION_PATIENT_LIST_FOR_SELECT_A1.val());
                // Passes the current patient id, or null when none is chosen.
                intent.putExtra("patId", selPatient == null ? null : selPatient.getPatId());
                startActivityForResult(intent, REQUEST_PATIENT);
            } else if (v == disSubmitBtn) {
                submit();
            }
        }
    };

    private void submit() {
        String words = disDescEt.getText().toString().trim();
        // Length counts characters after trimming, so nine letters padded with spaces still fail.
        if (words.length() < MIN_WORDS) {
            ToastUtil.showCustomToast(this, getString(R.string.wellebex_onlinetreat_disease_desc_too_short, MIN_WORDS));
            return;
        }
        if (editOnly) {
            Intent data = new Intent();
            // A copy of the list goes back, so later changes here can't alter the returned
            // description.
            data.putExtra(DiseaseDescription.class.getName(), new DiseaseDescription(words, new ArrayList<String>(imagePaths), "Y"));
            setResult(Activity.RESULT_OK, data);
            // Ends here without touching the patient or the server.
            finish();
            return;
        }
        if (selPatient == null) {
            ToastUtil.showCustomToast(this, getString(R.string.wellebex_onlinetreat_disease_desc_choose_patient));
            return;
        }
        // The dialog stays up across the upload and the order call; it is closed on each failure
        // and in the pay and success branches.
        showProgressDialog(this);
        // With no images the upload is skipped and the order goes out with null picture urls.
        if (Handler_Verify.isListTNull(imagePaths)) {
            createOrder(words, null);
        } else {
            // Final copy for use inside the anonymous listener.
            final String submitWords = words;
            OnlinetreatUploadFileManager.getInstance().uploadFiles(imagePaths, new UploadFileListener() {
                @Override
                public void uploadSuccess(List<Object> fileUrls) {
                    // Each returned url is turned into text with String.valueOf; a null list gives
                    // an empty one.
                    List<String> urls = new ArrayList<String>();
                    if (fileUrls != null) {
                        for (Object url : fileUrls) {
                            urls.add(String.valueOf(url));
                        }
                    }
                    createOrder(submitWords, urls);
                }

                @Override
                public void uploadFail() {
                    // No order is created when the upload fails.
                    cancelProgressDialog();
                    ToastUtil.showCustomToast(OnlinetreatDiseaseDescActivity.this, getString(R.string.wellebex_onlinetreat_disease_desc_upload_fail));
                }
            });
        }
    }

    private void createOrder(String words, List<String> picUrls) {
        // sheetType, sheetId, rprId and dcbsId may each be null when the intent lacked them.
        OnlinetreatRequestManager.createConsBizTypeOrderRes(this, selPatient.getPatId(), consType, words, picUrls, hosId, docId,
                sheetType, sheetId, rprId, dcbsId, "Y", new IHttpRequestListener<ConsultationOrderRes>() {
                    @Override
                    public void onSuccess(ConsultationOrderRes data, List<ConsultationOrderRes> dataList, String html) {
                        // The returned price wins over the one from the intent; with neither, 0 is
                        // used.
                        double price = (data != null && data.getConsPrice() != null) ? data.getConsPrice()
                                : (consPrice == null ? 0 : consPrice);
                        // Both the pay screen and the chat step need data's consId, so a null
                        // reply stops here; only a free reply with no doctor goes on, to the
                        // success page.
                        if (data == null && (price > 0 || docId != null)) {
                            cancelProgressDialog();
                            return;
                        }
                        // Example: price 20 opens payment with the order id as regId; price 0 and
                        // no doctor opens the success page; price 0 with a doctor goes on to
                        // OnlineChatUtil.
                        if (price > 0) {
                            cancelProgressDialog();
                            BaseJSONObject param = new BaseJSONObject();
                            param.put("regId", data.getConsId());
                            param.put("classType", MessageClassType.NML.getClassType());
                            param.put("isShowPrompt", false);
                            openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_PAY_A1.val(), param);
                            finish();
                        } else if (docId == null) {
                            cancelProgressDialog();
                            openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_DIS_SUCCESS_V1.val());
                            finish();
                        } else {
                            // The progress dialog is not closed on this path.
                            OnlineChatUtil.createPayOrder(OnlinetreatDiseaseDescActivity.this, hosId, data.getConsId(), consType);
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        cancelProgressDialog();
                        ToastUtil.showCustomToast(OnlinetreatDiseaseDescActivity.this, errMsg);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_PATIENT with data is taken; a cancelled pick keeps the earlier patient.
        if (requestCode == REQUEST_PATIENT && resultCode == RESULT_PATIENT && data != null) {
            selPatient = data.getParcelableExtra("patientListRes");
            setPatientInfo();
        } else if (requestCode == REQUEST_IMAGES && resultCode == Activity.RESULT_OK && data != null) {
            // The list is replaced by the picker's result, not appended to; entries with an empty
            // path are dropped.
            imagePaths.clear();
            List<ImageFolderBean> beans = ImageSelectResultUtil.getResult(data);
            if (beans != null) {
                for (ImageFolderBean bean : beans) {
                    if (!TextUtils.isEmpty(bean.getPath())) {
                        imagePaths.add(bean.getPath());
                    }
                }
            }
            imageAdapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_SHOW_IMAGES && resultCode == Activity.RESULT_OK && data != null) {
            // The preview sends back the list it ended with, which replaces the current one.
            imagePaths.clear();
            ArrayList<String> urls = data.getStringArrayListExtra("img_url");
            if (urls != null) {
                imagePaths.addAll(urls);
            }
            imageAdapter.notifyDataSetChanged();
        }
    }
}
