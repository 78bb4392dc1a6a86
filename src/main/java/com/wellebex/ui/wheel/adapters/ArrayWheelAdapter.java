/*
 * Wheel adapter that shows array elements as text, using CharSequence items directly and toString
 * for anything else.
 */
package com.wellebex.ui.wheel.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	protected T[] items;

	/**
	 * 
	 * @param context
	 *            the current context
	 * @param items
	 *            the items
	 */
	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	public CharSequence getItemText(int index) {
		CharSequence charSequence = null;
		// Indexes outside 0 to length-1 return null, which the wheel listeners check before using
		// the text.
		if (index >= 0 && index < items.length) {
			T item = items[index];
			if (item instanceof CharSequence) {
				charSequence = (CharSequence) item;
			} else {
				charSequence = item.toString();
			}
		}
		return charSequence;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

}
