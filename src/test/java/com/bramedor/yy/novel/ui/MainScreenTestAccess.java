package com.bramedor.yy.novel.ui;

/** Lets tests in other packages read the main list's bubble texts (MainScreenTest.bubbles) and ask questions. */
public class MainScreenTestAccess {
    public static java.util.List<String> b(MainActivity a) {
        return MainScreenTest.bubbles(a);
    }

    /** MainScreenTest.send: types the question and sends it. */
    public static void send(MainActivity a, String question) throws InterruptedException {
        MainScreenTest.send(a, question);
    }

    /** MainScreenTest.ask: types the question and waits for the answer bubble. */
    public static MainActivity ask(MainActivity a, String question, String answer) throws Exception {
        return MainScreenTest.ask(a, question, answer);
    }
}
