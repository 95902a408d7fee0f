/*
 * Declares a single no-argument completion hook for callers to implement.
 */
package com.bramedor.speech;

public interface Callback2 {
	public void onComplete();
}
