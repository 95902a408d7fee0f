/*
 * Builds the assistant's reply bubble. It shows the text from params under words, wires a
 * read-aloud toggle, and fills a help list whose rows come from one HelpMenuData set chosen by
 * show_help_type. The constructor selects the data arrays and row count that bind() and
 * createItemView later index by position. Each row gets its own HelpItemClickListener, and these
 * share itemChecked, itemExpanded, expandedItemView and expandCount so that opening one row first
 * closes any other. switchToNext hands over to the next item queued in MainActivity's help list.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.menu.HelpMenuData;
import com.bramedor.speech.RecognizerFactory;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.ui.main.MainController;
import com.bramedor.yy.util.DisplayHelper;
import com.bramedor.yy.util.Preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HerSaidView extends HerSaidItem {
	
	public static int helpLayoutId = R.layout.help_her_said_layout; 
	
	public static long defaultId = -1;
	
	public static String[] keyNames = {"words"};
	public static int leftShowInAnimId = R.anim.said_left_show_in_anim;
	/**
	 * Full reply text read from params in bind(); the read toggle speaks this even when the bubble
	 * shows a shortened form.
	 */
	String words;
	ImageButton zhidaoButton;
	/**
	 * Root view of the help row that is currently expanded, or null when none is open.
	 */
	View expandedItemView;
	int lastPosition = 0;
	
	private LayoutInflater inflater;
	
	private boolean postFirst = false;
	
	String displayText;
	int animDuration = 300;
	
	ImageView helpImageView;
	RelativeLayout helpListLayout;
	private LinearLayout helpListContainer;
	View searchMoreDivider;
	
	/**
	 * Tracks whether the help list is open; HelpImageClickListener toggles it, and bind() sets it
	 * when the list opens automatically.
	 */
	boolean helpListVisible = false;
			
	/**
	 * Chooses the help data set in the constructor. Values 0 to 4 pick different arrays, and 4
	 * also allows four sample rows and hides the search-more row; any other value keeps the field
	 * defaults.
	 */
	int helpType = 0;
	PopupWindow helpPopup;
	private int[] itemIcons = HelpMenuData.featureIcons;
	private String[] itemTitles = HelpMenuData.featureTitles;
	/**
	 * Number of rows built; every array chosen alongside it must have at least this many entries,
	 * because rows are indexed from 0 to itemCount-1.
	 */
	private int itemCount = 9;
	String[] itemContents = HelpMenuData.featureExamples;
	private Boolean[] itemOffline = HelpMenuData.featureFlags; 
	Boolean itemExpanded = false;
	
	// 是否直接显示帮助列表
	Boolean showHelpItems = false;
	
	private Animation zoomInAnim = null;
	private Animation zoomOutAnim = null;
	
	/**
	 * One Boolean per row, true only at the expanded row; rebuilt by updateItemStates.
	 */
	List itemChecked = null;
	
	private DisplayHelper offlineManager = null;
	
	/**
	 * Titles listed here get the partial-offline label instead of the plain offline one.
	 */
	private Map offlineSupportMap = new HashMap<String, Boolean>();
	
	// 已展开帮助项的次数，首次展开时显示提示图标
	int expandCount = 0;
	
	/**
	 * Rebuilds itemChecked with itemCount entries: all false for -1 or any index outside the
	 * range, otherwise true only at currentIndex. With itemCount 7 and currentIndex 2 the list
	 * becomes false, false, true, false, false, false, false. When itemTitles is null the list
	 * stays empty.
	 */
	final void updateItemStates(int currentIndex){
		if(itemChecked == null){
			itemChecked = new ArrayList<Boolean>();
		}else{
			itemChecked.clear();
		}
		if(currentIndex == -1){
			if(itemTitles != null){
				for(int i=0; i< itemCount; i++){
					itemChecked.add(new Boolean(false));
				}
			}
		}else{
			if(itemTitles != null){
				for(int i=0; i< itemCount; i++ ){
					if(i == currentIndex){
						itemChecked.add(new Boolean(true));
					}else{
						itemChecked.add(new Boolean(false));
					}
				}
			}
		}
		
	}

	public HerSaidView(Context context , Map data , boolean first){
		super(context, data);
		type = helpLayoutId;
		timestamp = defaultId;
		name = BaseItem.herSaid;
		animationRes = leftShowInAnimId;
		postFirst = first;
		settings2 = new Preferences(this.context);
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// show_help_type must be present in params, because a null value here is unboxed into the
		// int field and throws.
		helpType = (Integer) params.get("show_help_type");
		showHelpItems = (Boolean) params.get("is_show_help_item");
		
		// Types 0 to 4 each swap in a matching set of arrays and a row count; any other type keeps
		// the nine-row feature set from the field initializers.
		if(helpType == 0){
			itemCount = 9;
			itemIcons = HelpMenuData.featureIcons;
			itemTitles = HelpMenuData.featureTitles;
			itemContents = HelpMenuData.featureExamples;
			itemOffline = HelpMenuData.featureFlags;
		}else if(helpType == 1){
			itemCount = 10;
			itemIcons = HelpMenuData.helpIcons;
			itemTitles = HelpMenuData.helpTitles;
			itemContents = HelpMenuData.helpExamples;
			itemOffline = HelpMenuData.helpFlags;
		}else if(helpType == 2){
			itemCount = 4;
			itemIcons = HelpMenuData.knowledgeIcons;
			itemTitles = HelpMenuData.knowledgeCategories;
			itemContents = HelpMenuData.knowledgeExamples;
			itemOffline = HelpMenuData.knowledgeFlags;
		}else if(helpType == 3){
			itemCount = 4;
			itemIcons = HelpMenuData.knowledgeIconsAlt;
			itemTitles = HelpMenuData.knowledgeCategoriesAlt;
			itemContents = HelpMenuData.knowledgeExamplesAlt;
			itemOffline = HelpMenuData.knowledgeFlagsAlt;
		}else if(helpType == 4){
			itemCount = 7;
			itemIcons = HelpMenuData.quickIcons;
			itemTitles = HelpMenuData.quickTitles;
			itemContents = HelpMenuData.quickExamples;
			itemOffline = HelpMenuData.quickFlags;
		}
		
		updateItemStates(-1);
		
		zoomInAnim = AnimationUtils.loadAnimation(this.context, R.anim.zoom_in);
		// Fill-after keeps the help list at the animation's end state instead of letting it snap
		// back.
		zoomInAnim.setFillAfter(true);
		zoomOutAnim = AnimationUtils.loadAnimation(this.context, R.anim.zoom_out);
		zoomOutAnim.setFillAfter(true);
		
		offlineManager = DisplayHelper.getInstance(context);
		
		// 部分支持离线的功能
		offlineSupportMap.put("收发短信", true);
		offlineSupportMap.put("号码查询", true);
		
	}
	
	/**
	 * Inflates the help row for one position. Its hidden content area is filled with sample
	 * sentences without the hint icon, and its icon, title, one-line description and offline label
	 * come from the selected arrays. The click listener receives the row's subviews so it can
	 * expand and collapse the row later.
	 */
	public View createItemView( final int position){
		View helpItemView = inflater.inflate(R.layout.help_item_layout, null);
		final RelativeLayout helpItemRelativeLayout = (RelativeLayout) helpItemView.findViewById(R.id.help_item_relativelayout);
		ImageView help_icon_imageview = (ImageView) helpItemView.findViewById(R.id.help_icon_imageview);
		final TextView help_item_title_textview = (TextView) helpItemView.findViewById(R.id.help_item_title_textview);
		final TextView help_item_title_description_textview = (TextView) helpItemView.findViewById(R.id.help_item_title_description_textview);
		final ImageView help_item_control_imageview = (ImageView) helpItemView.findViewById(R.id.help_item_control_imageview);
		final View helpItemDivider = helpItemView.findViewById(R.id.help_item_divider);
		final TextView help_item_title_offline_textview = (TextView) helpItemView.findViewById(R.id.help_item_offline_textview);
		final LinearLayout helpItemContentLinearLayout = (LinearLayout) helpItemView.findViewById(R.id.help_item_content_linearlayout);
		final View helpItemContentDivider = helpItemView.findViewById(R.id.help_item_content_divider);
		
		fillHelpItems(helpItemContentLinearLayout, itemContents[position],false,position);
		
		help_icon_imageview.setImageResource(itemIcons[position]);
		// The description line shows only the first segment of the row's example string.
		help_item_title_description_textview.setText(HelpMenuData.firstSegment(itemContents[position]));
		if(itemTitles[position].equals("离线功能")){
			help_item_title_textview.setText("");
			help_item_title_textview.setVisibility(View.GONE);
		}else{
			help_item_title_textview.setText(itemTitles[position]);
		}
		// The offline label appears only when this row's flag is set and the default recognizer
		// engine is the offline one.
		if(itemOffline[position] && RecognizerFactory.offlineEngine.equals(RecognizerFactory.getDefaultEngine(settings2))){
			if(offlineSupportMap.containsKey(itemTitles[position])){
				help_item_title_offline_textview.setText("部分支持离线");
			}else{
				help_item_title_offline_textview.setText("离线可用");
			}
			help_item_title_offline_textview.setVisibility(View.VISIBLE);
		}else{
			help_item_title_offline_textview.setVisibility(View.GONE);
		}
		help_item_control_imageview.setImageResource(R.drawable.help_down);
		
		// The first row takes the top-row background. Padding is zeroed after each background
		// change, because setting a background can apply the drawable's own padding.
		if(position == 0){
			helpItemRelativeLayout.setBackgroundResource(R.drawable.vr_up_pressed_bg_style);
			helpItemRelativeLayout.setPadding(0, 0, 0, 0);
		}
		
		// In the quick set the seventh row is the last row, so it has no divider and takes the
		// bottom-row background; the callbacks reapply this look after each animation.
		if(helpType == 4 && position == 6){
			helpItemDivider.setVisibility(View.GONE);
			helpItemRelativeLayout.setBackgroundResource(R.drawable.vr_down_pressed_bg_style);
			helpItemRelativeLayout.setPadding(0, 0, 0, 0);
		}else{
			helpItemDivider.setVisibility(View.VISIBLE);
		}
		
		helpItemRelativeLayout.setOnClickListener(new HelpItemClickListener(this,position,help_item_control_imageview,helpItemContentLinearLayout,helpItemDivider,helpItemRelativeLayout,helpItemContentDivider,helpItemView));
		
		// Forces the label visible for three titles even when the check above hid it; in that case
		// its text is not set here.
		if(itemTitles[position].equals("打电话")||itemTitles[position].equals("收短信")||itemTitles[position].equals("闹钟提醒")){
			help_item_title_offline_textview.setVisibility(View.VISIBLE);
		}
		
		return helpItemView;
	}
	
	/**
	 * Replaces the rows in helpLayout with sample sentences split from helpContents, each
	 * clickable through HelpItemClickListener2. At most three rows are shown, or four for the
	 * quick set; five segments in set 0, for example, give three rows. When isCollapse is true,
	 * the first row shows the hint icon.
	 */
	public void fillHelpItems(final LinearLayout helpLayout , final String helpContents , boolean isCollapse,int itemPosition){
		final List helpList = HelpMenuData.splitSegments(helpContents);
		
		if(helpList != null){
			// 帮助面板默认显示项目
			int helpItemSize = 3;
			// 快捷指令默认显示项目
			if(helpType == 4){
				helpItemSize = 4;
			}
			
			// When the first segment equals this fixed heading, the heading is dropped and every
			// remaining segment is shown. The list must not be empty, because get(0) runs without
			// a check.
			if(((String)helpList.get(0)).equals("断网时可使用的功能")){
				helpList.remove(0);
				helpItemSize = helpList.size();
			}
			
			helpLayout.removeAllViews();
				
			int helpIndex = 0;
			for(Iterator it = helpList.iterator(); it.hasNext();){
				String str = (String) it.next();
				
				View helpChildView = inflater.inflate(R.layout.help_me_said_layout,null);
				ImageView help_toast_imageview = (ImageView) helpChildView.findViewById(R.id.help_toast_imageview);
				TextView help_me_said_text = (TextView) helpChildView.findViewById(R.id.help_me_said_text);
				if(helpIndex == 0 && isCollapse){
					help_toast_imageview.setVisibility(View.VISIBLE);
				}else{
					help_toast_imageview.setVisibility(View.GONE);
				}
				help_me_said_text.setText(str);
				help_me_said_text.setOnClickListener(new HelpItemClickListener2(this, help_me_said_text, itemPosition));
				helpLayout.addView(helpChildView);
				helpIndex ++;
				if(helpIndex > (helpItemSize - 1)){
					break;
				}
			}
		}
		
	}
	
	/**
	 * Writes straight to the bubble's text view, bypassing the shortening done in bind().
	 */
	@Override
	public void setText2(String str){
		((TextView)view.findViewById(R.id.her_said_text)).setText(str) ;
	}
	
	/**
	 * Deactivates MainActivity's help item queue and takes its next item. That item is shown or
	 * refreshed in a posted runnable, depending on the first flag given to the constructor;
	 * nothing happens when the queue is empty.
	 */
	@Override
	public void switchToNext(){
		((MainActivity)context).getHelpItemList().setActive(false); 
		BaseItem item = ((MainActivity)context).getHelpItemList().poll() ;
		if(item != null){
			if( postFirst ){
				// new Handler() binds to the calling thread's Looper, so this must run on a thread
				// that has one; posting makes the runnable run after the current message finishes.
				new Handler().post(new ShowChatItemRunnable(this , item)) ;
			}else{
				new Handler().post(new RefreshChatItemRunnable(this , item)) ;
				
			}
		}
	}
	
	ImageView readButton;
	ImageView readHint;
	Preferences settings2;
	
	@Override
	public void hideReadButtons(){
		readHint.setVisibility( View.GONE );
		readHint.setClickable( false );
		readButton.setVisibility( View.GONE );
		readButton.setClickable( false );
	}

	@Override
	public ImageView getReadButton() {
		return readButton;
	}
	
	/**
	 * Requires view to be inflated already. It fills the bubble, read controls, head image and
	 * help list, and should run only once per view, because help rows are added without clearing
	 * the container first.
	 */
	@Override
	public void bind(){
		
	
		
		words =(String) params.get("words") ;
		
		zhidaoButton = (ImageButton) view.findViewById(R.id.zhidao_button);
		zhidaoButton.setOnClickListener(new ExpandToggleClickListener(this));
		
		// Replies longer than 160 characters show their first 150 characters plus an ellipsis,
		// with a toggle button and extra bottom padding. A 200-character reply therefore shows 153
		// characters, while one of 151 to 160 characters is shown in full.
		if( words.length() > 160 ){
			displayText  = words.substring(0, 150) + "...";
			((TextView)view.findViewById(R.id.her_said_text)).setPadding(context.getResources().getDimensionPixelSize(R.dimen.said_text_padding_left) ,context.getResources().getDimensionPixelSize(R.dimen.said_text_padding_top)  , context.getResources().getDimensionPixelSize(R.dimen.said_text_padding_right), context.getResources().getDimensionPixelSize(R.dimen.said_text_padding_bottom_button) ) ;

			((TextView)view.findViewById(R.id.her_said_text)).setOnClickListener(new ExpandToggleClickListener( this ) ) ;
			
		}else{
			displayText = words;
			((TextView)view.findViewById(R.id.her_said_text)).setPadding(context.getResources().getDimensionPixelSize(R.dimen.said_text_padding_left) ,context.getResources().getDimensionPixelSize(R.dimen.said_text_padding_top)  , context.getResources().getDimensionPixelSize(R.dimen.said_text_padding_right), context.getResources().getDimensionPixelSize(R.dimen.said_text_padding_bottom) ) ;
			zhidaoButton.setVisibility(View.GONE);
		}
		((TextView)view.findViewById(R.id.her_said_text)).setText( displayText );
		
		((TextView)view.findViewById(R.id.her_said_text)).setOnLongClickListener(new BubbleLongClickListener(this));
		
		 
		 
		
		readButton = (ImageView)view.findViewById(R.id.read_button) ; 
		readHint = (ImageView)view.findViewById(R.id.read_hint) ; 
		
		HerSaidReadClickListener clickListener = new HerSaidReadClickListener(this) ;
		
		readHint.setOnClickListener(clickListener) ;
		readButton.setOnClickListener(clickListener) ;
		
		if( settings2.contains("voice_broadcast")){
	        if( ! settings2.getBoolean("voice_broadcast")){
	        	readHint.setImageResource(R.drawable.her_said_disable);
	        }else{
	        	readHint.setImageResource(R.drawable.her_said_sleep);
	        }
		}else{
			readHint.setImageResource(R.drawable.her_said_sleep);
		}
		
		// A holiday_mode setting may swap the head image; -1 means there is no image for that
		// mode, and any exception is printed while the current image stays.
		try {
			Preferences settings = new Preferences(context);
			if(settings.contains("holiday_mode")){
				String holidayMode = settings.getStringOrEmpty("holiday_mode");
				int newImage = MainController.getHerHeadImage(context, holidayMode);
				if(newImage != -1){
					((ImageView)view.findViewById(R.id.her_head)).setImageResource(newImage);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 设置帮助按钮和帮助列表
			helpImageView = (ImageView) view.findViewById(R.id.help_imageview);
			helpListLayout = (RelativeLayout) view.findViewById(R.id.help_list_relativelayout);
			helpListContainer = (LinearLayout) view.findViewById(R.id.help_list_linearlayout);
			helpImageView.setOnClickListener(new HelpImageClickListener(this));
			
			// Adds one row per item, then the search-more row last; the quick set hides that row's
			// content and its divider.
			for(int i=0; i<itemCount; i++){
				View itemView = createItemView(i);
				helpListContainer.addView(itemView);
			}
			// 添加搜索更多的 item
			View searchMoreView = inflater.inflate(R.layout.help_search_more_layout, null);
			
			LinearLayout helpSearchMoreItemLayout = (LinearLayout) searchMoreView.findViewById(R.id.help_search_more_linearlayout);
			RelativeLayout helpSearchMoreItemRelativeLayout = (RelativeLayout) searchMoreView.findViewById(R.id.help_search_more_relativelayout);
			searchMoreDivider = searchMoreView.findViewById(R.id.help_search_more_divider);
			
			// 设置更多的点击事件
			searchMoreView.setOnTouchListener(new SearchMoreTouchListener(this,helpSearchMoreItemLayout));
			
			if(helpType != 4){
				helpSearchMoreItemLayout.setVisibility(View.VISIBLE);
			}else{
				helpSearchMoreItemLayout.setVisibility(View.GONE);
				searchMoreDivider.setVisibility(View.GONE);
			}
			helpListContainer.addView(searchMoreView);
			
			// When the help list opens on its own, helpListVisible is set so that the next
			// help-icon click closes it.
			if(showHelpItems){
				helpListLayout.startAnimation(zoomInAnim);
				helpListLayout.setVisibility(View.VISIBLE);
				helpListVisible = true;
			}else{
				helpListLayout.setVisibility(View.GONE);
			}
			
		
		
	}


}
