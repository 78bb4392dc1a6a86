/*
 * Lets the user pick province, city and county on three linked wheels. The province tree comes
 * from a cached list in TransactUtils or, when that is empty, from the network, and is then
 * cached. Showing a level fills the wheel from the item currently selected in the level above and
 * moves to the given name, falling through to the next level; turning a wheel rebuilds the levels
 * below it, starting at their first item. Confirm returns the three names under the same keys it
 * received.
 */
package com.wellebex.patient.a1.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.activity.WellebexBaseActivity;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.OnlinepurchaseRequestManager;
import com.wellebex.netbus.a1.response.user.RecvAreaRes;
import com.wellebex.netbus.a1.response.user.RecvCityRes;
import com.wellebex.netbus.a1.response.user.RecvProvinceRes;
import com.wellebex.patient.a1.adapter.AreaAdapter;
import com.wellebex.patient.a1.contants.TransactContants;
import com.wellebex.patient.a1.util.TransactUtils;
import com.wellebex.ui.wheel.AbstractWheel;
import com.wellebex.ui.wheel.OnWheelChangedListener;
import com.wellebex.ui.wheel.WheelVerticalView;

import java.util.ArrayList;
import java.util.List;

/**
 * 办卡地区选择:省、市、区三级滚轮
 * 参数:selectedProvince、selectedCity、selectedCounty 已选的名称(可空);
 * 确定后以同样的键返回所选名称。省市区列表在办卡界面关闭前缓存在TransactUtils中。
 */
public class PatientCardRecordAreaChooseActivity extends WellebexBaseActivity {

    @InjectView
    private Toolbar wellebexToolBar;

    @InjectView
    private WheelVerticalView patWvProvince, patWvCity, patWvCounty;

    @InjectView
    private TextView patTvAreaConfirm;

    private AreaAdapter<RecvProvinceRes> provinceAdapter;
    private AreaAdapter<RecvCityRes> cityAdapter;
    private AreaAdapter<RecvAreaRes> countyAdapter;

    private String selectedProvince;
    private String selectedCity;
    private String selectedCounty;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_activity_patient_card_transact_area_a1;
    }

    @Override
    protected void initLayout() {
        setToolBar(wellebexToolBar);
        // Sets up the loading, empty and fail views used by setViewByStatus around the area
        // layout.
        initWholeView(R.id.patAreaLayout);
        Intent intent = getIntent();
        if (intent != null) {
            selectedProvince = intent.getStringExtra(TransactContants.BUNDLE_DATA_SELECTED_PROVINCE);
            selectedCity = intent.getStringExtra(TransactContants.BUNDLE_DATA_SELECTED_CITY);
            selectedCounty = intent.getStringExtra(TransactContants.BUNDLE_DATA_SELECTED_COUNTY);
        }
        // Adapters start with no data and are filled by the show methods once the province list is
        // available.
        provinceAdapter = new AreaAdapter<RecvProvinceRes>(this, null);
        cityAdapter = new AreaAdapter<RecvCityRes>(this, null);
        countyAdapter = new AreaAdapter<RecvAreaRes>(this, null);
        patWvProvince.setViewAdapter(provinceAdapter);
        patWvCity.setViewAdapter(cityAdapter);
        patWvCounty.setViewAdapter(countyAdapter);
        patWvProvince.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // A manual province change passes no names, so the city and county wheels reset to
                // their first entries.
                showCities(null, null);
            }
        });
        patWvCity.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                showCounties(null);
            }
        });
        patTvAreaConfirm.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                returnSelected();
            }
        });

        List<RecvProvinceRes> provinces = TransactUtils.getProvinceList();
        // The network is only asked when the cache is empty, so reopening within the same card
        // flow shows the list at once.
        if (Handler_Verify.isListTNull(provinces)) {
            requestProvinces();
        } else {
            showProvinces(provinces);
        }
    }

    private void requestProvinces() {
        startProgress();
        OnlinepurchaseRequestManager.getPcaRes(this, null, new IHttpRequestListener<RecvProvinceRes>() {
            @Override
            public void onSuccess(RecvProvinceRes data, List<RecvProvinceRes> dataList, String msg) {
                endProgress();
                // An empty reply shows the empty view and leaves the cache untouched, so the next
                // opening asks again.
                if (Handler_Verify.isListTNull(dataList)) {
                    setViewByStatus(EMPTY_VIEW);
                    return;
                }
                setViewByStatus(SUCCESS_VIEW);
                // 缓存到办卡界面关闭
                TransactUtils.setRecvProvinceRes(new ArrayList<RecvProvinceRes>(dataList));
                // Displays the list read back from the cache instead of the raw reply, so screen
                // and cache hold the same data.
                showProvinces(TransactUtils.getProvinceList());
            }

            @Override
            public void onFail(String kind, String errMsg) {
                endProgress();
                // The fail view becomes a retry button that runs the whole request again.
                setViewByStatus(FAIL_VIEW).setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        requestProvinces();
                    }
                });
            }
        });
    }

    /** 显示省列表,定位到已选的省市区 */
    private void showProvinces(List<RecvProvinceRes> provinces) {
        provinceAdapter.refreshAdapter(provinces);
        // With no match, for example when no province was passed in, index stays 0 and the first
        // province is shown; if names repeat, the last match wins.
        int index = 0;
        for (int i = 0; i < provinces.size(); i++) {
            if (TextUtils.equals(provinces.get(i).getProvinceName(), selectedProvince)) {
                index = i;
            }
        }
        patWvProvince.setCurrentItem(index);
        // Passes the received city and county names so the lower wheels also return to the earlier
        // choice.
        showCities(selectedCity, selectedCounty);
    }

    private void showCities(String cityName, String countyName) {
        RecvProvinceRes province = provinceAdapter.getItemData(patWvProvince.getCurrentItem());
        // A missing province or a null city list leaves the city wheel empty, and its index 0 then
        // yields no city for the county step.
        List<RecvCityRes> cities = province == null ? null : province.getCities();
        cityAdapter.refreshAdapter(cities);
        int index = 0;
        if (cities != null) {
            for (int i = 0; i < cities.size(); i++) {
                if (TextUtils.equals(cities.get(i).getCityName(), cityName)) {
                    index = i;
                }
            }
        }
        patWvCity.setCurrentItem(index);
        showCounties(countyName);
    }

    private void showCounties(String countyName) {
        RecvCityRes city = cityAdapter.getItemData(patWvCity.getCurrentItem());
        List<RecvAreaRes> counties = city == null ? null : city.getAreas();
        countyAdapter.refreshAdapter(counties);
        int index = 0;
        if (counties != null) {
            for (int i = 0; i < counties.size(); i++) {
                if (TextUtils.equals(counties.get(i).getAreaName(), countyName)) {
                    index = i;
                }
            }
        }
        patWvCounty.setCurrentItem(index);
    }

    /** 返回所选省市区名称 */
    private void returnSelected() {
        RecvProvinceRes province = provinceAdapter.getItemData(patWvProvince.getCurrentItem());
        // Without a province, for example before the list has loaded, confirm does nothing and the
        // screen stays open.
        if (province == null) {
            return;
        }
        RecvCityRes city = cityAdapter.getItemData(patWvCity.getCurrentItem());
        RecvAreaRes county = countyAdapter.getItemData(patWvCounty.getCurrentItem());
        Intent data = new Intent();
        data.putExtra(TransactContants.BUNDLE_DATA_SELECTED_PROVINCE, province.getProvinceName());
        // City and county can be null when the chosen level has no entries; they are returned as
        // null extras.
        data.putExtra(TransactContants.BUNDLE_DATA_SELECTED_CITY, city == null ? null : city.getCityName());
        data.putExtra(TransactContants.BUNDLE_DATA_SELECTED_COUNTY, county == null ? null : county.getAreaName());
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
