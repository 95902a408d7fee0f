/*
 * Caches one list row's child views so MusicListAdapter.getView can rebind a recycled row from its
 * tag instead of looking each view up again.
 */
package com.bramedor.yy.novel.ui;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewHolder {
    LinearLayout itemLayout; // 项布局
    ImageButton playButton;
    TextView titleView; // 歌曲名
    TextView artistView; // 歌手
    LinearLayout sourceLayout;
    ImageButton sourceButton;
    ImageView dividerView;
    
    final MusicListAdapter adapter;
    
    public ViewHolder(MusicListAdapter musicListAdapter) {
    	this.adapter = musicListAdapter;
	}
}
