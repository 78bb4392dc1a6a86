/*
 * Image view that maps single taps onto clickable body regions. On a tap, the gesture listener
 * scales each region's image-space polygon into widget coordinates and ray-casts the tap point
 * against it. It then reports the first region hit, with its id, name and an anchor corner, to the
 * listener. setDataList and setListener supply the regions and the receiver, while the scale and
 * centering come from fields of ImageViewTouchBase.
 */
package com.wellebex.ui.medclientuikit;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;

import java.util.ArrayList;
import java.util.List;

public class BodyPartView extends ImageViewTouchBase {
	private List<BodyPartData> mDataList = null;
	private IBodyPartClickListener mListener;
	private GestureDetector mGestureDetector;

	public BodyPartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		mGestureDetector = new GestureDetector(context,
				new MyGestureListener());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first for tap detection, and the base class still
		// processes the same event; only the base class result decides whether the event is
		// consumed.
		mGestureDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}

	public void setListener(IBodyPartClickListener listener) {
		mListener = listener;
	}

	/**
	 * The list is kept by reference, not copied. Each region needs a non-null point list, because
	 * onSingleTapUp reads it without a check.
	 */
	public void setDataList(List<BodyPartData> dataList) {
		mDataList = dataList;
	}

	// 射线法判断点是否在多边形内
	private boolean isPointInPolygon(PointF p, ArrayList<PointF> ptPoints) {
		if (p == null || ptPoints == null || ptPoints.size() == 0) {
			return false;
		}

		// Example: for the square (0,0),(10,0),(10,10),(0,10) and p=(5,5), both horizontal edges
		// are skipped. The edge x=10 crosses at 10>5 and counts, the edge x=0 gives 0, which is
		// not >5, so nCross is 1 and p is inside.
		int nCross = 0; // 交点个数
		for (int i = 0; i < ptPoints.size(); i++) {
			PointF p1 = ptPoints.get(i);
			PointF p2 = ptPoints.get((i + 1) % ptPoints.size()); // 最后一个点与第一个点连线
			if (p1.y == p2.y) // 线段P1P2水平时直接忽略
				continue;
			if (p.y < Math.min(p1.y, p2.y)) // 射线在线段下方
				continue;
			// The half-open range min<=y<max counts a vertex shared by two edges only once. A ray
			// through the very top of the polygon therefore adds no crossing.
			if (p.y >= Math.max(p1.y, p2.y)) // 射线在线段上方
				continue;
			// 根据比例关系，求交点x坐标X
			float x = (p.y - p1.y) * (p2.x - p1.x)
					/ (p2.y - p1.y) + p1.x;
			if (x > p.x)
				nCross++; // 只交单侧的射线
		}
		// 单边交点为偶数个说明在多边形外，奇数个说明在多边形内
		return (nCross % 2 == 1);
	}

	// 点击位于左半屏时返回多边形左上角坐标，否则返回右上角坐标
	private PointF getPoint(PointF p, ArrayList<PointF> ptPoints) {
		// The minimums start at the screen size and the maximum at 0, so a vertex beyond those
		// limits never moves a bound past them. The left/right choice compares the tap x in view
		// coordinates with half the screen width, not the view width.
		int displayWidth = android.content.res.Resources.getSystem()
				.getDisplayMetrics().widthPixels;
		int displayHeight = android.content.res.Resources.getSystem()
				.getDisplayMetrics().heightPixels;

		float maxPointX = 0.0f;
		float minPointX = displayWidth;
		float minPointY = displayHeight;
		for (int i = 0; i < ptPoints.size(); i++) {
			if (ptPoints.get(i).x > maxPointX) {
				maxPointX = ptPoints.get(i).x;
			}
			if (ptPoints.get(i).x < minPointX) {
				minPointX = ptPoints.get(i).x;
			}
			if (ptPoints.get(i).y < minPointY) {
				minPointY = ptPoints.get(i).y;
			}
		}

		// Integer division happens before the float conversion, e.g. a width of 1081 gives 540.
		float halfDisplay = displayWidth / 2;
		if (p.x < halfDisplay) {
			return new PointF(minPointX, minPointY);
		} else {
			return new PointF(maxPointX, minPointY);
		}
	}

	private class MyGestureListener extends
			GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return super.onDown(e);
		}

		// 单击事件，命中某个部位时通知监听器
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			boolean bRet = false;
			// The click sound plays on every tap, whether or not a region is hit.
			playSoundEffect(SoundEffectConstants.CLICK);

			float x = e.getX();
			float y = e.getY();
			PointF currentPoint = new PointF(x, y);
			ArrayList<PointF> newPointList = new ArrayList<PointF>();
			// Regions are tested in list order and the first hit wins. A hit returns false without
			// calling the superclass; a miss falls through to the default handling.
			for (int i = 0; mDataList != null && i < mDataList.size(); i++) {
				BodyPartData bpData = mDataList.get(i);
				// One buffer is reused for all regions. It is cleared so the previous region's
				// points do not join this polygon, and getPoint reads it before the next clear.
				newPointList.clear();
				for (int j = 0; j < bpData.getListPoints().size(); j++) {
					newPointList.add(CoordTransImage2Widget(bpData
							.getListPoints().get(j)));
				}
				if (isPointInPolygon(currentPoint, newPointList)) {
					if (mListener != null) {
						mListener.onBodyPartClicked(bpData.getId(),
								bpData.getName(),
								getPoint(currentPoint, newPointList));
					}
					return false;
				}
			}

			bRet = super.onSingleTapUp(e);

			return bRet;
		}

		// 确定单击，有可能是多击，等一会才会触发该事件
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return super.onSingleTapConfirmed(e);
		}
	}

	/**
	 * Only mBaseZoom and the centering offsets enter the mapping. Example: view width 1080, bitmap
	 * width 500 and mBaseZoom 2 give cx=(1080-1000)/2=40, so image x 100 maps to widget x 240.
	 */
	private PointF CoordTransImage2Widget(PointF p) {
		// 将图片坐标按基础缩放比例转换为控件坐标（图片居中显示）
		float cx = (mThisWidth - mBitmapDisplayed.getWidth() * mBaseZoom) / 2f, cy = (mThisHeight - mBitmapDisplayed
				.getHeight() * mBaseZoom) / 2f;
		PointF newPoint = new PointF();
		newPoint.x = p.x * mBaseZoom + cx;
		newPoint.y = p.y * mBaseZoom + cy;
		return newPoint;
	}
}
