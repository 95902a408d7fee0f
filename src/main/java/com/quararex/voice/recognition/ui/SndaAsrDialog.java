/*
 * Hosts a speech-recognition dialog. The constructor loads drawables, the native recognition and
 * AMR encoder libraries and five prompt sounds; onCreate builds the view from tagged widgets and
 * starts a RecordingThread at once if the request parameters build. Most widgets and session state
 * are static, so ClientStatusListener and RecognitionEventForwarder update them directly, and a
 * second instance replaces the first's widgets and sound players. Pipeline events return through
 * RecognitionEventForwarder and the ResultHandler built around ClientStatusListener, which calls
 * updateState, sendResult, sendError and dismiss. Results and errors reach the app through the
 * static mListener, which must be set before recognition begins.
 */
package com.quararex.voice.recognition.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararex.function.AsrLibConfig;
import com.quararex.function.ParamBuilder;
import com.quararex.function.ResourceCache;
import com.quararex.function.SndaError;
import com.quararex.sdkconfig.SdkVersion;
import com.quararex.voice.recognition.listener.RecognitionEventListener;
import com.quararex.voice.recognition.listener.ResultCodeListener;
import com.quararex.voice.recognition.listener.SndaAsrListener;
import com.quararex.voice.recognition.pipeline.AudioBuffer;
import com.quararex.voice.recognition.pipeline.RecordingThread;
import com.quararex.voice.recognition.pipeline.ResultHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class SndaAsrDialog extends Dialog implements View.OnClickListener
{
  /**
   * The running recorder, or null; stop paths request a stop and then null it.
   */
  public static RecordingThread mRecordThread;
  private static Button startButton;
  private static Button cancelButton;
  private static Button tryAgainButton;
  private static TextView hintText;
  static FrameLayout progressLayout = null;
  private static ImageView alertImage;
  private static TextView errorText;
  static VolumeView volumeView;
  /**
   * True from the start of a run until it stops, fails or the dialog is dismissed; onClick reads
   * it to decide whether the start button starts or stops.
   */
  public static boolean busy = false;
  private static Context mContext;
  public static SndaAsrListener mListener;
  /**
   * State codes for updateState, compared by value; they are not final, so reassigning one changes
   * which branch that code selects.
   */
  private static int STATE_RECORDING = 0;
  private static int STATE_IDLE = 1;
  public static int STATE_RETRY = 2;
  public static int STATE_ERROR = 3;
  private static StateListDrawable errorButtonBackground = null;

  /**
   * Indexed by getStyle(), which returns only 0 to 2, matching the three entries in each color
   * array.
   */
  private static int[] textColors = { Color.rgb(200, 200, 200), Color.rgb(80, 80, 80), Color.rgb(80, 80, 80) };

  private static int[] disabledTextColors = { Color.rgb(128, 128, 128), Color.rgb(128, 128, 128), Color.rgb(128, 128, 128) };

  /**
   * Set by show and cleared first in dismiss; sendResult and sendError deliver nothing while it is
   * false.
   */
  static boolean showing = false;

  /**
   * Last error passed to RecognitionEventForwarder.onError; ClientStatusListener reads its message
   * for status codes 0 and 1.
   */
  static SndaError mSndaError = null;

  // player keys in mangePlayer are the indexes of this array
  private static String[] soundFileNames = { "sound_start.ogg", "sound_error.ogg", "sound_result.ogg", "sound_stop.ogg", "sound_wait.ogg" };

  /**
   * Indexes used below: 0 start, 1 error, 2 result, 3 stop, 4 wait. A sound that failed to load
   * has no entry, and after dismiss the map is empty, so each lookup checks for null.
   */
  static HashMap mangePlayer = null;

  /**
   * Gates every beep start; the setLooping(false) calls on player 4 in sendResult and sendError
   * ignore it.
   */
  static boolean beepEnabled = true;
  private String parameter = "";
  private String param = "";
  private AsrLibConfig asr = null;

  /**
   * Set by setAsrParams and read only by parseMSCParams during onCreate, so it must be set before
   * the dialog is shown.
   */
  private String tMscPrams = "";

  /**
   * Result list handed to each RecordingThread at construction; sendResult passes it to the app as
   * the n-best list.
   */
  ArrayList results = null;

  private StateListDrawable startButtonBackground = null;
  private StateListDrawable cancelButtonBackground = null;
  private StateListDrawable tryAgainButtonBackground = null;

  private Drawable dialogBackground = null;

  private ImageView progressBgView = null;
  private ImageView progressFgView = null;

  private int[] linkColors = { Color.rgb(2, 169, 247), Color.rgb(28, 78, 206), Color.rgb(28, 78, 206) };

  /**
   * Fallback for getStyle when the stored preference is missing or outside 0 to 2.
   */
  private int style = 2;
  /**
   * Written by RecognitionEventForwarder.onMessageWithFlag.
   */
  boolean hasResult = false;
  /**
   * Built around clientListener; RecognitionEventForwarder posts its messages here.
   */
  ResultHandler handler = null;
  private ResultCodeListener clientListener = new ClientStatusListener(this);
  /**
   * Set to null by dismiss; paths that may run afterwards check it before reporting errors.
   */
  private RecognitionEventListener asrListener = new RecognitionEventForwarder(this);

  public SndaAsrDialog(Context context, String param, String parameter)
  {
    super(context);
    mContext = context;

    this.startButtonBackground = new StateListDrawable();
    this.tryAgainButtonBackground = new StateListDrawable();
    this.cancelButtonBackground = new StateListDrawable();
    errorButtonBackground = new StateListDrawable();

    // Each drawable comes from ResourceCache.drawableCache when present and is otherwise loaded by
    // name.
    Drawable recorder_left_on = ResourceCache.drawableCache.containsKey("recorder_button_left_on") ? (Drawable)ResourceCache.drawableCache.get("recorder_button_left_on") : ResourceCache.loadDrawable(mContext, "recorder_button_left_on");
    Drawable recorder_left_press = ResourceCache.drawableCache.containsKey("recorder_button_left_press") ? (Drawable)ResourceCache.drawableCache.get("recorder_button_left_press") : ResourceCache.loadDrawable(mContext, "recorder_button_left_press");
    Drawable recorder_right_on = ResourceCache.drawableCache.containsKey("recorder_button_right_on") ? (Drawable)ResourceCache.drawableCache.get("recorder_button_right_on") : ResourceCache.loadDrawable(mContext, "recorder_button_right_on");
    Drawable recorder_right_press = ResourceCache.drawableCache.containsKey("recorder_button_right_press") ? (Drawable)ResourceCache.drawableCache.get("recorder_button_right_press") : ResourceCache.loadDrawable(mContext, "recorder_button_right_press");
    Drawable recorder_on = ResourceCache.drawableCache.containsKey("recorder_button_on") ? (Drawable)ResourceCache.drawableCache.get("recorder_button_on") : ResourceCache.loadDrawable(mContext, "recorder_button_on");
    Drawable recorder_press = ResourceCache.drawableCache.containsKey("recorder_button_press") ? (Drawable)ResourceCache.drawableCache.get("recorder_button_press") : ResourceCache.loadDrawable(mContext, "recorder_button_press");

    this.dialogBackground = (ResourceCache.drawableCache.containsKey("recorder_bg") ? (Drawable)ResourceCache.drawableCache.get("recorder_bg") : ResourceCache.loadDrawable(mContext, "recorder_bg"));

    // The dialog size follows the background's minimum size; onCreate sizes the root view the same
    // way.
    ResourceCache.setDialogSize(this.dialogBackground.getMinimumWidth(), this.dialogBackground.getMinimumHeight());

    // In a StateListDrawable, a negated state attribute id matches when that state is off, so each
    // list pairs an image for the state off with one for it on.
    this.startButtonBackground.addState(new int[] { -16842919 }, recorder_left_on);
    this.startButtonBackground.addState(new int[] { 16842919 }, recorder_left_press);

    this.tryAgainButtonBackground.addState(new int[] { -16842919 }, recorder_left_on);
    this.tryAgainButtonBackground.addState(new int[] { 16842919 }, recorder_left_press);

    this.cancelButtonBackground.addState(new int[] { -16842919 }, recorder_right_on);
    this.cancelButtonBackground.addState(new int[] { 16842919 }, recorder_right_press);

    errorButtonBackground.addState(new int[] { -16842919 }, recorder_on);
    errorButtonBackground.addState(new int[] { 16842919 }, recorder_press);

    // A config saved by an earlier dialog's onCreate is reused; otherwise a new one is keyed by
    // the TelephonyManager device id, which needs the phone-state permission.
    if (ResourceCache.asrConfig == null) {
      this.asr = new AsrLibConfig(((TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
    }
    else {
      this.asr = ResourceCache.asrConfig;
    }

    this.results = new ArrayList();
    this.handler = new ResultHandler(this.clientListener);

    this.param = param;
    this.parameter = parameter;

    // With a current library version, libasrclient.so is loaded from the files directory if
    // present and installed via loadAsrLibrary otherwise; an outdated library is reloaded and the
    // SDK version saved.
    if (AsrLibConfig.isLibraryUpToDate(mContext)) {
      if (!AsrLibConfig.isFileInFilesDir("libasrclient.so", mContext))
        AsrLibConfig.loadAsrLibrary(context);
      else {
        AsrLibConfig.loadLibrary(mContext, "libasrclient.so");
      }
    } else {
      System.out.println("find old asr lib...");
      AsrLibConfig.loadAsrLibrary(context);
      AsrLibConfig.saveLibVersion(mContext, getSdkVersion());
    }

    if (!AsrLibConfig.isFileInFilesDir("libamrencode.so", mContext))
      AsrLibConfig.loadAmrEncodeLibrary(context);
    else {
      AsrLibConfig.loadLibrary(mContext, "libamrencode.so");
    }

    mangePlayer = new HashMap();

    // For each sound, the resource named by the file name without extension (sound_start.ogg gives
    // sound_start) is extracted, then a player is opened and prepared under the file's index.
    for (int i = 0; i < soundFileNames.length; i++) {
      String path = context.getFilesDir().getAbsolutePath();
      if (!path.endsWith("/")) {
        path = path + "/";
      }

      String fileName = path + soundFileNames[i];

      AsrLibConfig.isFileInFilesDir(soundFileNames[i], mContext);
      String resId = soundFileNames[i].substring(0, soundFileNames[i].indexOf("."));
      AsrLibConfig.extractMediaResource(mContext, resId);
      MediaPlayer player = new MediaPlayer();
      try {
        // The stream is closed in a finally right after setDataSource; an IOException from
        // opening, reading or preparing leaves that index without a map entry.
        FileInputStream soundStream = new FileInputStream(new File(fileName));
        try {
          player.setDataSource(soundStream.getFD());
        } finally {
          soundStream.close();
        }
        // Preparation is synchronous, so the player is ready before any start() is issued.
        player.prepare();
        mangePlayer.put(Integer.valueOf(i), player);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * RECORDING shows an enabled stop button and hides the alert; IDLE relabels the start button;
   * RETRY swaps it for try-again; ERROR is the waiting view with only the cancel button, styled
   * with errorButtonBackground.
   */
  final void updateState(int status) {
    if (status == STATE_RECORDING) {
      startButton.setText("停止");

      setStartButtonEnabled(true);

      startButton.setVisibility(View.VISIBLE);
      tryAgainButton.setVisibility(View.GONE);

      setAlertVisible(false);
    } else if (status == STATE_IDLE) {
      startButton.setText("开始");

      startButton.setVisibility(View.VISIBLE);
    } else if (status == STATE_RETRY) {
      startButton.setVisibility(View.GONE);
      tryAgainButton.setVisibility(View.VISIBLE);
    } else if (status == STATE_ERROR) {
      setStartButtonEnabled(false);
      // The wait loop started here is ended by sendResult or sendError, and the player is stopped
      // in dismiss.
      if ((mangePlayer.get(Integer.valueOf(4)) != null) && (beepEnabled)) {
        ((MediaPlayer)mangePlayer.get(Integer.valueOf(4))).start();
        ((MediaPlayer)mangePlayer.get(Integer.valueOf(4))).setLooping(true);
      }

      startButton.setVisibility(View.GONE);
      tryAgainButton.setVisibility(View.GONE);

      cancelButton.setVisibility(View.VISIBLE);
      cancelButton.setBackgroundDrawable(errorButtonBackground);
    }
  }

  /**
   * Runs only while showing: turns off the wait loop, plays the result sound only when results
   * exist and beeps are on, then hands the list to mListener, which must be set.
   */
  static void sendResult(ArrayList nbest, boolean bestResultsExist)
  {
    if (SdkVersion.enabled) {
      System.out.println("sendResult in ...");
    }

    if (showing)
    {
      if (mangePlayer.get(Integer.valueOf(4)) != null) {
        ((MediaPlayer)mangePlayer.get(Integer.valueOf(4))).setLooping(false);
      }
      if ((mangePlayer.get(Integer.valueOf(2)) != null) && (bestResultsExist) && (beepEnabled)) {
        ((MediaPlayer)mangePlayer.get(Integer.valueOf(2))).start();
      }

      if (showing) {
        System.out.println("mListener =" + mListener);
        mListener.onResults(nbest, bestResultsExist);
      }
    }
  }

  /**
   * Concatenates client and ASR parameters; a SndaError from either builder is reported through
   * asrListener and yields an empty string, which onCreate takes as a reason not to start.
   */
  private String parseMSCParams() {
    String ttMscParams = "";
    try {
      String cttMscParams = ParamBuilder.buildClientParams(this.asr, this.param, this.parameter);
      String asrparam = ParamBuilder.buildAsrParams(this.asr, this.tMscPrams);
      ttMscParams = cttMscParams + asrparam;
    } catch (SndaError s) {
      ttMscParams = "";
      System.out.println("parseMSCParams err!");
      this.asrListener.onError(s);
    }

    return ttMscParams;
  }

  /**
   * Does nothing until onCreate has assigned hintText.
   */
  static void setHintText(String hint) {
    if (hintText != null)
      hintText.setText(hint);
  }

  /**
   * Visible mode also hides the progress layout; both errorText and progressLayout must already be
   * set by onCreate.
   */
  static void showErrMsg(String lastErrMsg, boolean visible)
  {
    if (visible) {
      progressLayout.setVisibility(View.GONE);
      errorText.setText(lastErrMsg);
      errorText.setVisibility(View.VISIBLE);
    } else {
      errorText.setVisibility(View.GONE);
    }
  }

  static void setAlertVisible(boolean visible)
  {
    if (visible)
      alertImage.setVisibility(View.VISIBLE);
    else
      alertImage.setVisibility(View.GONE);
  }

  /**
   * Checks network, then storage, reporting SndaError(1, 0) or SndaError(11, 1) through
   * asrListener. On success it plays the start beep, marks the run busy, switches to the recording
   * state and starts a new RecordingThread.
   */
  private void startRecognize()
  {
    if (isNetworkAvailable())
      if (isStorageReady()) {
        if ((mangePlayer.get(Integer.valueOf(0)) != null) && 
          (beepEnabled)) {
          // The hardware volume keys control the beep stream while the dialog is open.
          setVolumeControlStream(AudioManager.STREAM_MUSIC);
          ((MediaPlayer)mangePlayer.get(Integer.valueOf(0))).start();
        }

        setHintText("请开始说话...");
        showErrMsg(null, false);
        busy = true;
        updateState(STATE_RECORDING);
        AudioBuffer audio_buffer = new AudioBuffer();
        try
        {
          // The thread gets this dialog's listener, config, result list and volume view; a
          // SndaError is reported, while FileNotFoundException is only printed, and either way no
          // thread starts.
          mRecordThread = new RecordingThread(this.asrListener, getContext(), audio_buffer, this.asr, this.results, volumeView);
        } catch (FileNotFoundException e) {
          e.printStackTrace();
          return;
        } catch (SndaError e) {
          e.printStackTrace();
          this.asrListener.onError(e);
          return;
        }
        if (volumeView != null) {
          volumeView.setVisibility(View.VISIBLE);
        }

        mRecordThread.start();
      } else {
        this.asrListener.onError(new SndaError(11, 1));
      }
    else
      this.asrListener.onError(new SndaError(1, 0));
  }

  /**
   * Pairs the enabled state with textColors, or the grey disabledTextColors, for the current
   * style.
   */
  private void setStartButtonEnabled(boolean b)
  {
    startButton.setEnabled(b);
    if (b)
      startButton.setTextColor(textColors[getStyle()]);
    else
      startButton.setTextColor(disabledTextColors[getStyle()]);
  }

  /**
   * Stops with finish code -1 without checking isStopRequested, unlike ClientStatusListener.
   */
  private static void stopRecognizeTask()
  {
    if (SdkVersion.enabled) {
      System.out.println("stopRecognizeTask...");
    }

    if (mRecordThread != null) {
      if (SdkVersion.enabled) {
        System.out.println("mRecordThread == " + mRecordThread);
        System.out.println("set finish == true...");
      }
      mRecordThread.requestStop(true, -1);

      mRecordThread = null;
    }
  }

  /**
   * False when there is no active network; otherwise, Wi-Fi or not, the result is that network's
   * isAvailable flag.
   */
  private static boolean isNetworkAvailable()
  {
    ConnectivityManager cManager = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = cManager.getActiveNetworkInfo();

    if (info == null) {
      return false;
    }

    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
      if (!info.isAvailable()) {
        return false;
      }
    }
    else if (!info.isAvailable()) {
      return false;
    }

    return true;
  }

  /**
   * Storage matters only when recordings are saved: unmounted storage with getSaveRecording() of
   * "no" still gives true.
   */
  private boolean isStorageReady()
  {
    String storageState = Environment.getExternalStorageState();
    return ("mounted".equals(storageState)) || (!this.asr.getSaveRecording().equals("yes"));
  }

  final void showProgressAnimation()
  {
    if (progressLayout != null) {
      progressLayout.setVisibility(View.VISIBLE);
    }
    // One full turn about the view's centre every 100 ms, repeating indefinitely, set on the
    // foreground image over the static background image.
    RotateAnimation animation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);

    animation.setDuration(100L);
    animation.setRepeatCount(Animation.INFINITE);
    if (this.progressFgView != null) {
      this.progressFgView.setAnimation(animation);
    }
  }

  @Override
  public void dismiss()
  {
    if (SdkVersion.enabled) {
      System.out.println("dismiss in ... + mIsShowing = " + showing);
    }

    // Cleared first so sendResult and sendError stop delivering during teardown.
    showing = false;
    if (busy) {
      busy = false;
      // A live run is stopped with finish code -1.
      stopRecognizeTask();
    }

    if (this.asrListener != null) {
      // Dropping the listener makes later clicks and key presses skip their error reports.
      this.asrListener = null;
    }

    if (volumeView != null) {
      volumeView = null;
    }

    // Each player is stopped if playing, then reset and released, and the map is emptied, so later
    // lookups return null and the sound code skips them; the next dialog's constructor rebuilds
    // it.
    if (mangePlayer.size() != 0) {
      for (int i = 0; i < soundFileNames.length; i++) {
        if (mangePlayer.get(Integer.valueOf(i)) == null) {
          continue;
        }
        if (((MediaPlayer)mangePlayer.get(Integer.valueOf(i))).isPlaying()) {
          ((MediaPlayer)mangePlayer.get(Integer.valueOf(i))).stop();
        }
        ((MediaPlayer)mangePlayer.get(Integer.valueOf(i))).reset();
        ((MediaPlayer)mangePlayer.get(Integer.valueOf(i))).release();
      }
      mangePlayer.clear();
    }

    super.dismiss();
  }

  public void dismissAsrDialog()
  {
    if (SdkVersion.enabled) {
      System.out.println("dismissAsrDialog in ...");
    }
    dismiss();
  }

  public String getSdkVersion() {
    return SdkVersion.getVersion();
  }

  /**
   * Reads the preference on every call; a stored 5, or a missing key read as -1, keeps the last
   * valid style, initially 2, so the result always indexes the three-entry color arrays.
   */
  public int getStyle()
  {
    SharedPreferences settings = mContext.getSharedPreferences("snda.speech", Context.MODE_PRIVATE);

    int s = settings.getInt("style", -1);

    if ((s >= 0) && (s <= 2)) {
      this.style = s;
    }

    return this.style;
  }

  /**
   * Toggles SdkVersion.enabled, which gates the println tracing in this class.
   */
  public void isDebug(boolean enable)
  {
    SdkVersion.setEnabled(enable);
  }

  @Override
  public void onClick(View v)
  {
    System.out.println("user click ...");
    // Dispatch is by the clicked view's tag string, so each view using this listener needs a tag.
    String tag = v.getTag().toString();
    // The start button toggles: when idle it starts a run; when busy it ends recording with finish
    // code 0 and switches to waiting for the result.
    if (tag.equals("start_button")) {
      if (!busy) {
        busy = true;
        updateState(STATE_RECORDING);
        System.out.println("onRecognizeStart...");
        if (busy) {
          startRecognize();
        }
      } else {
        busy = false;
        updateState(STATE_IDLE);
        setStartButtonEnabled(false);
        if (this.asrListener != null) {
          // SndaError(0, 2) is reported before the recorder is stopped.
          this.asrListener.onError(new SndaError(0, 2));
        }
        System.out.println("onRecognizeStop...");
        if ((mangePlayer.get(Integer.valueOf(3)) != null) && (beepEnabled)) {
          ((MediaPlayer)mangePlayer.get(Integer.valueOf(3))).start();
        }
        if (SdkVersion.enabled) {
          System.out.println("stopRecordTask in + finishcode = 0");
        }
        if (volumeView != null) {
          volumeView.setVisibility(View.GONE);
        }
        setHintText("正在识别...");
        showProgressAnimation();
        if (mRecordThread != null) {
          mRecordThread.requestStop(true, 0);
          mRecordThread = null;
        }
        // The wait sound loops until sendResult or sendError turns looping off.
        if ((mangePlayer.get(Integer.valueOf(4)) != null) && (beepEnabled)) {
          ((MediaPlayer)mangePlayer.get(Integer.valueOf(4))).start();
          ((MediaPlayer)mangePlayer.get(Integer.valueOf(4))).setLooping(true);
        }
      }
    }
    else if (tag.equals("cancel_button"))
    {
      // Cancel requests a stop with code 1, reports SndaError(1, 2) and closes the dialog;
      // stopRecognizeTask then finds mRecordThread still set and requests a stop with code -1 as
      // well.
      if (mRecordThread != null) {
        mRecordThread.requestStop(true, 1);
      }

      if (this.asrListener != null) {
        this.asrListener.onError(new SndaError(1, 2));
      }
      System.out.println("onRecognizeCancel...");
      stopRecognizeTask();
      dismiss();
    } else if (tag.equals("try_again_button")) {
      // A retry starts only when idle with a network; when busy with a network nothing happens,
      // and without a network SndaError(1, 0) is reported.
      if (!busy && isNetworkAvailable()) {
        busy = true;
        updateState(STATE_RECORDING);
        startRecognize();
      } else if (!isNetworkAvailable()) {
        this.asrListener.onError(new SndaError(1, 0));
      }
    } else if (tag.equals("client")) {
      // The credit line opens its page in a browser.
      Intent i = new Intent(Intent.ACTION_VIEW);
      i.setData(Uri.parse("http://speech.example"));
      // FLAG_ACTIVITY_NEW_TASK is needed because the context need not be an Activity.
      i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      getContext().startActivity(i);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    if (SdkVersion.enabled) {
      System.out.println("onCreate in...");
    }
    // FEATURE_NO_TITLE must be requested before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    View dialog = null;
    try {
      // The tag lookups below need this inflated view.
      dialog = ResourceCache.inflateView(mContext, "ui", null);
      setContentView(dialog);

      ViewGroup.LayoutParams layoutParams = dialog.getLayoutParams();
      layoutParams.height = this.dialogBackground.getMinimumHeight();
      layoutParams.width = this.dialogBackground.getMinimumWidth();

      dialog.setLayoutParams(layoutParams);

      if (!ResourceCache.drawableCache.containsKey("recorder_bg")) {
        dialog.setBackgroundDrawable(ResourceCache.loadDrawable(mContext, "recorder_bg"));
      }
      else
        dialog.setBackgroundDrawable((Drawable)ResourceCache.drawableCache.get("recorder_bg"));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    // A transparent window background leaves only the layout's own background image visible.
    getWindow().setBackgroundDrawable(new ColorDrawable(0));

    // span offsets: 7 chars of text, 7 chars of link, 2 chars of text
    Spanned text = Html.fromHtml("语音核心技术由<a href=\"http://speech.example/index.php\">示例声学实验室</a>提供");
    SpannableString string = new SpannableString(text);
    string.setSpan(new ForegroundColorSpan(this.linkColors[getStyle()]), 7, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    string.setSpan(new ForegroundColorSpan(textColors[getStyle()]), 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    string.setSpan(new ForegroundColorSpan(textColors[getStyle()]), 14, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    TextView info = (TextView)dialog.findViewWithTag("client");
    info.setOnClickListener(this);
    info.setText(string);

    hintText = (TextView)dialog.findViewWithTag("text");
    hintText.setText("开始说话...");

    // Style 2 uses textColors[0], rgb(200, 200, 200), for the hint instead of its own entry.
    if (getStyle() != 2) {
      hintText.setTextColor(textColors[getStyle()]);
    }
    else {
      hintText.setTextColor(textColors[0]);
    }

    ResourceCache.applyTextStyle(hintText);

    startButton = (Button)dialog.findViewWithTag("start_button");
    // Starts with the stop label because recognition normally begins at the end of onCreate.
    startButton.setText("停止");
    startButton.setOnClickListener(this);
    startButton.setBackgroundDrawable(this.startButtonBackground);
    startButton.setTextColor(textColors[getStyle()]);

    cancelButton = (Button)dialog.findViewWithTag("cancel_button");
    cancelButton.setText("取消");
    cancelButton.setOnClickListener(this);
    cancelButton.setBackgroundDrawable(this.cancelButtonBackground);
    cancelButton.setTextColor(textColors[getStyle()]);

    tryAgainButton = (Button)dialog.findViewWithTag("try_again_button");
    tryAgainButton.setText("重试一次");
    tryAgainButton.setOnClickListener(this);
    tryAgainButton.setBackgroundDrawable(this.tryAgainButtonBackground);
    tryAgainButton.setTextColor(textColors[getStyle()]);

    errorText = (TextView)dialog.findViewWithTag("error");
    errorText.setTextColor(textColors[getStyle()]);

    // ClientStatusListener updates these static widgets, and volumeView is also handed to each
    // RecordingThread.
    volumeView = (VolumeView)dialog.findViewWithTag("volumeview");
    alertImage = (ImageView)dialog.findViewWithTag("alert");

    Drawable alertImageBg = ResourceCache.drawableCache.containsKey("recorder_notice") ? (Drawable)ResourceCache.drawableCache.get("recorder_notice") : ResourceCache.loadDrawable(mContext, "recorder_notice");

    alertImage.setBackgroundDrawable(alertImageBg);

    progressLayout = (FrameLayout)dialog.findViewWithTag("progress");

    this.progressBgView = ((ImageView)dialog.findViewWithTag("progress_bg"));
    if (!ResourceCache.drawableCache.containsKey("recorder_animation_00"))
      this.progressBgView.setBackgroundDrawable(ResourceCache.loadDrawable(mContext, "recorder_animation_00"));
    else {
      this.progressBgView.setBackgroundDrawable((Drawable)ResourceCache.drawableCache.get("recorder_animation_00"));
    }

    this.progressFgView = ((ImageView)dialog.findViewWithTag("progress_fg"));
    if (!ResourceCache.drawableCache.containsKey("recorder_animation_09"))
      this.progressFgView.setBackgroundDrawable(ResourceCache.loadDrawable(mContext, "recorder_animation_09"));
    else {
      this.progressFgView.setBackgroundDrawable((Drawable)ResourceCache.drawableCache.get("recorder_animation_09"));
    }

    // Recognition starts only if the parameters build into a non-empty string; failures were
    // already reported by parseMSCParams.
    if (!TextUtils.isEmpty(parseMSCParams())) {
      startRecognize();
    }

    // The next dialog's constructor reuses this saved config.
    ResourceCache.setAsrConfig(this.asr);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back reports error (2, 2) and stops the thread with code 1, as cancel does.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      if (this.asrListener != null) {
        this.asrListener.onError(new SndaError(2, 2));
      }

      if (mRecordThread != null) {
        mRecordThread.requestStop(true, 1);

        mRecordThread = null;
      }

      dismiss();
      // Returning true consumes the key, so the default back handling does not run as well.
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }

  /**
   * Delivers only while showing: ends the wait loop, plays the error sound if beeps are on, and
   * passes a non-null error to mListener.onEnd.
   */
  public void sendError(SndaError error) {
    if (showing)
    {
      if (mangePlayer.get(Integer.valueOf(4)) != null) {
        ((MediaPlayer)mangePlayer.get(Integer.valueOf(4))).setLooping(false);
      }

      if ((mangePlayer.get(Integer.valueOf(1)) != null) && (beepEnabled)) {
        ((MediaPlayer)mangePlayer.get(Integer.valueOf(1))).start();
      }

      if (error != null)
        mListener.onEnd(error);
    }
  }

  /**
   * Changes the shared config object that startRecognize passes to each new RecordingThread.
   */
  public void setAsrClientInfo(String grammar, short raw)
  {
    this.asr.setGrammar(grammar);
    this.asr.setVolumeThreshold(raw);
  }

  public void setAsrParams(String param) {
    this.tMscPrams = param;
  }

  public void setBeepPlayerEnable(boolean enable)
  {
    beepEnabled = enable;
  }

  /**
   * Static, so one listener is shared by every dialog; sendResult, sendError and
   * RecognitionEventForwarder call it without null checks.
   */
  public void setListener(SndaAsrListener mListener) {
    SndaAsrDialog.mListener = mListener;
  }

  /**
   * The showing flag turns repeated show calls into no-ops until dismiss clears it.
   */
  @Override
  public void show() {
    if (SdkVersion.enabled) {
      System.out.println("mIsShowing = " + showing);
    }
    if (!showing)
    {
      showing = true;
      super.show();
    }
  }
}
