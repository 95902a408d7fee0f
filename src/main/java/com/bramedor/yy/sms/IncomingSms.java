package com.bramedor.yy.sms;

import android.content.ContentValues;
import android.content.Context;
import android.telephony.SmsMessage;

import com.bramedor.yy.contact.Contact;
import com.bramedor.yy.contact.ContactSync;

/**
 * A received SMS, from the parts of an SMS_RECEIVED broadcast or from the newest row of the SMS
 * provider. The sender's number goes by three names (getNumber, getAddress, getPhoneNumber), and
 * so does the known-contact flag (setKnownContact, setHasContact, isFromContact).
 */
public class IncomingSms {
    /** Protocol identifier of a "type 0" short message, which a phone acknowledges but discards. */
    private static final int PID_TYPE_ZERO = 0x40;

    private final Context context;
    private final SmsMessage[] parts;
    private final String address;
    private final String person;
    private final String body;
    private final long date;
    private final int type;
    private final int messageType;
    private boolean fromContact;
    private String senderName;

    public IncomingSms(Context context, SmsMessage[] parts, long date) {
        this.context = context;
        this.parts = parts;
        this.address = parts[0].getDisplayOriginatingAddress();
        StringBuilder sb = new StringBuilder();
        for (SmsMessage part : parts) {
            if (part != null && part.getDisplayMessageBody() != null) {
                sb.append(part.getDisplayMessageBody());
            }
        }
        this.body = sb.toString();
        this.person = null;
        this.date = date;
        this.type = 1;
        this.messageType = 0;
    }

    /**
     * A message read back from the provider (type 1 = received).
     */
    public IncomingSms(Context context, String address, String person, String body, long date, int type) {
        this.context = context;
        this.parts = null;
        this.address = address;
        this.person = person;
        this.body = body == null ? "" : body;
        this.date = date;
        this.type = type;
        this.messageType = 0;
    }

    public boolean hasMessageClass() {
        return parts != null && parts[0].getMessageClass() != SmsMessage.MessageClass.UNKNOWN;
    }

    public SmsMessage.MessageClass getMessageClass() {
        return parts == null ? SmsMessage.MessageClass.UNKNOWN : parts[0].getMessageClass();
    }

    public boolean shouldIgnore() {
        return parts != null && parts[0].getProtocolIdentifier() == PID_TYPE_ZERO;
    }

    /**
     * The contact's name when the number is in the contacts, else the number; the platform's
     * unknown name when there is no number.
     */
    public String getSenderName() {
        if (senderName == null) {
            if (address == null || address.length() == 0) {
                senderName = context.getString(android.R.string.unknownName);
            } else {
                Contact contact = ContactSync.findContactByPhone(context.getContentResolver(), address, false);
                senderName = contact != null ? contact.getName() : address;
            }
        }
        return senderName;
    }

    public String getSender() {
        return getSenderName();
    }

    public String getBody() {
        return body;
    }

    public String getNumber() {
        return address;
    }

    public String getAddress() {
        return address;
    }

    public String getPhoneNumber() {
        return address;
    }

    public String getPerson() {
        return person;
    }

    public int getType() {
        return type;
    }

    /** 0 for an SMS. */
    public int getMessageType() {
        return messageType;
    }

    public long getSortKey() {
        return date;
    }

    public void setKnownContact(boolean known) {
        fromContact = known;
    }

    public void setHasContact(boolean known) {
        fromContact = known;
    }

    public boolean isFromContact() {
        return fromContact;
    }

    /**
     * Marks this message read in the SMS provider.
     */
    public void markRead() {
        ContentValues values = new ContentValues();
        values.put("read", 1);
        context.getContentResolver().update(SmsUtils.SMS_URI, values,
                "address = ? AND body = ? AND read = 0", new String[]{address, body});
    }
}
