/*
 * Lets the user pick one district of a hospital. The districts come from the launching intent or,
 * when none were passed, from a server request keyed by the hospital id. Either way they are
 * bundled and given to a fragment that is built by reflection from a class name held in a string
 * resource and placed in the container view. The choice arrives through the
 * IDistrictSelectListener callback. If the caller asked for departments by district and the
 * configured navigation action is the office list, the office selection screen opens directly.
 * Otherwise the district and app code go back to the caller as the activity result.
 */
package com.wellebex.servicewindow.a1.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.ServiceWindowActionContants;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.district.a1.listener.IDistrictSelectListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.HosRequestManager;
import com.wellebex.netbus.a1.response.hospital.HosDistrictRes;
import com.wellebex.servicewindow.a1.config.ServiceWindowActionConfig;

import java.util.ArrayList;
import java.util.List;

/**************
 * @Description: 挂号-select district activity
 */
public class ServiceWindowSelectDistrictActivity extends WellebexBaseActivity implements IDistrictSelectListener {
    @InjectView
    private Toolbar wellebexToolBar;

    private Long hosId;
    private String hosName;
    private String appCode;
    private List<HosDistrictRes> hosDistricts;
    private FragmentManager fragmentManager;
    private boolean isNeedGetDeptsByDistrict;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_hos_navi_main_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        initWholeView(R.id.hNaviHosContainer, null);
        if (getBundleData()) {
            // The network request runs only when the intent carried no usable district list; a
            // list passed in by the caller is shown without a round trip.
            if (Handler_Verify.isListTNull(hosDistricts)) loadHosList();
            else doSuccessEvent();
        }
    }

    private boolean getBundleData() {
        boolean isLoadDataSuccessfully = false;
        Intent intent = getIntent();
        if (intent != null) {
            // A missing hospital id defaults to -1, and that value is what loadHosList sends.
            hosId = intent.getLongExtra("hosId", -1L);
            hosName = intent.getStringExtra("hosName");
            appCode = intent.getStringExtra("appCode");
            hosDistricts = intent.getParcelableArrayListExtra(HosDistrictRes.class.getName());
            isNeedGetDeptsByDistrict = intent.getBooleanExtra("isNeedGetDeptsByDistrict", false);

            // The toolbar title is replaced only by a non-blank hospital name; otherwise the
            // default title stays.
            if (!Handler_String.isBlank(hosName)) setTitle(hosName);
            isLoadDataSuccessfully = true;
        }
        return isLoadDataSuccessfully;
    }

    private void loadHosList() {
        startProgress();
        HosRequestManager.getHosDistList(this, hosId, new IHttpRequestListener<HosDistrictRes>() {
            @Override
            public void onSuccess(HosDistrictRes data, List<HosDistrictRes> dataList, String html) {
                endProgress();
                if (Handler_Verify.isListTNull(dataList)) {
                    setViewByStatus(EMPTY_VIEW);
                } else {
                    // The fetched list is kept in the field because doSuccessEvent reads
                    // hosDistricts, not the callback argument.
                    hosDistricts = dataList;
                    setViewByStatus(SUCCESS_VIEW);
                    doSuccessEvent();
                }
            }

            @Override
            public void onFail(String kind, String errMsg) {
                endProgress();
                showMessage(errMsg);
                doFailEvent();
            }
        });
    }

    private void showMessage(String msg) {
        ToastUtil.showCustomToast(this, msg);
    }

    private void doSuccessEvent() {
        Bundle bundle = new Bundle();
        // putParcelableArrayList needs an ArrayList, while hosDistricts may be any List from the
        // network, so it is copied. The fragment reads the list under the "hosDistRes" key.
        bundle.putParcelableArrayList("hosDistRes", new ArrayList<>(hosDistricts));
        // The fragment class is not referenced directly; its fully qualified name is looked up
        // from this string resource.
        initFragment(R.id.hNaviHosContainer, R.string.wellebex_app_hos_districtlist_fragment, bundle);
    }

    private void doFailEvent() {
        // On failure the fail view becomes a retry button that repeats loadHosList and, on
        // success, fills the fragment.
        setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                loadHosList();
            }
        });
    }

    @Override
    public void onSelectDistriceInfo(HosDistrictRes districtInfo) {
        if (isNeedGetDeptsByDistrict) {
            // The action is the package name followed by the configured navigation action for this
            // app code. Only an exact match with the office list action takes the direct route
            // below.
            String moduleAction = getPackageName() + ServiceWindowActionConfig.getInstance().getNaviAction(appCode, true);
            if (moduleAction != null && moduleAction.equals(RegisterActionContants.ACTION_REG_OFFICE_LIST_A1.val())) {
                BaseJSONObject jsonData = new BaseJSONObject();
                // These keys match the ones ServiceWindowSelectOfficeActivity reads in
                // getIntentData.
                jsonData.put("hosId", districtInfo.getHosId());
                jsonData.put("hosDistId", districtInfo.getHosDistId());
                // regType is 0 for one navigation code and 1 for the other. For any other app code
                // the key is left out, and the office screen then falls back to its -1 default.
                if (getString(R.string.wellebex_navi_yygh_code).equals(appCode)){
                    jsonData.put("regType", 0);
                }else if (getString(R.string.wellebex_navi_drgh_code).equals(appCode)){
                    jsonData.put("regType", 1);
                }
                jsonData.put("hosName", hosName);
                jsonData.put("branchHosTitle", districtInfo.getHosDistName());

                openNewActivity(ServiceWindowActionContants.ACTION_SERVICE_WINDOW_OFFICE_SELECT_A1.val(), jsonData);
                // Returning here skips setResult and finish, so this screen stays on the back
                // stack beneath the office list.
                return;
            }
        }
        // This is the default path: the chosen district and the app code go back to the caller,
        // which receives RESULT_OK.
        Intent data = new Intent();
        data.putExtra("hosDistRes", districtInfo);
        data.putExtra("appCode", appCode);
        setResult(RESULT_OK, data);
        finish();
    }

    private void initFragment(int layoutId, int fragmentClass, Bundle bundle) {
        try {
            String className = getResources().getString(fragmentClass);
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            // If the container already holds a fragment, no second one is added. This stops
            // repeated doSuccessEvent calls, or a recreated activity, from stacking fragments.
            if (fragmentManager.findFragmentById(layoutId) != null) {
                return;
            }
            // Reflection needs a public no-argument constructor. Any failure, such as an unknown
            // class name or a non-Fragment class, is caught below and only logged, which leaves
            // the container empty.
            Fragment fragment = (Fragment) Class.forName(className).newInstance();
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(layoutId, fragment);
            // commitAllowingStateLoss lets the fragment be added even when the network callback
            // arrives after the state has been saved. The commit is not refused, but the addition
            // may be dropped on restore.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }

    }

    @Override
    protected void initBundle(Bundle savedInstanceState) {
        savedInstanceState.putLong("hosDistId", hosId);
        savedInstanceState.putString("hosName", hosName);
        savedInstanceState.putString("appCode", appCode);
        super.initBundle(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        long saveHosId = outState.getLong("hosDistId");
        if (saveHosId == 0) {
            saveHosId = hosId;
        }
        hosId = saveHosId;
        String saveHosName = outState.getString("hosName");
        if (saveHosName == null) {
            saveHosName = hosName;
        }
        hosName = saveHosName;
        String saveAppCode = outState.getString("appCode");
        if (saveAppCode == null) {
            saveAppCode = appCode;
        }
        appCode = saveAppCode;
        super.onSaveInstanceState(outState);
    }
}
