/*
 * Stand-in for the car head unit's link SDK (com.a.a.*, shipped obfuscated with the car maker's
 * kit, on no registry): one choice of a choice set.
 */
package com.a.a.e.c;

import java.util.Vector;

public class f {
    public Integer id;
    public String menuName;
    public Vector<String> voiceCommands;
    public w image;

    public void a(Integer v) { id = v; }
    public void a(String v) { menuName = v; }
    public void a(Vector<String> v) { voiceCommands = v; }
    public void a(w v) { image = v; }
}
