/*
 * Shows one department of one hospital. Hospital and department ids and names come from the intent
 * and feed a two-line toolbar title and a single details request. The response fills the hospital
 * address, department location, phone and summary, a horizontal doctor list and, when present, a
 * registration-department list. The response is kept in detailsRes so that the shared address
 * click listener can later build map parameters from it. initTitle relies on getIntentData having
 * run first, because it reads sectName and hosName directly.
 */
package com.wellebex.iguide.a1.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.bridge.contants.HosNaviActionContants;
import com.wellebex.bridge.view.CustomDetailInfoView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.iguide.a1.adapter.DepartmentDocAdapter;
import com.wellebex.iguide.a1.adapter.DepartmentRegAdapter;
import com.wellebex.iguide.a1.utils.IguideUtils;
import com.wellebex.iguide.a1.view.IntroductionView;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.IguideRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocClinicRes;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.netbus.a1.response.iguide.DepartmentDetailsRes;
import com.wellebex.netbus.a1.response.iguide.DepartmentIntroRes;
import com.wellebex.netbus.a1.response.iguide.RecommendedDoctorRes;
import com.wellebex.ui.horizontallistview.HorizontalListView;

import java.util.List;

/**
 * 功能模块:导诊科室介绍
 */
public class IguideDepDetailsActivity extends WellebexBridgeActivity implements IHttpRequestListener<DepartmentDetailsRes>, AdapterView.OnItemClickListener {

    private Long hosId; // 医院ID
    private String hosLogo; // 医院图片
    private String hosName; // 医院名称
    private Long sectId; // 科室ID

    private Long yunSectId; // 科室分类ID
    private String sectName; // 科室名称

    private DepartmentDetailsRes detailsRes;

    @InjectView
    private Toolbar wellebexToolBar; // toolbar
    @InjectView
    private IntroductionView introductionView; // 科室介绍

    @InjectView
    private CustomDetailInfoView departTelView; // 科室咨询电话
    @InjectView
    private CustomDetailInfoView departPosView; // 科室位置
    @InjectView
    private LinearLayout docLayout;// 科室专家布局
    @InjectView
    private HorizontalListView docListView; // 科室专家列表

    @InjectView
    private CustomDetailInfoView hospitalAddrView; // 医院地址view
    @InjectView
    private View departLocIcon;

    @InjectView
    private View regLayout; // 挂号科室布局
    @InjectView
    private HorizontalListView regListView; // 挂号科室列表

    private DepartmentDocAdapter docAdapter;
    private DepartmentRegAdapter regAdapter;

    @Override
    protected void getIntentData(Intent intent) {
        // Missing long extras default to 0, so the three Long id fields are never null after this
        // method.
        hosId = intent.getLongExtra("hosId", 0);
        yunSectId = intent.getLongExtra("yunSectId", 0);
        sectId = intent.getLongExtra("sectId", 0);
        hosName = intent.getStringExtra("hosName");
        sectName = intent.getStringExtra("sectName");
        hosLogo = intent.getStringExtra("hosLogo");
         //初始化以防止空指针出现
        if(hosName == null){
            hosName = "";
        }
        if(sectName == null){
            sectName = "";
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_iguide_introduce_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);

        initWholeView(0, null, 0, true, -1);
        initTitle();

        // The registration section stays hidden until a response brings a non-empty department
        // list.
        regLayout.setVisibility(View.GONE);

        requestDepartmentDetail();
    }

    /**
     * 初始化Title
     **/
    @SuppressWarnings("deprecation")
    private void initTitle() {
        // For example, sectName "ENT" and hosName "City" give "ENT\nCity", which is 8 chars long;
        // start is 3, the index of the newline, so the span covers the newline plus the hospital
        // name and only the second line gets the smaller size.
        String titleText = String.format("%s\n%s", sectName, hosName);
        Resources resources = getResources();
        // 处理文本大小
        SpannableString span = new SpannableString(titleText);
        final int start = sectName.length(); // 第一行
        final int end = titleText.length(); // 第二行

        float textSize = resources.getDimension(R.dimen.wellebex_dimen_wee_text); // 弱文字
        // getDimension already returns pixels, truncated here to int, which matches
        // AbsoluteSizeSpan's default pixel unit.
        span.setSpan(new AbsoluteSizeSpan((int) textSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without turning off single-line mode the newline would not break the title into two
        // lines.
        toolBarTitleView.setSingleLine(false);
        toolBarTitleView.setGravity(Gravity.CENTER);
        toolBarTitleView.setText(span);
    }

    /**
     * 发起网络请求
     */
    private void requestDepartmentDetail() {
        // The progress indicator started here is ended in onSuccess or onFail.
        startProgress();
        IguideRequestManager.requestDepartmentDetails(getActivity(), hosId, yunSectId, sectId, this);
    }

    @Override
    public void onSuccess(DepartmentDetailsRes data, List<DepartmentDetailsRes> dataList, String total) {
        endProgress();
        // A null body goes to the empty view inside displaySuccessView.
        displaySuccessView(data);
    }

    @Override
    public void onFail(String kind, String errMsg) {
        // The toast appears only when the server gives a message, but the fail view is shown
        // either way.
        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtil.showCustomToast(getActivity(), errMsg);
        }
        setViewByStatus(FAIL_VIEW);
        endProgress();
    }

    /**
     * 初始化成功View
     */

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void displaySuccessView(DepartmentDetailsRes data) {
        if (data == null) {
            setViewByStatus(EMPTY_VIEW);
        } else {
            // The click listener reads the hospital from this field, not from the views, so it
            // must be set before any address click can happen.
            detailsRes = data;
            setViewByStatus(SUCCESS_VIEW);
            DepartmentIntroRes section = data.getSection();

            // 初始化医院地址View
            initAddressView(data.getHos());

            // With no section, the location, phone and summary views keep whatever content they
            // had.
            if (section != null) {
                departPosView.setContentText(section.getSectAddr());// 科室位置
                departTelView.setContentText(section.getTelNo()); // 科室电话

                // 科室简介
                String sectSummary = section.getSectSummary();
                // A blank summary is passed as null; otherwise the text is parsed as HTML so its
                // markup renders.
                introductionView
                        .setIntroduceText(Handler_String.isBlank(sectSummary) ? null : Html.fromHtml(sectSummary));
            }

            // 医生列表
            docAdapter = new DepartmentDocAdapter(getActivity());
            List<RecommendedDoctorRes> doctors = data.getDoctors();
            // A new adapter is built on every successful response, so results from an earlier
            // request are not carried over.
            docAdapter.addAll(doctors);
            docListView.setAdapter(docAdapter);
            docListView.setOnItemClickListener(new OnItemClickEffectiveListener() {
                @Override
                public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
                    RecommendedDoctorRes selItem = docAdapter.getItem(position);
                    // The position maps straight to the adapter item, because this list has no
                    // headers or footers.
                    IguideUtils.startToDoctorDetailActivity(getActivity(), selItem.getDocId());
                }
            });
            // 挂号科室列表
            List<DocClinicRes> offices = data.getDepartments();
            // When isListTNull reports no departments, the section is hidden again, which also
            // covers a later response that has none.
            if (!Handler_Verify.isListTNull(offices)) {
                regLayout.setVisibility(View.VISIBLE);
                regAdapter = new DepartmentRegAdapter(this);
                regAdapter.addAll(offices);
                regListView.setAdapter(regAdapter);
                // The click listener goes on the adapter, not the list view; onItemClick then
                // reads the department from the clicked view's tag.
                regAdapter.setOnItemClickListener(this);
            } else {
                regLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 初始化地址View
     */
    private void initAddressView(HosListRes hospital) {
        // 设置最大行数，可根据需求动态修改
        hospitalAddrView.getContentView().setMaxLines(2);

        // The content view's parent is cast to LinearLayout; top gravity on both keeps the content
        // pinned to the top when the address wraps onto its second line.
        LinearLayout parentView = (LinearLayout) hospitalAddrView.getContentView().getParent();
        hospitalAddrView.setGravity(Gravity.TOP);
        parentView.setGravity(Gravity.TOP);

        String latitude = null;
        String longitude = null;

        if (hospital != null) {
            hospitalAddrView.setContentText(hospital.getAddr());

            latitude = hospital.getLatitude();
            longitude = hospital.getLongitude();
        }
        // 经纬度不为空
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            departLocIcon.setVisibility(View.VISIBLE);
            hospitalAddrView.setOnClickListener(clickListener);
            departLocIcon.setOnClickListener(clickListener);
        } else {
            departLocIcon.setVisibility(View.GONE);
            hospitalAddrView.setOnClickListener(null);
            departLocIcon.setOnClickListener(null);
        }

    }

    /**
     * 医院地址单击事件监听
     */
    OnClickEffectiveListener clickListener = new OnClickEffectiveListener() {

        @Override
        public void onClickEffective(View view) {
            // The address view and the location icon share this listener; other views are ignored,
            // as is a click before any response or without hospital data.
            if (view == hospitalAddrView || view == departLocIcon) {
                if (detailsRes != null) {
                    HosListRes hos = detailsRes.getHos();
                    if (hos != null) {
                        // 拼装信息

                        BaseJSONObject param = new BaseJSONObject();
                        // Id, logo and name come from the intent, while the address and
                        // coordinates come from the latest response.
                        param.put("hosId", hosId);
                        param.put("hosLogo", hosLogo);
                        param.put("hosName", hosName);
                        param.put("hosAddr", hos.getAddr());
                        param.put("hosLatitude", hos.getLatitude());
                        param.put("hosLongitude", hos.getLongitude());

                        openNewActivity(HosNaviActionContants.ACTION_HOSNAVI_HOSMAP_A1.val(), param);
                    }

                }
            }
        }
    };

    /*------------------- 挂号科室点击事件 -----------------*/

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The department comes from the row view's tag rather than the adapter position; a row
        // without a tag does nothing.
        DocClinicRes office = (DocClinicRes) view.getTag();
        if (office != null) {
            IguideUtils.startToDoctorListActivity(getActivity(), hosId, office.getDeptId(), office.getDeptName(), 2,
                    false);
        }
    }

}
