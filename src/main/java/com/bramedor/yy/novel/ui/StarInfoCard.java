/*
 * Builds the star profile card. The constructor takes slot values, slot images and goalID from the
 * shared SessionState response. bind() fills name, birthplace, birthday, height and weight, sign
 * and blood type, and introduction, hiding each view whose slot is absent or blank. Three tiles
 * for films, TV series and songs each show a count and a poster, and clicking a poster opens a
 * search of that kind; the whole tile row can be hidden through the constructor flag. The
 * listeners read info, goalId and context from this card, and bind() sets moreLayout before
 * attaching its touch listener.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.ui.main.BaseItem;

import java.util.HashMap;
import java.util.Map;

/**
 * 人物明星信息卡
 */
public class StarInfoCard extends BaseItem {
	/**
	 * When false, bind() hides the whole pic_layout row; the constructor replaces this default
	 * with its show argument.
	 */
	private boolean showPicLayout = true;
	public static int layoutId = R.layout.knowledge_type1_layout;
	/**
	 * Also read by the three search listeners and StarSearchTouchListener to build their keyword
	 * from the name slot.
	 */
	HashMap info;// 数据
	/**
	 * Holds Bitmap values under the filmUrl, tvUrl, songUrl and iconadd keys.
	 */
	private HashMap images; // 图片
	LinearLayout moreLayout;
	com.bramedor.yy.util.DisplayHelper screen;
	String goalId;

	public StarInfoCard(Context context, Map map, boolean show) {
		super(context, map);
		this.type = layoutId;
		info = SessionState.getInstance().response.getSlotValues();// 准备数据
		images = SessionState.getInstance().response.getSlotMeta(); // 准备图片
		screen = com.bramedor.yy.util.DisplayHelper.getInstance(this.context);
		goalId = SessionState.getInstance().response.getParam("goalID");
		showPicLayout = show;// 是否显示相关电影、电视剧、歌曲
	}

	@Override
	public void bind() {
		LinearLayout picLayout = (LinearLayout) view.findViewById(R.id.pic_layout);
		if (picLayout != null) {
			// The row is only ever set to GONE here; a true flag leaves the layout's own
			// visibility.
			if (!showPicLayout) {
				picLayout.setVisibility(View.GONE);
			}
		}
		// 名字
		TextView nameTv = (TextView) view.findViewById(R.id.star_name);
		// Blank values are tested after trim, so a whitespace-only name hides the view.
		if (nameTv != null && info.get("name") != null
				&& !((String) info.get("name")).trim().equals("")) {
			nameTv.setText((String) info.get("name"));
		} else {
			nameTv.setVisibility(View.GONE);
		}

		// 出生地
		TextView placeTv = (TextView) view.findViewById(R.id.birth_place);
		if (placeTv != null && info.get("birth_area") != null
				&& !((String) info.get("birth_area")).trim().equals("")) {
			placeTv.setText((String) info.get("birth_area"));
		} else {
			placeTv.setVisibility(View.GONE);
		}

		// 生日
		TextView birthdayTv = (TextView) view.findViewById(R.id.birthday);
		if (birthdayTv != null && info.get("birthday") != null
				&& !((String) info.get("birthday")).trim().equals("")) {
			birthdayTv.setText((String) info.get("birthday"));
		} else {
			birthdayTv.setVisibility(View.GONE);
		}

		// 身高体重
		TextView htTv = (TextView) view.findViewById(R.id.height_weight);
		// When both values are non-blank they are joined with a slash; for example, "180cm" and
		// "65kg" give "180cm/65kg".
		if (htTv != null && info.get("height") != null && info.get("weight") != null
				&& !((String) info.get("height")).trim().equals("")
				&& !((String) info.get("weight")).trim().equals("")) {
			htTv.setText((String) info.get("height") + "/" + (String) info.get("weight"));
		} else if (htTv != null && info.get("height") != null && info.get("weight") != null
				&& ((!((String) info.get("height")).trim().equals("")
						&& ((String) info.get("weight")).trim().equals(""))
						|| (((String) info.get("height")).trim().equals("") && !((String) info.get("weight")).trim().equals("")))) {
			// When exactly one value is blank, plain concatenation shows the other; for example,
			// "180cm" and "" give "180cm". If both are blank or either is null, control falls
			// through and the view is hidden.
			htTv.setText((String) info.get("height") + (String) info.get("weight"));
		} else {
			htTv.setVisibility(View.GONE);
		}

		// 星座血型
		TextView otherTv = (TextView) view.findViewById(R.id.other);
		// Follows the same rules as height and weight: a slash joins two non-blank values, one
		// blank value is dropped by concatenation, and otherwise the view is hidden.
		if (otherTv != null && info.get("constellation") != null && info.get("bloodType") != null
				&& !((String) info.get("constellation")).trim().equals("")
				&& !((String) info.get("bloodType")).trim().equals("")) {
			otherTv.setText((String) info.get("constellation") + "/" + (String) info.get("bloodType"));
		} else if (otherTv != null && info.get("constellation") != null && info.get("bloodType") != null
				&& ((((String) info.get("constellation")).trim().equals("") && !((String) info.get("bloodType")).trim().equals("")) || (!((String) info.get("constellation")).trim().equals("") && ((String) info.get("bloodType")).trim()
						.equals("")))) {
			otherTv.setText((String) info.get("constellation") + (String) info.get("bloodType"));
		} else {
			otherTv.setVisibility(View.GONE);
		}

		// 简介
		TextView introductionTv = (TextView) view.findViewById(R.id.introduction);
		if (introductionTv != null && info.get("introduction") != null
				&& !((String) info.get("introduction")).trim().equals("")) {
			introductionTv.setText((String) info.get("introduction"));
		} else {
			introductionTv.setVisibility(View.GONE);
		}

		TextView filmNumberTv = (TextView) view.findViewById(R.id.pic_layout1_text_number);
		TextView filmTypeTv = (TextView) view.findViewById(R.id.pic_layout1_text_type);
		// A count that trims to "0" or to blank hides the whole film tile; for example, "12" shows
		// "(12)" with the film label.
		if (filmNumberTv != null && info.get("filmNumber") != null
				&& !((String) info.get("filmNumber")).trim().equals("")
				&& !((String) info.get("filmNumber")).trim().equals("0")) {
			filmNumberTv.setText("(" + (String) info.get("filmNumber") + ")");
			filmTypeTv.setText("电影");
		} else {
			LinearLayout pic1 = (LinearLayout) view.findViewById(R.id.pic_layout1);
			pic1.setVisibility(View.GONE);
		}

		// 电影
		ImageView filmPoster = (ImageView) view.findViewById(R.id.pic_layout1_pic);
		RelativeLayout picRl = (RelativeLayout) view.findViewById(R.id.pic_layout1_relative);
		// With no film bitmap, the poster falls back to the default film drawable.
		if (filmPoster != null && images.get("filmUrl") != null) {
			filmPoster.setBackgroundDrawable(new BitmapDrawable(
					(Bitmap) images.get("filmUrl")));
		} else {
			filmPoster.setBackgroundResource(R.drawable.knowledge_film_default);
		}
		// The search listener is attached whether or not the count left the tile visible.
		filmPoster.setOnClickListener(new FilmSearchClickListener(this));

		// 电视剧
		TextView tvNumberTv = (TextView) view.findViewById(R.id.pic_layout2_text_number);
		TextView tvTypeTv = (TextView) view.findViewById(R.id.pic_layout2_text_type);
		// The TV tile follows the same count, poster and listener rules as the film tile.
		if (tvNumberTv != null && info.get("tvNumber") != null
				&& !((String) info.get("tvNumber")).trim().equals("")
				&& !((String) info.get("tvNumber")).trim().equals("0")) {
			tvNumberTv.setText("(" + (String) info.get("tvNumber") + ")");
			tvTypeTv.setText("电视剧");
		} else {
			LinearLayout pictv = (LinearLayout) view.findViewById(R.id.pic_layout2);
			pictv.setVisibility(View.GONE);
		}

		ImageView tvPoster = (ImageView) view.findViewById(R.id.pic_layout2_pic);
		picRl = (RelativeLayout) view.findViewById(R.id.pic_layout2_relative);
		if (tvPoster != null && images.get("tvUrl") != null) {
			tvPoster.setBackgroundDrawable(new BitmapDrawable(
					(Bitmap) images.get("tvUrl")));
		} else {
			tvPoster.setBackgroundResource(R.drawable.knowledge_tv_default);
		}
		tvPoster.setOnClickListener(new TvSearchClickListener(this));

		// 音乐
		TextView songNumberTv = (TextView) view.findViewById(R.id.pic_layout3_text_number);
		TextView songTypeTv = (TextView) view.findViewById(R.id.pic_layout3_text_type);
		// The song tile follows the same count and poster rules as the film tile.
		if (songNumberTv != null && info.get("songNumber") != null
				&& !((String) info.get("songNumber")).trim().equals("")
				&& !((String) info.get("songNumber")).trim().equals("0")) {
			songNumberTv.setText("(" + (String) info.get("songNumber") + ")");
			songTypeTv.setText("歌曲");
		} else {
			LinearLayout picm = (LinearLayout) view.findViewById(R.id.pic_layout3);
			picm.setVisibility(View.GONE);
		}

		ImageView songPoster = (ImageView) view.findViewById(R.id.pic_layout3_pic);
		picRl = (RelativeLayout) view.findViewById(R.id.pic_layout3_relative);
		if (songPoster != null && images.get("songUrl") != null) {
			songPoster.setBackgroundDrawable(new BitmapDrawable(
					(Bitmap) images.get("songUrl")));
		} else {
			songPoster.setBackgroundResource(R.drawable.knowledge_song_default);
		}

		// The song search sends only the name, unlike the film and TV searches.
		songPoster.setOnClickListener(new MusicSearchClickListener(this));

		ImageView photo = (ImageView) view.findViewById(R.id.movie_poster_imageview);
		// Without a portrait bitmap, the whole portrait container is hidden, whereas the tiles
		// fall back to default drawables.
		if (photo != null && images.get("iconadd") != null) {
			photo.setBackgroundDrawable(new BitmapDrawable(
					(Bitmap) images.get("iconadd")));
		} else {
			view.findViewById(R.id.movie_poster_relativelayout).setVisibility(View.GONE);
		}

		// Assigned before the listener is created because StarSearchTouchListener changes this
		// layout's background on press.
		moreLayout = (LinearLayout) view.findViewById(R.id.star_feature_search_more_linearlayout);
		moreLayout.setOnTouchListener(new StarSearchTouchListener(this));

	}

}
