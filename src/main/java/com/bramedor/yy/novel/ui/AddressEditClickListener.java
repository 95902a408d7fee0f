/*
 * Handles the address-edit button of a contact detail card: after logging the click, it opens the
 * system contacts app to insert a new contact when the owner's list is empty, or to edit the
 * contact at the given URI otherwise.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bramedor.yy.contact.Contact;
import com.bramedor.yy.stats.LogUploader;

class AddressEditClickListener implements View.OnClickListener {
  final String uriString;
  final ContactDetailFragment owner;

  AddressEditClickListener(ContactDetailFragment owner, String uriString) {
    this.owner = owner;
    this.uriString = uriString;
  }

  @Override
  public void onClick(View v) {
    // An empty list logs an empty name instead of reading entry 0.
    LogUploader.recordClick(
        owner.context, owner.name, "btn_adressedit", -1,
        owner.contacts.size() == 0 ? "" : ((Contact) owner.contacts.get(0)).getName());
    Intent itneat;
    if (owner.contacts.size() == 0) {
      itneat = new Intent(Intent.ACTION_INSERT, Uri.withAppendedPath(Uri
          .parse("content://com.android.contacts"), "contacts"));
      itneat.putExtra("name", owner.name4);
    }
    else {
      itneat = new Intent(Intent.ACTION_EDIT, Uri.parse(uriString));
    }
    owner.context.startActivity(itneat);
  }
}
