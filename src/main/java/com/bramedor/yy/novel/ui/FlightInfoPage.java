/*
 * Fills a flight information card from a MediaDetail whose generic fields (title, region, language
 * and others) carry flight data. bind() expects the inherited view to be inflated from layoutId
 * already. The actual departure and arrival time views depend on the status text in getLanguage().
 * A null, empty, "到达" or "今日无航班" status checks whether today is a scheduled day in region. A
 * status containing "等待" or "飞行" is shown in place of a time.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.core.DateUtils;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.util.StringUtils;
import com.bramedor.yy.vr.model.MediaDetail;

public class FlightInfoPage extends BaseItem {

	public static int layoutId = R.layout.vr_flightnumber_layout;

	MediaDetail flightInfo = null;

	public FlightInfoPage(Context context, MediaDetail flightInfo) {
		this.context = context;
		this.flightInfo = flightInfo;
		this.type = layoutId;
		this.name = BaseItem.vrFlightNumber;
	}

	@Override
	public void bind() {
		TextView flightNumberTextView = (TextView) view
				.findViewById(R.id.flight_number_textview);
		TextView flightNameTextView = (TextView) view
				.findViewById(R.id.flight_name_textview);
		TextView flightDepartureStationTextView = (TextView) view
				.findViewById(R.id.flight_departure_station_textview);
		TextView flightArrivalStationTextView = (TextView) view
				.findViewById(R.id.flight_arrival_station_textview);
		TextView flightPlanDepartureTimeTextView = (TextView) view
				.findViewById(R.id.flight_plan_departure_time_textview);
		TextView flightPlanArrivalTimeTextView = (TextView) view
				.findViewById(R.id.flight_plan_arrival_time_textview);
		TextView flightActualDepartureTimeTextView = (TextView) view
				.findViewById(R.id.flight_actual_departure_time_textview);
		TextView flightActualArrivalTimeTextView = (TextView) view
				.findViewById(R.id.flight_actual_arrival_time_textview);
		TextView flightFlyDateTextView = (TextView) view
				.findViewById(R.id.flight_fly_date_textview);
		TextView flightFlyCompanyTextView = (TextView) view
				.findViewById(R.id.flight_fly_company_textview);

		// The null check comes first so the equals calls on the status cannot throw.
		if (flightInfo.getLanguage() == null || flightInfo.getLanguage().equals("到达")|| flightInfo.getLanguage().equals("") || flightInfo.getLanguage().equals("今日无航班")) {
			
			// DateUtils.getDayOfWeek's value is matched as text inside region below.
			Integer weekDay = DateUtils.getDayOfWeek(System.currentTimeMillis());
			if (flightInfo.getRegion() != null ) {
				
				// && binds tighter than ||. The no-flight notice shows when region has neither
				// "每日班" nor today's weekday number, or when the status is "今日无航班" whatever region
				// holds. For example, weekDay 3 with region "1,3,5" falls through and shows times.
				if((flightInfo.getRegion().indexOf("每日班") == -1)&&(flightInfo.getRegion().indexOf(weekDay.toString()) == -1)||"今日无航班".equals(flightInfo.getLanguage())) {
					flightActualDepartureTimeTextView.setText("");
					flightActualArrivalTimeTextView.setText("");	
					view.findViewById(R.id.no_flight_today).setVisibility(View.VISIBLE);
				}else {
					
					// Departure falls back from date (when non-empty) to the status text, then to
					// an empty string; arrival uses tag or an empty string.
					if (flightInfo.getDate() != null && !"".equals(flightInfo.getDate())) {
						flightActualDepartureTimeTextView.setText(flightInfo.getDate());
					}else if(flightInfo.getLanguage() != null){
						flightActualDepartureTimeTextView.setText(flightInfo.getLanguage());	
					}else{
						flightActualDepartureTimeTextView.setText("");
					}
					
					if (flightInfo.getTag() != null) {
						flightActualArrivalTimeTextView.setText(flightInfo.getTag());
					} else {
						flightActualArrivalTimeTextView.setText("");
					}
				}
				
			} else {
				/**
				 * 没有航班日期时直接设置结果
				 */
				if (flightInfo.getDate() != null && !"".equals(flightInfo.getDate())) {
					flightActualDepartureTimeTextView.setText(flightInfo.getDate());
				}else if(flightInfo.getLanguage() != null){
					flightActualDepartureTimeTextView.setText(flightInfo.getLanguage());	
				}else{
					flightActualDepartureTimeTextView.setText("");
				}
				if (flightInfo.getTag() != null) {
					
					flightActualArrivalTimeTextView.setText(flightInfo.getTag());
					
				} else {

					flightActualArrivalTimeTextView.setText("");
				}
				// Only a null date together with a null tag shows the notice; an empty date with a
				// null tag keeps the fallback text and shows no notice.
				if (flightInfo.getDate() == null && flightInfo.getTag() == null) {
					flightActualDepartureTimeTextView.setText("");
					flightActualArrivalTimeTextView.setText("");
					view.findViewById(R.id.no_flight_today).setVisibility(View.VISIBLE);
				}
			}
			// Arrival stays visible on this path, unlike the "等待" case below, which hides it.
			flightActualArrivalTimeTextView.setVisibility(View.VISIBLE);
		} else {
			// Reached only with a non-empty status other than "到达" and "今日无航班". "等待" is tested
			// before "飞行", so a status containing both takes the waiting path.
			String flightState = flightInfo.getLanguage();
			if (flightState.indexOf("等待") != -1) {  //状态为“等待中”
				flightActualDepartureTimeTextView.setText(flightState); //实际出发时间直接显示状态
				flightActualDepartureTimeTextView.setTextColor((context.getResources().getColor(R.color.flight_wait)));	
				flightActualArrivalTimeTextView.setVisibility(View.INVISIBLE);
			}else if (flightState.indexOf("飞行") != -1) { 
				flightActualDepartureTimeTextView.setText(flightInfo.getDate()); //实际起飞时间
				flightActualArrivalTimeTextView.setText(flightState); //实际到达时间显示状态
			}else {
				// Here a null or empty date shows the status text itself, since the status is
				// non-null on this path.
				if (flightInfo.getDate() != null && !"".equals(flightInfo.getDate())) {
					flightActualDepartureTimeTextView.setText(flightInfo.getDate());
				}else if(flightInfo.getLanguage() != null){
					flightActualDepartureTimeTextView.setText(flightInfo.getLanguage());	
				}else{
					flightActualDepartureTimeTextView.setText("");
				}
				if (flightInfo.getTag() != null) {
					
					flightActualArrivalTimeTextView.setText(flightInfo.getTag());
					
				} else {

					flightActualArrivalTimeTextView.setText("");
				}
				
				// As above, the notice needs both date and tag to be null.
				if(flightInfo.getDate() == null && flightInfo.getTag() == null ) {
					flightActualDepartureTimeTextView.setText("");
					flightActualArrivalTimeTextView.setText("");
					view.findViewById(R.id.no_flight_today).setVisibility(View.VISIBLE);
				}
			}

		}
		
		// Company is the only optional field switched to VISIBLE when present; the fields below
		// are only hidden when null.
		if (flightInfo.getFormat() != null) {
			flightFlyCompanyTextView.setText(flightInfo.getFormat());
			flightFlyCompanyTextView.setVisibility(View.VISIBLE);
		}else{
			flightFlyCompanyTextView.setVisibility(View.GONE);
		}

		if (flightInfo.getTitle() != null) {
			flightNumberTextView.setText(flightInfo.getTitle());
		} else {
			flightNumberTextView.setVisibility(View.GONE);
		}

		// Subtitle is hidden when blank, not just when null, and is otherwise wrapped in
		// parentheses, so "X" shows as "(X)".
		if ( !(StringUtils.isBlank(flightInfo.getSubtitle())) ) {
			flightNameTextView.setText("(" + flightInfo.getSubtitle() + ")");
		} else {
			flightNameTextView.setVisibility(View.GONE);
		}

		if (flightInfo.getCoverUrl() != null) {
			flightDepartureStationTextView.setText(flightInfo.getCoverUrl());
		} else {
			flightDepartureStationTextView.setVisibility(View.GONE);
		}

		if (flightInfo.getSummary() != null) {
			flightArrivalStationTextView.setText(flightInfo.getSummary());
		} else {
			flightArrivalStationTextView.setVisibility(View.GONE);
		}

		if (flightInfo.getAuthor() != null) {
			flightPlanDepartureTimeTextView.setText(flightInfo.getAuthor());
		} else {
			flightPlanDepartureTimeTextView.setVisibility(View.GONE);
		}

		if (flightInfo.getPublisher() != null) {
			flightPlanArrivalTimeTextView.setText(flightInfo.getPublisher());
		} else {
			flightPlanArrivalTimeTextView.setVisibility(View.GONE);
		}

		// region is shown as-is as the fly date text; it is the same string scanned above for
		// "每日班" and the weekday.
		if (flightInfo.getRegion() != null) {
			flightFlyDateTextView.setText(flightInfo.getRegion());
		} else {
			flightFlyDateTextView.setVisibility(View.GONE);
		}
	}

}
