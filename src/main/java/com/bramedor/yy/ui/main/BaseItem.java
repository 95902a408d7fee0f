/*
 * Base for chat-screen items that hold a view, a Context and a parameter map, and play an entry
 * animation on that view. animateIn attaches an ItemAnimationListener, and when the animation ends
 * that listener calls switchToNext. switchToNext polls the next item from the MainActivity help
 * list and posts a ShowItemRunnable to add it, so queued items appear one after another. The
 * string constants are shared action names. The Context must be a MainActivity, and the view must
 * be set before animateIn runs.
 */
package com.bramedor.yy.ui.main;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bramedor.res.R;
import com.bramedor.yy.novel.ui.MainActivity;

import java.util.Map;

public abstract class BaseItem {
	/**
	 * pending is read and written through setPending and isPending; ItemAnimationListener clears
	 * animate once the entry animation ends.
	 */
	protected boolean
					pending = false,
					animate = true;

	public boolean
					checked = false;
	
	public int
					animationRes 	= R.anim.item_normal_showup;

	/**
	 * While viewId is -1, animateIn animates the whole item view; any other value names the child
	 * view that animateIn animates instead.
	 */
	protected int
					type,
					viewId = -1;

	public int
					mode = 0,
					index;
	
	protected long
					timestamp;

	public Context
					context;

	public Map
					params;

	public String name;

	public abstract void bind();

	public View view;
	
	public static String
							sendMessageAction 			= "send_message",
							
							readSingleMessage 			= "read_single_message",
							readMultiMessage 			= "read_multi_message",
							readContactMessage 			= "read_contact_message",
							readContactsMessage			= "read_contacts_message",
							
	
							queryContacts				= "query_contacts",
							queryContactList 			= "query_contactlist",
							queryMultiContactList 		= "query_multi_contactlist",
							queryRecentContact 			= "query_recent_contact",
							queryNumberMergeContactList = "query_numbermerge_contactlist",
	
							herSaid						= "her_said",
							promptHelp					= "prompt_help",
							meSaid						= "me_said",
							debug						= "debug",
							
							vrFlightNumber				= "vr_flight_number",
							vrTrainNumber				= "vr_train_number",
							vrTrainStationToStationItem = "vr_train_station_to_station_item",
							vrFlightAirportToAirport	= "vr_flight_airport_to_airport",
							vrFlightVehicleSelect		= "vr_flight_vehicle_select",
							vrNearbyShop				= "vr_nearby_shop",
							vrNearbyShopTypeSelect		= "vr_narby_shop_type_select",
							vrExchangeRate				= "vr_exchange_rate",
							vrAppDownload				= "vr_app_download",
							vrNovelContent				= "vr_novel_content",
							vrNovelList					= "vr_novel_list",
							musicPlayer					= "music_player",
							timealarmSetting 			= "timealarm_setting",
							timealarmItem				= "timealarm_item",
							vrQuestionStructure 		= "vr_question_structure",
							vrCookbook					="vr_cookbook",
							vrHotTvShows				="vr_hottvshows";
	
	/**
	 * 获取类型
	 */
	public int getType() {
		return type;
	}
	
	/**
	 * Leaves context and params null, so context has to be assigned before animateIn or
	 * switchToNext, which both use it.
	 */
	public BaseItem() {}
	
	/**
	 * 设置条目所处于的 Context 及参数
	 */
	public BaseItem(Context context, Map params) {
		this.context = context;
		this.params = params;
	}
	
	public Context getContext() {
		return context;
	}
	
	public void animateIn(long delay) {
		Animation animation = AnimationUtils.loadAnimation(context, animationRes);
		// The offset postpones the start, so giving several items growing delays makes them appear
		// in turn.
		animation.setStartOffset(delay);
		animation.setAnimationListener(new ItemAnimationListener(this));
		
		if (viewId == -1) {
			view.startAnimation(animation);
		} else {
			view.findViewById(viewId).setAnimation(animation);
			view.findViewById(viewId).startAnimation(animation);
		}
	}
	
	/**
	 * 设置条目在屏幕中的索引
	 */
	public void setIndex(int index) {
		this.index = index;
	}
	
	public int getIndex() {
		return index;
	}
	
	/**
	 * 设置条目的 view
	 */
	public void setView(View view) {
		this.view = view;
	}
	
	/**
	 * 获取条目的 view
	 * 
	 * @return view
	 */
	public View getView() {
		return view;
	}
	
	/**
	 * 设置条目是否处于等待状态
	 */
	public void setPending(boolean pending) {
		this.pending = pending;
	}
	
	/**
	 * 判断是否处于等待状态
	 */
	public boolean isPending() {
		return pending;
	}
	
	public void setAnimate(boolean animate) {
		this.animate = animate;
	}
	
	/**
	 * 判断是否处于选中状态
	 */
	public boolean isChecked() {
		return checked;
	}
	
	
	public void onEnter() {}
	
	public void onExit() {
	}
	
	/**
	 * 用于触发下一个条目的展现
	 */
	public void switchToNext() {
		((MainActivity)context).getHelpItemList().setActive(false);
		// A null result ends the chain of items; otherwise the next item is shown once this one
		// has finished animating.
		BaseItem item = ((MainActivity)context).getHelpItemList().poll();
		if (item != null) {
			// Handler() binds to the calling thread's Looper, so the next item is added in a later
			// message rather than inside this animation callback.
			new Handler().post(new ShowItemRunnable(this, item));
		}
	}
	
	
}
