/*
 * Binds one report-history row for the report type fixed at construction. createView inflates the
 * row and caches its child views, so it must run before showData. showData picks the date and
 * label source by report type and sets the field titles. It also marks the radio icon by looking
 * up the row's id in the shared selection list, and tags each clickable view with the row's data.
 * The detail button goes straight to the caller's listener, while taps on the content area and
 * label pass through onClick, which dispatches by view id.
 */
package com.wellebex.report.a1.viewholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.view.CustomDetailInfoView;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.report.ReportSheetRes;

import java.util.List;

/**
 * Silences the lint warning for inflating with a null parent in createView.
 */
@SuppressLint("InflateParams")
public class ReportHisListViewHolder extends ViewHolderBase<ReportSheetRes> implements View.OnClickListener {
    /**
     * Child views are set by createView and rewritten on every showData call, so they stay null
     * until the row is inflated.
     */
    private ImageView itemChkBox;
    private TextView itemChkBoxText;
    private TextView itemCheckBtn;
    private View itemContent;
    private CustomDetailInfoView hosCDIV;
    private CustomDetailInfoView numberCDIV;
    private CustomDetailInfoView dateCDIV;

    //列表类型：检查、检验、病历
    private final BridgeContants.ReportType reportType;

    //医院名称
    private final String hosName;

    //已经选择的报告
    private List<ReportSheetRes> selectedReports;

    /**
     * Caller callbacks; onClick checks each for null before forwarding, so any of them may be
     * absent without a crash.
     */
    private final AdapterView.OnItemClickListener itemClickListener;
    private final View.OnClickListener showDetailBtnListener;
    private final View.OnClickListener checkBoxListener;

    public ReportHisListViewHolder(BridgeContants.ReportType reportType,
                                   String hosName,
                                   List<ReportSheetRes> selectedReports,
                                   AdapterView.OnItemClickListener itemClickListener,
                                   View.OnClickListener showDetailBtnListener,
                                   View.OnClickListener checkBoxListener) {
        this.reportType = reportType;
        this.hosName = hosName;
        // The list is kept by reference, so isSelected sees whatever the caller's selection holds
        // at bind time, and a rebind reflects later changes.
        this.selectedReports = selectedReports;
        this.itemClickListener = itemClickListener;
        this.showDetailBtnListener = showDetailBtnListener;
        this.checkBoxListener = checkBoxListener;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        // A null parent means the row's root layout params are not taken from a list container.
        View view = layoutInflater.inflate(R.layout.wellebex_item_report_his_a1, null);
        itemChkBox = (ImageView) view.findViewById(R.id.itemChkBox);
        itemChkBoxText = (TextView) view.findViewById(R.id.itemChkBoxText);
        itemCheckBtn = (TextView) view.findViewById(R.id.itemCheckBtn);
        itemContent = view.findViewById(R.id.itemContent);
        hosCDIV = (CustomDetailInfoView) view.findViewById(R.id.hosCDIV);
        numberCDIV = (CustomDetailInfoView) view.findViewById(R.id.numberCDIV);
        dateCDIV = (CustomDetailInfoView) view.findViewById(R.id.dateCDIV);
        return view;
    }

    @Override
    public void showData(int position, ReportSheetRes itemData, View convertView) {
        Context context = convertView.getContext();

        // The id serves both for the selection lookup and as the number field shown for
        // non-medical-history types.
        String id = itemData.getId();
        // These start as empty strings, so a missing date or visit type shows blank text instead
        // of a stale value from a recycled row.
        String date = "";
        String name = "";
        String diagResult = "";
        // Medical-history rows take the expected date, a visit-type label mapped from the emr type
        // code, and the diagnosis as the name. Every other type uses the check date and the sheet
        // name.
        if (reportType == BridgeContants.ReportType.MHReport) {
            if (!Handler_String.isEmpty(itemData.getExpectDate())) {
                date = itemData.getExpectDate();
            }
            BridgeContants.ReportVisitType visitType = BridgeContants.ReportVisitType.getReportVisitTypeByCode(itemData.getEmrType());
            // getReportVisitTypeByCode can return null for an unmatched code, and diagResult then
            // stays empty.
            if (visitType != null)
                diagResult = visitType.toString();
            name = itemData.getDiagResult();
        } else {
            if (!Handler_String.isEmpty(itemData.getCheckDate())) {
                date = itemData.getCheckDate();
            }
            name = itemData.getSheetName();
        }

        switch (reportType) {
            case JCReport:
                hosCDIV.setTitleText(context.getString(R.string.wellebex_report_hos_hint, context.getString(R.string.wellebex_report_jc)));
                numberCDIV.setTitleText(context.getString(R.string.wellebex_report_number_hint, context.getString(R.string.wellebex_report_jc)));
                dateCDIV.setTitleText(context.getString(R.string.wellebex_report_date_hint, context.getString(R.string.wellebex_report_jc)));
                itemCheckBtn.setText(R.string.wellebex_report_check_report);
                break;
            case JYReport:
                hosCDIV.setTitleText(context.getString(R.string.wellebex_report_hos_hint, context.getString(R.string.wellebex_report_jy)));
                numberCDIV.setTitleText(context.getString(R.string.wellebex_report_number_hint, context.getString(R.string.wellebex_report_jy)));
                dateCDIV.setTitleText(context.getString(R.string.wellebex_report_date_hint, context.getString(R.string.wellebex_report_jy)));
                itemCheckBtn.setText(R.string.wellebex_report_check_report);
                break;
            case MHReport:
                hosCDIV.setTitleText(context.getString(R.string.wellebex_report_hos_hint, context.getString(R.string.wellebex_report_treatment)));
                numberCDIV.setTitleText(context.getString(R.string.wellebex_report_office_hint, context.getString(R.string.wellebex_report_treatment)));
                // Hospitalized visits label the date with the hospitalized string, and all other
                // visits use the treatment string.
                if (itemData.getVisitType() == BridgeContants.ReportVisitType.住院)
                    dateCDIV.setTitleText(context.getString(R.string.wellebex_report_date_hint, context.getString(R.string.wellebex_report_hospitalized)));
                else
                    dateCDIV.setTitleText(context.getString(R.string.wellebex_report_date_hint, context.getString(R.string.wellebex_report_treatment)));
                itemCheckBtn.setText(R.string.wellebex_report_check_med_his);
                break;
            default:
                break;
        }
        // With a visit-type label X and name Y the text becomes "X   Y" (three spaces). An empty
        // name gives "X   ", and an empty label falls back to the name alone.
        if (reportType == BridgeContants.ReportType.MHReport && !TextUtils.isEmpty(diagResult)) {
            itemChkBoxText.setText(String.format("%s   %s", diagResult, TextUtils.isEmpty(name) ? "" : name));
        } else {
            itemChkBoxText.setText(name);
        }

        // The selected icon appears only when some entry in selectedReports has an equal id.
        itemChkBox.setImageResource(isSelected(id) ? R.drawable.wellebex_radio_box_select : R.drawable.wellebex_radio_box_normal);

        hosCDIV.setContentText(hosName);
        // Medical-history rows show the department in the second field, and other types show the
        // report id.
        if (reportType == BridgeContants.ReportType.MHReport)
            numberCDIV.setContentText(itemData.getDeptName());
        else
            numberCDIV.setContentText(id);
        dateCDIV.setContentText(date);

        // Each tag carries the bound item, so a listener receiving the clicked view can get the
        // row's data from its tag.
        itemCheckBtn.setTag(itemData);
        itemCheckBtn.setOnClickListener(showDetailBtnListener);

        itemContent.setTag(itemData);
        // Content and label both route through this holder's onClick so each can reach a different
        // caller listener.
        itemContent.setOnClickListener(this);

        itemChkBoxText.setTag(itemData);
        itemChkBoxText.setOnClickListener(this);
    }


    /**
     * @param v 点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.itemCheckBtn) {
            if (showDetailBtnListener != null)
                showDetailBtnListener.onClick(v);
        } else if (id == R.id.itemContent) {
            if (itemClickListener != null)
                itemClickListener.onItemClick(null, v, 0, id);
        } else if (id == R.id.itemChkBoxText) {
            if (checkBoxListener != null)
                checkBoxListener.onClick(v);
        }
    }

    /**
     * 是否选择
     *
     * @param sheetId 报告id
     * @return boolean
     */
    private boolean isSelected(String sheetId) {
        boolean isSelected = false;
        // Returns false without scanning when the id is empty or isListTNull holds for the
        // selection list.
        if (TextUtils.isEmpty(sheetId) || Handler_Verify.isListTNull(selectedReports))
            return isSelected;

        int reportSize = selectedReports.size();
        for (int i = 0; i < reportSize; i++) {
            ReportSheetRes report = selectedReports.get(i);
            String sheetId2 = report.getId();
            // sheetId is non-empty here, so equals is called on a real string. A null id from a
            // selected report just fails to match.
            if (sheetId.equals(sheetId2)) {
                isSelected = true;
                break;
            }
        }

        return isSelected;
    }
}
