/*
 * A coupon row on a payment screen that shows the saving of the selected coupon, a
 * no-usable-coupon text, or a count badge, and opens the coupon selection screen on tap. On layout
 * it reads its arguments, fetches usable coupons when a business type is given, and reports any
 * preselected coupon to an ICouponOperationListener taken from the host activity or parent
 * fragment. The fetched CouponUseableRes is passed to the selection screen so that screen skips
 * its own request. The choice returns through onActivityResult, which updates selectedCoupon and
 * notifies the listener. setCouponCount redraws the label from selectedCoupon and
 * canUseCouponCount after each change to them.
 */
package com.wellebex.coupon.a1.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.contants.CouponActionContants;
import com.wellebex.bridge.enums.CouponBizType;
import com.wellebex.bridge.util.CouponUtil;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.coupon.a1.listener.ICouponOperationListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.CouponRequestManager;
import com.wellebex.netbus.a1.response.coupon.CouponUseableRes;
import com.wellebex.netbus.a1.response.coupon.CouponVoRes;

import java.util.List;

public class PayCouponFragment extends WellebexBaseFragment implements View.OnClickListener {

    @InjectView
    private TextView couponCountTV;
    @InjectView
    private View couponBtn;

    private CouponUseableRes couponUseableRes;
    /**
     * 主业务id
     */
    private long bizId;
    /**
     * 主业务类型
     */
    private int bizType;

    private long hosId;
    private double totalFee;

    /**
     * Request code used by both startActivityForResult calls in onClick and checked in
     * onActivityResult.
     */
    private final int selectCouponRequest = 2;

    private CouponVoRes selectedCoupon;

    private ICouponOperationListener couponOperationListener;

    /**
     * Stays 0 until a request succeeds, so a failed or skipped request shows the no-coupon text.
     */
    private int canUseCouponCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_pay_coupon_a1;
    }

    @Override
    protected void initLayout() {
        boolean needRequest = getBundleData();
        setCouponCount();
        if (needRequest) {
            getMyCouponHttp();
        }
        couponBtn.setOnClickListener(this);
        // A coupon passed in the arguments is reported to the listener at once, since no selection
        // result will arrive for it.
        if (selectedCoupon != null && couponOperationListener != null) {
            couponOperationListener.onCouponSelected(selectedCoupon);
        }
    }

    private boolean getBundleData() {
        // The host activity wins over the parent fragment; with neither, a selection is only shown
        // in the label and onClick always opens the list.
        if (mParent instanceof ICouponOperationListener) {
            couponOperationListener = (ICouponOperationListener) mParent;
        } else if (getParentFragment() instanceof ICouponOperationListener) {
            // on the pay screen the row lives in the pay fragment, which takes the coupon
            couponOperationListener = (ICouponOperationListener) getParentFragment();
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            hosId = bundle.getLong("hosId", -1);
            bizId = bundle.getLong("payBizId", -1);
            bizType = bundle.getInt("payBizType", -1);
            totalFee = bundle.getDouble("allCost", 0);
            selectedCoupon = bundle.getParcelable(CouponVoRes.class.getName());
        }
        // A missing payBizType (-1) means no request is made, so the count stays 0.
        return bizType != -1;
    }

    /**
     * 请求我的可用代金券列表
     */
    private void getMyCouponHttp() {
        Long bizId = this.bizId == -1 ? null : this.bizId;
        Long hosId = this.hosId == -1 ? null : this.hosId;
        // totalFee defaults to 0 when the argument is absent, so in that case 0 is sent as the
        // amount.
        Double bizAmount = this.totalFee == -1 ? null : this.totalFee;
        CouponRequestManager.getUsableCouponRes(mParent, hosId, bizType, bizId, bizAmount,
                new IHttpRequestListener<CouponUseableRes>() {
                    @Override
                    public void onSuccess(CouponUseableRes couponUseableRes, List<CouponUseableRes> couponUseableResList,
                                          String howNetWork) {
                        // Kept so onClick can hand it to the selection screen.
                        PayCouponFragment.this.couponUseableRes = couponUseableRes;
                        List<CouponVoRes> canUseCoupons = couponUseableRes != null ? couponUseableRes
                                .getCanUseCoupons() : null;
                        canUseCouponCount = Handler_Verify.isListTNull(canUseCoupons) ? 0
                                : canUseCoupons.size();
                        setCouponCount();
                    }

                    @Override
                    public void onFail(String errorNo, String errorMsg) {
                        setCouponCount();
                    }
                });
    }

    /**
     * 清空代金券使用状态
     */
    public void clearCouponState() {
        // Drops the selection and tells the listener; the label falls back to the count badge or
        // the no-coupon text.
        selectedCoupon = null;
        if (couponOperationListener != null) {
            couponOperationListener.onCouponCancel();
        }
        setCouponCount();
    }

    private void setCouponCount() {
        if (selectedCoupon != null) {
            couponCountTV.setBackgroundColor(Color.TRANSPARENT);
            couponCountTV.setTextColor(getResources().getColor(R.color.wellebex_app_color_red));
            couponCountTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R
                    .dimen.wellebex_dimen_middle_text));
            // The saving is computed from totalFee and the coupon, kept to two decimals by
            // keepDecimal and shown after a minus and the yuan sign.
            double couponCost = CouponUtil.getCouponCost(totalFee, selectedCoupon);
            couponCountTV.setText(String.format("-\u00A5%s", Handler_String.keepDecimal(couponCost, 2)));
        } else if (canUseCouponCount == 0) {
            couponCountTV.setBackgroundColor(Color.TRANSPARENT);
            couponCountTV.setTextColor(getResources().getColor(R.color.wellebex_app_color_54_black));
            couponCountTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen
                    .wellebex_dimen_middle_text));
            couponCountTV.setText(R.string.wellebex_coupon_no_can_use_coupon);
        } else {
            couponCountTV.setBackgroundColor(getResources().getColor(R.color.wellebex_color_coupon_count_bg));
            couponCountTV.setTextColor(Color.WHITE);
            couponCountTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen
                    .wellebex_dimen_wee_text));
            // Example: canUseCouponCount 3 shows "3张可用" in white on the badge background.
            couponCountTV.setText(String.format("%d张可用", canUseCouponCount));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK without a coupon extra is the no-coupon choice and cancels any selection;
        // other request codes or results change nothing.
        if (requestCode == selectCouponRequest && resultCode == Activity.RESULT_OK && data != null) {
            selectedCoupon = data.getParcelableExtra(CouponVoRes.class.getName());
            setCouponCount();
            if (couponOperationListener != null) {
                if (selectedCoupon == null) {
                    couponOperationListener.onCouponCancel();
                } else {
                    couponOperationListener.onCouponSelected(selectedCoupon);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (couponOperationListener == null || couponOperationListener.isCouponSelectAble()) {
            Intent intent = new Intent(CouponActionContants.ACTION_COUPON_LIST_A1.val());
            // The int code is turned back into the enum because the selection screen reads it as a
            // Serializable under the class-name key.
            intent.putExtra(CouponBizType.class.getName(), CouponBizType.getCouponBizTypeByCode(bizType));
            intent.putExtra("hosId", hosId);
            intent.putExtra("bussinessId", bizId);
            // The amount is sent only when there is no business id.
            if (bizId == -1) {
                intent.putExtra("allCost", totalFee);
            }
            intent.putExtra(CouponUseableRes.class.getName(), couponUseableRes);
            try {
                // Started from the outermost fragment; any Throwable falls back to starting it
                // from this fragment with the same request code.
                getRootFragment().startActivityForResult(intent, selectCouponRequest);
            } catch (Throwable e) {
                startActivityForResult(intent, selectCouponRequest);
            }
        }
    }

    /**
     * Walks up getParentFragment to the top; returns this fragment when it has no parent.
     */
    private Fragment getRootFragment() {
        Fragment parent = getParentFragment();
        if (parent == null) {
            return this;
        }
        while (parent.getParentFragment() != null) {
            parent = parent.getParentFragment();
        }
        return parent;
    }
}
