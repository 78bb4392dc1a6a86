/*
 * A bottom-navigation tab built in code: a vertical layout holding one text view whose top
 * compound drawable is the icon, plus an optional badge for unread counts. The badge is created
 * only when the boolean constructor receives true. The attribute-set constructor never creates it,
 * so the red-point methods then do nothing. Selection is forwarded to the title so its selector
 * text colour can follow it.
 */
package com.wellebex.main.a1.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_String;
import com.wellebex.ui.viewbadger.BadgeView;

public class BottomBarTab extends FrameLayout {

    private TextView titleView;

    /**
     * Null unless isNeedRedPoint was true when init ran.
     */
    private TextView redPoint;
    /**
     * 是否需要显示未读消息红点
     */
    private boolean isNeedRedPoint = false;

    private boolean isRedPointShow = false;


    public BottomBarTab(Context context, boolean isNeedRedPoint) {
        super(context);

        // Must be assigned before init, which reads it to decide whether to build the badge.
        this.isNeedRedPoint = isNeedRedPoint;
        init();
    }

    public BottomBarTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressWarnings("deprecation")
    private void init() {
        LayoutParams llp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(llp);
        setLayoutParams(lp);
        // A missing dimension resource yields 0 from getDimen, so the padding falls back to none.
        setPadding(0, 0, 0, getDimen(R.dimen.wellebex_main_bottombar_margin));
        setBackgroundResource(android.R.color.transparent);
        setClickable(true);
        LinearLayout logoAndTextLayout = new LinearLayout(getContext());
        logoAndTextLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        logoAndTextLayout.setOrientation(LinearLayout.VERTICAL);


        titleView = new TextView(getContext());
        titleView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleView.setGravity(Gravity.CENTER);
        try {
            // getColors returns null on failure, and setTextColor throws on a null list. That
            // exception is logged here and the default colour stays.
            titleView.setTextColor(getColors(R.color.wellebex_selector_bottombar_textcolor));
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        logoAndTextLayout.addView(titleView);
        addView(logoAndTextLayout);

        if (isNeedRedPoint) {
            redPoint = new BadgeView(getContext());

            LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);

            // The badge is centred horizontally, then shifted right by half the icon size to sit
            // near the icon's edge; e.g. a 48px icon gives a 24px left margin.
            lp2.leftMargin = getDimen(R.dimen.wellebex_main_bottombar_logo_size) / 2;
            // This margin and the padding and size below are raw values, not scaled by screen
            // density.
            lp2.topMargin = 7;
            redPoint.setGravity(Gravity.CENTER);
            redPoint.setPadding(8, 2, 8, 2);
            redPoint.setTextSize(10);
            // Starts INVISIBLE, which keeps its space. setRedPointVisible later switches between
            // VISIBLE and GONE.
            redPoint.setVisibility(View.INVISIBLE);
            addView(redPoint, lp2);
        }
        invalidate();
    }

    private ColorStateList getColors(int resid) {
        ColorStateList colorStateList = null;
        try {
            colorStateList = getContext().getResources().getColorStateList(resid);
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
        return colorStateList;
    }

    @SuppressWarnings("deprecation")
    public void setDrawableResource(int resid) {

        Drawable top = getResources().getDrawable(resid);
        // 必须设置图片大小，否则不显示图片
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        // Placed as the top compound drawable, the icon sits above the text inside the same view.
        titleView.setCompoundDrawables(null, top, null, null);

    }

    private int getDimen(int resid) {
        int valueDimenInt = 0;
        try {
            valueDimenInt = getContext().getResources().getDimensionPixelSize(resid);
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
        return valueDimenInt;
    }

    public void setText(int resid) {
        titleView.setText(resid);
    }

    public void setText(String text) {
        titleView.setText(text);
    }

    @Override
    public void setSelected(boolean isSelected) {
        // Only the title is marked selected; super is not called, so the frame's own selected
        // state never changes.
        titleView.setSelected(isSelected);
    }

    public void setWidth(int width) {
        // Edits the existing params in place, which init always sets, and the new width applies at
        // the next layout pass.
        getLayoutParams().width = width;
    }

    /**
     * 设置小红点是否显示
     *
     * @param isShow
     */
    public void setRedPointVisible(boolean isShow) {
        if (redPoint != null) {
            // The flag is recorded only when a badge exists, so isRedPointShow stays false for
            // tabs without one.
            isRedPointShow = isShow;
            redPoint.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * 是否显示小红点
     *
     * @return
     */
    public boolean isRedPointShow() {
        return isRedPointShow;
    }

    /**
     * 显示未读消息个数
     *
     * @param text
     */
    public void setRedPointText(String text) {
        // Blank text is ignored, keeping the previous count.
        if (redPoint != null && !Handler_String.isBlank(text)) {
            redPoint.setText(text);
        }
    }


}
