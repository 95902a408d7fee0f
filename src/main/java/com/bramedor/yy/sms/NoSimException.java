package com.bramedor.yy.sms;

/**
 * An SMS cannot be sent because the phone has no SIM card.
 */
public class NoSimException extends Exception {
    public NoSimException() {
        super("no SIM card");
    }
}
