/*
 * Builds the detail card for a single novel from the first element of its item list, a Pair of
 * title and a map from keys to lists of strings. bind looks up views in the inflated layout, then
 * fills each section only when its key holds a non-empty list. For the read button, latest-chapter
 * text and menu button it chooses between a primary key and a fallback key, and hides a button
 * when neither is present. Each wired control gets its own listener, which logs the click and
 * opens the URL. Some primary URLs get the user id from NovelInfoFetcher inserted first.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.core.action.NovelInfoFetcher;
import com.bramedor.yy.image.ImageLoader2;
import com.bramedor.yy.subscibe.PushStore;
import com.bramedor.yy.ui.main.BaseItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NovelDetailView  extends BaseItem{
	
	public static int itemLayoutRes = R.layout.novel_content_item_layout;
	/**
	 * Info-map keys this item works with; bind reads these and also chapter_url.
	 */
	public static String[] infoKeys = new String[]{
		"pic","author","type","source","menu","intro","last_chapter_name","last_chapter_url","start_url",
		"def_last_chapter_name","def_last_chapter_url","def_menu"
	}; 
    public static long delayMillis = 500;
	public static int itemAnimRes= R.anim.item_normal_showup;
	public static int noValue = -1;
	
	/**
	 * Raw list whose element 0 must be a Pair of title and HashMap; bind uses only that first
	 * element.
	 */
	private ArrayList items = null;
	private ImageView coverView = null;
	private TextView titleView = null;
	private TextView authorView = null;
	private TextView typeView = null;
	private TextView sourceView = null;
	private Button readButton = null;
	private Button menuButton = null;
	private TextView introView = null;
	private TextView newChapterView = null;
	
	/**
	 * Set by bind to the URL wired to the read button, or to an empty string when the button is
	 * hidden.
	 */
	private String chapterUrl;
	
	/**
	 * Set by bind to the labelled latest-chapter text; it stays null when neither chapter-name key
	 * has a value.
	 */
	private String latestChapterText;
	public PushStore subscribeHelper = new PushStore(context);
	
	/**
	 * Passes null to the base constructor, then fills the inherited name, type, animationRes,
	 * timestamp and viewId fields from the static defaults; items keeps the caller's list
	 * reference.
	 */
	public NovelDetailView(Context context,ArrayList items) {
	    super(context,null);
	    
	    this.items = items;
	    name = BaseItem.vrNovelContent;
	    type = itemLayoutRes;
	    animationRes = itemAnimRes;  
	    timestamp = delayMillis;
	    viewId = noValue;
	    latestChapterText = null;
	    chapterUrl = null;
    }

	/**
	 * Requires the inherited view to hold the ids looked up below and items to have at least one
	 * element; map values are cast to List of String, and apart from type only the first value of
	 * each list is shown.
	 */
	@Override
	public void bind() {
		coverView = (ImageView) view.findViewById(R.id.novel_cover);
		titleView = (TextView) view.findViewById(R.id.novel_title);
		authorView = (TextView) view.findViewById(R.id.novel_author);
		typeView = (TextView) view.findViewById(R.id.novel_type);
		sourceView = (TextView) view.findViewById(R.id.novel_source);
		readButton = (Button) view.findViewById(R.id.start_read_btn);
		menuButton = (Button) view.findViewById(R.id.start_menu_btn);
		introView = (TextView) view.findViewById(R.id.novel_introduction);
		newChapterView = (TextView) view.findViewById(R.id.novel_new_chapter);
		 
		// The title is shown in the title view and passed to every listener, which logs it on
		// click.
		final String infoKey = ((Pair<String, HashMap>)items.get(0)).first;
		  			
		titleView.setText(infoKey);
		
		// cover
		if(((Pair<String, HashMap>)items.get(0)).second.get("pic")!=null&&((List<String>)((Pair<String, HashMap>)items.get(0)).second.get("pic")).size()>0){
		    coverView.setScaleType(ScaleType.CENTER_CROP);
    	    // Only the first picture URL is loaded, with the large default cover drawable passed
    	    // alongside it.
    	    ImageLoader2.display(context, coverView, ((List<String>)((Pair<String, HashMap>)items.get(0)).second.get("pic")).get(0),context.getResources().getDrawable(R.drawable.novel_default_cover_l),604800000L,null,coverView.getHeight(),coverView.getWidth());			
		}
		
		// author
		if(((Pair<String, HashMap>)items.get(0)).second.get("author")!=null&&((List<String>)((Pair<String, HashMap>)items.get(0)).second.get("author")).size()>0)
			authorView.setText("作者："+((List<String>)((Pair<String, HashMap>)items.get(0)).second.get("author")).get(0));

		// type
		if(((Pair<String, HashMap>)items.get(0)).second.get("type")!=null&&((List<String>)((Pair<String, HashMap>)items.get(0)).second.get("type")).size()>0){
			// The type values are joined with commas after the label, e.g. [A, B, C] shows
			// "A,B,C", with no comma after the last value.
			typeView.setText("类型：");
			for(int i=0;i<((List<String>)((Pair<String, HashMap>)items.get(0)).second.get("type")).size();i++){
				if(i!=((List<String>)((Pair<String, HashMap>)items.get(0)).second.get("type")).size()-1){
					typeView.append(((List<String>)((Pair<String, HashMap>)items.get(0)).second.get("type")).get(i)+",");
				} else {
					typeView.append(((List<String>)((Pair<String, HashMap>)items.get(0)).second.get("type")).get(i));
				}
			}
		}
		
		// source
		if(((Pair<String, HashMap>)items.get(0)).second.get("source")!=null&&((List<String>)((Pair<String, HashMap>)items.get(0)).second.get("source")).size()>0)
		   sourceView.setText("来源："+((List<String>)((Pair<String, HashMap>)items.get(0)).second.get("source")).get(0));	
								
		// latest chapter
		if(((Pair<String, HashMap>)items.get(0)).second.get("last_chapter_name")!=null&&((List<String>)((Pair<String, HashMap>)items.get(0)).second.get("last_chapter_name")).size()>0){
		    // last_chapter_name wins over def_last_chapter_name, and the same labelled text is
		    // kept in latestChapterText.
		    newChapterView.setText("最新章节："+((List<String>)((Pair<String, HashMap>)items.get(0)).second.get("last_chapter_name")).get(0));
		    latestChapterText = "最新章节："+((List<String>)((Pair<String, HashMap>)items.get(0)).second.get("last_chapter_name")).get(0);
		} else if(((Pair<String, HashMap>)items.get(0)).second.get("def_last_chapter_name")!=null&&((List<String>)((Pair<String, HashMap>)items.get(0)).second.get("def_last_chapter_name")).size()>0){
			newChapterView.setText("最新章节："+((List<String>)((Pair<String, HashMap>)items.get(0)).second.get("def_last_chapter_name")).get(0));
			latestChapterText = "最新章节："+((List<String>)((Pair<String, HashMap>)items.get(0)).second.get("def_last_chapter_name")).get(0);
		}
		
		// start read
		if(((Pair<String, HashMap>)items.get(0)).second.get("chapter_url")!=null&&((List<String>)((Pair<String, HashMap>)items.get(0)).second.get("chapter_url")).size()>0){
			// chapter_url takes priority over start_url and gets a different listener and button
			// label; unlike start_url, it is used without user-id insertion.
			final String url = ((List<String>)((Pair<String, HashMap>)items.get(0)).second.get("chapter_url")).get(0);
			readButton.setOnClickListener(new NovelChapterClickListener(this, infoKey, url));	 
			chapterUrl = url;
			 
			readButton.setText("继续阅读");
		} else if(((Pair<String, HashMap>)items.get(0)).second.get("start_url")!=null&&((List<String>)((Pair<String, HashMap>)items.get(0)).second.get("start_url")).size()>0){
			String url = ((List<String>)((Pair<String, HashMap>)items.get(0)).second.get("start_url")).get(0);
			// The id is inserted only when "uID=/" appears after index 0 and NovelInfoFetcher has
			// an id; replaceFirst puts it after the first "uID=", e.g. "a?uID=/x" with id 42
			// becomes "a?uID=42/x".
			if(url.indexOf("uID=/")>0&&NovelInfoFetcher.getUserId()!=null)
			    url = url.replaceFirst("uID=", "uID="+NovelInfoFetcher.getUserId());
			readButton.setOnClickListener(new NovelStartClickListener(this, infoKey, url));
			 
			chapterUrl = url;
			 
			readButton.setText("开始阅读");
		} else {
			// With neither URL key present the button is hidden and chapterUrl becomes an empty
			// string rather than staying null.
			readButton.setVisibility(View.GONE);
			chapterUrl = "";
		}
			
		//last chapter
		if(((Pair<String, HashMap>)items.get(0)).second.get("last_chapter_url")!=null&&((List<String>)((Pair<String, HashMap>)items.get(0)).second.get("last_chapter_url")).size()>0){
			// The primary latest-chapter URL gets the same user-id insertion as start_url; the
			// def_last_chapter_url fallback below is used as it is.
			String url = ((List<String>)((Pair<String, HashMap>)items.get(0)).second.get("last_chapter_url")).get(0);
			if(url.indexOf("uID=/")>0&&NovelInfoFetcher.getUserId()!=null)
			    url = url.replaceFirst("uID=", "uID="+NovelInfoFetcher.getUserId());
			newChapterView.setOnClickListener(new LastChapterClickListener(this, infoKey, url));
		} else if(((Pair<String, HashMap>)items.get(0)).second.get("def_last_chapter_url")!=null&&((List<String>)((Pair<String, HashMap>)items.get(0)).second.get("def_last_chapter_url")).size()>0){
			String url = ((List<String>)((Pair<String, HashMap>)items.get(0)).second.get("def_last_chapter_url")).get(0);
			newChapterView.setOnClickListener(new DefLastChapterClickListener(this, infoKey, url));
		}
				
		// menu
		if(((Pair<String, HashMap>)items.get(0)).second.get("menu")!=null&&((List<String>)((Pair<String, HashMap>)items.get(0)).second.get("menu")).size()>0){
			// The menu follows the same pattern: menu gets user-id insertion, def_menu is used
			// unchanged, and the button is hidden when neither key has a value.
			String url = ((List<String>)((Pair<String, HashMap>)items.get(0)).second.get("menu")).get(0);
			if(url.indexOf("uID=/")>0&&NovelInfoFetcher.getUserId()!=null)
			    url = url.replaceFirst("uID=", "uID="+NovelInfoFetcher.getUserId());
			menuButton.setOnClickListener(new MenuClickListener(this, infoKey, url));
		} else if(((Pair<String, HashMap>)items.get(0)).second.get("def_menu")!=null&&((List<String>)((Pair<String, HashMap>)items.get(0)).second.get("def_menu")).size()>0){
			String url = ((List<String>)((Pair<String, HashMap>)items.get(0)).second.get("def_menu")).get(0);
			menuButton.setOnClickListener(new DefMenuClickListener(this, infoKey, url));
		} else {
			
			menuButton.setVisibility(View.GONE);
		}
			

		// intro
		if(((Pair<String, HashMap>)items.get(0)).second.get("intro")!=null&&((List<String>)((Pair<String, HashMap>)items.get(0)).second.get("intro")).size()>0)
		   introView.setText("简介："+((List<String>)((Pair<String, HashMap>)items.get(0)).second.get("intro")).get(0));
	}
			
}
