/*
 * Defines three shared tone-output constants for PinyinFormat to hold.
 */
package com.bramedor.yy.util.pinyin.format;

/**
 * 声调的输出方式：声调数字、无声调或声调符号
 */
public class ToneType {

    /**
     * These are the only instances outside subclasses and this package, and without an equals
     * override they compare by reference.
     */
    public static final ToneType WITH_TONE_NUMBER = new ToneType("WITH_TONE_NUMBER");
    public static final ToneType WITHOUT_TONE = new ToneType("WITHOUT_TONE");
    public static final ToneType WITH_TONE_MARK = new ToneType("WITH_TONE_MARK");

    protected String name;

    protected ToneType(String name) {
        setName(name);
    }

    protected void setName(String name) {
        this.name = name;
    }

}
