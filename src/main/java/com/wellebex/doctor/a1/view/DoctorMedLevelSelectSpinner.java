/*
 * Turns a text view into a drop-down picker of doctor medical levels: a click shows a popup
 * listing each DocMedLevelRes, and picking one copies its name into this view, marks that row,
 * notifies the listener and closes the popup. The popup and its rows are built once, on the first
 * click, from whatever list setMedLevelList has stored by then, so later list changes do not
 * rebuild the rows. The end arrow icon points up while the popup shows and back down when it is
 * dismissed.
 */
package com.wellebex.doctor.a1.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellebex.R;
import com.wellebex.bridge.util.PopupWindowUtil;
import com.wellebex.bridge.view.DrawableCenterTextView;
import com.wellebex.core.listener.OnClickEffectiveListener;
import com.wellebex.core.util.Handler_System;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.doctor.a1.entity.DocMedLevelRes;

import java.util.ArrayList;
import java.util.List;

public class DoctorMedLevelSelectSpinner extends DrawableCenterTextView {

	/**
	 * Created lazily on the first click and reused afterwards, so its rows reflect the list as it
	 * stood at that moment.
	 */
	private PopupWindow popupWindow = null;
	private LinearLayout medLevelContainer;
	private LinearLayout medLevelListView;
	private List<DocMedLevelRes> docMedLevelList = new ArrayList<>();

	private OnMedLevelSelectListener onSelectedListener;

	public DoctorMedLevelSelectSpinner(Context context) {
		super(context);
	}

	public DoctorMedLevelSelectSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * onFinishInflate runs only when the view is inflated from XML, so an instance built in code
	 * never gets the arrow icon or the click handler.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	private void init() {
		setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_spinner_arrow_down, 0);
		setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				initPopupWindow();
			}
		});
	}

	/**
	 * Runs on every click: building is skipped once the popup exists, and showing is skipped while
	 * it is already visible, so repeated clicks do nothing extra.
	 */
	protected void initPopupWindow() {
		if (popupWindow == null) {
			popupWindow = new PopupWindow(getContext());
			popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// A non-null background, together with focusable and outside-touchable, lets a touch
			// outside the popup or the back key dismiss it.
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			medLevelContainer = getPopWindowContainer();
			popupWindow.setContentView(medLevelContainer);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_spinner_arrow_down, 0);
				}
			});
		}
		if (!popupWindow.isShowing()) {
			// The offset passed is 2dp converted to pixels for the screen density.
			PopupWindowUtil.showAsDropDown(popupWindow, this, Handler_System.dip2px(2.0F));
			setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wellebex_spinner_arrow_up, 0);
		}
	}

	/**
	 * Builds a full-size translucent container whose own clicks dismiss the popup, holding a
	 * screen-wide list with one row plus one divider for each stored item; an empty list leaves
	 * only the bare list layout.
	 */
	private LinearLayout getPopWindowContainer() {
		medLevelContainer = new LinearLayout(getContext());
		medLevelContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		medLevelContainer.setBackgroundColor(getContext().getResources().getColor(R.color.wellebex_color_black_20_transparent));
		medLevelContainer.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				dismissPopupWindow();
			}
		});

		medLevelListView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.wellebex_include_doctor_medlevel_a1, null, false);
		// Width comes from the system display metrics, so the list spans the full screen width
		// rather than the width of this view.
		medLevelContainer.addView(medLevelListView, new LinearLayout.LayoutParams(getWindowWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

		if (!Handler_Verify.isListTNull(docMedLevelList)) {
			for (int i = 0; i < docMedLevelList.size(); i++) {
				View viewItem = LayoutInflater.from(getContext()).inflate(R.layout.wellebex_item_doctor_medlevel_a1, null, false);
				TextView docMedLevelName = (TextView) viewItem.findViewById(R.id.docMedLevelName);
				ImageView docMedLevelSel = (ImageView) viewItem.findViewById(R.id.docMedLevelSel);
				DocMedLevelRes medLevelRes = docMedLevelList.get(i);
				docMedLevelName.setText(medLevelRes.getDocLevelName());
				docMedLevelName.setTextColor(getContext().getResources().getColor(R.color.wellebex_color_text_87_black_common));
				docMedLevelSel.setVisibility(View.INVISIBLE);

				medLevelListView.addView(viewItem, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				// A divider follows every row: rows at index 0 and 4 get a 3dp thick bar, all
				// others a thin line inset 15dp on the left; with six items, thick bars follow
				// rows 0 and 4 and thin lines follow rows 1, 2, 3 and 5.
				if (i != 0 && i != 4) {
					View thinLine = new View(getContext());
					thinLine.setBackgroundColor(getContext().getResources().getColor(R.color.wellebex_color_divide_line));
					int dividerHeight = getResources().getDimensionPixelSize(R.dimen.wellebex_dimen_small_divide);
					// A dimension that rounds down to 0 pixels would make the line invisible, so
					// at least 1 pixel is used.
					if (dividerHeight == 0) {
						dividerHeight = 1;
					}
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dividerHeight);
					lp.setMargins(Handler_System.dip2px(15.0F), 0, 0, 0);
					medLevelListView.addView(thinLine, lp);
				} else {
					View thickLine = new View(getContext());
					thickLine.setBackgroundColor(getContext().getResources().getColor(R.color.wellebex_color_divide_line));
					medLevelListView.addView(thickLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Handler_System.dip2px(3.0F)));
				}
				// The index tag is what refreshItemView compares to find the clicked row.
				viewItem.setTag(i);
				viewItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						setText(medLevelRes.getDocLevelName());
						refreshItemView(v);
						if (onSelectedListener != null) {
							onSelectedListener.onSelectedRes(medLevelRes);
						}
						dismissPopupWindow();
					}
				});
			}
		}
		return medLevelContainer;
	}

	/**
	 * Rows are told apart from dividers by being RelativeLayout instances; the clicked row matches
	 * its own tag and shows its check mark, while every other row hides its mark. A null argument
	 * changes nothing.
	 */
	private void refreshItemView(View selectedView) {
		if (selectedView != null) {
			for (int i = 0; i < medLevelListView.getChildCount(); i++) {
				if (medLevelListView.getChildAt(i) instanceof RelativeLayout) {
					View view = medLevelListView.getChildAt(i);
					ImageView docMedLevelSel = (ImageView) view.findViewById(R.id.docMedLevelSel);
					Object selectedViewTag = selectedView.getTag();
					Object viewTag = view.getTag();
					if (selectedViewTag != null && viewTag != null && viewTag == selectedViewTag) {
						docMedLevelSel.setVisibility(View.VISIBLE);
					} else {
						docMedLevelSel.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}

	public void dismissPopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * The items are copied into the field; a list that Handler_Verify.isListTNull flags is
	 * ignored, so the previous items stay.
	 */
	public void setMedLevelList(List<DocMedLevelRes> dataList) {
		if (!Handler_Verify.isListTNull(dataList)) {
			docMedLevelList.clear();
			docMedLevelList.addAll(dataList);
		}
	}

	private int getWindowWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;// 屏幕宽度
	}

	public void setOnSelectedListener(OnMedLevelSelectListener onSelectedListener) {
		this.onSelectedListener = onSelectedListener;
	}

	public interface OnMedLevelSelectListener {
		void onSelectedRes(DocMedLevelRes docMedLevelRes);
	}
}
