/*
 * Finishes the send-message flow once the card's fade-out ends: it builds a ComposePage from the
 * contact's name and the tapped phone number, passes it with the card's index to the main
 * activity's removeItem, and stores it as the owner's messagePanel.
 */
package com.bramedor.yy.novel.ui;

import android.view.animation.Animation;

import com.bramedor.yy.contact.Contact;

import java.util.HashMap;

class SendMmsAnimationListener implements Animation.AnimationListener {
  final SendMmsClickListener owner;

  SendMmsAnimationListener(SendMmsClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    HashMap data = new HashMap();
    data.put("name", ((Contact) owner.owner.contacts.get(0)).getName());
    data.put("number", owner.phoneEntry.getValue());

    ComposePage messagePanel = new ComposePage(owner.owner.context, data);
    ((MainActivity)owner.owner.context).removeItem(messagePanel, owner.owner.index);
    owner.owner.messagePanel = messagePanel;

  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }

  @Override
  public void onAnimationStart(Animation animation) {

  }
}
