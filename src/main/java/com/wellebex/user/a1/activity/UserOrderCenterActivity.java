/*
 * Shows the user's orders as a paged list, filtered by an order type picked from a dropdown
 * spinner. setLableData builds the type list from two parallel resource arrays and drops types
 * whose system parameter is closed. PagedListDataModel calls back loadData, which requests one
 * page for the current searchType and passes the result back to the model, the adapter and the
 * list view. Picking a type changes searchType and refreshes the list, except the nursing type,
 * which fetches a web address and opens it as an article. Row buttons go through
 * onQuickEntranceClick, and onResume and autoLoad set isLoadAll so that every row already shown is
 * fetched again in one request.
 */
package com.wellebex.user.a1.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.ArticleActionContants;
import com.wellebex.bridge.util.SystemParamUtil;
import com.wellebex.core.adapter.ListPageInfo;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.net.listener.IHttpRequestTimeListener;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.request.UserOrderCenterRequestManager;
import com.wellebex.netbus.a1.response.ordercenter.OrderCenterListRes;
import com.wellebex.netbus.a1.response.ordercenter.OrderCenterRes;
import com.wellebex.netbus.a1.response.ordercenter.OrderCenterTitleListRes;
import com.wellebex.netbus.a1.response.system.AppParamsRes;
import com.wellebex.netbus.v1.manager.WellebexServerManager;
import com.wellebex.ui.loadmore.listview.LoadMoreListView;
import com.wellebex.user.a1.adapter.OrderCenterOrderTitleAdapter;
import com.wellebex.user.a1.util.OrderCenterOpenAyUtils;
import com.wellebex.user.a1.util.OrderQuickEntranceUtils;
import com.wellebex.user.a1.view.UserOrderSelectSpinner;
import com.wellebex.user.a1.viewholder.OrderCenterOrderViewHolder;

import java.util.ArrayList;
import java.util.List;

public class UserOrderCenterActivity extends WellebexBaseActivity implements PagedListDataModel.PagedListDataHandler, OrderCenterOrderViewHolder.InitChildListener {
    private static final OrderQuickEntranceUtils sEntranceUtils = OrderQuickEntranceUtils.getInstance();
    private static final OrderCenterOpenAyUtils sOpenAyUtils = OrderCenterOpenAyUtils.getInstance();
    @InjectView
    private ImageView backBtn;
    @InjectView
    private RefreshAndMoreListView orderCenterListView;//加载更多的ListView
    @InjectView
    private LinearLayout emptyViewLL;
    @InjectView
    private LoadMoreListView orderCenterLV;//更多的ListView
    @InjectView
    private UserOrderSelectSpinner orderListSpinner;//下拉title
    @InjectView
    private TextView wellebexTvHint;//订单列表中的空view的文字提示
    @InjectView
    private ImageView wellebexIvHint;//订单列表中的空view的图标

    private ViewStub centerVb;

    /**
     * Read from an integer resource in initAdapter and used as the data model's page size;
     * loadData may ask for more when isLoadAll is set.
     */
    private int PAGE_SIZE;

    private OrderCenterOrderTitleAdapter adapter;

    private ListPageInfo<OrderCenterRes> listPageInfo;
    private String nurseOrderUrl;
    private View emptyView = null;
    private List<OrderCenterTitleListRes> orderCenterTitleList = new ArrayList<>();
    @InjectView
    private RelativeLayout wellebexToolBarRL;
    /**
     * Index into the filtered orderCenterTitleList, not into the raw orderTitle/orderKey arrays,
     * so the two can differ once types are filtered out.
     */
    private int selectedPosition = 0;
    /**
     * 这是头部布局
     */
    private View titleView;
    private String[] orderTitle;
    private String[] orderKey;
    private PagedListViewDataAdapter<OrderCenterRes> mAdapter;                  // 应用于ListView的Adapter
    private PagedListDataModel<OrderCenterRes> pagedListDataModel;              // 分页加载数据类

    /**
     * orderCenterListView 选中的key值
     */
    private String searchType;

    /**
     * Set by autoLoad and onResume and cleared only when a load succeeds. While it is true,
     * loadData widens the request to cover every row shown.
     */
    private boolean isLoadAll;

    String hfucFlag = null;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_user_order_center_a1;
    }

    @SuppressLint("NewApi")
    @Override
    protected void initLayout() {
        setNoToolbar(wellebexToolBarRL);
        orderListSpinner.setText(R.string.wellebex_user_orders_center);
        // Spinner data is filled first, then the listeners are attached, then the header and the
        // paged adapter are built.
        setLableData();
        initViewListener();
        initAdapter();
    }

    /**
     * Links the data model, the adapter and the list: the adapter reads the model's ListPageInfo,
     * and this activity is the model's handler, so any load the list asks for arrives in loadData.
     */
    private void initAdapter() {
        addHeaderVew();
        PAGE_SIZE = getResources().getInteger(
                R.integer.wellebex_order_center_config_page_size);

        // 该PagedListDataModel对象只需要创建一次，通过它加载数据
        pagedListDataModel = new PagedListDataModel<>(PAGE_SIZE);
        pagedListDataModel.setPageListDataHandler(this);

        // 创建PagedListViewDataAdapter对象，
        mAdapter = new PagedListViewDataAdapter<OrderCenterRes>();
        ViewHolderCreator<OrderCenterRes> orderCenterResViewHolderCreator = new ViewHolderCreator<OrderCenterRes>() {
            @Override
            public ViewHolderBase<OrderCenterRes> createViewHolder(int position) {
                // Each row gets this activity as its InitChildListener, so the row's quick-entry
                // buttons call back onChildItemLeftClick, onChildItemRightClick or
                // onChildItemStartClick.
                return new OrderCenterOrderViewHolder(UserOrderCenterActivity.this);
            }
        };
        mAdapter.setViewHolderCreator(orderCenterResViewHolderCreator);

        // PagedListViewAdapter与ListPageInfo关联
        listPageInfo = pagedListDataModel.getListPageInfo();
        mAdapter.setListPageInfo(listPageInfo);

        orderCenterListView.setPagedListDataModel(pagedListDataModel);
        orderCenterListView.setAdapter(mAdapter);
    }

    /**
     * 添加头部页面的控件
     */
    private void addHeaderVew() {
        // Inflated with no parent and added as a list header. Its ViewStub holds the
        // function-intro entry and is only inflated on demand by inflateVbView.
        titleView = View.inflate(this, R.layout.wellebex_item_order_center_header_a1, null);
        centerVb = (ViewStub) titleView.findViewById(R.id.orderCenterVB);
        orderCenterLV.addHeaderView(titleView);
    }

    /**
     * 去向fun_yun功能介绍的h5页面
     */
    public void goFunIntroActivity(@NonNull String funKey) {
        Intent intent = new Intent(this, UserOrderUnReceiverActivity.class);
        intent.putExtra("regAroCommon", funKey);
        startActivity(intent);
    }

    /**
     * 初始化所有物理控件事件
     */
    private void initViewListener() {
        backBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                finish();
            }
        });
        UserOrderCenterActivity.this.setDrawable(orderListSpinner, R.drawable.wellebex_user_arrow_down);
        orderListSpinner.setOnItemClickListener(onItemClick);
        orderCenterListView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * orderTitle and orderKey are parallel: index i names one order type in both. The isCancel*
     * checks test fixed indexes 3 to 7, so the array order must stay in step with them.
     */
    private void setLableData() {

        orderTitle = getResources().getStringArray(R.array.order_title);
        orderKey = getResources().getStringArray(R.array.order_key);

        int location = 0;
        for (int i = 0; i < orderTitle.length; i++) {
            // 根据系统参数过滤未开启的订单类型
            if (isCancelDrugOrder(i) || isCancelConsOrder(i) || isCancelFZ(i) || isCancelHSSM(i) || isCancelAGENT_REG(i)) continue;
            OrderCenterTitleListRes orderCenterTitleListRes = new OrderCenterTitleListRes();
            orderCenterTitleListRes.setOrderSelectTitle(orderTitle[i]);
            orderCenterTitleListRes.setOrderSelectKey(orderKey[i]);
            //本地添加
            orderCenterTitleList.add(location, orderCenterTitleListRes);
            location++;
        }

        orderListSpinner.setText(orderTitle[0]);
        adapter = new OrderCenterOrderTitleAdapter(this, orderCenterTitleList);
        adapter.setSelPosition(selectedPosition);
        orderListSpinner.setAdapter(adapter);
        searchType = orderCenterTitleList.get(0).getOrderSelectKey();
        // The first load starts as soon as the types are known, using the searchType set just
        // above.
        orderCenterListView.autoLoadData();
    }

    private boolean isCancelDrugOrder(int i) {
        return i == 4 && !SystemParamUtil.isParamOpen(SystemParamUtil.OPM_STATUS);
    }

    private boolean isCancelConsOrder(int i) {
        // Index 6 is checked here and again in isCancelFZ, so it is dropped if either OLT_STATUS
        // or OL_FZ_STATUS is closed.
        return (i == 3 || i == 6) && !SystemParamUtil.isParamOpen(SystemParamUtil.OLT_STATUS);
    }

    private boolean isCancelFZ(int i) {
        return i == 6 && !SystemParamUtil.isParamOpen(SystemParamUtil.OL_FZ_STATUS);
    }

    private boolean isCancelHSSM(int i) {
        return i == 5 && !SystemParamUtil.isParamOpen(SystemParamUtil.HSSM_STATUS);
    }

    private boolean isCancelAGENT_REG(int i) {
        return i == 7 && !SystemParamUtil.isParamOpen(SystemParamUtil.AGENT_REG_STATUS);

    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows whose data is not an OrderCenterRes are ignored. This includes a header added
            // with no data, for which getItemAtPosition returns null.
            if (parent.getItemAtPosition(position) != null && parent.getItemAtPosition(position) instanceof OrderCenterRes) {
                OrderCenterRes mOrderCenterRes = (OrderCenterRes) parent.getItemAtPosition(position);
                // toPay gets the clicked row's quick-entry layout, and then goNewActivity opens
                // that order.
                sOpenAyUtils.toPay(mOrderCenterRes, (RelativeLayout) view.findViewById(R.id.bottomQuickEntryRL));
                sOpenAyUtils.goNewActivity(UserOrderCenterActivity.this, mOrderCenterRes);
            }
        }
    };

    /**
     * The first call inflates the stub. On later calls ViewStub.inflate throws because the stub is
     * no longer attached, and setVisibility then shows the view that was already inflated. The
     * click listener is attached again each time.
     */
    private void inflateVbView() {
        try {
            centerVb.inflate();
        } catch (Exception e) {
            centerVb.setVisibility(View.VISIBLE);
        }

        titleView.findViewById(R.id.orderFunIntroTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goFunIntroActivity("regAroIntro");
            }
        });
    }

    private UserOrderSelectSpinner.OnSpinnerItemSelectedListener onItemClick = new UserOrderSelectSpinner.OnSpinnerItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Positions past the filtered list are ignored.
            if (position < orderCenterTitleList.size()) {
                UserOrderCenterActivity.this.setDrawable(orderListSpinner, R.drawable.wellebex_user_arrow_down);
                String type = orderCenterTitleList.get(position).getOrderSelectKey();
                //患者陪护订单
                if("NURSING".equals(type)){
                    getNurseOrderUrl();
                }else {
                    searchType = type;
                    orderListSpinner.setText(orderCenterTitleList.get(position).getOrderSelectTitle());
                    orderCenterListView.startRefreshing();
                    selectedPosition = position;
                    adapter.setSelPosition(selectedPosition);
                    adapter.notifyDataSetChanged();
                }
                //选中最后一项时显示功能介绍入口
                if (position == orderCenterTitleList.size() - 1) {
                    inflateVbView();
                } else {
                    // If the stub was never inflated it just stays hidden; after inflation this
                    // hides the inflated view.
                    centerVb.setVisibility(View.GONE);
                }
            }
        }

    };

    private void setDrawable(UserOrderSelectSpinner view, int drawable) {

        //设置spinner右侧图标
        Drawable drawableRight = getResources().getDrawable(drawable);
        // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the
        // arrow would have zero size.
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        if (view != null) {
            view.setCompoundDrawablePadding(5);
            view.setCompoundDrawables(null, null, drawableRight, null);
        }
    }

    /**
     * Despite the names, mPageNum holds the per-page count and mPageSize holds the page offset of
     * the last loadData call. Both are passed to delOrder.
     */
    private int mPageSize = -1;
    private int mPageNum = -1;

    @Override
    public void loadData(int mNumPerPage, int mPageOff, final boolean isRefresh) {
        // For a full reload the count grows to the number of rows shown. With a page size of 10
        // and 25 rows shown, it asks for 25 and keeps mPageOff as it is.
        if (isLoadAll && mAdapter != null && mAdapter.getCount() >= mNumPerPage) {
            mNumPerPage = mAdapter.getCount();
        }

        mPageNum = mNumPerPage;
        mPageSize = mPageOff;
        final Long hosId = WellebexServerManager.getWellebexHosDigital();
        UserOrderCenterRequestManager.getOrderCenterList(this, hosId, mNumPerPage, mPageOff, searchType, new IHttpRequestListener<OrderCenterListRes>() {
            @Override
            public void onSuccess(OrderCenterListRes data, List<OrderCenterListRes> dataList, String msg) {
                // Cleared only on success, so after a failed load the next load still fetches
                // every row.
                isLoadAll = false;
                if (data != null && !Handler_Verify.isListTNull(data.getList())) {
                    emptyViewLL.setVisibility(View.GONE);
                    orderCenterListView.setVisibility(View.VISIBLE);
                    pagedListDataModel.addRequestResult(data.getList(), data.getTotal(), isRefresh);
                } else {
                    // Any empty answer, for any page, marks the load failed, records a total of 0,
                    // shows the type-specific empty view and hides the list.
                    pagedListDataModel.loadFail();
                    pagedListDataModel.addRequestResult(null, 0, isRefresh);
                    setEmptyView(searchType);
                    emptyViewLL.setVisibility(View.VISIBLE);
                    orderCenterListView.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();
                // Tells the list whether the model is empty and whether more pages remain, which
                // ends its loading state.
                orderCenterListView.loadMoreFinish(pagedListDataModel.isEmpty(), pagedListDataModel.hasMore());
            }

            @Override
            public void onFail(String kind, String errMsg) {
                // On failure the model and the visible rows are kept. Only the loading state is
                // closed.
                pagedListDataModel.loadFail();
                mAdapter.notifyDataSetChanged();
                orderCenterListView.loadMoreFinish(pagedListDataModel.isEmpty(), pagedListDataModel.hasMore());
            }
        });
    }


    /**
     * 显示订单列表的空View
     *
     * @param type String
     */
    @SuppressWarnings("deprecation")
    private void setEmptyView(String type) {
        wellebexIvHint.setImageDrawable(getResources().getDrawable(R.drawable.wellebex_emptyview_img));
        String[] orderEmptyHint = getResources().getStringArray(R.array.orderList_empty_hint);
        String emptyHintText = null;

        // The hint is found by the key's index in the unfiltered orderKey, so orderList_empty_hint
        // must line up with order_key. An unknown key sets the text to null, and an empty key
        // leaves the old text.
        if (!Handler_String.isEmpty(type)) {
            for (int i = 0; i < orderKey.length; i++) {
                if (type.equals(orderKey[i])) {
                    emptyHintText = orderEmptyHint[i];
                    break;
                }
            }
            wellebexTvHint.setText(emptyHintText);
        }

    }

    /**
     * 获取患者陪护订单的h5地址
     */
    private void getNurseOrderUrl() {
        showProgressDialog(this);
        // Only the first value returned is used. If none comes back, nurseOrderUrl keeps its
        // earlier value, or "" the first time, and the page still opens. On failure nothing opens.
        SystemRequestManager.getAppParamsRes(this, null, "other", "myNurseOrderWebAddr", 2,
                new IHttpRequestTimeListener<AppParamsRes>() {
                    @Override
                    public void onSuccess(AppParamsRes data, List<AppParamsRes> dataList, String html, String msg, String nowTime) {
                        cancelProgressDialog();
                        if (!Handler_Verify.isListTNull(dataList) && !Handler_String.isEmpty(dataList.get(0).getValue())) {
                            nurseOrderUrl = dataList.get(0).getValue();
                        }
                        if (nurseOrderUrl == null) {
                            nurseOrderUrl = "";
                        }
                        gotoNurseOrderActivity();
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        cancelProgressDialog();
                    }
                });
    }

    private void gotoNurseOrderActivity() {
        //打开CustomWebView显示患者陪护
        BaseJSONObject param = new BaseJSONObject();
        param.put("articleTitle", getString(R.string.wellebex_user_nurse_order));
        param.put("articlelUrl", nurseOrderUrl);
        openNewActivity(ArticleActionContants.ACTION_ARTICLE_MODULE_A1.val(), param);
    }

    /**
     * 下方左侧点击事件
     *
     * @param bottomQuickEntryRL
     * @param orderQuickCenterLeft
     * @param orderCenterRes
     */
    @Override
    public void onChildItemLeftClick(RelativeLayout bottomQuickEntryRL, TextView orderQuickCenterLeft,
                                     @NonNull OrderCenterRes orderCenterRes) {
        // All three row buttons share one handler, so the action depends only on the button's
        // text, not on its place in the row.
        onQuickEntranceClick(bottomQuickEntryRL, orderQuickCenterLeft, orderCenterRes);
    }

    /**
     * 下方右侧点击事件
     *
     * @param bottomQuickEntryRL
     * @param orderQuickCenterRightTV
     * @param orderCenterRes
     */
    @Override
    public void onChildItemRightClick(RelativeLayout bottomQuickEntryRL, TextView orderQuickCenterRightTV,
                                      @NonNull OrderCenterRes orderCenterRes) {
        onQuickEntranceClick(bottomQuickEntryRL, orderQuickCenterRightTV, orderCenterRes);
    }


    /**
     * 下方中间点即事件
     *
     * @param bottomQuickEntryList
     * @param orderQuickCenterStartTV
     * @param orderCenterRes
     */
    @Override
    public void onChildItemStartClick(RelativeLayout bottomQuickEntryList, TextView orderQuickCenterStartTV,
                                      OrderCenterRes orderCenterRes) {
        onQuickEntranceClick(bottomQuickEntryList, orderQuickCenterStartTV, orderCenterRes);
    }


    /**
     * The action is chosen by the button's visible text, compared against the
     * wellebex_quick_entrance array by index. Button labels and array entries must match exactly
     * after trimming, and the array needs at least eight entries.
     */
    private void onQuickEntranceClick(RelativeLayout bottomQuickEntryRL, TextView orderQuickCenterTV, final @NonNull OrderCenterRes orderCenterRes) {
        String rightText = orderQuickCenterTV.getText().toString().trim();
        String[] quickEntrance = getResources().getStringArray(R.array.wellebex_quick_entrance);
        /** 付款 */
        if (quickEntrance[0].equals(rightText)) {
            sEntranceUtils.toPay(this, orderCenterRes);

        }
        /** 挂号订单去退号 */
        else if (quickEntrance[1].equals(rightText)) {
            // The adapter, the list and the row's entry layout are passed so the helper can update
            // the row after cancelling.
            sEntranceUtils.getCancelRegHttp(this, orderCenterRes.getBizId(), mAdapter,
                    orderCenterListView,
                    bottomQuickEntryRL);
        }
        /** 医院满意度调查 */
        else if (quickEntrance[2].equals(rightText)) {
            sEntranceUtils.getHosSatisfiedRes(this, orderCenterRes.getBizId(),
                    2, "other", "SUR_LINK",
                    2);
        }
        /** 医生满意度反馈 */
        else if (quickEntrance[3].equals(rightText)) {
            sEntranceUtils.getDocSatisfiedRes(this,orderCenterRes);
        }
        /** 删除订单 */
        else if (quickEntrance[4].equals(rightText)) {
            // The order is matched by reference (==) against the model's data list to get its
            // index. If it is not found, nothing is deleted.
            if(listPageInfo == null || Handler_Verify.isListTNull(listPageInfo.getDataList())) return;
            List<OrderCenterRes> dataList = listPageInfo.getDataList();
            for(int i=0;i<dataList.size();i++){
                if(orderCenterRes == dataList.get(i)){
                    // The index, the last request's count and offset, and the current searchType
                    // let the helper reload or adjust the list after deleting.
                    sEntranceUtils.delOrder(this, orderCenterRes.getBizId(), orderCenterRes.getBizType(), mAdapter,
                            orderCenterListView, pagedListDataModel, mPageNum, mPageSize, orderCenterLV, i, searchType);
                    break;
                }
            }
        }
        /** 关闭通知 */
        else if (quickEntrance[5].equals(rightText)) {
            sEntranceUtils.closeNotice(this,
                    orderCenterRes.getBizId(),
                    orderCenterListView,
                    mAdapter);
        }
        /** 取消提醒 */
        else if (quickEntrance[6].equals(rightText)) {
            sEntranceUtils.cancleNotify(this,
                    orderCenterRes.getBizId(),
                    orderCenterListView,
                    mAdapter);
        }
        /** 查看医生主页 */
        else if (quickEntrance[7].equals(rightText)) {
            sEntranceUtils.goDoctorDetail(this, orderCenterRes.getDocId());
        }

    }

    /**
     * 触发整个界面重新加载数据
     *
     */
    public void autoLoad() {
        // Public entry to reload the screen. With isLoadAll set, the next loadData fetches every
        // row shown in one request.
        if (orderCenterListView != null) {
            //取全部数据
            isLoadAll = true;
            orderCenterListView.autoLoadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when rows are already shown; the first load comes from setLableData.
        if (orderCenterListView != null && mAdapter != null && mAdapter.getCount() != 0) {
            //取全部数据
            isLoadAll = true;
            orderCenterListView.autoLoadData();
        }
    }

    private int mAfterResumePosition = -1;
}
