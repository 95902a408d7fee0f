package com.bramedor.yy.ford;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.os.Looper;
import android.view.View;

import com.a.a.e.c.a.b;
import com.a.a.e.c.a.e;
import com.a.a.e.c.a.j;
import com.a.a.e.c.a.l;
import com.a.a.e.c.a.q;
import com.a.a.e.c.ab;
import com.a.a.e.c.af;
import com.a.a.e.c.ak;
import com.a.a.e.c.al;
import com.a.a.e.c.am;
import com.a.a.e.c.an;
import com.a.a.e.c.g;
import com.a.a.e.c.k;
import com.a.a.e.c.s;
import com.a.a.e.c.z;
import com.bramedor.res.R;
import com.bramedor.yy.contact.PhoneProviders;
import com.bramedor.yy.sms.receiver.SmsReceiver;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.speech.tts.SpeechEngineFactory;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowSmsManager;

import standin.StandInServer;
import standin.StandInSpeech;

/** The car link, with the test playing the head unit through the link SDK stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.bramedor.yy.application.BrameDorYYApplication.class)
public class CarLinkTest {
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    private final ShadowAudioTrack.OnAudioDataWrittenListener tap = (track, data, format) -> {
        synchronized (played) {
            played.write(data, 0, data.length);
        }
    };
    private Application app;
    private MainActivity activity;
    private ServiceController<AppLinkService> controller;
    private AppLinkService service;
    private int cursor;
    private final ExecutorService headUnit = Executors.newSingleThreadExecutor();

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /** A phone paired with the car: the main screen starts the link service, which opens the link. */
    @Before
    public void setUp() {
        ShadowAudioTrack.addAudioDataListener(tap);
        app = RuntimeEnvironment.getApplication();
        PhoneProviders.install();
        PhoneProviders.addContact(app.getContentResolver(), "张三", Phone.TYPE_MOBILE, "13800138000",
                Phone.TYPE_WORK, "13900139000");
        PhoneProviders.addContact(app.getContentResolver(), "李四", Phone.TYPE_MOBILE, "13700137000");
        ShadowSmsManager.setDefaultSmsSubscriptionId(1);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice car = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(car).setName("SYNC Gen1");
        shadowOf(adapter).setBondedDevices(Collections.singleton(car));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent start;
        do {
            start = shadowOf(app).getNextStartedService();
        } while (!start.getComponent().getClassName().equals(AppLinkService.class.getName()));
        controller = Robolectric.buildService(AppLinkService.class, start).create().startCommand(0, 1);
        service = controller.get();
    }

    @After
    public void tearDown() {
        headUnit.shutdownNow();
        controller.destroy();
        ShadowAudioTrack.removeAudioDataListener(tap);
        SpeechEngineFactory.releaseAll();
    }

    private String spoken() {
        synchronized (played) {
            return StandInSpeech.decodePcm16le(played.toByteArray());
        }
    }

    private String sent() {
        return service.getProxy().toString();
    }

    private int find(Predicate<Object> request) {
        List<Object> sent = service.getProxy().sent;
        for (int i = cursor; i < sent.size(); i++) {
            if (request.test(sent.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /** The next request of this type the app sends the head unit. */
    private <T> T next(Class<T> type) throws InterruptedException {
        waitUntil(() -> find(type::isInstance) >= 0);
        cursor = find(type::isInstance) + 1;
        return type.cast(service.getProxy().sent.get(cursor - 1));
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    private void fullScreen() throws InterruptedException {
        service.a(new af(l.HMI_FULL, b.AUDIBLE, q.SYSCTXT_MAIN));
        waitUntil(() -> spoken().contains("欢迎进入星河助理"));
    }

    /**
     * The app asks for the car's microphone and the driver says the words into it. The head unit
     * streams from its own thread, as the link delivers it, until the app ends the pass-thru or
     * the pass-thru's maximum duration has passed, then answers.
     */
    private ak speak(String words) throws Exception {
        ak request = next(ak.class);
        Predicate<Object> end = o -> o instanceof Object[] && "end audio".equals(((Object[]) o)[0]);
        Future<?> microphone = headUnit.submit(() -> {
            byte[] voice = StandInSpeech.encodePcm16le(words);
            Thread.sleep(500); // the head unit speaks the pass-thru's prompt before it opens the microphone
            for (int pos = 0; pos < request.maxDuration * 32 && find(end) < 0; pos += 3200) {
                byte[] chunk = new byte[3200];
                if (pos < voice.length) {
                    System.arraycopy(voice, pos, chunk, 0, Math.min(3200, voice.length - pos));
                }
                service.a(new z(chunk));
                Thread.sleep(20);
            }
            if (find(end) >= 0) {
                service.a(new s(j.SUCCESS));
            }
            service.a(new al(j.SUCCESS));
            return null;
        });
        waitUntil(microphone::isDone);
        microphone.get();
        assertTrue(sent(), find(end) >= 0);
        cursor = find(end) + 1;
        return request;
    }

    /** The driver presses OK and asks by voice. */
    private void ask(String words) throws Exception {
        service.a(new ab(e.OK));
        speak(words);
    }

    /** The head unit shows the choices the app sends and the driver picks one; returns those shown. */
    private List<String> choose(int index) throws InterruptedException {
        next(k.class);
        service.a(new com.a.a.e.c.l(j.SUCCESS));
        g set = next(g.class);
        service.a(new com.a.a.e.c.h(j.SUCCESS));
        next(am.class);
        service.a(new an(j.SUCCESS, index));
        shadowOf(Looper.getMainLooper()).idle();
        return set.choices.stream().map(c -> c.menuName).collect(Collectors.toList());
    }

    private Intent nextCall() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedActivity()) != null) {
            if (Intent.ACTION_CALL.equals(started.getAction())) {
                return started;
            }
        }
        return null;
    }

    /** An SMS-DELIVER PDU in UCS-2 from a national number. */
    private static byte[] deliverPdu(String from, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0);
        pdu.write(0x04);
        pdu.write(from.length());
        pdu.write(0x81);
        String digits = from.length() % 2 == 1 ? from + "F" : from;
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0);
        pdu.write(0x08);
        pdu.writeBytes(new byte[] {0x42, 0x50, 0x31, 0x21, 0x43, 0x00, 0x23});
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(text.length);
        pdu.writeBytes(text);
        return pdu.toByteArray();
    }

    @Test
    public void fullScreenOpensTheMainScreenGreetsAndSubscribesTheButtons() throws Exception {
        fullScreen();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ford_cover).getVisibility());
        assertTrue(sent(), sent().contains("[show, 电话、短信、天气, 陪聊讲笑话, 按OK说话]"));
        for (e button : e.values()) {
            assertTrue(sent(), sent().contains("[subscribe, " + button + "]"));
        }

        service.a(new af(l.HMI_NONE, b.NOT_AUDIBLE, q.SYSCTXT_MAIN));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.ford_cover).getVisibility());
    }

    @Test
    public void okButtonHearsTheCarMicrophoneAndSpeaksTheAnswer() throws Exception {
        fullScreen();
        service.a(new ab(e.OK));
        ak request = speak("谢谢");
        assertEquals(Arrays.asList(com.a.a.e.c.a.k._16KHZ, com.a.a.e.c.a.d._16_BIT),
                Arrays.asList(request.rate, request.bits));
        waitUntil(() -> spoken().endsWith("不客气"));
    }

    @Test
    public void callChoosesTheContactsNumberOnTheHeadUnitAndDials() throws Exception {
        fullScreen();
        ask("给张三打电话");
        assertEquals(Arrays.asList("13800138000", "13900139000", "取消"), choose(1));
        assertEquals("tel:13900139000", nextCall().getDataString());
    }

    @Test
    public void cancelAfterARepeatedNumberDialsNothing() throws Exception {
        PhoneProviders.addContact(app.getContentResolver(), "王五", Phone.TYPE_MOBILE, "136 0013 6000",
                Phone.TYPE_HOME, "13600136000", Phone.TYPE_WORK, "13500135000");
        fullScreen();
        ask("给王五打电话");
        assertEquals(Arrays.asList("13600136000", "13500135000", "取消"), choose(2));
        waitUntil(() -> spoken().endsWith("您的请求已取消"));
        assertNull(nextCall());
    }

    @Test
    public void dictatedSmsIsConfirmedOnTheHeadUnitAndSent() throws Exception {
        fullScreen();
        ask("给李四发短信");
        assertEquals(Arrays.asList("是", "否"), choose(0));
        speak("我马上到");
        assertEquals(Arrays.asList("确认", "重说", "取消"), choose(0));
        ShadowSmsManager.TextMultipartParams sms =
                shadowOf(SmsManager.getSmsManagerForSubscriptionId(1)).getLastSentMultipartTextMessageParams();
        assertEquals("13700137000", sms.getDestinationAddress());
        assertEquals("我马上到", String.join("", sms.getParts()));
        waitUntil(() -> spoken().endsWith("短信已发送"));
    }

    @Test
    public void incomingSmsIsReadAloudAndTheSenderCalledBack() throws Exception {
        fullScreen();
        new SmsReceiver().onReceive(app, new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {deliverPdu("13700137000", "我到楼下了")}).putExtra("format", "3gpp"));
        assertEquals(Arrays.asList("是", "否"), choose(0));
        waitUntil(() -> spoken().contains("李四说我到楼下了"));
        assertEquals(Arrays.asList("重听", "回复", "呼叫TA", "取消"), choose(2));
        assertEquals("tel:13700137000", nextCall().getDataString());
    }

    @Test
    public void exitIsConfirmedOnTheHeadUnit() throws Exception {
        fullScreen();
        ask("退出");
        assertEquals(Arrays.asList("是", "否"), choose(0));
        assertTrue(sent(), sent().contains("[reset]"));
    }

    @Test
    public void networkLossAndReturnAreAnnounced() throws Exception {
        fullScreen();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> spoken().endsWith("网络已断开，只能打电话"));
        assertTrue(sent(), sent().contains("[show, 网络已断开, 只能打电话, 按OK说话]"));

        shadowOf(cm).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> spoken().endsWith("网络已连接"));
    }
}
