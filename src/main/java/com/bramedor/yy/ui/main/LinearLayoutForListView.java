/*
 * LinearLayout that fills itself from a BaseAdapter without recycling rows. setAdapter stores the
 * adapter and adds one child per item. The stored click and touch listeners are attached to each
 * item's inner layout when it has one, and to the item view otherwise.
 */
package com.bramedor.yy.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.bramedor.res.R;

public class LinearLayoutForListView extends LinearLayout {

	private OnClickListener onItemClickListener = null;
	private OnTouchListener onItemTouchListener = null;

	public LinearLayoutForListView(Context context) {
		super(context);
	}

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private BaseAdapter adapter;

	/**
	 * Each row is inserted at index i, so a second call places new rows ahead of the old ones
	 * instead of replacing them. The listeners must be set before this runs to reach the rows.
	 */
	public void populateViews() {
		try {
			int nCount = adapter.getCount();
			for (int i = 0; i < nCount; i++) {
				// No convertView or parent is passed, so the adapter builds a fresh view for each
				// row.
				final View v = adapter.getView(i, null, null);
				LinearLayout ll_Item = null;
				// A row that is not a LinearLayout throws ClassCastException here; it is caught
				// and leaves ll_Item null, so the listeners go on the row itself.
				try {
					if (((LinearLayout) v)
							.findViewById(R.id.vr_train_item_linearlayout) != null) {
						ll_Item = (LinearLayout) ((LinearLayout) v)
								.findViewById(R.id.vr_train_item_linearlayout);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (ll_Item != null) {
					ll_Item.setOnClickListener(onItemClickListener);
					if (onItemTouchListener != null)
						ll_Item.setOnTouchListener(onItemTouchListener);
				} else {
					v.setOnClickListener(onItemClickListener);
					if (onItemTouchListener != null)
						v.setOnTouchListener(onItemTouchListener);
				}
				addView(v, i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		populateViews();
	}

	/**
	 * Only rows created after this call receive the listener.
	 */
	public void setOnclickLinstener(OnClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	
	public void setOntouchListener(OnTouchListener onItemTouchListener) {
		this.onItemTouchListener = onItemTouchListener;
	}

	public OnClickListener getOnItemClickListener() {
		return onItemClickListener;
	}
}
