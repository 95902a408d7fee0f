/*
 * Redraws a download row from the page's latest task and info, but only when the page's fileName
 * equals the info's name, so notifications about other files are ignored. The status decides what
 * is redrawn: 192 updates sizes, speed and progress; 200 shows the finished size and the error
 * control icon; 193 to 196 change nothing; 400 to 599 zero the speed and set both error icons.
 */
package com.bramedor.yy.novel.ui;

import com.bramedor.res.R;

import java.text.DecimalFormat;

class DownloadProgressRunnable implements Runnable {
	final DownloadItemPage page;

	DownloadProgressRunnable(DownloadItemPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		// 先判断是否为显示文件的下载状态，不是不处理，是则处理。
		if (page.fileName != null && page.fileName.equals(page.downloadInfo.name)) {
			if (page.downloadInfo.status == 192) {
				try {
					// Sizes are bytes divided by 1024 twice, shown with two decimals. For example,
					// 5,242,880 total bytes with 1,572,864 received (baseBytes plus offset) reads
					// 5.00M/1.50M.
					DecimalFormat decimalFormat = new DecimalFormat("##0.00");
					page.sizeView.setText(decimalFormat.format(page.downloadInfo.totalBytes / 1024d / 1024d)
							+ "M/"
							+ decimalFormat.format((page.downloadInfo.baseBytes + page.downloadTask.offset) / 1024d
									/ 1024d) + "M");
					// Speed uses the same two-decimal format with a k/s suffix, and progress is
					// truncated to an int for the bar.
					page.speedView.setText(decimalFormat.format(page.downloadTask.getSpeed()) + "k/s");
					page.progressBar.setProgress((int) page.downloadTask.getProgress());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (page.downloadInfo.status == 200) {
				try {
					DecimalFormat decimalFormat = new DecimalFormat("##0.00");
					// At status 200 both sides of the size text use the received byte count, so
					// the total shown equals what was downloaded.
					page.sizeView.setText(decimalFormat.format((page.downloadInfo.baseBytes + page.downloadTask.offset)
							/ 1024d / 1024d)
							+ "M/"
							+ decimalFormat.format((page.downloadInfo.baseBytes + page.downloadTask.offset) / 1024d
									/ 1024d) + "M");
					page.speedView.setText("0k/s");
					page.progressBar.setProgress((int) page.downloadTask.getProgress());
					page.controlButton.setImageResource(R.drawable.download_error_control_icon);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (page.downloadInfo.status == 193
					|| page.downloadInfo.status == 194
					|| page.downloadInfo.status == 195
					|| page.downloadInfo.status == 196) {
				// 这几个状态不更新显示。
			} else if (page.downloadInfo.status >= 400 && page.downloadInfo.status < 600) {
				try {
					page.speedView.setText("0k/s");
					page.statusIcon.setImageResource(R.drawable.download_error_status_icon);
					page.controlButton.setImageResource(R.drawable.download_error_control_icon);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}
}
