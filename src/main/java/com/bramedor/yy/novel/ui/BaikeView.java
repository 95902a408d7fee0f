/*
 * Renders the first candidate of the session response as a card with an optional downloaded icon,
 * a name, cleaned content text and a more area. The constructor captures that candidate's url.
 * Bind fills the views and sets moreLayout. After that, the touch listener reads url, moreLayout
 * and context from this object, so bind must run before any touch. A missing icon or name hides
 * its view, and missing content leaves the text view untouched.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.bramedor.res.R;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.ui.main.BaseItem;

public class BaikeView extends BaseItem{
	public static int layoutId = R.layout.vr_baike_layout;
	/**
	 * Raw list of maps read from the session singleton at construction; this class reads only
	 * element 0.
	 */
	public ArrayList items = SessionState.getInstance().response.getCandidates();
	/**
	 * Public and mutable: the touch listener trims it in place before opening it.
	 */
	public String url = null;
	private int screenWidth = 0;
	LinearLayout moreLayout;

	
	public BaikeView(Context context, Map data,int screenWidth){
		super(context,data);
		this.type = layoutId;
		this.screenWidth = screenWidth;
		if (items != null && items.size() > 0 && ((HashMap) items.get(0)).get("url") != null) {
			url = ((HashMap) items.get(0)).get("url").toString();
		}
	}
	
	/**
	 * Fetches and decodes the image synchronously on the calling thread; returns null for a
	 * malformed address, an I/O or runtime failure, or data BitmapFactory cannot decode.
	 */
	private Bitmap downloadBitmap(String url){
		URL aURL = null;
        Bitmap bmp = null;
		InputStream is = null;
		try {
			aURL = new URL(url);
			URLConnection conn = aURL.openConnection();
			is = conn.getInputStream();
			
			BufferedInputStream bis = new BufferedInputStream(is);
            bmp = BitmapFactory.decodeStream(bis);
            bis.close();
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return bmp;
		
	}

	
	@Override
	public void bind() {
		LinearLayout leftPaddingLayout = (LinearLayout)this.view.findViewById(R.id.baike_content_linear);
		leftPaddingLayout.setPadding(0, 0, 0, 0);
		
		String iconAddress = null;
		try {
			if (items != null && items.size() > 0 && ((HashMap) items.get(0)).get("iconaddress") != null) {
				iconAddress = ((HashMap) items.get(0)).get("iconaddress").toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ImageView headImg = (ImageView) this.view.findViewById(R.id.vr_baike_head_img);
		
		View movieFrameView = this.view.findViewById(R.id.movie_poster_frame_view);
		RelativeLayout imgFrameLayout = (RelativeLayout)this.view.findViewById(R.id.movie_poster_relativelayout);
		
		if(iconAddress != null && headImg != null){
			Bitmap bitmap = downloadBitmap(iconAddress);
			if(bitmap != null){
				// Scale the image to 28.75% of the screen width, keeping its aspect ratio
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				ViewGroup.LayoutParams temp = headImg.getLayoutParams();
				// Width is truncated to an int before scaling by h / w: with screenWidth 1080 and
				// a 200x300 bitmap, width is 310 and height is 310*300/200 = 465.
				temp.height = (int) (screenWidth * 0.2875) * h / w;
				temp.width = (int) (screenWidth * 0.2875);
				headImg.setLayoutParams(temp);
				
				headImg.setImageBitmap(bitmap);
				headImg.invalidate();
				
				ViewGroup.LayoutParams frameParam = movieFrameView.getLayoutParams();
				// The frame is 12 px wider and 13 px taller than the image, giving 322x478 in the
				// same example.
				frameParam.height = (int) (screenWidth * 0.2875) * h / w + 13;
				frameParam.width = (int) (screenWidth * 0.2875) +12;
				movieFrameView.setLayoutParams(frameParam);
			}else{
				imgFrameLayout.setVisibility(View.GONE);
			}
		}else{
			imgFrameLayout.setVisibility(View.GONE);
		}
		
		String name = null;
        if (items != null && items.size() > 0 && ((HashMap) items.get(0)).get("name") != null) {
        	name = ((HashMap) items.get(0)).get("name").toString();
        }
        TextView tv = (TextView) this.view.findViewById(R.id.baike_name);
        // A missing or blank name hides the title view.
        if(tv != null && name!=null && !name.trim().equals("")){
        	tv.setText(name);
		}else{
			tv.setVisibility(View.GONE);
		}
        
        String content = null;
        if (items != null && items.size() > 0 && ((HashMap) items.get(0)).get("content") != null) {
        	content = ((HashMap) items.get(0)).get("content").toString();
        	// Strips two marker characters plus ASCII and full-width question marks before
        	// display.
        	if (content.contains("\ue40a")) {  
        		content = content.replace("\ue40a","");  
            }
        	if (content.contains("\ue40b")) {  
        		content = content.replace("\ue40b","");  
            }
        	if (content.contains("?")) {  
        		content = content.replace("?","");  
            }
        	 if (content.contains("？")) {  
             	content = content.replace("？","");  
             }
        }
        tv = (TextView) this.view.findViewById(R.id.vr_baike_head_text);
		// Only a lone space is rejected; an empty string is still set.
		if (content != null && !content.equals(" ")&& tv != null) {
			tv.setText(content);
		}
		
		moreLayout = (LinearLayout) this.view.findViewById(R.id.star_feature_search_more_linearlayout);
		// The listener reads moreLayout, url and context through this instance.
		moreLayout.setOnTouchListener(new BaikeMoreTouchListener(this));
	}

}
