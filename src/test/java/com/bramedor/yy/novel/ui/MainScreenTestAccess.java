package com.bramedor.yy.novel.ui;

/** Lets tests in other packages read the main list's bubble texts (MainScreenTest.bubbles) and ask questions. */
public class MainScreenTestAccess {
    public static java.util.List<String> b(MainActivity a) {
        return MainScreenTest.bubbles(a);
    }

    /** MainScreenTest.ask: types the question and waits for the answer bubble. */
    public static MainActivity ask(MainActivity a, String question, String answer) throws Exception {
        return MainScreenTest.ask(a, question, answer);
    }
}
