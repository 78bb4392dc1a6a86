/*
 * Loads a medicine consultation by the order id from the arguments and shows the patient's name,
 * an avatar text built from the name, age and sex, and any uploaded case photos in a grid. The
 * request runs through the host's progress and view-state helpers: an empty view when no data
 * comes back, a fail view that retries on tap, and the success view otherwise. Tapping a photo
 * opens the image viewer at that photo.
 */
package com.wellebex.onlinepurchase.a1.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.util.BridgeUtil;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.response.onlinetreat.ConsultationDetailRes;
import com.wellebex.onlinetreatment.a1.adapter.OnlinetreatDisImageAdapter;
import com.wellebex.onlinetreatment.a1.view.DiseaseImageGridView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * <p>
 * 描述: 药品需求小记，带病例图片
 * </p>
 *
 */
public class OnlinePurchaseRequestNoteFragment extends WellebexBaseFragment {

    /**
     * 患者姓名
     */
    @InjectView
    private TextView patNameTxt;
    /**
     * 患者年龄和性别
     */
    @InjectView
    private TextView patAgeSexTxt;
    /**
     * 患者头像信息
     */
    @InjectView
    private TextView patRoundImageHead;

    /**
     * 是否显示图片
     */
    @InjectView
    private DiseaseImageGridView albumGrid;
    /**
     *  显示患者信息的界面
     */
    @InjectView
    private View patInfoView;

	/**
	 * Order id read from the "regId" argument; it stays 0 when there are no arguments and is -1
	 * when the key is missing.
	 */
	protected long orderId;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_prescription_request_note_a1;
    }

    @Override
    protected void initLayout() {
        getBundleData();
        initWholeView();
		getPatientDetailRes();
    }

    private void getBundleData() {
        Bundle arguments = getArguments();
        if(arguments != null) {
			orderId = arguments.getLong("regId", -1);
        }
    }
	
	/**
     * 通过订单id读取问诊详情
     */
    private void getPatientDetailRes() {
        // Progress is started here and ended in both callbacks, so every request ends the progress
        // whatever its outcome.
        startProgress();
        String consType = ChatMessageConsType.MEDICINE.getName();
		// A missing id, -1, is sent as 0.
		OnlinetreatRequestManager.getConsultationByIdRes(mParent, orderId == -1 ? 0 : orderId, consType, new IHttpRequestTimeListener<ConsultationDetailRes>() {
            @Override
            public void onSuccess(ConsultationDetailRes data, List<ConsultationDetailRes> tArrays, String errorNo, String errorMsg, String curDate) {
                endProgress();
                if (data == null) {
                    setViewByStatus(EMPTY_VIEW);
                } else {
                    setViewByStatus(SUCCESS_VIEW);
                    initViewData(data);
                }
            }

            @Override
            public void onFail(String errorNo, String errorMsg) {
                endProgress();
                // The fail view's click listener calls this method again, giving a tap-to-retry
                // loop that shows progress each time.
                setViewByStatus(FAIL_VIEW).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPatientDetailRes();
                    }
                });
            }
        });
    }
	
	 private void initViewData(ConsultationDetailRes patDetailRes) {
        //显示头像和姓名
        String patName = patDetailRes.getPatName();
        // The avatar text is only set for a non-empty name; the name view itself is set either
        // way.
        if (!TextUtils.isEmpty(patName)) {
            String logoName = BridgeUtil.getLogoName(patName);
            patRoundImageHead.setText(logoName);
        }
        patNameTxt.setText(patName);

        //患者性别
        Integer patSex = patDetailRes.getPatSex();
        //患者年龄
        String patAge = patDetailRes.getPatAgeStr();

        String patSexStr = null;
        // A null or negative sex code counts as unknown.
        if (patSex != null && patSex >= 0) {
            patSexStr = BridgeUtil.getSex(patSex);
        }
        StringBuffer patAgeSexBuf = new StringBuffer();
        // Each missing half is replaced by the unknown hint and the halves are joined by two
        // spaces; e.g. age "30" with no sex gives "30", two spaces, then the hint, and both
        // missing gives the hint alone.
        if (TextUtils.isEmpty(patAge) && TextUtils.isEmpty(patSexStr)) {
            patAgeSexBuf.append(getString(R.string.wellebex_pat_unknown_hint));
        } else if (TextUtils.isEmpty(patAge)) {
            patAgeSexBuf.append(getString(R.string.wellebex_pat_unknown_hint)).append("  ").append(patSexStr);
        } else if (TextUtils.isEmpty(patSexStr)) {
            patAgeSexBuf.append(patAge).append("  ").append(getString(R.string.wellebex_pat_unknown_hint));
        } else {
            patAgeSexBuf.append(patAge).append("  ").append(patSexStr);
        }
        // trim only affects the ends, leaving the two-space gap in place.
        patAgeSexTxt.setText(patAgeSexBuf.toString().trim());
		
		// 图片
        albumGrid.setCanShowHintView(false);
        // Photo URLs come as one comma-separated string, e.g. "a.jpg,b.jpg" gives two grid items;
        // an empty string means no adapter is set and the grid stays empty.
        String uploadPics = patDetailRes.getUploadPics();
        String[] uploadPicArray = null;
        if (TextUtils.isEmpty(uploadPics)) {
            uploadPicArray = null;
        } else {
            uploadPicArray = uploadPics.split(",");
        }
        if (uploadPicArray != null && uploadPicArray.length > 0) {
            ArrayList<String> picList = new ArrayList<>();
            for (String picUrl : uploadPicArray) {
                picList.add(picUrl);
            }
            final OnlinetreatDisImageAdapter adapter = new OnlinetreatDisImageAdapter(mParent, picList, picList.size());
            albumGrid.setAdapter(adapter);
            albumGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only cells whose tag is a String open the viewer; it gets every image path,
                    // the tapped position as the start tab, no delete button, and request code 19.
                    if (view.getTag() instanceof String) {
                        Intent intent = new Intent(OnlinetreatActionContants.ACTION_ONLINETREAT_SHOW_IMAGES_A1.val());
                        if (adapter != null) {
                            intent.putStringArrayListExtra("img_url", adapter.getImagePaths());
                        }
                        intent.putExtra("showDeleteBtn", false);
                        intent.putExtra("tabIndex", position);
                        startActivityForResult(intent, 19);
                    }
                }
            });
        }
    }
}
