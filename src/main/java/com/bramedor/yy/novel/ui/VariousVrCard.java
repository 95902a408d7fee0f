/*
 * Builds a card with up to three sections (pictures, videos, news) from three lists and lays them
 * out to fit a container width. bind() records the current request id, creates the handler, looks
 * up every child view, then applySectionLayout() sizes the image views, chooses backgrounds and
 * visibility for the sections that have items, fills the news text and starts one loader thread
 * per shown slot. The scale methods crop downloaded bitmaps to the slot sizes that
 * sizeImageViews() gives the views. Taps open URLs through WebViewLauncher, and onExit() recycles
 * the bitmaps held in the three arrays.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.util.FileHttpUtils;
import com.bramedor.yy.util.Logger;
import com.bramedor.yy.util.WebViewLauncher;
import com.bramedor.yy.vr.model.KeyValue;
import com.bramedor.yy.vr.model.NewsItem2;
import com.bramedor.yy.vr.model.VideoItem;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;

/**
 * Serves as its own click listener for the section titles and its own touch listener for the news
 * rows, so one instance handles every tap on the card.
 */
public class VariousVrCard extends BaseItem implements View.OnClickListener, View.OnTouchListener {
    /**
     * Layout resource id that the constructor stores in the inherited type field.
     */
    private static int layoutRes = R.layout.vr_variousvr_layout;

    private RelativeLayout pictureTitleBg;
    private RelativeLayout videoTitleBg;
    private RelativeLayout newsTitleBg;
    private RelativeLayout pictureContentBg;
    private RelativeLayout videoContentBg;
    private LinearLayout newsContentBg;

    private TextView newsTitle1;
    private TextView newsTitle2;
    private TextView newsTitle3;

    private TextView newsSource1;
    private TextView newsSource2;
    private TextView newsSource3;

    LinearLayout videoContent1;
    LinearLayout videoContent2;
    LinearLayout videoTimeBg1;
    LinearLayout videoTimeBg2;

    TextView videoTitle1;
    TextView videoTitle2;
    TextView videoTime1;
    TextView videoTime2;

    ImageView newsIcon1;
    ImageView newsIcon2;
    ImageView newsIcon3;

    LinearLayout pictureLayout;
    LinearLayout videoLayout;
    
    FrameLayout pictureProgress;
    FrameLayout videoProgress;

    ImageView picture1;
    ImageView picture2;
    ImageView picture3;

    /**
     * Targets opened when a section title is tapped; each is passed unchanged to
     * WebViewLauncher.openNewsWebView.
     */
    private String pictureUrl,videoUrl,newsUrl;

    ImageView videoPicture1;
    ImageView videoPicture2;

    private LinearLayout newsContent1;
    private LinearLayout newsContent2;
    private LinearLayout newsContent3;

    private LinearLayout newsFreeLayout1;
    private LinearLayout newsFreeLayout2;
    private LinearLayout newsFreeLayout3;

    private LinearLayout newsAcross1;
    private LinearLayout newsAcross2;

    private LinearLayout pictureZone;

    private LinearLayout videoZone;

    private LinearLayout newsZone;

    /**
     * Element types follow the casts used elsewhere: pictures holds KeyValue whose value is a URL,
     * videos holds VideoItem and news holds NewsItem2; any other element type fails with
     * ClassCastException when cast.
     */
    ArrayList pictures;
    ArrayList videos;
    ArrayList news;

    /**
     * Sized 3, 2 and 3 in bindViews() to match the picture, video and news slots; onExit() walks
     * exactly these lengths.
     */
    Bitmap[] pictureBitmaps;
    Bitmap[] videoBitmaps;
    Bitmap[] newsBitmaps;

    Handler handler;

    /**
     * Same unit as the gap fields (pixels), since the size formulas subtract one from the other.
     */
    int containerWidth;

    /**
     * The gaps are 40, 48 and 70 dp turned into pixels and truncated to whole pixels before being
     * stored as floats; at density 2.75, 40 dp becomes 110.
     */
    float smallGap;

    float mediumGap;

    private float largeGap;

    private String sessionId;

    /**
     * Reads the display density only to precompute the gaps; no views are touched until bind()
     * runs.
     */
    public VariousVrCard(Context context, String pictureUrl, ArrayList pictures,
                         String videoUrl, ArrayList videos, String newsUrl,
                         ArrayList news, int containerWidth) {
        this.context = context;
        this.type = layoutRes;
        this.pictureUrl = pictureUrl;
        this.videoUrl = videoUrl;
        this.newsUrl = newsUrl;
        this.pictures = pictures;
        this.videos = videos;
        this.news = news;
        this.containerWidth = containerWidth;
        smallGap = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context
                .getResources().getDisplayMetrics()));

        mediumGap = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context
                .getResources().getDisplayMetrics()));

        largeGap = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, context
                .getResources().getDisplayMetrics()));
    }

    /**
     * Scales so the shorter side equals one third of (containerWidth - smallGap), then crops a
     * square from the top-left corner. Example: containerWidth 1080 and smallGap 120 give a 320 px
     * target; a 640x480 bitmap is landscape, so it is scaled by 320/480, giving about 427x320, and
     * cut to 320x320. Returns null when given null.
     */
    public Bitmap scalePictureBitmap(Bitmap bitmap) {
        Bitmap after = null;
        if (bitmap != null) {
            // 适应屏幕宽度，设置图片宽度
            Matrix matrix = new Matrix();
            float width = (containerWidth - smallGap) / 3.0F;
            int bitWidth = bitmap.getWidth();
            int bitHeight = bitmap.getHeight();

            float scaleX = width / (float) bitmap.getWidth();
            float scaleY = width / (float) bitmap.getHeight();

            // A portrait image is scaled by its width and a landscape or square one by its height,
            // so both sides are at least the target and the square crop stays inside the scaled
            // bitmap.
            if (bitmap.getWidth() < bitmap.getHeight()) {
                matrix.postScale(scaleX, scaleX);
            } else {
                matrix.postScale(scaleY, scaleY);
            }
            Bitmap sbmp = Bitmap.createBitmap(bitmap, 0, 0, bitWidth, bitHeight, matrix, true);
            // The crop size repeats the target formula, so it must stay in step with the side set
            // in sizeImageViews().
            after = Bitmap.createBitmap(sbmp, 0, 0, (int) ((containerWidth - smallGap) / 3.0F),
                    (int) ((containerWidth - smallGap) / 3.0F));
        }

        return after;
    }

    /**
     * Strips newlines and surrounding spaces from the URL, opens a stream with FileHttpUtils and
     * decodes it. It blocks while the stream is read. Every failure is caught and printed, so
     * callers only see a null result, and the stream is closed in finally on every path.
     */
    public Bitmap loadBitmap(String newsImageUrl) {
        Bitmap bitmap = null;
        InputStream stream = null;
        try {
            if (newsImageUrl.contains("\n")) {
                newsImageUrl = newsImageUrl.replace("\n", "");
            }
            newsImageUrl = newsImageUrl.trim();
            stream = FileHttpUtils.openUrlStream(newsImageUrl);
            bitmap = BitmapFactory.decodeStream(stream);
            if (bitmap == null) {
                Logger.debug("zhangsan", "can not get picture");
            }
        } catch (MalformedURLException e) {
            // Besides printing the error, a malformed URL writes 3 to the speech mode field of the
            // shared session request.
            SessionState.getInstance().request.speechMode = 3;
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Scales to a width of (containerWidth - mediumGap) / 1.9 and crops a top-left rectangle of
     * half by 1/3.6 of that span. Example: 1080 and 144 leave 936, so the target is about 492.6
     * and the crop 468x260; a 1280x720 bitmap passes the ratio test (711 < 720), is scaled by
     * 492.6/1280 to about 492x277 and cut to 468x260. Returns null when given null.
     */
    public Bitmap scaleVideoBitmap(Bitmap bitmap) {
        Bitmap after = null;
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            float width = (float) ((containerWidth - mediumGap) / 1.9);
            int bitWidth = bitmap.getWidth();
            int bitHeight = bitmap.getHeight();

            float scaleX = width / (float) bitmap.getWidth();
            float scaleY = width / (float) bitmap.getHeight();

            // Images taller than a 1.8:1 ratio are scaled by width; wider ones are scaled so their
            // height reaches the target width, which keeps both sides above the crop size.
            if ((int) (bitmap.getWidth() / 1.8) < bitmap.getHeight()) {
                matrix.postScale(scaleX, scaleX);
            } else {
                matrix.postScale(scaleY, scaleY);
            }
            Bitmap sbmp = Bitmap.createBitmap(bitmap, 0, 0, bitWidth, bitHeight, matrix, true);
            after = Bitmap.createBitmap(sbmp, 0, 0, (int) ((containerWidth - mediumGap) / 2.0F), (int) ((containerWidth - mediumGap) / 3.6));
        }
        return after;
    }

    /**
     * Needs bindViews() to have run first, because the arrays it walks are created there.
     */
    @Override
    public void onExit() {
        super.onExit();
        // Only non-null slots are recycled, because slots for missing items stay null.
        for (int i = 0; i < 3; i++) {
            if (pictureBitmaps[i] != null) {
                pictureBitmaps[i].recycle();
            }
        }
        for (int i = 0; i < 2; i++) {
            if (videoBitmaps[i] != null) {
                videoBitmaps[i].recycle();
            }
        }
        for (int i = 0; i < 3; i++) {
            if (newsBitmaps[i] != null) {
                newsBitmaps[i].recycle();
            }
        }
    }

    /**
     * Square crop for news icons with side (containerWidth - largeGap) / 4.5. Example: 1080 and
     * 210 give about 193 px. As in scalePictureBitmap, the shorter side is matched before cropping
     * at the top-left. Returns null when given null.
     */
    public Bitmap scaleNewsBitmap(Bitmap bitmap) {
        Bitmap after = null;
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            float width = (float) ((containerWidth - largeGap) / 4.5);

            int bitWidth = bitmap.getWidth();
            int bitHeight = bitmap.getHeight();

            float scaleX = width / (float) bitmap.getWidth();
            float scaleY = width / (float) bitmap.getHeight();

            if (bitmap.getWidth() < bitmap.getHeight()) {
                matrix.postScale(scaleX, scaleX);
            } else {
                matrix.postScale(scaleY, scaleY);
            }
            Bitmap sbmp = Bitmap.createBitmap(bitmap, 0, 0, bitWidth, bitHeight, matrix, true);
            after = Bitmap.createBitmap(sbmp, 0, 0, (int) ((containerWidth - largeGap) / 4.5),
                    (int) ((containerWidth - largeGap) / 4.5));
        }
        return after;
    }

    /**
     * Looks up every child in the inherited view field, so the layout must already be inflated
     * into it. It also creates fresh bitmap arrays, which drops any bitmaps kept from an earlier
     * bind.
     */
    public void bindViews() {
        pictureBitmaps = new Bitmap[3];
        videoBitmaps = new Bitmap[2];
        newsBitmaps = new Bitmap[3];
        pictureZone = (LinearLayout) view.findViewById(R.id.variousvr_picture_zone);
        videoZone = (LinearLayout) view.findViewById(R.id.variousvr_video_zone);
        newsZone = (LinearLayout) view.findViewById(R.id.variousvr_news_zone);
        pictureLayout = (LinearLayout) view.findViewById(R.id.variousvr_picture_layout);
        videoLayout = (LinearLayout) view.findViewById(R.id.variousvr_video_layout);
        pictureProgress = (FrameLayout) view.findViewById(R.id.progressbar_picture);
        videoProgress = (FrameLayout) view.findViewById(R.id.progressbar_video);
        picture1 = (ImageView) view.findViewById(R.id.variousvr_picture1);
        picture2 = (ImageView) view.findViewById(R.id.variousvr_picture2);
        picture3 = (ImageView) view.findViewById(R.id.variousvr_picture3);

        videoContent1 = (LinearLayout) view.findViewById(R.id.various_video_content1);
        videoContent2 = (LinearLayout) view.findViewById(R.id.various_video_content2);
        videoTimeBg1 = (LinearLayout) view.findViewById(R.id.variousvr_video_time_bg1);
        videoTimeBg2 = (LinearLayout) view.findViewById(R.id.variousvr_video_time_bg2);

        newsContent1 = (LinearLayout) view.findViewById(R.id.variousvr_news_content1);
        newsContent2 = (LinearLayout) view.findViewById(R.id.variousvr_news_content2);
        newsContent3 = (LinearLayout) view.findViewById(R.id.variousvr_news_content3);

        newsFreeLayout1 = (LinearLayout) view.findViewById(R.id.variousvr_news_content1_free);
        newsFreeLayout2 = (LinearLayout) view.findViewById(R.id.variousvr_news_content2_free);
        newsFreeLayout3 = (LinearLayout) view.findViewById(R.id.variousvr_news_content3_free);

        newsAcross1 = (LinearLayout) view.findViewById(R.id.variousvr_news_across1);
        newsAcross2 = (LinearLayout) view.findViewById(R.id.variousvr_news_across2);

        videoPicture1 = (ImageView) view.findViewById(R.id.variousvr_video_picture1);
        videoPicture2 = (ImageView) view.findViewById(R.id.variousvr_video_picture2);

        videoTitle1 = (TextView) view.findViewById(R.id.variousvr_video_text1);
        videoTitle2 = (TextView) view.findViewById(R.id.variousvr_video_text2);

        videoTime1 = (TextView) view.findViewById(R.id.variousvr_video_time1);
        videoTime2 = (TextView) view.findViewById(R.id.variousvr_video_time2);

        newsTitle1 = (TextView) view.findViewById(R.id.variousvr_news_text1);
        newsTitle2 = (TextView) view.findViewById(R.id.variousvr_news_text2);
        newsTitle3 = (TextView) view.findViewById(R.id.variousvr_news_text3);

        newsSource1 = (TextView) view.findViewById(R.id.variousvr_news_text1_source);
        newsSource2 = (TextView) view.findViewById(R.id.variousvr_news_text2_source);
        newsSource3 = (TextView) view.findViewById(R.id.variousvr_news_text3_source);

        newsIcon1 = (ImageView) view.findViewById(R.id.variousvr_news_icon1);
        newsIcon2 = (ImageView) view.findViewById(R.id.variousvr_news_icon2);
        newsIcon3 = (ImageView) view.findViewById(R.id.variousvr_news_icon3);

        pictureTitleBg = (RelativeLayout) view.findViewById(R.id.variousvr_picbg_tittle);
        videoTitleBg = (RelativeLayout) view.findViewById(R.id.variousvr_videobg_tittle);
        newsTitleBg = (RelativeLayout) view.findViewById(R.id.variousvr_newsbg_tittle);
        pictureContentBg = (RelativeLayout) view.findViewById(R.id.variousvr_picbg_content);
        videoContentBg = (RelativeLayout) view.findViewById(R.id.variousvr_videobg_content);
        newsContentBg = (LinearLayout) view.findViewById(R.id.variousvr_newsbg_content);

    }

    /**
     * Sections whose lists are empty are never made visible here and get no title listener, so
     * they keep whatever state the layout gives them.
     */
    public void applySectionLayout() {

        // Runs first so that heights and placeholder backgrounds are in place before any loader
        // thread starts.
        sizeImageViews();

        // Each of the seven non-empty combinations has its own branch. The first visible title
        // gets the upline background, the last section gets the downline background and titles in
        // between get the topic background. When all three lists are empty, no branch matches and
        // nothing changes.
        if (pictures.size() >= 1 && videos.size() >= 1 && news.size() >= 1) {
            // 三个都有

            pictureTitleBg.setBackgroundResource(R.drawable.variousvr_upline_bg);
            pictureTitleBg.setOnClickListener(this);
            pictureContentBg.setBackgroundResource(R.drawable.variousvr_bg);
            videoZone.setBackgroundResource(R.drawable.variousvr_bg);
            videoTitleBg.setBackgroundResource(R.drawable.variousvr_topic_bg);
            videoTitleBg.setOnClickListener(this);
            newsZone.setBackgroundResource(R.drawable.variousvr_downline_bg);
            newsTitleBg.setBackgroundResource(R.drawable.variousvr_topic_bg);
            newsTitleBg.setOnClickListener(this);

            pictureZone.setVisibility(View.VISIBLE);
            videoZone.setVisibility(View.VISIBLE);
            showNewsItems();
            bindNewsText();

            loadPictures();
            loadVideos();
            loadNews();
        } else if (pictures.size() < 1 && videos.size() >= 1 && news.size() >= 1) {
            // videos news

            videoTitleBg.setBackgroundResource(R.drawable.variousvr_upline_bg);
            // Videos and news only: the video title becomes the top edge and the news zone closes
            // the card.
            videoTitleBg.setOnClickListener(this);
            videoContentBg.setBackgroundResource(R.drawable.variousvr_bg);
            newsZone.setBackgroundResource(R.drawable.variousvr_downline_bg);
            newsTitleBg.setBackgroundResource(R.drawable.variousvr_topic_bg);
            newsTitleBg.setOnClickListener(this);

            videoZone.setVisibility(View.VISIBLE);

            showNewsItems();
            bindNewsText();

            loadVideos();
            loadNews();
        } else if (pictures.size() >= 1 && videos.size() >= 1 && news.size() < 1) {
            // pictures video
            pictureTitleBg.setBackgroundResource(R.drawable.variousvr_upline_bg);
            // Pictures and videos only: the video zone takes the downline background because it is
            // now last.
            pictureTitleBg.setOnClickListener(this);
            pictureContentBg.setBackgroundResource(R.drawable.variousvr_bg);
            videoZone.setBackgroundResource(R.drawable.variousvr_downline_bg);
            videoTitleBg.setBackgroundResource(R.drawable.variousvr_topic_bg);
            videoTitleBg.setOnClickListener(this);

            pictureZone.setVisibility(View.VISIBLE);
            videoZone.setVisibility(View.VISIBLE);

            loadPictures();
            loadVideos();

        } else if (pictures.size() >= 1 && videos.size() < 1 && news.size() >= 1) {
            // Pictures and news only: the video zone is left untouched.
            pictureTitleBg.setBackgroundResource(R.drawable.variousvr_upline_bg);
            pictureTitleBg.setOnClickListener(this);
            pictureContentBg.setBackgroundResource(R.drawable.variousvr_bg);
            newsZone.setBackgroundResource(R.drawable.variousvr_downline_bg);
            newsTitleBg.setBackgroundResource(R.drawable.variousvr_topic_bg);
            newsTitleBg.setOnClickListener(this);

            pictureZone.setVisibility(View.VISIBLE);
            showNewsItems();

            loadPictures();
            bindNewsText();
            loadNews();
        } else if (pictures.size() >= 1 && videos.size() < 1 && news.size() < 1) {
            // Pictures only: the picture content itself closes the card.
            pictureTitleBg.setBackgroundResource(R.drawable.variousvr_upline_bg);
            pictureTitleBg.setOnClickListener(this);
            pictureContentBg.setBackgroundResource(R.drawable.variousvr_downline_bg);

            pictureZone.setVisibility(View.VISIBLE);
            loadPictures();
        } else if (pictures.size() < 1 && videos.size() < 1 && news.size() >= 1) {
            // News only: the news title opens the card and its content closes it.
            newsTitleBg.setBackgroundResource(R.drawable.variousvr_upline_bg);
            newsTitleBg.setOnClickListener(this);
            newsContentBg.setBackgroundResource(R.drawable.variousvr_downline_bg);

            showNewsItems();
            bindNewsText();

            loadNews();
        } else if (pictures.size() < 1 && videos.size() >= 1 && news.size() < 1) {
            // Videos only: mirrors the pictures-only branch.
            videoTitleBg.setBackgroundResource(R.drawable.variousvr_upline_bg);
            videoTitleBg.setOnClickListener(this);
            videoContentBg.setBackgroundResource(R.drawable.variousvr_downline_bg);
            videoZone.setVisibility(View.VISIBLE);

            loadVideos();
        }
    }

    /**
     * Shows one, two or three news rows, with a separator before each row after the first. Any
     * count above three is shown as three, and an empty list shows nothing, including the zone.
     */
    public void showNewsItems() {
        if (news.size() == 1) {
            newsContent1.setVisibility(View.VISIBLE);
            newsContent1.setOnTouchListener(this);
            newsZone.setVisibility(View.VISIBLE);
        } else if (news.size() == 2) {
            newsContent1.setVisibility(View.VISIBLE);
            newsContent1.setOnTouchListener(this);
            newsAcross1.setVisibility(View.VISIBLE);
            newsContent2.setVisibility(View.VISIBLE);
            newsContent2.setOnTouchListener(this);
            newsZone.setVisibility(View.VISIBLE);
        } else if (news.size() > 2) {
            newsContent1.setVisibility(View.VISIBLE);
            newsContent1.setOnTouchListener(this);
            newsAcross1.setVisibility(View.VISIBLE);
            newsContent2.setVisibility(View.VISIBLE);
            newsContent2.setOnTouchListener(this);
            newsAcross2.setVisibility(View.VISIBLE);
            newsContent3.setVisibility(View.VISIBLE);
            newsContent3.setOnTouchListener(this);
            newsZone.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the title and source of at most the first three items into the fixed row views and
     * makes each filled row a click target; rows past the list size are left unchanged.
     */
    public void bindNewsText() {
        for (int i = 0; i < 3; i++) {
            if (i < news.size()) {
                String newsTitleTxt = ((NewsItem2) news.get(i)).getTitle();
                String newsSourceTxt = ((NewsItem2) news.get(i)).getSource();

                if (i == 0) {
                    newsTitle1.setText(newsTitleTxt);
                    newsSource1.setText(newsSourceTxt);
                    newsContent1.setOnClickListener(this);
                } else if (i == 1) {
                    newsTitle2.setText(newsTitleTxt);
                    newsSource2.setText(newsSourceTxt);
                    newsContent2.setOnClickListener(this);
                } else if (i == 2) {
                    newsTitle3.setText(newsTitleTxt);
                    newsSource3.setText(newsSourceTxt);
                    newsContent3.setOnClickListener(this);
                }
            }
        }
    }

    /**
     * The request id is read before the views are built.
     */
    @Override
    public void bind() {
        sessionId = SessionState.getInstance().request.getRequestId();
        // Created before the layout code runs, since that code starts the loader threads.
        handler = new ViewUpdateHandler(this);

        bindViews();
        applySectionLayout();
    }

    /**
     * Starts one loader per picture, capped at the three slots, each given this card and its slot
     * index; the thread references are kept only within this call.
     */
    public void loadPictures() {

        LoadCoverThread[] loadPictureThreads = new LoadCoverThread[3];

        for (int i = 0; i < pictures.size() && i < loadPictureThreads.length; i++) {
            loadPictureThreads[i] = new LoadCoverThread(this, i);
            loadPictureThreads[i].start();
        }
    }

    /**
     * Same pattern for videos, capped at two slots.
     */
    public void loadVideos() {

        LoadPosterThread[] loadVideoThreads = new LoadPosterThread[2];

        for (int i = 0; i < videos.size() && i < loadVideoThreads.length; i++) {
            loadVideoThreads[i] = new LoadPosterThread(this, i);
            loadVideoThreads[i].start();
        }
    }

    /**
     * Same pattern for news, capped at three slots.
     */
    public void loadNews() {

        LoadPictureThread[] loadNewsThreads = new LoadPictureThread[3];

        for (int i = 0; i < news.size() && i < loadNewsThreads.length; i++) {
            loadNewsThreads[i] = new LoadPictureThread(this, i);
            loadNewsThreads[i].start();
        }
    }

    /**
     * Sets only the heights of the picture and video views, leaving widths to the layout. It also
     * puts placeholder backgrounds on slots that have items and decides which news icons and
     * spacer layouts are shown.
     */
    public void sizeImageViews() {

        ViewGroup.LayoutParams pictureParams1;
        ViewGroup.LayoutParams pictureParams2;
        ViewGroup.LayoutParams pictureParams3;

        ViewGroup.LayoutParams videoPictureParams1;
        ViewGroup.LayoutParams videoPictureParams2;

        pictureParams1 = picture1.getLayoutParams();
        pictureParams2 = picture2.getLayoutParams();
        pictureParams3 = picture3.getLayoutParams();

        videoPictureParams1 = videoPicture1.getLayoutParams();
        videoPictureParams2 = videoPicture2.getLayoutParams();

        // With containerWidth 1080 and smallGap 120, each picture view is 320 px high, matching
        // the square crop in scalePictureBitmap.
        float pictureMax = (containerWidth - smallGap) / 3;

        int pictureSide = (int) (pictureMax);

        pictureParams3.height = pictureSide;
        pictureParams2.height = pictureSide;
        pictureParams1.height = pictureSide;

        // With 936 px left after mediumGap, 936 / 3.5 truncates to 267.
        int videoPictureSide = (int) ((double) (containerWidth - mediumGap) / 3.5);

        videoPictureParams1.height = videoPictureSide;
        videoPictureParams2.height = videoPictureSide;

        picture1.setLayoutParams(pictureParams1);
        picture2.setLayoutParams(pictureParams2);
        picture3.setLayoutParams(pictureParams3);

        videoPicture1.setLayoutParams(videoPictureParams1);
        videoPicture2.setLayoutParams(videoPictureParams2);

        // Slots beyond the list size get background 0, which removes any background.
        if (pictures.size() == 1) {
            picture1.setBackgroundResource(R.drawable.variousvr_pic_res_default);
            picture2.setBackgroundResource(0);
            picture3.setBackgroundResource(0);
        } else if (pictures.size() == 2) {
            picture1.setBackgroundResource(R.drawable.variousvr_pic_res_default);
            picture2.setBackgroundResource(R.drawable.variousvr_pic_res_default);
            picture3.setBackgroundResource(0);
        } else if (pictures.size() > 2) {
            picture1.setBackgroundResource(R.drawable.variousvr_pic_res_default);
            picture2.setBackgroundResource(R.drawable.variousvr_pic_res_default);
            picture3.setBackgroundResource(R.drawable.variousvr_pic_res_default);
        }

        if (videos.size() == 1) {
            videoPicture1.setBackgroundResource(R.drawable.knowledge_mapping_movie_unkown_poster);
            videoPicture2.setBackgroundResource(0);
        } else if (videos.size() > 1) {
            videoPicture1.setBackgroundResource(R.drawable.knowledge_mapping_movie_unkown_poster);
            videoPicture2.setBackgroundResource(R.drawable.knowledge_mapping_movie_unkown_poster);
        }

        // A news item with an empty image URL has its icon hidden; otherwise the icon gets a
        // placeholder.
        if (news.size() == 1) {
            String newsIconUrl = ((NewsItem2) news.get(0)).getImageUrl();
            if (newsIconUrl.equals("")) {
                newsIcon1.setVisibility(View.GONE);
            } else {
                newsIcon1.setBackgroundResource(R.drawable.vr_news_pic_default);
            }
        } else {
            // For every row except the last, the spacer layout is hidden; with two items that is
            // row one, with three it is rows one and two.
            if (news.size() == 2) {
                newsFreeLayout1.setVisibility(View.GONE);

                String newsIconUrl = ((NewsItem2) news.get(0)).getImageUrl();
                if (newsIconUrl.equals("")) {
                    newsIcon1.setVisibility(View.GONE);
                } else {
                    newsIcon1.setBackgroundResource(R.drawable.vr_news_pic_default);
                }

                String newsIconUrl1 = ((NewsItem2) news.get(1)).getImageUrl();
                if (newsIconUrl1.equals("")) {
                    newsIcon2.setVisibility(View.GONE);
                } else {
                    newsIcon2.setBackgroundResource(R.drawable.vr_news_pic_default);
                }
            }
            if (news.size() > 2) {
                newsFreeLayout1.setVisibility(View.GONE);
                newsFreeLayout2.setVisibility(View.GONE);

                String newsIconUrl = ((NewsItem2) news.get(0)).getImageUrl();
                if (newsIconUrl.equals("")) {
                    newsIcon1.setVisibility(View.GONE);
                } else {
                    newsIcon1.setBackgroundResource(R.drawable.vr_news_pic_default);
                }

                String newsIconUrl1 = ((NewsItem2) news.get(1)).getImageUrl();
                if (newsIconUrl1.equals("")) {
                    newsIcon2.setVisibility(View.GONE);
                } else {
                    newsIcon2.setBackgroundResource(R.drawable.vr_news_pic_default);
                }

                String newsIconUrl2 = ((NewsItem2) news.get(2)).getImageUrl();
                if (newsIconUrl2.equals("")) {
                    newsIcon3.setVisibility(View.GONE);
                } else {
                    newsIcon3.setBackgroundResource(R.drawable.vr_news_pic_default);
                }
            }
        }
    }

    /**
     * Each title opens its section URL. The picture cases open the value of the matching KeyValue,
     * so they expect the list to have that index.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.variousvr_picbg_tittle:
                WebViewLauncher.openNewsWebView(pictureUrl,context);
                break;
            case R.id.variousvr_videobg_tittle:
                WebViewLauncher.openNewsWebView(videoUrl,context);
                break;
            case R.id.variousvr_newsbg_tittle:
                WebViewLauncher.openNewsWebView(newsUrl,context);
                break;
            case R.id.variousvr_picture1:
                WebViewLauncher.openNewsWebView(((KeyValue) pictures.get(0)).getValue(),context);
                break;
            case R.id.variousvr_picture2:
                WebViewLauncher.openNewsWebView(((KeyValue) pictures.get(1)).getValue(),context);
                break;
            case R.id.variousvr_picture3:
                WebViewLauncher.openNewsWebView(((KeyValue) pictures.get(2)).getValue(),context);
                break;
        }
    }

    /**
     * Returns true for every event, so each touched view keeps receiving the gesture after
     * ACTION_DOWN.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                switch (view.getId()){
                    case R.id.various_video_content1:
                        view.setBackgroundColor(0xFFEBEBEB);
                        break;
                    case R.id.various_video_content2:
                        view.setBackgroundColor(0xFFEBEBEB);
                        break;
                    // The last row gets a different pressed drawable from the rows above it: row
                    // one when there is one item, row two when there are two.
                    case R.id.variousvr_news_content1:
                        if (news.size() == 1) {
                            view.setBackgroundResource(R.drawable.question_structure_question_down_bg);
                        } else {
                            view.setBackgroundResource(R.drawable.vr_news_item_click);
                        }
                        // Setting a background drawable can change the view's padding, so it is
                        // reset to zero.
                        view.setPadding(0, 0, 0, 0);
                        break;
                    case R.id.variousvr_news_content2:
                        if (news.size() == 2) {
                            view.setBackgroundResource(R.drawable.question_structure_question_down_bg);
                        } else {
                            view.setBackgroundResource(R.drawable.vr_news_item_click);
                        }
                        view.setPadding(0, 0, 0, 0);
                        break;
                    case R.id.variousvr_news_content3:
                        view.setBackgroundResource(R.drawable.question_structure_question_down_bg);
                        view.setPadding(0, 0, 0, 0);
                        break;
                }
                break;
            // On release the matching item's URL is opened and the pressed background is cleared.
            case MotionEvent.ACTION_UP:
                switch (view.getId()){
                    case R.id.various_video_content1:
                        WebViewLauncher.openNewsWebView(((VideoItem) videos.get(0)).getUrl(),context);
                        view.setBackgroundResource(0);
                        break;
                    case R.id.various_video_content2:
                        WebViewLauncher.openNewsWebView(((VideoItem) videos.get(1)).getUrl(),context);
                        view.setBackgroundResource(0);
                        break;
                    case R.id.variousvr_news_content1:
                        WebViewLauncher.openNewsWebView(((NewsItem2) news.get(0)).getUrl(),context);
                        view.setBackgroundResource(0);
                        break;
                    case R.id.variousvr_news_content2:
                        WebViewLauncher.openNewsWebView(((NewsItem2) news.get(1)).getUrl(),context);
                        view.setBackgroundResource(0);
                        break;
                    case R.id.variousvr_news_content3:
                        WebViewLauncher.openNewsWebView(((NewsItem2) news.get(2)).getUrl(),context);
                        view.setBackgroundResource(0);
                        break;
                }
                break;
            // A cancelled gesture only clears the highlight and opens nothing.
            case MotionEvent.ACTION_CANCEL:
                view.setBackgroundResource(0);
                break;
        }
        return true;
    }
}
