package com.evrovan.speech.utils;

/**
 * Energy detector of speech and of its end, fed chunk by chunk with 16-bit PCM.
 *
 * The audio is looked at in hops of frameShift samples; a hop is voiced when the mean energy of the
 * last windowLength samples (normalised to full scale) is above the threshold
 * max(minEnergy, noiseFloor * snrRatio). The noise floor starts as the quietest of the first
 * noiseFrames hops, then follows quieter hops at once and louder unvoiced hops slowly (adaptRate).
 *
 * Speech begins at the first voiced hop; up to leadFrames hops before it are kept. From then on
 * every hop up to the last voiced one is kept, plus hangoverFrames hops after it; a pause is kept
 * only when speech resumes. Speech ends after endFrames unvoiced hops in a row, or after
 * maxSeconds of audio since it began (only when autoStop is on; otherwise the caller stops).
 */
public class SpeechDetector {

	private final double fullScale;
	private final int leadFrames;
	private final int endFrames;
	private final int windowLength;
	private final int frameShift;
	private final int noiseFrames;
	private final double adaptRate;
	private final double snrRatio;
	private final double minEnergy;
	private final int hangoverFrames;
	private final int maxFrames;
	private final boolean autoStop;

	/** The last windowLength samples, as a ring. */
	private final short[] window;
	private int windowPos = 0;
	private double windowSum = 0;

	/** Samples of the hop being filled. */
	private final short[] hop;
	private int hopLen = 0;

	/** Hops before speech (ring of leadFrames hops). */
	private final short[] lead;
	private int leadStart = 0;
	private int leadLen = 0;

	/** Unvoiced hops after the hangover, kept until speech resumes or ends. */
	private short[] pause;
	private int pauseLen = 0;

	/** Samples ready for extractFrames. */
	private short[] out = new short[4096];
	private int outLen = 0;

	private double noiseFloor = -1;
	private int frames = 0;
	private int speechFrames = 0;
	private int silentRun = 0;
	private boolean started = false;
	private boolean ended = false;

	public SpeechDetector(int bitsPerSample, int sampleRate, int leadFrames, int endFrames,
			int windowLength, int frameShift, int noiseFrames, double adaptRate, double snrRatio,
			double minEnergy, int hangoverFrames, int maxSeconds, boolean autoStop) {
		this.fullScale = Math.pow(2, bitsPerSample - 1);
		this.leadFrames = leadFrames;
		this.endFrames = endFrames;
		this.windowLength = windowLength;
		this.frameShift = frameShift;
		this.noiseFrames = noiseFrames;
		this.adaptRate = adaptRate;
		this.snrRatio = snrRatio;
		this.minEnergy = minEnergy;
		this.hangoverFrames = hangoverFrames;
		this.maxFrames = maxSeconds * sampleRate / frameShift;
		this.autoStop = autoStop;
		this.window = new short[windowLength];
		this.hop = new short[frameShift];
		this.lead = new short[leadFrames * frameShift];
		this.pause = new short[endFrames * frameShift];
	}

	public AudioFrameResult detect(short[] audio, int length) {
		AudioFrameResult result = new AudioFrameResult();
		for (int i = 0; i < length && !ended; i++) {
			short s = audio[i];
			double old = window[windowPos];
			windowSum += (double) s * s - old * old;
			window[windowPos] = s;
			windowPos = (windowPos + 1) % windowLength;
			hop[hopLen++] = s;
			if (hopLen == frameShift) {
				onHop();
				hopLen = 0;
				result.isValid = true;
			}
		}
		result.hasSpeech = started;
		result.isEnd = ended;
		return result;
	}

	private void onHop() {
		frames++;
		double energy = Math.max(0, windowSum) / windowLength / (fullScale * fullScale);
		if (frames <= noiseFrames && (noiseFloor < 0 || energy < noiseFloor)) {
			noiseFloor = energy;
		}
		boolean voiced = energy > Math.max(minEnergy, noiseFloor * snrRatio);
		if (!started) {
			if (voiced) {
				started = true;
				append(lead, leadStart, leadLen);
				leadLen = 0;
			} else {
				adaptNoise(energy);
				keepLead();
				return;
			}
		}
		speechFrames++;
		if (voiced) {
			silentRun = 0;
			appendArray(pause, pauseLen);
			pauseLen = 0;
			appendArray(hop, frameShift);
		} else {
			silentRun++;
			adaptNoise(energy);
			if (silentRun <= hangoverFrames) {
				appendArray(hop, frameShift);
			} else {
				if (pauseLen + frameShift > pause.length) {
					short[] bigger = new short[pause.length * 2 + frameShift];
					System.arraycopy(pause, 0, bigger, 0, pauseLen);
					pause = bigger;
				}
				System.arraycopy(hop, 0, pause, pauseLen, frameShift);
				pauseLen += frameShift;
			}
		}
		if (autoStop && (silentRun >= endFrames || speechFrames >= maxFrames)) {
			ended = true;
		}
	}

	private void adaptNoise(double energy) {
		if (energy < noiseFloor) {
			noiseFloor = energy;
		} else if (frames > noiseFrames) {
			noiseFloor += (energy - noiseFloor) * adaptRate;
		}
	}

	private void keepLead() {
		if (lead.length == 0) {
			return;
		}
		int hops = lead.length / frameShift;
		int slot = (leadStart + leadLen) % lead.length;
		System.arraycopy(hop, 0, lead, slot, frameShift);
		if (leadLen < hops * frameShift) {
			leadLen += frameShift;
		} else {
			leadStart = (leadStart + frameShift) % lead.length;
		}
	}

	private void append(short[] ring, int start, int len) {
		for (int i = 0; i < len; i++) {
			push(ring[(start + i) % ring.length]);
		}
	}

	private void appendArray(short[] data, int len) {
		for (int i = 0; i < len; i++) {
			push(data[i]);
		}
	}

	private void push(short s) {
		if (outLen == out.length) {
			short[] bigger = new short[out.length * 2];
			System.arraycopy(out, 0, bigger, 0, outLen);
			out = bigger;
		}
		out[outLen++] = s;
	}

	/**
	 * Hops analysed so far in this session (each frameShift samples long).
	 */
	public int getSpeechLength() {
		return frames;
	}

	/**
	 * The kept samples not handed out yet, in whole frames of frameSize; null when there is not a
	 * whole frame. Once speech has ended, everything left is handed out, or one silent frame when
	 * nothing is left, so that the last packet always has content.
	 */
	public short[] extractFrames(int frameSize) {
		int len = ended ? outLen : outLen - outLen % frameSize;
		if (ended && len == 0) {
			return new short[frameSize];
		}
		if (len == 0) {
			return null;
		}
		short[] frames = new short[len];
		System.arraycopy(out, 0, frames, 0, len);
		System.arraycopy(out, len, out, 0, outLen - len);
		outLen -= len;
		return frames;
	}
}
