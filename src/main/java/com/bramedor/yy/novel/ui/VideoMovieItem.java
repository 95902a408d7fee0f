/*
 * Builds one movie card in a list. bind inflates a detail layout, fills it from the movie's
 * ContentItem, wires the source selector and the watch button, and appends the layout to the
 * content area. The card object is the state its touch listeners share: they read context, movie,
 * screenUtil and sourceIcons, and write selectedSource and expanded. Source names (tags) and links
 * (children) are parallel lists matched by index. Up to three sources use one row and up to six
 * use two. With no tags, the selector is hidden and the button becomes a search button.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bramedor.res.R;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.util.DisplayHelper;
import com.bramedor.yy.util.ImageOptionsFactory;
import com.bramedor.yy.vr.model.ContentHolder;
import com.bramedor.yy.vr.model.ContentItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoMovieItem extends BaseItem {
	/**
	 * The watch listeners cast this to MainActivity to read the device id and the screen width.
	 */
	Context context;
	/**
	 * The watch listeners read the density dpi from this to compute the width parameter.
	 */
	DisplayHelper screenUtil;
	LinearLayout searchMoreLayout;
	private TextView searchMoreText;
	private LinearLayout contentLayout;

	// 来源选择栏是否展开
	boolean expanded = false;
	/**
	 * Filled in the constructor and looked up by source name whenever an icon is shown; the value
	 * is cast to Integer and unboxed, so each displayed name must be a key.
	 */
	Map sourceIcons = new HashMap();
	/**
	 * Index into tags and children for the current source; bind resets it to 0, the dropdown
	 * entries write it, and the watch listener reads it.
	 */
	int selectedSource = 0;
	/**
	 * Also used as this item's type value, assigned in the constructor.
	 */
	public static int layoutId = R.layout.video_item_layout;
	/**
	 * When null, bind adds nothing and wires no listeners.
	 */
	ContentHolder movie;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions displayOptions;
	private LayoutInflater inflater;

	public VideoMovieItem(Context context, ContentHolder movie) {
		super(context, null);
		this.context = context;
		this.screenUtil = DisplayHelper.getInstance(context);
		this.movie = movie;
		this.displayOptions = ImageOptionsFactory.create();
		this.type = layoutId;
		// Kept so that bind can inflate the detail layout without looking up the service again.
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		//初始化来源图标
		initSourceIcons();
	}

	/**
	 * Registers ten fixed source names with their icons; calling it again only rewrites the same
	 * keys with the same values.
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

	@Override
	public void bind() {

		// Reads from the inherited view, so that view must exist before bind is called.
		contentLayout = (LinearLayout) view.findViewById(R.id.video_content_linearlayout);
		searchMoreLayout = (LinearLayout) view.findViewById(R.id.video_search_more_linearlayout);
		searchMoreText = (TextView) view.findViewById(R.id.video_search_more_textview);

		if (movie != null) {

			//电影布局
			View movieView = inflater.inflate(R.layout.video_movie_layout, null);
			// Each bind inflates a new detail layout with no parent; it is sized only when added
			// to contentLayout at the end.
			ImageView movie_poster = (ImageView) movieView.findViewById(R.id.video_movie_poster_imageview);
			TextView name = (TextView) movieView.findViewById(R.id.video_movie_name);
			RatingBar rating = (RatingBar) movieView.findViewById(R.id.video_movie_rating_ratingbar);
			TextView score = (TextView) movieView.findViewById(R.id.video_movie_score_textview);
			TextView director = (TextView) movieView.findViewById(R.id.video_movie_director_textview);
			TextView actor = (TextView) movieView.findViewById(R.id.video_movie_actor_textview);
			RelativeLayout viewLayout = (RelativeLayout) movieView.findViewById(R.id.video_movie_view_relativelayout);
			LinearLayout viewLinearLayout = (LinearLayout) movieView.findViewById(R.id.video_movie_view_linearlayout);
			TextView viewText = (TextView) movieView.findViewById(R.id.video_movie_view_textview);
			LinearLayout selectLayout = (LinearLayout) movieView.findViewById(R.id.video_movie_select_linearlayout);
			ImageView currentSelectIcon = (ImageView) movieView.findViewById(R.id.video_movie_current_select_imageview);
			TextView currentSelectText = (TextView) movieView.findViewById(R.id.video_movie_current_select_textview);

			ImageView rightTriangle = (ImageView) movieView.findViewById(R.id.video_movie_right_triangle_imageview);
			TextView story = (TextView) movieView.findViewById(R.id.video_movie_story_textview);

			//源选择项
			// source select
			RelativeLayout sourceSelectLayout = (RelativeLayout) movieView.findViewById(R.id.video_movie_source_select_relativelayout);
			LinearLayout sourceFirstLineLayout = (LinearLayout) movieView.findViewById(R.id.video_movie_source_first_line_linearlayout);
			LinearLayout sourceFirstLayout = (LinearLayout) movieView.findViewById(R.id.video_movie_source_first_linearlayout);
			ImageView sourceFirstIcon = (ImageView) movieView.findViewById(R.id.video_movie_source_first_imageview);
			TextView sourceFirstText = (TextView) movieView.findViewById(R.id.video_movie_source_first_textview);
			LinearLayout sourceSecondLayout = (LinearLayout) movieView.findViewById(R.id.video_movie_source_second_linearlayout);
			ImageView sourceSecondIcon = (ImageView) movieView.findViewById(R.id.video_movie_source_second_imageview);
			TextView sourceSecondText = (TextView) movieView.findViewById(R.id.video_movie_source_second_textview);
			LinearLayout sourceThirdLayout = (LinearLayout) movieView.findViewById(R.id.video_movie_source_third_linearlayout);
			ImageView sourceThirdIcon = (ImageView) movieView.findViewById(R.id.video_movie_source_third_imageview);
			TextView sourceThirdText = (TextView) movieView.findViewById(R.id.video_movie_source_third_textview);

			//源选择第二行
			LinearLayout sourceSecondLineLayout = (LinearLayout) movieView.findViewById(R.id.video_movie_source_second_line_linearlayout);
			LinearLayout sourceFourthLayout = (LinearLayout) movieView.findViewById(R.id.video_movie_source_fourth_linearlayout);
			ImageView sourceFourthIcon = (ImageView) movieView.findViewById(R.id.video_movie_source_fourth_imageview);
			TextView sourceFourthText = (TextView) movieView.findViewById(R.id.video_movie_source_fourth_textview);
			LinearLayout sourceFifthLayout = (LinearLayout) movieView.findViewById(R.id.video_movie_source_fifth_linearlayout);
			ImageView sourceFifthIcon = (ImageView) movieView.findViewById(R.id.video_movie_source_fifth_imageview);
			TextView sourceFifthText = (TextView) movieView.findViewById(R.id.video_movie_source_fifth_textview);
			LinearLayout sourceSixthLayout = (LinearLayout) movieView.findViewById(R.id.video_movie_source_sixth_linearlayout);
			ImageView sourceSixthIcon = (ImageView) movieView.findViewById(R.id.video_movie_source_sixth_imageview);
			TextView sourceSixthText = (TextView) movieView.findViewById(R.id.video_movie_source_sixth_textview);

			if (movie != null) {
				ContentItem item = movie.getItem();
				// The poster URL comes from the item's name field; the image loader fetches it and
				// sets it on the poster view with the shared options.
				String imgurl = item.name; //图片链接
				imageLoader.displayImage(imgurl, movie_poster, displayOptions);
				String n = item.id; //电影名称
				name.setText(n);

				// Five stars in half steps gives ten steps, so a score of 3.7 becomes 7.4
				// half-stars, rounds to 7, and shows 3.5 stars.
				rating.setNumStars(5);
				rating.setStepSize(0.5f);
				float s = item.score; //评分
				rating.setRating(s);
				String sstr = item.url; //评分
				score.setText(sstr);
				String d = item.type; // 导演
				director.setText(d);
				String a = item.label; // 主演
				actor.setText(a);
				String st = item.icon; // 简介
				story.setText(st);

				// 播放来源
				List tags = item.tags; //来源
				// children.get(i) is called for each shown tag index, so children must be at least
				// as long as the shown part of tags.
				List children = item.children; //来源链接

				// A null or empty tag list takes the search-button branch at the end.
				if (tags != null && tags.size() > 0) {

					// The current-source widgets start on tag 0, matching the reset of
					// selectedSource just below.
					currentSelectIcon.setImageResource((Integer) sourceIcons.get(tags.get(0)));
					currentSelectText.setText((CharSequence) tags.get(0));
					selectedSource = 0;

					// Three or fewer tags use only the first row; e.g. two tags fill slots one and
					// two and hide the third.
					if (tags.size() <= 3) { // 来源一行显示来源
						if (tags.size() == 1) {// 只有一个来源隐藏展开图标
							rightTriangle.setVisibility(View.INVISIBLE);
						}

						// 隐藏第二行
						sourceSecondLineLayout.setVisibility(View.GONE);

						// Each shown slot gets its own listener with its link and name fixed at
						// bind time.
						for (int i = 0; i < tags.size(); i++) {

							String sourceName = (String) tags.get(i);
							String sourceUrl = (String) children.get(i);

							if (i == 0) {

								sourceFirstLayout.setOnTouchListener(new SourceFirstTouchListener(VideoMovieItem.this, sourceFirstLayout, sourceUrl, currentSelectIcon,
										sourceName, currentSelectText));

								sourceFirstIcon.setImageResource((Integer) sourceIcons.get(sourceName));
								sourceFirstText.setText(sourceName);

								// 来源只有一项
								if (i == tags.size() - 1) {
									// Slots after the last tag are made INVISIBLE rather than
									// GONE, so they keep their space in the row.
									sourceSecondLayout.setVisibility(View.INVISIBLE);
									sourceThirdLayout.setVisibility(View.INVISIBLE);
								}
							} else if (i == 1) {

								sourceSecondLayout.setOnTouchListener(new SourceSecondTouchListener(VideoMovieItem.this, sourceSecondLayout, sourceUrl, currentSelectIcon,
										sourceName, currentSelectText));
								sourceSecondIcon.setImageResource((Integer) sourceIcons.get(sourceName));
								sourceSecondText.setText(sourceName);

								// 来源只有两项
								if (i == tags.size() - 1) {
									sourceThirdLayout.setVisibility(View.INVISIBLE);
								}
							} else if (i == 2) {

								// The third slot, used only when there are exactly three tags.
								sourceThirdLayout.setOnTouchListener(new ThirdSourceTouchListener(VideoMovieItem.this, sourceThirdLayout, sourceUrl, currentSelectIcon,
										sourceName, currentSelectText));

								sourceThirdIcon.setImageResource((Integer) sourceIcons.get(sourceName));
								sourceThirdText.setText(sourceName);
							}
						}
					} else { // 来源显示为两行
						// 最多显示6个来源
						int maxSize = 6 < tags.size() ? 6 : tags.size();

						// This branch has at least four tags, so the first row always takes
						// indexes 0 to 2.
						for (int i = 0; i < 3; i++) {

							String sourceName = (String) tags.get(i);
							String sourceUrl = (String) children.get(i);

							if (i == 0) {

								sourceFirstLayout.setOnTouchListener(new FirstSourceTouchListener(VideoMovieItem.this, sourceFirstLayout, sourceUrl, currentSelectIcon, sourceName,
										currentSelectText));

								sourceFirstIcon.setImageResource((Integer) sourceIcons.get(sourceName));
								sourceFirstText.setText(sourceName);

							} else if (i == 1) {

								sourceSecondLayout.setOnTouchListener(new SecondSourceTouchListener(VideoMovieItem.this, sourceSecondLayout, sourceUrl, currentSelectIcon, sourceName,
										currentSelectText));

								sourceSecondIcon.setImageResource((Integer) sourceIcons.get(sourceName));
								sourceSecondText.setText(sourceName);

							} else if (i == 2) {

								sourceThirdLayout.setOnTouchListener(new ThirdSourceTouchListenerAlt(VideoMovieItem.this, sourceThirdLayout, sourceUrl, currentSelectIcon, sourceName,
										currentSelectText));

								sourceThirdIcon.setImageResource((Integer) sourceIcons.get(sourceName));
								sourceThirdText.setText(sourceName);
							}
						}

						// The second row covers index 3 up to maxSize - 1, with a cap of six; e.g.
						// eight tags show indexes 3 to 5 and drop 6 and 7, and four tags show only
						// index 3.
						for (int i = 3; i < maxSize; i++) {

							String sourceName = (String) tags.get(i);
							String sourceUrl = (String) children.get(i);

							if (i == 3) {

								sourceFourthLayout.setOnTouchListener(new FourthSourceTouchListener(VideoMovieItem.this, sourceFourthLayout, sourceUrl, currentSelectIcon,
										sourceName, currentSelectText));

								sourceFourthIcon.setImageResource((Integer) sourceIcons.get(sourceName));
								sourceFourthText.setText(sourceName);

								// With exactly four tags, index 3 is the last, so slots five and
								// six are hidden.
								if (i == maxSize - 1) {
									sourceFifthLayout.setVisibility(View.INVISIBLE);
									sourceSixthLayout.setVisibility(View.INVISIBLE);
								}

							} else if (i == 4) {

								sourceFifthLayout.setOnTouchListener(new FifthSourceTouchListener(VideoMovieItem.this, sourceFifthLayout, sourceUrl, currentSelectIcon, sourceName,
										currentSelectText));

								sourceFifthIcon.setImageResource((Integer) sourceIcons.get(sourceName));
								sourceFifthText.setText(sourceName);

								// With exactly five tags, only slot six is hidden.
								if (i == maxSize - 1) {
									sourceSixthLayout.setVisibility(View.INVISIBLE);
								}

							} else if (i == 5) {

								// The sixth slot is reached only when there are six or more tags.
								sourceSixthLayout.setOnTouchListener(new SixthSourceTouchListener(VideoMovieItem.this, sourceSixthLayout, sourceUrl, currentSelectIcon, sourceName,
										currentSelectText));

								sourceSixthIcon.setImageResource((Integer) sourceIcons.get(sourceName));
								sourceSixthText.setText(sourceName);
							}
						}
					}

					// 开始观看
					viewLayout.setOnTouchListener(new MovieViewTouchListener(VideoMovieItem.this, viewLayout, tags));

					// 展开
					selectLayout.setOnTouchListener(new SourceSelectTouchListener(VideoMovieItem.this, tags, rightTriangle, selectLayout, sourceSelectLayout));

				} else {// 没有播放来源

					// Without sources the button reads as a search, the selector row is removed,
					// and the fallback listener opens the description or a search URL.
					viewText.setText("搜索视频");
					selectLayout.setVisibility(View.GONE);
					// Here tags is null or empty, so the fallback listener always takes its
					// no-source path.
					viewLayout.setOnTouchListener(new MovieViewFallbackTouchListener(VideoMovieItem.this, viewLayout, tags));
				}
			}

			// Appended after its listeners are wired; each bind with a movie adds one more detail
			// layout.
			contentLayout.addView(movieView);
			// The search-more row gets a new listener on each bind, and its text is set to the
			// movie's title.
			searchMoreLayout.setOnTouchListener(new VideoMovieSearchMoreTouchListener(VideoMovieItem.this));
			searchMoreText.setText(movie.getTitle()); // 更多文字

		}
	}
}
