/*
 * Clears the activity's progressDialog field when the dialog is dismissed, so the activity holds
 * no reference to a closed dialog.
 */
package com.bramedor.yy.novel.ui;

import android.content.DialogInterface;

class DialogDismissListener implements
        android.content.DialogInterface.OnDismissListener {
    DialogDismissListener(Webview4KnowledgeActivity activity) {
        this.activity = activity;
    }

    final Webview4KnowledgeActivity activity;

    @Override
    public void onDismiss(final DialogInterface dialog) {
        activity.progressDialog = null;
    }
}
