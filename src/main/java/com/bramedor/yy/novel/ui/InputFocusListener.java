/*
 * Keeps focus and input mode in step. Gaining focus hides the voice bar and opens the soft
 * keyboard. Losing focus makes the field unfocusable and clears the activity's edit target, so the
 * next tap again goes through InputClickListener.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

	class InputFocusListener implements View.OnFocusChangeListener {
		final ComposePage page;
		
		InputFocusListener(ComposePage page) {
			this.page = page;
		}
		
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
        	if(hasFocus) {
        		((MainActivity) page.context).hideVoiceInputBar();
                ((MainActivity) page.context).showSoftInput(view);

           }
        	 else {
        		 	view.setFocusable(false);
                    ((MainActivity) page.context).clearEditTarget();

                }

        }
    }
