/*
 * Opens BigPicActivity for the picture grid of a HotPicturePage. It passes the position of the
 * tapped cell and parallel lists of large-image URLs, widths and heights for up to nine items.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

// referenced classes of package com.bramedor.yy.ui:
//            HotPicturePage

class BigPicClickListener
    implements android.view.View.OnClickListener
{

    public BigPicClickListener(HotPicturePage mPage, int pos)
    {
        page = mPage;
        position = pos;
    }

    @Override
    public void onClick(View v)
    {
        ArrayList<String> urls = new ArrayList<String>();
        ArrayList<String> all_width = new ArrayList<String>();
        ArrayList<String> all_height = new ArrayList<String>();
        // If either list is null the activity still starts, with empty lists. imageSizes is
        // indexed by the same i, so it needs at least as many entries as imageItems, up to nine.
        if(page.imageItems != null && page.imageSizes != null)
        {
            for(int i = 0; i < 9; i++)
            {
                if(i < page.imageItems.size())
                {
                    // Uses the "imagelink2" key, while the grid cells load "imagelink".
                    String url = ((HashMap)page.imageItems.get(i)).get("imagelink2").toString();
                    urls.add(url);
                    String width = ((HashMap)page.imageSizes.get(i)).get("width").toString();
                    all_width.add(width);
                    String height = ((HashMap)page.imageSizes.get(i)).get("height").toString();
                    all_height.add(height);
                }
            }
        }

        Intent it = new Intent();
        it.setClass(page.context, BigPicActivity.class);
        Bundle b = new Bundle();
        // pos is the cell index fixed at construction, and it indexes all three lists in step.
        b.putInt("pos", position);
        b.putStringArrayList("pictures_url", urls);
        b.putStringArrayList("pictures_width", all_width);
        b.putStringArrayList("pictures_height", all_height);
        b.putBoolean("show_flag", true);
        it.putExtras(b);
        page.context.startActivity(it);
    }

    private int position;
    final HotPicturePage page;
}
