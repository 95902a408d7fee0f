/*
 * Finishes the SMS action after ContactItemClickListener's fade-out. It opens a compose page for
 * the first contact's name and the number at the row's index in allNumbers, with the page's parent
 * as parent, then sets the SessionState code to 1335.
 */
package com.bramedor.yy.novel.ui;

import android.view.animation.Animation;

import com.bramedor.yy.contact.Contact;
import com.bramedor.yy.contact.ValuePair;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.sms.SmsSender;

class SendSmsAnimationListener implements Animation.AnimationListener {

    final ContactItemClickListener owner;

    SendSmsAnimationListener(ContactItemClickListener contactclicklistener) {
        owner = contactclicklistener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        SmsSender.showComposePage(owner.page.context, ((Contact)owner.page.contactGroups.get(0)).getName(), ((ValuePair)owner.page.allNumbers.get(owner.index)).getValue(), owner.page.parentPage);
        SessionState.getInstance().code = 1335;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
    @Override
    public void onAnimationStart(Animation animation) {}
}
