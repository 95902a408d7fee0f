/*
 * Builds a list of lottery draw rows. Bind walks the rows passed to the constructor, parses each
 * row's number string and inflates a three-, five- or seven-ball row layout by count. It hands
 * that row to fillBallRow, which fills the name, number and ball views and appends the row to the
 * container. Ball colours depend on the game name, with some trailing balls shown blue, and
 * separator views are placed between rows.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import com.bramedor.res.R;
import com.bramedor.yy.ui.main.BaseItem;

public class LotteryManyView extends BaseItem{
	private ArrayList rows;
	private LinearLayout container;
	/**
	 * Position i of each id array is the i-th ball view in the row layout of that size; a row is
	 * only given the array whose length equals its ball count.
	 */
	private final int[] threeBallIds = {
			R.id.vr_caipiao_many_3d_haoma1,R.id.vr_caipiao_many_3d_haoma2,R.id.vr_caipiao_many_3d_haoma3
	};
	private final int[] fiveBallIds = {
		R.id.vr_caipiao_many5_shuang_haoma1,R.id.vr_caipiao_many5_shuang_haoma2,R.id.vr_caipiao_many5_shuang_haoma3,
		R.id.vr_caipiao_many5_shuang_haoma4,R.id.vr_caipiao_many5_shuang_haoma5
	};
	private final int[] sevenBallIds = {
		R.id.vr_caipiao_many7_shuang_haoma1,R.id.vr_caipiao_many7_shuang_haoma2,R.id.vr_caipiao_many7_shuang_haoma3,
		R.id.vr_caipiao_many7_shuang_haoma4,R.id.vr_caipiao_many7_shuang_haoma5,R.id.vr_caipiao_many7_shuang_haoma6,
		R.id.vr_caipiao_many7_shuang_haoma7
	};
	
	/**
	 * Keeps the row list by reference; rows are read only when bind runs.
	 */
	public LotteryManyView(Context context,ArrayList rows){
		this.context = context;
		this.type = R.layout.vr_caipiao_many_layout;
		this.rows = rows;
	}
	
	/**
	 * Sets the name and number texts when those views exist, then gives every ball its text and a
	 * red or blue background chosen per game name; the filled row is appended to container
	 * whichever branch ran.
	 */
	private void fillBallRow(LinearLayout container,View initialView,TextView name,String nameString,TextView number,String numberString,String[] ballStrings, String[] blueBallStrings, int[] ballIds,String relativeName){
		if(name!=null){
			name.setText(nameString);
		}
		if(number != null){
			number.setText(numberString);
		}
		
		// nameString may be null here, and name and number views may be absent.
		if ("大乐透".equals(nameString)) {
			// For the first named game the last two entries are blue: with seven entries, indices
			// 0 to 4 are red and 5 and 6 are blue.
			if (ballStrings != null && ballStrings.length > 0) {
				for (int i = 0; i < ballStrings.length - 2; i++) {
					TextView ball = (TextView) initialView.findViewById(ballIds[i]);
					if (ball != null) {
						ball.setText(ballStrings[i]);
						ball.setBackgroundResource(R.drawable.caipiao_one_redball_new);
					}
				}
				
				for (int i = ballStrings.length - 2; i < ballStrings.length; i++) {
					TextView ball = (TextView) initialView.findViewById(ballIds[i]);
					if (ball != null) {
						ball.setText(ballStrings[i]);
						ball.setBackgroundResource(R.drawable.caipiao_one_blueball_new);
					}
				}
				
			}
		} else if ("双色球".equals(nameString)) {
			if (ballStrings != null && ballStrings.length > 0) {
				// Here and for the next game only the final entry is blue; with seven entries, 0
				// to 5 are red.
				for (int i = 0; i < ballStrings.length -1; i++) {
					TextView ball = (TextView) initialView.findViewById(ballIds[i]);
					if (ball != null) {
						ball.setText(ballStrings[i]);
						ball.setBackgroundResource(R.drawable.caipiao_one_redball_new);
					}
				}
				for (int i = ballStrings.length -1; i < ballStrings.length; i++) {
					TextView ball = (TextView) initialView.findViewById(ballIds[i]);
					if (ball != null) {
						ball.setText(ballStrings[i]);
						ball.setBackgroundResource(R.drawable.caipiao_one_blueball_new);
					}
				}
			}
		} else if ("东方6+1".equals(nameString)) {
			if (ballStrings != null && ballStrings.length > 0) {
				for (int i = 0; i < ballStrings.length - 1; i++) {
					TextView ball = (TextView) initialView.findViewById(ballIds[i]);
					if (ball != null) {
						ball.setText(ballStrings[i]);
						ball.setBackgroundResource(R.drawable.caipiao_one_redball_new);
					}
				}
				for (int i = ballStrings.length -1; i < ballStrings.length; i++) {
					TextView ball = (TextView) initialView.findViewById(ballIds[i]);
					if (ball != null) {
						ball.setText(ballStrings[i]);
						ball.setBackgroundResource(R.drawable.caipiao_one_blueball_new);
					}
				}
			}
		} else {
			// Any other name, including null, shows every ball red.
			if (ballStrings != null && ballStrings.length > 0){
				for(int i=0 ; i<ballStrings.length;i++){
					TextView ball = (TextView) initialView.findViewById(ballIds[i]);
					if(ball != null){
						ball.setText(ballStrings[i]);
						ball.setBackgroundResource(R.drawable.caipiao_one_redball_new);	
					}
				}
			}
		}
		// Added after colouring, so rows appear in container in the order bind calls this.
		container.addView(initialView);
	}
	
	@Override
	public void bind(){
		
		this.container = (LinearLayout) this.view.findViewById(R.id.vr_caipiao_many_all);
		TextView nameTextView = null;
		TextView numberText = null;
		String name = null;
		String option = null;
		String number = null;
		String[] numbersArray = null;
		String[] blueNumbersArray = null;
		int numbCount = 0;
		// Null or empty rows leave the container as inflated.
		if(rows != null && rows.size()>0){
			// The first row is skipped; a separator line follows every row except the last
			for(int i = 1;i<rows.size();i++){
				// Inflated for every row but attached only when another row follows.
				View temp = LayoutInflater.from(this.context).inflate(R.layout.caipiao_horizon_line_layout, null);
				HashMap row = (HashMap) rows.get(i);
				// Ball data is reset per row, so a row without col2 has count 0 and gets no ball
				// layout.
				numbersArray = null;
				blueNumbersArray = null;
				numbCount = 0;
				// These variables live outside the loop, so a missing name, issue or link column
				// keeps the previous row's value.
				if (row.get("col1") != null) {
					number = row.get("col1").toString();
				}
				if (row.get("col0") != null) {
					name = row.get("col0").toString();
				}
				if (row.get("col0link") != null) {
					option = row.get("col0link").toString();
				}
				if(row.get("col2")!=null){
					String numbString = row.get("col2").toString();
					// "01 02 03 04 05#06 07" gives 5 front and 2 back numbers, count 7, so the
					// seven-ball layout is used. Front and back are passed together as ballStrings.
					if (numbString.contains("#")) {
						blueNumbersArray = numbString.split("#")[1].split(" ");
						// Replacing # with a space merges both parts, so numbersArray holds all
						// numbers in order and blueNumbersArray holds just the back part.
						numbersArray = numbString.replace("#", " ").split(" ");
						numbCount = numbersArray.length;
					} else {
						// Splitting on single spaces means doubled or leading spaces add empty
						// entries and change the count.
						numbersArray = numbString.split(" ");
						numbCount = numbersArray.length;
					}
				}
				// Counts other than 3, 5 and 7 inflate nothing, yet the separator below may still
				// be added.
				if(numbCount == 3){
					View rowView = LayoutInflater.from(this.context).inflate(R.layout.vr_caipiao_many_number3_layout, null);
					nameTextView = (TextView)rowView.findViewById(R.id.vr_caipiao_many_3name_text);
					numberText = (TextView)rowView.findViewById(R.id.vr_caipiao_many_3qihao_text);
					fillBallRow(this.container,rowView,nameTextView,name,numberText,number,numbersArray, blueNumbersArray, threeBallIds,option);
				}
				if(numbCount == 7){
					View rowView = LayoutInflater.from(this.context).inflate(R.layout.vr_caipiao_many_number7_layout, null);
					nameTextView = (TextView)rowView.findViewById(R.id.vr_caipiao_many_7name_text);
					numberText = (TextView)rowView.findViewById(R.id.vr_caipiao_many_7qihao_text);
					fillBallRow(this.container, rowView, nameTextView, name, numberText, number, numbersArray,  blueNumbersArray , sevenBallIds, option);
				}
				if(numbCount == 5){
					View rowView = LayoutInflater.from(this.context).inflate(R.layout.vr_caipiao_many_number5_layout, null);
					nameTextView = (TextView)rowView.findViewById(R.id.vr_caipiao_many_5name_text);
					numberText = (TextView)rowView.findViewById(R.id.vr_caipiao_many_5qihao_text);
					fillBallRow(this.container, rowView, nameTextView, name, numberText, number, numbersArray, blueNumbersArray, fiveBallIds, option);
				}
				// The separator follows the row just added, so it sits between this row and the
				// next.
				if(i<rows.size()-1){
					this.container.addView(temp);
				}
				
			}
		}
	}
}
