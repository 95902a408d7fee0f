/*
 * Records 16-bit PCM from the microphone on the thread that runs it and reports everything through
 * the handler field, which must be set before run starts. Message 2 marks the start, each read
 * becomes message 1 with the returned count in arg1 and the sample array in obj, and message 3
 * ends a normal stop with arg1 set to 1 when stopRecording asked for it. The negative codes -100,
 * -101, -102 and -103 report setup, start, read and stop failures in that order. stopRecording,
 * called from another thread, ends the loop through the volatile flag.
 */
package com.evrovan.speech.pocketapi;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class AudioRecordTask implements Runnable {
  Handler handler;
    private AudioRecord recorder;
    private volatile boolean recording;
    private volatile boolean reportStop;
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int sampleRate = 16000;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    private int bufferSize;


    /**
     * The first argument goes straight to AudioRecord as the channel configuration; an error value
     * from getMinBufferSize is only logged here and later makes the recorder construction fail,
     * which run reports as -100.
     */
    public AudioRecordTask(int channelCount, int rate) {
        this.channelConfig = channelCount;
        this.sampleRate = rate;
        // 根据采样率、声道配置和采样格式计算最小buffer大小
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        // 判断当录制设备驱动无法获取采样硬件的状态值或者输出采样率时返回错误
        if (bufferSize == AudioRecord.ERROR_BAD_VALUE || bufferSize == AudioRecord.ERROR) {
            Log.e("AudioTask", "Failed to AudioRecord.getMinBufferSize.");
        }
    }

    /**
     * 初始化录制设备
     */
    private boolean initRecorder() {
        boolean isSuc = false;
        // Drops any earlier recorder before building a new one; the result is true only when the
        // recorder reaches STATE_INITIALIZED, and a rejected argument counts as failure.
        releaseRecorder();
        try {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                    channelConfig, audioFormat, bufferSize);

            if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                isSuc = true;
            } else {
                isSuc = false;
            }
        } catch (IllegalArgumentException e) {
            Log.e("AudioTask", "catch IllegalArgumentException.");
            e.printStackTrace();
            isSuc = false;
        }
        return isSuc;
    }

    public final void releaseRecorder() {
        if (recorder != null) {
            try {
                recorder.release();
            } catch (IllegalStateException e) {
                Log.e("AudioTask", "catch IllegalStateException.");
                e.printStackTrace();
            }
            recorder = null;
        }

    }

    /**
     * 停止录制
     */
    public final void stopRecording(boolean writeEOS) {
        // The loop checks the flag only between reads, so a stop takes effect after the current
        // read returns; writeEOS is stored first so run sees it when it leaves the loop.
        reportStop = writeEOS;
        recording = false;
    }

    @Override
    public final void run() {
        if (initRecorder()) {
            // 启动录制
            try {
                recorder.startRecording();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                handler.obtainMessage(-101).sendToTarget();
                releaseRecorder();
                return;
            }
            recording = true;
            handler.obtainMessage(2).sendToTarget();
            boolean isErr = false;
            while (recording) {
                // A fresh array for each read, because the previous one was handed to the handler
                // thread and must not be overwritten.
                short[] streamBuffer = new short[bufferSize];
                // 获取录音数据
                int ret = recorder.read(streamBuffer, 0, bufferSize);
                // Only these two codes end the loop with message -102; any other count, including
                // zero, is forwarded as data.
                if (ret == AudioRecord.ERROR_INVALID_OPERATION
                        || ret == AudioRecord.ERROR_BAD_VALUE) {
                    isErr = true;
                    Log.e("AudioTask", "AudioRecord read error: " + ret);
                    break;
                } else {
                    Message msg = handler.obtainMessage(1);
                    msg.arg1 = ret;
                    msg.obj = streamBuffer;
                    msg.sendToTarget();
                    String data_len = "data_len: " + ret;
                }
            }
            if (!isErr) {
                Message msg = handler.obtainMessage(3);
                if (reportStop) {
                    msg.arg1 = 1;
                } else {
                    msg.arg1 = 0;
                }
                msg.sendToTarget();
            } else {
                handler.obtainMessage(-102).sendToTarget();
            }
            // 停止录制
            try {
                recorder.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                handler.obtainMessage(-103).sendToTarget();
            }
            releaseRecorder();
        } else {
            Log.w("AudioTask", "Failed to prepareRecorder");
            handler.obtainMessage(-100).sendToTarget();
            releaseRecorder();
        }
    }
}
