package com.bramedor.yy.sms;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * One SMS thread with a contact: the contact's name and photo, the thread's address and its
 * messages, newest first.
 */
public class Session {
    private String name;
    private String address;
    private Bitmap photo;
    private int threadId;
    private List messages = new ArrayList();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Bitmap getPhoto() {
        return photo;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }

    public int getThreadId() {
        return threadId;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public List getMessages() {
        return messages;
    }

    public void addMessage(SmsMessage2 message) {
        messages.add(message);
    }
}
