/*
 * Toggles the expandable list of video sources under a VideoMovieItem2 header, keeping the arrow
 * icon and owner.expanded in step with the list's visibility. The header shows a pressed
 * background from DOWN until UP or CANCEL, and each release logs the click.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;

import java.util.List;

class SourceExpandTouchListener implements View.OnTouchListener {

	final VideoMovieItem2 owner;
	final List list;
	final ImageView arrowIcon;
	final LinearLayout headerLayout;
	final RelativeLayout expandLayout;

	SourceExpandTouchListener(final VideoMovieItem2 item, final List sourceList,
			final ImageView arrowIcon, final LinearLayout headerLayout,
			final RelativeLayout expandLayout) {
		super();
		owner = item;
		list = sourceList;
		this.arrowIcon = arrowIcon;
		this.headerLayout = headerLayout;
		this.expandLayout = expandLayout;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		// With at most one source there is nothing to choose: the arrow is hidden and false is
		// returned, so the gesture is not consumed and UP never reaches this listener. A null list
		// skips this check and still toggles.
		if (list != null && list.size() <= 1) {
			arrowIcon.setVisibility(View.INVISIBLE);
			return false;
		}
		switch (event.getAction()) {
		default:
			break;

		case MotionEvent.ACTION_DOWN:
			headerLayout.setBackgroundResource(R.drawable.nearby_shop_expand_bg_pressed);
			headerLayout.setPadding(0, 0, 0, 0);
			break;

		case MotionEvent.ACTION_UP:
			LogUploader.recordClick(owner.context, "VideoTvCartoonItem",
					"video_tv_cartoon_select_linearlayout", -1, "视频网站选择");
			// owner.expanded, not the view's current visibility, decides which way the toggle
			// goes.
			if (!owner.expanded) {
				arrowIcon.setImageResource(R.drawable.vr_knowledge_mapping_pack_up);
				// The list is GONE when collapsed, so it takes no space.
				expandLayout.setVisibility(View.VISIBLE);
				owner.expanded = true;
			} else {
				arrowIcon.setImageResource(R.drawable.vr_knowledge_mapping_open_up);
				expandLayout.setVisibility(View.GONE);
				owner.expanded = false;
			}
			headerLayout.setBackgroundResource(0);
			break;

		case MotionEvent.ACTION_CANCEL:
			headerLayout.setBackgroundResource(0);
			break;
		}

		return true;
	}
}
