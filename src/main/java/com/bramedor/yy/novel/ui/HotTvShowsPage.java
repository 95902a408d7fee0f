/*
 * Builds the hot TV shows page: a column of rows with two shows each, plus a button that turns the
 * daily reminder alarm of type 3 on or off. The constructor loads that alarm and registers for
 * alarm add, edit, delete and delete-all events. bind() fills the layout and sets the button's
 * drawable. onAlarmChanged keeps the drawable in step with later alarm changes. onExit
 * unregisters, so a page that never reaches onExit stays registered with AlarmActionDispatcher.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.bramedor.res.R;
import com.bramedor.timealarm.alarm.AlarmActionDispatcher;
import com.bramedor.timealarm.alarm.AlarmChangeListener;
import com.bramedor.timealarm.alarm.TimeAlarm;
import com.bramedor.yy.alarm.helper.AlarmHelper;
import com.bramedor.yy.alarm.view.AlarmAutoDismiss;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.util.ImageOptionsFactory;
import com.bramedor.yy.util.Preferences;
import com.bramedor.yy.vr.model.DramaItem;

import java.util.List;

public class HotTvShowsPage extends BaseItem implements AlarmChangeListener {
	/**
	 * The stored alarm of type 3, or null. Both bind and onAlarmChanged use it to choose the push
	 * button's drawable.
	 */
	TimeAlarm alarm;
	/**
	 * Raw list of DramaItem, read in pairs: row i shows items 2i and 2i+1.
	 */
	List shows;
	protected ImageLoader imageLoader = ImageLoader.getInstance();// 图片加载器
	protected DisplayImageOptions imageOptions;
	/**
	 * Holds only the row last built by createItemView.
	 */
	private View currentItem;
	private Preferences viewHelper;
	AlarmAutoDismiss introTip;

	private Context pageContext;
	private ImageView pushButton;
	private LinearLayout contentLayout;
	public HotTvShowsPage(Context context, List shows) {
		super(context, null);
		type = R.layout.vr_hottvshows_layout;
		name = vrHotTvShows;
		pageContext = context;
		this.shows = shows;
		imageOptions = ImageOptionsFactory.create();
		alarm = AlarmHelper.findAlarm(this.context, 3);
		AlarmActionDispatcher.register(this, "alarm_action_delete", 
				"alarm_action_delete_all", "alarm_action_edit", "alarm_action_add");
	}

	/**
	 * Builds row `i`, where `i` must be below shows.size()/2. Row 0 uses the top layout. The last
	 * row uses the bottom layout and hides its divider. Example: with 6 shows, row 2 is the last.
	 * With exactly 2 shows, row 0 takes the top layout because that check comes first, yet its
	 * divider is still hidden.
	 */
	private View createItemView(int i) {
		if (i == 0) {
			currentItem = View.inflate(pageContext,
					R.layout.vr_hottvshows_item_layout_upsinde, null);
		} else if (i == shows.size() / 2 - 1) {
			currentItem = View.inflate(pageContext,
					R.layout.vr_hottvshows_item_layout_bottom, null);
		} else {
			currentItem = View.inflate(pageContext,
					R.layout.vr_hottvshows_item_layout, null);
		}
		View divider = currentItem
				.findViewById(R.id.vr_cookbook_item_divider);

		if (i == shows.size() / 2 - 1) {
			divider.setVisibility(View.INVISIBLE);
		}

		ImageView hotTvImage = (ImageView) currentItem
				.findViewById(R.id.hot_tv);
		TextView hotTvName = (TextView) currentItem
				.findViewById(R.id.hot_tv_name);
		TextView hotTvSummary = (TextView) currentItem
				.findViewById(R.id.hot_tv_summary);
		TextView hotTvUpdateTime = (TextView) currentItem
				.findViewById(R.id.hot_tv_updatetime);

		// Left cell; item 2i. The image loads only when a URL is present; the text fields are set
		// from the item in any case.
		final DramaItem showItem = (DramaItem) shows.get(i*2);
		if (showItem.getImageUrl() != null) {
			imageLoader.displayImage(showItem.getImageUrl(),
					hotTvImage, imageOptions);
		}
		hotTvName.setText(showItem.getName());
		hotTvSummary.setText(showItem.getSummary());
		hotTvUpdateTime.setText(showItem.getUpdateTime());

		ImageView hotTvAddedImage = (ImageView) currentItem
				.findViewById(R.id.hot_tv_added);
		TextView hotTvAddedName = (TextView) currentItem
				.findViewById(R.id.hot_tv_name_added);
		TextView hotTvAddedSummary = (TextView) currentItem
				.findViewById(R.id.hot_tv_summary_added);
		TextView hotTvAddedUpdateTime = (TextView) currentItem
				.findViewById(R.id.hot_tv_updatetime_added);

		// Right cell; item 2i+1. Because rows stop at size/2, index 2i+1 never exceeds size-1.
		final DramaItem showItemAdded = (DramaItem) shows.get(i*2+1);
		if (showItemAdded.getImageUrl() != null) {
			imageLoader.displayImage(showItemAdded.getImageUrl(),
					hotTvAddedImage, imageOptions);
		}
		hotTvAddedName.setText(showItemAdded.getName());
		hotTvAddedSummary.setText(showItemAdded.getSummary());
		hotTvAddedUpdateTime.setText(showItemAdded.getUpdateTime());
		View ll1 = currentItem
				.findViewById(R.id.ll_hottv);
		// The left cell uses HotTvItemClickListener and the right cell uses VrTvShowClickListener,
		// each bound to its own item.
		ll1.setOnClickListener(new HotTvItemClickListener(this, showItem));
		
		View ll2 = currentItem
				.findViewById(R.id.ll_hottv_add);
		ll2.setOnClickListener(new VrTvShowClickListener(this, showItemAdded));
		return currentItem;
	}

	@Override
	public void bind() {
		contentLayout = (LinearLayout) view
				.findViewById(R.id.vr_tvshows_content_linearlayout);
		viewHelper = new Preferences(pageContext);
		pushButton = (ImageView)view.findViewById(R.id.add_push);
		// The "has collection" drawable appears only when the alarm exists and is enabled. A
		// missing or disabled alarm shows the plain favorites drawable.
		if (alarm != null && alarm.enabled) {
			pushButton.setBackgroundResource(R.drawable.push_has_collection);
		} else {
			pushButton.setBackgroundResource(R.drawable.push_favorites);
		}
		pushButton.setOnClickListener(new PushToggleListener(this));
		if (shows != null) {
			for (int index = 0; index < shows.size() / 2; index++) {
				View tvShowItem = createItemView(index);
				contentLayout.addView(tvShowItem);
			}
		}
		this.introTip = new AlarmAutoDismiss((ImageView)view.findViewById(R.id.alarm_vr_intro), viewHelper, "alarm_vr_hot_series_intro");
		
	}

	@Override
	public void onAlarmChanged(String action, TimeAlarm a) {
		if (this.view != null) {
			if ("alarm_action_delete_all".equals(action)) {
				alarm = null;
				pushButton.setBackgroundResource(R.drawable.push_favorites);
			} else if (a.type == 3) {
				if ("alarm_action_edit".equals(action)) {
					alarm = a;
				} else if ("alarm_action_add".equals(action)) {
					alarm = a;
				} else if ("alarm_action_delete".equals(action)) {
					alarm = null;
					pushButton.setBackgroundResource(R.drawable.push_favorites);
				}
				// After an edit or add, the drawable follows the new alarm's enabled flag.
				if (alarm != null) {
					if (alarm.enabled) {
						pushButton.setBackgroundResource(R.drawable.push_has_collection);
					} else {
						pushButton.setBackgroundResource(R.drawable.push_favorites);
					}
				}
			}
		}
	}
	
	@Override
	public void onExit() {
		AlarmActionDispatcher.unregister(this);
		if (introTip != null) {
			introTip = null;
		}
		super.onExit();
	}
}
