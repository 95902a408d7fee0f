/*
 * Opens its stored address with an ACTION_VIEW intent from the fragment's context. The address is
 * trimmed and stored back on each click, and a failure to start the intent is printed rather than
 * thrown.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class UrlClickListener implements View.OnClickListener {

	final NbaFragment fragment;

	private String url = null;

	public UrlClickListener(NbaFragment fragment, String url) {
		this.fragment = fragment;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		if (url != null) {
			url = url.trim();
			Uri uri = Uri
					.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			try {
				fragment.context.startActivity(it);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
