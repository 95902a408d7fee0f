/*
 * Chat-style card item that shows the "words" string from its parameter map. The constructor
 * copies the static layout, duration, name and animation values into the BaseItem fields. bind
 * reads the words and, when they exceed 100 characters, shows a truncated preview with an expand
 * button wired to ZhidaoClickListener. Shorter words are shown in full and the button is hidden.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.ui.main.BaseItem;

import java.util.Map;

public class ZhidaoSaidCard extends BaseItem {
	
	String words;
	/**
	 * These statics are read in the constructor, so changing them affects only cards created
	 * afterward.
	 */
	public static int layoutId = R.layout.vr_zhidao_new_layout;
	public static long animDuration = 300;
	public static String[] keys = {"words"};
	public static int animIn = R.anim.said_left_show_in_anim;
	
	public ZhidaoSaidCard(Context ctx, Map map) {
		super(ctx, map);
		this.type= layoutId;
		// The timestamp field receives the animation duration, 300 by default.
		this.timestamp = animDuration;
		this.name = BaseItem.herSaid;
		this.animationRes = animIn;
	}

	@Override
	public void bind() {
		// view must already be set before bind runs; a null "words" entry throws at words.length()
		// below.
		words = (String) params.get("words");
		ImageButton btn = (ImageButton) view.findViewById(R.id.zhidao_button);
		btn.setOnClickListener(new ZhidaoClickListener(this));
		
		String said = words;
		// For example, 150 characters become the first 100 plus "...", and the expand button stays
		// visible so the full text can be shown.
		if (words.length() > 100) {
			said = words.substring(0, 100)+"...";
			TextView hisSaid = (TextView) view.findViewById(R.id.her_said_text);
			// This branch uses the button-specific bottom padding dimension; the else branch uses
			// the plain one.
			hisSaid.setPadding(context.getResources().getDimensionPixelSize(R.dimen.said_text_padding_left),
							   context.getResources().getDimensionPixelSize(R.dimen.said_text_padding_top),
							   context.getResources().getDimensionPixelSize(R.dimen.said_text_padding_right),
							   context.getResources().getDimensionPixelSize(R.dimen.said_text_padding_bottom_button));
		} else {
			TextView hisSaid = (TextView) view.findViewById(R.id.her_said_text);
			hisSaid.setPadding(context.getResources().getDimensionPixelSize(R.dimen.said_text_padding_left),
					context.getResources().getDimensionPixelSize(R.dimen.said_text_padding_top),
					context.getResources().getDimensionPixelSize(R.dimen.said_text_padding_right),
					context.getResources().getDimensionPixelSize(R.dimen.said_text_padding_bottom));
			btn.setVisibility(View.GONE);
		}
		TextView text = (TextView) view.findViewById(R.id.her_said_text);
		text.setText(said);
	}
}
