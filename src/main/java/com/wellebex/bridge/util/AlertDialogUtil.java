/*
 * Builds three kinds of dialog in code: a bottom sheet of tappable text rows, a centered
 * confirm/cancel prompt, and a bottom list of coupons each with its own button. Each method
 * creates an AlertDialog on a themed context and shows it. It then installs a custom layout and
 * adjusts the window (dim, width, gravity, animation), fills in the views and wires click
 * listeners. Those listeners report the user's choice and cancel the dialog. The three
 * showSettingAlert overloads all funnel into one private builder that accepts String or
 * SpannableString items. Results reach callers only through listener interfaces, never as return
 * values.
 */
package com.wellebex.bridge.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableString;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.listener.IAlertDialogListener;
import com.wellebex.bridge.listener.ICouponSelectListener;
import com.wellebex.bridge.listener.IDialogSelectListener;
import com.wellebex.bridge.view.DashView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.PixValue;
import com.wellebex.netbus.a1.response.coupon.CouponVoRes;

import java.util.List;

/**
 * 对话框控制器
 *
 */
public class AlertDialogUtil {

    /**
     * 对话框底部选择信息
     */
    public static void showSettingAlert(Context context, String[] selectDatas, final int caller, final IDialogSelectListener listener) {
        // Defaults to rows whose text cannot be selected.
        showAlert(context, selectDatas, caller, listener, false);
    }

    /**
     * 对话框底部选择信息
     */
    public static void showSettingAlert(Context context, String[] selectDatas, final int caller, final IDialogSelectListener listener, boolean selectable) {
        showAlert(context, selectDatas, caller, listener, selectable);
    }

    /**
     * 对话框底部选择信息
     */
    public static void showSettingAlert(Context context, SpannableString[] selectDatas, final int caller, final IDialogSelectListener listener, boolean selectable) {
        // SpannableString items are passed through as they are, so their styling is kept; the
        // builder checks each item's type separately.
        showAlert(context, selectDatas, caller, listener, selectable);
    }

    /**
     * 对话框底部选择信息
     */
    @SuppressLint({"InflateParams", "NewApi"})
    private static void showAlert(final Context context, final Object[] selectDatas, final int caller, final IDialogSelectListener listener, boolean selectable) {
        // Wrapping the context applies the dialog style without changing the caller's own theme.
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.WellebexStyleAlertDialog)).create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before its content view is replaced, because AlertDialog installs
        // its own layout when first shown and would overwrite a layout set earlier.
        dialog.show();

        final Window win = dialog.getWindow();
        // 用于定制自己的布局界面
        dialog.setContentView(R.layout.wellebex_dialog_select_info);

        // The sheet takes the full width returned by PixValue.width() and one third of
        // PixValue.height(), using integer division; for a height of 1920 the sheet is 640 tall.
        final android.view.WindowManager.LayoutParams lp = win.getAttributes();
        lp.dimAmount = 0.5f;
        lp.width = PixValue.width();
        lp.height = PixValue.height() / 3;
        win.setAttributes(lp);
        // dimAmount only takes effect once FLAG_DIM_BEHIND is set.
        win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        win.setWindowAnimations(R.style.DialogsShowAnim);
        win.setGravity(Gravity.BOTTOM);
        win.setTitle(null);

        TextView cancelLinear = (TextView) dialog.findViewById(R.id.dialogCancelText);
        cancelLinear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        LinearLayout infoLinear = (LinearLayout) dialog.findViewById(R.id.dialogLlContent);
        // A tap on the content area outside any row also cancels the dialog; rows have their own
        // listeners and handle their taps first.
        infoLinear.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                dialog.cancel();
            }
        });

        // selectDatas must not be null; an empty array produces a sheet holding only the cancel
        // text.
        for (int i = 0; i < selectDatas.length; ++i) {
            TextView selectInfo = (TextView) LayoutInflater.from(context).inflate(R.layout.wellebex_dialog_item_select_textview, null, false);
            selectInfo.setGravity(Gravity.CENTER);
            selectInfo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the row's displayed text and its id, which is set to the row index
                    // below; listener must not be null, and it runs before the dialog is
                    // cancelled.
                    listener.onItemSelect(((TextView) v).getText().toString(), v.getId());
                    dialog.cancel();
                }
            });
            selectInfo.setTextIsSelectable(selectable);

            // Items that are neither SpannableString nor String, including null entries, are shown
            // as empty text.
            if (selectDatas[i] instanceof SpannableString) {
                selectInfo.setText((SpannableString) selectDatas[i]);
            } else if (selectDatas[i] instanceof String) {
                selectInfo.setText((String) selectDatas[i]);
            } else {
                selectInfo.setText("");
            }

            // Only the first row is styled by caller. With 1 it is red. With 2 it becomes a
            // smaller, padded, disabled caption that never reports a selection. Any other value
            // gives the default dark text color.
            if (i == 0) {
                switch (caller) {
                    case 1:
                        selectInfo.setTextColor(context.getResources().getColor(
                                R.color.wellebex_color_text_red_common));
                        break;
                    case 2:
                        selectInfo.setTextColor(context.getResources().getColor(
                                R.color.wellebex_color_text_54_black_common));
                        selectInfo.setTextSize(14);
                        selectInfo.setPadding(0, (int) PixValue.dip.valueOf(5f), 0, (int) PixValue.dip.valueOf(5f));
                        selectInfo.setEnabled(false);
                        break;
                    default:
                        selectInfo.setTextColor(context.getResources().getColor(
                                R.color.wellebex_app_color_87_black));
                        break;
                }
            }
            // The view id doubles as the index passed to the listener; the third row, for example,
            // reports id 2.
            selectInfo.setId(i);
            infoLinear.addView(selectInfo, new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // Dividers are added only between rows, so n rows get n-1 dividers.
            if (i != selectDatas.length - 1) {
                View divide = new View(context);
                divide.setBackgroundResource(R.drawable.wellebex_dialog_indicator_divider);
                infoLinear.addView(divide, new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }

    }

    /**
     * 带回调接口的对话框
     */
    public static void showCommonAlert(final Activity activity, final IAlertDialogListener dialogCallBack, String tipStr, String comfirmStr) {
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.ThemeDialog)).create();
        // Taps outside the dialog do not dismiss it, so the user is led to one of the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        final Window win = dialog.getWindow();

        //设置自定义Dialog界面样式
        win.setContentView(R.layout.wellebex_dialog_common_a1);

        // Only the dim is changed here; no width is set, so the window keeps the size from its
        // theme and layout.
        final android.view.WindowManager.LayoutParams lp = win.getAttributes();
        lp.dimAmount = 0.5f;
        win.setAttributes(lp);
        win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        win.setGravity(Gravity.CENTER);
        win.setTitle(null);
        TextView dialogContent = (TextView) win.findViewById(R.id.dialogContent);
        Button sureBtn = (Button) win.findViewById(R.id.dialogSure);
        Button cancelBtn = (Button) win.findViewById(R.id.dialogCancel);
        // A null or empty tip shows blank text, and an empty confirm label falls back to the
        // default sure-hint string resource.
        dialogContent.setText(Handler_String.isEmpty(tipStr) ? "" : tipStr);
        sureBtn.setText(Handler_String.isEmpty(comfirmStr) ? activity.getResources()
                .getString(R.string.wellebex_dialog_sure_hint) : comfirmStr);

        // The callback is optional; when it is present it hears true before the dialog closes.
        sureBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogCallBack != null) {
                    dialogCallBack.isComfirmed(true);
                }
                dialog.cancel();
            }
        });

        // The cancel button reports false through the same callback before closing.
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialogCallBack != null) {
                    dialogCallBack.isComfirmed(false);
                }
                dialog.cancel();
            }
        });
    }

    /**
     * 选择优惠券对话框
     */
    public static void showCouponDialog(final Context context, List<CouponVoRes> couponList, final ICouponSelectListener listener) {
        // couponList must not be null; an empty list shows only the header area with its cancel
        // view.
        final AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.ThemeDialog)).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        final Window win = dialog.getWindow();
        // 用于定制自己的布局界面
        win.setContentView(R.layout.wellebex_dialog_select_coupon);

        // Full width and bottom gravity make the window span the screen's width at its bottom
        // edge, like the selection sheet.
        final android.view.WindowManager.LayoutParams lp = win.getAttributes();
        lp.dimAmount = 0.5f;
        lp.width = PixValue.width();
        win.setAttributes(lp);
        win.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        win.setWindowAnimations(R.style.DialogsShowAnim);
        win.setGravity(Gravity.BOTTOM);
        win.setTitle(null);

        View dialogCancel = win.findViewById(R.id.dialogCancel);
        dialogCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        LinearLayout couponLayout = (LinearLayout) win.findViewById(R.id.dialogContentLayout);


        for (int i = 0; i < couponList.size(); ++i) {
            View couponView = LayoutInflater.from(context).inflate(R.layout.wellebex_include_coupon_a1, null);

            // These views are final so the button's click listener can hand them to the caller,
            // who can then change this coupon row's state.
            final LinearLayout couponLL = (LinearLayout) couponView.findViewById(R.id.infoOfCouponLL);
            TextView couponName = (TextView) couponView.findViewById(R.id.couponName);
            TextView couponFaceAmout = (TextView) couponView.findViewById(R.id.couponFaceAmout);
            TextView couponLimitTime = (TextView) couponView.findViewById(R.id.couponLimitTime);
            TextView couponLimitCase = (TextView) couponView.findViewById(R.id.couponLimitCase);
            TextView couponGetBtn = (TextView) couponView.findViewById(R.id.couponGetBtn);
            final DashView couponDashView = (DashView) couponView.findViewById(R.id.dashView);
            final TextView couponHadTV = (TextView) couponView.findViewById(R.id.getCouponTV);

            // The face amount line is hidden unless the amount is non-null and greater than zero;
            // otherwise it is the currency prefix followed by Handler_String.keepDecimal(amount,
            // 2).
            CouponVoRes itemCouPon = couponList.get(i);
            couponName.setText(itemCouPon.getCpName());
            // 无面额就进行隐藏
            if (itemCouPon.getFaceAmount() != null && itemCouPon.getFaceAmount() > 0) {
                couponFaceAmout.setText(context.getString(R.string.wellebex_common_money_perffix_china_hint)
                        + Handler_String.keepDecimal(itemCouPon.getFaceAmount(), 2));
                couponFaceAmout.setVisibility(View.VISIBLE);
            } else {
                couponFaceAmout.setVisibility(View.GONE);
            }

            // 优惠券使用期限
            String useSTime = itemCouPon.getUseStartDtime();
            // The validity text has two forms. Without validity days it reads prefix, start (or
            // the today hint when start is empty), separator, end. With validity days it reads
            // prefix, today hint, separator, then the days resource formatted with that count,
            // e.g. 7.
            String useETime = itemCouPon.getUseEndDtime();
            StringBuilder limitDate = new StringBuilder(context.getString(R.string.wellebex_common_coupon_limit_time_hint));
            if (itemCouPon.getUseValidityDays() == null) {
                if (Handler_String.isEmpty(useSTime)) {
                    limitDate.append(context.getString(R.string.wellebex_coupon_today_hint));
                } else {
                    limitDate.append(useSTime);
                }
                limitDate.append(context.getString(R.string.wellebex_common_wave_hint)).append(useETime);
            } else {
                limitDate
                        .append(context.getString(R.string.wellebex_coupon_today_hint))
                        .append(context.getString(R.string.wellebex_common_wave_hint))
                        .append(context.getString(R.string.wellebex_coupon_use_validity_days_hint, itemCouPon.getUseValidityDays()));
            }

            // trim drops any leading or trailing whitespace left by the joined resource strings.
            couponLimitTime.setText(limitDate.toString().trim());

            // 使用条件
            couponLimitCase.setText(context.getString(R.string.wellebex_common_coupon_limit_case_hint) + itemCouPon.getSupBizType());

            // Every coupon gets the same button label from a string resource.
            couponGetBtn.setText(context.getString(R.string.wellebex_dialog_get_coupon_btn_hint));
            couponGetBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener must not be null; it receives the clicked button plus this row's
                    // hint text, container and dash view.
                    listener.onSelected(v, couponHadTV, couponLL, couponDashView);
                }
            });
            // The button id equals the coupon's index in couponList, so the listener can map
            // v.getId() back to the list item.
            couponGetBtn.setId(i);

            if (i == 0) {
                LayoutInflater.from(context).inflate(R.layout.wellebex_include_divide_horizontal_deeper, null);
            }

            // 分割线
            View couponDivide = LayoutInflater.from(context).inflate(R.layout.wellebex_include_divide_horizontal_deeper, null);
            // Each coupon is followed by its own divider, including the last, so n coupons give n
            // dividers.
            couponLayout.addView(couponView, new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            couponDivide.setBackgroundColor(context.getResources().getColor(R.color.wellebex_app_color_divide_deeper));
            // The divider height comes from a dimension resource, converted to whole pixels by the
            // int cast.
            couponLayout.addView(couponDivide, new LayoutParams(
                    LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.wellebex_dimen_small_divide)));

            // 使虚线间隔
            couponDashView.setLineAttribute(context.getResources().getColor(R.color.wellebex_app_color_red), 5, null);
        }
    }
}
