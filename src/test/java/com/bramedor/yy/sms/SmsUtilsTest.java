package com.bramedor.yy.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.bramedor.yy.contact.ContactSync;
import com.bramedor.yy.contact.PhoneProviders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SmsUtilsTest {
    private Context context;
    private ContentResolver cr;

    @Before
    public void setUp() {
        PhoneProviders.install();
        context = RuntimeEnvironment.getApplication();
        cr = context.getContentResolver();
        PhoneProviders.addContact(cr, "王五", Phone.TYPE_MOBILE, "13800138000");
    }

    private void sms(int thread, String address, String person, String body, long date, int type, int read) {
        ContentValues v = new ContentValues();
        v.put("thread_id", thread);
        v.put("address", address);
        v.put("person", person);
        v.put("body", body);
        v.put("date", date);
        v.put("type", type);
        v.put("read", read);
        cr.insert(SmsUtils.SMS_URI, v);
    }

    @Test
    public void unreadMessagesAreGroupedBySenderWithTheContactsName() {
        sms(1, "+8613800138000", "7", "晚上吃饭吗", 1000, 1, 0);
        sms(1, "+8613800138000", "7", "六点见", 2000, 1, 0);
        sms(2, "10086", null, "话费余额", 1500, 1, 0);
        sms(2, "10086", null, "已读的", 1600, 1, 1);

        List unread = SmsUtils.loadUnreadSms(context);
        assertEquals(3, unread.size());
        Map groups = SmsUtils.groupSmsForDisplay(unread, context);
        assertEquals(2, groups.size());
        List fromFriend = (List) groups.get("+8613800138000");
        assertEquals(2, fromFriend.size());
        assertEquals("王五", ((Map) fromFriend.get(0)).get("name"));
        Map fromService = (Map) ((List) groups.get("10086")).get(0);
        assertEquals("10086", fromService.get("name"));
        assertEquals(Boolean.TRUE, fromService.get("isPhone"));
    }

    @Test
    public void contactThreadsCollectBothNumberFormsNewestFirst() {
        sms(3, "13800138000", null, "收到", 3000, 2, 1);
        sms(4, "+8613800138000", null, "在吗", 4000, 1, 0);
        sms(4, "+8613800138000", null, "早", 1000, 1, 1);
        sms(5, "13900000000", null, "别人的", 5000, 1, 0);

        List sessions = SmsUtils.loadConversationsForContact(context,
                ContactSync.queryContactsByName(cr, new String[] {"王五"}).get(0));
        assertEquals(2, sessions.size());
        Session newest = (Session) sessions.get(0);
        assertEquals(4, newest.getThreadId());
        assertEquals("王五", newest.getName());
        assertEquals("在吗", ((SmsMessage2) newest.getMessages().get(0)).getBody());
        assertTrue(((SmsMessage2) ((Session) sessions.get(1)).getMessages().get(0)).getType() == 2);
    }
}
