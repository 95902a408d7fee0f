/*
 * Handles a tap on a number row of the multi-contact list. It logs the click like
 * ContactItemClickListener, then acts immediately with no animation. labelType 0 dials the number.
 * labelType 1 builds an SMS compose page for the tapped name and number and hands it to
 * MainActivity with the page's index. labelType 2 turns the page's primaryContact into text,
 * stores it in SessionState and opens a compose page with this page as parent.
 */
package com.bramedor.yy.novel.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bramedor.yy.contact.ContactSync;
import com.bramedor.yy.contact.ValuePair;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.sms.SmsSender;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.ui.main.BaseItem;

import java.util.ArrayList;
import java.util.List;

class ContactNumberClickListener implements View.OnClickListener {

    final ContactListPage page;
    final ValuePair number;
    final String label;
    /**
     * Position of the entry within its own contact, not within page.allNumbers; it is used only
     * for logging.
     */
    final int index;

    ContactNumberClickListener(ContactListPage contactListpage, int i, ValuePair valuepair, String s) {
        
        index = i;
        number = valuepair;
        label = s;
        page = contactListpage;
    }

    @Override
    public void onClick(View view) {
        
        String labelType_header = null;
        if(page.labelType == 0)
            labelType_header = "LABEL_TYPE_PHONE";
        else if(page.labelType == 1)
            labelType_header = "LABEL_TYPE_SMS";
        else if(page.labelType == 2)
            labelType_header = "LABEL_TYPE_FORWARD";
        
        LogUploader.recordClick(page.context, page.name, "contacts_numbermerge_layout", index, labelType_header);

        if(page.labelType == 0) {
        	String msg;
        	Intent intent;
        	msg = number.getValue();
            // A null value becomes "tel:null" through String.valueOf.
            intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:".concat(String.valueOf(String.valueOf(msg)))));
            page.context.startActivity(intent);
            SessionState.getInstance().code = 0;
        } else if(page.labelType == 1) {
        	BaseItem baseItem = SmsSender.createComposePage(page.context, label, number.getValue());
            ((MainActivity)page.context).removeItem(baseItem, page.index);
        } else if(page.labelType == 2) {
        	List listContact = new ArrayList();
        	listContact.add(page.primaryContact);
            // page.primaryContact comes from setContact, not from the tapped row, so the forwarded
            // text describes that contact whichever number was chosen.
            String text = ContactSync.buildContactText(listContact, page.context);
            SessionState.getInstance().text = text;
            ComposePage composepage = SmsSender.showComposePage(page.context, label, number.getValue(), page);
        }
    }
}
