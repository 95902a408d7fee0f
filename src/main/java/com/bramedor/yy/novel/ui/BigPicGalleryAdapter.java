/*
 * Supplies the gallery's pages from a list of image URLs. Count, item and id all come from that
 * list by position. Each page is an ImageView sized to a 480-by-720 box that fits the given screen
 * size, and its picture is loaded through the owning activity's imageLoader with its
 * displayOptions.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bramedor.res.R;
import com.bramedor.res.ResourceIds;

import java.util.List;

public class BigPicGalleryAdapter extends BaseAdapter {

    private Context context;

    private List items;

    private List imageUrls;

    private List descriptions;
    
    private int screenWidth = 0;

    private int screenHeight = 0;

    int placeholderResId;

    final BigPicActivity activity;

    public BigPicGalleryAdapter(BigPicActivity activity, List imageUrls, Context context, List items, List descriptions, int screenWidth, int screenHeight) {
        this.activity = activity;
        this.imageUrls = imageUrls;
        this.context = context;
        this.items = items;
        this.descriptions = descriptions;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        // The styled array must be recycled after reading. Only its first attribute is read, with
        // 0 returned when that attribute holds no resource.
        TypedArray a = context.obtainStyledAttributes(ResourceIds.Gallery1);
        placeholderResId = a.getResourceId(0, 0);
        a.recycle();
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ImageView imageView = null;
        try {
            int width = screenWidth;
            int height = screenHeight;

            // fit a 480x720 image into the screen
            if (screenWidth / screenHeight < 0) {
                // Fits the width first, with height = 720 * width / 480. If that is taller than
                // the screen, both sides scale down to the screen height.
                height = 720 * screenWidth / 480;
                width = screenWidth;
                if (height > screenHeight) {
                    width = width * screenHeight / height;
                    height = screenHeight;
                }
            } else {
                // Fits the height first, with width = 480 * height / 720. Example for 1080x1920:
                // width 1280 > 1080, so height becomes 1920 * 1080 / 1280 = 1620 and width 1080.
                width = 480 * screenHeight / 720;
                height = screenHeight;
                if (width > screenWidth) {
                    height = height * screenWidth / width;
                    width = screenWidth;
                }

            }

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item, null);
            }
            imageView = (ImageView) convertView.findViewById(R.id.gallery_image);
            imageView.setLayoutParams(new Gallery.LayoutParams(width, height));
            imageView.setBackgroundColor(Color.TRANSPARENT);
            activity.imageLoader.displayImage((String) imageUrls.get(position), imageView, activity.displayOptions);
        } catch (Exception e) {
            e.printStackTrace();
            imageView = new ImageView(context);
        }
        return imageView;
    }
}
