/*
 * Touch handler shared by the departure, arrival and date fields. Pressing a field swaps in its
 * pressed background and cancel restores it. Lifting opens a CityPickerDialog or CalendarDialog
 * for that field and then restores the background. The dialogs are stored on the fragment and
 * built only while the matching field is null, so the departure and arrival fields share one
 * picker slot.
 */
package com.bramedor.yy.novel.ui;

import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bramedor.res.R;
import com.bramedor.yy.core.DateUtils;
import com.bramedor.yy.stats.LogUploader;

class StationTouchListener implements View.OnTouchListener {
    final FlightAirportFragment owner;

    StationTouchListener(FlightAirportFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View control, MotionEvent event) {
        // Casts the context to MainActivity, so the fragment must have been created with that
        // activity as its context.
        Display display = ((MainActivity) owner.context)
                .getWindowManager().getDefaultDisplay();
        // Read on every event before the action is known; the casts assume the fields hold String
        // text.
        String fromDate = (String) owner.departureText.getText();
        String toDate = (String) owner.arrivalText.getText();
        // 根据触屏动作切换背景并弹出对应的选择框
        switch (event.getAction()) {
            // Every event is consumed by returning true at the end, so these views get no separate
            // click callbacks.
            case MotionEvent.ACTION_DOWN:
                control.setBackgroundResource(R.drawable.long_bus_station_bg_pressed);
                break;
            case MotionEvent.ACTION_CANCEL:
                control.setBackgroundResource(R.drawable.long_bus_station_bg);
                break;
            // Only ACTION_UP opens a dialog, and other actions such as moves change nothing. Which
            // dialog opens is chosen by comparing the touched view's id with each field's id.
            case MotionEvent.ACTION_UP:
                if (control.getId() == owner.departureView.getId()) {
                    LogUploader.recordClick(owner.context,
                            "VRFlightAirportToAirportItem",
                            "flight_departure_station_view", -1, null);
                    // Once stationDialog is set, later taps on either city field skip this block
                    // and only reset the background, unless setStationDialog replaces the dialog.
                    if (owner.stationDialog == null) {
                        // The departure branch passes 2 and the arrival branch passes 3; each also
                        // passes its own text view and current text.
                        owner.stationDialog = new CityPickerDialog(owner.context, owner.departureText,
                                fromDate,
                                "出发城市 : " + fromDate,
                                owner.stationHint, 2, owner);
                        // 去除标题栏
                        owner.stationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // requestWindowFeature has to come before show, because window features
                        // must be requested before the dialog's content is set. The width change
                        // follows show and uses 95% of the display width, for example 1026 of 1080
                        // pixels.
                        owner.stationDialog.show();
                        WindowManager.LayoutParams lp = owner.stationDialog.getWindow()
                                .getAttributes();
                        lp.width = (int) (display.getWidth() * 0.95); // 设置宽度
                        owner.stationDialog.getWindow()
                                .setAttributes(lp);
                        owner.stationDialog.setCanceledOnTouchOutside(true);
                    }
                    owner.departureView.setBackgroundResource(R.drawable.long_bus_station_bg);
                } else if (control.getId() == owner.arrivalView.getId()) {
                    LogUploader.recordClick(owner.context,
                            "VRFlightAirportToAirportItem",
                            "flight_arrival_station_view", -1, null);
                    if (owner.stationDialog == null) {
                        owner.stationDialog = new CityPickerDialog(owner.context, owner.arrivalText,
                                toDate,
                                "到达城市 : " + toDate,
                                owner.stationHint, 3, owner);
                        owner.stationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        owner.stationDialog.show();
                        WindowManager.LayoutParams lp = owner.stationDialog.getWindow()
                                .getAttributes();
                        lp.width = (int) (display.getWidth() * 0.95); // 设置宽度
                        owner.stationDialog.getWindow()
                                .setAttributes(lp);
                        owner.stationDialog.setCanceledOnTouchOutside(true);
                    }
                    owner.arrivalView.setBackgroundResource(R.drawable.long_bus_station_bg);
                } else if (control.getId() == owner.dateView.getId()) {
                    LogUploader.recordClick(owner.context,
                            "VRFlightAirportToAirportItem", "flight_date_view",
                            -1, null);
                    // The date dialog receives a label from buildDateLabel and a parsed date from
                    // parseChineseDate, both derived from the same field text.
                    String flightDate = (String) owner.dateText.getText();
                    if (owner.dateDialog == null) {
                        owner.dateDialog = new CalendarDialog(owner.context, owner.dateText,
                                DateUtils.getInstance().buildDateLabel(flightDate),
                                owner, DateUtils.getInstance().parseChineseDate(flightDate));
                        owner.dateDialog
                                .requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // Unlike the city pickers, this dialog has outside-touch cancelling set
                        // before show.
                        owner.dateDialog.setCanceledOnTouchOutside(true);
                        owner.dateDialog.show();
                        WindowManager.LayoutParams lp = owner.dateDialog.getWindow()
                                .getAttributes();
                        lp.width = (int) (display.getWidth() * 0.95); // 设置宽度
                        owner.dateDialog
                                .getWindow()
                                .setAttributes(lp);
                    }
                    owner.dateView.setBackgroundResource(R.drawable.long_bus_station_bg);
                }
                break;
        }
        // 处理完成
        return true;
    }

}
