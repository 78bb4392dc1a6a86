/*
 * Shows the status and details of one add-on (加号) order and lets the order be cancelled. Setup
 * runs in a fixed order: the toolbar and title are set, the order id and status are read from the
 * launching Intent, and then a fragment named by a string resource is placed in holderStatusFL
 * with those two values as arguments. When that fragment asks to cancel through
 * doCancleRegAroEvent, the activity sends the cancel request and shows a progress dialog while it
 * runs. On success it refreshes the fragment it added, updates the caller's list adapter and shows
 * a toast.
 */
package com.wellebex.register.a1.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.app.Ioc;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.RegHoldServiceManager;
import com.wellebex.netbus.a1.response.register.RegArItemVoRes;
import com.wellebex.netbus.a1.response.register.RegCancleHoldOrderRes;
import com.wellebex.register.a1.fragment.RegHoldOrderStatusFragment;
import com.wellebex.ui.loadmore.listview.LoadMoreListView;

import java.util.List;

/**
 *
 * 功能： 加号订单状态、订单详情
 *
 */

public class RegAroOrderDetailActivity extends WellebexBaseActivity implements RegHoldOrderStatusFragment.IDoCancleRegAro{
    @InjectView
    private Toolbar wellebexToolBar;

    /**
     * FragmentManager
     */
    private FragmentManager mFragmentManager;

    /**
     * 加号订单Id
     */
    private long aroId;

    /**
     * 订单状态
     */
    private String orderStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_reg_aro_order_detail;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        setTitle(getResources().getString(R.string.wellebex_register_order_status_detail));

        initWholeView();

        // This must run before initFragment, because initFragment copies aroId and orderStatus
        // into the fragment's arguments.
        getBundDate();

        initFragment(R.id.holderStatusFL, R.string.wellebex_reg_hold_status_order_detail_fragment);
    }

    private void getBundDate() {
        Intent intent = getIntent();
        // A missing extra gives -1, and a missing orderStatus gives null; both are passed on to
        // the fragment unchanged.
        aroId = intent.getLongExtra("aroId", -1L);
        orderStatus = intent.getStringExtra("orderStatus");
    }

    /**
     * 初始化Fragment
     *
     * @param layoutId
     * @param fragmentClass
     */
    private void initFragment(int layoutId, @NonNull int fragmentClass) {
        try {
            String className = getResources().getString(fragmentClass);
            if (mFragmentManager == null) {
                mFragmentManager = getSupportFragmentManager();
            }
            // If the container already holds a fragment, for example one the FragmentManager
            // restored after the activity was recreated, no second copy is added.
            if (mFragmentManager.findFragmentById(layoutId) != null)
                return;
            // The class is loaded by the name stored in the string resource and needs a public
            // no-argument constructor; any failure is caught below, so the container simply stays
            // empty.
            Fragment fragment = (Fragment) Class.forName(className).newInstance();
            Bundle bundle = new Bundle();
            bundle.putLong("aroId", aroId);
            bundle.putString("orderStatus", orderStatus);
            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            // The tag is always RegHoldOrderStatusFragment's class name, whatever class was
            // loaded, and doCancleRegAroEvent finds the fragment again by this tag.
            fragmentTransaction.add(layoutId, fragment, RegHoldOrderStatusFragment.class.getName());
            fragmentTransaction.commit();
        } catch (Exception ex) {
            // Errors are only logged, never shown to the user.
            Ioc.getIoc().getLogger().e(ex);
        }
    }

    /**
     * 取消加号订单
     *
     */

    @Override
    public void doCancleRegAroEvent(final Context context, long aroId,  final LoadMoreListView refreshAndMoreListView, final PagedListViewDataAdapter<RegArItemVoRes> pagedListViewDataAdapter) {
        ((WellebexBaseActivity) context).showProgressDialog(context);
        // The context must be a WellebexBaseActivity, because both the progress dialog and its
        // dismissal are cast to that type.
        RegHoldServiceManager.getRegCancleOrderDetail(context, aroId, new IHttpRequestListener<RegCancleHoldOrderRes>() {

            @Override
            public void onSuccess(RegCancleHoldOrderRes data, List<RegCancleHoldOrderRes> dataList, String html) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(RegHoldOrderStatusFragment.class.getName());
                // The fragment is refreshed only while it is still attached, so a cancel that
                // finishes after the fragment has been removed does not reload it.
                if (fragment.isAdded() && !fragment.isDetached()){
                    ((RegHoldOrderStatusFragment) fragment).refreshAutoLoad();
                }

                // This is the adapter the caller passed in, not one owned by this activity.
                pagedListViewDataAdapter.notifyDataSetChanged();
                ((WellebexBaseActivity)context).cancelProgressDialog();
                ToastUtil.showCustomToast(RegAroOrderDetailActivity.this, getString(R.string.wellebex_rergister_cancle_success));
            }

            @Override
            public void onFail(String kind, String errMsg) {
                ((WellebexBaseActivity)context).cancelProgressDialog();
                // The dialog is closed first, then the error message from the request is shown as
                // given.
                ToastUtil.showCustomToast(context, errMsg);
            }
        });
    }
}
