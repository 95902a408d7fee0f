/*
 * A list item that shows one ConfigDetail train record in the vr_train_trainnumber_layout. bind()
 * looks up nine text views in the item's view and fills each one from a single ConfigDetail field,
 * or hides it when that field is null. It passes the two station fields through
 * StringUtils.ellipsize with limit 6 and attaches a TrainNumberClickListener, so tapping the item
 * opens its link.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.util.StringUtils;
import com.bramedor.yy.vr.model.ConfigDetail;

public class TrainNumberDetailView extends BaseItem {
	ConfigDetail trainInfo = null;
	/**
	 * This value is also assigned as the item's type in the constructor.
	 */
	public static int LAYOUT_ID = R.layout.vr_train_trainnumber_layout;

	public TrainNumberDetailView(Context context, ConfigDetail trainInfo) {
		super();
		this.context = context;
		this.trainInfo = trainInfo;
		this.type = LAYOUT_ID;
		this.name = vrTrainNumber;
	}

	/**
	 * Every lookup reads the inherited view field, so that field must already hold this layout
	 * before bind runs.
	 */
	@Override
	public void bind() {
		TextView departure_station_name;
		TextView departure_station_time;
		TextView arrival_station_time;
		TextView departure_station_passtime;
		TextView arrival_station_passtime;
		TextView arrival_station_name;
		TextView duration_time;
		TextView first_price;
		TextView second_price;
		// The local names don't match the ids they bind; the ids decide which field fills which
		// widget.
		departure_station_name = (TextView) view
				.findViewById(R.id.train_number_textview);
		departure_station_time = (TextView) view
				.findViewById(R.id.train_name_textview);
		arrival_station_name = (TextView) view
				.findViewById(R.id.train_departure_time_textview);
		arrival_station_time = (TextView) view
				.findViewById(R.id.train_arrival_time_textview);
		departure_station_passtime = (TextView) view
				.findViewById(R.id.train_departure_station_textview);
		arrival_station_passtime = (TextView) view
				.findViewById(R.id.train_arrival_station_textview);
		duration_time = (TextView) view
				.findViewById(R.id.train_spend_time_textview);
		first_price = (TextView) view
				.findViewById(R.id.train_first_price_textview);
		second_price = (TextView) view
				.findViewById(R.id.train_second_price_textview);
		// When trainInfo is null, the text views keep their layout contents and no click listener
		// is attached.
		if (trainInfo != null) {
			if (trainInfo.getLabel() != null) {
				departure_station_name.setText(trainInfo.getLabel());
			} else {
				// Hidden views are never made visible again here, so rebinding the same view with
				// a fuller record leaves them hidden.
				departure_station_name.setVisibility(View.GONE);
			}

			if (trainInfo.getHint() != null) {
				departure_station_time.setText(trainInfo.getHint());
			} else {
				departure_station_time.setVisibility(View.GONE);

			}

			if (trainInfo.getType() != null) {
				arrival_station_name.setText(trainInfo.getType());
			} else {
				arrival_station_name.setVisibility(View.GONE);

			}

			if (trainInfo.getGroup() != null) {
				arrival_station_time.setText(trainInfo.getGroup());
			} else {
				arrival_station_time.setVisibility(View.GONE);

			}

			if (trainInfo.getKey() != null) {
				departure_station_passtime.setText(StringUtils.ellipsize(trainInfo.getKey(), 6));
			} else {
				departure_station_passtime.setVisibility(View.GONE);

			}

			if (trainInfo.getUnit() != null) {
				arrival_station_passtime.setText(StringUtils.ellipsize(trainInfo.getUnit(), 6));
			} else {
				arrival_station_passtime.setVisibility(View.GONE);

			}

			if (trainInfo.getStep() != null) {
				duration_time.setText(trainInfo.getStep());
			} else {
				duration_time.setVisibility(View.GONE);

			}

			if (trainInfo.getFormat() != null) {
				first_price.setText(trainInfo.getFormat());
			} else {
				first_price.setVisibility(View.GONE);

			}

			if (trainInfo.getNote() != null) {
				second_price.setText(trainInfo.getNote());
			} else {
				second_price.setVisibility(View.GONE);

			}
			view.setOnClickListener(new TrainNumberClickListener(this));
		}
	}
}
