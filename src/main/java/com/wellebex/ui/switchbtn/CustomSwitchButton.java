/*
 * Switch widget built from a checkbox track and an image thumb inflated from a layout. The
 * constructor reads styled attributes for resources, texts and sizes, and onFinishInflate inflates
 * the children and applies those values. onCheckedChanged moves the thumb to the other side with a
 * short slide, swaps the track text and forwards the change to a delegate. Tapping the thumb
 * toggles the checkbox, so both the thumb and the track reach that same method. needAnim is the
 * state that lets setInitToggleValue change the value without the slide.
 */
package com.wellebex.ui.switchbtn;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.wellebex.R;

public class CustomSwitchButton extends FrameLayout implements
		CompoundButton.OnCheckedChangeListener {
	private CheckBox toggleButton = null;
	private ImageButton imageButton = null;
	/**
	 * setInitToggleValue clears this flag, and every onCheckedChanged sets it back to true, so it
	 * suppresses only the next change. If setChecked leaves the state unchanged, no callback runs
	 * and the flag stays false until the next real change.
	 */
	private boolean needAnim = true;

	private int swicthBackgroundResId;
	private int switchBtnResId;
	private String textOn;
	private String textOff;
	private int switchWidth;
	private int switchHeight;
	private int btnSize;
	private SwitchViewDelegate delegate;

	public CustomSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without attrs every setting stays 0 or null, and init then keeps the layout's own
		// backgrounds and sizes.
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					R.styleable.CustomSwitchButton);
			this.swicthBackgroundResId = a.getResourceId(
					R.styleable.CustomSwitchButton_switchBackground, 0);
			this.switchBtnResId = a.getResourceId(
					R.styleable.CustomSwitchButton_switchBtn, 0);
			this.textOn = a
					.getString(R.styleable.CustomSwitchButton_switchTextOn);
			this.textOff = a
					.getString(R.styleable.CustomSwitchButton_switchTextOff);
			this.switchWidth = a.getDimensionPixelSize(
					R.styleable.CustomSwitchButton_switchWidth, 0);
			this.switchHeight = a.getDimensionPixelSize(
					R.styleable.CustomSwitchButton_switchHeight, 0);
			this.btnSize = a.getDimensionPixelSize(
					R.styleable.CustomSwitchButton_switchBtnSize, 0);
			// recycle releases the TypedArray, so every attribute must be read before this call.
			a.recycle();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The children exist only from here on. Before inflation finishes, the public getters and
		// setters see null views and return false or do nothing.
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.switch_button_layout, this);
		this.toggleButton = (CheckBox) findViewById(R.id.switchToggle);
		this.imageButton = (ImageButton) findViewById(R.id.switchButton);

		if (this.swicthBackgroundResId != 0) {
			this.toggleButton.setBackgroundResource(this.swicthBackgroundResId);
		}

		// A size is applied only when both width and height are given; one alone is ignored.
		if (this.switchWidth != 0 && this.switchHeight != 0) {
			toggleButton.getLayoutParams().width = this.switchWidth;
			toggleButton.getLayoutParams().height = this.switchHeight;
		}

		if (this.switchBtnResId != 0) {
			this.imageButton.setBackgroundResource(this.switchBtnResId);
		}

		if (this.btnSize != 0) {
			imageButton.getLayoutParams().width = this.btnSize;
			imageButton.getLayoutParams().height = this.btnSize;
		}

		// The listener is attached before setInitToggleValue so that the initial setChecked can
		// run onCheckedChanged, which places the thumb and the text.
		this.toggleButton.setOnCheckedChangeListener(this);
		this.imageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				toggleButton.toggle();
			}
		});

		// The switch always starts checked, and because needAnim is cleared first, the thumb jumps
		// into place instead of sliding.
		setInitToggleValue(true);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		LayoutParams params = (LayoutParams) this.imageButton
				.getLayoutParams();

		int gravity = 0;
		TranslateAnimation translateAnim = null;

		// When checked, the thumb sits at the left and the track text at the right. The slide
		// starts 40dp to the right of the new spot and ends there, so it appears to come from the
		// old side. At density 2 that offset is 80px, whatever switchWidth is.
		if (isChecked) {
			params.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
			gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
			if (needAnim) {
				translateAnim = new TranslateAnimation(dip2px(getContext(),
						40.0f), 0.0f, 0.0f, 0.0f);
			}
			this.toggleButton.setText(this.textOn);
		} else {
			params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
			gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
			if (needAnim) {
				translateAnim = new TranslateAnimation(dip2px(getContext(),
						-40.0f), 0.0f, 0.0f, 0.0f);
			}
			this.toggleButton.setText(this.textOff);
		}

		this.toggleButton.setGravity(gravity);
		// Reassigning the params applies the new gravity on the next layout pass. The animation is
		// then played relative to that new position.
		this.imageButton.setLayoutParams(params);
		this.needAnim = true;

		if (null != translateAnim) {
			translateAnim.setDuration(200);
			this.imageButton.startAnimation(translateAnim);
		}

		if (this.delegate != null) {
			this.delegate.onCheckedChanged(buttonView, isChecked);
		}
	}

	/**
	 * Texts are stored only once the children exist, and the current label is not updated. The new
	 * text shows on the next state change.
	 */
	public void setToggleText(String textOn, String textOff) {
		if (this.toggleButton != null) {
			this.textOn = textOn;
			this.textOff = textOff;
		}
	}

	public boolean getToggleValue() {
		if (this.toggleButton == null) {
			return false;
		}

		return this.toggleButton.isChecked();
	}

	public void setInitToggleValue(boolean value) {
		if (this.toggleButton != null) {
			this.needAnim = false;
			this.toggleButton.setChecked(value);
		}
	}

	/**
	 * The cast truncates toward zero, so at density 1.5, 40dp gives (int)60.5=60 while -40dp gives
	 * (int)-59.5=-59.
	 */
	private int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;

		return (int) (dpValue * scale + 0.5F);
	}

	/**
	 * The delegate is called after the thumb and text are updated, with the checkbox as the button
	 * and the new state.
	 */
	public void setDelegate(SwitchViewDelegate delegate) {
		this.delegate = delegate;
	}

	public static abstract interface SwitchViewDelegate {
		public abstract void onCheckedChanged(CompoundButton paramCompoundButton, boolean value);
	}
}
