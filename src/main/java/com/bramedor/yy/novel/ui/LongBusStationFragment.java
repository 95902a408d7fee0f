/*
 * Shows a long-distance bus search card with a departure city, an arrival city, a query button and
 * a list of results. bind() finds the views, wires the touch and click listeners, and fills the
 * list from routeResult. QueryThread and RouteListUpdateTask later change the cities, routeResult,
 * routeQuery and requestType, and rebuild the list. All of the package-private fields are read and
 * written directly by those helper classes. UI work from the worker thread goes through handler.
 */
package com.bramedor.yy.novel.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.config.Json2Response;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.vr.model.AlbumInfo;
import com.bramedor.yy.vr.model.AlbumItem;

import java.util.List;

public class LongBusStationFragment extends BaseItem {
	/**
	 * Context used for toasts, dialogs and inflation; StationPickTouchListener casts it to
	 * MainActivity.
	 */
	Context context8;
	/**
	 * Current query result; its tracks fill the rows and its artist field holds the link for more
	 * timetables.
	 */
	AlbumInfo routeResult;
	/**
	 * Optional callback whose onEnter() is posted after a query when it is set.
	 */
	VRFuzzySearchPage resultCallback;
	String defaultCity = "北京";
	/**
	 * Cities of the last query, compared with the text views so that an unchanged pair is not sent
	 * again.
	 */
	String departureCity = "";
	String arrivalCity = "";
	public static int layoutResId = R.layout.vr_long_bus_stationtostation_layout;
	/**
	 * Response of the latest query, copied from the session by QueryThread.
	 */
	Json2Response routeQuery = null;
	// result code of a successful long-distance bus query
	int requestType = 50105;
	TextView departureStationText;
	TextView arrivalStationText;
	CityPickerDialog stationDialog;
	LayoutInflater inflater;
	LinearLayout contentLayout;
	LinearLayout searchMoreLayout;
	View searchMoreDivider;
	TextView noBusTextView;
	/**
	 * Built when the fragment is constructed, so its messages run on that thread's looper.
	 */
	Handler handler = new LongBusHandler(this);

	private ProgressDialog dialog; 
	private View divider;
	private ImageButton queryButton;
	RelativeLayout departureStationView;
	RelativeLayout arrivalStationView;
	private View.OnTouchListener stationTouchListener = new StationPickTouchListener(this);

	/**
	 * The layout id is stored as the item type, and the inflater is fetched once for bind() and
	 * later list rebuilds.
	 */
	public LongBusStationFragment(Context context, AlbumInfo result,String defaultCity,String departureCity,String arrivalCity) {
		super(context, null);
		this.context8 = context;
		this.routeResult = result;
		this.defaultCity = defaultCity;
		this.departureCity = departureCity;
		this.arrivalCity = arrivalCity;
		this.type = layoutResId;
		this.inflater = (LayoutInflater) context8.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public LongBusStationFragment(VRFuzzySearchPage cb, Context context, AlbumInfo result,String defaultCity,String departureCity,String arrivalCity) {
		this(context,result,defaultCity,departureCity,arrivalCity);
		this.resultCallback = cb;
	}

	/**
	 * Strings longer than number are cut to number-3 characters and given "...". For example, a
	 * 15-character title with number 12 becomes 9 characters plus "...", which is 12 in all. Null
	 * is returned unchanged.
	 */
	public String ellipsize(String vals,int number) {
		if (vals == null) {
			vals = null;
		} else {
			if (vals.length() > number) {
				vals = vals.substring(0,number-3) + "...";
			}
		}
		return vals;
	}

	public void setStationDialog(CityPickerDialog dialog) {
		this.stationDialog = dialog;
	}

	/**
	 * An existing dialog is dismissed and replaced by a new one. Any exception is only printed.
	 */
	public void showProgress() {
		try {
			if (dialog == null) {
				System.out.println("show dialog");
				dialog = ProgressDialog.show(context8, "稍等", "正在加载数据...");
				dialog.setCancelable(false);
			} else {
				dialog.dismiss();
				dialog = ProgressDialog.show(context8, "稍等", "正在加载数据...");
				dialog.show();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void hideProgress() {
		// Clearing the field makes the next showProgress() take the first-time path.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public void bind() {
		// Both station areas share one touch listener, which tells them apart by view id.
		departureStationView = (RelativeLayout) view.findViewById(R.id.long_bus_departure_station_view);
		departureStationView.setOnTouchListener(stationTouchListener);
		
		departureStationText = (TextView) view.findViewById(R.id.long_bus_departure_station_textview);
		departureStationText.setText(departureCity);

		arrivalStationView = (RelativeLayout) view.findViewById(R.id.long_bus_arrival_station_view);
		arrivalStationView.setOnTouchListener(stationTouchListener);
		
		arrivalStationText =(TextView) view.findViewById(R.id.long_bus_arrival_station_textview);
		arrivalStationText.setText(arrivalCity);
		
		queryButton = (ImageButton)view.findViewById(R.id.long_bus_query_imagebutton);
		queryButton.setOnClickListener(new QueryClickListener(this));
		
		noBusTextView = (TextView) view.findViewById(R.id.no_long_bus_textview);
		// The no-bus message starts hidden and is shown only when the result has no rows.
		noBusTextView.setVisibility(View.GONE);
		
		contentLayout = (LinearLayout) view.findViewById(R.id.long_bus_station_to_station_content_linearlayout);
		
		divider = view.findViewById(R.id.long_bus_divider);
		searchMoreLayout = (LinearLayout) view.findViewById(R.id.long_bus_search_more_linearlayout);
		searchMoreDivider = view.findViewById(R.id.long_bus_search_more_divider);
		searchMoreLayout.setOnTouchListener(new MoreTimetableTouchListener(this));
		View contentView = inflater.inflate(R.layout.vr_long_bus_list_layout, null);
		LinearLayout listLayout = (LinearLayout) contentView.findViewById(R.id.long_bus_list_linearlayout);
		// With a null result the content, the "more" link and the no-bus text are all left as set
		// above.
		if (this.routeResult != null) {
			List<AlbumItem> lst = this.routeResult.tracks;
			if (lst!=null && lst.size()>0) {
				for (int i = 0; i < lst.size(); i++) {
					AlbumItem line = lst.get(i);
					// Each row shows the item's title, cover and url in its station,
					// departure-time and ticket-price views.
					View itemView = inflater.inflate(R.layout.vr_long_bus_list_item_layout, null);
					TextView stationTextView = (TextView) itemView.findViewById(R.id.list_item_station_textview);
					TextView departureTimeTextView = (TextView) itemView.findViewById(R.id.list_item_departure_time_textview);
					TextView ticketTextView = (TextView) itemView.findViewById(R.id.list_item_ticket_price_textview);
					View innerDivider = itemView.findViewById(R.id.long_bus_divider);
					// Empty or null values are shown as the placeholder "暂无"; titles are clipped
					// to 12 characters.
					if (line.title == null || "".equals(line.title)) {
						stationTextView.setText("暂无");
					} else {
						stationTextView.setText(ellipsize(line.title,12));
					}

					if (line.cover == null || "".equals(line.cover)) {
						departureTimeTextView.setText("暂无");
					} else {
						departureTimeTextView.setText(line.cover);
					}
					
					if (line.url == null || "".equals(line.url)) {
						ticketTextView.setText("暂无");
					} else {
						ticketTextView.setText(line.url);
					}

					// The last row hides its own divider so that none trails the list.
					if (i == lst.size()-1) {
						innerDivider.setVisibility(View.GONE);
					}
					listLayout.addView(itemView);
				}
				contentLayout.addView(contentView);
				contentLayout.setVisibility(View.VISIBLE);
				searchMoreLayout.setVisibility(View.VISIBLE);
				searchMoreDivider.setVisibility(View.VISIBLE);
				
			}else{
				contentLayout.setVisibility(View.GONE);
				searchMoreLayout.setVisibility(View.GONE);
				searchMoreDivider.setVisibility(View.GONE);
				noBusTextView.setVisibility(View.VISIBLE);
			}
		}
	}
}
