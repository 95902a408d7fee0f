/*
 * Shows a stock quote card. bind() fills the price, the change, the update time and three
 * four-column rows from the session response's candidate list, which is captured when the view is
 * built. bind() also wires the refresh button and the touch handling of the "more" area. A refresh
 * tap goes through RefreshClickListener and FetchStockRunnable. refreshViews() then rereads the
 * session response into latestQuotes and latestInfos, redraws the same widgets and restores the
 * refresh button. Each quote row is a HashMap keyed "col1".."col4" and "type2", read by fixed
 * index 0 to 4, and onExit() recycles the chart bitmaps.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bramedor.res.R;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.util.WebViewLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StockView extends BaseItem implements View.OnTouchListener{

	/**
	 * Layout resource that both constructors store in the inherited type field.
	 */
	public static int layoutRes = R.layout.vr_stock_layout;

	
	
	private String moreUrl;
	/**
	 * These initializers run at construction and call into SessionState, so its response and
	 * request must already be set before a StockView is created. The lists are snapshots that
	 * bind() reads.
	 */
	private ArrayList initialQuotes = SessionState.getInstance().response.getCandidates();// 初始*行情
	private ArrayList initialInfos = SessionState.getInstance().response.getSummaryList();// 初始*信息
	/**
	 * FetchStockRunnable sends this value as the input string of the new request it builds on each
	 * refresh.
	 */
	String deviceId = SessionState.getInstance().request.getInputString() ;
	/**
	 * Taken once at construction. refreshViews() draws from this same list and does not reread it
	 * from the response.
	 */
	private ArrayList bitmaps = SessionState.getInstance().response.getBitmaps();

	/** 刷新线程 handler */
	Handler handler;
	/**
	 * Null when the first constructor is used. FetchStockRunnable posts an UpdateRunnable, which
	 * calls listener.onEnter(), only when this is non-null.
	 */
	VRFuzzySearchPage listener;

	/** 刷新图标 */
	ProgressBar refreshBar;

	/** 刷新*行情 */
	ArrayList latestQuotes;

	/** 刷新*信息 */
	ArrayList latestInfos;
	/**
	 * Screen height basis that bind() uses to size the chart image to 45% of this value.
	 */
	private int baseHeight;
	
	

	/**
	 * Leaves listener null, so a finished refresh triggers no onEnter callback.
	 */
	public StockView(Context context, Map map, int baseHeight) {
		super(context, map);
		type = layoutRes;
		this.baseHeight = baseHeight;
	}
	/**
	 * Same as the other constructor, and also stores the listener that is notified after each
	 * successful fetch.
	 */
	public StockView(VRFuzzySearchPage listener, Context context, Map map, int baseHeight) {
		super(context, map);
		type = layoutRes;
		this.baseHeight = baseHeight;
		this.listener = listener ;
	}

	/**
	 * Recycles every bitmap that is not already recycled. After this runs, none of them can be
	 * drawn again, so neither bind() nor refreshViews() should run afterwards.
	 */
	@Override
	public void onExit() {
		super.onExit();
		if (bitmaps != null) {
			for (int i = 0; i < bitmaps.size(); i++) {
				Bitmap bitmap = (Bitmap) bitmaps.get(i);
				if (bitmap != null && !bitmap.isRecycled())
					bitmap.recycle();
			}
		}
	}

	/**
	 * Touches views, so it must run on the UI thread, and it needs bind() to have run first
	 * because it uses refreshBar. It redraws the card from the current session response using the
	 * same row rules as bind().
	 */
	public void refreshViews() {

		// If reading the response throws, the two fields keep their previous values. After a
		// refresh tap those are the empty lists that RefreshClickListener assigned.
		try {
			latestQuotes = SessionState.getInstance().response.getCandidates();
			latestInfos = SessionState.getInstance().response.getSummaryList();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Both lists must be non-null for the card to be redrawn; otherwise only the "no new data"
		// toast is shown.
		if (latestQuotes != null && latestInfos != null) {

			// The chart still shows entry 0 of the list captured at construction.
			if (bitmaps != null && bitmaps.size() > 0) {// 股票走势图
				ImageView stockImage = (ImageView) view.findViewById(R.id.vr_stock_img);
				Bitmap bitmap = (Bitmap) bitmaps.get(0);
				stockImage.setImageBitmap(bitmap);
				stockImage.invalidate();
			}

			// 当前价格
			TextView nowPriceText = (TextView) view.findViewById(R.id.vr_stock_nowPrice_text);
			String nowprice = null;
			// Row 0, column col2 holds the current price.
			if(latestQuotes != null && latestQuotes.size() > 0 && ((HashMap) latestQuotes.get(0)).get("col2") != null){
				nowprice = ((HashMap) latestQuotes.get(0)).get("col2").toString();
			}
			if (nowprice != null && nowPriceText != null) {
				nowPriceText.setText(nowprice);
			}

			// 当前涨跌
			TextView nowChangeText = (TextView) view.findViewById(R.id.vr_stock_nowZhang_Die_text);
			ImageView changeIcon = (ImageView) view.findViewById(R.id.vr_stock_zhangDie_icon);
			String nowchange = null;
			String nowchangeType = null;
			// Row 1 drives the change text. The leading "-" is stripped from col4, and the first
			// character of col2 is dropped, so col2 must be at least one character long or
			// substring throws. For example, col2 "-0.35" and col4 "-1.2%" give "0.35 (1.2%)".
			if(latestQuotes != null && latestQuotes.size() > 1 && ((HashMap) latestQuotes.get(1)).get("col2") != null && ((HashMap) latestQuotes.get(1)).get("type2") != null && ((HashMap) latestQuotes.get(1)).get("col4") != null){
				String rate = ((HashMap) latestQuotes.get(1)).get("col4").toString();
				if(rate.startsWith("-")){
					rate = rate.substring(1,rate.length());
				}
				String num1 = ((HashMap) latestQuotes.get(1)).get("col2").toString();
				nowchange = num1.substring(1,num1.length()) + " (" + rate + ")" ;
				nowchangeType = ((HashMap) latestQuotes.get(1)).get("type2").toString();
			}
				
			if(nowchange != null && nowChangeText != null && nowchangeType != null){
				// "green" colours the change and price text green and sets the decline icon, and
				// "red" does the same in red with the advance icon. Any other type leaves colours
				// and icon unchanged, but the text is still set.
				if (nowchangeType.equals("green")) {
					nowChangeText.setTextColor(view.getResources().getColor(R.color.stock_green));
					nowPriceText.setTextColor(view.getResources().getColor(R.color.stock_green));
					changeIcon.setBackgroundResource(R.drawable.vr_stock_decline_icon);
				} else if(nowchangeType.equals("red")) {
					nowChangeText.setTextColor(view.getResources().getColor(R.color.stock_red));
					nowPriceText.setTextColor(view.getResources().getColor(R.color.stock_red));
					changeIcon.setBackgroundResource(R.drawable.vr_stock_advance_icon);
				}
				nowChangeText.setText(nowchange);
			}
			
			// 更新时间
			TextView refreshTimeText = (TextView) view.findViewById(R.id.vr_stock_refresh_time_text);
			String refreshtime = null;
			// The update time comes from row 0: col3 is the date and col4 is the time.
			if(latestQuotes != null && latestQuotes.size() > 0 && ((HashMap) latestQuotes.get(0)).get("col3") != null && ((HashMap) latestQuotes.get(0)).get("col4") != null){
				String time = ((HashMap) latestQuotes.get(0)).get("col4").toString();
				if(time != null){
					try {
						// A time whose hour is below 8 gets 12 added. For example, "3:05" becomes
						// "15:05", while "09:30" is kept.
						if (time.contains(":")) {
							String mtime1 = time.split(":")[0].trim();
							String mtime2 = time.split(":")[1];
							// If parsing fails, or the time has no minutes part (for example
							// "9:"), the exception is caught and the time is used unchanged.
							if (Integer.parseInt(mtime1) < 8)
								time = (Integer.parseInt(mtime1) + 12) + ":" + mtime2;
						}
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}
				// The date and time are joined, "月" becomes "-" and "日" is removed. For example,
				// "3月5日" with "3:05" gives "3-5 15:05".
				String time1 = ((HashMap) latestQuotes.get(0)).get("col3").toString() + " " + time;
				if (time1.contains("月")) {
					time1 = time1.replace("月", "-");
				}
				if (time1.contains("日")) {
					time1 = time1.replace("日", "");
				}
				refreshtime = "更新时间 : " + time1;

			}
				
			if (refreshTimeText != null && refreshtime != null) {
				refreshTimeText.setText(refreshtime);
			}

			// 开盘
			TextView left1Open = (TextView) view.findViewById(R.id.vr_stock_left1_kaipan);
			TextView left1Text = (TextView) view.findViewById(R.id.vr_stock_left1_text);
			TextView right1Text = (TextView) view.findViewById(R.id.vr_stock_right1_text);
			TextView right1Result = (TextView) view.findViewById(R.id.vr_stock_right1_result);

			String left1Open_text = null;
			String left1Text_text = null;
			String right1Text_text = null;
			String right1Result_text = null;
			
			// Rows 2, 3 and 4 fill the open, high and low lines. A row is applied only when all
			// four columns are present; otherwise all four of its widgets keep their previous
			// text.
			if(latestQuotes != null && latestQuotes.size() > 2 && ((HashMap) latestQuotes.get(2)).get("col1") != null
					&& ((HashMap) latestQuotes.get(2)).get("col2") != null && ((HashMap) latestQuotes.get(2)).get("col3") != null
					&& ((HashMap) latestQuotes.get(2)).get("col4") != null){
				left1Open_text = ((HashMap) latestQuotes.get(2)).get("col1").toString();
				left1Text_text = ((HashMap) latestQuotes.get(2)).get("col2").toString();
				right1Text_text = ((HashMap) latestQuotes.get(2)).get("col3").toString();
				right1Result_text = ((HashMap) latestQuotes.get(2)).get("col4").toString();
			}
			if (left1Open != null && left1Open_text != null)
				left1Open.setText(left1Open_text);
			if (left1Text != null && left1Text_text != null)
				left1Text.setText(left1Text_text);
			if (right1Text != null && right1Text_text != null)
				right1Text.setText(right1Text_text);
			if (right1Result != null && right1Result_text != null)
				right1Result.setText(right1Result_text);

			// 最高
			TextView highest = (TextView) view.findViewById(R.id.vr_stock_hightest);
			TextView left2Text = (TextView) view.findViewById(R.id.vr_stock_left2_text);
			TextView right2Text = (TextView) view.findViewById(R.id.vr_stock_right2_text);
			TextView right2Result = (TextView) view.findViewById(R.id.vr_stock_right2_result);
			String highest_text = null;
			String left2Text_text = null;
			String right2Text_text = null;
			String right2Result_text = null;
			// Row 3 follows the same all-or-nothing rule as row 2.
			if(latestQuotes != null && latestQuotes.size() > 3 && ((HashMap) latestQuotes.get(3)).get("col1") != null 
					&& ((HashMap) latestQuotes.get(3)).get("col2") != null && ((HashMap) latestQuotes.get(3)).get("col3") != null
					&& ((HashMap) latestQuotes.get(3)).get("col4") != null){
				highest_text = ((HashMap) latestQuotes.get(3)).get("col1").toString();
				left2Text_text = ((HashMap) latestQuotes.get(3)).get("col2").toString();
				right2Text_text = ((HashMap) latestQuotes.get(3)).get("col3").toString();
				right2Result_text = ((HashMap) latestQuotes.get(3)).get("col4").toString();
			}
			if (highest != null && highest_text != null)
				highest.setText(highest_text);
			if (left2Text != null && left2Text_text != null)
				left2Text.setText(left2Text_text);
			if (right2Text != null && right2Text_text != null)
				right2Text.setText(right2Text_text);
			if (right2Result != null && right2Result_text != null)
				right2Result.setText(right2Result_text);

			// 最低
			TextView lowest = (TextView) view.findViewById(R.id.vr_stock_lowest);
			TextView left3Text = (TextView) view.findViewById(R.id.vr_stock_left3_text);
			TextView right3Text = (TextView) view.findViewById(R.id.vr_stock_right3_text);
			TextView right3Result = (TextView) view.findViewById(R.id.vr_stock_right3_result);
			String lowest_text = null;
			String left3Text_text = null;
			String right3Text_text = null;
			String right3Result_text = null;
			
			// Row 4 follows the same all-or-nothing rule as rows 2 and 3.
			if(latestQuotes != null && latestQuotes.size() > 4 && ((HashMap) latestQuotes.get(4)).get("col1") != null
					&& ((HashMap) latestQuotes.get(4)).get("col2") != null && ((HashMap) latestQuotes.get(4)).get("col3") != null
					&& ((HashMap) latestQuotes.get(4)).get("col4") != null){
				lowest_text = ((HashMap) latestQuotes.get(4)).get("col1").toString();
				left3Text_text = ((HashMap) latestQuotes.get(4)).get("col2").toString();
				right3Text_text = ((HashMap) latestQuotes.get(4)).get("col3").toString();
				right3Result_text = ((HashMap) latestQuotes.get(4)).get("col4").toString();
			}
				
			if (lowest != null && lowest_text != null)
				lowest.setText(lowest_text);
			if (left3Text != null && left3Text_text != null)
				left3Text.setText(left3Text_text);
			if (right3Text != null && right3Text_text != null)
				right3Text.setText(right3Text_text);
			if (right3Result != null && right3Result_text != null)
				right3Result.setText(right3Result_text);

		} else {
			// Reached when either list is null after the reread.
			Toast.makeText(context, "暂时没有新的数据", 10).show();
		}
		// Runs on both the success path and the toast path, and undoes what
		// RefreshClickListener.onClick did by hiding the bar and showing the button again with its
		// normal background.
		refreshBar.setVisibility(View.GONE);
		ImageView refreshButtonBg = (ImageView) view.findViewById(R.id.vr_stock_refresh_button_bg);
		refreshButtonBg.setBackgroundResource(R.drawable.vr_stock_refresh_normal);
		refreshButtonBg.setVisibility(View.VISIBLE);

	}

	/**
	 * Requires the inherited view to be inflated already. It fills the card from the
	 * constructor-time snapshots and wires the click and touch handlers.
	 */
	@Override
	public void bind() {

		refreshBar = (ProgressBar) view.findViewById(R.id.vr_stock_refresh_bar);
		LinearLayout moreLayout = (LinearLayout) view.findViewById(R.id.vr_stock_more_layout);
		// Rounds to the nearest pixel. For example, 333 * 0.45 = 149.85, and adding 0.5 gives
		// 150.35, which truncates to 150.
		int mheight = (int) (baseHeight * 0.45f + 0.5f) ;
		// Created before the refresh listener is attached, because FetchStockRunnable posts to
		// this handler and sends it a message with what = 1.
		handler = new StockHandler(this);
		
		try {
			LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.exchang_rate_info_layout);
			
			ImageView refreshButtonBg = (ImageView) view.findViewById(R.id.vr_stock_refresh_button_bg);
			// Without this button no refresh can start, but the rest of the card is still filled.
			if (refreshButtonBg != null) {  
				refreshButtonBg.setOnClickListener(new RefreshClickListener(this));
			}
			// The chart height is set only when there is a bitmap to show.
			if (bitmaps != null && bitmaps.size() > 0) {// 股票走势图
				ImageView stockImage = (ImageView) view.findViewById(R.id.vr_stock_img);
				ViewGroup.LayoutParams layoutParam = stockImage.getLayoutParams();
				layoutParam.height = mheight ;
				Bitmap bitmap = (Bitmap) bitmaps.get(0);
				stockImage.setLayoutParams(layoutParam);
				stockImage.setImageBitmap(bitmap);
				stockImage.invalidate();
			}
			// The URL stored here is opened by onTouch when the "more" area is released.
			if(initialInfos !=null  && initialInfos.size() > 0 && ((HashMap)initialInfos.get(0)).get("moreurl") != null){
				moreUrl = ((HashMap)initialInfos.get(0)).get("moreurl").toString();
			}
			// The stock name comes from the first summary entry. The TextView is null-checked
			// because the layout may lack that id.
			if(initialInfos !=null  && initialInfos.size() > 0 && ((HashMap)initialInfos.get(0)).get("number_name") != null){
				String numberName = ((HashMap)initialInfos.get(0)).get("number_name").toString();
				TextView stockNameText = (TextView)view.findViewById(R.id.stock_name_and_number);
				if(numberName != null && stockNameText != null){
					stockNameText.setText(numberName);
				}
			}
			
			
			// 当前价格
			TextView nowPriceText = (TextView) view.findViewById(R.id.vr_stock_nowPrice_text);
			// Removes the extra top and bottom font padding from the price text.
			nowPriceText.setIncludeFontPadding(false);
			String nowprice = null;
			if(initialQuotes !=null  && initialQuotes.size() > 0  && ((HashMap) initialQuotes.get(0)).get("col2") != null){
				nowprice = ((HashMap) initialQuotes.get(0)).get("col2").toString() ;
			}
			if (nowprice != null && nowPriceText != null) {
				nowPriceText.setText(nowprice);
			}

			// 当前涨跌
			TextView nowChangeText = (TextView) view.findViewById(R.id.vr_stock_nowZhang_Die_text);
			ImageView changeIcon = (ImageView) view.findViewById(R.id.vr_stock_zhangDie_icon);
			String nowchange = null;
			String nowchangeType = null;
			
			// The change text is built exactly as in refreshViews, from row 1.
			if(initialQuotes !=null  && initialQuotes.size() > 1  && ((HashMap) initialQuotes.get(1)).get("col2") !=null
					&& ((HashMap) initialQuotes.get(1)).get("type2") != null && ((HashMap) initialQuotes.get(1)).get("col4") != null){
				String rate = ((HashMap) initialQuotes.get(1)).get("col4").toString();
				if(rate.startsWith("-")){
					rate = rate.substring(1,rate.length());
				}
				String num1 = ((HashMap) initialQuotes.get(1)).get("col2").toString();
				nowchange = num1.substring(1,num1.length()) + " (" + rate + ")" ;
				nowchangeType = ((HashMap) initialQuotes.get(1)).get("type2").toString();
			}
			
			
			if(nowchange != null && nowChangeText != null && nowchangeType != null){
				if (nowchangeType.equals("green")) {
					nowChangeText.setTextColor(view.getResources().getColor(R.color.stock_green));
					nowPriceText.setTextColor(view.getResources().getColor(R.color.stock_green));
					changeIcon.setBackgroundResource(R.drawable.vr_stock_decline_icon);
					// Unlike refreshViews, bind also makes the icon visible. refreshViews only
					// swaps its background and relies on the visibility set here.
					changeIcon.setVisibility(View.VISIBLE);
				} else if(nowchangeType.equals("red")) {
					nowChangeText.setTextColor(view.getResources().getColor(R.color.stock_red));
					nowPriceText.setTextColor(view.getResources().getColor(R.color.stock_red));
					changeIcon.setBackgroundResource(R.drawable.vr_stock_advance_icon);
					changeIcon.setVisibility(View.VISIBLE);
				}
				nowChangeText.setText(nowchange);
			}
			
			// 更新时间
			TextView refreshTimeText = (TextView) view.findViewById(R.id.vr_stock_refresh_time_text);
			String refreshtime = null;
			if(initialQuotes !=null  && initialQuotes.size() > 0 && ((HashMap) initialQuotes.get(0)).get("col3") != null && ((HashMap) initialQuotes.get(0)).get("col4") != null){
				String time = ((HashMap) initialQuotes.get(0)).get("col4").toString();
				if(time != null){
					try {
						if (time.contains(":")) {
							String mtime1 = time.split(":")[0].trim();
							String mtime2 = time.split(":")[1];
							if (Integer.parseInt(mtime1) < 8)
								time = (Integer.parseInt(mtime1) + 12) + ":" + mtime2;
						}
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}
				String time1 = ((HashMap) initialQuotes.get(0)).get("col3").toString() + " " + time;
				if (time1.contains("月")) {
					time1 = time1.replace("月", "-");
				}
				if (time1.contains("日")) {
					time1 = time1.replace("日", "");
				}
				refreshtime = "更新时间 : " + time1;

			}
			
			// Unlike refreshViews, the text is set even when refreshtime is null, and a TextView
			// shows null as empty, so a missing row 0 clears this field.
			if (refreshTimeText != null) {
				refreshTimeText.setText(refreshtime);
			}

			// 开盘
			TextView left1Open = (TextView) view.findViewById(R.id.vr_stock_left1_kaipan);
			TextView left1Text = (TextView) view.findViewById(R.id.vr_stock_left1_text);
			TextView right1Text = (TextView) view.findViewById(R.id.vr_stock_right1_text);
			TextView right1Result = (TextView) view.findViewById(R.id.vr_stock_right1_result);

			String left1Open_text = null;
			String left1Text_text = null;
			String right1Text_text = null;
			String right1Result_text = null;
			// The same all-or-nothing rule per row applies here as in refreshViews, using the
			// snapshot list.
			if(initialQuotes !=null && initialQuotes.size() > 2 && ((HashMap) initialQuotes.get(2)).get("col1") != null
					&& ((HashMap) initialQuotes.get(2)).get("col2") != null && ((HashMap) initialQuotes.get(2)).get("col3") != null
					&& ((HashMap) initialQuotes.get(2)).get("col4") != null){
				left1Open_text = ((HashMap) initialQuotes.get(2)).get("col1").toString();
				left1Text_text = ((HashMap) initialQuotes.get(2)).get("col2").toString();
				right1Text_text = ((HashMap) initialQuotes.get(2)).get("col3").toString();
				right1Result_text = ((HashMap) initialQuotes.get(2)).get("col4").toString();
			}
					
			if (left1Open != null && left1Open_text != null)
				left1Open.setText(left1Open_text);
			if (left1Text != null && left1Text_text != null)
				left1Text.setText(left1Text_text);
			if (right1Text != null && right1Text_text != null)
				right1Text.setText(right1Text_text);
			if (right1Result != null && right1Result_text != null)
				right1Result.setText(right1Result_text);

			// 最高
			TextView highest = (TextView) view.findViewById(R.id.vr_stock_hightest);
			TextView left2Text = (TextView) view.findViewById(R.id.vr_stock_left2_text);
			TextView right2Text = (TextView) view.findViewById(R.id.vr_stock_right2_text);
			TextView right2Result = (TextView) view.findViewById(R.id.vr_stock_right2_result);
			String highest_text = null;
			String left2Text_text = null;
			String right2Text_text = null;
			String right2Result_text = null;
			if(initialQuotes !=null  && initialQuotes.size() > 3 && ((HashMap) initialQuotes.get(3)).get("col1") != null
					&& ((HashMap) initialQuotes.get(3)).get("col2") != null && ((HashMap) initialQuotes.get(3)).get("col3") != null
					&& ((HashMap) initialQuotes.get(3)).get("col4") != null){
				highest_text = ((HashMap) initialQuotes.get(3)).get("col1").toString();
				left2Text_text = ((HashMap) initialQuotes.get(3)).get("col2").toString();
				right2Text_text = ((HashMap) initialQuotes.get(3)).get("col3").toString();
				right2Result_text = ((HashMap) initialQuotes.get(3)).get("col4").toString();
			}
			
			if (highest != null && highest_text != null)
				highest.setText(highest_text);
			if (left2Text != null && left2Text_text != null)
				left2Text.setText(left2Text_text);
			if (right2Text != null && right2Text_text != null)
				right2Text.setText(right2Text_text);
			if (right2Result != null && right2Result_text != null)
				right2Result.setText(right2Result_text);

			// 最低
			TextView lowest = (TextView) view.findViewById(R.id.vr_stock_lowest);
			TextView left3Text = (TextView) view.findViewById(R.id.vr_stock_left3_text);
			TextView right3Text = (TextView) view.findViewById(R.id.vr_stock_right3_text);
			TextView right3Result = (TextView) view.findViewById(R.id.vr_stock_right3_result);
			String lowest_text = null;
			String left3Text_text = null;
			String right3Text_text = null;
			String right3Result_text = null;
			if(initialQuotes !=null  && initialQuotes.size()>4  && ((HashMap) initialQuotes.get(4)).get("col1") != null
					&& ((HashMap) initialQuotes.get(4)).get("col2") != null && ((HashMap) initialQuotes.get(4)).get("col3") != null
					&& ((HashMap) initialQuotes.get(4)).get("col4") != null){
				lowest_text = ((HashMap) initialQuotes.get(4)).get("col1").toString();
				left3Text_text = ((HashMap) initialQuotes.get(4)).get("col2").toString();
				right3Text_text = ((HashMap) initialQuotes.get(4)).get("col3").toString();
				right3Result_text = ((HashMap) initialQuotes.get(4)).get("col4").toString();
			}
			
			if (lowest != null && lowest_text != null)
				lowest.setText(lowest_text);
			if (left3Text != null && left3Text_text != null)
				left3Text.setText(left3Text_text);
			if (right3Text != null && right3Text_text != null)
				right3Text.setText(right3Text_text);
			if (right3Result != null && right3Result_text != null)
				right3Result.setText(right3Result_text);
			
			// Attached last, so a Resources.NotFoundException thrown earlier in the block leaves
			// the "more" area without a touch handler.
			moreLayout.setOnTouchListener(this);

		} catch (Resources.NotFoundException e) {
			// The exception is only logged. Widgets set before the throw keep their values, and
			// the later ones stay as inflated.
			e.printStackTrace();
		}
		
	}

	
	/**
	 * Gives press feedback for the "more" area and opens moreUrl on release. Returning true
	 * consumes every event, which keeps the later UP and CANCEL events coming to this listener
	 * after DOWN.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			
			case R.id.vr_stock_more_layout:
				v.setBackgroundResource(R.drawable.question_structure_question_down_bg);
				// Padding is reset after each background change because setting a background
				// applies the drawable's own padding.
				v.setPadding(0, 0, 0, 0);
				break;

			default:
				break;
			}
			break;

		case MotionEvent.ACTION_UP:
			switch (v.getId()) {

			case R.id.vr_stock_more_layout:
				// Resource 0 removes the pressed background.
				v.setBackgroundResource(0);
				v.setPadding(0, 0, 0, 0);
				// With no moreUrl from the summary, the release only clears the pressed look.
				if (moreUrl != null) {
					// The trimmed URL is stored back into the field, so later taps reuse it.
					moreUrl = moreUrl.trim();
					try {
						// Any failure to open the page is caught and logged, so the touch still
						// returns true.
						WebViewLauncher.openNewsWebView(moreUrl, context);
					} catch (Exception e) {
						e.printStackTrace();

					}
				}
				break;

			default:
				break;
			}
			break;

		case MotionEvent.ACTION_CANCEL:
					// A cancelled gesture clears the pressed background without opening the URL.
					v.setBackgroundResource(0);
			break;

		default:
			break;
		}
		return true;
	}

}
