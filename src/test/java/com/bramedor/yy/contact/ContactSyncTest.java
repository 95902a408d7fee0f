package com.bramedor.yy.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactSyncTest {
    private Context context;
    private ContentResolver cr;
    private long zhang;
    private long zhangsan;

    @Before
    public void setUp() {
        PhoneProviders.install();
        context = RuntimeEnvironment.getApplication();
        cr = context.getContentResolver();
        zhang = PhoneProviders.addContact(cr, "张三丰", Phone.TYPE_MOBILE, "138 0013 8000", Phone.TYPE_HOME, "010-62345678");
        zhangsan = PhoneProviders.addContact(cr, "张三", Phone.TYPE_CUSTOM, "13900139000");
        PhoneProviders.addContact(cr, "李四");
    }

    @Test
    public void namesMatchFuzzilyOrExactlyAndEntriesCarryTheTypeLabelConstants() {
        List<Contact> fuzzy = ContactSync.queryContactsByName(cr, new String[] {"张三"});
        assertEquals(2, fuzzy.size());
        List<Contact> exact = ContactSync.queryContactsById(cr, new String[] {"张三丰"});
        assertEquals(1, exact.size());
        Contact c = exact.get(0);
        assertSame(ContactSync.getPhoneTypeLabel(android.provider.Contacts.PhonesColumns.TYPE_MOBILE),
                ((ValuePair) c.getContactEntries().get(0)).getKey());
        assertSame(ContactSync.getPhoneTypeLabel(android.provider.Contacts.PhonesColumns.TYPE_HOME),
                ((ValuePair) c.getContactEntries().get(1)).getKey());
        // A custom phone type shows its own label.
        assertEquals("公司总机", ((ValuePair) ContactSync.queryContactsById(cr, new String[] {"张三"})
                .get(0).getContactEntries().get(0)).getKey());
        assertEquals(0, ContactSync.queryContactsById(cr, new String[] {"李"}).size());
    }

    @Test
    public void nicknameGroupNarrowsMatchesOrSuppliesTheLinkedContacts() {
        RelationDatabase.getInstance(context).insertRelation(zhangsan, "老板");
        List<Contact> narrowed = ContactSync.filterContactsByGroup(
                ContactSync.queryContactsByName(cr, new String[] {"张"}), "老板", context);
        assertEquals(1, narrowed.size());
        assertEquals("张三", narrowed.get(0).getName());
        List<Contact> linked = ContactSync.filterContactsByGroup(null, "老板", context);
        assertEquals(zhangsan, linked.get(0).getId());
        assertEquals(0, ContactSync.filterContactsByGroup(null, "老婆", context).size());
    }

    @Test
    public void phoneLookupIgnoresSpacingAndCountryPrefixAndMissedCallsAreCounted() {
        assertEquals(zhang, ContactSync.findContactByPhone(cr, "+8613800138000", false).getId());
        assertNull(ContactSync.findContactByPhone(cr, "13800138001", false));

        for (int type : new int[] {CallLog.Calls.MISSED_TYPE, CallLog.Calls.MISSED_TYPE, CallLog.Calls.INCOMING_TYPE}) {
            ContentValues v = new ContentValues();
            v.put(CallLog.Calls.TYPE, type);
            v.put(CallLog.Calls.NEW, 1);
            cr.insert(CallLog.Calls.CONTENT_URI, v);
        }
        assertEquals(2, ContactSync.countMissedCalls(cr));
    }
}
