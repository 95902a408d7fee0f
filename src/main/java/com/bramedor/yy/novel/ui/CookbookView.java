/*
 * Shows a paged list of recipe entries. Each entry is built from a SongDetail whose fields hold
 * the recipe data. bind adds the first page of up to pageSize rows and then a "more" entry that
 * must stay the last child of contentLayout. SearchMoreTouchListener3 advances pageIndex and
 * inserts further rows before that entry by calling createItemView.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bramedor.res.R;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.util.ImageOptionsFactory;
import com.bramedor.yy.vr.model.SongDetail;

import java.util.List;

public class CookbookView extends BaseItem {
	protected ImageLoader imageLoader;
	protected DisplayImageOptions displayOptions;
	List items;
	Context context4;
	public static int cookbookLayoutId = R.layout.vr_cookbook_layout;
	private LayoutInflater inflater;
	LinearLayout contentLayout;
	/**
	 * Rows per page; the "more" listener multiplies this by pageIndex to find the next range.
	 */
	int pageSize = 5;
	/**
	 * Number of pages already shown; it starts at 1 because bind shows the first page.
	 */
	int pageIndex = 1;
	private Integer startIndex;
	private Integer endIndex;

	public CookbookView(Context context, List items, Integer startIndex,
			Integer endIndex) {
		super(context, null);
		this.imageLoader = ImageLoader.getInstance();
		this.context4 = context;
		this.items = items;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.displayOptions = ImageOptionsFactory.create();
		this.inflater = ((LayoutInflater) this.context4
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		this.type = (cookbookLayoutId);
		this.name = BaseItem.vrCookbook;
	}

	/**
	 * Builds row i of items. The first and last rows get rounded top and bottom backgrounds. With
	 * a single row the bottom style wins, because it is applied second.
	 */
	public View createItemView(int i) {
		SongDetail song = (SongDetail) this.items.get(i);
		View view = this.inflater.inflate(R.layout.vr_cookbook_item_layout,
				null);
		try {
			LinearLayout itemLayout = (LinearLayout) view
					.findViewById(R.id.vr_cookbook_item_linearlayout);
			ImageView pictureView = (ImageView) view
					.findViewById(R.id.vr_cookbook_item_picture);
			TextView nameView = (TextView) view
					.findViewById(R.id.vr_cookbook_item_name_textview);
			TextView sourceView = (TextView) view
					.findViewById(R.id.vr_cookbook_item_source_textview);
			TextView tasteView = (TextView) view
					.findViewById(R.id.vr_cookbook_item_taste_textview);
			TextView materialView = (TextView) view
					.findViewById(R.id.vr_cookbook_item_material_textview);
			View dividerView = view
					.findViewById(R.id.vr_cookbook_item_divider);
			if (i == 0) {
				itemLayout.setBackgroundResource(R.drawable.vr_up_pressed_bg_style);
				itemLayout.setPadding(0, 0, 0, 0);
			}
			if (i == this.items.size() - 1) {
				itemLayout.setBackgroundResource(R.drawable.vr_down_pressed_bg_style);
				itemLayout.setPadding(0, 0, 0, 0);
			}
			itemLayout.setOnClickListener(new CookbookItemClickListener(this, i,
					song));
			// The composer field carries the picture URL, loaded asynchronously by the image
			// loader.
			if (song.getComposer() != null) {
				this.imageLoader.displayImage(song.getComposer(), pictureView,
						this.displayOptions);
			}
			nameView.setText(song.getTitle());
			// Taste text joins two fields with a space and is trimmed. When both are empty the
			// text view is hidden.
			String strTaste = song.getLyricsUrl() + " " + song.getCoverUrl();
			strTaste = strTaste.trim();
			if (!strTaste.equals("")) {
				tasteView.setText(strTaste);
			} else {
				tasteView.setVisibility(View.GONE);
			}
			sourceView.setText(song.getPublisher());
			materialView.setText(song.getArtist());
			if (i == this.items.size() - 1) {
				dividerView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	@Override
	public void bind() {
		this.contentLayout = ((LinearLayout) this.view
				.findViewById(R.id.vr_cookbook_content_linearlayout));
		View child;
		// With more than pageSize items, only the first page is added, followed by an active
		// "more" entry. For example, 12 items show 5 rows plus "more".
		if (this.items != null && this.pageSize < this.items.size()) {
			// Show the first page and a "more" entry that loads the next pages
			for (int index = 0; index < this.pageSize; ++index) {
				child = this.createItemView(index);
				this.contentLayout.addView(child);
			}

			child = this.inflater.inflate(
					R.layout.nearby_shop_item_search_more_layout, null);
			LinearLayout moreLayout = (LinearLayout) child
					.findViewById(R.id.nearby_shop_search_more_linearlayout);
			RelativeLayout moreRelativeLayout = (RelativeLayout) child
					.findViewById(R.id.nearby_shop_search_more_relativelayout);
			moreLayout.setOnTouchListener(new SearchMoreTouchListener3(this, moreLayout, child));
			this.contentLayout.addView(child);
		} else if (this.items != null) {
			int count = this.items.size();

			for (int index = 0; index < count; ++index) {
				child = this.createItemView(index);
				this.contentLayout.addView(child);
			}

			child = this.inflater.inflate(
					R.layout.nearby_shop_item_search_more_layout, null);
			RelativeLayout moreRelativeLayout = (RelativeLayout) child
					.findViewById(R.id.nearby_shop_search_more_relativelayout);
			child.setVisibility(View.GONE);
			this.contentLayout.addView(child);
		}

	}
}
