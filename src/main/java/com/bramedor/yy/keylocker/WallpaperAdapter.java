/*
 * Lists the activity's wallpapers two per row, so n paths give (n+1)/2 rows; 5 paths give 3 rows,
 * the last holding one item. The first slot of row 0 is special: it shows the current system
 * wallpaper when selectedWallpaper is -1 and an add button otherwise, and clicking it selects -1.
 * Other slots show the theme drawable for their path and select their own index. Rows reuse
 * inflated views through WallpaperViewHolder, so every view state is set again on every bind.
 */
package com.bramedor.yy.keylocker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.util.WallpaperLoader;

class WallpaperAdapter extends BaseAdapter {
    final KeyLockWallpaperActivity activity;
    private LayoutInflater inflater;

    public WallpaperAdapter(KeyLockWallpaperActivity v) {
        activity = v;
        inflater = LayoutInflater.from(v.getApplicationContext());
    }

    public int getCount() {
        return (activity.wallpaperPaths.length + 1) / 2;
    }

    public Object getItem(int position) {
        // Returns no item object; rows are identified only by position.
        return null;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        WallpaperViewHolder viewHolder;
        // A new row is inflated and its child views are looked up once and cached in the tag;
        // recycled rows read the holder back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.key_lock_wallpaper_item, null);
            viewHolder = new WallpaperViewHolder(activity);
            viewHolder.addButton = convertView.findViewById(R.id.add_custom_iv);
            viewHolder.image1 = (ImageView) convertView.findViewById(R.id.content_wallpaper1_iv);
            viewHolder.image2 = (ImageView) convertView.findViewById(R.id.content_wallpaper2_iv);
            viewHolder.container2 = convertView.findViewById(R.id.content_wallpaper2_ll);
            viewHolder.selected1 = convertView.findViewById(R.id.wallpaper1_selected_iv);
            viewHolder.selected2 = convertView.findViewById(R.id.wallpaper2_selected_iv);
            viewHolder.pressed1 = convertView.findViewById(R.id.wallpaper1_pressed);
            viewHolder.pressed2 = convertView.findViewById(R.id.wallpaper2_pressed);
            viewHolder.name1 = (TextView) convertView.findViewById(R.id.wallpaper1_name);
            viewHolder.name2 = (TextView) convertView.findViewById(R.id.wallpaper2_name);
            viewHolder.container1 = convertView.findViewById(R.id.wallpaper1_content_rl);
            viewHolder.content2 = convertView.findViewById(R.id.wallpaper2_content_rl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WallpaperViewHolder) convertView.getTag();
        }
        // True only when row 0 shows the system wallpaper, which also marks its first slot as
        // selected.
        boolean showSystem = false;
        if (position == 0) {
            if (activity.selectedWallpaper == -1) {
                WallpaperLoader.showWallpaper(activity, viewHolder.image1);
                showSystem = true;
                viewHolder.addButton.setVisibility(View.INVISIBLE);
                viewHolder.image1.setVisibility(View.VISIBLE);
            } else {
                viewHolder.addButton.setVisibility(View.VISIBLE);
                viewHolder.image1.setVisibility(View.INVISIBLE);
            }
            viewHolder.pressed1.setOnClickListener(new WallpaperClickListener(activity, -1));
        } else {
            viewHolder.addButton.setVisibility(View.INVISIBLE);
            // The first slot of row p uses path index 2p; row 2, for example, shows paths 4 and 5.
            int wallpaper1Res = activity.themes.getDrawableId(activity.wallpaperPaths[position * 2]);
            viewHolder.image1.setVisibility(View.VISIBLE);
            viewHolder.image1.setBackgroundResource(wallpaper1Res);
            viewHolder.pressed1.setOnClickListener(new WallpaperClickListener(activity, position * 2));
        }
        // Highlight and background are both recomputed, since a recycled row may carry another
        // row's selection.
        viewHolder.selected1.setVisibility((showSystem || activity.selectedWallpaper == position * 2) ? View.VISIBLE : View.INVISIBLE);
        viewHolder.container1.setBackgroundResource((showSystem || activity.selectedWallpaper == position * 2) ? R.drawable.key_lock_wallpaper_selected_item_bg : R.drawable.key_lock_wallpaper_item_bg);
        // Row 0 still takes its first label from wallpaperNames[0], though its image never comes
        // from wallpaperPaths[0].
        viewHolder.name1.setText(activity.wallpaperNames[position * 2]);
        // An odd count leaves the last row with one item: with 5 paths, row 2 starts at index 4,
        // which is length minus 1, so its second slot is hidden.
        if (activity.wallpaperPaths.length == (position * 2) + 1) {
            // INVISIBLE keeps the first slot at the same width as in full rows.
            viewHolder.container2.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.container2.setVisibility(View.VISIBLE);
            int wallpaper2Res = activity.themes.getDrawableId(activity.wallpaperPaths[(position * 2) + 1]);
            viewHolder.image2.setBackgroundResource(wallpaper2Res);
            viewHolder.selected2.setVisibility(activity.selectedWallpaper == (position * 2) + 1 ? View.VISIBLE : View.INVISIBLE);
            viewHolder.content2.setBackgroundResource(activity.selectedWallpaper == (position * 2) + 1 ? R.drawable.key_lock_wallpaper_selected_item_bg : R.drawable.key_lock_wallpaper_item_bg);
            // A new listener is made on each bind, so a recycled row always selects the index of
            // the row it now shows.
            viewHolder.pressed2.setOnClickListener(new WallpaperClickListener(activity, (position * 2) + 1));
            viewHolder.name2.setText(activity.wallpaperNames[(position * 2) + 1]);
        }
        return convertView;
    }
}
