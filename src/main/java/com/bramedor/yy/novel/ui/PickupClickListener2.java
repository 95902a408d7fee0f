/*
 * Handles a tap on HotPicturePage's cover: it shows the image grid, asks MainActivity's item list
 * to refresh this page's entry by its index, and clears the checked flag that onEnter set.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;

// referenced classes of package com.bramedor.yy.ui:
//            HotPicturePage

class PickupClickListener2
    implements android.view.View.OnClickListener
{

    PickupClickListener2(HotPicturePage page)
    {
        this.page = page;
    }

    @Override
    public void onClick(View v)
    {
        page.showImageGrid();
        ((MainActivity)page.context).getHelpItemList().refreshItem(page.index);
        page.checked = false;
    }

    final HotPicturePage page;
}
