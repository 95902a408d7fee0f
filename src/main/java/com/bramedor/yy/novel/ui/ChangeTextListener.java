/*
 * Replaces the draft with a randomly chosen phrase from the pool shared on ComposePage, avoiding
 * the phrase picked last time whenever the pool holds more than one.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import java.util.ArrayList;
import java.util.Random;

class ChangeTextListener implements View.OnClickListener {
	final ComposePage page;
	
	ChangeTextListener(ComposePage page) {
		this.page = page;
	}
	
    public void onClick(View view) {
    	page.changeButton.setText("换一换");
        // A null or empty pool is replaced with a one-phrase fallback, so the modulo below never
        // divides by zero.
        if(ComposePage.randomTexts == null || ComposePage.randomTexts.size() == 0)
        {
            ComposePage.randomTexts = new ArrayList();
            ComposePage.randomTexts.add("新年快乐！");
        }
        int randomCnt = ComposePage.randomTexts.size();
        Random random;
        int index;
        // Draws again until the index differs from the last one; with one phrase the loop exits at
        // once, e.g. a count of 1 always yields 0.
        for(random = new Random(); page.lastRandomIndex == (index = Math.abs(random.nextInt()) % randomCnt) && randomCnt != 1;);
        page.lastRandomIndex = index;
        page.inputField.setText((CharSequence)ComposePage.randomTexts.get(index));
        // Puts the cursor after the inserted phrase.
        page.inputField.setSelection(((String)ComposePage.randomTexts.get(index)).length());
    }
}
