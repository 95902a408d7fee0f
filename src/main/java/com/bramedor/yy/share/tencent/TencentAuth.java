package com.bramedor.yy.share.tencent;

/** A sign-in to the Tencent microblog: app key, access token and the user's open id. */
public class TencentAuth {

	public String appKey;
	public String accessToken;
	public String openId;

	public TencentAuth(String appKey, String accessToken, String openId) {
		this.appKey = appKey;
		this.accessToken = accessToken;
		this.openId = openId;
	}
}
