package com.bramedor.yy.util.pinyin;

/**
 * Holds a shared pinyin engine instance.
 */
class PinyinEngineHolder {

	// the engine to do the main work.
	static final PinyinResource engine = new PinyinResource();

}
