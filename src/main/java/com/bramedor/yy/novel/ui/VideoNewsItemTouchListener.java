/*
 * Gives a video news item pressed feedback on touch. On release, it logs the click with the item's
 * position and opens the item's name as a URL in the news web view, or shows a toast when the name
 * is null. Returning true consumes every touch event.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.WebViewLauncher;
import com.bramedor.yy.vr.model.TagItem;

class VideoNewsItemTouchListener implements View.OnTouchListener {
	final VideoEntertainmentPage videoPage;
	final LinearLayout layout;
	final TagItem newsItem;
	final int position;

	VideoNewsItemTouchListener(VideoEntertainmentPage videoPage, LinearLayout layout, TagItem newsItem, int position) {
		this.videoPage = videoPage;
		this.layout = layout;
		this.newsItem = newsItem;
		this.position = position;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 顯示click。
			layout.setBackgroundColor(0xffebebeb);
			// Release and cancel clear the background by setting resource 0; the zero padding set
			// here is not restored.
			layout.setPadding(0, 0, 0, 0);
			break;
		case MotionEvent.ACTION_UP:
			String linkUrl = null;
			try {
				// linkUrl is assigned before logging, so if recordClick throws, the page still
				// opens with the item's name.
				linkUrl = newsItem.name;
				LogUploader.recordClick(videoPage.context12, "VideoEntertainmentNewsItem",
						"video_entertainment_news_item_linearlayout", position, linkUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (linkUrl != null) {
				WebViewLauncher.openNewsWebView(linkUrl, videoPage.context12);
			} else {
				Toast.makeText(videoPage.context12, "数据暂缺！", 100).show();
			}
			layout.setBackgroundResource(0);
			break;
		case MotionEvent.ACTION_CANCEL:
			// 隱藏click。
			layout.setBackgroundResource(0);
			break;
		default:
			break;
		}
		return true;
	}
}
