package com.bramedor.yy.util.pinyin.format;

/**
 * The format of the pinying, consists of three parts: 1. Output the pinyin with
 * uppercase or lowercase. 2. out the pinyin with tone number, tone mark, or
 * without tone. 3. special mode for "u" and "u:".
 */
public final class PinyinFormat {
    
    /**
     * Never null after construction unless a setter is given null.
     */
    private VowelMode vowelMode;
    private CaseType caseType;
    private ToneType toneType;
    
    /**
     * 构造函数
     */
    public PinyinFormat() {
        // New formats start from the defaults set in reset.
        reset();
    }
    
    /**
     * 重置拼音格式为:VowelMode.WITH_U_AND_COLON, CaseType.LOWERCASE, ToneType.WITH_TONE_NUMBER
     */
    public void reset() {
        vowelMode = VowelMode.WITH_U_AND_COLON;
        caseType = CaseType.LOWERCASE;
        toneType = ToneType.WITH_TONE_NUMBER;
    }
    
    /**
     * No null check; the value is stored as given.
     */
    public void setCaseType(CaseType outputCase) {
        this.caseType = outputCase;
    }

    public void setToneType(ToneType outputTone) {
        this.toneType = outputTone;
    }

    public void setVowelMode(VowelMode uMode) {
        this.vowelMode = uMode;
    }

    
    public CaseType getCaseType() {
        return caseType;
    }
    
    public ToneType getToneType() {
        return toneType;
    }
    
    public VowelMode getVowelMode() {
        return vowelMode;
    }
    
}
