/*
 * Expands a ZhidaoSaidCard: on click it puts the card's full words into the card's text view,
 * replacing the shortened preview that bind showed.
 */
package com.bramedor.yy.novel.ui;

import android.view.View;
import android.widget.TextView;

import com.bramedor.res.R;

class ZhidaoClickListener implements android.view.View.OnClickListener {
	final ZhidaoSaidCard card;
	
	ZhidaoClickListener(ZhidaoSaidCard card) {
		this.card = card;
	}

	@Override
	public void onClick(View v) {
		TextView text = (TextView) card.view.findViewById(R.id.her_said_text);
		text.setText(card.words);
	}

}
