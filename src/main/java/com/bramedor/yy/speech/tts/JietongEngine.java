/*
 * Speaks text through a TTSPlayer after initialising the HciCloudSys SDK and checking its
 * authorisation. The constructor runs initEngine, and so does speak when the player is inactive.
 * initEngine builds the init parameters, initialises the SDK and checks auth, and only then
 * creates the player and its synthesis config. Player events go through JietongPlayerListener to
 * JietongHandler, which forwards them to the base-class SpeechCallback; speak failures take the
 * same handler path.
 */
package com.bramedor.yy.speech.tts;

import android.content.Context;
import android.os.Handler;

import com.sinovoice.hcicloudsdk.android.tts.player.TTSPlayer;
import com.sinovoice.hcicloudsdk.api.HciCloudSys;
import com.sinovoice.hcicloudsdk.common.AuthExpireTime;
import com.sinovoice.hcicloudsdk.common.InitParam;
import com.sinovoice.hcicloudsdk.common.tts.TtsConfig;
import com.sinovoice.hcicloudsdk.common.tts.TtsInitParam;
import com.bramedor.res.R;
import com.bramedor.yy.stats.InstallationId;
import com.bramedor.yy.util.DeviceInfo;
import com.bramedor.yy.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class JietongEngine extends SpeechEngine {
    public static String ttsDir = "/sogou/yy/tts/";

    private TTSPlayer player;
    private TtsConfig ttsConfig;
    private JietongPlayerListener listener;
    /**
     * Result of the last init step: -1 before any attempt, then the hciInit code and, if that
     * passed, the checkAuth code.
     */
    private int initResult = -1;
    boolean speaking = false;

    /**
     * Built with the no-argument Handler constructor, so messages are handled on the looper of the
     * thread that constructs the engine.
     */
    Handler handler = new JietongHandler(this);

    private Context context;

    public JietongEngine(Context context) {
        this.context = context;
        initEngine();
    }

    private void initPlayer() {
        // The app's lib directory is created if missing and handed to the player as dataPath, with
        // the same capability key that ttsConfig uses below.
        String str = "/data/data/" + context.getPackageName() + "/lib/";
        File dataDir = new File(str);
        if (!dataDir.exists()) {
            dataDir.mkdirs();
        }

        TtsInitParam initParam = new TtsInitParam();
        initParam.addParam("dataPath", str);
        initParam.addParam("initCapKeys", "tts.local.xiaokun_cameal.n6");
        initParam.addParam("fileFlag", "android_so");
        if (this.player == null) {
            this.player = new TTSPlayer();
        }
        this.listener = new JietongPlayerListener(this);
        this.player.init(initParam.getStringConfig(), listener);
        if (this.player.getPlayerState() != 1) {
        }
        this.ttsConfig = new TtsConfig();
        this.ttsConfig.addParam("capKey", "tts.local.xiaokun_cameal.n6");
        this.ttsConfig.addParam("audioFormat", "pcm16k16bit");
        this.ttsConfig.addParam("speed", "5");
    }

    private int checkAuth() {
        long nowTime = new Date().getTime();
        nowTime = nowTime / 1000;
        AuthExpireTime sdkExpireTime = new AuthExpireTime();
        int ret = HciCloudSys.hciGetAuthExpireTime(sdkExpireTime);
        if (ret == 0) {
            long sdkTime = sdkExpireTime.getExpireTime();
            // still valid for at least a week: skip the online check
            if (sdkTime - nowTime >= 604800) {
                return 0;
            }
        }
        // Reached when the expire time can't be read or is under a week away. For example, 600000
        // seconds left comes here, while 700000 would have returned 0 above.
        return HciCloudSys.hciCheckAuth();
    }

    @Override
    public void stop() {
        if ((this.player != null) && (this.player.canStop())) {
            this.player.stop();
            this.speaking = false;
        }
    }

    @Override
    public void speak(String text) {
        // Makes one lazy re-init attempt; if the player is still inactive afterwards, the text is
        // dropped without any callback.
        if (!isPlayerActive()) {
            initEngine();
        }
        if (isPlayerActive()) {
            Logger.debug("TTS", "jie tong play : " + text);
            try {
                this.player.play(text, this.ttsConfig.getStringConfig());
                this.speaking = true;
            } catch (Exception e) {
                Logger.debug("TTS", "jie tong play failed : " + e);
                e.printStackTrace();
                // A play exception becomes message 2 with arg1 -1 and the exception text, so the
                // callback's onError receives code -1 on the handler's thread.
                handler.obtainMessage(2, -1, 0, String.valueOf(e)).sendToTarget();
            }
        }
    }

    @Override
    public void release() {
        if (this.player != null) {
            this.player.release();
            try {
                HciCloudSys.hciRelease();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.player = null;
        this.ttsConfig = null;
        listener = null;
        context = null;
    }

    @Override
    public boolean isSpeaking() {
        return speaking;
    }

    @Override
    public void resume() {
    }

    public boolean isPlayerActive() {
        // Active only when the player exists and its state is 1, 2 or 3; any other state, or no
        // player, makes speak re-run initEngine.
        if ((this.player == null) || ((this.player.getPlayerState() != 1)
                && (this.player.getPlayerState() != 3) && (this.player
                    .getPlayerState() != 2))) {
            return false;
        }
        return true;
    }

    public InitParam buildInitParam() {
        String authPath = context.getFilesDir().getAbsolutePath();
        try {
            FileOutputStream f = context.openFileOutput("test", Context.MODE_PRIVATE);
            f.write( new byte[4] );
            f.flush();
            f.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        InitParam initparam = new InitParam();
        initparam.addParam("platformId", "20017");
        initparam.addParam("userId", InstallationId.getInstallationId(context));
        initparam.addParam("password", InstallationId.getInstallationId(context));
        initparam.addParam("developerKey", context.getResources().getString(R.string.jietong_key));
        initparam.addParam("developerId", "YOUR_DEVELOPER_ID");
        initparam.addParam("appNo", "YOUR_APP_NO");
        initparam.addParam("cloudUrl", "http://sogou.api.hcicloud.com:8888/");
        initparam.addParam("authPath", authPath);
        initparam.addParam("autoCloudAuth", "no");

        // SDK file logging is turned on only when an SD card path exists and more than 1048576
        // bytes are free; the log directory is created first.
        if (DeviceInfo.getSdCardPath() != null
                && DeviceInfo.getAvailableSdSize() > 1048576) {
            File file = new File(DeviceInfo.getSdCardPath() + "/sogou/yy/tts/");
            if (!file.exists()) {
                file.mkdirs();
            }
            initparam.addParam("logFilePath",
                    DeviceInfo.getSdCardPath() + "/sogou/yy/tts/");
            initparam.addParam("logFileCount", "5");
            initparam.addParam("logFileSize", "512");
            initparam.addParam("logLevel", Integer.toString(5));
        }
        return initparam;
    }

    public void initEngine() {
        initResult = HciCloudSys.hciInit(buildInitParam().getStringConfig(), context);
        // Init continues on hciInit code 0 or 101. The player is built only when checkAuth then
        // returns 0; otherwise it is left as it was, and isPlayerActive decides on the next speak.
        if (initResult == 0 || initResult == 101) {
            initResult = checkAuth();
            if (initResult == 0) {
                initPlayer();
            }
        }
    }
}
