/*
 * Orders received IncomingSms messages by their numeric sort key, for sorting them.
 */
package com.bramedor.yy.sms.receiver;

import com.bramedor.yy.sms.IncomingSms;

import java.util.Comparator;

/**
 * 这个类用于对以接收的短信消息进行排序。
 */
final class SmsComparator implements Comparator
{

	/**
	 * Orders messages by ascending sort key. Equal keys yield 0.
	 */
	public int compareMessages(IncomingSms incomingsms, IncomingSms incomingsms1)
	{
		return ((incomingsms.getSortKey() > incomingsms1.getSortKey()) ? 1
				: ((incomingsms.getSortKey() < incomingsms1.getSortKey()) ? -1 : 0));
	}

	public int compare(Object obj, Object obj1)
	{
		// Raw Comparator entry point; both arguments must be IncomingSms, or the casts throw
		// ClassCastException.
		return compareMessages((IncomingSms) obj, (IncomingSms) obj1);
	}
}
