package com.wellebex.ui.wheel.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Base adapter of a wheel whose items show a text. Each item is either a plain TextView made in
 * code, or a layout resource holding the TextView (or being one).
 * The item at the current index is styled with the max size, selected colour and bold text; the
 * others with the min size and unselected colour (a 0 value leaves the default).
 */
public abstract class AbstractWheelTextAdapter {

	/** Item resource id meaning: make a TextView in code. */
	protected static final int TEXT_VIEW_ITEM_RESOURCE = -1;
	/** Item text resource id meaning: the item view itself is the TextView. */
	protected static final int NO_RESOURCE = 0;

	public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
	public static final int DEFAULT_TEXT_SIZE = 18;

	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;

	private int textColor = DEFAULT_TEXT_COLOR;
	private int textSize = DEFAULT_TEXT_SIZE;
	private int maxSize;
	private int minSize;
	private int selectedColor;
	private int unSelectedColor;
	private int currentIndex = -1;
	private boolean useBoldText;
	private final ArrayList<TextView> cacheViewList = new ArrayList<TextView>();
	private final DataSetObservable observable = new DataSetObservable();

	protected AbstractWheelTextAdapter(Context context) {
		this(context, TEXT_VIEW_ITEM_RESOURCE);
	}

	protected AbstractWheelTextAdapter(Context context, int itemResource) {
		this(context, itemResource, NO_RESOURCE);
	}

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		this.inflater = LayoutInflater.from(context);
	}

	/** Number of items. */
	public abstract int getItemsCount();

	/** Text of the item at index. */
	protected abstract CharSequence getItemText(int index);

	/**
	 * The view of the item at index, reusing convertView when given.
	 */
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			convertView = getView(itemResourceId, parent);
		}
		TextView textView = getTextView(convertView, itemTextResourceId);
		if (textView != null) {
			if (!cacheViewList.contains(textView)) {
				cacheViewList.add(textView);
			}
			CharSequence text = getItemText(index);
			textView.setText(text == null ? "" : text);
			configureTextView(textView, index == currentIndex);
		}
		return convertView;
	}

	/**
	 * Applies the text style; the selected style where the item is the current one.
	 */
	protected void configureTextView(TextView view, boolean selected) {
		int size = selected ? maxSize : minSize;
		int color = selected ? selectedColor : unSelectedColor;
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size != 0 ? size : textSize);
		view.setTextColor(color != 0 ? color : textColor);
		view.getPaint().setFakeBoldText(selected && useBoldText);
		if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
			view.setGravity(Gravity.CENTER);
			view.setLines(1);
		}
	}

	private View getView(int resource, ViewGroup parent) {
		if (resource == TEXT_VIEW_ITEM_RESOURCE) {
			TextView textView = new TextView(context);
			int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
			textView.setPadding(pad, pad, pad, pad);
			return textView;
		}
		if (resource == NO_RESOURCE) {
			return null;
		}
		return inflater.inflate(resource, parent, false);
	}

	private TextView getTextView(View view, int textResource) {
		if (view == null) {
			return null;
		}
		if (textResource == NO_RESOURCE) {
			return view instanceof TextView ? (TextView) view : null;
		}
		View textView = view.findViewById(textResource);
		return textView instanceof TextView ? (TextView) textView : null;
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}

	/** Tells the wheels the items changed (count kept). */
	protected void notifyDataChangedEvent() {
		observable.notifyChanged();
	}

	/** Tells the wheels the data was replaced, so their item views are rebuilt. */
	protected void notifyDataInvalidatedEvent() {
		observable.notifyInvalidated();
	}

	public void setItemResource(int itemResourceId) {
		this.itemResourceId = itemResourceId;
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	/** Text size in sp of items without a min/max size. */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public int getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}

	public int getMinSize() {
		return minSize;
	}

	public void setMinSize(int minSize) {
		this.minSize = minSize;
	}

	public int getSelectedColor() {
		return selectedColor;
	}

	public void setSelectedColor(int selectedColor) {
		this.selectedColor = selectedColor;
	}

	public int getUnSelectedColor() {
		return unSelectedColor;
	}

	public void setUnSelectedColor(int unSelectedColor) {
		this.unSelectedColor = unSelectedColor;
	}

	/** Index of the item styled as selected. */
	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}

	public boolean isUseBoldText() {
		return useBoldText;
	}

	public void setUseBoldText(boolean useBoldText) {
		this.useBoldText = useBoldText;
	}

	/** The text views of all item views made so far. */
	public ArrayList<TextView> getCacheViewList() {
		return cacheViewList;
	}
}
