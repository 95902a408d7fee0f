/*
 * Gives the same pressed and normal feedback as ButtonTouchListener. bind attaches this one to the
 * button's surrounding layout, so touching either the layout or the button recolours the text,
 * swaps the triangle image and changes the layout background.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bramedor.res.R;

class LayoutTouchListener implements View.OnTouchListener {
    /**
     * Used only to reach the context for colour resources.
     */
    final TelephoneNumberFragment owner;
    final Button moreButton;
    final ImageView triangleView;
    final LinearLayout buttonLayout;

    LayoutTouchListener(TelephoneNumberFragment telephoneNumberFragment, Button button, ImageView imageView, LinearLayout linearLayout) {
        this.owner = telephoneNumberFragment;
        this.moreButton = button;
        this.triangleView = imageView;
        this.buttonLayout = linearLayout;
    }

    /**
     * Release and cancel both restore the normal resources. Returning false lets the shared click
     * listener on this layout still receive the click.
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
