/*
 * Lays out the views an Adapter produces as a grid of square cells, four per row, sized from the
 * screen width rather than the parent's width. setAdapter registers a DataSetObserver, and each
 * data change rebuilds all children through addViewsByAdapter. That method wires click and
 * long-click callbacks to the listeners set on this view and, when exactly one child exists,
 * appends a hint view beside it. onMeasure derives the height from the adapter count, and onLayout
 * places children row by row with the same cell size and spacing.
 */
package com.wellebex.onlinetreatment.a1.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.util.Handler_String;

/**
 * 功能：病例图片采用Grid方式展示
 */
public class DiseaseImageGridView extends ViewGroup {
    private Adapter adapter;
    /**
     * Used by init for the cell size and by onMeasure and onLayout for row breaks.
     */
    private int numColumns = 4;
    private int screenWidth; // 屏幕宽度
    private int spacing; // 间隔
    private LinearLayout hintView;
    private AdapterDataSetObserver dataSetObserver; // 数据观察者
    private int perItemSize; // 每一个子view的尺寸大小
    private TextView onlinetreatDisHintTV; // 添加病例照片提示文字
    private boolean isCanShowHintView = true; // 是否可以显示提示文字view
    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemLongClickListener itemLongClickListener;

    public DiseaseImageGridView(Context context) {
        super(context);
        init(context);
    }
    public DiseaseImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DiseaseImageGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        spacing = (int) context.getResources().getDimension(R.dimen.wellebex_dimen_large_spacing);
        // Example: a 1080 px screen with 24 px spacing gives (1080 - 24 × 5) / 4 = 240 px cells;
        // integer division drops any remainder.
        perItemSize = (screenWidth - spacing * (numColumns + 1)) / numColumns; // 每个Item的宽度
        // Inflated without a parent, so it joins the grid only when addViewsByAdapter adds it.
        hintView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.wellebex_include_onlinetreat_dis_image_hint_a1, null);
        onlinetreatDisHintTV = (TextView) hintView.findViewById(R.id.onlinetreatDisHintTV);
    }

    public void setCanShowHintView(boolean canShowHintView) {
        isCanShowHintView = canShowHintView;
    }


    public void setAdapter(Adapter adapter) {
        // The old adapter stops notifying this view before the new one registers, so only the
        // current adapter triggers rebuilds.
        if (this.adapter != null) { // 清除旧Adapter
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            dataSetObserver = new AdapterDataSetObserver(); // 添加Adapter的DataSetObserver观察者
            this.adapter.registerDataSetObserver(dataSetObserver);
        }
        // Rebuilds at once; a null adapter leaves the grid empty, with no hint.
        addViewsByAdapter();
    }

    public void setUploadDes(String disDes) {
        if (!Handler_String.isEmpty(disDes)) {
            // Text that Handler_String.isEmpty rejects keeps the hint's current text.
            onlinetreatDisHintTV.setText(disDes);
        }
    }

    private void addViewsByAdapter() {
        removeAllViews();
        if (adapter != null) {
            int itemCount = adapter.getCount();
            for (int i = 0; i < itemCount; i++) {
                // No convertView is passed, so each rebuild asks the adapter for new views and the
                // old ones are dropped.
                View childView = adapter.getView(i, null, this);
                // Captured per child so each callback reports its own position; the AdapterView
                // argument is null and the id is the view's own id.
                final int position = i;
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(perItemSize, perItemSize);
                childView.setLayoutParams(layoutParams);
                addView(childView);
                childView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(null, v, position, v.getId());
                        }
                    }
                });
                childView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (itemLongClickListener != null) {
                            return itemLongClickListener.onItemLongClick(null, v, position, v.getId());
                        }
                        // Without a listener the long click is not consumed, so the view's normal
                        // click handling may still run afterwards.
                        return false;
                    }
                });
            }
        }
        // The hint appears only when exactly one item exists. It sits beside that item and reaches
        // the right screen edge.
        if (getChildCount() == 1 && isCanShowHintView) {
            // Example: with a 1080 px screen, 24 px spacing and 240 px cells, the hint is 1080 -
            // 48 - 240 = 792 px wide and 240 px tall.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(screenWidth - spacing * 2 - perItemSize, perItemSize);
            hintView.setMinimumHeight(perItemSize);
            hintView.measure(0, 0);
            addView(hintView, layoutParams);
        }
        invalidate();
        // Triggers onMeasure and onLayout for the new set of children.
        requestLayout();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each child is measured to the exact size its layout params give, which is the size
        // onLayout lays it out at.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int height = 0;
        if (adapter != null) // 可以固定高度 动态计算高度
        {
            // The count comes from the adapter, so the hint view adds no height. Example: 5 items
            // with 240 px cells and 24 px spacing give ceil(5 / 4) = 2 rows, 2 × (240 + 24) + 24 =
            // 552 px.
            height = (int) (Math.ceil(adapter.getCount() * 1.0f / numColumns) * (perItemSize + spacing) + spacing);
        }
        // 设置自己的大小尺寸
        setMeasuredDimension(screenWidth, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childrenCount = getChildCount();
        // Cells start one spacing in from the left and top edges.
        int tempLeft = spacing;
        int tempTop = spacing;
        for (int i = 0; i < childrenCount; i++) {
            View view = getChildAt(i);
            int childR = tempLeft + perItemSize;
            if (view == hintView) {
                // The hint stretches from its cell start to the screen's right edge instead of one
                // cell width.
                view.layout(tempLeft, tempTop, screenWidth, tempTop + perItemSize);
            } else {
                view.layout(tempLeft, tempTop, childR, tempTop + perItemSize);
            }
            view.invalidate();
            tempLeft = childR + spacing;

            // After every fourth child the cursor returns to the left and moves down one row; with
            // the numbers above, child 4 starts at (24, 288).
            if ((i + 1) % numColumns == 0) {
                tempLeft = spacing;
                tempTop += perItemSize + spacing;
            }
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    /**
     * 内部类 接受数据集改变用来重新生成View
     */
    class AdapterDataSetObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            // Both a change and an invalidation rebuild all children from scratch.
            addViewsByAdapter();
        }

        @Override
        public void onInvalidated() {
            addViewsByAdapter();
        }
    }


}
