package com.bramedor.yy.sms;

/**
 * One row of the SMS provider (content://sms/), with the provider's column meanings: type 1 is
 * received, 2 sent; read 0 is unread.
 */
public class SmsMessage2 {
    private int threadId;
    private String address;
    private String person;
    private String body;
    private long date;
    private int type;
    private int read;
    private int protocol;
    private int status = -1;
    private int replyPathPresent;
    private String subject;
    private String serviceCenter;

    public SmsMessage2() {
    }

    public SmsMessage2(int threadId, String address, String person, String body, long date, int type) {
        this.threadId = threadId;
        this.address = address;
        this.person = person;
        this.body = body;
        this.date = date;
        this.type = type;
    }

    public int getThreadId() {
        return threadId;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public int getProtocol() {
        return protocol;
    }

    public int getStatus() {
        return status;
    }

    public int getReplyPathPresent() {
        return replyPathPresent;
    }

    public String getSubject() {
        return subject;
    }

    public String getServiceCenter() {
        return serviceCenter;
    }
}
