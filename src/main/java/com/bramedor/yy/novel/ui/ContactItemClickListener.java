/*
 * Handles a tap on one number row of the single-contact list. It logs the click, then acts on the
 * page's labelType: 0 dials the number at once, while 1 (SMS) and 2 (forward) fade out the parent
 * page's view and let an animation listener finish the action when the fade ends. The fields keep
 * the page, entry, row index and name for those listeners to read later.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bramedor.res.R;
import com.bramedor.yy.contact.ValuePair;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.stats.LogUploader;

class ContactItemClickListener implements View.OnClickListener {
    final ContactListPage page;
    /**
     * The tapped entry; its value is the number dialed when labelType is 0.
     */
    final ValuePair number;
    /**
     * Row position within the contact's entries. It is logged, and SendSmsAnimationListener uses
     * it to pick the number from page.allNumbers.
     */
    final int index;
    final String label;

    ContactItemClickListener(ContactListPage contactListpage, int i, ValuePair valuepair, String s) {
        index = i;
        number = valuepair;
        label = s;
        page = contactListpage;
    }

    @Override
    public void onClick(View view)
    {
        String labelType_header = null;
        if(page.labelType == 0)
            labelType_header = "LABEL_TYPE_PHONE";
        else if(page.labelType == 1)
            labelType_header = "LABEL_TYPE_SMS";
        else if(page.labelType == 2)
            labelType_header = "LABEL_TYPE_FORWARD";

        // A labelType outside 0 to 2 logs a null type and then does nothing.
        LogUploader.recordClick(page.context, page.name, "contacts_numbermerge_layout", index, labelType_header);

        if(page.labelType == 0) {
        	String msg;
        	Intent intent;
        	msg = number.getValue();
            // A null value still yields a URI, "tel:null", because String.valueOf turns null into
            // that text.
            intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:".concat(String.valueOf(String.valueOf(msg)))));
            page.context.startActivity(intent);
            SessionState.getInstance().code = 0;
        } else if(page.labelType == 1) {
        	Animation animation = AnimationUtils.loadAnimation(page.context, R.anim.send_message_fade_out);
            animation.setAnimationListener(new SendSmsAnimationListener(this));
            page.parentPage.getView().startAnimation(animation);
        } else if(page.labelType == 2) {
        	Animation animation = AnimationUtils.loadAnimation(page.context, R.anim.send_message_fade_out);
            animation.setAnimationListener(new ForwardAnimationListener(this));
            page.parentPage.getView().startAnimation(animation);
        }
    }
}
