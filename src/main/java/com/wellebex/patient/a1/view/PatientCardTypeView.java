/*
 * Lays out a list of card types as single-choice radio labels that flow left to right and wrap
 * onto new rows. setCardTypes stores the list and requests layout; onMeasure then rebuilds the
 * labels through initChildViews, which also computes the total height. onLayout repeats the same
 * wrapping arithmetic to place each label, so the two loops must stay in step. Each label's tag
 * holds its data item, and click handling keeps at most one item selected, reporting a new choice
 * to the listener.
 */
package com.wellebex.patient.a1.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.util.MeasureUtils;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.netbus.a1.response.patient.PatientCardTypeRes;

import java.util.ArrayList;
import java.util.List;

public class PatientCardTypeView extends ViewGroup implements View.OnClickListener {
    private int verticalSpacing = MeasureUtils.toDipValue(15);// childView的垂直间距（线条之间的间距）

    private int minHorizontalSpacing = MeasureUtils.toDipValue(30);// childView的水平最小间距

    /**
     * Floor for the measured height, recorded through the setMinimumHeight override. It is used
     * when the list is empty or the rows come out shorter.
     */
    private int minHeight; // 控件高度不能低于minHeight， 不够minHeight用个minHeight填充

    private int heightSize; // 控件的高度由ChildView的行数来决定，定义个属性便于重绘时拿到上次更新的高度

    private int widthSize; // 控件的宽度，取父控件提供的可用宽度

    private List<PatientCardTypeRes> cardTypes; // 数据源

    /**
     * Cache of label views by position. It only grows, so views are reused across rebuilds, and
     * the text of each is reset by initChildViews.
     */
    private List<TextView> childViews; // 控件的子控件集合

    private OnItemClickListener itemClickListener;

    // 是否需要重新测量,当宽度与上次测量的宽度不一致时，需要重新测量
    private boolean isNeedMeasureSize;

    public interface OnItemClickListener{
        void onItemClick(int position, PatientCardTypeRes res);
    }

    public PatientCardTypeView(Context context) {
        super(context);
    }

    public PatientCardTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PatientCardTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View view) {
        // Clicking a label that is already selected does nothing: no deselect and no callback.
        PatientCardTypeRes res = (PatientCardTypeRes) view.getTag();
        boolean selected = res.isSelected();
        if(!selected){
            // cancelSelected clears every item first; the clicked item is then marked selected
            // and its icon set to checked.
            cancelSelected();
            res.setSelected(true);
            TextView labelView = (TextView) view;
            setLabelCheck(labelView, true);

            if(itemClickListener != null){
                // The position is found with equals against the list, taking the first match and
                // staying 0 if nothing matches.
                int index = 0;

                int childCount = cardTypes.size();
                for (int i = 0; i < childCount; i++) {
                    PatientCardTypeRes cardTypeRes = cardTypes.get(i);
                    if(cardTypeRes.equals(res)){
                        index = i;
                        break;
                    }
                }

                itemClickListener.onItemClick(index, res);
            }
        }
    }

    private void cancelSelected() {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Relies on initChildViews having added children in list order, so child i belongs to
            // cardTypes.get(i). Both the item state and the icon are cleared.
            TextView labelView = (TextView) getChildAt(i);

            PatientCardTypeRes cardTypeRes = cardTypes.get(i);
            cardTypeRes.setSelected(false);
            setLabelCheck(labelView, false);
        }
    }

    @Override
    public void setMinimumHeight(int minHeight) {
        super.setMinimumHeight(minHeight);
        this.minHeight = minHeight;
    }

    public void setCardTypes(List<PatientCardTypeRes> cardTypes){
        this.cardTypes = cardTypes;
        // The flag makes onMeasure rebuild the children even when the width is unchanged;
        // requestLayout is what triggers that measure pass.
        isNeedMeasureSize = true;
        invalidate();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 这里只需要控制的高度，宽度由父类来提供
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int tempWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Keeps the flag set by setCardTypes, and also sets it when the width changed.
        isNeedMeasureSize = isNeedMeasureSize || tempWidthSize != widthSize;
        widthSize = tempWidthSize;
        // Children are rebuilt when the width changed or a new list was set, or when there is a
        // width and a non-empty list.
        if (!isNeedMeasureSize && (widthSize == 0 || Handler_Verify.isListTNull(cardTypes))) {
            if (heightSize == 0) {
                // With nothing to rebuild, the last computed height is kept. Only when none exists
                // yet does the spec height stand in, and minHeight covers a zero spec below.
                heightSize = MeasureSpec.getSize(heightMeasureSpec);
            }
        }else{
            isNeedMeasureSize = false;

            initChildViews();

        }

        if(heightSize == 0){
            heightSize = minHeight;
        }

        // The width is the spec size whatever its mode; only the height is computed here.
        setMeasuredDimension(widthSize,heightSize);
    }

    /**
     * 初始化子控件
     */
    @SuppressWarnings("deprecation")
    private void initChildViews() {
        // Children are detached and re-added in list order, while the TextViews themselves stay
        // cached in childViews.
        removeAllViews();

        int viewCount = cardTypes == null ? 0 : cardTypes.size();
        if(viewCount == 0){
            heightSize = minHeight;
            return;
        }

        int left = getPaddingLeft();
        int padding = left;
        int right = getPaddingRight();

        heightSize = getPaddingTop();
        int childHeight = 0;

        for (int i = 0; i < viewCount; i++) {
            PatientCardTypeRes label = cardTypes.get(i);
            TextView labelView = getLabelView(i, label);

            labelView.setTag(label);
            labelView.setText(label.getCardName());

            addView(labelView);
            labelView.setOnClickListener(this);

            // Measuring with 0 specs (UNSPECIFIED) gives each label its natural size, independent
            // of the parent width.
            labelView.measure(0, 0);

            childHeight = labelView.getMeasuredHeight();

            int currentL = left + labelView.getMeasuredWidth() + right;

            // 宽度不够，换行
            if(currentL > widthSize){
                left = padding;
                // The row just closed is counted with the height of the label that wraps, and the
                // last label's height completes the final row below.
                heightSize += verticalSpacing + childHeight;
            }

            left += minHorizontalSpacing + labelView.getMeasuredWidth();

        }
        // heightSize + 当前行的高度+ 底部Padding = heightSize
        heightSize += getPaddingBottom() + childHeight;
        // 注意高度不能小于最小高度
        if(heightSize < minHeight){
            heightSize = minHeight;
        }

    }

    /**
     * Reuses cached TextViews by position. A reused view has its check icon reset from the item's
     * selection state.
     */
    private TextView getLabelView(int i, PatientCardTypeRes label) {
        if (childViews == null) {
            childViews = new ArrayList<>();
        }

        TextView labelView;
        if (childViews.size() > i) {
            labelView = childViews.get(i);
            setLabelCheck(labelView, label.isSelected());
        } else {
            // New labels take pixel sizes from getDimensionPixelSize and wrap-content params;
            // text, tag and click listener are set by initChildViews.
            int textSize = getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_middle_text);

            int drawablePadding = getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_small_spacing);

            labelView = new TextView(getContext());

            setLabelCheck(labelView, label.isSelected());
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            labelView.setTextColor(getResources().getColor(R.color.wellebex_app_color_87_black));
            labelView.setCompoundDrawablePadding(drawablePadding);
            labelView.setGravity(Gravity.CENTER);
            labelView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT));
            childViews.add(labelView);
        }
        return labelView;
    }

    public void setLabelCheck(TextView labelView, boolean isChecked) {
        // The state icon sits left of the text; passing 0 for the other sides clears any drawables
        // there.
        labelView.setCompoundDrawablesWithIntrinsicBounds(
                isChecked ? R.drawable.wellebex_radio_box_select : R.drawable.wellebex_radio_box_normal,
                0, 0, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int left = getPaddingLeft();
        int padding = left;
        int right = getPaddingRight();

        int childCount = getChildCount();

        int top = getPaddingTop();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // Same wrap test as initChildViews, using the widthSize stored by the last measure, so
            // labels land on the rows the height was computed for.
            int currentL = left + childView.getMeasuredWidth() + right;
            if(currentL > widthSize) {
                left = padding;
                // The row step uses the wrapping child's height, matching how initChildViews added
                // height.
                top += childView.getMeasuredHeight() + verticalSpacing;
            }

            int offset = minHorizontalSpacing;

            childView.layout(left, top, left + childView.getMeasuredWidth(), top + childView.getMeasuredHeight());
            left += childView.getMeasuredWidth() + offset;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }
}
