/*
 * Handles touches on the home control of the question structure screen. Press and cancel change
 * the background of activity.toStartLayout. Release trims the question structure list back to its
 * first entry and starts MainActivity at position 0 with that list.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;

// referenced classes of package com.bramedor.yy.ui:
//            VRQuestionStructureActivity

class HomeButtonTouchListener
    implements android.view.View.OnTouchListener
{

    HomeButtonTouchListener(VRQuestionStructureActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch(event.getAction())
        {
        default:
            break;

        case MotionEvent.ACTION_DOWN:
            activity.toStartLayout.setBackgroundResource(R.drawable.question_structure_button_pressed);
            // Padding is reset after the background change because a new background drawable can
            // apply its own padding.
            activity.toStartLayout.setPadding(0, 0, 0, 0);
            break;

        case MotionEvent.ACTION_CANCEL:
            activity.toStartLayout.setBackgroundResource(R.drawable.question_structure_button_normal);
            activity.toStartLayout.setPadding(0, 0, 0, 0);
            break;

        case MotionEvent.ACTION_UP:
            LogUploader.recordClick(activity, "VRQuestionStructureActivity", "question_structure_to_start_imageview", -1, "\u8FD4\u56DE\u4E3B\u754C\u9762");
            Intent homeIntent = new Intent(activity, MainActivity.class);
            // Removes entries from currentPosition down to 1, so index 0 always stays, and
            // removing the highest index first keeps the lower indexes valid. With currentPosition
            // 3, indexes 3, 2 and 1 are removed and any entries after index 3 are kept. A failed
            // removal is printed and the loop goes on.
            for(int i = activity.currentPosition; i > 0; i--)
            {
                try
                {
                    activity.questionStructures.remove(i);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            homeIntent.putExtra("currentposition", 0);
            // The activity is finished before MainActivity is started, and its fields are still
            // used afterwards.
            activity.finish();
            homeIntent.putParcelableArrayListExtra("questionstructurelist", activity.questionStructures);
            activity.startActivity(homeIntent);
            activity.toStartLayout.setBackgroundResource(R.drawable.question_structure_button_normal);
            activity.toStartLayout.setPadding(0, 0, 0, 0);
            break;
        }
        // Every event is consumed so that ACTION_UP reaches this listener.
        return true;
    }

    final VRQuestionStructureActivity activity;
}
