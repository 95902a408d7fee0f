package com.bramedor.yy.novel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.contact.PhoneProviders;
import com.bramedor.yy.contact.RelationSettingActivity;
import com.bramedor.yy.sms.SmsUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import standin.StandInServer;

/** Calls, contacts and SMS asked for on the main screen, with the phone's contacts and messages in place. */
@RunWith(RobolectricTestRunner.class)
public class PhoneJobsTest {
    private Application app;
    private MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void setUp() {
        PhoneProviders.install();
        ShadowSmsManager.setDefaultSmsSubscriptionId(1);
        app = RuntimeEnvironment.getApplication();
        ContentResolver cr = app.getContentResolver();
        PhoneProviders.addContact(cr, "张三", Phone.TYPE_MOBILE, "13800138000");
        PhoneProviders.addContact(cr, "李四", Phone.TYPE_MOBILE, "13900139000");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void ask(String question) throws InterruptedException {
        MainScreenTest.send(activity, question);
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The texts of the main list's views with this id. */
    private List<String> texts(int id) {
        List<String> out = new ArrayList<>();
        collect(activity.findViewById(R.id.main_list), id, out);
        return out;
    }

    private static void collect(View view, int id, List<String> out) {
        if (view.getId() == id && view instanceof TextView) {
            out.add(((TextView) view).getText().toString().trim());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    private void sms(String address, String body, long date) {
        ContentValues v = new ContentValues();
        v.put("address", address);
        v.put("person", "1");
        v.put("body", body);
        v.put("date", date);
        v.put("type", 1);
        v.put("read", 0);
        app.getContentResolver().insert(SmsUtils.SMS_URI, v);
    }

    @Test
    public void callingAContactConfirmsAndDialsTheNumber() throws Exception {
        ask("给张三打电话");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CallDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.call_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800138000", call.getDataString());
    }

    @Test
    public void askingForANumberShowsTheContactCard() throws Exception {
        ask("张三的电话");
        waitUntil(() -> texts(R.id.adress_name).contains("张三"));
        assertEquals("13800138000　", texts(R.id.contacttype_content).get(0));
    }

    @Test
    public void dictatedSmsIsSentFromTheComposeCard() throws Exception {
        ask("发短信给张三说晚上见");
        waitUntil(() -> texts(R.id.message_input).contains("晚上见"));
        // Sent at 14:xx local time, which a 12-hour clock would show as 02:xx.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(new SimpleTimeZone((int) (14 - new Date().getTime() / 3600000 % 24) * 3600000, "afternoon"));
        activity.findViewById(R.id.message_send_button).performClick();
        ShadowSmsManager.TextMultipartParams sent =
                shadowOf(SmsManager.getSmsManagerForSubscriptionId(1)).getLastSentMultipartTextMessageParams();
        assertEquals("13800138000", sent.getDestinationAddress());
        assertEquals("晚上见", String.join("", sent.getParts()));
        waitUntil(() -> texts(R.id.message_time).size() == 1);
        TimeZone.setDefault(zone);
        assertTrue(texts(R.id.message_time).get(0), texts(R.id.message_time).get(0).matches(".* 1[45]:\\d\\d"));
    }

    @Test
    public void unreadSmsAreReadFromTheirSendersCard() throws Exception {
        sms("13800138000", "明天几点出发", 1000);
        sms("13800138000", "八点吧", 2000);
        ask("读未读短信");
        waitUntil(() -> texts(R.id.message_read_body).size() == 2);
        assertTrue(texts(R.id.message_read_body).contains("八点吧"));
    }

    @Test
    public void aContactsThreadsShowTheirLatestMessages() throws Exception {
        sms("+8613800138000", "到家了吗", 1000);
        ask("查看张三的短信");
        waitUntil(() -> texts(R.id.message_read_name).contains("张三"));
        assertEquals("到家了吗", texts(R.id.message_read_body).get(0));
    }

    @Test
    public void aContactCardIsSharedBySms() throws Exception {
        ask("把张三的电话发给李四");
        waitUntil(() -> texts(R.id.message_to_number).contains("13900139000"));
        String text = texts(R.id.message_input).get(0);
        assertTrue(text, text.contains("张三") && text.contains("13800138000"));
    }

    /** The contact picker is up with both contacts bound to its list: its confirm button is enabled once they are. */
    private static boolean pickerShowsBothContacts() {
        return ShadowDialog.getLatestDialog() instanceof ContactLinkedSelectDialog
                && ((ContactLinkedSelectDialog) ShadowDialog.getLatestDialog()).confirmButton.isEnabled()
                && ((ContactLinkedSelectDialog) ShadowDialog.getLatestDialog()).allContacts.length == 2;
    }

    /** Answers a nickname question by picking 张三 in the contact picker it opens. */
    private void linkNickname(String question) throws Exception {
        ask(question);
        waitUntil(PhoneJobsTest::pickerShowsBothContacts);
        ContactLinkedSelectDialog picker = (ContactLinkedSelectDialog) ShadowDialog.getLatestDialog();
        picker.contactListView.performItemClick(null, 1, 0); // 李四, 张三 by pinyin
        picker.findViewById(R.id.certain_btn).performClick();
    }

    @Test
    public void callingANewNicknameLinksTheContactAndDialsIt() throws Exception {
        linkNickname("给妈妈打电话");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CallDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.call_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("tel:13800138000", shadowOf(app).getNextStartedActivity().getDataString());
        ask("给妈妈打电话"); // linked now: the call is confirmed without the picker
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CallDialog).count() == 2);
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ContactLinkedSelectDialog).count());
    }

    @Test
    public void askingANewNicknamesNumberShowsTheLinkedCard() throws Exception {
        linkNickname("老板的电话");
        waitUntil(() -> texts(R.id.adress_name).contains("张三"));
    }

    @Test
    public void readingANewNicknamesSmsShowsTheLinkedThreads() throws Exception {
        sms("13800138000", "周末回家吗", 1000);
        linkNickname("查看姐姐的短信");
        waitUntil(() -> texts(R.id.message_read_body).contains("周末回家吗"));
    }

    @Test
    public void textingANewNicknameComposesToTheLinkedNumber() throws Exception {
        linkNickname("发短信给老婆说我快到家了");
        waitUntil(() -> texts(R.id.message_to_number).contains("13800138000"));
        assertEquals("我快到家了", texts(R.id.message_input).get(0));
    }

    @Test
    public void aNicknameAddedInRelationSettingsIsUnderstoodByVoice() throws Exception {
        RelationSettingActivity settings = Robolectric.buildActivity(RelationSettingActivity.class).setup().get();
        settings.findViewById(R.id.add_relation_button).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.menu_nickname_edittext)).setText("老师");
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_nickname_certain_btn).performClick();
        waitUntil(PhoneJobsTest::pickerShowsBothContacts);
        ContactLinkedSelectDialog picker = (ContactLinkedSelectDialog) ShadowDialog.getLatestDialog();
        picker.contactListView.performItemClick(null, 1, 0);
        picker.findViewById(R.id.certain_btn).performClick();
        ListView rows = settings.findViewById(R.id.contact_relation_setting_list);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("老师", ((TextView) row.findViewById(R.id.setting_large_text)).getText().toString());
        assertEquals("张三", ((TextView) row.findViewById(R.id.setting_small_text)).getText().toString());
        Thread.sleep(600); // time for the background upload to reach the assistant
        ask("老师的电话");
        waitUntil(() -> texts(R.id.adress_name).contains("张三"));
    }

    @Test
    public void serviceNumberCardDialsTheLine() throws Exception {
        ask("中国移动的客服电话是多少");
        waitUntil(() -> texts(R.id.telephone_value).contains("10086"));
        assertEquals("中国移动", texts(R.id.vr_telephone_number_title_text).get(0));
        ((ViewGroup) activity.findViewById(R.id.main_list)).findViewById(R.id.telephone_value).performClick();
        assertEquals("tel:10086", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void areaCodesAreFoundByPlaceAndByCode() throws Exception {
        ask("南京的区号");
        waitUntil(() -> texts(R.id.area_code).contains("025"));
        assertEquals("南京市", texts(R.id.area_name).get(0));
        ask("0898是哪里的区号");
        waitUntil(() -> texts(R.id.area_code).contains("0898"));
        assertEquals("海口市", texts(R.id.area_name).get(1));
    }
}
