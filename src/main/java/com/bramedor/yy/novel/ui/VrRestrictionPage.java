/*
 * Shows today and tomorrow restriction data from the session response payload, which is read once
 * in the constructor, so the response must be set before construction. bind fills the titles,
 * chooses for each day between a two-number layout and an alternative layout, fills six day texts
 * and wires the two bottom layouts to this page's touch handler. A release on the left bottom
 * layout opens year_url, and on the right one notice_url, in the news web view.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.util.DisplayHelper;
import com.bramedor.yy.util.WebViewLauncher;

import java.util.HashMap;
import java.util.Map;

public class VrRestrictionPage extends BaseItem implements View.OnTouchListener {

	private HashMap content;

	public VrRestrictionPage(Context context, Map element) {
		super(context, element);
		this.type = R.layout.vr_restriction_layout;
		// Keeps a reference to the payload map of the response current at construction.
		content = (HashMap) SessionState.getInstance().response.getPayload();
	}

	public void bind() {
		TextView VRToday = (TextView) view
				.findViewById(R.id.vr_restriction_today_text);
		TextView VRTomorrow = (TextView) view
				.findViewById(R.id.vr_restriction_tom_text);
		String todayTitle = (String) (content.get("todayTitle"));
		String todayTomoTitle = (String) (content.get("tomorrowTitle"));
		VRToday.setText(todayTitle);
		VRTomorrow.setText(todayTomoTitle);
		String todayContent = (String) (content.get("todayContent"));
		String tomoContent = (String) (content.get("tomorrowContent"));
		View todayViewknow = view
				.findViewById(R.id.vr_restriction_today_layout1);
		View todayViewnoknow = view
				.findViewById(R.id.vr_restriction_today_layout2);
		View tomViewknow = view
				.findViewById(R.id.vr_restriction_tom_layout1);
		View tomViewnoknow = view
				.findViewById(R.id.vr_restriction_tom_layout2);
		// Content holding 和 picks the two-number layout; only the first two pieces are shown, so
		// "3和8和9" displays 3 and 8.
		if (todayContent.contains("和")) {
			todayViewknow.setVisibility(View.VISIBLE);
			todayViewnoknow.setVisibility(View.GONE);
			String[] todayContentItems = todayContent.split("和");
			TextView VRTodayNum1 = (TextView) view
					.findViewById(R.id.vr_restriction_today_num1);
			TextView VRTodayNum2 = (TextView) view
					.findViewById(R.id.vr_restriction_today_num2);
			VRTodayNum1.setText(todayContentItems[0]);
			VRTodayNum2.setText(todayContentItems[1]);

		} else {
			// Without 和 the other layout is shown and the number views are left unset.
			todayViewknow.setVisibility(View.GONE);
			todayViewnoknow.setVisibility(View.VISIBLE);
		}

		if (tomoContent.contains("和")) {
			tomViewknow.setVisibility(View.VISIBLE);
			tomViewnoknow.setVisibility(View.GONE);
			String[] tomContentItems = tomoContent.split("和");
			TextView VRTomNum1 = (TextView) view
					.findViewById(R.id.vr_restriction_tom_num1);
			TextView VRTomNum2 = (TextView) view
					.findViewById(R.id.vr_restriction_tom_num2);
			VRTomNum1.setText(tomContentItems[0]);
			VRTomNum2.setText(tomContentItems[1]);
		} else {
			tomViewknow.setVisibility(View.GONE);
			tomViewnoknow.setVisibility(View.VISIBLE);
		}
		TextView textNum1 = (TextView) view
				.findViewById(R.id.vr_restriction_num_1_text);
		TextView textNum2 = (TextView) view
				.findViewById(R.id.vr_restriction_num_2_text);
		TextView textNum3 = (TextView) view
				.findViewById(R.id.vr_restriction_num_3_text);
		TextView textNum4 = (TextView) view
				.findViewById(R.id.vr_restriction_num_4_text);
		TextView textNum5 = (TextView) view
				.findViewById(R.id.vr_restriction_num_5_text);
		TextView textNum6 = (TextView) view
				.findViewById(R.id.vr_restriction_num_6_text);
		// Keys day1 to day6 fill the six texts in order; a missing key gives empty text.
		textNum1.setText((CharSequence) content.get("day1"));
		textNum2.setText((CharSequence) content.get("day2"));
		textNum3.setText((CharSequence) content.get("day3"));
		textNum4.setText((CharSequence) content.get("day4"));
		textNum5.setText((CharSequence) content.get("day5"));
		textNum6.setText((CharSequence) content.get("day6"));
		View layout1 = view.findViewById(R.id.vr_restriction_bottom_layout1);
		View layout2 = view.findViewById(R.id.vr_restriction_bottom_layout2);
		// Both layouts share this listener, which tells them apart by view id.
		layout1.setOnTouchListener(this);
		layout2.setOnTouchListener(this);
	}

	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// The left layout gets the left pressed background with 18 dp padding on its left; the
			// other gets the right background with the padding on its right.
			if (v.getId() == R.id.vr_restriction_bottom_layout1) {
				v.setBackgroundResource(R.drawable.vr_caipiao_left_bg);
				v.setPadding(DisplayHelper.dpToPx(18.0F), 0, 0, 0);
			} else {
				v.setBackgroundResource(R.drawable.vr_caipiao_right_bg);
				v.setPadding(0, 0, DisplayHelper.dpToPx(18.0F), 0);
			}
			break;
		}

		case MotionEvent.ACTION_CANCEL: {
			// Cancel only clears the background and opens nothing.
			v.setBackgroundResource(0);
			break;
		}
		case MotionEvent.ACTION_UP: {
			// href stays null when the key is absent, and then nothing opens.
			String href = null;
			if (v.getId() == R.id.vr_restriction_bottom_layout1) {
				href = (String) content.get("year_url");
			}
			if (v.getId() == R.id.vr_restriction_bottom_layout2) {
				href = (String) content.get("notice_url");
			}
			if (href != null) {
				try {
					// Any exception while opening is ignored, and the background is still cleared
					// below.
					WebViewLauncher.openNewsWebView(href.trim(), context);
				} catch (Exception e) {
				}
			}

			v.setBackgroundResource(0);
			break;
		}
		}
		// Returning true claims the whole gesture, so up and cancel reach this handler after down.
		return true;
	}
}
