/*
 * Runs on the handler's thread after a query to act on the stored response. A 50103 code with both
 * cities present opens TestHTML5WebView at a URL built from the response payload or the fixed
 * query address. Any other code fills null cities with empty strings and asks the handler for the
 * not-found toast.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.os.Bundle;

import com.bramedor.yy.core.DateUtils;

class FlightResultRunnable implements Runnable {
    final FlightQueryThread owner;

    FlightResultRunnable(FlightQueryThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // A null queryResult means no response was stored, and nothing happens at all.
        if (owner.owner.owner.queryResult != null) {
            if (owner.owner.owner.resultCode == 50103) { // 飞机返回数据
                // 返回数据中存有URL则打开网页
                String url;
                // The payload replaces urlPrefix, so a later tap with unchanged cities in
                // FlightQueryClickListener reuses this prefix.
                owner.owner.owner.urlPrefix = (String) owner.owner.owner.queryResult
                        .getPayload();
                // date is re-read from the date field, so a date changed while the query ran is
                // the one used.
                owner.owner.owner.date = (String) owner.owner.owner.dateText
                        .getText();
                if (owner.owner.owner.fromCity != null
                        && owner.owner.owner.toCity != null) {
                    try {
                        if (owner.owner.owner.urlPrefix != null
                                && !"".equals(owner.owner.owner.urlPrefix)) {
                            url = owner.owner.owner.urlPrefix
                                    + DateUtils.getInstance().chineseToIsoDate(
                                    owner.owner.owner.date);
                        } else {
                            // Here the city names are appended as they are, without the URL
                            // encoding that FlightQueryClickListener applies.
                            url = "http://m.kuxun.cn/plane-result.html?q="
                                    + owner.owner.owner.toCity
                                    + "&date="
                                    + DateUtils.getInstance()
                                    .chineseToIsoDate(
                                            owner.owner.owner.date)
                                    + "&t=" + owner.owner.owner.fromCity
                                    + "&fromid=YOUR_FROM_ID";
                        }
                        Intent intent = new Intent();
                        intent.setClass(owner.owner.owner.context,
                                TestHTML5WebView.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("URL", url);
                        intent.putExtras(bundle);
                        owner.owner.owner.context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Message 2 only shows a greeting toast; no page opens when either city is
                    // missing.
                    owner.owner.owner.handler.sendEmptyMessage(2);
                }
            } else { // 没有查到航班
                // Empty strings keep the cities non-null for the equals checks on the next query
                // button tap.
                if (owner.owner.owner.fromCity == null)
                    owner.owner.owner.fromCity = "";
                if (owner.owner.owner.toCity == null)
                    owner.owner.owner.toCity = "";
                owner.owner.owner.handler.sendEmptyMessage(3);
            }
        }
    }
}
