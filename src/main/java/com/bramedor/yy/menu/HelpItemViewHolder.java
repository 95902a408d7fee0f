/*
 * Caches the views of one help row so listeners can update the title, icon, arrow and expandable
 * area without new lookups. Each holder keeps a reference to its HelpListAdapter.
 */
package com.bramedor.yy.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of one help list row
 */
public final class HelpItemViewHolder {
	TextView titleView;
	TextView subtitleView;
	TextView detailView;
	ImageView iconView;
	ImageView arrowView;
	RelativeLayout itemLayout;
	View contentLayout;
	LinearLayout expandableLayout;
	
	final HelpListAdapter adapter;
	
	public HelpItemViewHolder(HelpListAdapter adapter) {
		this.adapter = adapter;
	}
}
