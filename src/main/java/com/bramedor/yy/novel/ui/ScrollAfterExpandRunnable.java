/*
 * Runs after a collapse in AnswerExpandClickListener and scrolls the activity's scroll view
 * vertically to the top of the listener's container.
 */
package com.bramedor.yy.novel.ui;

// referenced classes of package com.bramedor.yy.ui:
//            AnswerExpandClickListener

class ScrollAfterExpandRunnable
    implements Runnable
{

    ScrollAfterExpandRunnable(AnswerExpandClickListener answerexpandclicklistener)
    {
        aecl = answerexpandclicklistener;
    }

    @Override
    public void run()
    {
        // The offset is taken when run, and the horizontal scroll is always reset to 0.
        int iTop = aecl.container.getTop();
        aecl.activity.scrollView.scrollTo(0, iTop);
    }

    final AnswerExpandClickListener aecl;
}
