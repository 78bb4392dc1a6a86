/*
 * Shows a paged list of doctors in one of two modes chosen by consType: the OLT booking mode,
 * filtered by hospital, section and a screen option, or the consultation mode, filtered by
 * hospital and consultation sections. initLayout reads the arguments and the host intent, measures
 * row heights, builds the list with two header fragments, starts the first load, and fills both
 * spinner copies with hospitals and sections. Spinner callbacks write the filter fields and
 * restart loading. PagedListDataModel then calls loadData, whose results pass through
 * displaySuccess or displayFail. Those methods pad short lists with a placeholder row.
 */
package com.wellebex.onlinetreatment.a1.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.wellebex.bridge.util.MeasureUtils;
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
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosListPageRes;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.netbus.a1.response.main.NaviMenuRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocListRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocPageListRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineRegListRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineRegRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineSectRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineYunsectListRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.onlinetreatment.a1.event.SpinnerShowEvent;
import com.wellebex.onlinetreatment.a1.listener.IDocListSpinnerListener;
import com.wellebex.onlinetreatment.a1.util.OnlineChatUtil;
import com.wellebex.onlinetreatment.a1.viewholder.OnlineDoctorListViewHolder;
import com.wellebex.ui.loadmore.listview.LoadMoreListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Description：会诊-专家列表
 */
@SuppressLint("InflateParams")
public class OnlineConsDocListFragment extends WellebexBaseFragment implements PagedListDataModel.PagedListDataHandler, AdapterView.OnItemClickListener {

    /**
     * The list the fragment actually fills. The data model, adapter, empty view and item clicks
     * are all attached to it.
     */
    @InjectView
    protected RefreshAndMoreListView doctorListLv;//适用于restion listview布局
    /**
     * Used only to attach the scroll listener that shows or hides scrollBarFrame.
     */
    @InjectView
    protected LoadMoreListView listView;//适用于loadmore listview布局
    /**
     * Container for a second copy of the spinner bar, pinned above the list once the header rows
     * scroll away.
     */
    @InjectView
    protected View scrollBarFrame;

    /**
     * Banner for the user's existing orders, shown or hidden by getDocadissonListHttp.
     */
    @InjectView
    protected View onlineDocadissonRl;
    /**
     * Divider line that is always shown and hidden together with onlineDocadissonRl.
     */
    @InjectView
    protected View onlineDoclineView;

    /**
     * Paging model whose handler is this fragment, so it calls back into loadData.
     */
    protected PagedListDataModel<OnlineDocListRes> docpagedListDataModel;
    protected TextView commonEmptyTextView;
    protected PagedListViewDataAdapter<OnlineDocListRes> mAdapter;
    /**
     * Built in setupImageOptions with the default doctor drawable and passed to every row view
     * holder.
     */
    private DisplayImageOptions options;//头像显示的属性
    /**
     * Spinner copy that sits in the list's second header row. It receives every selection update,
     * along with scrollBarFragment.
     */
    private OnlinetreatDocSpinnerFragment spinnerFragment;
    /**
     * Spinner copy inside scrollBarFrame. It gets the same data and selections as spinnerFragment
     * so that both show the same filters.
     */
    private OnlinetreatDocSpinnerFragment scrollBarFragment;

    //bundle
    private String consType;//会诊/预约
    /**
     * Read with Bundle.getLong, which yields 0 when the key is missing, so after getBundleDatas it
     * is 0 rather than null in that case.
     */
    private Long sectionId;//科室
    private String sectionName;//科室名称

    /**
     * Hospital filter. Null means no hospital filter, and the -1 "all" entry is stored as null.
     */
    private Long hosId = null;
    /**
     * OLT section selection. When set, loadData prefers its id over yunSectId.
     */
    private OnlineYunsectListRes sectSelected;//预约
    private Long yunSectId = null;
    /**
     * OLT screen filter, taken from the numeric id of the chosen screen item.
     */
    private Integer hasShift = null;//预约-筛选
    /**
     * Consultation second-level section id. A value of -1 is turned into null before a request.
     */
    private Long conSectId1;//会诊-二级科室
    /**
     * Consultation third-level section id. A value of -1 is turned into null before a request.
     */
    private Long conSectId2;//会诊-三级科室

    /**
     * Screen item chosen in the OLT mode. When set, loadData derives hasShift from it.
     */
    private OnlineYunsectListRes screenSelected;

    /**
     * Hospital item chosen in the spinner. It is null whenever the "all" entry (-1) is selected.
     */
    private HosListRes hosSelected;

    //热门科室进来
    private Long[] lconSectIds;//热门科室ids，二级科室
    /**
     * Seeded from the host intent in getBundleDatas, then replaced by each consultation spinner
     * choice.
     */
    private OnlineSectRes selectedConsSectRes;// 选中的会诊科室信息
    /**
     * Comma-separated list of section ids, split and parsed on every consultation load.
     */
    private String conSectIds;//汇诊-三级科室

    /**
     * One listener shared by the header fragment, spinnerFragment and scrollBarFragment. Each
     * callback stores the new filter in the fields that loadData reads, keeps both spinner copies
     * in step, and restarts loading where needed.
     */
    IDocListSpinnerListener spinnerListener = new IDocListSpinnerListener() {
        @Override
        public void onHotSectClick(NaviMenuRes res) {//热门科室点击，res.conSectIds
            // Opens a new doctor-list screen in the same mode, carrying the section filter parsed
            // from the item's scheme.
            BaseJSONObject json = new BaseJSONObject();
            json.put("consType", consType);

            putSectResData(res.getScheme(), json);
            mParent.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_DOCTORLIST_A1.val(), json);
        }

        @Override
        public void onSpinnerClick() {
            // Position 0 is the first header row and position 1 is the spinner header, so this
            // scrolls the spinner bar to the top of the list.
            doctorListLv.getLoadMoreView().setSelection(1);
        }

        @Override
        public void onHospitalSpinner(int pos, HosListRes selected) {
            spinnerFragment.selectedHospital(pos, selected);
            scrollBarFragment.selectedHospital(pos, selected);

            Long hosIdRes = selected.getHosId();
            // Maps both null and the -1 "all" id to null. For example, a selected id of -1 leaves
            // hosId and hosSelected null, so loadData sends no hospital filter.
            hosIdRes = hosIdRes == null ? null : hosIdRes == -1L ? null : hosIdRes;

            hosId = hosIdRes;
            hosSelected = hosIdRes == null ? null : selected;

            // Called after the fields are set, because loadData reads hosId and hosSelected when
            // the refresh calls it.
            doctorListLv.startRefreshing();
        }

        @Override
        public void onConsOfficeSpinner(OnlineSectRes sres1, OnlineSectRes sres2) {
            // Kept so that the level-3 selection survives. Only the ids are used for requests.
            selectedConsSectRes = sres2;

            // The level-2 id comes from the first item's getFconSectId, while the level-3 id comes
            // from the second item's getConSectId.
            conSectId1 = (sres1 == null ? null : sres1.getFconSectId());
            conSectId2 = sres2 == null ? null : sres2.getConSectId();

            // Loading starts before the spinner copies are told about the new selection. Both
            // steps only read fields that were already set above.
            doctorListLv.autoLoadData();

            spinnerFragment.setSelectedSect(sres1, sres2);
            scrollBarFragment.setSelectedSect(sres1, sres2);
        }

        @Override
        public void onSectSpinner(OnlineYunsectListRes sres, boolean loadData) {
            // The loadData flag lets a caller record a selection without reloading. Clearing and
            // refreshing happen only when it is true.
            sectSelected = sres;

            yunSectId = sres == null ? null : sres.getYunSectId();

            if (loadData) {
                mAdapter.clearListWithNotify();
                doctorListLv.startRefreshing();
            }
        }

        @Override
        public void onScreenSpinner(OnlineYunsectListRes sres) {
            screenSelected = sres;

            // The screen item's yunSectId is converted to an int through its string form. For
            // example, id 1 gives hasShift 1, and a null selection removes the filter.
            hasShift = sres == null ? null : Integer.valueOf(Integer.parseInt(sres.getYunSectId().toString()));

            // Clears the rows first so that old results are not shown while the refresh runs.
            mAdapter.clearListWithNotify();
            doctorListLv.startRefreshing();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_onlinecons_doctorlist_a1;
    }

    @Override
    protected void initLayout() {
        // Must run first: consType and sectionId from the arguments are read by the measuring step
        // and by the list setup below.
        getBundleDatas();
        initMinListItemCount();

        initDocListView();//加载数据

        requestHosList();//获取医院列表
        requestConsSect();//获取会诊科室列表

        // The order banner is requested only outside the consult mode and only for a logged-in
        // user. Otherwise the banner and divider keep their layout visibility.
        if (!OnlineChatUtil.isConsult(consType) && WellebexUserManager.isUserRealLogined()) {
            getDocadissonListHttp();
        }
    }

    private int listMinHeight;
    private int itemHeight;
    private int listItemMinCount;
    private void initMinListItemCount() {
        // Height the list area must fill: the screen height minus the status bar, the toolbar and
        // one large spacing. displaySuccess pads the list up to this height.
        listMinHeight = MeasureUtils.getScreenHeight() - mParent.getStatusBarHeight()
                - getResources().getDimensionPixelSize(R.dimen.wellebex_app_toolbar_height)
                - getResources().getDimensionPixelSize(R.dimen.wellebex_online_dimen_lagest_spacing);

        // A throwaway row, created only to measure its natural height.
        OnlineDoctorListViewHolder v = new OnlineDoctorListViewHolder(mParent, options, consType, mAdapter);

        LayoutInflater inflater = LayoutInflater.from(mParent);
        View view = v.createView(inflater);

        // UNSPECIFIED for both width and height gives the view's natural size. The same spec is
        // reused for both dimensions.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, widthSpec);
        itemHeight = view.getMeasuredHeight();
        // Guards the division below against a row that measures as zero height.
        if (itemHeight == 0) {
            itemHeight = 1;
        }

        // Number of rows needed to fill listMinHeight. For example, 1600 px at 300 px per row
        // gives ceil(5.33) = 6.
        listItemMinCount = (int) Math.ceil(listMinHeight * 1f / itemHeight);

        // The empty-state layout is measured so that displaySuccess can subtract its height from
        // the padding row.
        view = inflater.inflate(R.layout.wellebex_onlinetreat_empty_sch_view_a1, null);
        view.measure(widthSpec, widthSpec);
        emptyViewHeight = view.getMeasuredHeight();
    }

    protected void getBundleDatas() {
        Bundle b = getArguments();
        if (b != null) {
            consType = b.getString("consType");
            sectionId = b.getLong("sectionId");
            sectionName = b.getString("sectionName");

            // Section data comes from the host activity's intent extras rather than from the
            // arguments. The key is the class name, the same key that putSectResData writes.
            Intent intent = mParent.getIntent();
            if (intent != null) {
                selectedConsSectRes = (OnlineSectRes) intent.getParcelableExtra(OnlineSectRes.class.getName());

                if (selectedConsSectRes != null) {
                    // The parent id becomes the level-2 filter and the section's own id becomes
                    // level 3, matching how putSectResData fills pid and conSectId.
                    conSectId1 = selectedConsSectRes.getPid();
                    conSectId2 = selectedConsSectRes.getConSectId();
                }

                conSectIds = intent.getStringExtra("conSectIds");
            }
        }
    }

    /**************************  其它 ********************/

    //获取问诊订单列表，控制悬浮入口的显示
    private void getDocadissonListHttp() {
        // Its result only decides whether the order banner is shown and what a click on it opens.
        OnlinetreatRequestManager.getOnlineRegListRes(mParent, 1, 20, 0,
                new IHttpRequestListener<OnlineRegListRes>() {
                    @Override
                    public void onSuccess(final OnlineRegListRes data,
                                          List<OnlineRegListRes> arg1, String arg2) {
                        if (data != null) {
                            // size is final so that the click listener below uses the count from
                            // this response.
                            final int size = data.getTotal();
                            // One or more orders shows the banner and zero hides it. The
                            // difference between one order and several only matters in the click
                            // handler.
                            if (1 == size) {
                                onlineDoclineView.setVisibility(View.VISIBLE);
                                onlineDocadissonRl.setVisibility(View.VISIBLE);
                            } else if (size > 1) {
                                onlineDoclineView.setVisibility(View.VISIBLE);
                                onlineDocadissonRl.setVisibility(View.VISIBLE);
                            } else {
                                onlineDoclineView.setVisibility(View.GONE);
                                onlineDocadissonRl.setVisibility(View.GONE);
                            }
                            onlineDocadissonRl.setOnClickListener(new OnClickEffectiveListener() {
                                @Override
                                public void onClickEffective(View v) {
                                    // With exactly one order, the chat screen opens for the first
                                    // order in the response, built from that order's doctor,
                                    // patient and time fields.
                                    if (1 == size) {
                                        OnlineRegRes onlineRegData = data.getList().get(0);
                                        BaseJSONObject jsonIntent = new BaseJSONObject();
                                        jsonIntent.put("onlinechattype", 279);
                                        jsonIntent.put("hosId",
                                                onlineRegData.getHosId());
                                        jsonIntent.put("doctorId",
                                                onlineRegData.getDocId());
                                        jsonIntent.put("patId",
                                                onlineRegData.getPatId());
                                        jsonIntent.put("patName",
                                                onlineRegData.getPatName());
                                        jsonIntent.put("regId",
                                                String.valueOf(onlineRegData
                                                        .getRegId()));
                                        jsonIntent.put("doctorLogo",
                                                onlineRegData.getHeadPhoto());
                                        jsonIntent.put("doctorName",
                                                onlineRegData.getDocName());
                                        jsonIntent.put("doctorTitle",
                                                onlineRegData.getMediLevelName());
                                        jsonIntent.put("hosName",
                                                onlineRegData.getHosName());
                                        jsonIntent.put("sectionName",
                                                onlineRegData.getSectName());
                                        jsonIntent.put("classType",
                                                MessageClassType.OLT
                                                        .getClassType());
                                        jsonIntent.put("createTime",
                                                onlineRegData.getCreateTime());
                                        jsonIntent.put("finishTime",
                                                onlineRegData.getOltEndTime());
                                        jsonIntent.put("state", 0);
                                        mParent.openNewActivity(
                                                OnlinetreatActionContants.ACTION_MUTIMEDIA_DOCTORCHAT_A1.val(),
                                                jsonIntent);
                                    } else if (size > 1) {
                                        // With several orders, the order list screen opens
                                        // instead.
                                        mParent.openNewActivity(
                                                OnlinetreatActionContants.ACTION_ONLINETREAT_ORDERLIST_A1.val());
                                    }
                                }
                            });
                        } else {
                            // A null response is treated like a failure: the banner and divider
                            // are hidden.
                            onlineDocadissonRl.setVisibility(View.GONE);
                            onlineDoclineView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        onlineDocadissonRl.setVisibility(View.GONE);
                        onlineDoclineView.setVisibility(View.GONE);
                    }
                });
    }

    /**************************  医生列表 ********************/
    protected void initDocListView() {
        // Must run before the adapter is attached, since ListView headers are added here.
        addListHeaderView();//悬浮样式

        setupImageOptions();

        // Registering this fragment as the handler routes page requests into loadData.
        docpagedListDataModel = new PagedListDataModel<>(BridgeListPageContants.PAGE_SIZE_SMALL);
        docpagedListDataModel.setPageListDataHandler(this);

        mAdapter = new PagedListViewDataAdapter<>();
        mAdapter.setViewHolderCreator(new ViewHolderCreator<OnlineDocListRes>() {
            @Override
            public ViewHolderBase<OnlineDocListRes> createViewHolder(int position) {
                return new OnlineDoctorListViewHolder(mParent,
                        options, consType, mAdapter);
            }
        });

        // The adapter shares the model's paging info, so rows added through addRequestResult
        // become adapter rows.
        mAdapter.setListPageInfo(docpagedListDataModel.getListPageInfo());

        doctorListLv.setPagedListDataModel(docpagedListDataModel);
        doctorListLv.setAdapter(mAdapter);
        doctorListLv.setOnItemClickListener(this);

        //下面就是在 listview 中设置空数据
        View emptyView = mParent.getLayoutInflater().inflate(R.layout.wellebex_onlinetreat_empty_sch_view_a1,
                null);
        commonEmptyTextView = (TextView) emptyView.findViewById(R.id.commonEmptyTextView);
        // Hidden by default. displaySuccess keeps it hidden after each load.
        commonEmptyTextView.setVisibility(View.GONE);
        doctorListLv.setEmptyView(emptyView, null);

        // A positive section id from the arguments seeds sectSelected, so the first OLT load
        // filters by it. The value 0 from a missing key is skipped.
        if (sectionId != null && sectionId > 0) {
            sectSelected = new OnlineYunsectListRes();
            sectSelected.setYunSectId(sectionId);
            sectSelected.setYunSectName(sectionName);
        }

        // Triggers the first loadData call after all the filter fields are seeded.
        doctorListLv.autoLoadData();
    }

    private void initScrollBarFrame() {
        scrollBarFragment = new OnlinetreatDocSpinnerFragment();
        Bundle arg = getArguments();
        arg.putBoolean("isScrollBar", true);
        scrollBarFragment.setArguments(arg);

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.scrollBarFrame, scrollBarFragment);
        ft.commitAllowingStateLoss();
        // The listener is set right after the commit, so callbacks from this copy reach
        // spinnerListener.
        scrollBarFragment.setSpinnerListener(spinnerListener);

        listView.getLoadMoreViewFooter().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                try {
                    // Once the first header row has scrolled off, the pinned spinner copy is
                    // shown. Scrolling back to the top hides it again.
                    if (firstVisibleItem >= 1) {
                        if (!scrollBarFrame.isShown()) {
                            scrollBarFrame.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (scrollBarFrame.isShown()) {
                            scrollBarFrame.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    if (scrollBarFrame.isShown()) {
                        scrollBarFrame.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Starts hidden until the list is scrolled.
        scrollBarFrame.setVisibility(View.GONE);
    }

    private void addListHeaderView() {
        initScrollBarFrame();

        // Header rows are added in order, so the header fragment sits at position 0 and the
        // spinner bar at position 1. onSpinnerClick relies on this order.
        ListView listView = (ListView) doctorListLv.getLoadMoreView();
        View headerView = LayoutInflater.from(mParent).inflate(
                R.layout.wellebex_headerview_onlinetreat_doc_list, null);
        listView.addHeaderView(headerView);

        OnlinetreatDocListHeaderFragment fithHeaderFragment = new OnlinetreatDocListHeaderFragment();
        // The header fragment receives the same arguments Bundle that the spinner fragments write
        // isScrollBar into.
        fithHeaderFragment.setArguments(getArguments());
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.headerFrame, fithHeaderFragment);
        ft.commitAllowingStateLoss();
        fithHeaderFragment.setSpinnerListener(spinnerListener);

        headerView = LayoutInflater.from(mParent).inflate(
                R.layout.wellebex_headerview_onlinetreat_cons_doc_spinner_a1, null);
        listView.addHeaderView(headerView);

        spinnerFragment = new OnlinetreatDocSpinnerFragment();
        Bundle arg = getArguments();
        arg.putBoolean("isScrollBar", true);
        spinnerFragment.setArguments(arg);

        ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.spinnerFrame, spinnerFragment);
        ft.commitAllowingStateLoss();
        spinnerFragment.setSpinnerListener(spinnerListener);
    }

    private static void putSectResData(String scheme, BaseJSONObject json) {
        // A null scheme leaves json unchanged.
        Uri uri = scheme == null ? null : Uri.parse(scheme);
        if (uri != null) {
            String sconSectId1 = uri.getQueryParameter("conSectId1");
            String sconSectId2 = uri.getQueryParameter("conSectId2");
            String conSectName = uri.getQueryParameter("conSectName");

            String conSectIds = uri.getQueryParameter("conSectIds");

            // Section data is added only if either id is present and not "-1", or conSectIds is
            // non-empty. For example, conSectId1 "-1", conSectId2 absent and conSectIds "" add
            // nothing.
            if (((sconSectId1 != null && !"-1".equals(sconSectId1))
                    || (sconSectId2 != null && !"-1".equals(sconSectId2))) || !TextUtils.isEmpty(conSectIds)) {

                OnlineSectRes sres = new OnlineSectRes();
                try {
                    // Long.valueOf fails on a missing or non-numeric id. The catch leaves that
                    // field unset, and the other fields are still filled.
                    sres.setPid(Long.valueOf(sconSectId1));
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                try {
                    sres.setConSectId(Long.valueOf(sconSectId2));
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                sres.setName(conSectName);

                // Stored under the class name, the key getBundleDatas reads on the opened screen.
                json.put(OnlineSectRes.class.getName(), sres);

                json.put("conSectIds", conSectIds);
            }
        }
    }

    protected void hosSpinnerClick() {
        // Posts a SpinnerShowEvent with code 1 on the default EventBus, for any subscriber.
        EventBus.getDefault().post(new SpinnerShowEvent(1));
    }

    protected void consOfficeSpinnerClick() {
        // Posts a SpinnerShowEvent with code 2 on the default EventBus, for any subscriber.
        EventBus.getDefault().post(new SpinnerShowEvent(2));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Object tmpdata = adapterView.getItemAtPosition(position);
        if (tmpdata != null) {        // 打开医生详情
            OnlineDocListRes onlineDoclistData = (OnlineDocListRes) tmpdata;
            // Skips padding rows, which carry docId -2, so only real doctors open a detail screen.
            if (onlineDoclistData.getDocId() >= 0) {
                DocBizType docBizType;
                // The comparison ignores case. Any other consType, including null, maps to CONS.
                if (ChatMessageConsType.OLT.getName().equalsIgnoreCase(consType)) {
                    docBizType = DocBizType.OLT;
                } else {
                    docBizType = DocBizType.CONS;
                }

                BaseJSONObject json = new BaseJSONObject();
                json.put("doctorId", onlineDoclistData.getDocId());
                json.put(DocBizType.class.getName(), docBizType);
                mParent.openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), json);
            }
        }
    }

    /**************************  加载数据 ********************/

    private void setupImageOptions() {
        options = Handler_Image.getImageOptions(R.drawable.wellebex_main_doc_default);
    }

    @Override
    public void loadData(int mNumPerPage, int mPageOff, final boolean isRefresh) {
        IHttpRequestListener<OnlineDocPageListRes> requestLis = new IHttpRequestListener<OnlineDocPageListRes>() {
            @Override
            public void onSuccess(OnlineDocPageListRes arg0,
                                  List<OnlineDocPageListRes> arg1, String arg2) {
                displaySuccess(arg0, isRefresh);
            }

            @Override
            public void onFail(String kind, String errMsg) {
                displayFail(kind, errMsg, isRefresh);
            }
        };

        // A selected hospital item overrides the stored id. Otherwise the value set by
        // onHospitalSpinner stays.
        hosId = hosSelected == null ? hosId : hosSelected.getHosId();

        if (ChatMessageConsType.OLT.getName().equalsIgnoreCase(consType)) {//预约
            // Prefers the section item's id over the stored one. The stored id only changes
            // through onSectSpinner.
            yunSectId = sectSelected == null ? yunSectId : sectSelected.getYunSectId();

            // Same string-to-int conversion as onScreenSpinner, applied again on every load.
            hasShift = screenSelected == null ? hasShift : Integer.valueOf(Integer.parseInt(screenSelected.getYunSectId() + ""));

            OnlinetreatRequestManager.getOnlineDoclistRes(mParent, hosId, yunSectId,
                    null, null, hasShift, null, "oltRecIdx", 5,
                    mNumPerPage, mPageOff, requestLis);
        } else {//会诊
            // -1 is normalised to null, for example when it comes from the intent's section data.
            conSectId1 = conSectId1 == null || conSectId1 == -1 ? null : conSectId1;
            conSectId2 = conSectId2 == null || conSectId2 == -1 ? null : conSectId2;

            JSONArray conSectIds_array = null;
            if (!TextUtils.isEmpty(this.conSectIds)) {
                // Parsed again on each load. An entry that fails to parse is left out of the JSON
                // array and leaves a null slot in lconSectIds. For example, "12,ab,34" gives
                // [12,34] and {12,null,34}.
                String[] sections = this.conSectIds.split(",");
                lconSectIds = new Long[sections.length];
                conSectIds_array = new JSONArray();
                for (int it = 0; it < sections.length; it++) {
                    try {
                        conSectIds_array.put(Long.valueOf(sections[it]));
                        this.lconSectIds[it] = Long.valueOf(sections[it]);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

            OnlinetreatRequestManager.getConsDoclistRes(mParent, hosId, conSectId1, conSectId2,
                    conSectIds_array, mNumPerPage, mPageOff, requestLis);
        }
    }

    /**
     * Height of the empty-state layout, measured in initMinListItemCount.
     */
    private int emptyViewHeight;
    protected void displaySuccess(OnlineDocPageListRes arg0,
                                  boolean needClearListData) {
        // A null response, as passed by displayFail, is handled as an empty page.
        List<OnlineDocListRes> list = arg0 ==null?null:arg0.getList();

        // The empty state counts only on a refresh. An empty later page keeps the existing rows.
        boolean isEmpty = Handler_Verify.isListTNull(list) && needClearListData;
        // Without a response, the current adapter count stands in for the total.
        int totalCount = arg0 == null?mAdapter.getCount():arg0.getTotal();
        docpagedListDataModel.addRequestResult(list, totalCount,needClearListData);

        int listLength = docpagedListDataModel.getListPageInfo().getListLength();
        // If the rows do not fill the screen, one padding row fills the rest. For example,
        // minHeight 1600, row height 300 and 2 rows give 1000 px. On an empty refresh with a 400
        // px empty view, this becomes 600 px.
        if (listLength < listItemMinCount) {
            List<OnlineDocListRes> l = new ArrayList<>();
            OnlineDocListRes hos = new OnlineDocListRes();

            int emptyH = listMinHeight - itemHeight * listLength;
            if (isEmpty) {
                emptyH -= emptyViewHeight;
            }

            // Clamped so that a large empty view never yields a negative height.
            if (emptyH < 0) {
                emptyH = 0;
            }
            hos.setItemHeight(emptyH);
            // The -2 id marks the padding row, which onItemClick ignores.
            hos.setDocId(-2L);
            l.add(hos);

            // Appended without clearing, so it follows the real rows just added.
            docpagedListDataModel.addRequestResult(l, totalCount,false);
        }

        mAdapter.notifyDataSetChanged();
        doctorListLv.loadMoreFinish(docpagedListDataModel.isEmpty(), docpagedListDataModel.hasMore());
        commonEmptyTextView.setVisibility(View.GONE);

        // Tells the in-list spinner copy whether this refresh came back empty.
        spinnerFragment.setEmptyViewVisible(isEmpty);
    }

    protected void displayFail(String kind, String errMsg, boolean needClearListData) {
        // A failed refresh is shown as an empty result, which clears the rows and adds the padding
        // row.
        if (needClearListData) {
            displaySuccess(null, needClearListData);
        } else {
            commonEmptyTextView.setVisibility(needClearListData ? View.VISIBLE : View.GONE);
            setCustomEmptyView();
            // Only a failed later page reaches this branch. It keeps the loaded rows and marks the
            // page as failed in the model.
            docpagedListDataModel.loadFail();
            if (needClearListData) {
                mAdapter.clearListWithNotify();
            }
            mAdapter.notifyDataSetChanged();
            doctorListLv.loadMoreFinish(docpagedListDataModel.isEmpty(),docpagedListDataModel.hasMore());

            // The error toast is skipped when kind is "3003".
            if(!"3003".equals(kind)) {
                ToastUtil.showCustomToast(mParent, errMsg);
            }
        }
    }

    private void setCustomEmptyView() {
        // Replaces the list's empty view with the no-doctor layout and its message.
        View emptyView = mParent.getLayoutInflater().inflate(R.layout.wellebex_onlinetreat_view_doctor_nodata_a1, null);
        TextView viewDoctorEmptyText = (TextView) emptyView.findViewById(R.id.viewDoctorEmptyText);
        viewDoctorEmptyText.setText(getString(R.string.wellebex_onlinetreat_no_doctor_data));
        doctorListLv.setEmptyView(emptyView, null);
    }

    /**************************  spinner ********************/
    private void requestHosList() {
        IHttpRequestListener<HosListPageRes> listener = new IHttpRequestListener<HosListPageRes>() {
            @Override
            public void onSuccess(HosListPageRes data, List<HosListPageRes> dataList, String html) {
                // A null or empty hospital list leaves both spinner copies unchanged.
                if (data != null && !Handler_Verify.isListTNull(data.getList())) {
                    List<HosListRes> hosListData = data.getList();
                    // Both copies get the same list, so the pinned bar and the header bar offer
                    // the same choices.
                    spinnerFragment.setHospitals(hosListData);
                    scrollBarFragment.setHospitals(hosListData);
                }
            }

            @Override
            public void onFail(String errorType, String errMsg) {
                ToastUtil.showCustomToast(mParent, errMsg);
            }
        };

        DoctorVersionRequestManager.getHosListRes(mParent, 1, 1000, listener);
    }

    private void requestConsSect() {
        DoctorVersionRequestManager.requestConsSect(mParent, new IHttpRequestListener<OnlineSectRes>() {
            @Override
            public void onSuccess(OnlineSectRes data, List<OnlineSectRes> dataList, String html) {
                // The section list arrives in dataList, not data, and goes to both spinner copies.
                spinnerFragment.setConsSects(dataList);
                scrollBarFragment.setConsSects(dataList);
            }

            @Override
            public void onFail(String errorType, String errMsg) {
            }
        });
    }
}
