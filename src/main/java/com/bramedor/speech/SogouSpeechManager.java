/*
 * Manages speech recognition sessions on one shared PocketAPI model object, which the constructor
 * creates and loads through initModel. Each start method (start2, startFromAudio,
 * startRecognition) cancels and destroys any previous CoreControl and clears per-session flags,
 * counters and timestamps with resetState. It then builds a fresh CoreControl tied to the shared
 * PocketAPI and the outside-call listener, and starts listening. stop and dismiss record whether
 * the user stopped or cancelled, and buildFeedbackUrl turns those flags, the timestamps, the text
 * and the error code into a query string that sendFeedback posts over HTTP. buildRequestJson
 * packages a result with network and time data as JSON, and saveAudioFile writes buffered 16-bit
 * samples to a PCM file.
 */
package com.bramedor.speech;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.evrovan.speech.framework.CoreControl;
import com.evrovan.speech.listener.OutsideCallListener;
import com.evrovan.speech.pocketapi.PocketAPI;
import com.evrovan.speech.pocketapi.PocketAPIListener;
import com.bramedor.res.R;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.util.DeviceInfo;
import com.bramedor.yy.util.Logger;
import com.bramedor.yy.util.NetworkUtils;
import com.bramedor.yy.util.Preferences;
import com.bramedor.yy.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜狗ASR引擎管理器。
 *
 * <p>封装搜狗语音识别SDK的完整生命周期，包括：
 * <ul>
 *   <li>引擎初始化（模型加载、更新检测）</li>
 *   <li>识别启停（CoreControl 生命周期管理）</li>
 *   <li>网络状态感知</li>
 *   <li>录音与反馈（音频文件保存、远程反馈提交）</li>
 * </ul>
 *
 * @see VoiceRecognizer 基类
 */
public class SogouSpeechManager extends VoiceRecognizer {
    /**
     * Used for system services, preferences and network detection; every helper that reads device
     * state goes through it.
     */
    private Context context = null;
    /**
     * Replaced on each session start and set to null by dismiss, so it is null before the first
     * start and after a cancel.
     */
    CoreControl coreControl = null;
    private OutsideCallListener callListener = null;

    /**
     * Set by markBusy and cleared by clearBusy, dismiss and every session start; supportsOffline
     * returns it.
     */
    boolean busy = false;
    boolean listening = false;

    /**
     * Set just after listening starts; sent as start_time and used as the base of pre_interval.
     */
    private long startTime = 0L;
    /**
     * suf_interval in the feedback URL is finishTime minus speechEndTime.
     */
    long speechEndTime = 0L;
    long finishTime = 0L;
    long resultTime = 0L;
    private long firstVoiceTime = 0L;

    String recognizedText = null;
    /**
     * Reset to -1 at every session start and sent unchanged as the error parameter.
     */
    int errorCode = -1;

    /**
     * Together with cancelRequested this picks the click value: stop only gives 2, cancel only
     * gives 1, both give 3.
     */
    private boolean stopRequested = false;
    private boolean cancelRequested = false;

    long pendingTime = 0L;

    private long resultStartTime = 0L;
    /**
     * Raw list; saveAudioFile casts each non-null element to short[] and clears the list it is
     * given after writing.
     */
    List audioBuffers = new ArrayList();


    Handler uiHandler = null;

    /**
     * Created once in initModel and handed to every CoreControl, so destroying it affects all
     * later sessions until it is reloaded.
     */
    PocketAPI pocketApi = null;
    boolean modelReady = false;

    private PocketAPIListener pocketListener = null;

    /**
     * initModel only destroys and reloads an existing model for an update when this is true;
     * otherwise it only records a pending update in preferences.
     */
    boolean needsModelUpdate = false;

    private boolean audioRecorded = false;
    private boolean feedbackSent = false;

    private boolean networkAvailable = false;

    private boolean wakeTriggered = false;
    /**
     * Recomputed by resetState: false only when the network type reads 0, true for every other
     * type.
     */
    boolean useNetwork = true;

    /**
     * Fixed array of Chinese service-name phrases; some phrases occur more than once, so code that
     * counts or indexes them cannot assume each entry is unique.
     */
    String[] serviceNameKeywords = new String[]{"315投诉", "消费者投诉", "携程网",
            "苹果手机", "苹果客服", "apple客服", "apple手机", "全聚德", "全聚德客服",
            "圆通客服", "圆通快递", "淘宝", "淘宝客服", "腾讯客服", "QQ客服", "中国电信",
            "中国电信客服", "电信客服", "中国联通客服", "中国联通", "联通客服", "铁通客服",
            "网通客服", "中国移动", "中国移动客服", "移动客服", "匪警", "报警", "邮政客服",
            "中国邮政", "EMS", "EMS客服", "查号台", "火警", "急救中心", "交通事故报警",
            "铁路客服", "火车票订票", "文化市场举报", "职工服务热线", "物价举报", "质量监督",
            "纳税服务", "环保举报热线", "拉手网", "拉手网客服", "当当网", "当当网客服",
            "oppo", "oppo客服", "华硕", "华硕客服", "凡客", "凡客客服", "京东", "京东商城",
            "京东商城客服", "京东客服", "艺龙网客服", "艺龙网", "凡客", "凡客诚品", "凡客诚品客服",
            "宅急送", "宅急送客服", "新邦", "新邦客服", "宝马", "宝马客服", "索尼客服",
            "索尼爱立信客服", "中国国航客服", "国航客服", "亚马逊", "亚马逊客服", "三星", "三星客服",
            "海底捞客服", "海底捞订餐", "索尼", "索尼客服", "东方航空", "东方航空客服", "顺丰快递",
            "顺丰", "顺丰客服", "必胜客", "必胜客订餐", "必胜客客服", "奥迪客服", "一汽大众",
            "一汽大众客服", "奔驰客服", "LG", "LG客服", "多普达", "多普达客服", "携程客服",
            "携程", "韵达客服", "韵达快递", "中通客服", "中通快递", "申通快递", "申通客服",
            "德邦客服", "德邦物流客服", "华为", "华为客服", "麦当劳订餐", "麦当劳", "麦当劳客服",
            "淘宝商城", "淘宝商城客服", "天猫客服", "天猫", "诺基亚", "诺基亚客服", "丽华快餐",
            "肯德基宅急送", "肯德基订餐", "肯德基外卖", "福特", "福特汽车", "福特汽车客服",
            "福特客服", "联想", "联想客服", "支付宝", "支付宝客服", "太平洋保险客服",
            "太平洋保险", "深发银行", "深发银行客服", "广发银行", "广发银行客服", "平安保险",
            "平安保险客服", "中国平安客服", "中国平安", "平安银行", "平安银行客服", "中国银联客服",
            "中国银联", "中国人保客服", "中国人保", "中国人寿客服", "中国人寿", "泰康人寿客服",
            "泰康人寿", "春秋航空客服", "春秋航空", "北京银行", "北京银行客服", "浦发银行",
            "浦发银行客服", "招商银行", "招商银行客服", "中信银行", "中信银行客服", "交行客服",
            "交通银行", "兴业银行", "兴业银行客服", "中国银行", "中国银行客服", "建设银行",
            "建设银行客服", "民生银行", "民生银行客服", "华夏银行", "华夏银行客服", "邮政储蓄银行",
            "邮政储蓄银行客服", "工商银行", "工商银行客服", "光大银行", "光大银行客服", "农业银行",
            "农业银行客服", "红十字会急救台", "小米", "小米客服"};

    public SogouSpeechManager(Context context) {
        this.context = context;
        // initModel must run first because it creates pocketApi, which the next lines dereference.
        initModel(false);
        pocketListener = new PocketRecognitionListener(this);
        pocketApi.setPocketListener(pocketListener);
        callListener = new OutsideCallListener2(this);
        uiHandler = new ResultHandler(this);
    }

    /**
     * Returns null when the telephony lookup throws, for example without the phone-state
     * permission; buildFeedbackUrl then appends the text "null".
     */
    private static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    /**
     * 构建引擎请求参数（JSON格式）。
     *
     * <p>填充字段：voice_engine, is_voice, input_str, network,
     * confidence, sys_time, wday, android_version。
     * 网络类型通过 {@link NetworkUtils#getNetworkType2} 自动检测，
     * 然后转换为引擎要求的字符串格式。
     *
     * @param inputStr 识别结果文本
     * @param confidence 识别置信度
     * @return 经处理的JSON请求字符串，构建失败返回空串
     */
    final String buildRequestJson(String inputStr, double confidence) {
        // Stays empty if any JSONException is thrown, so callers get an empty string rather than
        // partial JSON.
        String requestJson = "";
        try {
            JSONObject params = new JSONObject();
            params.put("voice_engine", "sogou_offline");
            params.put("is_voice", 1);
            params.put("input_str", inputStr);

            // Mapping: 6 gives "3g", 7 gives "wifi", 0 gives "offline", and any other value gives
            // "2g"; the initial "3g" is always overwritten.
            int netType = NetworkUtils.getNetworkType2(this.context);
            String networkType = "3g";
            if (netType == 6) {
                networkType = "3g";
            } else if (netType == 7) {
                networkType = "wifi";
            } else if (netType == 0) {
                networkType = "offline";
            } else {
                networkType = "2g";
            }
            params.put("network", networkType);
            params.put("confidence", confidence);

            Date sysTime = new Date(System.currentTimeMillis());
            // Produces an eight-digit date, an underscore and a 24-hour time with colons.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HH:mm:ss");
            params.put("sys_time", dateFormat.format(sysTime));

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(sysTime);
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // Converts Calendar's Sunday-first numbering (Sunday 1, Monday 2) to Monday 1 through
            // Sunday 7; for example Sunday 1 becomes 7 and Wednesday 4 becomes 3.
            int wday = dayOfWeek == 1 ? 7 : dayOfWeek - 1;
            params.put("wday", wday);
            params.put("android_version", android.os.Build.VERSION.SDK_INT);

            requestJson = params.toString();
            // Applied to the whole serialized string, keys and input_str included, after
            // serialization.
            requestJson = StringUtils.toHalfWidthLowerCase(requestJson);
        } catch (JSONException e) {
        }
        return requestJson;
    }

    /**
     * Writes each short[] buffer in order to one new file under the SD card path; nothing is
     * written when the path is null or the list is null or empty.
     */
    void saveAudioFile(List dataList) {
        long startTime = System.currentTimeMillis();
        String path = DeviceInfo.getSdCardPath();
        if (dataList == null || dataList.size() == 0) {
            Logger.debug("ASR", "data is empty");
        }

        if (path != null && dataList != null && dataList.size() != 0) {
            path = path + "/sogou/yy/pcm/";
            File pcmDir = new File(path);
            if (!pcmDir.exists()) {
                pcmDir.mkdirs();
            }

            // Name is the current millisecond time, an underscore and a random number from 0 to
            // 1000, for example 1700_412.pcm for time 1700.
            String fileName = System.currentTimeMillis() + "_"
                    + Math.round(Math.random() * 1000.0D) + ".pcm";
            File pcmFile = new File(path + fileName);
            OutputStream os = null;
            // If a file with that name already exists nothing is written, but the list is still
            // cleared below.
            if (!pcmFile.exists()) {
                try {
                    pcmFile.createNewFile();
                    os = new FileOutputStream(pcmFile);

                    for (int i = 0; i < dataList.size(); ++i) {
                        if (dataList.get(i) != null) {
                            try {
                                byte[] data = this.toBytes((short[]) dataList.get(i));
                                Logger.debug("ASR", "write data " + data.length + " to " + fileName);
                                os.write(data);
                                os.flush();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Logger.debug("ASR", "data is null");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Closed outside the write block so the stream is released even after a write error;
            // close failures are ignored.
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                }
            }

            // Clearing means the same buffers are not saved twice, but it happens only when the
            // path was available and the list had data.
            if (dataList != null) {
                dataList.clear();
            }

            Logger.debug("YZS", "record audio file time cost" + (System.currentTimeMillis() - startTime));
        }
    }

    /**
     * Little-endian: each sample becomes low byte then high byte, so 0x1234 gives 0x34, 0x12 and
     * -1 gives 0xFF, 0xFF; the output is twice the input length.
     */
    private byte[] toBytes(short[] arr) {
        byte[] byteArray = new byte[arr.length * 2];
        int short2byte = 0;

        for (int i = 0; i < arr.length; ++i) {
            byteArray[short2byte++] = (byte) (arr[i] & 255);
            byteArray[short2byte++] = (byte) (arr[i] >> 8 & 255);
        }

        return byteArray;
    }

    /**
     * Type 7 gives "wifi"; types 0 and 8 give "unknown"; any other type asks TelephonyManager,
     * where a code from 1 to 15 becomes "mobile-" plus the code (13 gives "mobile-13") and
     * anything else or an exception gives "unknown".
     */
    private static String getNetworkTypeName(Context context) {
        String netType = "unknown";
        int cmNetType = NetworkUtils.getNetworkType2(context);
        if (cmNetType == 7) {
            netType = "wifi";
        } else if (cmNetType != 0 && cmNetType != 8) {
            try {
                TelephonyManager teleManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                int netId = teleManager.getNetworkType();
                if (netId <= 15 && netId >= 1) {
                    netType = "mobile-" + Integer.toString(netId);
                } else {
                    netType = "unknown";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return netType;
    }

    /**
     * Also clears the static sessionActive, state and lastConfidence, which are shared by every
     * instance of this class.
     */
    private void resetState() {
        sessionActive = false;
        state = "init";
        lastConfidence = 0.0D;
        wakeTriggered = false;
        needsModelUpdate = false;
        audioRecorded = false;
        feedbackSent = false;
        networkAvailable = false;
        partialCount = 0L;
        finalCount = 0L;
        errorCount = 0L;
        timeoutCount = 0L;
        startTime = 0L;
        speechEndTime = 0L;
        finishTime = 0L;
        resultTime = 0L;
        firstVoiceTime = 0L;
        recognizedText = null;
        errorCode = -1;
        stopRequested = false;
        cancelRequested = false;
        pendingTime = 0L;

        int netType = NetworkUtils.getNetworkType2(this.context);
        if (netType == 0) {
            useNetwork = false;
        } else {
            useNetwork = true;
        }

    }

    @Override
    public void start2() {
        // Cancelled and destroyed before resetState so the old session cannot run alongside the
        // new one.
        if (this.coreControl != null) {
            this.coreControl.cancelListening();
            this.coreControl.destroy();
        }
        resetState();
        ConnectivityManager mConnectivity = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each session builds a new CoreControl. Any previous one is cancelled and destroyed
        // above.
        this.coreControl = new CoreControl(0, 5, 0, 1,
                2, 0, 0, 0, 2, "", this.context.getApplicationContext(),
                true, "/sdcard/", false, pocketApi, MainActivity.getDeviceId(context), false);
        // The listener is registered before startListening, so it is in place when listening
        // begins.
        this.coreControl.setRecognizingListener(callListener);
        this.coreControl.startListening();
        startTime = System.currentTimeMillis();
        listening = true;
        // A new session starts not busy, so supportsOffline reads false until markBusy is called.
        busy = false;
    }

    /**
     * 初始化识别引擎模型。
     *
     * <p>首次初始化或需要更新时会销毁旧模型，并在后台线程中执行模型加载；
     * 若请求更新但当前不允许更新，则仅记录待更新标记后返回。
     *
     * @param needsUpdate 是否需要强制更新模型
     */
    public synchronized void initModel(final boolean needsUpdate) {
        // Synchronized so the constructor call and later update calls cannot create or destroy
        // pocketApi at the same time.
        Logger.info("SgUscManager", "init pocketapi");
        if (pocketApi == null) {
            int pcmResId = R.raw.model;
            pocketApi = new PocketAPI(this.context, pcmResId);
            pocketApi.setSystemAppsName(true);
        }
        Preferences prefs = new Preferences(this.context);
        // Defaults to true, so on the first run the model is destroyed, the flag is stored as
        // false, and loading runs with doUpdate true while skipping the update check below.
        boolean firstInit = prefs.getBoolean("uscModelInit", true);
        boolean doUpdate = needsUpdate;
        if (firstInit) {
            pocketApi.destroy();
            prefs.putBoolean2("uscModelInit", false);
            doUpdate = true;
        }

        // On a later run with needsUpdate true but needsModelUpdate false, only "sgupdate" is
        // stored and the method returns without loading; with needsModelUpdate true the model is
        // destroyed, "sgusc_update" is stored as false, and it is reloaded.
        if (doUpdate && !firstInit) {
            if (!needsModelUpdate) {
                prefs.putBoolean2("sgupdate", true);
                return;
            }

            pocketApi.destroy();
            prefs.putBoolean2("sgusc_update", false);
        }

        (new Thread(new SpeechInitTask(this, doUpdate))).start();
    }

    public void startFromAudio(byte[] audioData) {
        if (this.coreControl != null) {
            this.coreControl.cancelListening();
            this.coreControl.destroy();
        }
        resetState();
        ConnectivityManager mConnectivity = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Builds the same session as start2 with identical arguments.
        this.coreControl = new CoreControl(0, 5, 0, 1,
                2, 0, 0, 0, 2, "",
                this.context.getApplicationContext(),
                true,
                "/sdcard/",
                false,
                pocketApi,
                MainActivity.getDeviceId(context),
                false);
        this.coreControl.setRecognizingListener(this.callListener);
        this.coreControl.startListening();
        startTime = System.currentTimeMillis();
        listening = true;
        busy = false;
    }

    /**
     * Unlike dismiss, the CoreControl is kept rather than destroyed, and stopRequested is set only
     * when a session exists.
     */
    @Override
    public void stop() {
        Logger.debug("SgUscManager", "Sg stop");
        if (coreControl != null) {
            coreControl.stopListening();
            this.stopRequested = true;
        }
    }

    public void startRecognition(boolean endByPause) {
        if (this.coreControl != null) {
            this.coreControl.cancelListening();
            this.coreControl.destroy();
        }
        resetState();
        ConnectivityManager mConnectivity = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Same as start2 except that the last constructor argument comes from endByPause.
        this.coreControl = new CoreControl(0, 5, 0, 1,
                2, 0, 0, 0, 2, "",
                this.context.getApplicationContext(),
                true, "/sdcard/", false, pocketApi, MainActivity.getDeviceId(context), endByPause);
        this.coreControl.setRecognizingListener(callListener);
        this.coreControl.startListening();
        startTime = System.currentTimeMillis();
        listening = true;
        busy = false;
    }

    @Override
    public void dismiss() {
        Logger.debug("SgUscManager", "Sg cancel");
        // The callback is told before the session is torn down.
        if (callback != null) {
            callback.onPartialResult("sogou");
        }
        if (coreControl != null) {
            coreControl.cancelListening();
            coreControl.destroy();
            // Set only when a session existed; the next start clears it again through resetState.
            this.cancelRequested = true;
            coreControl = null;
        }

        clearBusy();
        busy = false;
        listening = false;
    }

    @Override
    public boolean isShowing() {
        return false;
    }

    /**
     * Reports the busy flag: true only between markBusy and the next clearBusy, dismiss or session
     * start.
     */
    @Override
    public boolean supportsOffline() {
        return this.busy;
    }

    public void markBusy() {
        busy = true;
        // Records when result handling began.
        resultStartTime = System.currentTimeMillis();
    }

    public void clearBusy() {
        busy = false;
    }

    /**
     * Blocks the calling thread for the request, up to the timeouts set below; every exception is
     * printed and dropped, and there is no retry.
     */
    public void sendFeedback() {
        String feedbackUrl = buildFeedbackUrl();
        Logger.debug("sgasr", "feedbackUrl : " + feedbackUrl);
        // The text value is already percent-encoded by buildFeedbackUrl, so the URL is sent as it
        // is.
        String sendUrl = feedbackUrl;
        HttpPost request = new HttpPost(sendUrl);
        HttpClient dh = null;
        try {
            dh = new DefaultHttpClient();
            // Both socket read and connection timeouts are 3000 ms.
            dh.getParams().setIntParameter("http.socket.timeout", 3000);
            dh.getParams().setIntParameter("http.connection.timeout", 3000);
            // Disables the Expect: 100-continue handshake so the request goes out without waiting
            // for an interim reply.
            dh.getParams().setBooleanParameter("http.protocol.expect-continue", false);
            request.setHeader("User-Agent", "BrameDorYY");
            request.setHeader("Connection", "close");
            HttpResponse rep = dh.execute(request);
            // Only status 200 is logged; any other status is ignored.
            if (rep.getStatusLine().getStatusCode() == 200) {
                Logger.debug("sgasr", "feedback ok");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // If creating the client failed, dh is null and the resulting exception is
                // swallowed here.
                dh.getConnectionManager().shutdown();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 构建反馈URL，上报识别性能指标。
     *
     * <p>反馈URL包含以下关键指标：
     * <ul>
     *   <li>start_time: 识别开始时间戳</li>
     *   <li>imei_no: 设备IMEI</li>
     *   <li>pre_interval: 语音前声音间隔（毫秒）</li>
     *   <li>suf_interval: 语音后声音间隔（毫秒）</li>
     *   <li>net_type: 网络类型</li>
     *   <li>click: 用户操作（0=无,1=取消,2=停止,3=都触发）</li>
     *   <li>text: 识别结果文本</li>
     *   <li>error: 错误码</li>
     * </ul>
     *
     * @return 格式化的反馈URL字符串
     */
    public String buildFeedbackUrl() {
        // For example, with startTime 1000 and firstVoiceTime 1800 this gives 800; if
        // firstVoiceTime is still 0 the result is negative and -1 is sent.
        long preInterval = firstVoiceTime - startTime;
        if (preInterval <= 0L) {
            preInterval = -1L;
        }

        // Same rule: a zero or negative gap, such as when either time was never set, is reported
        // as -1.
        long sufInterval = finishTime - speechEndTime;
        if (sufInterval <= 0L) {
            sufInterval = -1L;
        }

        int clickState = 0;
        if (!stopRequested && cancelRequested) {
            clickState = 1;
        } else if (stopRequested && !cancelRequested) {
            clickState = 2;
        } else if (stopRequested && cancelRequested) {
            clickState = 3;
        }

        StringBuilder url = new StringBuilder();
        url.append("http://speech.evrovan.com/index.cgi?cmd=siri_cb");
        url.append("&start_time=").append(Long.toString(startTime));
        // IMEI and network name are appended without URL encoding.
        url.append("&imei_no=").append(getImei(context));
        url.append("&pre_interval=").append(Long.toString(preInterval));
        url.append("&suf_interval=").append(Long.toString(sufInterval));
        url.append("&net_type=").append(getNetworkTypeName(context));
        url.append("&click=").append(Integer.toString(clickState));
        // recognizedText is URL-encoded and becomes "null" when nothing was recognized.
        url.append("&text=").append(encodeText(recognizedText));
        url.append("&error=").append(Integer.toString(errorCode));
        url.append("&v=3000");
        return url.toString();
    }

    private static String encodeText(String text) {
        try {
            // A null text becomes "null" before encoding, and spaces become "+", so "a b" is sent
            // as "a+b".
            return URLEncoder.encode(String.valueOf(text), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this unencoded fallback is not reached in practice.
            return String.valueOf(text);
        }
    }

    /**
     * May return null before any session has started or after dismiss.
     */
    public CoreControl getCoreControl() {
        return this.coreControl;
    }

    /**
     * Static fields are shared by all instances and are reset by resetState.
     */
    public static double lastConfidence;

    public static String state;

    public static boolean sessionActive;

    /**
     * Per-session counters, set to 0 at every session start.
     */
    long partialCount;
    long finalCount;
    long errorCount;
    long timeoutCount;
}
