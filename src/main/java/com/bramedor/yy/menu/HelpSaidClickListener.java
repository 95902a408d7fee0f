/*
 * Runs when an example phrase inside an expanded help row is clicked. It reads the phrase from the
 * bound TextView, hides the open row's content, clears the adapter's expanded state, and sends the
 * trimmed phrase through MainActivity.instance. It then starts MainActivity and finishes the help
 * activity. If any step throws, the exception is printed and the remaining steps are skipped.
 */
package com.bramedor.yy.menu;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.stats.LogUploader;

/**
 * Sends the clicked example phrase as a query and opens the main activity
 */
class HelpSaidClickListener implements View.OnClickListener {
	final HelpListAdapter adapter;
	final TextView textView;
	
	HelpSaidClickListener(HelpListAdapter adapter, TextView textView) {
		this.adapter = adapter;
		this.textView = textView;
	}
	
	@Override
	public void onClick(View v) {
		try {
			String query = (String) textView.getText();
			LogUploader.recordClick(adapter.context, "HelpListAdapter", "helpMeSaidText", -1, query);
			
			// expandedView must point to the open row. When it is null, the exception is caught
			// and no query is sent.
			View divider = adapter.expandedView.findViewById(R.id.help_item_divider);
			LinearLayout contentLayout = (LinearLayout)adapter.expandedView.findViewById(R.id.help_item_content_linearlayout);
			
			contentLayout.setVisibility(View.GONE);
			divider.setVisibility(View.VISIBLE);
			adapter.hasExpanded = false;
			adapter.expandedView = null;
			
			// send query
			MainActivity.instance.sendQuery(query.trim(), false, null, false, "MainActivity");
			
			// launch main activity
			Intent mainIntent = new Intent(adapter.context, MainActivity.class);
	    	// adapter.context must be a MenuNewFeatureAndHelpActivity for the finish() cast on the
	    	// next line.
	    	adapter.context.startActivity(mainIntent);
			((MenuNewFeatureAndHelpActivity)adapter.context).finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
}
