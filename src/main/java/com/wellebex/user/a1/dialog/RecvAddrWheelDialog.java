/*
 * Shows a bottom dialog with three linked wheels for province, city and district, built from a
 * nested response tree. The constructor flattens the responses into entities that hold their child
 * lists. initWheelView preselects the path named in inputArray and fills selectArray. Turning the
 * province wheel reloads the city and district wheels, and turning the city wheel reloads the
 * district wheel. Scroll-end callbacks and the reload methods keep selectArray current, and
 * Confirm passes it to the listener.
 */
package com.wellebex.user.a1.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.user.RecvAreaRes;
import com.wellebex.netbus.a1.response.user.RecvCityRes;
import com.wellebex.netbus.a1.response.user.RecvProvinceRes;
import com.wellebex.ui.wheel.AbstractWheel;
import com.wellebex.ui.wheel.OnWheelChangedListener;
import com.wellebex.ui.wheel.OnWheelScrollListener;
import com.wellebex.ui.wheel.WheelVerticalView;
import com.wellebex.ui.wheel.adapters.AbstractWheelTextAdapter;
import com.wellebex.user.a1.entity.ProviceCityAreaStreetEntity;
import com.wellebex.user.a1.listener.IProvinceCityAreaListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 配送收货地址
 * 
 */
public class RecvAddrWheelDialog extends Dialog {

    private WheelVerticalView wheelViewProvice;
    private WheelVerticalView wheelViewCity;
    private WheelVerticalView wheelViewArea;
    private TextView dialogTvCancel;
    private TextView dialogTvConfirm;

    private Context mContext;
    private List<ProviceCityAreaStreetEntity> pcaList;

    private IProvinceCityAreaListener listener;
    /**
     * May be null or contain null entries; a level is looked up only when every level above it is
     * given.
     */
    private ProviceCityAreaStreetEntity[] inputArray;// 初始数据 index 0：省 1：市 2：区

    /**
     * Always three slots, filled in province, city, district order; a slot becomes null when its
     * level has no data after a parent change.
     */
    private ProviceCityAreaStreetEntity[] selectArray = new ProviceCityAreaStreetEntity[3]; // 选择的数据
                                                                                            // index
                                                                                            // 省
                                                                                            // 市
                                                                                            // 区

    public RecvAddrWheelDialog(Context context, ProviceCityAreaStreetEntity[] inputArray, List<RecvProvinceRes> provinceResList, IProvinceCityAreaListener listener) {
        super(context, R.style.WellebexStyleAlertDialog);
        mContext = context;
        this.inputArray = inputArray;
        this.listener = listener;
        pcaList = new ArrayList<ProviceCityAreaStreetEntity>();
        // Builds the tree in one pass: each province entity holds its city entities, and each city
        // holds its district entities. The nested getCities and getAreas lists are iterated
        // directly, so they must be non-null.
        for (RecvProvinceRes pTemp : provinceResList) {
            ProviceCityAreaStreetEntity provice = new ProviceCityAreaStreetEntity(pTemp.getProvinceCode(), pTemp.getProvinceName());

            List<ProviceCityAreaStreetEntity> cityList = new ArrayList<ProviceCityAreaStreetEntity>();
            for (RecvCityRes cTemp : pTemp.getCities()) {
                ProviceCityAreaStreetEntity city = new ProviceCityAreaStreetEntity(cTemp.getCityCode(), cTemp.getCityName());

                List<ProviceCityAreaStreetEntity> areaList = new ArrayList<ProviceCityAreaStreetEntity>();
                for (RecvAreaRes aTemp : cTemp.getAreas()) {
                    ProviceCityAreaStreetEntity area = new ProviceCityAreaStreetEntity(aTemp.getAreaCode(), aTemp.getAreaName());

                    areaList.add(area);
                }
                city.setList(areaList);

                cityList.add(city);
            }
            provice.setList(cityList);

            pcaList.add(provice);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.wellebex_dialog_recv_addr, null);
        setContentView(view);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        Window window = this.getWindow();
        // Zero padding and a transparent background let the content fill the full width set at the
        // end of onCreate, with no dialog frame.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.BOTTOM);

        wheelViewProvice = (WheelVerticalView) findViewById(R.id.wheelViewProvice);
        wheelViewCity = (WheelVerticalView) findViewById(R.id.wheelViewCity);
        wheelViewArea = (WheelVerticalView) findViewById(R.id.wheelViewArea);

        initWheelView();

        dialogTvCancel = (TextView) findViewById(R.id.dialogTvCancel);
        dialogTvConfirm = (TextView) findViewById(R.id.dialogTvConfirm);

        dialogTvCancel.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                RecvAddrWheelDialog.this.dismiss();
            }
        });

        dialogTvConfirm.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                listener.onSelected(selectArray);
                RecvAddrWheelDialog.this.dismiss();
            }
        });

        view.getLayoutParams().width = getWindowWith();
    }

    private int getWindowWith() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int px = dm.widthPixels;
        return px;
    }

    private void initWheelView() {
        // These stay 0 for any level that is not given in inputArray, so the wheels default to the
        // first entry.
        int provinceIndex = 0; // 初始化省默认选择 index
        int cityIndex = 0; // 初始化市默认选择 index
        int areaIndex = 0; // 初始化区默认选择 index

        List<ProviceCityAreaStreetEntity> cityList = null;
        List<ProviceCityAreaStreetEntity> areaList = null;

        // Matching stops at the first missing level. For example, with province and city given but
        // district null, areaIndex stays 0 and the first district of the matched city is
        // preselected.
        if (inputArray != null && inputArray[0] != null) {
            provinceIndex = binarySearch(pcaList, inputArray[0]);
            if (inputArray[1] != null) {
                cityList = pcaList.get(provinceIndex).getList();
                cityIndex = binarySearch(cityList, inputArray[1]);
                if (inputArray[2] != null) {
                    areaList = cityList.get(cityIndex).getList();
                    areaIndex = binarySearch(areaList, inputArray[2]);
                }
            }
        }

        // The lists are re-derived from the chosen indices here, so the city and district wheels
        // get data even when inputArray is null; each level is taken only when
        // Handler_Verify.isListTNull passes for its list.
        if (!Handler_Verify.isListTNull(pcaList)) {
            cityList = pcaList.get(provinceIndex).getList();
            selectArray[0] = pcaList.get(provinceIndex);
            if (!Handler_Verify.isListTNull(cityList)) {
                areaList = cityList.get(cityIndex).getList();
                selectArray[1] = cityList.get(cityIndex);
                if (!Handler_Verify.isListTNull(areaList)) {
                    selectArray[2] = areaList.get(areaIndex);
                }
            }
        }

        // provice
        wheelViewProvice.setViewAdapter(new CountryAdapter(mContext, pcaList));
        wheelViewProvice.setVisibleItems(5);
        wheelViewProvice.setCurrentItem(provinceIndex);

        // A province change rebuilds the city wheel first, which resets it to item 0, and then
        // loads the districts of city 0. Reversing these calls would read districts from a city
        // index of the previous province.
        wheelViewProvice.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                updateCities(wheelViewCity, pcaList, newValue);
                updateAreas(wheelViewArea, pcaList, wheelViewProvice.getCurrentItem(), 0);
            }
        });

        // city
        wheelViewCity.setViewAdapter(new CountryAdapter(mContext, cityList));
        // The position is set only when a city list exists; otherwise the wheel is left with an
        // adapter over no list.
        if (cityList != null)
            wheelViewCity.setCurrentItem(cityIndex);
        // A city change reloads the districts of the current province and the new city, and resets
        // the district wheel to its first item.
        wheelViewCity.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                updateAreas(wheelViewArea, pcaList, wheelViewProvice.getCurrentItem(), newValue);
            }
        });

        // area
        wheelViewArea.setViewAdapter(new CountryAdapter(mContext, areaList));
        if (areaList != null)
            wheelViewArea.setCurrentItem(areaIndex);

        // The province slot is written only when a scroll settles; a change made without a
        // finished scroll leaves selectArray[0] unchanged.
        wheelViewProvice.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                int provinceIndex = wheelViewProvice.getCurrentItem();
                // 选择
                selectArray[0] = pcaList.get(provinceIndex);
            }
        });

        wheelViewCity.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                // The lists are looked up again from the live wheel positions, because the
                // province wheel may have swapped the city adapter since initWheelView ran.
                int provinceIndex = wheelViewProvice.getCurrentItem();
                List<ProviceCityAreaStreetEntity> cityList = pcaList.get(provinceIndex).getList();
                if (!Handler_Verify.isListTNull(cityList)) {
                    int cityIndex = wheelViewCity.getCurrentItem();
                    // 选择
                    selectArray[1] = cityList.get(cityIndex);
                }
            }
        });

        wheelViewArea.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                int provinceIndex = wheelViewProvice.getCurrentItem();
                List<ProviceCityAreaStreetEntity> cityList = pcaList.get(provinceIndex).getList();
                if (!Handler_Verify.isListTNull(cityList)) {
                    int cityIndex = wheelViewCity.getCurrentItem();
                    List<ProviceCityAreaStreetEntity> areaList = cityList.get(cityIndex).getList();
                    if (!Handler_Verify.isListTNull(areaList)) {
                        int areaIndex = wheelViewArea.getCurrentItem();
                        // 选择
                        selectArray[2] = areaList.get(areaIndex);
                    }
                }
            }
        });
    }

    /**
     * Installs a fresh adapter for the chosen province's cities and makes the first city both the
     * shown and the recorded selection; an empty or null list clears the city slot.
     */
    private void updateCities(WheelVerticalView city, List<ProviceCityAreaStreetEntity> pcaList, int index) {
        List<ProviceCityAreaStreetEntity> cityList = pcaList.get(index).getList();
        CountryAdapter adapter = new CountryAdapter(mContext, cityList);
        city.setViewAdapter(adapter);

        // city默认选择的第1个
        if (cityList != null && cityList.size() > 0) {
            selectArray[1] = cityList.get(0);
            city.setCurrentItem(0);
        } else { // 没有数据置空
            selectArray[1] = null;
        }
    }

    private void updateAreas(WheelVerticalView area, List<ProviceCityAreaStreetEntity> pcaList, int index, int index2) {
        List<ProviceCityAreaStreetEntity> cityList = pcaList.get(index).getList();
        // Starts as an empty list, so a province without cities still gives the district wheel a
        // non-null list.
        List<ProviceCityAreaStreetEntity> areaList = new ArrayList<>();
        if (cityList != null && cityList.size() > 0) {
            // index2 must be a valid city position in this province; callers pass 0 after a reset
            // or the city wheel's new position.
            areaList = cityList.get(index2).getList();
        }
        CountryAdapter adapter = new CountryAdapter(mContext, areaList);
        area.setViewAdapter(adapter);

        // area默认选择的第1个
        if (areaList != null && areaList.size() > 0) {
            selectArray[2] = areaList.get(0);
            area.setCurrentItem(0);
        } else { // 没有数据置空
            selectArray[2] = null;
        }
    }

    /**
     * Works like the street dialog's adapter, except that getItemsCount checks
     * Handler_Verify.isListTNull before calling size().
     */
    private class CountryAdapter extends AbstractWheelTextAdapter {
        private List<ProviceCityAreaStreetEntity> countries;

        protected CountryAdapter(Context context, List<ProviceCityAreaStreetEntity> pContents) {
            super(context, R.layout.threelink_picker_data_layout, 0);
            this.countries = pContents;
            setItemTextResource(R.id.country_name);
        }  @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {

            String _item = countries.get(index).getName();

            // Names longer than four characters are drawn at 13 for this item only; the size is
            // restored right after the base adapter builds the view.
            if (_item.length() > 4) {
                setTextSize(13);
            }

            View view = super.getItem(index, cachedView, parent);
            setTextSize(DEFAULT_TEXT_SIZE);
            view.setTag(countries.get(index));

            return view;
        }

        @Override
        public int getItemsCount() {
            return Handler_Verify.isListTNull(countries) ? 0 : countries.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return countries.get(index).getName();
        }
    }

    /**
     * A linear scan that returns the first name equal to value's name ignoring case, or 0 when
     * nothing matches. Null names are skipped, and value must be non-null, which the checks in
     * initWheelView ensure. For example, cities ["Xa", "Yb"] with input "yb" gives 1, while input
     * "zz" falls back to 0.
     */
    private int binarySearch(List<ProviceCityAreaStreetEntity> provinceResList, ProviceCityAreaStreetEntity value) {
        for (int i = 0; i < provinceResList.size(); i++) {
            String name = provinceResList.get(i).getName();
            if (name != null && name.equalsIgnoreCase(value.getName()))
                return i;
        }
        return 0;
    }

}
