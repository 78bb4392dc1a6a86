/*
 * Shows the diagnoses that match a disease keyword and hands the chosen one back to the host
 * activity. initLayout reads the keyword from the fragment arguments first and then sends the
 * query, so the request never goes out before the keyword is set. An asynchronous callback
 * switches between the result list and the no-data panel. A tap on a result puts the item's ICD
 * code and name into an intent, stores the name in search history, sets the intent as the host's
 * OK result and finishes the host when it is PatientSearchDiseaseActivity. A touch-driven scroll
 * asks that same host to hide the soft keyboard.
 */
package com.wellebex.patient.a1.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.PatientActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.PatientQueryDiagnosisManager;
import com.wellebex.netbus.a1.response.search.PatientDiagnosisListRes;
import com.wellebex.patient.a1.activity.PatientSearchDiseaseActivity;
import com.wellebex.patient.a1.adapter.PatientSearchResultAdapter;
import com.wellebex.patient.a1.entity.db.PatientSearchHistoryItemDB;
import com.wellebex.patient.a1.util.PatientHistoryDBUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * desc ： 患者诊断病种查询搜索结果
 */
public class PatientSearchResultFragment extends WellebexBaseFragment implements AbsListView.OnScrollListener {

    @InjectView
    private ListView patientSearchLvResult;
    private PatientSearchResultAdapter mPatientSearchResultAdapter;
    @InjectView
    private LinearLayout patientSearchLlNoData;
    /**
     * Backs the click handler: on success it becomes the same list object given to the adapter, so
     * a tapped position indexes the item that is actually shown.
     */
    private List<PatientDiagnosisListRes> listPatientDiagnosiListRes = new ArrayList<PatientDiagnosisListRes>();
    /**
     * Taken from an integer resource in initLayout, with 5 used when the resource lookup throws.
     */
    private int patientSearchResultNum;
    private String keyWord;
    private Long docId;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_patient_search_result_a1;
    }

    @Override
    protected void initLayout() {
        // 1、得到bundle的数据包含医生编号docId
        getBundleData();
        // The resource lookup is wrapped so that a missing or bad resource cannot stop the
        // listener setup and the search that follow.
        try {
            patientSearchResultNum = getResources().getInteger(R.integer.wellebex_patient_search_result_item_num);
        } catch (Exception e) {
            // 使用默认设置项
            patientSearchResultNum = 5;
        }
        initListener();
        getSearchResult();
    }

    private void initListener() {
        patientSearchLvResult.setOnItemClickListener(itemClickListener);

        patientSearchLvResult.setOnScrollListener(this);
    }

    private void getSearchResult() {
        initSearchData();
    }

    private void initSearchData() {
        // The keyword may be null when the arguments lack it; the views are only updated inside
        // the callbacks.
        PatientQueryDiagnosisManager.getPatientSearchData(mParent, keyWord, new IHttpRequestListener<PatientDiagnosisListRes>() {
            @Override
            public void onSuccess(PatientDiagnosisListRes object, List<PatientDiagnosisListRes> listData, String reponseJson) {
                // A null or empty response shows the no-data panel and hides the list, and leaves
                // the earlier results in the field.
                if (Handler_Verify.isListTNull(listData)) {
                    patientSearchLlNoData.setVisibility(View.VISIBLE);
                    patientSearchLvResult.setVisibility(View.GONE);
                } else {
                    if (listPatientDiagnosiListRes != null) {
                        listPatientDiagnosiListRes.clear();
                    }
                    // Replaces the reference rather than copying items, so clicks and the adapter
                    // read the same list.
                    listPatientDiagnosiListRes = listData;
                    patientSearchLlNoData.setVisibility(View.GONE);
                    patientSearchLvResult.setVisibility(View.VISIBLE);
                    // 解析数据
                    parseResultData(listPatientDiagnosiListRes, keyWord);
                }
            }

            @Override
            public void onFail(String errCode, String errMsg) {
                // On failure the no-data panel is shown and the server's message is toasted.
                patientSearchLlNoData.setVisibility(View.VISIBLE);
                patientSearchLvResult.setVisibility(View.GONE);
                ToastUtil.showCustomToast(mParent, errMsg);
            }
        });
    }

    /**
     * desc ： 解析结果数据， 用于适配器去显示
     *
     * @param listDiagnosisData
     * @param keyWord
     */
    private void parseResultData(List<PatientDiagnosisListRes> listDiagnosisData, String keyWord) {
        // A fresh adapter is built for each successful response, and the keyword is passed to it
        // with the list.
        mPatientSearchResultAdapter = new PatientSearchResultAdapter(listDiagnosisData, keyWord);
        patientSearchLvResult.setAdapter(mPatientSearchResultAdapter);
    }

    private void getBundleData() {
        Bundle bd = getArguments();
        if (bd != null) {
            try {
                keyWord = bd.getString("keyDiseaseWord");
                // Bundle.getLong returns 0 when the key is absent, so once arguments exist docId
                // is 0 rather than null.
                docId = bd.getLong("docId");
            } catch (Exception e) {
                Ioc.getIoc().getLogger().e(e);
            }
        }
    }

    // 滑动监听
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Only a scroll started by a finger triggers this; fling and idle states leave the
        // keyboard alone.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            hideInputMethod();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * desc ： 点击事件
     */
    private OnItemClickEffectiveListener itemClickListener = new OnItemClickEffectiveListener() {

        @Override
        public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
            // The position is checked against the adapter's count before it is used as an index
            // into the list.
            if (position >= 0 && position < mPatientSearchResultAdapter.getCount()) {
                Intent intent = new Intent();
                intent.setAction(PatientActionContants.ACTION_PATIENT_REPORT_FORM_A1.val());

                intent.putExtra("diseaseCode", listPatientDiagnosiListRes.get(position).getIcdCode());
                intent.putExtra("diseaseName", listPatientDiagnosiListRes.get(position).getIcdName());
                saveSearchHosData(listPatientDiagnosiListRes.get(position).getIcdName());
                // The result is set before finishing, so the caller receives the disease code and
                // name with RESULT_OK.
                mParent.setResult(Activity.RESULT_OK, intent);
                if (mParent != null && mParent instanceof PatientSearchDiseaseActivity) {
                    PatientSearchDiseaseActivity patientReportFormActivity = (PatientSearchDiseaseActivity) mParent;
                    patientReportFormActivity.finish();
                }
            }
        }
    };

    /**
     * desc ： 保存搜索历史记录
     */
    private void saveSearchHosData(String diseaseName) {
        // Empty names are not written to the history store.
        if (!Handler_String.isEmpty(diseaseName)) {
            PatientSearchHistoryItemDB historyItem = new PatientSearchHistoryItemDB();
            historyItem.setKeyWord(diseaseName);
            PatientHistoryDBUtils.saveSearchHistory(historyItem);
        }
    }

    /**
     * 滑动列表时， 隐藏输入法
     */
    private void hideInputMethod() {
        // The keyboard is hidden only when the fragment sits in PatientSearchDiseaseActivity,
        // which provides the hiding method.
        if (mParent != null && mParent instanceof PatientSearchDiseaseActivity) {
            PatientSearchDiseaseActivity reportFormActivity = (PatientSearchDiseaseActivity) mParent;
            reportFormActivity.hideSoftInputWhenScroll();
        }
    }
}
