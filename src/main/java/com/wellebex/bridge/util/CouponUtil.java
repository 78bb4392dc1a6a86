/*
 * Shows the coupons a user can receive and lets them claim one; also computes how much a coupon
 * takes off an amount. getReceivableCouponHttp first checks for an activity, a real login and the
 * CP_STATUS system parameter, then requests the list. If any coupons come back, it shows them in a
 * dialog. A tap in that dialog maps the tapped view's id to a list index and calls getCouponHttp,
 * which claims that coupon by batch id and restyles the tapped row. Both requests show a
 * BaseActivity progress dialog and cancel it on success and on failure. getCouponCost stands alone
 * and makes no request.
 */
package com.wellebex.bridge.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.base.BaseActivity;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.enums.CouponOpTypeEnums;
import com.wellebex.bridge.listener.ICouponSelectListener;
import com.wellebex.bridge.view.DashView;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.CouponRequestManager;
import com.wellebex.netbus.a1.response.coupon.CouponVoRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;

import java.util.List;

/**
 * 优惠券公共类
 */
public class CouponUtil {

    /**
     * 获取优惠券
     *
     * @param activity
     */
    public static void getReceivableCouponHttp(final Activity activity, final CouponOpTypeEnums opType) {
        // Returns silently when there is no activity or the user is not really logged in.
        if (activity == null || !WellebexUserManager.isUserRealLogined()) {
            return;
        }
        boolean isCoupon = false;
        try {
            // If the parameter check throws, the exception is logged and coupons are treated as
            // switched off.
            isCoupon = SystemParamUtil.isParamOpen(SystemParamUtil.CP_STATUS);
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
        // A BaseActivity is required, because the progress dialog is shown through it.
        if (!isCoupon || !(activity instanceof BaseActivity)) {
            return;
        }
        ((BaseActivity) activity).showProgressDialog(activity);
        // A null opType sends a null code rather than skipping the request.
        CouponRequestManager.getReceivableCouponRes(activity, opType != null ? opType.getCode() : null, new IHttpRequestListener<CouponVoRes>() {

            @Override
            public void onSuccess(CouponVoRes coupon, final List<CouponVoRes> dataList, String msg) {
                ((BaseActivity) activity).cancelProgressDialog();
                // The dialog appears only when Handler_Verify.isListTNull is false for the list;
                // the progress dialog has already been cancelled either way.
                if (!Handler_Verify.isListTNull(dataList)) {
                    AlertDialogUtil.showCouponDialog(activity, dataList, new ICouponSelectListener() {

                        @Override
                        public void onSelected(View view, TextView gotCouponTV, LinearLayout couponLL, DashView dashView) {
                            // The tapped view's id doubles as the index into dataList; any id
                            // outside 0 to size-1 is ignored.
                            int position = view.getId();
                            if (position >= 0 && position <= dataList.size() - 1) {
                                getCouponHttp(activity, dataList.get(position), view, gotCouponTV, couponLL, dashView);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail(String res, String msg) {
                ((BaseActivity) activity).cancelProgressDialog();
                // On failure the server's message is shown as a toast.
                ToastUtil.showCustomToast(activity, msg);
            }
        });
    }

    /**
     * 调用服务器接口领取优惠券
     *
     * @param coupon
     * @param couponLL
     */
    public static void getCouponHttp(final Activity activity, final CouponVoRes coupon, final View view, final TextView gotCouponTV, final LinearLayout couponLL, final DashView couponDashView) {
        // Without a BaseActivity nothing is sent.
        if (!(activity instanceof BaseActivity)) {
            return;
        }
        ((BaseActivity) activity).showProgressDialog(activity);
        // coupon must be non-null; only its batch id goes to the server.
        CouponRequestManager.getCouponRes(activity, coupon.getCpBatchId(), new IHttpRequestListener<String>() {

            @Override
            public void onSuccess(String response, List<String> dataList, String msg) {
                ((BaseActivity) activity).cancelProgressDialog();
                ToastUtil.showCustomToast(activity, R.string.wellebex_common_coupon_get_success_hint);
                // On success the tapped view is disabled. A TextView is also relabelled as claimed
                // and greyed, the row background changes, and the dash line turns gray.
                view.setEnabled(false);
                if (view instanceof TextView) {
                    ((TextView) view).setText(activity.getString(R.string.wellebex_common_geted_hint));
                    ((TextView) view).setTextColor(activity.getResources().getColor(R.color.wellebex_app_color_54_black));
                    view.setEnabled(false);
                }
                if (gotCouponTV != null && gotCouponTV instanceof TextView) {
                }
                if (couponLL != null && couponLL instanceof LinearLayout) {
                    couponLL.setBackgroundResource(R.drawable.wellebex_shape_soild_little_yellow_stroke_gray);
                }
                if (couponDashView != null) {
                    couponDashView.setLineAttribute(Color.GRAY, 5, null);
                }
            }

            @Override
            public void onFail(String res, String msg) {
                ((BaseActivity) activity).cancelProgressDialog();
                ToastUtil.showCustomToast(activity, msg);
            }
        });
    }

    /**
     * 获取使用优惠券的couponCost
     *
     * @param totalFee
     * @param couponVoRes
     * @return
     */
    public static double getCouponCost(double totalFee, CouponVoRes couponVoRes) {
        // Returns 0 when totalFee is 0, when the coupon is null, or when the deduct type is
        // unrecognised.
        double couponCost = 0;
        if (totalFee != 0 && couponVoRes != null) {
            String deductType = couponVoRes.getDeductType();
            if ("DISCOUNT".equalsIgnoreCase(deductType)) {
                // Type matching ignores case. DISCOUNT multiplies the total by the rate: a total
                // of 100 and a rate of 0.2 give 20. A null rate gives 0.
                couponCost = totalFee * (couponVoRes.getDiscountRate() != null ? couponVoRes.getDiscountRate().doubleValue() : 0);
            } else if ("FULLCASH".equalsIgnoreCase(deductType)) {
                // FULLCASH takes off the whole total.
                couponCost = totalFee;
            } else if ("CASH".equalsIgnoreCase(deductType)) {
                // CASH uses the face amount, or 0 when it is null.
                couponCost = couponVoRes.getFaceAmount() == null ? 0 : couponVoRes.getFaceAmount();
            }
            // The result never exceeds the total: a CASH face of 50 on a total of 30 gives 30.
            if (totalFee < couponCost) {
                couponCost = totalFee;
            }
        }
        return couponCost;
    }


}
