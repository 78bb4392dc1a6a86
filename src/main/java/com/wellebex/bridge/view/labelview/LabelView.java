/*
 * Lays out a list of Label items as TextView chips that flow left to right and wrap to a new row
 * when the next chip would pass the container's width. setLabels and addLabels store the data and
 * set isNeedMeasureSize. onMeasure rebuilds the children through initChildViews, which also works
 * out the total height by running the same wrap rule. onLayout then places the attached children
 * with that width rule plus each label's own horizontal spacing. TextViews are cached by index in
 * childViews and reused across rebuilds. A click flips the Label's selected flag (except in the
 * Black style), restyles the chip and then notifies the listener.
 */
package com.wellebex.bridge.view.labelview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;

import java.util.ArrayList;
import java.util.List;

/** 标签容器ViewGroup <p/>
 * <p/>
 * 循环所有的标签，
 * 如果该标签的右界坐标超出了该ViewGroup的宽度，
 * 那么将换一行*/
public class LabelView extends ViewGroup implements View.OnClickListener {

    /** 默认在布局文件中引用该控件,显示的label标签是可点击的,如果需要不可点击则调用{@link #setSelectAble(boolean)}方法设置 */
    private boolean isSelectAble = true;

    /** 可以在布局文件中直接设置给整个LabelView设置列数，
     * 内部会根据这个列数和容器宽度计算每列lebel的大小，所以给lebel设置的尺寸会失效。
     * 列数可以不固定，默认为0代表列数不固定 */
    private int numColumns;

    /** 字体颜色 */
    private int textColor;

    /** label视图背景图片资源 */
    private int labelBackgroundResId;

    /** 内部字体大小 */
    public int textSize = (int) getResources().getDimension(R.dimen.wellebex_dimen_small_text);

    /** 内部字体 左右Padding */
    public int textPadding = (int) getResources().getDimension(R.dimen.wellebex_dimen_middle_spacing);

    /** 标签颜色样式（绿色，黑色） */
    private LabelViewType viewType = LabelViewType.Green;

    /** Item Label竖直方向上的间距 */
    private int verticalSpacing = (int) getResources().getDimension(R.dimen.wellebex_dimen_large_spacing);

    /** 默认水平间距 */
    private int minHorizontalSpacing = (int) getResources().getDimension(R.dimen.wellebex_dimen_middle_spacing);

    /** 标签高度 */
    private int labelHeight = (int) getResources().getDimension(R.dimen.wellebex_dimen_labelview_label_height);

    /**
     * The view's own list of data items; setLabels copies the caller's elements into it, so later
     * changes to the caller's list are not seen.
     */
    private List<Label> labels = new ArrayList<Label>();

    /**
     * Created lazily and only ever grows; entry i is reused for label i on every rebuild, so a
     * shorter label list leaves extra views cached but detached.
     */
    private List<TextView> childViews;

    /**
     * 宽，高
     */
    private int widthSize, heightSize;

    /**
     * 需要计算高度
     *
     * 类似Window有一个WidthSize、HeightSize的值
     * 只有当这个值改变（也就是重置LabelView的宽），才进行标签Label添加视图到容器的计算
     */
    private boolean isNeedMeasureSize;

    /** 点击事件 */
    private OnLabelItemClickListener itemClickListener;

    /**
     * 最小高度
     */
    private int minHeight;

    /**
     * Define the style enum for LabelView.
     */
    public enum LabelViewType {
        Green(0),
        Black(1);

        private int code;

        LabelViewType(int code) {
            this.code = code;
        }

        public static LabelViewType getViewType(int code){
            // -1 is what the attribute constructor passes when labelViewType is absent; it, or any
            // unknown code, yields null, which then replaces the Green default.
            if (code != -1) {
                LabelViewType[] types = values();
                for (LabelViewType type : types) {
                    if(type.code == code){
                        return type;
                    }
                }
            }
            return null;
        }
    }

    /**
     * OnLabelItemClickListener to handle click event.
     */
    public interface OnLabelItemClickListener {
        public void onLabelItemClick(LabelView label, View itemView);
    }

    public LabelView(Context context) {
        super(context);
        init();
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = getContext().obtainStyledAttributes(attrs,
                R.styleable.LabelView);
        // Each attribute falls back to the value the field initializer already loaded from
        // dimension resources.
        isSelectAble = ta.getBoolean(R.styleable.LabelView_selectAble, true);
        numColumns = ta.getInt(R.styleable.LabelView_numColumns, 0);
        labelHeight = ta.getDimensionPixelSize(R.styleable.LabelView_labelHeight, labelHeight);
        verticalSpacing = ta.getDimensionPixelSize(R.styleable.LabelView_verticalSpacing, verticalSpacing);
        minHorizontalSpacing = ta.getDimensionPixelSize(R.styleable.LabelView_horizontalSpacing, minHorizontalSpacing);
        viewType = LabelViewType.getViewType(ta.getInt(R.styleable.LabelView_labelViewType, -1));
        ta.recycle();
        init();
    }

    @Override
    public void setMinimumHeight(int minHeight) {
        // The value is also kept because initChildViews and onMeasure use it as the height for an
        // empty list and as the lower bound of the computed height.
        super.setMinimumHeight(minHeight);
        this.minHeight = minHeight;
    }

    private void init() {
    }

    /**
     * Set label for LabelView
     * @param labels
     */
    public <T extends Label> void setLabels(List<T> labels) {
        // Clearing before adding replaces the content; a null argument leaves the view empty.
        this.labels.clear();
        if(labels != null) {
            this.labels.addAll(labels);
        }
        isNeedMeasureSize = true;
        invalidate();
        requestLayout();
    }

    /**
     * Add label to LabelView
     * @param label
     */
    public <T extends Label> void addLabels(T label) {
        // A null label is ignored and triggers no relayout.
        if(label != null) {
            labels.add(label);
            isNeedMeasureSize = true;
            invalidate();
            requestLayout();
        }
    }

    /**
     * 将labels中的值都更新至ChildViews列表中
     */
    private void initChildViews() {

        // Cached TextViews must be detached before they are added again, since addView throws for
        // a child that already has a parent.
        removeAllViews();

        int count = labels.size();

        // 不处理0条数据情况
        if(labels == null || count == 0) {
            // With no labels the height is just minHeight, and no padding is added.
            heightSize = minHeight;
            return;
        }

        int width = 0;
        int leftPos = getPaddingLeft();
        // Holds the right padding, not a coordinate; it is added to the wrap test so a chip never
        // reaches into the padding.
        int rightPos = getPaddingRight(); // judgment to wrap
        heightSize = getPaddingTop();
        int singleHeight = 0;
        boolean isNewLine = false;
        for (int i = 0; i < count; i++) {
            Label label = labels.get(i);
            // A reused view only gets its checked styling refreshed here; text size, layout params
            // and minimum width keep the values from when it was created.
            TextView labelView = getLabelView(i, label);
            labelView.setTag(label);
            labelView.setText(Handler_String.getHtmlStr(label.getName()));

            addView(labelView);

            labelView.setPadding(textPadding, 0, textPadding, 0);

            // A listener attached in an earlier selectable pass is not removed here; onClick
            // checks isSelectAble again, and setEnabled(false) stops a disabled chip from
            // performing clicks.
            if (isSelectAble) {
                labelView.setOnClickListener(this);
            }

            labelView.setEnabled(isSelectAble);

            // A spec of 0 is UNSPECIFIED with size 0, so the chip is measured at its content size,
            // still bounded by its minimum width and height.
            labelView.measure(0, 0);

            singleHeight = labelView.getMeasuredHeight();

            width = getLabelWidth(labelView);
            // Example: paddings 10 and 10, widthSize 300, chips 100 wide, spacing 20: chips start
            // at 10 and 130; the third tests 250+100+10=360>300, so it moves to a new row.
            isNewLine = leftPos + width + rightPos > widthSize;

            // judgment wrap
            if (isNewLine) {
                leftPos = getPaddingLeft();
                // Each wrap adds one row height plus the gap; singleHeight is the height of the
                // chip currently being placed.
                heightSize = heightSize + verticalSpacing + singleHeight;
            }

            leftPos += minHorizontalSpacing + width;
        }

        // The last row is not counted inside the loop, so its height and the bottom padding are
        // added here; the sum is then raised to at least minHeight.
        heightSize = heightSize + getPaddingBottom() + singleHeight;
        if(heightSize < minHeight) {
            heightSize = minHeight;
        }
    }

    /**
     * 标签的宽度
     * @return
     */
    private int getLabelWidth(View labelView) {
        // In column mode every chip gets an equal share of the width after the gaps, e.g.
        // widthSize 600, spacing 20, 3 columns: (600-40)/3 = 186; otherwise the chip's measured
        // width is used.
        return numColumns > 0 ? (widthSize - (minHorizontalSpacing * (numColumns - 1))) / numColumns : labelView.getMeasuredWidth();
    }


    /**
     * 初始化ChildView
     *
     * @param index
     * @param label
     * @return
     */
    private TextView getLabelView(int index, Label label) {

        if(childViews == null) {
            childViews = new ArrayList<TextView>();
        }

        TextView labelView = null;
        // Index i maps to the same cached TextView on every rebuild.
        if (childViews.size() > index) {
            labelView = childViews.get(index);
            setLabelCheck(labelView, label.isSelected());
        } else {
            labelView = new TextView(getContext());

            setLabelCheck(labelView, label.isSelected());
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            int width = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (numColumns > 0) {
                // Before the first measure widthSize is 0, so the chip keeps WRAP_CONTENT and gets
                // no minimum width even in column mode.
                if (widthSize > 0) {
                    width = (widthSize - (minHorizontalSpacing * (numColumns - 1))) / numColumns;
                    labelView.setMinimumWidth(width);
                }
            }

            // A labelHeight of 0 or less falls back to WRAP_CONTENT, and the minimum height of
            // that value then sets no lower bound.
            int height = labelHeight > 0 ? labelHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
            labelView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            labelView.setMinimumHeight(labelHeight);
            labelView.setGravity(Gravity.CENTER);

            childViews.add(labelView);
        }
        return labelView;
    }

    /**
     * 边界右移 -- 自定义边界宽度
     *
     * @param start
     * @param end
     * @param horizontalSpacing
     */
    private void resetHorizontalSpacing(int start, int end, int horizontalSpacing) {
        Label label;
        // The range is inclusive at both ends, so end must be below labels.size(); onLayout reads
        // the stored spacing.
        for (int i = start; i <= end; i++) {
            label = labels.get(i);
            label.setHorizontalSpacing(horizontalSpacing);
        }
    }

    /** 可设置控件在页面可点击状态 */
    public void setSelectAble(boolean isSelectAble) {
        this.isSelectAble = isSelectAble;
        // A rebuild is forced so that listeners and the enabled state are applied again to every
        // chip.
        isNeedMeasureSize = true;
        requestLayout();
    }

    /**
     * 根据控件点击是否被选中操作，更新控件属性
     *
     * @param labelView
     * @param isChecked
     */
    public void setLabelCheck(TextView labelView, boolean isChecked) {
        // The custom style is used only when both colour and background are non-zero, and it
        // ignores the checked state, as the Black style does; only the Green path (also taken when
        // viewType is null) shows checked chips as white text on the checked background.
        if (labelBackgroundResId != 0 && textColor != 0) {
            labelView.setTextColor(textColor);
            labelView.setBackgroundResource(labelBackgroundResId);
        } else {
            if (viewType == LabelViewType.Black) {
                labelView.setTextColor(getResources().getColor(R.color.wellebex_color_text_green_common));
                labelView.setBackgroundResource(R.drawable.wellebex_selector_label_view_black_bg);
            } else {
                labelView.setTextColor(isChecked ? getResources().getColor(android.R.color.white) : getResources().getColor(R.color.wellebex_color_text_green_common));
                labelView.setBackgroundResource(isChecked ? R.drawable.wellebex_shape_label_view_checked_bg : R.drawable.wellebex_shape_label_view_no_check_bg);
            }
        }
    }

    /**
     * 设置label视图的字体大小与左右padding，字体颜色与背景图片，label之间垂直方向上的间距，定义控件的大小
     *
     * @param textSize        字体大小
     * @param textPadding     字体左右padding
     * @param textColor       字体颜色
     * @param bg              控件背景图片
     * @param verticalSpacing 控件透明区域（间距）
     * @param height          控件高度
     */
    public void setLabelViewParams(int textSize, int textPadding, int textColor, int bg,
                                   int verticalSpacing, int height) {
        // Nothing is invalidated here; the new values show on the next rebuild, and textSize and
        // labelHeight reach only TextViews created after this call.
        this.textSize = textSize;
        this.textPadding = textPadding;
        this.textColor = textColor;
        labelBackgroundResId = bg;
        this.verticalSpacing = verticalSpacing;
        labelHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size set by super is replaced by the setMeasuredDimension call at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 获得当前容器的宽度
        int mWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        // 当ViewGroup的宽度改变，或宽度不为0且Label集合不为空时，重新执行childView的布局操作。
        isNeedMeasureSize = isNeedMeasureSize || mWidthSize != widthSize;
        // Width changes are detected by comparing against the width from the previous pass.
        widthSize = mWidthSize;

        // The rebuild also runs whenever the width is non-zero and
        // Handler_Verify.isListTNull(labels) is false, not only when the flag is set.
        if(isNeedMeasureSize || (widthSize != 0 && !Handler_Verify.isListTNull(labels))) {
            isNeedMeasureSize = false;
            // 初始化ChildView布局
            initChildViews();
        } else if(heightSize == 0) {
            // With no rebuild and no height yet, the parent's height spec size is used as is.
            heightSize = MeasureSpec.getSize(heightMeasureSpec);
        }

        if (heightSize == 0) {
            heightSize = minHeight;
        }

        // The width is always the spec size, whatever the spec mode.
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public void onClick(View v) {
        if (isSelectAble) {
            final TextView labelView = (TextView) v;
            // The tag is the Label that initChildViews stored on this chip.
            Label label = (Label) labelView.getTag();
            // In the Black style the selected flag is left unchanged, but the listener is still
            // called.
            if (viewType != LabelViewType.Black) {
                boolean isChecked = !label.isSelected();
                label.setSelected(isChecked);
                setLabelCheck(labelView, isChecked);
            }
            if (itemClickListener != null) {
                itemClickListener.onLabelItemClick(this, v);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 获取容器边界
        int leftPos = getPaddingLeft();
        int lablePostion = leftPos;
        int rightPos = getPaddingRight(); // judgment to wrap
        int topPos = getPaddingTop();

        final int childCount = getChildCount();
        int width = 0;
        boolean isNewLine = false;
        View lableView;
        Label label;

        for (int i = 0; i < childCount; i++) {
            lableView = getChildAt(i);
            // Each label supplies its own horizontal spacing; the height pass in initChildViews
            // used minHorizontalSpacing for every chip.
            label = (Label) lableView.getTag();

            width = getLabelWidth(lableView);
            isNewLine = leftPos + width + rightPos > widthSize;

            // judgment wrap
            if (isNewLine) {
                leftPos = getPaddingLeft();
                // The row step uses the height of the chip that starts the new row.
                topPos += lableView.getMeasuredHeight() + verticalSpacing;
            }
            // 判断是否为初始默认值
            int horizontalSpacing = label.getHorizontalSpacing();
            // A value of 0 or less means the label never had a spacing set.
            if (horizontalSpacing <= 0) {
                horizontalSpacing = minHorizontalSpacing;
            }
            lablePostion = leftPos;
            // The chip is laid out at getLabelWidth's width, so in column mode it is stretched to
            // the column width instead of its measured width.
            lableView.layout(lablePostion, topPos, lablePostion + width,
                    topPos + lableView.getMeasuredHeight());

            leftPos += horizontalSpacing + width;
        }
    }

    /** 设置LabelView点击事件 */
    public void setOnLabelItemClickListener(OnLabelItemClickListener listener) {
        itemClickListener = listener;
    }

}
