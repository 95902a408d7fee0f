/*
 * Handles a tap on the compose page's cancel button. A draft with any text first asks for
 * confirmation through a dialog, and an empty draft is discarded at once.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

    class CancelButtonListener implements View.OnClickListener {
    	final ComposePage page;
    	
    	CancelButtonListener(ComposePage page) {
    		this.page = page;
    	}
    	
        @Override
        public void onClick(View v) {
            String str = page.inputField.getText().toString();
            if (str.length() > 0) {
            	page.showCancelDialog();
            } else {
            	page.cancelDraft();
            }
        }
    }
