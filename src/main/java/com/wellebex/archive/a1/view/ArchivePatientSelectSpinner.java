/*
 * Turns a TextView into a drop-down picker: a click opens a full-screen PopupWindow whose
 * translucent card holds a ListView, sized to its rows and capped at half the screen height. The
 * list and both click listeners are created in onFinishInflate, so the view must come from layout
 * inflation before setAdapter is called. Item taps go to the OnSpinnerItemSelectedListener and
 * then close the popup. Closing by any means reports to the OnPopWindowDismissListener. The popup
 * is built on the first click and reused, with only the list height and the dismiss listener
 * refreshed on each open.
 */
package com.wellebex.archive.a1.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.util.PopupWindowUtil;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;

@SuppressLint("AppCompatCustomView")
public class ArchivePatientSelectSpinner extends TextView {
    private ListView mListView;
    private PopupWindow popupWindow = null;
    private OnSpinnerItemSelectedListener selectedListener;
    private OnPopWindowDismissListener dismissListener;

    public ArchivePatientSelectSpinner(Context context) {
        super(context);
    }

    public ArchivePatientSelectSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * Runs only from onFinishInflate, so an instance made with the constructors alone has no list
     * and no click handling, and setAdapter then throws.
     */
    private void init() {
        mListView = new ListView(getContext());
        mListView.setScrollbarFadingEnabled(true);
        mListView.setCacheColorHint(Color.TRANSPARENT);
        mListView.setSelector(R.drawable.wellebex_selector_common);
        mListView.setFadingEdgeLength(0);
        mListView.setDivider(getResources().getDrawable((R.drawable.wellebex_office_list_line)));
        mListView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_normal_divide));
        View footerView = LayoutInflater.from(getContext()).
                inflate(R.layout.wellebex_item_patient_listview_footer_a1, null);
        // The footer is a row of the list, so taps on it also reach the item listener, with its
        // own position after the adapter rows.
        mListView.addFooterView(footerView);
        mListView.setOnItemClickListener(new OnItemClickEffectiveListener() {
            @Override
            public void onItemClickEffective(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener a tap neither reports nor closes the popup; the user must
                // then tap outside the list to close it.
                if (selectedListener != null) {
                    selectedListener.onItemSelected(parent, view, position, id);
                    dismissPopupWindow();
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
     * Creates the popup on the first call only. Later calls reuse it and only resize the list to
     * the current adapter contents, so rows added since the last open are measured again.
     */
    protected void initPopupWindow() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(getContext());
            popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            // An empty ColorDrawable still gives the popup a background, which lets outside
            // touches and the back key dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            CardView cardContainer = new CardView(getContext());
            cardContainer.setCardBackgroundColor(getResources().getColor(R.color.wellebex_color_black_20_transparent));
            cardContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // The list is as wide as the whole display; the height given here is only a
            // placeholder, replaced below on every open.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getWindowWith(), FrameLayout.LayoutParams.WRAP_CONTENT);
            cardContainer.addView(mListView, lp);
            // The card fills the popup, so a tap on the translucent area around the list closes
            // it.
            cardContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissPopupWindow();
                }
            });
            popupWindow.setContentView(cardContainer);
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getWindowWith(), getListViewHeight());
        mListView.setLayoutParams(lp);
        // 添加关闭的事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        // Avoids a second showAsDropDown while the popup is already shown, for example after a
        // repeated click.
        if (!popupWindow.isShowing()) {
            PopupWindowUtil.showAsDropDown(popupWindow, this);
        }
        // The right compound drawable becomes the up arrow; bounds must be set from its minimum
        // size because setCompoundDrawables does not size the drawable itself.
        Drawable drawableRight = getResources().getDrawable(R.drawable.wellebex_archive_arrow_up);
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        this.setCompoundDrawables(null, null, drawableRight, null);
    }

    /**
     * Does nothing when the popup was never built or is already closed.
     */
    public void dismissPopupWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Throws a NullPointerException if init has not run yet, that is, before onFinishInflate.
     */
    public void setAdapter(BaseAdapter adapter) {
        if (mListView != null) {
            mListView.setAdapter(adapter);
        } else {
            throw new NullPointerException("Listview null");
        }
    }

    public void setOnItemClickListener(OnSpinnerItemSelectedListener listener) {
        this.selectedListener = listener;
    }

    public void setOnPopWindowDisMissListener(OnPopWindowDismissListener listener) {
        this.dismissListener = listener;
    }

    //屏幕宽度
    private int getWindowWith() {
        // System display metrics give the whole screen width, not the width of this view or its
        // window.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    //计算Listview高度
    private int getListViewHeight() {
        // Measures each row with unspecified specs, sums the row heights plus dividers, then caps
        // the total at half the screen height. For example, three rows of 120px with a 2px divider
        // give 360 + 4 = 364; on a 1920px-high screen the cap is 960, so the result is 364. With
        // exactly one row, one divider height is still added. With no adapter the height is 0.
        int listHeight;
        ListAdapter listAdapter = mListView.getAdapter();
        if (listAdapter == null) {
            listHeight = 0;
        } else {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listItem = listAdapter.getView(i, null, mListView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            if (listAdapter.getCount() == 1) {
                totalHeight += mListView.getDividerHeight();
            } else {
                totalHeight += (mListView.getDividerHeight()) * (listAdapter.getCount() - 1);
            }

            int windowH = getWindowHeight();
            listHeight = totalHeight > windowH / 2 ? windowH / 2 : totalHeight;
        }
        return listHeight;
    }

    //屏幕高度
    private int getWindowHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Receives the list's own click arguments unchanged; the popup closes right after this
     * returns.
     */
    public interface OnSpinnerItemSelectedListener {
        void onItemSelected(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * Called from the popup's dismiss callback, whether it was closed by an item tap, an outside
     * tap or the back key.
     */
    public interface OnPopWindowDismissListener {
        void onDismiss();
    }
}
