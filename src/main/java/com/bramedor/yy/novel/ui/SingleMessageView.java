/*
 * Shows one conversation Session: a header with photo, name and number, up to four messages with
 * day labels, and call, view-all and reply actions. bind looks up the views, fills the header,
 * registers this object as the click listener for the three actions, then renderMessages rebuilds
 * the message list. Messages of type 1 get a MessageBodyTouchListener for reading aloud; all other
 * types use the right-hand layout without it. Replies reuse the last ComposePage until that page
 * reports isChecked.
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
import com.bramedor.yy.sms.Session;
import com.bramedor.yy.sms.SmsMessage2;
import com.bramedor.yy.sms.SmsUtils;
import com.bramedor.yy.ui.main.BaseItem;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingleMessageView extends BaseItem implements View.OnClickListener
{
	public static int SINGLE_LAYOUT_ID = R.layout.read_contact_message_layout;
	/**
	 * Both constructors copy this value and SHOW_ANIM_ID into the item's timestamp and
	 * animationRes fields.
	 */
	public static long ANIM_DELAY_MS = 500;
	public static int SHOW_ANIM_ID = R.anim.item_normal_showup;
	public static int NO_ID = -1;
	
	public static String []CONTACT_KEYS = {"name", "simplecontact", "number", "messages", "type"};
	public static String []SMS_KEYS = {"number", "body", "date"};
	
    private Session session = null;
    
    private LinearLayout bodyList;
    private ImageView headIcon;
    private View entryLayout;
    private View noEntryLayout;
    private TextView numberText, nameText;
    private TextView name2Text;
    private TextView callText;
    private TextView viewText;
    private TextView replyText;
    
    private ComposePage replyPage;
    
    public SingleMessageView(Context context, Session session)
    {
    	super(context, null);
    	
    	this.type = SINGLE_LAYOUT_ID;
        this.animationRes = SHOW_ANIM_ID;
        this.timestamp = ANIM_DELAY_MS;
        this.viewId = NO_ID;
        this.name = BaseItem.readContactMessage;
        this.session = session;
    }
    
    /**
     * This constructor leaves session null, but bind and onClick read session.
     */
    public SingleMessageView(Context context, Map data)
    {
    	super(context, data);
    	this.type = SINGLE_LAYOUT_ID;
        this.animationRes = SHOW_ANIM_ID;
        this.timestamp = ANIM_DELAY_MS;
        this.viewId = NO_ID;
        this.name = BaseItem.readContactMessage;
    }
    
    public void renderMessages(LinearLayout bodyList)
    {
    	// The list is cleared first, so calling this again replaces rows instead of adding
    	// duplicates.
    	bodyList.removeAllViews();
    	List smsList = session.getMessages();
    	int size = smsList.size();
    	// Caps the count at four; e.g. ten messages give size 4, so only indices 0 to 3 are shown.
    	size = size > 4 ? 4 : size;
    	String prevDate = null;
    	String currDate = null;
    	// insertIndex grows with each label or row, so views appear in loop order; with six
    	// messages, indices 3, 2, 1, 0 are shown in that order, with index 0 at the bottom.
    	int insertIndex = 0;
    	// at most four messages, added from the last index down, with a date label whenever the day changes
    	for(int i = size-1; i >= 0; i -= 1)
    	{
    		SmsMessage2 msg = (SmsMessage2)smsList.get(i);
    		currDate = SmsUtils.formatDateLabel(new Date(msg.getDate()));
    		
    		// A label is inserted whenever the formatted day differs from the previous one; e.g.
    		// days A, A, B give labels before the first and third messages.
    		if(currDate != null && !currDate.equals(prevDate))
    		{
    			View dateView = LayoutInflater.from(this.context).inflate(R.layout.message_date_label, null);
    			
    			TextView dateText = (TextView)dateView.findViewById(R.id.date_label);
    			dateText.setText(currDate);
    			
    			bodyList.addView(dateView, insertIndex++);
    		}
    		else
    		{
    			// If the label is null, the previous day is kept, so a null label does not reset
    			// the comparison for the next message.
    			currDate = prevDate;
    		}
    		prevDate = currDate;
    		
    		View view;
    		// Type 1 gets the left-hand bubble with the read-aloud touch listener; any other type
    		// gets the right-hand bubble.
    		if(msg.getType() == 1)
    		{
    			view = LayoutInflater.from(this.context).inflate(R.layout.read_single_message_member, null);
    			TextView body = (TextView)view.findViewById(R.id.message_read_body);
    			body.setText((msg.getBody()));
    			TextView dateText = (TextView)view.findViewById(R.id.message_read_date);
    			dateText.setText(SmsUtils.formatTime(new Date(msg.getDate())));
    			// The body is captured as a final local for the touch listener, which speaks it on
    			// release.
    			final String bodyMsg = (msg.getBody());
    			View messageLayout = view.findViewById(R.id.message_read_layout);
    			messageLayout.setOnTouchListener(new MessageBodyTouchListener(this, bodyMsg));
    		}
    		else
    		{
    			view = LayoutInflater.from(this.context).inflate(R.layout.contact_message_member_right, null);
    			TextView body = (TextView)view.findViewById(R.id.message_read_body);
    			body.setText((msg.getBody()));
    			TextView dateText = (TextView)view.findViewById(R.id.message_read_date);
    			dateText.setText(SmsUtils.formatTime(new Date(msg.getDate())));
    		}
    		bodyList.addView(view, insertIndex++);
    	}
    }
    
    @Override
    public void onEnter()
    {
    	MainActivity mainActivity = (MainActivity)this.context;
    	mainActivity.removeItemAt(this.index);
    }
    
    @Override
    public void bind()
    {
    	bodyList = (LinearLayout)this.view.findViewById(R.id.message_single_body_list);
    	headIcon = (ImageView)this.view.findViewById(R.id.head_icon);
    	
    	entryLayout = this.view.findViewById(R.id.contact_simple_entry_layout);
    	noEntryLayout = this.view.findViewById(R.id.contact_simple_noentry_layout);
    	numberText = (TextView)this.view.findViewById(R.id.message_read_num);
    	name2Text = (TextView)this.view.findViewById(R.id.message_read_name2);
    	nameText = (TextView)this.view.findViewById(R.id.message_read_name);
    	callText = (TextView)this.view.findViewById(R.id.call_text);
    	viewText = (TextView)this.view.findViewById(R.id.view_text);
    	replyText = (TextView)this.view.findViewById(R.id.reply_text);
    	
    	// Without a contact photo, the default contact image is decoded from resources.
    	Bitmap bitmap = this.session.getPhoto();
    	if(bitmap == null)
    	{
    		headIcon.setImageBitmap(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.call_item_contact_image));
    	}
    	else
    	{
    		headIcon.setImageBitmap(bitmap);
    	}
    	nameText.setText(this.session.getName());
    	// The number fills both numberText and name2Text.
    	this.numberText.setText(this.session.getNumber());
    	this.name2Text.setText(this.session.getNumber());
    	callText.setOnClickListener(this);
    	viewText.setOnClickListener(this);
    	replyText.setOnClickListener(this);
    	
    	this.renderMessages(bodyList);
    }

	@Override
	public void onClick(View v) 
	{
		// One handler serves the call, view-all and reply texts, chosen by view id.
		switch(v.getId())
		{
			case R.id.call_text:
			{
				// The position is -1 because these buttons are not list rows; the phone number is
				// logged as the extra value.
				LogUploader.recordClick(this.context, SingleMessageView.this.name, "button_call", -1, this.session.getNumber());
				PhoneDialer.dialNumber(this.context, this.session.getNumber());
				break;
			}
			case R.id.view_text:
			{
				LogUploader.recordClick(this.context, SingleMessageView.this.name, "button_display_all", -1, this.session.getName());
				Intent conversationIntent = new Intent(Intent.ACTION_VIEW);
				int threadId = this.session.getThreadId();
				Uri threadUri = ContentUris.withAppendedId(Uri.parse("content://mms-sms/conversations/"), threadId);
				conversationIntent.setData(threadUri);
				this.context.startActivity(conversationIntent);
				break;
			}
			case R.id.reply_text:
			{
				// A new ComposePage is created when none exists yet or when the current one
				// reports isChecked; otherwise the number is filled into the existing page, but
				// only once its view exists.
				if(this.replyPage == null || this.replyPage.isChecked())
				{
					Map data = new HashMap();
					data.put("name", this.session.getName());
					data.put("number", this.session.getNumber());
					ComposePage composePage = new ComposePage(this.context, data);
					MainActivity mainActivity = (MainActivity)this.context;
					mainActivity.addItem(composePage);
					// The page is remembered so later reply clicks reuse it rather than adding
					// another.
					this.replyPage = composePage;
				}
				else
				{
					if(this.replyPage.getView() != null)
					{
						this.replyPage.fillToNumber(this.session.getNumber());
					}
				}
				break;
			}
		}	
	}
}
