package com.bramedor.yy.ford;

import com.bramedor.yy.util.Logger;

/**
 * The car link's trace: each step of the head-unit dialogs and the commands handled in car mode,
 * one line each, under the tag "FordLogger".
 */
public class FordLogger {
    private static FordLogger instance;

    public static synchronized FordLogger getInstance() {
        if (instance == null) {
            instance = new FordLogger();
        }
        return instance;
    }

    public void log(String line) {
        Logger.info("FordLogger", line);
    }

    public void log(String line, Throwable e) {
        Logger.error("FordLogger", line + ": " + e);
    }

    public void record(String line) {
        log(line);
    }
}
