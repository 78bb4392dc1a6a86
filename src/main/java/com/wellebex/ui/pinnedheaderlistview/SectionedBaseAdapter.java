package com.wellebex.ui.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a list made of sections: each section is a header row followed by its items.
 * Subclasses give the sections, their items and views; this class maps list positions to
 * (section, position in section).
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public final int getCount() {
		int count = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			count += getCountForSection(i) + 1;
		}
		return count;
	}

	@Override
	public final Object getItem(int position) {
		int section = getSectionForPosition(position);
		return isSectionHeader(position) ? null : getItem(section, getPositionInSectionForPosition(position));
	}

	@Override
	public final long getItemId(int position) {
		int section = getSectionForPosition(position);
		return isSectionHeader(position) ? -1 : getItemId(section, getPositionInSectionForPosition(position));
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		if (isSectionHeader(position)) {
			return getSectionHeaderView(section, convertView, parent);
		}
		return getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
	}

	/** Headers and items are recycled separately. */
	@Override
	public final int getItemViewType(int position) {
		return isSectionHeader(position) ? 0 : 1;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	/** True when position is a section's header row. */
	public final boolean isSectionHeader(int position) {
		int sectionStart = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			if (position == sectionStart) {
				return true;
			} else if (position < sectionStart) {
				return false;
			}
			sectionStart += getCountForSection(i) + 1;
		}
		return false;
	}

	/** The section the row at position belongs to. */
	public final int getSectionForPosition(int position) {
		int sectionStart = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			int sectionEnd = sectionStart + getCountForSection(i) + 1;
			if (position >= sectionStart && position < sectionEnd) {
				return i;
			}
			sectionStart = sectionEnd;
		}
		return 0;
	}

	/** Index within its section of the item at position (-1 for a header). */
	public int getPositionInSectionForPosition(int position) {
		int sectionStart = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			int sectionEnd = sectionStart + getCountForSection(i) + 1;
			if (position >= sectionStart && position < sectionEnd) {
				return position - sectionStart - 1;
			}
			sectionStart = sectionEnd;
		}
		return 0;
	}
}
