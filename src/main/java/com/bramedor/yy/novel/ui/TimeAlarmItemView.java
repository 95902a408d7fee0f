/*
 * Shows one alarm as an item in MainActivity's list, either in edit mode with option buttons or in
 * view mode with a link to the full alarm screen. The constructor fills unset alarm fields; bind
 * finds the views, draws the alarm, wires clicks and registers with AlarmActionDispatcher for add,
 * delete, edit and delete-all events. Those events and the OK and cancel buttons update or remove
 * the item, and delete, delete-all, cancel and onExit each unregister it.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.timealarm.alarm.AlarmActionDispatcher;
import com.bramedor.timealarm.alarm.AlarmChangeListener;
import com.bramedor.timealarm.alarm.AlarmScheduler;
import com.bramedor.timealarm.alarm.TimeAlarm;
import com.bramedor.timealarm.alarm.TimeAlarmEditActivity;
import com.bramedor.timealarm.alarm.TimeAlarmViewActivity;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.ui.main.BaseItem;

import java.util.Calendar;

/**
 * 闹钟的clip，可以添加或者编辑一个闹钟
 */
public class TimeAlarmItemView extends BaseItem implements View.OnClickListener,
        AlarmChangeListener {

    /**
     * Public and non-final: the constructor copies them into type and animationRes, so changing
     * them affects only items made afterwards.
     */
    public static int itemLayoutRes = R.layout.timealarm_item_layout;
    public static int showAnimRes = R.anim.alarm_item_showin;
    // Identifies the incoming intent as having extended data
    // for alarm editing.
    public static String extraNeedAdd = "need_add";
    
    private TextView timeText;
    private TextView dateText;
    private TextView messageText;
    private LinearLayout optionLayout;
    private RelativeLayout openViewLayout;

    private TimeAlarm alarm = null;
    /**
     * True while the alarm is unsaved and the option buttons show; the OK button or a matching add
     * event clears it.
     */
    private boolean editing;
    
    // Used when creating a new alarm
    private static int nextTempId = -1;

    public TimeAlarmItemView(Context context, TimeAlarm alarm, boolean editing) {
        super(context, null);

        name = BaseItem.timealarmItem;
        type = itemLayoutRes;
        this.alarm = alarm;
        this.animationRes = showAnimRes;
        this.editing = editing;
        // Only editing alarms with id 0 take a temporary id; the shared static counter hands out
        // -1, then -2, and so on across all items.
        if (this.editing && this.alarm.id == 0) {
            this.alarm.id = nextTempId;
            nextTempId--;
        }
        fillDefaults();
    }
    
    // bind alarm数据
    private void bindAlarm(TimeAlarm alarm) {
        // Hour 8 with minutes 5 shows as 08:05.
        this.alarm = alarm;

        // Put things in the view
        timeText.setText(String.format("%02d:%02d", this.alarm.hour, this.alarm.minutes));

        // Repeat type 0 clears the drawable; any other value shows the repeat icon beside the
        // label.
        if (this.alarm.repeatType == 0) {
            dateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            dateText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.alarm_repeat_icon, 0, 0, 0);
        }
        dateText.setText(this.alarm.getRepeatLabel());
        messageText.setText(this.alarm.message);
        updateVisibility();
    }
    
    // 更新提示文字
    void showToast(String message) {
        // Writes to the item just before this one, and only when it is a HerSaidItem; otherwise
        // nothing shows.
        BaseItem herItem = ((MainActivity) context).getItemAt(index - 1);
        if (herItem != null && herItem instanceof HerSaidItem) {
            ((HerSaidItem) herItem).setText2(message);
        }
    }

    // 设置alarm的默认数据
    private void fillDefaults() {
        // Fields equal to -1 count as unset: the date parts come from the current time, the time
        // defaults to 08:00, and a null or empty message gets the default text.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        if (alarm.year == -1) {
            alarm.year = cal.get(Calendar.YEAR);
        }
        if (alarm.month == -1) {
            // Calendar months are 0 based
            alarm.month = cal.get(Calendar.MONTH) + 1;
        }
        if (alarm.day == -1) {
            alarm.day = cal.get(Calendar.DAY_OF_MONTH);
        }
        if (alarm.hour == -1) {
            alarm.hour = 8;
        }
        if (alarm.minutes == -1) {
            alarm.minutes = 0;
        }
        if (alarm.message == null || alarm.message.length() == 0) {
            alarm.message = "提醒";
        }
    }
    
    /**
     * Every lookup reads from view, so this runs from bind.
     */
    private void findViews() {
        timeText = (TextView) view.findViewById(R.id.alarm_time_text);
        dateText = (TextView) view.findViewById(R.id.alarm_date_text);
        messageText = (TextView) view.findViewById(R.id.alarm_message_text);
        optionLayout = (LinearLayout) view.findViewById(R.id.alarm_item_option);
        openViewLayout = (RelativeLayout) view.findViewById(R.id.open_alarm_view_rl);
    }

    /**
     * Edit mode shows the option buttons and hides the open link; view mode does the reverse.
     */
    private void updateVisibility() {
        if (editing) {
            optionLayout.setVisibility(View.VISIBLE);
            openViewLayout.setVisibility(View.GONE);
        } else {
            optionLayout.setVisibility(View.GONE);
            openViewLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void animateIn(long delay) {
        // The delay becomes the start offset of the show-in animation.
        Animation anim = AnimationUtils.loadAnimation(context, animationRes);
        anim.setStartOffset(delay);
        anim.setAnimationListener(new AlarmShowAnimationListener(this));
        view.startAnimation(anim);
    }

    @Override
    public void onAlarmChanged(String action, TimeAlarm currentAlarm) {
        // Delete-all removes the item whatever alarm is passed.
        if ("alarm_action_delete_all".equals(action)) {
            // 删除所有的闹钟
            if (context != null) {
                ((MainActivity) context).removeItemAt(index);
            }
            AlarmActionDispatcher.unregister(this);
            return;
        }
        // An add event for this item's alarm (matched by id) rebinds it and leaves edit mode. While
        // the item is still being added, the add comes back from the edit screen with a new id.
        if ("alarm_action_add".equals(action) && (editing || currentAlarm.id == this.alarm.id)) {
            this.alarm = currentAlarm;
            bindAlarm(currentAlarm);
            editing = false;    
            updateVisibility();
            showToast("提醒设置成功");
        }
        // After an add, alarm already equals currentAlarm, so this check passes but neither delete
        // nor edit matches.
        if (currentAlarm.id == this.alarm.id) {
            // Delete removes the item and unregisters; edit only redraws and keeps the current
            // mode.
            if ("alarm_action_delete".equals(action)) {
                if (context != null) {
                	((MainActivity) (context)).removeItemAt(index);
                }
                AlarmActionDispatcher.unregister(this);
            } else if ("alarm_action_edit".equals(action)) {
                bindAlarm(currentAlarm);
            }
        }
    }

    @Override
    public void onExit() {
        AlarmActionDispatcher.unregister(this);
        super.onExit();
    }

    /**
     * The help list is marked inactive and its next item taken. Adding that item is posted to a later pass of
     * the main loop, not done inside the animation callback.
     */
    @Override
    public void switchToNext() {
        ((MainActivity) context).getHelpItemList().setActive(false);
        
        BaseItem currentItem = ((MainActivity) context).getHelpItemList().poll();
        if (currentItem != null) {
            // A Handler built without a looper binds to the current thread's looper, here the
            // thread running the animation callback.
            Handler handler = new Handler();
            handler.post(new AlarmRefreshRunnable(this, currentItem));
        }
    }

    @Override
    public void bind() {
        findViews();
        bindAlarm(alarm);
        
        // Four controls share this listener; onClick tells them apart by view id.
        view.findViewById(R.id.alarm_message_rel).setOnClickListener(this);
        view.findViewById(R.id.alarm_item_ok).setOnClickListener(this);
        view.findViewById(R.id.alarm_item_cancel).setOnClickListener(this);
        view.findViewById(R.id.open_alarm_view_rl).setOnClickListener(this);
        
        // Registration comes last, after findViews, because onAlarmChanged calls bindAlarm, which
        // needs the views.
        AlarmActionDispatcher.register(this, "alarm_action_add", 
        		"alarm_action_delete", "alarm_action_edit", 
        		"alarm_action_delete_all");
    }

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.alarm_message_rel:			
			LogUploader.recordClick(context, name, "alarm_message_rel", -1, null);
			// The edit screen gets the alarm's fields plus need_add set to the edit flag and
			// showMessage set to true.
			final Intent messageEditIntent = new Intent(context, TimeAlarmEditActivity.class);
			AlarmScheduler.putAlarmExtras(messageEditIntent, alarm);
			messageEditIntent.putExtra(extraNeedAdd, editing);
			messageEditIntent.putExtra("showMessage", true);
			context.startActivity(messageEditIntent);
			break;
		case R.id.alarm_item_ok:
	        // Saves the alarm, announces it through the dispatcher as an add, then leaves edit
	        // mode here.
	        AlarmScheduler.insertAlarm(context, alarm);
	        AlarmActionDispatcher.dispatch("alarm_action_add", alarm);
	        editing = false;
	        
	        updateVisibility();
			showToast("提醒设置成功");
			break;
		case R.id.alarm_item_cancel:
	        // Unregistered before the fade-out starts; the fade's end removes the item from the
	        // list.
	        AlarmActionDispatcher.unregister(this);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.item_fadeout);
            animation.setAnimationListener(new AlarmCancelAnimationListener(this));
	        view.startAnimation(animation);
	        break;
		case R.id.open_alarm_view_rl:
			((MainActivity) context).releaseResources();
	        // Opens the full alarm screen right after MainActivity releases its resources.
	        Intent vrIntent = new Intent(context, TimeAlarmViewActivity.class);
	        context.startActivity(vrIntent);
			break;
		default:
			break;
		}
    }

}
