/*
 * Stand-in for the car head unit's link SDK (com.a.a.*, shipped obfuscated with the car maker's
 * kit, on no registry): the request to offer the driver a choice (perform interaction).
 */
package com.a.a.e.c;

import java.util.Vector;

public class am {
    public Integer correlationId;
    public Vector<w> initialPrompt;
    public String initialText;
    public Vector<Integer> choiceSetIds;
    public com.a.a.e.c.a.h mode;
    public Integer timeout;
    public Vector<w> helpPrompt;
    public Vector<w> timeoutPrompt;

    public void a(Integer v) { correlationId = v; }
    public void a(Vector<w> v) { initialPrompt = v; }
    public void a(String v) { initialText = v; }
    public void b(Vector<Integer> v) { choiceSetIds = v; }
    public void a(com.a.a.e.c.a.h v) { mode = v; }
    public void b(Integer v) { timeout = v; }
    public void c(Vector<w> v) { helpPrompt = v; }
    public void d(Vector<w> v) { timeoutPrompt = v; }
}
