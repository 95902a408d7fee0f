package com.bramedor.yy.share.weibo;

/** An error the microblog answered with: its text ("error") and its number ("error_code"). */
public class AuthException extends Exception {

	private final int errorCode;

	public AuthException(String message, int errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
