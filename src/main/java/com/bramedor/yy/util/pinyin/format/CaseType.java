/*
 * Defines two shared case constants. The protected constructor limits new instances to this
 * package and subclasses, and with no equals override shown, values compare by identity.
 */
package com.bramedor.yy.util.pinyin.format;

/**
 * 拼音输出的大小写
 */
public class CaseType {
    public static final CaseType UPPERCASE = new CaseType("UPPERCASE");
    public static final CaseType LOWERCASE = new CaseType("LOWERCASE");

    protected String name;

    protected CaseType(String name) {
        setName(name);
    }

    protected void setName(String name) {
        this.name = name;
    }
    
}
