/*
 * Builds a news result page from the session response payload. When template_id is 1, bind fills a
 * top story from element 0 of "data" with a scaled "bitmap", adds one item row for each later
 * element, then starts a ThumbnailLoader. That thread reserves one itemBitmaps slot for each item
 * whose code is not 3, in the same order createItemView adds image views to itemImages, and posts
 * message 9001 with the slot index so handleMessage sets the image. Touches on the top story, the
 * more link and each item open a URL in the news web view, and onExit recycles the bitmaps.
 */
package com.bramedor.yy.novel.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.util.WebViewLauncher;
import com.bramedor.yy.vr.model.ResultItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 新闻门户点播结果样式页
 */
public class CustomNewsPage extends BaseItem implements Handler.Callback, View.OnTouchListener {

    // 1为自定义新闻页面
    HashMap params2;
    /**
     * Created with this page as its callback, so thumbnail messages posted from the loader thread
     * run handleMessage on the thread that built the page.
     */
    Handler handler;
    /**
     * Written by ThumbnailLoader with one slot per item whose code is not 3, indexed in step with
     * itemImages; a slot stays null when no image was decoded.
     */
    ArrayList itemBitmaps;
    /**
     * Image views in item order, one for each item whose code is not 3.
     */
    private ArrayList itemImages;
    /**
     * Read from the payload's template_id; only the value 1 selects the custom_news layout and
     * lets bind populate it.
     */
    private int templateId;
    /**
     * The unscaled top image from the payload, kept so onExit can recycle it.
     */
    private Bitmap topBitmap = null;
    /**
     * topBitmap scaled to the display width minus 90 pixels; when it is null the top story is
     * hidden.
     */
    private Bitmap scaledTopBitmap = null;

    public CustomNewsPage(Context context, Map params) {
        super(context, params);
        // The payload is cast to a HashMap and template_id is unboxed to an int, so a missing key
        // throws here.
        params2 = (HashMap) SessionState.getInstance().response.getPayload();
        templateId = (Integer) params2.get("template_id");
        if (templateId == 1) {
            type = R.layout.custom_news;
        }
        handler = new Handler(this);
        itemBitmaps = new ArrayList();
        itemImages = new ArrayList();
    }

    /**
     * Inflates one item row; the title and the shipin marker depend on the item's code, and the
     * row's content area becomes a touch target.
     */
    private View createItemView(ResultItem result) {
        View itemLayout = LayoutInflater.from(context).inflate(R.layout.custom_news_item, null);
        View contentLayout = itemLayout.findViewById(R.id.custom_news_item_content);
        TextView titleView = (TextView) itemLayout.findViewById(R.id.custom_news_item_title);
        TextView shipin = (TextView) itemLayout.findViewById(R.id.custom_news_item_shipin);
        ImageView image = (ImageView) itemLayout.findViewById(R.id.custom_news_item_image);

        String title = result.title;
        // For code 2 the shipin view is shown and the title gets leading spaces before it is set.
        if (result.code == 2) {
            shipin.setVisibility(View.VISIBLE);
            title = "         " + title;
        } else {
            shipin.setVisibility(View.GONE);
        }
        titleView.setText(title);

        // Code 3 hides the image and leaves it out of itemImages, which ThumbnailLoader mirrors by
        // giving such items no slot.
        if (result.code == 3) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            itemImages.add(image);
        }

        // The tag holds the item's source URL, which onTouch reads back on ACTION_UP.
        contentLayout.setTag(result.source);
        contentLayout.setOnTouchListener(this);
        return itemLayout;
    }

    /**
     * Trims and opens a non-null URL; exceptions from the launcher are ignored, so a bad URL opens
     * nothing.
     */
    private void openUrl(String url) {
        if (url != null) {
            url = url.trim();
            try {
                WebViewLauncher.openNewsWebView(url, context);
            } catch (Exception e) {
            }
        }
    }

    private void populateNews() {
        // Element 0 of "data" is the top story and elements from 1 on become rows, so the row loop
        // starts at index 1.
        ArrayList array = (ArrayList) params2.get("data");

        View topLayout = view.findViewById(R.id.custom_news_top_layout);
        ImageView topImage = (ImageView) view.findViewById(R.id.custom_news_top_image);
        View topShipinView = view.findViewById(R.id.custom_news_top_shipin);
        TextView topTitle = (TextView) view.findViewById(R.id.custom_news_top_title);
        TextView topContent = (TextView) view.findViewById(R.id.custom_news_top_content);
        topBitmap = (Bitmap) params2.get("bitmap");
        if (topBitmap != null) {
            // The scale keeps the aspect ratio: on a 720-pixel-wide display the target is 630, so
            // a 315-pixel-wide bitmap gets scale 2.0 and becomes 630 wide and twice as tall.
            float targetWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() - 90;
            float scale = targetWidth / topBitmap.getWidth();
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            scaledTopBitmap = Bitmap.createBitmap(topBitmap, 0, 0, topBitmap.getWidth(), topBitmap.getHeight(), matrix, true);
        }
        // Without a usable scaled bitmap the top layout is hidden and gets no touch listener.
        if (scaledTopBitmap == null || scaledTopBitmap.isRecycled()) {
            topLayout.setVisibility(View.GONE);
        } else {
            topLayout.setVisibility(View.VISIBLE);
            ResultItem topItem = (ResultItem) array.get(0);
            if (topItem.code == 2) {
                topShipinView.setVisibility(View.VISIBLE);
            } else {
                topShipinView.setVisibility(View.GONE);
            }
            topTitle.setText(topItem.title);
            topContent.setText(topItem.message);
            topImage.setImageBitmap(scaledTopBitmap);
            topLayout.setOnTouchListener(this);
        }

        View moreLayout = view.findViewById(R.id.custom_news_more_layout);
        moreLayout.setOnTouchListener(this);

        LinearLayout listLayout = (LinearLayout) view.findViewById(R.id.custom_news_list_layout);
        for (int c = 1; c < array.size(); c++) {
            listLayout.addView(createItemView((ResultItem) array.get(c)));
        }
        // Started only after every row exists, so itemImages is complete before any index from the
        // loader arrives.
        ThumbnailLoader loader = new ThumbnailLoader(this);
        loader.start();
    }

    @Override
    public void onExit() {
        super.onExit();
        if (itemBitmaps != null) {
            Iterator i = itemBitmaps.iterator();
            while (i.hasNext()) {
                Bitmap next = (Bitmap) i.next();
                if (next != null) {
                    next.recycle();
                }
            }
        }
        if (topBitmap != null) {
            topBitmap.recycle();
        }
        if (scaledTopBitmap != null) {
            scaledTopBitmap.recycle();
        }
    }

    @Override
    public void bind() {
        // Only template 1 has its layout chosen in the constructor, so other templates bind
        // nothing.
        if (templateId == 1) {
            populateNews();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 9001: // a thumbnail has been loaded
                // arg1 is the slot in itemBitmaps, which is also the position of the matching view
                // in itemImages.
                int index = msg.arg1;
                Bitmap bitmap = (Bitmap) itemBitmaps.get(index);
                if (bitmap != null) {
                    ImageView image = (ImageView) itemImages.get(index);
                    image.setImageBitmap(bitmap);
                    image.invalidate();
                }
        }
        // Every message is reported as handled, including unknown what values.
        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Routes the event by the touched view's id: the top story, the more link, or an item row.
        if (view.getId() == R.id.custom_news_top_layout) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // On press, the overlay image is sized to the top layout's measured size and
                    // brought to the front as a pressed highlight.
                    View topView = this.view.findViewById(R.id.custom_news_top_layout);
                    ImageView touchOverlay = (ImageView) this.view.findViewById(R.id.custom_news_top_touch);
                    touchOverlay.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params = touchOverlay.getLayoutParams();
                    params.height = topView.getMeasuredHeight();
                    params.width = topView.getMeasuredWidth();
                    touchOverlay.setLayoutParams(params);
                    touchOverlay.bringToFront();
                    break;
                case MotionEvent.ACTION_UP:
                    // On release, opens the top story's source from data element 0 and hides the
                    // overlay again; a cancel only hides it.
                    ArrayList data = (ArrayList) params2.get("data");
                    ResultItem topItem = (ResultItem) data.get(0);
                    String url = topItem.source;
                    openUrl(url);
                    this.view.findViewById(R.id.custom_news_top_touch).setVisibility(View.INVISIBLE);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    this.view.findViewById(R.id.custom_news_top_touch).setVisibility(View.INVISIBLE);
                    break;
            }
        } else if (view.getId() == R.id.custom_news_more_layout) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Resetting the padding to zero undoes any padding that the background
                    // drawable applies.
                    view.setBackgroundResource(R.drawable.question_structure_question_down_bg);
                    view.setPadding(0, 0, 0, 0);
                    break;
                case MotionEvent.ACTION_UP:
                    view.setBackgroundResource(0);
                    // moreUrl is read with toString, so a missing key throws before anything
                    // opens.
                    String url = params2.get("moreUrl").toString();
                    openUrl(url);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    view.setBackgroundResource(0);
                    break;
            }
        } else if (view.getId() == R.id.custom_news_item_content) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    view.setBackgroundResource(R.drawable.vr_news_item_click);
                    view.setPadding(0, 0, 0, 0);
                    break;
                case MotionEvent.ACTION_UP:
                    view.setBackgroundResource(0);
                    // Item rows carry their URL in the tag set by createItemView.
                    String url = view.getTag().toString();
                    openUrl(url);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    view.setBackgroundResource(0);
                    break;
            }
        }
        // Returning true consumes each event, so the view keeps receiving the gesture through
        // ACTION_UP or ACTION_CANCEL.
        return true;
    }
}
