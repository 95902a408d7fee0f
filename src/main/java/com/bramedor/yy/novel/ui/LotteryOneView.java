/*
 * Renders one lottery draw from a LotteryResult. bind fills the title, issue and date lines from
 * string templates and lays out red then blue number balls in rows of seven. It then adds a bottom
 * bar of two or three tappable links. The view itself is the touch listener for those links:
 * pressing shows a left, centre or right highlight, and releasing opens the tag stored on the
 * link's layout in a news web view.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.util.DisplayHelper;
import com.bramedor.yy.util.WebViewLauncher;
import com.bramedor.yy.vr.model.ArtistItem;
import com.bramedor.yy.vr.model.LotteryResult;

import java.util.ArrayList;

public class LotteryOneView extends BaseItem implements View.OnTouchListener {
	/**
	 * Holds the formatted title after bind; it stays null when the result has no key.
	 */
	public String title = null;
	public String issue = null;
	/**
	 * bind replaces these defaults with the result's own lists, which may be null.
	 */
	public ArrayList redBalls = new ArrayList();
	public ArrayList blueBalls = new ArrayList();
	private LotteryResult result;

	public LotteryOneView(Context context, LotteryResult result) {
		super(context, null);
		this.type = (R.layout.vr_caipiao_one_layout);
		this.result = result;
	}

	@Override
	public void bind() {
		Resources res = this.context.getResources();
		TextView titleView = (TextView) this.view
				.findViewById(R.id.vr_caipiao_one_title_text);
		String titleStr = res.getString(R.string.vr_caipiao_one_title);
		// The result key is inserted into the title template through String.format.
		this.title = this.result.key;
		if (this.title != null) {
			this.title = String.format(titleStr, new Object[] {this.title});
			titleView.setText(this.title);
			// A missing value is INVISIBLE, so it still keeps its space in the
			// layout.
			titleView.setVisibility(View.VISIBLE);
		} else {
			titleView.setVisibility(View.INVISIBLE);
		}

		TextView issueView = (TextView) this.view
				.findViewById(R.id.vr_caipiao_one_issue);
		String issueStr = res.getString(R.string.vr_caipiao_one_issue);
		this.issue = this.result.issue;
		if (this.issue != null) {
			this.issue = String.format(issueStr, new Object[] {this.issue});
			issueView.setText(this.issue);
			issueView.setVisibility(View.VISIBLE);
		} else {
			issueView.setVisibility(View.INVISIBLE);
		}

		TextView startView = (TextView) this.view
				.findViewById(R.id.vr_caipiao_one_startdate);
		String start = this.result.startDate;
		String startStr = res.getString(R.string.vr_caipiao_one_start);
		// Unlike title and issue, an empty date string is treated the same as null.
		if ((start == null) || (start.equals(""))) {
			startView.setVisibility(View.INVISIBLE);
		} else {
			start = String.format(startStr, new Object[] {start});
			startView.setText(start);
			startView.setVisibility(View.VISIBLE);
		}

		TextView endView = (TextView) this.view
				.findViewById(R.id.vr_caipiao_one_enddate);
		String end = this.result.endDate;
		String endStr = res.getString(R.string.vr_caipiao_one_end);
		if ((end == null) || (end.equals(""))) {
			endView.setVisibility(View.INVISIBLE);
		} else {
			end = String.format(endStr, new Object[] {end});
			endView.setText(end);
			endView.setVisibility(View.VISIBLE);
		}

		LinearLayout resultView = (LinearLayout) this.view
				.findViewById(R.id.vr_caipiao_one_result);
		LinearLayout moreResultView = (LinearLayout) this.view
				.findViewById(R.id.vr_caipiao_more_result);

		this.redBalls = this.result.redBalls;
		this.blueBalls = this.result.blueBalls;

		// Links drive the bottom bar; only sizes of exactly 2 or 3 produce one.
		ArrayList bottomItems = this.result.links;

		// A null ball list counts as zero balls.
		int redSize = 0;
		int blueSize = 0;

		if (this.redBalls != null) {
			redSize = this.redBalls.size();
		}
		if (this.blueBalls != null) {
			blueSize = this.blueBalls.size();
		}

		LinearLayout line = null;

		// Balls are laid out seven per row, red ones first, then blue ones
		for (int i = 0; i < redSize + blueSize; i++) {
			View ball;
			LinearLayout ball_layout;
			TextView ball_textview;
			// A new row is inflated every seven balls. For example, 7 red and 2 blue balls give
			// rows starting at i = 0 and i = 7.
			if (i % 7 == 0) {
				View number_line = LayoutInflater.from(this.context).inflate(
						R.layout.vr_caipiao_one_line_layout, null);
				line = (LinearLayout) number_line
						.findViewById(R.id.vr_caipiao_one_line);
				resultView.addView(number_line);
				// The divider under the last row is hidden unless at least two links follow. With
				// 9 balls, i = 7 qualifies because 7 + 7 >= 9, while i = 0 does not.
				if ((i + 7 >= redSize + blueSize)
						&& ((bottomItems == null) || (bottomItems.size() < 2))) {
					number_line
							.findViewById(R.id.vr_caipiao_one_line_divider)
							.setVisibility(View.INVISIBLE);
				}

			}

			// Indices below redSize take red balls. Later indices take blue ones, shifted by
			// redSize, so with 6 red balls i = 6 reads blue ball 0.
			if (i < redSize) {
				ball = LayoutInflater.from(this.context).inflate(
						R.layout.vr_caipiao_one_number_layout, null);

				ball_layout = (LinearLayout) ball
						.findViewById(R.id.vr_caipiao_one_ball_layout);
				ball_textview = (TextView) ball
						.findViewById(R.id.vr_caipiao_one_ball);
				ball_textview.setText((CharSequence) this.redBalls.get(i));
				ball_textview
						.setBackgroundResource(R.drawable.caipiao_one_red_big);
				if (i % 7 != 0) {
				}

				// Index 0 always starts a row, so line is set before any ball is added.
				if (line != null) {
					line.addView(ball);
				}
			} else {
				ball = LayoutInflater.from(this.context).inflate(
						R.layout.vr_caipiao_one_number_layout, null);

				ball_layout = (LinearLayout) ball
						.findViewById(R.id.vr_caipiao_one_ball_layout);
				ball_textview = (TextView) ball
						.findViewById(R.id.vr_caipiao_one_ball);
				ball_textview
						.setText((CharSequence) this.blueBalls.get(i - redSize));
				ball_textview
						.setBackgroundResource(R.drawable.caipiao_one_blue_big);
				if (i % 7 != 0) {
				}

				if (line != null) {
					line.addView(ball);
				}
			}

		}

		if (bottomItems != null) {
			// Three links use the layout with slots 1 to 3; two links use the one with slots 4 and
			// 5.
			if (bottomItems.size() == 3) {
				View bottomThree = LayoutInflater.from(this.context).inflate(
						R.layout.vr_caipiao_one_bottom3, null);

				View bottomLayout1 = bottomThree
						.findViewById(R.id.vr_caipiao_one_bottom_layout1);
				View bottomLayout2 = bottomThree
						.findViewById(R.id.vr_caipiao_one_bottom_layout2);
				View bottomLayout3 = bottomThree
						.findViewById(R.id.vr_caipiao_one_bottom_layout3);

				TextView bottomName1 = (TextView) bottomThree
						.findViewById(R.id.vr_caipiao_one_bottom_text1);
				TextView bottomName2 = (TextView) bottomThree
						.findViewById(R.id.vr_caipiao_one_bottom_text2);
				TextView bottomName3 = (TextView) bottomThree
						.findViewById(R.id.vr_caipiao_one_bottom_text3);

				// If any link or its name is null, the method returns before the bar is added, so
				// no links appear.
				if ((bottomItems.get(0) == null)
						|| (((ArtistItem) bottomItems.get(0)).name == null)
						|| (bottomItems.get(1) == null)
						|| (((ArtistItem) bottomItems.get(1)).name == null)
						|| (bottomItems.get(2) == null)
						|| (((ArtistItem) bottomItems.get(2)).name == null)) {
					return;
				}
				bottomName1.setText(((ArtistItem) bottomItems.get(0)).name);
				// The link's avatar value is stored as the tag that onTouch later opens as a URL.
				bottomLayout1
						.setTag(((ArtistItem) bottomItems.get(0)).avatar);
				bottomLayout1.setOnTouchListener(this);

				bottomName2.setText(((ArtistItem) bottomItems.get(1)).name);
				bottomLayout2
						.setTag(((ArtistItem) bottomItems.get(1)).avatar);
				bottomLayout2.setOnTouchListener(this);

				bottomName3.setText(((ArtistItem) bottomItems.get(2)).name);
				bottomLayout3
						.setTag(((ArtistItem) bottomItems.get(2)).avatar);
				bottomLayout3.setOnTouchListener(this);

				// The earlier return skips the two-link branch; the view is only added once all
				// names have been set.
				moreResultView.addView(bottomThree);
				return;
			} else if (bottomItems.size() == 2) {
				View bottomTwo = LayoutInflater.from(this.context).inflate(
						R.layout.vr_caipiao_one_bottom2, null);
				View bottomLayout1 = bottomTwo
						.findViewById(R.id.vr_caipiao_one_bottom_layout4);
				View bottomLayout3 = bottomTwo
						.findViewById(R.id.vr_caipiao_one_bottom_layout5);

				TextView bottomName1 = (TextView) bottomTwo
						.findViewById(R.id.vr_caipiao_one_bottom_text1);
				TextView bottomName2 = (TextView) bottomTwo
						.findViewById(R.id.vr_caipiao_one_bottom_text2);

				if ((bottomItems.get(0) == null)
						|| (((ArtistItem) bottomItems.get(0)).name == null)
						|| (bottomItems.get(1) == null)
						|| (((ArtistItem) bottomItems.get(1)).name == null)) {
					return;
				}
				bottomName1.setText(((ArtistItem) bottomItems.get(0)).name);
				bottomLayout1
						.setTag(((ArtistItem) bottomItems.get(0)).avatar);
				bottomLayout1.setOnTouchListener(this);

				bottomName2.setText(((ArtistItem) bottomItems.get(1)).name);
				bottomLayout3
						.setTag(((ArtistItem) bottomItems.get(1)).avatar);
				bottomLayout3.setOnTouchListener(this);

				moreResultView.addView(bottomTwo);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The layout id selects the highlight: slots 1 and 4 are left, slot 2 is centre, and slots
		// 3 and 5 are right. The side padding is set in dp so it scales with the screen.
		switch (v.getId()) {
		case R.id.vr_caipiao_one_bottom_layout1:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundResource(R.drawable.vr_caipiao_left_bg);
				v.setPadding(DisplayHelper.dpToPx(18.0F), 0, 0, 0);
				break;
			case MotionEvent.ACTION_UP:
				// The tag is set in bind before this listener is attached, but its value may be null.
				String url = v.getTag() != null ? v.getTag().toString() : null;
				if (url != null) {
					url = url.trim();
					try {
						// Errors from opening the page are swallowed, and the highlight is still
						// cleared below.
						WebViewLauncher.openNewsWebView(url, this.context);
					} catch (Exception e) {
					}
				}
				v.setBackgroundResource(0);
				break;
			case MotionEvent.ACTION_CANCEL:
				v.setBackgroundResource(0);
			}

			break;
		case R.id.vr_caipiao_one_bottom_layout2:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundResource(R.drawable.vr_caipiao_center_bg);
				v.setPadding(0, 0, 0, 0);
				break;
			case MotionEvent.ACTION_UP:
				String url = v.getTag() != null ? v.getTag().toString() : null;
				if (url != null) {
					url = url.trim();
					try {
						WebViewLauncher.openNewsWebView(url, this.context);
					} catch (Exception e) {
					}
				}
				v.setBackgroundResource(0);
				break;
			case MotionEvent.ACTION_CANCEL:
				v.setBackgroundResource(0);
			}

			break;
		case R.id.vr_caipiao_one_bottom_layout3:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundResource(R.drawable.vr_caipiao_right_bg);
				v.setPadding(0, 0, DisplayHelper.dpToPx(18.0F), 0);
				break;
			case MotionEvent.ACTION_UP:
				String url = v.getTag() != null ? v.getTag().toString() : null;
				if (url != null) {
					url = url.trim();
					try {
						WebViewLauncher.openNewsWebView(url, this.context);
					} catch (Exception e) {
					}
				}
				v.setBackgroundResource(0);
				break;
			case MotionEvent.ACTION_CANCEL:
				v.setBackgroundResource(0);
			}

			break;
		case R.id.vr_caipiao_one_bottom_layout4:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundResource(R.drawable.vr_caipiao_left_bg);
				v.setPadding(DisplayHelper.dpToPx(18.0F), 0, 0, 0);
				break;
			case MotionEvent.ACTION_UP:
				String url = v.getTag() != null ? v.getTag().toString() : null;
				if (url != null) {
					url = url.trim();
					try {
						WebViewLauncher.openNewsWebView(url, this.context);
					} catch (Exception e) {
					}
				}
				v.setBackgroundResource(0);
				break;
			case MotionEvent.ACTION_CANCEL:
				v.setBackgroundResource(0);
			}

			break;
		case R.id.vr_caipiao_one_bottom_layout5:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundResource(R.drawable.vr_caipiao_right_bg);
				v.setPadding(0, 0, DisplayHelper.dpToPx(18.0F), 0);
				break;
			case MotionEvent.ACTION_UP:
				String url = v.getTag() != null ? v.getTag().toString() : null;
				if (url != null) {
					url = url.trim();
					try {
						WebViewLauncher.openNewsWebView(url, this.context);
					} catch (Exception e) {
					}
				}
				v.setBackgroundResource(0);
				break;
			case MotionEvent.ACTION_CANCEL:
				v.setBackgroundResource(0);
			}

			break;
		}

		// Returning true for every event keeps the whole gesture, including the release, coming to
		// this listener.
		return true;
	}
}
