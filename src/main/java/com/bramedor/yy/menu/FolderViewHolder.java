package com.bramedor.yy.menu;

import android.widget.TextView;

/**
 * Holds the views of one folder row
 */
class FolderViewHolder {
	TextView folderNameView;
	
	/**
	 * Back-reference to the creating adapter, set once in the constructor.
	 */
	final FolderListAdapter adapter;
	
	FolderViewHolder(FolderListAdapter adapter) {
		this.adapter = adapter;
	}	
}
