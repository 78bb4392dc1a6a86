/*
 * Shows a block of introduction text that starts collapsed to at most defaultMinLineCount lines,
 * and expands or collapses when the click area is tapped. setIntroduceText sets the text and posts
 * work that runs once introTV has been laid out. That work calls resetInfoHeight, which measures
 * the full text with a StaticLayout and derives the collapsed height and the ratio offset. The
 * click handler then animates introTV's layout height between those two heights. introTVHeight,
 * defaultHeight, offset and maxLineCount are shared between measuring and animating, and
 * isAnimaShowing blocks a second toggle while one is running.
 */
package com.wellebex.iguide.a1.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;

/**
 * @desc 科室详情view
 */
public class IntroductionView extends LinearLayout implements View.OnClickListener
{
	/**
	 * Full height of introTV for the whole text, vertical padding included; it stays 0 until
	 * resetInfoHeight finds a positive width.
	 */
	private int introTVHeight;
	/**
	 * Collapsed height; it stays 0 when the text fits within defaultMinLineCount lines, which
	 * setIntroduceText treats as "show the full height".
	 */
	private int defaultHeight;

	private TextView introTV;
	private TextView spreadTV;
	private int introTVWidth;
	private int defaultMinLineCount = 6;

	private int introPaddingLeft;
	private int introPaddingTop;
	private int introPaddingRight;
	private int introPaddingBottom;
	private int upIconResId = R.drawable.wellebex_arrow_up_sel;
	private int downIconResId = R.drawable.wellebex_arrow_down_sel;
	private View spreadView;
	/**
	 * Collapsed height as a fraction of introTVHeight; the animation runs between this value and
	 * 1.0.
	 */
	private float offset;// 展开收缩动画偏移量
	/**
	 * Read from the laid-out height at each click, before toggling, so onAnimationEnd still sees
	 * the state the animation started from.
	 */
	private boolean isOpened;// 展开收缩状态
	private int maxLineCount;
	private boolean isAnimaShowing;

	public IntroductionView(Context context)
	{
		super(context);
		init(context);
	}

	public IntroductionView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	@TargetApi(11)
	public IntroductionView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.wellebex_include_iguide_department_introduce_a1, this);
		spreadTV = (TextView) this.findViewById(R.id.spreadTV);
		spreadView = this.findViewById(R.id.spreadClickView);
		spreadView.setOnClickListener(this);
		introTV = (TextView) this.findViewById(R.id.introTV);
		introPaddingLeft = introTV.getPaddingLeft();
		introPaddingTop = introTV.getPaddingTop();
		introPaddingRight = introTV.getPaddingRight();
		introPaddingBottom = introTV.getPaddingBottom();
		// Until text is set, the text view is only as tall as its vertical padding, and the toggle
		// is disabled and hidden.
		setIntroductionHeight(introPaddingTop + introPaddingBottom);
		setOpen(false);
		setSpreadAble(false);
	}

	@Override
	public void onClick(View v)
	{
		openOrCloseDemandInfo();
	}

	@TargetApi(11)
	private void openOrCloseDemandInfo()
	{
		// Below API 11 there is no ObjectAnimator, so the toggle only shows or hides the whole
		// text view.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			boolean isOpen = introTV.getVisibility() == View.VISIBLE;
			setOpen(!isOpen);
			introTV.setVisibility(isOpen ? View.GONE : View.VISIBLE);
		}
		else
		{
			if (!isAnimaShowing)
			{
				// Measures here if the posted measurement in setIntroduceText ran before introTV
				// had a width.
				if (introTVWidth == 0 || introTVHeight == 0)
				{
					resetInfoHeight();
				}
				// Anything taller than the collapsed height counts as open.
				isOpened = introTV.getHeight() > defaultHeight;
				setOpen(!isOpened);
				// From collapsed it runs offset to 1.0, and from open it runs 1.0 to offset; with
				// offset 0.52 and introTVHeight 500, the height goes from 260 to 500 over 250 ms.
				ObjectAnimator anim = ObjectAnimator.ofFloat(introTV, "openOrclose", !isOpened ? offset : 1.0f, isOpened ? offset : 1.0f).setDuration(250);
				anim.addListener(new Animator.AnimatorListener()
				{
					@Override
					public void onAnimationStart(Animator animation)
					{
						isAnimaShowing = true;
					}

					@Override
					public void onAnimationEnd(Animator animation)
					{
						isAnimaShowing = false;
						// isOpened is the pre-click state, so a view that was open ends at
						// defaultMinLineCount lines and a collapsed one at all maxLineCount lines,
						// with the exact final height set afterwards.
						introTV.setLines(isOpened ? defaultMinLineCount : maxLineCount);// 展开后设定lines显示
						setIntroductionHeight(isOpened ? defaultHeight : introTVHeight);
					}

					@Override
					public void onAnimationCancel(Animator animation)
					{

					}

					@Override
					public void onAnimationRepeat(Animator animation)
					{

					}
				});
				anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
				{
					@Override
					public void onAnimationUpdate(ValueAnimator animation)
					{
						// 获取改变的高度
						float scale = ((Float) (animation.getAnimatedValue())).floatValue();
						setIntroductionHeight((int) (introTVHeight * scale));
					}
				});
				anim.start();
			}
		}
	}

	private void setIntroductionHeight(int height)
	{
		ViewGroup.LayoutParams params = introTV.getLayoutParams();
		params.height = height;
		introTV.setLayoutParams(params);
	}

	private void resetInfoHeight()
	{
		// Before layout getWidth is 0, so nothing is measured and the cached values keep their
		// previous contents.
		int width = introTV.getWidth() - introPaddingLeft - introPaddingRight;
		if (width > 0)
		{
			defaultHeight = 0;
			introTVWidth = width;
			// Lays the text out at this width with 1.2 line spacing to get its full height and
			// line count without drawing it.
			StaticLayout layout = new StaticLayout(introTV.getText(), introTV.getPaint(), introTVWidth, Layout.Alignment.ALIGN_CENTER, 1.2f, 0f, false);
			int height = layout.getHeight();
			introTVHeight = introPaddingTop + height + introPaddingBottom;
			maxLineCount = layout.getLineCount();
			// Spreading is enabled only when the text fills more than defaultMinLineCount lines.
			boolean spreadAble = maxLineCount > defaultMinLineCount;
			if (spreadAble)
			{
				// With 12 lines, text height 480 and padding 10 + 10: offset is 0.5, defaultHeight
				// is 240 + 20 = 260, introTVHeight is 500, and the final offset is 260 / 500 =
				// 0.52, a ratio of padded heights that the animation scales.
				offset = defaultMinLineCount * 1f / maxLineCount;
				defaultHeight = (int) (height * offset) + introPaddingTop + introPaddingBottom;
				offset = defaultHeight * 1f / introTVHeight;
			}
			setSpreadAble(spreadAble);
		}
	}

	private void setSpreadAble(boolean enable)
	{
		spreadView.setEnabled(enable);
		spreadTV.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	private void setOpen(boolean isOpen)
	{
		// Bounds must be set because setCompoundDrawables does not size the drawable; open shows
		// the up icon with the close label.
		Drawable drawable = getContext().getResources().getDrawable(isOpen ? upIconResId : downIconResId);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		spreadTV.setCompoundDrawables(null, null, drawable, null);
		spreadTV.setText(isOpen ? R.string.wellebex_iguide_close : R.string.wellebex_iguide_open);
	}

	public void setIntroduceText(CharSequence introduceText)
	{
		// Null or empty text is replaced by a placeholder string, which is then measured like any
		// other text.
		if (TextUtils.isEmpty(introduceText))
		{
			introTV.setText(R.string.wellebex_iguide_no_dep_introduction);
		}
		else
		{
			introTV.setText(introduceText);
		}
		// Posted so it runs after the new text is laid out and introTV has a width to measure
		// against.
		post(new Runnable()
		{
			@Override
			public void run()
			{
				resetInfoHeight();
				setOpen(false);
				// Starts collapsed, or at full height when the text is short enough that
				// defaultHeight stayed 0.
				setIntroductionHeight(defaultHeight != 0 ? defaultHeight : introTVHeight);
				introTV.setLines(defaultMinLineCount);
			}
		});
	}
}
