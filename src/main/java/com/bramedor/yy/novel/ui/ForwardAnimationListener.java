/*
 * Finishes the forward action after the fade-out started by ContactItemClickListener. When the
 * animation ends it turns the page's primaryContact into text and stores it in SessionState. It
 * then opens a compose page addressed to the tapped name and number, with the list page as parent.
 */
package com.bramedor.yy.novel.ui;

import android.view.animation.Animation;

import com.bramedor.yy.contact.ContactSync;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.sms.SmsSender;

import java.util.ArrayList;
import java.util.List;

class ForwardAnimationListener implements Animation.AnimationListener {

    final ContactItemClickListener owner;

    ForwardAnimationListener(ContactItemClickListener contactclicklistener) {
        owner = contactclicklistener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        List listContact = new ArrayList();
        listContact.add(owner.page.primaryContact);
        String text = ContactSync.buildContactText(listContact, owner.page.context);
        SessionState.getInstance().text = text;
        ComposePage composepage = SmsSender.showComposePage(owner.page.context, owner.label, owner.number.getValue(), owner.page);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
    @Override
    public void onAnimationStart(Animation animation) {}
}
