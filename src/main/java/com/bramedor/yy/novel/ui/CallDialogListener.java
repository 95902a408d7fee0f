/*
 * Callbacks that CallDialog calls at most once per dialog: confirm or cancel.
 */
package com.bramedor.yy.novel.ui;

public interface CallDialogListener {

    /**
     * 点击确定的时候进行回调
     */
    public void onConfirm();

    /**
     * 点击取消的时候进行回调
     */
    public void onCancel();
}
