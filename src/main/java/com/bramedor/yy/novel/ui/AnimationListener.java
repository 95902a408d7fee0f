/*
 * Runs the music bar's animation chain. When an animation ends, the branch that matches the
 * animated view's id and direction sets visibilities and flags on the shared MusicPlayer, and it
 * may start the next animation through animateView. The show flag is true when the animation
 * reveals the view and false when it hides it. The bar's destroyed flag is set true when an
 * animation starts. It is cleared at the end unless a branch starts a follow-up animation; that
 * branch clears it itself before calling animateView.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.view.animation.Animation;

import com.bramedor.res.R;

class AnimationListener implements Animation.AnimationListener {

	final MusicPlayer bar;
	/**
	 * Boxed, but both callbacks unbox it, so it must not be null.
	 */
	final Boolean show;
	final View view;
	
	AnimationListener(MusicPlayer bar, Boolean show, View view) {
		this.bar = bar;
		this.show = show;
		this.view = view;
	}
	
	@Override
	public void onAnimationEnd(Animation anim) {
		// Stays true only on paths that start a follow-up animation; every other path reaches the
		// reset at the end.
		boolean stopped = true;
        // A hidden view is set GONE first, before any branch below checks ids or visibilities.
        if (!show) { // hide
	        view.setVisibility(View.GONE);
	        if (view.getId() == bar.artistImageView.getId()) {
        		
	        } else if (view.getId() == bar.artistDragView.getId()) {
	        	
	        }
        }
        // List revealed: scroll to the current song, then notify the host activity once if ready
        // is set; clearing ready stops a repeat.
        if (bar.musicListView != null && view.getId() == bar.musicListView.getId() && show) {
        	// set list position
        	bar.musicListView.setSelection(bar.currentPosition);
        	if (bar.ready) {
        		bar.hostActivity.onMusicListShown();
        		bar.ready = false;
        	}
        	// Set to MIN_VALUE while the list is shown and to MAX_VALUE when the list container
        	// hides.
        	bar.minPosition = Integer.MIN_VALUE;
            bar.listPacked = true;
            bar.touchActive = false;
            stopped = false;
        } else if (bar.listContainer != null && view.getId() == bar.listContainer.getId() && !show) {
        	// Container hidden: bring back the container and top image but keep the list GONE,
        	// then slide the player view in; with no player view the chain stops.
        	bar.listContainer.setVisibility(View.VISIBLE);
        	bar.listTopImage.setVisibility(View.VISIBLE);
    		bar.musicListView.setVisibility(View.GONE);
    		bar.minPosition = Integer.MAX_VALUE;
        	bar.listPacked = false;
        	if (bar.playerView != null) {
            	bar.playerView.setVisibility(View.VISIBLE);
            	bar.destroyed = false;
    			bar.animateView(R.anim.music_player_packup, bar.playerView, false);
            } else {
            	stopped = false;
            }
        } else if (bar.playerView != null && view.getId() == bar.playerView.getId() && !show) {
        	if (bar.artistImageView != null) {
        		// A visible list is hidden and marked unpacked before the artist image animates
        		// in.
        		if (bar.musicListView.getVisibility() == View.VISIBLE) {
	        		bar.musicListView.setVisibility(View.GONE);
	        		bar.listPacked = false;
        		}
        		bar.destroyed = false;
        		bar.animateView(R.anim.music_artist_image_showup, bar.artistImageView, false);
        	} else {
            	stopped = false;
            }
        } else if (bar.playerView != null && view.getId() == bar.playerView.getId() && show) {
        	// showPlayer picks the path. True measures the list and runs its show-up animation.
        	// False settles in the collapsed layout with the drag view and close button hidden and
        	// ends the chain.
        	if (bar.showPlayer) {
        		bar.artistImageView.setVisibility(View.VISIBLE);
        		bar.listContainer.setVisibility(View.VISIBLE);
        		bar.measureListHeight(bar.musicListView, true);
        		bar.destroyed = false;
        		bar.animateView(R.anim.music_list_showup, bar.musicListView, true);
        		bar.touchActive = false;
        	} else {
        		if (bar.artistDragView.getVisibility() == View.VISIBLE) {
        			bar.artistDragView.setVisibility(View.GONE);
        			bar.closeButton.setVisibility(View.GONE);
        		}
        		bar.artistImageView.setVisibility(View.VISIBLE);
            	bar.listContainer.setVisibility(View.VISIBLE);
            	bar.musicListView.setVisibility(View.GONE);
                bar.listPacked = false;
                bar.touchActive = false;
                stopped = false;
        	}
        } else if (bar.artistDragView != null && view.getId() == bar.artistDragView.getId() && !show) {
        	// Drag view hidden: restore the artist image and animate the player view back in.
        	bar.artistImageView.setVisibility(View.VISIBLE);
        	if (bar.playerView != null) {
        		bar.playerView.setVisibility(View.VISIBLE);
            	bar.destroyed = false;
    			bar.animateView(R.anim.music_player_showup, bar.playerView, true);
            } else {
            	stopped = false;
            }
        } else if (bar.artistImageView != null && view.getId() == bar.artistImageView.getId() && !show) {
        	// Artist image hidden: show the drag view and close button in its place; the chain
        	// ends here.
        	if (bar.musicListView.getVisibility() == View.VISIBLE) {
        		bar.musicListView.setVisibility(View.GONE);
        		bar.listPacked = false;
    		}
        	bar.artistDragView.setVisibility(View.VISIBLE);
        	bar.closeButton.setVisibility(View.VISIBLE);
        	bar.touchActive = false;
        	stopped = false;
        } else {
        	stopped = false;
        }
        if (!stopped)
        	bar.destroyed = false;
    }

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		bar.destroyed = true;
        if (show) {
	        // A revealed view becomes visible at the start so the animation is drawn; a hiding
	        // view stays visible until onAnimationEnd sets it GONE.
	        view.setVisibility(View.VISIBLE);
	    }
        if (bar.artistDragView != null && view.getId() == bar.artistDragView.getId() && !show) {
        	
        }
	}
}
