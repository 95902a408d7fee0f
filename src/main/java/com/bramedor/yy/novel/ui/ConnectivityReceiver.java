package com.bramedor.yy.novel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bramedor.yy.util.NetworkUtils;

/**
 * On a connectivity change, reads the network type again and redraws the prompt grid, so its
 * offline hints and disabled reminder cell follow the network.
 */
class ConnectivityReceiver extends BroadcastReceiver {
	final PromptHelpPage page;

	ConnectivityReceiver(PromptHelpPage page) {
		this.page = page;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		page.networkType = NetworkUtils.getNetworkType2(context);
		if (page.promptAdapter != null) {
			page.promptAdapter.notifyDataSetChanged();
		}
	}
}
