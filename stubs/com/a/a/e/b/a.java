/*
 * Stand-in for the car head unit's link SDK (com.a.a.*, shipped obfuscated with the car maker's
 * kit, on no registry): the app's side of the link: each message from the head unit arrives through one method.
 */
package com.a.a.e.b;

public interface a {
    /** The link closed. */
    void a(String info, Exception e);

    /** An error the link reports. */
    void b(String info, Exception e);

    void a(com.a.a.e.c.a_2 m);
    void a(com.a.a.e.c.aa m);
    void a(com.a.a.e.c.ab m);
    void a(com.a.a.e.c.ac m);
    void a(com.a.a.e.c.ad m);
    void a(com.a.a.e.c.af m);
    void a(com.a.a.e.c.ag m);
    void a(com.a.a.e.c.ah m);
    void a(com.a.a.e.c.aj m);
    void a(com.a.a.e.c.al m);
    void a(com.a.a.e.c.an m);
    void a(com.a.a.e.c.ap m);
    void a(com.a.a.e.c.aq m);
    void a(com.a.a.e.c.at m);
    void a(com.a.a.e.c.av m);
    void a(com.a.a.e.c.aw m);
    void a(com.a.a.e.c.ax m);
    void a(com.a.a.e.c.ay m);
    void a(com.a.a.e.c.az m);
    void a(com.a.a.e.c.b m);
    void a(com.a.a.e.c.bb m);
    void a(com.a.a.e.c.bc m);
    void a(com.a.a.e.c.be m);
    void a(com.a.a.e.c.bg m);
    void a(com.a.a.e.c.bh m);
    void a(com.a.a.e.c.bo m);
    void a(com.a.a.e.c.bp m);
    void a(com.a.a.e.c.c m);
    void a(com.a.a.e.c.e m);
    void a(com.a.a.e.c.h m);
    void a(com.a.a.e.c.i m);
    void a(com.a.a.e.c.j m);
    void a(com.a.a.e.c.l m);
    void a(com.a.a.e.c.m m);
    void a(com.a.a.e.c.n m);
    void a(com.a.a.e.c.s m);
    void a(com.a.a.e.c.t m);
    void a(com.a.a.e.c.u m);
    void a(com.a.a.e.c.v m);
    void a(com.a.a.e.c.x m);
    void a(com.a.a.e.c.z m);
}
