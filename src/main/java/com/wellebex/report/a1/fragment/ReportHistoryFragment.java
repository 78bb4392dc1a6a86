/*
 * Lists one patient's report sheets of a single report type from the last 365 days, under a header
 * row, with an empty-state text chosen per type. The base class drives paging and calls
 * requestListData. This class's onSuccess writes the hospital name and report type onto each item
 * before passing the response up. Report selection lives in the parent activity when it implements
 * IReportSelectedListener. Row taps and the detail button both lead to startToDetailActivity,
 * which picks a detail screen from the report type and visit type.
 */
package com.wellebex.report.a1.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.wellebex.R;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.request.ReportRequestManager;
import com.wellebex.netbus.a1.response.report.ReportSheetListRes;
import com.wellebex.netbus.a1.response.report.ReportSheetRes;
import com.wellebex.report.a1.listener.IReportSelectedListener;
import com.wellebex.report.a1.util.ReportUtil;
import com.wellebex.report.a1.viewholder.ReportHisListViewHolder;

import java.util.List;

public class ReportHistoryFragment extends ReportListBaseFragment
        implements AdapterView.OnItemClickListener, View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_report_history_a1;
    }

    @SuppressLint("InflateParams")
    @Override
    protected void initListView() {
        View headerView = LayoutInflater.from(mParent)
                .inflate(R.layout.wellebex_headerview_report_history_a1, null);
        // The header is added before super.initListView, which builds the adapter and attaches it.
        listView.addHeaderView(headerView);
        super.initListView();
    }

    @Override
    protected int getEmptyTextResId() {
        // A report type without its own hint falls back to the generic no-data text from the base
        // class.
        switch (reportType) {
            case JCReport:
                return R.string.wellebex_report_no_jc_hint;
            case JYReport:
                return R.string.wellebex_report_no_jy_hint;
            case MHReport:
                return R.string.wellebex_report_no_mh_hint;
            default:
                return super.getEmptyTextResId();
        }
    }

    @Override
    protected ViewHolderBase<ReportSheetRes> createReportListViewHolder() {
        // Stays null when the parent does not implement IReportSelectedListener, and the view
        // holder is then built without a selection list.
        List<ReportSheetRes> selectedReports = null;
        if (mParent != null && mParent instanceof IReportSelectedListener) {
            IReportSelectedListener selectedListener = (IReportSelectedListener) mParent;
            selectedReports = selectedListener.getSelectedReports();
        }
        // The fragment is passed in three places because it implements both
        // AdapterView.OnItemClickListener and View.OnClickListener.
        return new ReportHisListViewHolder(reportType, hosName, selectedReports, this, this, this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long arg3) {
        // Each data row carries its ReportSheetRes as the view tag. The header inflated in
        // initListView never gets a tag, so a tap on it returns here without action.
        ReportSheetRes itemRes = (ReportSheetRes) view.getTag();
        if (itemRes == null) {
            return;
        }
        startToDetailActivity(itemRes);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both the detail button and the checkbox text carry the row's ReportSheetRes as their
        // tag.
        ReportSheetRes itemRes = (ReportSheetRes) view.getTag();
        if (id == R.id.itemCheckBtn) {
            startToDetailActivity(itemRes);
        } else if (id == R.id.itemChkBoxText && mParent instanceof IReportSelectedListener) {
            IReportSelectedListener selectedListener = (IReportSelectedListener) mParent;
            selectedListener.onSelectedReport(itemRes);
            // The parent owns the selection list, so the rows are redrawn to show its new check
            // state.
            adapter.notifyDataSetChanged();
        }
    }

    private void startToDetailActivity(ReportSheetRes itemRes) {
        BridgeContants.ReportVisitType visitType = itemRes.getVisitType();
        // Mammoth-style MH reports use the EMR and visit ids. A 住院 visit opens the hospital
        // medical-type screen, and any other visit opens item detail with a null argument. All
        // other report types open item detail by the sheet id.
        if (reportType == BridgeContants.ReportType.MHReport) {
            if (visitType == BridgeContants.ReportVisitType.住院) {
                ReportUtil.startToReportHosMedicalTypeActivity(mParent, hosId, patId, pcId, itemRes.getAccessEmrId(), itemRes.getAccessVisitId());
            } else {
                ReportUtil.startToReportItemDetailActivity(mParent, reportType, visitType, null, hosId, patId, pcId, itemRes.getAccessEmrId(), itemRes.getAccessVisitId());
            }
        } else {
            ReportUtil.startToReportItemDetailActivity(mParent, reportType, hosId, patId, pcId, itemRes.getId(), visitType);
        }
    }

    @Override
    protected void requestListData(int PAGE_SIZE, int mPageOff) {
        // The date range runs from 365 days before today up to today. Page size and offset come
        // from the base paging model.
        ReportRequestManager.getReportSheetListRes(getActivity(), hosId, patId, pcId,
                Handler_Time.getInstance().getYYYYMMDDPreDays(365), Handler_Time.getInstance().getYYYYMMDD(),
                mPageOff, PAGE_SIZE, reportType, null, this);
    }

    @Override
    public void onSuccess(ReportSheetListRes model, List<ReportSheetListRes> mResListData, String mCacheStr) {
        // Items are stamped before super.onSuccess adds them to the paging model, so each row
        // already has hosName and reportType when it is drawn.
        if (model != null && !Handler_Verify.isListTNull(model.getList())) {
            List<ReportSheetRes> mListData = model.getList();
            for (ReportSheetRes mItemRes : mListData) {
                mItemRes.setHosName(hosName);
                mItemRes.setReportType(reportType);
            }
        }

        super.onSuccess(model, mResListData, mCacheStr);
    }
}
