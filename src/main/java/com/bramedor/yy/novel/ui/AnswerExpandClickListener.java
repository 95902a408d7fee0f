/*
 * Switches one answer between its full text and a 150-character preview when it is clicked, and
 * keeps the toggle state in the button's tag. The tag is an Object[] of {Integer answer index,
 * Boolean expanded}. A click reads the tag, swaps the text and the arrow drawable, logs the click
 * and writes the flipped state back onto toggleButton. After a collapse it posts a
 * ScrollAfterExpandRunnable, which scrolls the activity's scroll view to the top of container.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.widget.ImageButton;

import com.bramedor.res.R;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.ui.main.QuestionStructureTextView;

// referenced classes of package com.bramedor.yy.ui:
//            VRQuestionStructureActivity, ScrollAfterExpandRunnable

class AnswerExpandClickListener
    implements android.view.View.OnClickListener
{

    AnswerExpandClickListener(VRQuestionStructureActivity activity1, QuestionStructureTextView questionStructureTextView, ImageButton imageButton, View view)
    {
        activity = activity1;
        answerView = questionStructureTextView;
        toggleButton = imageButton;
        container = view;
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            // The state is read from the clicked view but always written to toggleButton, so this
            // listener expects to be attached to that button or to a view whose tag is kept in
            // step with it.
            Object tag[] = (Object[])v.getTag();
            int idx = ((Integer)tag[0]).intValue();
            boolean isExpand = ((Boolean)tag[1]).booleanValue();
            if(!isExpand)
            {
                // Expanding shows activity.answers[idx] whole and logs the click with the label
                // used for opening.
                answerView.setText((CharSequence)activity.answers.get(idx));
                LogUploader.recordClick(activity, "VRQuestionStructureActivity", "question_structure_button", -1, "\u6253\u5F00");
                toggleButton.setBackgroundResource(R.drawable.question_structure_up_button_style);
                isExpand = true;
            } else
            if(isExpand)
            {
                // Collapsing shows the first 150 characters plus "...", so a 400-character answer
                // is shown as 153 characters.
                answerView.setText((new StringBuilder(String.valueOf(((String)activity.answers.get(idx)).substring(0, 150)))).append("...").toString());
                LogUploader.recordClick(activity, "VRQuestionStructureActivity", "question_structure_button", -1, "\u5173\u95ED");
                toggleButton.setBackgroundResource(R.drawable.question_structure_down_button_style);
                // The scroll is posted rather than run at once, so it runs on a later pass of the
                // message queue, after the shortened text has been set.
                activity.scrollView.post(new ScrollAfterExpandRunnable(this));
                isExpand = false;
            }
            toggleButton.setTag(new Object[] {
                Integer.valueOf(idx), Boolean.valueOf(isExpand)
            });
        }
        catch(Exception e)
        {
            // Any failure, such as a missing or wrongly typed tag, is printed and the tag keeps
            // its old value, because rewriting it is the last step.
            e.printStackTrace();
        }
    }

    final VRQuestionStructureActivity activity;
    final QuestionStructureTextView answerView;
    final ImageButton toggleButton;
    final View container;
}
