/*
 * A popup that lists the sub-regions of a tapped body part beside the touch point. The constructor
 * inflates a list a quarter of the screen wide. Its item click dismisses the popup and then
 * forwards to the listener given to setBodyItemOnClickListener. updateDatas creates the adapter on
 * first use, refreshes the rows and recomputes the list height, and showAtLocation(View, PointF)
 * then places the popup, so data should be set before showing.
 */
package com.wellebex.iguide.a1.dialog;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.wellebex.R;
import com.wellebex.core.adapter.ListViewDataAdapter;
import com.wellebex.core.adapter.ViewHolderBase;
import com.wellebex.core.adapter.ViewHolderCreator;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.core.util.PixValue;
import com.wellebex.iguide.a1.viewholder.BodyPopListViewHolder;
import com.wellebex.netbus.a1.response.iguide.BodyRegionsRes;

import java.util.List;

/**
 * 身体部位的popup window(二级部位选择)
 */
public class BodyPartPopupWindow extends PopupWindow {

	private ListView bodyPartListView;
	private ListViewDataAdapter<BodyRegionsRes> bodyListAdapter;
	private AdapterView.OnItemClickListener bodyItemOnClickListener;

	public BodyPartPopupWindow(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.wellebex_popup_iguide_bodypart_list_a1, null);
		bodyPartListView = (ListView) view.findViewById(R.id.bodyPartListView);
		// The popup's right-half placement shifts left by this same quarter width, so change both
		// together.
		bodyPartListView.getLayoutParams().width = PixValue.m.widthPixels / 4;
		bodyPartListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissed before forwarding so the popup closes even if the listener opens
				// another screen; the listener itself is optional.
				dismiss();
				if (bodyItemOnClickListener != null) {
					bodyItemOnClickListener.onItemClick(parent, view, position, id);
				}
			}
		});
		setContentView(view);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.WellebexStylePopupWindow);
		// The empty ColorDrawable gives a transparent background, which PopupWindow needs on older
		// Android releases for outside taps to dismiss it.
		ColorDrawable dw = new ColorDrawable();
		setBackgroundDrawable(dw);
	}

	public void updateDatas(List<BodyRegionsRes> bodyInfos) {
		// If isListTNull rejects bodyInfos, the current rows and height stay as they were.
		if (bodyPartListView != null && !Handler_Verify.isListTNull(bodyInfos)) {
			if (bodyListAdapter == null) {
				bodyListAdapter = new ListViewDataAdapter<BodyRegionsRes>();
				bodyListAdapter.setViewHolderCreator(new ViewHolderCreator<BodyRegionsRes>() {
					@Override
					public ViewHolderBase<BodyRegionsRes> createViewHolder(int position) {
						return new BodyPopListViewHolder();
					}
				});
			}
			// The adapter is attached only once; later calls only swap its data.
			if (bodyPartListView.getAdapter() == null) {
				bodyPartListView.setAdapter(bodyListAdapter);
			}
			bodyListAdapter.refreshDataList(bodyInfos);
			resetListViewHeight(bodyPartListView);
		}
	}

	public void setBodyItemOnClickListener(AdapterView.OnItemClickListener bodyItemOnClickListener) {
		this.bodyItemOnClickListener = bodyItemOnClickListener;
	}

	/**
	 * Only the first row is measured (measure(0, 0) is unspecified in both directions), and every
	 * row is assumed to have its height. Example: 5 rows of 40px with a 1px divider give 5 * 41 =
	 * 205, minus one divider = 204. The result is capped at half the screen height, for example
	 * 960 on a 1920px screen.
	 */
	private void resetListViewHeight(ListView absListView) {
		ListAdapter listAdapter = absListView.getAdapter();
		if (listAdapter != null && listAdapter.getCount() != 0) {
			int totalHeight = 0;
			View listItem = listAdapter.getView(0, null, absListView);
			listItem.measure(0, 0);
			int eachH = listItem.getMeasuredHeight();
			int divideH = absListView.getDividerHeight();
			for (int i = 0; i < listAdapter.getCount(); i++) {
				totalHeight += eachH;
				totalHeight += divideH;
			}
			// n rows have only n - 1 dividers, so the extra one added by the loop is removed.
			totalHeight = totalHeight - divideH;
			if (totalHeight > PixValue.m.heightPixels / 2) {
				totalHeight = PixValue.m.heightPixels / 2;
			}
			absListView.getLayoutParams().height = totalHeight;
		}
	}

	/**
	 * @param p
	 *            点击处的x，y坐标
	 */
	public void showAtLocation(View parent, PointF p) {
		// On the left half the popup opens at the touch point, on the right half it
		// opens to the left of the point.
		if (p.x < PixValue.m.widthPixels / 2) {
			showAtLocation(parent, Gravity.LEFT | Gravity.TOP, (int) p.x,
					(int) p.y + PixValue.height() - parent.getMeasuredHeight());
		} else {
			// Shifted left by the list's quarter-screen width so the popup's right edge lands near
			// the touch point.
			showAtLocation(parent, Gravity.LEFT | Gravity.TOP, (int) p.x - PixValue.m.widthPixels / 4, (int) p.y + PixValue.height()
					- parent.getMeasuredHeight());
		}
	}
}
