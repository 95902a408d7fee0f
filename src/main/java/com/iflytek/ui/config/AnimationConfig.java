package com.iflytek.ui.config;

import android.graphics.Color;

import java.util.HashMap;

/**
 * The animations the recognizer dialog shows, by name: "loading" and "connecting" (spinning arc)
 * and "recording" (three waves whose speed follows the volume).
 */
public class AnimationConfig {

	private static AnimationConfig instance;

	private final HashMap<String, AnimationSpec> entries = new HashMap<String, AnimationSpec>();

	private AnimationConfig() {
		entries.put("loading", new AnimationSpec(AnimationSpec.Type.loading, new int[] { 0xff3399ff }, null));
		entries.put("connecting", new AnimationSpec(AnimationSpec.Type.loading, new int[] { Color.GRAY }, null));
		entries.put("recording", new AnimationSpec(AnimationSpec.Type.curve, null, null));
	}

	public static synchronized AnimationConfig getInstance() {
		if (instance == null) {
			instance = new AnimationConfig();
		}
		return instance;
	}

	public AnimationSpec getEntry(String name) {
		return entries.get(name);
	}
}
