/*
 * Runs offline text-to-speech: speak splits text into sentences, then starts one thread that
 * synthesizes them into PCM buffers and another that plays those buffers. The two threads share
 * pendingAudio as a queue and synthDone as an end flag, and each synchronizes on them. They report
 * back through a PlayerHandler, which updates audioState and calls the PlayerCallback. init should
 * run first so the callback is set; stop and release signal both threads without joining them.
 */
package com.evrovan.tts.offline;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evrovan.tts.offline.listener.PlayerCallback;
import com.evrovan.tts.offline.player.AudioPlayThread;
import com.evrovan.tts.offline.player.SynthesisThread;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicReference;

public class TtsPlayer
{
	private final AtomicReference audioState = new AtomicReference(AudioState.AUDIO_ON_IDEL);

	private SynthesizerJNI synthesizer = null;
	private SynthesisThread synthesisThread = null;
	private AudioPlayThread playerThread = null;

	public Boolean synthDone = Boolean.valueOf(false);
	public Queue pendingAudio = new LinkedList();

	public Boolean busy = Boolean.valueOf(false);

	private PlayerCallback callback = null;

	private List sentences = null;

	private Handler handler = new PlayerHandler(this);

	public TtsPlayer()
	{
		this.synthesizer = new SynthesizerJNI();
	}

	private List splitSentences(String text)
	{
		List sentences_splited = null;
		if ((text != null) && (text.length() > 0))
		{
			sentences_splited = new ArrayList();

			// The brackets form a character class, so each listed character, '|' included, is a
			// separator on its own. For example "你好。再见！" yields ["你好", "再见"]. Null or empty text
			// returns null, not an empty list.
			String[] sentences = text
					.split("[。|？|！|。＂|？＂|！＂|。”|？”|！”|。\"|？\"|！\"|\r|\n]");

			for (String str : sentences) {
				str = str.trim();
				if (str.length() > 0) {
					sentences_splited.add(str);
				}
			}
		}
		return sentences_splited;
	}

	private void notifyHandler(int error)
	{
		if (this.handler != null)
		{
			Message m = this.handler.obtainMessage(0);
			m.arg1 = error;
			m.sendToTarget();
		}
	}

	/**
	 * Only a real change is applied, so repeated play messages from the playback loop reach onPlay
	 * once. Idle and play call the callback; other states change silently.
	 */
	void setAudioState(AudioState state)
	{
		if (state != this.audioState.get())
		{
			this.audioState.set(state);
			Log.e("TTSPlayer", "Audio State:" + state);
			switch (state)
			{
			case AUDIO_ON_IDEL:
				this.callback.onIdle();
				break;
			case AUDIO_ON_PLAY:
				this.callback.onPlay();break;
			}
		}
	}

	final void handleError(int error)
	{
		if (this.callback != null)
		{
			setAudioState(AudioState.AUDIO_ON_IDEL);
			this.callback.onError(error);
		}
	}

	public void release()
	{
		if (this.playerThread != null)
		{
			this.playerThread.stopTrack();
			this.playerThread.releaseTrack();
		}

		if (this.synthesisThread != null)
		{
			this.synthesisThread.stopSynthesis();
			this.synthesisThread.releaseSynthesizer();
		}
	}

	public void speak(String text, String name)
	{
		// After the first speak, any earlier run is stopped and replaced; before that, speak only
		// proceeds from the idle state.
		if (this.playerThread != null)
		{
			stop();
		}
		else {
			if ((!this.audioState.get().equals(AudioState.AUDIO_ON_IDEL)) || 
					(this.audioState.get().equals(AudioState.AUDIO_ON_HANDLING))) {
				return;
			}
		}
		this.audioState.set(AudioState.AUDIO_ON_HANDLING);

		this.sentences = splitSentences(text);

		if ((this.sentences != null) && (this.sentences.size() > 0))
		{
			
			// sentences must be set before the threads start, because SynthesisThread reads this
			// same list through getSentences, and stop later clears it.
			this.playerThread = new AudioPlayThread(this, this.handler);
			this.synthesisThread = new SynthesisThread(this, this.handler, this.synthesizer);

			
			new Thread(this.synthesisThread).start();
			new Thread(this.playerThread).start();
		}
		else
		{
			this.audioState.set(AudioState.AUDIO_ON_IDEL);
		}
	}

	public boolean init(Context context, String modelpath, PlayerCallback callback)
	{
		boolean rel = false;
		
		if ((context != null) && (modelpath != null) && (callback != null))
		{
			this.callback = callback;
			
			try
			{
				AssetManager amgr = context.getResources().getAssets();
				// The synthesizer is given a fixed asset through its file descriptor, start offset
				// and length; modelpath is only checked for null. Each failure posts error 1,
				// which handleError turns into onError(1).
				AssetFileDescriptor afd = amgr.openFd("sogou_wn.awb.mp3");

				rel = this.synthesizer.init(amgr, afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			}
			catch (Resources.NotFoundException e)
			{
				notifyHandler(1);
				rel = false;
			} catch (IOException e) {
				notifyHandler(1);
				rel = false;
			}
		}
		else
		{
			notifyHandler(1);
			rel = false;
		}
		return rel;
	}

	public void resume()
	{
		// Only from the paused state, this starts the existing playback Runnable on a new thread,
		// keeping its writeOffset.
		if ((this.audioState.get().equals(AudioState.AUDIO_ON_PAUSE)) && 
				(this.playerThread != null))
		{
			new Thread(this.playerThread).start();
		}
	}

	public void stop()
	{
		if (this.playerThread != null) {
			this.playerThread.stopTrack();
		}
		if (this.synthesisThread != null) {
			this.synthesisThread.stopSynthesis();
		}

		// Both threads are signalled before the queue is cleared. The synthesis thread rechecks
		// running under this lock before offering, so nothing is queued after the clear.
		synchronized (this.pendingAudio)
		{
			this.pendingAudio.clear();
		}
		synchronized (this.synthDone)
		{
			this.synthDone = Boolean.valueOf(false);
		}
		if (this.sentences != null)
			this.sentences.clear();
	}

	public List getSentences() {
		return this.sentences;
	}
}
