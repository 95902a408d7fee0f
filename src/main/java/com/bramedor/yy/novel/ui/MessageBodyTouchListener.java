/*
 * Touch handler for a received message bubble in SingleMessageView. A press highlights the bubble
 * with white text, and a cancel restores the normal look. A release restores the look and toggles
 * speech: an AnimationDrawable on the reader button counts as speaking, so it either calls stopTts
 * and restores the idle icon, or calls playTts with the body, the button, and the idle and
 * speaking drawable ids.
 */
package com.bramedor.yy.novel.ui;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.util.DisplayHelper;

class MessageBodyTouchListener implements View.OnTouchListener
{
	final SingleMessageView owner;
	final String body;
	
	MessageBodyTouchListener(SingleMessageView owner, String body)
	{
		this.owner = owner;
		this.body = body;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent ev) 
	{
		// v is the layout this listener is attached to; both child views are looked up inside it
		// on every event.
		final ImageButton readBtn = (ImageButton)v.findViewById(R.id.message_reader_btn);
		final TextView messageBody = (TextView)v.findViewById(R.id.message_read_body);
		switch(ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			{
				messageBody.setBackgroundResource(R.drawable.message_body_click_bg);
				// Padding is set again after each background change, because setting a background
				// drawable can replace the view's padding with the drawable's.
				messageBody.setPadding(DisplayHelper.dpToPx(10),
						DisplayHelper.dpToPx(6),
						DisplayHelper.dpToPx(16),
						DisplayHelper.dpToPx(10));
				messageBody.setTextColor(Color.rgb(0xff, 0xff, 0xff));
				// The icon is left alone while the speaking animation is showing.
				if(!(readBtn.getDrawable() instanceof AnimationDrawable))
				{
					readBtn.setImageResource(R.drawable.message_reader_click_icon);
				}
				break;
			}
			case MotionEvent.ACTION_UP:
			{
				messageBody.setBackgroundResource(R.drawable.message_body_bg);
				messageBody.setPadding(DisplayHelper.dpToPx(10),
						DisplayHelper.dpToPx(6),
						DisplayHelper.dpToPx(16),
						DisplayHelper.dpToPx(10));
				messageBody.setTextColor(Color.rgb(0x44, 0x44, 0x44));
				if(readBtn.getDrawable() instanceof AnimationDrawable)
				{
					MainActivity mainActivity = (MainActivity)this.owner.context;
					mainActivity.stopTts();
					readBtn.setImageResource(R.drawable.message_reader_icon);
				}
				else
				{
					MainActivity mainActivity = (MainActivity)this.owner.context;
					mainActivity.playTts(body, readBtn, R.drawable.message_reader_icon, R.drawable.speaking_anim);
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			{
				messageBody.setBackgroundResource(R.drawable.message_body_bg);
				messageBody.setPadding(DisplayHelper.dpToPx(10),
						DisplayHelper.dpToPx(6),
						DisplayHelper.dpToPx(16),
						DisplayHelper.dpToPx(10));
				messageBody.setTextColor(Color.rgb(0x44, 0x44, 0x44));
				if(!(readBtn.getDrawable() instanceof AnimationDrawable))
				{
					readBtn.setImageResource(R.drawable.message_reader_icon);
				}
			}
		}
		// Returning true consumes the press, so the later UP or CANCEL events for the same gesture
		// still reach this listener.
		return true;
	}
}
