package com.bramedor.yy.view;

/**
 * Items min..max (both included) shown through a String.format pattern such as "%02d".
 */
public class NumericWheelAdapter {

	private final int minValue;
	private final int maxValue;
	private final String format;
	private final int itemWidthDp;

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this(minValue, maxValue, format, 0);
	}

	/**
	 * itemWidthDp: the least width in dp the wheel asks for, 0 to size it by its text.
	 */
	public NumericWheelAdapter(int minValue, int maxValue, String format, int itemWidthDp) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
		this.itemWidthDp = itemWidthDp;
	}

	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	/**
	 * Null outside 0..count-1.
	 */
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = minValue + index;
		return format != null ? String.format(format, value) : Integer.toString(value);
	}

	public int getItemWidthDp() {
		return itemWidthDp;
	}
}
