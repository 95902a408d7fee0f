/*
 * Shows confirmation of a sent text message. bind fills the recipient name, number, content and
 * current time from params, then posts message 1005 for 200 ms later. handleMessage uses that
 * message to show the expand button only if the content wraps to two or more lines. Clicking the
 * button lifts the line limit and hides it. onEnter removes this item from MainActivity at its own
 * index.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.ui.main.BaseItem;

import java.util.Date;
import java.util.Map;

public class SendMessageSuccessPage extends BaseItem implements Handler.Callback,
		OnClickListener {

	private TextView inputText;
	private View expandButton;
	private Handler handler;

	public SendMessageSuccessPage() {
	}

	public SendMessageSuccessPage(Context c, Map<String, Object> param) {
		super(c, param);
		type = R.layout.send_message_success;
		// Runs handleMessage on the thread that creates this page. The no-argument constructor
		// leaves it null.
		handler = new Handler(this);
	}

	@Override
	public void onEnter() {
		super.onEnter();
		((MainActivity) context).removeItemAt(index);
	}

	@Override
	public void bind() {

		TextView toName = (TextView) view.findViewById(R.id.message_to_name);
		TextView toNumber = (TextView) view
				.findViewById(R.id.message_to_number);
		inputText = (TextView) view.findViewById(R.id.message_input);
		TextView time = (TextView) view.findViewById(R.id.message_time);
		expandButton = view.findViewById(R.id.message_expand);

		// params must hold non-null "name", "num" and "content", since each is converted with
		// toString.
		String name = params.get("name").toString(), number = params.get("num")
				.toString(), content = params.get("content").toString();

		toName.setText("收件人：" + name);
		toNumber.setText("（" + number.trim() + "）");
		// When the contact name is just the number, the number line would repeat it, so it is
		// hidden.
		if (name.equals(number)) {
			toNumber.setVisibility(View.GONE);
		}
		inputText.setText(content);
		time.setText(DateFormat.format("yyyy.MM.dd HH:mm", new Date())
				.toString());

		expandButton.setOnClickListener(this);
		// Line count is only known after layout, so check it a little later
		handler.sendEmptyMessageDelayed(1005, 200);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1005:
			if (inputText.getLineCount() >= 2) {
				expandButton.setVisibility(View.VISIBLE);
			} else {
				expandButton.setVisibility(View.GONE);
			}
			break;
		}

		// Returns true for every message, marking it handled even for unknown codes.
		return true;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.message_expand:
			v.setVisibility(View.GONE);
			// Removing both the line cap and the ellipsis lets the full content show.
			inputText.setMaxLines(Integer.MAX_VALUE);
			inputText.setEllipsize(null);
			break;
		}
	}

}
