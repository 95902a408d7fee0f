/*
 * Plain holder for one received SMS's sender, body and timestamp text, all public and set by the
 * constructor.
 */
package com.bramedor.yy.sms.receiver;

public class SmsInfo {
	/**
	 * 短信发件人
	 */
	public String sender = null;
	/**
	 * 短信内容
	 */
	public String body = null;
	/**
	 * 短信接收日期
	 */
	public String timestamp = null;

	public SmsInfo(String sender, String body, String timestamp) {
		this.sender = sender;
		this.body = body;
		this.timestamp = timestamp;
	}

}
