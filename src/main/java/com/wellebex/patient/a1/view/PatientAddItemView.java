/*
 * Builds one form row: a title on the left and, depending on the view type, either a clickable
 * right-aligned value with an arrow or a right-aligned single-line input, plus an optional bottom
 * divider. Both constructors set the view type and divider flag before calling initViews, because
 * initViews reads them to decide which children to create. The XML constructor applies the title
 * and hint only after that. setHint, setHintText and the EditText getters act on whichever value
 * child exists, so a type other than 0 or 1 gives a row with only the title and divider.
 */
package com.wellebex.patient.a1.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;

public class PatientAddItemView extends RelativeLayout {

    /**
     * Values for viewType. In the XML path a missing or negative itemViewType attribute leaves the
     * field at its default 0, so such rows get the clickable layout.
     */
    public static final int CLICK_ABEL = 0;
    public static final int EDIT_TEXT = 1;

    private int viewType;
    private boolean isNeedDivider;

    private TextView titleTV;
    private TextView hintTV;
    private EditText editText;

    /**
     * This constructor stores the type and divider flag and then builds the child views with
     * initViews.
     */
    public PatientAddItemView(Context context, int viewType, boolean isNeedDivider) {
        super(context);
        this.viewType = viewType;
        this.isNeedDivider = isNeedDivider;
        initViews(context);
    }

    public PatientAddItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatientAddItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 获取属性配置
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.PatientAddItemView);
        isNeedDivider = array.getBoolean(R.styleable.PatientAddItemView_isNeedDivider, true);
        int viewType = array.getInt(R.styleable.PatientAddItemView_itemViewType, -1);
        if(viewType >= 0){
            this.viewType = viewType;
        }

        initViews(context);

        // Title and hint are applied only here, after initViews has created titleTV. The
        // TypedArray is recycled only after both reads.
        setTitle(array.getString(R.styleable.PatientAddItemView_title));
        setHint(array.getString(R.styleable.PatientAddItemView_hint));
        array.recycle();

    }

    private void initViews(Context context) {
        // The same dimension serves as the row's left padding and as the right padding inside the
        // value view, so the content is inset equally on both sides.
        int defaultLeftMargin = (int) getResources().getDimension(R.dimen.wellebex_dimen_large_spacing);

        titleTV = new TextView(context);
        titleTV.setId(R.id.patItemTitle);
        titleTV.setTextColor(getResources().getColor(R.color.wellebex_app_color_87_black));
        float itemTitleTextSize = getResources().getDimension(R.dimen.wellebex_dimen_middle_text);
        // Sizes are passed as raw pixels because getDimension has already converted the resource
        // to pixels; the default unit would scale them a second time.
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTitleTextSize);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(titleTV, params);

        if(viewType == CLICK_ABEL){
            // Only the clickable type gets the selector background; the edit type relies on its
            // own white input background.
            setBackgroundResource(R.drawable.wellebex_selector_common);

            hintTV = new TextView(context);
            hintTV.setSingleLine();
            hintTV.setTextColor(getResources().getColor(R.color.wellebex_app_color_87_black));
            hintTV.setHintTextColor(getResources().getColor(R.color.wellebex_app_color_30_black));
            hintTV.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            hintTV.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.wellebex_arrow_go, 0);
            int drawablePadding = (int) getResources().getDimension(R.dimen.wellebex_dimen_small_spacing);
            hintTV.setCompoundDrawablePadding(drawablePadding);
            hintTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTitleTextSize);
            hintTV.setPadding(0,0,defaultLeftMargin, 0);

            LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // The value view fills the space from the title's right edge to the parent's right
            // edge, and its right gravity pushes the text and arrow to the right. RIGHT_OF
            // resolves through the id set on titleTV above.
            params2.addRule(RIGHT_OF, R.id.patItemTitle);
            params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params2.addRule(RelativeLayout.CENTER_VERTICAL);

            addView(hintTV, params2);

        }else if(viewType == EDIT_TEXT){
            editText = new EditText(context);
            editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            editText.setSingleLine();
            editText.setTextColor(getResources().getColor(R.color.wellebex_app_color_87_black));
            editText.setHintTextColor(getResources().getColor(R.color.wellebex_app_color_30_black));
            editText.setBackgroundResource(android.R.color.white);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTitleTextSize);
            editText.setPadding(0,0,defaultLeftMargin, 0);

            LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params2.addRule(RIGHT_OF, R.id.patItemTitle);
            params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params2.addRule(RelativeLayout.CENTER_VERTICAL);

            addView(editText, params2);
        }
        // 添加分割线
        if(isNeedDivider){
            // The divider is inflated without a root and added last, pinned to the bottom at the
            // small divide height.
            View divider = inflate(context,R
                    .layout.wellebex_include_divide_horizontal_deeper, null);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.wellebex_dimen_small_divide));
            lp.addRule(ALIGN_PARENT_BOTTOM);
            addView(divider,lp);
        }
        // Replaces any left padding from XML with the spacing dimension while keeping the other
        // three sides.
        setPadding(defaultLeftMargin,getPaddingTop(),getPaddingRight(),getPaddingBottom());
    }

    public void setTitle(String title){
        titleTV.setText(title);
    }

    public void setHint(String hint) {
        // The hint goes to whichever value child was created; with neither, the call does nothing.
        if(hintTV != null){
            hintTV.setHint(hint);
        }
        if(editText != null) {
            editText.setHint(hint);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public String getEditTextString() {
        // Returns null for rows without an EditText, not an empty string.
        return editText == null ? null : editText.getText().toString();
    }

    public void setHintText(String s) {
        // Unlike setHint, this sets the displayed text, preferring the clickable value view and
        // falling back to the input.
        if(hintTV != null){
            hintTV.setText(s);
        } else if(editText !=null){
            editText.setText(s);
        }
    }
}
