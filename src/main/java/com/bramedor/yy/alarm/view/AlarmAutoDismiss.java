/*
 * Shows a one-time hint image until the user taps it or five seconds pass, then stores true under
 * the given key in the preference store. The constructor runs check at once. The click listener
 * and the delayed handler message both hide the image and set the flag, so later checks keep it
 * hidden.
 */
package com.bramedor.yy.alarm.view;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.bramedor.yy.util.Preferences;

public class AlarmAutoDismiss {
    
    public static final String TAG = AlarmAutoDismiss.class.getSimpleName();
    
    ImageView imageView;
    Preferences store;
    String key;
    
    /**
     * Bound to the thread that builds this object; its delayed message hides the hint.
     */
    private Handler handler = new AutoDismissHandler(this);

    public AlarmAutoDismiss(ImageView imageView, Preferences store, String key) {
        this.imageView = imageView;
        this.store = store;
        this.key = key;
        check();
    }

    public void check() {
        // Any missing collaborator makes the check a no-op, so the hint's visibility is left as
        // the layout set it.
        if (store == null || imageView == null || key == null) {
            return;
        }

        if (!store.getBoolean(key, false)) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new DismissClickListener(this));
            
            // Hide the hint by itself after five seconds
            handler.sendEmptyMessageDelayed(0, 5000);
        } else {
            imageView.setVisibility(View.GONE);
            store.putBoolean2(key, true);
        }
    }

}
