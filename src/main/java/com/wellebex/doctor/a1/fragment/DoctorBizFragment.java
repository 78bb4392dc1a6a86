/*
 * Shows a doctor's services as swipeable pages of at most four items, with a dot indicator, and
 * starts the matching flow when a service is tapped. Fragment arguments read in getBundleData
 * drive everything; if a bizType was passed, initViewPager first requests that service's detail
 * and then builds the pages. A tap may first ask the user to pick a campus, and the pick
 * overwrites the hospital id and name on the shared docDetailRes. initialHosInfo puts the saved
 * originals back on resume, on dialog dismiss and on request failure. Service detail responses
 * open DocServiceDialog, and a CONS PayBackEvent shows that dialog again if it is hidden.
 */
package com.wellebex.doctor.a1.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.RevisitActionContants;
import com.wellebex.bridge.enums.DocBizType;
import com.wellebex.bridge.event.PayBackEvent;
import com.wellebex.bridge.listener.IDialogSelectListener;
import com.wellebex.bridge.util.AlertDialogUtil;
import com.wellebex.bridge.util.MeasureUtils;
import com.wellebex.bridge.view.SwipeViewPager;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.doctor.a1.dialog.DocServiceDialog;
import com.wellebex.doctor.a1.util.DoctorUtil;
import com.wellebex.doctor.a1.view.DoctorBizPageView;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.RevisitRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocDetailRes;
import com.wellebex.netbus.a1.response.doctor.DocServiceDetailRes;
import com.wellebex.netbus.a1.response.doctor.DocServiceRes;
import com.wellebex.netbus.a1.response.doctor.DocStatisticsInfoRes;
import com.wellebex.netbus.a1.response.hospital.HosListRes;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生服务
 *
 */
public class DoctorBizFragment extends WellebexBaseFragment implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, DialogInterface.OnDismissListener {

    @InjectView
    private SwipeViewPager viewPager;
    @InjectView
    private LinearLayout indicatorView;

    /**
     * Holds one dot per page. It is created only when the services fill more than one page and
     * stays null otherwise, which setCurrentIndicator checks.
     */
    private ImageView[] indicatorImages;
    /**
     * Set from outside through setScrollingViews and read only in initViewPager, so a value set
     * after initLayout never reaches the pager.
     */
    private RefreshAndMoreListView refreshView;

    //一页最多显示4个服务
    private int maxPerPageNums = 4;
    private DocDetailRes docDetailRes;
    private DocStatisticsInfoRes docStatisticsInfoRes;
    private DocBizType bizType;
    private DocServiceDialog docServiceDialog;
    private long sectionId;
    private String schDates;
    private long disId;
    private boolean isNeedClodeDialog = false;
    /**
     * Defaults to -1 when the argument is missing. Only the value 0 stops the detail dialog for
     * OLT.
     */
    private int isRegTime;
    private String doctorNormalStatus;
    private String oltCount;
    private ArrayList<HosListRes> multiHosList;

    /**
     * Holds the doctor's hospital from before the first campus pick, and stays null until then.
     * initialHosInfo restores docDetailRes from this field and initialHosName.
     */
    private Long initialHosId;
    private String initialHosName;

    /**
     * The services passed in the arguments. Pages are built only when this list is non-empty.
     */
    List<DocServiceRes> docBizList;

    /**
     * A missing bundle leaves every field at its default. Missing sectionId, disId and
     * isvisitdoctor values become -1.
     */
    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            docDetailRes = bundle.getParcelable(DocDetailRes.class.getName());
            docBizList = bundle.getParcelableArrayList(DocServiceRes.class.getName());
            multiHosList = bundle.getParcelableArrayList(HosListRes.class.getName());
            sectionId = bundle.getLong("sectionId", -1L);
            schDates = bundle.getString("schedueDate");
            disId = bundle.getLong("disId", -1L);
            bizType = (DocBizType) bundle.getSerializable(DocBizType.class.getName());
            isNeedClodeDialog = bundle.getBoolean("unvisitdoctor");
            isRegTime = bundle.getInt("isvisitdoctor", -1);
            docStatisticsInfoRes = bundle.getParcelable(DocStatisticsInfoRes.class.getName());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_doctor_biz_a1;
    }

    @Override
    protected void initLayout() {
        EventBus.getDefault().register(this);
        // Arguments must be read before initViewPager, because paging and the automatic detail
        // request depend on them.
        getBundleData();
        initViewPager();
    }

    private void initViewPager() {
        // A null or empty service list builds nothing, so the pager never gets an adapter.
        if (!Handler_Verify.isListTNull(docBizList)) {
            if (bizType != null) {
                switch (bizType) {

                    case OLT:
                        // OLT and CONS detail is requested without a bizId.
                        getDocServiceDetailHttp(null, bizType.toString());
                        break;
                    case CONS:
                        getDocServiceDetailHttp(null, bizType.toString());
                        break;
                    case REVISIT:
                        // REVISIT sends one request for each service entry whose type matches, so
                        // two matching entries send two requests.
                        for (DocServiceRes docServiceRes : docBizList) {
                            if (bizType.toString().equals(docServiceRes.getBizType())) {
                                getDocServiceDetailHttp(docServiceRes.getBizId(), bizType.toString());
                            }
                        }
                        break;

                }
            }
            List<DoctorBizPageView> pagerDateList = new ArrayList<DoctorBizPageView>();

            int size = docBizList.size();

            // Four or fewer services fit on one page, so no indicator array is created.
            if (size <= maxPerPageNums) {
                addPageView(pagerDateList, docBizList);
            } else {
                // For example, 10 services give ceil(10 / 4.0) = 3 pages.
                int page = (int) Math.ceil(size * 1.0 / maxPerPageNums);
                if (page > 1) {
                    indicatorImages = new ImageView[page];
                }

                int start = 0;
                int end = maxPerPageNums;
                for (int i = 0; i < page; ++i) {
                    addPageView(pagerDateList, docBizList.subList(start, end));
                    start = end;
                    // With 10 services the slices are [0,4), [4,8) and then [8,10), because end is
                    // clamped to size.
                    end = ((end + maxPerPageNums) >= size ? size : (end + maxPerPageNums));
                    if (indicatorImages != null) {
                        // One dot is added per page, in page order.
                        initIndicator(i);
                    }
                }
            }

            ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(pagerDateList);
            viewPager.setAdapter(viewPagerAdapter);
            viewPager.setOnPageChangeListener(this);
            // Highlights the first page's dot. With a single page there are no dots and this does
            // nothing.
            setCurrentIndicator(0);
            viewPager.setScrollingViews(refreshView);
        }
    }

    private void addPageView(List<DoctorBizPageView> pagerDateList, List<DocServiceRes> pageDocBizList) {
        // Every page reports item clicks to this fragment's onItemClick.
        DoctorBizPageView pageView = new DoctorBizPageView(mParent);
        pageView.setOnItemClickListener(this);
        pageView.setDoctorServices(pageDocBizList);
        pagerDateList.add(pageView);
    }


    private void initIndicator(int position) {
        ImageView indicatorImage = new ImageView(mParent);
        indicatorImages[position] = indicatorImage;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each dot gets a 5dp margin on both sides.
        int margin = MeasureUtils.toDipValue(5);
        layoutParams.rightMargin = margin;
        layoutParams.leftMargin = margin;
        indicatorImage.setBackgroundResource(R.drawable.wellebex_main_banner_indicator_normal);
        indicatorView.addView(indicatorImage, layoutParams);
    }

    private void setCurrentIndicator(int position) {
        if (indicatorImages != null) {
            for (int i = 0; i < indicatorImages.length; ++i) {
                if (i == position) {
                    indicatorImages[i].setBackgroundResource(R.drawable.wellebex_main_banner_indicator_selected);
                } else {
                    indicatorImages[i].setBackgroundResource(R.drawable.wellebex_main_banner_indicator_normal);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        setCurrentIndicator(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    public void setScrollingViews(RefreshAndMoreListView refreshView) {
        this.refreshView = refreshView;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // The clicked service comes from the view's tag, not from the position argument.
        final DocServiceRes clickBiz = (DocServiceRes) view.getTag();
        // A service with a blank type shows a tip and does nothing else.
        if (Handler_String.isBlank(clickBiz.getBizType())) {
            ToastUtil.showCustomToast(mParent, mParent.getString(R.string.wellebex_doctor_clickservicetype_tip));
            return;
        }
        final DocBizType bizType = DocBizType.getDocBizTypeByName(clickBiz.getBizType());
        Integer multiHosFlag = clickBiz.getMultiHosFlag();
        //多院区
        if (multiHosFlag != null && multiHosFlag != 1 && !Handler_Verify.isListTNull(multiHosList)) {
            showMultiHosDialog(new IDialogSelectListener() {
                @Override
                public void onItemSelect(String s, int i) {
                    buttonClick(clickBiz, bizType);
                }
            });
        } else {
            buttonClick(clickBiz, bizType);
        }
    }

    /**
     * REG goes straight to the clinic schedule, and REG is also the only type
     * getDocServiceDetailHttp skips. REVISIT and the personal service types need a non-blank
     * bizId, or they show a tip and stop.
     */
    void buttonClick(DocServiceRes clickBiz, DocBizType bizType) {
        switch (bizType) {

            case OLT:
                getDocServiceDetailHttp(null, clickBiz.getBizType());
                break;
            case CONS:
                getDocServiceDetailHttp(null, clickBiz.getBizType());
                break;
            case REVISIT:
                if (Handler_String.isBlank(clickBiz.getBizId())) {
                    ToastUtil.showCustomToast(mParent, mParent.getString(R.string.wellebex_doctor_clickserviceid_tip));
                    break;
                }
                getDocServiceDetailHttp(clickBiz.getBizId(), clickBiz.getBizType());
                break;
            case REG:
                gotoRegActivity();
                break;
            case PERSONAL_SERVICE:
            case PERSONAL_SERVICE_SPE_INV:
                // Suffixes 0 and 1 open the same custom service action with the same parameters.
                // Any other suffix opens nothing.
                int xcode = DocBizType.getPersonalServiceSuffix(clickBiz.getBizType());
                if (Handler_String.isBlank(clickBiz.getBizId())) {
                    ToastUtil.showCustomToast(mParent, mParent.getString(R.string.wellebex_doctor_clickserviceid_tip));
                    break;
                }
                if (xcode == 0) {
                    BaseJSONObject customSerParam = new BaseJSONObject();
                    customSerParam.put("dcbId", clickBiz.getBizId());
                    customSerParam.put("bizName", clickBiz.getBizName());
                    customSerParam.put("docId", docDetailRes.getDocId());
                    customSerParam.put(DocDetailRes.class.getName(), docDetailRes);
                    mParent.openNewActivity(RevisitActionContants.ACTION_REVISIT_CUSTOM_SERVICE_V1.val(), customSerParam);
                } else if (xcode == 1) {
                    BaseJSONObject customSerParam = new BaseJSONObject();
                    customSerParam.put("dcbId", clickBiz.getBizId());
                    customSerParam.put("bizName", clickBiz.getBizName());
                    customSerParam.put("docId", docDetailRes.getDocId());
                    customSerParam.put(DocDetailRes.class.getName(), docDetailRes);
                    mParent.openNewActivity(RevisitActionContants.ACTION_REVISIT_CUSTOM_SERVICE_V1.val(), customSerParam);
                }
                break;

        }
    }

    void gotoRegActivity() {
        DoctorUtil.gotoDocClinicSch(mParent, docDetailRes, 0, null, sectionId, disId, schDates, docStatisticsInfoRes);
    }

    /**
     * Returns without a request for REG. Otherwise it shows a progress dialog that both callbacks
     * cancel. Success decides whether to show the detail dialog, and failure restores the hospital
     * and toasts the error.
     */
    public void getDocServiceDetailHttp(final String bizId, final String bizType) {
        if (DocBizType.REG.toString().equals(bizType)) {
            return;
        }
        mParent.showProgressDialog(mParent);
        RevisitRequestManager.getConsServiceDetailRes(mParent, docDetailRes.getDocId(), bizId, bizType, new IHttpRequestListener<DocServiceDetailRes>() {
            @Override
            public void onSuccess(DocServiceDetailRes docServiceDetailRes, List<DocServiceDetailRes> list, String html) {
                mParent.cancelProgressDialog();
                isNeedShowDoctorStatusDialog(docServiceDetailRes, bizType);
            }

            @Override
            public void onFail(String kind, String errMsg) {
                mParent.cancelProgressDialog();
                initialHosInfo();
                ToastUtil.showCustomToast(mParent, errMsg);
            }
        });
    }

    private void isNeedShowDoctorStatusDialog(DocServiceDetailRes docServiceDetailRes, String bizType) {
        // The dialog opens for any non-null detail unless the type is OLT and isRegTime is 0. For
        // example, OLT with the argument missing (-1) still shows it. When no dialog opens, the
        // hospital is restored at once.
        if (docServiceDetailRes != null && (!MessageClassType.OLT.name().equals(bizType) || isRegTime != 0)) {
            docServiceDialog = new DocServiceDialog(mParent, docDetailRes, docServiceDetailRes, sectionId, disId, schDates, docStatisticsInfoRes);
            // Dismissing the dialog restores the original hospital through onDismiss.
            docServiceDialog.setOnDismissListener(this);
            if (!docServiceDialog.isShowing()) {
                docServiceDialog.show();
            }
        } else {
            initialHosInfo();
        }
    }

    /**
     * Only CONS payments matter here. The last service dialog is shown again if one exists and is
     * currently hidden.
     */
    public void onEventMainThread(PayBackEvent event) {
        DocBizType bizType = event.bizType;
        if (bizType == DocBizType.CONS) {
            if (docServiceDialog != null && !docServiceDialog.isShowing()) {
                docServiceDialog.show();
            }
        }

    }

    private void showMultiHosDialog(final IDialogSelectListener selectListener) {
        //多院区选择
        String[] dialogArray = new String[multiHosList.size()];
        for (int i = 0; i < multiHosList.size(); i++) {
            HosListRes hosListRes = multiHosList.get(i);
            String name = hosListRes.getName();
            dialogArray[i] = name;
        }
        AlertDialogUtil.showSettingAlert(mParent, dialogArray, 0, new IDialogSelectListener() {
            @Override
            public void onItemSelect(String s, int i) {
                HosListRes hosListRes = multiHosList.get(i);
                // The originals are saved only while none are stored yet, so repeated picks always
                // keep the doctor's first hospital.
                if (TextUtils.isEmpty(initialHosName) || initialHosId == null) {
                    initialHosName = docDetailRes.getHosName();
                    initialHosId = docDetailRes.getHosId();
                }
                docDetailRes.setHosId(hosListRes.getHosId());
                docDetailRes.setHosName(hosListRes.getHosName());
                if (selectListener != null) {
                    selectListener.onItemSelect(s, i);
                }
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        // Restoring on resume resets docDetailRes after the user comes back from any screen opened
        // with a picked campus.
        initialHosInfo();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        initialHosInfo();
    }

    /**
     * Does nothing until a campus has been picked. The saved values are kept afterwards, so later
     * calls restore them again.
     */
    private void initialHosInfo() {
        if (!TextUtils.isEmpty(initialHosName) && initialHosId != null) {
            docDetailRes.setHosId(initialHosId);
            docDetailRes.setHosName(initialHosName);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in initLayout, so no PayBackEvent arrives after the fragment is
        // gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * All pages are built in advance. instantiateItem attaches the stored view instance itself,
     * which is why isViewFromObject compares by identity.
     */
    public class ViewPagerAdapter extends PagerAdapter {

        List<DoctorBizPageView> pageViews;

        public ViewPagerAdapter(List<DoctorBizPageView> views) {
            pageViews = views;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached from the container and stays in pageViews, so
            // instantiateItem can attach it again.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            DoctorBizPageView pageView = pageViews.get(position);

            container.addView(pageView);

            return pageView;
        }
    }
}
