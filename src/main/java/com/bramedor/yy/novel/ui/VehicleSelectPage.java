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

/**
 * Item offering train, flight, long-distance bus and self-drive options. All four option views
 * share one touch listener.
 */
public class VehicleSelectPage extends BaseItem {

	public static int layoutId = R.layout.vr_flight_vehicle_select_layout;
	
	LinearLayout trainView;// 火车view
	private ImageView trainImageView;
	LinearLayout airlineView;// 飞机view
	private ImageView airlineImageView;
	LinearLayout longBusView;// 长途汽车view
	private ImageView longBusImageView;
	LinearLayout carView;// 自驾view
	private ImageView carImageView;
	
	private ProgressDialog progressDialog;
	
	Json2Response vehicleItem = null;
	/**
	 * Message 0 shows the loading dialog and message 1 hides it.
	 */
	Handler messageHandler = new VehicleMessageHandler(this);
	VRFuzzySearchPage owner ;
	private View.OnTouchListener touchListener = new VehicleTouchListener(this);
	
	String fromText;
	String toText;
	private String dateText;
	int mode3;

	public VehicleSelectPage(Context context,String fromText,String toText,String dateText) {
		this.context = context;
		this.fromText=fromText;
		this.toText=toText;
		this.dateText=dateText;
		this.type = layoutId;
		this.name = BaseItem.vrFlightVehicleSelect;
	}
	
	public VehicleSelectPage(VRFuzzySearchPage page,Context context,String fromText,String toText,String dateText) { 
		this(context,fromText,toText,dateText);
		this.owner = page;
	}
	
	/**
	 * Each ProgressDialog.show call creates a new dialog and replaces the stored one. Any
	 * exception is printed and not rethrown.
	 */
	public void showLoading() {
		try {
			if (progressDialog == null) {
				System.out.println("show dialog");
				progressDialog = ProgressDialog.show(context, "稍等", "正在加载数据...");
				// The user cannot cancel it; it stays until hideLoading dismisses it.
				progressDialog.setCancelable(false);
			} else {
				progressDialog = ProgressDialog.show(context, "稍等", "正在加载数据...");
				progressDialog.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Dismisses the dialog and drops the reference. Does nothing when no dialog is stored.
	 */
	public void hideLoading() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void bind() {
		trainView = (LinearLayout) view
				.findViewById(R.id.vr_flight_train_view);
		
		trainView.setOnTouchListener(touchListener);
		trainImageView = (ImageView) view.findViewById(R.id.vr_flight_train_imageview);
		
		airlineView = (LinearLayout) view
				.findViewById(R.id.vr_flight_airline_view);
		airlineView.setOnTouchListener(touchListener);
		airlineImageView = (ImageView) view.findViewById(R.id.vr_flight_airline_imageview);
		
		longBusView = (LinearLayout) view.findViewById(R.id.flight_long_bus_view);
		longBusView.setOnTouchListener(touchListener);
		longBusImageView = (ImageView) view.findViewById(R.id.vr_flight_long_bus_imageview);
		
		carView = (LinearLayout) view.findViewById(R.id.vr_flight_car_view);
		carView.setOnTouchListener(touchListener);
		carImageView = (ImageView) view.findViewById(R.id.vr_flight_car_imageview);
	}
}
