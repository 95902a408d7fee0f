/*
 * Shows the intro images in a BrameDorGallery and leaves the intro when the user flings forward
 * past the last page. onCreate reads the "fromprefer" and "num" extras, starts an
 * IntroCleanupThread, attaches the touch and selection listeners, and picks which image set the
 * adapter gets. onFling keeps a running page count from horizontal flings, and onDestroy asks the
 * adapter to recycle its bitmaps.
 */
package com.bramedor.yy.menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.bramedor.res.R;
import com.bramedor.yy.util.Preferences;
import com.bramedor.yy.view.BrameDorGallery;

public class BrameDorIntroActivity extends Activity implements GestureDetector.OnGestureListener {

	private BrameDorGallery introGallery;
	private int startPage = 0;
	private int currentPage = 0;
	/**
	 * A normal launch uses both images; opened with "fromprefer" true, only the second image is
	 * shown.
	 */
	private Integer[] introPages = { R.drawable.intro_1, R.drawable.intro_2 };
	private Integer[] fromPreferencePages = { R.drawable.intro_2 };
	ImageButton intro1Button;
	ImageButton intro2Button;
	LinearLayout indicatorLayout;
	Preferences preferences;
	/**
	 * onCreate resets this to false, and onFling leaves the intro only while it is true and
	 * currentPage is at least 2.
	 */
	boolean lastPageReached;
	GestureDetector gestureDetector = null;
	private boolean fromPreference;
	private final String firstMountKey;

	public BrameDorIntroActivity() {
		firstMountKey = "firstmount";
	}

	public void startAutoPlay() {
		IntroCleanupThread introCleanupThread = new IntroCleanupThread(BrameDorIntroActivity.this);
		introCleanupThread.start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bramedor_intro);
		introGallery = (BrameDorGallery) this.findViewById(R.id.bramedor_intro);

		intro1Button = (ImageButton) this.findViewById(R.id.intro_1);
		intro2Button = (ImageButton) this.findViewById(R.id.intro_2);
		preferences = new Preferences(this);
		if (getIntent() != null) {
			fromPreference = getIntent().getBooleanExtra("fromprefer", false);
			// With no "num" extra, startPage becomes 1, not the field's initial 0.
			startPage = getIntent().getIntExtra("num", 1);
		} else {
			fromPreference = false;
		}
		startAutoPlay();
		// The activity is passed in as its own OnGestureListener, so flings this detector reports
		// arrive in onFling below.
		gestureDetector = new GestureDetector(this);
		if (!fromPreference) {
		}
		indicatorLayout = (LinearLayout) this.findViewById(R.id.intro_linearlayout);

		ImageButton exitButton = (ImageButton) findViewById(R.id.intro_exit);
		exitButton.setOnTouchListener(new IntroCloseTouchListener(this));
		introGallery.setOnTouchListener(new IntroGestureTouchListener(this));

		lastPageReached = false;

		introGallery.setOnItemSelectedListener(new IntroPageSelectedListener(this));

		if (fromPreference) {
			introGallery.setAdapter(new IntroImageAdapter(this, this, fromPreferencePages));
		} else {
			introGallery.setAdapter(new IntroImageAdapter(this, this, introPages));
		}
	}

	// 释放位图
	@Override
	protected void onDestroy() {
		// Any exception from the adapter cast or from recycling is printed and swallowed, so
		// destruction goes on.
		super.onDestroy();
		try {
			((IntroImageAdapter) introGallery.getAdapter()).recycleBitmaps();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		try {
			// A forward swipe needs more than 120 px of leftward travel, e.g. down at x=400 and up
			// at x=250 gives 150, and any nonzero horizontal velocity passes. A rightward swipe of
			// the same size steps back one page.
			if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 0) {
				if (lastPageReached && currentPage >= 2) {
					ActivityNavigator.launchFirstLaunchWithFlag(this, true, "fling");
				} else {
					currentPage++;
				}
			} else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 0) {
				currentPage--;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Outside preference mode every key, back included, is swallowed by returning true, so the
		// back key can't leave the intro.
		if (fromPreference) {
			if (((keyCode == KeyEvent.KEYCODE_BACK))) {
				this.finish();
				return super.onKeyDown(keyCode, event);
			}
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
