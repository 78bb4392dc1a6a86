/*
 * Static helpers for the online-purchase screens. They format the self-pay cost and
 * payment-channel labels, fill the invoice, insurance and prescription-summary views, collapse a
 * prescription list to its first drug, and show confirmation and customer-service dialogs. No
 * fields are shared, and each method works only on the views, lists and models passed in. The
 * model-based showServiceDialog picks the hotline, qq and wx values and hands them to the string
 * overload, which builds the menu and sends its first entry to goToCallPhoneActivity. The
 * two-argument doInsuredToggleButtonEvent delegates to the three-argument form with no extra
 * callback.
 */
package com.wellebex.onlinepurchase.a1.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.bridge.listener.IDialogSelectListener;
import com.wellebex.bridge.util.AlertDialogUtil;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseDrugInfoRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseInvoiceVo;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseMatchResultRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseOltDrugMatchRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseProviderRes;
import com.wellebex.netbus.a1.response.onlinepurchase.OnlinePurchaseRecordDetailRes;
import com.wellebex.pay.enums.PayChannel;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;
import com.wellebex.ui.switchbtn.ToggleButton;

import java.util.ArrayList;
import java.util.List;

public class OnlinePurchaseUtil {

    /**
     * Builds hint + money unit + amount, with red colour and middle text size applied only to the
     * unit and amount. The sign of selfCost is dropped because of Math.abs.
     */
    public static CharSequence getSelfPayCostTextText(Context context, double selfCost) {
        Resources resources = context.getResources();
        String selfCostHint = resources.getString(R.string.wellebex_onlinepurchase_selfcost_hint);
        StringBuilder selfCostText = new StringBuilder()
                .append(selfCostHint)
                .append(resources.getString(R.string.wellebex_money_unit_hint))
                .append(Handler_String.keepDecimal(Math.abs(selfCost), 2));
        SpannableString span = new SpannableString(selfCostText);
        // The span starts right after the hint. For example, a 4-character hint in a 10-character
        // result styles the range 4 to 10.
        int start = selfCostHint.length();
        int end = selfCostText.length();
        span.setSpan(new ForegroundColorSpan(resources.getColor(R.color.wellebex_color_text_red_common)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan((int) resources.getDimension(R.dimen.wellebex_dimen_middle_text)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }


    /**
     * Maps each supported channel to its label string. A null channel or any unlisted channel
     * yields the empty string.
     */
    public static String getPayChannelName(Context context, PayChannel payChannel) {
        String payMethodName = "";
        if (payChannel == PayChannel.AliPay) {
            payMethodName = context.getString(R.string.wellebex_onlinepurchase_method_alipay_hint);
        } else if (payChannel == PayChannel.WeChat) {
            payMethodName = context.getString(R.string.wellebex_onlinepurchase_method_weixin_hint);
        } else if (payChannel == PayChannel.YunRongAliPay) {
            payMethodName = context.getString(R.string.wellebex_onlinepurchase_method_yunrong_alipay_hint);
        } else if (payChannel == PayChannel.YunRongBank) {
            payMethodName = context.getString(R.string.wellebex_onlinepurchase_method_yunrong_bank_hint);
        } else if (payChannel == PayChannel.YunRongWeChat) {
            payMethodName = context.getString(R.string.wellebex_onlinepurchase_method_yunrong_weixin_hint);
        } else if (payChannel == PayChannel.CouponPay) {
            payMethodName = context.getString(R.string.wellebex_onlinepurchase_method_fee_hint);
        }
        return payMethodName;
    }

    /**
     * Fills the invoice views from invoiceInfo. A null invoice hides only the type view and leaves
     * the other views as they were.
     */
    @SuppressLint("SetTextI18n")
    public static void showInvidView(Context context, OnlinePurchaseInvoiceVo invoiceInfo, TextView invidTypeTV,
                                     TextView invidTitleTV, TextView invidNoTV, TextView invidGoodsDetailTV, View invidTitleLayout) {
        final int zero = 0;
        final int negative_one = -1;
        Resources resources = context.getResources();
        if (invoiceInfo == null) {
            invidTypeTV.setVisibility(View.GONE);
        } else {
            Integer invType = invoiceInfo.getInvType();
            // invType 0 labels the invoice as a normal invoice, and -1 labels it as not
            // obtainable. Any other value leaves the type text unchanged but still fills the other
            // fields.
            if (invType.intValue() == zero) {
                invidTypeTV.setText(resources.getString(R.string.wellebex_onlinepurchase_invid_type)
                        + resources.getString(R.string.wellebex_onlinepurchase_invid_normal));
            } else if (invType.intValue() == negative_one) {
                invidTypeTV.setText(resources.getString(R.string.wellebex_onlinepurchase_invid_type)
                        + resources.getString(R.string.wellebex_onlinepurchase_invid_ungetinvid_info));
                // For -1 the method stops here, so title, number and detail views keep their
                // previous text and visibility.
                return;
            }
            invidTitleTV.setText(invoiceInfo.getTitle());
            invidNoTV.setText(resources.getString(R.string.wellebex_onlinepurchase_invid_order_no)
                    + invoiceInfo.getTaxNo());
            invidGoodsDetailTV.setText(resources.getString(R.string.wellebex_onlinepurchase_invid_detail)
                    + invoiceInfo.getContent());
            Integer titleType = invoiceInfo.getTitleType();
            invidTypeTV.setVisibility(View.VISIBLE);
            invidTitleTV.setVisibility(View.VISIBLE);
            invidTitleLayout.setVisibility(View.VISIBLE);
            invidGoodsDetailTV.setVisibility(View.VISIBLE);
            // titleType 0 hides the tax-number line. Any other value shows it.
            invidNoTV.setVisibility(titleType.intValue() == zero ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Returns the string resource prefixed by an icon drawn in place of the first of two leading
     * spaces. The second space separates the icon from the text.
     */
    @NonNull
    public static SpannableString getSpannableInfo(Context context, int desStr, int drawableId) {
        StringBuilder mStringBuilder = new StringBuilder();
        mStringBuilder.append("  ").append(context.getResources().getString(desStr));
        SpannableString mSpannableString = new SpannableString(mStringBuilder.toString());
        Drawable drawable = context.getResources().getDrawable(drawableId);
        // Bounds must be set or the ImageSpan draws nothing; the drawable's intrinsic size is
        // used.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The span covers index 0 to 1, so exactly one placeholder character is replaced by the
        // drawable, aligned to the text baseline.
        mSpannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mSpannableString;
    }

    /**
     * Shrinks psIds to a single prescription holding only the first drug of mPsIds' first
     * prescription. The source data in mPsIds is left intact for later expansion.
     */
    public static void showUnFoldView(List<OnlinePurchaseMatchResultRes> psIds, ArrayList<OnlinePurchaseMatchResultRes> mPsIds) {
        // Stops when psIds is null or its first entry is null.
        if (psIds == null || psIds.get(0) == null) {
            return;
        }
        //只保留第一张处方的第一个药品
        if (!Handler_Verify.isListTNull(mPsIds.get(0).getDtls())) {
            // psIds is cleared only when the first prescription in mPsIds has at least one detail.
            // Otherwise psIds keeps its current contents.
            psIds.clear();
            OnlinePurchaseMatchResultRes resultRes = mPsIds.get(0);
            OnlinePurchaseDrugInfoRes dtlDetailRes = resultRes.getDtls().get(0);
            ArrayList<OnlinePurchaseDrugInfoRes> list = new ArrayList<>();
            list.add(dtlDetailRes);
            // The new entry copies selfFee, pscriptId, accBizId and accessPatId from the source
            // prescription, but its detail list holds just the one drug.
            OnlinePurchaseMatchResultRes matchResultRes = new OnlinePurchaseMatchResultRes();
            matchResultRes.setSelfFee(resultRes.getSelfFee());
            matchResultRes.setDtls(list);
            matchResultRes.setPscriptId(resultRes.getPscriptId());
            matchResultRes.setAccBizId(resultRes.getAccBizId());
            matchResultRes.setAccessPatId(resultRes.getAccessPatId());
            psIds.add(matchResultRes);
        }
    }

    public static void doInsuredToggleButtonEvent(final Context context, final ToggleButton mInsuredToggleButton) {
        doInsuredToggleButtonEvent(context, mInsuredToggleButton, null);
    }

    /**
     * Parameters are final because the anonymous dialog callback reads them after this method
     * returns.
     */
    public static void doInsuredToggleButtonEvent(final Context context, final ToggleButton mInsuredToggleButton, final MaterialDialog.ButtonCallback _buttonCallback) {
        Resources resources = context.getResources();
        String warnOfCancle = resources.getString(R.string.wellebex_online_purchase_express_line0);
        // Turning the toggle off requires confirmation, while turning it on happens immediately
        // without a dialog.
        if (mInsuredToggleButton != null && mInsuredToggleButton.isToggleOn()) {
            //用户取消医保选择，确认框
            new MaterialDialog.Builder(context)
                    .theme(Theme.LIGHT)
                    .content(warnOfCancle)
                    .positiveText(R.string.wellebex_dialog_sure_hint)
                    .negativeText(R.string.wellebex_dialog_cancel_hint)
                    .positiveColor(context.getResources().getColor(R.color.wellebex_app_color_text))
                    .negativeColor(context.getResources().getColor(R.color.wellebex_app_color_text))
                    .callback(new MaterialDialog.ButtonCallback() {

                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            // The toggle is switched off before the caller's callback runs, so the
                            // callback sees the new state. Dismissing with the negative button
                            // leaves the toggle on.
                            mInsuredToggleButton.setToggleOff();
                            if (_buttonCallback != null) {
                                _buttonCallback.onPositive(dialog);
                            }
                        }
                    })
                    .show();
        } else {
            mInsuredToggleButton.setToggleOn();
        }
    }

    /**
     * Chooses where the contact values come from. With detailRes null and druggist present, they
     * come from the druggist's provider. With detailRes present, they come from desProvider and
     * druggist is ignored.
     */
    public static void showServiceDialog(final WellebexBaseActivity context, OnlinePurchaseRecordDetailRes detailRes, OnlinePurchaseOltDrugMatchRes druggist, OnlinePurchaseProviderRes desProvider) {
        String hotLine = null;
        String qq = null;
        String wx = null;
        if (detailRes == null && druggist != null) {
            hotLine = druggist.getProvider().getHotline();
            qq = druggist.getProvider().getQq();
            wx = druggist.getProvider().getWx();
        }
        if (detailRes != null) {
            hotLine = desProvider.getHotline();
            qq = desProvider.getQq();
            wx = desProvider.getWx();
        }
        // If both models are null, all three values stay null, so the overload finds no entries
        // and shows nothing.
        showServiceDialog(context, hotLine, qq, wx);
    }

    /**
     * Builds a menu entry for each non-empty contact value, prefixing it with the matching label
     * from the resource array.
     */
    public static void showServiceDialog(final WellebexBaseActivity context, final String hotLine, String qq, String wx) {
        // Index 0 labels the hotline, index 1 labels qq and index 2 labels wx.
        String[] array1 = context.getResources().getStringArray(R.array.wellebex_custom_service_photo);
        List<String> mList = new ArrayList<>();
        if (!Handler_String.isEmpty(hotLine)) {
            mList.add(array1[0] + hotLine);
        }
        if (!Handler_String.isEmpty(qq)) {
            mList.add(array1[1] + qq);
        }
        if (!Handler_String.isEmpty(wx)) {
            mList.add(array1[2] + wx);
        }
        // With no contact values at all, no dialog is shown.
        if (Handler_Verify.isListTNull(mList)) return;

        String[] mServiceArray = new String[mList.size()];
        for (int i = 0; i < mList.size(); i++) {
            mServiceArray[i] = mList.get(i);
        }
        AlertDialogUtil.showSettingAlert(context, mServiceArray, 0,
                new IDialogSelectListener() {

                    @Override
                    public void onItemSelect(final String content, int position) {
                        // Position 0 is the hotline only when a hotline exists. For example, with
                        // an empty hotline and qq "123", position 0 is the qq entry, and this
                        // check stops it from opening the dialer.
                        if (position == 0 && !TextUtils.isEmpty(hotLine)) {
                            //启动打电话Intent
                            goToCallPhoneActivity(context, hotLine);
                        }
                    }
                }, true);
    }

    /**
     * Shows or hides the insurance controls. The order-detail path uses insuredLL and insuredTxt,
     * and the druggist path uses only insuredRL. When both models are null, nothing changes.
     */
    public static void isNeedInsurance(Context context, OnlinePurchaseRecordDetailRes detailRes, OnlinePurchaseOltDrugMatchRes druggist, LinearLayout insuredLL, RelativeLayout insuredRL, TextView insuredTxt) {
        int zero = 0;
        int one = 1;
        if (detailRes != null) {
            Integer needInsurance = detailRes.getNeedInsurance();
            // needInsurance 1 shows the section and labels it as insured. Any other value hides it
            // and labels it as not insured.
            insuredLL.setVisibility(needInsurance.intValue() == one ? View.VISIBLE : View.GONE);
            if (insuredTxt != null) {
                insuredTxt.setText(needInsurance.intValue() == one
                        ? context.getResources().getString(R.string.wellebex_online_had_insured)
                        : context.getResources().getString(R.string.wellebex_online_un_insured));
            }

            // A positive pay mode hides the section even when needInsurance is 1, but the label
            // text set above stays.
            if (detailRes.getPayMode() > zero) {//支付方式大于0时不显示是否使用医保选择
                insuredLL.setVisibility(View.GONE);
            }
        } else if (detailRes == null && druggist != null) {
            // Only a provider value of 1 shows insuredRL. Both 0 and every other value hide it.
            if (druggist.getProvider().getNeedInsurance() == one) {//使用医保
                insuredRL.setVisibility(View.VISIBLE);
            } else if (druggist.getProvider().getNeedInsurance() == zero) {
                insuredRL.setVisibility(View.GONE);
            } else {
                insuredRL.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Writes the expand or collapse prefix followed by a count summary, and colours the first two
     * characters with the primary colour.
     */
    public static void setSpreadText(Context context, TextView mSpreadTV, boolean isSpread, ArrayList<OnlinePurchaseMatchResultRes> mPsIds) {
        StringBuilder spreadSB = new StringBuilder();
        spreadSB.append(isSpread ?
                context.getResources().getString(R.string.wellebex_online_purchase_spread) :
                context.getResources().getString(R.string.wellebex_online_purchase_unspread));

        // With more than one prescription, the summary gives the prescription count and the total
        // drugs. For example, two prescriptions with 3 and 1 drugs are formatted with (2, 4).
        if (mPsIds != null && mPsIds.size() > 1) {
            int drugCount = 0;
            int psSize = mPsIds.size();
            // The inner loop counts every detail entry of each prescription.
            for (int i = 0; i < psSize; i++) {//张数
                ArrayList<OnlinePurchaseDrugInfoRes> infoList = mPsIds.get(i).getDtls();
                for (OnlinePurchaseDrugInfoRes res : infoList) {
                    drugCount++;
                }//药品数
            }
            spreadSB.append(context.getResources().getString(R.string.wellebex_online_purchase_dtls_and_drug
                    , psSize, drugCount));

        } else if (mPsIds != null && !mPsIds.isEmpty() && mPsIds.get(0) != null) {
            // With exactly one non-null prescription, only its drug count is formatted. With a
            // null or empty list, only the prefix is shown.
            spreadSB.append(context.getResources().getString(R.string.wellebex_online_purchase_dtls
                    , mPsIds.get(0).getDtls().size()));
        }
        SpannableString sp = new SpannableString(spreadSB);
        // SPAN_EXCLUSIVE_INCLUSIVE means text inserted at the span's end would take the same
        // colour.
        sp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.wellebex_app_color_primary)), 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mSpreadTV.setText(sp);
    }

    /**
     * Returns the reference unchanged, or throws NullPointerException when it is null. This is an
     * instance method, unlike the static helpers.
     */
    public <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }


    /**
     * Opens the dialer for a non-empty number. An empty or null number only writes a debug log
     * entry.
     */
    public static void goToCallPhoneActivity(WellebexBaseActivity wellebexBaseActivity, String photoNum) {
        if (!TextUtils.isEmpty(photoNum)) {
            // ACTION_DIAL shows the number in the dialer without placing the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + photoNum));
            // Sets the new-task flag on the Intent before starting the dialer.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            wellebexBaseActivity.startActivity(intent);
        } else {
            Ioc.getIoc().getLogger().d("please make sure that the photoNum is not empty or null");
        }
    }
}
