package com.bramedor.yy.share;

import com.bramedor.yy.novel.ui.MainActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** What the share SDK offers on this phone. */
public class ShareSupport {

	/** The app id the app registers with WeChat (MainActivity.registerWXApp uses the same). */
	public static final String APP_ID = "YOUR_WX_APP_ID";

	/**
	 * Whether WeChat is installed and new enough: then the share screen (WXEntryActivity) is
	 * offered instead of the system chooser.
	 */
	public static boolean isWeChatAvailable() {
		IWXAPI api = WXAPIFactory.createWXAPI(MainActivity.instance, APP_ID, false);
		return api.isWXAppInstalled() && api.isWXAppSupportAPI();
	}
}
