/*
 * Lists recent patient-search keywords stored in the local database, up to a count taken from a
 * resource. Tapping an entry hands its keyword to the registered select listener; a long press
 * deletes one entry and reloads the list; the footer clears all entries. The list view is hidden
 * whenever no entries remain, and reFresh reloads it on demand after initLayout has created the
 * adapter.
 */
package com.wellebex.patient.a1.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.patient.a1.adapter.PatientSearchHistoryAdapter;
import com.wellebex.patient.a1.entity.db.PatientSearchHistoryItemDB;
import com.wellebex.patient.a1.listener.PatientISearchHistorySelectListener;
import com.wellebex.patient.a1.util.PatientHistoryDBUtils;

import java.util.List;

/**
 * 搜索历史记录界面
 *
 */

public class PatientSearchHistoryResultFragment extends WellebexBaseFragment {
    @InjectView private
    ListView patientSearchLvHistory;
    private PatientSearchHistoryAdapter mAdapter;
    private PatientISearchHistorySelectListener listener;
    private List<PatientSearchHistoryItemDB> histories;
    /**
     * Maximum number of entries read per query.
     */
    private int searchHistoryNum;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_patient_search_disease_result;
    }

    @Override
    protected void initLayout() {
        initDataList();
    }
    /**
     * 初始化数据
     */
    private void initDataList() {
        //初始化数据库每次查询的数量
        try{
            searchHistoryNum = getResources().getInteger(R.integer.wellebex_patient_search_history_num);
        }
       catch (Exception e){
           // Falls back to 5 when the integer resource cannot be read.
           searchHistoryNum = 5;
       }
        //采用listview实现清空记录机制,需要将foot布局添加到listview中去
        View footerView = LayoutInflater.from(mParent).inflate(R.layout.wellebex_fragment_patient_search_clear_history,patientSearchLvHistory,false);
        AbsListView.LayoutParams LP = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.MATCH_PARENT);
        footerView.setLayoutParams(LP);
        // The footer is added before setAdapter, which ListView requires before API 19.
        patientSearchLvHistory.addFooterView(footerView);
        footerView.setOnClickListener(clickEffectiveListener);
        //查询历史记录
        histories = PatientHistoryDBUtils.getHistoryList(searchHistoryNum);
        if(histories.size()==0){
            // Hiding the list also hides the footer, so "clear all" is unreachable while there is
            // no history.
            patientSearchLvHistory.setVisibility(View.GONE);
        } else {
            patientSearchLvHistory.setVisibility(View.VISIBLE);
        }
        mAdapter = new PatientSearchHistoryAdapter(histories);
        patientSearchLvHistory.setAdapter(mAdapter);
        initListener();
    }
    /**
     * 初始化监听器
     */
    private void initListener() {
        patientSearchLvHistory.setOnItemClickListener(itemClickListener);
        patientSearchLvHistory.setOnItemLongClickListener(itemLongClickListener);
    }
    //点击历史子项，回填到搜索栏
    private OnItemClickEffectiveListener itemClickListener = new OnItemClickEffectiveListener() {
        @Override
        public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
            // The footer row has no data item, so the null and type checks stop taps on it from
            // being treated as a history entry.
            if(parent.getItemAtPosition(position)!=null && parent.getItemAtPosition(position) instanceof PatientSearchHistoryItemDB){
                PatientSearchHistoryItemDB itemData = (PatientSearchHistoryItemDB)parent.getItemAtPosition(position);
                if(itemData != null && listener!=null && mAdapter!=null && position >=0 && position < mAdapter.getCount() ){
                    // Without a listener the tap is ignored.
                    listener.onHistoryItemSelecte(itemData.getKeyWord());
                }
            }
        }
    };
    //长按删除单个item
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if(parent.getItemAtPosition(position)!=null && parent.getItemAtPosition(position) instanceof PatientSearchHistoryItemDB){
                PatientSearchHistoryItemDB itemData = (PatientSearchHistoryItemDB)parent.getItemAtPosition(position);
                if(itemData!=null){
                    // After deleting from the database and the adapter, the list is reloaded, so
                    // an older entry can move into the freed slot. Example: limit 5 and six stored
                    // entries; deleting one still shows five.
                    PatientHistoryDBUtils.deleteHisItem(itemData);
                    mAdapter.deleteItem(position);
                    //重新查询历史记录
                    List<PatientSearchHistoryItemDB> histories =  PatientHistoryDBUtils.getHistoryList(searchHistoryNum);
                    if(histories.size()==0){
                        patientSearchLvHistory.setVisibility(View.GONE);
                    }
                    else{
                        patientSearchLvHistory.setVisibility(View.VISIBLE);
                    }
                    mAdapter.clearAll();
                    mAdapter.addAll(histories);
                    mAdapter.notifyDataSetChanged();
                }
            }
            // Returning true consumes the long press even on the footer.
            return true;
        }
    };
    //清空所有历史记录
    private OnClickEffectiveListener clickEffectiveListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            // Database first, then the adapter, so a later reFresh cannot bring the entries back.
            PatientHistoryDBUtils.deleteAllList();
            mAdapter.clearAll();
            mAdapter.notifyDataSetChanged();
            patientSearchLvHistory.setVisibility(View.GONE);
        }
    };
    /*
     * 搜索结果监听接口
     **/
    public void setOnHistoryItemClickListener(PatientISearchHistorySelectListener listener){
        this.listener = listener;
    }
    /**
     * 刷新历史记录子项
     */
    public void reFresh(){
        // Requires initLayout to have run, since mAdapter is created there.
        mAdapter.clearAll();
        List<PatientSearchHistoryItemDB> histories = PatientHistoryDBUtils.getHistoryList(searchHistoryNum);
        if(histories.size()==0){
            patientSearchLvHistory.setVisibility(View.GONE);
        }
        else{
            patientSearchLvHistory.setVisibility(View.VISIBLE);
        }
        mAdapter.addAll(histories);
        mAdapter.notifyDataSetChanged();
    }
}
