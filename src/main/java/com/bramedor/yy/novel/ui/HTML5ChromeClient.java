/*
 * Chrome callbacks for an HTML5WebView: it supplies a video poster and a loading view, built on
 * first use, asks the user about geolocation per origin, mirrors page progress and title into the
 * hosting Activity, and swaps the web view for a fullscreen custom view. onShowCustomView and
 * onHideCustomView share the web view's customView, customViewCallback and fullscreenContent
 * fields, and at most one custom view is held at a time.
 */
package com.bramedor.yy.novel.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bramedor.res.R;

class HTML5ChromeClient extends WebChromeClient {

    private Bitmap defaultPoster;
    final HTML5WebView webView;
    private View loadingView;

    HTML5ChromeClient(HTML5WebView webView) {
        this.webView = webView;
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        // Decoded on the first request and reused afterwards.
        if (null == defaultPoster) {
            defaultPoster = BitmapFactory.decodeResource(webView.getResources(), R.drawable.default_video_poster);
        }
        return defaultPoster;
    }

    @Override
    public View getVideoLoadingProgressView() {
        // Inflated on the first request and reused afterwards.
        if (null == loadingView) {
            loadingView = LayoutInflater.from(webView.context).inflate(R.layout.video_loading_progress, null);
        }
        return loadingView;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        // The dialog shows the origin; OK grants access, while Cancel or dismissing denies it,
        // each with retain set to false so the answer is not remembered.
        new AlertDialog.Builder(webView.context)
                .setMessage(origin)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
    }

    @Override
    public void onHideCustomView() {
        // Does nothing when no custom view is showing.
        if (webView.customView == null) {
            return;
        }
        webView.customView.setVisibility(View.GONE);
        webView.fullscreenContent.removeView(webView.customView);
        webView.customView = null;
        webView.fullscreenContent.setVisibility(View.GONE);
        // The callback is told only after the view has been detached and fullscreenContent hidden;
        // then the web view is shown again.
        webView.customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        ((Activity) webView.context).getWindow().
                setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        ((Activity) webView.context).setTitle(title);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        webView.setVisibility(View.GONE);
        // If a custom view is already present, the new one is declined at once through its own
        // callback.
        if (webView.customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        webView.fullscreenContent.addView(view);
        webView.customView = view;
        webView.customViewCallback = callback;
        webView.fullscreenContent.setVisibility(View.VISIBLE);
    }
}
