/*
 * Binds an item whose behaviour depends on the response field app_web_type. For "3" it turns a
 * tab-separated list of package names into up to four app buttons with labels, icons and launch
 * listeners; for "5" it builds a web address from the web_name field and opens it at once in
 * Webview4NewsActivity. As a touch listener it gives open_app_list2 pressed feedback and, on
 * release, logs a search click and opens searchText when it is set. Any other type leaves the
 * layout as inflated.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.app.AppInfo;
import com.bramedor.yy.app.AppListUploader;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.util.WebViewLauncher;

import java.util.List;
import java.util.Map;

public class OpenAppUrlView extends BaseItem implements View.OnTouchListener {
	public static int layoutRes = R.layout.vr_openappandurl_layout_new;
    private String webUrl = null;
    private String webName = null;
    private String packageNames = null;
    private String searchText = null;
    /**
     * Slot container ids for the single row of four buttons.
     */
    private int itemIds[] = {
    		R.id.open_app_list1_item1, R.id.open_app_list1_item2,
    		R.id.open_app_list1_item3, R.id.open_app_list1_item4
		};
    private int screenWidth;
	public OpenAppUrlView(Context context, Map map, String packageNames, int screenWidth) {
		super(context, map);
        type = layoutRes;
        this.packageNames = packageNames;
        this.screenWidth = screenWidth;
	}
	
    @Override
    public void bind() {
    	// bind needs a non-null app_web_type, since equals is called on it directly.
    	String app_web_type = SessionState.getInstance().response.getFieldValue("app_web_type");
    	this.webUrl = SessionState.getInstance().response.getFieldValue("web_name");
    	webName = SessionState.getInstance().response.getFieldValue("web_name");
    	// Icon height is 14% of the screen width, rounded; e.g. 1080 px gives 151.2 + 0.5,
    	// truncated to 151.
    	int itemWidth = (int) (screenWidth * .14F + .5F);
    	if(webName != null && webName.contains("http://"))
    		webName = webName.replace("http://", "");
    		
    	if(webName != null && webName.endsWith("/")){
    		webName = webName.substring(0,webName.length()-1);
    	}
    	if(app_web_type.equals("3")){
        	LinearLayout appLayout = (LinearLayout)view.findViewById(R.id.open_app_list1);
        	LinearLayout appLayout2 = (LinearLayout)view.findViewById(R.id.open_app_list2);
        	PackageManager pm = context.getPackageManager();
        	// Package names arrive tab-separated.
        	String pkgs[] = packageNames != null?packageNames.split("\t"):null;
        	List appsList = null;
        	// A null packageNames skips the lookup, and a failing lookup is printed and leaves
        	// appsList null; either way no buttons are built.
        	if(pkgs != null)
        	try{
        		appsList = AppListUploader.getAppsByNames(context, pkgs);
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        	if(appsList != null){
        		int size = appsList.size();
        		// At most four apps are shown; extra matches are ignored.
        		if(size > 4){
        			size = 4;
        		}
        		// All four slots are inflated; e.g. two apps fill slots 0 and 1 and leave 2 and 3
        		// with empty labels and no listener.
        		for(int i = 0; i < 4; ++i){
        			View appInfo = LayoutInflater.from(context).inflate(R.layout.vr_openapp_list_content,null);
        			TextView textV = (TextView)appInfo.findViewById(R.id.vr_open_app_text);
        			ImageView imgV = (ImageView)appInfo.findViewById(R.id.vr_open_app_img);
        			LinearLayout.LayoutParams inflateParams = new LinearLayout.LayoutParams(
    						android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
    						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        			if(i < size){
	        			AppInfo app = (AppInfo)appsList.get(i);
	        			if(textV != null){
	        				String title = app.getLabel();
	        				textV.setText(title);
	        			}
	        			if(imgV != null){
	        				ViewGroup.LayoutParams lp = imgV.getLayoutParams();
	        				lp.height = itemWidth;
	        				imgV.setLayoutParams(lp);
	        				// Unlike OpenAppListView, the icon is loaded here on the calling
	        				// thread, so each button is complete when bind returns.
	        				imgV.setImageDrawable(app.getActivityInfo().loadIcon(pm));
	        				imgV.setOnClickListener(new AppLaunchClickListener(this, app
	        						.getActivityInfo(), app));
	        			}
        			}else{
        				textV.setText("");
        				ViewGroup.LayoutParams lp = imgV.getLayoutParams();
        				lp.height = itemWidth;
        				imgV.setLayoutParams(lp);
        				imgV.setBackgroundResource(0);
        			}
        			// Only the first row is filled; appLayout2 is left as it is in this branch.
        			LinearLayout parentItem = (LinearLayout)appLayout.findViewById(itemIds[i]);
        			parentItem.addView(appInfo);
        		}
        	}
    	}else if(app_web_type.equals("5")){
    		this.webUrl = SessionState.getInstance().response.getFieldValue("web_name");
    		// A web_name containing a certain marker is replaced with a fixed address.
    		if(webUrl != null && webUrl.contains("zhangyue")){
    			webUrl = "http://wap.evrovan.com/tc?url=http://www.zhangyue.com/";
    		}
    		if(webUrl != null && !webUrl.contains("http://") && !webUrl.contains("https://"))
        		webUrl = "http://" + webUrl;
    		if(this.webUrl != null){
    			this.webUrl = this.webUrl.trim();
	    		try {
			        Intent intent = new Intent();
			        // The page opens right away during bind with extras URL and front set to
			        // First; a failure to start it is printed and bind carries on.
			        intent.setClass(context, Webview4NewsActivity.class);
			        Bundle bundle = new Bundle();
			        bundle.putString("URL", webUrl);
			        bundle.putString("front", "First");
			        intent.putExtras(bundle);
					context.startActivity(intent);
	    		} catch (Exception e) {
					e.printStackTrace();
				}
    		}
    	}
    }
	
    @Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every event is consumed by returning true, so the view's own click handling never runs
		// and the release branch is the only action.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			case R.id.open_app_list2:
				// Setting a background can apply the drawable's padding, so padding is reset to
				// zero after each background change.
				v.setBackgroundResource(R.drawable.question_structure_question_down_bg);
		        v.setPadding(0, 0, 0, 0);
				break;
			default:
				break;
			}
			break;
		// Cancel clears the background of any view this listener is on, not only open_app_list2.
		case MotionEvent.ACTION_CANCEL:
	        v.setBackgroundResource(0);
			break;
		case MotionEvent.ACTION_UP:
			switch (v.getId()) {
			case R.id.open_app_list2:
				v.setBackgroundResource(0);
		        v.setPadding(0, 0, 0, 0);
				// The click is logged even when there is no search text.
				LogUploader.recordClick(context, "vr_search_layout", "vr_search_button", -1,
						null);
				// With searchText null nothing opens; otherwise its trimmed value goes to
				// WebViewLauncher and any failure is printed.
				if(this.searchText != null){
					this.searchText = this.searchText.trim();
		    		try {
						WebViewLauncher.openNewsWebView(this.searchText,context);
		    		} catch (Exception e) {
						e.printStackTrace();
					}
	    		}
				break;
			default:
				break;
			}
			break;
		}
		return true;
	}

}
