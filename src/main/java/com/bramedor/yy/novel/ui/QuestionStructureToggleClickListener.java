/*
 * Toggles an item's answer between firstAnswer and displayText, using scrollOffset as a 0/1 state,
 * swapping the button's up/down background and logging each change; values other than 0 or 1 do
 * nothing.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;

class QuestionStructureToggleClickListener implements View.OnClickListener {

	final QuestionStructureItemPage item;

	QuestionStructureToggleClickListener(QuestionStructureItemPage item) {
		this.item = item;
	}

	public void onClick(View view) {
		if (this.item.scrollOffset == 0) {
			this.item.answerView.setText(this.item.firstAnswer);
			LogUploader.recordClick(item.context, "VRQuestionStructureItem",
					"question_structure_button", -1, "打开");
			this.item.toggleButton
					.setBackgroundResource(R.drawable.question_structure_up_button_style);
			this.item.scrollOffset = 1;
		} else if (this.item.scrollOffset == 1) {
			this.item.answerView.setText(this.item.displayText);
			LogUploader.recordClick(item.context, "VRQuestionStructureItem",
					"question_structure_button", -1, "关闭");
			this.item.toggleButton
					.setBackgroundResource(R.drawable.question_structure_down_button_style);
			this.item.scrollOffset = 0;
			// Collapsing posts the scroll back to the item's top, so it runs from the view's queue
			// after this click rather than during it.
			this.item.scrollView.post(new ScrollToItemRunnable(this));
		}
	}
}
