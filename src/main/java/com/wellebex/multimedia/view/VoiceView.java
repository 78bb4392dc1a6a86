/*
 * Shows a voice clip as a TextView whose width grows with a 0–60 value and whose horn drawable
 * sits on the left or right edge. The five-argument constructor loads the horn drawable and the
 * width bounds. setLayoutType then fixes the side, and playHorn and stopHorn draw on that same
 * side. They switch between the running animation and its first frame. The uri is only stored for
 * callers to read back.
 */
package com.wellebex.multimedia.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

public class VoiceView extends TextView{

	/**
	 * Loaded from the hornAnimation resource and animated only when it is an AnimationDrawable;
	 * with the one-argument constructor it stays null, so play and stop do nothing.
	 */
	private Drawable currentDraw;
	
	private int maxWidth;
	private int minWidth;
	
	/**
	 * 0 puts the horn on the left and any other value on the right; setLayoutDrawable reads it so
	 * play and stop keep the side chosen here.
	 */
	private int layoutType;
	
	private Context mContext;
	
	private String uri;
	
	
	public VoiceView(Context context) {
		super(context);
		mContext = context;
		setTextColor(context.getResources().getColor(android.R.color.black));
	}
	
	
	public VoiceView(Context context,int maxWidth,int minWidth,int hornAnimation,String uri) {
		this(context);
		this.maxWidth = maxWidth;
		this.minWidth = minWidth;
		currentDraw = getDrawable(hornAnimation);
		this.uri = uri;
	}
	
	
	@Override
	public void setWidth(int width) {
		int maxLength = maxWidth - minWidth;
		// Maps width linearly from 0..60 onto minWidth..maxWidth, multiplying before dividing to
		// keep precision: with min 80, max 380 and width 30, 300*30/60 = 150, plus 80 gives 230;
		// values above 60 pass maxWidth.
		int newWidth = (maxLength * width/60) + minWidth;
		super.setWidth(newWidth);
	}
	
	
	public void setLayoutType(int layoutType) {
		this.layoutType = layoutType;
		switch (layoutType) {
		case 0:
			this.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			setLayoutLeft(currentDraw);
			break;

		default:
			this.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
			setLayoutRight(currentDraw);
			break;
		}
	}
	
	
	public void playHorn() {
		if(currentDraw instanceof AnimationDrawable) {
			// stopHorn may have replaced the drawable with frame 0, so the animation itself is put
			// back before it starts.
			setLayoutDrawable(currentDraw);
			((AnimationDrawable)currentDraw).start();
		}
	}
	
	public void stopHorn() {
		if(currentDraw instanceof AnimationDrawable) {
			((AnimationDrawable)currentDraw).stop();
			// After stopping, the first frame is shown so the icon rests in its initial pose
			// rather than on whichever frame was current.
			setLayoutDrawable(((AnimationDrawable)currentDraw).getFrame(0));
		}
	}
	
	 private void setLayoutDrawable(Drawable image) {
		switch (layoutType) {
		case 0:
			setLayoutLeft(image);
			break;

		default:
			setLayoutRight(image);
			break;
		}
	}
	 
	private void setLayoutLeft(Drawable image) {
		// Intrinsic bounds size the drawable at its own width and height, and the other three
		// sides are cleared.
		setCompoundDrawablesWithIntrinsicBounds(image, null, null, null);
	}

	private void setLayoutRight(Drawable image) {
		setCompoundDrawablesWithIntrinsicBounds(null, null, image, null);
	}
	 
	 private Drawable getDrawable(int imageRes) {
		 return  mContext.getResources().getDrawable(imageRes);
	 }


	public String getUri() {
		return uri;
	}


	public void setUri(String uri) {
		this.uri = uri;
	}
	 
}
