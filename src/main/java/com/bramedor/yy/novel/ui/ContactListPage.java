/*
 * Lists a contact's numbers for one purpose, set through setLabelType: calling (0), SMS (1) or
 * forwarding the contact (2). The constructor stores the contact as the only group and flattens
 * every group's entries into allNumbers. bind later fills the contact_linear container, using
 * fillSingleContact when there is one group and fillMultiContacts otherwise. The row click
 * listeners read labelType, primaryContact and parentPage from this page only when tapped, so
 * these must be set before the user taps.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.contact.Contact;
import com.bramedor.yy.contact.ContactSync;
import com.bramedor.yy.contact.ValuePair;
import com.bramedor.yy.ui.main.BaseItem;

import java.util.ArrayList;
import java.util.List;

public class ContactListPage extends BaseItem {
	
	LinearLayout contactContainer = null;
	String groupName = null;
	/**
	 * Contacts shown on the page; the single-contact path and SendSmsAnimationListener read only
	 * element 0.
	 */
	List contactGroups = null;
	String label = null;
	/**
	 * The constructor does not set this; only setContact does. The forward action reads it, so
	 * setContact must run before a forward tap.
	 */
	Contact primaryContact = null;
	int mode2 = 0;
	/**
	 * All entries of all groups, in group order. With one group it matches group 0's entries index
	 * for index, which lets SendSmsAnimationListener find a row's number by its row index.
	 */
	List allNumbers = null;
	/**
	 * Selects the row icon here and the action in the click listeners: 0 call, 1 SMS, 2 forward.
	 */
	int labelType = 0;
	public static int contentLayoutId = R.layout.contactlist_merge_layout;
	public static String[] CONTACT_KEYS = {"contactname", "mRet"};
	
	BaseItem parentPage;
	
	public ContactListPage(Context context2, Contact primaryContact, BaseItem parentPage) {
		context = context2;
		name = BaseItem.queryNumberMergeContactList;
		type = contentLayoutId;
		contactGroups = new ArrayList();
		contactGroups.add(primaryContact);
		allNumbers = new ArrayList();
	
		for(Contact group : (List<Contact>) contactGroups)
			allNumbers.addAll(group.getContactEntries());
		this.parentPage = parentPage;
	}
	
	/**
	 * Builds one row per entry of the first contact and inserts it at its own index, so rows keep
	 * entry order; the last row hides its divider.
	 */
	private void fillSingleContact(LinearLayout contactContainer) {
		int size = ((Contact)contactGroups.get(0)).getContactEntries().size();
		final String firstname = ((Contact)contactGroups.get(0)).getName();

		for(int i = 0; i < size; i++)
		{
			View contactView = LayoutInflater.from(context).inflate(R.layout.contacts_merge_one_layout, null);
			ImageView contactType = (ImageView)contactView.findViewById(R.id.contacttype_image);
			TextView contactLabel = (TextView)contactView.findViewById(R.id.contacttype_name);
			TextView contactContent = (TextView)contactView.findViewById(R.id.contacttype_content);
			View hDivider = contactView.findViewById(R.id.vHDivider);
			RelativeLayout contentLayout = (RelativeLayout)contactView.findViewById(R.id.contact_content_layout);
			
			// Any labelType other than 0, including forward, shows the message icon.
			if(labelType == 0)
			  contactType.setImageResource(R.drawable.familyphone);
			else
			  contactType.setImageResource(R.drawable.send_msg_click);
			
			final ValuePair numberEntry = (ValuePair)((Contact)contactGroups.get(0)).getContactEntries().get(i);
			
			contentLayout.setOnClickListener(new ContactItemClickListener(this, i, numberEntry, firstname));
			
			// Whichever branch matches, the label shows the entry's key or the identical
			// ContactSync label, and the value is followed by a full-width U+3000 space.
			if(((ValuePair)((Contact)contactGroups.get(0)).getContactEntries().get(i)).getKey() == ContactSync.getPhoneTypeLabel(2))
			{
			    contactLabel.setText(ContactSync.getPhoneTypeLabel(2));
			    contactContent.setText((new StringBuilder()).append(((ValuePair)((Contact)contactGroups.get(0)).getContactEntries().get(i)).getValue()).append("\u3000").toString());
			}
			else
			if(((ValuePair)((Contact)contactGroups.get(0)).getContactEntries().get(i)).getKey() == ContactSync.getPhoneTypeLabel(1))
			{
			    contactLabel.setText(ContactSync.getPhoneTypeLabel(1));
			    contactContent.setText((new StringBuilder()).append(((ValuePair)((Contact)contactGroups.get(0)).getContactEntries().get(i)).getValue()).append("\u3000").toString());
			}
			else
			{
			    contactLabel.setText(((ValuePair)((Contact)contactGroups.get(0)).getContactEntries().get(i)).getKey());
			    contactContent.setText((new StringBuilder()).append(((ValuePair)((Contact)contactGroups.get(0)).getContactEntries().get(i)).getValue()).append("\u3000").toString());
			}
			if(i == size - 1)
				hDivider.setVisibility(View.GONE);
			
			contactContainer.addView(contactView,i);
		}
			
		
	}
	
    public void setLabelType(int labelType2) {
        labelType = labelType2;
    }

    /**
     * Interleaves one name header per contact with that contact's number rows. groupSize is a
     * running insert position across all groups: contacts with 2 and 1 numbers give header 0, rows
     * 1 and 2, header 3, row 4.
     */
    public void fillMultiContacts(LinearLayout contactContainer)
	{
		int groupSize = 0;
		for(int i = 0; i < contactGroups.size(); i++)
		{
			//将同一联系人的分组名称放在text_view中
			View nameView = LayoutInflater.from(context).inflate(R.layout.text_view, null);

			String conatctnamegroup = ((Contact)contactGroups.get(i)).getName();
			TextView tvName = (TextView)nameView.findViewById(R.id.my_text);
			tvName.setText(conatctnamegroup);
			
			// Only the first header hides its divider, so separators fall between contacts and not
			// above the first.
			if(i == 0)
				nameView.findViewById(R.id.divider).setVisibility(View.GONE);
			
			contactContainer.addView(nameView,groupSize);
			groupSize++;
			
			final String firstname = ((Contact)contactGroups.get(i)).getName();
			for(int j = 0; j < ((Contact)contactGroups.get(i)).getContactEntries().size(); j++)
			{
				View numberView = LayoutInflater.from(context).inflate(R.layout.contacts_numbermerge_layout, null);
				TextView contacttype = (TextView)numberView.findViewById(R.id.contacttype_merge_name);
				TextView contactcontent = (TextView)numberView.findViewById(R.id.contacttype_merge_content);
				
				if(j >= 0) {
	                final ValuePair numberEntry = (ValuePair)((Contact)contactGroups.get(i)).getContactEntries().get(j);
	                // These rows use ContactNumberClickListener, which acts at once with no
	                // fade-out, and j counts only within this contact.
	                numberView.setOnClickListener(new ContactNumberClickListener(this, j, numberEntry, firstname));
				}
				
				if(((ValuePair)((Contact)contactGroups.get(i)).getContactEntries().get(j)).getKey() == ContactSync.getPhoneTypeLabel(2))
				{
				    contacttype.setText(ContactSync.getPhoneTypeLabel(2));
				    contactcontent.setText(((ValuePair)((Contact)contactGroups.get(i)).getContactEntries().get(j)).getValue());
				}
				else
				if(((ValuePair)((Contact)contactGroups.get(i)).getContactEntries().get(j)).getKey() == ContactSync.getPhoneTypeLabel(1))
				{
				    contacttype.setText(ContactSync.getPhoneTypeLabel(1));
				    contactcontent.setText(((ValuePair)((Contact)contactGroups.get(i)).getContactEntries().get(j)).getValue());
				}
				else
				{
				    contacttype.setText(((ValuePair)((Contact)contactGroups.get(i)).getContactEntries().get(j)).getKey());
				    contactcontent.setText(((ValuePair)((Contact)contactGroups.get(i)).getContactEntries().get(j)).getValue());
				}
				
				contactContainer.addView(numberView,groupSize);
				groupSize++;
			}
	
		}
		
	}
		
	public void setContact(Contact contact)
	{
		primaryContact = contact;
	}

	@Override
	public void onEnter() {
		((MainActivity)context).removeItemAt(index);
	}

	/**
	 * Needs the inherited view already inflated; the branch depends only on how many groups there
	 * are.
	 */
	@Override
	public void bind() {
		contactContainer = (LinearLayout)view.findViewById(R.id.contact_linear);
		if(contactGroups.size() == 1)
		{
			fillSingleContact(contactContainer);
		}
		else
		{
			fillMultiContacts(contactContainer);
		}
		
	}

}
