/*
 * A GridLayoutManager that, when the height is not exact, measures item 0 once and multiplies its
 * height by the number of rows, so the grid can wrap its content inside a scrolling parent. An
 * exact height, an empty list or any error while measuring falls back to the normal measure.
 */
package com.wellebex.imageselect;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 高度随内容变化的网格布局，可放在滚动容器中
 */
public class WrapContentGridManager extends GridLayoutManager {

    /**
     * @param spanCount   列数
     * @param orientation 方向，1为竖直
     */
    public WrapContentGridManager(int spanCount, int orientation) {
        super(null, spanCount, orientation, false);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int itemCount = state.getItemCount();
        if (heightMode == View.MeasureSpec.EXACTLY || itemCount == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int width = View.MeasureSpec.getSize(widthSpec);
        int rowHeight = 0;
        try {
            // Every row is sized as tall as item 0, which is measured and then handed back to the
            // recycler.
            View child = recycler.getViewForPosition(0);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // Each column gets exactly width / spanCount pixels.
            int childWidthSpec = View.MeasureSpec.makeMeasureSpec(width / getSpanCount(), View.MeasureSpec.EXACTLY);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0,
                    lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            rowHeight = child.getMeasuredHeight();
            recycler.recycleView(child);
        } catch (Exception e) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        // Ceiling division. Example: 7 items in 3 columns gives (7 + 2) / 3 = 3 rows; with 100px
        // rows and 10px top and bottom padding, the height is 320.
        int rows = (itemCount + getSpanCount() - 1) / getSpanCount();
        int height = rows * rowHeight + getPaddingTop() + getPaddingBottom();
        // The width is the spec's size whatever its mode.
        setMeasuredDimension(width, height);
    }
}
