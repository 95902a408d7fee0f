/*
 * Builds the movie knowledge card. The constructor takes slot values, slot images and the goalID
 * parameter from the shared SessionState response, and bind() fills the card's views from them.
 * Each text view is shown only when its slot holds a non-empty string; otherwise the view is
 * hidden. The rating slot drives both a score label and a five-star row. bind() also stores
 * moreLayout and passes this card to FilmSearchTouchListener, which later reads info, goalId and
 * context, so bind() must run before that layout is touched.
 */
package com.bramedor.yy.novel.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.ui.main.BaseItem;

import java.util.HashMap;
import java.util.Map;

/**
 * 电影知识图谱卡
 */
public class FilmInfoCard extends BaseItem {
	/**
	 * Layout resource that the constructor stores in type; every instance shares it.
	 */
	public static int layoutId = R.layout.knowledge_type4_layout;
	LinearLayout moreLayout;
	HashMap info;// 数据
	private HashMap images; // 图片
	/**
	 * Five star views, filled left to right from the halved score.
	 */
	private int[] starIds = { R.id.start1, R.id.start2, R.id.start3,
			R.id.start4, R.id.start5 };
	com.bramedor.yy.util.DisplayHelper screen;
	String goalId;
	public FilmInfoCard(Context context, Map map) {
		super(context, map);
		this.type = layoutId;
		// Captured here at construction; bind() and the touch listener read these fields, not the
		// session.
		info = SessionState.getInstance().response.getSlotValues();// 准备数据
		images = SessionState.getInstance().response.getSlotMeta(); // 准备图片
		screen = com.bramedor.yy.util.DisplayHelper.getInstance(this.context);
		goalId = SessionState.getInstance().response.getParam("goalID");
	}

	@SuppressLint("NewApi")
	@Override
	public void bind() {
		// 电影名
		TextView filmNameTv = (TextView) view.findViewById(R.id.film_name);
		if (filmNameTv != null && info.get("name") != null
				&& !((String) info.get("name")).equals("")) {
			filmNameTv.setText((String) info.get("name"));
		} else {
			filmNameTv.setVisibility(View.GONE);
		}

		// 上映时间
		TextView dateTv = (TextView) view.findViewById(R.id.show_time);
		if (dateTv != null && info.get("showDate") != null
				&& !((String) info.get("showDate")).equals("")) {
			// An absent or empty date hides the view instead of showing only the suffix.
			dateTv.setText((String) info.get("showDate") + "上映");
		} else {
			dateTv.setVisibility(View.GONE);
		}

		// 类型
		TextView filmTypeTv = (TextView) view.findViewById(R.id.film_type);
		if (filmTypeTv != null && info.get("film_type") != null
				&& !((String) info.get("film_type")).equals("")) {
			filmTypeTv.setText((String) info.get("film_type"));
		} else {
			filmTypeTv.setVisibility(View.GONE);
		}

		// 导演
		TextView directorTv = (TextView) view.findViewById(R.id.film_director);
		if (directorTv != null && info.get("director") != null
				&& !((String) info.get("director")).equals("")) {
			directorTv.setText("导演：" + (String) info.get("director"));
		} else {
			directorTv.setVisibility(View.GONE);
		}

		// 主演
		TextView actorTv = (TextView) view.findViewById(R.id.film_actor);
		// Unlike the other text fields, the actor text is trimmed before the emptiness check, so a
		// whitespace-only value hides this view.
		if (actorTv != null && info.get("actor") != null
				&& !((String) info.get("actor")).trim().equals("")) {
			actorTv.setText("主演：" + (String) info.get("actor"));
		} else {
			actorTv.setVisibility(View.GONE);
		}

		// 故事
		TextView storyTv = (TextView) view.findViewById(R.id.film_story);
		if (storyTv != null && info.get("introduction") != null
				&& !((String) info.get("introduction")).equals("")) {
			storyTv.setText((String) info.get("introduction"));
		} else {
			storyTv.setVisibility(View.GONE);
		}

		// 海报
		ImageView photo = (ImageView) view
				.findViewById(R.id.movie_poster_imageview);
		// When there is no poster bitmap, nothing is set, and the layout's own content stays.
		if (photo != null && images.get("iconadd") != null) {
			photo.setBackgroundDrawable(new BitmapDrawable((Bitmap) images
					.get("iconadd")));
		}

		// 分数
		String rateStr = (String) info.get("film_rate");
		try {
			// A null rating becomes the empty string, so parseFloat throws NumberFormatException
			// and the catch hides the rating row, as it does for any non-numeric text.
			float rate = Float.parseFloat(rateStr == null ? "" : rateStr);
			TextView rateTv = (TextView) view.findViewById(R.id.film_score);
			if (rateTv != null) {
				rateTv.setText(rateStr);
			}
			// Scores are out of ten and stars out of five. For example, "7.3" becomes 3.65 and i =
			// 3, so stars 0-2 are full; the 0.65 remainder exceeds 0.05, so star 3 is half; star 4
			// is set empty.
			rate /= 2;
			int i = (int) rate;
			for (int j = 0; j < i && j < 5; j++) {
				((ImageView) view.findViewById(starIds[j])).setImageResource(R.drawable.start_full);
			}

			// A remainder of 0.05 or less rounds down with no half star; i moves past a half star
			// so the empty loop starts after it.
			if (rate - i > 0.05) {
				ImageView v = (ImageView) view.findViewById(starIds[i]);
				if (v != null) {
					v.setImageResource(R.drawable.start_harf);
				}
				++i;
			}

			for (; i < 5; i++) {
				ImageView v = (ImageView) view.findViewById(starIds[i]);
				if (v != null) {
					v.setImageResource(R.drawable.start_empty);
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			LinearLayout v = (LinearLayout) view.findViewById(R.id.film_rate);
			v.setVisibility(View.GONE);
		}
		// Kept in a field because FilmSearchTouchListener changes this layout's background while
		// it is pressed.
		moreLayout = (LinearLayout) view.findViewById(R.id.star_feature_search_more_linearlayout);
		moreLayout.setOnTouchListener(new FilmSearchTouchListener(this));
	}
}
