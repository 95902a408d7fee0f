/*
 * Handles touches on the page's search-more bar. A press shows the pressed drawable. A release
 * logs the click and opens the group's description as a URL in the news web view, or shows a toast
 * when it is null. Release and cancel both clear the background, and every event is consumed.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.WebViewLauncher;

class VideoSearchMoreTouchListener implements View.OnTouchListener {
	final VideoEntertainmentPage videoPage;

	VideoSearchMoreTouchListener(VideoEntertainmentPage videoPage) {
		this.videoPage = videoPage;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 顯示click。
			videoPage.searchMoreLayout.setBackgroundResource(R.drawable.question_structure_search_more_pressed);
			videoPage.searchMoreLayout.setPadding(0, 0, 0, 0);
			break;
		case MotionEvent.ACTION_UP:
			LogUploader.recordClick(videoPage.context12, "VideoEntertainmentNewsItem",
					"video_search_more_linearlayout", -1, "普通视频");
			String linkUrl = null;
			try {
				// An exception while reading the description leaves linkUrl null, so the toast
				// path runs instead of opening a page.
				linkUrl = videoPage.newsList.getDescription();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (linkUrl != null) {
				WebViewLauncher.openNewsWebView(linkUrl, videoPage.context12);
			} else {
				Toast.makeText(videoPage.context12, "数据暂缺！", 100).show();
			}
			videoPage.searchMoreLayout.setBackgroundResource(0);
			break;
		case MotionEvent.ACTION_CANCEL:
			// 隱藏click。
			videoPage.searchMoreLayout.setBackgroundResource(0);
			break;
		default:
			break;
		}
		return true;
	}
}
