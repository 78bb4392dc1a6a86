/*
 * Builds a doctor profile screen: it reads the doctor id and related context from the launching
 * intent, requests the doctor's detail record, fills a list header with the doctor's data, and
 * pages the doctor's positive comments into a refreshable list. initLayout sets up the header
 * views and the paging model before the detail request, because the request and its callbacks
 * write into those header views. A successful detail response is what creates the bottom business
 * fragment and, for a logged-in user, starts the follow-status request. Following is driven by a
 * checkbox that Android toggles before the click handler runs. The shared follow callback either
 * keeps that new state and posts an event, or flips it back on failure. Login changes arrive
 * through the user-status listener registered in initLayout, and onNewIntent reruns the bundle
 * read and all requests for a new doctor.
 */
package com.wellebex.doctor.a1.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.analytics.CustomHsAnalyticsManager;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.bridge.enums.DocBizType;
import com.wellebex.bridge.event.DoctorAttentionEvent;
import com.wellebex.bridge.util.SystemParamUtil;
import com.wellebex.bridge.view.CustomListview;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.AnimateFirstDisplayListener;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.doctor.a1.adapter.DocArticleAdapter;
import com.wellebex.doctor.a1.adapter.DoctorCommentListAdapter;
import com.wellebex.doctor.a1.fragment.DoctorBizFragment;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.CommentRequestManager;
import com.wellebex.netbus.a1.request.DocRequestManager;
import com.wellebex.netbus.a1.response.comment.DocCommentListRes;
import com.wellebex.netbus.a1.response.comment.DocCommentRes;
import com.wellebex.netbus.a1.response.doctor.DocArticleItemRes;
import com.wellebex.netbus.a1.response.doctor.DocCommentInfoRes;
import com.wellebex.netbus.a1.response.doctor.DocDetailRes;
import com.wellebex.netbus.a1.response.doctor.DocServiceRes;
import com.wellebex.netbus.a1.response.doctor.DocStatisticsInfoRes;
import com.wellebex.netbus.a1.response.doctor.DoctorDetailRes;
import com.wellebex.netbus.a1.response.hospital.HosDocFollowRes;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.netbus.a1.response.menu.MenuShareRes;
import com.wellebex.netbus.v1.listener.IUserStatusListener;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.ui.expandabletextview.ExpandableTextView;
import com.wellebex.ui.loadmore.listview.LoadMoreListView;
import com.wellebex.ui.roundImageView.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * As an IUserStatusListener it reloads the detail on login and unchecks the follow box on logout.
 * As a PagedListDataHandler it receives loadData calls from the paging model for each comment
 * page.
 */
public class DoctorDetailActivity extends WellebexBaseActivity implements IUserStatusListener, PagedListDataModel.PagedListDataHandler {
    /**
     * Receives the inflated header in initListViewHeaderView; the header's child views are looked
     * up by hand rather than injected.
     */
    @InjectView
    private LoadMoreListView listView;
    /**
     * Bottom bar holding the follow checkbox. It is shown while logged out, and for a logged-in
     * user only after a non-null follow-status response.
     */
    @InjectView
    private LinearLayout doctorLlBottom;
    /**
     * Checked means followed. By the time the click handler runs it already holds the state the
     * user asked for, and the follow callbacks set its label from that state.
     */
    @InjectView
    private CheckBox includeTvAttention;
    @InjectView
    private View bottomDivider;
    @InjectView
    private TextView patientReportTV;
    @InjectView
    private View patientReportLayout;
    @InjectView
    private Toolbar wellebexToolBar;

    /**
     * Toolbar intro button. It stays GONE until a detail response arrives, because the menu click
     * handler reads docRes.
     */
    private ActionMenuItemView actionMenuItemView;
    /**
     * Created lazily on the first successful detail load and reused afterwards; later loads merge
     * new arguments into it instead of replacing it.
     */
    private DoctorBizFragment doctorBizFragment;
    private RoundedImageView doctorRoundImageHead;
    private ExpandableTextView doctorExpandTvGoodAt;
    private TextView doctorTvRegNum, doctorTvTreatmentNum, docPraiseText, doctorTvDocName, doctorTvDocTitle, doctorTvInttre;
    private LinearLayout doctorLlWorkPoint;
    private LinearLayout doctorTvInttreLL;
    private LinearLayout doctorTvTreatmentNumLL;
    private LinearLayout regLL;
    private LinearLayout consLL;
    private LinearLayout onlineLL;
    private LinearLayout mDocRegLL;
    private LinearLayout mMDocTreatmentLL;
    private LinearLayout mMDocTvInttreLL;
    /**
     * Read from the intent and forwarded to the fragment and to the report screen; onNewIntent
     * passes its toString to the fragment as the business type.
     */
    private DocBizType docBizType;
    private DisplayImageOptions options;
    /**
     * Each one is -1 when its intent extra is absent; only a -1 docId makes getBundleData report
     * failure.
     */
    private long docId, sectionId, disId;
    /**
     * Null until the first successful detail request, and replaced by each later one. The follow
     * path and the toolbar menu both read it.
     */
    private DoctorDetailRes docRes;
    private RelativeLayout docNoticeLayout, docArticleLayout;
    private LinearLayout artContentLayout;
    private View docAriticleLine;
    private TextView docNoticeContent, docArticleMoreTxt;
    private CustomListview docArticleLv;
    private DocArticleAdapter doctorArticleListAdapter;
    /**
     * Reset to zero and recounted on every isNeedShowByWeight call.
     */
    private int openServerCount = 0;
    /**
     * Intent flag "unvisitdoctor", default false, forwarded unchanged to the fragment.
     */
    private boolean isNeedCloseDialog;
    /**
     * Copied from the basic info each time the fragment is set up and passed to it as
     * "isvisitdoctor".
     */
    private int oltDurationStatus;
    private String schDates;//排班时间
    /**
     * Keeps the basic info across the login round trip, so onActivityResult can send the follow
     * request once login returns.
     */
    private DocDetailRes mDocBasicInfo;//关注医生所需要的信息

    @InjectView
    private RefreshAndMoreListView refreshListView;
    private DoctorCommentListAdapter adapter;
    /**
     * Page size 10; it calls back into loadData and tracks whether more pages exist.
     */
    private PagedListDataModel<DocCommentRes> pageListDataModel;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_doctor_detail_a1;
    }

    /**
     * Views and the user-status registration are set up before the intent is checked. When the
     * bundle is bad, the fail view is shown and no request is made at all.
     */
    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Pairs with unRegister in onDestroy; without it onUserLogin and onUserLogout would not be
        // called.
        WellebexUserManager.getInstance().register(this);
        initWholeView();
        //判断bundle参数是否有问题
        if (getBundleData()) {
            // Must run before getDocDetailHttp, which sets the visibility of header views such as
            // onlineLL and consLL. initViewData must also come first, because the detail callback
            // shows actionMenuItemView, which initViewData assigns.
            initListView();
            initViewData();
            initViewOnClickListener();
            getDocDetailHttp();
        } else {
            setViewByStatus(FAIL_VIEW);
        }
    }

    /**
     * The header is built first, then the paging model and adapter share one page-info object so
     * the adapter sees the same paging state.
     */
    private void initListView() {
        initListViewHeaderView();
        pageListDataModel = new PagedListDataModel<>(10);
        pageListDataModel.setPageListDataHandler(this);
        adapter = new DoctorCommentListAdapter();
        adapter.setListPageInfo(pageListDataModel.getListPageInfo());
        refreshListView.setPagedListDataModel(pageListDataModel);
        refreshListView.setAdapter(adapter);
        // Starts the first comment page through loadData, which needs the docId that getBundleData
        // has already read.
        refreshListView.autoLoadData();
    }

    /**
     * Inflates the header with no parent, stores each child view in a field for displaySuccessView
     * to fill later, and attaches the header to listView.
     */
    private void initListViewHeaderView(){
        View headerView = LayoutInflater.from(this).inflate(R.layout.wellebex_headerview_doctor_detail_a1, null);
        docAriticleLine = headerView.findViewById(R.id.docAriticleLine);
        doctorRoundImageHead = (RoundedImageView) headerView.findViewById(R.id.doctorRoundImageHead);
        doctorTvDocName = (TextView) headerView.findViewById(R.id.doctorTvDocName);
        doctorTvDocTitle = (TextView) headerView.findViewById(R.id.doctorTvDocTitle);
        doctorTvRegNum = (TextView) headerView.findViewById(R.id.doctorTvRegNum);
        doctorTvTreatmentNum = (TextView) headerView.findViewById(R.id.doctorTvTreatmentNum);
        docPraiseText = (TextView) headerView.findViewById(R.id.docPraiseText);
        doctorLlWorkPoint = (LinearLayout) headerView.findViewById(R.id.doctorLlWorkPoint);
        // Inner text view of the expandable block; the listener below limits it to 2 lines when
        // collapsed and lifts the limit when expanded.
        TextView expandable_text = (TextView) headerView.findViewById(R.id.expandable_text);
        doctorExpandTvGoodAt = (ExpandableTextView) headerView.findViewById(R.id.doctorExpandTvGoodAt);
        doctorExpandTvGoodAt.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                expandable_text.setMaxLines(isExpanded ? Integer.MAX_VALUE : 2);
            }
        });

        artContentLayout = (LinearLayout) headerView.findViewById(R.id.artContentLayout);
        docArticleLayout = (RelativeLayout) headerView.findViewById(R.id.docArticleLayout);
        docNoticeLayout = (RelativeLayout) headerView.findViewById(R.id.docNoticeLayout);
        docArticleLv = (CustomListview) headerView.findViewById(R.id.docArticleLv);
        docNoticeContent = (TextView) headerView.findViewById(R.id.docNoticeContent);
        docArticleMoreTxt = (TextView) headerView.findViewById(R.id.docArticleMoreTxt);
        // setCompoundDrawables draws with the drawable's own bounds, so the 16dp square bounds are
        // set further down before it is attached.
        Drawable nav_up = getResources().getDrawable(R.drawable.wellebex_doc_praise);
        doctorTvInttre = (TextView) headerView.findViewById(R.id.doctorTvInttre);
        regLL = (LinearLayout) headerView.findViewById(R.id.regLL);
        // This finds the same view as mMDocTreatmentLL; likewise doctorTvInttreLL and
        // mMDocTvInttreLL share one id. Visibility set through either field affects the other.
        doctorTvTreatmentNumLL = (LinearLayout) headerView.findViewById(R.id.doctorTvTreatmentNumLL);
        onlineLL = (LinearLayout) headerView.findViewById(R.id.onlineLL);
        doctorTvInttreLL = (LinearLayout) headerView.findViewById(R.id.doctorTvInttreLL);
        consLL = (LinearLayout) headerView.findViewById(R.id.consLL);

        mDocRegLL = (LinearLayout) headerView.findViewById(R.id.doctorTvRegNumLL);
        mMDocTreatmentLL = (LinearLayout) headerView.findViewById(R.id.doctorTvTreatmentNumLL);
        mMDocTvInttreLL = (LinearLayout) headerView.findViewById(R.id.doctorTvInttreLL);

        nav_up.setBounds(0, 0, Handler_System.dip2px(16), Handler_System.dip2px(16));
        docPraiseText.setCompoundDrawablePadding(Handler_System.dip2px(5));
        docPraiseText.setCompoundDrawables(nav_up, null, null, null);

        // Comments added later appear below this header, so the profile scrolls with the comment
        // list.
        listView.addHeaderView(headerView);
    }

    /**
     * 初始化底部fragment
     * 1. 添加到指定布局容器中
     */
    private void initDocBizFragment() {
        // Runs only after a detail response. It builds the argument bundle from docRes plus the
        // intent values, then adds the fragment to docBizFrame on the first call and shows it on
        // later calls. Any exception inside is printed and the transaction is skipped.
        if (docRes != null) {
            try {
                FragmentManager fragmentManager = getSupportFragmentManager();

                if (doctorBizFragment == null) doctorBizFragment = new DoctorBizFragment();

                Bundle bundle = new Bundle();
                DocDetailRes docBasicInfo = docRes.getDocBasicInfo();
                DocStatisticsInfoRes statisticsInfo = docRes.getStatisticsInfo();
                // If the basic info is null, the exception thrown here reaches the outer catch,
                // and no fragment transaction is committed.
                oltDurationStatus = docRes.getDocBasicInfo().getOltDurationStatus();

                //getTotalOnlineCountDesc该参数就是咨询总人数
                try {
                    // A zero consultation count falls back to the numeric statistics text. For
                    // example, count 0 with text "12" stores 12, and count 5 keeps 5. Non-numeric
                    // text or null statistics throw, get caught, and leave the count as it was.
                    int totalConsCount = docBasicInfo.getTotalConsCount();
                    Integer totalCount = Integer.valueOf(statisticsInfo.getTotalOnlineCountDesc());
                    int result = totalConsCount == 0 ? totalCount : totalConsCount;
                    docBasicInfo.setTotalConsCount(result);
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                bundle.putParcelable(DocDetailRes.class.getName(), docBasicInfo);
                // These casts require the lists to be ArrayList instances at runtime; otherwise
                // the ClassCastException lands in the outer catch and the fragment is not updated.
                bundle.putParcelableArrayList(DocServiceRes.class.getName(), (ArrayList<DocServiceRes>) docRes.getBizList());
                bundle.putParcelableArrayList(HosListRes.class.getName(), (ArrayList<HosListRes>) docRes.getMultiHosList());
                bundle.putLong("disId", disId);
                bundle.putLong("sectionId", sectionId);
                bundle.putString("schedueDate", schDates);
                bundle.putSerializable(DocBizType.class.getName(), docBizType);
                bundle.putBoolean("unvisitdoctor", isNeedCloseDialog);
                bundle.putInt("isvisitdoctor", oltDurationStatus);
                bundle.putParcelable(DocStatisticsInfoRes.class.getName(), statisticsInfo);

                // An added fragment cannot take new arguments through setArguments, so a reload
                // merges the new values into its existing bundle.
                if (doctorBizFragment.isAdded() && doctorBizFragment.getArguments() != null) {
                    doctorBizFragment.getArguments().putAll(bundle);
                } else {
                    doctorBizFragment.setArguments(bundle);
                }

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                // On a second load the fragment is already in the container, so it is shown rather
                // than added again.
                if (doctorBizFragment.isAdded()) {
                    fragmentTransaction.show(doctorBizFragment);
                } else {
                    fragmentTransaction.add(R.id.docBizFrame, doctorBizFragment);
                }

                // Allows the commit even when the response arrives after the state has been saved,
                // at the risk of losing this transaction on restore.
                fragmentTransaction.commitAllowingStateLoss();
                // 注入响应滚动事件的控件
                doctorBizFragment.setScrollingViews(refreshListView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        // Clears the toolbar title before the base class resumes.
        setTitle("");
        super.onResume();
    }

    /***
     * 获取bundle数据
     *
     * @return
     */
    private boolean getBundleData() {
        // Reports success purely from docId; the other extras may be missing or null without
        // failing the check.
        Intent intent = getIntent();
        if (intent != null) {
            docId = intent.getLongExtra("doctorId", -1l);
            sectionId = intent.getLongExtra("sectionId", -1l);
            schDates = intent.getStringExtra("schedueDate");
            disId = intent.getLongExtra("disId", -1l);
            docBizType = (DocBizType) intent.getSerializableExtra(DocBizType.class.getName());
            isNeedCloseDialog = intent.getBooleanExtra("unvisitdoctor", false);
        } else {
            // 在Debug中打印bundle数据异常日志
            Ioc.getIoc().getLogger().e(getString(R.string.wellebex_common_bundle_empty_hint));
        }

        // Example: an intent without "doctorId" gives -1, and initLayout then shows the fail view.
        return docId != -1l;
    }

    private void initViewData() {
        // Placeholder image used while a head photo loads or when it fails to load.
        options = Handler_Image.getImageOptions(R.drawable.wellebex_main_doc_default);

        // 初始化menu
        wellebexToolBar.getMenu().clear();
        // Clearing the menu first keeps repeated setup from stacking duplicate items.
        wellebexToolBar.inflateMenu(R.menu.wellebex_menu_introduction);
        wellebexToolBar.setOnMenuItemClickListener(toolBarBtnClickListener);
        actionMenuItemView = (ActionMenuItemView) wellebexToolBar.findViewById(R.id.toolbarIntroBtn);
        actionMenuItemView.setVisibility(View.GONE);

        // The report entry and its divider appear only when the YHGX_STATUS system parameter is
        // open.
        boolean isShowPatReport = SystemParamUtil.isParamOpen(SystemParamUtil.YHGX_STATUS);
        bottomDivider.setVisibility(isShowPatReport ? View.VISIBLE : View.GONE);
        patientReportLayout.setVisibility(isShowPatReport ? View.VISIBLE : View.GONE);
    }

    private void initViewOnClickListener() {
        includeTvAttention.setOnClickListener(clickListener);//关注医生事件
        patientReportTV.setOnClickListener(clickListener);
    }

    /**
     * Called from initLayout, the fail-view retry, onNewIntent and onUserLogin. It resets the
     * bottom bar and the parameter-driven header rows before each request.
     */
    private void getDocDetailHttp() {
        startProgress();

        // Logged-out users see the follow bar so that a tap can lead to login; for logged-in users
        // it stays hidden until getFollowStatusHttp answers.
        if (!WellebexUserManager.isUserRealLogined()) {
            doctorLlBottom.setVisibility(View.VISIBLE);
        } else {
            doctorLlBottom.setVisibility(View.GONE);
        }

        // Online treatment rows and consultation rows follow their own system parameters on every
        // request, overriding any earlier layout.
        int onlineVisibility = SystemParamUtil.isParamOpen(SystemParamUtil.OL_TREAT_STATUS) ? View.VISIBLE : View.GONE;
        onlineLL.setVisibility(onlineVisibility);
        doctorTvTreatmentNumLL.setVisibility(onlineVisibility);

        int consVisibility = SystemParamUtil.isParamOpen(SystemParamUtil.OL_CONS_STATUS) ? View.VISIBLE : View.GONE;
        doctorTvInttreLL.setVisibility(consVisibility);
        consLL.setVisibility(consVisibility);
        DocRequestManager.getNewDocDetailsRes(this, docId, new IHttpRequestListener<DoctorDetailRes>() {
            @Override
            public void onSuccess(DoctorDetailRes data, List<DoctorDetailRes> dataList, String html) {
                // A null body counts as "no doctor" and shows the empty view; the intro button
                // stays hidden in that case.
                if (data != null) {
                    docRes = data;
                    actionMenuItemView.setVisibility(View.VISIBLE);
                    displaySuccessView();
                } else {
                    endProgress();
                    setViewByStatus(EMPTY_VIEW);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                // The server message is toasted, and the fail view's click handler retries this
                // same request.
                ToastUtil.showCustomToast(DoctorDetailActivity.this, errMsg);
                displayFailView();
            }
        });
    }

    /***
     * 刷新成功的视图
     */
    @SuppressLint("InflateParams")
    private void displaySuccessView() {
        // The progress indicator ends and the success view is shown before the fragment and header
        // are filled.
        endProgress();
        setViewByStatus(SUCCESS_VIEW);

        // The fragment is set up before the header so it receives the consultation count that
        // initDocBizFragment writes back into the basic info.
        initDocBizFragment();
        final DocDetailRes docBasicInfo = docRes.getDocBasicInfo();
        ImageLoader.getInstance().displayImage(docBasicInfo.getHeadPhoto(), doctorRoundImageHead, options, new AnimateFirstDisplayListener());
        doctorTvDocName.setText(Handler_String.isEmpty(docBasicInfo.getName()) ? "" : docBasicInfo.getName());

        // Title line: section name, else first then second consult section, a space, then the
        // level name plus an optional differing custom title. Example: section empty, consult
        // section "Cardiology", level "Chief Physician", custom title "Professor" gives
        // "Cardiology Chief Physician", the slash hint string, then "Professor".
        StringBuilder docTitleSB = new StringBuilder();
        String sectName = docBasicInfo.getSectName();//科室名
        String mediLevelName = docBasicInfo.getMediLevelName();//职称
        String titleShown = docBasicInfo.getTitleShown();//医生配置的个性职称

        if (!Handler_String.isEmpty(sectName)) {
            docTitleSB.append(sectName);
        }

        if (docTitleSB.length() == 0) {
            docTitleSB.append(Handler_String.isEmpty(docBasicInfo.getConSectName1()) ? "" : docBasicInfo.getConSectName1());
        }

        if (docTitleSB.length() == 0) {
            docTitleSB.append(Handler_String.isEmpty(docBasicInfo.getConSectName2()) ? "" : docBasicInfo.getConSectName2());
        }

        // This space is always appended, so an empty section leaves the title starting with a
        // space.
        docTitleSB.append(" ");

        if (!Handler_String.isEmpty(mediLevelName)) {
            docTitleSB.append(mediLevelName);

            // 只有职称不同时才显示
            if (!Handler_String.isEmpty(titleShown) && !mediLevelName.equalsIgnoreCase(titleShown)) {
                // The comparison ignores case, so a custom title that differs from the level name
                // only by case is not repeated.
                docTitleSB.append(getString(R.string.wellebex_common_slash_hint));
                docTitleSB.append(Handler_String.isEmpty(titleShown) ? "" : titleShown);
            }
        } else {
            // With no level name, the custom title stands alone, or the empty-hint string when
            // that is missing too.
            if (Handler_String.isEmpty(titleShown)) {
                titleShown = getString(R.string.wellebex_common_empty_hint);
            }
            docTitleSB.append(titleShown);
        }

        // 设置职称职称显示
        doctorTvDocTitle.setText(docTitleSB);

        setViewDataByDocBizBitStatus();
        doctorExpandTvGoodAt.setText(docBasicInfo.getGoodAt());

        initDocHosInfo(docRes);

        DocCommentInfoRes commentInfo = docRes.getCommentInfo();
        // Missing comment info or a null count both show 0.
        int positiveCount = commentInfo != null && commentInfo.getPositiveCount() != null ? commentInfo.getPositiveCount() : 0;
        docPraiseText.setText(String.valueOf(positiveCount));

        // Logged-out users skip the status request, and the bottom bar keeps the visibility set in
        // getDocDetailHttp.
        if (WellebexUserManager.isUserRealLogined()) {
            // 获取关注医生状态
            getFollowStatusHttp();
        }
        //医生公告初始化
        if (docRes != null && docRes.getBulletins() != null && docRes.getBulletins().getTotal() != null && docRes.getBulletins().getTotal() > 0) {
            docNoticeLayout.setVisibility(View.VISIBLE);
            // Only the first bulletin is shown, so this relies on the list holding at least one
            // entry whenever total is above zero.
            docNoticeContent.setText(docRes.getBulletins().getList().get(0).getNotice());
            docNoticeLayout.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    BaseJSONObject param = new BaseJSONObject();
                    // The click captures the basic info from this load, so it always opens the
                    // notice list for the doctor shown.
                    param.put("doctorId", docBasicInfo.getDocId());
                    openNewActivity(DoctorActionContants.ACTION_DOCTOR_NOTICELIST_A1.val(), param);
                }
            });
        } else {
            docNoticeLayout.setVisibility(View.GONE);
        }
        //医生文章初始化
        if (docRes != null && docRes.getArticles() != null && docRes.getArticles().getTotal() != null && docRes.getArticles().getTotal() > 0) {
            docArticleLayout.setVisibility(View.VISIBLE);
            artContentLayout.setVisibility(View.VISIBLE);
            // Example: a total of 2 hides the "more" link and its divider, while 3 or more shows
            // both.
            if (docRes.getArticles().getTotal() < 3) {
                docArticleMoreTxt.setVisibility(View.GONE);
                docAriticleLine.setVisibility(View.GONE);
            } else {
                docArticleMoreTxt.setVisibility(View.VISIBLE);
                docAriticleLine.setVisibility(View.VISIBLE);
            }

            docArticleMoreTxt.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    BaseJSONObject param = new BaseJSONObject();
                    param.put("doctorId", docBasicInfo.getDocId());
                    openNewActivity(DoctorActionContants.ACTION_DOCTOR_ARTICLELIST_A1.val(), param);
                }
            });

            // A fresh adapter is built on each load, so a reload replaces the previous article
            // rows.
            doctorArticleListAdapter = new DocArticleAdapter(this, docRes.getArticles().getList());
            docArticleLv.setAdapter(doctorArticleListAdapter);
            /**********************************************统计医生文章点击详情***************************************/
            docArticleLv.setOnItemClickListener(new OnItemClickEffectiveListener() {
                @Override
                public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
                    // Positions come from docArticleLv itself, so they index the adapter directly
                    // with no header offset.
                    DocArticleItemRes docArticleItemRes = doctorArticleListAdapter.getItem(position);
                    BaseJSONObject param = new BaseJSONObject();
                    param.put(MenuShareRes.class.getName(), new MenuShareRes(docArticleItemRes.getArticleId(), docArticleItemRes.getUrl(),
                            docArticleItemRes.getTitle(), docArticleItemRes.getSmallPic()));
                    openNewActivity(ArticleActionContants.ACTION_ARTICLE_BANNER_A1.val(), param);
                    // The analytics log is sent after the article screen has been opened.
                    CustomHsAnalyticsManager.collectLog("DCT_ARTICLE", docArticleItemRes.getArticleId());
                }
            });

            /****************************************统计医生文章点击详情结束***************************************/
        } else {
            docArticleLayout.setVisibility(View.GONE);
            artContentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化排班医院信息
     */
    private void initDocHosInfo(DoctorDetailRes docRes) {
        // Clears the work-place rows first so a reload does not stack duplicates. An empty or null
        // hospital list falls back to the basic-info hospital name. Example: a list named "A", ""
        // and "B" yields two rows, because addHosInfo skips empty names.
        String name = "";
        doctorLlWorkPoint.removeAllViews();
        List<HosListRes> multiHosList = docRes.getMultiHosList();
        DocDetailRes docBasicInfo = docRes.getDocBasicInfo();
        // 不能确认是否为多执业地点, 因此容错性的处理
        if (Handler_Verify.isListTNull(multiHosList)) {
            addHosInfo(docBasicInfo == null ? null : docBasicInfo.getHosName());
        } else {
            for (int i = 0; i < multiHosList.size(); i++) {
                HosListRes hosListRes = multiHosList.get(i);
                name = hosListRes.getName();
                addHosInfo(name);
            }
        }
    }

    /**
     * 添加一条执业医院信息记录
     */
    private void addHosInfo(String name) {
        // Adds nothing for a null or empty name; otherwise it inflates one row with no parent and
        // appends it to doctorLlWorkPoint.
        View workPointView;
        TextView itemTvDocHos;
        if (!TextUtils.isEmpty(name)) {
            workPointView = LayoutInflater.from(this).inflate(R.layout.wellebex_item_workpoint_a1, null);
            itemTvDocHos = (TextView) workPointView.findViewById(R.id.itemTvDocHos);
            itemTvDocHos.setText(name);
            doctorLlWorkPoint.addView(workPointView);
        }
    }

    /**
     * 显示医生挂号、在线诊疗、在线咨询的统计数据
     */
    private void setViewDataByDocBizBitStatus() {
        getResources().getString(R.string.wellebex_common_double_dash_hint);

        // The three server description strings are shown exactly as received. Null statistics
        // leave whatever text the cells already held.
        DocStatisticsInfoRes statisticsInfo = docRes.getStatisticsInfo();
        if (statisticsInfo != null) {
            String regNum = statisticsInfo.getRegCountDesc();
            String treatmentNum = statisticsInfo.getOltCountDesc();
            String inttreNum = statisticsInfo.getTotalConsCountDesc();
            doctorTvRegNum.setText(regNum);
            doctorTvTreatmentNum.setText(treatmentNum);
            doctorTvInttre.setText(inttreNum);
        }
    }

    /***
     * 针对在线咨询服务单独显示
     * @param regNum
     * @param treatmentNum
     * @param inttreNum
     */
    private void showServiceView(String unOpen, String regNum, String treatmentNum, String inttreNum) {
        // The checks run in order, so a later open flag overrides an earlier one. Registration and
        // consultation produce the same layout, while an open treatment flag wins over both.
        // Example: registration and treatment both open give the treatment layout.
        boolean line0 = isOpenServer(regNum, unOpen);
        boolean line1 = isOpenServer(treatmentNum, unOpen);
        boolean line2 = isOpenServer(inttreNum, unOpen);
        if (line0) {
            mDocRegLL.setVisibility(View.VISIBLE);
            mMDocTreatmentLL.setVisibility(View.GONE);
            mMDocTvInttreLL.setVisibility(View.VISIBLE);
            regLL.setVisibility(View.VISIBLE);
            onlineLL.setVisibility(View.GONE);
            consLL.setVisibility(View.VISIBLE);
        }

        if (line2) {
            mDocRegLL.setVisibility(View.VISIBLE);
            mMDocTreatmentLL.setVisibility(View.GONE);
            mMDocTvInttreLL.setVisibility(View.VISIBLE);
            regLL.setVisibility(View.VISIBLE);
            onlineLL.setVisibility(View.GONE);
            consLL.setVisibility(View.VISIBLE);
        }

        if (line1) {
            mDocRegLL.setVisibility(View.VISIBLE);
            mMDocTreatmentLL.setVisibility(View.VISIBLE);
            mMDocTvInttreLL.setVisibility(View.GONE);
            regLL.setVisibility(View.VISIBLE);
            onlineLL.setVisibility(View.VISIBLE);
            consLL.setVisibility(View.GONE);
        }
    }


    /***
     * 根据权重显示动态显示挂号服务、在线诊疗大于或等于两个为正常的显示服务和
     */
    private void showViewByWeight(String unOpen, String regNum, String treatmentNum, String inttreNum) {
        // Unlike showServiceView, each open flag maps directly to its own cell and row, so any mix
        // of the three can show.
        boolean line0 = isOpenServer(regNum, unOpen);
        boolean line1 = isOpenServer(treatmentNum, unOpen);
        boolean line2 = isOpenServer(inttreNum, unOpen);
        showChildView(line0, line1, line2);
    }

    /**
     * 显示挂号服务、在线诊疗、在线咨询
     *
     * @param line0
     * @param line1
     * @param line2
     */
    private void showChildView(boolean line0, boolean line1, boolean line2) {
        // Each flag drives both a statistic cell and its matching row. Because mMDocTreatmentLL is
        // also doctorTvTreatmentNumLL, the second flag overrides what getDocDetailHttp set there.
        mDocRegLL.setVisibility(line0 ? View.VISIBLE : View.GONE);
        mMDocTreatmentLL.setVisibility(line1 ? View.VISIBLE : View.GONE);
        mMDocTvInttreLL.setVisibility(line2 ? View.VISIBLE : View.GONE);
        regLL.setVisibility(line0 ? View.VISIBLE : View.GONE);
        onlineLL.setVisibility(line1 ? View.VISIBLE : View.GONE);
        consLL.setVisibility(line2 ? View.VISIBLE : View.GONE);
    }


    /***
     * 判断在线诊疗、挂号服务、在线咨询开启个数
     */
    private int isNeedShowByWeight(String unOpen, String regNum, String treatmentNum, String inttreNum) {
        // Counts the descriptions that differ from unOpen and also stores the count in
        // openServerCount. Example: regNum equal to unOpen and the other two different gives 2.
        // unOpen must not be null, and a null description counts as open.
        openServerCount = 0;
        if (!unOpen.equals(regNum)) {
            openServerCount++;
        }
        if (!unOpen.equals(treatmentNum)) {
            openServerCount++;
        }
        if (!unOpen.equals(inttreNum)) {
            openServerCount++;
        }

        return openServerCount;
    }

    /**
     * 挂号or在线诊疗or在线咨询是否开启
     *
     * @param bizType
     * @return
     */
    private boolean isOpenServer(String bizType, String unOpen) {
        // A service is open when its description differs from unOpen; a null bizType is therefore
        // open, and unOpen must not be null.
        return !unOpen.equals(bizType);
    }

    /**
     * 显示获取数据失败图标
     */
    private void displayFailView() {
        endProgress();
        // Tapping the fail view reruns the full detail request, including the progress indicator
        // and visibility resets.
        setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                getDocDetailHttp();
            }
        });
    }

    /**
     * 获取指定医生的关注状态
     */
    private void getFollowStatusHttp() {
        // A non-null answer shows the bar and sets both the checked state and the label from the
        // followed flag. A null answer or a failure hides the bar.
        DocRequestManager.getFollowStatusRes(this, docId, new IHttpRequestListener<HosDocFollowRes>() {
            @Override
            public void onSuccess(HosDocFollowRes followRes,
                                  List<HosDocFollowRes> hDFR, String html) {
                if (followRes != null) {
                    // 根据返回的关注状态提供反馈
                    doctorLlBottom.setVisibility(View.VISIBLE);
                    includeTvAttention.setChecked(followRes.isIfShoreUp());
                    if (followRes.isIfShoreUp()) {
                        includeTvAttention.setText(getString(R.string.wellebex_include_attentioned_hint));
                    } else {
                        includeTvAttention.setText(getString(R.string.wellebex_include_attention_hint));
                    }
                } else {
                    doctorLlBottom.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                doctorLlBottom.setVisibility(View.GONE);
                ToastUtil.showCustomToast(DoctorDetailActivity.this, errMsg);
            }
        });
    }

    /**
     * 设置关注/已关注医生的HTTP请求
     */
    private void setFollowDocHttp(boolean isFollow) {
        // isFollow is the checkbox state after the tap, so true means the user asked to follow.
        // Following needs docRes and a login; logged-out users go to login with request code 3.
        // Unfollowing sends the request straight away.
        if (isFollow) {
            if (docRes != null) {
                showProgressDialog(this, getString(R.string.wellebex_user_net_request_hint));
                // Saved before the login check so the follow can resume in onActivityResult after
                // login.
                mDocBasicInfo = docRes.getDocBasicInfo();
                if (!WellebexUserManager.isUserRealLogined()) {
                    cancelProgressDialog();
                    openLoginActivityForResult(3);
                } else if (WellebexUserManager.isUserRealLogined()) {
                    doFollowEvent(mDocBasicInfo);
                }
            }
        } else {
            showProgressDialog(this, getString(R.string.wellebex_user_net_request_hint));
            DocRequestManager.getUnFollowDocRes(this, docId, followDocListener);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 3 returning RESULT_OK with data completes the pending follow. Result code 4
        // unchecks the box; any other result leaves the checkbox as it is.
        if (data != null && requestCode == 3 && resultCode == RESULT_OK && mDocBasicInfo != null) {
            doFollowEvent(mDocBasicInfo);
        } else if (requestCode == 3 && resultCode == 4) {
            includeTvAttention.setChecked(false);
        }
    }

    /**
     * The dialog is closed before the request, and followDocListener closes it again when the
     * answer arrives. The request sends the doctor's hospital id and name along with docId.
     */
    private void doFollowEvent(DocDetailRes docBasicInfo) {
        cancelProgressDialog();
        DocRequestManager.getFollowDocRes(this, docBasicInfo.getHosId(), docBasicInfo.getHosName(), docId, followDocListener);
    }

    //关注
    private OnClickEffectiveListener clickListener = new OnClickEffectiveListener() {

        // The follow checkbox hands its new state to setFollowDocHttp. The report entry needs a
        // login, and it passes the same doctor, section, schedule, district and business values
        // that came with the intent.
        @Override
        public void onClickEffective(View v) {
            if (v == includeTvAttention) {
                setFollowDocHttp(includeTvAttention.isChecked());
                //关注事件
            } else if (v == patientReportTV) {
                //我要投诉事件
                if (!WellebexUserManager.isUserRealLogined()) {
                    openLoginActivity();
                } else {
                    BaseJSONObject params = new BaseJSONObject();
                    params.put("docId", docId);
                    params.put("sectionId", sectionId);
                    params.put("schedueDate", schDates);
                    params.put("disId", disId);
                    params.put(DocBizType.class.getName(), docBizType);
                    openNewActivity(PatientActionContants.ACTION_PATIENT_REPORT_FORM_A1.val(), params);
                }
            }
        }
    };

    // 关注医生回调接口
    IHttpRequestListener<Boolean> followDocListener = new IHttpRequestListener<Boolean>() {

        // Shared by follow and unfollow; on success the checkbox state tells which one completed,
        // and that picks the label and the toast.
        @Override
        public void onSuccess(Boolean data, List<Boolean> dataList, String html) {
            cancelProgressDialog();
            // A failure toggles the checkbox back, and the label keeps its old text.
            if (includeTvAttention.isChecked()) {
                includeTvAttention.setText(getString(R.string.wellebex_include_attentioned_hint));
                ToastUtil.showCustomToast(DoctorDetailActivity.this, R.string.wellebex_doctor_attention_toast);
            } else {
                includeTvAttention.setText(getString(R.string.wellebex_include_attention_hint));
                ToastUtil.showCustomToast(DoctorDetailActivity.this, R.string.wellebex_doctor_attention_cancel_toast);
            }

            // 发布消息事件, 通知列表刷新排序
            EventBus.getDefault().post(new DoctorAttentionEvent());
        }

        @Override
        public void onFail(String kind, String errMsg) {
            cancelProgressDialog();
            // Flipping the checkbox undoes Android's toggle from the tap, so the box returns to
            // its state before the click.
            includeTvAttention.setChecked(!includeTvAttention.isChecked());
            ToastUtil.showCustomToast(DoctorDetailActivity.this, errMsg);
        }
    };

    /***
     * 跳转个人信息
     * Toolbar item 点击事件监听
     * 1. 跳转个人信息界面
     */
    Toolbar.OnMenuItemClickListener toolBarBtnClickListener = new Toolbar.OnMenuItemClickListener() {
        // Reads docRes for the doctor's name, which is why the button stays hidden until a detail
        // response arrives. Returning false does not mark the click as handled.
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            BaseJSONObject intentJson = new BaseJSONObject();
            intentJson.put("doctorId", docId);
            intentJson.put("doctorName", docRes.getDocBasicInfo().getName());
            openNewActivity(DoctorActionContants.ACTION_DOCTOR_INTRO_A1.val(), intentJson);
            return false;
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets getBundleData read the new doctor's extras instead of
        // the first ones.
        setIntent(intent);
        //判断bundle参数是否有问题
        if (getBundleData()) {
            //医生信息刷新
            getDocDetailHttp();
            // The header and paging model from initLayout are reused; only the detail and comment
            // data are requested again.
            refreshListView.autoLoadData();
            //医生默认展示业务刷新
            if (doctorBizFragment != null && docBizType != null) {
                // The fragment is asked to refresh only when it already exists and a business type
                // came with the intent.
                doctorBizFragment.getDocServiceDetailHttp(null, docBizType.toString());
            }
        } else {
            setViewByStatus(FAIL_VIEW);
        }
    }

    @Override
    public void onUserLogin() {
        // A full reload repeats the bottom-bar setup and, once the detail arrives, the
        // follow-status request.
        getDocDetailHttp();
    }

    @Override
    public void onUserLogout() {
        // Only the checked state is cleared; the label keeps its last text until the next follow
        // response.
        includeTvAttention.setChecked(false);
    }

    @Override
    protected void onDestroy() {
        WellebexUserManager.getInstance().unRegister(this);
        super.onDestroy();
    }

    @Override
    public void loadData(int mNumPerPage, int mPageOff, final boolean isRefresh) {

        // Requests one page of "POSITIVE" comments with the size and offset supplied by the paging
        // model.
        CommentRequestManager.requestDoctorComments(this, docId, "POSITIVE", mNumPerPage, mPageOff, new IHttpRequestListener<DocCommentListRes>() {
            @Override
            public void onSuccess(DocCommentListRes docCommentListRes, List<DocCommentListRes> docCommentListRes2, String s) {
                // A null body or an empty list is recorded as an empty page with total 0, the same
                // as a failure.
                if (docCommentListRes != null && !Handler_Verify.isListTNull(docCommentListRes.getList())) {
                    pageListDataModel.addRequestResult(docCommentListRes.getList(), docCommentListRes.getTotal(), isRefresh);
                } else {
                    pageListDataModel.addRequestResult(null, 0, isRefresh);
                }

                adapter.notifyDataSetChanged();
                // Ends the load-more state and tells the list whether another page can be
                // requested.
                refreshListView.loadMoreFinish(false, pageListDataModel.hasMore());
            }

            @Override
            public void onFail(String s, String s2) {
                // A failure is recorded as an empty result. A failed refresh drops the comments
                // shown, and a failed next page keeps them.
                pageListDataModel.addRequestResult(null, 0, isRefresh);
                adapter.notifyDataSetChanged();
                refreshListView.loadMoreFinish(false, pageListDataModel.hasMore());
            }
        });
    }
}
