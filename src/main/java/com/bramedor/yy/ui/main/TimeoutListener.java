/*
 * Callback that ResultHandler calls once per handled result, before checking for an abort.
 */
package com.bramedor.yy.ui.main;

public interface TimeoutListener {
	
	public void onTimeout();

}
