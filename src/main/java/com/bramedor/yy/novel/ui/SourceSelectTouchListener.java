/*
 * Opens and closes a card's source dropdown when the selector row is tapped. The arrow image and
 * the dropdown's visibility flip together. The open state is kept in the card's expanded field, so
 * it persists between touches. With a tag list of zero or one entries, touches are not consumed
 * and the arrow is hidden.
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

class SourceSelectTouchListener implements View.OnTouchListener {
    final VideoMovieItem item;
    final List sources;
    final ImageView arrow;
    final LinearLayout selectLayout;
    final RelativeLayout dropdownLayout;

    SourceSelectTouchListener(VideoMovieItem item, List sources, ImageView arrow,
                              LinearLayout selectLayout, RelativeLayout dropdownLayout) {
        this.item = item;
        this.sources = sources;
        this.arrow = arrow;
        this.selectLayout = selectLayout;
        this.dropdownLayout = dropdownLayout;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Starts false, so touches pass through unless the branch below handles them.
        boolean handled = false;

        // Entered when sources is null or has at least two entries; one entry, or none, goes to
        // the else branch.
        if(this.sources == null || (this.sources != null && this.sources.size() > 1)){

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    selectLayout.setBackgroundResource(R.drawable.nearby_shop_expand_bg_pressed);
                    selectLayout.setPadding(0, 0, 0, 0);
                    break;
                case MotionEvent.ACTION_UP:
                    LogUploader.recordClick(item.context, "VideoMovieItem", "video_movie_select_linearlayout", -1, "视频网站选择");

                    // The flag is checked and flipped together with the arrow and the visibility,
                    // so the three stay in step; e.g. a closed dropdown becomes VISIBLE and
                    // expanded becomes true.
                    if(!item.expanded){// 未展开
                        // 展开选择
                        arrow.setImageResource(R.drawable.vr_knowledge_mapping_pack_up);
                        dropdownLayout.setVisibility(RelativeLayout.VISIBLE);
                        item.expanded = true;
                    }else{// 已展开
                        // 收起选择
                        arrow.setImageResource(R.drawable.vr_knowledge_mapping_open_up);
                        dropdownLayout.setVisibility(RelativeLayout.GONE);
                        item.expanded = false;
                    }
                    // The pressed highlight is cleared after either toggle.
                    selectLayout.setBackgroundResource(0);

                    break;
                case MotionEvent.ACTION_CANCEL:
                    selectLayout.setBackgroundResource(0);
                    break;
            }
            // Set for every action inside this branch, including ones the switch ignores, such as
            // ACTION_MOVE.
            handled = true;
        }else{
            // 来源不超过一个
            arrow.setVisibility(View.INVISIBLE);
        }
        // Returns false for zero or one sources, so the view's own handling runs and the arrow
        // stays hidden from then on.
        return handled;
    }
}
