package com.bramedor.yy.ui.main;

/**
 * This pairs a track's rank with its row index in the wrapped cursor.
 */
public class SortEntry {
	public Integer rank;// 实现排序依靠 Integer 的 compareTo 方法
	public int cursorPosition;
}
