/*
 * Animation callbacks for a row's source view: the view is made visible as the animation starts,
 * and when it ends the source button inside that view shows the download-pressed image.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;

import com.bramedor.res.R;

class DownloadAnimationListener implements Animation.AnimationListener {

	final View view;
	final MusicListAdapter adapter;
	
	DownloadAnimationListener(MusicListAdapter adapter, View view) {
		this.adapter = adapter;
		this.view = view;
	}
	
    @Override  
    public void onAnimationEnd(Animation animation) {
        ((ImageButton) view.findViewById(R.id.music_source_imagebutton))
                .setImageResource(R.drawable.music_item_download_pressed);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Setting visibility here lets a hidden view show the animation at all.
        view.setVisibility(View.VISIBLE);
    }

}
