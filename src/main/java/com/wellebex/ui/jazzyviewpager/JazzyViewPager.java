package com.wellebex.ui.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * ViewPager that can animate the pages while they are swiped. Adapters register each page object
 * with {@link #setObjectForPosition(Object, int)} (from instantiateItem) so the pager can find
 * the page views; with fading on, the outgoing page fades out as the incoming one fades in.
 */
public class JazzyViewPager extends ViewPager {

	/** Page transition while swiping. */
	public enum TransitionEffect {
		/** Pages slide side by side, as in a plain ViewPager. */
		Standard
	}

	private final HashMap<Integer, Object> objs = new HashMap<Integer, Object>();
	private TransitionEffect effect = TransitionEffect.Standard;
	private boolean fadeEnabled;

	public JazzyViewPager(Context context) {
		this(context, null);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		this.effect = effect;
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
	}

	public void setObjectForPosition(Object obj, int position) {
		objs.put(Integer.valueOf(position), obj);
	}

	/**
	 * The view of the page registered for position, or null.
	 */
	public View findViewFromObject(int position) {
		Object o = objs.get(Integer.valueOf(position));
		PagerAdapter adapter = getAdapter();
		if (o == null || adapter == null) {
			return null;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			if (adapter.isViewFromObject(v, o)) {
				return v;
			}
		}
		return null;
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		super.onPageScrolled(position, offset, offsetPixels);
		if (!fadeEnabled) {
			return;
		}
		View left = findViewFromObject(position);
		View right = findViewFromObject(position + 1);
		boolean settled = offset == 0f;
		if (left != null) {
			left.setAlpha(settled ? 1f : 1f - offset);
		}
		if (right != null) {
			right.setAlpha(settled ? 1f : offset);
		}
	}
}
