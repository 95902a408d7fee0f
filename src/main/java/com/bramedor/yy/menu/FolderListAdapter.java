/*
 * Supplies folder rows to a list. The count and getItem come from items, but each row's label
 * comes from the path at the same index in paths, so the two lists must line up and paths must be
 * at least as long as items. Each row is inflated once and stores a FolderViewHolder in its tag
 * for reuse.
 */
package com.bramedor.yy.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bramedor.res.R;

import java.io.File;
import java.util.List;

public class FolderListAdapter extends BaseAdapter {	
	private LayoutInflater inflater;
	private List paths;
	private List items;
	
	public FolderListAdapter(Context appContext, List items, List paths) {
		inflater = LayoutInflater.from(appContext);
		this.items = items;
		this.paths = paths;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FolderViewHolder holder;
		// A row is inflated only when no recycled view is passed in. Otherwise the holder saved in
		// the tag supplies the TextView without another findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.menu_folder_select_list_item_layout, null);
			holder = new FolderViewHolder(this);
			holder.folderNameView = (TextView) convertView.findViewById(R.id.menu_folder_name_textview);
			convertView.setTag(holder);
		} else {
			holder = (FolderViewHolder) convertView.getTag();
		}
		// When the path is not a directory, the text is cleared, so a reused row does not keep the
		// label it showed before.
		File folder = new File(((String) paths.get(position)).toString());
		if (folder.isDirectory()) {
			// Only the last path segment is shown. For example, /sdcard/Music shows as Music.
			holder.folderNameView.setText(folder.getName());	
		} else {
			holder.folderNameView.setText("");
		}
    	return convertView;	
	}

}
