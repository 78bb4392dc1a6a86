/*
 * A clickable label that opens a popup list of cities and reports the chosen city to an
 * ICityItemSelectListener. After inflation it reads a cached city list from a file on a background
 * thread and shows it. It then fetches a fresh list over the network, puts an "all" entry first
 * and writes that list back to the cache. Each time the list is filled, it tries to preselect a
 * city by matching names against the location city given through setLocationCity, or else against
 * the name last tapped, which is kept in shared preferences. A tap before any list exists only
 * starts the network request.
 */
package com.wellebex.hosinfo.a1.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.base.util.SharedPreferencesUtil;
import com.wellebex.bridge.util.FileUtils;
import com.wellebex.bridge.util.PopupWindowUtil;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.listener.OnItemClickEffectiveListener;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.hosinfo.a1.adapter.CityAdapter;
import com.wellebex.hosinfo.a1.listener.ICityItemSelectListener;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.DocRequestManager;
import com.wellebex.netbus.a1.response.hospital.CityRes;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: CitySelectSpinner
 */
public class CitySelectSpinner extends LinearLayout {
	/**
	 * File name under which the fetched city list is cached.
	 */
	private static final String DATA_NAME = "cityDataFileName";
	/**
	 * Shared-preferences key holding the name of the city the user last tapped.
	 */
	private static final String SELECTED_CITY_KEY = "selectedCity";
	private TextView textView;
	/**
	 * Null until the cache read or the network request supplies a list; while null, a click
	 * requests data instead of opening the popup.
	 */
	private List<CityRes> cityList;
	private CityAdapter adapter; 
	private PopupWindow popupWindow = null;
	private ListView cityListView;
	/**
	 * Saved city name from preferences, used for preselection only when no location city is set.
	 */
	private String selectedCity;
	private String locationCity;
	private View contentView;
	/**
	 * Blocks a second city request while one is in flight; cleared on both success and failure.
	 */
	private boolean isRequesting;
	/**
	 * Once true, later list fills and location updates no longer change the selection.
	 */
	private boolean isSelectedLocationCity;
	private LinearLayout cardContainer;
	private ICityItemSelectListener selectedListener;
	
	public CitySelectSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CitySelectSpinner (Context context) {
		super (context);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// init runs only from onFinishInflate, so a spinner built in code without inflation has no
		// label, list or data load.
		init ();
	}
	
	private void init () {
		textView = new TextView (getContext());
		textView.setTextColor (getResources().getColor(R.color.wellebex_app_color_87_black));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.wellebex_dimen_small_text));
		textView.setText(R.string.wellebex_city_all);
		textView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_wee_spacing));
		textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_spinner_arrow_down, 0);
		
		LayoutParams params = new LayoutParams (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		addView(textView, params);
		contentView = LayoutInflater.from(getContext()).inflate(R.layout.wellebex_view_city_list_a1, null);
		cityListView = (ListView) contentView.findViewById(R.id.cityLV);
		cityListView.setOnItemClickListener(new OnItemClickEffectiveListener() {
			@Override
			public void onItemClickEffective(AdapterView<?> parent, View view,
					int position, long id) {
				dismissPopupWindow();
				CityRes city = (CityRes) parent.getItemAtPosition(position);
				// Only taps are saved here; automatic name matches are not written to preferences.
				SharedPreferencesUtil.setData(SELECTED_CITY_KEY, city.getCityName());
				selectedCity(position, city);
			}
		});
		setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				if (cityList == null) {
					requestHosCity();
				} else {
					initPopupWindow();
				}
			}
		});
		// The saved name is read before the data load so the first list fill can preselect it.
		selectedCity = SharedPreferencesUtil.getXmlStringData(SELECTED_CITY_KEY);
		getCityData();
	}
	
	private void selectedCity (int position, CityRes city) {
		String cityName = city.getCityName();
		textView.setText(cityName == null? null : cityName.trim());
		if (adapter != null) {
			adapter.setSelPosition(position);
		}
		if (selectedListener != null) {
			selectedListener.onItemSelected(city);
		}
	}
	
	private void getCityData () {
		// The cache is read off the UI thread and the result is applied on the UI thread, which
		// needs the context to be an Activity.
		new Thread () {
			@Override
			public void run() {
				try {
					final List<CityRes> cityData = (List<CityRes>) FileUtils.getObjectFromFile(DATA_NAME);
					((Activity) getContext()).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							cityList = cityData;
							if (cityData != null) {
								setDataToListView();
							}
							// The network request starts whether or not the cache held data, so
							// cached cities are shown first and then replaced.
							requestHosCity();
						}
					});
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	private void requestHosCity () {
		if (!isRequesting) {
			isRequesting = true;
			DocRequestManager.requestHosCity(getContext(), new IHttpRequestListener<CityRes>() {
				@Override
				@TargetApi(Build.VERSION_CODES.HONEYCOMB)
				public void onSuccess(CityRes t, List<CityRes> dt,
						String htmlMessage) {
					// The returned list is used directly and the "all" entry is inserted at index
					// 0, so adapter positions match list indexes.
					cityList = dt;
					if (cityList == null)
						cityList = new ArrayList<CityRes>();
					CityRes allCity = new CityRes ();
					String cityName = getResources().getString(R.string.wellebex_city_all);
					allCity.setCityName(cityName);
					cityList.add(0, allCity);
					isRequesting = false;
					setDataToListView();
					// The list is written to the cache file off the UI thread.
					new Thread () {
						public void run() {
							FileUtils.saveObjectToFile(DATA_NAME, cityList);
						};
					}.start();
				}
				
				@Override
				public void onFail(String kind, String errMsg) {
					isRequesting = false;
				}});
		}
	}

	/**
	 * Creates one adapter and clears it on later fills, then retries preselection against the new
	 * list.
	 */
	private void setDataToListView () {
		if (adapter == null) {
			adapter = new CityAdapter(getContext());
			cityListView.setAdapter(adapter);
		} else {
			adapter.clear();
		}
		if (!Handler_Verify.isListTNull(cityList)) {
			adapter.addAll(cityList);
		}
		
		selectedLocationCity();
	}
	
	/**
	 * Returns true only when a city was selected, which also calls the listener. Matching is by
	 * substring in either direction, and the first hit in list order wins, the "all" entry
	 * included; for example, a location name "Hangzhou City" matches an entry "Hangzhou". Returns
	 * false when a location match is already locked, when there is neither a location nor a saved
	 * name, or when the list is empty.
	 */
	private boolean selectedLocationCity () {
		String positionCity = TextUtils.isEmpty(locationCity) ? selectedCity : locationCity;
		if (isSelectedLocationCity || TextUtils.isEmpty(positionCity) ||
				Handler_Verify.isListTNull(cityList)) {
			return false;
		}
		
		int size = cityList.size();
		int index = -1;
		CityRes cityRes = null;
		String cityName;
		for (int i = 0; i < size; i++) {
			cityRes = cityList.get(i);
			cityName = cityRes.getCityName();
			if (cityName != null && (positionCity.contains(cityName) || cityName.contains(positionCity))) {
				index = i;
				break;
			}
		}
		
		if (index != -1) {
			// Only a matched real location locks the selection; a match from the saved name can
			// still be replaced once a location arrives.
			if (locationCity != null)
				isSelectedLocationCity = true;
			selectedCity(index, cityRes);
			return true;
		}
		
		return false;
	}
	
	protected void initPopupWindow() {
		// The popup, its container and its size are built only on the first show, so the list
		// height is measured from the adapter contents at that time.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(getContext());
			popupWindow.setWidth(LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(LayoutParams.MATCH_PARENT);
			// On older Android versions, a PopupWindow needs a background drawable for outside
			// touches to dismiss it.
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			
			// Full-screen translucent layer; a tap on it outside the list dismisses the popup.
			cardContainer = new LinearLayout (getContext());
			cardContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			cardContainer.setBackgroundColor(getContext().getResources().getColor(R.color.wellebex_color_black_20_transparent));
			LayoutParams lp = new LayoutParams(getWindowWith(), getListViewHeight());
			contentView.setLayoutParams(lp);
			cardContainer.addView(contentView);
			popupWindow.setContentView(cardContainer);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_spinner_arrow_down, 0);
				}
			});
			cardContainer.setOnClickListener(new OnClickEffectiveListener() {
				
				@Override
				public void onClickEffective(View v) {
					dismissPopupWindow();	
				}
			});
		}
		// 使用isShowing()检查popup的显示状态  
		if (!popupWindow.isShowing()) {  
			
	        PopupWindowUtil.showAsDropDown(popupWindow,this,-5);
		    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_spinner_arrow_up, 0);
		}       							
	}

	public void dismissPopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	/**
	 * Stores the location name, which may be null to fall back to the saved name, and returns
	 * whether a city was selected. A true result means the listener has already been called.
	 */
	public boolean setLocationCity (String cityName) {
		locationCity = cityName;
		return selectedLocationCity();
	}
	
	/**
	 * Sums every item's measured height plus the dividers: one divider for a single item, count
	 * minus one otherwise. The total is capped at half the screen height. Example: 10 rows of 100
	 * px with 2 px dividers give 1000 + 18 = 1018, and on a 1920 px screen the cap returns 960.
	 * Returns 0 before an adapter is set.
	 */
	private int getListViewHeight() {
		ListAdapter listAdapter = cityListView.getAdapter();
		if (listAdapter == null) {
			return 0;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, cityListView);
			// Measuring with 0, 0 passes UNSPECIFIED specs, so each row reports its natural
			// height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		if (listAdapter.getCount() == 1) {
			totalHeight += cityListView.getDividerHeight();
		} else if (listAdapter.getCount() > 1) {
			totalHeight += cityListView.getDividerHeight()
					* (listAdapter.getCount() - 1);
		}
		
		int windowH = getWindowHeight();
		if (totalHeight > windowH / 2) {
			totalHeight = windowH / 2;
		}
		
		return totalHeight;
	}
	
	/**
	 * Width of the whole display from the system metrics, not of this view's window.
	 */
	private int getWindowWith() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}
	
	private int getWindowHeight () {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}
	
	public void setSelectedListener(ICityItemSelectListener selectedListener) {
		this.selectedListener = selectedListener;
	}

	

}
