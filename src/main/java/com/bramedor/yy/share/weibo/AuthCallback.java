package com.bramedor.yy.share.weibo;

import android.os.Bundle;

/** Told how the microblog's web sign-in ended. */
public interface AuthCallback {

	/** values holds the redirect's fields (access_token, expires_in, uid). */
	void onComplete(Bundle values);

	void onCancel();

	void onError(AuthException e);
}
