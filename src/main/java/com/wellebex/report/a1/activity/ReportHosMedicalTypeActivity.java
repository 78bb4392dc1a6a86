/*
 * Lists every HosMedicalType value as a row and opens the matching inpatient report detail on tap.
 * Hospital, patient, card and the two visit ids are read from the intent, with -1 for missing
 * numbers. They are passed unchanged to ReportUtil along with the MHReport type, the 住院 visit type
 * and the tapped value. Each row holder knows the total row count so it can hide the divider under
 * the last row.
 */
package com.wellebex.report.a1.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.report.a1.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 住院历史记录入口
 */
public class ReportHosMedicalTypeActivity extends WellebexBaseActivity implements AdapterView.OnItemClickListener {

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private ListView listView;

    private long hosId;//医院id
    private long patId;//就诊人id
    private long pcId;//就诊卡id
    private String accessEmrId;//接诊ID
    private String accessVisitId; //就诊id

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_report_medical_type_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        setTitle(R.string.wellebex_report_medical_record_title);
        getBundleData();
        initListView();
    }

    private void getBundleData(){
        Intent intent = getIntent();
        if(intent != null){
            hosId = intent.getLongExtra("hosId", -1);
            patId = intent.getLongExtra("patId",-1);
            pcId = intent.getLongExtra("pcId",-1);
            accessEmrId = intent.getStringExtra("accessEmrId");
            accessVisitId = intent.getStringExtra("accessVisitId");
        }
    }

    private void initListView() {
        final BridgeContants.HosMedicalType[] values = BridgeContants.HosMedicalType.values();
        ListViewDataAdapter<BridgeContants.HosMedicalType> adapter = new ListViewDataAdapter<>();
        adapter.setViewHolderCreator(new ViewHolderCreator<BridgeContants.HosMedicalType>() {
            @Override
            public ViewHolderBase<BridgeContants.HosMedicalType> createViewHolder(int position) {
                // Each holder gets the full count because it needs it to find the last row.
                return new HosMedicalTypeHolder(values.length);
            }
        });
        // Enum order is the row order, so reordering the enum reorders the list.
        List<BridgeContants.HosMedicalType> listData = new ArrayList<>();
        for(BridgeContants.HosMedicalType type : values){
            listData.add(type);
        }
        adapter.addDataList(listData);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter holds only HosMedicalType values, so this cast matches the data added in
        // initListView.
        BridgeContants.HosMedicalType medicalType = (BridgeContants.HosMedicalType) parent.getItemAtPosition(position);
        ReportUtil.startToReportItemDetailActivity(this, BridgeContants.ReportType.MHReport, BridgeContants.ReportVisitType.住院, medicalType, hosId, patId, pcId, accessEmrId, accessVisitId);
    }

    @SuppressLint("InflateParams")
    public class HosMedicalTypeHolder extends ViewHolderBase<BridgeContants.HosMedicalType> {

        private TextView typeNameTV;
        private View dividerLine;
        private final int listCount;

        public HosMedicalTypeHolder(int listCount) {
            this.listCount = listCount;
        }

        @Override
        public View createView(LayoutInflater layoutInflater) {
            // Inflating with no parent is what the InflateParams suppression covers; the item
            // root's layout_ attributes are therefore not applied.
            View rootView = layoutInflater.inflate(R.layout.wellebex_item_report_medical_type_a1, null);
            typeNameTV = (TextView) rootView.findViewById(R.id.typeNameTV);
            dividerLine = rootView.findViewById(R.id.dividerLine);
            return rootView;
        }

        @Override
        public void showData(int position, BridgeContants.HosMedicalType itemData, View convertView) {
            typeNameTV.setText(itemData.getName());
            // With four values, only position 3 hides its divider, so no line shows under the last
            // row.
            dividerLine.setVisibility(position == listCount - 1 ? View.GONE : View.VISIBLE);
        }
    }
}
