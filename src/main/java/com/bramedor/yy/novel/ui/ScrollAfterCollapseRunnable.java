/*
 * Runs after a collapse in AnswerToggleClickListener and scrolls the activity's scroll view
 * vertically to the current top of the answer container.
 */
package com.bramedor.yy.novel.ui;

// referenced classes of package com.bramedor.yy.ui:
//            AnswerToggleClickListener

class ScrollAfterCollapseRunnable
    implements Runnable
{

    ScrollAfterCollapseRunnable(AnswerToggleClickListener answertoggleclicklistener)
    {
        atcl = answertoggleclicklistener;
    }

    @Override
    public void run()
    {
        // The top is read when the runnable runs, not when it is posted.
        int iTop = atcl.answerContainer.getTop();
        atcl.activity.scrollView.scrollTo(0, iTop);
    }

    final AnswerToggleClickListener atcl;
}
