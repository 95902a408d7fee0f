/*
 * Shows an editable route between a start and a destination, and opens it either in an installed
 * map app or in a web view. bind reads the trip fields, URL templates and stored preferences,
 * fills the templates through fillTemplate, wires the views and, on a second entrance, starts a
 * ProgressRunnable countdown whose end calls openRoute. Clicks on the drive, bus and search
 * controls rebuild the URLs from the current fields and call openRoute. Focus listeners, text
 * watchers and MapLineHandler work directly on the package-private view fields, and searching,
 * progress and tripMode are shared with the countdown thread.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.launch.AppLauncher;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.Preferences;
import com.bramedor.yy.ui.main.BaseItem;

import java.util.Map;

public class MapLineFragment extends BaseItem implements View.OnClickListener {
    /**
     * Layout resource for this item; the constructor copies it into type.
     */
    public static int layoutRes = R.layout.vr_map_line;

    /**
     * Start and destination from the session response. bind calls equals on both, so they must be
     * non-null by then.
     */
    private String tripFrom;
    private String tripTo;
    /**
     * Trip mode from the response; bind replaces a missing or empty value with "bus" or "nav".
     * ProgressRunnable passes it to openRoute when the countdown ends.
     */
    String tripMode;
    /**
     * Each template is paired with a filled URL below it. fillTemplate picks the target by
     * comparing the template string it was given, so the templates must not be reassigned between
     * filling and lookup.
     */
    private String wapUrlTemplate;
    private String wapUrl = null;
    private String busUrlTemplate;
    private String busUrl = null;
    private String navUrlTemplate;
    private String navUrl = null;
    private String startText;
    private String destinationText;
    /**
     * Current position strings from SessionState, substituted whenever a side is 我的位置.
     */
    private String currentLng;
    private String currentLat;
    /**
     * Written by the ProgressRunnable thread and read by MapLineHandler to position the bar.
     */
    int progress = 0;
    /**
     * Cleared by the search and cancel clicks. ProgressRunnable checks it before each step and
     * stops once it is false.
     */
    boolean searching = true;
    /**
     * Copy of the second_entrance preference taken in bind. Later writes to the preference do not
     * update it.
     */
    private boolean secondEntrance;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that constructs the fragment.
     */
    Handler uiHandler = new MapLineHandler(this);
    LinearLayout searchLayout;
    LinearLayout tripModeLayout;
    TextView searchButton;
    ImageView busImage;
    ImageView driveImage;
    TextView busText;
    TextView driveText;
    EditText startEdit;
    TextView startLocateText;
    EditText destinationEdit;
    TextView destinationLocateText;
    ProgressBar progressBar;
    ImageView startLocateButton;
    ImageView startDeleteButton;
    private LinearLayout exchangeLayout;
    LinearLayout busLayout;
    LinearLayout driveLayout;
    private TextView cancelSearchButton;
    ImageView destinationLocateButton;
    ImageView destinationDeleteButton;
    private Preferences prefStore;

    /**
     * Only the layout is chosen here; all view and session setup waits for bind.
     */
    public MapLineFragment(Context context, Map parameter) {
        super(context, parameter);
        type = layoutRes;
    }

    // Fills the start/destination placeholders and the trip mode into the given URL template
    // and stores the result in the URL that belongs to that template.
    private void fillTemplate(String from, String to, String mode, String vrMapTemplate, boolean vrState) {
        String filledUrl = null;
        // For 我的位置 the start placeholder becomes coordinates. The "|||name" form puts longitude
        // first: lng 116.3 and lat 39.9 give "|116.3,39.9||coord". The plain form puts latitude
        // first and appends the marker: "39.9,116.3(我的位置)".
        if (from != null && from.equals("我的位置")) {
            if (vrMapTemplate != null && vrMapTemplate.contains("出发地|||name")) {
                String coord = currentLng+","+currentLat;
                filledUrl = vrMapTemplate.replace("出发地|||name", "|"+coord+"||coord");
            } else if (vrMapTemplate != null && vrMapTemplate.contains("出发地")) {
                String coord = currentLat+","+currentLng;
                filledUrl = vrMapTemplate.replace("出发地", coord+"(我的位置)");
            } else {
                filledUrl = vrMapTemplate;
            }
        } else {
            // A named start is inserted verbatim into the placeholder.
            if (vrMapTemplate != null && vrMapTemplate.contains("出发地")) {
                filledUrl = vrMapTemplate.replace("出发地", from);
            } else {
                filledUrl = vrMapTemplate;
            }
        }

        // The destination uses the same two forms and works on the URL already filled with the
        // start, so both substitutions accumulate.
        if (to != null && to.equals("我的位置")) {
            if (filledUrl != null && filledUrl.contains("目的地|||name")) {
                String coord = currentLng+","+currentLat;
                filledUrl = filledUrl.replace("目的地|||name", "|"+coord+"||coord");
            } else if (filledUrl != null && filledUrl.contains("目的地")) {
                String coord = currentLat+","+currentLng;
                filledUrl = filledUrl.replace("目的地", coord+"(我的位置)");
            }
        } else if (filledUrl != null && filledUrl.contains("目的地")) {
            filledUrl = filledUrl.replace("目的地", to);
        }

        // Callers set vrState only for the web template. Both mode markers are rewritten to the
        // requested mode, so mode "nav" turns "m==bus" into "m==nav". The app URLs instead differ
        // by which template is used.
        if (vrState) {
            if (filledUrl != null && filledUrl.contains("m==bus")) {
                filledUrl = filledUrl.replace("m==bus", "m=="+mode);
            }
            if (filledUrl != null && filledUrl.contains("m==nav")) {
                filledUrl = filledUrl.replace("m==nav", "m=="+mode);
            }
        }

        // The template string decides which URL is stored. Equal template strings go to the first
        // match in web, bus, nav order, and a template matching none leaves all three URLs
        // unchanged.
        if (vrMapTemplate.equals(wapUrlTemplate)) {
            wapUrl = filledUrl;
        } else if (vrMapTemplate.equals(busUrlTemplate)) {
            busUrl = filledUrl;
        } else if (vrMapTemplate.equals(navUrlTemplate)) {
            navUrl = filledUrl;
        }


    }

    /**
     * Looks up each control in the inflated view and registers this fragment as the click
     * listener. It must run after view exists and before bind touches any of these fields.
     */
    private void bindViews() {
        exchangeLayout = (LinearLayout) view.findViewById(R.id.map_line_exchange_layout);
        exchangeLayout.setOnClickListener(this);
        searchButton = (TextView) view.findViewById(R.id.map_line_search);
        searchButton.setOnClickListener(this);
        cancelSearchButton = (TextView) view.findViewById(R.id.map_line_cancel_search);
        cancelSearchButton.setOnClickListener(this);
        driveLayout = (LinearLayout) view.findViewById(R.id.map_line_drive_layout);
        driveLayout.setOnClickListener(this);
        busLayout = (LinearLayout) view.findViewById(R.id.map_line_bus_layout);
        busLayout.setOnClickListener(this);
        startDeleteButton = (ImageView) view.findViewById(R.id.map_line_start_delete);
        startDeleteButton.setOnClickListener(this);
        startLocateButton = (ImageView) view.findViewById(R.id.map_line_start_my_location);
        startLocateButton.setOnClickListener(this);
        destinationDeleteButton = (ImageView) view.findViewById(R.id.map_line_destination_delete);
        destinationDeleteButton.setOnClickListener(this);
        destinationLocateButton = (ImageView) view.findViewById(R.id.map_line_destination_my_location);
        destinationLocateButton.setOnClickListener(this);
        startEdit = (EditText) view.findViewById(R.id.map_line_start);
        startEdit.setOnClickListener(this);
        // Both edits start non-focusable so the first tap arrives as a click. onClick then enables
        // focus, and the focus listeners turn it off again on blur.
        startEdit.setFocusable(false);
        destinationEdit = (EditText) view.findViewById(R.id.map_line_destination);
        destinationEdit.setOnClickListener(this);
        destinationEdit.setFocusable(false);
        searchLayout = (LinearLayout) view.findViewById(R.id.map_line_search_layout);
        tripModeLayout = (LinearLayout) view.findViewById(R.id.map_line_trip_mode_layout);
        busImage = (ImageView) view.findViewById(R.id.map_bus_image);
        driveImage = (ImageView) view.findViewById(R.id.map_drive_image);
        busText = (TextView) view.findViewById(R.id.map_bus_text);
        driveText = (TextView) view.findViewById(R.id.map_drive_text);
        startLocateText = (TextView) view.findViewById(R.id.map_line_start_my_location_text);
        destinationLocateText = (TextView) view.findViewById(R.id.map_line_destination_my_location_text);

        // On a first entry the trip mode choices are shown at once. On a second entrance the
        // search layout keeps the visibility the layout file gives it while the countdown runs.
        if (!secondEntrance) {
            searchLayout.setVisibility(View.GONE);
            tripModeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On a second entrance the bar runs from 0 to 1000, driven by ProgressRunnable, whose end
     * opens the route automatically. On a first entry the bar is hidden and nothing opens until a
     * mode is picked.
     */
    private void startProgress() {
        progressBar = (ProgressBar) view.findViewById(R.id.map_line_progress_bar);


        if (secondEntrance) {
            if (progressBar != null) {
                progressBar.setMax(1000);
                progressBar.setProgress(0);
                new Thread(new ProgressRunnable(this)).start();
            }
        } else {
            if (progressBar != null) {
                progressBar.setVisibility(View.INVISIBLE);

            }
        }
    }

    /**
     * Registered last in bind, so the initial setText calls do not reach the watchers.
     */
    private void bindTextWatchers() {
        startEdit.addTextChangedListener(new StartTextWatcher(this));

        destinationEdit.addTextChangedListener(new RouteInputWatcher(this));
    }

    /**
     * Logs the click, then prefers the map app and falls back to the web view.
     */
    public void openRoute(String mode) {

        LogUploader.recordClick(context, "vr_map_line", "vr_map_line_openmap", -1, null);
        // The app path needs an app id, an installed map app and both app templates. With those,
        // "bus" opens busUrl and "nav" opens navUrl, and any other mode opens nothing. Without
        // them, wapUrl is used if it has been filled.
        if ((AppLauncher.appId != null && AppLauncher.isMapInstalled(context)) && busUrlTemplate != null && navUrlTemplate != null) { //try open app
            if (mode.equals("bus")) {
                LogUploader.recordClick(context, "VRMapLine", "mapAppBusUrl", -1, "app");
                String packageName = AppLauncher.mapPackageName;
                String activityName = AppLauncher.mapActivityName;
                AppLauncher.jumpToActivity(context, busUrl, packageName, activityName);
            } else if (mode.equals("nav")) {
                LogUploader.recordClick(context, "VRMapLine", "mapAppNavUrl", -1, "app");
                String packageName = AppLauncher.mapPackageName;
                String activityName = AppLauncher.mapActivityName;
                AppLauncher.jumpToActivity(context, navUrl, packageName, activityName);
            }
        } else if (wapUrl != null) {
            try {
                LogUploader.recordClick(context, "VRMapLine", "mapUrl", -1, "wap");
                Intent webUrlIntent = new Intent();
                webUrlIntent.setClass(context, TestHTML5WebView.class);
                Bundle extraData = new Bundle();
                extraData.putString("URL", wapUrl);
                extraData.putString("front", "First");
                webUrlIntent.putExtras(extraData);
                // The web view is launched only when the stored second_entrance flag is true; the
                // drive and bus clicks set it before calling here. Any exception while building or
                // starting the intent is printed and swallowed.
                boolean fromMapState = prefStore.getBoolean("second_entrance");
                if (fromMapState) {
                    context.startActivity(webUrlIntent);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * The order of steps matters. Session and preference values feed fillTemplate, bindViews must
     * precede startProgress and the setText calls, and the listeners are attached after the
     * initial text is set.
     */
    @Override
    public void bind() {
        LogUploader.recordClick(context, "vr_map_line", "vr_map_line_view", -1, null);
        prefStore = new Preferences(context);
        secondEntrance = prefStore.getBoolean("second_entrance", false);
        // 0 after a bus click, 1 after a drive click, and -1 when never stored.
        int ridePreference = prefStore.getInt("ride_preference", -1);
        // The longitude string is read from getSummary and the latitude string from getImageUrl.
        currentLng = SessionState.getInstance().getSummary();
        currentLat = SessionState.getInstance().getImageUrl();
        tripFrom = SessionState.getInstance().response.getFieldValue("trip_from");
        tripTo = SessionState.getInstance().response.getFieldValue("trip_to");
        tripMode = SessionState.getInstance().response.getFieldValue("trip_mode");

        wapUrlTemplate = SessionState.getInstance().response.getFieldValue("map_wap_url_template");
        busUrlTemplate = SessionState.getInstance().response.getFieldValue("map_bus_url_template");
        navUrlTemplate = SessionState.getInstance().response.getFieldValue("map_nav_url_template");
        // Each app template gets "&coordinfo=1" appended unless it contains its own key name, so
        // "a?b=1" becomes "a?b=1&coordinfo=1".
        if (busUrlTemplate != null) {
            if (!busUrlTemplate.contains("map_bus_url_template")) {
                busUrlTemplate = busUrlTemplate + "&coordinfo=1";
            }
        }
        if (navUrlTemplate != null) {
            if (!navUrlTemplate.contains("map_nav_url_template")) {
                navUrlTemplate = navUrlTemplate + "&coordinfo=1";
            }
        }
        // A missing or empty mode falls back to the stored choice: 0 gives "bus", and anything
        // else, including -1, gives "nav".
        if (tripMode == null || (tripMode != null && tripMode.equals(""))) {
            if (ridePreference == 0) {
                tripMode = "bus";
            } else {
                tripMode = "nav";
            }
        }

        // The web URL is filled unconditionally; the app URLs only when their template exists.
        fillTemplate(tripFrom, tripTo, tripMode, wapUrlTemplate, true);
        if (busUrlTemplate != null) {
            fillTemplate(tripFrom, tripTo, tripMode, busUrlTemplate, false);
        }
        if (navUrlTemplate != null) {
            fillTemplate(tripFrom, tripTo, tripMode, navUrlTemplate, false);
        }

        bindViews();
        startProgress();
        // 我的位置 is shown through the label, with a single space in the field. The field then counts
        // as non-empty for the button checks, while trim() still reads empty, so StartTextWatcher
        // keeps the label.
        if (tripFrom.equals("我的位置")) {
            startLocateText.setVisibility(View.VISIBLE);
            startEdit.setText(" ");
        } else {
            startEdit.setText(tripFrom);
        }

        if (tripTo.equals("我的位置")) {
            destinationLocateText.setVisibility(View.VISIBLE);
            destinationEdit.setText(" ");
        } else {
            destinationEdit.setText(tripTo);
        }

        startEdit.setOnFocusChangeListener(new StartFocusListener(this));

        destinationEdit.setOnFocusChangeListener(new DestinationFocusListener(this));

        bindTextWatchers();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.map_line_exchange_layout:
                // Swaps the two texts and the visibility of the two locate labels, so a 我的位置 side
                // moves with its text. The label backgrounds are then recomputed from the current
                // focus.
                startText = startEdit.getText().toString();
                destinationText = destinationEdit.getText().toString();
                int startLocateState = startLocateText.getVisibility();
                int destinationLocateState = destinationLocateText.getVisibility();
                // The order of the two setText calls depends on whether the start was empty; both
                // orders end with the texts exchanged.
                if (startText.equals("")) {
                    destinationEdit.setText(startText);
                    startEdit.setText(destinationText);
                } else {
                    startEdit.setText(destinationText);
                    destinationEdit.setText(startText);
                }

                startLocateText.setVisibility(destinationLocateState);
                destinationLocateText.setVisibility(startLocateState);
                if (startEdit.isFocused()) {
                    startLocateText.setBackgroundResource(R.drawable.map_line_text_b_bg);
                } else {
                    startLocateText.setBackgroundResource(R.drawable.map_line_text_bg);
                }
                if (destinationEdit.isFocused()) {
                    destinationLocateText.setBackgroundResource(R.drawable.map_line_text_b_bg);
                } else {
                    destinationLocateText.setBackgroundResource(R.drawable.map_line_text_bg);
                }
                break;
            // The field was made non-focusable, so focus is granted and requested here;
            // StartFocusListener then takes over.
            case R.id.map_line_start:
                ((MainActivity) context).hideVoiceInputBar();
                ((MainActivity) context).showSoftInput(view);
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                view.requestFocus();
                break;
            // Clearing returns the start to an empty state, with the locate button offered and the
            // label hidden.
            case R.id.map_line_start_delete:
                startEdit.setText("");
                startDeleteButton.setVisibility(View.GONE);
                startLocateButton.setVisibility(View.VISIBLE);
                if (startLocateText.getVisibility() == View.VISIBLE) {

                }
                startLocateText.setVisibility(View.GONE);
                break;
            // Chooses 我的位置 for the start, using the label plus a single space. If the destination
            // also held 我的位置 it is cleared, so this click never leaves both sides on it.
            case R.id.map_line_start_my_location:
                startLocateText.setVisibility(View.VISIBLE);
                startLocateText.setBackgroundResource(R.drawable.map_line_text_b_bg);
                startEdit.setText(" ");
                startDeleteButton.setVisibility(View.VISIBLE);
                startLocateButton.setVisibility(View.GONE);
                destinationDeleteButton.setVisibility(View.GONE);
                destinationLocateButton.setVisibility(View.GONE);
                if (destinationLocateText.getVisibility() == View.VISIBLE) {
                    destinationLocateText.setVisibility(View.GONE);
                    destinationEdit.setText("");
                }
                break;
            // Same focus hand-off as the start field, ending in DestinationFocusListener.
            case R.id.map_line_destination:
                ((MainActivity) context).hideVoiceInputBar();
                ((MainActivity) context).showSoftInput(view);
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                view.requestFocus();
                break;
            // Mirror of the start delete for the destination row.
            case R.id.map_line_destination_delete:
                destinationEdit.setText("");
                destinationDeleteButton.setVisibility(View.GONE);
                destinationLocateButton.setVisibility(View.VISIBLE);
                if (destinationLocateText.getVisibility() == View.VISIBLE) {

                }
                destinationLocateText.setVisibility(View.GONE);
                break;
            // Mirror of the start locate: chooses 我的位置 for the destination and clears the start if
            // it held 我的位置.
            case R.id.map_line_destination_my_location:
                destinationLocateText.setVisibility(View.VISIBLE);
                destinationLocateText.setBackgroundResource(R.drawable.map_line_text_b_bg);
                destinationEdit.setText(" ");
                destinationDeleteButton.setVisibility(View.VISIBLE);
                destinationLocateButton.setVisibility(View.GONE);
                startDeleteButton.setVisibility(View.GONE);
                startLocateButton.setVisibility(View.GONE);
                if (startLocateText.getVisibility() == View.VISIBLE) {
                    startLocateText.setVisibility(View.GONE);
                    startEdit.setText("");
                }
                break;
            // Skips the countdown. Clearing searching stops ProgressRunnable before its automatic
            // openRoute; the URLs are then rebuilt from the fields and the route opens at once
            // with tripMode.
            case R.id.map_line_search:
                searchButton.setText("立刻查询");
                searching = false;
                String from;
                // A visible label means the side is 我的位置, whatever the space in the field holds.
                if (startLocateText.getVisibility() == View.VISIBLE) {
                    from = "我的位置";
                } else {
                    from = startEdit.getText().toString();
                }
                String to;
                if (destinationLocateText.getVisibility() == View.VISIBLE) {
                    to = "我的位置";
                } else {
                    to = destinationEdit.getText().toString();
                }


                fillTemplate(from, to, tripMode, wapUrlTemplate, true);
                if (busUrlTemplate != null) {
                    fillTemplate(from, to, tripMode, busUrlTemplate, false);
                }
                if (navUrlTemplate != null) {
                    fillTemplate(from, to, tripMode, navUrlTemplate, false);
                }

                openRoute(tripMode);
                progressBar.setVisibility(View.INVISIBLE);
                searchLayout.setVisibility(View.GONE);
                tripModeLayout.setVisibility(View.VISIBLE);
                break;
            // Stops the countdown without opening anything and shows the trip mode choices.
            case R.id.map_line_cancel_search:
                searching = false;
                progressBar.setVisibility(View.INVISIBLE);
                searchLayout.setVisibility(View.GONE);
                tripModeLayout.setVisibility(View.VISIBLE);
                break;
            // Drive refreshes only the web and nav URLs with mode "nav"; the bus URL keeps its
            // last filling. On a first entry the flag is set so openRoute can reach the web view.
            // The web URL is then built again from the fields.
            case R.id.map_line_drive_layout:
                String driveFrom;
                if (startLocateText.getVisibility() == View.VISIBLE) {
                    driveFrom = "我的位置";
                } else {
                    driveFrom = startEdit.getText().toString();
                }
                String driveTo;
                if (destinationLocateText.getVisibility() == View.VISIBLE) {
                    driveTo = "我的位置";
                } else {
                    driveTo = destinationEdit.getText().toString();
                }

                fillTemplate(driveFrom, driveTo, "nav", wapUrlTemplate, true);
                if (navUrlTemplate != null) {
                    fillTemplate(driveFrom, driveTo, "nav", navUrlTemplate, false);
                }
                // secondEntrance is read only in bind, so every drive click during this bind
                // repeats this branch.
                if (!secondEntrance) {
                    prefStore.putBoolean2("second_entrance", true);
                    fillTemplate(driveFrom, driveTo, "nav", wapUrlTemplate, true);
                }
                // Stored so the next bind defaults tripMode to "nav".
                prefStore.putInt2("ride_preference", 1);
                openRoute("nav");

                break;
            // Bus mirrors drive with mode "bus". It refreshes the web and bus URLs, leaves navUrl
            // as last filled, stores ride_preference 0 and opens the bus route.
            case R.id.map_line_bus_layout:
                String busFrom;
                if (startLocateText.getVisibility() == View.VISIBLE) {
                    busFrom = "我的位置";
                } else {
                    busFrom = startEdit.getText().toString();
                }
                String busTo;
                if (destinationLocateText.getVisibility() == View.VISIBLE) {
                    busTo = "我的位置";
                } else {
                    busTo = destinationEdit.getText().toString();
                }

                fillTemplate(busFrom, busTo, "bus", wapUrlTemplate, true);
                if (busUrlTemplate != null) {
                    fillTemplate(busFrom, busTo, "bus", busUrlTemplate, false);
                }
                if (!secondEntrance) {
                    prefStore.putBoolean2("second_entrance", true);
                    fillTemplate(busFrom, busTo, "bus", wapUrlTemplate, true);
                }
                prefStore.putInt2("ride_preference", 0);
                openRoute("bus");
                break;
        }
    }
}
