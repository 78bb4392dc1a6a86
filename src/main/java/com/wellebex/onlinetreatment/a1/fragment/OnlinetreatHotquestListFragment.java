/*
 * Shows a paged list of questions filtered by a tag and sorted newest or hottest. initLayout
 * parses the section ids, initViewData wires the paged model, adapter and click handlers, and
 * getLableList then fetches the tags. When tags arrive the first one is selected and the list
 * refreshes; loadData, registered as the paged model's data handler, requests a page using the
 * current tagId and sort. Tapping a tag or one of the two sort labels changes that shared state
 * and refreshes again.
 */
package com.wellebex.onlinetreatment.a1.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.view.RefreshAndMoreListView;
import com.wellebex.bridge.contants.OnlinetreatActionContants;
import com.wellebex.bridge.fragment.WellebexBridgeFragment;
import com.wellebex.core.adapter.PagedListDataModel;
import com.wellebex.core.adapter.PagedListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.DoctorVersionRequestManager;
import com.wellebex.netbus.a1.response.onlinetreat.QuestionAnswerDetailRes;
import com.wellebex.netbus.a1.response.onlinetreat.QuestionAnswerLabelRes;
import com.wellebex.netbus.a1.response.onlinetreat.QuestionAnswerListRes;
import com.wellebex.onlinetreatment.a1.adapter.OnlineTreatQaLablesAdapter;
import com.wellebex.onlinetreatment.a1.viewholder.OnlinetreatQaListViewHolder;
import com.wellebex.ui.horizontallistview.HorizontalListView;

import java.util.List;

import org.json.JSONArray;

public class OnlinetreatHotquestListFragment extends WellebexBridgeFragment implements
        PagedListDataModel.PagedListDataHandler {
    private boolean needRefresh = false;
    @InjectView
    private RefreshAndMoreListView refreshListView;
    private PagedListDataModel<QuestionAnswerDetailRes> pagedListDataModel;
    private PagedListViewDataAdapter<QuestionAnswerDetailRes> qaAdapter;
    @InjectView
    private HorizontalListView qaTagListLV;
    @InjectView
    private TextView qaHotLableTV;// 最热
    @InjectView
    private TextView qaNewLableTV;// 最新
    @InjectView
    private TextView qaLableNumTV;// 共*条

    private OnlineTreatQaLablesAdapter mAdapter;
    private List<QuestionAnswerLabelRes> list;
    private Long tagId;
    /**
     * Index of the highlighted tag; 0 by default and reset to 0 when tags arrive.
     */
    private int selectedPosition = 0;
    /**
     * 0 when the newest label is selected and 1 for the hottest label; sent as the sort argument
     * in loadData.
     */
    private Integer sort =0;
    /**
     * Used both as the paged model's page size and as the page size sent in loadData.
     */
    private int PAGE_SIZE = 7;
    private String StrconSectIds;
    private Long[] conSectIds;
    JSONArray  conSectIdArray=null;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_onlinetreat_hosqueanslist_a1;
    }

    @Override
    protected void initLayout() {
        if(getBundleData()){
            initViewData();
            getLableList();
        }

    }
    /**
     * Same parsing as in the entry fragment: "12,34" gives {12, 34}, and a non-numeric piece
     * throws NumberFormatException; the method returns true in every case.
     */
    private boolean getBundleData(){
        Bundle bundle=getArguments();
        if(bundle!=null) {
            StrconSectIds = bundle.getString("conSectIds");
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
     * 初始化数据类
     */
    private void initViewData() {
        // The model's ListPageInfo is given to the adapter so both read the same loaded pages.
        pagedListDataModel = new PagedListDataModel<QuestionAnswerDetailRes>(PAGE_SIZE);
        pagedListDataModel.setPageListDataHandler(this);
        qaAdapter = new PagedListViewDataAdapter<QuestionAnswerDetailRes>();
        qaAdapter.setViewHolderCreator(new ViewHolderCreator<QuestionAnswerDetailRes>() {
            @Override
            public ViewHolderBase<QuestionAnswerDetailRes> createViewHolder(int position) {
                return new OnlinetreatQaListViewHolder(mParent, Handler_Image
                        .getImageOptions(R.drawable.wellebex_main_doc_default));
            }
        });
        qaAdapter.setListPageInfo(pagedListDataModel.getListPageInfo());
        refreshListView.setPagedListDataModel(pagedListDataModel);
        refreshListView.setAdapter(qaAdapter);
        // 点击条目跳转至详情
        refreshListView.setOnItemClickListener(new OnItemClickEffectiveListener() {

            @Override
            public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
                BaseJSONObject json = new BaseJSONObject();
                QuestionAnswerDetailRes questionAnswerDetailRes = qaAdapter
                        .getItem(position);
                // Rows whose qaId is null ignore the tap.
                if (questionAnswerDetailRes.getQaId() != null) {
                    json.put("qaId", questionAnswerDetailRes.getQaId());
                    mParent.openNewActivity(OnlinetreatActionContants.ACTION_ONLINETREAT_QUESTION_ANSWER_DETAIL_A1.val(), json);
                }
            }
        });

        // Newest starts selected, matching the initial sort of 0.
        qaNewLableTV.setSelected(true);
        qaNewLableTV.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View view) {
                // sort is set before startRefreshing so the next loadData call sends the new
                // order.
                sort = 0;
                refreshListView.startRefreshing();
                qaNewLableTV.setSelected(true);
                qaHotLableTV.setSelected(false);
            }
        });

        qaHotLableTV.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                sort = 1;
                refreshListView.startRefreshing();
                qaHotLableTV.setSelected(true);
                qaNewLableTV.setSelected(false);
            }
        });

        //点击标签
        mAdapter = new OnlineTreatQaLablesAdapter(mParent);
        qaTagListLV.setAdapter(mAdapter);
        mAdapter.setSelPosition(selectedPosition);
        qaTagListLV.setOnItemClickListener(new OnItemClickEffectiveListener() {
            @Override
            public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                // Selecting a tag stores its tagId and shows its count, e.g. qaNum 25 gives
                // "共25条", before refreshing the list.
                if (mAdapter.getItem(position) instanceof QuestionAnswerLabelRes) {
                    mAdapter.setSelPosition(selectedPosition);
                    tagId = mAdapter.getItem(position).getTagId();
                    StringBuffer sb = new StringBuffer();
                    sb.append("共");
                    sb.append(mAdapter.getItem(position).getQaNum());
                    sb.append("条");
                    qaLableNumTV.setText(sb);
                    refreshListView.startRefreshing();
                    mAdapter.notifyDataSetChanged();
                }

            }
        });

    }

    /**
     * 获取标签列表
     */
    private void getLableList() {
        DoctorVersionRequestManager.getQALablesList(mParent, new IHttpRequestListener<QuestionAnswerLabelRes>() {

            @Override
            public void onSuccess(QuestionAnswerLabelRes questionAnswerLabelRes,
                                  List<QuestionAnswerLabelRes> DataList, String resultJson) {
                // A null or empty tag list does nothing, and onFail is empty too, so in either
                // case tagId stays null and no question page is requested.
                if (!Handler_Verify.isListTNull(DataList)) {
                    selectedPosition = 0;
                    mAdapter.setSelPosition(selectedPosition);
                    list = DataList;
                    mAdapter.addAll(list);
                    mAdapter.notifyDataSetChanged();
                    StringBuffer sb = new StringBuffer();
                    sb.append("共");
                    sb.append((DataList.get(0)).getQaNum());
                    sb.append("条");
                    qaLableNumTV.setText(sb);
                    // The first tag is selected before refreshing so the first page is already
                    // filtered by it.
                    tagId = (DataList.get(0)).getTagId();
                    refreshListView.startRefreshing();
                }
            }

            @Override
            public void onFail(String code, String errorMessage) {

            }
        });
    }

    @Override
    public void loadData(final int mNumPerPage, int mPageOff,final boolean isRefresh) {
        // Sends the tag, the sort and the model's page offset, with PAGE_SIZE as page size and
        // null for the section and change arguments.
        DoctorVersionRequestManager.getQAList(mParent, null, tagId, null, sort, mPageOff, PAGE_SIZE, new IHttpRequestListener<QuestionAnswerListRes>() {
            @Override
            public void onSuccess(QuestionAnswerListRes questionAnswerListRes, List<QuestionAnswerListRes> qaLists, String resultJson) {

                if (!Handler_Verify.isListTNull(questionAnswerListRes.getList())) {
                    pagedListDataModel.addRequestResult(questionAnswerListRes.getList(), questionAnswerListRes.getTotal(), isRefresh);
                } else {
                    pagedListDataModel.loadFail();
                    pagedListDataModel.addRequestResult(null, 0, isRefresh);
                }
                qaAdapter.notifyDataSetChanged();
                // The emptiness and hasMore flags let the list view update its footer and stop
                // asking for more.
                refreshListView.loadMoreFinish(pagedListDataModel.isEmpty(), pagedListDataModel.hasMore());

            }
            @Override
            public void onFail(String code, String errorMessage) {
                // A failed request only marks the model failed; no items are added, so the pages
                // already loaded stay visible.
                pagedListDataModel.loadFail();
                qaAdapter.notifyDataSetChanged();
                refreshListView.loadMoreFinish(pagedListDataModel.isEmpty(), pagedListDataModel.hasMore());
            }

        });
    }

}
