package com.bramedor.yy.util.pinyin;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Character-to-pinyin table: one "XXXX (pin1,yin2)" line per code point, as served in
 * /pinyindb/unicode_to_hanyu_pinyin.txt by the pinyin4j library on the class path.
 */
class PinyinResource {

	private Properties table;

	PinyinResource() {
		table = new Properties();
		try (InputStream in = ResourceStreams.openResource("/pinyindb/unicode_to_hanyu_pinyin.txt")) {
			table.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	static PinyinResource getInstance() {
		return PinyinEngineHolder.engine;
	}

	/**
	 * Raw readings of c with tone numbers, e.g. {"zhong1", "zhong4"}; null when c has none.
	 */
	String[] getPinyinArray(char c) {
		String record = table.getProperty(Integer.toHexString(c).toUpperCase());
		if (record == null || !record.startsWith("(") || !record.endsWith(")") || record.equals("(none0)")) {
			return null;
		}
		return record.substring(1, record.length() - 1).split(",");
	}
}
