/*
 * Wraps the native recognition engine: the static block loads the native library when the class is
 * first used, and each public method calls one native function inside a try that catches
 * UnsatisfiedLinkError. A failed link is logged and turned into -1 for the int methods, or into
 * nothing for the void ones, so a -1 result covers a missing library as well as any -1 the native
 * side returns. No Java state is kept between calls.
 */
package com.evrovan.speech.pocketapi;

import android.os.Build;
import android.util.Log;

import java.io.FileDescriptor;

public class PocketJNIInterface {

    private static native int pocketDecoderInit(FileDescriptor mdlfd, long offset);

    private static native int pocketStartDecode();

    private static native int pocketSetData(short[] data, int data_len, int idx);

    private static native int pocketGetResult(byte[] result, int[] int_val, float[] float_val);

    private static native void pocketDecoderDestroy();

    private static native int pocketSetContactName(String[] names);

    private static native int pocketSetMusician(String[] names);

    private static native int pocketSetMusic(String[] names);

    private static native void pocketSetMaxTimeInMilliSec(int ms);

    private static native int pocketSetAppName(String[] names);

    private static native void pocketDestroyModel();

    private static native int pocketSaveModel(FileDescriptor mdlfd);

    private static native int pocketLoadModel(FileDescriptor mdlfd, long offset);

    static {
        try {
            // On armeabi-v7a the v7a build is tried first, with the generic "pocket" library as
            // the fallback; every other ABI loads only "pocket".
            if (Build.CPU_ABI.equals("armeabi-v7a")) {
                try {
                    System.loadLibrary("pocket-v7a");
                } catch (UnsatisfiedLinkError e) {
                    e.printStackTrace();
                    Log.w("PocketInterface", "Failed to load armeabi-v7a. Try armeabi");
                    System.loadLibrary("pocket");
                }
            } else {
                System.loadLibrary("pocket");
            }
        } catch (UnsatisfiedLinkError e) {
            Log.e("PocketInterface", "Could not load native library");
            e.printStackTrace();
        }
    }

    public static int initDecoder(FileDescriptor mdlfd) {
        // -1 stays the result when the native call cannot be linked; otherwise the native return
        // is passed on unchanged.
        int init_rst = -1;
        try {
            // Always reads the model from offset 0; loadModel is the variant that takes a
            // caller-given offset.
            init_rst = pocketDecoderInit(mdlfd, 0);
        } catch (UnsatisfiedLinkError e) {
            Log.e("PocketInterface", "Failed to pocketDecoderInit");
            e.printStackTrace();
        }

        return init_rst;
    }

    /**
     * 保存模型
     */
    public static int saveModel(FileDescriptor mdlfd) {
        int init_rst = -1;
        try {
            init_rst = pocketSaveModel(mdlfd);
        } catch (UnsatisfiedLinkError e) {
            Log.e("PocketInterface", "Failed to pocketDecoderInit");
            e.printStackTrace();
        }

        return init_rst;
    }

    /**
     * 加载模型
     */
    public static int loadModel(FileDescriptor mdlfd, long offset) {
        int init_rst = -1;
        try {
            init_rst = pocketLoadModel(mdlfd, offset);
        } catch (UnsatisfiedLinkError e) {
            Log.e("PocketInterface", "Failed to pocketDecoderInit");
            e.printStackTrace();
        }

        return init_rst;
    }

    /**
     * 开始解码
     */
    public static int startDecode() {
        int start_rst = -1;
        try {
            start_rst = pocketStartDecode();
        } catch (UnsatisfiedLinkError e) {
            Log.e("PocketInterface", "Failed to pocketStartDecode");
            e.printStackTrace();
        }
        return start_rst;
    }

    /**
     * 音频数据写入引擎
     *
     * @param data 写入的音频片
     * @param data_len 写入的数据长度
     * @param idx 索引
     */
    public static int setData(short[] data, int data_len, int idx) {
        int set_data_rst = -1;
        try {
            String data_info = "idx: " + idx + "len: " + data_len;
            // data_len and idx reach the native side as given, with no range check in Java.
            set_data_rst = pocketSetData(data, data_len, idx);
        } catch (UnsatisfiedLinkError e) {
            Log.e("PocketInterface", "Failed to pocketSetData");
            e.printStackTrace();
        }
        return set_data_rst;
    }

    /**
     * 获取识别结果
     *
     * @param result 识别结果输出1
     * @param int_result 识别结果输出2
     * @param float_result 识别结果输出3
     */
    public static int getResult(byte[] result, int[] int_result, float[] float_result) {
        int get_rst = -1;
        try {
            // The caller supplies all three output arrays and must size them; this wrapper
            // allocates none.
            get_rst = pocketGetResult(result, int_result, float_result);
        } catch (UnsatisfiedLinkError e) {
            Log.e("PocketInterface", "Failed to pocketDecoderDestroy");
            e.printStackTrace();
        }
        return get_rst;
    }

    /**
     * 解码器反初始化
     */
    public static void destroyDecoder() {
        try {
            // Because the method is void, a link failure here is only logged and the caller gets
            // no signal.
            pocketDecoderDestroy();
        } catch (UnsatisfiedLinkError e) {
            Log.e("PocketInterface", "Failed to pocketDecoderDestroy");
            e.printStackTrace();
        }
    }

    public static int setContactName(String[] names) {
        int rst = -1;
        try {
            // The four name setters share one pattern: the array goes straight to the native side,
            // and its return, or -1 on a link failure, comes back.
            rst = pocketSetContactName(names);
        } catch (UnsatisfiedLinkError e) {
            Log.e("PocketInterface", "Failed to pocketSetConstactName");
            e.printStackTrace();
        }
        return rst;
    }

    public static int setAppName(String[] names) {
        int rst = -1;
        try {
            rst = pocketSetAppName(names);
        } catch (UnsatisfiedLinkError e) {
            Log.e("PocketInterface", "Failed to pocketSetAppName");
            e.printStackTrace();
        }
        return rst;
    }

    public static int setMusician(String[] names) {
        int rst = -1;
        try {
            rst = pocketSetMusician(names);
        } catch (UnsatisfiedLinkError e) {
            Log.e("PocketInterface", "Failed to pocketSetMusician");
            e.printStackTrace();
        }
        return rst;
    }

    public static int setMusic(String[] names) {
        int rst = -1;
        try {
            rst = pocketSetMusic(names);
        } catch (UnsatisfiedLinkError e) {
            Log.e("PocketInterface", "Failed to pocketSetMusic");
            e.printStackTrace();
        }
        return rst;
    }

    public static void setMaxTimeInMilliSec(int ms) {
        try {
            // Takes the limit in milliseconds; like the other void wrappers, it cannot report
            // failure.
            pocketSetMaxTimeInMilliSec(ms);
        } catch (UnsatisfiedLinkError e) {
            Log.e("PocketInterface", "Failed to pocketSetMaxTimeInMilliSec");
            e.printStackTrace();
        }
    }

    public static void destroyModel() {
        try {
            // Separate from destroyDecoder, which calls pocketDecoderDestroy, so tearing down the
            // decoder and the model takes two calls.
            pocketDestroyModel();
        } catch (UnsatisfiedLinkError e) {
            Log.e("PocketInterface", "Failed to pocketDestroyModel");
            e.printStackTrace();
        }
    }
}
