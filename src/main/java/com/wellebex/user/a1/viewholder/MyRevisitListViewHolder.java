/*
 * Binds one revisit card record into a list row. createView inflates the row and keeps its child
 * views, and showData refills them for each position. The status is compared with entries 1 and 2
 * of a string array resource: matching rows are greyed out and show a status badge with no use
 * button. Any other status is shown as active, with a button that passes the card to the listener.
 * Each text part is cleared when its data is missing, so a recycled row keeps no old text.
 */
package com.wellebex.user.a1.viewholder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.revisit.RevisitCardRes;
import com.wellebex.user.a1.listener.IRevisitListToUserListener;

/**
 * 类描述：预约列表Item
 */
public class MyRevisitListViewHolder extends ViewHolderBase<RevisitCardRes> {

    private TextView revisiNameTv;

    private TextView revisiTimeTv;

    private TextView residuesTimesTV;

    private TextView useLimitTV;

    private TextView useConditionTV;

    private TextView gotoUseTV;

    private ImageView revisiStatusIM;


    /**
     * Used only to look up colors, strings, styles and drawables.
     */
    private Context mContext;

    /**
     * Receives the card when the use button of an active row is tapped.
     */
    private IRevisitListToUserListener iRevisiListToUserListener;


    public MyRevisitListViewHolder(Context context, IRevisitListToUserListener iRevisiListToUserListener) {
        this.mContext = context;
        this.iRevisiListToUserListener = iRevisiListToUserListener;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View convertView = layoutInflater.inflate(R.layout.wellebex_item_my_revisit_list_a1, null);
        revisiNameTv = (TextView) convertView.findViewById(R.id.revisiNameTv);
        revisiTimeTv = (TextView) convertView.findViewById(R.id.revisiTimeTv);
        residuesTimesTV = (TextView) convertView.findViewById(R.id.residuesTimesTV);
        useLimitTV = (TextView) convertView.findViewById(R.id.useLimitTV);
        useConditionTV = (TextView) convertView.findViewById(R.id.useConditionTV);
        gotoUseTV = (TextView) convertView.findViewById(R.id.gotoUseTV);
        revisiStatusIM = (ImageView) convertView.findViewById(R.id.revisiStatusIM);
        return convertView;
    }

    @Override
    public void showData(int position, final RevisitCardRes myResiviRes, View view) {
        // A null record returns early, so the row keeps whatever a previous binding showed.
        if (myResiviRes == null) {
            return;
        }
        int categoryColorW = mContext.getResources().getColor(R.color.wellebex_app_color_87_black);
        int categoryColorG = mContext.getResources().getColor(R.color.wellebex_app_color_26_black);
        // The array must have at least three entries, or indexing 1 and 2 throws. Entry 1 selects
        // the expired badge and entry 2 the other badge.
        String[] revisiStatus = mContext.getResources().getStringArray(R.array.my_revisi_status_list);
        String status = myResiviRes.getStatus();
        // equals is called on the array entry, so a null status does not throw and is shown as
        // active.
        if (revisiStatus[1].equals(status) || revisiStatus[2].equals(status)) {
            revisiStatusIM.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the button's space, so inactive rows have the same layout as active
            // ones.
            gotoUseTV.setVisibility(View.INVISIBLE);
            revisiNameTv.setTextColor(categoryColorG);
            revisiTimeTv.setTextColor(categoryColorG);
            residuesTimesTV.setTextColor(categoryColorG);
            useLimitTV.setTextColor(categoryColorG);
            useConditionTV.setTextColor(categoryColorG);
            gotoUseTV.setTextColor(categoryColorG);
            if (revisiStatus[1].equals(status)) { //已过期
                revisiStatusIM.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wellebex_revisi_expired));
            } else if (revisiStatus[2].equals(status)) {
                revisiStatusIM.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wellebex_revisi_unused));
            }
        } else {
            revisiStatusIM.setVisibility(View.INVISIBLE);
            gotoUseTV.setVisibility(View.VISIBLE);
            revisiNameTv.setTextColor(categoryColorW);
            revisiTimeTv.setTextColor(categoryColorW);
            residuesTimesTV.setTextColor(mContext.getResources().getColor(R.color.wellebex_revisi_residues_times_color));
            useLimitTV.setTextColor(categoryColorW);
            useConditionTV.setTextColor(categoryColorW);
            gotoUseTV.setTextColor(categoryColorW);
            // The click listener is set only for active rows. In inactive rows the button is
            // invisible, so an old listener left on a recycled row gets no taps.
            gotoUseTV.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    iRevisiListToUserListener.toUseRevisit(myResiviRes);
                }
            });
        }

        /**
         * 复诊可用时效
         */

        Integer revisitTimes = myResiviRes.getRevisitTimes();
        // Time is shown only when both count and unit exist, e.g. 3 and a unit give "（3" + unit +
        // "）". Otherwise the time text is cleared.
        if (revisitTimes != null && !Handler_String.isEmpty(myResiviRes.getRevisitUnit())) {
            StringBuffer sb = new StringBuffer();
            sb.append("（");
            sb.append(revisitTimes);
            sb.append(myResiviRes.getRevisitUnit());
            sb.append("）");
            revisiTimeTv.setText(sb);
        } else {
            revisiTimeTv.setText("");
        }

        /**
         * 索引剩余次数
         */
        Integer residuesTimes = myResiviRes.getResiduesTimes();
        // For example, 4 gives "剩余4次". Style14 is applied to the first two characters and the last
        // one, so only the number keeps the view's own style. An empty text is set when the count
        // is null.
        if (residuesTimes != null) {
            StringBuffer sbResidues = new StringBuffer();
            sbResidues.append("剩余");
            sbResidues.append(residuesTimes);
            sbResidues.append("次");
            SpannableString spannableString = new SpannableString(sbResidues);
            spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.style14), 0, 2, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TextAppearanceSpan(mContext, R.style.style14), sbResidues.length() - 1,
                    sbResidues.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            residuesTimesTV.setText(spannableString);
        } else {
            residuesTimesTV.setText("");
        }


        /**
         * 复诊可用医院
         */
        if (!Handler_String.isEmpty(myResiviRes.getUseLimit())) {
            // The hint string comes first and the raw limit text follows it with no separator.
            StringBuffer sbLimi = new StringBuffer();
            sbLimi.append(mContext.getString(R.string.wellebex_my_revisit_remind_hint));
            sbLimi.append(myResiviRes.getUseLimit());
            useLimitTV.setText(sbLimi);
        } else {
            useLimitTV.setText("");
        }

        /**
         * 复诊使用条件
         */
        useConditionTV.setText(myResiviRes.getUseCondition());
    }

}
