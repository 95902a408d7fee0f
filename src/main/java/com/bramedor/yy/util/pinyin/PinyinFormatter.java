package com.bramedor.yy.util.pinyin;

import com.bramedor.yy.util.pinyin.format.CaseType;
import com.bramedor.yy.util.pinyin.format.PinyinFormat;
import com.bramedor.yy.util.pinyin.format.ToneType;
import com.bramedor.yy.util.pinyin.format.VowelMode;
import com.bramedor.yy.util.pinyin.format.exception.PinyinException;

/**
 * Turns a raw reading such as "lu:4" into the requested case, tone and u-umlaut form.
 */
class PinyinFormatter {

	private static final String VOWELS = "aeiouv";
	private static final String[] MARKED = {"āáăàa", "ēéĕèe", "īíĭìi", "ōóŏòo", "ūúŭùu", "ǖǘǚǜü"};

	static String format(String pinyin, PinyinFormat format) throws PinyinException {
		if (format.getToneType() == ToneType.WITH_TONE_MARK
				&& (format.getVowelMode() == VowelMode.WITH_V || format.getVowelMode() == VowelMode.WITH_U_AND_COLON)) {
			throw new PinyinException("tone marks cannot be used with WITH_V or WITH_U_AND_COLON");
		}
		if (format.getToneType() == ToneType.WITHOUT_TONE) {
			pinyin = pinyin.replaceAll("[1-5]", "");
		} else if (format.getToneType() == ToneType.WITH_TONE_MARK) {
			pinyin = toToneMark(pinyin.replace("u:", "v"));
		}
		if (format.getVowelMode() == VowelMode.WITH_V) {
			pinyin = pinyin.replace("u:", "v");
		} else if (format.getVowelMode() == VowelMode.WITH_U_UNICODE) {
			pinyin = pinyin.replace("u:", "ü");
		}
		if (format.getCaseType() == CaseType.UPPERCASE) {
			pinyin = pinyin.toUpperCase();
		}
		return pinyin;
	}

	/**
	 * The mark goes on a or e when present, on the o of "ou", else on the last vowel.
	 */
	private static String toToneMark(String pinyin) {
		char tone = pinyin.charAt(pinyin.length() - 1);
		if (tone < '1' || tone > '5') {
			return pinyin.replace('v', 'ü');
		}
		String syllable = pinyin.substring(0, pinyin.length() - 1);
		int at = syllable.indexOf('a');
		if (at < 0) at = syllable.indexOf('e');
		if (at < 0) at = syllable.indexOf("ou");
		if (at < 0) {
			for (int i = syllable.length() - 1; i >= 0; i--) {
				if (VOWELS.indexOf(syllable.charAt(i)) >= 0) { at = i; break; }
			}
		}
		if (at >= 0) {
			char marked = MARKED[VOWELS.indexOf(syllable.charAt(at))].charAt(tone - '1');
			syllable = syllable.substring(0, at) + marked + syllable.substring(at + 1);
		}
		return syllable.replace('v', 'ü');
	}
}
