/*
 * List item whose view type is the default fuzzy-search layout resource; bind does nothing, so the
 * item only shows that layout's static content.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;

import com.bramedor.res.R;
import com.bramedor.yy.ui.main.BaseItem;

import java.util.Map;

public class FuzzySearchDefaultContent extends BaseItem{

	public static int defaultLayout = R.layout.vr_fuzzy_search_default_content_layout;
	
	public FuzzySearchDefaultContent(Context context,Map map) {
		super(context,map);
		type = defaultLayout;
	}

	@Override
	public void bind() {
	}
	

}
