/*
 * Switches the draft to voice input. It judges whether the soft keyboard is open from the root
 * layout's height, then hides the keyboard, registers the field as the edit target and sets
 * pendingFlag. It shows the voice bar directly only when the keyboard was judged closed.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.res.R;

	class VoiceButtonListener implements View.OnClickListener {
		final ComposePage page;
		
		VoiceButtonListener(ComposePage page) {
			this.page = page;
		}
		
        @Override
        public void onClick(View v) {
            // Stays true when the root layout is missing, so the voice bar is not shown directly
            // in that case.
            boolean isKeyboardShow = true;

            View rootLayout = ((MainActivity) page.context)
                    .findViewById(R.id.rootLayout);
            if (rootLayout != null) {
                int rootHeight = rootLayout.getHeight();
                int screenHeigh = ((MainActivity) page.context).getScreenHeight();
                int offset = screenHeigh - rootHeight;
                // Open means the root is shorter than the screen by more than a third; e.g. screen
                // 1920 and root 1100 give an offset of 820, which exceeds 640. A zero root height
                // counts as closed.
                isKeyboardShow = (offset > screenHeigh / 3) && (rootHeight != 0);
            }

            ((MainActivity) page.context)
                    .hideKeyboard();
            ((MainActivity) page.context)
                    .setEditTarget(page.inputField, page.index);
            ((MainActivity) page.context)
                    .pendingFlag = true;

            if (!isKeyboardShow) {
            	// keyboard is not shown, so show the voice input bar
            	((MainActivity) page.context).showVoiceInput();
            }
        }
    }
