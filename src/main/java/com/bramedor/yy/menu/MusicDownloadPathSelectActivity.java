/*
 * Lets the user browse folders on external storage to pick the music download folder. showFolder
 * lists the subfolders of one path into two parallel lists for a FolderListAdapter and shows or
 * hides a row leading to the parent folder. onCreate wires the list, the back row and the save,
 * create and cancel buttons, then opens the stored download path or, without one, the storage
 * root. currentPath and parentPath are package-visible fields for the listener objects built with
 * this activity.
 */
package com.bramedor.yy.menu;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bramedor.res.R;
import com.bramedor.yy.util.Preferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicDownloadPathSelectActivity extends Activity {

	private TextView pathTextView;
	private ListView folderList;
	/**
	 * folderNames and folderPaths are parallel: the same index holds one folder's name and its
	 * full path. showFolder builds both again on each call.
	 */
	private List folderNames = null;
	List folderPaths = null;
	Preferences preferences;

	/**
	 * The root is read once, when the activity is constructed. showFolder compares paths against
	 * it as exact strings.
	 */
	private String rootPath = Environment.getExternalStorageDirectory().getPath();
	String currentPath = Environment.getExternalStorageDirectory().getPath();
	String parentPath = Environment.getExternalStorageDirectory().getPath();

	private RelativeLayout backLayout;
	Button saveButton;
	Button createFolderButton;
	Button cancelButton;

	private View.OnClickListener clickListener = new ActionButtonClickListener(this);

	public void showFolder(String path) {
		try {
			String sdStatus = Environment.getExternalStorageState();
			// Without mounted storage, a toast is shown and the current list and path text stay as
			// they are.
			if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
				Toast.makeText(MusicDownloadPathSelectActivity.this, "sdCard不存在，下载路径无法设置！", Toast.LENGTH_SHORT).show();
			} else {
				if (path != null) {
					pathTextView.setText(path);
					folderNames = new ArrayList();
					folderPaths = new ArrayList();
					File file = new File(path);
					// listFiles returns null for a path that is missing or unreadable. Such a path
					// is shown with no subfolders, so the path text, lists and adapter still agree.
					File[] files = file.listFiles();
					if (files == null) {
						files = new File[0];
					}
					// Below the root, parentPath is the folder's parent and the back row is shown,
					// e.g. root /mnt/sdcard and path /mnt/sdcard/Music give parent /mnt/sdcard. At
					// the root, the back row is hidden and parentPath stays at the root.
					if (!(path.equals(rootPath))) {
						parentPath = file.getParent();
						backLayout.setVisibility(View.VISIBLE);
					} else {
						parentPath = Environment.getExternalStorageDirectory().getPath();
						backLayout.setVisibility(View.GONE);
					}
					for (int i = 0; i < files.length; i++) {
						// Plain files are skipped; only directories go into the lists, in the
						// order listFiles returned them.
						if (files[i].isDirectory()) {
							folderNames.add(files[i].getName());
							folderPaths.add(files[i].getPath());
						}
					}
					FolderListAdapter adapter = new FolderListAdapter(MusicDownloadPathSelectActivity.this, folderNames, folderPaths);
					folderList.setAdapter(adapter);
				}
			}
		} catch (Exception e) {
			// A failure at any step is printed and swallowed, and whatever list was shown before
			// stays on screen.
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_folder_select_layout);

		preferences = new Preferences(this);

		pathTextView = (TextView) this.findViewById(R.id.menu_floder_path_textview);
		backLayout = (RelativeLayout) this.findViewById(R.id.menu_folder_back_last_level_relativelayout);
		backLayout.setOnClickListener(new PathRefreshClickListener(this));
		backLayout.setVisibility(View.GONE);
		folderList = (ListView) this.findViewById(R.id.folder_list);
		folderList.setOnItemClickListener(new FolderItemClickListener(this));
		saveButton = (Button) this.findViewById(R.id.save_folder_button);
		saveButton.setOnClickListener(clickListener);
		createFolderButton = (Button) this.findViewById(R.id.create_folder_button);
		createFolderButton.setOnClickListener(clickListener);
		cancelButton = (Button) this.findViewById(R.id.select_folder_cancel_button);
		cancelButton.setOnClickListener(clickListener);

		// With no stored path, currentPath stays at the root.
		String path = preferences.getStringOrEmpty("music_download_path");
		// A stored path is used even if that folder no longer exists; showFolder then shows it
		// with no subfolders.
		if (path != null && !("".equals(path))) {
			currentPath = path;
		}
		showFolder(currentPath);
	}
}
