/*
 * Keeps the route form's controls in step with what has been typed, reading and changing views
 * held by a MapLineFragment. It acts only in afterTextChanged and only while the destination field
 * has focus, so typing while the start field is focused changes nothing. The drive and bus buttons
 * are enabled only when both fields are non-empty. The destination's delete and locate buttons
 * swap with its emptiness, and the locate text is hidden once the destination has content.
 */
package com.bramedor.yy.novel.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.bramedor.res.R;

class RouteInputWatcher implements TextWatcher {

	RouteInputWatcher(MapLineFragment fragment) {
		this.fragment = fragment;
	}

	final MapLineFragment fragment;

	@Override
	public void afterTextChanged(Editable s) {
		if (fragment.destinationEdit.isFocused()) {
			if (fragment.destinationEdit != null
					&& fragment.destinationEdit.getText() != null) {
				// Clearing the destination hides the locate text.
				if (fragment.destinationEdit.getText().toString().equals("")) {
					fragment.destinationLocateText
							.setVisibility(View.GONE);
				}
			}

			// This is an exact emptiness check, so a field holding only spaces counts as filled
			// and enables both buttons.
			if (fragment.startEdit.getText().toString().equals("")
					|| fragment.destinationEdit.getText().toString()
							.equals("")) {
				// The disabled state uses the greyed bus and car images, grey text and the
				// disabled button background; the else branch restores the normal resources.
				fragment.driveLayout.setEnabled(false);
				fragment.busLayout.setEnabled(false);
				fragment.busImage
						.setImageResource(R.drawable.map_bus_dis);
				fragment.driveImage
						.setImageResource(R.drawable.map_car_dis);
				fragment.busText.setTextColor(Color
						.parseColor("#C3C4C5"));
				fragment.driveText.setTextColor(Color
						.parseColor("#C3C4C5"));
				fragment.driveLayout
						.setBackgroundResource(R.drawable.whitebutton_dis);
				fragment.busLayout
						.setBackgroundResource(R.drawable.whitebutton_dis);
			} else {
				fragment.driveLayout.setEnabled(true);
				fragment.busLayout.setEnabled(true);
				fragment.busImage
						.setImageResource(R.drawable.map_bus);
				fragment.driveImage
						.setImageResource(R.drawable.map_car);
				fragment.busText.setTextColor(Color
						.parseColor("#8D8D8D"));
				fragment.driveText.setTextColor(Color
						.parseColor("#8D8D8D"));
				fragment.driveLayout
						.setBackgroundResource(R.drawable.map_cancel_bg_style);
				fragment.busLayout
						.setBackgroundResource(R.drawable.map_cancel_bg_style);
			}

			// An empty destination shows the locate button in place of the delete button.
			if (fragment.destinationEdit.getText().toString().equals("")) {
				fragment.destinationDeleteButton.setVisibility(View.GONE);
				fragment.destinationLocateButton
						.setVisibility(View.VISIBLE);
			} else {
				fragment.destinationDeleteButton
						.setVisibility(View.VISIBLE);
				fragment.destinationLocateButton
						.setVisibility(View.GONE);
			}

			// Hides the locate text when it is showing and the destination has non-blank text.
			// With only spaces typed, neither this check nor the earlier one hides it.
			if ((fragment.destinationLocateText.getVisibility() == View.VISIBLE)
					&& (fragment.destinationEdit.getText().toString() != null)
					&& !(fragment.destinationEdit.getText().toString().trim()
							.equals(""))) {
				fragment.destinationLocateText
						.setVisibility(View.GONE);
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
