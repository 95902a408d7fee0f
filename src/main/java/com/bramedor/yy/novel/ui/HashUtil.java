/*
 * Turns a string into a hex key by combining the string's own hashCode with an FNV-1a hash that is
 * further mixed by shifts and adds.
 */
package com.bramedor.yy.novel.ui;

class HashUtil {
    static int seed = -2023358767;
    static int flags = 0;

    public static int hash32(String key) {
	        int hash = 0;
	        // FNV-1a
	        hash = (int) 2166136261L;
	        for (int i = 0; i < key.length(); ++i) {
	                hash = (hash ^ key.charAt(i)) * 16777619;
	        }
	        hash += (hash << 13);
	        hash ^= (hash >> 7);
	        hash += (hash << 3);
	        hash ^= (hash >> 17);
	        hash += (hash << 5);
	        return hash;

    }

    public static long hash64(String s) {
        // The int from hash32 is sign-extended before the OR, so when it is negative all upper 32
        // bits come out as ones.
        return ((long) s.hashCode() << 32) | hash32(s);
    }
 
    public static String hashHex(String s) {
        return Long.toHexString(hash64(s));
    }

}
