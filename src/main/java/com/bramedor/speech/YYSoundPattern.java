/*
 * Row of YYSoundCylinder bars driven by a Handler on the constructing thread's looper. setVolume
 * spreads one volume over every cylinder. handleMessage runs a fade that hides blocks step by step
 * and a sweep that moves a highlight across the cylinders, and each resets the bars to their
 * default look when its completion message arrives.
 */
package com.bramedor.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.bramedor.res.R;

import java.util.Timer;

public class YYSoundPattern extends LinearLayout implements Handler.Callback {

	private LinearLayout container;

	/**
	 * Cached once in the constructor for the message handlers; setVolume reads the live child
	 * count instead.
	 */
	private int cylinderCount;

	private Handler handler;

	private int fadeStep;
	private boolean fading;
	private Timer fadeTimer;

	private int sweepIndex;
	private boolean sweeping;
	private Timer sweepTimer;

	public YYSoundPattern(Context context, AttributeSet attrs) {

		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.yy_sound_pattern, this, true);

		container = (LinearLayout) findViewById(R.id.sound_pattern);
		cylinderCount = container.getChildCount();

		handler = new Handler(this);

		// Volume 0 gives level 0 in every cylinder, so the pattern starts with all blocks hidden.
		setVolume(0.0D);
	}

	public LinearLayout getContainer() {
		return container;
	}

	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 12005:
			// fade complete
			if (fadeTimer != null) {
				fadeTimer.cancel();
			}
			fadeTimer = null;
			for (int i = 0; i < cylinderCount; ++i) {
				((YYSoundCylinder) container.getChildAt(i)).setVolume(0.0D);
				((YYSoundCylinder) container.getChildAt(i)).setDefault();
			}
			break;
		case 12004:
			// fade
			if (fading) {
				// Each fade step hides the first fadeStep blocks of every cylinder. Once fadeStep
				// passes 10, the completion message is queued and later fade steps are ignored.
				for (int i = 0; i < cylinderCount; ++i) {
					((YYSoundCylinder) container.getChildAt(i)).setBlue(fadeStep);
				}
				fadeStep++;
				if (fadeStep > 10) {
					handler.sendEmptyMessage(12005);
					fading = false;
				}
			}
			break;
		case 11005:
			// sweep complete
			if (sweepTimer != null) {
				sweepTimer.cancel();
			}
			sweepTimer = null;
			// A running fade keeps control of the bars, so a finishing sweep resets them only when
			// no fade is active.
			if (!fading) {
				for (int i = 0; i < cylinderCount; ++i) {
					((YYSoundCylinder) container.getChildAt(i)).setVolume(0.0D);
					((YYSoundCylinder) container.getChildAt(i)).setDefault();
				}
			}
			break;
		// Greys the previous cylinder and blackens the current one, wrapping around: with 5
		// cylinders and sweepIndex 0, the previous one is (0 - 1 + 5) % 5 = 4.
		case 11004:
			// sweep
			if (sweeping) {
				((YYSoundCylinder) container.getChildAt((sweepIndex - 1 + cylinderCount) % cylinderCount)).setGray();
				((YYSoundCylinder) container.getChildAt(sweepIndex % cylinderCount)).setBlack();
				sweepIndex++;
			}
			break;
		}
		return true;
	}

	public void setVolume(double volume) {
		// Divides by 5 before each cylinder randomizes, so volume 20 becomes 4 and each cylinder
		// shows 2 to 6 blocks.
		double level = (volume / 5.0D);

		for (int i = 0; i < container.getChildCount(); ++i) {
			((YYSoundCylinder) container.getChildAt(i)).setVolume(level);
		}
	}
}
