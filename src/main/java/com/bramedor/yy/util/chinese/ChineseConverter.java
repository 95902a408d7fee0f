package com.bramedor.yy.util.chinese;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Converts text through a properties table, matching the longest key it can; one shared instance
 * per direction.
 */
public class ChineseConverter {

	/**
	 * Slot index is the dir passed to getInstance and matches RESOURCE_PATHS.
	 */
	private static final ChineseConverter[] INSTANCES = new ChineseConverter[2];
	private static final String[] RESOURCE_PATHS = new String[2];
	
	static {

		RESOURCE_PATHS[0] = "/com/bramedor/yy/util/chinese/zh2Hant.properties";
		RESOURCE_PATHS[1] = "/com/bramedor/yy/util/chinese/zh2Hans.properties";
	}

	private Properties mappings = new Properties();
	
	/**
	 * Strings that start two or more keys (a key counts as its own prefix).
	 */
	private Set ambiguousPrefixes = new HashSet();

	private ChineseConverter(String resourcePath) {
		InputStream in = getClass().getResourceAsStream(resourcePath);
		// A missing resource leaves mappings empty, so convert returns its input unchanged.
		if (in != null) {
			try {
				mappings.load(in);
			} catch (FileNotFoundException ex) {
				// impossible
			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException ex) {
					}
				}
			}
		}
		// Must run after loading, since it reads mappings.
		findAmbiguousPrefixes();
	}

	/**
	 * Get an instance of ChineseConverter.
	 * 
	 * @param dir
	 *            Specifies direction: 0 = from Simplified to Traditional,
	 *            1 = from Traditional to Simplified
	 * @return {@link ChineseConverter}, or null if dir is out of range
	 */
	public static synchronized ChineseConverter getInstance(int dir) {
		ChineseConverter instance = null;
		if (dir >= 0 && dir < 2) {
			if (INSTANCES[dir] == null) {
				INSTANCES[dir] = new ChineseConverter(RESOURCE_PATHS[dir]);
			}
			instance = INSTANCES[dir];
		}
		return instance;
	}

	/**
	 * Calculates the possible ambiguous prefixes of Chinese characters.
	 */
	private void findAmbiguousPrefixes() {
		Map prefixCount = new HashMap();
		Set keySet = mappings.keySet();
		Integer oCount;
		for (Iterator i = keySet.iterator(); i.hasNext();) {
			String key = (String) i.next();
			if (key.length() >= 1) {
				for (int j = 0; j < key.length(); j++) {
					// Key "abc" counts "a", "ab" and "abc" once each.
					String prefix = key.substring(0, j + 1);
					if (prefixCount.containsKey(prefix)) {
						oCount = (Integer) prefixCount.get(prefix);
						prefixCount.put(prefix, new Integer(oCount.intValue() + 1));
					} else {
						prefixCount.put(prefix, new Integer(1));
					}
				}
			}
		}
		for (Iterator i = prefixCount.keySet().iterator(); i.hasNext();) {
			String key = (String) i.next();
			oCount = (Integer) prefixCount.get(key);
			// A count above 1 means more input could still pick a different key, so convert keeps
			// buffering.
			if (oCount.intValue() > 1) {
				ambiguousPrefixes.add(key);
			}
		}
	}

	/**
	 * Releases the contents of char sequence in buffer to result string, when
	 * conversion not found.
	 * 
	 * @param result
	 *            The result ('converted') string
	 * @param sb
	 *            The string to release
	 */
	private void flushBuffer(StringBuilder result, StringBuilder sb) {
		// If the whole buffer is not a key, emit its longest mapped prefix converted (or its first
		// char as is) and retry the rest. Example:
		// "xyz" with only "yz" mapped gives "x" + value of "yz".
		while (sb.length() > 0) {
			if (mappings.containsKey(sb.toString())) {
				result.append(mappings.get(sb.toString()));
				sb.setLength(0);
			} else {
				int end = sb.length() - 1;
				while (end > 0 && !mappings.containsKey(sb.substring(0, end))) {
					end--;
				}
				if (end > 0) {
					result.append(mappings.get(sb.substring(0, end)));
					sb.delete(0, end);
				} else {
					result.append("" + sb.charAt(0));
					sb.delete(0, 1);
				}
			}
		}
	}

	/**
	 * Converts a string using the loaded character mappings.
	 * 
	 * @param in
	 *            the text to convert
	 * @return the converted text
	 */
	public String convert(String in) {
		StringBuilder result = new StringBuilder();
		StringBuilder sb = new StringBuilder();
		// in must not be null.
		for (int i = 0; i < in.length(); i++) {
			sb.append("" + in.charAt(i));
			// Still a prefix of several keys: defer the decision.
			if (ambiguousPrefixes.contains(sb.toString())) {
				continue;
			} else if (this.mappings.containsKey(sb.toString())) {
				result.append(mappings.get(sb.toString()));
				sb.setLength(0);
				continue;
			} else {
				// The newest char broke the match: flush everything before it and keep only that
				// char.
				CharSequence cs = sb.subSequence(0, sb.length() - 1);
				sb.delete(0, sb.length() - 1);
				flushBuffer(result, new StringBuilder(cs));
			}
		}
		// Text left at the end gets the same greedy treatment.
		flushBuffer(result, sb);
		return result.toString();
	}
}
