/*
 * Empty marker interface; its implementers are what DialogRegistry accepts.
 */
package com.bramedor.yy.menu.dialog;

public interface DialogObserver {
}
