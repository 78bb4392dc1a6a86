/*
 * Lists doctors for report-reading consultations, reusing the parent's paged model, adapter and
 * hospital and office spinners. It adds two header views to the list: a label area of report types
 * loaded from the "REPORT_TYPE" configuration, shown only when reportType is empty, and a filter
 * header that holds the spinners and an empty view. Empty results are padded with one placeholder
 * row whose docId is -1, and the empty view shows while only that placeholder or nothing is
 * listed. Label taps and row taps open further screens with consType INTERPRET_REPORT.
 */
package com.wellebex.onlinetreatment.a1.fragment;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.view.SelectSpinner;
import com.wellebex.bridge.view.labelview.Label;
import com.wellebex.bridge.view.labelview.LabelView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.DoctorVersionRequestManager;
import com.wellebex.netbus.a1.response.doctor.DocConsBizRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocListRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocPageListRes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OnlinetreatReadPeportDocFragment extends OnlinetreatDocListFragment {
    @InjectView
    private ListView listView;
    private View labelLayout;
    private LabelView labelView;
    private View commonEmptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_onlinetreat_read_report_doc_a1;
    }

    @Override
    protected void initLayout() {
        filteStopedBiz = true;
        initWholeView();
        // initHeaderView assigns docSpnhos and consOfficeSpinner from the filter header before the
        // spinner setup calls that follow it.
        getBundleDatas();
        initHeaderView();
        initHosList();
        initDocListView();
        initConsOfficeSpinner();
    }

    @Override
    protected void displaySuccess(OnlineDocPageListRes data, boolean isRefresh) {
        // With null data the list is null and the total becomes the current adapter count.
        List<OnlineDocListRes> list = (data == null) ? null : data.getList();
        int totalCount = (data == null) ? mAdapter.getCount() : data.getTotal();
        // For example, a refresh that returns no doctors stores a single placeholder row with
        // docId -1.
        list = addEmptyData(list, isRefresh);
        docpagedListDataModel.addRequestResult(list, totalCount, isRefresh);
        enableSpinner(true);
        mAdapter.notifyDataSetChanged();
        // Empty is always reported as false; the empty state is shown through commonEmptyView in
        // the header instead.
        doctorListLv.loadMoreFinish(false, docpagedListDataModel.hasMore());
        setEmptyViewVisible();
    }

    @Nullable
    private List<OnlineDocListRes> addEmptyData(List<OnlineDocListRes> list, boolean isRefresh) {
        // A placeholder is added only when the list fails the Handler_Verify.isListTNull check and
        // this is either a refresh or the adapter is empty, so an empty later page adds nothing to
        // the rows already shown.
        if (Handler_Verify.isListTNull(list) && (isRefresh || mAdapter.getCount() == 0)) {
            list = new ArrayList<>();
            OnlineDocListRes object = new OnlineDocListRes();
            object.setDocId(-1L);
            list.add(object);
        }
        return list;
    }

    private void setEmptyViewVisible() {
        // Visible when the adapter has no rows or its first row is the -1 placeholder.
        if (!(mAdapter.getCount() != 0 && mAdapter.getItem(0).getDocId() != -1)) {
            commonEmptyView.setVisibility(View.VISIBLE);
        } else {
            commonEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void displayFail(String kind, String errMsg, boolean isRefresh) {
        enableSpinner(true);
        List<OnlineDocListRes> list = addEmptyData(null, isRefresh);
        // On a refresh this leaves only the placeholder with total 0; on a later page with rows
        // shown, a null list is added with total 0.
        docpagedListDataModel.addRequestResult(list, 0, isRefresh);
        mAdapter.notifyDataSetChanged();
        doctorListLv.loadMoreFinish(false, docpagedListDataModel.hasMore());
        setEmptyViewVisible();
        // A failure of kind "3003" updates the list without showing a toast.
        if (!"3003".equals(kind)) {
            ToastUtil.showCustomToast(mParent, errMsg);
        }
    }

    private void initHeaderView() {
        View headerView;
        headerView = View.inflate(mParent, R.layout.wellebex_headerview_onlinetreat_read_report_doc_a1, null);
        headerView.setClickable(true);
        listView.addHeaderView(headerView);
        labelLayout = headerView.findViewById(R.id.labelLayout);
        labelView = (LabelView) headerView.findViewById(R.id.labelView);
        headerView = View.inflate(mParent, R.layout.wellebex_headerview_onlinetreat_read_report_filter_a1, null);
        headerView.setClickable(true);
        listView.addHeaderView(headerView);
        docSpnhos = (SelectSpinner) headerView.findViewById(R.id.docSpnhos);
        consOfficeSpinner = (SelectSpinner) headerView.findViewById(R.id.consOfficeSpinner);
        commonEmptyView = headerView.findViewById(R.id.commonEmptyView);
        // A label tap opens this doctor list again with reportType set to the label id, so that
        // screen hides the labels.
        if (!TextUtils.isEmpty(reportType)) {
            labelLayout.setVisibility(View.GONE);
        } else {
            labelLayout.setVisibility(View.VISIBLE);
            labelView.setOnLabelItemClickListener(new LabelView.OnLabelItemClickListener() {
                @Override
                public void onLabelItemClick(LabelView parent, View view) {
                    Label label = (Label) view.getTag();
                    BaseJSONObject json = new BaseJSONObject();
                    json.put("consType", ChatMessageConsType.INTERPRET_REPORT.getName());
                    json.put("isReadReportEntry", true);
                    json.put("reportType", label.getLabelId());
                    mParent.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_DOCTORLIST_A1.val(), json);
                }
            });
            requestReportLabels();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OnlineDocListRes item = (OnlineDocListRes) parent.getItemAtPosition(position);
        BaseJSONObject jsonIntent = new BaseJSONObject();
        jsonIntent.put("isReadReportEntry", true);
        jsonIntent.put("hosId", item.getHosId());
        jsonIntent.put("doctorId", item.getDocId());
        jsonIntent.put("consPrice", getDocConsPrice(item));
        jsonIntent.put("consType", ChatMessageConsType.INTERPRET_REPORT.getName());
        mParent.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_DIS_DESC_A1.val(), jsonIntent);
    }

    /**
     * Uses the doctor's own consPrice if it is set, otherwise the price of the first PHOTO_TEXT
     * business, and otherwise returns null.
     */
    public Double getDocConsPrice(OnlineDocListRes docListRes) {
        Double consPrice = docListRes.getConsPrice();
        if (consPrice != null) {
            return consPrice;
        }
        List<DocConsBizRes> docBizList = docListRes.getConsBizs();
        if (!Handler_Verify.isListTNull(docBizList)) {
            for (DocConsBizRes consBiz : docBizList) {
                if ("PHOTO_TEXT".equals(consBiz.getConsType())) {
                    return consBiz.getConsPrice();
                }
            }
        }
        return null;
    }

    private void requestReportLabels() {
        startProgress();
        // Progress runs until the reply arrives; on failure the fail view's click sends the
        // request again.
        DoctorVersionRequestManager.getConfigurationEnums(mParent, "REPORT_TYPE", new IHttpRequestListener<LinkedHashMap<String, String>>() {
            @Override
            public void onSuccess(LinkedHashMap<String, String> data, List<LinkedHashMap<String, String>> dataList, String html) {
                initLabelView(data);
                endProgress();
                setViewByStatus(SUCCESS_VIEW);
            }

            @Override
            public void onFail(String kind, String errMsg) {
                endProgress();
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View view) {
                        requestReportLabels();
                    }
                });
            }
        });
    }

    private void initLabelView(LinkedHashMap<String, String> reportLabels) {
        // A null or empty map hides the label area. Otherwise each entry becomes a label, with the
        // key as its id and the value as its name, in the map's insertion order.
        if (reportLabels == null || reportLabels.size() == 0) {
            labelLayout.setVisibility(View.GONE);
            return;
        }
        labelLayout.setVisibility(View.VISIBLE);
        List<Label> labels = new ArrayList<>();
        for (Map.Entry<String, String> entry : reportLabels.entrySet()) {
            Label label = new Label();
            label.setLabelId(entry.getKey());
            label.setName(entry.getValue());
            labels.add(label);
        }
        labelView.setLabels(labels);
    }

    @Override
    protected void hosSpinnerClick() {
        // While labels are shown, the list is first moved to position 1 and the parent's handling
        // runs 50 ms later from a posted Runnable; with no labels it runs at once.
        setSelection();
        if (labelLayout.getVisibility() == View.GONE) {
            super.hosSpinnerClick();
        } else {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.removeCallbacks(this);
                    OnlinetreatReadPeportDocFragment.super.hosSpinnerClick();
                }
            }, 50);
        }
    }

    @Override
    protected void consOfficeSpinnerClick() {
        // Same order as hosSpinnerClick: set the selection first, then call the parent now or
        // after the 50 ms delay.
        setSelection();
        if (labelLayout.getVisibility() == View.GONE) {
            super.consOfficeSpinnerClick();
        } else {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.removeCallbacks(this);
                    OnlinetreatReadPeportDocFragment.super.consOfficeSpinnerClick();
                }
            }, 50);
        }
    }

    private void setSelection() {
        if (labelLayout.getVisibility() != View.GONE) {
            doctorListLv.getLoadMoreView().setSelection(1);
        }
    }
}
