/*
 * Binds one coupon record to a list row. createView inflates the row, caches its child views and
 * loads the hint strings once. showData then fills those cached views for each record, so it must
 * only run after createView on the same holder. Each row is styled as usable (green bar, enabled
 * text) or unusable (gray bar, disabled text), and some unusable coupons also get a status badge.
 */
package com.wellebex.coupon.a1.viewholder;

import android.annotation.SuppressLint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.coupon.CouponVoRes;

/**
 * Description: 我的优惠券 item model
 */
public class CouponListViewHolder extends ViewHolderBase<CouponVoRes> {
    private View itemCoupTopBar;
    private TextView nameTV;
    private TextView faceAmoutTV;//面额
    private TextView timeTV;//生效结束时间
    private TextView supportTV;//支持科室
    private ImageView statusIV;//未使用或已过期 标签

    //优惠券生效时间的提示
    private String limitTime;
    private String supportFormat;
    private String moneyUnit;
    private String justToday;
    private String waveHint;
    private String useValidityDays;
    @Override
    @SuppressLint("InflateParams")
    public View createView(LayoutInflater layoutInflater) {
        // The row is inflated with no parent, which is why the InflateParams lint warning is
        // suppressed.
        View view = layoutInflater.inflate(R.layout.wellebex_item_coupon_list_a1, null, false);
        itemCoupTopBar = view.findViewById(R.id.itemCoupTopBar);
        nameTV = (TextView) view.findViewById(R.id.itemCoupName);
        faceAmoutTV = (TextView) view.findViewById(R.id.itemFaceAmoutTV);
        timeTV = (TextView) view.findViewById(R.id.itemCoupTime);
        supportTV = (TextView) view.findViewById(R.id.itemCoupSupport);
        statusIV = (ImageView) view.findViewById(R.id.itemCoupStatus);

        // These strings are resolved once per holder, so showData does not look them up again on
        // every bind.
        limitTime = statusIV.getContext().getString(R.string.wellebex_common_coupon_limit_time_hint);
        supportFormat = statusIV.getContext().getString(R.string.wellebex_coupon_support_format);
        moneyUnit = statusIV.getContext().getString(R.string.wellebex_money_unit_hint);
        justToday = statusIV.getContext().getString(R.string.wellebex_coupon_today_hint);
        waveHint = statusIV.getContext().getString(R.string.wellebex_common_wave_hint);
        useValidityDays = statusIV.getContext().getString(R.string.wellebex_coupon_use_validity_days_hint);

        return view;
    }

    @Override
    public void showData(int position, CouponVoRes itemData, View convertView) {
        nameTV.setText(itemData.getCpName());
        Double faceAmout = itemData.getFaceAmount();
        // A null or zero face amount clears the text, so a reused row does not keep the previous
        // coupon's amount.
        if (faceAmout != null && faceAmout != 0) {
            double amoutD = faceAmout;
            int amoutInt= (int)amoutD;
            StringBuilder payInfo = new StringBuilder().append(moneyUnit);
            // A whole value drops its decimal part: 20.0 casts to 20, compares equal and shows as
            // unit + "20". A value such as 19.5 casts to 19, does not compare equal and shows as
            // "19.5".
            if (amoutD == amoutInt) {//显示面额数字 (整数)
                payInfo.append(amoutInt);
            } else {//小数
                payInfo.append(amoutD);
            }
            SpannableString span = new SpannableString(payInfo);
            // The smaller text size covers only the first character, the start of moneyUnit. The
            // number after it keeps the view's own size.
            span.setSpan(new AbsoluteSizeSpan((int) convertView.getResources().getDimension(R.dimen.wellebex_dimen_small_text)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            faceAmoutTV.setText(span);
        } else {
            faceAmoutTV.setText(null);
        }

        String useSTime = itemData.getUseStartDtime();
        String useETime = itemData.getUseEndDtime();
        StringBuilder limitDate = new StringBuilder(limitTime);
        // With no validity-days value, the text is a fixed window: limitTime + start (or justToday
        // when the start is empty) + waveHint + end. With a validity-days value, it is justToday +
        // waveHint + the day count put into the useValidityDays format.
        if (itemData.getUseValidityDays() == null) {
            //若开始使用时间为空则表示当前时间
            if (Handler_String.isEmpty(useSTime)) {
                limitDate.append(justToday);
            } else {
                limitDate.append(useSTime);
            }
            limitDate.append(waveHint).append(useETime);
        } else {//有使用时限时，以天为单位计算使用时间
            limitDate.append(justToday).append(waveHint).append(String.format(useValidityDays, itemData.getUseValidityDays()));
        }
        timeTV.setText(limitDate.toString().trim());

        String supportText = itemData.getSupBizType();
        // The support format is applied only when a business type is present. A null type clears
        // the view.
        supportTV.setText(supportText == null ? null : String.format(supportFormat, supportText));
        //status "-1" - expired
        int status = itemData.getExpireStatus();
        Boolean isUseAble = itemData.getCanUse();
        boolean isExpire = (status == -1);
        boolean isUsed = "Y".equals(itemData.getUseFlag());
        // A coupon is usable only when it is not expired (-1), its use flag is not "Y", and canUse
        // is either unset or true. For example, status 0, flag "N" and canUse null give a usable
        // coupon.
        boolean isCanUse = !isExpire && !isUsed && (isUseAble == null || isUseAble);
        itemCoupTopBar.setBackgroundResource(isCanUse ? R.drawable.wellebex_shape_bar_corners_solid_green : R.drawable.wellebex_shape_bar_corners_solid_gray);
        nameTV.setEnabled(isCanUse);
        faceAmoutTV.setEnabled(isCanUse);
        timeTV.setEnabled(isCanUse);
        supportTV.setEnabled(isCanUse);
        // The badge is hidden when the coupon is usable or when canUse is set, even to false. So
        // it shows only when canUse is null and the coupon is expired or used. In that case one of
        // the two images below is always set, and expiry takes precedence.
        boolean isStatusGone = isCanUse || isUseAble != null;
        statusIV.setVisibility(isStatusGone ?  View.GONE : View.VISIBLE);
        if (!isStatusGone) {
            if (isExpire) {
                statusIV.setImageResource(R.drawable.wellebex_coupon_expired);
            } else if (isUsed) {
                statusIV.setImageResource(R.drawable.wellebex_coupon_unused);
            }
        }
    }
}
