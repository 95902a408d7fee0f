/*
 * Enables the send button only while the draft has text, switching its background and text colour
 * between the disabled style that bind also applies and the enabled style.
 */
package com.bramedor.yy.novel.ui;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.bramedor.res.R;

	class InputTextWatcher implements TextWatcher {
		final ComposePage page;
		
		InputTextWatcher(ComposePage page) {
			this.page = page;
		}
		
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the field's current text; any length above zero, whitespace included, enables
            // sending.
            String phoneStr = page.inputField.getText().toString();

            // These disabled colours match the ones bind sets, so an emptied field looks the same
            // as a fresh one.
            if (phoneStr.length() == 0) {
                page.sendButton.setEnabled(false);
                page.sendButton.setBackgroundResource(R.drawable.send_btn_dis);
                page.sendButton.setTextColor(Color.rgb(93, 146, 196));

            } else {
                page.sendButton.setEnabled(true);
                page.sendButton.setBackgroundResource(R.drawable.call_start_style);
                page.sendButton.setTextColor(Color.rgb(255, 255, 255));
            }
        }
    }
