/*
 * Confirmation listener for a call dialog. On confirm it converts the number's digits to ASCII,
 * dials it, and appends a call card built from the same contact, text, number and call type to the
 * activity's list. On cancel it only speaks a fixed prompt.
 */
package com.bramedor.yy.ui.main;

import com.bramedor.yy.phone.PhoneDialer;
import com.bramedor.yy.contact.Contact;
import com.bramedor.yy.novel.ui.CallDialogListener;
import com.bramedor.yy.novel.ui.CallItemView;

class DialConfirmCallback implements CallDialogListener {
	
	final MainPage mActivity;
	final int callType;
	final String text;
	final Contact contact;
	final String phoneNumber;
	
	DialConfirmCallback(MainPage mActivity, String phoneNumber, Contact contact, String text, int callType) {
		this.mActivity = mActivity;
		this.phoneNumber = phoneNumber;
		this.contact = contact;
		this.text = text;
		this.callType = callType;
		
	}

	@Override
	public void onConfirm() {
		PhoneDialer.dialNumber(mActivity.activity, PhoneDialer.toAsciiDigits(phoneNumber));
		CallItemView callItem = new CallItemView(mActivity.activity, null, contact, text, phoneNumber, callType);
		mActivity.activity.addItem(callItem);
	}
	
	@Override
	public void onCancel() {
		mActivity.activity.speak("取消拨打电话");
	}
}
