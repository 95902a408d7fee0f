/*
 * Shows the battery state on the lock screen and refreshes it from the system battery-changed
 * broadcast, which it receives through the ActionListener contract. The inflated layout holds a
 * percentage label, a low-battery label and a KeyLockPowerView ring. handleAction stores level,
 * scale and charging status, then updates the unlock view's background state, its own labels, the
 * ring and an optional gather layout. The hidden, screenLocked and charging flags are shared state
 * read by every refresh, and hide, show and setLocked each rerun the visibility pass.
 * Collaborators are attached through setters and released by unbind.
 */
package com.bramedor.yy.keylocker;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramedor.res.R;

/**
 * 电池电量界面
 */
public class KeyLockPowerLayout extends LinearLayout implements ActionListener {

    private int level; // 当前电量
    /**
     * Starts at 1 so the percentage division has a nonzero divisor before the first broadcast
     * arrives; handleAction then replaces it with EXTRA_SCALE.
     */
    private int scale = 1; // 电量刻度
    private boolean charging; // 是否插着电
    private boolean hidden = false; // 是否隐藏
    private boolean screenLocked; // 是否锁屏
    private TextView powerText; // 电量文字
    private TextView lowBatteryText; // 低电量提示
    private KeyLockPowerView powerView; // 电量圈
    private unLockView unlockView; // 解锁界面
    private KeyLocker keyLocker; // 锁屏主界面
    /**
     * The only broadcast this view asks for, returned by getActions.
     */
    private static final String[] batteryActions = new String[] {
        Intent.ACTION_BATTERY_CHANGED};
	private ImageView gatherIcon;
	private RelativeLayout gatherLayout;
    
    public KeyLockPowerLayout(Context context) {
        super(context);
        initViews(context);
    }

    public KeyLockPowerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public KeyLockPowerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * 初始化界面
     *
     * @param context
     */
    private void initViews(final Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the root is attached below with explicit MATCH_PARENT
        // params that fill this layout.
        final View view = inflater.inflate(R.layout.key_lock_power_layout, null);

        powerText = (TextView)view.findViewById(R.id.keylocker_power_textview);
        lowBatteryText = (TextView)view.findViewById(R.id.keylocker_low_battery_textview);
        powerView = (KeyLockPowerView)view.findViewById(R.id.keylocker_powerview);

        addView(view, new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.MATCH_PARENT,
        		LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 根据界面状态来调整自身的可见性
     */
    private void updateVisibility() {
        // Only this layout and the gather layout are hidden; labels and ring keep their last
        // state, and show() recomputes all of them.
        if (hidden) { // 隐藏层是最后的权威.
            setVisibility(INVISIBLE);
            if(gatherLayout != null)
                gatherLayout.setVisibility(INVISIBLE);
            
        } else { // 否则调整电量圈或者电量提示语.
            setVisibility(VISIBLE);
            // Integer percent, truncated: level 14 of scale 100 gives 14, and so does 29 of 200;
            // 15 is the low-battery threshold here and in updateUnlockView.
            int percent = level * 100 / scale;
            if (charging) { // 是否电源接通
                if (KeyLockPowerLayout.this.screenLocked) {
                    powerText.setVisibility(INVISIBLE);
                } else { // 是否锁屏
                    powerText.setVisibility(VISIBLE);
                }
                lowBatteryText.setVisibility(INVISIBLE);
                if(gatherLayout != null)
                	gatherLayout.setVisibility(VISIBLE);
                powerText.setText(level * 100 / scale + "%");
            } else {
                powerText.setVisibility(INVISIBLE);
                if(gatherLayout != null)
                	gatherLayout.setVisibility(INVISIBLE);
                // Unplugged: the low-battery hint appears only below 15 percent and only while
                // unlocked; its text is refreshed even when it stays hidden.
                if (percent >= 15) { // 是否低电量
                    lowBatteryText.setVisibility(INVISIBLE);
                } else {
                    if (KeyLockPowerLayout.this.screenLocked) {
                        lowBatteryText.setVisibility(INVISIBLE);
                    } else {
                        lowBatteryText.setVisibility(VISIBLE);
                    }
                    lowBatteryText.setText("电量低("+ (level * 100 / scale) +"%)");
                }
            }
            // The ring receives the raw values and hides itself when not charging.
            powerView.update(level, scale, charging);
        }
    }

    /**
     * 根据电量和充电状态更新解锁背景
     */
    private void updateUnlockView() {
        // Skipped until setUnlockView supplies a view, and again after unbind.
        if (unlockView != null) {
            // Four background states: charging at 15 or more gives 1, charging below 15 gives 2,
            // unplugged at 15 or more gives 0, unplugged below 15 gives 3; e.g. 10 of 100
            // unplugged gives 3.
            int percent = level * 100 / scale;
            if (charging) {
                if (percent >= 15) {
                    unlockView.setState(1);
                } else {
                    unlockView.setState(2);
                }
            } else {
                if (percent >= 15) {
                    unlockView.setState(0);
                }else{
                	unlockView.setState(3);
                }
            }
        }
    }

    @Override
    public String[] getActions() {
        return batteryActions;
    }

    @Override
    public void handleAction(Intent intent) {// 接受系统电池广播刷新界面
        level = intent.getExtras().getInt(BatteryManager.EXTRA_LEVEL);
        scale = intent.getExtras().getInt(BatteryManager.EXTRA_SCALE);
        int status = intent.getExtras().getInt(BatteryManager.EXTRA_STATUS);

        boolean oldIsCharging = charging;
        // Only BATTERY_STATUS_CHARGING counts, so statuses such as BATTERY_STATUS_FULL are treated
        // as not charging.
        charging = status == BatteryManager.BATTERY_STATUS_CHARGING;
        // oldIsCharging is read before the overwrite so KeyLocker is notified only on a change,
        // not on every broadcast.
        if(keyLocker != null && charging != oldIsCharging && screenLocked) {//锁屏时充电状态改变，通知锁屏主界面
        	keyLocker.setMiniVrBottom(charging);
        }
        // The unlock background is set first; both updates read the fields just stored.
        updateUnlockView();
        updateVisibility();
    }

    public boolean isCharging() {
        return charging;
    }

    public void hide() {
        hidden = true;
        updateVisibility();
    }

    public void show() {
        hidden = false;
        updateVisibility();
    }

	public void setUnlockView(unLockView unlockView) {
		 this.unlockView = unlockView;
	}

	public void setKeyLocker(KeyLocker keyLocker) {
		this.keyLocker = keyLocker;
	}

	public void setLocked(boolean locked) {
		// The comparison must run before screenLocked is assigned, so the notification fires only
		// on a real toggle and carries the current charging flag.
		if(keyLocker != null && this.screenLocked != locked)//切换锁屏状态时通知锁屏主界面
			keyLocker.setMiniVrBottom(charging);
        this.screenLocked = locked;
        updateVisibility();
    }

	/**
	 * Afterwards updateUnlockView and the KeyLocker notifications are skipped, while labels and
	 * ring keep updating.
	 */
	public void unbind() {
		unlockView = null;
		keyLocker = null;
	}

	/**
	 * Until this runs, the gather-layout branches in updateVisibility are skipped. While charging,
	 * updateVisibility shows this layout.
	 */
	public void setGatherRl(RelativeLayout rl) {
		gatherLayout = rl;
		gatherIcon = (ImageView) rl.findViewById(R.id.keylocker_power_gather_iv);
		float scale = (float)180/111;
		float scale2 = (float)90/111;
		// The icon scales from 180/111 (about 1.62) down to 90/111 (about 0.81) of its size around
		// its center, fading from transparent to opaque, repeating forever every 1500 ms.
		ScaleAnimation sa=new ScaleAnimation(scale,scale2,scale,scale2,Animation.RELATIVE_TO_SELF,(float)0.5,Animation.RELATIVE_TO_SELF,(float)0.5);
		sa.setRepeatCount(Animation.INFINITE);
		AlphaAnimation alpha = new AlphaAnimation(0,1);
		alpha.setRepeatCount(Animation.INFINITE);
		AnimationSet as = new AnimationSet(true);
		as.addAnimation(sa);
		as.addAnimation(alpha);
		as.setDuration(1500);
		as.setInterpolator(new EaseOutInterpolator(this));
        gatherIcon.startAnimation(as);
	}
}
