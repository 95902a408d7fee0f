/*
 * Handles touches on the back control of the question structure screen. Press and cancel swap the
 * background of activity.backLayout. Release removes the current entry from the activity's
 * question structure list and starts the previous screen. While currentPosition is above 0 the
 * target is another VRQuestionStructureActivity; from the first entry it is MainActivity. Either
 * way the intent carries the shortened list and currentPosition - 1.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;

// referenced classes of package com.bramedor.yy.ui:
//            VRQuestionStructureActivity

class BackButtonTouchListener
    implements android.view.View.OnTouchListener
{

    BackButtonTouchListener(VRQuestionStructureActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        try
        {
            switch(event.getAction())
            {
            default:
                break;

            case MotionEvent.ACTION_DOWN:
                activity.backLayout.setBackgroundResource(R.drawable.question_structure_button_pressed);
                // Padding is reset after each background change because setting a background
                // drawable can apply that drawable's own padding.
                activity.backLayout.setPadding(0, 0, 0, 0);
                break;

            case MotionEvent.ACTION_CANCEL:
                activity.backLayout.setBackgroundResource(R.drawable.question_structure_button_normal);
                activity.backLayout.setPadding(0, 0, 0, 0);
                break;

            case MotionEvent.ACTION_UP:
                try
                {
                    LogUploader.recordClick(activity, "VRQuestionStructureActivity", "question_structure_back_imageview", -1, "\u8FD4\u56DE");
                    Intent backIntent;
                    // Any position above 0 returns to an earlier question structure screen, and
                    // position 0 returns to the main screen.
                    if(activity.currentPosition > 0)
                    {
                        backIntent = new Intent(activity, VRQuestionStructureActivity.class);
                    } else
                    {
                        backIntent = new Intent(activity, MainActivity.class);
                    }
                    // The current entry is removed before the list goes into the intent, so the
                    // next screen never sees it. For example, at currentPosition 2 the list loses
                    // index 2 and the new screen gets position 1, while from position 0
                    // MainActivity receives -1.
                    activity.questionStructures.remove(activity.currentPosition);
                    backIntent.putExtra("currentposition", activity.currentPosition - 1);
                    // finish is called before startActivity, and the remaining steps still work on
                    // the finishing activity's fields.
                    activity.finish();
                    backIntent.putParcelableArrayListExtra("questionstructurelist", activity.questionStructures);
                    activity.startActivity(backIntent);
                    activity.backLayout.setBackgroundResource(R.drawable.question_structure_button_normal);
                    activity.backLayout.setPadding(0, 0, 0, 0);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                break;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // Returns true for every action so the view keeps receiving the gesture through to
        // ACTION_UP.
        return true;
    }

    final VRQuestionStructureActivity activity;
}
