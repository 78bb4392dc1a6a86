/*
 * Builds a compound row by inflating a layout with a title TextView and a content TextView into
 * this LinearLayout, then configuring both from XML attributes. init inflates first, looks up the
 * two views, then applies defaults or attribute values through the setters, so the views must
 * exist before any setter runs. For the color, ems and background setters, a value of zero means
 * keeping what the inflated layout already set. Public setters and getters let callers change the
 * text and styling later.
 */
package com.wellebex.bridge.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.R;

public class CustomDetailInfoView extends LinearLayout {

    private TextView  titleView;
	private TextView contentView;

	public CustomDetailInfoView(Context mContext,
			AttributeSet attrs) {
		super(mContext, attrs);
        init(attrs);

	}

    private void  init(AttributeSet attrs){
        LayoutInflater mInflater= (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children directly to this layout.
        mInflater.inflate(R.layout.wellebex_item_detail_info_v1, this);
        titleView = (TextView) this.findViewById(R.id.detailTitleView);
        contentView = (TextView) this.findViewById(R.id.detailContentView);

		// The defaults 12 and 14 are in sp and are converted to pixels just below.
		int titleSize = 12;

		String titleText = "";
		int   minEms = 0;
		int   titleColor = 0;
		int	  contentSize = 14;
        String contentText = "";
		int   contentColor = 0;
		int	  contentBgColor = 0;
        DisplayMetrics dm =  getResources().getDisplayMetrics();
        // The conversion uses the screen's display metrics, so the later pixel-unit setTextSize
        // call shows the intended sp size.
        titleSize =  (int)TypedValue.
                applyDimension(TypedValue.COMPLEX_UNIT_SP,titleSize,dm);
        contentSize =  (int)TypedValue.
                applyDimension(TypedValue.COMPLEX_UNIT_SP,contentSize,dm);

		if(null!= attrs){

            TypedArray mArray = getContext().obtainStyledAttributes(attrs,
                    R.styleable.CustomDetailInfoView);

			// Attribute values come back already in pixels and replace the converted defaults.
			titleSize = mArray.getDimensionPixelSize(R.styleable.CustomDetailInfoView_detailTitleSize,titleSize);
			titleText = mArray.getString(R.styleable.CustomDetailInfoView_detailTitleText);
			minEms = mArray.getInteger(R.styleable.CustomDetailInfoView_detailTitleEms, minEms);
			titleColor = mArray.getColor(R.styleable.CustomDetailInfoView_detailTitleColor, titleColor);

			contentSize = mArray.getDimensionPixelSize(R.styleable.CustomDetailInfoView_detailContentSize,contentSize);
            contentText = mArray.getString(R.styleable.CustomDetailInfoView_detailContentText);
			contentColor = mArray.getColor(R.styleable.CustomDetailInfoView_detailContentColor, contentColor);
			// Read as a drawable or resource id, not a color; 0 means none.
			contentBgColor = mArray.getResourceId(R.styleable.CustomDetailInfoView_detailContentBackground, contentBgColor);
            mArray.recycle();
		}
		setTitleTextSize(titleSize);
		setTitleText(titleText);

		setTitleEms(minEms);
		setTitleColor(titleColor);
		setContentTextSize(contentSize);
		setContentText(contentText);
		setContentColor(contentColor);
		setContentBackground(contentBgColor);
    }

    private void setTitleTextSize(int key){
    	// The size is already in pixels, so it is applied in pixel units without scaling it again.
    	titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, key);
	}
	
	private void setContentTextSize(int key){
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, key);
	}

	public void setTitleText(CharSequence key){
		titleView.setText(key);
	}

    public TextView getTitleView(){
        return titleView;
    }
	

	public void setTitleEms(int key){
		// Zero is skipped so the ems from the layout stay in place.
		if(key!=0){
			titleView.setEms(key);
		}
	}
	
	public void setTitleMinEms(int key){
		if(key!=0){
			titleView.setMinEms(key);
		}
	}
	
	public void setContentText(CharSequence key){
		contentView.setText(key);
	}
	
	public void setContentTextColor(int key){
		contentView.setTextColor(key);
	}

    public TextView getContentView(){
        return  contentView;
    }

	public void setTitleColor(int key){
		if(key!=0){
			titleView.setTextColor(key);
		}
	}
	
	private void setContentColor(int key){
		if(key!=0){
			contentView.setTextColor(key);
		}
	}
	
	public void setContentBackground(int key){
		if(key!=0){
			contentView.setBackgroundResource(key);
		}
	}

    public CharSequence getContentText(){
		return  contentView.getText();
	}
	
}
