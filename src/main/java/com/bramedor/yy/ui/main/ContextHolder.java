/*
 * Holds a ContextWrapper given at construction; only classes in this package can create one.
 */
package com.bramedor.yy.ui.main;

import android.content.ContextWrapper;

public class ContextHolder {
	
	ContextWrapper context;
	
	ContextHolder(ContextWrapper wrapper) {
		context = wrapper;
	}
}
