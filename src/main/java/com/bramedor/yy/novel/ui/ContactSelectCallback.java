/*
 * Reports the dialog's outcome: the chosen contacts on confirm, onCancel otherwise.
 */
package com.bramedor.yy.novel.ui;

import java.util.List;

public interface ContactSelectCallback {

	public abstract void onSelected(List list);

	public abstract void onCancel();
}
