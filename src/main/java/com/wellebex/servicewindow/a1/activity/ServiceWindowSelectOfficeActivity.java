/*
 * Lists a hospital's departments for registration, optionally narrowed to one branch. It reads the
 * hospital and branch ids, the registration type and the titles from the intent, requests the
 * department list and fills a ListView through view holders. Tapping a department opens the doctor
 * schedule screen. The two toolbar buttons and the retry on the fail view all share one onClick
 * handler: the recent-visits button needs a real login, the search button opens search, and any
 * other view falls through to a new request.
 */
package com.wellebex.servicewindow.a1.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.activity.a1.WellebexBridgeActivity;
import com.wellebex.bridge.contants.DoctorActionContants;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.SearchActionContants;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.DocRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosOfficeChildRes;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.servicewindow.a1.viewholder.ServiceWindowOfficeListViewHolder;

import java.util.List;

/**************
 * @Description: 挂号-分诊台 科室选择
 */
public class ServiceWindowSelectOfficeActivity extends WellebexBridgeActivity implements View.OnClickListener {
    @InjectView
    private Toolbar wellebexToolBar;
    @InjectView
    private ListView officeListView;
    private Long   hosId;
    private Long   hosDistId;
    private int    regType;
    private String hosName;
    private String hosBranchTitle;

    private void getIntentData() {
        Intent bundle = getIntent();
        // Missing extras default to -1, and -1 for regType is passed on unchanged to later
        // screens.
        regType = bundle.getIntExtra("regType",-1);
        hosId = bundle.getLongExtra("hosId",-1);
        hosDistId = bundle.getLongExtra("hosDistId",-1);
        hosName = bundle.getStringExtra("hosName");
        hosBranchTitle = bundle.getStringExtra("branchHosTitle");
        //没有分院Id，就将其设置为null，用于不请求医院分院
        if (hosDistId==-1){
            hosDistId = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_servicewindow_office_a1;
    }

    @Override
    protected void initLayout() {
        initToolbar();
        // The intent must be read before requestOfficeList, which sends hosId and hosDistId.
        getIntentData();
        initWholeView(R.id.officeListView, null, 0, true, -1);
        requestOfficeList();
    }

    private void initToolbar() {
        setToolBar(wellebexToolBar);
        // The toolbar's own title is cleared so that only the inherited toolBarTitleView field,
        // set just below, shows a title.
        setTitle("");
        //设置title
        toolBarTitleView = (TextView) findViewById(R.id.toolBarTitleView);
        toolBarTitleView.setText(R.string.wellebex_servicewindow_select_office_title);
        View deptOfficeRecentlyBtn = findViewById(R.id.deptOfficeRecentlyBtn);
        View searchBtn = findViewById(R.id.toolbarSearchBtn);
        //最近就诊
        deptOfficeRecentlyBtn.setOnClickListener(this);
        //搜索
        searchBtn.setOnClickListener(this);
    }

    private void requestOfficeList() {
        startProgress();
        DocRequestManager.requestOfficeList(this, hosId, hosDistId, null, new IHttpRequestListener<HosOfficeChildRes>() {
            @Override
            public void onSuccess(HosOfficeChildRes data, List<HosOfficeChildRes> dataList, String html) {
                endProgress();
                // An empty or missing list shows the empty view, and the ListView is never given
                // an adapter.
                if (Handler_Verify.isListTNull(dataList)) {
                    setViewByStatus(EMPTY_VIEW);
                } else {
                    setViewByStatus(SUCCESS_VIEW);
                    initListView(dataList);
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                endProgress();
                // The fail view may be null. When it exists, the activity itself is its click
                // listener, and onClick's final else branch turns a tap into a retry.
                View view = setViewByStatus(FAIL_VIEW);
                if (view != null) {
                    view.setOnClickListener(ServiceWindowSelectOfficeActivity.this);
                }
            }
        });
    }

    private void initListView(List<HosOfficeChildRes> dataList) {
        final ListViewDataAdapter<HosOfficeChildRes> adapter = new ListViewDataAdapter<HosOfficeChildRes>();
        adapter.setViewHolderCreator(new ViewHolderCreator<HosOfficeChildRes>() {
            @Override
            public ViewHolderBase<HosOfficeChildRes> createViewHolder(int position) {
                // Each view holder gets the adapter's full data list rather than a single item.
                return new ServiceWindowOfficeListViewHolder(adapter.getDataList());
            }
        });
        adapter.refreshDataList(dataList);
        officeListView.setAdapter(adapter);
        officeListView.setOnItemClickListener(new OnItemClickEffectiveListener() {
            @Override
            public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken from the adapter through the parent, so the position maps
                // directly onto the list passed to refreshDataList.
                HosOfficeChildRes offsiceRes = (HosOfficeChildRes)parent.getItemAtPosition(position);
                BaseJSONObject jsonIntent = new BaseJSONObject();
                jsonIntent.put("regType",regType);
                jsonIntent.put("depId",offsiceRes.getDeptId());
                jsonIntent.put("activityTitle",hosName);
                // The branch title sent on comes from the tapped department's own district name,
                // and the hospital name becomes the next screen's title.
                jsonIntent.put("branchHosTitle",offsiceRes.getHosDistName());
                openNewActivity(DoctorActionContants.ACTION_DOCTOR_SPECIAL_SCH_A1.val(),jsonIntent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.deptOfficeRecentlyBtn) {
            // Without a real login the user goes to the login screen, and the recent-visit list
            // opens only for a logged-in user.
            if (!WellebexUserManager.isUserRealLogined()) {
                //最近就诊需要登录
                openLoginActivity();
            } else {
                BaseJSONObject json = new BaseJSONObject();
                json.put("regType", regType);
                openNewActivity(RegisterActionContants.ACTION_REG_RECENTLY_DOC_A1.val(), json);
            }
        } else if (v.getId() == R.id.toolbarSearchBtn) {
            //搜索
            BaseJSONObject json = new BaseJSONObject();
            json.put("regType",regType);
            // The search screen receives the registration type, a fixed regCaller value of 2 and
            // the hospital id. The branch id is not included.
            json.put("regCaller", 2);
            json.put("hosId", hosId);
            openNewActivity(SearchActionContants.ACTION_SEARCH_A1.val(), json);
        } else {
            //重试
            requestOfficeList();
        }

    }
}
