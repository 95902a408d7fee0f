/*
 * Writes to the device contacts through ContentResolver queries and inserts, all run on the click
 * thread. A name lookup picks the branch, a scan of the first match's phone rows decides whether
 * the number is already there, and each branch ends by looking the name up again and opening the
 * first result with ACTION_VIEW. New rows follow the provider's pattern of inserting an empty raw
 * contact, then attaching name and phone data rows to its id.
 */
package com.bramedor.yy.novel.ui;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.widget.ImageView;

import com.bramedor.res.R;
import com.bramedor.yy.contact.Contact;
import com.bramedor.yy.contact.ContactSync;
import com.bramedor.yy.stats.LogUploader;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves the shown name and number to the device contacts, then opens the contact. There are three
 * paths: the name exists with this number, so it is only opened; the name exists without it, so
 * its numbers move to a new raw contact of that name together with this number; or the name is
 * absent, so a new contact is created.
 */
class SaveContactClickListener implements View.OnClickListener {
	final TelephoneNumberFragment host;
	private String contactName;
	private String contactPhone;
	/**
	 * Used only as the phone label of the saved number; no email row is written.
	 */
	private String email;
	/**
	 * May be null; when present it is grayed on click.
	 */
	private ImageView icon;
	public  SaveContactClickListener(TelephoneNumberFragment context,
			String contactName, String contactPhone, ImageView icon,
			String email) {
		this.host=context;
		this.contactName = contactName;
		this.contactPhone = contactPhone;
		this.icon = icon;
		this.email = email;
	}

	@Override
	public void onClick(View v) {
		LogUploader.recordClick(host.context, "vr_tel_number_layout","vr_tel_number_add_contact", -1, null);
		// The icon turns gray at once, whatever the outcome; nothing here restores it.
		if (icon != null) {
			icon.setImageResource(R.drawable.telephone_add_icon_gray);
		}
		// The lookup helper is given the name in a one-element array; only the first contact it
		// returns is used, here and after each later lookup.
		String[] name = new String[] { contactName };
		ContentResolver cr = host.context.getContentResolver();
		List<Contact> list = ContactSync.queryContactsById(cr,name);
		boolean isExist = false;
		boolean isSame = false;
		Cursor phone = null;
		if (list!=null && list.size() > 0) {
			long cid = list.get(0).getId();
			// Two cursors over the same phone rows: phoneCheck is scanned now to test for the
			// number, while phone stays open so the second branch can copy its rows.
			Cursor phoneCheck = cr.query(Phone.CONTENT_URI, null, "contact_id = " + cid, null, null);
			phone = cr.query(Phone.CONTENT_URI, null, "contact_id = " + cid, null, null);
			isExist = true;
			while (phoneCheck.moveToNext()) {
				String onePhone = phoneCheck.getString(phoneCheck.getColumnIndex(Phone.NUMBER));
				// Matching is exact string equality, so the same number written with spaces or
				// dashes counts as absent and leads to the copy branch.
				if(onePhone!=null && onePhone.equals(contactPhone))
					isSame=true;
			}
			phoneCheck.close();
		}
		if (isExist && isSame )
		{
			phone.close();
			List<Contact>  list1=ContactSync.queryContactsById(cr,name);
			long id=0;
			String toUrl ="content://com.android.contacts/contacts/";
			if(list1!=null && list1.size()>0){
				id=list1.get(0).getId();
				toUrl=toUrl+id;
			}

			Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(toUrl));

			host.context.startActivity(intent2);
		}else if(isExist && !isSame){

			//delete first
            Cursor c4 = host.context.getContentResolver().query(Data.CONTENT_URI, new String[] { Data.RAW_CONTACT_ID },
            Data.CONTACT_ID + "=?", new String[] { String.valueOf(list.get(0).getId()) }, null);

            // Only the matched contact's phone rows are deleted, since they are copied to the new
            // raw contact below; its name, emails and other data, and other contacts of the same
            // name, stay. Exceptions from applyBatch are ignored, so the insert below still runs.
            ArrayList<ContentProviderOperation> opt_list4 = new ArrayList<ContentProviderOperation>();
                if (c4.moveToFirst()) {
                    do {
                        // The raw contact id is read once per data row, so one raw contact can
                        // come up several times in this loop.
                        long tmp_id = c4.getLong(c4.getColumnIndex(Data.RAW_CONTACT_ID));

                        ContentProviderOperation opt2 = ContentProviderOperation.newDelete(Data.CONTENT_URI)
                                .withSelection(Data.RAW_CONTACT_ID + "=? AND " + Data.MIMETYPE + "=?",
                                        new String[] { String.valueOf(tmp_id), Phone.CONTENT_ITEM_TYPE }).build();
                        opt_list4.add(opt2);

                        try {
                        	// applyBatch runs inside the loop on the growing list, so each pass
                        	// applies every delete collected so far.
                        	host.context.getContentResolver().applyBatch("com.android.contacts", opt_list4);
                        } catch (Exception e) {

                        }
                    } while (c4.moveToNext());
                }
                c4.close();

            //then insert
            if (phone != null)
            {
            	// Numbers and labels are collected in step and later paired by index. A null
            	// label is kept as the text "null", which the insert loop tests for.
            	List<String> numberList = new ArrayList<String>();
                List<String> labelList = new ArrayList<String>();
                // phone was queried before the deletes ran; its rows are the numbers written to
                // the new raw contact.
                while (phone.moveToNext()) {
                	numberList.add(phone.getString(phone.getColumnIndex(Phone.NUMBER)));

                    labelList.add(String.valueOf(phone.getString(phone.getColumnIndex(Phone.LABEL))));
                }

                phone.close();
                // With no rows, both arrays are empty.
                String[] numberStrings=numberList.toArray(new String[0]);

                String[] labelStrings =labelList.toArray(new String[0]);

            if(null!=numberStrings)
            {
            	ContentValues contentValues = new ContentValues();
                // Inserting empty values creates a bare raw contact; parseId reads the new row id
                // from the end of the returned URI, and every data row below is tied to it.
                long rawContactId = ContentUris.parseId(host.context
                        .getContentResolver().insert(
                                RawContacts.CONTENT_URI, contentValues));

                // Insert the name
                contentValues.clear();
                contentValues.put(Data.RAW_CONTACT_ID, rawContactId);
                contentValues.put(Data.MIMETYPE,
                      StructuredName.CONTENT_ITEM_TYPE);
                contentValues.put(StructuredName.GIVEN_NAME,
                        contactName);
                host.context.getContentResolver().insert(Data.CONTENT_URI,
                        contentValues);

                // Insert the other phone numbers
                for (int i = 0; i < numberStrings.length; i++) {
                    // Unlabeled numbers are saved as mobile, labeled ones as type 0, the custom
                    // type, with their label kept; the original types are not carried over. For
                    // example, rows 111 labeled Work and 222 unlabeled become 111 custom Work and
                    // 222 mobile.
                    if (labelStrings[i]!=null && !labelStrings[i].equals("null"))
                    {
                    	 contentValues.clear();
                         contentValues.put(Data.RAW_CONTACT_ID, rawContactId);
                         contentValues.put(Data.MIMETYPE,
                                Phone.CONTENT_ITEM_TYPE);

                         contentValues.put(Phone.NUMBER, numberStrings[i]);
                         contentValues.put(Phone.TYPE, 0);
                         contentValues.put(Phone.LABEL, labelStrings[i]);
                         host.context.getContentResolver().insert(
                                 Data.CONTENT_URI, contentValues);
                    }else {

                        contentValues.clear();
                        contentValues.put(Data.RAW_CONTACT_ID, rawContactId);
                        contentValues.put(Data.MIMETYPE,

                        Phone.CONTENT_ITEM_TYPE);

                        contentValues.put(Phone.NUMBER, numberStrings[i]);
                        contentValues.put(Phone.TYPE, Phone.TYPE_MOBILE);
                        host.context.getContentResolver().insert(
                                Data.CONTENT_URI, contentValues);

                                }
                    }


                // The shown number is added after the copied ones. An empty email string stores it
                // as mobile; a null or non-empty email stores it as custom type 0 with the email
                // text as its label.
                if (null != email && email.equals("")) {

                    contentValues.clear();
                    contentValues.put(Data.RAW_CONTACT_ID, rawContactId);
                    contentValues.put(Data.MIMETYPE,
                    		Phone.CONTENT_ITEM_TYPE);

                    contentValues.put(Phone.NUMBER, contactPhone);
                    contentValues.put(Phone.TYPE,
                    		Phone.TYPE_MOBILE);
                    host.context.getContentResolver().insert(
                            Data.CONTENT_URI, contentValues);
                } else {


                    contentValues.clear();
                    contentValues.put(Data.RAW_CONTACT_ID, rawContactId);
                    contentValues.put(Data.MIMETYPE,Phone.CONTENT_ITEM_TYPE);

                    contentValues.put(Phone.NUMBER, contactPhone);
                    contentValues.put(Phone.TYPE, 0);

                    contentValues.put(Phone.LABEL, email);
                    host.context.getContentResolver().insert(
                            Data.CONTENT_URI, contentValues);

                }


                // The contact is looked up again by name to open it; as in the first branch, an
                // empty result opens the bare contacts URI.
                List<Contact>  list2=ContactSync.queryContactsById(cr,name);
    			long id=0;
    			String toUrl ="content://com.android.contacts/contacts/";
    			if(list2!=null && list2.size()>0){
    				id=list2.get(0).getId();
    				toUrl=toUrl+id;
    			}

                Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(toUrl));
			    host.context.startActivity(intent2);
            }
            }

		}else{
			// Same insert pattern as the copy branch, but with only the shown number; no existing
			// rows are read or deleted.
			ContentValues contentValues = new ContentValues();
            long rawContactId = ContentUris.parseId(host.context
                    .getContentResolver().insert(
                            RawContacts.CONTENT_URI, contentValues));

            // Insert the name
            contentValues.clear();
            contentValues.put(Data.RAW_CONTACT_ID, rawContactId);
            contentValues.put(Data.MIMETYPE,
                  StructuredName.CONTENT_ITEM_TYPE);
            contentValues.put(StructuredName.GIVEN_NAME,
                    contactName);
            host.context.getContentResolver().insert(Data.CONTENT_URI,
                    contentValues);

            // Same email rule as the copy branch: empty means mobile, otherwise type 0 labeled
            // with the email.
            if (null != email && email.equals("")) {
                contentValues.clear();
                contentValues.put(Data.RAW_CONTACT_ID, rawContactId);
                contentValues.put(Data.MIMETYPE,Phone.CONTENT_ITEM_TYPE);


                contentValues.put(Phone.NUMBER, contactPhone);
                contentValues.put(Phone.TYPE,Phone.TYPE_MOBILE);
                host.context.getContentResolver().insert(
                        Data.CONTENT_URI, contentValues);
            } else {

                contentValues.clear();
                contentValues.put(Data.RAW_CONTACT_ID, rawContactId);
                contentValues.put(Data.MIMETYPE,Phone.CONTENT_ITEM_TYPE);

                contentValues.put(Phone.NUMBER, contactPhone);
                contentValues.put(Phone.TYPE,   0);

                contentValues.put(Phone.LABEL, email);
                host.context.getContentResolver().insert(
                        Data.CONTENT_URI, contentValues);
            }

			// Opens the first contact found for the name after the inserts.
			List<Contact>  list3=ContactSync.queryContactsById(cr,name);
			long id=0;
			String toUrl ="content://com.android.contacts/contacts/";
			if(list3!=null && list3.size()>0){
				id=list3.get(0).getId();
				toUrl=toUrl+id;
			}

            Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(toUrl));
			host.context.startActivity(intent2);

		}

	}
}
