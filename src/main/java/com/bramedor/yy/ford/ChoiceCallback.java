/*
 * Three-hook callback passed to AppLinkService speak calls to continue a spoken dialog.
 */
package com.bramedor.yy.ford;

public interface ChoiceCallback {
    void onRepeatOrReply();
    void onReply();
    void onDismiss();
}
