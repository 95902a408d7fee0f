/*
 * Lists the alarms from AlarmScheduler.loadAlarms through AlarmListAdapter. onResume reloads them
 * and registers with AlarmActionDispatcher for "alarm_action_alert_over", and onDestroy
 * unregisters. Tapping a row or the add button opens TimeAlarmEditActivity with request code 100,
 * and an OK result reloads the list. In delete mode, taps toggle marks kept in checked and counted
 * in checkedCount. Confirm deletes the marked alarms, dispatches "alarm_action_delete" for each,
 * then rebuilds the adapter state.
 */
package com.bramedor.timealarm.alarm;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bramedor.res.R;
import com.bramedor.yy.alarm.helper.AlarmHelper;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.novel.ui.TimeAlarmItemView;
import com.bramedor.yy.util.DisplayHelper;
import com.bramedor.yy.util.Preferences;

import java.util.ArrayList;
import java.util.List;

public class TimeAlarmViewActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AlarmChangeListener {

	private final static String TAG = TimeAlarmViewActivity.class
			.getSimpleName();

	/**
	 * Labels for yesterday, today and tomorrow, indexed 0 to 2.
	 */
	static final String[] DAY_NAMES = new String[] { "昨天", "今天", "明天", };

	private AlarmListAdapter adapter;

	/**
	 * Replaced by each reloadAlarms call, which re-points the adapter through setAlarms.
	 */
	List alarms = new ArrayList();
	private ListView alarmList = null;
	Preferences helper;
	/**
	 * Parallel to alarms: entry i is true when alarms.get(i) is marked for deletion. It is
	 * reallocated, all false, whenever the list is rebuilt.
	 */
	boolean[] checked = null;
	boolean deleteMode = false;
	/**
	 * Number of true entries in checked. It enables the confirm button only while above zero.
	 */
	private int checkedCount = 0;

	private Button confirmDeleteButton = null;

	private RelativeLayout optionsLayout;
	private RelativeLayout normalOptions;
	private LinearLayout deleteOptions;

	private ImageButton deleteButton;
	private Button deleteAllButton;

	private View emptyView;

	private int pendingPosition = 0;

	/**
	 * Positions past the end are ignored. requestFocusFromTouch makes setSelection take effect
	 * while the list is in touch mode.
	 */
	private void scrollToPosition(int disabledCount) {
		if (disabledCount < alarmList.getCount()) {

			alarmList.requestFocusFromTouch();
			alarmList.setSelection(disabledCount);
		}
	}

	/**
	 * Flips the mark and swaps the row icon between transparent and the check drawable. Example: a
	 * count of 2 with an unmarked row tapped becomes 3, and the confirm button is restyled after
	 * every toggle.
	 */
	private void toggleChecked(View checkView, int position) {
		if (checked[position]) {
			checked[position] = false;
			((ImageView) checkView)
					.setImageResource(android.R.color.transparent);
			checkedCount--;
		} else {
			checked[position] = true;
			((ImageView) checkView).setImageResource(R.drawable.train_type_check);
			checkedCount++;
		}
		updateConfirmButton();
	}

	/**
	 * Animates only rows currently attached to the list. For each, the check icon plays
	 * alarm_delete_iv_in while the message slides in from 34 dp left over 150 ms.
	 */
	private void enterDeleteMode() {
		AnimationSet animationToSet = new AnimationSet(true);
		animationToSet.setInterpolator(new DecelerateInterpolator());
		deleteOptions.setVisibility(View.VISIBLE);
		normalOptions.setVisibility(View.INVISIBLE);

		// The loop goes one past the last child. getChildAt returns null there, and the null check
		// skips it.
		for (int i = 0; i <= alarmList.getChildCount(); i++) {
			View v = alarmList.getChildAt(i);

			if (v != null) {
				Object tag = v.getTag();

				if (tag != null && tag instanceof AlarmItemHolder) {
					AlarmItemHolder holder = (AlarmItemHolder) tag;
					holder.deleteCheck.setVisibility(View.VISIBLE);
					holder.deleteCheck.clearAnimation();
					Animation showImageAnimation = AnimationUtils
							.loadAnimation(this, R.anim.alarm_delete_iv_in);
					holder.deleteCheck.setAnimation(showImageAnimation);
					Animation moveAmination = new TranslateAnimation(
							-DisplayHelper.dpToPx(34), 0, 0, 0);
					moveAmination.setDuration(150);
					holder.messageText.setAnimation(moveAmination);
					animationToSet.addAnimation(showImageAnimation);
					animationToSet.addAnimation(moveAmination);

				}
			}
		}

		animationToSet.startNow();
	}

	/**
	 * The width is set after show, at 92% of the display. Example: a 1080 px display gives (int)
	 * 993.6 = 993 px.
	 */
	private void showDeleteAllDialog(int position) {

		Display display = getWindowManager().getDefaultDisplay();
		DeleteConfirmDialog dialog = new DeleteConfirmDialog(this, this,
				position);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.width = (int) (display.getWidth() * 0.92);
		dialog.getWindow().setAttributes(p);
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Reverses enterDeleteMode on attached rows: the check icon fades and shrinks horizontally to
	 * zero while the message slides 34 dp left, both over 150 ms. The slide's listener is handed
	 * the check view and the message text for when it ends.
	 */
	final void exitDeleteMode() {

		deleteOptions.setVisibility(View.GONE);
		normalOptions.setVisibility(View.VISIBLE);

		for (int i = 0; i <= alarmList.getChildCount(); i++) {
			View v = alarmList.getChildAt(i);

			if (v != null) {
				Object tag = v.getTag();

				if (tag != null && tag instanceof AlarmItemHolder) {
					AnimationSet holdAnimation = new AnimationSet(true);
					HideAfterAnimationListener hideLisitener = new HideAfterAnimationListener(
							this);
					AlarmItemHolder holder = (AlarmItemHolder) tag;
					holder.deleteCheck.clearAnimation();
					Animation hideImageAnimation = new AlphaAnimation(1, 0);
					hideImageAnimation.setDuration(150);
					Animation hideImageAnimation1 = new ScaleAnimation(1, 0, 1,
							1);
					hideImageAnimation1.setDuration(150);
					AnimationSet animationSet = new AnimationSet(true);
					animationSet.addAnimation(hideImageAnimation);
					animationSet.addAnimation(hideImageAnimation1);
					holder.deleteCheck.setAnimation(animationSet);
					Animation moveAmination = new TranslateAnimation(0,
							-DisplayHelper.dpToPx(34), 0, 0);
					moveAmination.setDuration(150);
					holder.messageText.setAnimation(moveAmination);
					hideLisitener.addViewToHide(holder.deleteCheck);
					hideLisitener.addViewToClear(holder.messageText);

					moveAmination.setAnimationListener(hideLisitener);

					holdAnimation.addAnimation(moveAmination);
					holdAnimation.addAnimation(hideImageAnimation);
					holdAnimation.startNow();
				}
			}
		}

	}

	/**
	 * With no alarms the delete button is hidden, so delete mode can't be entered on an empty
	 * list.
	 */
	private void updateEmptyView() {
		if (alarms.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			deleteButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * clear empties the list the adapter still holds before the new list from loadAlarms replaces
	 * it. checked is resized so its indexes match the new list.
	 */
	private void reloadAlarms() {
		alarms.clear();
		alarms = AlarmScheduler.loadAlarms(this, true);
		checked = new boolean[alarms.size()];
		adapter.setAlarms(alarms);
		adapter.notifyDataSetChanged();
		updateEmptyView();
	}

	private void updateConfirmButton() {
		if (checkedCount > 0) {
			confirmDeleteButton.setClickable(true);
			confirmDeleteButton.setTextColor(getResources().getColor(
					R.color.cancel_text));
			confirmDeleteButton
					.setBackgroundResource(R.drawable.alarm_delete_btn_bg);
		} else {
			confirmDeleteButton.setClickable(false);
			confirmDeleteButton.setTextColor(getResources().getColor(
					R.color.alarm_disable_text));
			confirmDeleteButton
					.setBackgroundResource(R.drawable.alarm_delete_btn_bg_unclick);
		}
	}

	/**
	 * Marked entries are set to null rather than removed, so indexes in alarms stay aligned with
	 * checked during the loop. removeAll then drops every null. Example: marks [true, false, true]
	 * over A, B, C leave [null, B, null], then [B].
	 */
	final void deleteChecked() {
		LogUploader.recordClick(this, "TimeAlarmViewActivity",
				"delete_dialog_pos", -1, null);
		for (int i = 0; i < checked.length; i++) {
			if (checked[i]) {
				AlarmScheduler.deleteAlarm(this, ((TimeAlarm) alarms.get(i)).id);
				AlarmActionDispatcher.dispatch("alarm_action_delete",
						(TimeAlarm) alarms.get(i));
				alarms.set(i, null);
			}
		}
		List l = new ArrayList();
		l.add(null);
		alarms.removeAll(l);
	}

	/**
	 * Must follow deleteChecked, since checked is resized from the shortened list. The 10 ms
	 * delayed ActivityRefresher runs after this method returns.
	 */
	final void finishDeleteMode() {

		checked = new boolean[alarms.size()];
		adapter.setAlarms(alarms);
		adapter.notifyDataSetChanged();

		new Handler().postDelayed(new ActivityRefresher(this), 10);

		updateEmptyView();

		checkedCount = 0;
		updateConfirmButton();
	}

	@Override
	public void onAlarmChanged(String action, TimeAlarm alarm) {
		// Any dispatched action triggers a full reload, whatever the alarm argument.
		reloadAlarms();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 100 is the request code used by every startActivityForResult call in this class.
		if (requestCode == 100 && Activity.RESULT_OK == resultCode) {
			scrollToPosition(pendingPosition);
			reloadAlarms();
		}
	}

	@Override
	public void onClick(View v) {
		// alarm stays null in this method, so the add button passes AlarmHelper.createAlarm(this,
		// 0) to the editor together with the extraNeedAdd flag.
		TimeAlarm alarm = null;
		switch (v.getId()) {

		case R.id.add_alarm_button:
			LogUploader.recordClick(this, "TimeAlarmViewActivity",
					"add_alarm_button", -1, null);
			Intent intent = new Intent(getApplicationContext(),
					TimeAlarmEditActivity.class);
			AlarmScheduler.putAlarmExtras(intent, alarm == null ? AlarmHelper
					.createAlarm(this, 0) : alarm);
			intent.putExtra(TimeAlarmItemView.extraNeedAdd, true);
			startActivityForResult(intent, 100);
			break;

		case R.id.delete_alarm_button:
			LogUploader.recordClick(this, "TimeAlarmViewActivity",
					"delete_alarm_button", -1, null);
			deleteMode = true;
			enterDeleteMode();
			break;

		case R.id.delete_alarm_all_button:
			LogUploader.recordClick(this, "TimeAlarmViewActivity",
					"delete_alarm_all_button", -1, null);
			showDeleteAllDialog(0);
			break;

		case R.id.delete_alarm_confirm_button:
			LogUploader.recordClick(this, "TimeAlarmViewActivity",
					"delete_alarm_confirm_button", -1, null);
			// deleteChecked must run first so finishDeleteMode sizes checked from the shortened
			// list.
			deleteChecked();
			finishDeleteMode();
			break;

		case R.id.delete_alarm_cancel_button:
			LogUploader.recordClick(this, "TimeAlarmViewActivity",
					"delete_alarm_cancel_button", -1, null);
			deleteMode = false;
			exitDeleteMode();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.timealarm_view_layout);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		helper = new Preferences(this);
		normalOptions = (RelativeLayout) findViewById(R.id.alarm_view_option_sub1);
		deleteOptions = (LinearLayout) findViewById(R.id.alarm_view_option_sub2);
		optionsLayout = (RelativeLayout) findViewById(R.id.alarm_view_option_rel);
		emptyView = findViewById(R.id.no_alarm_img);

		alarmList = (ListView) findViewById(R.id.alert_enable_list);
		adapter = new AlarmListAdapter(this, alarms);
		alarmList.setAdapter(adapter);
		alarmList.setOnItemClickListener(this);

		deleteButton = (ImageButton) findViewById(R.id.delete_alarm_button);
		deleteButton.setOnClickListener(this);

		findViewById(R.id.add_alarm_button).setOnClickListener(this);

		confirmDeleteButton = (Button) findViewById(R.id.delete_alarm_confirm_button);
		confirmDeleteButton.setOnClickListener(this);

		deleteAllButton = (Button) findViewById(R.id.delete_alarm_all_button);
		deleteAllButton.setOnClickListener(this);

		findViewById(R.id.delete_alarm_cancel_button)
				.setOnClickListener(this);

		// Selects the row whose index equals adapter.getDisabledCount(), if that many rows exist.
		scrollToPosition(adapter.getDisabledCount());
	}

	@Override
	protected void onDestroy() {
		// Removes this activity from every action list in the static dispatcher map. During a
		// dispatch the removal is queued until the dispatch ends.
		AlarmActionDispatcher.unregister(this);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Row type 2 ignores taps and type 0 always opens the editor. Other rows toggle a mark in
		// delete mode and open the editor otherwise.
		if (adapter.getItemViewType(position) == 2) {
			return;
		} else if (adapter.getItemViewType(position) == 0) {
			LogUploader.recordClick(getBaseContext(), TAG,
					"alarm_setting_view", position, null);
			TimeAlarm alarm = (TimeAlarm) adapter.getItem(position);
			Intent intent = new Intent(getApplicationContext(),
					TimeAlarmEditActivity.class);

			if (alarm == null) {
				AlarmHelper.addAlarm(getBaseContext(), alarm.type);
				alarm = AlarmHelper.findAlarm(getBaseContext(), alarm.type);
			}
			AlarmScheduler.putAlarmExtras(intent, alarm);
			startActivityForResult(intent, 100);
		} else if (deleteMode) {
			Object tag = view.getTag();
			if (tag instanceof AlarmItemHolder) {
				// The checked index comes from adapter.rowTypes at this position, not from the
				// list position itself.
				toggleChecked(((AlarmItemHolder) tag).deleteCheck, (Integer) adapter.rowTypes.get(position));
			}
		} else {
			TimeAlarm alarm = (TimeAlarm) adapter.getItem(position);
			Intent intent = new Intent(getApplicationContext(),
					TimeAlarmEditActivity.class);
			AlarmScheduler.putAlarmExtras(intent, alarm);
			startActivityForResult(intent, 100);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume picks up alarms changed while another screen was in front.
		reloadAlarms();
		updateConfirmButton();
		AlarmActionDispatcher.register(this, "alarm_action_alert_over");
	}

}
