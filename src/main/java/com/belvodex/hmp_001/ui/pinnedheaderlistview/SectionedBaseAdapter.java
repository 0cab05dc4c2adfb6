/*
 * Flattens sections into one position range for ListView, where each section takes
 * getCountForSection(i) + 1 positions with its header first. getSectionForPosition and
 * getPositionInSectionForPosition walk the sections from the start to map a position back.
 * getItem, getItemId, getView and getItemViewType use them to route headers and items to the
 * subclass methods. Each lookup is linear in the number of sections.
 */
package com.belvodex.hmp_001.ui.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * An adapter of sections, each a header row followed by its item rows. Subclasses give the
 * sections; this class flattens them into list positions.
 */
public abstract class SectionedBaseAdapter extends BaseAdapter {
	/**
	 * Two view types keep recycling apart: header views are reused only for headers and item views
	 * only for items. getViewTypeCount must stay 2 to match these values 0 and 1.
	 */
	private static final int HEADER_TYPE = 0;
	private static final int ITEM_TYPE = 1;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public int getCount() {
		int count = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			// The + 1 is the header row; sections of 2 and 0 items give 3 + 1 = 4 positions.
			count += getCountForSection(i) + 1;
		}
		return count;
	}

	/**
	 * The section that the list position falls in.
	 */
	public int getSectionForPosition(int position) {
		int start = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			// Exclusive end of section i's positions, header included.
			int end = start + getCountForSection(i) + 1;
			if (position < end) {
				return i;
			}
			start = end;
		}
		// A position past the end falls back to the last section; with no sections this returns
		// -1.
		return getSectionCount() - 1;
	}

	/**
	 * The item index inside its section, or -1 for a section header.
	 */
	public int getPositionInSectionForPosition(int position) {
		int start = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			int end = start + getCountForSection(i) + 1;
			if (position < end) {
				// Sizes 2 and 3: section 0 spans 0-2 and section 1 spans 3-6. Position 4 gives 4 -
				// 3 - 1 = 0, the first item. Position 3 gives -1, the header.
				return position - start - 1;
			}
			start = end;
		}
		// A position past the end also gives -1, so isSectionHeader is true there as well.
		return -1;
	}

	public boolean isSectionHeader(int position) {
		return getPositionInSectionForPosition(position) == -1;
	}

	@Override
	public Object getItem(int position) {
		// A header row has no item of its own, so it maps to null.
		return isSectionHeader(position) ? null
				: getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public long getItemId(int position) {
		// Headers get id -1 since they have no item to take an id from.
		return isSectionHeader(position) ? -1
				: getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (isSectionHeader(position)) {
			return getSectionHeaderView(getSectionForPosition(position), convertView, parent);
		}
		return getItemView(getSectionForPosition(position), getPositionInSectionForPosition(position), convertView,
				parent);
	}

	@Override
	public int getItemViewType(int position) {
		return isSectionHeader(position) ? HEADER_TYPE : ITEM_TYPE;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}
}
