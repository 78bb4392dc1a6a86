/*
 * Lists doctors for interpreting one report instead of the filtered list of the parent fragment.
 * Report type, report number, hospital district and patient come from the fragment arguments and
 * are sent with every page request. The parent's results and error handling are reused, the header
 * and filters are hidden, and a click opens the condition description screen with that report
 * attached.
 */
package com.wellebex.onlinetreatment.a1.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocListRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocPageListRes;

import java.util.List;

/**
 * 报告解读的推荐医生：按所选报告（类型、报告单号、开单院区、就诊人）向后台取能解读这份报告的医生，
 * 点击医生直接进入病情描述并带上这份报告。不显示医院、科室等筛选。
 */
public class OnlinetreatRecommendDocListFragment extends OnlinetreatDocListFragment {

    private Long patId;
    private Long hosDistId;
    private String patName;
    private String sheetId;
    private BridgeContants.ReportType sheetType;

    @Override
    protected void initLayout() {
        // The parent's bundle reading runs first, then this class reads its own report fields from
        // the same arguments.
        getBundleDatas();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // containsKey keeps an absent id as null instead of getLong's default 0, and that null
            // reaches the request and the next screen unchanged.
            patId = bundle.containsKey("patId") ? bundle.getLong("patId") : null;
            hosDistId = bundle.containsKey("hosDistId") ? bundle.getLong("hosDistId") : null;
            patName = bundle.getString("patName");
            sheetId = bundle.getString("sheetId");
            // The report type is stored as a Serializable under its class name; the click handler
            // forwards it under the same key.
            sheetType = (BridgeContants.ReportType) bundle.getSerializable(BridgeContants.ReportType.class.getName());
        }
        if (docListLlHead != null) {
            docListLlHead.setVisibility(View.GONE);
        }
        initDocListView();
    }

    /**
     * Deliberately does nothing, because this list has no spinners to enable or disable.
     */
    @Override
    protected void enableSpinner(boolean enable) {
        // 没有筛选项
    }

    @Override
    public void loadData(final int mNumPerPage, int mPageOff, final boolean isRefresh) {
        // A null report type sends a null code; the paging values pass through, and both outcomes
        // go to the parent's display methods together with isRefresh.
        OnlinetreatRequestManager.getInterpretReportDoclistRes(mParent, sheetType == null ? null : sheetType.getCode(), sheetId,
                hosDistId, patId, mNumPerPage, mPageOff, new IHttpRequestListener<OnlineDocPageListRes>() {
                    @Override
                    public void onSuccess(OnlineDocPageListRes data, List<OnlineDocPageListRes> dataList, String html) {
                        displaySuccess(data, isRefresh);
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        displayFail(kind, errMsg, isRefresh);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Rows whose item is not a doctor entry are ignored.
        if (!(item instanceof OnlineDocListRes)) {
            return;
        }
        OnlineDocListRes doc = (OnlineDocListRes) item;
        // The flag, the INTERPRET_REPORT consultation type and the received report fields tell the
        // description screen that it was opened for reading this report for this patient.
        BaseJSONObject jsonIntent = new BaseJSONObject();
        jsonIntent.put("isReadReportEntry", true);
        jsonIntent.put("hosId", doc.getHosId());
        jsonIntent.put("doctorId", doc.getDocId());
        jsonIntent.put("consType", ChatMessageConsType.INTERPRET_REPORT.getName());
        jsonIntent.put("patId", patId);
        jsonIntent.put("patName", patName);
        jsonIntent.put("sheetId", sheetId);
        jsonIntent.put(BridgeContants.ReportType.class.getName(), sheetType);
        mParent.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_DIS_DESC_A1.val(), jsonIntent);
    }
}
