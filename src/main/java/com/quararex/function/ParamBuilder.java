package com.quararex.function;

import android.text.TextUtils;

/**
 * Builds the parameter strings handed to the recognizer client ("key=value," pairs), checking the
 * settings on the way; a bad setting is reported as the matching SndaError.
 */
public class ParamBuilder {

	public static String buildClientParams(AsrLibConfig config, String appId, String appKey) throws SndaError {
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
			throw new SndaError(0, 1);
		}
		return "appid=" + appId + ",key=" + appKey + ",uid=" + config.getUserId() + ",";
	}

	public static String buildAsrParams(AsrLibConfig config, String extra) throws SndaError {
		String format = config.getAudioFormat();
		if (!"pcm".equals(format) && !"amr".equals(format)) {
			throw new SndaError(2, 1);
		}
		int rate = config.getSampleRate();
		if (rate != 8000 && rate != 16000) {
			throw new SndaError(4, 1);
		}
		if (config.getSilenceTimeout() <= 0) {
			throw new SndaError(6, 1);
		}
		if (config.getMaxRecordTime() <= 0) {
			throw new SndaError(7, 1);
		}
		return "rate=" + rate + ",format=" + format + ",vad_timeout=" + config.getSilenceTimeout()
				+ ",max_time=" + config.getMaxRecordTime() + "," + (extra == null ? "" : extra);
	}
}
