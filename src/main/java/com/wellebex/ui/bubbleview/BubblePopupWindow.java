package com.wellebex.ui.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Popup drawn as a speech bubble: a rounded box holding a view, with a small triangle (the leg)
 * pointing at the view it is shown for.
 */
public class BubblePopupWindow extends PopupWindow {

	private static final int BUBBLE_COLOR = 0xCC000000;

	private final Context context;
	private final int legWidth;
	private final int legHeight;
	private LinearLayout root;
	private View bubbleBody;
	private LegView legView;
	private int legPosition;

	public BubblePopupWindow(Context context) {
		super(context);
		this.context = context;
		float density = context.getResources().getDisplayMetrics().density;
		legWidth = (int) (12 * density);
		legHeight = (int) (6 * density);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background lets touches outside close the popup.
		setBackgroundDrawable(new ColorDrawable(0));
	}

	/**
	 * Puts view in the bubble.
	 *
	 * @param view        the bubble's content
	 * @param legPosition where the leg points, from the bubble's left edge (at most its middle)
	 * @param layoutRes   layout of the box holding the content (a ViewGroup; 0 for a plain box)
	 */
	public void setBubbleView(View view, int legPosition, int layoutRes) {
		this.legPosition = legPosition;
		ViewGroup box = null;
		if (layoutRes != 0) {
			View inflated = LayoutInflater.from(context).inflate(layoutRes, new FrameLayout(context), false);
			if (inflated instanceof ViewGroup) {
				box = (ViewGroup) inflated;
			}
		}
		if (box == null) {
			box = new FrameLayout(context);
		}
		GradientDrawable background = new GradientDrawable();
		background.setColor(BUBBLE_COLOR);
		background.setCornerRadius(4 * context.getResources().getDisplayMetrics().density);
		box.setBackgroundDrawable(background);
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		box.addView(view);
		bubbleBody = box;

		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(box, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		legView = new LegView(context);
		root.addView(legView, new LinearLayout.LayoutParams(legWidth, legHeight));
		setContentView(root);
	}

	/**
	 * Shows the bubble above (Gravity.TOP) or else below anchor, shifted right by xOffset.
	 */
	public void show(View anchor, int gravity, int xOffset) {
		if (root == null) {
			return;
		}
		boolean above = gravity == Gravity.TOP;
		legView.pointDown = above;
		// The leg goes under the box when the bubble is above the anchor, over it when below.
		root.removeView(legView);
		root.addView(legView, above ? 1 : 0, new LinearLayout.LayoutParams(legWidth, legHeight));
		root.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int bubbleWidth = bubbleBody.getMeasuredWidth();
		int legCenter = Math.min(legPosition, bubbleWidth / 2);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) legView.getLayoutParams();
		lp.leftMargin = Math.max(0, legCenter - legWidth / 2);
		legView.setLayoutParams(lp);
		root.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		int x = location[0] + xOffset;
		int y = above ? location[1] - root.getMeasuredHeight() : location[1] + anchor.getHeight();
		showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
	}

	/** The bubble's triangle. */
	private static class LegView extends View {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Path path = new Path();
		boolean pointDown = true;

		LegView(Context context) {
			super(context);
			paint.setColor(BUBBLE_COLOR);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			path.reset();
			if (pointDown) {
				path.moveTo(0, 0);
				path.lineTo(getWidth(), 0);
				path.lineTo(getWidth() / 2f, getHeight());
			} else {
				path.moveTo(0, getHeight());
				path.lineTo(getWidth(), getHeight());
				path.lineTo(getWidth() / 2f, 0);
			}
			path.close();
			canvas.drawPath(path, paint);
		}
	}
}
