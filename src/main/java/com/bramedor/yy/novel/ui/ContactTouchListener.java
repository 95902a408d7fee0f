/*
 * Forwards touches on a full-list row's checkbox to its parent row and consumes them, so the row,
 * not the checkbox, reacts to the tap.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;

class ContactTouchListener implements View.OnTouchListener {

    final ContactListAdapter adapter;

    ContactTouchListener(ContactListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        // Pass the touch on to the parent row
        ((View) view.getParent()).onTouchEvent(motionevent);
        return true;
    }
}
