package com.bramedor.yy.novel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bramedor.res.R;

/**
 * Shown after the intro: a turning circle while the main screen is prepared. Message 0 to handler
 * (FirstLaunchHandler), or LaunchRunnable, opens MainActivity with the intent this screen got and
 * finishes it.
 */
public class FirstLaunchActivity extends Activity {
	/** How long the circle turns before the main screen opens. */
	public static int loadingMs = 1000;

	public static Handler handler = new FirstLaunchHandler();
	public static android.content.Intent launchIntent;
	public static FirstLaunchActivity instance;

	ImageView loadingCircle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		launchIntent = getIntent();

		FrameLayout root = new FrameLayout(this);
		loadingCircle = new ImageView(this);
		loadingCircle.setImageResource(R.drawable.sound_loading);
		root.addView(loadingCircle, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(root);

		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(800);
		rotate.setInterpolator(new LinearInterpolator());
		rotate.setAnimationListener(new RotateEndListener(this, rotate));
		loadingCircle.startAnimation(rotate);

		new Handler().postDelayed(new LaunchRunnable(this), loadingMs);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}
}
