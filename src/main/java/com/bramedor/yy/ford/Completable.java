/*
 * Callback interface with one method that takes no arguments and returns nothing.
 */
package com.bramedor.yy.ford;

public interface Completable {
    void onComplete();
}
