/*
 * Builds a list item showing a video's poster, name, info and story, plus up to six playback
 * source buttons in two rows of three. The constructor fills sourceIcons, mapping each source name
 * to a drawable id. bind then reads the ConfigHolder's SerialInfo into views inflated from a child
 * layout. With four or more names both rows are used and names past the sixth get no button; with
 * one to three names the second row is removed. Each button gets a touch listener built from this
 * item, its slot, the matching URL and the shared current-source icon and label, and the filled
 * child is appended to contentLayout.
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
import com.bramedor.yy.util.DisplayHelper;
import com.bramedor.yy.util.ImageOptionsFactory;
import com.bramedor.yy.vr.model.ConfigHolder;
import com.bramedor.yy.vr.model.SerialInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoMovieItem2 extends BaseItem {

	/**
	 * Shared by all instances and copied into the inherited type field by the constructor.
	 */
	public static int layoutResId = R.layout.video_item_layout;
	boolean expanded = false;
	/**
	 * Raw map from source name to drawable id; every source name that bind shows must be a key
	 * here, since each lookup is cast to Integer and unboxed, and a missing key throws.
	 */
	Map sourceIcons = new HashMap();
	/**
	 * bind sets this to 0 whenever it shows the first name as the current source.
	 */
	int selectedSource = 0;// 0,first 1,second 2,third 3,fourth
	Context context14;
	ConfigHolder model;
	DisplayHelper settings;
	private LinearLayout contentLayout;
	LinearLayout searchMoreLayout;
	private TextView searchMoreText;
	private LayoutInflater inflater;

	/**
	 * Universal Image Loader singleton; displayImage loads the poster into its ImageView
	 * asynchronously, using displayOptions.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions displayOptions;

	/**
	 * Passes null as BaseItem's second argument and prepares what bind needs: the layout inflater
	 * and a filled icon map.
	 */
	public VideoMovieItem2(Context context, ConfigHolder model) {
		super(context, null);
		this.context14 = context;
		settings = DisplayHelper.getInstance(context);
		this.model = model;
		displayOptions = ImageOptionsFactory.create();

		type = layoutResId;
		inflater = (LayoutInflater) context14
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Must run before bind, whose icon lookups would otherwise find an empty map and throw.
		initSourceIcons();
	}

	/**
	 * Registers ten names; putting an existing name again would replace its drawable, and a name
	 * not listed here makes bind throw when it is displayed.
	 */
	public void initSourceIcons() {
		sourceIcons.put("搜狐", R.drawable.video_sohu_icon);
		sourceIcons.put("奇艺", R.drawable.video_aiqiyi_icon);
		sourceIcons.put("乐视", R.drawable.video_leshi_icon);
		sourceIcons.put("56", R.drawable.video_56_icon);
		sourceIcons.put("优酷", R.drawable.video_youku_icon);
		sourceIcons.put("酷6", R.drawable.video_ku6_icon);
		sourceIcons.put("土豆", R.drawable.video_tudou_icon);
		sourceIcons.put("CNTV", R.drawable.video_cntv_icon);
		sourceIcons.put("腾讯", R.drawable.video_tencent_icon);
		sourceIcons.put("全部", R.drawable.video_movie_icon);
	}

	/**
	 * The inherited view must already contain the three ids looked up below, or findViewById
	 * returns null and the later calls throw. Each call inflates a new child and appends it to
	 * contentLayout, so binding twice adds two children.
	 */
	@Override
	public void bind() {

		contentLayout = (LinearLayout) view
				.findViewById(R.id.video_content_linearlayout);
		searchMoreLayout = (LinearLayout) view
				.findViewById(R.id.video_search_more_linearlayout);
		searchMoreText = (TextView) view
				.findViewById(R.id.video_search_more_textview);

		if (model != null) {
			// Inflated with a null parent, so layout_ attributes on the child layout's root are
			// ignored; the child is attached only at the end of bind.
			View childView = inflater.inflate(
					R.layout.video_tv_cartoon_layout, null);

			// poster and basic info views
			ImageView imageViewTvCartoonPoster = (ImageView) childView
					.findViewById(R.id.video_tv_cartoon_poster_imageview);
			TextView videoNameTextView = (TextView) childView
					.findViewById(R.id.video_tv_cartoon_name);
			TextView vedioTimeNumberTextView = (TextView) childView.
					findViewById(R.id.video_tv_cartoon_info_textview);
			TextView vedioActorInfoTextView = (TextView) childView.
					findViewById(R.id.video_tv_cartoon_number_textview);

			RelativeLayout playAllLayout = (RelativeLayout) childView
					.findViewById(R.id.video_tv_cartoon_view_relativelayout);
			LinearLayout relativeLayoutVideoTVCartoon = (LinearLayout) childView
					.findViewById(R.id.video_tv_cartoon_view_linearlayout);
			TextView vedioNumberTextView = (TextView) childView
					.findViewById(R.id.video_tv_cartoon_view_textview);
			LinearLayout sourceSelectLayout = (LinearLayout) childView
					.findViewById(R.id.video_tv_cartoon_select_linearlayout);
			ImageView imageViewTvCartoonCurrentVedioSource = (ImageView) childView
					.findViewById(R.id.video_tv_cartoon_current_select_imageview);
			TextView vedioSourceTextView = (TextView) childView
					.findViewById(R.id.video_tv_cartoon_current_select_textview);
			ImageView rightTriangleImageView = (ImageView) childView
					.findViewById(R.id.video_tv_cartoon_right_triangle_imageview);
			TextView vedioIntroTextView = (TextView) childView
					.findViewById(R.id.video_tv_cartoon_story_textview);
			RelativeLayout sourceSelectInfoLayout = (RelativeLayout) childView
					.findViewById(R.id.video_tv_cartoon_source_select_relativelayout);
			LinearLayout firstSourceLineLayout = (LinearLayout) childView
					.findViewById(R.id.video_tv_cartoon_source_first_line_linearlayout);

			LinearLayout sourcefLayout = (LinearLayout) childView
					.findViewById(R.id.video_tv_cartoon_source_first_linearlayout);
			ImageView sourcefImage = (ImageView) childView
					.findViewById(R.id.video_tv_cartoon_source_first_imageview);
			TextView sourcefText = (TextView) childView
					.findViewById(R.id.video_tv_cartoon_source_first_textview);
			LinearLayout sourcesLayout = (LinearLayout) childView
					.findViewById(R.id.video_tv_cartoon_source_second_linearlayout);
			ImageView sourcesImage = (ImageView) childView
					.findViewById(R.id.video_tv_cartoon_source_second_imageview);
			TextView sourcesText = (TextView) childView
					.findViewById(R.id.video_tv_cartoon_source_second_textview);
			LinearLayout sourcetLayout = (LinearLayout) childView
					.findViewById(R.id.video_tv_cartoon_source_third_linearlayout);
			ImageView sourcetImage = (ImageView) childView
					.findViewById(R.id.video_tv_cartoon_source_third_imageview);
			TextView sourcetText = (TextView) childView
					.findViewById(R.id.video_tv_cartoon_source_third_textview);
			LinearLayout secondSourceLineLayout = (LinearLayout) childView
					.findViewById(R.id.video_tv_cartoon_source_second_line_linearlayout);

			LinearLayout sourcefoLayout = (LinearLayout) childView
					.findViewById(R.id.video_tv_cartoon_source_fourth_linearlayout);
			ImageView sourcefoImage = (ImageView) childView
					.findViewById(R.id.video_tv_cartoon_source_fourth_imageview);
			TextView sourcefoText = (TextView) childView
					.findViewById(R.id.video_tv_cartoon_source_fourth_textview);
			LinearLayout sourcefiLayout = (LinearLayout) childView
					.findViewById(R.id.video_tv_cartoon_source_fifth_linearlayout);
			ImageView sourcefiImage = (ImageView) childView
					.findViewById(R.id.video_tv_cartoon_source_fifth_imageview);
			TextView sourcefiText = (TextView) childView
					.findViewById(R.id.video_tv_cartoon_source_fifth_textview);
			LinearLayout sourcesiLayout = (LinearLayout) childView
					.findViewById(R.id.video_tv_cartoon_source_sixth_linearlayout);
			ImageView sourcesiImage = (ImageView) childView
					.findViewById(R.id.video_tv_cartoon_source_sixth_imageview);
			TextView sourcesiText = (TextView) childView
					.findViewById(R.id.video_tv_cartoon_source_sixth_textview);

			if (model != null) {
				// This local SerialInfo shadows the DisplayHelper field named settings for the
				// rest of the block.
				SerialInfo settings = model.getSettings();
				imageLoader.displayImage(settings.posterUrl, imageViewTvCartoonPoster, displayOptions);
				videoNameTextView.setText(settings.name);
				// An enabled model shows expandedInfo, otherwise the shorter info text.
				if (model.isEnabled()) {
					vedioTimeNumberTextView.setText(settings.expandedInfo);
				} else {
					vedioTimeNumberTextView.setText(settings.info);
				}
				vedioActorInfoTextView.setText(settings.number);
				vedioIntroTextView.setText(settings.story);
				List<String> sourceNames = settings.sourceNames;
				// sourceUrls is read by the same index as sourceNames, so it must be non-null and
				// at least as long as the names that get a slot, or get throws.
				final List<String> sourceUrls = settings.sourceUrls;
				if (sourceNames != null && sourceNames.size() > 0) {
					// The first name becomes the current source in the header before any button is
					// touched.
					imageViewTvCartoonCurrentVedioSource
							.setImageResource(((Integer) sourceIcons
									.get(sourceNames.get(0))).intValue());
					vedioSourceTextView.setText((CharSequence) sourceNames
							.get(0));
					selectedSource = 0;
					// Four or more names use both rows; one to three names take the else branch
					// and only the first row.
					if (sourceNames.size() > 3) {
						// at most six sources are shown, in two rows of three
						int size = 0;
						// size caps the slots at six: with 8 names size is 6, so the names at
						// index 6 and 7 get no button; with 5 names size is 5.
						if (6 >= sourceNames.size()) {
							size = sourceNames.size();
						} else {
							size = 6;
						}
						// Fills the first row; with more than three names known here, all three
						// first-row slots receive a name.
						for (int j = 0; j < 3 && j < sourceNames.size(); j++) {
							final String sourceName = sourceNames
									.get(j);
							final String url = sourceUrls.get(j);
							if (j == 0) {
								LinearLayout finalSourcefLayout = sourcefLayout;
								sourcefLayout
										.setOnTouchListener(new VideoSourceFirstAltTouchListener(
												this, finalSourcefLayout, url,
												imageViewTvCartoonCurrentVedioSource,
												sourceName, vedioSourceTextView));
								sourcefImage
										.setImageResource(((Integer) sourceIcons
												.get(sourceName)).intValue());
								sourcefText.setText(sourceName);
								if (j == sourceNames.size()) {
									sourcesLayout.setVisibility(View.INVISIBLE);
									sourcetLayout.setVisibility(View.INVISIBLE);
								}
							} else if (j == 1) {
								LinearLayout finalSourcesLayout = sourcesLayout;
								sourcesLayout
										.setOnTouchListener(new VideoSourceSecondAltTouchListener(
												this, finalSourcesLayout, url,
												imageViewTvCartoonCurrentVedioSource,
												sourceName, vedioSourceTextView));
								sourcesImage
										.setImageResource(((Integer) sourceIcons
												.get(sourceName)).intValue());
								sourcesText.setText(sourceName);
								if (j == sourceNames.size()) {
									sourcetLayout.setVisibility(View.INVISIBLE);
								}
							} else if (j == 2) {
								LinearLayout finalSourcetLayout = sourcetLayout;
								sourcetLayout
										.setOnTouchListener(new VideoSourceThirdAltTouchListener(
												this, finalSourcetLayout, url,
												imageViewTvCartoonCurrentVedioSource,
												sourceName, vedioSourceTextView));
								sourcetImage
										.setImageResource(((Integer) sourceIcons
												.get(sourceName)).intValue());
								sourcetText.setText(sourceName);
							}
						}
						// Fills the second row from index 3 up to size - 1; the last filled slot
						// hides the slots after it.
						for (int k = 3; k < size; k++) {
							final String sourceName = sourceNames
									.get(k);
							final String url = sourceUrls.get(k);
							if (k == 3) {
								LinearLayout finalSourcefoLayout = sourcefoLayout;
								sourcefoLayout
										.setOnTouchListener(new VideoSourceFourthTouchListener(
												this, finalSourcefoLayout, url,
												imageViewTvCartoonCurrentVedioSource,
												sourceName, vedioSourceTextView));
								sourcefoImage
										.setImageResource(((Integer) sourceIcons
												.get(sourceName)).intValue());
								sourcefoText.setText(sourceName);
								// INVISIBLE keeps the slot's space so the row
								// does not reflow. With 4 names, k=3 is last and the fifth and
								// sixth slots are hidden.
								if (k == size - 1) {
									sourcefiLayout.setVisibility(View.INVISIBLE);
									sourcesiLayout.setVisibility(View.INVISIBLE);
								}
							} else if (k == 4) {
								LinearLayout finalSourcefiLayout = sourcefiLayout;
								sourcefiLayout
										.setOnTouchListener(new VideoSourceFifthTouchListener(
												this, finalSourcefiLayout, url,
												imageViewTvCartoonCurrentVedioSource,
												sourceName, vedioSourceTextView));
								sourcefiImage
										.setImageResource(((Integer) sourceIcons
												.get(sourceName)).intValue());
								sourcefiText.setText(sourceName);
								// With 5 names, k = 4 is the last index, so the fifth slot shows
								// and the sixth is hidden.
								if (k == size - 1) {
									sourcesiLayout.setVisibility(View.INVISIBLE);
								}
							} else if (k == 5) {
								LinearLayout finalSourcesiLayout = sourcesiLayout;
								sourcesiLayout
										.setOnTouchListener(new TvCartoonSourceTouchListener(
												this, finalSourcesiLayout, url,
												imageViewTvCartoonCurrentVedioSource,
												sourceName, vedioSourceTextView));
								sourcesiImage
										.setImageResource(((Integer) sourceIcons
												.get(sourceName)).intValue());
								sourcesiText.setText(sourceName);
							}
						}
					} else {
						// With a single name the right triangle image is hidden, leaving nothing
						// to expand.
						if (sourceNames.size() == 1) {
							rightTriangleImageView.setVisibility(View.INVISIBLE);
						}
						// The second row is GONE and takes no space.
						secondSourceLineLayout.setVisibility(View.GONE);
						// Fills one to three slots, and the last name's slot hides the ones after
						// it: with 2 names, j = 1 is last and only the third slot is hidden; with
						// 1 name, both the second and third are hidden.
						for (int j = 0; j < sourceNames.size(); j++) {
							final String sourceName = sourceNames
									.get(j);
							final String url = sourceUrls.get(j);

							if (j == 0) {
								LinearLayout finalSourcefLayout = sourcefLayout;
								sourcefLayout
										.setOnTouchListener(new VideoSourceFirstTouchListener(
												this, finalSourcefLayout, url,
												imageViewTvCartoonCurrentVedioSource,
												sourceName, vedioSourceTextView));
								sourcefImage
										.setImageResource(((Integer) sourceIcons
												.get(sourceName)).intValue());
								sourcefText.setText(sourceName);
								if (j == sourceNames.size() - 1) {
									sourcesLayout.setVisibility(View.INVISIBLE);
									sourcetLayout.setVisibility(View.INVISIBLE);
								}
							} else if (j == 1) {
								LinearLayout finalSourcesLayout = sourcesLayout;
								sourcesLayout
										.setOnTouchListener(new VideoSourceSecondTouchListener(
												this, finalSourcesLayout, url,
												imageViewTvCartoonCurrentVedioSource,
												sourceName, vedioSourceTextView));
								sourcesImage
										.setImageResource(((Integer) sourceIcons
												.get(sourceName)).intValue());
								sourcesText.setText(sourceName);
								if (j == sourceNames.size() - 1) {
									sourcetLayout.setVisibility(View.INVISIBLE);
								}
							} else if (j == 2) {
								LinearLayout finalSourcetLayout = sourcetLayout;
								sourcetLayout
										.setOnTouchListener(new VideoSourceThirdTouchListener(
												this, finalSourcetLayout, url,
												imageViewTvCartoonCurrentVedioSource,
												sourceName, vedioSourceTextView));
								sourcetImage
										.setImageResource(((Integer) sourceIcons
												.get(sourceName)).intValue());
								sourcetText.setText(sourceName);
							}
						}
					}
					// Both listeners receive the full name list, not one capped at six.
					playAllLayout
							.setOnTouchListener(new PlayMovieTouchListener(
									this, playAllLayout, sourceNames));
					sourceSelectLayout
							.setOnTouchListener(new SourceExpandTouchListener(
									this, sourceNames, rightTriangleImageView,
									sourceSelectLayout, sourceSelectInfoLayout));
				} else {
					// With a null or empty name list, a fixed label is set on vedioNumberTextView
					// and the source selector is removed; the play area gets a different listener
					// that still receives the possibly null list.
					vedioNumberTextView.setText("搜索视频");
					sourceSelectLayout.setVisibility(View.GONE);
					playAllLayout
							.setOnTouchListener(new PlayMovieAltTouchListener(
									this, playAllLayout, sourceNames));
				}
			}

			// Attached only after all views are filled, so the child joins the item complete.
			contentLayout.addView(childView);
			searchMoreLayout
					.setOnTouchListener(new MoreVideosTouchListener(this));
			// The more-results row is labelled with the model's key.
			searchMoreText.setText(model.getKey());
		}
	}

}
