/*
 * Fills an item view with up to eight installed apps taken from the session payload under "ail",
 * laid out in one row of four slots or, with more than four apps, two rows. Each filled slot shows
 * the app's label, an icon view sized from the screen width and a click listener that launches the
 * app. Filled icon views are collected in iconViews in app order; IconLoaderThread then loads each
 * icon off the UI thread and posts it to iconHandler by index, so bind builds iconViews before
 * starting that thread.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.app.AppInfo;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.ui.main.BaseItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OpenAppListView extends BaseItem {
	public static int layoutRes = R.layout.vr_openapp_layout_new1;
    /**
     * Holds only the icon views of filled slots, in the same order as appList, so index j in both
     * lists refers to the same app.
     */
    ArrayList iconViews = new ArrayList();
    List appList = null;
    ImageUpdateHandler iconHandler;
    private int screenWidth;
    private int iconHeight;
    /**
     * Field initialisers run after the BaseItem constructor, so context is already set here.
     */
    PackageManager pm = context.getPackageManager();
    /**
     * Slot container ids: entries 0 to 3 are looked up in the first row and entries 4 to 7 in the
     * second, which is why eight is the most apps shown.
     */
    private int layoutIds[] = {
    		R.id.open_app_list1_item1, R.id.open_app_list1_item2,
    		R.id.open_app_list1_item3, R.id.open_app_list1_item4,
    		R.id.open_app_list2_item1, R.id.open_app_list2_item2,
    		R.id.open_app_list2_item3, R.id.open_app_list2_item4
    		};
    public OpenAppListView(Context context, Map map, int screenWidth) {
        super(context, map);
        type = layoutRes;
        this.screenWidth = screenWidth;
        iconHandler = new ImageUpdateHandler(this);
    }

    /**
     * Clears and nulls both lists and the package manager so the item keeps no app data after it
     * is left.
     */
    public void onExit() {
        super.onExit();
        if(iconViews != null){
	        iconViews.clear();
	        iconViews = null;
        }
        if(appList != null){
        	appList.clear();
        	appList = null;
        }
        pm = null;
    }

    public void bind() {
    	// The payload must be a Map; without an "ail" entry appList is null and bind only looks up
    	// the rows and draws nothing.
    	appList = (List)((Map)SessionState.getInstance().payload).get("ail");
    	// Icon height is 14% of the screen width, rounded to nearest; e.g. 720 px gives 100.8 +
    	// 0.5, truncated to 101.
    	iconHeight = (int) (screenWidth * .14F + .5F);
    	LinearLayout appLayout = (LinearLayout)view.findViewById(R.id.open_app_list1);
    	LinearLayout appLayout2 = (LinearLayout)view.findViewById(R.id.open_app_list2);
    	LinearLayout appFree = (LinearLayout)view.findViewById(R.id.open_app_free);
		if(appList != null){
			int size = appList.size();
			// Longer lists are cut to eight, e.g. ten apps show only the first eight.
			if(size > 8){
				size = 8;
			}
			// Up to four apps fit in the first row; more use the second row too.
			if(size <= 4 ){
				// With four or fewer apps the second row and the appFree view are hidden.
				appFree.setVisibility(LinearLayout.GONE);
				appLayout2.setVisibility(LinearLayout.GONE);
				for(int i = 0; i < 4; ++i){
        			View appInfo = LayoutInflater.from(context).inflate(R.layout.vr_openapp_list_content,null);
        			TextView textV = (TextView)appInfo.findViewById(R.id.vr_open_app_text);
        			ImageView imgV = (ImageView)appInfo.findViewById(R.id.vr_open_app_img);
        			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
    						android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
    						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        			// Slots at or past size stay blank: empty label, icon height still set, no
        			// listener, and nothing added to iconViews. E.g. three apps fill slots 0 to 2
        			// and leave slot 3 blank.
        			if(i < size){
	        			AppInfo app = (AppInfo)appList.get(i);
	        			if(textV != null){
	        				String title = app.getLabel();
	        				textV.setText(title);
	        			}
	        			if(imgV != null){
		        			ViewGroup.LayoutParams lp2 = imgV.getLayoutParams();
		    				lp2.height = iconHeight;
		    				imgV.setLayoutParams(lp2);
	        				imgV.setBackgroundResource(0);
		    				// Added only for filled slots, which keeps iconViews index-aligned
		    				// with appList for IconLoaderThread.
		    				iconViews.add(imgV);
	        				imgV.setOnClickListener(new AppLaunchClickListener2(this, app
	        						.getActivityInfo(), app));
	        			}
        			}else{
        				textV.setText("");
        				ViewGroup.LayoutParams lp2 = imgV.getLayoutParams();
        				lp2.height = iconHeight;
        				imgV.setLayoutParams(lp2);
        				imgV.setBackgroundResource(0);
        			}
        			LinearLayout parentItem = (LinearLayout)appLayout.findViewById(layoutIds[i]);
        			parentItem.addView(appInfo);
        		}
			}else{
				// Here size is 5 to 8: the first four apps always fill row one, and row-two slots
				// 4 to 7 are filled up to size.
				for(int i = 0; i < 8; ++i){
					// Row two becomes visible because this branch always has at least five apps.
					appLayout2.setVisibility(LinearLayout.VISIBLE);
        			View appInfo = LayoutInflater.from(context).inflate(R.layout.vr_openapp_list_content,null);
        			TextView textV = (TextView)appInfo.findViewById(R.id.vr_open_app_text);
        			ImageView imgV = (ImageView)appInfo.findViewById(R.id.vr_open_app_img);
        			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
    						android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
    						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        			// Indexes below four always hold an app, since size is at least five in this
        			// branch.
        			if(i < 4){
	        			AppInfo app = (AppInfo)appList.get(i);
	        			if(textV != null){
	        				String title = app.getLabel();
	        				textV.setText(title);
	        			}
	        			if(imgV != null){
		        			ViewGroup.LayoutParams lp2 = imgV.getLayoutParams();
		    				lp2.height = iconHeight;
		    				imgV.setLayoutParams(lp2);
		    				iconViews.add(imgV);
	        				imgV.setBackgroundResource(0);
	        				imgV.setOnClickListener(new AppLaunchClickListener2(this, app
	        						.getActivityInfo(), app));
	        			}
	        		LinearLayout parentItem = (LinearLayout)appLayout.findViewById(layoutIds[i]);
        			parentItem.addView(appInfo);
        			}else{
	        			// E.g. six apps fill slots 4 and 5 of row two and leave 6 and 7 blank;
	        			// iconViews then has six entries.
	        			if(i < size){
		        			AppInfo app = (AppInfo)appList.get(i);
		        			if(textV != null){
		        				String title = app.getLabel();
		        				textV.setText(title);
		        			}
		        			if(imgV != null){
			        			ViewGroup.LayoutParams lp2 = imgV.getLayoutParams();
			    				lp2.height = iconHeight;
			    				imgV.setLayoutParams(lp2);
			    				iconViews.add(imgV);
		        				imgV.setBackgroundResource(0);
		        				imgV.setOnClickListener(new AppLaunchClickListener2(this, app
		        						.getActivityInfo(), app));
		        			}
	        			}else{
	        				textV.setText("");
	        				ViewGroup.LayoutParams lp2 = imgV.getLayoutParams();
	        				lp2.height = iconHeight;
	        				imgV.setLayoutParams(lp2);
	        				imgV.setBackgroundResource(0);
	        			}
	        		// layoutIds 4 to 7 are the row-two slot ids, so they are searched in
	        		// appLayout2.
	        		LinearLayout parentItem = (LinearLayout)appLayout2.findViewById(layoutIds[i]);
        			parentItem.addView(appInfo);
        			}
				}
			}
	    	// Started only after every slot is built, because the thread reads iconViews.size()
	    	// once when it begins.
	    	IconLoaderThread iconLoader = new IconLoaderThread(this);
			iconLoader.start();
		}
    }
}
