/*
 * Draws a button as a CardView holding one TextView built from styled attributes: title text, size
 * and color, side drawables, a background drawable, corner radius and elevation. onTouchEvent and
 * setEnabled switch the card between its normal, pressed and disabled colors and change the
 * background drawable's state set to match. A color attribute left at zero counts as unset and is
 * never applied. The title view and all styling exist only when the view is built with attributes.
 */
package com.wellebex.base.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellebex.R;

public class RoundCornerButton extends CardView {
    /**
     * Each side drawable that is given gets sized to its own minimum width and height in
     * setTextDrawableBounds, because setCompoundDrawables draws with the bounds already set.
     */
    private Drawable textDrawableTop; // top的资源
    private Drawable textDrawableBottom; // bottom的资源
    private Drawable textDrawableLeft; // left的资源
    private Drawable textDrawableRight; // right的资源
    private TextView titleView; // 标题
    /**
     * Zero marks an unset color, so a fully transparent color value cannot be chosen for any of
     * the three.
     */
    private int normalColor = 0;
    private int pressedColor = 0;
    private int disEnableColor = 0;
    /**
     * Becomes true in setTextDrawableBounds when any side drawable exists; init then gives the
     * title a wrap-content width, centered in the card, instead of filling it.
     */
    private boolean isDrawable = false;
    /**
     * Kept in a field so the touch and enable handlers can switch its state set.
     */
    private Drawable textBgDrawable;

    public RoundCornerButton(Context context) {
        this(context, null);
    }

    public RoundCornerButton(Context context, AttributeSet attrs) {
        // Without attrs init is skipped, so no title view is added and getButtonTextView returns
        // null.
        super(context, attrs);
        if (attrs != null) {
            init(attrs);
        }
    }

    /**
     * The annotation covers the setBackground call, which is guarded by the API check below.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void init(AttributeSet attrs) {
        // 获取自定义放入资源
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RoundCornerButton);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Converts 12 sp to pixels with the display's scaled density; a scaled density of 2.0
        // gives 24 px, and the cast drops any fraction.
        int defaultSizeInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12.0f, dm);

        ColorStateList titleTextColor = typedArray.getColorStateList(R.styleable.RoundCornerButton_titleColor);
        // Already in pixels, which is why setTextSize below uses COMPLEX_UNIT_PX rather than
        // scaling the size again.
        float titleSize = typedArray.getDimension(R.styleable.RoundCornerButton_titleSize, defaultSizeInPx); // 标题字体的大小
        String titleText = typedArray.getString(R.styleable.RoundCornerButton_titleText); // 标题字体内容
        textBgDrawable = typedArray.getDrawable(R.styleable.RoundCornerButton_titleDrawable); // 标题背景

        textDrawableTop = typedArray.getDrawable(R.styleable.RoundCornerButton_titleDrawableTop);
        textDrawableBottom = typedArray.getDrawable(R.styleable.RoundCornerButton_titleDrawableBottom);
        textDrawableLeft = typedArray.getDrawable(R.styleable.RoundCornerButton_titleDrawableLeft);
        textDrawableRight = typedArray.getDrawable(R.styleable.RoundCornerButton_titleDrawableRight);
        int textDrawablePadding = typedArray.getDimensionPixelSize(R.styleable.RoundCornerButton_titleDrawablePadding, 0);

        normalColor = typedArray.getColor(R.styleable.RoundCornerButton_btnNormalColor, 0);
        pressedColor = typedArray.getColor(R.styleable.RoundCornerButton_btnPressedColor, 0);
        disEnableColor = typedArray.getColor(R.styleable.RoundCornerButton_btnDisEnableColor, 0);
        int cornerRadius = typedArray.getDimensionPixelSize(R.styleable.RoundCornerButton_btnCornerRadius, 0); // 圆角值
        int cardElevation = typedArray.getDimensionPixelSize(R.styleable.RoundCornerButton_btnElevation, 0); // 阴影深度
        int textPaddingTop = typedArray.getDimensionPixelSize(R.styleable.RoundCornerButton_titlePaddingTop, 0);
        int textPaddingBottom = typedArray.getDimensionPixelSize(R.styleable.RoundCornerButton_titlePaddingBottom, 0);

        // Every attribute has been read into locals or fields, so the array can be returned before
        // the view is built.
        typedArray.recycle();
        // Compat padding makes the card reserve room for its shadow on every API level, and
        // corner-overlap prevention pads content away from the rounded corners.
        setPreventCornerOverlap(true);
        setUseCompatPadding(true);
        // Must run before setCompoundDrawables and before the isDrawable check below, since both
        // depend on its result.
        setTextDrawableBounds(textDrawableTop, textDrawableBottom, textDrawableLeft, textDrawableRight);
        titleView = new TextView(getContext());

        if (textBgDrawable != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                titleView.setBackground(textBgDrawable);
            } else {
                titleView.setBackgroundDrawable(textBgDrawable);
            }
            // A negative attribute in a state set means that state is absent, so the drawable
            // starts as enabled and not pressed.
            textBgDrawable.setState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed});
        }
        if (titleTextColor != null) {
            titleView.setTextColor(titleTextColor);
        }
        // An unset normal color leaves CardView's own background color.
        if (normalColor != 0) {
            setCardBackgroundColor(normalColor);
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        titleView.setText(titleText);
        titleView.setPadding(0, textPaddingTop, 0, textPaddingBottom);
        titleView.setGravity(Gravity.CENTER);
        titleView.setCompoundDrawables(textDrawableLeft, textDrawableTop, textDrawableRight, textDrawableBottom);
        titleView.setCompoundDrawablePadding(textDrawablePadding);
        // With a left icon plus text, the title wraps both and is centered in the card; with no
        // drawables it fills the card and centers its text by gravity.
        if (isDrawable) {
            addView(titleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        } else {
            addView(titleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        // A zero radius or elevation attribute leaves CardView's defaults in place.
        if (cornerRadius != 0) {
            setRadius(cornerRadius);
        }
        if (cardElevation != 0) {
            // Below Lollipop, setCardElevation draws the card's own compat shadow.
            setCardElevation(cardElevation);
        }

        invalidate();
    }

    private void setTextDrawableBounds(Drawable textDrawableTop, Drawable textDrawableBottom,
                                       Drawable textDrawableLeft, Drawable textDrawableRight) {
        if (textDrawableTop != null) {
            isDrawable = true;
            textDrawableTop.setBounds(0, 0, textDrawableTop.getMinimumWidth(), textDrawableTop.getMinimumHeight());
        }
        if (textDrawableBottom != null) {
            isDrawable = true;
            textDrawableBottom.setBounds(0, 0, textDrawableBottom.getMinimumWidth(), textDrawableBottom.getMinimumHeight());
        }
        if (textDrawableLeft != null) {
            isDrawable = true;
            textDrawableLeft.setBounds(0, 0, textDrawableLeft.getMinimumWidth(), textDrawableLeft.getMinimumHeight());
        }
        if (textDrawableRight != null) {
            isDrawable = true;
            textDrawableRight.setBounds(0, 0, textDrawableRight.getMinimumWidth(), textDrawableRight.getMinimumHeight());
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabling without a normal color, or disabling without a disabled color, leaves the
        // background and drawable state as they were; super.setEnabled runs in every case.
        if (enabled && normalColor != 0) {
            setCardBackgroundColor(normalColor);
            if (textBgDrawable != null) {
                textBgDrawable.setState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed});
            }
        } else if (!enabled && disEnableColor != 0) {
            setCardBackgroundColor(disEnableColor);
            if (textBgDrawable != null) {
                textBgDrawable.setState(new int[]{-android.R.attr.state_enabled});
            }
        }
        super.setEnabled(enabled);
    }

    public void setButtonText(String text) {
        titleView.setText(text);
    }

    public TextView getButtonTextView() {
        return titleView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled button skips all color changes and gets only the default touch handling.
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        // getAction keeps the pointer index bits, so a second finger going down or up, like
        // ACTION_CANCEL, falls to the default branch and restores the normal look.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (pressedColor != 0) {
                    setCardBackgroundColor(pressedColor);
                }
                if (textBgDrawable != null) {
                    textBgDrawable.setState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed});
                }
                break;
            case MotionEvent.ACTION_UP:
                if (normalColor != 0) {
                    setCardBackgroundColor(normalColor);
                }
                if (textBgDrawable != null) {
                    textBgDrawable.setState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed});
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 判断是否在按钮内部
                if (event.getX() < 0f || event.getX() > getRight() - getLeft() || event.getY() > getBottom() - getTop() || event.getY() < 0f) {
                    if (normalColor != 0) {
                        setCardBackgroundColor(normalColor);
                    }
                    if (textBgDrawable != null) {
                        textBgDrawable.setState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed});
                    }
                } else {
                    if (pressedColor != 0) {
                        setCardBackgroundColor(pressedColor);
                    }
                    if (textBgDrawable != null) {
                        textBgDrawable.setState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed});
                    }
                }
                break;
            default:
                if (normalColor != 0) {
                    setCardBackgroundColor(normalColor);
                }
                if (textBgDrawable != null) {
                    textBgDrawable.setState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed});
                }
                break;
        }
        // Every branch ends here, so the superclass's click handling still runs and its result is
        // returned.
        return super.onTouchEvent(event);
    }
}
