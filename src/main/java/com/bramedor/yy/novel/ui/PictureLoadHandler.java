/*
 * Takes a downloaded bitmap and a target ImageView id from a Message bundle, fits the image into a
 * square cell of HotPicturePage's grid and gives that cell a BigPicClickListener. The source
 * bitmap and both derived bitmaps are added to the page's scaledBitmaps, so showPickupView can
 * recycle them.
 */
package com.bramedor.yy.novel.ui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;

// referenced classes of package com.bramedor.yy.ui:
//            HotPicturePage, BigPicClickListener

class PictureLoadHandler extends Handler
{

    PictureLoadHandler(HotPicturePage page)
    {
        super();
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        int id = msg.getData().getInt("image_id");
        Bitmap b = (Bitmap)msg.getData().getParcelable("bitmap");
        ImageView iv = (ImageView)page.view.findViewById(id);
        ViewGroup.LayoutParams layoutParam = iv.getLayoutParams();
        // The cell height is set even when no bitmap arrived.
        layoutParam.height = (page.screenWidth - 78) / 3;
        iv.setLayoutParams(layoutParam);
        if(b != null)
        {
            Matrix m = new Matrix();
            float scall = (page.screenWidth - 78) / 3;
            int width = b.getWidth();
            int height = b.getHeight();
            float scallWidth = scall / (float)b.getWidth();
            float scallHeight = scall / (float)b.getHeight();
            // Scales the shorter side to the cell size and then crops the top-left square. With a
            // 214-pixel cell, a 400x600 image is scaled by 0.535 to 214x321 and then cut to
            // 214x214.
            if(b.getWidth() < b.getHeight())
                m.postScale(scallWidth, scallWidth);
            else
                m.postScale(scallHeight, scallHeight);
            Bitmap b2 = Bitmap.createBitmap(b, 0, 0, width, height, m, true);
            Bitmap b3 = Bitmap.createBitmap(b2, 0, 0, (page.screenWidth - 78) / 3, (page.screenWidth - 78) / 3);
            iv.setImageBitmap(b3);
            iv.invalidate();
            page.scaledBitmaps.add(b);
            page.scaledBitmaps.add(b2);
            page.scaledBitmaps.add(b3);
            page.imagesReady = true;
        }
        // The click position is derived from the view id by subtracting a fixed offset.
        int i = id - 2131558631;
        iv.setOnClickListener(new BigPicClickListener(page, i));
    }

    final HotPicturePage page;
}
