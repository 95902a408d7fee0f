/*
 * Animates the voice button through phases held in phase: 3 hidden, 4 processing with a spinning
 * sound view, 1 listening with circles that track input volume, and 2 loading. showProcessing
 * enters 4 from any phase, showIdle moves only from 4 to 1, showLoading only from 1 to 2, and
 * hideAll returns to 3. The three listener classes keep the running flags current.
 */
package com.bramedor.yy.car;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.bramedor.res.R;
import com.bramedor.yy.keylocker.UnlockSoundPlayer;

public class CarAnimationController {

	private ImageView outerCircle;
	private ImageView innerCircle;
	private ImageView loadingView;
	private ImageView soundView;

	private ScaleAnimation scaleAnim;
	private int duration = 0;
	private Animation rotateAnim = null;

	/**
	 * Plays the outer circle's scale and alpha animations together, sharing the set's
	 * interpolator.
	 */
	private AnimationSet outerSet = new AnimationSet(true);
	private Animation outerScale;
	private Animation outerAlpha;
	private Animation innerScale1;
	private Animation innerScale2;
	private Animation soundRotate;

	private boolean hidden = false;

	/**
	 * Start scale of the next inner-circle animation; 0.25 before the first volume callback.
	 */
	private float fromScale = 0.25f;
	private float lastScale = 0.0f;

	private int counter = 0;
	private int phase = 3;
	private boolean animated = true;

	boolean rotateRunning = false;
	boolean scaleRunning = false;
	boolean soundRunning = false;

	private Context context;
	private UnlockSoundPlayer lockerHelper;

	private long marker = 0L;
	private long elapsed = 0L;
	/**
	 * Start time of the last volume animation; 0 means none has started, so no interpolation is
	 * done.
	 */
	private long lastTime = 0L;

	public CarAnimationController(Context contextp) {
		this.context = contextp;
		findViews();
		initAnimations();
	}

	/**
	 * Casts the context to carStation, so the controller needs that activity with its content view
	 * already set.
	 */
	public void findViews() {
		outerCircle = (ImageView) ((carStation) context)
				.findViewById(R.id.button_external_circle);
		innerCircle = (ImageView) ((carStation) context)
				.findViewById(R.id.button_internal_circle);
		loadingView = (ImageView) ((carStation) context)
				.findViewById(R.id.button_loading);
		soundView = (ImageView) ((carStation) context)
				.findViewById(R.id.sound_loading);
		if (lockerHelper == null) {
			lockerHelper = new UnlockSoundPlayer(context);
		}
	}

	public void onVolumeChanged(int volumePercent) {
		if (phase != 1) {
			return;
		}

		// Map the input volume to a target scale of the inner circle
		float base = volumePercent <= 10 ? 1.7f : (10 < volumePercent && volumePercent <= 15 ? 2.1f
				: (15 < volumePercent && volumePercent <= 20 ? 2.3f
						: (20 < volumePercent && volumePercent <= 25 ? 2.5f : (25 < volumePercent
								&& volumePercent <= 30 ? 2.7f : (30 < volumePercent
								&& volumePercent <= 40 ? 2.9f
								: (40 < volumePercent && volumePercent <= 50 ? 3.05f
										: (50 < volumePercent && volumePercent <= 60 ? 3.15f
												: 60 < volumePercent
														&& volumePercent <= 100 ? 3.15f
														: 4.0f)))))));
		// Target scale is (base + volume/100) * 0.25, capped at 1. For example, volume 35 gives
		// (2.9 + 0.35) * 0.25 = 0.8125. Volume 0 gives 0.425. Volume 100 gives 1.0375, capped to
		// 1.0. Values above 100 use base 4.0.
		float scale = (volumePercent + 0.0f) / 100f;
		float tranScale = base + scale;
		tranScale *= 0.25f;
		if (tranScale > 1.0f) {
			tranScale = 1.0f;
		}
		// Estimates the current on-screen scale by moving fromScale toward lastScale by the
		// elapsed share of the previous duration. Example: from 0.25 toward 0.8125 over 200 ms,
		// 100 ms later, gives 0.53125. This uses the old duration, so it must run before duration
		// is reassigned below.
		if (lastTime != 0) {
			long now = System.currentTimeMillis();
			elapsed = now - lastTime;
			if (elapsed > duration) {
				elapsed = duration;
			}
			fromScale = fromScale
					+ (lastScale - fromScale) * ((elapsed + 0.0f) / (duration + 0.0f));
		}
		scaleAnim = new ScaleAnimation(fromScale, tranScale, fromScale,
				tranScale, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// Growth over 0.5 takes 200 ms, between 0.25 and 0.5 takes 150 ms, under 0.25 takes 100
		// ms; shrinking by under 1 takes 240 ms. Exact differences of 0, 0.25 or 0.5 fall through
		// to 260 ms.
		if ((tranScale - fromScale) > 0.5f) {
			duration = 200;
		} else if (((tranScale - fromScale) > 0.25f)
				&& ((tranScale - fromScale) < 0.5f)) {
			duration = 150;
		} else if (((tranScale - fromScale) > 0.0f)
				&& ((tranScale - fromScale) < 0.25f)) {
			duration = 100;
		} else if (((fromScale - tranScale) > 0.0f)
				&& ((fromScale - tranScale) < 1.0f)) {
			duration = 240;
		} else {
			duration = 260;
		}
		scaleAnim.setDuration(duration);
		if (animated) {
			innerCircle.setVisibility(View.VISIBLE);
			innerCircle.setAnimation(scaleAnim);
			scaleAnim.startNow();
			lastTime = System.currentTimeMillis();
		}
		lastScale = tranScale;
	}

	public void initAnimations() {
		outerScale = AnimationUtils.loadAnimation(context,
				R.anim.locker_external_circle_scale);
		// Each listener writes one running flag as its animation starts, repeats or ends.
		outerScale.setAnimationListener(new OuterScaleListener(this));
		outerAlpha = AnimationUtils.loadAnimation(context,
				R.anim.locker_external_circle_alpha);
		outerSet.addAnimation(outerScale);
		outerSet.addAnimation(outerAlpha);
		innerScale1 = AnimationUtils.loadAnimation(context,
				R.anim.locker_internal_circle_scale1);
		innerScale2 = AnimationUtils.loadAnimation(context,
				R.anim.locker_internal_circle_scale2);
		soundRotate = AnimationUtils.loadAnimation(context,
				R.anim.sound_loading_rotate);
		soundRotate.setAnimationListener(new SoundRotateListener(this));
		rotateAnim = AnimationUtils.loadAnimation(context,
				R.anim.locker_rotate);
		rotateAnim.setAnimationListener(new RotateListener(this));
		rotateAnim.setFillAfter(false);
	}

	/**
	 * Enters phase 4 from any phase and plays the start sound whether or not animation is on.
	 */
	public void showProcessing() {
		phase = 4;
		marker = 1L;
		lockerHelper.playStartSound();
		if (animated) {
			soundView.setVisibility(View.VISIBLE);
			soundView.setAnimation(rotateAnim);
			rotateAnim.start();
		}
	}

	/**
	 * Acts only in phase 4; from other phases it does nothing, so the outer circle pulses only
	 * after showProcessing.
	 */
	public void showIdle() {
		if (phase == 4) {
			soundView.clearAnimation();
			soundView.setVisibility(View.GONE);
			phase = 1;
			hidden = false;
			if (animated) {
				outerCircle.setAnimation(outerSet);
				outerSet.start();
				outerCircle.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Acts only in phase 1; the end sound plays only when animation is on, unlike the start sound
	 * in showProcessing.
	 */
	public void showLoading() {
		if (phase == 1) {
			phase = 2;
			outerCircle.clearAnimation();
			outerCircle.setVisibility(View.GONE);
			hidden = true;
			innerCircle.clearAnimation();
			innerCircle.setVisibility(View.GONE);
			if (animated) {
				loadingView.setVisibility(View.VISIBLE);
				loadingView.setAnimation(soundRotate);
				soundRotate.start();
				lockerHelper.playEndSound();
			}
		}
	}

	/**
	 * Clears all four views and sets phase 3 from any phase; a second call gives the same result.
	 */
	public void hideAll() {
		phase = 3;
		loadingView.clearAnimation();
		loadingView.setVisibility(View.GONE);
		outerCircle.clearAnimation();
		outerCircle.setVisibility(View.GONE);
		hidden = true;
		innerCircle.clearAnimation();
		innerCircle.setVisibility(View.GONE);
		soundView.clearAnimation();
		soundView.setVisibility(View.GONE);
	}

}
