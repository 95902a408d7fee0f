/*
 * Holds a numeric error code and a message; setCode picks a default message for the four known
 * codes and 未知错误 for any other.
 */
package com.evrovan.speech.pocketapi;

public class PocketError {
    private int code;
    private String msg;

    public static final int ERR_API_NOT_INITED = -10001;
    public static final int ERR_DECODER_NOT_INITED = -10002;
    public static final int ERR_DECODE_FAILED = -20001;
    public static final int ERR_INPUT_WAV = -60001;

    public PocketError(int code) {
        setCode(code);
    }

    public PocketError(int code, String msg) {
        setCode(code);
        // setMsg must run after setCode, which would otherwise replace the given message.
        setMsg(msg);
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Calling this later also resets any custom message. Example: new
     * PocketError(-20001).toString() gives "-20001: 解码失败".
     */
    public void setCode(int code) {
        this.code = code;
        switch (code) {
            case ERR_API_NOT_INITED:
                msg = "API 没有初始化";
                break;
            case ERR_DECODER_NOT_INITED:
                msg = "解码器没有初始化";
                break;
            case ERR_DECODE_FAILED:
                msg = "解码失败";
                break;
            case ERR_INPUT_WAV:
                msg = "输入文件错误";
                break;
            default:
                msg = "未知错误";
        }
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return code + ": " + msg;
    }
}
