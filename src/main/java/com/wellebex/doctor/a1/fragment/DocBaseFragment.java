/*
 * Header card for a doctor: it shows the name, title, a consult or registration count, department
 * and hospital, skills and head photo from a DocBaseRes passed in the arguments, plus a hospital
 * banner. initLayout goes on only when the arguments hold the doctor and a reg type. It then fills
 * the views, wires the click that opens the doctor's detail screen, and loads the banner, first
 * from a file cache and then from the network. Which count is shown depends on regType and, for
 * online consultations, on classType. Statistics strings replace the base counts when they hold a
 * value.
 */
package com.wellebex.doctor.a1.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.enums.DocBizType;
import com.wellebex.bridge.util.FileUtils;
import com.wellebex.core.listener.AnimateFirstDisplayListener;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.doctor.a1.activity.DoctorClinicSchActivity;
import com.wellebex.doctor.a1.util.DoctorUtil;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.MainRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocBaseRes;
import com.wellebex.netbus.a1.response.doctor.DocStatisticsInfoRes;
import com.wellebex.netbus.a1.response.main.BannerInfoRes;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class DocBaseFragment extends WellebexBaseFragment {

	private DocBaseRes docRes;
	private DocStatisticsInfoRes statisticsInfoRes;
	/**
	 * Compared case-insensitively with the NML and OLT message class types to choose the count
	 * line.
	 */
	private String classType;
	private String oltCount;
	/**
	 * -1 means no reg type was passed; getBundleData treats that as invalid.
	 */
	private int regType = -1;
	private DisplayImageOptions options;
	@InjectView
	private LinearLayout doctorInfoLayout;
	@InjectView
	private RoundedImageView doctorRoundImageHead;
	@InjectView
	private TextView doctorTvName;
	@InjectView
	private TextView doctorTvTitle;
	@InjectView
	private TextView doctorTvWorkPoint;
	@InjectView
	private TextView doctorTvRegNum;
    @InjectView
    private TextView doctorTvSkill;
    @InjectView
    private ImageView bannerIV;

    /** 科室banner  */
    private BannerInfoRes bannerInfoRes;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_doctor_base_a1;
	}

	@Override
	protected void initLayout() {
		if (getBundleData()) {
			initViewData();
			initViewListener();
            getBannerData();
		}
	}

    // 获取banner数据：先显示本地缓存，再请求网络并更新缓存
    private void getBannerData() {
        Long hosId = docRes.getHosId();
        // The cache file name joins the class name and the hospital id with an underscore; for
        // hosId 12 it ends in "_12".
        final String fileName = String.format("%s_%s", BannerInfoRes.class.getName(), String.valueOf(hosId));
        // The cached list, which may be null, is shown at once; initBannerImage hides the banner
        // when there is nothing to show.
        List<BannerInfoRes> dataList = (List<BannerInfoRes>)FileUtils.getObjectFromFile(fileName);
        initBannerImage(dataList);
        MainRequestManager.getBannerList(mParent, hosId, "schbanner", new IHttpRequestListener<BannerInfoRes>() {
            @Override
            public void onSuccess(BannerInfoRes data, List<BannerInfoRes> dataList, String html) {
                // A successful response overwrites the cache with the whole list before rendering
                // it. A failure leaves the cached banner in place.
                FileUtils.saveObjectToFile(fileName, dataList);
                initBannerImage(dataList);
            }

            @Override
            public void onFail(String kind, String errMsg) {
            }
        });
    }

    /**
     * 初始化banner图
     * @param dataList
     */
    private void initBannerImage(List<BannerInfoRes> dataList) {
        // When Handler_Verify rejects the list, the banner is hidden.
        if (Handler_Verify.isListTNull(dataList)) {
            bannerIV.setVisibility(View.GONE);
        } else {
            // Only the first banner is used. The click handler reads this field when tapped, so a
            // later network result changes where a tap goes.
            bannerInfoRes = dataList.get(0);
            bannerIV.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    BaseJSONObject param = new BaseJSONObject();
                    param.put("articlelId", bannerInfoRes.getArchiveId());
                    param.put("articleTitle", bannerInfoRes.getTitle());
                    param.put("articlelUrl", bannerInfoRes.getLink());
                    mParent.openNewActivity(ArticleActionContants.ACTION_ARTICLE_BANNER_A1.val(), param);
                }
            });
            // The banner becomes visible only once its image has loaded; a failed or cancelled
            // load changes nothing.
            ImageLoader.getInstance().displayImage(bannerInfoRes.getCover(), bannerIV, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    bannerIV.setVisibility(View.VISIBLE);
                    bannerIV.setImageBitmap(loadedImage);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
    }

    private boolean getBundleData() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			classType = bundle.getString("classType");
			docRes = (DocBaseRes) bundle.getParcelable("docParcel");
			regType = bundle.getInt("regType", -1);
			statisticsInfoRes = bundle.getParcelable(DocStatisticsInfoRes.class.getName());
		}
		// The doctor and a reg type are both required; classType and the statistics are optional
		// and may be null.
		return docRes != null && regType != -1;
	}

	private void initViewData() {
		this.doctorTvName.setText(Handler_String.isEmpty(docRes.getName()) ? ""
				: docRes.getName());
		this.doctorTvTitle
				.setText(Handler_String.isEmpty(docRes.getMediLevelName()) ? ""
						: docRes.getMediLevelName());
		if (regType == BridgeContants.RegType.DiagOnline.getCode()) { // 问诊相关
			int textId = -1;
			int dataNum = -1;
			// Image-text consultations start from the doctor's total consult count. A statistics
			// string that is non-null, not "--" and not empty replaces it, so "35" shows 35.
			if (MessageClassType.NML.getClassType().equalsIgnoreCase(classType)) {// 图文
				textId = R.string.wellebex_common_online_cons_num_hint;
				dataNum = docRes.getTotalConsCount();
                if (statisticsInfoRes != null) {
                    String cusStr = statisticsInfoRes.getTotalConsCountDesc();
                    if (cusStr != null && !cusStr.equals("--")
                        && !Handler_String.isEmpty(cusStr))
                        dataNum = Integer.valueOf(cusStr);
                }
			} else if (MessageClassType.OLT.getClassType()
					.equalsIgnoreCase(classType)) {// 在线
				textId = R.string.wellebex_common_treatment_online_amount_hint;
				dataNum = docRes.getOltCount();
                if (statisticsInfoRes != null) {
                    // oltCount is assigned only when statistics exist; otherwise the field keeps
                    // its earlier value.
                    oltCount = statisticsInfoRes.getOltCountDesc();
                }
                if (oltCount != null && !oltCount.equals("--")
                        && !Handler_String.isEmpty(oltCount))
                    dataNum = Integer.valueOf(oltCount);
			}
			// If classType matches neither type, textId stays -1 and the count line is left
			// unchanged.
			if (textId != -1 && dataNum != -1) {
				doctorTvRegNum.setText(mParent.getString(textId) + "  "
						+ dataNum);
			}

		} else { // 预约相关
			// Every other reg type shows the registration count from the doctor record.
			doctorTvRegNum.setText(mParent
					.getString(R.string.wellebex_common_registered_amount_hint)
					+ "  " + docRes.getRegCount());
		}
		String str = Handler_String.isEmpty(docRes.getSectName()) ? ""
				: docRes.getSectName();
		StringBuffer sb = new StringBuffer(str);
		// The department and hospital are joined by four spaces, e.g. "Cardiology    Central".
		// With no department only the hospital remains, and trim removes the trailing spaces when
		// the hospital is empty.
		sb.append(Handler_String.isEmpty(str) ? "" : "    ").append(
				Handler_String.isEmpty(docRes.getHosName()) ? "" : docRes
						.getHosName());
		doctorTvWorkPoint.setText(sb.toString().trim());
		// 擅长
		String goodAt = docRes.getGoodAtForShow();

		// The skill line is the hint text followed by goodAt, and the view is hidden when goodAt
		// is empty.
		this.doctorTvSkill.setText(Handler_String.isEmpty(goodAt)?"":
			mParent.getString(R.string.wellebex_common_goodat_hint) + goodAt);
		this.doctorTvSkill.setVisibility(Handler_String.isEmpty(goodAt)?View.GONE:View.VISIBLE);
		// The default doctor drawable is passed as the image option for the head photo.
		options = Handler_Image
				.getImageOptions(R.drawable.wellebex_main_doc_default);
		ImageLoader.getInstance().displayImage(docRes.getHeadPhoto(), doctorRoundImageHead,
				options, new AnimateFirstDisplayListener());
	}

	// 监听注册
	private void initViewListener() {
		this.doctorInfoLayout.setOnClickListener(new OnClickEffectiveListener() {

			@Override
			public void onClickEffective(View v) {
				// 界面跳转>>医生详情
				if(mParent instanceof DoctorClinicSchActivity){
					((DoctorClinicSchActivity) mParent).startDocDetailActivity();
				}else{
					BaseJSONObject intentJson = new BaseJSONObject();
					intentJson.put("doctorId", docRes.getDocId());
					intentJson.put(DocBizType.class.getName(), DoctorUtil.getDocBizTypeByType(regType, classType));
					mParent.openNewActivity(
							DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), intentJson);
				}
			}
		});
	}

}
