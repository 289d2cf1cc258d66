package com.torlatec.purchase.custom.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Adapter class that need to be implemented to provide data to the 
 * the {@link StickyListHeadersListView}.
 */
public interface StickyListHeadersAdapter extends ListAdapter {
	
	/**
	 * Get a View that displays the header for the given section.
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 * @return
	 */
	public View getHeaderView(int position, View convertView, ViewGroup parent);
	
	/**
	 * Get a header id for the given position. Items in the same section must
	 * have the same header id.
	 * 
	 * @param position The position of the item
	 * @return header id for the sticky
	 */
	public long getHeaderId(int position);

}
