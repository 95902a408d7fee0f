/*
 * Builds a list card showing up to five novels, each a row inflated from novel_list_member and
 * appended to the novel_info_list container. bind walks the item Pairs of title and info map, and
 * addNovelItem fills each row and wires its read button to a logging, URL-opening listener. The
 * first item's re_type genre decides the "more" area: a mapped genre links to a ranking page, the
 * reading-record genre links to a reading-record page, and anything else hides it. The user id for
 * those links is read from NovelInfoFetcher at bind time.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.core.action.NovelInfoFetcher;
import com.bramedor.yy.image.ImageLoader2;
import com.bramedor.yy.ui.main.BaseItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public  class NovelListView extends BaseItem{
	
	public static int listLayoutRes = R.layout.novel_list;
	public static String[] infoKeys = new String[]{
		"bean"
	};
	public static long delayMillis = 500;
	public static int itemAnimRes= R.anim.item_normal_showup;
	public static int noValue = -1;
	/**
	 * Maps the display genre from re_type to the code used in the ranking URL; a genre missing
	 * from this map falls through to the reading-record check in bind.
	 */
	private static Map genreCodes = new HashMap();
	
	private LinearLayout infoList = null;
	/**
	 * Raw list of Pairs of title and HashMap of key to list of strings; bind reads as many as it
	 * needs to fill five rows.
	 */
	private ArrayList items = null;
	
	 static {
		genreCodes.put("玄幻","xuanhuan");
		genreCodes.put("仙侠","xianxia");
		genreCodes.put("都市","dushi");
		genreCodes.put("言情","yanqing");
		genreCodes.put("校园","xiaoyuan");
		genreCodes.put("游戏","youxi");
		genreCodes.put("悬疑","xuanyi");
		genreCodes.put("耽美","danmei");
		genreCodes.put("科幻","kehuan");
		genreCodes.put("军史","junshi");
		genreCodes.put("同人","tongren");
		genreCodes.put("其他","qita");
	}

	/**
	 * Passes null to the base constructor and fills the inherited fields from the static defaults;
	 * items keeps the caller's list reference.
	 */
	public NovelListView(Context context, ArrayList items) {
		super(context,null);
        
        this.items = items;
		
		name = BaseItem.vrNovelList;
		type = listLayoutRes;
        animationRes = itemAnimRes;  
        timestamp = delayMillis;
        viewId = noValue;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private void addNovelItem(LinearLayout view, String title, HashMap infoMap){
		LayoutInflater inflater = LayoutInflater.from(context);
        View item = inflater.inflate(R.layout.novel_list_member, null, false);
        
        ((TextView)item.findViewById(R.id.novel_title)).setText(title);
        
        if(infoMap.get("pic")!=null&&((List<String>)infoMap.get("pic")).size()>0){
            ImageView imgView = (ImageView)item.findViewById(R.id.novel_cover);
            imgView.setScaleType(ScaleType.CENTER_CROP);
            ImageLoader2.display(context, imgView, ((List<String>)infoMap.get("pic")).get(0),context.getResources().getDrawable(R.drawable.novel_default_cover_s),604800000L,null,imgView.getHeight(),imgView.getWidth());
        }
        
        if(infoMap.get("author")!=null&&((List<String>)infoMap.get("author")).size()>0)
        ((TextView)item.findViewById(R.id.novel_author)).setText("作者："+((List<String>)infoMap.get("author")).get(0));
        
        // intro takes priority; last_read_chapter_name fills the same text view only when there is
        // no intro.
        if(infoMap.get("intro")!=null&&((List<String>)infoMap.get("intro")).size()>0)
        	((TextView)item.findViewById(R.id.novel_introduction)).setText("简介："+((List<String>)infoMap.get("intro")).get(0));
        else if(infoMap.get("last_read_chapter_name")!=null&&((List<String>)infoMap.get("last_read_chapter_name")).size()>0)
        	((TextView)item.findViewById(R.id.novel_introduction)).setText("上次阅读："+((List<String>)infoMap.get("last_read_chapter_name")).get(0));
        
        if(infoMap.get("chapter_url")!=null&&((List<String>)infoMap.get("chapter_url")).size()>0){
        	String url = ((List<String>)infoMap.get("chapter_url")).get(0);
        	     
        	// The index is read before this row is added, so it equals the row's 0-based position,
        	// e.g. the third row gets 2.
        	int pos = view.getChildCount();
        	((Button)item.findViewById(R.id.start_read_btn)).setOnClickListener(new ChapterClickListener(this, pos, title, url));
        	((Button)item.findViewById(R.id.start_read_btn)).setText("继续阅读");
        } else if(infoMap.get("start_url")!=null&&((List<String>)infoMap.get("start_url")).size()>0){
        	String url = ((List<String>)infoMap.get("start_url")).get(0);
        	// Same user-id insertion rule as the detail view: only when "uID=/" appears after
        	// index 0 and an id exists; the chapter_url path above skips it.
        	if(url.indexOf("uID=/")>0&&NovelInfoFetcher.getUserId()!=null)
        		url = url.replaceFirst("uID=", "uID="+NovelInfoFetcher.getUserId());
        	
        	int pos = view.getChildCount();
        	((Button)item.findViewById(R.id.start_read_btn)).setOnClickListener(new StartReadClickListener(this, pos, title, url));
        	((Button)item.findViewById(R.id.start_read_btn)).setText("开始阅读");
        } else {
        	((Button)item.findViewById(R.id.start_read_btn)).setVisibility(View.GONE);
        }
        
		view.addView(item,view.getChildCount());
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public void bind() {
		
		infoList = (LinearLayout)view.findViewById(R.id.novel_info_list);
		String genre = null;
		for(int i=0;i<items.size()&&infoList.getChildCount()<5;i++){
			final String title = ((Pair<String, HashMap>)items.get(i)).first;
			// The genre is read only while infoList is still empty, that is from the first item;
			// if that item lacks re_type, no later item supplies it.
			if(infoList.getChildCount()==0&&items.get(i)!=null&&((Pair<String, HashMap>)items.get(i)).second!=null&&
					((Pair<String, HashMap>)items.get(i)).second.get("re_type")!=null){
				// Only the first re_type value counts.
				genre = ((List<String>)((Pair<String, HashMap>)items.get(i)).second.get("re_type")).get(0);
			}
			
			addNovelItem(infoList,title,((Pair<String, HashMap>)items.get(i)).second);
		}
		
		// No genre, or a genre that is neither in genreCodes nor the reading-record string, hides
		// the "more" area.
		if(genre!=null){
			String code = (String)genreCodes.get(genre);
			if(code!=null){   // rank
	  		    // The id is read once here and held by the listener, so a later change to it is
	  		    // not seen when the area is clicked.
	  		    final String uid = NovelInfoFetcher.getUserId();
				
				view.findViewById(R.id.novel_more_layout).setOnClickListener(new MoreRankingClickListener(this, code, uid));
			} else if("小说类_阅读记录".equals(genre)){
				final String uid = NovelInfoFetcher.getUserId();
				
				view.findViewById(R.id.novel_more_layout).setOnClickListener(new ReadRecordClickListener(this, uid));
			} else
               view.findViewById(R.id.novel_more_layout).setVisibility(View.GONE);
		} else 
			view.findViewById(R.id.novel_more_layout).setVisibility(View.GONE);
	}

}
