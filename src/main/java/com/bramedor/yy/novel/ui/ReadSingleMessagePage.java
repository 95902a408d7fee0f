/*
 * Shows one conversation's messages with a contact header and call, reply, forward and save
 * actions. Each entry in messages is a map keyed by date, body, time, name, number, bitmap and
 * isPhone. bind reads the header from the first entry, so the list must be non-empty, and then
 * renderMessages fills the body list. Reply reuses a compose page that is still open; otherwise it
 * adds a new one. The page removes itself in onEnter.
 */
package com.bramedor.yy.novel.ui;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.phone.PhoneDialer;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.sms.SmsMessage2;
import com.bramedor.yy.sms.SmsUtils;
import com.bramedor.yy.ui.main.BaseItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadSingleMessagePage extends BaseItem implements View.OnClickListener {
	public static int layoutRes = R.layout.read_single_message_layout;
	
	private LinearLayout bodyList;
    private TextView numberText;
    private TextView name2Text;
    private TextView nameText;
    private ImageView headIcon;
	private View noEntryLayout;
	private View entryLayout;
	private TextView replyText;
	private TextView callText;
	private TextView forwardText;
	private TextView saveText;
    private ComposePage replyPage;
	/**
	 * Message maps in display order; entry 0 also supplies the contact shown in the header and
	 * used by every action.
	 */
	private List messages;

	public ReadSingleMessagePage(Context context, List messages) {
		super(context, null);
		this.name = readSingleMessage;
		this.type = layoutRes;
		this.messages = messages;
	}

	/**
	 * Rebuilds the list and inserts a date label before each message whose date differs from the
	 * last label. For dates A, A, B this gives label A, message, message, label B, message. A null
	 * date adds no label and leaves lastDate unchanged.
	 */
	public void renderMessages(LinearLayout list) {
		list.removeAllViews();
		// Insertion position, advanced for labels and messages alike so the views stay in list
		// order.
		int position = 0;
		String lastDate = null;
		for (int i = 0; i < messages.size(); i++) {
			if (((Map) messages.get(i)).get("date") != null
					&& !((Map) messages.get(i)).get("date").equals(lastDate)) {
				lastDate = (String) ((Map) messages.get(i)).get("date");
				View labelItem = LayoutInflater.from(context).inflate(
						R.layout.message_date_label, null);
				TextView labelTV = (TextView) labelItem
						.findViewById(R.id.date_label);
				labelTV.setText(lastDate);
				list.addView(labelItem, position++);
			}
			

			View messageItem = LayoutInflater.from(context).inflate(
					R.layout.read_single_message_member, null);
	
			// Populate view
			TextView bodyText = (TextView) messageItem
					.findViewById(R.id.message_read_body);
			bodyText.setText((String) ((Map) messages.get(i)).get("body"));
			TextView timeText = (TextView) messageItem
					.findViewById(R.id.message_read_date);
			timeText.setText((String) ((Map) messages.get(i)).get("time"));
			
			// Captured per message so that each touch listener speaks its own body.
			final String messageBody = (String) ((Map) messages.get(i)).get("body");
			View layout = messageItem.findViewById(R.id.message_read_layout);
			layout.setOnTouchListener(new MessageBodyTouchListener2(this, messageBody));
			list.addView(messageItem, position++);
		}
	}

	@Override
	public void onEnter() {
		// remove this item
		((MainActivity) context).removeItemAt(index);
	}

	@Override
	public void bind() {
		bodyList = (LinearLayout) view
				.findViewById(R.id.message_single_body_list);
		headIcon = (ImageView) view.findViewById(R.id.head_icon);
		this.entryLayout = view.findViewById(R.id.contact_simple_entry_layout);
		this.noEntryLayout = view.findViewById(R.id.contact_simple_noentry_layout);
		numberText = (TextView) view.findViewById(R.id.message_read_num);
		name2Text = (TextView) view.findViewById(R.id.message_read_name2);
		nameText = (TextView) view.findViewById(R.id.message_read_name);
		callText = (TextView) view.findViewById(R.id.call_text);
		forwardText = (TextView) view.findViewById(R.id.forward_text);
		saveText = (TextView) view.findViewById(R.id.save_text);
		replyText = (TextView) view.findViewById(R.id.reply_text);
		
		// A missing photo falls back to the default contact image.
		Bitmap photo = (Bitmap) ((Map) messages.get(0)).get("bitmap");
		if (photo == null)
			headIcon.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),
					R.drawable.call_item_contact_image));
		else
			headIcon.setImageBitmap(photo);
		
		nameText.setText(((Map) messages.get(0)).get("name").toString());
		numberText.setText(((Map) messages.get(0)).get("number").toString());
		name2Text.setText(((Map) messages.get(0)).get("name").toString());
		
		// isPhone must be present and Boolean, since unboxing a missing value throws. When it is
		// true, the no-entry header and the save action show; otherwise the contact header shows
		// and save is hidden.
		if((Boolean) ((Map) messages.get(0)).get("isPhone")) {
			noEntryLayout.setVisibility(View.VISIBLE);
			entryLayout.setVisibility(View.GONE);
		} else {
			noEntryLayout.setVisibility(View.GONE);
			entryLayout.setVisibility(View.VISIBLE);
		}
		if((Boolean) ((Map) messages.get(0)).get("isPhone")) {
			saveText.setVisibility(View.VISIBLE);
		} else {
			saveText.setVisibility(View.GONE);
		}
        callText.setOnClickListener(this);
        forwardText.setOnClickListener(this);
        saveText.setOnClickListener(this);
        replyText.setOnClickListener(this);
		renderMessages(bodyList);

	}

	/* 
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
        case R.id.call_text:
        	LogUploader.recordClick(context, this.name, "button_call", -1, ((Map) messages.get(0)).get("number").toString());
        	String phoneNumber = (String) ((Map) messages.get(0)).get("number");
        	PhoneDialer.dialNumber(context, phoneNumber);
        	break;
        	
        case R.id.reply_text:
        	// A reply page that is still unchecked is reused, and its recipient number is
        	// refreshed if its view is bound. If there is none, or the earlier one is checked, a
        	// new ComposePage is added and remembered.
        	if(replyPage != null && !replyPage.isChecked()){
        		if(replyPage.getView() != null)
        			replyPage.fillToNumber(((Map) messages.get(0)).get("number").toString());
        	}else{
	        	HashMap params =new HashMap();
	            params.put("name", ((Map) messages.get(0)).get("name"));
	            params.put("number", ((Map) messages.get(0)).get("number"));
	            ComposePage composePage = new ComposePage(context, params);
	            ((MainActivity) context).addItem(composePage);
	            replyPage = composePage;
        	}
        	break;
        	
        case R.id.forward_text:
			// With more than one message, opens the system conversation using the thread id of the
			// first loaded message, which relies on that list being non-empty. With a single
			// message, opens a compose screen prefilled with its body.
			if (this.messages.size() > 1) {
				List campaigns = SmsUtils.loadThreadMessages(this.context,
						(String) ((Map) this.messages.get(0)).get("number"));
				SmsMessage2 message = (SmsMessage2) campaigns.get(0);
				Intent it = new Intent(Intent.ACTION_VIEW);
				Uri uri = ContentUris.withAppendedId(
						Uri.parse("content://mms-sms/conversations/"),
						message.getThreadId());
				it.setData(uri);
				this.context.startActivity(it);
			} else {
				// The smsto URI carries no recipient, so the messaging app leaves the recipient to
				// be chosen.
				Uri smsTo = Uri.parse("smsto:");
				Intent it = new Intent(Intent.ACTION_SENDTO, smsTo);
				it.putExtra("sms_body", ((Map) this.messages.get(0)).get(
						"body").toString());
				this.context.startActivity(it);
			}
        	break;
        	
        case R.id.save_text:
			// Opens the contacts insert screen with the number prefilled through the phone extra.
			Intent it = new Intent(Intent.ACTION_INSERT,
					Uri.withAppendedPath(
							Uri.parse("content://com.android.contacts"),
							"contacts"));
			it.putExtra("phone", ((Map) this.messages.get(0)).get("number")
					.toString());
			this.context.startActivity(it);
        	break;
        }
	}
}
