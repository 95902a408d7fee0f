/*
 * Stand-in for the car head unit's link SDK (com.a.a.*, shipped obfuscated with the car maker's
 * kit, on no registry): the request to create a choice set.
 */
package com.a.a.e.c;

import java.util.Vector;

public class g {
    public Integer correlationId;
    public Integer choiceSetId;
    public Vector<f> choices;

    public void a(Integer v) { correlationId = v; }
    public void b(Integer v) { choiceSetId = v; }
    public void a(Vector<f> v) { choices = v; }
}
