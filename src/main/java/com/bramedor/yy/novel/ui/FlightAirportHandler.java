/*
 * Turns the fragment's numbered messages into UI actions. Message 0 shows and 1 hides the progress
 * dialog, 2 shows a greeting toast, and 3 reports that no flights were found between the texts
 * currently in the departure and arrival fields.
 */
package com.bramedor.yy.novel.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class FlightAirportHandler extends Handler {
    final FlightAirportFragment owner;

    FlightAirportHandler(FlightAirportFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive while the handling thread is interrupted are ignored here but still
        // passed to the base class.
        if (!Thread.currentThread().isInterrupted()) {
            switch (msg.what) {
                case 0:
                    owner.showProgress();
                    break;
                case 1:
                    owner.hideProgress();
                    break;
                case 2:
                    Toast.makeText(owner.context, "您好~~", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 3:
                    Toast.makeText(owner.context,
                            "没有查询到" + owner.departureText.getText().toString() + "到"
                                    + owner.arrivalText.getText().toString() + "的航班信息!",
                            Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
        super.handleMessage(msg);
    }
}
