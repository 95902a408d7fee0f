package com.bramedor.yy.util.pinyin;

import com.bramedor.yy.util.pinyin.format.PinyinFormat;
import com.bramedor.yy.util.pinyin.format.exception.PinyinException;

/**
 * 汉语拼音转换类
 */
public class PinyinHelper {

	/**
	 * Look up the raw pinyin of a given chinese character.
	 * 
	 * @param c
	 *            the character
	 * @return the pinyin array found for the character
	 */
	private static String[] lookupPinyin(char c) {
		// May return null when the character has no pinyin.
		return PinyinResource.getInstance().getPinyinArray(c);
	}
	
	
	/**
	 * 获取汉字的拼音
	 * @param c 汉字
	 * @param pinyinFormat 拼音格式
	 * @return 汉字对应的拼音
	 * @throws PinyinException
	 */
	public static String[] getPinyin(char c, PinyinFormat pinyinFormat) throws PinyinException {
		// Returns null when c has no pinyin.
		return getFormattedPinyin(c, pinyinFormat);
	}
	

	/**
	 * Get the formatted pinyin of a given chinese character.
	 * 
	 * @param c
	 *            the chinese character.
	 * @param pinyinFormat
	 *            the required pinyin format.
	 * @return null if no pinyin is found for c.
	 * @throws PinyinException
	 *             if the pinyin cannot be formatted.
	 */
	private static String[] getFormattedPinyin(char c, PinyinFormat pinyinFormat) throws PinyinException {
		String[] pinyinStringArray = lookupPinyin(c);

		if (pinyinStringArray != null) {
			// format the pinyin
			for (int i = 0; i < pinyinStringArray.length; i++) {
				// Writes the formatted strings back into the array lookupPinyin returned, in
				// place.
				pinyinStringArray[i] = PinyinFormatter.format(pinyinStringArray[i], pinyinFormat);
			}
		} else {
			// Callers of getPinyin see this null and must check it.
			return null;
		}

		return pinyinStringArray;
	}

}
