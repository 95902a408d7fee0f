/*
 * Does nothing on click; it is set on a view so that taps stop there instead of reaching the views
 * beneath it.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

/**
 * 空的点击事件（屏蔽下一层的点击事件）
 */
class NoOpClickListener implements View.OnClickListener
{
  private final MusicFragment adapter;
  NoOpClickListener(MusicFragment musicFragment)
  {
    this.adapter = musicFragment;
  }

  @Override
  public void onClick(View v) {}
}
