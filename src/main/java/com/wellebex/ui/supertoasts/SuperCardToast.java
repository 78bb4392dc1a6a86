/*
 * Builds one styled TextView per card. On show, the view is added at the bottom of the activity's
 * content frame and faded in, and unless the card is indeterminate a dismiss is posted after the
 * duration. A static list of on-screen cards is shared by all instances: show adds to it, while
 * dismiss and the view's detaching from its window remove from it. onSaveState writes each listed
 * card's settings to a bundle, and onRestoreState rebuilds and shows them for the recreated
 * activity.
 */
package com.wellebex.ui.supertoasts;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wellebex.ui.supertoasts.util.OnClickWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A toast shown as a card at the bottom of an activity's own layout. An indeterminate card stays
 * until it is swiped away (when swiping is on) or dismissed; otherwise it goes after its
 * duration. Cards on screen can be saved with the activity's state and shown again after it is
 * recreated.
 */
public class SuperCardToast {

	private static final String BUNDLE_KEY = "SuperCardToast.cards";
	/**
	 * Static, so it outlives any one activity; entries leave on dismiss, on detach, or in
	 * onRestoreState when they belong to another activity.
	 */
	private static final List<SuperCardToast> SHOWING = new ArrayList<SuperCardToast>();

	private final Activity activity;
	private final TextView textView;
	private SuperToast.Animations animations = SuperToast.Animations.FADE;
	private boolean swipeToDismiss;
	private boolean indeterminate;
	private int duration = 2000;
	private int textSize;
	private int iconResource;
	private boolean showing;

	/**
	 * Posted on the card's own view, so it can be removed from that view in dismiss or on detach.
	 */
	private final Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			dismiss();
		}
	};

	public SuperCardToast(Activity activity, SuperToast.Type type) {
		this.activity = activity;
		textView = new TextView(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		int pad = (int) (16 * density);
		textView.setPadding(pad, pad, pad, pad);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setTextColor(0xFFFFFFFF);
		textView.setCompoundDrawablePadding((int) (8 * density));
		GradientDrawable background = new GradientDrawable();
		background.setColor(SuperToast.Background.BLACK);
		background.setCornerRadius(2 * density);
		textView.setBackgroundDrawable(background);
		// Detaching also happens when the view goes away with its activity, not only through
		// dismiss. The card is then marked hidden, leaves the shared list and drops its pending
		// auto-dismiss, so it is not saved as being on screen.
		textView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				showing = false;
				SHOWING.remove(SuperCardToast.this);
				textView.removeCallbacks(hideRunnable);
			}
		});
	}

	public void setAnimations(SuperToast.Animations animations) {
		this.animations = animations;
	}

	public void setSwipeToDismiss(boolean swipeToDismiss) {
		this.swipeToDismiss = swipeToDismiss;
	}

	public void setText(CharSequence text) {
		textView.setText(text);
	}

	/** Text size in sp. */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
	}

	/** Icon (drawable resource) beside the text. */
	public void setIcon(int iconResource, SuperToast.IconPosition position) {
		this.iconResource = iconResource;
		textView.setCompoundDrawablesWithIntrinsicBounds(iconResource, 0, 0, 0);
	}

	/** An indeterminate card stays until dismissed. */
	public void setIndeterminate(boolean indeterminate) {
		this.indeterminate = indeterminate;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void show() {
		if (showing) {
			return;
		}
		// This is the frame that holds the activity's layout. If it is absent, nothing is added
		// and the card stays not showing.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		if (content == null) {
			return;
		}
		float density = activity.getResources().getDisplayMetrics().density;
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		int margin = (int) (8 * density);
		lp.setMargins(margin, margin, margin, margin);
		content.addView(textView, lp);
		showing = true;
		SHOWING.add(this);
		if (swipeToDismiss) {
			textView.setOnTouchListener(new SwipeListener());
		}
		// Starts transparent, and for POPUP also 48dp lower, then animates to full opacity and its
		// own place over 250 ms; FADE leaves the offset at 0.
		textView.setAlpha(0f);
		if (animations == SuperToast.Animations.POPUP) {
			textView.setTranslationY(textView.getResources().getDisplayMetrics().density * 48);
		}
		textView.animate().alpha(1f).translationY(0f).setDuration(250).start();
		if (!indeterminate) {
			// A duration of 2000 dismisses the card two seconds after show; indeterminate cards
			// wait for dismiss or a swipe.
			textView.postDelayed(hideRunnable, duration);
		}
	}

	public boolean isShowing() {
		return showing;
	}

	public void dismiss() {
		// Repeated calls from the timer, a swipe or the caller do nothing after the first.
		if (!showing) {
			return;
		}
		showing = false;
		SHOWING.remove(this);
		textView.removeCallbacks(hideRunnable);
		ViewGroup parent = (ViewGroup) textView.getParent();
		if (parent != null) {
			parent.removeView(textView);
		}
	}

	/** Saves the cards on screen into the activity's state. */
	public static void onSaveState(Bundle bundle) {
		ArrayList<Bundle> cards = new ArrayList<Bundle>();
		for (SuperCardToast card : SHOWING) {
			Bundle state = new Bundle();
			state.putCharSequence("text", card.textView.getText());
			state.putInt("textSize", card.textSize);
			state.putInt("icon", card.iconResource);
			state.putBoolean("indeterminate", card.indeterminate);
			state.putBoolean("swipe", card.swipeToDismiss);
			state.putInt("duration", card.duration);
			state.putString("animations", card.animations.name());
			cards.add(state);
		}
		bundle.putParcelableArrayList(BUNDLE_KEY, cards);
	}

	/**
	 * Shows again in activity the cards saved by {@link #onSaveState(Bundle)}.
	 *
	 * @param onClickWrappers button listeners by tag (cards here have no buttons; may be null)
	 */
	public static void onRestoreState(Bundle bundle, Activity activity, HashMap<String, OnClickWrapper> onClickWrappers) {
		if (bundle == null) {
			return;
		}
		ArrayList<Bundle> cards = bundle.getParcelableArrayList(BUNDLE_KEY);
		if (cards == null) {
			return;
		}
		// Cards of the activity before recreation went with its views.
		for (SuperCardToast card : new ArrayList<SuperCardToast>(SHOWING)) {
			// Entries of any other activity are dropped. The loop runs over a copy, because
			// removing from the list being iterated would throw ConcurrentModificationException.
			if (card.activity != activity) {
				SHOWING.remove(card);
			}
		}
		for (Bundle state : cards) {
			SuperCardToast card = new SuperCardToast(activity, SuperToast.Type.STANDARD);
			card.setText(state.getCharSequence("text"));
			// A missing int reads as 0, which here means the value was never set, so the default
			// text size and no icon are kept.
			if (state.getInt("textSize") != 0) {
				card.setTextSize(state.getInt("textSize"));
			}
			if (state.getInt("icon") != 0) {
				card.setIcon(state.getInt("icon"), SuperToast.IconPosition.LEFT);
			}
			card.setIndeterminate(state.getBoolean("indeterminate"));
			card.setSwipeToDismiss(state.getBoolean("swipe"));
			card.setDuration(state.getInt("duration"));
			card.setAnimations(SuperToast.Animations.valueOf(state.getString("animations")));
			// Each restored card gets a fresh timer, so a timed card stays for its full duration
			// again after recreation.
			card.show();
		}
	}

	/** Drags the card sideways; let go past a third of its width, it is dismissed. */
	private class SwipeListener implements View.OnTouchListener {
		private float downX;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Raw screen coordinates are used because the view itself moves under the finger,
				// and view-relative X would shift as the translation changes.
				downX = event.getRawX();
				return true;
			case MotionEvent.ACTION_MOVE:
				v.setTranslationX(event.getRawX() - downX);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				float dx = event.getRawX() - downX;
				// For a 300px-wide card, letting go more than 100px to either side dismisses it; a
				// shorter drag springs it back to 0.
				if (Math.abs(dx) > v.getWidth() / 3f) {
					dismiss();
				} else {
					v.setTranslationX(0f);
				}
				return true;
			default:
				return false;
			}
		}
	}
}
