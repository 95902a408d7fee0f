/*
 * Places a phone call when a phone-entry row of the contact card is tapped: it logs the click with
 * the row's entry index, then starts an ACTION_CALL intent whose tel: URI is built from the
 * entry's value.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bramedor.yy.contact.Contact;
import com.bramedor.yy.contact.ValuePair;
import com.bramedor.yy.stats.LogUploader;

class CallClickListener implements View.OnClickListener {
  final int position;
  final ValuePair phoneEntry;
  final ContactDetailFragment owner;

  CallClickListener(ContactDetailFragment owner, int position, ValuePair phoneEntry) {
    this.owner = owner;
    this.position = position;
    this.phoneEntry = phoneEntry;
  }

  @Override
  public void onClick(View v) {
    LogUploader.recordClick(
        owner.context, owner.name, "contacttype_image", position, ((Contact) owner.contacts.get(0)).getName());
    String tmpNumber = phoneEntry.getValue();
    Intent call_contact =
        new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tmpNumber));
    owner.context.startActivity(call_contact);
  }
}
