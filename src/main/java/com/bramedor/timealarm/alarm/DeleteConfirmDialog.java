/*
 * Confirmation dialog for deleting alarms from a TimeAlarmViewActivity, with its mode fixed at
 * construction. onCreate inflates the layout and then wires both buttons. On OK, mode 1 hands the
 * work to the activity's deleteChecked. Any other mode deletes each alarm in the activity's list
 * through AlarmScheduler, dispatches a delete-all action and clears the list. In both cases the
 * activity then leaves delete mode and the dialog closes, while cancel only logs the click and
 * dismisses.
 */
package com.bramedor.timealarm.alarm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;

/**
 * @Brief 确认删除列表中的闹钟对话框
 */
class DeleteConfirmDialog extends Dialog implements View.OnClickListener
{
    /**
     * Only 0 swaps the prompt text, and on OK any value other than 1 takes the delete-all path.
     */
    private int mode;    // 1 for delete mode, 0 for deleteall mode
    final TimeAlarmViewActivity activity;

    public DeleteConfirmDialog(TimeAlarmViewActivity tmpActivity,Context context,int type)
    {
        super(context, R.style.myDialogTheme);
        activity = tmpActivity;
        mode = type;
    }

    private void initViews()
    {
        if (mode == 0)
        {
            TextView promptTV=(TextView)this.findViewById(R.id.delete_confirm_tv);
            String text = activity.getResources().getString(R.string.alarm_delete_all_confirm);
            promptTV.setText(text);
        }
        this.findViewById(R.id.alarm_delete_confirm_ok).setOnClickListener(this);
        this.findViewById(R.id.alarm_delete_confirm_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId()){
            case R.id.alarm_delete_confirm_ok :
                if (mode == 1)
                {
                    activity.deleteChecked();
                }
                else
                {
                    LogUploader.recordClick(activity, "TimeAlarmViewActivity", "deleteall_dialog_pos", -1, null);
                    // Each deleteAlarm call cancels and reschedules the system alert on its own.
                    // The list is cleared only after the loop, so the indexes stay valid
                    // throughout.
                    for (int i = 0; i < activity.alarms.size(); i++)
                    {
                        TimeAlarm alarm = (TimeAlarm)activity.alarms.get(i);
                        AlarmScheduler.deleteAlarm(activity, alarm.id);
                    }
                    AlarmActionDispatcher.dispatch("alarm_action_delete_all", null);
                    activity.alarms.clear();
                }
                // Runs after either kind of deletion so the activity leaves delete mode before the
                // dialog closes.
                activity.finishDeleteMode();
                dismiss();
                break;
            case R.id.alarm_delete_confirm_cancel:
                if (mode == 1)
                {
                    LogUploader.recordClick(activity, "TimeAlarmViewActivity", "delete_dialog_neg", -1, null);
                    dismiss();
                }
                else
                {
                    LogUploader.recordClick(activity, "TimeAlarmViewActivity", "deleteall_dialog_neg", -1, null);
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timealarm_delete_confirm_dialog);
        setTitle(null);

        // Must follow setContentView, because findViewById needs the inflated layout.
        initViews();
    }


}
