/*
 * Click handler for the positive button of the already-latest dialog; it does nothing, and the
 * dialog closes on its own after the click.
 */
package com.bramedor.yy.novel.ui;

import android.content.DialogInterface;

class AlreadyLatestDismissListener implements DialogInterface.OnClickListener {
    final VersionCheckHandler handler;
    AlreadyLatestDismissListener(VersionCheckHandler handler) {
        this.handler = handler;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
