/*
 * Shows a footer row of two text views inflated into itself: the left one takes its title and an
 * optional insured icon from the DrugListStyle XML attributes, and callers set the right one
 * through chainable setters.
 */
package com.wellebex.onlinepurchase.a1.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;

/**
 *
 * 处方列表的尾部
 */
public class DrugListFooterView extends LinearLayout {
    private TextView leftTV;
    private TextView rightTV;

    public DrugListFooterView(Context context) {
        // Both shorter constructors chain to the three-argument one, so every creation path
        // inflates the layout.
        this(context, null);
    }

    public DrugListFooterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrugListFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * 初始化界面
     */
    private void initView(AttributeSet attrs) {
        // With null attrs, as from the one-argument constructor, every attribute falls back to its
        // default: no icon and no title.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DrugListStyle);
        View inflateView = LayoutInflater.from(getContext()).inflate(R.layout.wellebex_item_onlinepurchase_druglist_footer, this);
        leftTV = (TextView) inflateView.findViewById(R.id.leftTV);
        rightTV = (TextView) inflateView.findViewById(R.id.rightTV);
        int leftIconStyle = typedArray.getInt(R.styleable.DrugListStyle_showLeftIcon, 0);
        // Only the value 1 adds the icon; the default 0 and any other value leave it off.
        if (leftIconStyle == 1) {
            Drawable drawable = getResources().getDrawable(R.drawable.wellebex_online_purchase_insured);
            // setCompoundDrawables uses the bounds as given, so they are first set to the
            // drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            leftTV.setCompoundDrawables(drawable, null, null, null);
        }

        String leftTitle = typedArray.getString(R.styleable.DrugListStyle_leftTitle);
        leftTV.setText(leftTitle);

        // Recycled only after every attribute has been read.
        typedArray.recycle();
    }

    /**
     * Returns this so calls can chain, as in setRightColor(c).setRightText(t).
     */
    public DrugListFooterView setRightColor(int color){
        rightTV.setTextColor(color);
        return this;
    }

    public DrugListFooterView setRightText(CharSequence charSequence) {
        rightTV.setText(charSequence);
        return this;
    }
}
