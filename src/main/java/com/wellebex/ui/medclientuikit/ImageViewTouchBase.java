package com.wellebex.ui.medclientuikit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView showing a bitmap centred and scaled to fit the view (the base zoom), keeping the
 * numbers subclasses need to map bitmap coordinates to view coordinates.
 */
public class ImageViewTouchBase extends ImageView {

	/** The bitmap shown, or null. */
	protected Bitmap mBitmapDisplayed;
	/** Scale from bitmap pixels to view pixels. */
	protected float mBaseZoom = 1f;
	protected int mThisWidth = -1;
	protected int mThisHeight = -1;

	private final Matrix mBaseMatrix = new Matrix();

	public ImageViewTouchBase(Context context) {
		this(context, null);
	}

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		mThisWidth = right - left;
		mThisHeight = bottom - top;
		updateBaseMatrix();
	}

	/**
	 * Shows bitmap, fitted and centred.
	 *
	 * @param resetSupp true to drop any zoom and show the bitmap at the base zoom
	 */
	public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
		mBitmapDisplayed = bitmap;
		super.setImageBitmap(bitmap);
		updateBaseMatrix();
	}

	/** Removes the bitmap. */
	public void clear() {
		setImageBitmapResetBase(null, true);
	}

	private void updateBaseMatrix() {
		mBaseMatrix.reset();
		if (mBitmapDisplayed == null || mThisWidth <= 0 || mThisHeight <= 0) {
			return;
		}
		float width = mBitmapDisplayed.getWidth();
		float height = mBitmapDisplayed.getHeight();
		mBaseZoom = Math.min(mThisWidth / width, mThisHeight / height);
		mBaseMatrix.postScale(mBaseZoom, mBaseZoom);
		mBaseMatrix.postTranslate((mThisWidth - width * mBaseZoom) / 2f, (mThisHeight - height * mBaseZoom) / 2f);
		setImageMatrix(mBaseMatrix);
	}
}
