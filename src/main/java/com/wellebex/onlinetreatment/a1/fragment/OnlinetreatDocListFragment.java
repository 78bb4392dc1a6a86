/*
 * Shows a paged, filterable list of doctors in one of two modes chosen by the "consType" argument:
 * online treatment, or consultation. initLayout reads the fragment arguments and the host
 * activity's intent, then builds filter spinners for hospital, section (or consultation office)
 * and screening. Each filter is seeded with a local "all" entry and then filled from a network
 * call. The PagedListDataModel calls back loadData, which disables every spinner, turns the stored
 * filter fields (hosId, yunSectId, hasShift, conSectId1/2, conSectIds) into one of three request
 * calls, and routes the reply to displaySuccess or displayFail; both of these re-enable the
 * spinners. Selection listeners only update those shared fields and restart the list, so any new
 * filter must be stored in a field that loadData reads. In online-treatment mode a logged-in user
 * also sees a banner for their current orders.
 */
package com.wellebex.onlinetreatment.a1.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.BridgeListPageContants;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.enums.DocBizType;
import com.wellebex.bridge.enums.ModuleType;
import com.wellebex.bridge.enums.PltType;
import com.wellebex.bridge.view.SelectSpinner;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.multimedia.contants.MessageClassType;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.DoctorVersionRequestManager;
import com.wellebex.netbus.a1.request.HosRequestManager;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosListPageRes;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocListRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocPageListRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineRegListRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineRegRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineSectRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineYunsectListRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineYunsectPageRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.onlinetreatment.a1.adapter.OnlinetreatDoctorHosListAdapter;
import com.wellebex.onlinetreatment.a1.adapter.OnlinetreatlistAdapter;
import com.wellebex.onlinetreatment.a1.util.OnlineChatUtil;
import com.wellebex.onlinetreatment.a1.util.OnlinetreatToolsMethod;
import com.wellebex.onlinetreatment.a1.view.ConsOfficeSelectView;
import com.wellebex.onlinetreatment.a1.viewholder.OnlineDoctorListViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * <li>功能描述 : 医生列表功能实现类</li>
 */

@SuppressLint("InflateParams")
public class OnlinetreatDocListFragment extends WellebexBaseFragment implements PagedListDataModel.PagedListDataHandler, AdapterView.OnItemClickListener {

    /**
     * Three of these spinners are null-checked before use, but docSpnhos is called directly
     * throughout, so the layout must provide the hospital spinner.
     */
    @InjectView
    protected SelectSpinner docSpnsect, docSpnhos, docSpnScreen, consOfficeSpinner;
    @InjectView
    protected RefreshAndMoreListView doctorListLv;
    @InjectView
    protected LinearLayout docListLlHead;
    @InjectView
    protected RelativeLayout onlineDocadissonRl;
    /**
     * Forwarded unchanged to getConsultDoclistRes when reportType is set; this class itself never
     * assigns it.
     */
    protected Boolean filteStopedBiz;
    /**
     * Read from the arguments. When it is non-null in consultation mode, loadData calls
     * getConsultDoclistRes instead of getConsDoclistRes.
     */
    protected String reportType;
    protected PagedListViewDataAdapter<OnlineDocListRes> mAdapter;
    protected PagedListDataModel<OnlineDocListRes> docpagedListDataModel;
    protected TextView commonEmptyTextView;
    /**
     * Index 0 is always the local "all hospitals" entry with id -1; server hospitals are appended
     * after it, so list positions match spinner rows.
     */
    private List<HosListRes> hosList = new ArrayList<HosListRes>();
    /**
     * Index 0 is the local "all sections" entry with id -1. The preset-section match in
     * sectPopwindowHandle searches this list.
     */
    private List<OnlineYunsectListRes> secList = new ArrayList<OnlineYunsectListRes>();
    /**
     * Holds two fixed entries whose yunSectId is reused as the hasShift request value: 0 for all
     * doctors and 2 for doctors visiting today. It stays empty in consultation mode.
     */
    private List<OnlineYunsectListRes> screenList = new ArrayList<OnlineYunsectListRes>();
    /**
     * null means no hospital filter. loadData copies its id into hosId before each request.
     */
    private HosListRes hosSelected; // 所选择医院
    private OnlineYunsectListRes screenSelected; // 所选择筛选科室
    /**
     * Either preset from the sectionId argument or set by the section spinner; null means all
     * sections. Only the online-treatment request reads it.
     */
    private OnlineYunsectListRes sectSelected; // 所选择科室

    /**
     * Starts as the parcelable extra from the activity intent, is passed to ConsOfficeSelectView
     * as the initial choice, and is replaced by the child section on each pick.
     */
    private OnlineSectRes selectedConsSectRes; // 所选择会诊科室
    /**
     * A value of -1 is treated as "all" and turned into null by loadData before the request is
     * sent.
     */
    private Long conSectId1; // 会诊科室id(父)
    private Long conSectId2; // 会诊科室id(子)
    // 会诊科室id
    private String conSectIds;
    // 科室id数组
    private Long[] lconSectIds;

    /**
     * Both section and screen adapters keep a selected position that the click handlers set, so
     * the popup highlights the current choice.
     */
    private OnlinetreatlistAdapter onlineYunsectlistAdapter;
    private OnlinetreatlistAdapter onlineScreenlistAdapter;
    private OnlinetreatDoctorHosListAdapter hosAdapter;

    private DisplayImageOptions options;

    /**
     * Request filter values, where null means unfiltered. Selection listeners write them, and
     * loadData may overwrite them again from the selected objects.
     */
    private Long hosId = null;
    private Long yunSectId = null;
    private Integer hasShift = null;
    /**
     * 会诊类型
     */
    private String consType;
    /** 科室ID */
    private Long sectionId;

    /** 科室名称 */
    private String sectionName;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_onlinetreat_doctorlist_a1;
    }

    /**
     * getBundleDatas must run first, because consType and sectionId drive every init call below.
     * initDocListView presets sectSelected before the section list arrives, so the first page
     * already honours a passed-in section.
     */
    @Override
    protected void initLayout() {
        // 读取传入参数
        getBundleDatas();
        // 初始化医院集合
        initHosList();
        // 初始化筛选信息集合
        initScreenList();
        // 初始化医生列表
        initDocListView();

        // Consultation mode swaps the plain section spinner for the two-level consultation-office
        // selector.
        if (OnlineChatUtil.isConsult(consType)) {
            if (consOfficeSpinner != null) {
                consOfficeSpinner.setVisibility(View.VISIBLE);
            }
            if (docSpnsect != null) {
                docSpnsect.setVisibility(View.GONE);
            }
            initConsOfficeSpinner();
        } else {
            if (consOfficeSpinner != null) {
                consOfficeSpinner.setVisibility(View.GONE);
            }
            if (docSpnsect != null) {
                docSpnsect.setVisibility(View.VISIBLE);
            }
            // 初始化科室集合
            initSectList();
        }

        // The current-order banner is requested only in online-treatment mode and only for a
        // really logged-in user; otherwise onlineDocadissonRl keeps its layout visibility.
        if (!OnlineChatUtil.isConsult(consType)) {
            if (WellebexUserManager.isUserRealLogined()) {
                // 获取当前就诊订单列表信息
                getDocadissonListHttp();
            }
        }

    }

    /**
     * Arguments supply consType, section and reportType. Consultation sections come from the host
     * activity's intent instead. With a bundle present, Bundle.getLong returns 0 for a missing
     * key, so callers test sectionId > 0 rather than null.
     */
    protected void getBundleDatas() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            consType = bundle.getString("consType");
            sectionId = bundle.getLong("sectionId");
            sectionName = bundle.getString("sectionName");
            Intent intent = mParent.getIntent();
            if (intent != null) {
                selectedConsSectRes = intent.getParcelableExtra(OnlineSectRes.class.getName());
                if (selectedConsSectRes != null) {
                    conSectId1 = selectedConsSectRes.getPid();
                    conSectId2 = selectedConsSectRes.getConSectId();
                }
                // A comma-separated id string such as "12,34", parsed into a JSON array on every
                // consultation load.
                conSectIds = intent.getStringExtra("conSectIds");
            }

            // 会诊报告类型
            reportType = bundle.getString("reportType");

        }

    }

    /**
     * Disables every spinner until the hospital list arrives, then puts the -1 "all hospitals"
     * sentinel at index 0 before any server entries are appended.
     */
    protected void initHosList() {
        if (hosList == null) {
            hosList = new ArrayList<HosListRes>();
        }
        enableSpinner(false);
        docSpnhos.setEnabled(false);
        docSpnhos.setDividerHeight(0);
        HosListRes allHos = new HosListRes();
        allHos.setHosId(Long.valueOf(-1));
        allHos.setName(getString(R.string.wellebex_onlinetreat_all_hos));
        hosList.add(allHos);
        // 获取医院列表
        getHosList();

    }

    /**
     * Fetches page 1 with size 1000 so every hospital fits in one response. Consultation mode uses
     * the doctor-version endpoint; otherwise the app-platform, online-treatment module endpoint is
     * used.
     */
    private void getHosList() {
        IHttpRequestListener<HosListPageRes> listener = new IHttpRequestListener<HosListPageRes>() {

            @Override
            public void onSuccess(HosListPageRes data, List<HosListPageRes> dataList, String html) {
                // Only a non-empty result binds the popup. On failure the spinners are re-enabled
                // and the error is toasted, leaving just the "all" entry unbound.
                if (data != null && !Handler_Verify.isListTNull(data.getList())) {
                    hosList.addAll(data.getList());

                    hosPopwindowHandle();
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                enableSpinner(true);
                ToastUtil.showCustomToast(mParent, errMsg);
            }

        };
        if (OnlineChatUtil.isConsult(consType)) {
            DoctorVersionRequestManager.getHosListRes(mParent, 1, 1000, listener);
        } else {
            Long sectionId = null;
            if (this.sectionId != null && this.sectionId > 0) {
                sectionId = this.sectionId;
            }

            // 获取医院
            HosRequestManager.getHosListRes(getActivity(), PltType.APP, ModuleType.OL_TREAT, 1, 1000, listener);
        }
    }

    /**
     * Mirrors initHosList for sections. Spinners stay disabled and the -1 sentinel is at index 0
     * until getSectList succeeds.
     */
    private void initSectList() {
        if (secList == null) {
            secList = new ArrayList<OnlineYunsectListRes>();
        }
        enableSpinner(false);
        docSpnsect.setEnabled(false);

        OnlineYunsectListRes allsect = new OnlineYunsectListRes();
        allsect.setYunSectId(Long.valueOf(-1));
        allsect.setYunSectName(getString(R.string.wellebex_onlinetreat_all_sec));
        secList.add(allsect);
        // 获取科室列表
        getSectList();

    }

    /**
     * 加载当前就诊订单信息
     */
    private void getDocadissonListHttp() {
        // 获取在线就诊订单信息
        OnlinetreatRequestManager.getOnlineRegListRes(mParent, 1, 20, 0, new IHttpRequestListener<OnlineRegListRes>() {

            // Uses the reported total rather than the returned list size to decide what the banner
            // does. Any total of 1 or more shows it; 0 or null data hides it.
            @Override
            public void onSuccess(final OnlineRegListRes data, List<OnlineRegListRes> dataList, String html) {
                if (data != null) {
                    final int size = data.getTotal();

                    if (1 == size) {
                        onlineDocadissonRl.setVisibility(View.VISIBLE);
                    } else if (size > 1) {
                        onlineDocadissonRl.setVisibility(View.VISIBLE);
                    } else {
                        onlineDocadissonRl.setVisibility(View.GONE);
                    }
                    // The listener captures size and data from this response. For example, with
                    // total 1 a click opens chat for data.getList().get(0), while with total 3 it
                    // opens the order list.
                    onlineDocadissonRl.setOnClickListener(new OnClickEffectiveListener() {

                        @Override
                        public void onClickEffective(View v) {
                            if (1 == size) {
                                OnlineRegRes onlineRegData = data.getList().get(0);
                                // Builds the chat screen's JSON payload from the single order.
                                // regId is sent as a string, and classType comes from
                                // MessageClassType.OLT.
                                BaseJSONObject jsonIntent = new BaseJSONObject();
                                jsonIntent.put("onlinechattype", 279);
                                jsonIntent.put("hosId", onlineRegData.getHosId());
                                jsonIntent.put("doctorId", onlineRegData.getDocId());
                                jsonIntent.put("patId", onlineRegData.getPatId());
                                jsonIntent.put("patName", onlineRegData.getPatName());
                                jsonIntent.put("regId", String.valueOf(onlineRegData.getRegId()));
                                jsonIntent.put("doctorLogo", onlineRegData.getHeadPhoto());
                                jsonIntent.put("doctorName", onlineRegData.getDocName());
                                jsonIntent.put("doctorTitle", onlineRegData.getMediLevelName());
                                jsonIntent.put("hosName", onlineRegData.getHosName());
                                jsonIntent.put("sectionName", onlineRegData.getSectName());
                                jsonIntent.put("classType", MessageClassType.OLT.getClassType());
                                jsonIntent.put("createTime", onlineRegData.getCreateTime());
                                jsonIntent.put("finishTime", onlineRegData.getOltEndTime());
                                jsonIntent.put("state", 0);
                                mParent.openNewActivity(OnlinetreatActionContants.ACTION_MUTIMEDIA_DOCTORCHAT_A1.val(), jsonIntent);
                            } else if (size > 1) {
                                mParent.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_ORDERLIST_A1.val());
                            }
                        }

                    });
                } else {
                    onlineDocadissonRl.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                // A failed order request hides the banner rather than showing an error.
                onlineDocadissonRl.setVisibility(View.GONE);
            }
        });
    }

    // 获取科室列表
    private void getSectList() {
        // Requests only page 1 with 20 sections, so any sections beyond the first 20 never reach
        // the spinner.
        OnlinetreatRequestManager.getOnlineYunSectlistRes(mParent, 1, 20, new IHttpRequestListener<OnlineYunsectPageRes>() {

            @Override
            public void onSuccess(OnlineYunsectPageRes data, List<OnlineYunsectPageRes> dataList, String html) {
                if (data != null && !Handler_Verify.isListTNull(data.getList())) {
                    secList.addAll(data.getList());
                    sectPopwindowHandle();
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                ToastUtil.showCustomToast(mParent, errMsg);
                enableSpinner(true);
            }

        });
    }

    /**
     * In consultation mode the screen spinner is hidden and screenList stays empty. Otherwise the
     * two fixed filters are added and bound at once, with no network call.
     */
    private void initScreenList() {
        if (OnlineChatUtil.isConsult(consType)) {
            if (docSpnScreen != null) {
                docSpnScreen.setVisibility(View.GONE);
            }
        } else {
            if (screenList == null) {
                screenList = new ArrayList<OnlineYunsectListRes>();
            }
            enableSpinner(false);

            OnlineYunsectListRes onlineAlldocRes = new OnlineYunsectListRes();
            onlineAlldocRes.setYunSectId(Long.valueOf(0));
            onlineAlldocRes.setYunSectName(getString(R.string.wellebex_onlinetreat_all_doc));
            screenList.add(onlineAlldocRes);

            OnlineYunsectListRes onlineTodaydocRes = new OnlineYunsectListRes();
            onlineTodaydocRes.setYunSectId(Long.valueOf(2));
            onlineTodaydocRes.setYunSectName(getString(R.string.wellebex_onlinetreat_todayvisit_doc));
            screenList.add(onlineTodaydocRes);
            // 筛选信息集合
            screenPopwindowHandle();
        }

    }

    /**
     * 初始化医生列表
     */
    protected void initDocListView() {
        // setup image options
        setupImageOptions();

        // 设置PagedListViewLoadMoreLayout和PagedListDataModel的关联
        docpagedListDataModel = new PagedListDataModel<OnlineDocListRes>(BridgeListPageContants.PAGE_SIZE_SMALL);
        // The fragment is the model's page handler, so each page request from the list ends in
        // loadData with the page size and offset.
        docpagedListDataModel.setPageListDataHandler(this);

        // 设置PagedListViewDataAdapter和PagedListDataModel的关联
        mAdapter = new PagedListViewDataAdapter<OnlineDocListRes>();
        // Every row gets its own view holder that shares the image options, the consType and the
        // adapter.
        mAdapter.setViewHolderCreator(new ViewHolderCreator<OnlineDocListRes>() {

            @Override
            public ViewHolderBase<OnlineDocListRes> createViewHolder(int position) {
                return new OnlineDoctorListViewHolder(mParent, options, consType, mAdapter);
            }

        });
        // Sharing the model's page info with the adapter lets both agree on loaded items and
        // whether more pages remain.
        mAdapter.setListPageInfo(docpagedListDataModel.getListPageInfo());

        // 设置PagedListView和PagedListDataModel的关联
        doctorListLv.setPagedListDataModel(docpagedListDataModel);
        doctorListLv.setAdapter(mAdapter);
        doctorListLv.setOnItemClickListener(this);

        // The "no schedule" empty view starts with its text hidden. displaySuccess shows the text
        // only when the model is empty, and displayFail swaps in a different empty view.
        View emptyView = mParent.getLayoutInflater().inflate(R.layout.wellebex_onlinetreat_empty_sch_view_a1, null);
        commonEmptyTextView = (TextView) emptyView.findViewById(R.id.commonEmptyTextView);
        commonEmptyTextView.setVisibility(View.GONE);
        doctorListLv.setEmptyView(emptyView, null);

        // 传入科室时，科室默认为选择项
        if (sectionId != null && sectionId > 0) {
            sectSelected = new OnlineYunsectListRes();
            sectSelected.setYunSectId(sectionId);
            sectSelected.setYunSectName(sectionName);
        }

        // Starts loading the first page through the data model and the loadData callback.
        doctorListLv.autoLoadData();

    }

    /**
     * 处理医院 PopWindow事件
     */
    private void hosPopwindowHandle() {
        // Binds the full hospital list, including the sentinel, to the popup and re-enables the
        // spinners once hospital data is available.
        hosAdapter = new OnlinetreatDoctorHosListAdapter(hosList);
        docSpnhos.setDividerHeight(0);
        docSpnhos.setListViewAdapter(hosAdapter);
        docSpnhos.setOnItemClickListener(itemClickListener);
        docSpnhos.setCommonClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                hosSpinnerClick();
            }
        });

        docSpnhos.setEnabled(true);
        enableSpinner(true);

    }

    /**
     * 医院 PopWindow事件
     */
    protected void hosSpinnerClick() {
        docSpnhos.showPopupWindow();
    }

    /**
     * 处理科室 PopWindow事件
     */
    private void sectPopwindowHandle() {// 设置科室列表左边距
        // Builds the section popup from secList and re-enables the spinners. A click calls
        // selectedSection with reload enabled.
        docSpnsect.setListViewLeftMargin(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_large_spacing));
        // 设置数据
        onlineYunsectlistAdapter = new OnlinetreatlistAdapter(secList);
        docSpnsect.setListViewAdapter(onlineYunsectlistAdapter);
        // 条目点击事件
        docSpnsect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedSection(position, true);
            }
        });
        // 允许SPIN开关
        enableSpinner(true);
        docSpnsect.setEnabled(true);

        // When a section id came in through the arguments, this finds its row and highlights it
        // without reloading, because the first load already used sectSelected.
        if (sectionId != null && sectionId > 0) {
            int size = secList.size();
            for (int i = 0; i < size; i++) {
                OnlineYunsectListRes sectListRes = secList.get(i);
                Long yunSectId = sectListRes.getYunSectId();
                // == compares Long references, so equals is needed for value matches. For example,
                // two boxed 300L values are distinct objects outside the Long cache range of -128
                // to 127, so only equals matches them.
                if (sectionId == yunSectId || sectionId.equals(yunSectId)) {
                    // Passing false avoids a second request for data the initial load already
                    // fetched.
                    selectedSection(i, false);
                    break;
                }
            }
        }

    }

    /**
     * 初始化筛选 PopWindow
     */
    private void screenPopwindowHandle() {
        // 设置数据
        if (docSpnScreen != null) {
            // Skipped entirely when the layout has no screen spinner.
            onlineScreenlistAdapter = new OnlinetreatlistAdapter(screenList);
            docSpnScreen.setListViewAdapter(onlineScreenlistAdapter);

            docSpnScreen.setListViewLeftMargin(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_large_spacing));
            docSpnScreen.setOnItemClickListener(onScreenItemClickListener);
            // 允许SPIN开关
            enableSpinner(true);
            docSpnScreen.setEnabled(true);
        }

    }

    /**
     * 初始化会诊科室选择器
     */
    protected void initConsOfficeSpinner() {
        // The selector receives the spinner and the current selection. On a pick it stores the
        // parent id (via getFconSectId) and the child id, with a null side clearing that id, then
        // reloads the list.
        ConsOfficeSelectView popContentView = new ConsOfficeSelectView(mParent, consOfficeSpinner, selectedConsSectRes, new ConsOfficeSelectView.OnConsSectItemClickListener() {
            @Override
            public void onItemClick(OnlineSectRes parentSect, OnlineSectRes childSect) {
                selectedConsSectRes = childSect;
                conSectId1 = (parentSect == null) ? null : parentSect.getFconSectId();
                conSectId2 = (childSect != null) ? childSect.getConSectId() : null;

                // Unlike the other filters, this reloads through autoLoadData without clearing the
                // adapter first.
                doctorListLv.autoLoadData();

            }
        });
        consOfficeSpinner.setContentView(popContentView);

        // Caps the popup content at the dimension resource height, truncated to whole pixels.
        consOfficeSpinner.setContentViewHeight((int) (getResources().getDimension(R.dimen.wellebex_cons_sel_office_popwidonw_max_height)));

        consOfficeSpinner.setCommonClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                consOfficeSpinnerClick();
            }
        });
    }

    /**
     * 会诊科室点击事件
     */
    protected void consOfficeSpinnerClick() {
        consOfficeSpinner.showPopupWindow();
    }

    // 医院选项监听点击事件
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {

                // An out-of-range position makes get throw before the bounds check below; the
                // catch only prints the stack trace, and the popup is still dismissed at the end.
                HosListRes hos = hosList.get(position);
                if (hos != null) {
                    hosAdapter.setSelectedPosition(position);
                    // 更新数据适配器
                    hosAdapter.notifyDataSetChanged();
                    if (position >= 0 && position < hosList.size()) {
                        // 点击的是所有医院
                        if (position == 0) {

                            hosSelected = null;
                            hosId = null;

                        } else {
                            hosSelected = hos;
                            hosId = hosSelected.getHosId();
                        }
                        docSpnhos.setText(hos.getName());
                        // Refreshes the list without clearing the adapter, whereas the section and
                        // screen handlers clear it first.
                        doctorListLv.startRefreshing();
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            docSpnhos.dismissPopupWindow();
        }
    };

    /**
     * <li>功能描述 : 筛选信息的点击事件监听</li>
     */
    private AdapterView.OnItemClickListener onScreenItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {

                // Row 0 clears hasShift, so "all doctors" sends no shift filter rather than 0.
                OnlineYunsectListRes screen = screenList.get(position);

                if (screen != null) {
                    onlineScreenlistAdapter.setPosition(position);
                    // 更新数据适配器
                    onlineScreenlistAdapter.notifyDataSetChanged();
                    if (position >= 0 && position < screenList.size()) {

                        // 点击的是所有医生，重置筛选
                        if (position == 0) {
                            docSpnScreen.setText(screen.getYunSectName());
                            screenSelected = null;
                            hasShift = null;
                        } else {
                            // Screen names other than "all" are shortened by subTextString with a
                            // limit of 10.
                            docSpnScreen.setText(OnlinetreatToolsMethod.subTextString(screen.getYunSectName(), 10));
                            screenSelected = screen;
                            // The entry id doubles as the shift flag. For example, the "today"
                            // entry with id 2 gives hasShift 2.
                            hasShift = Integer.parseInt(screen.getYunSectId().toString());
                        }
                        // Clearing first means rows from the previous filter are gone before the
                        // refresh starts.
                        mAdapter.clearListWithNotify();
                        doctorListLv.startRefreshing();
                    }
                }
            } catch (Exception e) {
                Log.e(mParent.getLocalClassName(), e.toString());
                e.printStackTrace();
            }

            docSpnScreen.dismissPopupWindow();
        }
    };

    /**
     * Opens doctor details for the tapped row. The business type is OLT only when consType equals
     * the OLT name ignoring case; any other value, including null, gives CONS.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object docItem = parent.getItemAtPosition(position);
        if (docItem != null) {
            // 获取医生列表项信息
            OnlineDocListRes onlineDoclistData = (OnlineDocListRes) docItem;
            DocBizType bizType = ChatMessageConsType.OLT.getName().equalsIgnoreCase(consType) ? DocBizType.OLT : DocBizType.CONS;

            BaseJSONObject intentJson = new BaseJSONObject();
            intentJson.put("doctorId", onlineDoclistData.getDocId());
            intentJson.put(DocBizType.class.getName(), bizType);
            mParent.openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), intentJson);
        }

    }

    /**
     * Shared by popup clicks, which pass true, and the initial preset match, which passes false.
     * It updates highlight, label and yunSectId, and reloads only when asked.
     */
    private void selectedSection(int position, boolean isNeedLoadData) {
        try {
            OnlineYunsectListRes sect = secList.get(position);
            if (sect != null) {
                onlineYunsectlistAdapter.setPosition(position);
                // 更新数据适配器
                onlineYunsectlistAdapter.notifyDataSetChanged();
                if (position >= 0 && position < secList.size()) {
                    // 点击的是所有科室
                    if (position == 0) {
                        docSpnsect.setVisibility(View.VISIBLE);
                        // Row 0 is the -1 "all sections" sentinel; it clears sectSelected and
                        // yunSectId so no section filter is sent.
                        docSpnsect.setText(OnlinetreatToolsMethod.subTextString(sect.getYunSectName(), 10));
                        sectSelected = null;
                        yunSectId = null;
                    } else {
                        docSpnsect.setVisibility(View.VISIBLE);
                        docSpnsect.setText(sect.getYunSectName());
                        sectSelected = sect;
                        yunSectId = sectSelected.getYunSectId();
                    }

                    // When reloading, the adapter is cleared first so rows from the previous
                    // section do not remain during the refresh.
                    if (isNeedLoadData) {
                        mAdapter.clearListWithNotify();
                        doctorListLv.startRefreshing();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(mParent.getLocalClassName(), e.toString());
            e.printStackTrace();
        }

        docSpnsect.dismissPopupWindow();

    }

    private void setupImageOptions() {
        // Doctor photos use the default doctor drawable in the image options shared by every view
        // holder.
        options = Handler_Image.getImageOptions(R.drawable.wellebex_main_doc_default);
    }

    /**
     * Disables every filter while a page is in flight, so a selection cannot change the fields
     * mid-request. Both result paths re-enable the spinners.
     */
    @Override
    public void loadData(final int mNumPerPage, int mPageOff, final boolean isRefresh) {
        // 禁用spinner
        enableSpinner(false);

        IHttpRequestListener<OnlineDocPageListRes> docListListener = new IHttpRequestListener<OnlineDocPageListRes>() {

            @Override
            public void onSuccess(OnlineDocPageListRes data, List<OnlineDocPageListRes> dataList, String html) {
                // 提交数据
                displaySuccess(data, isRefresh);

            }

            @Override
            public void onFail(String kind, String errMsg) {
                displayFail(kind, errMsg, isRefresh);
            }

        };
        // 获得列表数据
        if (hosSelected != null) {
            // With "all hospitals" chosen, hosSelected is null and hosId keeps the null set by the
            // click handler.
            hosId = hosSelected.getHosId();
        }
        // 判断是在线诊断
        if (ChatMessageConsType.OLT.getName().equalsIgnoreCase(consType)) {

            if (sectSelected != null) {
                yunSectId = sectSelected.getYunSectId();
            }
            if (screenSelected != null) {
                // Rebuilds hasShift from the selected screen entry on every load. For example, id
                // 2 becomes the string "2" and then the int 2.
                hasShift = Integer.parseInt("" + screenSelected.getYunSectId());
            }
            // Sends the hospital, section and shift filters with the fixed values "oltRecIdx" and
            // 5 and nulls in the unused filter slots, together with the page size and offset
            // supplied by the model.
            OnlinetreatRequestManager.getOnlineDoclistRes(mParent, hosId, yunSectId, null, null, hasShift, null, "oltRecIdx", 5, mNumPerPage, mPageOff, docListListener);
        } else {
            // Normalises the -1 "all" marker to null and writes it back into the fields. For
            // example, conSectId1 = -1 becomes null, so later loads also send null.
            conSectId1 = (conSectId1 == null || conSectId1.longValue() == -1l) ? null : conSectId1;
            conSectId2 = (conSectId2 == null || conSectId2.longValue() == -1l) ? null : conSectId2;
            JSONArray conSectIdArray = null;
            // 判断是否有选择科室数组
            if (!TextUtils.isEmpty(conSectIds)) {
                String[] conSectIdStrs = conSectIds.split(",");
                lconSectIds = new Long[conSectIdStrs.length];
                conSectIdArray = new JSONArray();
                for (int i = 0; i < conSectIdStrs.length; i++) {
                    try {
                        conSectIdArray.put(Long.valueOf(conSectIdStrs[i]));
                        lconSectIds[i] = Long.valueOf(conSectIdStrs[i]);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

            // Without a report type the plain consultation doctor list is requested. With one, the
            // consultation request also carries reportType and filteStopedBiz.
            if (reportType == null) {
                OnlinetreatRequestManager.getConsDoclistRes(mParent, hosId, conSectId1, conSectId2, conSectIdArray, mNumPerPage, mPageOff, docListListener);
            } else {
                OnlinetreatRequestManager.getConsultDoclistRes(mParent, hosId, conSectId1, conSectId2, conSectIdArray, reportType, filteStopedBiz, mNumPerPage, mPageOff, docListListener);
            }
        }

    }

    /**
     * 数据请求成功的处理
     * 
     * @param data
     * @param isRefresh
     */
    protected void displaySuccess(OnlineDocPageListRes data, boolean isRefresh) {
        // With null data the list is null and the total falls back to the current adapter count,
        // so the page count the model sees does not change.
        List<OnlineDocListRes> list = (data == null) ? null : data.getList();
        int total = (data == null) ? mAdapter.getCount() : data.getTotal();
        docpagedListDataModel.addRequestResult(list, total, isRefresh);
        // The "no schedule" text is shown only when the model holds no doctors after this page.
        commonEmptyTextView.setVisibility(docpagedListDataModel.isEmpty() ? View.VISIBLE : View.GONE);
        enableSpinner(true);
        // 刷出数据
        mAdapter.notifyDataSetChanged();
        // 完成刷新
        doctorListLv.loadMoreFinish(docpagedListDataModel.isEmpty(), docpagedListDataModel.hasMore());

    }

    /**
     * 数据请求失败的处理
     * 
     * @param kind
     * @param errMsg
     * @param isRefresh
     */
    protected void displayFail(String kind, String errMsg, boolean isRefresh) {
        // 显示提示语
        commonEmptyTextView.setVisibility(isRefresh ? View.VISIBLE : View.GONE);

        // Re-enables the filters and replaces the empty view with the "no doctor data" layout; a
        // new view is inflated on each failure.
        enableSpinner(true);
        setCustomEmptyView();

        // On a failed refresh the adapter list is cleared, so no rows from the previous filter
        // stay on screen; a failed load-more keeps the pages already shown.
        docpagedListDataModel.loadFail();
        if (isRefresh) {
            mAdapter.clearListWithNotify();
        }
        mAdapter.notifyDataSetChanged();
        doctorListLv.loadMoreFinish(docpagedListDataModel.isEmpty(), docpagedListDataModel.hasMore());
        // 当不是空集合的时候，才显示错误提示语
        if (!"3003".equals(kind)) {
            ToastUtil.showCustomToast(mParent, errMsg);
        }

    }

    /**
     * 启用或禁用切换
     * 
     * @param enable
     */
    protected void enableSpinner(boolean enable) {

        // docSpnhos is used without a null check, while the other three spinners may be absent
        // depending on layout and mode.
        docSpnhos.setEnabled(enable);
        if (docSpnsect != null) {
            docSpnsect.setEnabled(enable);
        }
        if (docSpnScreen != null) {
            docSpnScreen.setEnabled(enable);
        }
        if (consOfficeSpinner != null) {
            consOfficeSpinner.setEnabled(enable);
        }

    }

    // 加载友好错误数据
    private void setCustomEmptyView() {
        // Inflated with a null parent and given the fixed "no doctor data" text before being
        // installed as the list's empty view.
        View emptyView = mParent.getLayoutInflater().inflate(R.layout.wellebex_onlinetreat_view_doctor_nodata_a1, null);
        TextView viewDoctorEmptyText = (TextView) emptyView.findViewById(R.id.viewDoctorEmptyText);
        viewDoctorEmptyText.setText(getString(R.string.wellebex_onlinetreat_no_doctor_data));
        doctorListLv.setEmptyView(emptyView, null);
    }

}
