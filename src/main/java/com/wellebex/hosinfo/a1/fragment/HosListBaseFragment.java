/*
 * Base fragment for a paged hospital list that loads pages over the network and passes the tapped
 * hospital to the host activity. initLayout reads the module and platform types from the
 * arguments. Only if the host implements HosListItemSelectListener does it build the paged data
 * model, adapter and list view and start the first load. The list view drives paging through
 * loadData, which sends the request. onSuccess and onFail then merge the result into the shared
 * pagedListDataModel, pick the empty, success or fail view, and tell the list whether more pages
 * remain. Subclasses supply the row view holder and may change the layout and page size.
 */
package com.wellebex.hosinfo.a1.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.BridgeListPageContants;
import com.wellebex.bridge.enums.ModuleType;
import com.wellebex.bridge.enums.PltType;
import com.wellebex.bridge.fragment.WellebexBridgeFragment;
import com.wellebex.bridge.util.ImageUtils;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.hosinfo.a1.listener.HosListItemSelectListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.HosRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosListPageRes;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * 医院列表基础Fragment
 *
 *
 *
 */
public abstract class HosListBaseFragment extends WellebexBridgeFragment
        implements PagedListDataModel.PagedListDataHandler, android.view.View.OnClickListener,
        IHttpRequestListener<HosListPageRes> {

    @InjectView
    protected RefreshAndMoreListView hosListLv;

    /** 页面数据适配Adapter */
    protected PagedListViewDataAdapter<HosListRes> adapter;

    /**
     * Holds the paging state and the data list that both the adapter and the list view read;
     * initListView creates it with getPageSize().
     */
    protected PagedListDataModel<HosListRes> pagedListDataModel;

    /**标识当前需显示哪些医院，如果是预约挂号调用，那么显示带有预约挂号业务的医院*/
    protected ModuleType moduleType;

    /**
     * Set to APP when a module type arrives without a platform type; otherwise kept as it was read
     * from the arguments.
     */
    private PltType pltType;

    /**是否为刷新页面(true:刷新；false:加载下一页)*/
    private boolean isRefresh;

    /**表示 列表条目被选择侦听器*/
    private HosListItemSelectListener itemSelectListener;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_hos_list;
    }

    @Override
    protected void initLayout() {
        // 加载控件所需的侦听器、Adapter等初始化操作
        if (getInitData()) {
            // Reached only when the host implements the selection listener; otherwise no list,
            // adapter or request is set up and the screen stays blank.
            initWholeView(R.id.hosListLv, null, 0, true, -1);
            initListView();
        }
    }

    /**
     * 获取初始化数据
     */
    private boolean getInitData() {
        Bundle arg = getArguments();
        if (arg != null) {
            moduleType = (ModuleType) arg.getSerializable(ModuleType.class.getName());
            pltType = (PltType) arg.getSerializable(PltType.class.getName());
            if (moduleType != null && pltType == null) {
                pltType = PltType.APP;
            }
        }
        // 初始化侦听器
        if (mParent instanceof HosListItemSelectListener) {
            // The instanceof check guards the cast, so a host that does not implement the listener
            // leaves itemSelectListener null.
            itemSelectListener = (HosListItemSelectListener) mParent;
        }
        // 如果侦听器不存在，那么停止加载
        return itemSelectListener != null;
    }

    /**
     * 初始化列表控件
     */
    protected void initListView() {
        // One set of image options, built from the default hospital drawable, is shared by every
        // row.
        final DisplayImageOptions options = ImageUtils.createDisplayImageOptions(R.drawable.wellebex_default_hospital);
        // 1.初始化模型
        pagedListDataModel = new PagedListDataModel<>(getPageSize());
        // The model's data list is captured once and passed to each view holder that
        // createListViewHolder makes.
        final List<HosListRes> dataList = pagedListDataModel.getListPageInfo()
                .getDataList();
        // Registers this fragment as the page handler, so the model's page requests arrive in
        // loadData.
        pagedListDataModel.setPageListDataHandler(this);

        // 2.listAdadpter
        adapter = new PagedListViewDataAdapter<>();
        adapter.setViewHolderCreator(new ViewHolderCreator<HosListRes>() {
            @Override
            public ViewHolderBase<HosListRes> createViewHolder(int position) {
                return createListViewHolder(options, dataList);
            }
        });
        // The adapter and the model share one ListPageInfo, so rows added to the model appear
        // after notifyDataSetChanged.
        adapter.setListPageInfo(pagedListDataModel.getListPageInfo());

        // 3.listview
        hosListLv.setPagedListDataModel(pagedListDataModel);
        // A blank View serves as the list's empty view because the empty and failure states are
        // shown through setViewByStatus.
        hosListLv.setEmptyView(new View(mParent), null);
        hosListLv.setAdapter(adapter);
        hosListLv.setOnItemClickListener(itemClickListener);
        // 4.加载数据
        hosListLv.autoLoadData();

    }

    @Override
    public void loadData(int mNumPerPage, int mPageOff, boolean isRefresh) {
        // Switches back to the list view before each request, for example after a retry from the
        // fail view.
        setViewByStatus(SUCCESS_VIEW);
        // The flag is kept for onSuccess, which uses it to decide whether the new page replaces
        // the list or is appended to it.
        this.isRefresh = isRefresh;
        requestHospital(mNumPerPage, mPageOff, isRefresh);
    }

    /**
     * 请求医院列表
     *
     * @param mNumPerPage 每页条数
     * @param mPageOff    页码
     * @param isRefresh   是否为刷新
     */
    protected void requestHospital(int mNumPerPage, int mPageOff, boolean isRefresh) {
        // With a module type, the request is filtered by platform and module; without one, the
        // general overload runs with null filters. In both calls the page offset comes before the
        // page size.
        if (moduleType != null) {
            HosRequestManager.getHosListRes(getActivity(), this.pltType, this.moduleType, mPageOff, mNumPerPage, this);
        } else {
            HosRequestManager.getHosListRes(getActivity(), null, mPageOff, mNumPerPage, null, null, this);
        }

    }

    @Override
    public void onSuccess(HosListPageRes data, List<HosListPageRes> dataList, String url) {
        // A null response is handled like a failed page load.
        if (data != null) {
            // 添加分页数据是否刷新列表
            int listOldLength = 0;
            // On a refresh the old length stays 0 because the new page replaces the whole list.
            if (!isRefresh) {
                /** 获取当前的总数量（）*/
                if (pagedListDataModel.getListPageInfo() == null) {
                    listOldLength = 0;
                } else {
                    listOldLength = pagedListDataModel.getListPageInfo().getListLength();
                }
            }
            List<HosListRes> addList = data.getList();
            int listNewLength = 0;
            // 有更多界面
            if (data.isHasNextPage()) {
                // While more pages remain, the list length is the server total, for example 45. On
                // the last page it is the old count plus this page's rows: 40 old plus 5 new gives
                // 45, or just 5 on a refresh.
                listNewLength = data.getTotal();
            } else {
                listNewLength = listOldLength + addList.size();
            }
            pagedListDataModel.addRequestResult(addList, listNewLength, isRefresh);
        } else {
            // 加载失败
            pagedListDataModel.loadFail();
        }

        // The check runs after merging, so a successful but empty first page shows the empty view.
        if (pagedListDataModel.isEmpty()) {
            setViewByStatus(EMPTY_VIEW);
        } else {
            // 隐藏空白页，显示列表
            setViewByStatus(SUCCESS_VIEW);
        }

        // 刷新ui
        adapter.notifyDataSetChanged();
        // Tells the list view whether the data is empty and whether another page can be loaded.
        hosListLv.loadMoreFinish(pagedListDataModel.isEmpty(),
                pagedListDataModel.hasMore());
    }

    @Override
    public void onFail(String type, String message) {
        if (pagedListDataModel.isEmpty()) {
            // The fail view appears only when nothing is loaded yet, and tapping it calls onClick
            // to reload; if rows are already listed, only the toast shows.
            setViewByStatus(FAIL_VIEW).setOnClickListener(this);
        }
        ToastUtil.showCustomToast(getActivity(), message);
        // 加载失败
        pagedListDataModel.loadFail();
        // 刷新ui
        adapter.notifyDataSetChanged();
        hosListLv.loadMoreFinish(pagedListDataModel.isEmpty(),
                pagedListDataModel.hasMore());
    }

    @Override
    public void onClick(View v) {
        hosListLv.autoLoadData();
    }

    /**
     * 列表条目点击侦听器
     */
    private OnItemClickEffectiveListener itemClickListener = new OnItemClickEffectiveListener() {
        @Override
        public void onItemClickEffective(AdapterView<?> parent, View view,
                                         int position, long id) {
            // Reading the item through parent keeps positions correct when header rows exist.
            // Header or footer rows added without data give null and are ignored.
            HosListRes hosData = (HosListRes) parent
                    .getItemAtPosition(position);
            if (hosData != null && mParent instanceof HosListItemSelectListener) {
                itemSelectListener.onSelectHos(hosData, position);
            }
        }
    };

    /**
     * 创建对应的ViewHolderBase
     *
     * @param options
     * @param dataList
     * @return
     */
    protected abstract ViewHolderBase<HosListRes> createListViewHolder(
            DisplayImageOptions options, List<HosListRes> dataList);

    /**
     * 获取每页获取条数
     *
     * @return
     */
    public int getPageSize() {
        // The base fragment uses the small page-size constant, and subclasses override it.
        return BridgeListPageContants.PAGE_SIZE_SMALL;
    }

}
