package com.bramedor.yy.contact;

import android.content.Context;

import com.bramedor.yy.novel.ui.ContactsListPage;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.ui.main.BaseItem;

import java.util.List;

public class ListPanelFactory {

	/**
	 * The context must be a MainActivity, or the cast throws. The panel is added to it before
	 * being returned.
	 */
	public static BaseItem createPanel(Context context,List data,int bookId) {
		ContactsListPage panel = new ContactsListPage(context, data, bookId);
		MainActivity main = ((MainActivity)context);
		main.addItem(panel);
		return panel;
	}
}
