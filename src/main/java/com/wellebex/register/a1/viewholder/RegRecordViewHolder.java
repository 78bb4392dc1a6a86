/*
 * Binds one registration record to a reusable card. createView inflates the layout and caches its
 * views, and showData, run on each bind, first hides the whole footer. It then fills the countdown
 * text, wires the click handlers and lets RegUtil.processRegStatus decide the status text and
 * which footer buttons appear. Finally it sets the patient, hospital, department, doctor, time and
 * fee rows. Each clickable view carries the record, its position and a click type as view tags,
 * and one shared listener reads them back and forwards them to the IRegRecordItemOnClickListener
 * given to the constructor.
 */
package com.wellebex.register.a1.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.util.BridgeUtil;
import com.wellebex.bridge.util.StringUtil;
import com.wellebex.bridge.view.CustomDetailInfoView;
import com.wellebex.comment.a1.emuns.CommentStateType;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.register.RegRecordItemRes;
import com.wellebex.register.a1.contants.RegContants;
import com.wellebex.register.a1.listener.IRegRecordItemOnClickListener;
import com.wellebex.register.a1.util.RegUtil;

/**
 * The row is inflated with a null parent, and this annotation silences the lint warning about
 * that.
 */
@SuppressLint("InflateParams")
public class RegRecordViewHolder extends ViewHolderBase<RegRecordItemRes> {

    private TextView itemTvPatName;
    private TextView itemTvRegState;

    private View itemContentLayout;

    private CustomDetailInfoView regHosText;
    private CustomDetailInfoView regSecText;
    private CustomDetailInfoView regTimeText;
    private CustomDetailInfoView regDocText;
    private CustomDetailInfoView regCostText;

    private View itemFooterLayout;
    private TextView footerTimeLeftText;//剩余时间
    private TextView footerRegCancelText;//取消预约
    private TextView footerRegPayText;//去缴费
    private TextView footerConsText;//去咨询
    private TextView footerRegPraiseText;//去点评

    /**
     * Receives every click from the card, and it is called without a null check, so it must be set
     * before any click.
     */
    private IRegRecordItemOnClickListener itemOnClickListener;
    /**
     * Used for string resources and passed to RegUtil.processRegStatus.
     */
    private Context mContext;

    public RegRecordViewHolder(Context context, IRegRecordItemOnClickListener listener) {
        this.mContext = context;
        this.itemOnClickListener = listener;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        View convertView = layoutInflater.inflate(R.layout.wellebex_item_reg_record_a1, null);
        itemContentLayout = convertView.findViewById(R.id.itemContentLayout);
        itemFooterLayout = convertView.findViewById(R.id.itemFooterLayout);
        regHosText = (CustomDetailInfoView) convertView.findViewById(R.id.regHosText);
        regSecText = (CustomDetailInfoView) convertView.findViewById(R.id.regSecText);
        regDocText = (CustomDetailInfoView) convertView.findViewById(R.id.regDocText);
        regTimeText = (CustomDetailInfoView) convertView.findViewById(R.id.regTimeText);
        regCostText = (CustomDetailInfoView) convertView.findViewById(R.id.regCostText);
        footerTimeLeftText = (TextView) convertView.findViewById(R.id.footerTimeLeftText);
        footerRegCancelText = (TextView) convertView.findViewById(R.id.footerRegCancelText);
        footerRegPayText = (TextView) convertView.findViewById(R.id.footerRegPayText);
        footerConsText = (TextView) convertView.findViewById(R.id.footerConsText);
        footerRegPraiseText = (TextView) convertView.findViewById(R.id.footerRegPraiseText);
        itemTvPatName = (TextView) convertView.findViewById(R.id.itemTvPatName);
        itemTvRegState = (TextView) convertView.findViewById(R.id.itemTvRegState);
        return convertView;
    }

    @Override
    public void showData(int position, RegRecordItemRes itemData, View convertView) {
        // Every footer view is reset to GONE first because a recycled card can still show buttons
        // from the record it held before; processRegStatus and the consultation check below then
        // turn on only what this record needs.
        itemFooterLayout.setVisibility(View.GONE);
        footerTimeLeftText.setVisibility(View.GONE);
        footerRegCancelText.setVisibility(View.GONE);
        footerRegPayText.setVisibility(View.GONE);
        footerConsText.setVisibility(View.GONE);
        footerRegPraiseText.setVisibility(View.GONE);
        // Builds "date" or "date start" for the countdown; with no date the start time is ignored
        // and an empty string is passed to getDuringDay.
        StringBuffer timeLeftSB = new StringBuffer();
        if (!Handler_String.isEmpty(itemData.getExpectDate())) {
            timeLeftSB.append(itemData.getExpectDate());
            if (!Handler_String.isEmpty(itemData.getExpectStime())) {
                timeLeftSB.append(" ").append(itemData.getExpectStime());
            }
        }
        int duringDayNum = BridgeUtil.getDuringDay(timeLeftSB.toString().trim(), RegContants.SERVER_TIME);
        // The days text is set only for a non-negative result; otherwise the view keeps its
        // earlier text, and its visibility stays as set above or by processRegStatus.
        if (duringDayNum >= 0) {
            footerTimeLeftText.setText(mContext.getString(R.string.wellebex_reg_during_days_format, duringDayNum));
        }

        // Tags are rewritten on every bind so a recycled view never reports an earlier record or
        // position.
        setViewListener(itemContentLayout, itemData, position, RegContants.RegRecordOnClickType.ListItem);
        setViewListener(footerRegCancelText, itemData, position, RegContants.RegRecordOnClickType.Cancel);
        setViewListener(footerRegPayText, itemData, position, RegContants.RegRecordOnClickType.Pay);
        setViewListener(footerConsText, itemData, position, RegContants.RegRecordOnClickType.Consultation);
        setViewListener(footerRegPraiseText, itemData, position, RegContants.RegRecordOnClickType.Praise);

        //处理挂号状态
        CommentStateType commentStateType = CommentStateType.getCommentStateTypeByCode(itemData.getCmtFlag());
        // The comment flag, already mapped to a CommentStateType, is passed along with the expiry,
        // registration, payment and countdown fields, and RegUtil also receives the footer views
        // and the status label to update.
        RegUtil.processRegStatus(mContext, itemFooterLayout, footerTimeLeftText, footerRegCancelText, footerRegPayText,
                footerRegPraiseText, itemTvRegState, itemData.getExpiredStatus(), itemData.getRegStatus(), itemData.getOlPayFlag(),
                itemData.getPayStatus(), itemData.getPayCountDown(), commentStateType, false);
        // Runs after the status processing, so a "Y" flag shows the footer and the consultation
        // button whatever that call set; any other value, including null, leaves them as they
        // were.
        if ("Y".equals(itemData.getCanConsFlag())) {
            itemFooterLayout.setVisibility(View.VISIBLE);
            footerConsText.setVisibility(View.VISIBLE);
        }

        // 1 患者姓名
        itemTvPatName.setText(Handler_String.isEmpty(itemData.getPatName()) ? "" : itemData.getPatName());

        // 3 就诊医院名称
        StringBuilder hosNameAndAraName = new StringBuilder();
        // Hospital and district names are joined with no separator, and an empty part adds
        // nothing.
        hosNameAndAraName.append(Handler_String.isEmpty(itemData.getHosName()) ? "" : itemData.getHosName());
        hosNameAndAraName.append(Handler_String.isEmpty(itemData.getHosDistName()) ? ""
                : itemData.getHosDistName());
        regHosText.setContentText(hosNameAndAraName);
        // 4 就诊科室名称
        regSecText.setContentText(Handler_String.isEmpty(itemData.getDeptName()) ? ""
                : itemData.getDeptName());

        StringBuffer docInfoBuffer = new StringBuffer();
        // 5 就诊医生名称
        if (!Handler_String.isEmpty(itemData.getDocName())) {
            // Two spaces follow the name even when no level comes after it.
            docInfoBuffer.append(itemData.getDocName()).append("  ");
        }
        String docLevel = itemData.getMediLevelName();
        // A level equal to 医士, ignoring case, is left out.
        if (!Handler_String.isEmpty(docLevel) && !docLevel.equalsIgnoreCase("医士")) {
            docInfoBuffer.append(docLevel);
        }
        regDocText.setContentText(docInfoBuffer.toString());
        // 6 就诊日期
        StringBuffer expectDateSB = new StringBuffer();
        // The time row is date, day part, start and end time, then take index, with two spaces
        // after each part that is present. For example, date D, day part P, start 08:00, end 09:00
        // and index 5 give "D  P  08:00", the wave hint, "09:00  5" and then the number hint.
        if (!Handler_String.isEmpty(itemData.getExpectDate())) {
            expectDateSB.append(itemData.getExpectDate()).append("  ");
        }
        // 7 就诊时间 //8 就诊序号
        String dayType = StringUtil.getDayType(itemData.getDayType());
        if (!Handler_String.isEmpty(dayType)) {
            expectDateSB.append(dayType).append("  ");
        }
        if (!Handler_String.isEmpty(itemData.getExpectStime())) {//开始时间
            expectDateSB.append(itemData.getExpectStime());
            //首先排除时间为null
            if (!Handler_String.isEmpty(itemData.getExpectEtime())
                    && !itemData.getExpectStime().equalsIgnoreCase(itemData.getExpectEtime())) {
                // The end time is added only when it differs from the start, ignoring case, so a
                // start and end of 08:00 show just 08:00.
                expectDateSB.append(mContext.getString(R.string.wellebex_common_wave_hint))
                        .append(itemData.getExpectEtime());//拼接结束时间
            }

            expectDateSB.append("  ");
        } else if (!Handler_String.isEmpty(itemData.getExpectEtime())) {//开始时间不存在，拼接结束时间
            // With no start time, the end time alone is shown.
            expectDateSB.append(itemData.getExpectEtime()).append("  ");
        }
        if (!Handler_String.isEmpty(itemData.getTakeIndex())) {//拼接就诊序号
            expectDateSB.append(itemData.getTakeIndex()).append(mContext.getString(R.string.wellebex_common_number_hint));
        }
        regTimeText.setContentText(expectDateSB.toString());

        // 9 就诊费用
        String totalFeeBuffer = StringUtil.getRegFeeText(convertView.getContext(),
                itemData.getRegFee(), itemData.getServiceFee());
        // Fee text comes from StringUtil.getRegFeeText with the registration and service fees,
        // using the row view's context.
        regCostText.setContentText(totalFeeBuffer);//设置就诊费用

    }

    /**
     * The record goes in the key-less tag, the position under positionTagId and the click type
     * under the view's own id; an int tag key must be a resource id, which an id from the layout
     * is.
     */
    private void setViewListener(View view, RegRecordItemRes itemData, int position, RegContants.RegRecordOnClickType onClickType) {
        view.setTag(itemData);
        view.setTag(R.id.positionTagId, position);
        view.setTag(view.getId(), onClickType);
        view.setOnClickListener(clickListener);
    }

    /**
     * One listener instance serves all five clickable views of the card and tells them apart only
     * through the tags set by setViewListener.
     */
    OnClickEffectiveListener clickListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            // Relies on setViewListener having set all three tags on the clicked view.
            itemOnClickListener.onClickItem((RegRecordItemRes) v.getTag(), (Integer) v.getTag(R.id.positionTagId),
                    (RegContants.RegRecordOnClickType) v.getTag(v.getId()));
        }
    };

}
