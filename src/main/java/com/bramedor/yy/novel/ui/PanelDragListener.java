/*
 * Lets the user open or fold the fragment's music list by tapping or dragging its top image. A
 * tap, meaning ACTION_UP while paused is still true, toggles the list: with listPacked true and
 * the list visible it plays the pack-up animation on listContainer, and with listPacked false and
 * the list gone it shows the list with the show-up animation. A drag compares each event's raw Y
 * with the previous one kept in minPosition and toggles once the density-scaled distance reaches
 * 10. Each toggle sets touchActive, which blocks further toggles here; this listener never clears
 * it.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.DisplayHelper;

class PanelDragListener implements View.OnTouchListener {

	final MusicPlayer fragment;
	
	PanelDragListener(MusicPlayer fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		LinearLayout.LayoutParams parms = (LinearLayout.LayoutParams) fragment.listContainer.getLayoutParams();
        int mPosition = (int) (event.getRawX());
        int mGap = (int) (event.getRawY());
        // Touches on any other view are consumed with no effect.
        if (view.getId() == fragment.listTopImage.getId()) {
            // Logged on every event of the gesture, including each move.
            LogUploader.recordClick(fragment.context, "MusicPlayerBar", "music_list_top", -1, "onTouch");
            switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN:// 按下
	                // Marks a possible tap; a move or cancel clears it at the drag step, so the
	                // release then does not toggle.
	                fragment.paused = true;
	                break;
	            case MotionEvent.ACTION_UP:// 弹起
	                if (!fragment.touchActive && fragment.listPacked && fragment.paused) {
	                    if (fragment.musicListView.getVisibility() == View.VISIBLE) {
	                        fragment.animateView(R.anim.music_list_packup, fragment.listContainer, Boolean.valueOf(false));
	                        fragment.touchActive = true;
	                        fragment.listPacked = false;
	                    }
	                } else if (!fragment.touchActive && !fragment.listPacked && fragment.paused) {
	                    if (fragment.musicListView.getVisibility() == View.GONE) {
	                        fragment.musicListView.setVisibility(View.VISIBLE);
	                        fragment.animateView(R.anim.music_list_showup, fragment.musicListView, Boolean.valueOf(true));
	                        fragment.touchActive = true;
	                        fragment.listPacked = true;
	                    }
	                }
	                fragment.paused = false;
	                return true;
	            default:
	                break;
            }
            // Either extreme int value means no previous Y is stored, so this event only records
            // its Y.
            if ((fragment.minPosition == Integer.MAX_VALUE)
                    || (fragment.minPosition == Integer.MIN_VALUE)) {
                fragment.minPosition = mGap;
                return true;
            }
            // Positive when the finger moves up; for example, previous Y 500, current Y 470 and
            // densityDpi 480 give 30 × 2 = 60.
            float l = fragment.minPosition - mGap;
            int i = (int) (l * (DisplayHelper.getDensityDpi() / 240.0F));
            fragment.minPosition = mGap;
            // Movement toward the state the list is already in is ignored, so opening is reachable
            // only while listPacked is false and folding only while it is true.
            if ((fragment.listPacked && (i >= 0))
                    || ((!fragment.listPacked) && (i <= 0))) {
                return true;
            }
            switch (event.getAction()) {
            default:
                break;
            case MotionEvent.ACTION_CANCEL: // ACTION_CANCEL
            case MotionEvent.ACTION_MOVE: // ACTION_MOVE
                fragment.paused = false;
                // At least 10 scaled pixels upward shows the list; at least 10 downward (i ≤ −10)
                // folds it.
                if (!fragment.touchActive && i >= 10) {
                    if (fragment.musicListView.getVisibility() == View.GONE) {
                        fragment.musicListView.setVisibility(View.VISIBLE);
                        fragment.animateView(R.anim.music_list_showup, fragment.musicListView, Boolean.valueOf(true));
                        fragment.touchActive = true;
                        fragment.listPacked = true;
                    }
                } else if (!fragment.touchActive && i <= -10) {
                    if (fragment.musicListView.getVisibility() == View.VISIBLE) {
                        fragment.animateView(R.anim.music_list_packup, fragment.listContainer, Boolean.valueOf(false));
                        fragment.touchActive = true;
                        fragment.listPacked = false;
                    }
                }
                break;
            }
        }
        return true;
	}
	
}
