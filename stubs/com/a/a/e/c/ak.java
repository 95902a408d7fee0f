/*
 * Stand-in for the car head unit's link SDK (com.a.a.*, shipped obfuscated with the car maker's
 * kit, on no registry): the request to hand the car's microphone audio to the app (perform audio pass-thru).
 */
package com.a.a.e.c;

import java.util.Vector;

public class ak {
    public String initialPrompt;
    public String displayText;
    public com.a.a.e.c.a.d bits;
    public com.a.a.e.c.a.c format;
    public Boolean muteAudio;
    public Vector<w> prompt;
    public Integer maxDuration;
    public com.a.a.e.c.a.k rate;
    public Integer correlationId;

    public void a(String s) { initialPrompt = s; }
    public void b(String s) { displayText = s; }
    public void a(com.a.a.e.c.a.d v) { bits = v; }
    public void a(com.a.a.e.c.a.c v) { format = v; }
    public void a(Boolean v) { muteAudio = v; }
    public void a(Vector<w> v) { prompt = v; }
    public void b(Integer v) { maxDuration = v; }
    public void a(com.a.a.e.c.a.k v) { rate = v; }
    public void a(Integer v) { correlationId = v; }
}
