/*
 * Gives touch feedback for the telephone card's "more" button; bind attaches this listener to the
 * button itself. Press-down swaps the button's text colour, its triangle image and the background
 * of its layout to the pressed resources, and release or cancel swaps them back.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bramedor.res.R;

class ButtonTouchListener implements View.OnTouchListener {
    /**
     * Only its context is used, to resolve the colour resources.
     */
    final TelephoneNumberFragment owner;
    final Button moreButton;
    final ImageView triangleView;
    final LinearLayout buttonLayout;

    ButtonTouchListener(TelephoneNumberFragment telephoneNumberFragment, Button button, ImageView imageView, LinearLayout linearLayout) {
        this.owner = telephoneNumberFragment;
        this.moreButton = button;
        this.triangleView = imageView;
        this.buttonLayout = linearLayout;
    }

    /**
     * Cancel restores the normal look as release does, so an aborted press does not stay
     * highlighted. Returning false leaves the event unconsumed, so the click listener on the same
     * view still fires.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.moreButton.setTextColor(this.owner.context.getResources().getColor(R.color.button_text_color_click));
                this.triangleView.setImageResource(R.drawable.button_triangle_click);
                this.buttonLayout.setBackgroundResource(R.drawable.button_text_bg_click);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.moreButton.setTextColor(this.owner.context.getResources().getColor(R.color.button_text_color));
                this.triangleView.setImageResource(R.drawable.button_triangle);
                this.buttonLayout.setBackgroundResource(R.drawable.button_text_bg);
                break;
        }
        return false;
    }
}
