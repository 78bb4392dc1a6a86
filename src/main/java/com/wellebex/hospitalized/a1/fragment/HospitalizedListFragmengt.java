/*
 * Lists a patient's hospital stays within a chosen date window and opens the detail or settlement
 * screen for a tapped row. The arguments give the hospital, patient and card ids. endDate is fixed
 * to today at setup, and startDate moves with the radio group to 7, 90, 180 or 365 days back. Each
 * change empties the paged model and reloads from the first page. The radios are disabled while a
 * page request is in flight and enabled again after the base class has handled success or failure,
 * so the window cannot change mid-request.
 */
package com.wellebex.hospitalized.a1.fragment;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.HospitalizedActionContants;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Time;
import com.wellebex.hospitalized.a1.listener.IHospitalizedItemOnclick;
import com.wellebex.hospitalized.a1.viewholder.HospitalizedListViewHolder;
import com.wellebex.netbus.a1.request.HospitalizedRequestManager;
import com.wellebex.netbus.a1.response.hospitalized.HospatializedListRes;
import com.wellebex.netbus.a1.response.hospitalized.HospitalizedListItemRes;

import java.util.List;

/**
 * 住院列表
 */
public class HospitalizedListFragmengt extends HospitalizedListBaseFragment {

    @InjectView
    private LinearLayout includeLlPatient;

    @InjectView
    private TextView includeTvName;

    @InjectView
    private TextView includeTvHos;

    @InjectView
    private RadioGroup timeRadioGroup;

    @InjectView
    private RadioButton timeRadioFirst;

    @InjectView
    private RadioButton timeRadioSecond;

    @InjectView
    private RadioButton timeRadioThird;

    @InjectView
    private RadioButton timeRadioForth;

    @InjectView
    private LinearLayout hospitalizedLlTime;

    private Long yunId;

    //数据开始时间
    private String startDate;

    //数据结束时间
    private String endDate;

    private boolean isFirstRequest = true;

    protected TextView commonEmptyTextView;

    //病人卡号
    private String patCardNo;

    //病人卡类型
    private String patCardName;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_hospitalized_list_a1;
    }


    @Override
    protected void initLayout() {
        // Replaces the base setup instead of calling it: it also wires the radio listener and
        // fills the header views.
        getBundleData();
        initWholeView();
        initViewListener();
        initViewData();
        initListView();
    }

    /**
     * 获取传递过来的参数
     */
    @Override
    protected void getBundleData() {
        // The base reads the shared ids; this override reads them again and adds the card name and
        // number needed when opening the detail screen.
        super.getBundleData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            hosId = bundle.getLong("hosId", -1);
            patId = bundle.getLong("patId", -1);
            pcId = bundle.getLong("pcId", -1);
            hosName = bundle.getString("hosName");
            patName = bundle.getString("patName");
            patCardName = bundle.getString("patientCardName");
            patCardNo   = bundle.getString("patientCardNum");
        }
    }

    @Override
    protected ViewHolderBase<HospitalizedListItemRes> createhospitalizedListViewHolder() {
        return new HospitalizedListViewHolder(mParent, new IHospitalizedItemOnclick() {
            @Override
            public void OnClickItem(HospitalizedListItemRes ItemRes) {
                //住院详情
                BaseJSONObject params = new BaseJSONObject();
                // Builds the detail screen's parameters from the list's ids plus this row's stay
                // number and dates.
                params.put("fb1"              , ItemRes.getFb1());
                params.put("patName"          , patName);
                params.put("patId"            , patId);
                params.put("hosId"            , hosId);
                params.put("pcId"             , pcId);
                params.put("zyNo"             , ItemRes.getZyNo());
                params.put("inHosDate"        , ItemRes.getInHosDate());
                params.put("patientCardName"  , patCardName);
                params.put("patientCardNum"   , patCardNo);
                // The leave date is sent only when non-empty, so a stay still in progress has no
                // leaveHosDate key.
                if(!Handler_String.isEmpty(ItemRes.getLeaveHosDate())) {
                    params.put("leaveHosDate", ItemRes.getLeaveHosDate());
                }
                mParent.openNewActivity(HospitalizedActionContants.ACTION_HOSPITALIZED_DETAIL_A1.val(), params);
            }

            @Override
            public void OnClickXJ(HospitalizedListItemRes ItemRes) {
                //结算
                BaseJSONObject params = new BaseJSONObject();
                // The settlement screen needs only the ids and this row's stay number.
                params.put("patId"       , patId);
                params.put("pcId"        , pcId);
                params.put("hosId"       , hosId);
                params.put("zyNo"        , ItemRes.getZyNo());
                mParent.openNewActivity(HospitalizedActionContants.ACTION_HOSPITALIZED_SETTLEMENT_A1.val(), params);
            }
        });
    }


    private void initViewData() {
        // Null or empty names are shown as blank text.
        includeTvName.setText(Handler_String.isEmpty(patName) ? "" : patName);
        includeTvHos.setText(Handler_String.isEmpty(hosName) ? "" : hosName);
        endDate = Handler_Time.getInstance().getYYYYMMDD();//结束日期为当前日期
        // The default window is the last 7 days ending today, matching the first radio button.
        startDate = Handler_Time.getInstance().getYYYYMMDDPreDays(7);//7天前时间
        hospitalizedListView.autoLoadData();
    }

    private void initViewListener() {
        //切换时间范围后重新加载
        timeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only startDate changes; endDate stays at the date computed in initViewData.
                if (checkedId == timeRadioFirst.getId()) {
                    startDate = Handler_Time.getInstance().getYYYYMMDDPreDays(7);
                } else if (checkedId == timeRadioSecond.getId()) {
                    startDate = Handler_Time.getInstance().getYYYYMMDDPreDays(90);
                } else if (checkedId == timeRadioThird.getId()) {
                    startDate = Handler_Time.getInstance().getYYYYMMDDPreDays(180);
                } else if (checkedId == timeRadioForth.getId()) {
                    startDate = Handler_Time.getInstance().getYYYYMMDDPreDays(365);
                }
                // Feeding an empty refresh result clears the model's rows and paging before the
                // reload starts from the first page.
                pageListDataModel.addRequestResult(null, 0, true);
                hospitalizedListView.autoLoadData();
            }
        });
    }


    /**
     * 获取患者住院列表
     */
    @Override
    protected void hospitalizedListData(int numPerPage, int pageOff) {
        // Disabled here and enabled again only in onSuccess or onFail, so no second window change
        // can start while a page loads.
        setTimeRadioEnable(false);
        HospitalizedRequestManager.getHospitalizedList(getActivity(), yunId, hosId, patId, pcId,
                startDate, endDate, numPerPage, pageOff, this);
    }


    @Override
    public void onSuccess(HospatializedListRes data, List<HospatializedListRes> dataList, String html) {
        // The base handles the rows and empty state first; only then are the radios enabled again.
        super.onSuccess(data, dataList, html);
        setTimeRadioEnable(true);
    }

    @Override
    public void onFail(String kind, String errMsg) {
        super.onFail(kind, errMsg);
        setTimeRadioEnable(true);
    }


    /**
     * 设置 时间控件 的 是否可用
     */
    private void setTimeRadioEnable(boolean enable) {
        // Both the group and each button are switched, so every option follows the same state.
        timeRadioGroup.setEnabled(enable);
        timeRadioFirst.setEnabled(enable);
        timeRadioSecond.setEnabled(enable);
        timeRadioThird.setEnabled(enable);
        timeRadioForth.setEnabled(enable);
    }
}
