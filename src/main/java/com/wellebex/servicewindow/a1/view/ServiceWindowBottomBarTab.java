/*
 * Builds one bottom-bar tab entirely in code. The tab is a horizontal LinearLayout holding an
 * optional vertical divider, then a vertical container with an icon above a title. The divider is
 * added only when position is non-zero, and only the three-argument constructor sets position, so
 * tabs made by the other constructors never get one. Selection is passed on to the title alone, so
 * its color selector changes with selection. The resource helpers log failures and return 0 or
 * null instead of throwing, so a missing resource shrinks a margin rather than crashing the tab.
 */
package com.wellebex.servicewindow.a1.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.app.Ioc;

/**
 * @function 底部导航栏Tab
 */
public class ServiceWindowBottomBarTab extends LinearLayout {
    private ImageView menuDistinguishLineIV;
    private TextView titleView;
    /**
     * Read only inside initView, so it must be set before initView runs. It stays 0 with the first
     * two constructors.
     */
    private int position;

    public ServiceWindowBottomBarTab(Context context) {
        super(context);
        initView();
    }

    public ServiceWindowBottomBarTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ServiceWindowBottomBarTab(Context context, int position) {
        super(context);
        // Assigned before initView because initView decides on the divider from this value.
        this.position = position;
        initView();
    }

    /**
     * 初始化布局：分割线、图片和文字
     */
    private void initView() {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        MarginLayoutParams mlp = new MarginLayoutParams(lp);
        // Falls back to 0 if the dimension lookup fails, through getDimen.
        mlp.topMargin = getDimen(R.dimen.wellebex_servicewindow_bottombar_margin);
        setLayoutParams(mlp);
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundResource(android.R.color.transparent);
        setClickable(true);

        /*不是第一个menu添加竖向分割线*/
        addVerticalDivider(position != 0);

        //用于存放图标和文字
        LinearLayout tabContainer = new LinearLayout(getContext());
        // The container fills the tab, and its top and bottom margins come from their own
        // dimensions, so the icon and title are centered inside that padding.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.topMargin = getDimen(R.dimen.wellebex_servicewindow_bottombar_margin_top);
        params.bottomMargin = getDimen(R.dimen.wellebex_servicewindow_bottombar_margin_bottom);
        tabContainer.setLayoutParams(params);
        tabContainer.setOrientation(LinearLayout.VERTICAL);
        tabContainer.setGravity(Gravity.CENTER);

        //对应图片
        menuDistinguishLineIV = new ImageView(getContext());
        // The icon is a fixed drawable. It is never changed per tab, only hidden by setMenuGone.
        menuDistinguishLineIV.setImageResource(R.drawable.wellebex_servicewindow_11);
        tabContainer.addView(menuDistinguishLineIV);

        titleView = new TextView(getContext());
        LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        titleView.setLayoutParams(lp2);
        titleView.setGravity(Gravity.CENTER);
        // getColors returns null on failure, and TextView.setTextColor rejects a null list. This
        // try logs that case and leaves the default text color.
        try {
            titleView.setTextColor(getColors(R.drawable.wellebex_selector_bottombar_textcolor));
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
        // The size is in scaled pixels, so it follows the user's font-size setting.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tabContainer.addView(titleView);

        addView(tabContainer);
        invalidate();
    }

    private void addVerticalDivider(boolean isAdd) {
        if (isAdd) {
            View verticalDividerView = new View(getContext());
            // The width of 2 is in raw pixels, not dp, so the divider looks thinner on dense
            // screens.
            LayoutParams params = new LayoutParams(2, LayoutParams.WRAP_CONTENT);
            params.topMargin = getDimen(R.dimen.wellebex_servicewindow_bottombar_padding);
            params.bottomMargin = getDimen(R.dimen.wellebex_servicewindow_bottombar_padding);
            verticalDividerView.setLayoutParams(params);
            verticalDividerView.setBackgroundColor(Color.parseColor("#eeeeee"));
            addView(verticalDividerView);
        }
    }

    /**
     * Returns 0 when the resource is missing, so any margin using it simply collapses.
     */
    private int getDimen(int id) {
        int dimen = 0;
        try {
            dimen = getContext().getResources().getDimensionPixelSize(id);
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
        return dimen;
    }

    /**
     * Returns null on failure, and the caller's try block handles that.
     */
    private ColorStateList getColors(int id) {
        ColorStateList colorStateList = null;
        try {
            colorStateList = getContext().getResources().getColorStateList(id);
        } catch (Exception ex) {
            Ioc.getIoc().getLogger().e(ex);
        }
        return colorStateList;
    }

    public void setText(int resid) {
        titleView.setText(resid);
    }

    public void setText(String text) {
        titleView.setText(text);
    }

    public void setText(SpannableString stroke) {
        titleView.setText(stroke);
    }

    /**
     * super is not called, so the tab layout itself never changes selected state. Only the title's
     * selector reacts.
     */
    @Override
    public void setSelected(boolean selected) {
        titleView.setSelected(selected);
    }

    /**
     * initView always sets layout params, so getLayoutParams is non-null here. No requestLayout is
     * issued, so the new width applies at the next layout pass.
     */
    public void setWidth(int width) {
        getLayoutParams().width = width;
    }


    public void setMenuGone() {
        menuDistinguishLineIV.setVisibility(View.GONE);
    }

}
