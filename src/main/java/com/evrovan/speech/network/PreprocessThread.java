/*
 * Runs a looper thread that takes raw PCM frames from MainProcess, runs speech detection on them
 * and Speex-encodes the detected speech. The packets go back to the main process handler as
 * message 5, and status events go back as message 7. run() must be started on a thread before any
 * audio arrives, since it creates the handler and registers it through setPreprocessHandler.
 * Message 1 quits the loop and frees the detector and encoder. processAudio sets the noSpeech and
 * encodeFailed flags for each frame, and dispatchMessage reads them to choose which message to
 * send.
 */
package com.evrovan.speech.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evrovan.speech.framework.MainProcess;
import com.evrovan.speech.utils.AudioFrameResult;
import com.evrovan.speech.utils.SpeechDetector;
import com.sohu.inputmethod.voice.encode.SpeexIMEInterface;

/**
 * 预处理模块，完成语音检测与Speex编码
 */
public class PreprocessThread implements Runnable {
	private Handler resultHandler, preprocessHandler;
	private MainProcess mainProcess = null;
	private SpeechDetector detector = null;
	private boolean running = false;
	private boolean narrowBand = false;
	private int sampleRate;
	private int frameSize;
	private int dspMode;
	private boolean speechEnded;
	SpeexIMEInterface speexInterface = null;
	private AudioFrameResult lastResult;
	private boolean noSpeech = false;
	private boolean timeoutFlag = false;
	private boolean encodeFailed = false;

	public PreprocessThread(int audioEncoding, MainProcess mainProcess) {
		this.mainProcess = mainProcess;
		resultHandler = mainProcess.getmLocalHandler();
		speexInterface = SpeexIMEInterface.getInterface();
		// An audioEncoding of 0 selects 8000 Hz; any other value selects 16000 Hz.
		if (0 == audioEncoding)
			sampleRate = 8000;
		else
			sampleRate = 16000;
		// 20 ms frames: 160 samples at 8000 Hz, 320 at 16000 Hz.
		frameSize = (int) (0.02 * sampleRate);

		speechEnded = false;
		// The window arguments scale with the rate, 0.03 giving 240 or 480 samples and 0.01 giving
		// 80 or 160; the last argument passes on the main process's auto-stop setting.
		detector = new SpeechDetector(16, sampleRate, 30, 50,
				(int) (0.03 * sampleRate), (int) (0.01 * sampleRate), 13,
				0.0025, 10.0, 0.0, 8, 30, this.mainProcess.isAutoStop());

		speexInterface.open(4, 0, 7, 1);
		dspMode = 1;
		// narrowBand is true only at 8000 Hz and drives both the encoder's output size and the
		// encoding itself.
		if (8000 == sampleRate) {
			dspMode = 0;
			narrowBand = true;
		}
		speexInterface.dspOpen(dspMode);
		running = false;
	}

	void dispatchMessage(Message msg) {
		// running becomes true only inside run(), so messages sent earlier or after quitting are
		// ignored.
		if (running == false)
			return;
		switch (msg.what) {
		case 1:
			// Quitting ends Looper.loop in run(), so the thread finishes once release has freed
			// the encoder.
			Looper.myLooper().quit();
			running = false;
			release();
			break;
		case 0:
			// Once the end of speech is detected, any audio frames still queued are skipped.
			if (speechEnded)
				break;

			byte[] speexData = processAudio((short[]) msg.obj);
			if (speexData != null && resultHandler != null
					&& mainProcess != null && mainProcess.isThreadRunning()) {
				Message resultMessage = resultHandler.obtainMessage(5);
				resultMessage.obj = speexData;
				// The sequence number is carried over, so if speech has ended, 12 is sent as -12.
				resultMessage.arg1 = msg.arg1;
				// 语音结束时用负的序号标记最后一包
				if (resultMessage.arg1 > 0 && speechEnded)
					resultMessage.arg1 = -resultMessage.arg1;
				resultMessage.sendToTarget();
			} else if (noSpeech && msg.arg1 < 0) {
				sendNoSpeechMessage();
			} else if (timeoutFlag) {
				sendStatus(4);
			} else if (encodeFailed) {
				sendStatus(4);
			}

			// After the final packet, the remaining frames are dropped and a quit message is
			// queued.
			if (speechEnded) {
				preprocessHandler.removeMessages(0);
				preprocessHandler.obtainMessage(1).sendToTarget();
			}

			break;
		}
	}

	private byte[] processAudio(short[] audio) {
		byte[] speex = null;
		// The flags are reset for each frame; null audio returns null with all of them false.
		noSpeech = false;
		timeoutFlag = false;
		encodeFailed = false;
		if (audio != null) {
			short[] speech = extractSpeech(audio);
			if (speech == null) {
				noSpeech = true;
				return speex;
			}
			speex = encodeSpeex(speech, speech.length);
			if (speex == null) {
				encodeFailed = true;
			}
		}
		return speex;
	}

	private byte[] encodeSpeex(short[] speech, int length) {
		byte[] speex = null;
		if (speech != null && length != 0) {
			// The buffer is sized by the encoder for this sample count and band.
			speex = new byte[speexInterface.getDestSize(narrowBand, length)];
			speexInterface.encodeToRaw(speech, speex, narrowBand);
		}
		return speex;
	}

	private short[] extractSpeech(short[] audio) {
		short[] result = null;
		if (audio != null) {
			int length = audio.length;
			lastResult = detector.detect(audio, length);
			// An invalid detection result returns null and leaves speechEnded unchanged.
			if (lastResult.isValid) {
				speechEnded = lastResult.isEnd;
				if (speechEnded) {
					// The main process is stopped before frames are extracted, so the final frames
					// are still encoded.
					mainProcess.stopListening();
				}
				// No speech with a detector length over 300 reports empty speech and leaves the
				// result null.
				if (!lastResult.hasSpeech && detector.getSpeechLength() > 300) {
					sendNoSpeechMessage();
				} else {
					result = detector.extractFrames(frameSize);
				}

			}
		}
		return result;
	}

	/**
	 * 发送empty语音的消息
	 */
	private void sendNoSpeechMessage() {
		if (resultHandler != null && mainProcess != null
				&& mainProcess.isThreadRunning()) {
			Message resultMessage = resultHandler.obtainMessage(7);
			// Empty speech uses message 7 with arg1 6, while sendStatus uses arg1 10 with the
			// status in arg2.
			resultMessage.arg1 = 6;
			resultMessage.sendToTarget();
		}
	}

	public void sendStatus(int status) {
		if (resultHandler != null && mainProcess != null
				&& mainProcess.isThreadRunning()) {
			Message msg = resultHandler.obtainMessage(7);
			msg.arg1 = 10;
			msg.arg2 = status;
			msg.sendToTarget();
		}
	}

	private void release() {
		detector = null;
		lastResult = null;
		// The DSP is closed before the encoder is destroyed; this runs on the looper thread during
		// quit handling.
		speexInterface.dspClose();
		speexInterface.destroy();
		speexInterface = null;

		mainProcess = null;
		resultHandler = null;
		preprocessHandler = null;
	}

	/**
	 * 设置结果Handler
	 * 
	 * @param resultHandler
	 */
	public void setResultHandler(Handler resultHandler) {
		this.resultHandler = resultHandler;
	}

	/**
	 * @return the running
	 */
	public boolean isRunning() {
		return running;
	}

	@Override
	public void run() {
		running = true;
		Looper.prepare();
		// The handler is bound to this thread's looper, and the main process can send audio only
		// after it is registered.
		preprocessHandler = new PreprocessHandler(this, Looper.myLooper());
		mainProcess.setPreprocessHandler(preprocessHandler);
		Looper.loop();
	}
}
