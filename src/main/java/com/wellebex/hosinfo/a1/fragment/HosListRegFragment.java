/*
 * Shows the paged list of hospitals for registration, narrowed by a city spinner and a sort radio
 * group, and placed by the device location. Every list load ends in requestHospital, which first
 * gets a location (or marks it unavailable when GPS is off) and only then sends the request with
 * coordinates, city code, sort code and registration type. The city spinner may use a fresh
 * location to select a matching city, and its selection listener then starts the refresh instead.
 * The sort buttons are disabled from loadData until onSuccess or onFail, so the sort cannot change
 * while a request is pending.
 */
package com.wellebex.hosinfo.a1.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.wellebex.R;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.util.ToastUtil;
import com.wellebex.bridge.contants.BridgeContants;
import com.wellebex.bridge.enums.ModuleType;
import com.wellebex.bridge.util.ArtboardDialogUtil;
import com.wellebex.bridge.util.HSLocationClient;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.hosinfo.a1.enums.HosSortType;
import com.wellebex.hosinfo.a1.listener.ICityItemSelectListener;
import com.wellebex.hosinfo.a1.view.CitySelectSpinner;
import com.wellebex.hosinfo.a1.viewholder.HosListRegViewHolder;
import com.wellebex.netbus.a1.request.HosRequestManager;
import com.wellebex.netbus.a1.response.hospital.CityRes;
import com.wellebex.netbus.a1.response.hospital.HosListPageRes;
import com.wellebex.netbus.a1.response.hospital.HosListRes;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

/**
 * Title: HosListRegFragment 挂号医院－列表界面
 */
public class HosListRegFragment extends HosListBaseFragment {
    @InjectView
    private CitySelectSpinner citySpinner;

    /**
     * Read from the "regType" argument, -1 when absent; compared with the Today code to choose the
     * module type and the dialog page code.
     */
    private int regType;

    @InjectView
    private RadioGroup radioGroup;
    /**
     * Null until initSortTypeRadio runs; requestRegHosList sends the COMPLEX code while it is
     * null.
     */
    private HosSortType sortType;
    private HSLocationClient locationClient;
    /**
     * Null when GPS is off or the location callback delivered no fix; passed to the request as
     * they are.
     */
    private Double longitude, latitude;
    /**
     * Set once a location attempt has finished, successfully or not; while false, each request
     * starts a location attempt instead. Reset to false when the nearest sort is chosen, so
     * coordinates are fetched again.
     */
    private boolean isHadLocation;
    private TextView hosCountTV;
    /**
     * Last city picked in the spinner; while null the request carries a null city code.
     */
    public CityRes selectedCity;

    @Override
    protected int getLayoutId() {
        return R.layout.wellebex_fragment_hos_list_reg_a1;
    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            regType = bundle.getInt("regType", -1);
        }
    }

    @Override
    protected void initLayout() {
        // Arguments are read first because regType decides the dialog page code below and the
        // module type of every request.
        getBundleData();
        setFailImageTopSpacing((int) getResources().getDimension(R.dimen.wellebex_common_fail_image_top_small_space));
        // The header goes in ahead of the base layout setup; on older Android versions ListView
        // accepts header views only before an adapter is set.
        addHeaderView();

        super.initLayout();

        initSortTypeRadio();
        citySpinner.setSelectedListener(new ICityItemSelectListener() {
            @Override
            public void onItemSelected(CityRes city) {
                // Ends any load-more state on the list and on the paged model before the refresh,
                // so the next load is requested with this city's code.
                selectedCity = city;
                hosListLv.loadMoreFinish(false, false);
                pagedListDataModel.loadFail();
                hosListLv.startRefreshing();
            }
        });

        // A regType of -1 (no argument) is not the Today code, so the general registration page
        // code is used.
        ArtboardDialogUtil.BlPageCode pageCode = regType == BridgeContants.RegType.Today.getCode() ? ArtboardDialogUtil.BlPageCode.REGTODAY_HOS_LIST : ArtboardDialogUtil.BlPageCode.REG_HOS_LIST;
        ArtboardDialogUtil.showArtboardDialog(mParent, pageCode);
    }

    private void addHeaderView() {
        // The header sits above the hospital rows and shows the total count set in onSuccess.
        ListView listView = (ListView) hosListLv.getLoadMoreView();
        View headerView = LayoutInflater.from(mParent).inflate(R.layout.wellebex_headerview_reg_hos_count, null);
        hosCountTV = (TextView) headerView.findViewById(R.id.hosCountTV);
        listView.addHeaderView(headerView);
    }

    @Override
    public void loadData(int mNumPerPage, int mPageOff, boolean isRefresh) {
        // The sort buttons stay disabled until onSuccess or onFail enables them again.
        setSortTypeCheckAble(false);
        super.loadData(mNumPerPage, mPageOff, isRefresh);
    }

    @Override
    protected ViewHolderBase<HosListRes> createListViewHolder(DisplayImageOptions options, List<HosListRes> dataList) {
        return new HosListRegViewHolder(options, dataList);
    }

    @Override
    protected void requestHospital(int mNumPerPage, int mPageOff, boolean isRefresh) {
        requestRegHosList(mPageOff);
    }

    /**
     * Without a finished location attempt, the requested page is dropped and location() runs
     * instead; that attempt then requests page 1. After a finished attempt, the request goes out
     * with the stored coordinates, which may be null.
     */
    private void requestRegHosList(int page) {
        if (!isHadLocation) {
            location();
        } else {
            ModuleType moduleType;
            if (regType == BridgeContants.RegType.Today.getCode()) {
                moduleType = ModuleType.REG_TODAY;
            } else {
                moduleType = ModuleType.REG;
            }
            String cityCode = selectedCity == null ? null : selectedCity.getCityCode();
            Integer sort = sortType == null ? HosSortType.COMPLEX.getCode() : sortType.getCode();
            HosRequestManager.getRegHosList(
                    mParent,
                    moduleType,
                    longitude,
                    latitude,
                    cityCode,
                    sort,
                    regType,
                    page,
                    this);
        }
    }

    /**
     * With GPS off, location is marked done with null coordinates and the spinner tries the saved
     * city name. Page 1 is requested here only if no city gets selected, because a spinner
     * selection starts its own refresh.
     */
    public void location() {
        if (!HSLocationClient.isGPSOpen(mParent)) {
            isHadLocation = true;
            longitude = null;
            latitude = null;
            ToastUtil.showCustomToast(mParent, "请开启GPS定位");
            if (!citySpinner.setLocationCity(null)) {
                requestRegHosList(1);
            }
        } else {
            // The client and its callback are created once and reused; later calls only start
            // another fix.
            if (locationClient == null) {
                locationClient = new HSLocationClient(mParent, new BDLocationListener() {
                    @Override
                    public void onReceiveLocation(BDLocation location) {
                        isHadLocation = true;

                        // The hosting activity receives the same fix when it also listens for
                        // locations.
                        if (mParent instanceof BDLocationListener) {
                            ((BDLocationListener) mParent).onReceiveLocation(location);
                        }

                        if (location != null) {
                            longitude = location.getLongitude();
                            latitude = location.getLatitude();
                            // A true result means the spinner selected a city and its listener
                            // already started a refresh, so requesting here too would load twice.
                            if (citySpinner.setLocationCity(location.getCity())) {
                                return;
                            }
                        } else {
                            longitude = null;
                            latitude = null;
                        }
                        requestRegHosList(1);
                    }
                });
            }
            locationClient.startLocation();
        }
    }

    private void initSortTypeRadio() {
        final HosSortType[] values = HosSortType.values();
        final int length = values.length;
        int childCount = radioGroup.getChildCount();

        // i walks every child of the group while index counts only RadioButtons, so other children
        // are skipped. Example: children [button, divider, button] label the buttons with
        // values[1] and values[2].
        int i = 0;
        int index = 0;

        for (; i < childCount; ) {
            View view = radioGroup.getChildAt(i);
            if (index >= length) {
                break;
            }

            if (view instanceof RadioButton) {
                HosSortType type = values[index + 1];
                ((RadioButton) view).setText(type.getSortName());
                index++;
            }

            i++;
        }

        // The first constant is the starting sort, and no radio button is labelled with it.
        sortType = values[0];

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than radioNearest maps to the third constant.
                if (checkedId == R.id.radioNearest) {
                    sortType = values[1];
                } else {
                    sortType = values[2];
                }

                // Choosing nearest forces a new location attempt on the next request. With GPS
                // off, only a hint is shown and no refresh starts, even though sortType has
                // already changed.
                if (sortType == HosSortType.NEAREST) {
                    isHadLocation = false;
                    if (!HSLocationClient.isGPSOpen(mParent)) {
                        ToastUtil.showCustomToast(mParent, R.string.wellebex_gps_no_open_hint);
                        return;
                    }
                }
                hosListLv.startRefreshing();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the client created in location(), if one was ever created.
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    @Override
    public void onSuccess(HosListPageRes t, List<HosListPageRes> dt, String html) {
        // The header shows 0 when the response object is null.
        hosCountTV.setText(getString(R.string.wellebex_hos_count_format, t == null ? 0 : t.getTotal()));
        super.onSuccess(t, dt, html);
        setSortTypeCheckAble(true);
    }

    @Override
    public void onFail(String kind, String errMsg) {
        super.onFail(kind, errMsg);
        setSortTypeCheckAble(true);
    }

    /**
     * Applies to every child of the group, not only the RadioButtons.
     */
    private void setSortTypeCheckAble(boolean isAble) {
        int childCount = radioGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = radioGroup.getChildAt(i);
            child.setEnabled(isAble);
        }
    }
}
