/*
 * Shows the number of today's alarms in a badge text view and hides the badge when there are none.
 * The count is read once in the constructor. dismissAll subscribes to the delete, delete-all, edit
 * and add actions, and dismiss unsubscribes, so callers should pair them. While subscribed, any
 * change to a type-0 alarm recounts.
 */
package com.bramedor.yy.alarm.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bramedor.timealarm.alarm.AlarmActionDispatcher;
import com.bramedor.timealarm.alarm.AlarmChangeListener;
import com.bramedor.timealarm.alarm.TimeAlarm;
import com.bramedor.yy.alarm.helper.AlarmHelper;
import com.bramedor.yy.util.Preferences;

public class AlarmDelayCounter implements AlarmChangeListener {
    
    private static final String TAG = AlarmDelayCounter.class.getSimpleName();
    
    private TextView countView;
    private Context context;
    
    private Preferences prefs;
    
    public AlarmDelayCounter( Context context, TextView countView, Preferences prefs ){
        this.context = context;
        this.countView = countView;
        this.prefs = prefs;
        
        refreshCount(context);
    }
    
    /**
     * This registers for alarm change events rather than removing anything; onAlarmChanged then
     * receives them.
     */
    public void dismissAll() {
        AlarmActionDispatcher.register(this, "alarm_action_delete", 
                "alarm_action_delete_all", 
                "alarm_action_edit", "alarm_action_add");
    }
    
    public void refreshCount( Context context ){
        // Any failure while counting is printed, and the badge is left as it was.
        try{
            int count = AlarmHelper.countTodayAlarms(context);
            if (count > 0) {
                countView.setVisibility(View.VISIBLE);
                countView.setText(String.valueOf(count));
            } else {
                countView.setVisibility(View.GONE);
            }
        }catch ( Exception e ){
            e.printStackTrace();
        }
    }

    @Override
    public void onAlarmChanged(String action, TimeAlarm alarm) {
        if ( countView != null && alarm != null ){
            int type = alarm.type;
            // Only type-0 alarms affect the count, and others are ignored. The recount uses the
            // context captured at construction.
            if ( type == 0 ){
                refreshCount(context);
            }
        }
    }
    
    public void dismiss() {
        AlarmActionDispatcher.unregister(this);
    }
    
}
