/*
 * Shows the appointment-registration entry screen: a swipeable pager with a hospital list page
 * and, unless regType is 1, a department list page, plus back, search and menu controls. Choices
 * made in the child fragments come back through the listener methods, and RegUtil opens the next
 * screen. In same-day mode (regType 1), picking a hospital that has a positive distance limit and
 * no districts starts a location request through the hospital fragment. onReceiveLocation then
 * runs whichever jobs are pending: a one-time nearby-district dialog and the same-day permission
 * check. The flags isNeedShowDistrictDialog and isDoAllowReg record which jobs the next location
 * result should run.
 */
package com.wellebex.register.a1.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.adapter.FragmentJazzyPagerAdapter;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.SearchActionContants;
import com.wellebex.bridge.contants.UserCenterActionContants;
import com.wellebex.bridge.util.BridgeUtil;
import com.wellebex.bridge.util.TodayRegUtil;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.hosinfo.a1.fragment.HosListRegFragment;
import com.wellebex.hosinfo.a1.listener.HosListItemSelectListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.IguideRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosDistrictRes;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.wellebex.netbus.a1.response.hospital.HosOfficeChildRes;
import com.wellebex.netbus.a1.response.office.DepartmentVo;
import com.wellebex.netbus.v1.manager.WellebexUserManager;
import com.wellebex.office.a1.fragment.OfficeListFragment;
import com.wellebex.office.a1.listener.IOfficeListListener;
import com.wellebex.register.a1.util.RegUtil;
import com.wellebex.register.a1.view.MoreMenuView;
import com.wellebex.ui.jazzyviewpager.JazzyViewPager;
import com.wellebex.ui.materialdialogs.MaterialDialog;
import com.wellebex.ui.materialdialogs.Theme;

import java.util.List;

/**
 * 预约挂号入口.
 *
 */
public class RegEntryActivity extends WellebexBaseActivity implements View.OnClickListener,
        IOfficeListListener, HosListItemSelectListener,
        BDLocationListener {

    /**
     * Set by createFragment(0); locationByFragment asks this page for a location fix. It stays
     * null if the pager was never built.
     */
    private HosListRegFragment hosFragment;
    /**
     * Hospital remembered while a location fix is pending; onReceiveLocation passes it to the
     * same-day check.
     */
    private HosListRes clickHosData;
    /**
     * Latitude and longitude are both set to null when the last location result was null, and are
     * passed unchanged to the nearby-district request and the same-day check.
     */
    private Double latitude;
    private Double longitude;
    @InjectView
    private View searchView;
    @InjectView
    private MoreMenuView menuView;
    @InjectView
    private View coverView;
    @InjectView
    private View statusBarSpace;
    @InjectView
    private RadioGroup pageIndicator;
    @InjectView
    private JazzyViewPager viewPager;
    /**
     * True only between onSelectHos starting a location request and the next location result or
     * progress-dialog cancel.
     */
    private boolean isDoAllowReg;
    /**
     * Preference key recording when the district dialog was last declined; the two %d take
     * hospital id and district id joined with no separator, so ids 12 and 3 give
     * "registerLocTime_123".
     */
    private String registerLocTimeKeyFormat = "registerLocTime_%d%d";
    /**
     * Read from the intent extra; -1 means the extra was absent, and then no pager is built. The
     * value 1 selects same-day mode.
     */
    private int regType = -1;
    /**
     * Cleared by the first same-day location result, so the nearby-district lookup runs at most
     * once per activity instance.
     */
    private boolean isNeedShowDistrictDialog = true;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_reg_entry_a1;
    }

    @Override
    protected void initLayout() {
        // The pager is built only for a valid regType, because each fragment receives regType as
        // an argument; the views are set up either way.
        if (getBundleData()) {
            initViewPager();
        }
        initViews();
    }

    private boolean getBundleData() {
        Intent intent = getIntent();
        if (intent != null) {
            regType = intent.getIntExtra("regType", -1);
        }
        return regType != -1;
    }

    private void initViews() {
        setNoToolbar(statusBarSpace);
        toolBarTitleView = (TextView)findViewById(R.id.toolBarTitleView);
        findViewById(R.id.backBtn).setOnClickListener(this);
        searchView.setOnClickListener(this);
        menuView.setOnClickListener(this);
        coverView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    menuView.hide();
                }
                return false;
            }
        });
        // Same-day mode has only the hospital page, so the tab indicator is hidden.
        if (regType == 1) {
            pageIndicator.setVisibility(View.GONE);
            setTitle(R.string.wellebex_register_today_name);
        } else {
            setTitle("");
        }
    }

    private void initViewPager() {
        viewPager.setFadeEnabled(true);
        viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
        viewPager.setPageMargin(30);
        FragmentJazzyPagerAdapter adapter;
        if (regType == 1) {
            adapter = new FragmentJazzyPagerAdapter(getSupportFragmentManager(),
                    viewPager, createFragment(0));
        } else {
            adapter = new FragmentJazzyPagerAdapter(getSupportFragmentManager(),
                    viewPager, createFragment(0), createFragment(1));
        }
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the page count, so the other page is not torn down while it
        // is off screen.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        pageIndicator.check(R.id.pageTab1);
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Page 0 maps to tab 1 and any other page to tab 2; the radio listener below maps
                // back the same way, keeping tabs and pages in step.
                pageIndicator.check(position == 0 ? R.id.pageTab1 : R.id.pageTab2);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        pageIndicator.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                viewPager.setCurrentItem(checkedId == R.id.pageTab1 ? 0 : 1);
            }
        });
    }

    /**
     * Index 0 builds the hospital list, stores it in hosFragment and tags it regCaller 2; any
     * other index builds the office list with regCaller 1. Both receive the current regType.
     */
    public Fragment createFragment(int index) {
        Bundle bundle = new Bundle();
        Fragment fragment;
        if (index == 0) {
            fragment = hosFragment = new HosListRegFragment();
            bundle.putInt("regCaller", 2);
        } else {
            fragment = new OfficeListFragment();
            bundle.putInt("regCaller", 1);
        }
        bundle.putInt("regType", regType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backBtn) {
            finish();
        } else if (v.getId() == R.id.searchView) {
            // The search screen receives regType in its JSON parameters so it can follow the same
            // registration mode.
            BaseJSONObject json = new BaseJSONObject();
            json.put("regType", regType);
            openNewActivity(SearchActionContants.ACTION_SEARCH_A1.val(), json);
        } else if (v.getId() == R.id.attentionDocBtn) {// 我的关注
            // The attention and recent-doctor screens open only for a really logged-in user;
            // otherwise the login screen opens.
            if (!WellebexUserManager.isUserRealLogined()) {
                openLoginActivity();
            } else {
                openNewActivity(UserCenterActionContants.ACTION_USER_ATTENTION_A1.val());
            }
        } else if (v.getId() == R.id.recentlyDocBtn) {// 常用医生
            if (!WellebexUserManager.isUserRealLogined()) {
                openLoginActivity();
            } else {
                openNewActivity(RegisterActionContants.ACTION_REG_RECENTLY_DOC_A1.val());
            }
        }
    }

    /**
     * 选择科室后进入医生列表
     */
    @Override
    public void onSelectOfficeInfo(HosOfficeChildRes officeItem, String parentTypeName,
                                   String activityTitle, String hosBranchHosTitle) {
        // Forwards the chosen department straight to the doctor list, passing the current regType
        // together with the titles supplied by the fragment.
        RegUtil.startToDoctorListActivity(this, officeItem, null, null, 1, regType, activityTitle, hosBranchHosTitle, parentTypeName);
    }

    //切换到科室
    @Override
    public void onSelectSubOfficeList(List<DepartmentVo> officeList, HosOfficeChildRes officeItem,
                                      String parentTypeName, String subMoudleTitle,
                                      int position) {
    }

    //切换到医院,当日挂号且医院无分院时需先定位判断是否允许挂号
    @Override
    public void onSelectHos(HosListRes hosData, int position) {
        // The location gate applies only when all three conditions hold: same-day mode, a positive
        // distance limit, and no district list. Every other hospital is routed at once.
        if(regType == 1
                && hosData.getLimitDistanceRegisterNow() > 0
                && Handler_Verify.isListTNull(hosData.getHosDists())) {
            clickHosData = hosData;
            isDoAllowReg = true;
            locationByFragment();
        } else {
            gotoNextActivityByHospital(hosData, position);
        }
    }

    /**
     * Routing order: a hospital with districts goes to the district picker. Otherwise a hospital
     * flagged 1 by getIsNeedGetDeptsByDistrict goes to service-window office selection, and any
     * other hospital goes to the office list with its name and an empty district title.
     */
    private void gotoNextActivityByHospital(HosListRes hosData, int position) {
        List<HosDistrictRes> hosDists = hosData.getHosDists();
        int regCaller = 2;
        if (!Handler_Verify.isListTNull(hosDists)) {//该医院有分院
            RegUtil.startToHosDistrictActivity(this, hosData, regCaller, regType);
        } else {//该医院无分院
            if (hosData.getIsNeedGetDeptsByDistrict() == 1) {
                RegUtil.startToServiceWindowSelectOfficeActivity(this, hosData.getHosId(), null, regType);
            } else {
                RegUtil.startToOfficeListActivity(this,
                        hosData.getHosId(), null, regCaller, regType,
                        hosData.getName(), "");
            }
        }
    }

    /**
     * A null result clears both coordinates and shows a toast but still falls through, so the
     * pending jobs receive null coordinates. Outside same-day mode, or with nothing pending, the
     * method only closes the progress dialog.
     */
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if(bdLocation == null) {
            longitude = null;
            latitude = null;
            ToastUtil.showCustomToast(RegEntryActivity.this, R.string.wellebex_register_loc_fail);
        } else {
            longitude = bdLocation.getLongitude();
            latitude = bdLocation.getLatitude();
        }
        if (regType==1 && (isNeedShowDistrictDialog || isDoAllowReg)) {
            if (isNeedShowDistrictDialog) {
                // Each flag is cleared before its job runs, so a later location result does not
                // repeat that job.
                isNeedShowDistrictDialog = false;
                requestNearbyHosDistrict();
            }
            if (isDoAllowReg) {
                isDoAllowReg = false;
                new TodayRegUtil(this, regType).isAllowTodayReg(clickHosData, longitude, latitude);
            }
        } else {
            cancelProgressDialog();
        }
    }

    /**
     * Takes the first entry of the returned list as the nearby district. It offers the dialog only
     * if the stored decline time for that hospital and district key is not today. An empty list or
     * a failure only closes the progress dialog.
     */
    private void requestNearbyHosDistrict() {
        IguideRequestManager.requestNearbyHosDistrict(this, latitude, longitude, new IHttpRequestListener<HosDistrictRes>() {
            @Override
            public void onSuccess(HosDistrictRes data, List<HosDistrictRes> dataList, String html) {
                cancelProgressDialog();
                if(!Handler_Verify.isListTNull(dataList)) {
                    HosDistrictRes hosDistrictRes = dataList.get(0);
                    Long hosId = hosDistrictRes.getHosId();
                    Long hosDistId = hosDistrictRes.getHosDistId();
                    // A null hospital id or district id becomes 0 in the key, so a missing
                    // district id still produces a stable key.
                    String registerLocTimeKey = String.format(registerLocTimeKeyFormat, hosId==null?0:hosId, hosDistId==null?0:hosDistId);
                    long lastLocTime = SharedPreferencesUtil.getXmlLongData(registerLocTimeKey);//本地存储上次定位结果日期
                    if(!BridgeUtil.isToday(lastLocTime)) {
                        showChangeHosDistrictDialog(registerLocTimeKey, hosDistrictRes);
                    }
                }
            }

            @Override
            public void onFail(String status, String msg) {
                cancelProgressDialog();
            }
        });
    }

    /**
     * The message is "当前定位到" followed by the name, a dash, the district name and the question. The
     * dash appears only when both names are present, so a name "A" with no district gives
     * "当前定位到A，…". The dialog cannot be dismissed, so the user must choose.
     */
    private void showChangeHosDistrictDialog(final String registerLocTimeKey, final HosDistrictRes hosDistrictRes) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.theme(Theme.LIGHT);
        StringBuilder content = new StringBuilder("当前定位到");
        String name = hosDistrictRes.getName();
        String hosDistName = hosDistrictRes.getHosDistName();
        if (name != null) {
            content.append(name);
        }
        if (hosDistName != null) {
            if (name != null) {
                content.append("-");
            }
            content.append(hosDistName);
        }
        content.append("，是否选择该医院挂号？");
        builder.content(content);
        builder.cancelable(false);
        builder.negativeText(R.string.wellebex_dialog_cancel_hint);
        builder.positiveText(R.string.wellebex_dialog_sure_hint);
        builder.positiveColor(getResources().getColor(R.color.wellebex_app_color_dialog_positive));
        builder.negativeColor(getResources().getColor(R.color.wellebex_app_color_dialog_negative));
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onNegative(MaterialDialog dialog) {
                dialog.dismiss();
                // Storing the current time under the key hides the dialog for this hospital and
                // district for the rest of the day.
                SharedPreferencesUtil.setData(registerLocTimeKey, System.currentTimeMillis());
            }

            @Override
            public void onPositive(MaterialDialog dialog) {
                dialog.dismiss();
                Long hosId = hosDistrictRes.getHosId();
                // Opens the office list for the located hospital by id and name, without a
                // district id.
                gotoChooseOffice(hosDistrictRes.getHosId(), hosDistrictRes.getName());
            }
        });
        builder.show();
    }

    private void gotoChooseOffice(Long hosId, String hosName) {
        int regCaller = 2;
        RegUtil.startToOfficeListActivity(this, hosId, null,
                regCaller, regType,
                hosName, "");
    }

    /**
     * The progress dialog is shown first and is closed by the location handling. If hosFragment is
     * null, no location is requested.
     */
    private void locationByFragment() {
        showProgressDialog(this);
        if(hosFragment != null) {
            hosFragment.location();
        }
    }

    /**
     * Cancelling the progress dialog drops a pending same-day check, so a late location result
     * will not run it.
     */
    @Override
    protected void dialogCancelEvent(Context context) {
        super.dialogCancelEvent(context);
        isDoAllowReg = false;
    }
}
