/*
 * Serves as a registration entry screen: it shows a department list fragment and sends a
 * department pick either to the doctor list or to a third-level department list. Launch extras set
 * the registration type, caller, hospital ids and titles. isHotSect chooses which fragment class
 * is loaded, and isShowToolbarBtn reveals the recent-doctors and search buttons. Fragment
 * callbacks are forwarded to RegUtil along with this activity's current hosId, hosDistId,
 * regCaller and regType.
 */
package com.wellebex.register.a1.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.SearchActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.netbus.a1.response.hospital.HosDistrictRes;
import com.wellebex.netbus.a1.response.hospital.HosOfficeChildRes;
import com.wellebex.netbus.a1.response.office.DepartmentVo;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.office.a1.listener.IOfficeListListener;
import com.wellebex.register.a1.util.RegUtil;

import java.util.List;

/**
 * 挂号入口 - 首页热门科室、热门医生、科室科室列表Activity
 *
 */
public class RegOfficeListActivity extends WellebexBaseActivity  implements IOfficeListListener,View.OnClickListener{

    /**
     * -1 marks a missing extra; getBundleData then fails and no fragment is loaded from
     * initLayout.
     */
    private int regType=-1;//挂号类型：今日挂号、预约挂号、特需门诊挂号
    private int regCaller;//入口 1：挂号平台，2：服务管家/便民服务/医链通 等其他模块
    @InjectView
    private View statusBarSpace;
    private FragmentManager fragmentManager;
    private long hosId=-1L;
    private long hosDistId=-1L;
    private String activityTitle;//标题，由服务管家/便民服务/在线复诊 跳转过来后传递的
    /**
     * Read from the launch extras; defaults to false, which leaves the recent-doctors and search
     * buttons hidden.
     */
    private boolean isShowToolbarBtn=false;//根据入口判断是否显示toolbar上的两个按钮
    /**
     * True loads the disease-category department fragment instead of the plain department list.
     */
    private boolean isHotSect;
    private String branchHosTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_reg_office_a1;
    }


    /**
     * Fails only when regType is absent; the hospital ids may stay -1.
     */
    private boolean getBundleData() {
        boolean isSuccess = true;
        Intent intent = getIntent();
        if (intent != null) {
            regCaller = intent.getIntExtra("regCaller", 1);
            regType = intent.getIntExtra("regType", -1);
            hosId = intent.getLongExtra("hosId", -1L);
            hosDistId = intent.getLongExtra("hosDistId", -1L);
            activityTitle = intent.getStringExtra("activityTitle");
            isShowToolbarBtn = intent.getBooleanExtra("isShowToolbarBtn", false);
            isHotSect = intent.getBooleanExtra("isHotSect", false);
            branchHosTitle = intent.getStringExtra("branchHosTitle");
        }
        if(regType==-1){
            isSuccess=false;
        }
        return isSuccess;
    }

    @Override
    protected void initLayout() {
        // The toolbar is set up even when the extras are invalid, so the back button still works.
        boolean isSuccess = getBundleData();
        initToolbar();
        if (isSuccess) {
            initViews(null);
        }
    }

    /**
     * Uses a custom title view in place of a toolbar. The back button is wired in every case,
     * while the recent and search buttons are shown and wired only when isShowToolbarBtn is set.
     */
    private void initToolbar() {
        setNoToolbar(statusBarSpace);
        toolBarTitleView = (TextView)findViewById(R.id.toolBarTitleView);
        if (isShowToolbarBtn) {
            View deptOfficeRecentlyBtn = findViewById(R.id.deptOfficeRecentlyBtn);
            deptOfficeRecentlyBtn.setVisibility(View.VISIBLE);
            View toolbarSearchBtn = findViewById(R.id.toolbarSearchBtn);
            toolbarSearchBtn.setVisibility(View.VISIBLE);
            deptOfficeRecentlyBtn.setOnClickListener(this);
            toolbarSearchBtn.setOnClickListener(this);
        }
        findViewById(R.id.backBtn).setOnClickListener(this);
    }
    /**
     * A district argument switches the caller to 2 and takes the hospital and district ids from
     * it; initLayout passes null, which keeps the launch values.
     */
    private void initViews(HosDistrictRes hosDistrictRes) {
        if(hosDistrictRes!=null){
            regCaller=2;
            hosId=hosDistrictRes.getHosId();
            hosDistId=hosDistrictRes.getHosDistId();
        }
        initTitle(hosDistrictRes);
        initFragment(R.id.deptOfficeContainer);
    }

    private void initTitle(HosDistrictRes hosDistrictRes) {
        if(hosDistrictRes!=null){
            String hosName = hosDistrictRes.getName();
            String hosDistName=hosDistrictRes.getHosDistName();
            // With both names the title takes two lines, district first, and the hospital part
            // uses the smaller size. Example: district "East" and hospital "City" give
            // "East\nCity" (9 characters), so the span runs from 4 to 9, covering the newline and
            // "City".
            if(hosDistName!=null&&hosName!=null){
                String fullname=String.format("%s\n%s",hosDistName,hosName);
                Resources resources=getResources();
                SpannableString spanText = new SpannableString(fullname);
                int firstSml=hosDistName.length();
                int allSml=fullname.length();

                spanText.setSpan(new AbsoluteSizeSpan((int)resources.getDimension(R.dimen.wellebex_dimen_wee_text)),firstSml,allSml, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                toolBarTitleView.setSingleLine(false);
                toolBarTitleView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
                toolBarTitleView.setText(spanText);
                return;
            }else if(hosDistName!=null||hosName!=null){
                toolBarTitleView.setText(hosDistName==null?hosName:hosDistName);
                return;
            }
        }

        // Without a passed title, regType 2, regType 1 and any other value each pick a fixed
        // string. With a passed title, a non-empty branch title is shown in its place.
        if(TextUtils.isEmpty(activityTitle)){
            if(regType==2){//特需门诊
                setTitle(getString(R.string.wellebex_onlinetreat_con_office_title));
            }else if(regType==1){//今日挂号
                setTitle(getString(R.string.wellebex_register_today_office_name));
            }else{ //home页面传递过来
                setTitle(getString(R.string.wellebex_register_common_name));
            }
        }else{//服务管家/便民服务/在线复诊 页面传递过来
            // 设置标题
            setTitle(Handler_String.isEmpty(branchHosTitle)?activityTitle:branchHosTitle);
        }
    }
    /**
     * 加载相应的fragment
     * @param layoutID
     */
    private  void initFragment(int layoutID) {
        try {
            int fragmentClass;
            if(isHotSect){//点击更多-病种科室列表
                fragmentClass = R.string.wellebex_onlinetreat_cons_office_fragment;

            }else{//科室列表
                fragmentClass = R.string.wellebex_reg_offlist_fragment;
            }

            String className = getResources().getString(fragmentClass);
            if (fragmentManager==null)
                fragmentManager= getSupportFragmentManager();
            // A container that already holds a fragment (one restored by the system) gets no other.
            if (fragmentManager.findFragmentById(layoutID) != null)
                return;

            // Created by reflection from the resource string, so the class needs a public
            // no-argument constructor. Failures are logged and leave the container empty.
            Fragment fragment = (Fragment) Class.forName(className).newInstance();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putLong("hosId", hosId);
            bundle.putLong("hosDistId", hosDistId);
            bundle.putInt("regCaller", regCaller);
            bundle.putString("activityTitle", activityTitle);
            bundle.putString("branchHosTitle", branchHosTitle);

            fragment.setArguments(bundle);
            transaction.add(layoutID, fragment);
            transaction.commit();

        }  catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }

    }


    /**
     * Forwards the pick with this activity's hospital, caller and type values and the titles
     * reported by the fragment.
     */
    @Override
    public void onSelectOfficeInfo(HosOfficeChildRes deptInfo,String parentTypeName,String activityTitle,String branchHosTitle) {
        RegUtil.startToDoctorListActivity(this,deptInfo, hosId, hosDistId, regCaller, regType,activityTitle,branchHosTitle,parentTypeName);
    }

    /**
     * Forwards the sub-department list and the selected index so the next screen can open on that
     * entry.
     */
    @Override
    public void onSelectSubOfficeList(List<DepartmentVo> subList,HosOfficeChildRes deptInfo,String parentTypeName,String activityTitle,int selectSubItem) {
        RegUtil.startToOfficeThirdListActivity(this,deptInfo, hosId, hosDistId, regCaller, regType,subList,activityTitle,selectSubItem);
    }


    /**
     * Only regType is saved here; initBundle uses it to decide whether to rebuild the fragment.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("regType", regType);
        super.onSaveInstanceState(outState);
    }
    @Override
    protected void initBundle(Bundle savedInstanceState) {

        super.initBundle(savedInstanceState);
        // The title is not rebuilt on this path; only the fragment is re-added, and it is skipped
        // if the container already holds one.
        regType = savedInstanceState.getInt("regType", -1);
        if (regType != -1) {
            initFragment(R.id.deptOfficeContainer);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.backBtn){
               finish();
        }else if(v.getId() == R.id.deptOfficeRecentlyBtn){
            // Recent doctors require a real login; without one, the login screen opens instead.
            if(!WellebexUserManager.isUserRealLogined()){
                openLoginActivity();
            }else{
                BaseJSONObject json = new BaseJSONObject();
                json.put("regType",regType);
                openNewActivity(RegisterActionContants.ACTION_REG_RECENTLY_DOC_A1.val(), json);
            }
        }else if(v.getId() == R.id.toolbarSearchBtn){
            // Search receives the type, caller and hospital id, so it can scope results to the
            // current registration context.
            BaseJSONObject json = new BaseJSONObject();
            json.put("regType", regType);
            json.put("regCaller", regCaller);
            json.put("hosId", hosId);
            openNewActivity(SearchActionContants.ACTION_SEARCH_A1.val(), json);
        }
    }


}
