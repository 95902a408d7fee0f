/*
 * Backs the station-to-station train list. It has a header row with departure, arrival and
 * train-type fields and a query button, then one row per train entry. The last row is either a
 * "more" link or a no-result message. Helper classes in this package keep a reference to this
 * adapter and read or write its package-private fields. QueryThread2 updates the stations, query
 * type, result and code, and AdapterHandler runs the dialog calls. PopulateRunnable passes results
 * to refreshList, which rebuilds the rows of the page's list view by removing and adding child
 * views.
 */
package com.bramedor.yy.novel.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.config.Json2Response;
import com.bramedor.yy.ui.main.LinearLayoutForListView;
import com.bramedor.yy.ui.main.TrainTypeOptions;
import com.bramedor.yy.vr.model.ConfigDetail;

import java.util.List;

public class StationToStationAdapter extends BaseAdapter {
	Context context = null;
	TrainStationToStationPage stationPicker = null;
	CityPickerDialog listener = null;
	TrainTypeDialog callback = null;
	VRFuzzySearchPage listenerHost = null;
	
	/**
	 * lastQueryType is the type of the last query sent, or the initial type. QueryThread2 compares
	 * it with queryType, so a changed type triggers a request even when the stations match.
	 */
	Integer lastQueryType = 0;
	Integer queryType = 0;
	/**
	 * These are the stations of the current query. QueryThread2 skips the request when the header
	 * texts equal both of them and the type is unchanged.
	 */
	String fromStation = "";
	String toStation = "";
	String city = "北京";
	StationRowHolder headerHolder = null;
	List trainList = null;
	private List filterList = null;
	private LayoutInflater inflater;
	private TrainInfoHolder itemHolder;
	private ProgressDialog progressDialog;
	Json2Response queryResult = null;
	/**
	 * Result code copied from SessionState after a request. PopulateRunnable uses the payload only
	 * when the code equals 50104.
	 */
	int queryCode = 50104;
	/**
	 * Set only when the more row is newly inflated; MoreTouchListener changes its background.
	 */
	RelativeLayout moreView = null;

	/**
	 * The no-argument Handler constructor binds this handler to the looper of the thread that
	 * builds the adapter. The query thread reaches the UI only through it.
	 */
	Handler handler = new AdapterHandler(this);

	/**
	 * One shared listener for the three header fields.
	 */
	private View.OnTouchListener touchListener = new StationTouchListener2(this);
		
	/**
	 * lastQueryType and queryType both start at the given type, so a first query click sends a
	 * request only if the stations or the type changed.
	 */
	public StationToStationAdapter(VRFuzzySearchPage listenerHost,Context context, TrainStationToStationPage stationPicker, 
			List trainList, List filterList, String fromStation, String toStation, int queryType, String city) {
		super();
		this.context = context;
		this.stationPicker = stationPicker;
		this.lastQueryType = queryType;
		this.queryType = queryType;
		this.trainList = trainList;
		this.filterList = filterList;
		this.fromStation = fromStation;
		this.toStation = toStation;
		this.city = city;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listenerHost = listenerHost;
	}

	/**
	 * The first dialog is made non-cancelable. If a dialog is already held, it is dismissed and a
	 * new one is shown. Exceptions are printed, not thrown.
	 */
	public void showProgressDialog() {
		try {
			if (progressDialog == null) {
				System.out.println("show dialog");
				progressDialog = ProgressDialog
						.show(context, "稍等", "正在加载数据...");
				progressDialog.setCancelable(false);
			} else {
				progressDialog.dismiss();
				progressDialog = ProgressDialog
				.show(context, "稍等", "正在加载数据...");
				progressDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes child views from index getCount()-1 down to 1 using the old list's count, so the
	 * header at 0 survives. It then stores the new list in the page's adapter and here, builds
	 * each row from 1 to getCount()-1 with getView and inserts it at that index. For example, 3
	 * trains give a count of 5, so views 1 to 3 are train rows and view 4 is the more row.
	 */
	public void refreshList(Context context, List trainList, String fromStation, String toStation)
	{
		final TrainStationToStationPage stationPage = stationPicker;
		this.fromStation = fromStation;
		this.toStation = toStation;
		stationPage.setDepartureName(this.fromStation);
		stationPage.setArrivalName(this.toStation);
		try{
			final LinearLayoutForListView listView = stationPage.getListView();
			final StationToStationAdapter adapter = stationPage.getAdapter();
			for (int i = adapter.getCount() - 1; i > 0; i--)
			{
				if (listView.getChildAt(i) != null)
 				{
 					listView.removeViewAt(i);
 				}
			}
			adapter.setTrainList(trainList);
			this.trainList = trainList;
			this.setFilterList(this.trainList);
			stationPage.setItems(this.trainList);
			for (int i = 1; i < adapter.getCount(); i++)
			{
				// A null convertView forces a fresh inflate for every row.
				View view = adapter.getView(i, null, null);

				// 当前的监听器是item级别的监听器不是itemButton级别的监听器 
				try {
					if (((LinearLayout) view)
							.findViewById(R.id.vr_train_item_linearlayout) != null) {
						LinearLayout currentButton = (LinearLayout) ((LinearLayout) view).findViewById(R.id.vr_train_item_linearlayout);
						if (currentButton != null) {
							currentButton.setOnClickListener(listView
									.getOnItemClickListener());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				listView.addView(view, i);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void setListener(CityPickerDialog listener) {
		this.listener = listener;
	}
	
	public void setCallback(TrainTypeDialog callback) {
		this.callback = callback;
	}
	
	public void setQueryType(Integer queryType) {
		this.queryType = queryType;
	}

	public void setFilterList(List pFilterList) {
		filterList = pFilterList;
	}

	/**
	 * Clearing the field makes the next showProgressDialog take the first-time path.
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	public void setTrainList(List trainList) {
		this.trainList = trainList;
	}

	@Override
	public int getCount() {
		// The count is the header, one row per train and a final row: an empty list gives 2 (the
		// header and the no-result message), and 3 trains give 5.
		return trainList.size() > 0 ? (trainList.size() + 2) : 2;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Position 0 is the header. Positions 1 to size are trains, at index position minus 1. The
	 * last position is the more row when trains exist, and the no-result text otherwise. Views
	 * carry a three-slot Object[] tag: 0 holds the header holder, 1 the train holder and 2 the
	 * message view. A recycled view is reused only when its slot for the wanted row kind is
	 * filled.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			if (convertView != null && ((Object[])convertView.getTag())[0] != null) {
            	headerHolder = (StationRowHolder) ((Object[])convertView.getTag())[0];
                
            } else {
            	headerHolder = new StationRowHolder(this);
            	convertView = inflater.inflate(
        				R.layout.vr_train_stationtostation_header_layout,
        				null);
        		headerHolder.container = (LinearLayout) convertView
        				.findViewById(R.id.train_station_to_station_header_linearlayout);
        		headerHolder.departureLayout = (RelativeLayout) convertView.findViewById(R.id.departure_station_view);
        		headerHolder.departureText = (TextView) convertView.findViewById(R.id.departure_station_textview);
        		headerHolder.departureIcon = (ImageView) convertView.findViewById(R.id.departure_station_imageview);
        		headerHolder.arrivalLayout = (RelativeLayout) convertView.findViewById(R.id.arrival_station_view);
        		headerHolder.arrivalText = (TextView) convertView.findViewById(R.id.arrival_station_textview);
        		headerHolder.arrivalIcon = (ImageView) convertView.findViewById(R.id.arrival_station_imageview);
        		headerHolder.trainTypeLayout = (RelativeLayout) convertView.findViewById(R.id.train_type_view);
        		headerHolder.trainTypeText = (TextView) convertView.findViewById(R.id.train_type_textview);
        		headerHolder.trainTypeIcon = (ImageView) convertView.findViewById(R.id.train_type_imageview);
        		headerHolder.swapButton = (ImageButton) convertView.findViewById(R.id.train_query_imagebutton);
        		convertView.setTag(new Object[]{headerHolder, null, null});
            }
			// Listeners and texts are reapplied on every call, recycled or not, so the header
			// shows the current stations and the label for lastQueryType.
			headerHolder.container.setOnTouchListener(new ConsumeTouchListener2(this));
			headerHolder.swapButton.setOnClickListener(new QueryClickListener2(this));
			headerHolder.departureText.setText(fromStation);
			headerHolder.arrivalText.setText(toStation);
			headerHolder.trainTypeText.setText((CharSequence)TrainTypeOptions.getOptions().get(lastQueryType.toString()));
			headerHolder.departureLayout.setOnTouchListener(touchListener);
			headerHolder.arrivalLayout.setOnTouchListener(touchListener);
			headerHolder.trainTypeLayout.setOnTouchListener(touchListener);
        } else if (position < trainList.size() + 1) {
        	// The position becomes a zero-based train index, which the reads, the view id and the
        	// container tag below all use.
        	position -= 1;
        	if (convertView != null && ((Object[])convertView.getTag())[1] != null) {
        		itemHolder = (TrainInfoHolder)((Object[])convertView.getTag())[1];
            } else {
            	itemHolder = new TrainInfoHolder(this);
            	convertView = inflater.inflate(
        				R.layout.vr_train_stationtostation_item_layout,
        				null);
        		itemHolder.stationName = (TextView) convertView.findViewById(R.id.train_number_textview);
        		itemHolder.departureTime = (TextView) convertView.findViewById(R.id.train_departure_time_textview);
        		itemHolder.arrivalTime = (TextView) convertView.findViewById(R.id.train_arrival_time_textview);
        		itemHolder.duration = (TextView) convertView.findViewById(R.id.train_departure_station_textview);
        		itemHolder.price = (TextView) convertView.findViewById(R.id.train_arrival_station_textview);
        		itemHolder.seatInfo = (TextView) convertView.findViewById(R.id.train_spend_time_textview);
        		itemHolder.trainNumber = (TextView) convertView.findViewById(R.id.train_order_textview);
        		itemHolder.container = (LinearLayout) convertView.findViewById(R.id.train_order_linearlayout);
        		itemHolder.remark = (TextView) convertView.findViewById(R.id.train_first_price_textview);
        		itemHolder.status = (TextView) convertView.findViewById(R.id.train_second_price_textview);
        		convertView.setTag(new Object[]{null, itemHolder, null});
            }
			
			convertView.setId(position);
			// OrderTouchListener2 reads this tag to choose which train's order link opens.
			itemHolder.container.setTag(position);
			itemHolder.container.setOnTouchListener(new OrderTouchListener2(this));
			
			// Each field fills one text view when it is non-null and hides the view when it is
			// null. The non-null case sets VISIBLE again because a recycled row may have been
			// hidden earlier.
			if (((ConfigDetail)trainList.get(position)).getLabel() != null)
			{
				itemHolder.stationName.setText(((ConfigDetail)trainList.get(position)).getLabel());
				itemHolder.stationName.setVisibility(View.VISIBLE);
			}
			else
			{
				itemHolder.stationName.setVisibility(View.GONE);
			}
			if (((ConfigDetail)trainList.get(position)).getType() != null)
			{
				itemHolder.departureTime.setText(((ConfigDetail)trainList.get(position)).getType());
				itemHolder.departureTime.setVisibility(View.VISIBLE);
			}
			else
			{
				itemHolder.departureTime.setVisibility(View.GONE);
			}
			if (((ConfigDetail)trainList.get(position)).getGroup() != null)
			{
				itemHolder.arrivalTime.setText(((ConfigDetail)trainList.get(position)).getGroup());
				itemHolder.arrivalTime.setVisibility(View.VISIBLE);
			}
			else
			{
				itemHolder.arrivalTime.setVisibility(View.GONE);
			}
			if (((ConfigDetail)trainList.get(position)).getKey() != null)
			{
				itemHolder.duration.setText(((ConfigDetail)trainList.get(position)).getKey());
				itemHolder.duration.setVisibility(View.VISIBLE);
			}
			else
			{
				itemHolder.duration.setVisibility(View.GONE);
			}
			if (((ConfigDetail)trainList.get(position)).getUnit() != null)
			{
				itemHolder.price.setText(((ConfigDetail)trainList.get(position)).getUnit());
				itemHolder.price.setVisibility(View.VISIBLE);
			}
			else
			{
				itemHolder.price.setVisibility(View.GONE);
			}
			if (((ConfigDetail)trainList.get(position)).getStep() != null)
			{
				itemHolder.seatInfo.setText(((ConfigDetail)trainList.get(position)).getStep());
				itemHolder.seatInfo.setVisibility(View.VISIBLE);
			}
			else
			{
				itemHolder.seatInfo.setVisibility(View.GONE);
			}
			if (((ConfigDetail)trainList.get(position)).getFormat() != null)
			{
				itemHolder.remark.setText(((ConfigDetail)trainList.get(position)).getFormat());
				itemHolder.remark.setVisibility(View.VISIBLE);
			}
			else
			{
				itemHolder.remark.setVisibility(View.GONE);
			}
			if (((ConfigDetail)trainList.get(position)).getNote() != null)
			{
				itemHolder.status.setText(((ConfigDetail)trainList.get(position)).getNote());
				itemHolder.status.setVisibility(View.VISIBLE);
			}
			else
			{
				itemHolder.status.setVisibility(View.GONE);
			}
		} else if (trainList != null && trainList.size() > 0) {
			// A recycled view is returned as it is; only a new inflate sets moreView and attaches
			// its listener.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.vr_train_stationtostation_search_more_layout, null);
				moreView = (RelativeLayout) convertView.findViewById(R.id.vr_train_search_more_view);
				moreView.setOnTouchListener(new MoreTouchListener(this));
			}
		} else {
			// No-result row, reached only when trainList is empty.
			TextView textView = null;
			if (convertView != null && ((Object[])convertView.getTag())[2] != null) {
				textView = (TextView)((Object[])convertView.getTag())[2];
            } else {
				convertView = inflater.inflate(R.layout.vr_train_stationtostation_info_layout, null);
				textView = (TextView) convertView.findViewById(R.id.vr_train_search_info_textview);
				convertView.setTag(new Object[]{null, null, textView});
            }
			textView.setText("很抱歉！没有找到相应的列车车次");
		}
		return convertView;
	}
}
