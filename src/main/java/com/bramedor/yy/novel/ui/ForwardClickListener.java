/*
 * Shares the card's contact by SMS: on the forward button it logs the click, then opens an SMS
 * compose screen with no recipient whose body holds a name line followed by one key:value line per
 * phone entry, each line ending in CRLF.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bramedor.yy.contact.Contact;
import com.bramedor.yy.contact.ValuePair;
import com.bramedor.yy.stats.LogUploader;

import java.util.List;

class ForwardClickListener implements View.OnClickListener {
  final ContactDetailFragment owner;

  ForwardClickListener(ContactDetailFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    LogUploader.recordClick(
        owner.context, owner.name, "btn_forward", -1, ((Contact) owner.contacts.get(0)).getName());
    // With an empty contact list no message screen is opened.
    if (owner.contacts.size() == 0)
      return;
    // smsto: with no address leaves the recipient for the user to choose.
    Uri uri = Uri.parse("smsto:");
    Intent itneat = new Intent(Intent.ACTION_SENDTO, uri);

    StringBuilder toMessage = new StringBuilder();
    toMessage.append("姓名：").append(((Contact) owner.contacts.get(0)).getName()).append("\r\n");

    List mPhones = ((Contact) owner.contacts.get(0)).getContactEntries();
    if (mPhones != null) {
      // E.g. a mobile entry adds its label, a colon and the number.
      for (int i = 0; i < mPhones.size(); i++) {
        toMessage.append(((ValuePair) mPhones.get(i)).getKey()).append(":").append(
            ((ValuePair) mPhones.get(i)).getValue()).append("\r\n");
      }
    }
    itneat.putExtra("sms_body", toMessage.toString());
    owner.context.startActivity(itneat);
  }
}
