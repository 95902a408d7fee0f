/*
 * Lists conversation Sessions as stacked member rows, using the same layouts as
 * GroupedMessageView, with an unread badge on each row. bind finds the list container and
 * renderSessions inflates one row per session in list order. Each row's click listener carries its
 * position and Session on to the fade-out and the single-conversation view. onEnter asks
 * MainActivity to remove the item at this item's index.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.sms.Session;
import com.bramedor.yy.sms.SmsMessage2;
import com.bramedor.yy.ui.main.BaseItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MultiMessageView extends BaseItem
{
	public static int LAYOUT_ID = R.layout.read_multi_message_layout;
	
	public static String[] KEYS = {"name", "sessions"};
	private ArrayList sessions = null;
	
	LinearLayout nameList;
	
    public MultiMessageView(Context context, ArrayList sessions)
    {
    	super(context, null);
    	
    	this.type = LAYOUT_ID;
    	this.name = BaseItem.readContactsMessage;
    	
    	this.sessions = sessions;
    }
    
    /**
     * This constructor leaves sessions null, while renderSessions, reached from bind, reads
     * sessions.size().
     */
    public MultiMessageView(Context context, Map data)
    {
    	super(context, data);	
    	this.type = LAYOUT_ID;
    	this.name = BaseItem.readContactsMessage;
    }
    
    public void renderSessions(LinearLayout nameList)
    {
    	for(int i = 0; i < sessions.size(); i ++)
    	{
    		Session session = (Session)sessions.get(i);
    		
    		View view = LayoutInflater.from(this.context).inflate(R.layout.read_multi_message_member, null);
    		TextView name = (TextView)view.findViewById(R.id.member_name);
    		TextView snap = (TextView)view.findViewById(R.id.message_snap);
    		TextView num = (TextView)view.findViewById(R.id.member_num);
    		ImageView headIcon = (ImageView)view.findViewById(R.id.contact_simple_image);
    		TextView sum = (TextView)view.findViewById(R.id.message_sum);
    		
    		name.setText(session.getName());
    		// The number is shown in brackets; unlike the grouped view, it is never hidden.
    		num.setText("(" + session.getNumber() + ")");
    		
    		// Message 0 supplies the snippet, so an empty message list throws here.
    		SmsMessage2 lastMessage = (SmsMessage2)(session.getMessages().get(0));
    		snap.setText(lastMessage.getBody());
    		
    		// Counts messages whose getRead() is 0; e.g. five messages with two unread show "2",
    		// and zero hides the badge entirely.
    		int unread = 0;
    		for(SmsMessage2 sms : (List<SmsMessage2>)session.getMessages())
    		{
    			if(sms.getRead() == 0)
    			{
    				unread++;
    			}
    		}
    		sum.setText(unread + "");
    		if(unread == 0)
    		{
    			sum.setVisibility(View.GONE);
    		}
    		
    		Bitmap bitmap = session.getPhoto();
    		if(bitmap == null)
    		{
    			headIcon.setImageBitmap(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.call_item_contact_image));
    		}
    		else
    		{
    			headIcon.setImageBitmap(bitmap);
    		}
    		
    		LinearLayout.LayoutParams params0 = (LinearLayout.LayoutParams)sum.getLayoutParams();
    		params0.rightMargin = -2;
    		sum.setLayoutParams(params0);
    		
    		final int index = i;
    		final Session newSession = session;
    		// The listener gets both the position for logging and the Session itself for opening
    		// the conversation.
    		view.setOnClickListener(new MultiMemberClickListener(this, index, newSession));
    		
    		this.nameList.addView(view, i);
    		
    		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
    		if(i != 0)
    		{
    			// Rows after the first overlap the one above by 16 pixels.
    			params.topMargin = -16;
    			view.setLayoutParams(params);
    		}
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
    	nameList = (LinearLayout)this.view.findViewById(R.id.message_multi_name_list);
    	this.renderSessions(nameList);
    }
}
