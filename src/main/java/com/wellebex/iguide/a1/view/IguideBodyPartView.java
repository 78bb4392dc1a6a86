/*
 * Shows a front or back body image for the chosen sex and flips between the two faces with a
 * two-stage 3D rotation. One body-part click listener is passed to both image views. mSex and
 * mFace choose which of four lazily decoded bitmaps and four lazily loaded region lists are in
 * use. The sex buttons and setmSex reload the images and regions, and the flip switch calls
 * onCheckedChanged. A flip first turns the container edge-on; onAnimationEnd then posts
 * swapViewThread, which swaps the visible view and finishes the turn. destroy recycles the bitmaps
 * and drops the regions, and the null checks let a later load decode them again.
 */
package com.wellebex.iguide.a1.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.iguide.a1.config.IguideBodyPartrConfig;
import com.wellebex.ui.medclientuikit.BodyPartData;
import com.wellebex.ui.medclientuikit.BodyPartView;
import com.wellebex.ui.medclientuikit.IBodyPartClickListener;
import com.wellebex.ui.medclientuikit.Rotate3dAnimation;
import com.wellebex.ui.switchbtn.CustomSwitchButton;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class IguideBodyPartView extends LinearLayout implements Animation.AnimationListener ,CustomSwitchButton.SwitchViewDelegate {
	private ViewGroup iguideBodyContaner;
	private ViewGroup iguideSexBtnContainer;
	private BodyPartView iguideForeImageView;
	private BodyPartView iguideRearImageView;
	private View iguideMaleBtn;
	private View iguideFemaleBtn;
	private CustomSwitchButton iguideFlipSwitch;
	
	/**
	 * Face and sex codes; mFace and mSex only ever hold these values and start as front and male.
	 */
	private static final int FACE_FORE = 1;
	private static final int FACE_REAR = 2;
	private static final int SEX_MALE = 1;
	private static final int SEX_FEMALE = 2;
	
	// 身体的正反面
	private int mFace = 1;
	private int mSex = 1;

	
    /**
     * Second half of a flip, run after the first half ends. It shows the view for the already
     * updated mFace and turns the container from 90 to 0 for the front or to 180 for the back, so
     * the swap happens while the body is edge-on. It has no listener, so the buttons stay enabled
     * while it runs.
     */
    Runnable swapViewThread = new Runnable() {
		@Override
		public void run() {
            Rotate3dAnimation rotation = null;
            // The pivot is the container's centre, read at run time so the current layout size is
            // used.
            float centerX = iguideBodyContaner.getWidth() / 2.0f;
            float centerY = iguideBodyContaner.getHeight() / 2.0f;
            //判断是展示正面还是反面
            if (FACE_FORE == mFace) {
                iguideRearImageView.setVisibility(View.GONE);
                iguideForeImageView.setVisibility(View.VISIBLE);
                iguideForeImageView.requestFocus();
                rotation = new Rotate3dAnimation(90,0,centerX, centerY, 0.0f, false);
            }
            else {
                iguideForeImageView.setVisibility(View.GONE);
                iguideRearImageView.setVisibility(View.VISIBLE);
                iguideRearImageView.requestFocus();
                rotation = new Rotate3dAnimation(90,180,centerX, centerY, 0.0f, false);
            }

            rotation.setDuration(350);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());
            iguideBodyContaner.startAnimation(rotation);
            
		}
    };
	
	
	/**
	 * Decoded the first time a sex needs them and then kept, so switching back reuses them;
	 * destroy recycles and clears them.
	 */
	private Bitmap bmpMaleFore;
	private Bitmap bmpMaleRear;
	private Bitmap bmpFemaleFore;
	private Bitmap bmpFemaleRear;
	
	/**
	 * Region lists for each sex and face, read from raw config resources on first use and reused
	 * afterwards.
	 */
	private List<BodyPartData> maleForeRegion = null;
	private List<BodyPartData> maleRearRegion = null;
	private List<BodyPartData> femaleForeRegion = null;
	private List<BodyPartData> femaleRearRegion = null;
	
	public IguideBodyPartView(Context context) {
		super(context);
		init();
	}

	public IguideBodyPartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
		// Inflated with no parent, so every lookup goes through wholeView until addView attaches
		// it at the end of init.
		View wholeView = inflate(getContext(), R.layout.wellebex_include_iguide_bodypart_a1, null);
		iguideForeImageView = (BodyPartView)wholeView.findViewById(R.id.iguideForeImageView);
		iguideRearImageView = (BodyPartView)wholeView.findViewById(R.id.iguideRearImageView);
		iguideMaleBtn = wholeView.findViewById(R.id.iguideMaleBtn);
		iguideFemaleBtn = wholeView.findViewById(R.id.iguideFemaleBtn);
		iguideFlipSwitch = (CustomSwitchButton)wholeView.findViewById(R.id.iguideFlipSwitch);
		iguideBodyContaner = (ViewGroup)wholeView.findViewById(R.id.iguideBodyContaner);
		iguideSexBtnContainer = (ViewGroup)wholeView.findViewById(R.id.iguideSexBtnContainer);
		
	    //初始化性别与数据
	    setCurrentSex(this.mSex);
	    loadBodyImage();
	    loadPartRegion();
	    
		//lis注册
		iguideFlipSwitch.setDelegate(this);
	    iguideMaleBtn.setOnClickListener(viewOnClickListener);
	    iguideFemaleBtn.setOnClickListener(viewOnClickListener);
	    
	    addView(wholeView);
	    invalidate();
	}
	
	public int getFace() {
		return mFace;
	}
	
	public int getSex() {
		return mSex;
	}
	
	public void setmSex(int sex)
	{
		// Values other than male or female are ignored, and so is setting the current sex again.
		if(sex == SEX_MALE || sex == SEX_FEMALE)
		{
			if(mSex != sex){
				mSex = sex;
				setCurrentSex(mSex);
				// The regions for the new sex are loaded along with the images.
				loadBodyImage();
				loadPartRegion();
			}
		}
	}
	
	public void showSexSelectedBtn(){
		iguideSexBtnContainer.setVisibility(View.VISIBLE);
	}
	public void hideSexSelectedBtn(){
		iguideSexBtnContainer.setVisibility(View.GONE);
	}
	
	public void setBodyPartClickListener(IBodyPartClickListener listener){
		// Both faces share one listener, so a tap is reported whichever face is visible.
		iguideForeImageView.setListener(listener);
		iguideRearImageView.setListener(listener);
	}
	
	private void loadBodyImage()
	{
        // A bitmap is decoded only when missing or recycled; both faces of the sex are set
        // together, so a flip needs no image reload.
        if (SEX_MALE == mSex) {
            if (bmpMaleFore == null || bmpMaleFore.isRecycled()) {
            	bmpMaleFore = getBitmap(getContext(), R.drawable.wellebex_iguide_male_fore);
            }
            if (bmpMaleRear == null || bmpMaleRear.isRecycled()) {
            	bmpMaleRear = getBitmap(getContext(), R.drawable.wellebex_iguide_male_rear);
            }
            iguideForeImageView.setImageBitmapResetBase(bmpMaleFore, true);
            iguideRearImageView.setImageBitmapResetBase(bmpMaleRear, true);
        }
        else if (SEX_FEMALE == mSex) {
            if (bmpFemaleFore == null || bmpFemaleFore.isRecycled()) {
            	bmpFemaleFore = getBitmap(getContext(), R.drawable.wellebex_iguide_female_fore);
            }
            if (bmpFemaleRear == null || bmpFemaleRear.isRecycled()) {
            	bmpFemaleRear = getBitmap(getContext(), R.drawable.wellebex_iguide_female_rear);
            }
            iguideForeImageView.setImageBitmapResetBase(bmpFemaleFore, true);
            iguideRearImageView.setImageBitmapResetBase(bmpFemaleRear, true);
        }
    }
	
    private void loadPartRegion() {
        // Only the current face's region list is set, so after a sex change the hidden face's view
        // keeps the old list until the next flip calls this again.
        if (SEX_FEMALE == mSex) {
            if (FACE_FORE == mFace) {
                if (null == femaleForeRegion) {
                	femaleForeRegion = new ArrayList<BodyPartData>();
                	femaleForeRegion = IguideBodyPartrConfig.getBodyPartConfig(getContext(), R.raw.wellebex_iguide_female_fore_config);
                }
                iguideForeImageView.setDataList(femaleForeRegion);
            }
            else {
                if (null == femaleRearRegion) {
                	femaleRearRegion = new ArrayList<BodyPartData>();
                	femaleRearRegion = IguideBodyPartrConfig.getBodyPartConfig(getContext(), R.raw.wellebex_iguide_female_rear_config);
                }
                iguideRearImageView.setDataList(femaleRearRegion);
            }
        }
        else if (SEX_MALE == mSex) {
            if (FACE_FORE == mFace) {
                if (null == maleForeRegion) {
                    maleForeRegion = new ArrayList<BodyPartData>();
                    maleForeRegion = IguideBodyPartrConfig.getBodyPartConfig(getContext(), R.raw.wellebex_iguide_male_fore_config);
                }
                iguideForeImageView.setDataList(maleForeRegion);
            }
            else {
                if (null == maleRearRegion) {
                    maleRearRegion = new ArrayList<BodyPartData>();
                    maleRearRegion = IguideBodyPartrConfig.getBodyPartConfig(getContext(), R.raw.wellebex_iguide_male_rear_config);
                }
                iguideRearImageView.setDataList(maleRearRegion);
            }
        }
        
        
    }
    
    private Bitmap getBitmap(Context context, int resId){
    	BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses two bytes per pixel and has no alpha channel, half the memory of ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        
        // The stream is handed to BitmapFactory and closed once decoding is done.
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, options);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
    
    /**
     * Only updates the buttons' selected state; any value other than male selects female.
     */
    private void setCurrentSex(int sex) {
        if (sex == SEX_MALE) {
        	iguideMaleBtn.setSelected(true);
        	iguideFemaleBtn.setSelected(false);
        }
        else {
        	iguideMaleBtn.setSelected(false);
        	iguideFemaleBtn.setSelected(true);
        }
    }
    
    
    /**
     * Handles both sex buttons; clicking the sex that is already selected does nothing, so images
     * and regions are not reset.
     */
    OnClickEffectiveListener viewOnClickListener = new OnClickEffectiveListener() {
		@Override
		public void onClickEffective(View v)
		{
			if (v.getId() == R.id.iguideMaleBtn){
				if(mSex != SEX_MALE){
					mSex = SEX_MALE;
					setCurrentSex(mSex);
					loadBodyImage();
					loadPartRegion();
				}
			}
			else if (v.getId() == R.id.iguideFemaleBtn){
				if(mSex != SEX_FEMALE){
					mSex = SEX_FEMALE;
					setCurrentSex(mSex);
					loadBodyImage();
					loadPartRegion();
				}
			}
		}
	};
	
	/**
	 * First half of a flip; this view is the animation listener, so onAnimationEnd starts the
	 * second half.
	 */
	private void applyRotation(float start, float end) {
        float centerX = iguideBodyContaner.getWidth() / 2.0f;
        float centerY = iguideBodyContaner.getHeight() / 2.0f;
        Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 0.0f, false);
        rotation.setDuration(350);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(this);
        iguideBodyContaner.startAnimation(rotation);
    }
	
	@Override
	public void onAnimationStart(Animation animation) {
		// The sex buttons are locked only during the first half; they are re-enabled as soon as it
		// ends, before the second half runs.
		iguideMaleBtn.setEnabled(false);
		iguideFemaleBtn.setEnabled(false);
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {	
		// Posted instead of run inline, so the view swap and the new animation start after this
		// animation callback returns.
		iguideBodyContaner.post(swapViewThread);
		iguideMaleBtn.setEnabled(true);
		iguideFemaleBtn.setEnabled(true);
	}
	
	@Override
	public void onAnimationRepeat(Animation animation) {
		iguideMaleBtn.setEnabled(false);
		iguideFemaleBtn.setEnabled(false);
	}
	
	public void destroy(){
		// Each field is nulled after recycling, so loadBodyImage decodes afresh if the view is
		// used again.
		if (bmpMaleFore != null) {
           bmpMaleFore.recycle();
           bmpMaleFore = null;
		}
		if (bmpMaleRear != null) {
           bmpMaleRear.recycle();
           bmpMaleRear = null;
		}
		if (bmpFemaleFore != null) {
           bmpFemaleFore.recycle();
           bmpFemaleFore = null;
		}
		if (bmpFemaleRear != null) {
           bmpFemaleRear.recycle();
           bmpFemaleRear = null;
		}
		maleForeRegion = null;
		maleRearRegion = null;
		femaleForeRegion = null;
		femaleRearRegion = null;
		iguideForeImageView.clear();
		iguideRearImageView.clear();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked means the front: 180 to 90 turns away from the back face, and 0 to 90 turns away
		// from the front face.
		if (isChecked) {
			applyRotation(180, 90);
			// mFace changes right after the first half starts, so both swapViewThread and
			// loadPartRegion see the target face.
			mFace = FACE_FORE;
		}
		else {
			applyRotation(0, 90);
			mFace = FACE_REAR;
		}
		// Loads the regions for the target face, which also replaces a stale list left by a sex
		// change made while the other face was shown.
		loadPartRegion();
	}
}
