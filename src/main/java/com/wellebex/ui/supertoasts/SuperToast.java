package com.wellebex.ui.supertoasts;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Toast with a chosen background, text colour and size, exact duration, show/hide animation and a
 * listener told when it goes. Over an activity it is a window of its own; from another context it
 * falls back to a system Toast (duration rounded to short/long).
 */
public class SuperToast {

	/** Show/hide animations. */
	public enum Animations {
		FADE, POPUP
	}

	/** Kinds of toast. */
	public enum Type {
		STANDARD
	}

	/** Which side of the text an icon sits on. */
	public enum IconPosition {
		LEFT
	}

	/** Background colours (ARGB) for {@link #setBackground(int)}. */
	public static class Background {
		public static final int BLACK = 0xE6202020;
		public static final int WHITE = 0xF2FFFFFF;
	}

	/** Icons (drawable resource ids) for a card toast. */
	public static class Icon {
		public static class Dark {
			public static final int INFO = android.R.drawable.ic_dialog_info;
		}
	}

	/** Told when a toast has gone. */
	public interface OnDismissListener {
		void onDismiss(View view);
	}

	/** Told when a toast's button is clicked. */
	public interface OnClickListener {
		void onClick(View view, Parcelable token);
	}

	private static final List<SuperToast> SHOWING = new ArrayList<SuperToast>();

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final TextView textView;
	private Animations animations = Animations.FADE;
	private int duration = 2000;
	private int background = Background.BLACK;
	private int gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
	private int xOffset;
	private int yOffset;
	private OnDismissListener onDismissListener;
	private WindowManager windowManager;
	private Toast systemToast;
	private boolean showing;

	private final Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			dismiss();
		}
	};

	public SuperToast(Context context) {
		this.context = context;
		textView = new TextView(context);
		float density = context.getResources().getDisplayMetrics().density;
		textView.setPadding((int) (24 * density), (int) (12 * density), (int) (24 * density), (int) (12 * density));
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(0xFFFFFFFF);
		yOffset = (int) (64 * density);
	}

	/** Removes every toast on screen. */
	public static void cancelAllSuperToasts() {
		for (SuperToast toast : new ArrayList<SuperToast>(SHOWING)) {
			toast.dismiss();
		}
	}

	public void setAnimations(Animations animations) {
		this.animations = animations;
	}

	/** How long the toast stays, in milliseconds. */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	/** Background colour (ARGB), e.g. {@link Background#BLACK}. */
	public void setBackground(int background) {
		this.background = background;
	}

	public void setTextColor(int textColor) {
		textView.setTextColor(textColor);
	}

	/** Text size in sp. */
	public void setTextSize(int textSize) {
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
	}

	public void setText(CharSequence text) {
		textView.setText(text);
	}

	public void setGravity(int gravity, int xOffset, int yOffset) {
		this.gravity = gravity;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		this.onDismissListener = listener;
	}

	public boolean isShowing() {
		return showing;
	}

	public void show() {
		if (showing) {
			return;
		}
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(background);
		drawable.setCornerRadius(4 * context.getResources().getDisplayMetrics().density);
		textView.setBackgroundDrawable(drawable);
		showing = true;
		SHOWING.add(this);
		if (context instanceof Activity && !((Activity) context).isFinishing()) {
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.format = PixelFormat.TRANSLUCENT;
			params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			params.windowAnimations = animations == Animations.POPUP ? android.R.style.Animation_Dialog
					: android.R.style.Animation_Toast;
			params.gravity = gravity;
			params.x = xOffset;
			params.y = yOffset;
			windowManager = ((Activity) context).getWindowManager();
			windowManager.addView(textView, params);
		} else {
			systemToast = new Toast(context.getApplicationContext());
			systemToast.setView(textView);
			systemToast.setGravity(gravity, xOffset, yOffset);
			systemToast.setDuration(duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
			systemToast.show();
		}
		handler.postDelayed(hideRunnable, duration);
	}

	/** Removes the toast and tells the dismiss listener. */
	public void dismiss() {
		if (!showing) {
			return;
		}
		showing = false;
		SHOWING.remove(this);
		handler.removeCallbacks(hideRunnable);
		if (windowManager != null) {
			if (textView.getParent() != null) {
				windowManager.removeView(textView);
			}
			windowManager = null;
		}
		if (systemToast != null) {
			systemToast.cancel();
			systemToast = null;
		}
		if (onDismissListener != null) {
			onDismissListener.onDismiss(textView);
		}
	}
}
