package com.bramedor.yy.novel.ui;

import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.WebViewLauncher;

import java.net.URLEncoder;

/**
 * Search-more row handler. It opens the description as a url, or a keyword search built from item
 * id when the description is blank.
 */
class VideoMovieSearchMoreTouchListener implements View.OnTouchListener {
    final VideoMovieItem item;

    VideoMovieSearchMoreTouchListener(VideoMovieItem item) {
        this.item = item;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean handled = true;

        switch(event.getAction()){

            case MotionEvent.ACTION_DOWN:
                // Padding is zeroed because the pressed drawable would otherwise add its own.
                item.searchMoreLayout.setBackgroundResource(R.drawable.question_structure_search_more_pressed);
                item.searchMoreLayout.setPadding(0, 0, 0, 0);

                break;
            case MotionEvent.ACTION_UP:
                LogUploader.recordClick(item.context, "VideoMovieItem", "video_search_more_linearlayout", -1, "更多视频");

                String url = null;
                try {
                    url = item.movie.getDescription();
                    if(url == null || "".equals(url.trim())){
                        String id = URLEncoder.encode(item.movie.getItem().id, "utf-8"); // 视频名称
                        // Requires item.context to be a MainActivity. Width is in dp. Example:
                        // 1080 px at 480 dpi gives 360.
                        url = "http://movies.example/zhishi/movie.jsp?keyword=" + id + "&uid=" + ((MainActivity)item.context).deviceId + "&width=" + (int)(((MainActivity)item.context).getScreenWidth()/((float)item.screenUtil.getDensityDpi()/(float)DisplayMetrics.DENSITY_DEFAULT)); //电影详情页面
                    }
                } catch (Exception e) {
                    // Any failure clears url, so a url that could not be built reaches the
                    // toast.
                    e.printStackTrace();
                    url = null;
                }
                if(url != null){
                    WebViewLauncher.openNewsWebView(url, item.context);
                }else{
                    Toast.makeText(item.context, "数据暂缺！", 100).show();
                }
                // The background is cleared after the url is handled, so a completed tap always
                // ends unpressed.
                item.searchMoreLayout.setBackgroundResource(0);

                break;
            case MotionEvent.ACTION_CANCEL:
                item.searchMoreLayout.setBackgroundResource(0);
                break;
        }
        return handled;
    }
}
