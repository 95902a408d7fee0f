/*
 * Declares an empty, package-private class with no members.
 */
package com.bramedor.yy.util.pinyin;

class PinyinBase {
}
