/*
 * Animates the voice button on MainActivity through a state machine held in state: 3 after
 * construction or reset, 4 after startSoundLoading, 1 once stopSoundLoading leaves state 4, and 2
 * once showLoading leaves state 1. setVolume only scales the inner circle in state 1, and
 * restoreAnimation replays the animation that belongs to the current state. animationsEnabled
 * suppresses the animations while state changes still happen. The context must be a MainActivity
 * whose layout holds the four button images.
 */
package com.bramedor.speech;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.bramedor.res.R;
import com.bramedor.yy.keylocker.UnlockSoundPlayer;
import com.bramedor.yy.novel.ui.MainActivity;

public class VoiceButtonAnimator {

	private ImageView externalCircle;
	private ImageView internalCircle;
	private ImageView loadingButton;
	private ImageView soundLoading;

	private Animation externalScaleAnim;
	private Animation externalAlphaAnim;
	private AnimationSet animationSet;

	private ScaleAnimation levelScaleAnim;
	private int duration;

	private Animation rotateAnim;
	private Animation internalScaleAnim1;
	private Animation internalScaleAnim2;
	private Animation loadingRotateAnim;

	private UnlockSoundPlayer keyLocker;

	private boolean busy;

	/**
	 * Start and end of the last inner-circle scale animation; setVolume uses them to estimate how
	 * far that animation has got.
	 */
	private float currentScale;
	private float targetScale;

	private int counter;
	private int state;

	private Context context;
	private boolean animationsEnabled;

	boolean loadingPaused;
	boolean externalPaused;
	boolean buttonPaused;

	private long loadingStartTime;
	private long elapsed;
	/**
	 * Time the last inner-circle animation was applied; 0 means none yet, and setVolume then skips
	 * the interpolation.
	 */
	private long lastUpdateTime;

	public VoiceButtonAnimator(Context context) {
		this.rotateAnim = null;
		this.animationSet = new AnimationSet(true);
		this.duration = 0;

		this.busy = false;
		this.currentScale = 0.25F;
		this.targetScale = 0F;
		this.counter = 0;
		this.state = 3;

		this.animationsEnabled = true;

		this.loadingPaused = false;
		this.externalPaused = false;
		this.buttonPaused = false;

		this.loadingStartTime = 0L;
		this.elapsed = 0L;
		this.lastUpdateTime = 0L;

		this.context = context;
		initViews();
		loadAnimations();
	}

	/**
	 * The four views come from the activity's layout, and the sound player is created only once
	 * even if initViews runs again.
	 */
	public void initViews() {
		externalCircle = (ImageView) ((MainActivity) context)
				.findViewById(R.id.button_external_circle);
		internalCircle = (ImageView) ((MainActivity) context)
				.findViewById(R.id.button_internal_circle);
		loadingButton = (ImageView) ((MainActivity) context).findViewById(R.id.button_loading);
		soundLoading = (ImageView) ((MainActivity) context).findViewById(R.id.sound_loading);
		this.externalCircle.setImageResource(R.drawable.sound_button_external_circle);
		this.internalCircle.setImageResource(R.drawable.sound_button_internal_circle);
		this.loadingButton.setImageResource(R.drawable.sound_button_loading);
		this.soundLoading.setImageResource(R.drawable.sound_loading);

		if (this.keyLocker == null) {
			this.keyLocker = new UnlockSoundPlayer(context);
		}
	}

	/**
	 * Maps a volume to a target scale for the inner circle and animates toward it from the
	 * estimated current scale; does nothing outside state 1.
	 */
	public void setVolume(int baseVolume, boolean afterAccept) {
		if (state == 1) {
			Log.d("sgasr", "anim to : " + baseVolume);

			float volume;
			// A piecewise base value gives scale = (base + volume/100) * 0.25, capped at 1.0.
			// Volume 12 gives (2.1 + 0.12) * 0.25 = 0.555, volume 0 gives 0.425, and volume 100
			// gives 1.0375, which is capped to 1.0.
			if (baseVolume <= 10) {
				volume = 1.7F;
			} else if (10 < baseVolume && baseVolume <= 15) {
				volume = 2.1F;
			} else if (15 < baseVolume && baseVolume <= 20) {
				volume = 2.3F;
			} else if (20 < baseVolume && baseVolume <= 25) {
				volume = 2.5F;
			} else if (25 < baseVolume && baseVolume <= 30) {
				volume = 2.7F;
			} else if (30 < baseVolume && baseVolume <= 40) {
				volume = 2.9F;
			} else if (40 < baseVolume && baseVolume <= 50) {
				volume = 3.05F;
			} else if (50 < baseVolume && baseVolume <= 60) {
				volume = 3.15F;
			} else if (60 < baseVolume && baseVolume <= 100) {
				volume = 3.15F;
			} else {
				volume = 4F;
			}

			float scale = volume + (baseVolume + 0F) / 100;
			scale *= 0.25F;
			if (scale > 1.0F) {
				scale = 1.0F;
			}
			// Linear estimate of where the previous animation got to, with elapsed clamped to [0,
			// duration]. Going from 0.425 toward 0.555 over 100 ms with 50 ms gone gives 0.49.
			// duration is already positive here, because lastUpdateTime is only set after a
			// duration has been chosen.
			if (this.lastUpdateTime != 0) {
				elapsed = System.currentTimeMillis() - lastUpdateTime;
				if (elapsed > duration || elapsed < 0) {
					elapsed = duration;
				}
				currentScale += (targetScale - currentScale) * ((elapsed + 0F) / (duration + 0F));
			}
			Log.d("sgasr", "anim to : " + scale);
			levelScaleAnim = new ScaleAnimation(currentScale, scale, currentScale, scale,
					Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
			// Rises above 0.5 take 200 ms. Rises inside (0.25, 0.5) take 150 ms and rises inside
			// (0, 0.25) take 100 ms, or 200 ms after accept. Shrinks under 1.0 take 240 ms, and
			// anything else, including no change or a rise of exactly 0.25 or 0.5, takes 260 ms.
			if (scale - currentScale > 0.5F) {
				this.duration = 200;
			} else if (scale - currentScale > 0.25F && scale - currentScale < 0.5F) {
				if (afterAccept) {
					this.duration = 200;
				} else {
					this.duration = 150;
				}
			} else if (scale - currentScale > 0 && scale - currentScale < 0.25F) {
				if (afterAccept) {
					this.duration = 200;
				} else {
					this.duration = 100;
				}
			} else {
				if (currentScale - scale > 0 && currentScale - scale < 1.0F) {
					this.duration = 240;
				} else {
					this.duration = 260;
				}
			}
			levelScaleAnim.setDuration(this.duration);
			Log.d("sgasr", "buttonUpEnd : " + animationsEnabled);
			// With animations disabled the target still advances but lastUpdateTime does not, so
			// the next interpolation measures from the last animation actually shown.
			if (animationsEnabled) {
				this.internalCircle.setVisibility(View.VISIBLE);
				this.internalCircle.setAnimation(levelScaleAnim);
				lastUpdateTime = System.currentTimeMillis();
			}
			this.targetScale = scale;
		}
	}

	public void setAnimationsEnabled(boolean animationsEnabled) {
		this.animationsEnabled = animationsEnabled;
	}

	/**
	 * Drops the context, sound player and view references, which the view and sound methods need,
	 * so those methods should not run afterwards.
	 */
	public void release() {
		this.context = null;
		this.keyLocker = null;
		this.externalCircle = null;
		this.internalCircle = null;
		this.loadingButton = null;
		this.soundLoading = null;
	}

	/**
	 * Needs the context, so it runs after the context is set. The outer scale and alpha animations
	 * are combined in animationSet, which stopSoundLoading plays on the outer circle.
	 */
	public void loadAnimations() {
		this.externalScaleAnim = AnimationUtils.loadAnimation(this.context,
				R.anim.locker_external_circle_scale);
		this.externalScaleAnim.setAnimationListener(new WFlagAnimationListener(this));

		this.externalAlphaAnim = AnimationUtils.loadAnimation(this.context,
				R.anim.locker_external_circle_alpha);
		this.animationSet.addAnimation(this.externalScaleAnim);
		this.animationSet.addAnimation(this.externalAlphaAnim);

		this.internalScaleAnim1 = AnimationUtils.loadAnimation(this.context,
				R.anim.locker_internal_circle_scale1);
		this.internalScaleAnim2 = AnimationUtils.loadAnimation(this.context,
				R.anim.locker_internal_circle_scale2);

		this.loadingRotateAnim = AnimationUtils.loadAnimation(this.context,
				R.anim.sound_loading_rotate);
		this.loadingRotateAnim.setAnimationListener(new XFlagAnimationListener(this));

		this.rotateAnim = AnimationUtils.loadAnimation(this.context, R.anim.locker_rotate);
		this.rotateAnim.setAnimationListener(new VFlagAnimationListener(this));
		this.rotateAnim.setFillAfter(false);
	}

	/**
	 * Enters state 4 and plays the start sound even when animations are disabled; only showing the
	 * spinner depends on animationsEnabled.
	 */
	public void startSoundLoading() {
		this.state = 4;

		this.loadingStartTime = 1L;
		this.keyLocker.playStartSound();
		if (this.animationsEnabled) {
			this.soundLoading.setVisibility(View.VISIBLE);
			this.soundLoading.setAnimation(this.rotateAnim);
			this.rotateAnim.start();
		}
	}

	/**
	 * Acts only in state 4. It hides the spinner, moves to state 1 so setVolume starts reacting,
	 * and shows the pulsing outer circle.
	 */
	public void stopSoundLoading() {
		if (this.state == 4) {
			this.soundLoading.clearAnimation();
			this.soundLoading.setVisibility(View.GONE);

			this.state = 1;

			this.busy = false;
			if (this.animationsEnabled) {
				this.externalCircle.setAnimation(this.animationSet);
				this.animationSet.start();
				this.externalCircle.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Acts only in state 1. It moves to state 2 and hides both circles, and when animations are
	 * enabled it shows the rotating loading button and plays the end sound.
	 */
	public void showLoading() {
		if (this.state == 1) {
			this.state = 2;
			this.externalCircle.clearAnimation();
			this.externalCircle.setVisibility(View.GONE);
			this.busy = true;

			this.internalCircle.clearAnimation();
			this.internalCircle.setVisibility(View.GONE);
			if (this.animationsEnabled) {
				this.loadingButton.setVisibility(View.VISIBLE);
				this.loadingButton.setAnimation(this.loadingRotateAnim);
				this.loadingRotateAnim.start();
				this.keyLocker.playEndSound();
			}
		}
	}

	/**
	 * Returns to state 3 from any state and hides all four views. setVolume, stopSoundLoading and
	 * showLoading then do nothing until startSoundLoading runs again.
	 */
	public void reset() {
		this.state = 3;
		this.loadingButton.clearAnimation();
		this.loadingButton.setVisibility(View.GONE);

		this.externalCircle.clearAnimation();
		this.externalCircle.setVisibility(View.GONE);
		this.busy = true;

		this.internalCircle.clearAnimation();
		this.internalCircle.setVisibility(View.GONE);

		this.soundLoading.clearAnimation();
		this.soundLoading.setVisibility(View.GONE);
	}

	/**
	 * Replays the current state's animation unless that state's paused flag is set. State 3
	 * matches no case, and state 1 only attaches the outer scale animation without starting it.
	 */
	public void restoreAnimation() {
		switch (this.state) {
		case 4:
			if (this.loadingPaused) {
				break;
			}
			this.soundLoading.setVisibility(View.VISIBLE);
			this.soundLoading.setAnimation(this.rotateAnim);
			this.rotateAnim.start();
			break;
		case 2:
			if (this.buttonPaused) {
				break;
			}
			this.externalCircle.clearAnimation();
			this.externalCircle.setVisibility(View.GONE);
			this.busy = true;

			this.internalCircle.clearAnimation();
			this.internalCircle.setVisibility(View.GONE);

			this.loadingButton.setVisibility(View.VISIBLE);
			this.loadingButton.setAnimation(this.loadingRotateAnim);
			this.loadingRotateAnim.start();

			break;
		case 1:
			if (this.externalPaused) {
				break;
			}
			this.soundLoading.clearAnimation();
			this.soundLoading.setVisibility(View.GONE);

			this.externalCircle.setAnimation(this.externalScaleAnim);
			break;
		}
	}
}
