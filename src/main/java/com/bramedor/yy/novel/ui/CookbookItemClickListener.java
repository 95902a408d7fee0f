/*
 * Handles a tap on one cookbook list entry. After logging the click, it either launches an
 * installed app with a JSON payload or opens the entry's link in Webview4NewsActivity. When no
 * usable link exists it shows a short toast instead. Which path runs depends on whether
 * getReleased holds real text and on whether AppLauncher reports statusOk for getAlias and
 * getPlayCount.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.bramedor.yy.launch.AppLauncher;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.vr.model.SongDetail;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the host view, the list position and the entry, all fixed at construction; the position is
 * only used for click logging.
 */
class CookbookItemClickListener implements View.OnClickListener {
    final CookbookView fragment;
    final int position;
    final SongDetail item;

    CookbookItemClickListener(CookbookView fragment, int position, SongDetail item) {
        this.fragment = fragment;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        LogUploader.recordClick(this.fragment.context4, "VRCookBookItem", "vrCookbookItemLinearlayout",
                position, "onClick");
        // The released value counts only when it is non-null, not blank after trimming and not the
        // text "暂无"; any other value goes straight to the plain link branch at the end.
        if (item.getReleased() != null && !"".equals(item.getReleased().trim())
                && !"暂无".equals(item.getReleased().trim())) {
            // getPlayCount is unboxed with intValue, so the count must be non-null when this
            // branch is reached.
            if (AppLauncher.getInstalledStatus(this.fragment.context4,
                    item.getAlias(), item.getPlayCount().intValue()) == AppLauncher.statusOk) {
                JSONObject json = new JSONObject();
                try {
                    // The JSON carries getDuration under "recipe_id"; if put throws, the error is
                    // printed and the object is still passed on without that key.
                    json.put("recipe_id", item.getDuration());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                AppLauncher.jumpToEntryActivity(this.fragment.context4, json, item.getAlias());
            } else {
                String link = item.getLyricist();
                // A link qualifies when "http" appears anywhere in it, not only at the start.
                if (link != null && link.indexOf("http") != -1) {
                    Intent intent = new Intent();
                    // Unlike the plain link branch below, this branch also passes getRating,
                    // getLanguage, getRegion and getTag as extras next to the URL.
                    intent.putExtra("logo_url", item.getRating());
                    intent.putExtra("apptitle", item.getLanguage());
                    intent.putExtra("description", item.getRegion());
                    intent.putExtra("android_url", item.getTag());
                    intent.setClass(this.fragment.context4, Webview4NewsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", link);
                    intent.putExtras(bundle);
                    this.fragment.context4.startActivity(intent);
                } else {
                    Toast.makeText(this.fragment.context4, "数据暂缺！", 100).show();
                }
            }
        } else {
            String link = item.getLyricist();
            if (link != null && link.indexOf("http") != -1) {
                Intent intent = new Intent();
                intent.setClass(this.fragment.context4, Webview4NewsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("URL", link);
                intent.putExtras(bundle);
                this.fragment.context4.startActivity(intent);
            } else {
                Toast.makeText(this.fragment.context4, "数据暂缺！", 100).show();
            }
        }
    }
}
