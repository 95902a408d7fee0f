/*
 * Toggles the search-result layout between shown and hidden. The clicked view's Boolean tag holds
 * the current state: false shows the layout with the pack-up icon, and true hides it with the open
 * icon. The new state is written to packUpButton's tag, so the listener belongs on that button.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.bramedor.res.R;

/**
 * 收起点击事件
 */
class PackUpClickListener implements View.OnClickListener
{
  private final MusicFragment adapter;
  private final ImageButton packUpButton;
  private final LinearLayout layoutSearchResult;

  PackUpClickListener(MusicFragment musicFragment, ImageButton packUpButton, LinearLayout layoutSearchResult)
  {
    this.adapter = musicFragment;
    this.packUpButton = packUpButton;
    this.layoutSearchResult = layoutSearchResult;
  }
  
  @Override
  public void onClick(View v)
  {
    // The tag is unboxed here, so it must be a non-null Boolean before the first click.
    Boolean isPackup = (Boolean)v.getTag();
    if(!isPackup){
      packUpButton.setImageResource(R.drawable.vr_music_pack_up);
      layoutSearchResult.setVisibility(View.VISIBLE);
      packUpButton.setTag(true);
    } else {
      packUpButton.setImageResource(R.drawable.vr_music_open_up);
      layoutSearchResult.setVisibility(View.GONE);
      packUpButton.setTag(false);
    }
  }
}
