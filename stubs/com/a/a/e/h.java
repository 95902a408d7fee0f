/*
 * Stand-in for the car head unit's link SDK (com.a.a.*, shipped obfuscated with the car maker's
 * kit, on no registry): the proxy, the app's connection to the head unit. With no car there, a
 * run plays the head unit: it reads what the app sent from "sent" (in order) and answers through
 * "listener" (status, buttons, choices, audio), as the head unit's messages arrive.
 */
package com.a.a.e;

import com.a.a.e.c.a.e;
import com.a.a.e.c.a.i;
import com.a.a.e.c.a.r;
import com.a.a.e.c.ak;
import com.a.a.e.c.am;
import com.a.a.e.c.g;
import com.a.a.e.c.k;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class h {
    /** Who gets the head unit's messages. */
    public final com.a.a.e.b.a listener;
    /** Every request the app sent, in order: a request object or an Object[] of its values. */
    public final List<Object> sent = Collections.synchronizedList(new ArrayList<Object>());
    private boolean disposed = false;

    public h(com.a.a.e.b.a listener, String appName, boolean mediaApp, i language, i hmiLanguage,
            String appId) throws com.a.a.a.a {
        this.listener = listener;
        sent.add(new Object[] {"register", appName, appId, language});
    }

    private void send(Object request) throws com.a.a.a.a {
        if (disposed) {
            throw new com.a.a.a.a("proxy disposed", com.a.a.a.b.PROXY_DISPOSED);
        }
        sent.add(request);
    }

    /** Closes the link for good. */
    public void g() throws com.a.a.a.a {
        disposed = true;
    }

    /** Closes the link and opens it again. */
    public void a() throws com.a.a.a.a {
        disposed = false;
        sent.add(new Object[] {"reset"});
    }

    /** Shows two lines, with a status text, on the head unit's screen. */
    public void a(String line1, String line2, String line3, String line4, String status, r alignment,
            Integer correlationId) throws com.a.a.a.a {
        send(new Object[] {"show", line1, line2, status});
    }

    /** Shows a message for timeout ms. */
    public void a(String text, Integer timeout, Vector buttons, Integer correlationId) throws com.a.a.a.a {
        send(new Object[] {"message", text, timeout});
    }

    /** Subscribes to a button. */
    public void a(e button, Integer correlationId) throws com.a.a.a.a {
        send(new Object[] {"subscribe", button});
    }

    /** Ends the audio pass-thru. */
    public void b(Integer correlationId) throws com.a.a.a.a {
        send(new Object[] {"end audio"});
    }

    public void a(ak request) throws com.a.a.a.a {
        send(request);
    }

    public void a(am request) throws com.a.a.a.a {
        send(request);
    }

    public void a(g request) throws com.a.a.a.a {
        send(request);
    }

    public void a(k request) throws com.a.a.a.a {
        send(request);
    }

    @Override
    public String toString() {
        List<String> out = new ArrayList<String>();
        synchronized (sent) {
            for (Object o : sent) {
                out.add(o instanceof Object[] ? Arrays.toString((Object[]) o) : o.getClass().getSimpleName());
            }
        }
        return out.toString();
    }
}
