/*
 * Gives a message bubble press feedback and toggles text-to-speech for its body. Pressing switches
 * to the pressed background and white text. Releasing restores the normal look, then either stops
 * speech, if the reader button shows an AnimationDrawable, or starts reading the stored body with
 * the speaking animation. A cancelled gesture only restores the look.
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

class MessageBodyTouchListener2 implements View.OnTouchListener {
	final ReadSingleMessagePage owner;
	/**
	 * Body captured when the bubble was rendered; this is what gets spoken.
	 */
	final String bodyText;
	
	MessageBodyTouchListener2(ReadSingleMessagePage owner, String bodyText) {
		this.owner = owner;
		this.bodyText = bodyText;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Both views are looked up under the touched view, so this listener must be set on a
		// layout that contains the reader button and the body text.
		ImageButton readerButton = (ImageButton) v
				.findViewById(R.id.message_reader_btn);
		TextView bodyText = (TextView) v
				.findViewById(R.id.message_read_body);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: // 按下
			bodyText.setBackgroundResource(R.drawable.message_body_click_bg);
			// Padding is set again after the background change, because setting a background
			// resource can replace the padding with the drawable's own.
			bodyText.setPadding(
					DisplayHelper.dpToPx(10), DisplayHelper.dpToPx(6),
					DisplayHelper.dpToPx(16), DisplayHelper.dpToPx(10));;
					bodyText.setTextColor(Color.rgb(255, 255, 255));
	
			// An animated drawable means speech is running, so its icon is left alone while
			// pressed.
			if (!(readerButton.getDrawable() instanceof AnimationDrawable))
				readerButton.setImageResource(R.drawable.message_reader_click_icon);
				break;
	
		// Release acts as the tap: the drawable type decides whether speech stops or starts.
		case MotionEvent.ACTION_UP: // 松开
			// change back the bodyText
			bodyText.setBackgroundResource(R.drawable.message_body_bg);
			bodyText.setPadding(
					DisplayHelper.dpToPx(10), DisplayHelper.dpToPx(6),
					DisplayHelper.dpToPx(16), DisplayHelper.dpToPx(10));;	
			bodyText.setTextColor(Color.rgb(68, 68, 68));
	
			// if is speaking, then stop
			if (readerButton.getDrawable() instanceof AnimationDrawable) {
				// stop it
				((MainActivity) owner.context).stopTts();
				readerButton.setImageResource(R.drawable.message_reader_icon);
	
			} else {
				((MainActivity) owner.context).playTts(this.bodyText,
						readerButton, R.drawable.message_reader_icon,
						R.drawable.speaking_anim);
			}
	
			break;
		// Restores the look without starting or stopping speech.
		case MotionEvent.ACTION_CANCEL: {
			// change back the bodyText
			bodyText.setBackgroundResource(R.drawable.message_body_bg);
			bodyText.setPadding(
					DisplayHelper.dpToPx(10), DisplayHelper.dpToPx(6),
					DisplayHelper.dpToPx(16), DisplayHelper.dpToPx(10));;	
					bodyText.setTextColor(Color.rgb(68, 68, 68));
					if (!(readerButton.getDrawable() instanceof AnimationDrawable))
						readerButton.setImageResource(R.drawable.message_reader_icon);
					break;
		}
		
		default:
			break;
		}

		// Returning true consumes every event, so the view gets no click or long-click from this
		// touch.
		return true;
	}
}
