/*
 * Header item for a flight search between two cities. It holds the current departure, arrival and
 * date, wires touch handling for the three fields and a click handler for the query button, and
 * shows or hides a blocking progress dialog on request. FlightQueryClickListener,
 * FlightQueryThread and FlightResultRunnable read and overwrite fromCity, toCity, date, urlPrefix,
 * queryResult and resultCode directly. FlightAirportHandler turns numbered messages into dialog
 * and toast actions on the thread the fragment was created on.
 */
package com.bramedor.yy.novel.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.config.Json2Response;
import com.bramedor.yy.core.DateUtils;
import com.bramedor.yy.ui.main.BaseItem;

public class FlightAirportFragment extends BaseItem {
    /**
     * The constructor copies this into type, so every instance uses the same header layout id.
     */
    public static int headerLayoutId = R.layout.vr_flight_airporttoairport_header_layout;
    private ProgressDialog progressDialog;
    TextView dateText;
    TextView departureText;
    TextView arrivalText;
    RelativeLayout dateView;
    RelativeLayout departureView;
    RelativeLayout arrivalView;

    private ImageButton queryButton;
    CityPickerDialog stationDialog;
    CalendarDialog dateDialog;

    String date;
    String fromCity;
    String toCity;
    /**
     * Passed unchanged to each CityPickerDialog that StationTouchListener creates.
     */
    String stationHint = "";

    String urlPrefix = null;
    int resultCode;
    Json2Response queryResult = null;
    /**
     * A Handler built with no Looper argument binds to the creating thread's Looper, so the
     * fragment must be constructed on a thread that has one, normally the main thread; messages
     * sent from FlightQueryThread are then handled there.
     */
    Handler handler = new FlightAirportHandler(this);

    private View.OnTouchListener touchListener = new StationTouchListener(this);

    VRFuzzySearchPage callback;
    /**
     * Same as the other constructor, plus the page whose onEnter runs after a dispatched query;
     * while callback is null that step is skipped.
     */
    public FlightAirportFragment(VRFuzzySearchPage callback, Context c, String date, String fromCity, String toCity, String stationHint, String urlPrefix) {
        this(c, date, fromCity, toCity, stationHint, urlPrefix);
        this.callback = callback;
    }

    public FlightAirportFragment(Context c, String date, String fromCity, String toCity, String stationHint, String urlPrefix) {
        context = c;
        this.date = date;
        this.fromCity = fromCity;
        this.toCity = toCity;
        this.stationHint = stationHint;
        this.urlPrefix = urlPrefix;
        type = headerLayoutId;
        name = BaseItem.vrFlightAirportToAirport;
    }

    public void setDateDialog(CalendarDialog dateDialog) {
        this.dateDialog = dateDialog;
    }

    public void setStationDialog(CityPickerDialog stationDialog) {
        this.stationDialog = stationDialog;
    }

    /**
     * Replaces any existing dialog rather than reusing it, and only the first-time dialog is made
     * non-cancelable; any exception is printed and swallowed.
     */
    public void showProgress() {
        try {
            if (progressDialog == null) {
                System.out.println("show dialog");
                progressDialog = ProgressDialog.show(context, "稍等", "正在加载数据...");
                progressDialog.setCancelable(false);
            } else {
                progressDialog.dismiss();
                progressDialog = ProgressDialog.show(context, "稍等", "正在加载数据...");
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field sends the next showProgress down its first-time branch.
            progressDialog = null;
        }
    }

    @Override
    public void bind() {
        departureView = (RelativeLayout) view.findViewById(R.id.flight_departure_station_view);
        departureView.setOnTouchListener(touchListener);
        departureText = (TextView) view.findViewById(R.id.flight_departure_station_textview);
        arrivalView = (RelativeLayout) view.findViewById(R.id.flight_arrival_station_view);
        arrivalView.setOnTouchListener(touchListener);
        arrivalText = (TextView) view.findViewById(R.id.flight_arrival_station_textview);

        dateView = (RelativeLayout) view.findViewById(R.id.flight_date_view);
        dateView.setOnTouchListener(touchListener);
        dateText = (TextView) view.findViewById(R.id.flight_date_textview);

        queryButton = (ImageButton) view.findViewById(R.id.flight_query_imagebutton);

        if (fromCity != null) departureText.setText(fromCity);
        if (toCity != null) arrivalText.setText(toCity);
        if (date != null) dateText.setText(DateUtils.getInstance()
                .convertCompactDate(date));

        queryButton.setOnClickListener(new FlightQueryClickListener(this));
    }
}
