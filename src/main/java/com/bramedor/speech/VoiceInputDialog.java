/*
 * Dialog that runs one recognition session. The constructor builds the layout, wires the button to
 * VoiceButtonListener, takes the shared recognizer from RecognizerFactory, attaches a
 * DialogRecognizerListener and starts recognition at once. The finished flag, resultText, activity
 * and sourceType are read and written by those listener classes. finished turns true when the
 * loading animation starts and then gates volume updates and button presses.
 */
package com.bramedor.speech;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.bramedor.res.R;

public class VoiceInputDialog extends Dialog {
	boolean finished;
	String resultText;
	Activity activity;
	private VoiceRecognizer recognizer;

	public VoiceInputDialog(Context context, int theme, Activity activity, int type) {
		super(context, theme);
		finished = false;
		resultText = null;
		this.activity = null;
		sourceType = 0;
		setContentView(R.layout.yzs_dialog_layout);
		setCancelable(true);
		this.activity = activity;
		sourceType = type;
		findViewById(R.id.send_iflytek_voice).setOnClickListener(new VoiceButtonListener(this));
		
		// The factory returns one shared recognizer, so this replaces any earlier dialog's
		// listener on it.
		recognizer = RecognizerFactory.getInstance(context).getRecognizer(RecognizerFactory.sogouEngine, context);
		
		recognizer.setListener(new DialogRecognizerListener(this));
		recognizer.start2();
		
	}

	public void stopListening() {

		if (recognizer != null) {
			recognizer.stop();
		}
		((TextView) findViewById(R.id.voice_button_text)).setText("取消");
		findViewById(R.id.mac_icon).setVisibility(View.GONE);
		startLoadingAnimation();
	}

	public void showError(String error) {
		findViewById(R.id.main_sound_pattern).setVisibility(View.INVISIBLE);
		findViewById(R.id.yzs_logo).setVisibility(View.INVISIBLE);
		findViewById(R.id.sound_error_hint).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.sound_error_hint)).setText(error);
	}

	/**
	 * Sets finished and shows a medium volume: 20 becomes level 4 in the pattern, which is 2 to 6
	 * blocks per cylinder. It then starts loading animations 100 ms apart, and only the last
	 * child's animation carries LoadingAnimationListener, which restarts the wave when it ends.
	 */
	public void startLoadingAnimation() {
		finished = true;
		YYSoundPattern soundPattern = (YYSoundPattern) findViewById(R.id.main_sound_pattern);
		soundPattern.setVolume(20D);
		for (int i = 0; i < soundPattern.getContainer().getChildCount() - 1; i++) {
			Animation tmpa = AnimationUtils.loadAnimation(getContext(), R.anim.sound_loading);
			tmpa.setStartOffset(i * 100);
			tmpa.setFillAfter(false);
			soundPattern.getContainer().getChildAt(i).startAnimation(tmpa);
		}

		Animation tmpb = AnimationUtils.loadAnimation(getContext(), R.anim.sound_loading);
		tmpb.setStartOffset((soundPattern.getContainer().getChildCount() - 1) * 100);
		tmpb.setFillAfter(false);
		tmpb.setAnimationListener(new LoadingAnimationListener(this, soundPattern, tmpb));
		soundPattern.getContainer().getChildAt(soundPattern.getContainer()
				.getChildCount() - 1).startAnimation(tmpb);
	}

	/**
	 * Zeroes the bars and clears every cylinder's animation, including the last one that drives
	 * the loading loop.
	 */
	public void stopAnimation() {
		YYSoundPattern soundPattern = (YYSoundPattern) findViewById(R.id.main_sound_pattern);
		soundPattern.setVolume(0D);
		for (int i = 0; i < soundPattern.getContainer().getChildCount(); i++)
			soundPattern.getContainer().getChildAt(i).clearAnimation();

	}

	/**
	 * Stops the animation and dismisses the recognizer before the framework cancel closes the
	 * dialog.
	 */
	public void cancel() {
		stopAnimation();
		if (recognizer != null) {
			recognizer.dismiss();
		}

		YYSoundPattern yysoundpattern = (YYSoundPattern) findViewById(R.id.main_sound_pattern);
		yysoundpattern.setVolume(0D);
		super.cancel();
	}

	/**
	 * 0 routes results to a Widget_PhoneActivity and other values to a WXEntryActivity, as
	 * DialogRecognizerListener shows.
	 */
	int sourceType;
}
