/*
 * Base for the wheel listeners: walks the adapter's cached TextViews and styles each by comparing
 * its displayed text with the selected item's text.
 */
package com.wellebex.ui.wheel.listener.base;

import android.widget.TextView;

import com.wellebex.ui.wheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;

public class WheelListener {

	protected void resetTextView(String curriteItemText, AbstractWheelTextAdapter adapter) {
		ArrayList<TextView> arrayList = adapter.getCacheViewList();
		if (arrayList != null) {
			int size = arrayList.size();
			for (int i = 0; i < size; i++) {
				TextView textview = arrayList.get(i);
				// Matching is by text, so every cached view showing the same text as the selected
				// item gets the selected style.
				String currentText = textview.getText().toString();
				// 当前选中项
				if (curriteItemText.equals(currentText)) {
					// 设置最大尺寸
					if (adapter.getMaxSize() != 0)
					{
						textview.setTextSize(adapter.getMaxSize());
					}
					// 设置最大尺寸的颜色
					if (adapter.getSelectedColor() != 0)
						textview.setTextColor(adapter.getSelectedColor());
					// 中间加粗
					if (adapter.isUseBoldText())
						textview.getPaint().setFakeBoldText(true);
				}
				// 恢复默认尺寸
				else {
					// 设置最小尺寸
					if (adapter.getMinSize() != 0)
						textview.setTextSize(adapter.getMinSize());
					// 恢复默认尺寸的颜色
					if (adapter.getUnSelectedColor() != 0)
						textview.setTextColor(adapter.getUnSelectedColor());
					// A size or colour of zero leaves that attribute unchanged; bold is cleared
					// here unconditionally but set on the selected view only when isUseBoldText is
					// true.
					textview.getPaint().setFakeBoldText(false);
				}
			}
		}
	}
}
