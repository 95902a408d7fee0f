/*
 * Gives the "more" layout of a question-structure item press feedback and opens the full list on
 * release. Down shows the pressed background, up logs the click and starts
 * VRQuestionStructureActivity with the item's list and position, and both up and cancel clear the
 * background.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;

class QuestionStructureMoreTouchListener implements View.OnTouchListener {

	final QuestionStructureItemPage item;

	QuestionStructureMoreTouchListener(QuestionStructureItemPage item) {
		this.item = item;
	}

	public boolean onTouch(View view, MotionEvent event) {
		// Moves leave the pressed background as it is.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			this.item.moreLayout
					.setBackgroundResource(R.drawable.question_structure_search_more_pressed);
			// Clears any padding the pressed drawable brings, so the content does not shift.
			this.item.moreLayout.setPadding(0, 0, 0, 0);
		}
			break;
		case MotionEvent.ACTION_UP: {
			LogUploader.recordClick(item.context, "VRQuestionStructureItem",
					"question_structure_search_more_linearlayout", -1, "更多答案");
			Intent intent = new Intent(item.context,
					VRQuestionStructureActivity.class);
			// The position sent is one-based: selectedIndex 0 sends 1.
			intent.putExtra("currentposition", item.selectedIndex + 1);
			intent.putParcelableArrayListExtra("questionstructurelist",
					item.questionList);
			item.context.startActivity(intent);
			this.item.moreLayout.setBackgroundResource(0);
		}
			break;
		case MotionEvent.ACTION_CANCEL: {
			this.item.moreLayout.setBackgroundResource(0);
		}
			break;
		}
		return true;
	}
}
