/*
 * Runs the flight query in the background. It signals the handler to show progress and puts a new
 * SpeechRequest with the query text into the shared SessionState. After dispatching it, it copies
 * the response, its trip_from and trip_to cities and the status code back into the fragment. It
 * then hides progress and posts FlightResultRunnable.
 */
package com.bramedor.yy.novel.ui;

import com.bramedor.yy.config.SpeechRequest;
import com.bramedor.yy.core.RequestDispatcher;
import com.bramedor.yy.core.SessionState;

class FlightQueryThread extends Thread {
    final FlightQueryClickListener owner;

    FlightQueryThread(FlightQueryClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.handler.sendEmptyMessage(0);
        SessionState.getInstance().request =
                new SpeechRequest(MainActivity
                        .getDeviceId(owner.owner.context), 1, 0);
        String query = "查询" + owner.owner.fromCity + "到"
                + owner.owner.toCity + "的航班";
        SessionState.getInstance().request.setInputString(query);
        try {
            RequestDispatcher dispatcher = new RequestDispatcher();
            // 50103 is the same code that FlightResultRunnable later treats as a flight result.
            dispatcher.refreshForCodes(50103);
            if (owner.owner.callback != null) {
                owner.owner.handler.post(new ShowResultRunnable(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SessionState.getInstance().request.clearTrip();
        owner.owner.queryResult = SessionState.getInstance().response;
        // When a response exists, its cities replace the user's text, so a missing field leaves
        // fromCity or toCity null for FlightResultRunnable to handle.
        if (owner.owner.queryResult != null) {
            String from = owner.owner.queryResult
                    .getFieldValue("trip_from");
            String to = owner.owner.queryResult
                    .getFieldValue("trip_to");
            owner.owner.fromCity = from;
            owner.owner.toCity = to;
        }
        owner.owner.resultCode = SessionState.getInstance().code;
        // Hiding progress is queued before the result runnable, and the handler's thread runs them
        // in that order.
        owner.owner.handler.sendEmptyMessage(1);
        owner.owner.handler.post(new FlightResultRunnable(this));
    }
}
