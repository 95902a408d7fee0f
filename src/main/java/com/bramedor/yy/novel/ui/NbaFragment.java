/*
 * Builds a card of game rows, each showing time, start, score and two teams, from lists of maps
 * held in the SessionState response, plus three day labels and three image links. bind fills the
 * list with the second list and labels the tabs with the first, second and third dates. The day
 * listeners later clear the list, call addRows with their own day's list and update selectedDayId.
 * Each image view opens a fixed web address through UrlClickListener.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.ui.main.BaseItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NbaFragment extends BaseItem{

	public static int layoutRes = R.layout.vr_nba_layout;
	
	/**
	 * Id of the day label currently marked as selected. It starts on the today label because bind
	 * fills the list with the second list, and the day listeners read it to unmark the old label
	 * before overwriting it.
	 */
	int selectedDayId = R.id.vr_nba_today;
	
	public NbaFragment(Context context, Map linkInfo) {
		super(context, linkInfo);
		// Records the layout resource id in the inherited type field.
		type = layoutRes;
	}

	/**
	 * Appends one inflated row per map and a divider between consecutive rows, never after the
	 * last: three items give row, line, row, line, row, five children in all. It does not clear
	 * listLayout first, so callers that replace the content remove the old views before calling.
	 * Each element must be a HashMap or the cast throws.
	 */
	final void addRows(LinearLayout listLayout, ArrayList list) {
		// Adds nothing when either argument is null, the list is empty, or the first map's team1
		// is an empty string or a single space. Only the first entry is checked; later entries are
		// drawn whatever their team1.
		if(list != null && listLayout != null && list.size() > 0 && !("".equals(((HashMap)list.get(0)).get("team1"))) && !(" ".equals(((HashMap)list.get(0)).get("team1")))){
			for(int i = 0; i < list.size(); i++){
				View rowLayout = LayoutInflater.from(context).inflate(R.layout.vr_nba_list_content_layout, null);
				View horizon = LayoutInflater.from(context).inflate(R.layout.horizon_line_layout, null);
				TextView timeText = (TextView)rowLayout.findViewById(R.id.vr_nba_time_text);
				TextView beginText = (TextView)rowLayout.findViewById(R.id.vr_nba_begin_text);
				TextView scoreText = (TextView)rowLayout.findViewById(R.id.vr_nba_score_text);
				TextView team1Text = (TextView)rowLayout.findViewById(R.id.vr_nba_team1_text);
				TextView team2Text = (TextView)rowLayout.findViewById(R.id.vr_nba_team2_text);
				// Each text is set only when its key is present and the row has that view;
				// otherwise the view keeps its layout default.
				if(((HashMap)list.get(i)).get("time")!= null && timeText != null){
					timeText.setText(((HashMap)list.get(i)).get("time").toString());
				}
				if(((HashMap)list.get(i)).get("begin")!= null && beginText != null){
					beginText.setText(((HashMap)list.get(i)).get("begin").toString());
				}
				if(((HashMap)list.get(i)).get("score")!= null && scoreText != null){
					scoreText.setText(((HashMap)list.get(i)).get("score").toString());
				}
				if(((HashMap)list.get(i)).get("team1")!= null && team1Text != null){
					team1Text.setText(((HashMap)list.get(i)).get("team1").toString());
				}
				if(((HashMap)list.get(i)).get("team2")!= null && team2Text != null){
					team2Text.setText(((HashMap)list.get(i)).get("team2").toString());
				}
				listLayout.addView(rowLayout);
				if(i < list.size() - 1){
					listLayout.addView(horizon);					
				}
			}
		}
	}
	
	@Override
	public void bind() {
		LinearLayout listLayout = (LinearLayout)view.findViewById(R.id.vr_nba_list);
		// The first fill uses the second list, matching the starting value of selectedDayId.
		ArrayList list = SessionState.getInstance().response.getSecondList();
		if(listLayout != null && list != null && list.size() > 0){
			addRows(listLayout, list);
		}
		
		TextView yesterdayText = (TextView)view.findViewById(R.id.vr_nba_yesterday);
		if(yesterdayText != null){
			//textview yesterday
			yesterdayText.setOnClickListener(new YesterdayClickListener(this));
			// Each day label is a fixed prefix followed by the date string the response holds for
			// that day.
			yesterdayText.setText("昨天" + SessionState.getInstance().response.getFirstDate());
		}
		
		TextView todayText = (TextView)view.findViewById(R.id.vr_nba_today);
		if(todayText != null){
			//textview today
			todayText.setOnClickListener(new TodayClickListener(this));
			todayText.setText("今天" + SessionState.getInstance().response.getSecondDate());
		}
		
		TextView tomorrowText = (TextView)view.findViewById(R.id.vr_nba_tomorrow);
		if(tomorrowText != null){
			//textview tomorrow
			tomorrowText.setOnClickListener(new TomorrowClickListener(this));
			tomorrowText.setText("明天" + SessionState.getInstance().response.getThirdDate());
		}
		
		ImageView allgameImg = (ImageView)view.findViewById(R.id.vr_nba_allgame_img);
		if(allgameImg != null){
			// Each of the three image views opens a fixed address in whatever app handles
			// ACTION_VIEW.
			allgameImg.setOnClickListener(new UrlClickListener(this, "http://sports1.sina.cn/prog/wapsite/sports/nba/index.php?action=liveindex.lists&sid=101&frsite=sogou"));
		}
		
		ImageView teamsImg = (ImageView)view.findViewById(R.id.vr_nba_teams_img);
		if(teamsImg != null){
			teamsImg.setOnClickListener(new UrlClickListener(this, "http://sports1.sina.cn/prog/wapsite/sports/nba/index.php?action=rank.show&rt=alliance&sid=101&frsite=sogou"));
		}
		
		ImageView playersImg = (ImageView)view.findViewById(R.id.vr_nba_players_img);
		if(playersImg != null){
			playersImg.setOnClickListener(new UrlClickListener(this, "http://sports1.sina.cn/prog/wapsite/sports/nba/index.php?action=order.lists&sid=101&frsite=sogou"));
		}
		
	}

}
