/*
 * Turns a TextView into a drop-down picker: tapping it opens a PopupWindow holding a list, with an
 * "add" row below the list. The list, the add row and the click handlers are built in init, which
 * runs from onFinishInflate. The popup itself is built lazily on the first tap and reused after
 * that. Picking a list item is passed to selectedListener and then closes the popup, the add row
 * calls addPatientListener, and closing the popup calls dismissListener; callers attach these
 * through the three setter methods.
 */
package com.wellebex.office.a1.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.util.PopupWindowUtil;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;

/**
 * 本类提供一个向外添加列表的接口
 * 以及对外点击事件的接口
 */

public class OfficePatientSelectSpinner extends TextView {
    // 显示真实内容的view，本类的子View
    private ListView mListView;
    /**
     * Row placed under the list inside the popup; it carries a left "add" icon, and clicking it
     * only forwards to addPatientListener.
     */
    private TextView addView;
    // PopupWindow.
    private PopupWindow popupWindow                   = null;
    /**
     * Each of these three callbacks is checked for null before use, so any of them may be left
     * unset.
     */
    private AddPatientListener addPatientListener;
    private OnPopWindowDismissListener dismissListener;
    private OnSpinnerItemSelectedListener selectedListener;

    public OfficePatientSelectSpinner(Context context) {
        super(context);
    }

    public OfficePatientSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // init runs here rather than in the constructors, so mListView and addView only exist once
        // the view has been inflated from a layout; until then setAdapter throws.
        super.onFinishInflate();
        init();
    }

    private void init() {
        mListView = new ListView(getContext());
        //设置滑动条
        mListView.setScrollbarFadingEnabled(true);
        //滑动时颜色
        mListView.setCacheColorHint(0);
        mListView.setSelector(R.drawable.wellebex_selector_common);
        /* 设置边角 */
        mListView.setFadingEdgeLength(0);
        /* 设置分割线 */
        mListView.setDivider(getResources().getDrawable(R.drawable.wellebex_office_list_line));
        /* 设置分割线宽度 */
        mListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_normal_divide));
        mListView.setPadding(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_large_spacing), 0, 0, 0);
        mListView.setOnItemClickListener(new OnItemClickEffectiveListener() {
            @Override
            public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
                // With no selection listener the tap is ignored and the popup stays open; with
                // one, the callback runs first and the popup closes after it.
                if (selectedListener != null) {
                    selectedListener.onItemSelected(parent, view, position, id);
                    dismissPopupWindow();
                }
            }
        });

        addView = new TextView(getContext());
        LinearLayout.LayoutParams paramsBottom = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.wellebex_office_pat_item_height));
        paramsBottom.setMargins(0, getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_middle_spacing), 0, 0);
        addView.setLayoutParams(paramsBottom);
        addView.setBackgroundResource(R.drawable.wellebex_selector_common);

        addView.setGravity(Gravity.CENTER_VERTICAL);
        addView.setPadding(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_large_spacing), 0, 0, 0);
        addView.setText(getResources().getString(R.string.wellebex_office_patient_select_hint));
        addView.setTextColor(this.getResources().getColor(R.color.wellebex_app_color_primary));
        addView.setTextSize(14);
        Drawable drawable = this.getResources().getDrawable(R.drawable.wellebex_icon_add);
        // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set to
        // its minimum size first or the icon would have no area.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        addView.setCompoundDrawables(drawable, null, null, null);
        addView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (addPatientListener != null) {
                    addPatientListener.addPatient();
                }
            }
        });
        // Every tap on the spinner text goes through initPopupWindow, which builds the popup if
        // needed and then shows it.
        this.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                initPopupWindow();
            }
        });
    }

    /**
     * 初始化PopupWindow.
     */
    protected void initPopupWindow() {
        // Built only once, so later taps reuse the same popup, list and add row with their
        // listeners and adapter intact.
        if (popupWindow == null) {

            popupWindow = new PopupWindow(getContext());
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A non-null background, together with focusable and outside-touchable, lets a touch
            // outside the popup or the back key close it.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

            CardView view = new CardView(getContext());
            view.setCardBackgroundColor(Color.WHITE);
            view.setCardElevation(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_huge_divide));
            view.setUseCompatPadding(true);

            LinearLayout linearLayout = new LinearLayout(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout.setLayoutParams(params);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            // Order sets the layout: the list comes first and the add row sits below it in the
            // vertical LinearLayout.
            linearLayout.addView(mListView);
            linearLayout.addView(addView);

            // The card content is as wide as the full screen width from getWindowWith; its height
            // wraps the list plus the add row.
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(getWindowWith(), ViewGroup.LayoutParams.WRAP_CONTENT);
            view.addView(linearLayout, linearLayoutParams);

            popupWindow.setContentView(view);
            // Runs however the popup closes (item pick, outside touch or dismissPopupWindow), so
            // the owner gets one callback per close.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                }
            });
        }
        // Prevents a second show call while the popup is already visible, for example on a
        // repeated tap.
        if (!popupWindow.isShowing()) {
            PopupWindowUtil.showAsDropDown(popupWindow, this, -5);
        }

        // The right-hand arrow is switched to the up icon on every call, even when the popup was
        // already showing.
        Drawable drawable = this.getResources().getDrawable(R.drawable.wellebex_arrow_up_white);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        this.setCompoundDrawables(null, null, drawable, null);
    }

    public void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 为mListView设置adapter.
     *
     * @param adapter
     */
    public void setAdapter(BaseAdapter adapter) {
        // mListView is only created by init after inflation, so an adapter set on a spinner built
        // with the one-argument constructor fails here.
        if (mListView != null) {
            mListView.setAdapter(adapter);
        } else {
            throw new NullPointerException("Listview null");
        }
    }

    /**
     * popuWindow点击时间监听，是对listview监听的简单封装
     *
     * @param listener
     */
    public void setOnItemClickListener(OnSpinnerItemSelectedListener listener) {
        this.selectedListener = listener;
    }

    /**
     * popuWindow添加就诊人点击监听
     *
     * @param listener
     */
    public void setAddClickListener(AddPatientListener listener) {
        this.addPatientListener = listener;
    }

    public void setOnPopWindowDisMissListener(OnPopWindowDismissListener listener) {
        this.dismissListener = listener;
    }

    public interface OnSpinnerItemSelectedListener {
        void onItemSelected(AdapterView<?> parent, View view, int position, long id);
    }

    public interface AddPatientListener {
        void addPatient();
    }

    public interface OnPopWindowDismissListener {
        void onDismiss();
    }

    /**
     * 得到屏幕的宽度。
     *
     * @return
     */
    private int getWindowWith() {
        // Reads the system display metrics rather than this view's context, giving the screen
        // width in pixels.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
