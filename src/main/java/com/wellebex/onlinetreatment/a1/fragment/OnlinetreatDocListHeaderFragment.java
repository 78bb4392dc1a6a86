/*
 * Builds the header above the doctor list: a search entry and a grid of popular offices fetched
 * from the server. initLayout wires the search view and starts requestHotOffice. That request
 * keeps the office block hidden until the response arrives, then hands the list to
 * initGridOffices. The grid is laid out by hand as up to maxRow horizontal rows of column
 * equal-width cells. Tapping a cell either opens the full office list or passes the office to the
 * spinner listener set through setSpinnerListener.
 */
package com.wellebex.onlinetreatment.a1.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wellebex.R;
import com.wellebex.abs.param.BaseJSONObject;
import com.wellebex.base.annotation.InjectView;
import com.wellebex.base.fragment.WellebexBaseFragment;
import com.wellebex.bridge.contants.RegisterActionContants;
import com.wellebex.bridge.contants.SearchActionContants;
import com.wellebex.bridge.enums.SearchType;
import com.wellebex.bridge.view.function.FunctionView;
import com.wellebex.bridge.view.function.Template;
import com.wellebex.bridge.view.function.ViewType;
import com.wellebex.core.util.Handler_String;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.core.util.PixValue;
import com.wellebex.net.listener.IHttpRequestListener;
import com.wellebex.netbus.a1.request.SystemRequestManager;
import com.wellebex.netbus.a1.response.main.NaviMenuRes;
import com.wellebex.onlinetreatment.a1.listener.IDocListSpinnerListener;

import java.util.List;

@SuppressLint("InflateParams")
public class OnlinetreatDocListHeaderFragment extends WellebexBaseFragment implements
		View.OnClickListener {
	@InjectView
	protected View searchView;

	@InjectView
	protected View officeLayout;
	@InjectView
	protected LinearLayout officeContentLayout;

	protected int maxRow = 2;
	protected int column = 4;
	/**
	 * Set separately from maxRow and column; the grid lays out at most lineNum rows of column
	 * cells, so a larger maxNum would leave entries unshown.
	 */
	protected int maxNum = 2 * 4;

	/**
	 * Optional; while null, taps on a regular office cell do nothing.
	 */
	private IDocListSpinnerListener spinnerListener;

	@Override
	protected int getLayoutId() {
		return R.layout.wellebex_fragment_onlinetreat_doc_headerview_a1;
	}

	public void setSpinnerListener(IDocListSpinnerListener spinnerListener) {
		this.spinnerListener = spinnerListener;
	}

	@Override
	protected void initLayout() {
		searchView = findViewById(R.id.searchView);
		officeLayout = findViewById(R.id.officeLayout);
		officeContentLayout = (LinearLayout) findViewById(R.id.officeContentLayout);

		searchView.setOnClickListener(this);

		requestHotOffice();
	}

	protected void initGridOffices(List<NaviMenuRes> officeList) {
		if (!Handler_Verify.isListTNull(officeList)) {
			officeLayout.setVisibility(View.VISIBLE);

			int itemViewHeight = mParent.getResources().getDimensionPixelSize(
					R.dimen.wellebex_hot_office_height);

			// Rows needed at column cells each, capped at maxRow. Example: 5 offices give
			// ceil(1.25) = 2 rows; 10 offices give 3, capped to 2.
			int lineNum = (int) Math.ceil(officeList.size() * 1.0f / column);

			if (lineNum > maxRow) {
				lineNum = maxRow;
			}

			// Over maxNum, the first maxNum - 1 entries are kept and a titled entry with a null
			// scheme becomes the last cell. That cell later gets the more icon and opens the full
			// office list. Example: 10 offices keep 7 plus the extra cell, filling 2 rows of 4.
			if (officeList.size() > maxNum) {
				// 超出数量时最后一格显示"更多"
				officeList = officeList.subList(0, maxNum - 1);

				NaviMenuRes menu = new NaviMenuRes();
				menu.setTitle(getString(R.string.wellebex_toolbar_morebtn_hint));
				menu.setScheme(null);

				officeList.add(menu);
			} else {
				// 补齐空白格
				int need = column * lineNum - officeList.size();

				// Example: 5 offices in 2 rows need 3 untitled entries, which are drawn as plain
				// white cells with no click handler.
				for (int i = 0; i < need; i++) {
					officeList.add(new NaviMenuRes());
				}
			}

			// Clears rows from any earlier call so a repeated response does not stack them.
			officeContentLayout.removeAllViews();

			int itemWidth = PixValue.width() / column;
			Template template = Template.classic;

			int dividerheight = (int) mParent.getResources().getDimension(
					R.dimen.wellebex_dimen_small_divide);

			for (int i = 0; i < lineNum; i++) {
				LinearLayout line = new LinearLayout(mParent);
				line.setOrientation(LinearLayout.HORIZONTAL);
				line.setPadding(0, 0, 0, dividerheight);

				for (int j = 0; j < column; j++) {
					int position = column * i + j;
					if (position >= officeList.size()) {
						break;
					}

					final NaviMenuRes office = officeList.get(position);
					if (office == null) {
						continue;
					}

					FunctionView functionView = new FunctionView(mParent,
							ViewType.VerticalSmall, template);
					functionView
							.setBackgroundResource(R.drawable.wellebex_selector_common);
					line.addView(functionView, new ViewGroup.LayoutParams(itemWidth,
							itemViewHeight));

					String title = office.getTitle();
					// An untitled cell is a padding entry: white background and no listener.
					if (Handler_String.isEmpty(title)) {
						functionView.setBackgroundColor(Color.WHITE);
					} else {
						final String scheme = office.getScheme();
						functionView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The appended extra entry has a null scheme, so it opens the
								// office list activity with regType 2 and isHotSect true; any
								// other titled office goes to the spinner listener.
								if (scheme == null
										|| "更多".equals(office.getTitle())) {
									BaseJSONObject jsonObject = new BaseJSONObject();
									jsonObject.put("regType", 2);
									jsonObject.put("isHotSect", true);
									mParent.openNewActivity(
											RegisterActionContants.ACTION_REG_OFFICE_LIST_A1
													.val(), jsonObject);
								} else {

									if (spinnerListener != null) {
										spinnerListener.onHotSectClick(office);
									}
								}
							}
						});

						if (scheme == null) {
							functionView.setImage(null,
									R.drawable.wellebex_icon_more_circle);
						} else {
							functionView.setImage(office.getImg(), 0);
						}
					}
					functionView.setTitle(title);

				}
				officeContentLayout.addView(line);
			}

			officeContentLayout.invalidate();
		}
	}

	private void requestHotOffice() {
		// Hidden first; it only becomes visible when initGridOffices gets a non-empty list, and
		// onFail leaves it hidden.
		officeLayout.setVisibility(View.GONE);

		SystemRequestManager.requestGridview(
				mParent,
				9,
				"expertCons",
				new IHttpRequestListener<NaviMenuRes>() {
					@Override
					public void onSuccess(NaviMenuRes data,
							List<NaviMenuRes> dataList, String html) {
						initGridOffices(dataList);
					}

					@Override
					public void onFail(String kind, String errMsg) {
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Opens the doctor search screen preset to the DOC_CONS search type and the online
		// consultation title.
		BaseJSONObject jsonObject = new BaseJSONObject();
		jsonObject.put(SearchType.class.getName(), SearchType.DOC_CONS);
		jsonObject.put("activityTitle", getString(R.string.wellebex_online_consultation));
		mParent.openNewActivity(SearchActionContants.ACTION_SEARCH_DOC_A1.val(),
				jsonObject);
	}
}
