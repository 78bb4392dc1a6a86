/*
 * A grid that asks for as much height as its rows need, so inside a scrolling parent it shows
 * every image and leaves the scrolling to the parent.
 */
package com.wellebex.patient.a1.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 病情图片网格：在滚动容器中按内容全部展开，不自身滚动
 */
public class PatientDiseaseImageGridView extends GridView {

    public PatientDiseaseImageGridView(Context context) {
        super(context);
    }

    public PatientDiseaseImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PatientDiseaseImageGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits of the int, so Integer.MAX_VALUE >> 2 is
        // the largest size it can carry; AT_MOST with that size lets the grid measure its full
        // content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
