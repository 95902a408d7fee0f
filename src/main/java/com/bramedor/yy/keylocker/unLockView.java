/*
 * Draws a lock-screen unlock control as a ViewGroup of absolutely positioned ImageViews: a central
 * button (lockCircleView with lockBgView behind it) that the user presses, drags within a ring, or
 * taps. Releasing the drag near one of four target spots around the button calls
 * KeyLocker.launchAfterUnlock with index 0 to 3. The required call order is the setters
 * (setIntroImageView must come first, because init reads those views), then init, which builds
 * children and animations, then a layout pass. onLayout fills every size, rest position, target
 * zone, hitRect and closeRect that the touch code reads. onInterceptTouchEvent claims every event,
 * onTouchEvent handles drag and release, and a GestureDetector adds long-press and tap handling.
 * The shared soundState field gates all of this, and dragging happens only in its idle value.
 */
package com.bramedor.yy.keylocker;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bramedor.res.R;
import com.bramedor.yy.util.BitmapLoader;
import com.bramedor.yy.util.ImageOptionsFactory;
import com.bramedor.yy.util.Logger;
import com.bramedor.yy.util.ScaleMode;

public class unLockView extends ViewGroup implements GestureDetector.OnGestureListener
{
	private boolean firstLayout = true;
	/**
	 * View moved by moveDragView; handleTouchDown and onLongPress set it to lockCircleView, and up
	 * or cancel clears it, after which ACTION_MOVE resets touchMode to 0.
	 */
	private ImageView draggedView = null;
	/**
	 * Static, so every instance shares it: any instance's init sets it and any instance's release
	 * clears it for all of them.
	 */
	private static ThemeResources themeResources = null;
	/**
	 * True while the sound-mode close button is shown (from onCallStarted); onSingleTapUp and
	 * onCloseClicked act on close taps only when it is set.
	 */
	private boolean clockMusicShown = false;
	/**
	 * Set on every ACTION_DOWN by onInterceptTouchEvent; onTouchEvent handles events only while it
	 * is true, and it is cleared on up or cancel in the idle sound state.
	 */
	private boolean touchActive = false;
	
	/**
	 * Side of each target dot in pixels (32.5dp, set in onLayout); a quarter of it plus a quarter
	 * of dotWidth forms the hit radius for the targets.
	 */
	private int smallDotWidth, smallDotHeight;
	/**
	 * Background variant 0 to 3 stored by setState and read by resetLayout and
	 * updateHintVisibility; other values leave the current image unchanged.
	 */
	private int lockState;
	private int hintWidthDp = 36, hintHeightDp = 36;
	/**
	 * Diameter of the ring the dragged point is clamped to (radius ringSize/2); init replaces this
	 * default with 204.5dp in pixels.
	 */
	private int ringSize = 306;
    
	/**
	 * Measured child sizes below are filled in onLayout on each changed layout and stay 0 until
	 * the first one.
	 */
	private int dotWidth = 0, dotHeight = 0;
	private int lockWidth = 0, lockHeight = 0;
	private int soundLoadingWidth = 0, soundLoadingHeight = 0;
	private int bigCircleWidth = 0, bigCircleHeight = 0;
	private int homeWidth = 0, homeHeight = 0;
	private int spare2 = 0, spare = 0;
	private int hintDotSize = 0, hintDotHeight = 0;
	private int sorbSize = 0, sorbHeight = 0;
	private int shineWidth = 0, shineHeight = 0;
    
	/**
	 * Defaults are replaced in init with dp-converted values.
	 */
	private int introOffsetY = 90;
	private int introOffsetX = -24;
    
	private int soundLeft = 0, soundTop = 0;
	private int internalLeft = 0, internalTop = 0;
	private int loadingLeft = 0, loadingTop = 0;
	private boolean shineShown = false;
    
	private boolean dragging = false;
	/**
	 * onTouchEvent skips its own handling while this is true; init resets it to false.
	 */
	private boolean locked = false;
	/**
	 * When 0, dpToPx uses the display's density instead of this value.
	 */
	private float density = 0.0f;
    
	private GestureDetector gestureDetector;
    
	/**
	 * Shared instances: resetPressAnimation reconfigures fadeOutAnimation each time, and
	 * initAnimations sets fadeInAnimation's duration.
	 */
	final AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.f, 0.f);
	final AlphaAnimation fadeInAnimation = new AlphaAnimation(0.f, 1.f);
	private ScaleAnimation iconScaleAnimation;
	private Animation scaleAnimation = null;
	/**
	 * Built with a shared interpolator; initAnimations adds rotateAnimation and alphaAnimation to
	 * it.
	 */
	private AnimationSet rotateAlphaSet = new AnimationSet(true);
	private Animation rotateAnimation = null;
	private Animation alphaAnimation = null;
	private Animation slideUpAnimation = null;
	private Animation slideDownAnimation = null;
	private Animation alphaInAnimation = null;
	private Animation alphaOutAnimation = null;
	final TranslateAnimation dragTranslateAnimation = new TranslateAnimation(0, 80, 20, -21.25f);
	final AnimationSet dragSet = new AnimationSet(true);
	/**
	 * When 0, ACTION_UP snaps the control back through resetLayout; ACTION_MOVE sets it to 0
	 * whenever no view is being dragged.
	 */
	private int touchMode = 0;
    
    
	/**
	 * Only keeps the context and the ImageLoader singleton; no children exist until init runs.
	 */
	public unLockView(Context context) {
		super(context);
		imageLoader = ImageLoader.getInstance();
		this.context = context;
	}
	
	/**
	 * Inflation constructor with the same setup as the one-argument form; init must still be
	 * called.
	 */
	public unLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageLoader = ImageLoader.getInstance();
		this.context = context;
	}
	
	/**
	 * Decides on release which target, if any, the button was dropped on. It compares the centre
	 * of lockBgView, which drag offsets move, with the centre of each target zone, using a radius
	 * of dotWidth/4 + smallDotWidth/4 in integer division (dotWidth 100 and smallDotWidth 65 give
	 * 25 + 16 = 41 px). The four tests are separate ifs, so each zone in range triggers its own
	 * launch: the bottom zone gives 0, the right gives 1, the left (sms) gives 2 and the top
	 * (call) gives 3. The x and y arguments are not read.
	 */
	private void checkDotHits(float x, float y) {
		int cLeft = lockBgView.getLeft();
		int cTop = lockBgView.getTop();
		int cRight = lockBgView.getRight();
		int cBottom = lockBgView.getBottom();
		
		int dLeft = zoneDLeft;
		int dTop = zoneDTop;
		int dRight = zoneDRight;
		int dBottom = zoneDBottom;
		// Dividing by 2.0 keeps half-pixel centres; a distance of 40.9 still passes a 41 px
		// threshold.
		double dXdouble = (cLeft + cRight) / 2.0 - (dLeft + dRight) / 2.0;
		double dYdouble = (cTop + cBottom) / 2.0 - (dTop + dBottom) / 2.0;
		double distance = Math.sqrt(dXdouble * dXdouble + dYdouble * dYdouble);
		// reachedTarget makes the resetLayout and resetPressAnimation calls that follow leave the
		// dropped state on screen.
		if (distance < (double)(dotWidth / 4 + smallDotWidth / 4)) {
			reachedTarget = true;
			KeyLocker.getInstance().launchAfterUnlock(0);
		}
		
		// Right-hand zone, laid out at the inner right edge of the big circle.
		int cLeft2 = zoneCLeft;
		int cTop2 = zoneCTop;
		int cRight2 = zoneCRight;
		int cBottom2 = zoneCBottom;
		double dXdouble2 = (cLeft + cRight) / 2.0 - (cLeft2 + cRight2) / 2.0;
		double dYdouble2 = (cTop + cBottom) / 2.0 - (cTop2 + cBottom2) / 2.0;
		double distance2 = Math.sqrt(dXdouble2 * dXdouble2 + dYdouble2 * dYdouble2);
		if (distance2 < (double)(dotWidth / 4 + smallDotWidth / 4)) {
			reachedTarget = true;
			KeyLocker.getInstance().launchAfterUnlock(1);
		}
		
		// Left-hand zone, at the inner left edge of the big circle.
		int dLeft2 = smsCenterLeft;
		int dTop2 = smsCenterTop;
		int dRight2 = smsCenterRight;
		int dBottom2 = smsCenterBottom;
		double dXdouble3 = (cLeft + cRight) / 2.0 - (dLeft2 + dRight2) / 2.0;
		double dYdouble3 = (cTop + cBottom) / 2.0 - (dTop2 + dBottom2) / 2.0;
		double distance3 = Math.sqrt(dXdouble3 * dXdouble3 + dYdouble3 * dYdouble3);
		if(distance3 < (double)(dotWidth / 4 + smallDotWidth / 4)) {
			reachedTarget = true;
			KeyLocker.getInstance().launchAfterUnlock(2);
		}
		
		// Top zone, at the top edge of the big circle.
		int cLeft3 = callCenterLeft;
		int cTop3 = callCenterTop;
		int cRight3 = callCenterRight;
		int cBottom3 = callCenterBottom;
		double dXdouble4 = (cLeft + cRight) / 2.0 - (cLeft3 + cRight3) / 2.0;
		double dYdouble4 = (cTop + cBottom) / 2.0 - (cTop3 + cBottom3) / 2.0;
		double distance4 = Math.sqrt(dXdouble4 * dXdouble4 + dYdouble4 * dYdouble4);
		if (distance4 < (double)(dotWidth / 4 + smallDotWidth / 4)) {
			reachedTarget = true;
			KeyLocker.getInstance().launchAfterUnlock(3);
		}
		
	}
	
	/**
	 * Creates every child view and adds it in draw order, so later views paint above earlier ones
	 * (lockBgView above lockCircleView, closeSoundView on top). It needs prefs, themeResources and
	 * the intro views already set. Each intro image is shown only until its preference flag is
	 * written on the first call. One scale factor, chosen so the "sms1" drawable becomes 32.5dp
	 * wide, is applied to every decoded theme bitmap. Most views start GONE; touch and sound-state
	 * code reveals them later.
	 */
	private void initViews(Context c) {
		if (prefs.getBoolean("lock_intro", false)) {
			introImageA.setVisibility(View.GONE);
		} else {
			introImageA.setVisibility(View.VISIBLE);
			prefs.putBoolean2("lock_intro", true);
		}
		if (prefs.getBoolean("small_lock_intro", false)) {
			smallIntroImage.setVisibility(View.GONE);
		} else {
			smallIntroImage.setVisibility(View.VISIBLE);
			prefs.putBoolean2("small_lock_intro", true);
		}
		Resources res = context.getResources();
		new ImageView(c);
		// Decoded only to read its width for the shared scale factor.
		Bitmap bitmap = BitmapFactory.decodeResource(res, themeResources.getDrawableId("sms1"));
		Matrix matrix = new Matrix();
		// Example: a 130 px wide "sms1" and dpToPx(32.5f) = 65 (density 2) give scale 0.5, so
		// every drawable below is halved.
		float scale = dpToPx(32.5f) / (bitmap.getWidth() + 0.0f);
		matrix.postScale(scale, scale);
		externalCircleView = new ImageView(c);
		Bitmap sc = BitmapLoader.decodeScaled(getResources(), themeResources.getDrawableId("sound_button_external_circle"), scale, ScaleMode.CROP);
		externalCircleView.setImageBitmap(sc);
		addImageView(externalCircleView);
		externalCircleView.setVisibility(View.GONE);
		internalCircleView = new ImageView(c);
		Bitmap sc_2 = BitmapLoader.decodeScaled(getResources(), themeResources.getDrawableId("sound_button_internal_circle"), scale, ScaleMode.CROP);
		internalCircleView.setImageBitmap(sc_2);
		addImageView(internalCircleView);
		internalCircleView.setVisibility(View.GONE);
		internalCircleView.setPadding(15, 15, 15, 15);
		loadingView = new ImageView(c);
		Bitmap b = BitmapLoader.decodeScaled(getResources(), themeResources.getDrawableId("sound_button_loading"), scale, ScaleMode.CROP);
		loadingView.setImageBitmap(b);
		addImageView(loadingView);
		loadingView.setVisibility(View.GONE);
		Bitmap b_2 = BitmapLoader.decodeScaled(getResources(), themeResources.getDrawableId("unlock_bg_shine"), scale, ScaleMode.CROP);
		shineView = new ImageView(c);
		shineView.setImageBitmap(b_2);
		addImageView(shineView);
		shineView.setVisibility(View.GONE);
		Bitmap b_3 = BitmapLoader.decodeScaled(getResources(), themeResources.getDrawableId("lock_big_circle"), scale, ScaleMode.CROP);
		bigCircleView = new ImageView(c);
		bigCircleView.setImageBitmap(b_3);
		addImageView(bigCircleView);
		bigCircleView.setVisibility(View.GONE);
		// bottomView comes from an inflated layout, so it is detached from its inflated parent
		// first; addView rejects a view that already has a parent.
		View v = LayoutInflater.from(context).inflate(R.layout.locker_circle, null);
		bottomView = (ImageView) v.findViewById(R.id.locker_bottom);
		if (bottomView.getParent() != null) {
			((ViewGroup) bottomView.getParent()).removeView(bottomView);
		}
		addImageView(bottomView);
		Bitmap b_4 = BitmapLoader.decodeScaled(getResources(), themeResources.getDrawableId("unlock1"), scale, ScaleMode.CROP);
		lockCircleView = new ImageView(c);
		lockCircleView.setImageBitmap(b_4);
		addImageView(lockCircleView);
		lockCircleView.setVisibility(View.GONE);
		lockBgView = new ImageView(c);
		Bitmap b_5 = BitmapLoader.decodeScaled(getResources(), themeResources.getDrawableId("unlock_bg1"), scale, ScaleMode.CROP);
		lockBgView.setImageBitmap(b_5);
		addImageView(lockBgView);
		soundLoadingView = new ImageView(c);
		Bitmap b_6 = BitmapLoader.decodeScaled(getResources(), themeResources.getDrawableId("sound_loading"), scale, ScaleMode.CROP);
		soundLoadingView.setImageBitmap(b_6);
		addImageView(soundLoadingView);
		soundLoadingView.setVisibility(View.GONE);
		// One bitmap, b_7, backs all four sorb circles; they differ only in the position onLayout
		// gives them.
		sorbCircleA = new ImageView(c);
		Bitmap b_7 = BitmapLoader.decodeScaled(getResources(), themeResources.getDrawableId("sorb_circle"), scale, ScaleMode.CROP);
		sorbCircleA.setImageBitmap(b_7);
		addImageView(sorbCircleA);
		sorbCircleA.setVisibility(View.GONE);
		sorbCircleC = new ImageView(c);
		sorbCircleC.setImageBitmap(b_7);
		addImageView(sorbCircleC);
		sorbCircleC.setVisibility(View.GONE);
		sorbCircleB = new ImageView(c);
		sorbCircleB.setImageBitmap(b_7);
		addImageView(sorbCircleB);
		sorbCircleB.setVisibility(View.GONE);
		sorbCircleD = new ImageView(c);
		sorbCircleD.setImageBitmap(b_7);
		addImageView(sorbCircleD);
		sorbCircleD.setVisibility(View.GONE);
		callView = new ImageView(c);
		Bitmap b_8 = BitmapLoader.decodeScaled(getResources(), themeResources.getDrawableId("call"), scale, ScaleMode.CROP);
		callView.setImageBitmap(b_8);
		addImageView(callView);
		callView.setVisibility(View.GONE);
		smsView = new ImageView(c);
		Bitmap b_9 = BitmapLoader.decodeScaled(getResources(), themeResources.getDrawableId("sms"), scale, ScaleMode.CROP);
		smsView.setImageBitmap(b_9);
		addImageView(smsView);
		smsView.setVisibility(View.GONE);
		cameraView = new ImageView(c);
		Bitmap b_10 = BitmapLoader.decodeScaled(getResources(), themeResources.getDrawableId("camera"), scale, ScaleMode.CROP);
		cameraView.setImageBitmap(b_10);
		addImageView(cameraView);
		cameraView.setVisibility(View.GONE);
		lockView = new ImageView(c);
		Bitmap b_11 = BitmapLoader.decodeScaled(getResources(), themeResources.getDrawableId("lock"), scale, ScaleMode.CROP);
		lockView.setImageBitmap(b_11);
		addImageView(lockView);
		lockView.setVisibility(View.GONE);
		homeView = new ImageView(c);
		Bitmap b_12 = BitmapLoader.decodeScaled(getResources(), themeResources.getDrawableId("small_home"), scale, ScaleMode.CROP);
		homeView.setImageBitmap(b_12);
		addImageView(homeView);
		homeView.setVisibility(View.GONE);
		closeSoundView = new ImageView(c);
		// Set from the resource directly, so it is not scaled like the others; onTouchEvent later
		// swaps its image while pressed.
		closeSoundView.setImageResource(themeResources.getDrawableId("close_sound"));
		addImageView(closeSoundView);
		closeSoundView.setVisibility(View.GONE);
		clockMusicShown = false;
		// May be null; every later use is null-checked.
		clockMusicView = KeyLocker.getInstance().getClockLayout();
	}
	
	/**
	 * Called on every ACTION_MOVE in the idle sound state, not just on touch-down. A move inside
	 * hitRect starts the drag of lockCircleView and hides the hint views. Once lockBgView's centre
	 * has moved more than 30 px from its rest centre (centerX, centerY) while a press is held, the
	 * press becomes a drag: ignoreTap stops the later tap action, and pressed makes the big-circle
	 * reveal run only once until resetPressAnimation clears it.
	 */
	private void handleTouchDown(MotionEvent event, int x, int y) {
		if (hitRect.contains(x, y)) {
			if (powerLayout != null) {
				powerLayout.hide();
			}
			dragging = true;
			draggedView = lockCircleView;
			bottomView.setVisibility(View.GONE);
			homeView.setVisibility(View.GONE);
		}
		int cLeft = lockBgView.getLeft();
		int cTop = lockBgView.getTop();
		int cRight = lockBgView.getRight();
		int cBottom = lockBgView.getBottom();
		double c_x = (cLeft + cRight) / 2.0;
		double c_y = (cTop + cBottom) / 2.0;
		double dx = c_x - (double)centerX;
		double dy = c_y - (double)centerY;
		double distance = Math.sqrt(dx * dx + dy * dy);
		// Example: offsets of 24 and 20 px give about 31.2 px, which passes 30 and starts the
		// reveal; 18 and 24 give exactly 30, which does not.
		if (pressing && !pressed && distance > 30.0) {
			ignoreTap = true;
			pressed = true;
			if (soundState == SOUND_STATE_IDLE) {
				bigCircleView.setAnimation(scaleAnimation);
				scaleAnimation.setAnimationListener(new UnlockViewShowListener(this));
				scaleAnimation.startNow();
				shineShown = true;
				shineView.setVisibility(View.VISIBLE);
				lockBgView.setImageResource(themeResources.getDrawableId("unlock_bg_move"));
			}
		}
	}
	
	/**
	 * Moves the dragged view so its centre follows the finger, clamped to a circle, then
	 * highlights whichever target the button is over. Targets are tested in the order bottom,
	 * right, left, top, so only the first match lights up. The vibration fires once on entering a
	 * target and re-arms only after the button leaves every target. The clamped point is kept in
	 * touchX and touchY.
	 */
	private void moveDragView(MotionEvent event, ImageView iv, float x, float y) {
		float center_x = (float) (screenWidth / 2);
		float center_y = (float) (circleTop + bigCircleHeight / 2);
		// First distance is measured from the button's rest centre (screen middle, unlockTop +
		// lockHeight/2), only to decide whether clamping is needed.
		double length = Math
				.sqrt(Math.abs(x - (float) (screenWidth / 2))
						* Math.abs(x - (float) (screenWidth / 2))
						+ Math.abs(y
								- (float) (unlockTop + lockHeight / 2))
						* Math.abs(y
								- (float) (unlockTop + lockHeight / 2)));
		// Outside the ring, the distance is recomputed from the big circle's centre and the point
		// is pulled onto a circle of radius ringSize/2 around it.
		if (length > (double) (ringSize / 2)) {
			length = Math
					.sqrt(Math.abs(x - (float) (screenWidth / 2))
							* Math.abs(x - (float) (screenWidth / 2))
							+ Math.abs(y - (float) circleTop
									- (float) (bigCircleHeight / 2))
							* Math.abs(y - (float) circleTop
									- (float) (bigCircleHeight / 2)));
			// Scales the offset to ringSize/(2*length): with ringSize 400 and a finger 300 px
			// right of centre, x becomes centre + 300*400/600 = centre + 200, on the rim.
			x = (float) (((double) (x - center_x) * (double) ringSize) / (length * 2) + (double) center_x);
			y = (float) (((double) (y - center_y) * (double) ringSize) / (length * 2) + (double) center_y);
		}
		touchX = x;
		touchY = y;
		int dx, dy;
		// Offset that moves lockCircleView's current centre onto the point; the other branch
		// centres on a small dot of smallDotWidth.
		if (iv == lockCircleView) {
			dx = (int) x
					- lockCircleView.getLeft()
					- (lockCircleView.getWidth() / 2);
			dy = (int) y
					- lockCircleView.getTop()
					- (lockCircleView.getHeight() / 2);
		} else {
			dx = (int) x
					- (draggedView.getLeft() + (smallDotWidth / 2));
			dy = (int) y
					- (draggedView.getTop() + (smallDotHeight / 2));
		}
		// Same offset for the background, raised by 3 px so it sits slightly off the button's
		// centre.
		int dx2 = ((int) x) - lockBgView.getLeft()
				- (lockBgView.getWidth() / 2);
		int dy2 = (((int) y) - lockBgView.getTop()
				- (lockBgView.getHeight() / 2))
				- 3;
		// Dead zone: inside the button's rest area, moves of 10 px or less are ignored, so a
		// steady press does not jitter the button.
		if (!hitRect.contains((int) x, (int) y)
				|| Math.sqrt((double) ((dx * dx) + (dy * dy))) > 10.0) {
			iv.offsetLeftAndRight(dx);
			iv.offsetTopAndBottom(dy);
		}
		// 要对解锁手势和背景图片同时移动的代码
		if (iv == lockCircleView) {
			if (!hitRect.contains((int) x, (int) y)
					|| Math.sqrt((double) ((dx2 * dx2) + (dy2 * dy2))) > 10.0) {
				lockBgView.offsetLeftAndRight(dx2);
				lockBgView.offsetTopAndBottom(dy2);
			}
		}
		
		// Targets here are measured from lockCircleView's new bounds, while checkDotHits on
		// release measures from lockBgView.
		int Bt_Left = lockCircleView.getLeft();
		int Bt_Top = lockCircleView.getTop();
		int Bt_Right = lockCircleView.getRight();
		int Bt_Bottom = lockCircleView.getBottom();
		
		int dLeft = zoneDLeft;
		int dTop = zoneDTop;
		int dRight = zoneDRight;
		int dBottom = zoneDBottom;
		double dXdouble = (Bt_Left + Bt_Right) / 2.0 - (dLeft + dRight) / 2.0;
		double dYdouble = (Bt_Top + Bt_Bottom) / 2.0 - (dTop + dBottom) / 2.0;
		double distance = Math.sqrt(dXdouble * dXdouble + dYdouble * dYdouble);
		
		int cLeft2 = zoneCLeft;
		int cTop2 = zoneCTop;
		int cRight2 = zoneCRight;
		int cBottom2 = zoneCBottom;
		double dXdouble2 = (Bt_Left + Bt_Right) / 2.0 - (cLeft2 + cRight2) / 2.0;
		double dYdouble2 = (Bt_Top + Bt_Bottom) / 2.0 - (cTop2 + cBottom2) / 2.0;
		double distance2 = Math.sqrt(dXdouble2 * dXdouble2 + dYdouble2 * dYdouble2);
		
		int dLeft2 = smsCenterLeft;
		int dTop2 = smsCenterTop;
		int dRight2 = smsCenterRight;
		int dBottom2 = smsCenterBottom;
		double dXdouble3 = (Bt_Left + Bt_Right) / 2.0 - (dLeft2 + dRight2) / 2.0;
		double dYdouble3 = (Bt_Top + Bt_Bottom) / 2.0 - (dTop2 + dBottom2) / 2.0;
		double distance3 = Math.sqrt(dXdouble3 * dXdouble3 + dYdouble3 * dYdouble3);
		
		int cLeft3 = callCenterLeft;
		int cTop3 = callCenterTop;
		int cRight3 = callCenterRight;
		int cBottom3 = callCenterBottom;
		double dXdouble4 = (Bt_Left + Bt_Right) / 2.0 - (cLeft3 + cRight3) / 2.0;
		double dYdouble4 = (Bt_Top + Bt_Bottom) / 2.0 - (cTop3 + cBottom3) / 2.0;
		double distance4 = Math.sqrt(dXdouble4 * dXdouble4 + dYdouble4 * dYdouble4);
		// Vibration on target entry is on unless the preference turns it off.
		boolean vibrate = prefs.getBoolean("key_locker_unlock_vibrate",
				true);
		// Bottom zone lights sorbCircleD with lockView, the right zone sorbCircleC with smsView,
		// the left zone sorbCircleA with callView, and the top zone sorbCircleB with cameraView.
		if (distance < (double) (dotWidth / 4 + smallDotWidth / 4)) {
			lockBgView
					.setImageResource(R.drawable.sound_button_invisiable);
			sorbCircleD.setVisibility(View.VISIBLE);
			lockView.setVisibility(View.VISIBLE);
			// Pattern {10, 30} with repeat -1 waits 10 ms, vibrates 30 ms, and plays once;
			// clearing vibrateReady blocks repeats while the button stays on the target.
			if (vibrateReady && vibrate) {
				vibrator.vibrate(vibratePattern, -1);
				vibrateReady = false;
			}
		} else if (distance2 < (double) (dotWidth / 4 + smallDotWidth / 4)) {
			lockBgView
					.setImageResource(R.drawable.sound_button_invisiable);
			sorbCircleC.setVisibility(View.VISIBLE);
			smsView.setVisibility(View.VISIBLE);
			if (vibrateReady && vibrate) {
				vibrator.vibrate(vibratePattern, -1);
				vibrateReady = false;
			}
		} else if (distance3 < (double) (dotWidth / 4 + smallDotWidth / 4)) {
			lockBgView
					.setImageResource(R.drawable.sound_button_invisiable);
			sorbCircleA.setVisibility(View.VISIBLE);
			callView.setVisibility(View.VISIBLE);
			if (vibrateReady && vibrate) {
				vibrator.vibrate(vibratePattern, -1);
				vibrateReady = false;
			}
		} else if (distance4 < (double) (dotWidth / 4 + smallDotWidth / 4)) {// 这些消息图标出来后，蓝色的图标就消失，要不蓝色和绿色是在一块的
			lockBgView
					.setImageResource(R.drawable.sound_button_invisiable);
			sorbCircleB.setVisibility(View.VISIBLE);
			cameraView.setVisibility(View.VISIBLE);
			if (vibrateReady && vibrate) {
				vibrator.vibrate(vibratePattern, -1);
				vibrateReady = false;
			}
		} else {
			// Off every target: hide all highlights and restore the drag background.
			sorbCircleD.setVisibility(View.GONE);
			sorbCircleC.setVisibility(View.GONE);
			sorbCircleA.setVisibility(View.GONE);
			sorbCircleB.setVisibility(View.GONE);
			lockView.setVisibility(View.GONE);
			smsView.setVisibility(View.GONE);
			callView.setVisibility(View.GONE);
			cameraView.setVisibility(View.GONE);
			// 离开目标后，背景变回 unlock_bg_move，并可以重新vibrate
			lockBgView
					.setImageResource(themeResources.getDrawableId("unlock_bg_move"));
			// Re-arms the vibration for the next target the button enters.
			vibrateReady = true;
		}
		// The shine shows only for the press itself; the first drag step hides it.
		shineView.setVisibility(View.GONE);
		lockCircleView.clearAnimation();
		invalidate();
	}
	
	/**
	 * CENTER scale type draws bitmaps at their own size, so the sizes measured in onLayout equal
	 * the bitmap sizes; add order sets paint order.
	 */
	private void addImageView(ImageView v) {
		v.setScaleType(ImageView.ScaleType.CENTER);
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(v);
	}
	
	/**
	 * Logs the clock and music conditions, then brings the clock view back once per press.
	 * clearMiniVR, set on touch-down inside the button, must be true; the clock view must be
	 * hidden or reported hidden by KeyLocker; and the state must be idle. The runnable is posted
	 * on a Handler bound to the calling thread's Looper, so it runs after the current touch event
	 * finishes.
	 */
	private void logClockMusicState() {
		Logger.info("ClockMusic", "hasClearMiniVR:" + clearMiniVR);
		Logger.info("ClockMusic", "mClockMusicView.getVisibility() != VISIBLE:"
				+ (clockMusicView.getVisibility() != ViewGroup.VISIBLE));
		Logger.info("ClockMusic", "KeyLocker.getInstance().isClockAndMusicFlyingOut():" + KeyLocker.getInstance().isClockHidden());
		Logger.info("ClockMusic", "soundState == 3:" + (soundState == SOUND_STATE_IDLE));
		if (clearMiniVR && (clockMusicView.getVisibility() != ViewGroup.VISIBLE || KeyLocker.getInstance().isClockHidden()) && soundState == SOUND_STATE_IDLE) {
			clearMiniVR = false;
			Handler handler = new Handler();
			launchPending = false;
			handler.post(new ClockMusicFlyInRunnable(this));
		}
	}
	
	/**
	 * Ends a long-press or drag reveal at most once (shineShown guards it) and clears pressed so
	 * the next gesture can start one. The big circle fades out only if no target was reached;
	 * after a hit it stays for whatever the launch shows.
	 */
	private void resetPressAnimation() {
		if (shineShown) {
			shineShown = false;
			// Set on every call because fadeOutAnimation is a shared final instance.
			fadeOutAnimation.setDuration(100);
			fadeOutAnimation.setFillAfter(false);
			pressed = false;
			if (!reachedTarget) {
				bigCircleView.setAnimation(fadeOutAnimation);
				fadeOutAnimation
						.setAnimationListener(new HideWhenDoneListener(this));
				fadeOutAnimation.start();
			}
		}
	}
	
	/**
	 * Returns the control to rest unless a target was reached. It puts lockBgView back at its rest
	 * rectangle (bgLeft, bgTop), which undoes the drag offsets. It hides every target highlight
	 * and reapplies the lockState background and hint visibility. It shows the power layout only
	 * while powerEnabled, and shows the badge and SMS content again. The shine is hidden and
	 * networkAvailable cleared in both cases.
	 */
	final void resetLayout() {
		if (!reachedTarget) {
			lockBgView.layout(bgLeft, bgTop, bgLeft + lockWidth, bgTop
					+ lockHeight);
			sorbCircleD.setVisibility(View.GONE);
			sorbCircleC.setVisibility(View.GONE);
			sorbCircleA.setVisibility(View.GONE);
			sorbCircleB.setVisibility(View.GONE);
			lockView.setVisibility(View.GONE);
			smsView.setVisibility(View.GONE);
			callView.setVisibility(View.GONE);
			cameraView.setVisibility(View.GONE);
			// Same background mapping as setState; values outside 0 to 3 keep the current image.
			switch (lockState) {
				case 0:
					lockBgView.setImageResource(themeResources
							.getDrawableId("unlock_bg1"));
					break;
				case 1:
					lockBgView.setImageResource(themeResources
							.getDrawableId("key_lock_unlock_charging"));
					break;
				case 2:
					lockBgView
							.setImageResource(themeResources
									.getDrawableId("key_lock_unlock_charging_low"));
					break;
				case 3:
					lockBgView.setImageResource(themeResources
							.getDrawableId("key_lock_unlock_low_battery"));
					break;
			}
			updateHintVisibility();
			if (powerLayout != null && powerEnabled) {
				powerLayout.show();
			}
			if (unCall != null) {
				unCall.showBadge();
			}
			if (unSms != null) {
				unSms.showContent();
			}
		}
		// Cleared even after a hit, so onCallStarted reads the network state fresh.
		shineView.setVisibility(View.GONE);
		networkAvailable = false;
		invalidate();
	}
    
	/**
	 * States 0 and 3 show the hint arrow and home icon, 1 and 2 hide them, and other values change
	 * nothing; setState uses the same mapping.
	 */
	private void updateHintVisibility() {
		switch (lockState) {
			case 0:
				bottomView.setVisibility(View.VISIBLE);
				homeView.setVisibility(View.VISIBLE);
				break;
			case 1:
				bottomView.setVisibility(View.GONE);
				homeView.setVisibility(View.GONE);
				break;
			case 2:
				bottomView.setVisibility(View.GONE);
				homeView.setVisibility(View.GONE);
				break;
			case 3:
				bottomView.setVisibility(View.VISIBLE);
				homeView.setVisibility(View.VISIBLE);
				break;
		}
	}
	
	/**
	 * Restarts the animation that belongs to the current sound state. Each done flag
	 * (chargingDone, loadingDone, micDone) suppresses its state's restart. The idle state, 5 and
	 * any other value do nothing.
	 */
	final void updateSoundAnimation() {
		switch (soundState) {
			case SOUND_STATE_CALL3G:
				if (!chargingDone) {
					soundLoadingView.clearAnimation();
					soundLoadingView.setVisibility(View.GONE);
					externalCircleView
							.setAnimation(externalScaleAnimation);
				}
				break;
			case SOUND_STATE_LOADING:
				if (!loadingDone) {
					externalCircleView.clearAnimation();
					externalCircleView.setVisibility(View.GONE);
					loadingShown = true;
					internalCircleView.clearAnimation();
					internalCircleView.setVisibility(View.GONE);
					loadingView.setVisibility(View.VISIBLE);
					loadingView
							.setAnimation(loadingRotateAnimation);
					loadingRotateAnimation.start();
				}
				break;
			case SOUND_STATE_IDLE:
			case 5:
			default:
				break;
			case SOUND_STATE_CALL:
				if (!micDone) {
					soundLoadingView.setVisibility(View.VISIBLE);
					soundLoadingView
							.setAnimation(rotateAnimation);
					rotateAnimation.start();
				}
				break;
		}
	}
	
	/**
	 * Immediate, unanimated exit from sound mode back to idle, in contrast to slideBack. It needs
	 * leftLayout and the intro views set. powerEnabled is set before resetAll so the resetLayout
	 * it runs shows the power layout again. The clock view is shown again if present.
	 */
	private void resetToIdle() {
		soundState = SOUND_STATE_IDLE;
		closeIntroShown = true;
		loadingView.clearAnimation();
		loadingView.setVisibility(View.GONE);
		powerEnabled = true;
		externalCircleView.clearAnimation();
		externalCircleView.setVisibility(View.GONE);
		loadingShown = true;
		internalCircleView.clearAnimation();
		internalCircleView.setVisibility(View.GONE);
		leftLayout.setVisibility(View.GONE);
		soundState = SOUND_STATE_IDLE;
		closeSoundView.setVisibility(View.GONE);
		clockMusicShown = false;
		soundLoadingView.clearAnimation();
		soundLoadingView.setVisibility(View.GONE);
		introImageB.setVisibility(View.GONE);
		introImageD.setVisibility(View.GONE);
		introImageC.setVisibility(View.GONE);
		lockBgView.clearAnimation();
		leftLayout.clearAnimation();
		// Clears reachedTarget and runs resetLayout, so the background and hints match lockState
		// again.
		resetAll();
		if (clockMusicView != null) {
			clockMusicView.setVisibility(View.VISIBLE);
		}
	}
    
	/**
	 * Tap action in the idle state: slides the background up 32.5dp, enters SOUND_STATE_CALL3G,
	 * fades in leftLayout, and hides the power layout and big circle. Does nothing in any other
	 * state.
	 */
	private void slideUnlock() {
		if (soundState == SOUND_STATE_IDLE) {
			lockBgView.setAnimation(slideUpAnimation);
			slideUpAnimation.start();
			soundState = SOUND_STATE_CALL3G;
			leftLayout.setAnimation(alphaInAnimation);
			alphaInAnimation.start();
			if (powerLayout != null) {
				powerLayout.hide();
			}
			bigCircleView.setVisibility(View.GONE);
		}
	}
    
	/**
	 * Sound states: 3 idle, 1 voice button shown after the slide-up, 2 loading, 4 call in
	 * progress; updateSoundAnimation also lists 5.
	 */
	private static final int SOUND_STATE_IDLE = 3;
	private static final int SOUND_STATE_CALL3G = 1;
	private static final int SOUND_STATE_LOADING = 2;
    
	private static final int SOUND_STATE_CALL = 4;
	private KeyLockerCallback2 touchState;
	private float touchX;
	private float touchY;
	/**
	 * Rest bounds of lockCircleView. It is created in onLayout and read without null checks by the
	 * touch and gesture handlers, so a changed layout must have run first.
	 */
	private Rect hitRect;
	/**
	 * Rest centre of lockBgView; handleTouchDown measures drag distance from it, and target zones
	 * are placed around it.
	 */
	private int centerX;
	private int centerY;
	/**
	 * Rest position of lockBgView that resetLayout restores after drag offsets.
	 */
	private int bgLeft;
	private int bgTop;
	private int bgTopBase;
	private int hintLeft;
	private int hintTop;
	private int hintRingLeft;
	private int hintRingTop;
	private int unlockLeft;
	private int unlockTop;
	private int shineLeft;
	private int shineTop;
	private int circleLeft;
	private int circleTop;
	/**
	 * Bottom target zone box; with the three boxes below it gives the four drop targets that
	 * checkDotHits and moveDragView test.
	 */
	private int zoneDLeft;
	private int zoneDTop;
	private int zoneDRight;
	private int zoneDBottom;
	/**
	 * Top target zone box, at the top edge of the big circle.
	 */
	private int callCenterLeft;
	private int callCenterTop;
	private int callCenterRight;
	private int callCenterBottom;
	/**
	 * Left target zone box, at the left edge of the big circle.
	 */
	private int smsCenterLeft;
	private int smsCenterTop;
	private int smsCenterRight;
	private int smsCenterBottom;
    
	/**
	 * Right target zone box, at the inner right edge of the big circle.
	 */
	private int zoneCLeft;
	private int zoneCTop;
	private int zoneCRight;
	private int zoneCBottom;
	/**
	 * Top-left corners of the four sorb rings, each centred on its zone.
	 */
	private int ringLeft;
	private int ringTop;
	private int callLeft;
	private int callTop;
	private int smsLeft;
	private int smsTop;
	private int lockLeft;
	private int lockTop;
	private int closeWidth;
	private int closeHeight;
	/**
	 * Bounds of closeSoundView, hit-tested on touch and tap; like hitRect, it is null until the
	 * first changed layout.
	 */
	private Rect closeRect;
	private int loadingWidth;
	private int loadingHeight;
	private int soundWidth;
	private int internalWidth;
	private int internalHeight;
	private int soundHeight;
	/**
	 * True while the idle control is being dragged; setState then only stores the new state, and
	 * resetLayout applies it on release.
	 */
	private boolean suppressState = false;
	private Animation loadingRotateAnimation;
	private AnimationSet externalSet = new AnimationSet(false);
	private Animation externalScaleAnimation;
	private Animation externalAlphaAnimation;
	private Animation internalScaleAnimation;
	private boolean loadingShown = false;
	RelativeLayout rightLayout;
	private ImageView introImageD;
	private ImageView introImageC;
	private ImageView introImageB;
	private ImageView introImageA;
	private ImageView smallIntroImage;
	RelativeLayout leftLayout;
	private ImageView relayImage;
	private boolean gestureEnabled = true;
	private UnlockSoundPlayer soundPlayer;
	/**
	 * Scale the internal circle was animated from last; updateScale moves it toward lastScale by
	 * the fraction of the previous animation that has elapsed.
	 */
	private float currentScale = 0.3f;
	private KeyLockPowerLayout powerLayout;
	/**
	 * Package-visible and starting idle; most touch and sound methods switch on it.
	 */
	int soundState = SOUND_STATE_IDLE;
	private int scaleDuration = 0;
	/**
	 * Set by checkDotHits on a hit; while true, resetLayout and resetPressAnimation keep the
	 * dropped state. It is cleared on each move, on long press and in resetAll.
	 */
	private boolean reachedTarget = false;
	KeyLockUnCall unCall;
	KeyLockUnSms unSms;
	private Vibrator vibrator;
	/**
	 * Vibrator pattern of alternating off and on times in ms, starting with off.
	 */
	private long[] vibratePattern = { 10, 30 };
	private boolean vibrateReady = true;
    protected DisplayImageOptions displayOptions;
    protected ImageLoader imageLoader;
    private boolean pressed = false;
	private ImageView shineView;
	Context context;
	private ImageView sorbCircleD;
	private ImageView sorbCircleC;
	private ImageView sorbCircleA;
	private ImageView sorbCircleB;
	RelativeLayout clockMusicView;
	private ImageView closeSoundView;
	private ImageView loadingView;
	private ImageView soundLoadingView;
	private ImageView internalCircleView;
	private ImageView externalCircleView;
	ImageView bigCircleView;
	private ImageView lockBgView;
	private ImageView lockCircleView;
	private ImageView homeView;
	private ImageView bottomView;
	private ImageView callView;
	private ImageView smsView;
	private ImageView cameraView;
	private ImageView lockView;
	/**
	 * True from a touch-down inside the button until up or cancel; handleTouchDown needs it to
	 * turn a drag into a reveal.
	 */
	private boolean pressing = false;
	com.bramedor.yy.util.Preferences prefs;
	
	/**
	 * Set once a press becomes a drag or long press so onSingleTapUp skips its action; cleared on
	 * each touch-down inside the button.
	 */
	private boolean ignoreTap = false;
	
	/**
	 * Peak alpha for leftLayout: 128/255, about 0.50.
	 */
	private final int maxAlpha = 128;
	/**
	 * onCloseClicked clears it so resetLayout keeps the power layout hidden; resetToIdle sets it
	 * again.
	 */
	boolean powerEnabled = true;
	/**
	 * Gates the sound-mode animations and the internal circle's scale animation; off by default.
	 */
	boolean animEnabled = false;
	/**
	 * Gates showing the call badge and SMS content again on up or cancel.
	 */
	boolean vibrateEnabled = true;
	
	/**
	 * Each flag stops updateSoundAnimation from restarting that state's animation.
	 */
	boolean micDone = false;
	boolean chargingDone = false;
	boolean loadingDone = false;
	/**
	 * In the loading state, a tap pauses and cancels only while this is true; startSoundLoading
	 * clears it.
	 */
	boolean closeIntroShown = true;
	private long elapsedTime = 0;
	private long startTime = System.currentTimeMillis();
	private float lastScale = 0.0f;
	private int screenWidth;
	
	/**
	 * Set by a tap that starts slideUnlock; cleared when logClockMusicState posts the clock
	 * fly-in.
	 */
	boolean launchPending = false;
	
	
	/**
	 * Converts dp to pixels, rounding by adding 0.5 and truncating. Example: 32.5dp at density 2
	 * gives 65.5, so 65. A negative value truncates toward zero: -16.5dp at density 2 gives -32.5,
	 * so -32. The context must be an Activity because of the cast; the display metrics are read
	 * even when the density field overrides them.
	 */
	public int dpToPx(float dp) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		if (density > 0) {
			return (int) (dp * density + 0.5f);
		}
		return (int) (dp * dm.density + 0.5f);
	}
	
	/**
	 * Builds everything the view needs. prefs and themeResources are set before initViews, which
	 * uses both to create children, and initAnimations runs last. setIntroImageView must already
	 * have been called. A repeated call keeps the existing sound player but builds a new detector
	 * and a new set of children.
	 */
	public void init() {
		prefs = new com.bramedor.yy.util.Preferences(context);
		if (soundPlayer == null) {
			soundPlayer = new UnlockSoundPlayer(context);
		}
		// The detector runs on the calling thread's Looper; onTouchEvent feeds it every event.
		gestureDetector = new GestureDetector(this);
		touchActive = false;
		locked = false;
		displayOptions = ImageOptionsFactory.create();
		themeResources = ThemeResources.getInstance(context);
		ringSize = dpToPx(204.5f);
		introOffsetY = dpToPx(60.5f);
		introOffsetX = dpToPx(-16.5f);
		initViews(context);
		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		initAnimations();
	}
	
	/**
	 * Always stores the state, but repaints the background and hints only when idle and not
	 * dragging; otherwise resetLayout applies the stored value when the control returns to rest.
	 */
	public void setState(int state) {
		this.lockState = state;
		if (!suppressState && soundState == SOUND_STATE_IDLE) {
			switch (lockState) {
			case 0:
				lockBgView.setImageResource(themeResources
						.getDrawableId("unlock_bg1"));
				bottomView.setVisibility(View.VISIBLE);
				homeView.setVisibility(View.VISIBLE);
				break;
			case 1:
				lockBgView
						.setImageResource(themeResources
								.getDrawableId("key_lock_unlock_charging"));
				bottomView.setVisibility(View.GONE);
				homeView.setVisibility(View.GONE);
				break;
			case 2:
				lockBgView
						.setImageResource(themeResources
								.getDrawableId("key_lock_unlock_charging_low"));
				bottomView.setVisibility(View.GONE);
				homeView.setVisibility(View.GONE);
				break;
			case 3:
				lockBgView.setImageResource(themeResources
						.getDrawableId("key_lock_unlock_low_battery"));
				bottomView.setVisibility(View.VISIBLE);
				homeView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * In the voice-button state, animates the internal circle toward a target scale derived from
	 * level. A base step value is chosen by level band, level/100 is added, and the sum is
	 * quartered and capped at 1. Examples: level 45 gives (3.05 + 0.45) * 0.25 = 0.875; level 5
	 * gives (1.7 + 0.05) * 0.25 = 0.4375; a level above 100 keeps base 4.0 and caps at 1. The
	 * animation starts from where the previous one is estimated to be, and its length depends on
	 * the size and direction of the change and on bCharging.
	 */
	public void updateScale(int level, boolean bCharging) {
		if (soundState == SOUND_STATE_CALL3G) {
			float scaleLarge = 4.0f;
			if (level <= 10) {
				scaleLarge = 1.7f;
			} else if (10 < level && level <= 15) {
				scaleLarge = 2.1f;
			} else if (15 < level && level <= 20) {
				scaleLarge = 2.3f;
			} else if (20 < level && level <= 25) {
				scaleLarge = 2.5f;
			} else if (25 < level && level <= 30) {
				scaleLarge = 2.7f;
			} else if (30 < level && level <= 40) {
				scaleLarge = 2.9f;
			} else if (40 < level && level <= 50) {
				scaleLarge = 3.05f;
			} else if (50 < level && level <= 60) {
				scaleLarge = 3.15f;
			} else if (60 < level && level <= 100) {
				scaleLarge = 3.15f;
			}
			// Name aside, this is the unscaled total before quartering.
			float scaleSmall = scaleLarge + level / 100.0f;
			scaleLarge = 0.25f * scaleSmall;
			if (scaleLarge > 1.0f) {
				scaleLarge = 1.0f;
			}
			// Estimates progress of the last animation: current 0.4, last 0.8, duration 200 ms and
			// 100 ms elapsed give 0.4 + 0.4 * 0.5 = 0.6. The elapsed time is capped at the
			// duration, so the fraction never exceeds 1.
			if (startTime != 0) {
				if (scaleDuration <= 0) {
					scaleDuration = 200;
				}
				elapsedTime = System.currentTimeMillis() - startTime;
				if (elapsedTime > scaleDuration) {
					elapsedTime = scaleDuration;
				}
				currentScale = currentScale + (lastScale - currentScale)
						* ((elapsedTime + 0.0f) / (scaleDuration + 0.0f));
			}
			iconScaleAnimation = new ScaleAnimation(currentScale, scaleLarge,
					currentScale, scaleLarge, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			// Growth over 0.5 takes 200 ms; growth of 0.25 to 0.5 and 0 to 0.25 take 200 ms while
			// charging, otherwise 150 and 100; shrinking by under 1 takes 240. Exact differences
			// of 0, 0.25 and 0.5 fall through to 260.
			if (scaleLarge - currentScale > 0.5f) {
				scaleDuration = 200;
			} else if (scaleLarge - currentScale > 0.25f
					&& scaleLarge - currentScale < 0.5f) {
				if (bCharging) {
					scaleDuration = 200;
				} else {
					scaleDuration = 150;
				}
			} else if (scaleLarge - currentScale > 0.0f
					&& scaleLarge - currentScale < 0.25f) {
				if (bCharging) {
					scaleDuration = 200;
				} else {
					scaleDuration = 100;
				}
			} else if (currentScale - scaleLarge > 0.0f
					&& currentScale - scaleLarge < 1.0f) {
				scaleDuration = 240;
			} else {
				scaleDuration = 260;
			}
			iconScaleAnimation.setDuration(scaleDuration);
			// startTime resets only when the animation actually runs; otherwise elapsed keeps
			// growing and is capped at the duration.
			if(animEnabled) {
			    internalCircleView.setVisibility(View.VISIBLE);
			    internalCircleView.setAnimation(iconScaleAnimation);
			    iconScaleAnimation.startNow();
			    startTime = System.currentTimeMillis();
			}
			lastScale = scaleLarge;
		}
	}
	
	/**
	 * Leaves sound mode when forced, or unprompted once the close intro has been dismissed (the
	 * "close_intro" preference); otherwise does nothing.
	 */
	public void dismiss(boolean force) {
		if (force) {
			resetToIdle();
		} else if (prefs.getBoolean("close_intro", false)) {
			resetToIdle();
		}
	}
	
	/**
	 * Drops references so they can be collected. themeResources is static, so every instance loses
	 * it. Methods that use soundPlayer, themeResources or imageLoader would then dereference null,
	 * so this must be the last call on the view.
	 */
	public void release() {
		powerLayout = null;
		themeResources = null;
		soundPlayer = null;
		unCall = null;
		unSms = null;
		clockMusicView = null;
		imageLoader = null;
	}
	
	private boolean networkAvailable = false;
	private boolean clearMiniVR = false;
	
	/**
	 * Loads and configures every animation and attaches listeners that receive this view. It must
	 * run before any touch or sound-state change, because those paths start these instances
	 * directly.
	 */
	public void initAnimations() {
		// 锁解螺圈动画
		externalScaleAnimation = AnimationUtils.loadAnimation(context, R.anim.locker_external_circle_scale);
		// Scale and alpha both go into externalSet, which has no shared interpolator, so each
		// keeps its own timing.
		externalScaleAnimation.setAnimationListener(new LockFlagAnimationListener(this));
		externalAlphaAnimation = AnimationUtils.loadAnimation(context, R.anim.locker_external_circle_alpha);
		externalSet.addAnimation(externalScaleAnimation);
		externalSet.addAnimation(externalAlphaAnimation);
		internalScaleAnimation = AnimationUtils.loadAnimation(context, R.anim.locker_internal_circle_scale1);
		
		// Loading 转动动画
		loadingRotateAnimation = AnimationUtils.loadAnimation(context, R.anim.sound_loading_rotate);
		// updateSoundAnimation restarts this rotation in the loading state unless loadingDone is
		// set.
		loadingRotateAnimation.setAnimationListener(new AnimationFlagListener(this));
		
		// 非点击退出到非点击状态，淡进(alpha)动画
		fadeInAnimation.setDuration(200);
		fadeInAnimation.setFillAfter(false);
		
		// 锁屏按钮点击动画
		scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.locker_scale);
		// The 50 ms duration overrides whatever the resource declares.
		scaleAnimation.setDuration(50);
		scaleAnimation.setFillAfter(false);// 关闭
		
		// 声音加载图标旋转动画
		rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.locker_rotate);
		rotateAnimation.setAnimationListener(new IconFlagAnimationListener(this));
		rotateAnimation.setFillAfter(false);

		// 渐变动画
		alphaAnimation = AnimationUtils.loadAnimation(context, R.anim.locker_alpha);
		alphaAnimation.setFillAfter(false);
		
		// 旋转与渐变组合动画
		rotateAlphaSet.addAnimation(rotateAnimation);
		rotateAlphaSet.addAnimation(alphaAnimation);
		
		// 锁屏按钮上移动画
		slideUpAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f,
				0- dpToPx(32.5f));
		// Mirrors slideDownAnimation over the same 32.5dp. fillAfter keeps the view drawn in the
		// raised spot, but a view animation moves only the drawing, so hitRect still tests the
		// rest position.
		slideUpAnimation.setDuration(200);
		slideUpAnimation.setFillAfter(true);// 保留移动过后位置
		slideUpAnimation.setAnimationListener(new ShowFlagListener(this));
		
		// 锁屏按钮下移动画
		slideDownAnimation = new TranslateAnimation(0.0f, 0.0f, 0- dpToPx(32.5f),
				0.0f);
		// Reverses the slide-up from -32.5dp back to 0; ResetFlagsListener runs when it ends.
		slideDownAnimation.setDuration(200);
		slideDownAnimation.setFillAfter(true);
		slideDownAnimation.setAnimationListener(new ResetFlagsListener(this));
		
		// 背景渐变显示动画
		alphaInAnimation = new AlphaAnimation(0, maxAlpha / 255f);
		alphaInAnimation.setDuration(200);
		alphaInAnimation.setFillAfter(false);
		alphaInAnimation.setAnimationListener(new CloseIntroListener(this));
		
		// 背景渐变隐藏动画
		alphaOutAnimation = new AlphaAnimation(maxAlpha / 255f, 0);
		alphaOutAnimation.setDuration(100);
		alphaOutAnimation.setFillAfter(false);
		alphaOutAnimation.setAnimationListener(new UnlockViewHideListener(this));
	}
	
	/**
	 * Clears reachedTarget before resetLayout so the full rest state is restored, then stops and
	 * hides the big circle.
	 */
	public void resetAll() {
		reachedTarget = false;
		resetLayout();
		bigCircleView.clearAnimation();
		bigCircleView.setVisibility(View.GONE);
	}
	
	/**
	 * Enters the in-call state, plays the start sound, and shows the close button while hiding the
	 * clock and hints. introImageD appears when the network is unavailable. With no active
	 * network, networkAvailable keeps its earlier value, which resetLayout sets to false.
	 */
	public void onCallStarted()
	{
	    soundState = SOUND_STATE_CALL;
	    soundPlayer.playStartSound();
	    ConnectivityManager cm =
	            (ConnectivityManager)context.getApplicationContext().getSystemService(
	    				Context.CONNECTIVITY_SERVICE);
	    if(null != cm.getActiveNetworkInfo()) {
	    	 networkAvailable = cm.getActiveNetworkInfo().isAvailable();
	    }
	    if(!(networkAvailable)) {
	    	introImageD.setVisibility(View.VISIBLE);
	    }
	    if(animEnabled) {
		    soundLoadingView.setVisibility(View.VISIBLE);
		    soundLoadingView.setAnimation(rotateAnimation);
		    rotateAnimation.start();
	    }
	    bottomView.setVisibility(View.GONE);
	    homeView.setVisibility(View.GONE);
	    closeSoundView.setVisibility(View.VISIBLE);
	    clockMusicShown = true;
	    if (clockMusicView != null) {
			clockMusicView.setVisibility(View.GONE);
		}
	}
	/**
	 * Only from the in-call state: restores the voice button image, stops the spinner and returns
	 * to SOUND_STATE_CALL3G; other states are unaffected.
	 */
	public void onCallEnded() {
		if (soundState == SOUND_STATE_CALL) {
			lockBgView
					.setImageResource(R.drawable.unlock_voice_button);
			soundLoadingView.clearAnimation();
			soundLoadingView.setVisibility(View.GONE);
			bigCircleView.setVisibility(View.GONE);
			soundState = SOUND_STATE_CALL3G;
			loadingShown = false;
			if(animEnabled) {
				externalCircleView.setAnimation(externalScaleAnimation);
			}
		}
	}
	
	/**
	 * Only from the voice-button state: switches to loading and starts a new LoadingThread on each
	 * such transition. The loading spinner and end sound play only when animEnabled is set.
	 */
	public void startSoundLoading() {
		if(soundState == SOUND_STATE_CALL3G) {
			lockBgView.setImageResource(themeResources.getDrawableId("unlock_bg1"));
			soundState = SOUND_STATE_LOADING;
			closeIntroShown = false;
			new LoadingThread(this).start();
			externalCircleView.clearAnimation();
			externalCircleView.setVisibility(View.GONE);
			loadingShown = true;
			internalCircleView.clearAnimation();
			internalCircleView.setVisibility(View.GONE);
			if(animEnabled) {
			    soundPlayer.playEndSound();
			    loadingView.setVisibility(View.VISIBLE);
			    loadingView.setAnimation(loadingRotateAnimation);
			    loadingRotateAnimation.start();
			}
		}
	}
	
	/**
	 * Animated return to idle: slides the background down, fades leftLayout out, and hides the
	 * sound-mode views. Unlike resetToIdle, it does not call resetAll or clear lockBgView's
	 * animation here.
	 */
	public void slideBack() {
		soundState = SOUND_STATE_IDLE;
		closeIntroShown = true;
		loadingView.clearAnimation();
		loadingView.setVisibility(View.GONE);
		lockBgView.setAnimation(slideDownAnimation);
		slideDownAnimation.start();
		externalCircleView.clearAnimation();
		externalCircleView.setVisibility(View.GONE);
		loadingShown = true;
		internalCircleView.clearAnimation();
		internalCircleView.setVisibility(View.GONE);
		leftLayout.setAnimation(alphaOutAnimation);
		alphaOutAnimation.start();
		closeSoundView.setVisibility(View.GONE);
		clockMusicShown = false;
		soundLoadingView.clearAnimation();
		soundLoadingView.setVisibility(View.GONE);
		introImageB.setVisibility(View.GONE);
		introImageD.setVisibility(View.GONE);
		introImageC.setVisibility(View.GONE);
		if (clockMusicView != null) {
			clockMusicView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Persisting "close_intro" as true enables dismiss(false) and the pause actions that
	 * onSingleTapUp runs in the voice and loading states.
	 */
	public void onIntroDismissed() {
		rightLayout.setVisibility(View.GONE);
		introImageC.setVisibility(View.VISIBLE);
		introImageB.setVisibility(View.VISIBLE);
		prefs.putBoolean2("close_intro", true);
		KeyLocker.getInstance().restartServices(context);
	}
	
	/**
	 * Acts only while the close button is shown. Clearing powerEnabled first keeps the power
	 * layout hidden through the resetLayout call.
	 */
	public void onCloseClicked() {
		if (clockMusicShown) {
			powerEnabled = false;
			KeyLocker.getInstance().onPauseLocker();
			KeyLocker.getInstance().cancelRequest();
			resetLayout();
		}
	}
	
	/**
	 * Gesture callbacks' return values have no effect, because onTouchEvent ignores the detector's
	 * result.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	
	/**
	 * Claims every event from its start, so child views never receive touches and everything goes
	 * to onTouchEvent. ACTION_DOWN sets touchActive whether or not it lands on the button. It
	 * falls through to default, so every action returns true.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		float x = ev.getX();
		float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (x <= ((float) unlockLeft) ||
				x >= ((float) (unlockLeft + lockWidth)) ||
				y <= ((float) unlockTop) ||
				y >= ((float) (unlockTop + lockHeight)) ) {
				touchActive = true;
			} else {
				touchActive = true;
			}
		default:
			return true;
		}
	}
	
	/**
	 * Recomputes geometry only when bounds change. Children are measured with an unspecified spec
	 * (mode and size 0), so each reports its bitmap's own size. Positions are chained, and the
	 * order matters: bgTop anchors the button and rings, centerX and centerY come from it, the
	 * four target zones come from the centre, and the sorb rings and icons come from the zones.
	 * hitRect and closeRect are created here.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if(changed) {
			lockCircleView.measure(MeasureSpec.makeMeasureSpec(0, 0), MeasureSpec.makeMeasureSpec(0, 0));
			dotWidth = lockCircleView.getMeasuredWidth();
			dotHeight = lockCircleView.getMeasuredHeight();
			lockBgView.measure(MeasureSpec.makeMeasureSpec(0, 0), MeasureSpec.makeMeasureSpec(0, 0));
			lockWidth = lockBgView.getMeasuredWidth();
			// Height is read from the measured width, so lockBgView is laid out in a square box,
			// and every offset below that uses lockHeight follows that square.
			lockHeight = lockBgView.getMeasuredWidth();
			soundLoadingView.measure(MeasureSpec.makeMeasureSpec(0, 0), MeasureSpec.makeMeasureSpec(0, 0));
			soundLoadingWidth = soundLoadingView.getMeasuredWidth();
			soundLoadingHeight = soundLoadingView.getMeasuredHeight();
			shineView.measure(MeasureSpec.makeMeasureSpec(0, 0), MeasureSpec.makeMeasureSpec(0, 0));
			shineWidth = shineView.getMeasuredWidth();
			shineHeight = shineView.getMeasuredWidth();
			bigCircleView.measure(MeasureSpec.makeMeasureSpec(0, 0), MeasureSpec.makeMeasureSpec(0, 0));
			bigCircleWidth = bigCircleView.getMeasuredWidth();
			bigCircleHeight = bigCircleView.getMeasuredHeight();
			smallDotWidth = dpToPx(32.5f);
			smallDotHeight = dpToPx(32.5f);
			homeView.measure(MeasureSpec.makeMeasureSpec(0, 0), MeasureSpec.makeMeasureSpec(0, 0));
			homeWidth = homeView.getMeasuredWidth();
			homeHeight = homeView.getMeasuredHeight();
			hintDotSize = dpToPx(14.5f);
			hintDotHeight = dpToPx(38.5f);
			sorbCircleB.measure(MeasureSpec.makeMeasureSpec(0, 0), MeasureSpec.makeMeasureSpec(0, 0));
			sorbSize = dpToPx(92.5f);
			sorbHeight = dpToPx(92.5f);
			
			// Width of this view; horizontal positions add l back, while closeSoundView below uses
			// absolute offsets.
			screenWidth = r-l;
			bgLeft = l + (screenWidth - lockWidth) / 2;
			// Centres the background 137.5dp above the bottom: b = 1920, 275 px (density 2) and
			// lockHeight 200 give 1920 - 275 - 100 = 1545.
			bgTop = b - dpToPx(137.5f) - lockHeight / 2;
			bgTopBase = b - dpToPx(137.5f) - lockHeight / 2;
			hintRingLeft = l + (screenWidth - soundLoadingWidth) / 2;
			hintRingTop = b - dpToPx(170.0f) - soundLoadingHeight / 2;// 中间的转的圈
			unlockLeft = l + (screenWidth - dotWidth) / 2;
			// Centres the larger button image vertically on the background; the shine, big circle
			// and sound circles follow the same pattern.
			unlockTop = bgTop - (dotHeight - lockHeight) / 2;
			shineLeft = l + (screenWidth - shineWidth) / 2;
			shineTop = bgTop - (shineHeight - lockHeight) / 2;
			circleLeft = l + (screenWidth - bigCircleWidth) / 2;
			circleTop = bgTop - (bigCircleHeight - lockHeight) / 2;
			
			// The centre every target zone is placed around.
			centerX = bgLeft + lockWidth / 2;
			centerY = bgTop + lockHeight / 2;
			callCenterLeft = centerX - smallDotWidth / 2;
			callCenterRight = callCenterLeft + smallDotWidth;
			callCenterTop = centerY - bigCircleHeight / 2;
			callCenterBottom = callCenterTop + smallDotHeight;
			smsCenterLeft = centerX - bigCircleWidth / 2;
			smsCenterRight = smsCenterLeft + smallDotWidth;
			smsCenterTop = centerY - smallDotHeight / 2;
			smsCenterBottom = smsCenterTop + smallDotHeight;
			hintLeft = centerX - hintDotSize / 2;
			hintTop = centerY + lockHeight / 2 + dpToPx(10.0f);
			
			// The hint arrow sits 10dp below the background. Its background must be an
			// AnimationDrawable because of the cast, and it is restarted on each changed layout.
			bottomView.layout(hintLeft, hintTop, hintLeft + hintDotSize, hintTop + hintDotHeight);
			((AnimationDrawable) this.bottomView.getBackground()).start();
			zoneCLeft = centerX + (bigCircleWidth / 2) - smallDotWidth;
			zoneCRight = zoneCLeft + smallDotWidth;
			zoneCTop = centerY - smallDotHeight / 2;
			zoneCBottom = zoneCTop + smallDotHeight;
			zoneDLeft = centerX - smallDotWidth / 2;
			zoneDRight = zoneDLeft + smallDotWidth;
			zoneDTop = (centerY - smallDotHeight) + (bigCircleHeight / 2);
			zoneDBottom = zoneDTop + smallDotHeight;
			
			//layout
			bigCircleView.layout(circleLeft, circleTop, circleLeft+bigCircleWidth, circleTop+bigCircleHeight);
			// Rest position of the button; resetLayout snaps back only lockBgView, while
			// lockCircleView is placed here.
			lockCircleView.layout(unlockLeft, unlockTop, unlockLeft+dotWidth, unlockTop+dotHeight);
			soundLoadingView.layout(hintRingLeft, hintRingTop, hintRingLeft + soundLoadingWidth, hintRingTop + soundLoadingHeight);
			internalCircleView.measure(MeasureSpec.makeMeasureSpec(0, 0), MeasureSpec.makeMeasureSpec(0, 0));
			internalWidth = internalCircleView.getMeasuredWidth();
			internalHeight = internalCircleView.getMeasuredHeight();
			internalLeft = l + (screenWidth - internalWidth) / 2;
			internalTop = bgTop - (internalHeight - lockHeight) / 2 - dpToPx(32.5f);
			internalCircleView.layout(internalLeft, internalTop, internalLeft + internalWidth, internalTop + internalHeight);
			lockBgView.layout(bgLeft, bgTop, bgLeft + lockWidth, bgTop + lockHeight);
			soundLoadingView.layout(hintRingLeft, hintRingTop, hintRingLeft+soundLoadingWidth, hintRingTop+soundLoadingHeight);
			shineView.layout(shineLeft, shineTop, shineLeft+shineWidth, shineTop +shineHeight);
			homeView.layout(centerX - homeWidth / 2, dpToPx(4.5f) + hintTop + hintDotHeight, centerX + homeWidth / 2, (dpToPx(4.5f) + hintTop + hintDotHeight) + homeHeight);
			// Same rectangle as lockCircleView's rest bounds; it stays fixed while the button is
			// dragged.
			hitRect = new Rect(unlockLeft, unlockTop, unlockLeft + dotWidth, unlockTop + dotHeight);
			// The ring is centred on the left zone and nudged 5dp right; each icon is then centred
			// in its ring using sorbSize on both axes.
			ringLeft = smsCenterLeft - (sorbSize - smallDotWidth) / 2 + dpToPx(5.0f);
			ringTop = smsCenterTop - (sorbHeight - smallDotHeight) / 2;
			sorbCircleA.layout(ringLeft, ringTop, ringLeft+ sorbSize, ringTop+ sorbHeight);
			callView.layout(ringLeft + (sorbSize - smallDotWidth) / 2, ringTop
					+ (sorbSize - smallDotWidth) / 2, ringLeft
					+ (sorbSize - smallDotWidth) / 2 + smallDotWidth, ringTop
					+ (sorbSize - smallDotWidth) / 2 + smallDotWidth);
			// Top ring, nudged 3dp right and down from centred.
			callLeft = callCenterLeft - (sorbSize - smallDotWidth) / 2 + dpToPx(3.0f);
			callTop = callCenterTop - (sorbHeight - smallDotHeight) / 2 +  dpToPx(3.0f);
			sorbCircleB.layout(callLeft, callTop, callLeft+ sorbSize, callTop+ sorbHeight);
			cameraView.layout(callLeft + (sorbSize - smallDotWidth) / 2, callTop
					+ (sorbSize - smallDotWidth) / 2, callLeft
					+ (sorbSize - smallDotWidth) / 2 + smallDotWidth, callTop
					+ (sorbSize - smallDotWidth) / 2 + smallDotWidth);
			// Right ring, nudged 3dp left.
			smsLeft = zoneCLeft - (sorbSize - smallDotWidth) / 2 - dpToPx(3.0f);
			smsTop = zoneCTop - (sorbHeight - smallDotHeight) / 2;
			sorbCircleC.layout(smsLeft, smsTop, smsLeft+ sorbSize, smsTop+ sorbHeight);
			smsView.layout(smsLeft + (sorbSize - smallDotWidth) / 2, smsTop
					+ (sorbSize - smallDotWidth) / 2, smsLeft
					+ (sorbSize - smallDotWidth) / 2 + smallDotWidth, smsTop
					+ (sorbSize - smallDotWidth) / 2 + smallDotWidth);
			lockLeft = zoneDLeft - (sorbSize - smallDotWidth) / 2;
			lockTop = zoneDTop - (sorbHeight - smallDotHeight) / 2;
			sorbCircleD.layout(lockLeft, lockTop, lockLeft+ sorbSize, lockTop+ sorbHeight);
			lockView.layout(lockLeft + (sorbSize - smallDotWidth) / 2, lockTop
					+ (sorbSize - smallDotWidth) / 2, lockLeft
					+ (sorbSize - smallDotWidth) / 2 + smallDotWidth, lockTop
					+ (sorbSize - smallDotWidth) / 2 + smallDotWidth);
			externalCircleView.measure(MeasureSpec.makeMeasureSpec(0, 0), MeasureSpec.makeMeasureSpec(0, 0));
			soundWidth = externalCircleView.getMeasuredWidth();
			soundHeight = externalCircleView.getMeasuredHeight();
			soundLeft = l + (screenWidth - soundWidth) / 2;
			// The sound circles sit 32.5dp above the background, matching the slide-up distance.
			soundTop = bgTop - (soundHeight - lockHeight) / 2 - dpToPx(32.5f);
			externalCircleView.layout(soundLeft, soundTop, soundLeft + soundWidth, soundTop + soundHeight);
			loadingView.measure(MeasureSpec.makeMeasureSpec(0, 0), MeasureSpec.makeMeasureSpec(0, 0));
			loadingWidth = loadingView.getMeasuredWidth();
			loadingHeight = loadingView.getMeasuredHeight();
			loadingLeft = l + (screenWidth - loadingWidth) / 2;
			loadingTop = bgTop - (loadingHeight - lockHeight) / 2 - dpToPx(32.5f);
			loadingView.layout(loadingLeft, loadingTop, loadingLeft + loadingWidth, loadingTop + loadingHeight);
			closeSoundView.measure(MeasureSpec.makeMeasureSpec(0, 0), MeasureSpec.makeMeasureSpec(0, 0));
			closeWidth = closeSoundView.getMeasuredWidth();
			closeHeight = closeSoundView.getMeasuredHeight();
			// Anchored 12.5dp from the left and bottom edges; closeRect below must equal these
			// bounds because taps are tested against it.
			closeSoundView.layout(dpToPx(12.5f), b - dpToPx(12.5f)
					- closeHeight, dpToPx(12.5f) + closeWidth, b
					- dpToPx(12.5f));
			closeRect = new Rect(dpToPx(12.5f), b - dpToPx(12.5f)
					- closeHeight, dpToPx(12.5f) + closeWidth, b
					- dpToPx(12.5f));
		}
	}
	
	/**
	 * A long press on the button in the idle state starts drag mode even without movement. It
	 * plays the big-circle scale animation, shows the shine and sets ignoreTap so the release is
	 * not treated as a tap. pressed blocks a second reveal until resetPressAnimation clears it.
	 * reachedTarget is cleared first whether or not the press qualifies.
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		reachedTarget = false;
		float x = e.getX();
		float y = e.getY();
		if (soundState == SOUND_STATE_IDLE && hitRect.contains((int) x, (int) y) && !pressed) {
			pressed = true;
			if (powerLayout != null) {
				powerLayout.hide();
			}
			dragging = true;
			draggedView = lockCircleView;
			bottomView.setVisibility(View.GONE);
			homeView.setVisibility(View.GONE);
			ignoreTap = true;
			if (soundState == SOUND_STATE_IDLE) {
				bigCircleView.setAnimation(scaleAnimation);
			}
			// The listener is attached even when the scale animation was not set on bigCircleView.
			scaleAnimation.setAnimationListener(new ShowAndRefreshListener(this));
			scaleAnimation.startNow();
			shineShown = true;
			shineView.setVisibility(View.VISIBLE);
			if (soundState != SOUND_STATE_CALL3G) {
				lockBgView.setImageResource(themeResources
						.getDrawableId("unlock_bg_click"));
			}
		}
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	
	@Override
	public void onShowPress(MotionEvent e) {
	}
	
	/**
	 * Handles a quick tap. Any tap on the button hides the badge and SMS content, and unless the
	 * press already became a drag it runs the action for the current sound state. A tap inside
	 * closeRect triggers onCloseClicked only while the close button is shown. Returns false, which
	 * has no effect here.
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		int x = (int) e.getX();
		int y = (int) e.getY();
		if (hitRect.contains(x, y)) {
			if (unCall != null) {
				unCall.hideBadge();
			}
			if (unSms != null) {
				unSms.hideContent();
			}
		}
		if (hitRect.contains(x, y) && !ignoreTap) {
			if (gestureEnabled) {
				// In the idle state a tap slides into voice mode; the voice and loading states
				// pause only after the close intro was dismissed; a tap during a call does
				// nothing.
				switch (soundState) {
				case SOUND_STATE_CALL3G:
					if (prefs.getBoolean("close_intro", false)) {
						KeyLocker.getInstance().pauseVoice();
					}
					break;
				case SOUND_STATE_IDLE:
					slideUnlock();
					launchPending = true;
					break;
				case SOUND_STATE_LOADING:
					if (closeIntroShown && prefs.getBoolean("close_intro", false)) {
						KeyLocker.getInstance().onPauseLocker();
						KeyLocker.getInstance().cancelRequest();
					}
					break;
				case SOUND_STATE_CALL:
					break;
				}
			}
			// Runs for every qualifying tap, including the idle case where slideUnlock has just
			// switched to SOUND_STATE_CALL3G.
			lockBgView.setImageResource(themeResources.getDrawableId("unlock_bg1"));
		}
		if (closeRect.contains(x, y) && clockMusicShown) {
			onCloseClicked();
		}
		return false;
	}
	
	/**
	 * Drives the drag and its release while touchActive is set and locked is not. A down on the
	 * button records the press and swaps in a pressed image. A move in the idle state runs the
	 * drag. Up or cancel evaluates the drop and resets, then shows the badge and SMS content again
	 * and restores pressed images. Every event then goes to the gesture detector.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (touchActive && !locked) {
			int action = event.getAction();
			int x = (int) event.getX();
			int y = (int) event.getY();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				// Only a down inside the button's rest bounds starts a press; downs elsewhere only
				// update the close button image.
				if (hitRect.contains(x, y)) {
					ignoreTap = false;
					clearMiniVR = true;
					KeyLocker.getInstance().resetMiniVr(false);
					introImageA.setVisibility(View.GONE);
					smallIntroImage.setVisibility(View.GONE);
					if (unCall != null)
						unCall.hideBadge();
					if (unSms != null)
						unSms.hideContent();
					pressing = true;
					if (soundState != SOUND_STATE_CALL3G)
						lockBgView.setImageResource(themeResources.getDrawableId("unlock_bg_click"));
					if(soundState == SOUND_STATE_CALL3G)
						lockBgView.setImageResource(R.drawable.unlock_voice_button_click);
				}
				if (closeRect.contains(x, y) && closeSoundView != null) {
					closeSoundView.setImageResource(themeResources.getDrawableId("sound_close_click"));
				}
				break;
			case MotionEvent.ACTION_UP:// 抬起
				logClockMusicState();
				// Release handling for the drag applies only in the idle state.
				if (gestureEnabled && soundState == SOUND_STATE_IDLE) {
					resetPressAnimation();
					// Must come before resetLayout: it reads lockBgView's dragged bounds, which
					// resetLayout snaps back, and a hit sets reachedTarget so resetLayout keeps
					// the dropped state.
					checkDotHits(touchX, touchY);
					dragging = false;
					if (draggedView != null) {
						draggedView = null;
					}
					touchActive = false;
					// touchMode is 0 whenever the last move had no dragged view, so the usual
					// release snaps back.
					if (touchMode == 0) {
						resetLayout();
					}
					suppressState = false;
				}
				// vibrateEnabled, not the vibration preference, decides whether these reappear.
				if (unCall != null && vibrateEnabled) {
					unCall.showBadge();
				}
				if (unSms != null && vibrateEnabled) {
					unSms.showContent();
				}
				pressing = false;
				if (closeRect.contains(x, y) && closeSoundView != null) {
					closeSoundView.setImageResource(themeResources.getDrawableId("close_sound"));
				}
				// In voice mode, releasing on the button restores its unpressed image.
				if(hitRect.contains(x, y) && soundState == SOUND_STATE_CALL3G) {
					lockBgView.setImageResource(R.drawable.unlock_voice_button);
				}
				break;
			case MotionEvent.ACTION_MOVE:// 滑动时候
				reachedTarget = false;
				if (soundState == SOUND_STATE_IDLE) {
					// handleTouchDown runs on each move, so a press that starts outside the button
					// can still begin a drag once the finger enters hitRect.
					handleTouchDown(event, x, y);
					if (draggedView == null) {
						touchMode = 0;
					} else if (draggedView == lockCircleView && dragging) {
						moveDragView(event, draggedView, x, y);
					}
					// Blocks setState repaints until up or cancel clears it.
					suppressState = true;
				} 
				break;
			// Same reset as ACTION_UP, except touchActive is cleared before checkDotHits and
			// resetLayout runs whatever touchMode is.
			case MotionEvent.ACTION_CANCEL: 
				logClockMusicState();
				if (gestureEnabled && soundState == SOUND_STATE_IDLE) {
					resetPressAnimation();
					dragging = false;
					touchActive = false;
					checkDotHits(touchX, touchY);
					resetLayout();
					suppressState = false;
				}
				if (draggedView != null) {
					draggedView = null;
				}
				if (unCall != null && vibrateEnabled) {
					unCall.showBadge();
				}
				if (unSms != null && vibrateEnabled) {
					unSms.showContent();
				}
				pressing = false;
				if (closeRect.contains(x, y) && closeSoundView != null) {
					closeSoundView.setImageResource(themeResources.getDrawableId("close_sound"));
				}
				if(hitRect.contains(x, y) && soundState == SOUND_STATE_CALL3G) {
					lockBgView.setImageResource(R.drawable.unlock_voice_button);
				}
				break;
			default:
				break;
			}
		}
		// Every event reaches the detector even when the handling above was skipped, so long press
		// and tap still fire.
		gestureDetector.onTouchEvent(event);
		// Returning true while active keeps the rest of this gesture coming to this view.
		if (touchActive) {
			return true;
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Must be called before init, because initViews changes the visibility of the first and fifth
	 * views.
	 */
	public void setIntroImageView(ImageView imv1, ImageView imv2, ImageView imv3,
			ImageView imv4, ImageView smallIntroImg) {
		introImageA = imv1;
		introImageB = imv2;
		introImageC = imv3;
		introImageD = imv4;
		smallIntroImage = smallIntroImg;
	}
	
	/**
	 * Optional; every use checks for null.
	 */
	public void setPowerLayout(KeyLockPowerLayout v) {
		powerLayout = v;
	}
	
	/**
	 * leftLayout is used without null checks by slideUnlock, slideBack and resetToIdle, and
	 * rightLayout by onIntroDismissed, so these must be set before those run.
	 */
	public void setRelativeLayout(RelativeLayout l1, RelativeLayout l2,
			ImageView relayImg) {
		leftLayout = l1;
		rightLayout = l2;
		relayImage = relayImg;
	}
	
	/**
	 * Optional; a null value skips badge updates.
	 */
	public void setUnCall(KeyLockUnCall v) {
		unCall = v;
	}
	
	/**
	 * Optional; a null value skips SMS content updates.
	 */
	public void setUnSms(KeyLockUnSms v) { unSms = v; }
	
}
