package com.iflytek.ui.config;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.iflytek.ui.animation.Animation2;
import com.iflytek.ui.animation.CurveAnimation;
import com.iflytek.ui.animation.DrawableAnimation;
import com.iflytek.ui.animation.LoadingAnimation;

/**
 * One named entry of AnimationConfig: which kind of animation to build and with what colours or
 * frames.
 */
public class AnimationSpec {

	public enum Type {
		curve, drawable, loading
	}

	private final Type type;
	private final int[] colors;
	private final Drawable[] frames;

	public AnimationSpec(Type type, int[] colors, Drawable[] frames) {
		this.type = type;
		this.colors = colors;
		this.frames = frames;
	}

	/** The type's name, e.g. "curve". */
	public String getType() {
		return type.name();
	}

	/** A curve or frame animation, by type. */
	public Animation2 createAnimation(Context context) {
		if (type == Type.curve) {
			return new CurveAnimation(colors);
		}
		if (type == Type.drawable) {
			return new DrawableAnimation(frames);
		}
		return createLoadingAnimation(context);
	}

	public Animation2 createLoadingAnimation(Context context) {
		return new LoadingAnimation(colors != null && colors.length > 0 ? colors[0] : 0xff3399ff);
	}

	public Animation2 createConnectingAnimation(Context context) {
		return createLoadingAnimation(context);
	}
}
