/*
 * List item that shows a number, optionally with a contact name and photo, and dials the number
 * when its call area is tapped. The constructor stores what to show and sets the item's layout id;
 * bind fills the inflated view according to displayType and registers the click listener.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.phone.PhoneDialer;
import com.bramedor.yy.contact.Contact;
import com.bramedor.yy.ui.main.BaseItem;

import java.util.Map;

public class CallItemView extends BaseItem implements View.OnClickListener {

    private Contact contact;
    private String contactName, number;
    private int displayType; //1为显示名字和号码, 2为只显示号码，3为只显示号码和姓名
    private View callLayout, numLayout, contactLayout;

    public CallItemView(Context context, Map<String, Object> buildInData,
                        Contact contact, String contactName, String number, int displayType) {
        super(context, buildInData);
        this.type = R.layout.call_item;
        this.contact = contact;
        this.contactName = contactName;
        this.number = number;
        this.displayType = displayType;
    }

    @Override
    public void onEnter() {
        // Entering the item removes the entry at this item's index from MainActivity, so the
        // context must be a MainActivity.
        super.onEnter();
        ((MainActivity) context).removeItemAt(index);
    }

    @Override
    public void onExit() {
        super.onExit();

    }

    @Override
    public void bind() {
        callLayout = view.findViewById(R.id.call_layout);
        numLayout = view.findViewById(R.id.num_layout);
        contactLayout = view.findViewById(R.id.contact_layout);

        // A displayType outside 1 to 3 sets no text and leaves both layouts as inflated.
        if (displayType == 1) {
            contactLayout.setVisibility(View.VISIBLE);
            numLayout.setVisibility(View.GONE);
            TextView nametv = (TextView) view.findViewById(R.id.contact_name_text);
            TextView numtv = (TextView) view.findViewById(R.id.contact_num_text);
            nametv.setText(contactName);
            // A full-width space is appended after the number.
            numtv.setText(number + "　");
            if (contact != null && contact.getPhoto() != null) {
                ((ImageView) view.findViewById(R.id.contact_image)).setImageBitmap(contact.getPhoto());
            }
        } else if (displayType == 2) {
            contactLayout.setVisibility(View.GONE);
            numLayout.setVisibility(View.VISIBLE);
            TextView numtv = (TextView) view.findViewById(R.id.num_text);
            numtv.setText(number + "　");
        } else if (displayType == 3) {
            contactLayout.setVisibility(View.GONE);
            numLayout.setVisibility(View.VISIBLE);
            TextView numtv = (TextView) view.findViewById(R.id.num_text);
            numtv.setText(contactName + "　" + number + " ");
        }

        // The listener is attached in every display type, so tapping always dials.
        callLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_layout:
                // The stored number goes through toAsciiDigits before dialing; the displayed text
                // is not converted.
                PhoneDialer.dialNumber(context, PhoneDialer.toAsciiDigits(this.number));
                break;
        }
    }
}
