/*
 * Loads the next page of the cookbook list when its "more" entry is tapped. On release it advances
 * the owner's pageIndex, records the click with the new item count, and asks the owner to build
 * rows for the next range. Each new row is inserted just before the "more" entry so the entry
 * stays last.
 */
package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;

class SearchMoreTouchListener3 implements View.OnTouchListener {
	final CookbookView owner;
	final LinearLayout moreLayout;
	final View moreContainer;

	SearchMoreTouchListener3(CookbookView owner, LinearLayout moreLayout,
			View moreContainer) {
		this.owner = owner;
		this.moreLayout = moreLayout;
		this.moreContainer = moreContainer;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.moreLayout
					.setBackgroundResource(R.drawable.question_structure_search_more_pressed);
			this.moreLayout.setPadding(0, 0, 0, 0);
			break;
		case MotionEvent.ACTION_UP:
			// With pageSize 5 and 12 items, the first release sets pageIndex to 2 and adds rows 5
			// to 9. The second sets it to 3; since 15 >= 12, it adds rows 10 and 11 and hides the
			// entry.
			++owner.pageIndex;
			LogUploader.recordClick(this.owner.context4, "VRCookBookItem"
					, "mCookBookSearchMoreLinearlayout"
					, this.owner.pageSize * this.owner.pageIndex, "onTouch");
			// Append the next page before the "more" entry; hide the entry once all items are shown
			if (this.owner.pageSize * owner.pageIndex >= owner.items.size()) {
				for (int i = this.owner.pageSize * (this.owner.pageIndex - 1); i < this.owner.items.size(); ++i) {
					View view = this.owner.createItemView(i);
					// Inserting at childCount - 1 places the new row before the "more" entry,
					// which is the last child.
					this.owner.contentLayout.addView(view,
							this.owner.contentLayout.getChildCount() - 1);
				}

				this.moreContainer.setVisibility(View.GONE);
			} else {
				for (int i = this.owner.pageSize * (this.owner.pageIndex - 1); i < this.owner.pageSize
						* this.owner.pageIndex; ++i) {
					View view = this.owner.createItemView(i);
					this.owner.contentLayout.addView(view,
							this.owner.contentLayout.getChildCount() - 1);
				}
			}
			this.moreLayout.setBackgroundResource(0);
			break;
		case MotionEvent.ACTION_CANCEL:
			this.moreLayout.setBackgroundResource(0);
		}

		return true;
	}
}
