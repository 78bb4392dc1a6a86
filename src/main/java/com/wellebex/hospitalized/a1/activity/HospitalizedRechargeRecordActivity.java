/*
 * Shows a paged list of hospitalization recharge records for one patient, with a text header above
 * the rows and an empty view when there is nothing to show. initLayout reads the hosId, pcId and
 * patId extras, then wires a PagedListDataModel, a PagedListViewDataAdapter and the
 * RefreshAndMoreListView, and starts the first load. As the model's PagedListDataHandler, loadData
 * requests one page with those ids. Its callback feeds the rows into the model, switches between
 * list and empty view, refreshes the adapter, and reports the model's empty and has-more state
 * back to the list view.
 */
package com.wellebex.hospitalized.a1.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.hospitalized.a1.viewholder.HospitalizedRechargeListViewHolder;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.HospitalizedRequestManager;
import com.wellebex.netbus.a1.response.hospitalized.HosRechargePagedListRes;
import com.wellebex.netbus.a1.response.hospitalized.HosRechargeRes;
import com.wellebex.ui.loadmore.listview.LoadMoreListView;

import java.util.List;

/**
 * 住院充值明细页面
 */
public class HospitalizedRechargeRecordActivity extends WellebexBaseActivity implements PagedListDataModel.PagedListDataHandler {


    //header  充值记录提示语
    private TextView headerView;

    /**
     * Two list views are injected: the header row is added to hosLvRecharge, while the data model
     * and adapter are attached to hosRamLvRecharge.
     */
    @InjectView
    private LoadMoreListView hosLvRecharge;

    @InjectView
    private RefreshAndMoreListView hosRamLvRecharge;
    @InjectView
    private LinearLayout emptyViewLL;

    //控制是否刷新
    private boolean needRefresh = false;

    //每页显示的条数
    private int PAGE_SIZE;

    //listview 设置
    private PagedListDataModel<HosRechargeRes> pagedListDataModel;

    /**
     * Shares the model's page info, so it reads paging state from the same object that loadData
     * fills.
     */
    private PagedListViewDataAdapter<HosRechargeRes> mAdapter;

    @InjectView
    private ImageView backBtn;

    @InjectView
    private RelativeLayout wellebexRlToolBar;

    private ImageView wellebexIvHint;

    private TextView wellebexTvHint;


    //用于传递的参数
    private Long hosId;
    /**
     * Filled in getBundleData; a missing extra becomes 0 through the getLongExtra default, not
     * null.
     */
    private Long patId;
    private Long pcId;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_hospitalized_recharge_record_a1;
    }

    /**
     * initAdapter ends with autoLoadData, so the ids are read from the intent before it runs.
     */
    @Override
    protected void initLayout() {
        // The layout supplies its own title bar, so the base toolbar is turned off and
        // wellebexRlToolBar is used in its place.
        setNoToolbar(wellebexRlToolBar);
        getBundleData();
        initViewListener();
        initAdapter();
    }

    private void getBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            hosId = intent.getLongExtra("hosId", 0);
            pcId = intent.getLongExtra("pcId", 0);
            patId = intent.getLongExtra("patId", 0);
        }
    }

    /**
     * The order matters: the page size must be read before the model is built with it, and the
     * model and adapter must be set on the list view before autoLoadData starts loading.
     */
    private void initAdapter() {
        //添加头部
        addHeaderVew();       //设置获取的数据条数上线
        PAGE_SIZE = getResources().getInteger(R.integer.wellebex_hospitalized_config_page_size);       //设置pagedListDataModel
        pagedListDataModel = new PagedListDataModel<HosRechargeRes>(PAGE_SIZE);   //设置数据集回调监听
        pagedListDataModel.setPageListDataHandler(this);       //设置适配器
        mAdapter = new PagedListViewDataAdapter<HosRechargeRes>();       //设置ViewHolder
        mAdapter.setViewHolderCreator(new ViewHolderCreator<HosRechargeRes>() {
            @Override
            public ViewHolderBase<HosRechargeRes> createViewHolder(int position) {
                return new HospitalizedRechargeListViewHolder(HospitalizedRechargeRecordActivity.this);
            }
        });
        //设置分页信息
        mAdapter.setListPageInfo(pagedListDataModel.getListPageInfo());
        //更新数据模型
        hosRamLvRecharge.setPagedListDataModel(pagedListDataModel);
        //设置适配器
        hosRamLvRecharge.setAdapter(mAdapter);
        //自动加载数据
        hosRamLvRecharge.autoLoadData();
    }

    /**
     * Builds the centred hint line shown above the records, with vertical padding from a dimension
     * resource.
     */
    private void addHeaderVew() {
        headerView = new TextView(this);
        headerView.setTextAppearance(this, R.style.WellebexStyle_Clor_87_Black_Size_14_Text);
        int padding = (int) this.getResources().getDimension(R.dimen.wellebex_dimen_middle_spacing);//根据自己需求设置paddingParams
        headerView.setPadding(0, padding, 0, padding);
        // A row added to a list view needs AbsListView.LayoutParams; the MATCH_PARENT and
        // WRAP_CONTENT constants from LinearLayout have the same values.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);// 这里两个参数的意义和LinearLayout的一样
        headerView.setLayoutParams(layoutParams);
        headerView.setGravity(Gravity.CENTER);
        headerView.setText(getResources().getString(R.string.wellebex_hospitalized_filter_recharge_record_hint));
        hosLvRecharge.addHeaderView(headerView);
    }

    private void initViewListener() {
        backBtn.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                HospitalizedRechargeRecordActivity.this.finish();
            }
        });
    }

    /**
     * The request sends the PAGE_SIZE field read in initAdapter, plus pageOff for the page wanted.
     */
    @Override
    public void loadData(int pageSize, int pageOff, final boolean isRefresh) {
        HospitalizedRequestManager.getRechagePagedList(this, hosId, pcId, patId, PAGE_SIZE, pageOff, new IHttpRequestListener<HosRechargePagedListRes>() {
            @Override
            public void onSuccess(HosRechargePagedListRes t, List<HosRechargePagedListRes> list, String msg) {
                // Only a non-empty page shows the list; an empty or null page switches to the
                // empty view only on refresh or when no records were loaded before.
                if (t != null && !Handler_Verify.isListTNull(t.getList())) {
                    emptyViewLL.setVisibility(View.GONE);
                    hosRamLvRecharge.setVisibility(View.VISIBLE);
                    pagedListDataModel.addRequestResult(t.getList(), t.getTotal(), isRefresh);
                } else {
                    if (isRefresh || pagedListDataModel.isEmpty()) {
                        emptyViewLL.setVisibility(View.VISIBLE);
                        hosRamLvRecharge.setVisibility(View.GONE);
                    }
                    // For example, a refresh returning an empty list hides the list and shows
                    // emptyViewLL. An empty later page, after records were loaded, leaves the list
                    // visible, and the model still gets a null, zero-total result.
                    pagedListDataModel.loadFail();
                    pagedListDataModel.addRequestResult(null, 0, isRefresh);
                }
                mAdapter.notifyDataSetChanged();
                // Runs after the model update, so the empty and has-more flags describe the page
                // just handled.
                hosRamLvRecharge.loadMoreFinish(pagedListDataModel.isEmpty(), pagedListDataModel.hasMore());
            }

            // A failed request changes no visibility, so rows or the empty view already on screen
            // stay as they are.
            @Override
            public void onFail(String kind, String errMsg) {
                pagedListDataModel.loadFail();
                mAdapter.notifyDataSetChanged();
                hosRamLvRecharge.loadMoreFinish(pagedListDataModel.isEmpty(), pagedListDataModel.hasMore());
            }
        });
    }


    /**
     * The flag is cleared before reloading, so each time it is set it causes one reload.
     */
    @Override
    public void onResume() {
        if (needRefresh) {
            needRefresh = false;
            hosRamLvRecharge.autoLoadData();
        }
        super.onResume();
    }
}
