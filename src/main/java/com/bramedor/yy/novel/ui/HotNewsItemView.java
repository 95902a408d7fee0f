/*
 * Renders one news card in a list and turns taps on it into searches or a detail page. bind looks
 * up the card's child views and fills in the title, the shortened content, a short answer tag and
 * an optional remote image. It then shows up to five suggested-query rows from the item's query
 * list. A tap on a row comes back to onClick, which picks the query text for that row, logs the
 * click with the row's 1-based index and passes the text to MainActivity.sendQuery. A tap on the
 * detail area goes to MoreDetailClickListener, which reads newsItem and ownerContext from this
 * object. bind needs view to be set already, since every lookup goes through it, and onClick reads
 * the newsQueries list that bind stores.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bramedor.res.R;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.DisplayHelper;
import com.bramedor.yy.util.ImageOptionsFactory;
import com.bramedor.yy.util.StringUtils;
import com.bramedor.yy.vr.model.ClickQuery;
import com.bramedor.yy.vr.model.NewsItem;

import java.util.List;

public class HotNewsItemView extends BaseItem implements View.OnClickListener {
    /**
     * imageLoader is the shared Universal Image Loader singleton; displayOptions comes from
     * ImageOptionsFactory in the constructor and is passed with every displayImage call.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private TextView answerText;
    protected DisplayImageOptions displayOptions;
    private LinearLayout moreDetailLayout;
    private TextView query1Text;
    private TextView query2Text;
    private TextView query3Text;
    private TextView query4Text;
    private TextView query5Text;
    private TextView titleText;
    private TextView contentText;
    private ImageView imageView;
    private ImageView moreIcon;
    private View row1Divider;
    private View row2Divider;
    private View row3Divider;
    private View row4Divider;
    /**
     * Package-private, because MoreDetailClickListener reads it directly to get the detail URL.
     */
    NewsItem newsItem;
    /**
     * Raw list of ClickQuery entries, taken from newsItem in bind; onClick indexes into it by row
     * number minus one.
     */
    private List newsQueries;
    /**
     * 1-based number of the row tapped most recently, set in onClick and sent with the click log.
     */
    int selectedIndex;

    /**
     * Holds the same context as the inherited context field; MoreDetailClickListener uses it to
     * open the web view.
     */
    Context ownerContext;

    /**
     * type is set to the news_push_layout resource id, and the display options are built once per
     * card here rather than on each bind.
     */
    public HotNewsItemView(Context context, NewsItem newsItem) {
        this.ownerContext = context;
        this.newsItem = newsItem;
        this.context = context;
        this.type = R.layout.news_push_layout;
        this.displayOptions = ImageOptionsFactory.create();
    }

    @Override
    public void bind() {

        this.answerText = ((TextView) this.view.findViewById(R.id.answer));

        this.imageView = ((ImageView) this.view.findViewById(R.id.img));
        this.titleText = ((TextView) this.view.findViewById(R.id.title));
        this.contentText = ((TextView) this.view.findViewById(R.id.content));

        this.query1Text = ((TextView) this.view.findViewById(R.id.query1));
        this.query2Text = ((TextView) this.view.findViewById(R.id.query2));
        this.query3Text = ((TextView) this.view.findViewById(R.id.query3));
        this.query4Text = ((TextView) this.view.findViewById(R.id.query4));
        this.query5Text = ((TextView) this.view.findViewById(R.id.query5));

        // Divider n sits between row n and row n+1, and bind shows it only together with row n+1;
        // for example, hidden_1 is visible only when row 2 is visible.
        this.row1Divider = this.view.findViewById(R.id.hidden_1);
        this.row2Divider = this.view.findViewById(R.id.hidden_2);
        this.row3Divider = this.view.findViewById(R.id.hidden_3);
        this.row4Divider = this.view.findViewById(R.id.hidden_4);

        this.moreIcon = ((ImageView) this.view.findViewById(R.id.more));

        // bringToFront moves the answer tag to the end of its parent's child order, so it is drawn
        // over its siblings.
        this.answerText.bringToFront();
        String answerItem = this.newsItem.getAnswer();
        // A null answer leaves the tag with its layout text. Longer answers keep only their first
        // 7 characters; a 10-character answer shows characters 0 to 6.
        if (answerItem != null) {
            int answerLen = answerItem.length();
            if (answerLen > 7) {
                answerItem = answerItem.substring(0, 7);
            }
            this.answerText.setText(answerItem);
        }

        this.moreDetailLayout = ((LinearLayout) this.view.findViewById(R.id.moredetail));

        this.view.findViewById(R.id.hidden1).setOnClickListener(this);
        this.view.findViewById(R.id.hidden2).setOnClickListener(this);
        this.view.findViewById(R.id.hidden3).setOnClickListener(this);
        this.view.findViewById(R.id.hidden4).setOnClickListener(this);
        this.view.findViewById(R.id.hidden5).setOnClickListener(this);
        // getContent must not return null here, because length() is called on it without a check.
        String content = this.newsItem.getContent();

        // Long content is cut off and the "more" icon is shown
        if (content.length() >= 67) {
            this.moreIcon.bringToFront();
            this.moreIcon.setVisibility(View.VISIBLE);
            // Content of 67 characters or more becomes its first 66 characters plus "...", so a
            // 67-character text shows as 69 characters. A 66-character text stays whole and the
            // icon is not touched.
            content = content.substring(0, 66) + "...";
        }
        String title = this.newsItem.getTitle();
        this.titleText.setText(title);
        this.contentText.setText(content);

        // The image is loaded only for a non-null, non-empty URL; otherwise imageView keeps
        // whatever it already shows.
        if (this.newsItem.getImageUrl() != null && !"".equals(this.newsItem.getImageUrl())) {
            this.imageLoader.displayImage(this.newsItem.getImageUrl(), this.imageView, this.displayOptions);
        }
        this.moreDetailLayout.setOnClickListener(new MoreDetailClickListener(this));
        // getQueries must not return null, because size() is called on the result straight away.
        this.newsQueries = this.newsItem.getQueries();
        int size = this.newsQueries.size();
        // Show up to five query rows; the last shown row gets the bottom background
        if (size >= 1 && ((ClickQuery) this.newsQueries.get(0)).getLabel() != null && !StringUtils.isBlank(((ClickQuery) this.newsQueries.get(0)).getLabel())) {
            this.view.findViewById(R.id.hidden1).setVisibility(View.VISIBLE);
            this.query1Text.setText(((ClickQuery) this.newsQueries.get(0)).getLabel());
            // This tests whether the next row will show. With 3 entries and a blank second label,
            // row 1 shows alone with the bottom background.
            if (size <= 1 || ((ClickQuery) this.newsQueries.get(1)).getLabel() == null || StringUtils.isBlank(((ClickQuery) this.newsQueries.get(1)).getLabel())) {
                // The last row shown gets the bottom background and 18 dp padding left and right
                // with none above or below. The padding is set after the background because
                // setting a background can replace the view's padding with the drawable's.
                this.view.findViewById(R.id.hidden1).setBackgroundResource(R.drawable.vr_down_pressed_bg_style);
                this.view.findViewById(R.id.hidden1).setPadding(DisplayHelper.dpToPx(18.0F), 0, DisplayHelper.dpToPx(18.0F), 0);
            }
            // Row 2 also reveals the dajiawen header and the divider above row 2.
            if (size >= 2 && ((ClickQuery) this.newsQueries.get(1)).getLabel() != null && !StringUtils.isBlank(((ClickQuery) this.newsQueries.get(1)).getLabel())) {
                this.view.findViewById(R.id.dajiawen).setVisibility(View.VISIBLE);
                this.view.findViewById(R.id.hidden2).setVisibility(View.VISIBLE);
                this.query2Text.setText(((ClickQuery) this.newsQueries.get(1)).getLabel());
                this.row1Divider.setVisibility(View.VISIBLE);
                if (size <= 2 || ((ClickQuery) this.newsQueries.get(2)).getLabel() == null || StringUtils.isBlank(((ClickQuery) this.newsQueries.get(2)).getLabel())) {
                    this.view.findViewById(R.id.hidden2).setBackgroundResource(R.drawable.vr_down_pressed_bg_style);
                    this.view.findViewById(R.id.hidden2).setPadding(DisplayHelper.dpToPx(18.0F), 0, DisplayHelper.dpToPx(18.0F), 0);
                }
                if (size >= 3 && ((ClickQuery) this.newsQueries.get(2)).getLabel() != null && !StringUtils.isBlank(((ClickQuery) this.newsQueries.get(2)).getLabel())) {
                    this.view.findViewById(R.id.hidden3).setVisibility(View.VISIBLE);
                    this.query3Text.setText(((ClickQuery) this.newsQueries.get(2)).getLabel());
                    this.row2Divider.setVisibility(View.VISIBLE);
                    if (size <= 3 || ((ClickQuery) this.newsQueries.get(3)).getLabel() == null || StringUtils.isBlank(((ClickQuery) this.newsQueries.get(3)).getLabel())) {
                        this.view.findViewById(R.id.hidden3).setBackgroundResource(R.drawable.vr_down_pressed_bg_style);
                        this.view.findViewById(R.id.hidden3).setPadding(DisplayHelper.dpToPx(18.0F), 0, DisplayHelper.dpToPx(18.0F), 0);
                    }
                    if (size >= 4 && ((ClickQuery) this.newsQueries.get(3)).getLabel() != null && !StringUtils.isBlank(((ClickQuery) this.newsQueries.get(3)).getLabel())) {
                        this.view.findViewById(R.id.hidden4).setVisibility(View.VISIBLE);
                        this.query4Text.setText(((ClickQuery) this.newsQueries.get(3)).getLabel());
                        this.row3Divider.setVisibility(View.VISIBLE);
                        if (size <= 4 || ((ClickQuery) this.newsQueries.get(4)).getLabel() == null || StringUtils.isBlank(((ClickQuery) this.newsQueries.get(4)).getLabel())) {
                            this.view.findViewById(R.id.hidden4).setBackgroundResource(R.drawable.vr_down_pressed_bg_style);
                            this.view.findViewById(R.id.hidden4).setPadding(DisplayHelper.dpToPx(18.0F), 0, DisplayHelper.dpToPx(18.0F), 0);
                        }
                        // Entries after the fifth are never shown. With more than 5 entries, row 5
                        // gets the bottom background.
                        if (size >= 5 && ((ClickQuery) this.newsQueries.get(4)).getLabel() != null && !StringUtils.isBlank(((ClickQuery) this.newsQueries.get(4)).getLabel())) {
                            this.view.findViewById(R.id.hidden5).setVisibility(View.VISIBLE);
                            this.query5Text.setText(((ClickQuery) this.newsQueries.get(4)).getLabel());
                            this.row4Divider.setVisibility(View.VISIBLE);
                            // This repeats the enclosing size test, so it always passes: once
                            // shown, row 5 is the last row whether the list has five entries or
                            // more.
                            if (size >= 5) {
                                this.view.findViewById(R.id.hidden5).setBackgroundResource(R.drawable.vr_down_pressed_bg_style);
                                this.view.findViewById(R.id.hidden5).setPadding(DisplayHelper.dpToPx(18.0F), 0, DisplayHelper.dpToPx(18.0F), 0);
                            }
                        } else {
                            // Each else branch in this chain sets every row and divider below the
                            // last shown row to GONE, so after bind their visibility never depends
                            // on earlier state.
                            this.view.findViewById(R.id.hidden5).setVisibility(View.GONE);
                            this.row4Divider.setVisibility(View.GONE);
                        }
                    } else {
                        this.view.findViewById(R.id.hidden4).setVisibility(View.GONE);
                        this.view.findViewById(R.id.hidden5).setVisibility(View.GONE);
                        this.row3Divider.setVisibility(View.GONE);
                        this.row4Divider.setVisibility(View.GONE);
                    }
                } else {
                    this.view.findViewById(R.id.hidden3).setVisibility(View.GONE);
                    this.view.findViewById(R.id.hidden4).setVisibility(View.GONE);
                    this.view.findViewById(R.id.hidden5).setVisibility(View.GONE);
                    this.row2Divider.setVisibility(View.GONE);
                    this.row3Divider.setVisibility(View.GONE);
                    this.row4Divider.setVisibility(View.GONE);
                }
            } else {
                this.view.findViewById(R.id.hidden2).setVisibility(View.GONE);
                this.view.findViewById(R.id.hidden3).setVisibility(View.GONE);
                this.view.findViewById(R.id.hidden4).setVisibility(View.GONE);
                this.view.findViewById(R.id.hidden5).setVisibility(View.GONE);
                this.row1Divider.setVisibility(View.GONE);
                this.row2Divider.setVisibility(View.GONE);
                this.row3Divider.setVisibility(View.GONE);
                this.row4Divider.setVisibility(View.GONE);
            }
        } else {
            this.view.findViewById(R.id.dajiawen).setVisibility(View.GONE);
            this.view.findViewById(R.id.hidden1).setVisibility(View.GONE);
            this.view.findViewById(R.id.hidden2).setVisibility(View.GONE);
            this.view.findViewById(R.id.hidden3).setVisibility(View.GONE);
            this.view.findViewById(R.id.hidden4).setVisibility(View.GONE);
            this.view.findViewById(R.id.hidden5).setVisibility(View.GONE);
            this.row1Divider.setVisibility(View.GONE);
            this.row2Divider.setVisibility(View.GONE);
            this.row3Divider.setVisibility(View.GONE);
            this.row4Divider.setVisibility(View.GONE);
        }
    }

    /**
     * Row n maps to entry n-1 of newsQueries. The entry's query string is preferred, and the label
     * shown in the row is the fallback when the query is blank or the list is too short. For
     * example, tapping row 2 with a null query and the label "X" sends "X". If the result is still
     * blank, nothing is logged or sent. Every exception is caught and printed, including a
     * ClassCastException when context is not a MainActivity, so a failed tap has no visible
     * effect.
     */
    @Override
    public void onClick(View v) {
        try {
            String queryString = null;
            if (v.getId() == R.id.hidden1) {
                this.selectedIndex = 1;
                if (this.newsQueries.size() >= 1) {
                    queryString = ((ClickQuery) this.newsQueries.get(0)).getQuery();
                }
                if (StringUtils.isBlank(queryString)) {
                    queryString = this.query1Text.getText().toString();
                }
            } else if (v.getId() == R.id.hidden2) {
                this.selectedIndex = 2;
                if (this.newsQueries.size() >= 2) {
                    queryString = ((ClickQuery) this.newsQueries.get(1)).getQuery();
                }
                if (StringUtils.isBlank(queryString)) {
                    queryString = this.query2Text.getText().toString();
                }
            } else if (v.getId() == R.id.hidden3) {
                this.selectedIndex = 3;
                if (this.newsQueries.size() >= 3) {
                    queryString = ((ClickQuery) this.newsQueries.get(2)).getQuery();
                }
                if (StringUtils.isBlank(queryString)) {
                    queryString = this.query3Text.getText().toString();
                }
            } else if (v.getId() == R.id.hidden4) {
                this.selectedIndex = 4;
                if (this.newsQueries.size() >= 4) {
                    queryString = ((ClickQuery) this.newsQueries.get(3)).getQuery();
                }
                if (StringUtils.isBlank(queryString)) {
                    queryString = this.query4Text.getText().toString();
                }
            } else if (v.getId() == R.id.hidden5) {
                this.selectedIndex = 5;
                if (this.newsQueries.size() >= 5) {
                    queryString = ((ClickQuery) this.newsQueries.get(4)).getQuery();
                }
                if (StringUtils.isBlank(queryString)) {
                    queryString = this.query5Text.getText().toString();
                }
            }
            if (!StringUtils.isBlank(queryString)) {
                // The click log records the source, the action "query" and the 1-based row index
                // before the query text is sent to MainActivity.sendQuery.
                LogUploader.recordClick(this.context, "VRHotNewsItem", "query", this.selectedIndex, "onClick");
                ((MainActivity) this.context).sendQuery(queryString, false, null, false, "MainActivity");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
