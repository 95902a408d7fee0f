/*
 * Item showing four travel choices for a trip between tripFrom and tripTo, with dateText kept
 * alongside. bind() looks up each choice's container and icon in the inherited view and gives
 * every container one shared VehicleTouchListener, which starts a TripQueryThread on release. A
 * modal loading dialog is driven through uiHandler, where message 0 calls showLoading and message
 * 1 calls hideLoading. The second constructor also records onEnterCallback.
 */
package com.bramedor.yy.novel.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bramedor.res.R;
import com.bramedor.yy.config.Json2Response;
import com.bramedor.yy.ui.main.BaseItem;

public class VehicleSelectPage extends BaseItem {

	public static int layoutId = R.layout.vr_flight_vehicle_select_layout;
	
	LinearLayout trainButton;// 火车view
	private ImageView trainImageView;
	LinearLayout flightButton;// 飞机view
	private ImageView airlineImageView;
	LinearLayout longDistanceButton;// 长途汽车view
	private ImageView longBusImageView;
	LinearLayout selfDriveButton;// 自驾view
	private ImageView carImageView;
	
	private ProgressDialog progressDialog;
	
	Json2Response response = null;
	/**
	 * Created while the page is constructed, so loading messages run on the constructing thread's
	 * looper.
	 */
	Handler uiHandler = new VehicleMessageHandler(this);
	VRFuzzySearchPage onEnterCallback;
	Context activity;
	private View.OnTouchListener touchListener = new VehicleTouchListener(this);
	
	String tripFrom;
	String tripTo;
	private String dateText;
	int resultCode;

	public VehicleSelectPage(Context context,String fromText,String toText,String dateText) {
		this.context = context;
		this.activity = context;
		this.tripFrom=fromText;
		this.tripTo=toText;
		this.dateText=dateText;
		this.type = layoutId;
		this.name = BaseItem.vrFlightVehicleSelect;
	}
	
	public VehicleSelectPage(VRFuzzySearchPage page,Context context,String fromText,String toText,String dateText) { 
		this(context,fromText,toText,dateText);
		this.onEnterCallback = page;
	}
	
	/**
	 * With no dialog open, it creates a non-cancelable one. Otherwise it dismisses the old dialog
	 * and opens a new one, which is not given setCancelable(false). Any exception is printed and
	 * swallowed, leaving progressDialog at its last assigned value.
	 */
	public void showLoading() {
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
	
	/**
	 * Nulling the field makes the next showLoading take the create branch; a second call does
	 * nothing.
	 */
	public void hideLoading() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void bind() {
		// Requires view to be inflated from layoutId first; a null from findViewById for any of
		// these ids would throw on the following setOnTouchListener.
		trainButton = (LinearLayout) view
				.findViewById(R.id.vr_flight_train_view);
		
		trainButton.setOnTouchListener(touchListener);
		trainImageView = (ImageView) view.findViewById(R.id.vr_flight_train_imageview);
		
		flightButton = (LinearLayout) view
				.findViewById(R.id.vr_flight_airline_view);
		flightButton.setOnTouchListener(touchListener);
		airlineImageView = (ImageView) view.findViewById(R.id.vr_flight_airline_imageview);
		
		longDistanceButton = (LinearLayout) view.findViewById(R.id.flight_long_bus_view);
		longDistanceButton.setOnTouchListener(touchListener);
		longBusImageView = (ImageView) view.findViewById(R.id.vr_flight_long_bus_imageview);
		
		selfDriveButton = (LinearLayout) view.findViewById(R.id.vr_flight_car_view);
		selfDriveButton.setOnTouchListener(touchListener);
		carImageView = (ImageView) view.findViewById(R.id.vr_flight_car_imageview);
	}
}
