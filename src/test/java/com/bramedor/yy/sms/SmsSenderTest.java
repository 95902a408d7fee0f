package com.bramedor.yy.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.bramedor.yy.contact.PhoneProviders;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmsSenderTest {
    private Context context;

    @Before
    public void setUp() {
        PhoneProviders.install();
        ShadowSmsManager.setDefaultSmsSubscriptionId(1);
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aLongTextGoesOutInPartsAndIsKeptInTheSentBox() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 30; i++) text.append("明天上午九点开会。");
        new SmsSender(context, "13800138000", text.toString(), "王五").send();

        ShadowSmsManager.TextMultipartParams sent = shadowOf(SmsManager.getSmsManagerForSubscriptionId(1)).getLastSentMultipartTextMessageParams();
        assertEquals("13800138000", sent.getDestinationAddress());
        assertEquals(text.toString(), String.join("", sent.getParts()));
        List box = SmsUtils.loadThreadMessages(context, "13800138000");
        assertEquals(2, ((SmsMessage2) box.get(0)).getType());
    }

    @Test
    public void anEmptyTextOrAMissingSimIsRefused() throws Exception {
        try {
            new SmsSender(context, "13800138000", "  ", "王五").send();
            fail();
        } catch (EmptySmsException expected) {
        }
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        try {
            new SmsSender(context, "13800138000", "你好", "王五").send();
            fail();
        } catch (NoSimException expected) {
        }
        assertNull(shadowOf(SmsManager.getSmsManagerForSubscriptionId(1)).getLastSentMultipartTextMessageParams());
    }
}
