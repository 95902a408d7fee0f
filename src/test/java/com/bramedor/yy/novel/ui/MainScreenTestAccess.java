package com.bramedor.yy.novel.ui;

/** Lets tests in other packages read the main list's bubble texts (MainScreenTest.bubbles). */
public class MainScreenTestAccess {
    public static java.util.List<String> b(MainActivity a) {
        return MainScreenTest.bubbles(a);
    }
}
