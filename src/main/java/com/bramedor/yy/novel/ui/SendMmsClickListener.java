package com.bramedor.yy.novel.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bramedor.res.R;
import com.bramedor.yy.contact.Contact;
import com.bramedor.yy.contact.ValuePair;
import com.bramedor.yy.stats.LogUploader;

class SendMmsClickListener implements View.OnClickListener {
  final int position;
  final ValuePair phoneEntry;
  final ContactDetailFragment owner;

  SendMmsClickListener(ContactDetailFragment owner, int position, ValuePair phoneEntry) {
    this.owner = owner;
    this.position = position;
    this.phoneEntry = phoneEntry;
  }

  @Override
  public void onClick(View v) {
    LogUploader.recordClick(
        owner.context, owner.name, "sendmms_image", position, ((Contact) owner.contacts.get(0)).getName());
    // With no panel yet, or one already sent or cancelled, the card fades out and a new compose page is
    // built when the fade ends. Otherwise only the existing panel's recipient is filled, and only
    // if its panel exists.
    if (owner.messagePanel == null || owner.messagePanel.isChecked()) {
      Animation animation = AnimationUtils.loadAnimation(owner.context, R.anim.send_message_fade_out);
      animation.setAnimationListener(new SendMmsAnimationListener(this));
      owner.view.startAnimation(animation);
    }
    else {
      if (owner.messagePanel.getView() != null)
        owner.messagePanel.fillToNumber(phoneEntry.getValue());
    }
  }
}
