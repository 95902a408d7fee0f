/*
 * Updates the start row and the mode buttons as the start text changes. It acts only while the
 * start field has focus, so text that code sets on an unfocused field is ignored. The mode layouts
 * are enabled only when both fields are non-empty.
 */
package com.bramedor.yy.novel.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.bramedor.res.R;

class StartTextWatcher implements TextWatcher {
    final MapLineFragment page;

    StartTextWatcher(MapLineFragment f) {
        super();
        page = f;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Focus gates every update here; the destination field has its own RouteInputWatcher.
        if (page.startEdit.isFocused()) {
            if (page.startEdit != null
                    && page.startEdit.getText() != null
                    && page.startEdit.getText().toString().equals("")) {
                // Emptying the field drops a 我的位置 choice.
                page.startLocateText.setVisibility(View.GONE);
            }
            // A single space counts as text, so a 我的位置 side enables the modes. For example, " "
            // with "Park" enables both, while "" with "Park" disables both.
            if (!page.startEdit.getText().toString().equals("")
                    && !page.destinationEdit.getText()
                    .toString().equals("")) {
                page.driveLayout.setEnabled(true);
                page.busLayout.setEnabled(true);
                page.busImage.setImageResource(R.drawable.map_bus);
                page.driveImage.setImageResource(R.drawable.map_car);
                page.busText.setTextColor(Color
                        .parseColor("#8D8D8D"));
                page.driveText.setTextColor(Color
                        .parseColor("#8D8D8D"));
                page.driveLayout
                        .setBackgroundResource(R.drawable.map_cancel_bg_style);
                page.busLayout.setBackgroundResource(R.drawable.map_cancel_bg_style);
            } else {
                // Disabled layouts get dimmed icons, a lighter text colour and a disabled
                // background, and no longer deliver clicks.
                page.driveLayout.setEnabled(false);
                page.busLayout.setEnabled(false);
                page.busImage.setImageResource(R.drawable.map_bus_dis);
                page.driveImage.setImageResource(R.drawable.map_car_dis);
                page.busText.setTextColor(Color
                        .parseColor("#C3C4C5"));
                page.driveText.setTextColor(Color
                        .parseColor("#C3C4C5"));
                page.driveLayout
                        .setBackgroundResource(R.drawable.whitebutton_dis);
                page.busLayout.setBackgroundResource(R.drawable.whitebutton_dis);
            }
            // Delete is offered for any text, locate only for an empty field.
            if ((page.startEdit.getText().toString()).equals("")) {
                page.startDeleteButton.setVisibility(View.GONE);
                page.startLocateButton.setVisibility(View.VISIBLE);
            } else {
                page.startDeleteButton.setVisibility(View.VISIBLE);
                page.startLocateButton.setVisibility(View.GONE);
            }
            // Typing after choosing 我的位置 cancels it. " " trims to empty and keeps the label, but "
            // a" trims to "a" and hides it.
            if (page.startLocateText.getVisibility() == View.VISIBLE) {
                if (page.startEdit.getText().toString() != null && !page.startEdit.getText().toString().trim().equals("")) {
                    page.startLocateText.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
