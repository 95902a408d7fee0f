/*
 * Handles touches on a movie card's watch button. A press shows the pressed background, and a
 * release or a cancel puts back the normal one. A release also logs the click and opens a page in
 * a web view. The card, the button layout and the card's source tag list are fixed at
 * construction. The card's movie, selectedSource, context and screenUtil are read only when the
 * finger is lifted. With tags present it opens the selected source's link; otherwise it opens the
 * movie's description, or a search URL built from the movie's id, the device id and the screen
 * width.
 */
package com.bramedor.yy.novel.ui;

import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.WebViewLauncher;
import com.bramedor.yy.vr.model.ContentHolder;
import com.bramedor.yy.vr.model.ContentItem;

import java.net.URLEncoder;
import java.util.List;

class MovieViewFallbackTouchListener implements View.OnTouchListener {
    final VideoMovieItem item;
    final RelativeLayout layout;
    final List sources;

    MovieViewFallbackTouchListener(VideoMovieItem item, RelativeLayout layout, List sources) {
        this.item = item;
        this.layout = layout;
        this.sources = sources;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning true for every action marks the whole gesture as handled here, so the view's
        // own touch handling does not run.
        boolean handled = true;

        switch(event.getAction()){

            case MotionEvent.ACTION_DOWN:

                layout.setBackgroundResource(R.drawable.novel_startread_btn_click);
                // Padding is zeroed after each background change, because setting a background
                // drawable can apply that drawable's padding to the view.
                layout.setPadding(0, 0, 0, 0);

                break;
            case MotionEvent.ACTION_UP:

                // 搜索视频
                LogUploader.recordClick(item.context, "VideoMovieItem", "video_movie_view_relativelayout", item.selectedSource, "开始观看");

                layout.setBackgroundResource(R.drawable.novel_startread_btn_normal);
                layout.setPadding(0, 0,0, 0);
                // Tags and children line up by index, so selectedSource picks a source name and
                // its link together.
                if(sources != null && sources.size() > 0){
                    ContentHolder movie = item.movie;
                    ContentItem movieItem = movie.getItem();
                    List children = movieItem.children; // 所有来源链接
                    String url = (String) children.get(item.selectedSource); // 当前来源链接
                    // Only a link that contains "http" somewhere is opened; null or any other text
                    // shows a short toast.
                    if(url != null && url.indexOf("http") != -1){
                        WebViewLauncher.openNewsWebView(url, item.context); // 跳转
                    }else{
                        Toast.makeText(item.context, "数据暂缺！", 100).show();
                    }
                }else{
                    String url = null;
                    try {
                        url = item.movie.getDescription();
                        // A null or blank description is replaced by a search URL; a non-blank
                        // description is opened as it is.
                        if(url == null || "".equals(url.trim())){
                            String id = URLEncoder.encode(item.movie.getItem().id, "utf-8"); // 视频名称
                            // The width is in density-independent units: 1080 px at 480 dpi is
                            // divided by 480/160 = 3, giving 360.
                            url = "http://movies.example/zhishi/movie.jsp?keyword=" + id + "&uid=" + ((MainActivity)item.context).deviceId + "&width=" + (int)(((MainActivity)item.context).getScreenWidth()/((float)item.screenUtil.getDensityDpi()/(float)DisplayMetrics.DENSITY_DEFAULT));  //电影详情页面
                        }
                    } catch (Exception e) {
                        // Any exception clears url, so a url that could not be built opens nothing.
                        e.printStackTrace();
                        url = null;
                    }
                    // When url is still null, nothing opens and no message is shown.
                    if(url != null){
                        WebViewLauncher.openNewsWebView(url, item.context); // 跳转
                    }
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                layout.setBackgroundResource(R.drawable.novel_startread_btn_normal);
                layout.setPadding(0, 0,0, 0);
                break;
        }
        return handled;
    }
}
