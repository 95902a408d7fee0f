package com.bramedor.yy.sms;

/**
 * An SMS cannot be sent because its text is empty.
 */
public class EmptySmsException extends Exception {
    public EmptySmsException() {
        super("empty SMS");
    }
}
