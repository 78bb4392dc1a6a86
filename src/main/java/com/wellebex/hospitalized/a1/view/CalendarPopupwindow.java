/*
 * A full-width popup that shows a calendar picker over a tinted backdrop. The range and the
 * preselected day come from yyyy-MM-dd strings. Tapping a day formats it back to the same pattern,
 * passes it to ICalendarSelectDate.selectDate and closes the popup. Tapping the backdrop closes
 * the popup and calls dismissPopSetDate. On both paths the given TextView's right drawable is
 * reset to the down arrow. Every dismiss also notifies an optional OnPopWindowDismissListener.
 */
package com.wellebex.hospitalized.a1.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.hospitalized.a1.listener.CalendarCellDecorator;
import com.wellebex.hospitalized.a1.listener.ICalendarSelectDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class CalendarPopupwindow extends PopupWindow {
	private Context context;
	/**
	 * Parsed from the three strings in setCalendarData.
	 */
	private Date selectDate,startDate,endDate;
	private String startStr,endStr,selectStr;
	private View mContentView;
	private LayoutInflater mInflater;
	private CalendarPickerView calendar_view;
	private OnPopWindowDismissListener dismissListener;
	private ICalendarSelectDate mListener;
	/**
	 * The TextView whose right-hand arrow drawable is reset when the popup closes.
	 */
	private TextView dateSelectorText;

	/**
	 * All arguments are stored before initView, because setCalendarData reads the strings and the
	 * backdrop click uses mListener.
	 */
	public CalendarPopupwindow(Context context,String startStr,String endStr,String selectStr,ICalendarSelectDate mListener,TextView dateSelectorText){
		this.context = context;
		this.startStr = startStr;
		this.endStr = endStr;
		this.selectStr = selectStr;
		this.mListener = mListener;
		this.dateSelectorText = dateSelectorText;
		initView();
	}
	/**
	 * Re-runs the whole picker setup with the new selection and the same start and end strings.
	 */
	public void setSelectDate(String selectDateStr){
		this.selectStr = selectDateStr;
		setCalendarData();
	}
	public void dismissPopupwindow(){
	    setDrawable(dateSelectorText, R.drawable.wellebex_hospitalized_arraw_down_green);
		dismiss();
	}
	private void initView(){
		mInflater = (LayoutInflater) context.getSystemService
	      (Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so layout params are assigned by hand afterwards.
		mContentView = mInflater.inflate(R.layout.wellebex_popupwindow_hospitalized_date_a1,null);
		calendar_view = (CalendarPickerView) mContentView.findViewById(R.id.calendar_view);
		android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout
				.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		mContentView.setLayoutParams(layoutParams);
		setFocusable(true);
		setOutsideTouchable(true);
		setWidth(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
	    // The wrapper fills the window and carries the tinted backdrop; the calendar content is
	    // sized to the screen width.
	    LinearLayout layout = new LinearLayout(context);
	    layout.setLayoutParams(new LinearLayout.LayoutParams(android
	                .view.ViewGroup.LayoutParams.MATCH_PARENT,
	                android.view.ViewGroup.LayoutParams.MATCH_PARENT));
	    layout.setBackgroundColor(context.getResources().getColor(R.color.wellebex_color_black_20_transparent));
	    android.widget.LinearLayout.LayoutParams param = new android.widget.LinearLayout
	            .LayoutParams(getWindowWith(), android.view.ViewGroup.LayoutParams.MATCH_PARENT);
	    mContentView.setLayoutParams(param);
	    layout.addView(mContentView);
	    setContentView(layout);
	    // A click on the backdrop closes the popup and then tells the listener that no date was
	    // chosen.
	    layout.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				dismissPopupwindow();
				mListener.dismissPopSetDate();
			}
		});
		// calendar_view must already be found, because setCalendarData initialises it. The
		// listeners are attached after the picker is set up.
		setCalendarData();
		initButtonListeners();
	}
	@Override
	public void dismiss() {
		if (dismissListener != null) {
			dismissListener.dismissPopupWindow();
		}
		super.dismiss();
	}
	public void setOnPopWindowDisMissListener(OnPopWindowDismissListener listener){
		dismissListener = listener;
	}
	 public interface OnPopWindowDismissListener {
		    void dismissPopupWindow();
		}
	 private int getWindowWith() {
	        // Width in pixels of the default display, taken from the system resources rather than
	        // the context.
	        return Resources.getSystem().getDisplayMetrics().widthPixels;
	 }
    private void setCalendarData(){
    	// If any of the three strings fails to parse, the exception is only printed and the picker
    	// is not reinitialised. Dates parsed before the failing one are still stored in the
    	// fields.
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			startDate = dateFormat.parse(startStr);
			endDate = dateFormat.parse(endStr);
			selectDate = dateFormat.parse(selectStr);
			Calendar cal = Calendar.getInstance();
	    	cal.setTime(selectDate);
			// Despite the names, today holds the start date and oneYearFromToday holds the end
			// date passed to init.
			Calendar today = Calendar.getInstance();
	    	today.setTime(startDate);
	    	Calendar oneYearFromToday = Calendar.getInstance();
	    	oneYearFromToday.setTime(endDate);
	    	// Clears any cell decorators, so cells keep their default look.
	    	calendar_view.setDecorators(Collections.<CalendarCellDecorator>emptyList());
	    	// Multiple-selection mode with only the single parsed date preselected.
	    	calendar_view.init(today.getTime(), oneYearFromToday.getTime()).inMode(CalendarPickerView.SelectionMode.MULTIPLE).withSelectedDate(cal.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	
    }
    private  void initButtonListeners() {
    	calendar_view.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
			
			@Override
			public void onDateUnselected(Date date) {
				
				
			}
			
			@Override
			public void onDateSelected(Date date) {
				// Uses the same pattern as the parsing, so the reported string is in the form the
				// constructor accepts.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				// Reads the tapped date argument, then formats it back as yyyy-MM-dd.
				Date tempStr = new Date(date.getTime());
				String selectStr  = sdf.format(tempStr);
				// The popup still closes when no listener is set.
				if(mListener != null){
				mListener.selectDate(selectStr);
				}
				 // dismiss is called directly here, so the arrow is reset separately on the next
				 // line.
				 dismiss();
				 setDrawable(dateSelectorText, R.drawable.wellebex_hospitalized_arraw_down_green);
				
			}
		});
    }
    private void setDrawable(TextView tv,int id){
		Drawable drawableRight = context.getResources().getDrawable(id);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size first; without bounds the icon would not show.
		drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
		Drawable drawableLeft = context.getResources().getDrawable(R.drawable.wellebex_hospitalized_date_select);
		drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
		if(tv!= null){
			tv.setCompoundDrawablePadding(5);
			tv.setCompoundDrawables(null,null,drawableRight,null);
		}
		
    }
    
}
