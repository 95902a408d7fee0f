/*
 * Lists contacts as overlapping rows and, on a row click, runs an action chosen by a session code:
 * sending or composing an SMS, dialing, opening a contact detail page, or expanding the contact's
 * entries inline under the row. The constructor turns the code into actionType via actionTypeMap;
 * bind, after setView, fills the container through populateItems. Clicks reach performAction
 * through ContactItemClickListener2, and several actions finish in an animation listener class.
 * expandedPosition and itemExpanded track the single inline expansion that may be open.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.phone.PhoneDialer;
import com.bramedor.yy.contact.Contact;
import com.bramedor.yy.contact.ContactSync;
import com.bramedor.yy.contact.ValuePair;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.sms.SmsSender;
import com.bramedor.yy.ui.main.BaseItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactsListPage extends BaseItem
{

	public static int contactsListLayout = R.layout.contacts_list_layout;

	public static long ANIM_DURATION = 500;

	public static int showUpAnim = R.anim.item_normal_showup;

	public static int NO_TYPE = -1;

	// maps session codes to the action performed on a clicked contact
	public static final HashMap actionTypeMap = new HashMap();
	/**
	 * Lookups with an int code match because keys are autoboxed Integers; the constants named here
	 * are declared below but are compile-time constants, so their values are used. Example: 1333
	 * maps to SMS_FROM_MULTIPLE, 2.
	 */
	static
	{
		actionTypeMap.put(2618, ContactsListPage.ENTRY_MULTIPLE);
		actionTypeMap.put(2622, ContactsListPage.ENTRY_MULTIPLE);
		actionTypeMap.put(2612, ContactsListPage.SINGLE_CONTACT);
		actionTypeMap.put(2615, ContactsListPage.SINGLE_ENTRY);
		actionTypeMap.put(1322, ContactsListPage.ENTRY_SINGLE);
		actionTypeMap.put(1323, ContactsListPage.ENTRY_SINGLE);
		actionTypeMap.put(1320, ContactsListPage.ENTRY_SINGLE);
		actionTypeMap.put(1331, ContactsListPage.SMS_FROM_MULTIPLE);
		actionTypeMap.put(1334, ContactsListPage.SMS_FROM_MULTIPLE);
		actionTypeMap.put(1333, ContactsListPage.SMS_FROM_MULTIPLE);
		actionTypeMap.put(2617, ContactsListPage.ENTRY_MULTIPLE);
		actionTypeMap.put(5020, ContactsListPage.SMS_FROM_MULTIPLE_MERGE);
		actionTypeMap.put(5021, ContactsListPage.FORWARD_SMS_MUTIL_CONTACTS);
		actionTypeMap.put(5011, ContactsListPage.SINGLE_ENTRY);
		actionTypeMap.put(2613, ContactsListPage.SINGLE_CONTACT);
	}

	/**
	 * Found in bind; child i is row i except while an entry list or bottom cover is inserted.
	 */
	LinearLayout contactsContainer = null;
	// contacts passed in by constructor
	List contacts = null;

	// contacts passed in by method
	List selectedContacts;
	// position of the inserted entry list, 0 if none is expanded
	int expandedPosition;

	/**
	 * Set by setCurrentContact; the FORWARD_SMS_MUTIL_CONTACTS path and SendSmsListener build the
	 * SMS text from it rather than from the clicked row.
	 */
	Contact currentContact;

	/**
	 * Removes this page from MainActivity at its own index; context must be a MainActivity.
	 */
	@Override
	public void onEnter()
	{
		((MainActivity) context).removeItemAt(index);
	}

	List extraContacts = null;

	/**
	 * Stays -1 if no mapped code arrives; performAction's switch then matches no case, so a click
	 * only logs.
	 */
	public int actionType = -1;

	public ContactsListPage(Context context, List contacts, int code)
	{
		super();
		this.context = context;
		this.type = contactsListLayout;
		this.timestamp = ANIM_DURATION;
		this.viewId = NO_TYPE;
		this.animationRes = showUpAnim;
		this.contacts = contacts;
		if (actionTypeMap.containsKey(code))
		{
			actionType = (Integer) actionTypeMap.get(code);
		}
	}

	private static final int ENTRY_SINGLE = 0;
	private static final int ENTRY_MULTIPLE = 3;
	private static final int SMS_FROM_MULTIPLE = 2;
	private static final int SINGLE_CONTACT = 1;
	private static final int SINGLE_ENTRY = 4;
	private static final int SMS_FROM_MULTIPLE_MERGE = 5;

	private static final int FORWARD_SMS_MUTIL_CONTACTS = 6;

	/**
	 * An unknown code keeps the current actionType rather than resetting it.
	 */
	public void setActionType(int code)
	{
		if (actionTypeMap.containsKey(code))
		{
			actionType = (Integer) actionTypeMap.get(code);
		}
	}

	/**
	 * Other rows play contact_item_click while the clicked row slides up; only that slide carries
	 * listener, so the follow-up runs once, after a 200 ms delay and 300 ms of motion.
	 */
	private void animateSelectedItem(final int index, Animation.AnimationListener listener)
	{
		Animation trans = AnimationUtils.loadAnimation(context, R.anim.contact_item_click);
		for (int i = 0; i < contactsContainer.getChildCount(); i++)
		{
			if (i != index)
			{
				// The last child, or the one above it when the clicked row is last, gets its own
				// Animation instance; other rows share trans.
				if ((index == (contactsContainer.getChildCount() - 1) && i == index - 1)
						|| i == (contactsContainer.getChildCount() - 1))
				{
					Animation trans2 = AnimationUtils.loadAnimation(context, R.anim.contact_item_click);
					contactsContainer.getChildAt(i).startAnimation(trans2);
				}
				else
				{
					contactsContainer.getChildAt(i).startAnimation(trans);
				}
			}
			else
			{
				// Rises 0.8 of its own height per row above it: index 3 ends at -2.4 heights.
				TranslateAnimation translate = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, (float) (-0.8 * index));
				translate.setDuration(300);
				translate.setStartOffset(200);
				translate.setAnimationListener(listener);
				contactsContainer.getChildAt(index).startAnimation(translate);
			}
		}
	}

	/**
	 * Undoes expandItemView; the bottom cover is dropped as the last child because it was appended
	 * after every row and the entry list is inserted before it.
	 */
	private void resetItemView(View v, int index)
	{
		v.setBackgroundResource(R.drawable.contact_item_bg_xml);
		v.setPadding(0, 0, 0, 0);
		v.findViewById(R.id.contact_simple_entry_layout).setVisibility(View.VISIBLE);
		v.findViewById(R.id.contact_simple_noentry_layout).setVisibility(View.GONE);
		if (itemExpanded)
		{
			contactsContainer.removeViewAt(contactsContainer.getChildCount() - 1);
			itemExpanded = false;
		}
	}

	/**
	 * For the last row it also appends an 18-pixel bottom cover; the entry list, added afterwards
	 * at position + 1, then lands between that row and the cover.
	 */
	private void expandItemView(View v, int index)
	{
		v.setBackgroundResource(R.drawable.contact_item_expand_xml);
		v.setPadding(0, 0, 0, 0);
		v.findViewById(R.id.contact_simple_entry_layout).setVisibility(View.GONE);
		v.findViewById(R.id.contact_simple_noentry_layout).setVisibility(View.VISIBLE);
		if (index == contacts.size() - 1)
		{
			View cover = new View(context);
			cover.setBackgroundResource(R.drawable.contact_item_bottom);
			cover.setPadding(0, 0, 0, 0);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, 18);
			contactsContainer.addView(cover, params);
			itemExpanded = true;
		}
	}

	/**
	 * True only while the bottom cover is in the container.
	 */
	private boolean itemExpanded = false;

	public void populateItems(LinearLayout container)
	{
		// A null contacts list yields no rows.
		int contactsCount = contacts != null ? contacts.size() : 0;
		for (int i = 0; i < contactsCount; i++)
		{
			RelativeLayout v = (RelativeLayout) LayoutInflater
					.from(context).inflate(
							R.layout.contacts_simplequery_withentry_layout,
							null);
			ImageView pickImage = (ImageView) v
					.findViewById(R.id.contact_simple_image);
			TextView name = (TextView) v
					.findViewById(R.id.contact_simple_name);
			TextView nameNoEntry = (TextView) v
					.findViewById(R.id.contact_simple_name2);
			TextView entryNo = (TextView) v
					.findViewById(R.id.contact_entrys);
			Bitmap image = ((Contact) contacts.get(i)).getPhoto();
			if (image == null)
			{
				image = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.call_item_contact_image);
				pickImage.setImageBitmap(image);
			}
			else
			{
				pickImage.setImageBitmap(image);
			}
			name.setText(((Contact) contacts.get(i)).getName());
			nameNoEntry.setText(((Contact) contacts.get(i)).getName());
			// set up listener
			v.setOnClickListener(new ContactItemClickListener2(this, i));

			// Null entries show nothing; several show the first value inside the multi-number
			// label; exactly one shows that value plus a full-width space.
			entryNo.setText(((Contact) contacts.get(i)).getContactEntries() != null ? (((Contact) contacts
					.get(i)).getContactEntries().size() > 1 ? "多个电话（"
					+ ((ValuePair) ((Contact) contacts.get(i)).getContactEntries().get(0))
							.getValue() + "等）" : ((ValuePair) ((Contact) contacts.get(i))
					.getContactEntries().get(0)).getValue()+"　") : "");

			// Params are read only after addView: the row was inflated without a parent and
			// receives LinearLayout params from the container here.
			container.addView(v, i);

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
			// First row 20 pixels from the top, each later one -16, so neighbouring rows overlap
			// by 16 pixels.
			if (i != 0)
			{
				params.topMargin = -16;
				v.setLayoutParams(params);
			}
			else
			{
				params.topMargin = 20;
				v.setLayoutParams(params);
			}
		}

		// Runs after all rows exist, since performAction indexes container children; forward pages
		// are skipped, so a one-contact forward list waits for a tap.
		if (contacts != null && contacts.size() == 1)
		{
			// a single contact with several entries is handled right away
			@SuppressWarnings("unchecked")
			List entries = ((Contact) (contacts.get(0))).getContactEntries();
			if (entries != null && entries.size() > 1 && actionType != FORWARD_SMS_MUTIL_CONTACTS)
			{
				performAction(0);
			}
		}
	}

	public void setCurrentContact(Contact contact)
	{
		this.currentContact = contact;
	}

	public void setSelectedContacts(List contacts)
	{
		this.selectedContacts = contacts;
	}

	/**
	 * position must index contacts. In SMS_FROM_MULTIPLE and ENTRY_MULTIPLE only exactly one entry
	 * counts as single, so a contact with no entries takes the expansion branch.
	 */
	public void performAction(final int position)
	{
		Contact contact = (Contact) contacts.get(position);
		List phones = ((Contact) contacts.get(position)).getContactEntries();
		int contactPhoneCount = phones == null ? 0 : phones.size();
		switch (actionType)
		{

		case ENTRY_SINGLE:
			long conactId = contact.getId();
			int childCount = contactsContainer.getChildCount();
			// A single child skips the slide and sends at once; otherwise ContactSmsSendListener
			// sends when the slide ends.
			if (childCount > 1)
			{
				int state = index;
				animateSelectedItem(position,
						new ContactSmsSendListener(ContactsListPage.this, contact));
			}
			else
			{
				SmsSender.sendToContact(context,
						contact, ContactsListPage.this);
			}

			break;
		case SMS_FROM_MULTIPLE:
			if (contactPhoneCount == 1)
			{
				if (expandedPosition != 0)
				{
					resetItemView(contactsContainer
							.getChildAt(expandedPosition - 1), position);
					contactsContainer.removeViewAt(expandedPosition);
					expandedPosition = 0;
				}
			
				Animation trans = AnimationUtils.loadAnimation(context,
						R.anim.send_message_fade_out);
				trans.setAnimationListener(
						new SmsAfterAnimationListener(ContactsListPage.this, position, contact));
				// The whole page fades, not just the row; SmsAfterAnimationListener composes when
				// it ends.
				view.startAnimation(trans);
			}
			else
			{
				// Closing first puts each row back at child position, so getChildAt(position)
				// below is the clicked row. Tapping the open row only collapses it: row 2 open
				// means expandedPosition 3, equal to position + 1.
				if (expandedPosition != 0)
				{
					resetItemView(contactsContainer
							.getChildAt(expandedPosition - 1), position);
					contactsContainer.removeViewAt(expandedPosition);
					if (expandedPosition == position + 1)
					{
						expandedPosition = 0;
						break;
					}
					expandedPosition = 0;
				}
				// The entry list is a ContactListPage bound to this page; its label type differs
				// per action, 1 here.
				ContactListPage clp = new ContactListPage(context, contact,
						ContactsListPage.this);
				clp.setLabelType(1);
				clp.setIndex(index);
				// createpage
				View v = LayoutInflater.from(context).inflate(
						clp.getType(), null);
				clp.setView(v);
				clp.bind();
				clp.getView().setPadding(0, 0, 0, 0);
				expandItemView(contactsContainer.getChildAt(position), position);
				contactsContainer.addView(clp.getView(), position + 1);
				expandedPosition = position + 1;
				// 1333 maps back to SMS_FROM_MULTIPLE in actionTypeMap.
				SessionState.getInstance().code = 1333;
			}
			break;
		case FORWARD_SMS_MUTIL_CONTACTS:
			// With no entry list the text comes from currentContact and goes to the system
			// composer via an smsto: URI and the sms_body extra.
			if (phones == null)
			{
				List thisContact = new ArrayList();
				thisContact.add(currentContact);
				String text = ContactSync.buildContactText(thisContact, context);
				Uri uri = Uri.parse("smsto:");
				Intent it = new Intent(Intent.ACTION_SENDTO, uri);
				it.putExtra("sms_body", text);
				context.startActivity(it);
			}
			else if (contactPhoneCount == 1)
			{
				String name = contact.getName();
				String number = ((ValuePair) phones.get(0)).getValue();

				Animation trans = AnimationUtils.loadAnimation(context,
						R.anim.send_message_fade_out);
				trans.setAnimationListener(
						new SendSmsListener(ContactsListPage.this, name, number));
				// SendSmsListener composes to this name and number after the fade.
				view.startAnimation(trans);
			}
			else
			{
				if (expandedPosition != 0)
				{
					resetItemView(contactsContainer
							.getChildAt(expandedPosition - 1), position);
					contactsContainer.removeViewAt(expandedPosition);
					if (expandedPosition == position + 1)
					{
						expandedPosition = 0;
						break;
					}
					expandedPosition = 0;
				}
				ContactListPage clp = new ContactListPage(context, contact,
						ContactsListPage.this);
				// Only this expansion also passes currentContact to the entry list.
				clp.setContact(currentContact);
				clp.setLabelType(2);
				clp.setIndex(index);
				// createpage
				View v = LayoutInflater.from(context).inflate(
						clp.getType(), null);
				clp.setView(v);
				clp.bind();
				clp.getView().setPadding(0, 0, 0, 0);
				expandItemView(contactsContainer.getChildAt(position), position);
				contactsContainer.addView(clp.getView(), position + 1);
				expandedPosition = position + 1;
			}
			break;
		case SINGLE_CONTACT:
			int childCount2 = contactsContainer.getChildCount();
			// More than one child: ShowSingleContactListener opens the detail page after the
			// slide. One child: it replaces this page at once, at the same index.
			if (childCount2 > 1)
			{
				animateSelectedItem(position,
						new ShowSingleContactListener(ContactsListPage.this, position));
			}
			else
			{
				ContactDetailFragment cv = new ContactDetailFragment(context,
						contacts.subList(position, position + 1));
				cv.animationRes = R.anim.alpha;
				((MainActivity) context).removeItem(cv, index);
				SessionState.getInstance().code = 0;
			}
			break;
		case SINGLE_ENTRY:
			int childCount3 = contactsContainer.getChildCount();
			// Same as SINGLE_CONTACT, except the detail page also gets onVisibilityChanged(true).
			if (childCount3 > 1)
			{
				animateSelectedItem(position,
						new ShowSingleEntryListener(
								ContactsListPage.this, position));
			}
			else
			{
				ContactDetailFragment cv = new ContactDetailFragment(context,
						contacts.subList(position, position + 1));
				cv.onVisibilityChanged(true);
				cv.animationRes = R.anim.alpha;
				((MainActivity) context).removeItem(cv, index);
				SessionState.getInstance().code = 0;
			}
			break;
		case ENTRY_MULTIPLE:
			if (contactPhoneCount == 1)
			{
				if (expandedPosition != 0)
				{
					resetItemView(contactsContainer
							.getChildAt(expandedPosition - 1), position);
					contactsContainer.removeViewAt(expandedPosition);
					expandedPosition = 0;
				}
				// Exactly one entry dials the primary entry value directly.
				String number = contact.getPrimaryEntryValue();
				PhoneDialer.dialNumber(context, number);
				SessionState.getInstance().code = 0;
			}
			else
			{
				if (expandedPosition != 0)
				{
					resetItemView(contactsContainer
							.getChildAt(expandedPosition - 1), position);
					contactsContainer.removeViewAt(expandedPosition);
					if (expandedPosition == position + 1)
					{
						expandedPosition = 0;
						break;
					}
					expandedPosition = 0;
				}

				ContactListPage clp = new ContactListPage(context, contact,
						ContactsListPage.this);
				clp.setLabelType(0);
				clp.setIndex(index);
				// createpage
				View v = LayoutInflater.from(context).inflate(
						clp.getType(), null);
				clp.setView(v);
				clp.bind();
				clp.getView().setPadding(0, 0, 0, 0);
				expandItemView(contactsContainer.getChildAt(position), position);
				contactsContainer.addView(clp.getView(), position + 1);
				expandedPosition = position + 1;
			}
			break;
		case SMS_FROM_MULTIPLE_MERGE:

			List numbers = new ArrayList();
			// find selected
			if (selectedContacts == null)
			{
				List thisContact = new ArrayList();
				thisContact.add(contacts.get(position));
				String text = ContactSync.buildContactText(thisContact, context);
				Uri uri = Uri.parse("smsto:");
				Intent it = new Intent(Intent.ACTION_SENDTO, uri);
				it.putExtra("sms_body", text);
				context.startActivity(it);
				break;
			}

			// Flattens each entry of each selected contact into a (name, value) pair; contacts
			// with null entries add none. Example: A with two numbers and B with one give three
			// pairs, so a new page follows.
			for (int i = 0; i < selectedContacts.size(); i++)
			{
				if (((Contact) selectedContacts.get(i))
						.getContactEntries() != null)
				{
					for (int z = 0; z < ((Contact) selectedContacts.get(i))
							.getContactEntries().size(); z++)
					{
						ValuePair vp = (ValuePair) ((Contact) selectedContacts
								.get(i)).getContactEntries().get(z);
						numbers.add(new Pair(
								((Contact) selectedContacts.get(i)).getName(),
								vp.getValue()));
					}
				}
			}

			// Zero pairs fall back to the system composer with the clicked contact's text.
			if (numbers.size() == 0)
			{
				List thisContact = new ArrayList();
				thisContact.add(contacts.get(position));
				String text = ContactSync.buildContactText(thisContact, context);
				
				Uri uri = Uri.parse("smsto:");
				Intent it = new Intent(Intent.ACTION_SENDTO, uri);
				it.putExtra("sms_body", text);
				context.startActivity(it);
				break;
			}
			else if (numbers.size() == 1)
			{
				String name = (String) ((Pair) numbers.get(0)).first;
				String number = (String) ((Pair) numbers.get(0)).second;
				
				Animation trans = AnimationUtils.loadAnimation(context,
						R.anim.send_message_fade_out);
				trans.setAnimationListener(
						new SendSmsToNumberListener(ContactsListPage.this, position, name, number));
				view.startAnimation(trans);
				
			}
			else if (numbers.size() > 1)
			{
				// 5021 maps to FORWARD_SMS_MUTIL_CONTACTS; the clicked contact becomes
				// currentContact before bind, and the new page replaces this one at index.
				ContactsListPage clp = new ContactsListPage(context,
						selectedContacts, 5021);
				clp.setCurrentContact((Contact) contacts.get(position));
				View v = LayoutInflater.from(context).inflate(
						clp.getType(), null);
				clp.setView(v);
				clp.bind();
				((MainActivity) context).removeItem(clp, index);
			}
			break;
		}
	}

	@Override
	public void bind()
	{
		// view must already be set; setLayerType needs API 11, hence the guard.
		contactsContainer = (LinearLayout) view.findViewById(R.id.contactslist);
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		populateItems(contactsContainer);
	}

}
