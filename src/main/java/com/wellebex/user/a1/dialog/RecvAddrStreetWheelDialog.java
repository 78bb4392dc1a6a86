/*
 * Shows a one-wheel bottom dialog for picking a street, preselected from a given entity. The
 * constructor turns the response list into name/code entities. onCreate builds the wheel, and
 * initWheelView selects the street matching the input name. Each time a scroll settles, the
 * current street is stored in selectData, and Confirm hands that value to the listener.
 */
package com.wellebex.user.a1.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.netbus.a1.response.user.RecvPcasRes;
import com.wellebex.ui.wheel.AbstractWheel;
import com.wellebex.ui.wheel.OnWheelChangedListener;
import com.wellebex.ui.wheel.OnWheelScrollListener;
import com.wellebex.ui.wheel.WheelVerticalView;
import com.wellebex.ui.wheel.adapters.AbstractWheelTextAdapter;
import com.wellebex.user.a1.entity.ProviceCityAreaStreetEntity;
import com.wellebex.user.a1.listener.IStreetListener;

import java.util.ArrayList;
import java.util.List;

/**
 *配送收货地址 街道dialog
 *
 */
public class RecvAddrStreetWheelDialog extends Dialog {

    private WheelVerticalView wheelViewStreet;
    private TextView dialogTvCancel;
    private TextView dialogTvConfirm;

    private Context mContext;
    /**
     * Built once in the constructor and never changed afterwards; the wheel, the adapter and the
     * scroll handler all index into this same list.
     */
    private List<ProviceCityAreaStreetEntity> streetList;

    private IStreetListener listener;
    private ProviceCityAreaStreetEntity inputData;// 初始化数据

    /**
     * Always set by initWheelView before the dialog can be confirmed, and then overwritten only
     * when a scroll finishes.
     */
    private ProviceCityAreaStreetEntity selectData;

    /**
     *
     * @param context
     * @param inputData 初始选中数据
     * @param streetRoadList 数据源
     * @param listener 点击确定回调
     */
    public RecvAddrStreetWheelDialog(Context context, ProviceCityAreaStreetEntity inputData, List<RecvPcasRes> streetRoadList, IStreetListener listener) {
        super(context, R.style.WellebexStyleAlertDialog);
        mContext = context;
        this.inputData = inputData;
        streetList = new ArrayList<>();
        // Each response item is copied into an entity using its am code and am name; the list must
        // be non-null, and it must be non-empty because initWheelView reads the element at the
        // found index.
        for (RecvPcasRes streetTemp : streetRoadList) {
            ProviceCityAreaStreetEntity street = new ProviceCityAreaStreetEntity();
            street.setCode(streetTemp.getAmCode());
            street.setName(streetTemp.getAmName());

            streetList.add(street);
        }

        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.wellebex_dialog_street_wheel, null);
        setContentView(view);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        // Anchors the dialog to the bottom of the screen; the width is widened to the full screen
        // at the end of onCreate.
        this.getWindow().setGravity(Gravity.BOTTOM);

        wheelViewStreet = (WheelVerticalView) findViewById(R.id.wheelViewStreet);

        // This must run after the wheel is found and before Confirm can be pressed, since it gives
        // selectData its first value.
        initWheelView();

        dialogTvCancel = (TextView) findViewById(R.id.dialogTvCancel);
        dialogTvConfirm = (TextView) findViewById(R.id.dialogTvConfirm);

        dialogTvCancel.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                RecvAddrStreetWheelDialog.this.dismiss();
            }
        });

        dialogTvConfirm.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Sends the value recorded when the last scroll finished, or the initial match if
                // the wheel was never moved.
                listener.onSelected(selectData);
                RecvAddrStreetWheelDialog.this.dismiss();
            }
        });

        // Set after setContentView, when the inflated view has layout params from the dialog's
        // content frame.
        view.getLayoutParams().width = getWindowWith();
    }

    private int getWindowWith() {
        // System resources report the whole screen's metrics, so the dialog spans the full display
        // width in pixels.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int px = dm.widthPixels;
        return px;
    }

    private void initWheelView() {
        int streetIndex = binarySearch(streetList, inputData);

        // Preselecting here means confirming without scrolling still returns a street: the match
        // for the input, or the fallback index.
        selectData = streetList.get(streetIndex);

        // streetList
        wheelViewStreet.setViewAdapter(new CountryAdapter(mContext, streetList));
        wheelViewStreet.setVisibleItems(5);
        wheelViewStreet.setCurrentItem(streetIndex);

        // The listener body is empty; the selection is recorded only in the scroll-finished
        // callback below.
        wheelViewStreet.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
            }
        });

        wheelViewStreet.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {

            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                // Reading the position only when the scroll settles avoids storing the
                // intermediate items the wheel passes through.
                int streetIndex = wheelViewStreet.getCurrentItem();
                selectData = streetList.get(streetIndex);
            }
        });
    }

    private class CountryAdapter extends AbstractWheelTextAdapter {
        private List<ProviceCityAreaStreetEntity> countries;

        protected CountryAdapter(Context context, List<ProviceCityAreaStreetEntity> pContents) {
            // Passes 0 as the text view id and then points at country_name, so the base adapter
            // writes each name into that view.
            super(context, R.layout.threelink_picker_data_layout, 0);
            this.countries = pContents;
            setItemTextResource(R.id.country_name);
        }  @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {

            String _item = countries.get(index).getName();

                // Names longer than four characters switch to 13sp; the default size is restored
                // afterwards for shorter names.
                if (_item.length() > 4) {
                    setTextSize(13);
                }

            // The base adapter applies the current text size while building this view, so the size
            // is changed before the call and restored right after.
            View view = super.getItem(index, cachedView, parent);
            setTextSize(DEFAULT_TEXT_SIZE);
            // The tag carries the entity so a row view can be traced back to its street.
            view.setTag(countries.get(index));

            return view;
        }

        @Override
        public int getItemsCount() {
            return countries.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return countries.get(index).getName();
        }
    }

    /**
     * Scans the list in order and compares names ignoring case. It returns the first match; if
     * nothing matches, it returns the first index with a non-empty name, and 0 otherwise. For
     * example, with names ["", "A", "B"] and input "b", i=1 sets the fallback to 1, then i=2
     * matches and 2 is returned. A null input or an input with an empty name never matches, so the
     * fallback is used.
     */
    private int binarySearch(List<ProviceCityAreaStreetEntity> provinceResList, ProviceCityAreaStreetEntity value) {
        int index = -1;
        String valueName = (value == null ? null : value.getName());
        for (int i = 0; i < provinceResList.size(); i++) {
            String name = provinceResList.get(i).getName();
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(valueName) && name.equalsIgnoreCase(valueName)) {
                index = i;
                break;
            } else if (!TextUtils.isEmpty(name) && index == -1) { // 找不到的情况
                index = i;
            }
        }

        // Only reached when the list is empty or every name is empty; 0 is returned so the caller
        // always gets a non-negative index.
        if (index < 0) {
            index = 0;
        }

        return index;
    }

}
