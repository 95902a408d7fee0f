/*
 * Builds a star feature card from one PlaylistInfo item rather than from the session slots. The
 * constructor prepares image display options and reads goalID from the shared SessionState
 * response. bind() looks up the card's views and fills them from the item: the poster URL comes
 * from its description, the title from its name, the body from its first artist, and the more-link
 * text from its creator.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.bramedor.res.R;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.vr.model.PlaylistInfo;

/**
 * 明星特征知识卡
 */
public class StarFeatureCard extends BaseItem {
	private ImageView posterView;
	private TextView titleView, contentView,moreText;
	LinearLayout moreLayout;
	Context context6;
	com.bramedor.yy.util.DisplayHelper screen;
	PlaylistInfo item;
	protected DisplayImageOptions displayOptions;
	/**
	 * The options below decide what this shared loader shows while loading, for an empty URI and
	 * on failure.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public static int layoutId = R.layout.knowledge_mapping_star_feature_item_layout;
	String goalId;
	
	public StarFeatureCard(Context context, PlaylistInfo i) {
		// No slot map is passed to the base class, because the item supplies all content.
		super(context, null);
		this.context6 = context;
		this.screen = com.bramedor.yy.util.DisplayHelper.getInstance(this.context6);
		item = i;
		// All three fallback states use the same unknown-poster drawable. RGB_565 takes two bytes
		// per pixel instead of four, and images are cached in memory and on disc.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.knowledge_mapping_movie_unkown_poster)
				.showImageForEmptyUri(
						R.drawable.knowledge_mapping_movie_unkown_poster)
				.showImageOnFail(
						R.drawable.knowledge_mapping_movie_unkown_poster)
				.cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY);
		displayOptions = builder.build();
		goalId = SessionState.getInstance().response.getParam("goalID");
		this.type = layoutId;
	}

	@Override
	public void bind() {
		posterView = (ImageView) view.findViewById(R.id.movie_poster_imageview);
		titleView = (TextView) view.findViewById(R.id.star_feature_title_textview);
		contentView = (TextView) view.findViewById(R.id.star_feature_content_textview);
		moreLayout = (LinearLayout) view.findViewById(R.id.star_feature_search_more_linearlayout);
		moreText = (TextView) view.findViewById(R.id.star_feature_search_more_textview);
		// With a null item, the views keep their layout defaults and the more layout gets no touch
		// listener.
		if(item!=null){
			imageLoader.displayImage(item.getDescription(), posterView,displayOptions);
			posterView.setScaleType(ScaleType.CENTER_CROP);
			titleView.setText(item.getName());
			// Expects a non-empty artist list; only its first entry is shown.
			contentView.setText((CharSequence) item.getArtists().get(0));
			moreLayout.setOnTouchListener(new StarFeatureSearchMoreTouchListener(this));
			moreText.setText(item.getCreator());
		}
		
	}
	
	
}
