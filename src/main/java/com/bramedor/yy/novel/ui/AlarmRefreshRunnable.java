/*
 * Adds one help-list item's view through the hosting MainActivity when run; switchToNext posts it
 * to a Handler.
 */
package com.bramedor.yy.novel.ui;

import com.bramedor.yy.ui.main.BaseItem;

class AlarmRefreshRunnable implements Runnable{
	final TimeAlarmItemView host;
	final BaseItem	currentItem;
	AlarmRefreshRunnable(TimeAlarmItemView itemView, BaseItem item)
	{
		this.host = itemView;
		this.currentItem = item;
	}
  
	public void run()
	{
		((MainActivity) (host.context)).addItemView(currentItem, true);
	}
}
