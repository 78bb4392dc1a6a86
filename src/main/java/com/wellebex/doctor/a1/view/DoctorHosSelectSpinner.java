/*
 * A spinner-style text view that opens a full-screen popup with a dimmed backdrop holding a
 * primary list and an optional secondary list separated by a line. The content is inflated in
 * onFinishInflate, so adapters and listeners can be set before the first tap. Item clicks on the
 * primary list go to onItemSelected and those on the secondary list to onChildItemSelected of one
 * IOnSpinnerItemSelectedListener; callers switch the secondary list on and off with
 * showChildListView and hideChildListView. The popup is built on the first tap, and its content
 * height is fixed at that moment from the primary adapter's items, capped at half the screen
 * height. dismissPopupWindow notifies DocHosDistrictSpnDismissListener before closing, while other
 * dismissals only reset the arrow icon.
 */
package com.wellebex.doctor.a1.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.util.PopupWindowUtil;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.doctor.a1.listener.IOnSpinnerItemSelectedListener;

/**
 * 功能：医院选择器
 */
public class DoctorHosSelectSpinner extends TextView {
    private View contentView;  //内容视图

    private LinearLayout cardContainer;
    private ListView mListView;
    private View lineView; //筛选二级列表前的分割线
    private ListView mChildListView; //筛选二级列表


    private PopupWindow popupWindow = null;
    private IOnSpinnerItemSelectedListener selectedListener;  //回调
    private DocHosDistrictSpnDismissListener dismissListener;

    public DoctorHosSelectSpinner(Context context) {
        super(context);
    }

    public DoctorHosSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * 初始化子项视图
     */
    private void init() {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_arrow_down, 0);
        // Inflated eagerly so the list fields exist before any adapter is set; instances not
        // inflated from XML never reach this point.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.wellebex_view_doctor_hos_district_list_a1, null);
        mListView = (ListView) contentView.findViewById(R.id.docHosLv);
        lineView = contentView.findViewById(R.id.dochosDistrictLine);
        mChildListView = (ListView) contentView.findViewById(R.id.docDistrictLv);
        // Both list listeners drop the event when no selectedListener is set.
        mListView.setOnItemClickListener(new OnItemClickEffectiveListener() {
            @Override
            public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
                if (selectedListener != null) {
                    selectedListener.onItemSelected(parent,view,position,id);
                }
            }
        });
        mChildListView.setOnItemClickListener(new OnItemClickEffectiveListener() {
            @Override
            public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
                if (selectedListener != null) {
                    selectedListener.onChildItemSelected(parent,view,position,id);
                }
            }
        });

        setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                initPopupWindow();
            }
        });
    }

    /**
     * 创建窗口
     */
    protected void initPopupWindow() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(getContext());
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            cardContainer = new LinearLayout(getContext());
            cardContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            cardContainer.setBackgroundColor(getContext().getResources().getColor(R.color.wellebex_color_black_20_transparent));
            // Height is taken from the adapter present on the first opening only; later adapter
            // changes do not resize, and no adapter at that moment gives a height of 0.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getWindowWith(), getListViewHeight());
            contentView.setLayoutParams(lp);
            cardContainer.addView(contentView);
            popupWindow.setContentView(cardContainer);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_arrow_down, 0);
                }
            });
            // Taps on the dimmed area outside the lists go through dismissPopupWindow, so the
            // dismiss listener is notified.
            cardContainer.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    dismissPopupWindow();
                }
            });
        }
        if (!popupWindow.isShowing()) {
            // Drops down 5 px higher than the view's bottom edge.
            PopupWindowUtil.showAsDropDown(popupWindow, this, -5);
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_arrow_up_sel, 0);
        }
     }
    /**
     * 取消窗口显示
     */
    public void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            // The listener is called before the window closes and only when it was showing, so
            // repeated calls notify at most once per opening.
            if (dismissListener != null ){
                dismissListener.onDismiss();
            }
            popupWindow.dismiss();
        }
    }

    /**
     * 设置选择器的adapter
     */
    public void setAdapter(BaseAdapter adapter) {
        // An explicit exception when onFinishInflate has not run, i.e. the view was created in
        // code.
        if (mListView == null) {
            throw new NullPointerException("Listview null");
        }
        mListView.setAdapter(adapter);
    }

    /**
     * 设置选择器的二级List的adapter
     */
    public void setChildAdapter(BaseAdapter adapter) {
        if (mChildListView == null) {
            throw new NullPointerException("ListView null");
        }
        mChildListView.setAdapter(adapter);
    }

    /**
     * 设置子项点击事件
     */
    public void setOnItemClickListener(IOnSpinnerItemSelectedListener listener) {
        this.selectedListener = listener;
    }

    /**
     * 展示二级列表
     */
    public void showChildListView(){
        lineView.setVisibility(View.VISIBLE);
        mChildListView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏二级列表
     */
    public void hideChildListView(){
        lineView.setVisibility(View.GONE);
        mChildListView.setVisibility(View.GONE);
    }

    public void setOnDismissListener(DocHosDistrictSpnDismissListener dismissListener){
        this.dismissListener = dismissListener;
    }

    /**
     * Called only from dismissPopupWindow; closing by other paths, such as the popup's own
     * back-key handling, skips it.
     */
    public interface DocHosDistrictSpnDismissListener {
        void onDismiss();
    }
    /**
     * 计算一级列表包裹其子项所需的高度，最多为屏幕高度的一半
     */
    private int getListViewHeight() {
        // Measures every item view built by the adapter with unspecified specs and adds divider
        // heights, then caps at half the screen height; e.g. 3 items of 100 px with a 2 px divider
        // give 304, under a 960 cap on a 1920 px screen.
        ListAdapter listAdapter = mListView.getAdapter();
        final int listViewHeight;
        if (listAdapter == null) {
            listViewHeight = 0;
        } else {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                // A new view is created for each item only to measure it, so cost grows with the
                // item count.
                View listItem = listAdapter.getView(i, null, mListView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            // One item adds one divider and n items add n - 1; zero items add none.
            if (listAdapter.getCount() == 1) {
                totalHeight += mListView.getDividerHeight();
            }else if (listAdapter.getCount() > 1) {
                totalHeight += mListView.getDividerHeight() * (listAdapter.getCount() - 1);
            }
            int windowH = getWindowHeight();
            if (totalHeight > windowH / 2) {
                totalHeight = windowH / 2;
            }
            listViewHeight = totalHeight;
        }
        return listViewHeight;
    }
    private int getWindowWith(){
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
    private int getWindowHeight(){
        // The full display height from system metrics, independent of this view's window.
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }


}
