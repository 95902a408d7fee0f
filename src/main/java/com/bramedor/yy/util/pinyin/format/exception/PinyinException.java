/*
 * Checked exception that carries only a message string.
 */
package com.bramedor.yy.util.pinyin.format.exception;

/**
 * 拼音转换异常
 */
public class PinyinException extends Exception {
    
    public PinyinException(String error) {
        super(error);
    }

}
