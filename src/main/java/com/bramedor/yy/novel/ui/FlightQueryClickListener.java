/*
 * Reacts to the query button by comparing the stored cities with the on-screen texts. If both
 * match, it builds the result URL at once and opens it in TestHTML5WebView. Otherwise it copies
 * the new cities into the fragment and starts a FlightQueryThread to query them again.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.bramedor.yy.core.DateUtils;
import com.bramedor.yy.stats.LogUploader;

import java.net.URLEncoder;

class FlightQueryClickListener implements View.OnClickListener {
    final FlightAirportFragment owner;

    FlightQueryClickListener(FlightAirportFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        LogUploader.recordClick(owner.context, "VRFlightAirportToAirportItem",
                "flight_query_imagebutton", -1, "onClick");
        // equals is called on the stored values, so fromCity and toCity must be non-null before
        // this comparison.
        if (owner.fromCity.equals((String) owner.departureText.getText())
                && owner.toCity.equals((String) owner.arrivalText.getText())) {
            // 如果城市没变则直接拼出URL打开网页
            owner.date = (String) owner.dateText.getText();
            if (owner.fromCity != null && owner.toCity != null) {
                try {
                    String url;
                    // With a non-empty urlPrefix, the URL is that prefix followed by the date
                    // converted by chineseToIsoDate. Otherwise the fixed query URL is built with
                    // both cities URL-encoded as UTF-8, the destination under q and the origin
                    // under t.
                    if (owner.urlPrefix != null && !"".equals(owner.urlPrefix)) {
                        url = owner.urlPrefix
                                + DateUtils.getInstance().chineseToIsoDate(owner.date);
                    } else {
                        url = "http://m.kuxun.cn/plane-result.html?q="
                                + URLEncoder.encode(owner.toCity, "utf-8")
                                + "&date="
                                + DateUtils.getInstance().chineseToIsoDate(owner.date)
                                + "&t="
                                + URLEncoder.encode(owner.fromCity, "utf-8")
                                + "&fromid=YOUR_FROM_ID";
                    }
                    Intent intent = new Intent();
                    intent.setClass(owner.context, TestHTML5WebView.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", url);
                    intent.putExtras(bundle);
                    owner.context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(owner.context, "您好~~", Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            // 城市有变则在后台线程中重新查询
            owner.fromCity = (String) owner.departureText.getText();
            owner.toCity = (String) owner.arrivalText.getText();

            // The query runs off the UI thread and reports back through the fragment's handler, so
            // onClick returns without waiting for it.
            Thread webQuery = new FlightQueryThread(this);
            webQuery.start();
        }
    }
}
