package com.bramedor.yy.novel.ui;

import android.view.MotionEvent;
import android.view.View;

import com.bramedor.res.R;
import com.bramedor.yy.util.WebViewLauncher;

// referenced classes of package com.bramedor.yy.ui:
//            HotPicturePage

class SearchMoreTouchListener4
    implements android.view.View.OnTouchListener
{

    /**
     * Touch feedback and action for the search-more row of HotPicturePage.
     */
    SearchMoreTouchListener4(HotPicturePage page)
    {
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch(event.getAction())
        {
        default:
            break;

        // ACTION_DOWN shows the pressed background and zeroes the padding.
        case MotionEvent.ACTION_DOWN:
            page.searchMoreLayout.setBackgroundResource(R.drawable.question_structure_search_more_pressed);
            page.searchMoreLayout.setPadding(0, 0, 0, 0);
            break;

        // ACTION_UP opens the news web view with the trimmed query only when a query
        // exists, and the background is cleared either way.
        case MotionEvent.ACTION_UP:
            if(page.searchQuery != null)
            {
                page.searchQuery = page.searchQuery.trim();
                try
                {
                    WebViewLauncher.openNewsWebView(page.searchQuery, page.context);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            page.searchMoreLayout.setBackgroundResource(0);
            break;

        // ACTION_CANCEL clears the background without opening anything.
        case MotionEvent.ACTION_CANCEL:
            page.searchMoreLayout.setBackgroundResource(0);
            break;
        }
        // The event is always consumed, so the rest of the gesture keeps arriving here.
        return true;
    }

    final HotPicturePage page;
}
