/*
 * Draws one dashed line from the view's top-left corner along its longer side: across the top edge
 * when the view is wider than tall, otherwise down the left edge. Sizes come from onSizeChanged,
 * and setLineAttribute replaces the color, width and dash pattern before redrawing.
 */
package com.wellebex.bridge.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class DashView extends View {

    private int width, height;
    private Paint mPaint;
    private Path mPath;
    private PathEffect effects;
    private int defaultColor = Color.RED;

    private Context ct;

    public DashView(Context context) {
        this(context, null);
    }

    public DashView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DashView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ct = context;
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(defaultColor);
        mPaint.setStrokeWidth(dip2px(ct, 1));
        mPath = new Path();
        // Default pattern of 10 px on and 8 px off.
        effects = new DashPathEffect(new float[]{10, 8}, 0);
    }

    public void setLineAttribute(int color, float lineWidth, float[] intervals) {
        // Zero color, zero width and a null pattern each fall back to the defaults; the width is
        // given in dp.
        color = color == 0 ? defaultColor : color;
        lineWidth = lineWidth == 0 ? 1 : lineWidth;
        intervals = intervals == null ? new float[]{10, 8} : intervals;
        effects = new DashPathEffect(intervals, 0);
        mPaint.setStrokeWidth(dip2px(ct, lineWidth));
        mPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPath.reset();
        mPath.moveTo(0, 0);
        // A square view, or one not yet sized, takes the vertical branch.
        if (width > height) {
            mPath.lineTo(width, 0);
        } else {
            mPath.lineTo(0, height);
        }
        mPaint.setPathEffect(effects);
        canvas.drawPath(mPath, mPaint);
    }

    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel for positive values; for example, 1 dp at density 2.75 gives
        // 3.
        return (int) (dpValue * scale + 0.5f);
    }
}
