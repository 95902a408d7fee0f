package com.bramedor.yy.keylocker.minivr;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.bramedor.res.R;
import com.bramedor.yy.keylocker.KeyLocker;

import java.util.Map;

/**
 * A mini result card on the lock screen (see MiniVRFactory). The subclass names its layout in
 * layoutRes and binds it in bindViews; KeyLocker adds getView() to its card area and calls show.
 * close (the user's close button or a card's own timer) marks the card dismissed before the locker
 * resets it, so onDismiss can tell a cancel from a dismissal by unlocking or a new query.
 */
public abstract class LockerCard {

	protected KeyLocker host;
	protected Map params;
	protected View rootView;
	protected int layoutRes;
	protected boolean dismissed = false;
	/** Whether the card shows its ok button (ok_ll) and close button (close_iv). */
	protected boolean confirmEnabled = true;
	protected boolean closeEnabled = true;

	public LockerCard(KeyLocker host, Map params) {
		this.host = host;
		this.params = params;
	}

	public int getLayoutId() {
		return layoutRes;
	}

	public void setRootView(View view) {
		this.rootView = view;
	}

	/**
	 * Inflates the layout and binds it on first use.
	 */
	public View getView() {
		if (rootView == null) {
			setRootView(LayoutInflater.from(host).inflate(getLayoutId(), null));
			hideIfDisabled(R.id.ok_ll, confirmEnabled);
			hideIfDisabled(R.id.close_iv, closeEnabled);
			bindViews();
		}
		return rootView;
	}

	private void hideIfDisabled(int id, boolean enabled) {
		View view = rootView.findViewById(id);
		if (view != null && !enabled) {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the card after delayMs (at once for 0).
	 */
	public void show(long delayMs) {
		getView().setVisibility(View.VISIBLE);
		if (delayMs <= 0) {
			onShow();
		} else {
			rootView.postDelayed(new Runnable() {
				public void run() {
					if (!dismissed) {
						onShow();
					}
				}
			}, delayMs);
		}
	}

	/**
	 * Closes the card without doing its job: dismissed is set before the locker calls onDismiss.
	 */
	public void close(boolean animated) {
		dismissed = true;
		host.resetMiniVr(animated);
	}

	/**
	 * The card is done: removed at once, without exit animation.
	 */
	public void finish() {
		host.resetMiniVr(false);
	}

	public boolean isUnlockable() {
		return true;
	}

	public boolean hidesClock() {
		return false;
	}

	/**
	 * Leaving by unlocking slides the card down; otherwise it fades out.
	 */
	public Animation getExitAnimation(boolean unlocking) {
		Animation animation;
		if (unlocking) {
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f);
		} else {
			animation = new AlphaAnimation(1.0f, 0.0f);
		}
		animation.setDuration(300);
		return animation;
	}

	public abstract void onShow();

	public abstract void onDismiss();

	public abstract void bindViews();
}
