/*
 * Shows a short list of recommended doctors for one department, with a footer leading to the full
 * doctor list. The ids and department name come from the intent, and from the saved state after
 * recreation; if both ids are 0, no request is made. One request asks for pageSize doctors, and on
 * success doSuccessEvent prepares the image options, builds an adapter with DoctorListViewHolder
 * rows and wires clicks to doctor details. A tap on the footer opens the registration doctor list
 * for the department, and a failed request only changes the footer text.
 */
package com.wellebex.iguide.a1.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Image;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.iguide.a1.viewholder.DoctorListViewHolder;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.IguideRequestManager;
import com.wellebex.netbus.a1.response.iguide.RecommendedDoctorRes;
import com.wellebex.netbus.a1.response.iguide.RecommendedResultRes;
import com.wellebex.ui.loadmore.listview.LoadMoreListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能模块描述:推荐医院列表里面的查看更多
 */
@SuppressLint("InflateParams")
public class IguideRecommendDocActivity extends WellebexBaseActivity implements View.OnClickListener{

    /** 导诊ID */
    private long issId;

    /** 云科室ID */
    private long yunSectId;

    /** 云科室名字 */
    private  String yunSectName;

    /** 每页加载的个数 */
    private Integer pageSize= 3;

    /** ImageLoader 参数 */
    private DisplayImageOptions options;
    /** 数据源 */
    private List<RecommendedDoctorRes> docListData = new ArrayList<RecommendedDoctorRes>();

    /** 加载更多 */
    private TextView loadMoreTV;

    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private LoadMoreListView recommendedListViewDoc;// 推荐医生列表


    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_iguide_recommend_doctor_list_a1;
    }

    @Override
    protected void initLayout() {

        setToolBar(wellebexToolBar);

        initWholeView(R.id.recommendedListViewDoc, null);
        // 添加“更多”
        loadMoreTV = (TextView) getLayoutInflater().inflate(
                R.layout.wellebex_view_iguide_recommend_doctor_list_footer_a1, null);
        // The footer is added here, before doSuccessEvent sets the adapter; older platform
        // versions require ListView footers to be added before setAdapter.
        recommendedListViewDoc.addFooterView(loadMoreTV);
        loadMoreTV.setOnClickListener(this);

        // Without usable ids, the title and the request are both skipped.
        if (getInitData()) {
            setTitle(yunSectName);
            getRecomDocListHttp();
        }
    }


    /**
     * 获取到上个页面传过来的一系列参数
     */
    private boolean getInitData(){
        Intent intent= getIntent();
        if (intent !=null){
            // Missing extras default to 0; the key "sectionId" fills yunSectId, and the same keys
            // are used when saving state and when navigating from the footer.
            issId=intent.getLongExtra("issId",0);
            yunSectId= intent.getLongExtra("sectionId",0);
            yunSectName= intent.getStringExtra("sectionName");
            // Only both ids being 0 fails the check; for example, issId 0 with sectionId 15 still
            // returns true.
            if (issId ==0 && yunSectId ==0){
                return false;
            }else
                return true;
        }else
               return false;


    }
    /**
     * 获取推荐的医生列表
     */
    private void getRecomDocListHttp(){
        startProgress();
        // Asks for pageSize (3) doctors with the literal 0 as the next argument; the shown code
        // never requests another page.
        IguideRequestManager.getDocListRes(this, issId, yunSectId,pageSize,
                0,
                new IHttpRequestListener<RecommendedResultRes>() {
                    @Override
                    public void onSuccess(RecommendedResultRes data, List<RecommendedResultRes> dataList, String total) {
                        // A null body is treated like an empty list.
                        if (data != null) {
                            // A non-empty doctor list goes to doSuccessEvent, which ends the
                            // progress itself; an empty list and a null body both show the empty
                            // view.
                            if (!Handler_Verify.isListTNull(data.getDocs())) {
                                doSuccessEvent(data);
                            }else {
                                endProgress();
                                setViewByStatus(EMPTY_VIEW);
                            }
                        } else {
                            endProgress();
                            setViewByStatus(EMPTY_VIEW);
                        }
                    }

                    @Override
                    public void onFail(String kind, String errMsg) {
                        endProgress();
                        // On failure only the footer text changes; the status view is left as it
                        // was.
                        loadMoreTV.setText(getString(R.string.wellebex_iguide_recommend_doctor_list_more_fail));
                    }
                });
    }

    /**
     * 设置ImageLoader 参数
     */
    private void setupImageOptions() {
        options = Handler_Image.getImageOptions(R.drawable.wellebex_main_doc_default);
    }

    /**
     * 请求成功
     */
    private void doSuccessEvent(RecommendedResultRes data) {
        endProgress();
        setViewByStatus(SUCCESS_VIEW); // 设置成功view
        // The options must be ready before setAdapter, because each DoctorListViewHolder receives
        // them when the adapter creates its rows.
        setupImageOptions(); // 初始化ImageLoader选项
        // 设置适配器
        ListViewDataAdapter<RecommendedDoctorRes> docListAdapter = new ListViewDataAdapter<RecommendedDoctorRes>();
        docListAdapter
                .setViewHolderCreator(new ViewHolderCreator<RecommendedDoctorRes>() {
                    @Override
                    public ViewHolderBase<RecommendedDoctorRes> createViewHolder(int position) {
                        return new DoctorListViewHolder(
                                IguideRecommendDocActivity.this, options);
                    }
                });
        // 处理数据
        docListData.addAll(data.getDocs());
        // doSuccessEvent is only called with a non-empty list, so here the footer gets the "more"
        // text.
        if(docListData.size() != 0) {
            loadMoreTV.setText(getString(R.string.wellebex_iguide_recommend_doctor_list_more));
        } else {
            loadMoreTV.setVisibility(View.GONE);
        }
        docListAdapter.addDataList(docListData);
        recommendedListViewDoc.setAdapter(docListAdapter);
        // 列表Item点击事件
        recommendedListViewDoc
                .setOnItemClickListener(new OnItemClickEffectiveListener() {
                    @Override
                    public void onItemClickEffective(AdapterView<?> parent,
                                                     View view, int position, long id) {
                        // The footer row yields no RecommendedDoctorRes, so the type check keeps
                        // it from opening details.
                        Object obj = parent.getItemAtPosition(position);
                        if (obj != null && obj instanceof RecommendedDoctorRes) {
                            RecommendedDoctorRes recommendedDoctorRes = (RecommendedDoctorRes) obj;
                            BaseJSONObject param = new BaseJSONObject();
                            param.put("regType", 0);
                            param.put("doctorId",
                                    recommendedDoctorRes.getDocId());
                            openNewActivity(
                                    DoctorActionContants.ACTION_DOCTOR_DETAIL_A1
                                            .val(), param);
                        }
                    }
                });
    }


    /* --- 页面跳转监听（加载更多） --- */

    @Override
    public void onClick(View view) {
         switch (view.getId()){
             // A footer tap passes the department id and name on, under the same keys this screen
             // reads.
             case R.id.loadMoreTv:
                 BaseJSONObject json = new BaseJSONObject();
                 json.put("sectionId", yunSectId);
                 json.put("sectionName", yunSectName);
                 json.put("regType", 0);
                 openNewActivity(
                         RegisterActionContants.ACTION_REG_OFFICE_DOCTOR_LIST_A1
                                 .val(), json);
                 break;
         }
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        super.initBundle(savedInstanceState);
        // These keys match the ones written in onSaveInstanceState, so the restored values equal
        // those the screen held.
        issId= savedInstanceState.getLong("issId",0);
        yunSectId= savedInstanceState.getLong("sectionId",0);
        yunSectName= savedInstanceState.getString("sectionName");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The values are stored before super is called, under the same keys the intent uses.
        outState.putLong("issId",issId);
        outState.putLong("sectionId",yunSectId);
        outState.putString("sectionName",yunSectName);
        super.onSaveInstanceState(outState);
    }
}
