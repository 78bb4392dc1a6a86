/*
 * Shows the departments matched to a self-check symptom. The symptom id comes from the launching
 * intent as "sympId", or from saved state after recreation, and a non-zero id starts a request
 * through IguideRequestManager. A non-empty reply fills the list with SectOffListViewHolder rows,
 * an empty one shows the empty view, and a failure shows the fail view, whose click repeats the
 * request. startProgress runs before each request and each outcome path calls endProgress. Tapping
 * a department opens the recommendation action with that department's section id, name and issId.
 */
package com.wellebex.iguide.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.IguideActionContants;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.iguide.a1.viewholder.SectOffListViewHolder;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.IguideRequestManager;
import com.wellebex.netbus.a1.response.iguide.IguideOffRes;

import java.util.List;

public class IguideCheckResultActivity extends WellebexBaseActivity {
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private ListView checkResultListView;

    //自查结果的症状号
    private long sympId;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_iguide_checkresult_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        initWholeView(R.id.checkResultListView,null);
        if (getInitData()) {
            //成功获取症状号
            getIguideOffListHtp();
        }
    }

    /**
     *从intent中获取症状号
     */
    private boolean getInitData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Zero is the default when the extra is absent and counts as no symptom, so initLayout
            // makes no request.
            sympId = intent.getLongExtra("sympId", 0l);
            if (sympId != 0l) {
                return true;
            }
        }
        return false;
    }

    /**
     *获取症状号对应的科室
     */
    private void getIguideOffListHtp(){
        startProgress();
        IguideRequestManager.getIguideOffListRes(this, sympId, new IHttpRequestListener<IguideOffRes>() {
            @Override
            public void onSuccess(IguideOffRes obj, List<IguideOffRes> objList, String extendS) {
                // Only the returned list decides the outcome, judged by
                // Handler_Verify.isListTNull. obj and extendS are not read.
                if (!Handler_Verify.isListTNull(objList)) {
                    doSuccessEvent(objList);
                } else {
                    //科室数据为空
                    endProgress();
                    setViewByStatus(EMPTY_VIEW);
                }
            }
            @Override
            public void onFail(String status, String errMsg) {
                doFailEvent();
            }
        });
    }

    /**
     * 成功获取到科室
     */
    private void doSuccessEvent(List<IguideOffRes> objList){
        endProgress();
        setViewByStatus(SUCCESS_VIEW);
        // A new adapter is built for each successful load, so a retry or restore replaces the list
        // instead of appending to it.
        ListViewDataAdapter<IguideOffRes> offListAdapter =  new ListViewDataAdapter<IguideOffRes>();
        offListAdapter.setViewHolderCreator(new ViewHolderCreator<IguideOffRes>() {
            @Override
            public ViewHolderBase<IguideOffRes> createViewHolder(int index) {
                return new SectOffListViewHolder();
            }
        });
        offListAdapter.addDataList(objList);
        checkResultListView.setAdapter(offListAdapter);
        checkResultListView.setOnItemClickListener(new OnItemClickEffectiveListener() {
            @Override
            public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
               // The row object is read back from the adapter and checked by type, so a null or
               // non-IguideOffRes item opens nothing.
               Object object = parent.getItemAtPosition(position);
                if(object!=null&&object instanceof IguideOffRes){
                    IguideOffRes iguideOffRes= (IguideOffRes) object;
                    BaseJSONObject param = new BaseJSONObject();
                    // Every recommendation opened from this screen sends regType 0 along with the
                    // department's fields.
                    param.put("regType",0);
                    param.put("sectionId",iguideOffRes.getYunSectId());
                    param.put("sectionName",iguideOffRes.getYunSectName());
                    param.put("issId",iguideOffRes.getIssId());
                    openNewActivity(IguideActionContants.ACTION_IGUIDE_RECOMMEND_A1.val(), param);
                }
            }
        });

    }

    /**
     * 获取科室失败
     */
    private void doFailEvent(){
        endProgress();
        // setViewByStatus returns the fail view, and its click reruns the request with the sympId
        // held at that moment.
        setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                //重新获取数据
                getIguideOffListHtp();
            }
        });
    }

    //==========================activity 切换恢复============================
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //保存自查参数
        outState.putLong("sympId", sympId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        // Restoring reads the value saved in onSaveInstanceState. A saved zero means there was no
        // symptom, so no request is repeated.
        sympId = savedInstanceState.getLong("sympId");
        if(sympId!=0l){
            //恢复后重新获取科室数据
            getIguideOffListHtp();
        }
    }

}
