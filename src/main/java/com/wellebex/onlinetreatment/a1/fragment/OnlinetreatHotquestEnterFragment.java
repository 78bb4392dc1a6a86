/*
 * Builds a two-section screen for a set of consultation section ids: a question-and-answer section
 * on top and a doctor section below, shown together in a pinned-header list. getBundleData turns
 * the comma-separated "conSectIds" argument into the JSON array that both requests send.
 * initLayout calls getQaList(true), and that reply, success or failure, chains into getDocList,
 * which ends in parseSearchResult. Later question refreshes call getQaList(false), which
 * re-appends the doctor section kept in DocDataSave instead of requesting doctors again. Row taps
 * go through resultClickListener, which opens detail or full-list screens.
 */
package com.wellebex.onlinetreatment.a1.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.enums.ChatMessageConsType;
import com.wellebex.bridge.enums.DocBizType;
import com.wellebex.bridge.fragment.WellebexBridgeFragment;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.DoctorVersionRequestManager;
import com.wellebex.netbus.a1.request.OnlinetreatRequestManager;
import com.wellebex.netbus.a1.request.SearchRequestManager;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocListRes;
import com.wellebex.netbus.a1.response.onlinetreat.OnlineDocPageListRes;
import com.wellebex.netbus.a1.response.onlinetreat.QuestionAnswerDetailRes;
import com.wellebex.netbus.a1.response.onlinetreat.QuestionAnswerListRes;
import com.wellebex.netbus.a1.response.search.SearchDocRes;
import com.wellebex.netbus.a1.response.search.SearchHosRes;
import com.wellebex.netbus.a1.response.search.SearchQaRes;
import com.wellebex.netbus.a1.response.search.SearchSectionRes;
import com.wellebex.search.a1.adapter.GlobalSearchResultAdapter;
import com.wellebex.search.a1.entity.GlobalSearchResultEntity;
import com.wellebex.search.a1.listener.IGlobalSearchResultClickListener;
import com.wellebex.ui.pinnedheaderlistview.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class OnlinetreatHotquestEnterFragment extends WellebexBridgeFragment {

    @InjectView
    private LinearLayout searchLlNoData;
    @InjectView
    private PinnedHeaderListView searchLvResult; // 列表

    private Integer QaResultNum=3;
    /**
     * Passed to getConsultDoclistRes in getDocList as its numeric argument after the true flag.
     */
    private Integer DocResultNum=7;
    private GlobalSearchResultAdapter mAdapter;

    /**
     * Raw comma-separated argument, forwarded unchanged to the full question and doctor list
     * screens in onShowMore.
     */
    private String StrconSectIds;
    private Long[] conSectIds;
    /**
     * Keeps the last doctor section so a question refresh can rebuild the list without asking for
     * doctors again. Until doctors load, this is null.
     */
    GlobalSearchResultEntity DocDataSave =null;
    /**
     * Stays null when the argument is missing or empty, and is then sent as null to both requests.
     */
    JSONArray  conSectIdArray=null;
    /**
     * Sections in display order, questions first and doctors second; both request callbacks write
     * it and parseSearchResult hands it to the adapter.
     */
    List<GlobalSearchResultEntity> dataList = new ArrayList<GlobalSearchResultEntity>();

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_search_result_a1;
    }

    @Override
    protected void initLayout() {
        // getBundleData returns true in every case, so the list is always set up and loading
        // always starts.
        if(getBundleData()){
            initWholeView(R.id.searchLvResult);
            getQaList(true);
        }

    }

    private boolean getBundleData(){
        Bundle bundle=getArguments();
        if(bundle!=null) {
            StrconSectIds = bundle.getString("conSectIds");
            // Example: "12,34" gives conSectIds {12, 34} and a JSON array [12,34]; String.split
            // drops trailing empty pieces, so "12,34," gives the same, but an inner empty or
            // non-numeric piece makes Long.valueOf throw NumberFormatException.
            if(!TextUtils.isEmpty(StrconSectIds)){
                String[] conSectIdsStr = StrconSectIds.split(",");
                conSectIds=new Long[conSectIdsStr.length];
                conSectIdArray= new JSONArray();
                for(int i=0;i<conSectIdsStr.length;i++){
                    conSectIds[i]=Long.valueOf(conSectIdsStr[i]);
                    conSectIdArray.put(Long.valueOf(conSectIdsStr[i]));
                }

            }
        }
        return true;
    }
    /**
     * 获取热点问题
     */
    private void getQaList(final boolean isFirstShow) {
        mParent.showProgressDialog(mParent);
        String isChange="Y";
        DoctorVersionRequestManager.getQAList(getActivity(), conSectIdArray,null,isChange,null,null,null,
                new IHttpRequestListener<QuestionAnswerListRes>() {
                    @Override
                    public void onSuccess(QuestionAnswerListRes questionAnswerListRes, List<QuestionAnswerListRes> responseNoteList,
                                          String resultJson) {
                        mParent.cancelProgressDialog();
                        searchLlNoData.setVisibility(View.GONE);
                        searchLvResult.setVisibility(View.VISIBLE);
                        // Cleared on every reply, so DocDataSave appended below never repeats.
                        dataList.clear();
                        // A null reply or empty list adds no question section, so only doctors can
                        // show.
                        if (questionAnswerListRes != null && !Handler_Verify.isListTNull(questionAnswerListRes.getList()))
                            // 有结果，则缓存起来，等到搜索结果一起展现
                        {
                            GlobalSearchResultEntity tmp = new GlobalSearchResultEntity();
                            tmp.setSectType(SearchRequestManager.GlobalSearchType.AQ);
                            tmp.setSectName(getString(R.string.wellebex_ontreat_question_title));
                            tmp.setShowRefresh(true);
                            tmp.setHasMore(questionAnswerListRes.isHasNextPage());
                            // When another page exists, a placeholder row with qaId -1 and the
                            // "more" label is appended as the last row; onItemClick recognises the
                            // -1 and opens the full question list.
                            if (tmp.isHasMore()) {
                                QuestionAnswerDetailRes qaRes = new QuestionAnswerDetailRes();
                                qaRes.setQaId(-1L);
                                qaRes.setSymptom(getString(R.string.wellebex_search_result_more_qa_label));
                                questionAnswerListRes.getList().add(qaRes);
                            }
                            tmp.setDatas(questionAnswerListRes.getList());
                            dataList.add(tmp);
                        }

                        // On first show doctors have not been loaded yet, so getDocList runs and
                        // calls parseSearchResult itself; on refresh the list is redrawn at once.
                        if(isFirstShow){
                            getDocList();
                        }else {
                            if(DocDataSave!=null){
                                dataList.add(DocDataSave);
                            }
                            parseSearchResult();
                        }
                    }

                    @Override
                    public void onFail(String code, String errorMessage) {
                        mParent.cancelProgressDialog();
                        // A failed first load still fetches doctors so the screen can show
                        // something; a failed refresh leaves the adapter showing its previous
                        // contents.
                        if(isFirstShow){
                            getDocList();
                        }
                    }
                });

    }

    /**
     * 获取热点医生列表
     */
    private void getDocList() {
        mParent.showProgressDialog(mParent);
        OnlinetreatRequestManager.getConsultDoclistRes(mParent, null, null, null, conSectIdArray, null, true,
                DocResultNum, null, new IHttpRequestListener<OnlineDocPageListRes>() {

                    @Override
                    public void onSuccess(OnlineDocPageListRes onlineDocPageListRes, List<OnlineDocPageListRes> responseNoteList,
                                          String resultJson) {
                        mParent.cancelProgressDialog();
                        // Same rule as for questions: only a non-empty doctor list yields a
                        // section, with showRefresh off so only questions can be refreshed.
                        if (onlineDocPageListRes != null && !Handler_Verify.isListTNull(onlineDocPageListRes.getList()))
                        {
                            GlobalSearchResultEntity tmp = new GlobalSearchResultEntity();
                            tmp.setSectType(SearchRequestManager.GlobalSearchType.Doc);
                            tmp.setSectName(getString(R.string.wellebex_ontreat_question_doc_title));
                            tmp.setShowRefresh(false);
                            tmp.setHasMore(onlineDocPageListRes.isHasNextPage());
                            // Placeholder row with docId -1, matched in onItemClick to open the
                            // full doctor list.
                            if (tmp.isHasMore()) {
                                OnlineDocListRes docRes = new OnlineDocListRes();
                                docRes.setDocId(-1L);
                                docRes.setName(getString(R.string.wellebex_search_result_more_doctor_label));
                                onlineDocPageListRes.getList().add(docRes);
                            }
                            tmp.setDatas(onlineDocPageListRes.getList());
                            // Saved so later question refreshes can re-append it without a new
                            // doctor request.
                            DocDataSave = new GlobalSearchResultEntity();
                            DocDataSave=tmp;
                            dataList.add(tmp);
                        }

                        // Runs on success and failure alike, so the question section is still
                        // drawn when doctors fail.
                        parseSearchResult();
                    }

                    @Override
                    public void onFail(String errorCode, String errorMessage) {
                        mParent.cancelProgressDialog();
                        parseSearchResult();
                    }
                });

    }
    /**
     * Of these callbacks only the question-detail and online-doctor overloads, refreshQa and
     * onShowMore act; onItemClick calls the first two and the "more" placeholders reach
     * onShowMore.
     */
    private IGlobalSearchResultClickListener resultClickListener = new IGlobalSearchResultClickListener() {
        @Override
        public void onSearchQa(SearchQaRes qaInfo) {

        }

        @Override
        public void onSearchQa(QuestionAnswerDetailRes detailRes) {
            BaseJSONObject json = new BaseJSONObject();
            json.put("qaId", detailRes.getQaId());
            mParent.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_QUESTION_ANSWER_DETAIL_A1.val(), json);
        }
        @Override
        public void onSearchHosReg(SearchHosRes hosInfo) {

        }

        @Override
        public void onSearchHosRegToday(SearchHosRes hosInfo) {

        }

        @Override
        public void onSearchHosWin(SearchHosRes hosInfo) {

        }

        @Override
        public void refreshQa() {
            // Passing false refetches questions only; the reply re-appends DocDataSave before
            // redrawing.
            getQaList(false);
        }

        @Override
        public void onShowMore(SearchRequestManager.GlobalSearchType searchType, String more) {

            if (searchType != null ) {
                // Types are compared by type name; a null type or any other name opens nothing.
                if (searchType.getTypeName().equals(SearchRequestManager.GlobalSearchType.Doc.getTypeName())) {
                    BaseJSONObject params = new BaseJSONObject();
                    params.put("conSectIds", StrconSectIds);
                    // The doctor list is opened with the same section ids, isFromOnlineCons false
                    // and the photo-text consultation type.
                    params.put("isFromOnlineCons", false);
                    params.put("consType",  ChatMessageConsType.PHOTO_TEXT.getName());
                    mParent.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_DOCTORLIST_A1.val(),
                            params);
                } else if (searchType.getTypeName().equals(SearchRequestManager.GlobalSearchType.AQ.getTypeName())) {
                    BaseJSONObject params = new BaseJSONObject();
                    params.put("conSectIds", StrconSectIds);
                    mParent.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_QUESTION_ANSWER_LIST_A1.val(), params);
                }

            }
        }

        @Override
        public void onSelectDoc(SearchDocRes docInfo) {

        }

        @Override
        public void onSelectDoc(OnlineDocListRes docInfo) {
            BaseJSONObject intentJson = new BaseJSONObject();
            // The doctor detail screen gets the doctor and section ids, regType 0, and
            // DocBizType.CONS stored under the enum's class name as key.
            intentJson.put("doctorId", docInfo.getDocId());
            intentJson.put("sectionId", docInfo.getSectId());
            intentJson.put("regType", 0);
            intentJson.put(DocBizType.class.getName(), DocBizType.CONS);
            mParent.openNewActivity(DoctorActionContants.ACTION_DOCTOR_DETAIL_A1.val(), intentJson);
        }

        @Override
        public void onSelectOff(SearchSectionRes sectInfo) {

        }
    };

    /*
     * 将结果数据展示到列表
     */
    protected void parseSearchResult() {
        // An empty dataList switches to the empty view, but execution continues, so an adapter
        // with no sections is still attached.
        if (Handler_Verify.isListTNull(dataList)) {
            setViewByStatus(EMPTY_VIEW);
        }

        searchLvResult.setPinHeaders(false);
        // A new adapter is created on every call, so each load or refresh replaces the whole list.
        mAdapter = new GlobalSearchResultAdapter(mParent);
        mAdapter.setListener(resultClickListener);
        searchLvResult.setAdapter(mAdapter);
        mAdapter.updateDatas(dataList);
        searchLvResult.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {

            @Override
            public void onSectionClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

            }
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
                // Null items and section headers fall through here. The "more" placeholders are
                // OnlineDocListRes or QuestionAnswerDetailRes with id -1, and open the full list.
                if (mAdapter == null || mAdapter.getItem(section, position) == null
                        || resultClickListener == null) {
                    return;
                }
                Object searchResultItem = mAdapter.getItem(section, position);
                if(searchResultItem instanceof OnlineDocListRes){
                    // Long.valueOf(-1L).equals(...) holds the boxed -1 as receiver, so a null
                    // docId just fails the match instead of throwing.
                    if (Long.valueOf(-1L).equals(((OnlineDocListRes) searchResultItem).getDocId())) {
                        resultClickListener.onShowMore(SearchRequestManager.GlobalSearchType.Doc, null);
                        return;
                    }
                    resultClickListener.onSelectDoc((OnlineDocListRes) searchResultItem);
                }else if (searchResultItem instanceof QuestionAnswerDetailRes) {
                    if (Long.valueOf(-1L).equals(((QuestionAnswerDetailRes) searchResultItem).getQaId())) {
                        resultClickListener.onShowMore(SearchRequestManager.GlobalSearchType.AQ, null);
                        return;
                    }
                    resultClickListener.onSearchQa((QuestionAnswerDetailRes) searchResultItem);
                }
            }
        });
    }
}
