/*
 * A TextView that works as a drop-down filter. Clicking it opens a full-screen PopupWindow under
 * itself with a ListView of choices, and switches its right-hand arrow icon between up and down.
 * Picks go to selectedListener and each closing goes to dismissListener. The ListView is created
 * in onFinishInflate, so the spinner must come from a layout and be inflated before setAdapter is
 * called. The popup is built on the first click and reused after that.
 */
package com.wellebex.user.a1.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
 * 自定义屏幕筛选控件
 */
@SuppressLint("AppCompatCustomView")
public class UserOrderSelectSpinner extends TextView {

    /**
     * Built on the first click and reused after that; null means the popup has never been opened.
     */
    private PopupWindow popupWindow = null;

    /**
     * Created in init, so it stays null until onFinishInflate has run.
     */
    private ListView mListView;//用于显示筛选内容的列表

    private OnSpinnerItemSelectedListener selectedListener;//列表的点击事件

    /**
     * Called from the popup's own dismiss callback, so it fires however the popup closes, not only
     * through dismissPopupWindow.
     */
    private OnPopWindowDismissListener dismissListener;//popupWindow消失事件回调

    public UserOrderSelectSpinner(Context context) {
        super(context);
    }

    public UserOrderSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only layout inflation calls this, so a spinner made with new gets no list and no click
     * handler.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        mListView = new ListView(getContext());

        mListView.setOnItemClickListener(new OnItemClickEffectiveListener() {
            @Override
            public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
                // With no selection listener set, a tap on an item does nothing and the popup
                // stays open.
                if (null != selectedListener) {
                    selectedListener.onItemSelected(parent, view, position, id);
                    dismissPopupWindow();
                }
            }
        });

        //点击弹出筛选popupwindow
        setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Each click toggles the popup: it opens when hidden and closes when showing.
                initPopupWindow();
            }
        });
    }

    /**
     * 点击弹出popupWindow
     */
    protected void initPopupWindow() {
        // The window and its views are built only once, because mListView can have only one parent
        // and is reused on every open.
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            // 设置弹窗其它属性
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            // Being focusable and outside-touchable lets the popup close on the back key or on a
            // touch outside it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

            // A screen-wide tinted backdrop fills the popup's height, and its click listener
            // closes the popup when the area below the white list is tapped.
            LinearLayout cardContainer = new LinearLayout(getContext());
            cardContainer.setBackgroundColor(getContext().getResources().getColor(R.color.wellebex_color_black_20_transparent));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getWindowWith(), ViewGroup.LayoutParams.MATCH_PARENT);
            cardContainer.setLayoutParams(layoutParams);

            // The same params are used twice, so the list inside mViewParent and mViewParent
            // inside the backdrop are both screen-wide and only as tall as their content.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getWindowWith(),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            LinearLayout mViewParent = new LinearLayout(getContext());
            mViewParent.setLayoutParams(lp);
            mViewParent.setOrientation(LinearLayout.VERTICAL);
            mViewParent.setGravity(Gravity.LEFT);
            mViewParent.setBackgroundColor(Color.WHITE);
            mViewParent.addView(mListView, lp);
            cardContainer.addView(mViewParent, lp);
            cardContainer.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    dismissPopupWindow();
                }
            });

            popupWindow.setContentView(cardContainer);
            // 设置弹窗消失监听
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Resets the arrow to down for every kind of closing, including the back key
                    // and outside touches, which never go through dismissPopupWindow.
                    Drawable drawableRight = getResources().getDrawable(R.drawable.wellebex_user_arrow_down);
                    setCompoundDrawablePadding(5);
                    drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                    setCompoundDrawables(null,null,drawableRight,null);

                    if (null != dismissListener) {
                        dismissListener.dismissPopupWindow();
                    }
                }
            });
        }

        // A second click while the popup is open goes to the else branch and closes it.
        if (!popupWindow.isShowing()) {
            PopupWindowUtil.showAsDropDown(popupWindow, this, -5);
            Drawable drawableRight = getResources().getDrawable(R.drawable.wellebex_archive_arrow_up);
            setCompoundDrawablePadding(5);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            setCompoundDrawables(null,null,drawableRight,null);
        } else {
            dismissPopupWindow();
        }
    }

    /**
     * 设置adapter
     */
    public void setAdapter(BaseAdapter adapter) {
        // This throws when the spinner was not built by inflation, or when setAdapter runs before
        // onFinishInflate.
        if(mListView==null){
            throw new NullPointerException("Listview null");
        }
        mListView.setAdapter(adapter);

    }

    /**
     * 设置列表中item的点击事件
     */
    public void setOnItemClickListener(OnSpinnerItemSelectedListener listener) {
        selectedListener = listener;
    }

    /**
     * 用来设置PopWindow的dismiss监听
     */
    public void setOnPopWindowDisMissListener(OnPopWindowDismissListener listener) {
        dismissListener = listener;
    }

    public interface OnSpinnerItemSelectedListener {
        void onItemSelected(AdapterView<?> parent, View view, int position, long id);
    }

    public interface OnPopWindowDismissListener {
        //当PopWindow消失时，界面处理事件
        void dismissPopupWindow();
    }

    /**
     * 隐藏PopupWindow
     */
    public void dismissPopupWindow() {
        // Does nothing when the popup was never built or is already hidden. The arrow is set here,
        // and set again by the dismiss callback.
        if (popupWindow != null && popupWindow.isShowing()) {
            Drawable drawableRight = getResources().getDrawable(R.drawable.wellebex_user_arrow_down);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            setCompoundDrawablePadding(5);
            setCompoundDrawables(null,null,drawableRight,null);

            popupWindow.dismiss();
        }
    }

    /**
     * 获取屏幕宽度
     */
    private int getWindowWith() {
        // Uses the system display width, not the width of this view or its parent, for both the
        // backdrop and the list.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

}
