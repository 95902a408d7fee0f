/*
 * Shows one download row and follows a DownloadTask as its Observer. bind looks up the row's
 * views, fills default texts and icons, and attaches the touch listener. update stores the
 * notifying task and its info in fields and posts a DownloadProgressRunnable to handler to redraw
 * them. The touch runnables read the same fields, so they always act on whichever task last
 * notified the page.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.download.DownloadInfo;
import com.bramedor.yy.download.DownloadManager2;
import com.bramedor.yy.download.DownloadTask;
import com.bramedor.yy.ui.main.BaseItem;

import java.util.Observable;
import java.util.Observer;

public class DownloadItemPage extends BaseItem implements Observer {
	public static int layoutId = R.layout.vr_version_download_layout;
	public static long refreshIntervalMs = 300;
	public static String[] keys = { "words" };

	ImageButton controlButton;
	ImageView statusIcon;
	TextView sizeView;
	TextView speedView;
	SeekBar progressBar;

	String fileName;
	Long taskId;
	Context context11;
	DownloadManager2 downloadManager;
	Handler handler;
	DownloadTask downloadTask;
	DownloadInfo downloadInfo;
	private TextView fileNameView;

	@Override
	public void bind() {
		fileNameView = (TextView) view.findViewById(R.id.file_name_textview);
		statusIcon = (ImageView) view.findViewById(R.id.download_status_imageview);
		sizeView = (TextView) view.findViewById(R.id.download_size_textview);
		speedView = (TextView) view.findViewById(R.id.download_speed_textview);
		progressBar = (SeekBar) view.findViewById(R.id.download_seekbar);
		// The seek bar only displays progress; disabling it stops the user from dragging it.
		progressBar.setEnabled(false);
		controlButton = (ImageButton) view.findViewById(R.id.download_control_imagebutton);
		controlButton.setOnTouchListener(new DownloadControlTouchListener(this));
		// 设置初始状态。
		if (fileName != null) {
			fileNameView.setText(fileName);
		} else {
			fileNameView.setText("未知");
		}
		statusIcon.setImageResource(R.drawable.download_down_status_icon);
		sizeView.setText("0M/0M");
		speedView.setText("0k/s");
		progressBar.setProgress(0);
		controlButton.setImageResource(R.drawable.download_down_control_icon);
	}

	@Override
	public void update(Observable observable, Object data) {
		try {
			// The cast requires the observable to be a DownloadTask; any other type throws, and
			// the exception is printed and the update dropped.
			downloadTask = (DownloadTask) observable;
			downloadInfo = downloadTask.getInfo();
			// 拆分為 2 步, 一、检查界面显示是否需要更改，就是检查文件名和任务是否一致，如果不一致，不做任何处理，如果一致，执行二；二、检测当前状态的显示，如果显示要更改统一改。
			handler.post(new DownloadProgressRunnable(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
