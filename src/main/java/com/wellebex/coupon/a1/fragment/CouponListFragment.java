/*
 * Shows the user's coupons in a paged, refreshable list. initLayout wires a PagedListDataModel to
 * the RefreshAndMoreListView and starts the first load. The model calls back loadData, which sends
 * requestMyCoupon with this fragment as listener, and onSuccess or onFail feed the reply into the
 * model and switch between the content, empty and fail views. The isRefresh flag is stored between
 * a request and its reply so the model knows whether to replace or append. A view outside the list
 * and a header row open the coupon rule page with couponWebType 0 or 1.
 */
package com.wellebex.coupon.a1.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.contants.ListPageContants;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.CouponActionContants;
import com.wellebex.bridge.fragment.WellebexBridgeFragment;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.coupon.a1.viewholder.CouponListViewHolder;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.CouponRequestManager;
import com.wellebex.netbus.a1.response.coupon.CouponVoListRes;
import com.wellebex.netbus.a1.response.coupon.CouponVoRes;

import java.util.List;

public class CouponListFragment extends WellebexBridgeFragment implements PagedListDataModel.PagedListDataHandler,
        IHttpRequestListener<CouponVoListRes> {

    @InjectView
    private ListView couponRMListView;
    @InjectView
    private RefreshAndMoreListView couponRMView;
    @InjectView
    private View couponCollect;
    /**
     * Found in the inflated header by addHeaderView rather than injected; it stays invisible while
     * the list holds no coupons.
     */
    private View couponPrimary;

    private PagedListViewDataAdapter<CouponVoRes> adapter;
    private PagedListDataModel<CouponVoRes> pageListDataModel;
    /**
     * Written in loadData and read in the callbacks; a later loadData before the reply overwrites
     * it.
     */
    private boolean isRefresh;

    /**
     * Shared by the fail view, the rule entry outside the list and the header's rule row; the
     * branches tell them apart by view id.
     */
    OnClickEffectiveListener clickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            if (v.getId() == R.id.commonEmptyView) {
                // A click on the view with id commonEmptyView starts loading again from the list
                // view.
                couponRMView.autoLoadData();
            } else if (v.getId() == R.id.couponCollect) {
                BaseJSONObject intentJson = new BaseJSONObject();
                intentJson.put("couponWebType", 0);
                mParent.openNewActivity(CouponActionContants.ACTION_COUPON_RULE_A1.val(), intentJson);
            } else if (v.getId() == R.id.couponPrimary) {
                BaseJSONObject intentJson = new BaseJSONObject();
                intentJson.put("couponWebType", 1);
                mParent.openNewActivity(CouponActionContants.ACTION_COUPON_RULE_A1.val(), intentJson);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_coupon_list_a1;
    }

    @Override
    protected void initLayout() {
        //设置失败页图片上方的间距
        setFailImageTopSpacing((int) getResources().getDimension(R.dimen.wellebex_common_fail_image_top_small_space));
        setEmptyViewDatas(R.drawable.wellebex_emptyview_img, getString(R.string.wellebex_coupon_no_data_hint));
        // ListView on older platform versions only accepts header views before setAdapter, so the
        // header is added before couponRMView.setAdapter below.
        addHeaderView();
        initWholeView();
        adapter = new PagedListViewDataAdapter<>();
        adapter.setViewHolderCreator(new ViewHolderCreator<CouponVoRes>() {
            @Override
            public ViewHolderBase<CouponVoRes> createViewHolder(int position) {
                return new CouponListViewHolder();
            }
        });
        // The model pages by ListPageContants.PAGE_SIZE and calls back loadData through the
        // handler set next; the adapter is given the same ListPageInfo object as the model.
        pageListDataModel = new PagedListDataModel<>(ListPageContants.PAGE_SIZE);
        pageListDataModel.setPageListDataHandler(this);
        adapter.setListPageInfo(pageListDataModel.getListPageInfo());
        // A blank placeholder is passed as the list view's empty view; the fragment's own
        // EMPTY_VIEW status handles the empty case instead.
        couponRMView.setEmptyView(new View(mParent), null);
        couponRMView.setPagedListDataModel(pageListDataModel);
        couponRMView.setAdapter(adapter);
        couponRMView.autoLoadData();
    }

    private void addHeaderView() {
        View headerView = View.inflate(mParent, R.layout.wellebex_header_coupon_list_a1, null);
        couponPrimary = headerView.findViewById(R.id.couponPrimary);
        couponPrimary.setOnClickListener(clickListener);
        couponPrimary.setVisibility(View.INVISIBLE);
        couponRMListView.addHeaderView(headerView);
    }

    @Override
    protected void setListener() {
        couponCollect.setOnClickListener(clickListener);
    }

    @Override
    public void loadData(int mNumPerPage, int mPageOff, boolean isRefresh) {
        this.isRefresh = isRefresh;
        // Switches back to the content view so an earlier fail or empty page is cleared while the
        // request runs.
        setViewByStatus(SUCCESS_VIEW);
        CouponRequestManager.requestMyCoupon(mParent, mNumPerPage, mPageOff, this);
    }

    @Override
    public void onSuccess(CouponVoListRes data, List<CouponVoListRes> dataList, String html) {
        if (data != null) {
            long total = data.getTotal();
            pageListDataModel.addRequestResult(data.getList(), (int) total, isRefresh);
        } else {
            // A null body is passed as no items with total 0, so the footer and view status are
            // still updated below.
            pageListDataModel.addRequestResult(null, 0, isRefresh);
        }
        adapter.notifyDataSetChanged();
        couponRMView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
        setViewByStatus(pageListDataModel.isEmpty() ? EMPTY_VIEW : SUCCESS_VIEW);
        // The rule header row is visible only when at least one coupon is loaded.
        couponPrimary.setVisibility(pageListDataModel.isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onFail(String kind, String errMsg) {
        // The full-page fail view only replaces the list when nothing is loaded yet; a failed
        // later page keeps the rows already shown and only resets the load-more footer.
        if (pageListDataModel.isEmpty()) {
            setViewByStatus(FAIL_VIEW).setOnClickListener(clickListener);
            couponPrimary.setVisibility(View.INVISIBLE);
        }
        couponRMView.loadMoreFinish(pageListDataModel.isEmpty(), pageListDataModel.hasMore());
        pageListDataModel.loadFail();
        // An empty or null errMsg shows no toast.
        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtil.showCustomToast(getActivity(), errMsg);
        }
    }
}
