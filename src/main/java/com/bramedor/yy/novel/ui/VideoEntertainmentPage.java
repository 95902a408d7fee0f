/*
 * Builds a video news card from a TagGroup. bind inflates a two-row grid, fills it with up to four
 * item views and wires a search-more bar labeled with the group title. createItemView inflates
 * each item, scales its fixed sizes to the screen, loads its image and attaches a touch listener
 * that knows the item and its index. The constructor caches the inflater, screen size and image
 * options that createItemView uses. The context must be a MainActivity for the window manager
 * cast.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bramedor.res.R;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.util.DisplayHelper;
import com.bramedor.yy.util.ImageOptionsFactory;
import com.bramedor.yy.vr.model.TagGroup;
import com.bramedor.yy.vr.model.TagItem;

import java.util.List;

public class VideoEntertainmentPage extends BaseItem {
	public static int layoutId = R.layout.video_item_layout;
	LinearLayout searchMoreLayout;
	private TextView searchMoreText;
	private LinearLayout contentLayout;
	Context context12;
	// 需要显示信息的数据结构。
	TagGroup newsList;
	protected ImageLoader imageLoader = ImageLoader.getInstance(); // 图像加载器
	private DisplayHelper displayHelper;
	private WindowManager windowManager;
	private Display display;
	private int screenWidth;
	private int screenHeight;
	protected DisplayImageOptions imageOptions;
	private LayoutInflater inflater;

	public VideoEntertainmentPage(Context context, TagGroup newsList) {
		super(context, null);
		this.context12 = context;
		this.newsList = newsList;
		displayHelper = DisplayHelper.getInstance(context);
		windowManager = ((MainActivity) context).getWindowManager();
		display = windowManager.getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
		// 图像加载设置。
		imageOptions = ImageOptionsFactory.create();
		this.type = layoutId;
		inflater = (LayoutInflater) context12.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private View createItemView(TagItem newsItem, boolean isSmall, int index) {
		View view = inflater.inflate(R.layout.video_entertainment_news_item_layout, null);
		// The ratio is 240 divided by the density dpi, times screen width divided by 480. For
		// example, a 720-pixel-wide screen at 320 dpi gives 0.75 × 1.5 = 1.125, and a 480-wide
		// screen at 240 dpi gives 1.
		float ratio = 240.0F / DisplayHelper.getDensityDpi() * screenWidth / 480.0F;
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.video_entertainment_news_item_linearlayout);
		// Type 1 casts the layout params to LinearLayout params and type 2 to RelativeLayout
		// params, so the type passed must match each view's parent in the item layout.
		scaleView(layout, ratio, 1);
		RelativeLayout relativeLayout = (RelativeLayout) view
				.findViewById(R.id.video_entertainment_news_item_relativelayout);
		scaleView(relativeLayout, ratio, 1);
		View frameView = view.findViewById(R.id.video_entertainment_news_item_frame_view);
		scaleView(frameView, ratio, 2);
		ImageView newsImage = (ImageView) view.findViewById(R.id.video_entertainment_news_item_imageview);
		scaleView(newsImage, ratio, 2);
		TextView trackLengthText = (TextView) view.findViewById(R.id.video_entertainment_news_item_track_length_textview);
		LinearLayout trackLengthLayout = (LinearLayout) view.findViewById(R.id.video_entertainment_news_item_track_length_linearlayout);
		TextView newsName = (TextView) view.findViewById(R.id.video_entertainment_news_item_name_textview);
		TextView newsSource = (TextView) view.findViewById(R.id.video_entertainment_news_item_source_textview);
		view.findViewById(R.id.expand_view);
		// isSmall makes expand_view visible; otherwise it keeps the visibility it has in the
		// layout.
		if (isSmall) {
			view.findViewById(R.id.expand_view).setVisibility(View.VISIBLE);
		}

		if (newsItem != null) {
			// The item's code field is used as the image URI handed to the loader with the shared
			// display options.
			imageLoader.displayImage(newsItem.code, newsImage, imageOptions);
			// The color field feeds the track length text. When it is null, blank or equal to 未知,
			// both the text and its container are hidden.
			if (newsItem.color == null || "".equals(newsItem.color.trim())) {
				trackLengthText.setVisibility(View.GONE);
				trackLengthLayout.setVisibility(View.GONE);
			} else {
				if ("未知".equals(newsItem.color.trim())) {
					trackLengthText.setVisibility(View.GONE);
					trackLengthLayout.setVisibility(View.GONE);
				} else {
					trackLengthText.setText(newsItem.color);
				}
			}
			newsName.setText(newsItem.label);
			newsSource.setText(newsItem.icon);
			// 点击执行的事件
			layout.setOnTouchListener(new VideoNewsItemTouchListener(this, layout, newsItem, index));
		}

		return view;
	}

	/**
	 * Multiplies the view's layout width and height by ratio and truncates toward zero; for
	 * example, 100 px at ratio 1.125 becomes 112. Any type other than 1 or 2 leaves the view
	 * unchanged.
	 */
	private void scaleView(View view, float ratio, int type) {
		if (type == 1) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
			layoutParams.height = (int) (layoutParams.height * ratio);
			layoutParams.width = (int) (layoutParams.width * ratio);
			view.setLayoutParams(layoutParams);
		} else if (type == 2) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
			layoutParams.height = (int) (layoutParams.height * ratio);
			layoutParams.width = (int) (layoutParams.width * ratio);
			view.setLayoutParams(layoutParams);
		}
	}

	@Override
	public void bind() {
		contentLayout = (LinearLayout) view.findViewById(R.id.video_content_linearlayout);
		searchMoreLayout = (LinearLayout) view.findViewById(R.id.video_search_more_linearlayout);
		searchMoreText = (TextView) view.findViewById(R.id.video_search_more_textview);
		if (newsList != null) {
			List<TagItem> items = newsList.getItems();
			View newsView = inflater.inflate(R.layout.video_entertainment_news_layout, null);
			LinearLayout firstLayout = (LinearLayout) newsView
					.findViewById(R.id.video_entertainment_news_first_linelayout);
			LinearLayout secondLayout = (LinearLayout) newsView
					.findViewById(R.id.video_entertainment_news_second_linelayout);
			// One or two items all go into the first row as small items, and the second row is
			// hidden. Three or more put items 0 and 1 in the first row as non-small and items 2
			// and 3 in the second; with 5 items, item 4 is dropped. A null or empty list still
			// adds the empty grid.
			if (items != null && items.size() > 0 && items.size() <= 2) {
				secondLayout.setVisibility(View.GONE);
				for (int i = 0; i < items.size(); i++) {
					firstLayout.addView(createItemView(items.get(i), true, i));
				}
			} else if (items != null && items.size() > 0 && items.size() >= 3) {
				int length = items.size();
				if (length >= 4) {
					length = 4;
				}
				for (int i = 0; i < 2; i++) {
					firstLayout.addView(createItemView(items.get(i), false, i));
				}

				for (int i = 2; i < length; i++) {
					secondLayout.addView(createItemView(items.get(i), true, i));
				}
			}
			contentLayout.addView(newsView);
			// The search-more bar gets its listener and title only when newsList is non-null.
			searchMoreLayout.setOnTouchListener(new VideoSearchMoreTouchListener(this));
			searchMoreText.setText(newsList.getTitle());
		}
	}
}
