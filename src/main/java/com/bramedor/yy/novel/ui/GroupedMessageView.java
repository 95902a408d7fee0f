/*
 * Shows a map of message groups as a stacked list of member rows, ordered by SessionTimeComparator
 * so larger time_long values come first. The constructor sorts the map's entries and copies their
 * keys in that order into keys. bind finds the list container and renderGroups inflates one row
 * per key. Each row's click listener keeps its position so the animation listener can find the
 * group again through keys. onEnter asks MainActivity to remove the item at this item's index.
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
import com.bramedor.yy.ui.main.BaseItem;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class GroupedMessageView extends BaseItem
{
	public static int LAYOUT_ID = R.layout.read_multi_message_layout;
	
	/**
	 * Each value is a List of Maps; rows read name, number, isPhone, body and bitmap from element
	 * 0 only, plus the list size.
	 */
	Map groups = null;
	String[] keys;
	private Set sortedEntries;
	
	private LinearLayout nameList;
	
	/*comparator to order the entry set has an order like below:
	 * the entry whose date is more recent will stand at FRONT
	 */
	private static Comparator TIME_ORDER = new SessionTimeComparator();


    public GroupedMessageView(Context context, Map groups)
    {
    	super(context, null);
    	
    	this.type = LAYOUT_ID;
    	this.name = BaseItem.readMultiMessage;
    	
    	this.groups = groups;
    	
    	// A TreeSet keeps only one of any elements that compare as 0, so groups whose first maps
    	// share a time_long, or whose comparison throws, collapse to one entry; keys is sized from
    	// this set, not from the map.
    	this.sortedEntries = new TreeSet(GroupedMessageView.TIME_ORDER);
    	sortedEntries.addAll(groups.entrySet());
    	
    	this.keys = new String[sortedEntries.size()];
    	
    	int index = 0;;
		Iterator it = sortedEntries.iterator();
		while (it.hasNext()) 
		{
			keys[index] = (String) ((Map.Entry) it.next()).getKey();
			index++;
		}
    }
    
    /**
     * Rows are added to the nameList field, not the parameter; bind assigns that field first, so
     * calling this before bind reaches a null field.
     */
    public void renderGroups(LinearLayout nameList)
    {
    	for(int i = 0; i < this.keys.length; i ++)
    	{
    		List smsList = (List)this.groups.get(keys[i]);
    		
    		View view = LayoutInflater.from(this.context).inflate(R.layout.read_multi_message_member, null);
    		TextView name = (TextView)view.findViewById(R.id.member_name);
    		TextView snap = (TextView)view.findViewById(R.id.message_snap);
    		TextView num = (TextView)view.findViewById(R.id.member_num);
    		ImageView headIcon = (ImageView)view.findViewById(R.id.contact_simple_image);
    		TextView sum = (TextView)view.findViewById(R.id.message_sum);
    		
    		// An empty message list would throw here, since element 0 supplies the row's text and
    		// icon.
    		name.setText(((Map)smsList.get(0)).get("name").toString());
    		num.setText("(" + ((Map)smsList.get(0)).get("number").toString() + ")");
    		// When isPhone is true the bracketed number is hidden.
    		if(((Boolean)((Map)smsList.get(0)).get("isPhone")).booleanValue())
    		{
    			num.setVisibility(View.GONE);
    		}
    		
			snap.setText(((Map)smsList.get(0)).get("body").toString());
    		
    		// The badge shows the total number of messages in the group, e.g. "3" for a
    		// three-element list.
    		sum.setText(String.valueOf(smsList.size()));
    		
    		Bitmap bitmap = (Bitmap)((Map)smsList.get(0)).get("bitmap");
    		if(bitmap == null)
    		{
    			headIcon.setImageBitmap(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.call_item_contact_image));
    		}
    		else
    		{
    			headIcon.setImageBitmap(bitmap);
    		}
    		
    		LinearLayout.LayoutParams params0 = (LinearLayout.LayoutParams)sum.getLayoutParams();
    		// The negative right margin pulls the badge slightly past the row's edge.
    		params0.rightMargin = -2;
    		sum.setLayoutParams(params0);
    		
    		final int index = i;
    		view.setOnClickListener(new GroupedMemberClickListener(this, index));
    		
    		// Row i is inserted at position i, matching the keys index that its click listener
    		// holds.
    		this.nameList.addView(view, i);
    		
    		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
    		// Every row after the first gets a top margin of -16 so it overlaps the row above.
    		if(i != 0)
    		{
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
    	this.renderGroups(nameList);
    }

}
