/*
 * Callback with one perform method, passed to an alert host's listener setters.
 */
package com.bramedor.yy.alarm.alert;

public interface AlertAction {

    public void perform();
}
