/*
 * Turns a TextView into a drop-down picker. Clicking it opens a PopupWindow holding a ListView
 * inside a CardView. Picking a row copies that item's text into the view, closes the popup and
 * notifies the listener. init runs from onFinishInflate, so the list exists only after inflation
 * and setAdapter must come later. The popup and its size are built once, on the first click, from
 * the adapter and flags current then; later changes do not resize or restyle it.
 */
package com.wellebex.base.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.PixValue;

/**
 * 自定义Spinnper控件
 * ClassName：CustomSpinnper
 * 
 */
public class CustomSpinnper extends TextView{
	
	private ListView mListView;
	private PopupWindow popupWindow=null;
	/**
	 * False places the popup over the view, shifted up by the view's height; true shows it below
	 * the view.
	 */
	private boolean showListDown=false;
	/**
	 * Called after the text is set and the popup is dismissed.
	 */
	private OnItemSeletedListener changListener;
	private boolean animeArrow=false;
	private boolean showWholeWidth=false;
	/**
	 * Card corner radius in pixels, also used as the negative x/y offset when showing the popup.
	 */
	private int radius;
	/**
	 * Height cap in pixels for the list; init overwrites it with half the display height, so
	 * setListMaxHeight only sticks when called after inflation.
	 */
	private int maxHeight=0;
	/**
	 * 0 means not set; init fills in the default arrows only then, so setters called before
	 * inflation are kept.
	 */
	private int upArrowDrawable;
	private int downArrowDrawable;

	public interface OnItemSeletedListener{
		void onItemSeleted(AdapterView<?> parent, View view, int position, long id);
	}

	public CustomSpinnper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomSpinnper(Context context) {
		super(context);
	}

	/** 
	 * @see View#onFinishInflate() 
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Instances made with the one-argument constructor and never inflated have no list, and
		// setAdapter on them throws NullPointerException.
		init();
	}

	private void init() {
		mListView = new ListView(getContext());
		mListView.setScrollbarFadingEnabled(true);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		mListView.setSelector(R.drawable.wellebex_selector_common);
		mListView.setFadingEdgeLength(0);
		mListView.setOnItemClickListener(new OnItemClickEffectiveListener() {
			
			@Override
			public void onItemClickEffective(AdapterView<?> parent, View view,
					int position, long id) {
				Object item = parent.getItemAtPosition(position);
				// The shown text is String.valueOf of the adapter item, so a null item displays
				// "null".
				CustomSpinnper.this.setText(String.valueOf(item));
				dismissPopupWindow();
				if(null!=changListener)
					changListener.onItemSeleted(parent, view, position, id);
			}
		});
		radius=getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_large_corners);
		setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				initPopupWindow();
			}
		});

		// For example, a 1920 px tall display gives a 960 px cap; Resources.getSystem() reports
		// the full display size.
		maxHeight=getWindowHeight()/2;
		if(upArrowDrawable==0){
			upArrowDrawable =R.drawable.wellebex_spinner_uparrow; //上
		}
		if(downArrowDrawable==0){
			downArrowDrawable =R.drawable.wellebex_spinner_arrow; //下
		}
	}
	
	
	public void initPopupWindow(){
		// Built only once; later clicks reuse the same window, list size and dismiss listener.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(getContext());

			if (showWholeWidth) {
				popupWindow.setWidth(PixValue.width());
			} else {
				popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// 需要设置一下此参数
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			// 设置可以获取焦点
			popupWindow.setFocusable(true);
			// 设置可以触摸弹出框以外的区域
			popupWindow.setOutsideTouchable(true);

			CardView cardView = new CardView(getContext());
			cardView.setCardBackgroundColor(Color.WHITE);
			cardView.setCardElevation(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_huge_divide));
			cardView.setRadius(radius);
			cardView.setUseCompatPadding(true);
			ViewGroup.LayoutParams fl = null;
			if(showWholeWidth){
				fl = new ViewGroup.LayoutParams(PixValue.width(), getListViewHeight());
			} else {
				// The card takes the spinner's current width and the list height measured at this
				// first click.
				fl = new ViewGroup.LayoutParams(getWidth(), getListViewHeight());
			}
			cardView.addView(mListView,fl);
			popupWindow.setContentView(cardView);
			if(animeArrow){
				popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						// 按钮向下，即为未点击
						setCompoundDrawablesWithIntrinsicBounds(0, 0, downArrowDrawable, 0);
					}
				});
			}
		}
		if (!popupWindow.isShowing()) {
			if (showListDown) {
				// With radius 8 and view height 48, the drop-down shows at offset (-8, -8) below
				// the view, or else at (-8, -56), which starts 8 px above the view's top.
				popupWindow.showAsDropDown(this, -radius, -radius);
			} else {
				popupWindow.showAsDropDown(this, -radius, -(getHeight()+radius));
			}
			// The arrow flips up only on opening; the dismiss listener installed at creation flips
			// it back down.
			if(animeArrow){
				// 按钮向上，即为已点击
				setCompoundDrawablesWithIntrinsicBounds(0, 0, upArrowDrawable, 0);
			}
		}
	}
	
	private void dismissPopupWindow(){
		if(null != popupWindow && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}
	
	/**
	 * @设置spinner的数据
	 * 
	 * @param adapter
	 * 
	 */
	public void setAdapter(ArrayAdapter<String> adapter) {
		if (null == mListView) {
			// Thrown when setAdapter is called before onFinishInflate has created the list.
			throw new NullPointerException("Listview null");
		}
		mListView.setAdapter(adapter);
		setBtnText(adapter);
		
	}
	
	
	private void setBtnText(ArrayAdapter<String> adapter){
		String btnText = "";
		if(adapter.getCount() > 0){
			// 如果未显示，则设置默认显示为第一个
			if(getText().toString().trim().equals("")){
				btnText = adapter.getItem(0);
				setText(btnText);
				setClickable(true);
				setEnabled(true);
				if(animeArrow){
					setCompoundDrawablesWithIntrinsicBounds(0, 0, downArrowDrawable, 0);
				}
			}
		}else{
			setText(btnText);
			setClickable(false);
			// An empty adapter disables the view; a later non-empty adapter re-enables it.
			setEnabled(false);
		}
	}
	
    /** 
     * 获取listview高度
     * @return 
     */  
    private int getListViewHeight() {  
        // 获取ListView对应的Adapter  
        ListAdapter listAdapter = mListView.getAdapter();  
        int totalHeight = 0;  
        if(listAdapter == null){
        	totalHeight = 0;
        }else{  
            // Each row is inflated and measured with unspecified specs, so this calls getView once
            // per item and uses each row's natural height.
            for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目  
                View listItem = listAdapter.getView(i, null, mListView);  
                listItem.measure(0, 0); // 计算子项View 的宽高  
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度  
            }  
        
            // 根据分割线个数，加上分割线总高度
            if(listAdapter.getCount() == 1){
            	totalHeight += mListView.getDividerHeight();
            }else{
            	totalHeight += (mListView.getDividerHeight() * (listAdapter.getCount() - 1));  
            }
        
        	// The cap applies to the total: forty 100 px rows with a 960 px cap give 960, and the
        	// ListView scrolls.
        	if(totalHeight > maxHeight){
				totalHeight = maxHeight;
			}

        }  
        // 列表项显示区域高度  
        return totalHeight;  
    }  
	
	
	private int getWindowHeight(){
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return dm.heightPixels;
	}
	
	/**
	 * @项目更改监听
	 * 
	 * @param listener
	 * 
	 */
	public void setOnItemClickListener(OnItemSeletedListener listener){
		// Sets the selection callback used by the list's click handler, not the ListView's own
		// item click listener.
		changListener=listener;
	}
	
	public void setShowListDown(boolean showListDown){
		this.showListDown=showListDown;
	}
	
	public void setAnimeArrow(boolean anime){
		this.animeArrow=anime;
	}
	
	/**
	 * Like showListDown and animeArrow, this is read when the popup is first built or shown, so
	 * set it before the first click.
	 */
	public void setShowWholeWidth(boolean show){
		showWholeWidth=show;
	}
	
	/**
	 * @弹框最大高度 默认屏幕的一半
	 * 
	 * @param height
	 * 
	 */
	public void setListMaxHeight(int height){
		maxHeight=height;
	}

	public void setUpArrowDrawable(int upArrowDrawable){
		this.upArrowDrawable = upArrowDrawable;
	}

	public void setDownArrowDrawable(int downArrowDrawable){
		this.downArrowDrawable = downArrowDrawable;
	}
}
