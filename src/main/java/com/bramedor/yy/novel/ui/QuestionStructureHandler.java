/*
 * Routes messages to the question structure activity's loading dialog: what 0 shows it, what 1
 * dismisses it, and other codes are ignored.
 */
package com.bramedor.yy.novel.ui;

import android.os.Handler;
import android.os.Message;

// referenced classes of package com.bramedor.yy.ui:
//            VRQuestionStructureActivity

class QuestionStructureHandler extends Handler
{

    QuestionStructureHandler(VRQuestionStructureActivity activity1)
    {
        super();
        activity = activity1;
    }

    @Override
    public void handleMessage(Message m)
    {
        // Nothing is done when the current thread has been interrupted, but the base handler is
        // still called afterwards.
        if(!Thread.currentThread().isInterrupted())
            switch(m.what)
            {
            default:
                break;

            case 0:
                activity.showLoadingDialog();
                break;

            case 1:
                activity.dismissLoadingDialog();
                break;
            }
        super.handleMessage(m);
    }

    final VRQuestionStructureActivity activity;
}
