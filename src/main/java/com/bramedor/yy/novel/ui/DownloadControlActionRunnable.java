/*
 * Applies one touch on a download row's control button, posted to the page's handler. A press
 * shows the pressed background and swaps icons. A release restores the background, logs the click
 * and then pauses, resumes or installs according to the status code. A cancel restores the
 * background and icons. All state is read from the owning DownloadItemPage through the touch
 * listener, and the status codes are handled in four groups: 192, 193 to 196, 200, and 400 to 599.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.Toast;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;

import java.io.File;

class DownloadControlActionRunnable implements Runnable {
	final DownloadControlTouchListener parent;
	final MotionEvent event;
	final ImageButton button;
	DownloadControlActionRunnable(DownloadControlTouchListener parent, MotionEvent event, ImageButton button) {
		this.parent = parent;
		this.event = event;
		this.button = button;
	}
	@Override
	public void run() {
		// If downloadInfo has not yet been set by an update call, the field access throws, the
		// catch prints it and the touch has no effect.
		try {
			// 大块评分为 3 个逻辑，状态(暂停，下载，完成，错误)，显示(按钮背景，图标)，行为(暂停，下载，安装)。
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				// 恢复按钮背景。
				button.setBackgroundColor(Color.TRANSPARENT);
				LogUploader.recordClick(parent.page.context11, "VersionDownloadItem",
						"download_control_imagebutton", -1, null);
				// Status 192 pauses the task, 193 to 196 resume it, and 200 leads to the install
				// check.
				if (parent.page.downloadInfo.status == 192) {
					parent.page.downloadManager.pauseTask(parent.page.taskId);
				} 
				else if (parent.page.downloadInfo.status == 193 ||
						parent.page.downloadInfo.status == 194 ||
						parent.page.downloadInfo.status == 195 ||
						parent.page.downloadInfo.status == 196) {
					parent.page.downloadManager.resumeTask(parent.page.taskId);

				} 
				// 下载完成，看看文件是否下载的完整，如果完整则安装。
				else if (parent.page.downloadInfo.status == 200) {
					// 检测是否文件完整，长度相同就行。
					File file = new File(parent.page.downloadInfo.filePath);
					// The file counts as complete only when its length equals baseBytes plus the
					// task offset. For example, baseBytes 1000 and offset 500 require exactly 1500
					// bytes; anything else shows a toast asking for a fresh download.
					if (file.exists() && file.length() == parent.page.downloadInfo.baseBytes
							+ parent.page.downloadTask.offset) {
						// 文件完整，执行安装。
						final File apkFile = new File(parent.page.downloadInfo.filePath);
						Uri uri = Uri.fromFile(apkFile);
						// ACTION_VIEW on a file URI with the package-archive MIME type hands the
						// file to the system package installer. The cast requires context11 to be
						// a MainActivity.
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setDataAndType(uri, "application/vnd.android.package-archive");
						((MainActivity) parent.page.context11).startActivity(intent);
					}else{
						Toast.makeText(parent.page.context11, "安装文件出错，请重新下载！", Toast.LENGTH_SHORT).show();
					}
				} 
				// 如果是错误态，显示文字。
				else if (parent.page.downloadInfo.status >= 400 && parent.page.downloadInfo.status < 600) {
					// Any status from 400 to 599 only shows a failure toast and starts no task
					// action.
					Toast.makeText(parent.page.context11, "安装文件下载失败，请重新下载！", 300).show();
				}
				break;
			case MotionEvent.ACTION_DOWN:
				// On press, 192 shows the pause icons and 193 to 196 show the download icons.
				// Statuses 200 and 400 to 599 keep their icons and only get the pressed
				// background.
				button.setBackgroundResource(R.drawable.button_normal_bg_click);
				if (parent.page.downloadInfo.status == 192) {
					parent.page.statusIcon.setImageResource(R.drawable.download_pause_status_icon);
					parent.page.controlButton.setImageResource(R.drawable.download_pause_control_icon);
				}
				else if (parent.page.downloadInfo.status == 193
						|| parent.page.downloadInfo.status == 194
						|| parent.page.downloadInfo.status == 195
						|| parent.page.downloadInfo.status == 196) {
					parent.page.statusIcon.setImageResource(R.drawable.download_down_status_icon);
					parent.page.controlButton.setImageResource(R.drawable.download_down_control_icon);

				}
				// 其他状态显示不变，正常完成和错误也是如此，只显示点击即可。
				else if (parent.page.downloadInfo.status == 200) {

				} else if (parent.page.downloadInfo.status >= 400 && parent.page.downloadInfo.status < 600) {

				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// out 指的是滑动出去了。
				button.setBackgroundColor(Color.TRANSPARENT);
				if (parent.page.downloadInfo.status == 192) {
					parent.page.statusIcon.setImageResource(R.drawable.download_down_status_icon);
					parent.page.controlButton.setImageResource(R.drawable.download_down_control_icon);
				} 
				else if (parent.page.downloadInfo.status == 193
						|| parent.page.downloadInfo.status == 194
						|| parent.page.downloadInfo.status == 195
						|| parent.page.downloadInfo.status == 196) {
					parent.page.statusIcon.setImageResource(R.drawable.download_pause_status_icon);
					parent.page.controlButton.setImageResource(R.drawable.download_pause_control_icon);
				} 
				else if (parent.page.downloadInfo.status == 200) {
				} 
				else if (parent.page.downloadInfo.status >= 400 && parent.page.downloadInfo.status < 600) {
					parent.page.controlButton.setImageResource(R.drawable.download_error_control_icon);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
