/*
 * Shows a list of news links, each row with a title, a source text and an optional thumbnail, and
 * opens a row's URL in a news web view when a touch on it is released. bind inflates one row per
 * LinkInfo and starts ThumbnailLoader2, which fills the shared thumbnails map on its own thread
 * and posts one message per loaded index to handler. handleMessage then puts that bitmap into the
 * matching ImageView from thumbViews. Rows carry their list index as tag and the more row carries
 * -1; onTouch uses the tag to pick both the pressed background and the URL.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.util.WebViewLauncher;
import com.bramedor.yy.vr.model.LinkInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class NewsFragment extends BaseItem implements Handler.Callback,
		View.OnClickListener, View.OnTouchListener {

	private String title;
	private String moreUrl;

	/**
	 * LinkInfo entries to display; ThumbnailLoader2 also reads them from its own thread.
	 */
	ArrayList newsItems;

	private LayoutInflater inflater;

	private LinearLayout listLayout;

	private View moreLayout;

	private TextView moreText;

	/**
	 * Created in the constructor with this as callback, so messages run on the constructing
	 * thread's Looper, not on the loader thread.
	 */
	Handler handler;

	/**
	 * Maps an item index (boxed Integer) to its cropped Bitmap. ThumbnailLoader2 writes it and
	 * this class reads it.
	 */
	HashMap thumbnails;

	/**
	 * ImageViews in item order, so position i holds the thumbnail view of item i; handleMessage
	 * looks views up by index on that basis.
	 */
	private ArrayList thumbViews;

	public NewsFragment(Context context, String title, String moreUrl, ArrayList newsItems) {
		this.context = context;
		this.title = title;
		this.moreUrl = moreUrl;
		this.newsItems = newsItems;
		type = R.layout.vr_news_layout;
		handler = new Handler(this);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Builds the row for item index. The thumbnail view is added to thumbViews even when it is
	 * hidden, which keeps list positions aligned with item indexes.
	 */
	private View createItemView(int index) {
		LinkInfo news = (LinkInfo) newsItems.get(index);
		View view = inflater.inflate(R.layout.vr_news_item, null);
		View itemLayout = view.findViewById(R.id.vr_news_item_content);
		View spaceLayout = view.findViewById(R.id.vr_news_space_layout);
		TextView title = (TextView) view.findViewById(R.id.vr_news_title);
		TextView source = (TextView) view.findViewById(R.id.vr_news_source);
		ImageView thumb = (ImageView) view.findViewById(R.id.vr_news_image);

		String label = news.getLabel();
		String type = news.getType();
		String icon = news.getIcon();
		thumbViews.add(thumb);
		if(icon == null || icon.equals("")){
			thumb.setVisibility(View.GONE);
		}
		else{
			thumb.setVisibility(View.VISIBLE);
			// If the loader has already stored this index the real bitmap shows at once; otherwise
			// the default picture stays until a load message arrives.
			if (thumbnails.get(index) == null) {
				thumb.setImageResource(R.drawable.vr_news_pic_default);
			} else {
				thumb.setImageBitmap((Bitmap) thumbnails.get(index));
			}
		}

		if (label != null) {
			title.setText(label);
		}
		if (type != null) {
			source.setText(type);
		}
		// Only the first row shows its spacing view.
		if (index == 0) {
			spaceLayout.setVisibility(View.VISIBLE);
		}
		// onTouch reads this index back to choose a background and a URL.
		itemLayout.setTag(index);
		itemLayout.setOnTouchListener(this);
		return view;
	}

	@Override
	public void onExit() {
		super.onExit();
		context = null;
		// onExit recycles every loaded bitmap in the map.
		if (thumbnails != null) {
			for (Bitmap thumb : (Collection<Bitmap>) thumbnails.values()) {
				if (thumb != null) {
					thumb.recycle();
				}
			}
		}
		if (thumbViews != null) {
			// With thumbViews null, handleMessage drops any message the loader posts after exit.
			thumbViews.clear();
			thumbViews = null;
		}
	}

	@Override
	public void bind() {
		listLayout = (LinearLayout) view.findViewById(R.id.vr_news_list);
		moreLayout = view.findViewById(R.id.vr_news_more_layout);
		moreText = (TextView) view.findViewById(R.id.vr_news_more_textview);
		String moreStr = context.getResources().getString(R.string.vr_news_more);
		moreText.setText(moreStr);
		// -1 marks the more row for onTouch.
		moreLayout.setTag(-1);
		moreLayout.setOnTouchListener(this);
		
		// The map must exist before the loader starts, because the loader writes into it.
		// thumbViews is created after the start, but messages run on the handler's Looper. When
		// that Looper is the calling thread's, they run only after bind returns and every row is
		// added.
		thumbnails = new HashMap();
		new ThumbnailLoader2(this).start();
		thumbViews = new ArrayList();
		
		if (newsItems != null) {
			for (int i = 0; i < newsItems.size(); i++) {
				View itemView = createItemView(i);
				listLayout.addView(itemView);
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// a thumbnail has been loaded; arg1 is the item index
		case 10036: {
			int index = msg.arg1;
			if (thumbViews == null) {
				break;
			}
			ImageView thumb = (ImageView) thumbViews.get(index);
			Bitmap bm = (Bitmap) thumbnails.get(index);
			if (bm != null) {
				thumb.setImageBitmap(bm);
				thumb.invalidate();
			}
		}
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.vr_news_more_layout:
			if (moreUrl != null) {
				// The trimmed value is stored back, and any failure to open the web view is
				// ignored.
				moreUrl = moreUrl.trim();
				try {
					WebViewLauncher.openNewsWebView(moreUrl, context);
				} catch (Exception e) {
				}
			}
			break;
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The pressed background depends on the tag: 0 gets the top-row drawable, -1 the
			// more-row drawable and any other index the normal row drawable.
			if(v.getTag().equals(0)){
				v.setBackgroundResource(R.drawable.vr_news_item_top);
			}else if (!v.getTag().equals(-1)) {
				v.setBackgroundResource(R.drawable.vr_news_item_click);
			} else {
				v.setBackgroundResource(R.drawable.question_structure_question_down_bg);
			}
			// Setting a background resource can apply that drawable's padding, so padding is reset
			// to zero.
			v.setPadding(0, 0, 0, 0);
			break;
		case MotionEvent.ACTION_CANCEL:
			v.setBackgroundResource(0);
			break;
		case MotionEvent.ACTION_UP:
			// On release, tag -1 opens the more URL and any other tag opens that item's URL, then
			// the background is cleared; a null URL opens nothing.
			int tag = (Integer)v.getTag();
			String url = null;
			if(tag == -1){
				url = moreUrl;
			}
			else{
				LinkInfo news = (LinkInfo)newsItems.get(tag);
				url = news.getUrl();
			}
			
			if (url != null) {
				url = url.trim();
				try {
					WebViewLauncher.openNewsWebView(url, context);
				} catch (Exception e) {
				}
			}
			v.setBackgroundResource(0);

			break;
		}
		// Every event is consumed, so the view does not run its own click handling for these
		// touches.
		return true;
	}
}
