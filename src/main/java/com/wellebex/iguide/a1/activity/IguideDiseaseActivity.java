/*
 * Runs a two-pane disease lookup, with body parts in the left list and the diseases of the
 * selected part in the right list. A single request loads all body parts, each carrying its own
 * disease items. On success the parent list is built first, and then initChildListView creates the
 * child adapter and selects position 0, which fills it. currentParentPosition holds the selection
 * and is shared by the click handling and by the scroll listener that shows a floating header with
 * the selected part's name. Tapping a disease opens the recommendation result in Department mode.
 */
package com.wellebex.iguide.a1.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.iguide.a1.adapter.DiseaseChildListAdapter;
import com.wellebex.iguide.a1.adapter.DiseaseParentListAdapter;
import com.wellebex.iguide.a1.enums.ResultActivityType;
import com.wellebex.iguide.a1.utils.IguideUtils;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.IguideRequestManager;
import com.wellebex.netbus.a1.response.iguide.BodyDiseasesRes;
import com.wellebex.netbus.a1.response.iguide.DiseaseSymptomsRes;

import java.util.List;

/**
 * 功能模块:疾病查询首页
 */
public class IguideDiseaseActivity extends WellebexBridgeActivity implements IHttpRequestListener<BodyDiseasesRes>,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private ListView diseaseParentLV; // 人体部位列表

    @InjectView
    private ListView diseaseChildLV; // 疾病列表
    @InjectView
    private TextView diseasePLItemTV; // 滚动时显示的父条目
    @InjectView
    private View diseasePLItemLeft; // 滚动时显示的父条目左侧视图

    private DiseaseChildListAdapter childAdapter; // 疾病列表适配器
    /**
     * -1 means nothing is selected, so the first clickBodyItem call with position 0 passes its
     * inequality check.
     */
    private int currentParentPosition = -1; // 选中父item的位置

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_iguide_disease_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);

        initWholeView(0, null, 0, true, -1);

        initViews();
        requestBodyDiseases();
    }

    private void initViews() {
        // The floating header stays hidden until onScroll decides the selected row has reached the
        // top.
        diseasePLItemTV.setVisibility(View.GONE);
        diseasePLItemTV.setSelected(true);
        diseasePLItemTV.setClickable(true);
    }

    /**
     * 初始化“父ListView”
     *
     * @param dataList 人体部位列表
     */
    private void initParentListView(List<BodyDiseasesRes> dataList) {
        DiseaseParentListAdapter adapter = new DiseaseParentListAdapter(getActivity(), dataList);
        diseaseParentLV.setAdapter(adapter);
        // 初始化默认选中条目的位置
        adapter.setSelectedPosition(currentParentPosition);
        diseaseParentLV.setOnScrollListener(this);
        diseaseParentLV.setOnItemClickListener(this);
    }

    /**
     * 初始化“子ListView”
     */
    private void initChildListView() {
        childAdapter = new DiseaseChildListAdapter(getActivity());
        diseaseChildLV.setAdapter(childAdapter);
        diseaseChildLV.setOnItemClickListener(this);

        // 默认选择第一个父item
        clickBodyItem(diseaseParentLV, 0);
    }

    /**
     * 点击父item条目
     */
    private void clickBodyItem(AdapterView<?> parent, int position) {
        // Tapping the part that is already selected changes nothing, so the disease list is not
        // reloaded.
        if (currentParentPosition != position) {
            ((DiseaseParentListAdapter) parent.getAdapter()).setSelectedPosition(position);
            currentParentPosition = position;

            // 更新选中的Body数据
            BodyDiseasesRes bodyDiseasesRes = (BodyDiseasesRes) parent.getItemAtPosition(position);
            // 刷新子adapter
            childAdapter.refreshAdapter(bodyDiseasesRes.getItems());
        }
    }

    /*------------------------ 单击事件监听 -----------------------*/

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves both lists; any source other than the body-part list is treated as
        // the disease list.
        if (parent == diseaseParentLV) {
            clickBodyItem(parent, position);
        } else {
            DiseaseSymptomsRes symptomsRes = (DiseaseSymptomsRes) parent.getItemAtPosition(position);
            // The symptom id of the tapped disease is the only value passed; the other arguments
            // are null.
            IguideUtils.startToRecommendResultActivity(getActivity(), ResultActivityType.Department, null,
                    symptomsRes.getSympId(), null);
        }
    }


    /*-----------------------  parent listView 滚动监听   --------------------*/

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        try {
            // 初始化浮动条目
            if (firstVisibleItem >= currentParentPosition) {
                // The isShown check keeps the text from being reset on every scroll callback while
                // the header is already visible.
                if (!diseasePLItemTV.isShown()) {
                    String parentOfficeName = ((DiseaseParentListAdapter) diseaseParentLV.getAdapter())
                            .getSelectedOffName();
                    diseasePLItemTV.setText(parentOfficeName);
                    diseasePLItemTV.setVisibility(View.VISIBLE);
                    diseasePLItemLeft.setVisibility(View.VISIBLE);
                }
            } else if (diseasePLItemTV.isShown()) {
                diseasePLItemTV.setVisibility(View.GONE);
                diseasePLItemLeft.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            if (diseasePLItemTV.isShown()) {
                diseasePLItemTV.setVisibility(View.GONE);
                diseasePLItemLeft.setVisibility(View.GONE);
            }
        }
    }

    /*----------------------------- Http请求回调 ---------------------------*/

    /**
     * 请求疾病查询（人体部位）
     */
    private void requestBodyDiseases() {
        startProgress();
        IguideRequestManager.requestBodyDiseases(getActivity(), this);
    }

    @Override
    public void onSuccess(BodyDiseasesRes data, List<BodyDiseasesRes> dataList, String total) {
        endProgress();
        // An empty or null list shows the empty view and builds neither list.
        if (Handler_Verify.isListTNull(dataList)) {
            setViewByStatus(EMPTY_VIEW);
        } else {
            setViewByStatus(SUCCESS_VIEW);
            initParentListView(dataList);
            initChildListView();
        }
    }

    @Override
    public void onFail(String kind, String errMsg) {
        endProgress();
        // The retry listener is attached to the view returned for the fail status.
        setViewByStatus(FAIL_VIEW).setOnClickListener(clickListener);
        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtil.showCustomToast(getActivity(), errMsg);
        }
    }

    OnClickEffectiveListener clickListener = new OnClickEffectiveListener() {

        @Override
        public void onClickEffective(View view) {
            switch (view.getId()) {
                // Only a click on a view with id commonEmptyView starts the body-part request
                // again.
                case R.id.commonEmptyView:
                    // -- 请求疾病
                    requestBodyDiseases();
                    break;
            }
        }

    };
}
