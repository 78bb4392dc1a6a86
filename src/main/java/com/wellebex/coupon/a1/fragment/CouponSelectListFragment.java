/*
 * Lets the user pick a coupon for a business order and hands it back to the calling activity.
 * Arguments supply hospital id, business id, type and amount, plus an optional prefetched
 * CouponUseableRes; when that is absent, the usable-coupon request is made here. Usable and
 * unusable coupons are merged into one list, with a hint row before each non-empty group, and
 * shown through CouponSelectListAdapter. Tapping a usable coupon or the no-coupon button finishes
 * the activity with RESULT_OK, carrying the chosen coupon or no coupon extra.
 */
package com.wellebex.coupon.a1.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.enums.CouponBizType;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.coupon.a1.adapter.CouponSelectListAdapter;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.CouponRequestManager;
import com.wellebex.netbus.a1.response.coupon.CouponUseableRes;
import com.wellebex.netbus.a1.response.coupon.CouponVoRes;

import java.util.ArrayList;
import java.util.List;

public class CouponSelectListFragment extends WellebexBaseFragment implements AdapterView.OnItemClickListener {
    @InjectView
    private ListView listView;
    @InjectView
    private TextView noUseBtn;
    private CouponUseableRes couponUseableRes;
    /**
     * 医院id
     */
    private long hosId;
    /**
     * 主业务id
     */
    private long bizId;
    /**
     * 主业务类型
     */
    private CouponBizType bizType;
    /**
     * 主业务总费用
     */
    private double bizAmount;


    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_coupon_select_list_a1;
    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // -1 means not given; requestCouponList turns each -1 into a null parameter.
            hosId = bundle.getLong("hosId", -1);
            bizId = bundle.getLong("bussinessId", -1);
            // Key names match the extras PayCouponFragment puts on the intent, including the
            // "bussinessId" spelling; the enum is read as a Serializable under its class name.
            bizType = (CouponBizType) bundle.getSerializable(CouponBizType.class.getName());
            bizAmount = bundle.getDouble("allCost", -1);
            // When present, the list is built from it and no network request is made.
            couponUseableRes = bundle.getParcelable(CouponUseableRes.class.getName());
        }
    }

    @Override
    protected void initLayout() {
        getBundleData();
        initWholeView(R.id.listView, null, 0, getString(R.string.wellebex_coupon_no_data_hint), 0, true, -1);
        if (couponUseableRes != null) {
            addDataToListView(couponUseableRes);
        } else {
            requestCouponList();
        }
        //不使用优惠券
        noUseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes with RESULT_OK and no coupon extra, which the calling fragment reads as
                // a cancelled selection.
                setResultForFinish(null);
            }
        });
        listView.setOnItemClickListener(this);
    }

    private void requestCouponList() {
        startProgress();
        // Boxed nulls replace the -1 sentinels so fields that were not given are passed as null.
        Long bizId = this.bizId == -1 ? null : this.bizId;
        Long hosId = this.hosId == -1 ? null : this.hosId;
        Double bizAmount = this.bizAmount == -1 ? null : this.bizAmount;
        CouponRequestManager.getUsableCouponRes(mParent, hosId, bizType.getCode(), bizId, bizAmount,
                new IHttpRequestListener<CouponUseableRes>() {
                    @Override
                    public void onSuccess(CouponUseableRes couponUseableRes, List<CouponUseableRes> couponUseableResList,
                                          String howNetWork) {
                        endProgress();
                        addDataToListView(couponUseableRes);
                    }

                    @Override
                    public void onFail(String errorNo, String errorMsg) {
                        endProgress();
                        ToastUtil.showCustomToast(mParent, errorMsg);
                        // On failure the fail page is shown, and tapping it repeats this whole
                        // request with a new progress indicator.
                        setViewByStatus(FAIL_VIEW).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestCouponList();
                            }
                        });
                    }
                });
    }

    private void addDataToListView(CouponUseableRes couponUseableRes) {
        // A null response yields two null lists, which ends in the empty view with no hint rows.
        List<CouponVoRes> canUseCoupons = couponUseableRes == null ? null : couponUseableRes.getCanUseCoupons();
        List<CouponVoRes> canNotUseCoupons = couponUseableRes == null ? null : couponUseableRes.getCanNotUseCoupons();
        List<CouponVoRes> couponList = new ArrayList<>();
        // Stays true only when both groups are null or empty; in that case no rows are added and
        // the empty view is shown.
        boolean isEmpty = true;
        if (!Handler_Verify.isListTNull(canUseCoupons)) {
            isEmpty = false;
            //可用
            for (CouponVoRes couponVoRes : canUseCoupons) {
                // canUse is set on every coupon so onItemClick can tell the groups apart; hint
                // rows are not stamped here.
                couponVoRes.setCanUse(true);
            }
            CouponVoRes canUseHint = new CouponVoRes();
            canUseHint.setCpNo(CouponSelectListAdapter.HINT_ID);
            // Example: with 3 usable and 2 unusable coupons the list becomes usable hint, 3
            // coupons, unusable hint, 2 coupons, which is 7 rows.
            canUseHint.setCpName(getString(R.string.wellebex_coupon_can_use_count, canUseCoupons.size()));
            couponList.add(canUseHint);
            couponList.addAll(canUseCoupons);
        }
        if (!Handler_Verify.isListTNull(canNotUseCoupons)) {
            isEmpty = false;
            for (CouponVoRes couponVoRes : canNotUseCoupons) {
                couponVoRes.setCanUse(false);
            }
            CouponVoRes canNotUseHint = new CouponVoRes();
            canNotUseHint.setCpNo(CouponSelectListAdapter.HINT_ID);
            canNotUseHint.setCpName(getString(R.string.wellebex_coupon_can_not_use_count, canNotUseCoupons
                    .size()));
            couponList.add(canNotUseHint);
            couponList.addAll(canNotUseCoupons);
        }
        // A new adapter is set on every call, so a reload after a failure replaces the whole list.
        CouponSelectListAdapter adapter = new CouponSelectListAdapter(couponList);
        listView.setAdapter(adapter);
        setViewByStatus(isEmpty ? EMPTY_VIEW : SUCCESS_VIEW);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CouponVoRes couponVoRes = (CouponVoRes) parent.getItemAtPosition(position);
        Boolean canUse = couponVoRes.getCanUse();
        // Only a row whose canUse is TRUE returns a result; a null or false value leaves the tap
        // without effect.
        if (canUse != null && canUse == true) {
            setResultForFinish(couponVoRes);
        }
    }

    private void setResultForFinish(CouponVoRes couponVoRes) {
        Intent intent = new Intent();
        // Without a coupon the intent has no extra, so the caller's getParcelableExtra gives null.
        if(couponVoRes != null){
            intent.putExtra(CouponVoRes.class.getName(), couponVoRes);
        }
        mParent.setResult(Activity.RESULT_OK, intent);
        mParent.finish();
    }
}
