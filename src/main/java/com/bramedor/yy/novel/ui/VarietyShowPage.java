/*
 * Builds a list item that shows a variety show: a poster with name, director and actor, up to four
 * episode tiles in two rows, and a "search more" row titled with the group's title. The
 * constructor caches the context, the group and the screen size. bind later looks up the item's
 * content views, inflates the show layout into them and attaches touch listeners that read
 * context15, varietyShow and searchMoreLayout from this object. Each episode tile comes from
 * createVarietyItemView, which scales the tile's fixed sizes to the screen width and fills it from
 * one GroupHeader.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bramedor.res.R;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.util.DisplayHelper;
import com.bramedor.yy.util.ImageOptionsFactory;
import com.bramedor.yy.vr.model.GroupBody;
import com.bramedor.yy.vr.model.GroupHeader;
import com.bramedor.yy.vr.model.MediaGroup;

import java.util.List;

public class VarietyShowPage extends
        BaseItem {

    /**
     * The show group; SearchMoreTouchListener6 reads its note as the "search more" URL.
     */
    MediaGroup varietyShow;

    /**
     * The context handed to the constructor, used for inflating and by the touch listeners for
     * logging, toasts and opening web views.
     */
    Context context15;

    private LayoutInflater inflater;

    public static int itemLayoutId = R.layout.video_item_layout;

    private WindowManager windowManager;

    private Display display;

    private int screenWidth;

    private int screenHeight;

    private DisplayHelper deviceHelper;

    private LinearLayout contentLayout;

    /**
     * Package-private so SearchMoreTouchListener6 can change its background; it is set only in
     * bind.
     */
    LinearLayout searchMoreLayout;

    private TextView searchMoreText;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    protected DisplayImageOptions displayOptions;

    /**
     * The context must be a MainActivity, since it is cast to one to read the window manager; any
     * other context throws ClassCastException.
     */
    public VarietyShowPage(Context context, MediaGroup varietyShow) {
        super(context, null);
        this.context15 = context;
        this.varietyShow = varietyShow;
        deviceHelper = DisplayHelper.getInstance(context);
        windowManager = ((MainActivity) context).getWindowManager();
        display = windowManager.getDefaultDisplay();
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();
        displayOptions = ImageOptionsFactory.create();
        type = itemLayoutId;
        inflater = (LayoutInflater) context15
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * isLast makes the tile's expand view visible; a null item yields an unfilled tile with no
     * touch listener.
     */
    private View createVarietyItemView(final GroupHeader item, boolean isLast,
            int position) {
        View view = inflater.inflate(
                R.layout.video_variety_show_item_layout, null);

        // scale relative to a 240 dpi, 480 px wide screen
        float scale = 240.0F / DisplayHelper.getDensityDpi()
                * screenWidth / 480.0F;

        // Example of the scale above: 320 dpi and a 720 px width give 240/320 × 720/480 = 0.75 ×
        // 1.5 = 1.125, so a 100 px side becomes 112 px after the int cast.
        LinearLayout varietyLinearLayout = (LinearLayout) view
                .findViewById(R.id.video_variety_show_item_linearlayout);
        // The type argument selects the layout params class that scaleLayout casts to, so it must
        // match the view's parent: 1 for LinearLayout, 2 for RelativeLayout.
        scaleLayout(varietyLinearLayout, scale, 1);

        RelativeLayout varietyPosterLayout = (RelativeLayout) view
                .findViewById(R.id.video_variety_show_item_relativelayout);
        scaleLayout(varietyPosterLayout, scale, 1);

        View posterFrameView = view
                .findViewById(R.id.video_variety_show_item_frame_view);
        scaleLayout(posterFrameView, scale, 2);

        ImageView posterImage = (ImageView) view
                .findViewById(R.id.video_variety_show_item_imageview);
        scaleLayout(posterImage, scale, 2);

        TextView trackLengthText = (TextView) view
                .findViewById(R.id.video_variety_show_item_track_length_textview);

        LinearLayout tracklengthLayout = (LinearLayout) view
                .findViewById(R.id.video_variety_show_item_track_length_linearlayout);

        TextView nameText = (TextView) view
                .findViewById(R.id.video_variety_show_item_name_textview);

        TextView sourceText = (TextView) view
                .findViewById(R.id.video_variety_show_item_source_textview);

        View expandView = view.findViewById(R.id.expand_view);
        if (isLast) {
            expandView.setVisibility(View.VISIBLE);
        }

        if (item != null) {
            imageLoader.displayImage(item.imageUrl, posterImage, displayOptions);
            // A blank or missing track length hides both the text and its container, and so does
            // the literal marker "未知"; any other value is shown as it is.
            if (item.trackLength != null && !"".equals(item.trackLength.trim())) {
                if ("未知".equals(item.trackLength.trim())) {
                    trackLengthText.setVisibility(View.GONE);
                    tracklengthLayout.setVisibility(View.GONE);
                } else {
                    trackLengthText.setText(item.trackLength);
                }
            } else {
                trackLengthText.setVisibility(View.GONE);
                tracklengthLayout.setVisibility(View.GONE);

            }

            nameText.setText(item.name);
            sourceText.setText(item.source);

            // register touch listener
            varietyLinearLayout.setOnTouchListener(new VarietyItemTouchListener(
                    this, varietyLinearLayout, item, position));
        }

        return view;
    }

    /**
     * Multiplies the view's stored width and height by scale and truncates each to int. Both are
     * expected to be fixed pixel sizes, since negative size constants would be multiplied too. Any
     * type other than 1 or 2 leaves the view unchanged.
     */
    private void scaleLayout(View view, float scale, int type) {
        if (type == 1) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view
                    .getLayoutParams();
            layoutParams.height = (int) ((float) layoutParams.height * scale);
            layoutParams.width = (int) ((float) layoutParams.width * scale);
            view.setLayoutParams(layoutParams);
        } else if (type == 2) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
                    .getLayoutParams();
            layoutParams.height = (int) ((float) layoutParams.height * scale);
            layoutParams.width = (int) ((float) layoutParams.width * scale);
            view.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void bind() {
        // These lookups use the inherited view field; the local view declared below shadows it
        // only inside the if block.
        contentLayout = (LinearLayout) view
                .findViewById(R.id.video_content_linearlayout);
        searchMoreLayout = (LinearLayout) view
                .findViewById(R.id.video_search_more_linearlayout);
        searchMoreText = (TextView) view
                .findViewById(R.id.video_search_more_textview);

        // With no group, nothing is added and the search-more row gets no listener and no text.
        if (varietyShow != null) {
        	List<GroupHeader> variety = varietyShow.getItems();
        	GroupBody primary = varietyShow.getPrimary();
            View view = inflater.inflate(R.layout.video_variety_show_layout,
                    null);

            RelativeLayout posterLayout = (RelativeLayout) view
                    .findViewById(R.id.video_variety_show_poster_relativelayout);
            ImageView posterImage = (ImageView) view
                    .findViewById(R.id.video_variety_show_poster_imageview);
            TextView nameText = (TextView) view
                    .findViewById(R.id.video_variety_show_name);
            TextView directorText = (TextView) view
                    .findViewById(R.id.video_variety_show_director_textview);
            TextView actorText = (TextView) view
                    .findViewById(R.id.video_variety_show_actor_textview);

            // The poster listener and the poster fields are set only when the group has a primary
            // entry.
            if (primary != null) {
                // register touch listener
                posterLayout.setOnTouchListener(new VarietyShowPosterTouchListener(
                        this));
                imageLoader.displayImage(primary.imageUrl, posterImage,
                        displayOptions);
                nameText.setText(primary.name);
                directorText.setText(primary.director);
                actorText.setText(primary.actor);
            }

            LinearLayout firstLineLayout = (LinearLayout) view
                    .findViewById(R.id.video_variety_show_first_linelayout);
            LinearLayout secondLineLayout = (LinearLayout) view
                    .findViewById(R.id.video_variety_show_second_linelayout);

            // One or two entries all go in the first row, each flagged as last, and the second row
            // is hidden.
            if (variety != null && variety.size() > 0 && variety.size() <= 2) {
                secondLineLayout.setVisibility(View.GONE);
                for (int i = 0; i < variety.size(); i++) { 
                    View item = createVarietyItemView(variety.get(i), true, i);
                    firstLineLayout.addView(item);
                }
            } else if (variety != null && variety.size() > 0
                    && variety.size() >= 3) {
                // With three or more entries, the first two fill row one and entries from index 2
                // up to itemTotal go in row two. itemTotal is capped at 4, so with 6 entries only
                // indices 0 to 3 are shown, and with 3 entries only index 2 lands in row two.
                int itemTotal = variety.size();
                if (variety.size() >= 4) {
                    itemTotal = 4;
                }
                for (int i = 0; i < 2; i++) {
                    View item = createVarietyItemView(variety.get(i), false, i);
                    firstLineLayout.addView(item);
                }
                for (int i = 2; i < itemTotal; i++) {
                    View item = createVarietyItemView(variety.get(i), true, i);
                    secondLineLayout.addView(item);
                }
            }

            contentLayout.addView(view);

            // register touch listener
            searchMoreLayout.setOnTouchListener(new SearchMoreTouchListener6(
                    this));

            searchMoreText.setText(varietyShow.getTitle());// set more text
        }
    }
}
