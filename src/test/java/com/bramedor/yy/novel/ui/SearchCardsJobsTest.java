package com.bramedor.yy.novel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.core.SessionState;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Web search and result pages, pictures, the multi-answer page, news and video, asked on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchCardsJobsTest extends CardJobsBase {

    static final String SEARCH = "http://wap.evrovan.com/web/searchList.jsp?keyword=";

    String openedUrl() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent.getStringExtra("URL");
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void searchCommandShowsTheResultPageAndTheEngineCardOpensIt() throws Exception {
        VRFuzzySearchWebview page = ask("搜索天坛", VRFuzzySearchWebview.class);
        assertEquals(SEARCH + "%E5%A4%A9%E5%9D%9B", shadowOf(page.webView).getLastLoadedUrl());

        VrSearchPage engine = ask("用百度搜天坛", VrSearchPage.class);
        engine.view.findViewById(R.id.search_button_rl).performClick();
        assertEquals("http://wap.baidu.com/s?word=%E5%A4%A9%E5%9D%9B", openedUrl());
    }

    @Test
    public void relatedInfoAndAnswerRowsOpenTheirPages() throws Exception {
        VrSearchResultPage related = ask("天坛的相关信息", VrSearchResultPage.class);
        View row = ((ViewGroup) related.view.findViewById(R.id.vr_searchresult_list)).getChildAt(0);
        assertEquals("天坛_百科", text(row, R.id.vr_searchresult_title));
        touch(row);
        assertTrue(openedUrl().startsWith("http://wap.evrovan.com/web/"));

        VrSearchAnswerPage answers = ask("为什么天是蓝的", VrSearchAnswerPage.class);
        View first = ((ViewGroup) answers.view.findViewById(R.id.vr_search_answer_list)).getChildAt(0);
        assertEquals("为什么天是蓝的？", text(first, R.id.vr_search_answer_title));
        touch(answers.view.findViewById(R.id.vr_search_answer_more_layout));
        assertTrue(openedUrl().startsWith("http://wap.evrovan.com/wenwen/searchList.jsp?keyword="));
    }

    @Test
    public void picturesOpenTheViewerWhichSwipesCopiesTheLinkAndSaves() throws Exception {
        HotPicturePage pictures = ask("猫的图片", HotPicturePage.class);
        assertEquals(9, pictures.imageItems.size());
        touch(pictures.view.findViewById(R.id.star_feature_search_more_linearlayout));
        assertEquals("http://wap.evrovan.com/pic/searchList.jsp?keyword=%E7%8C%AB", openedUrl());
        pictures.view.findViewById(R.id.vr_pic_image1).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(BigPicActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(9, open.getStringArrayListExtra("pictures_url").size());

        BigPicActivity viewer = Robolectric.buildActivity(BigPicActivity.class, open).setup().get();
        idle(300);
        long t = SystemClock.uptimeMillis();
        viewer.gallery.onFling(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0),
                MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0), -2000f, 0f);
        idle(1000);
        assertEquals(1, viewer.currentIndex);

        viewer.findViewById(R.id.pic_gallery_bottom_mid).performClick();
        ClipboardManager clip = (ClipboardManager) viewer.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getText().toString(), clip.getText().toString().startsWith("http://img01.store.evrovan.com/pic/%E7%8C%AB/"));

        viewer.findViewById(R.id.pic_gallery_bottom_right).performClick();
        String name = viewer.picUrlInfo.substring(viewer.picUrlInfo.lastIndexOf('/') + 1);
        File saved = new File(Environment.getExternalStorageDirectory(), "acme/yy/picture/" + name);
        for (int i = 0; i < 50 && !"已经下载图片到内存".equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle(100);
        }
        assertEquals("已经下载图片到内存", ShadowToast.getTextOfLatestToast());
        assertTrue(saved.getPath(), saved.length() > 0);

        // Back on the first picture, the link copied is the first picture's.
        t = SystemClock.uptimeMillis();
        viewer.gallery.onFling(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0),
                MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, 100, 0), 2000f, 0f);
        idle(1000);
        viewer.findViewById(R.id.pic_gallery_bottom_mid).performClick();
        assertTrue(clip.getText().toString(), open.getStringArrayListExtra("pictures_url").get(0).contains("url=" + clip.getText() + "&"));
    }

    @Test
    public void severalAnswersShowTabsThatDispatchTheirOwnCard() throws Exception {
        VRFuzzySearchPage page = ask("猫的图片和视频", VRFuzzySearchPage.class);
        assertEquals("图片", text(page.view, R.id.fuzzy_search_text1));
        assertEquals("视频", text(page.view, R.id.fuzzy_search_text2));
        assertEquals(View.GONE, page.view.findViewById(R.id.fuzzy_search_button3).getVisibility());
        assertNotNull(page.contentView.findViewById(R.id.vr_pic_image1));

        page.view.findViewById(R.id.fuzzy_search_text2).performClick();
        assertEquals(72601, SessionState.getInstance().code);
        assertNotNull(page.contentView.findViewById(R.id.video_content_linearlayout));
        assertTrue(page.container.indexOfChild(page.contentView) >= 0);

        page.view.findViewById(R.id.fuzzy_search_button4).performClick();
        WebView search = page.contentView.findViewById(R.id.fuzzy_search_webview);
        assertEquals(SEARCH + "%E7%8C%AB", shadowOf(search).getLastLoadedUrl());

        // no song of the singer on the phone: the pictures answer alone
        assertNotNull(ask("周杰伦的歌曲和图片", VRFuzzySearchPage.class).contentView.findViewById(R.id.vr_pic_image1));
    }

    @Test
    public void noPicturesFallBackToTheWebSearchCard() throws Exception {
        WebSearchPage search = ask("图片", WebSearchPage.class);
        search.view.findViewById(R.id.search_button_rl).performClick();
        assertEquals(SEARCH + "%E5%9B%BE%E7%89%87", openedUrl());
    }

    @Test
    public void newsOfASubjectListsRecordsThatOpenTheirPages() throws Exception {
        NewsFragment news = ask("体育的新闻", NewsFragment.class);
        View row = ((ViewGroup) news.view.findViewById(R.id.vr_news_list)).getChildAt(0);
        assertTrue(text(row, R.id.vr_news_title).startsWith("体育：" + LocalDate.now().getMonthValue() + "月"));
        touch(row.findViewById(R.id.vr_news_item_content));
        assertTrue(openedUrl().startsWith("http://wap.evrovan.com/news/"));
    }

    @Test
    public void todaysNewsShowsTheTopStoryWhichOpensItsPage() throws Exception {
        LocalDate today = LocalDate.now();
        CustomNewsPage news = ask("今天的新闻", CustomNewsPage.class);
        assertTrue(text(news.view, R.id.custom_news_top_title).endsWith(today.getMonthValue() + "月" + today.getDayOfMonth() + "日要闻1"));
        assertEquals(3, ((ViewGroup) news.view.findViewById(R.id.custom_news_list_layout)).getChildCount());
        touch(news.view.findViewById(R.id.custom_news_top_layout));
        assertEquals("http://wap.evrovan.com/news/" + today.format(DateTimeFormatter.BASIC_ISO_DATE) + "/0.html", openedUrl());
    }

    @Test
    public void hotTopicFollowUpQueryIsAskedInTurn() throws Exception {
        HotNewsItemView hot = ask("热点新闻", HotNewsItemView.class);
        assertEquals("经济", text(hot.view, R.id.query1));
        hot.view.findViewById(R.id.hidden1).performClick();
        NewsFragment news = waitForCard(hot, NewsFragment.class);
        assertTrue(MainScreenTest.bubbles(activity).contains("经济新闻"));
        assertTrue(text(news.view, R.id.vr_news_title).startsWith("经济："));
    }

    @Test
    public void videoCardsPlayTheirSources() throws Exception {
        VideoEntertainmentPage clips = ask("猫的视频", VideoEntertainmentPage.class);
        touch(clips.view.findViewById(R.id.video_entertainment_news_item_linearlayout));
        assertEquals("http://v.evrovan.com/play/%E7%8C%AB/0", openedUrl());

        VideoMovieItem movie = ask("电影英雄", VideoMovieItem.class);
        assertEquals("英雄", text(movie.view, R.id.video_movie_name));
        touch(movie.view.findViewById(R.id.video_movie_view_relativelayout));
        assertTrue(openedUrl().startsWith("http://v.evrovan.com/play/%E8%8B%B1%E9%9B%84/"));

        VideoMovieItem2 serial = ask("电视剧西游记", VideoMovieItem2.class);
        assertEquals("西游记", text(serial.view, R.id.video_tv_cartoon_name));
        touch(serial.view.findViewById(R.id.video_tv_cartoon_view_relativelayout));
        assertTrue(openedUrl().startsWith("http://v.evrovan.com/vc/redirect.jsp?query=西游记 "));

        VarietyShowPage show = ask("综艺快乐大本营", VarietyShowPage.class);
        touch(show.view.findViewById(R.id.video_variety_show_item_linearlayout));
        assertTrue(openedUrl().startsWith("http://v.evrovan.com/play/"));
    }
}
