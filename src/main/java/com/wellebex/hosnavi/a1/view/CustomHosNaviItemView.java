/*
 * A centred navigation entry with a selector background: a LinearLayout that wraps one inflated
 * TextView. It configures that TextView from the standard text, drawableLeft, drawableRight and
 * drawablePadding XML attributes. The public setters change the same TextView's text, left icon
 * and icon spacing later from code, and setTextAndDrawable applies all three in one call.
 */
package com.wellebex.hosnavi.a1.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.app.Ioc;

/**
 * 医院导航的功能项视图
 */

public class CustomHosNaviItemView extends LinearLayout
{
    /**
     * The positions in this array are the indices read from the TypedArray in init, so the order
     * of the entries must not change.
     */
    private static final int[] ATTRS = new int[] {
        android.R.attr.text,// 文字
        android.R.attr.drawableLeft,// 左边图片
        android.R.attr.drawableRight,// 右边图片
        android.R.attr.drawablePadding,// 文字与图片的距离
    };

    private TextView itemView;

    public CustomHosNaviItemView(Context context) {
        this(context, null);
    }

    public CustomHosNaviItemView(Context context, final AttributeSet attrs) {
        super(context, attrs);

        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.wellebex_selector_common);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The TextView is inflated without a parent, so addView below attaches it with this
        // layout's default params.
        itemView = (TextView) inflater.inflate(R.layout.wellebex_item_hos_navi_a1, null);

        String text = null;
        Drawable leftDrawable = null;
        Drawable rightDrawable = null;
        int drawablePadding = 0;
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ATTRS);
            text = typedArray.getString(0);
            leftDrawable = typedArray.getDrawable(1);
            rightDrawable = typedArray.getDrawable(2);
            drawablePadding = typedArray.getDimensionPixelSize(3, 0);
            typedArray.recycle();
        }

        if (null != text) {
            itemView.setText(text);
        }
        // A left drawable takes priority: if both left and right are set in XML, only the left one
        // is shown.
        if (null != leftDrawable) {
            itemView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        } else if (null != rightDrawable) {
            itemView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
        }

        // A padding of 0, which is the default when the attribute is absent, leaves the TextView's
        // own drawable padding untouched.
        if (drawablePadding != 0) {
            itemView.setCompoundDrawablePadding(drawablePadding);
        }

        addView(itemView);
        invalidate();
    }

    public CharSequence getText() {
        return itemView.getText();
    }

    /**
     * 设置文字离图片的距离
     * 
     * @param dimenResId 距离的尺寸资源id
     */
    public void setDrawablePadding(int dimenResId) {
        // A bad resource id throws, for example Resources.NotFoundException. It is logged and the
        // previous padding stays.
        try {
            itemView.setCompoundDrawablePadding(getContext().getResources().getDimensionPixelSize(dimenResId));
        } catch (Exception e) {
            Ioc.getIoc().getLogger().e(e);
        }
    }

    public void setLeftDrawable(int resId) {
        // Passing 0 for the other positions clears them, so a right drawable set from XML is
        // removed. A resId of 0 removes the left drawable as well.
        itemView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setText(int resId) {
        itemView.setText(resId);
    }

    public void setText(String text) {
        itemView.setText(text);
    }

    // 供代码设置功能按钮
    public void setTextAndDrawable(int txtResId, int iconResId, int paddingDimenId) {
        setText(txtResId);
        setLeftDrawable(iconResId);
        setDrawablePadding(paddingDimenId);
    }

}
