/*
 * Stand-in for the car head unit's link SDK (com.a.a.*, shipped obfuscated with the car maker's
 * kit, on no registry): the request to delete a choice set.
 */
package com.a.a.e.c;

public class k {
    public Integer correlationId;
    public Integer choiceSetId;

    public void a(Integer v) { correlationId = v; }
    public void b(Integer v) { choiceSetId = v; }
}
