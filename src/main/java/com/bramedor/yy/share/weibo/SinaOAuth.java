package com.bramedor.yy.share.weibo;

/**
 * The microblog's web sign-in (OAuth2, token in the redirect): the page to open and the address it
 * sends the browser back to.
 */
public class SinaOAuth {

	static final String authorizeUrl = "http://api.weibo.com/oauth2/authorize";

	private final String appKey;
	private final String redirectUrl;

	public SinaOAuth(String appKey, String redirectUrl) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public String getAuthorizeUrl() {
		return authorizeUrl + "?client_id=" + appKey + "&response_type=token&display=mobile&redirect_uri="
				+ WeiboUtil.encode(redirectUrl);
	}
}
