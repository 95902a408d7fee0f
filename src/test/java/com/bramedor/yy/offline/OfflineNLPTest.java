package com.bramedor.yy.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OfflineNLPTest {

    @Before
    public void setUp() {
        OfflineNLP.init(RuntimeEnvironment.getApplication());
        // What the contact and app uploads hand over: full lists ("2" header).
        OfflineNLP.diff("{\"json_diff_contact\":\"2\\n1\\t张三\\t老爸\"}",
                "{\"json_diff_app\":\"2\\n1\\t微信\\tcom.tencent.mm\"}", "");
    }

    private static JSONObject ask(String said) throws Exception {
        return new JSONObject(OfflineNLP.chat(new JSONObject().put("input_str", said).toString()));
    }

    private static JSONObject item(String said) throws Exception {
        return ask(said).getJSONArray("final_result").getJSONObject(0);
    }

    @Test
    public void callsAndTextsAKnownContactByNameOrNickname() throws Exception {
        JSONObject call = item("给张三打电话。");
        assertEquals(105, call.getInt("cmd_id"));
        assertEquals("张三", call.getString("name"));
        assertEquals("张三", item("打电话给老爸").getString("name"));
        JSONObject sms = item("给张三发短信说我到了");
        assertEquals(109, sms.getInt("cmd_id"));
        assertEquals("我到了", sms.getString("content"));
        assertEquals(109, item("给张三发短信说手机快没电量了").getInt("cmd_id"));
        assertEquals("10086", item("拨打10086").getString("number"));
    }

    @Test
    public void opensAppsAndSwitchesSettings() throws Exception {
        JSONObject app = item("打开微信");
        assertEquals(23201, app.getInt("cmd_id"));
        assertEquals("微信", app.getString("name"));
        JSONObject bt = item("关闭蓝牙");
        assertEquals(69602, bt.getInt("cmd_id"));
        assertEquals("close", bt.getString("cmd"));
    }

    @Test
    public void tellsWhetherTheNamedSingerSingsTheNamedSong() throws Exception {
        OfflineNLP.diff("", "", "{\"json_diff_music\":\"2\\n1\\tmusic\\t十年\\t陈奕迅\\n1\\tmusic\\t传奇\\t王菲\"}");
        assertEquals("true", ask("播放陈奕迅的十年").getString("music_musician_match"));
        assertEquals("false", ask("播放王菲的十年").getString("music_musician_match"));
    }

    @Test
    public void leavesUnknownNamesAndQuestionsToTheServer() throws Exception {
        for (String said : new String[] {"给王五打电话", "打开不存在的应用", "今天天气怎么样"}) {
            JSONObject reply = ask(said);
            assertEquals(0, reply.getJSONArray("final_result").length());
            assertTrue(reply.has("reject_type"));
        }
    }
}
