package com.bramedor.yy.novel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.ui.main.BaseItem;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The travel and tool cards, each reached by a question typed on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class TravelJobsTest extends CardJobsBase {

    private static String text(BaseItem card, int id) {
        return ((TextView) card.view.findViewById(id)).getText().toString();
    }

    private String openedUrl() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent.getStringExtra("URL");
    }

    @Test
    public void routeCardDrivesThroughTheWebRouteAndCountsDownOnTheNextUse() throws Exception {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLongitude(116.275);
        fix.setLatitude(39.999);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        MapLineFragment route = ask("从天安门到王府井怎么走", MapLineFragment.class);
        assertEquals("天安门", text(route, R.id.map_line_start));
        assertEquals("王府井", text(route, R.id.map_line_destination));
        route.view.findViewById(R.id.map_line_drive_layout).performClick();
        String url = openedUrl();
        assertTrue(url, url.contains("start=天安门&end=王府井&m==nav"));

        MapLineFragment next = ask("去王府井怎么走", MapLineFragment.class);
        assertEquals(View.VISIBLE, next.view.findViewById(R.id.map_line_search_layout).getVisibility());
        View tripModes = next.view.findViewById(R.id.map_line_trip_mode_layout);
        for (int i = 0; i < 300 && tripModes.getVisibility() != View.VISIBLE; i++) {
            idle(100);
        }
        assertEquals(View.VISIBLE, tripModes.getVisibility());
        url = openedUrl();
        assertTrue(url, url.contains("(我的位置)&end=王府井"));
        assertTrue(url, url.contains("start=39.999,116.275(我的位置)"));
    }

    @Test
    public void vehicleChooserRequeriesTheTrainsAndAddsTheirCard() throws Exception {
        VehicleSelectPage choice = ask("北京到上海", VehicleSelectPage.class);
        touch(choice.view.findViewById(R.id.vr_flight_train_view));
        TrainStationToStationPage trains = waitForCard(lastCard(), TrainStationToStationPage.class);
        assertTrue(trains.items.size() > 0);
    }

    @Test
    public void flightCardOpensTheResultsForItsCitiesAndDate() throws Exception {
        FlightAirportFragment flights = ask("明天北京到上海的航班", FlightAirportFragment.class);
        assertEquals("北京", text(flights, R.id.flight_departure_station_textview));
        flights.view.findViewById(R.id.flight_query_imagebutton).performClick();
        String url = openedUrl();
        assertTrue(url, url.startsWith("http://m.kuxun.cn/plane-result.html?t=%E5%8C%97%E4%BA%AC&q="));
        assertTrue(url, url.endsWith("&date=" + LocalDate.now().plusDays(1)));

        FlightInfoPage flight = ask("CA1501航班", FlightInfoPage.class);
        assertEquals("CA1501", text(flight, R.id.flight_number_textview));
        assertEquals("中国国际航空", text(flight, R.id.flight_fly_company_textview));
    }

    @Test
    public void trainListRequeriesForAnotherTypeAndItsRowsOpenTheirDetail() throws Exception {
        TrainStationToStationPage trains = ask("北京到上海的高铁", TrainStationToStationPage.class);
        ViewGroup list = trains.view.findViewById(R.id.linear_layout_for_listview);
        assertTrue(text(trains, R.id.train_number_textview).startsWith("G"));
        touch(list.findViewById(R.id.train_type_view));
        touch(ShadowDialog.getLatestDialog().findViewById(R.id.d_train_relativelayout));
        list.findViewById(R.id.train_query_imagebutton).performClick();
        for (int i = 0; i < 50 && !((TextView) list.getChildAt(1).findViewById(R.id.train_number_textview)).getText().toString().startsWith("D"); i++) {
            idle(100);
        }
        TextView first = list.getChildAt(1).findViewById(R.id.train_number_textview);
        assertTrue(first.getText().toString(), first.getText().toString().startsWith("D"));
        list.getChildAt(1).findViewById(R.id.vr_train_item_linearlayout).performClick();
        assertTrue(openedUrl().endsWith("checi=" + first.getText()));

        TrainNumberDetailView train = ask("G101次列车", TrainNumberDetailView.class);
        assertEquals("G101", text(train, R.id.train_number_textview));
        assertEquals("二等座", text(train, R.id.train_second_price_textview));
    }

    @Test
    public void coachCardListsTheBusesAndItsPickerFindsCitiesByPinyin() throws Exception {
        LongBusStationFragment coaches = ask("北京到天津的长途车", LongBusStationFragment.class);
        ViewGroup rows = coaches.view.findViewById(R.id.long_bus_list_linearlayout);
        assertEquals(4, rows.getChildCount());
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.list_item_station_textview)).getText().toString().startsWith("北京"));

        LongBusStationFragment empty = ask("长途汽车", LongBusStationFragment.class);
        assertEquals("起点城市", text(empty, R.id.long_bus_departure_station_textview));
        touch(empty.view.findViewById(R.id.long_bus_departure_station_view));
        CityPickerDialog picker = (CityPickerDialog) ShadowDialog.getLatestDialog();
        idle(500);
        picker.searchEdit.setText("tianj");
        idle(200);
        assertEquals(2, picker.cityList.getAdapter().getCount());
        picker.cityList.performItemClick(null, 1, 1);
        assertEquals("天津", text(empty, R.id.long_bus_departure_station_textview));
    }

    @Test
    public void nearbyShopsShowFiveAPageAndSortByDistance() throws Exception {
        NearbyShopView shops = ask("附近的餐厅", NearbyShopView.class);
        ViewGroup rows = shops.view.findViewById(R.id.nearby_shop_linearlayout);
        assertEquals(1 + 5 + 1, rows.getChildCount());
        touch(shops.view.findViewById(R.id.nearby_shop_distance_linearlayout));
        assertEquals("距离近", text(shops, R.id.nearby_shop_order_textview));
        float last = -1;
        for (int i = 1; i <= 5; i++) {
            String d = ((TextView) rows.getChildAt(i).findViewById(R.id.shop_distance_textview)).getText().toString();
            float metres = d.endsWith("km") ? Float.parseFloat(d.replace("km", "")) * 1000 : Float.parseFloat(d.replace("m", ""));
            assertTrue(d, metres >= last);
            last = metres;
        }
    }

    @Test
    public void calculatorCardOpensTheKeypadWithTheExpression() throws Exception {
        CalculatorCardView card = ask("计算3加5", CalculatorCardView.class);
        assertEquals("等于8", text(card, R.id.her_said_text));
        card.view.findViewById(R.id.vr_calculator_pickup_icon).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("3+5=8", intent.getStringExtra("math_exp"));
        CalculatorActivity keypad = Robolectric.buildActivity(CalculatorActivity.class, intent).setup().get();
        assertEquals("8", keypad.inputEdit.getText().toString());
    }
}
