/*
 * Drives the voice-input overlay for the current recognizer. For SogouSpeechManager engines, a tap
 * on the main mic shows the cover and slides the cover mic in with the buttons disabled, and
 * ShowAnimationListener re-enables them when the slide ends; the engine is then started. The close
 * button, and the cover mic for offline-capable engines, call stopListening, which dismisses the
 * engine and slides the mic out, and HideAnimationListener then calls resetUi. Engines come from
 * RecognizerFactory by name, and after release the activity is null, so clicks are ignored.
 */
package com.bramedor.speech;

import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.config.Scrambler;
import com.bramedor.yy.config.SpeechRequest;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.novel.ui.MainActivity;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.util.DisplayHelper;
import com.bramedor.yy.util.Logger;
import com.bramedor.yy.util.NetworkUtils;
import com.bramedor.yy.util.Preferences;

import java.util.Timer;

public class VoiceInputController
  implements View.OnClickListener
{
  public static int protectDelayMs = 500;
  /**
   * Daemon timer, so its thread does not keep the JVM alive. It runs ProtectTimerTask and is
   * cancelled in release.
   */
  private Timer timeoutTimer = null;
  private boolean listening = false;
  /**
   * onTimeout acts only while this is true, and both startListening and onTimeout itself set it
   * false.
   */
  boolean timeoutPending = false;
  private RecognizerFactory engineFactory = null;
  Handler protectHandler = null;
  MainActivity activity = null;
  VoiceRecognizer currentEngine = null;
  /**
   * The engine to switch to on the next restoreEngine; it is used once and then cleared.
   */
  VoiceRecognizer pendingEngine = null;
  private TranslateAnimation showAnimation = null;
  TranslateAnimation hideAnimation = null;
  VoiceButtonAnimator coverController = null;
  private SpeechMode mode = SpeechMode.NORMAL;
  private RecognizerListener normalCallback = new AsrCallback(this);
  private RecognizerListener alternateCallback = new XunfeiAsrCallback(this);
  /**
   * True once a fade-out has started, so hideHint runs only once per showHint.
   */
  boolean hintShown = false;
  ImageButton micButton;
  ImageView closeButton;
  private TextView promptTitle;
  private TextView promptContent;
  private ImageView offlineTips;

  /**
   * Every view is looked up and used right away, so the activity's layout must already hold these
   * ids.
   */
  public VoiceInputController(RecognizerFactory engineFactory, MainActivity activity)
  {
    this.engineFactory = engineFactory;
    this.timeoutTimer = new Timer(true);
    this.activity = activity;
    this.activity.findViewById(R.id.main_mac).setOnClickListener(this);
    this.micButton = ((ImageButton)this.activity.findViewById(R.id.voice_cover_mac));
    this.micButton.setOnClickListener(this);
    this.closeButton = ((ImageView)this.activity.findViewById(R.id.voice_cover_close));
    this.closeButton.setOnClickListener(this);
    this.activity.findViewById(R.id.voice_cover).setClickable(true);
    this.activity.findViewById(R.id.hint_cover).setOnTouchListener(new HintTouchListener(this));
    this.coverController = new VoiceButtonAnimator(this.activity);
    // setEngine calls resetUi, which uses micButton, so micButton must be looked up before
    // this line.
    setEngine(RecognizerFactory.getDefaultEngine(new Preferences(this.activity)));
    this.protectHandler = new ProtectHandler(this);
    // Show slides from 42.5 dp below into place and hide slides the opposite way, each over 200
    // ms, and fill-after keeps the end position. Only show gets its listener here; stopListening
    // attaches hide's listener.
    this.showAnimation = new TranslateAnimation(0.0F, 0.0F, DisplayHelper.dpToPx(42.5F), 0.0F);
    this.showAnimation.setDuration(200L);
    this.showAnimation.setFillAfter(true);
    this.showAnimation.setAnimationListener(new ShowAnimationListener(this));
    this.hideAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, DisplayHelper.dpToPx(42.5F));
    this.hideAnimation.setDuration(200L);
    this.hideAnimation.setFillAfter(true);
    this.promptTitle = ((TextView)this.activity.findViewById(R.id.prompt_title));
    this.promptContent = ((TextView)this.activity.findViewById(R.id.prompt_content));
    this.offlineTips = ((ImageView)this.activity.findViewById(R.id.offline_tips));
  }

  /**
   * Blocks the mic button for 500 ms: the button is made unclickable now, and ProtectTimerTask
   * re-enables it through protectHandler. Clearing timeoutPending afterwards means a second call
   * schedules nothing.
   */
  final void onTimeout()
  {
    if (this.timeoutPending)
    {
      Logger.debug("Dev", "timeout");
      Logger.debug("DEV", "timeout! start protect");
      this.micButton.setClickable(false);
      ProtectTimerTask protectTask = new ProtectTimerTask(this);
      this.timeoutTimer.schedule(protectTask, 500L);
    }
    this.timeoutPending = false;
  }

  public SpeechMode getMode()
  {
    return this.mode;
  }

  public void setMode(SpeechMode mode)
  {
    this.mode = mode;
  }

  public void hideHint()
  {
    // Skips when the hint is already gone or a fade has already started.
    if ((this.activity.findViewById(R.id.hint_cover).getVisibility() == View.GONE) || (this.hintShown))
      return;
    // Setting hintShown before the fade starts means touches during the 100 ms fade do not start
    // another fade.
    this.hintShown = true;
    AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0F, 0.0F);
    fadeOutAnimation.setDuration(100L);
    fadeOutAnimation.setAnimationListener(new HintCoverAnimationListener(this));
    this.activity.findViewById(R.id.hint_area).startAnimation(fadeOutAnimation);
  }

  @Override
  public void onClick(View view)
  {
    // After release the activity is null, so clicks are ignored.
    if (this.activity == null)
      return;
    switch (view.getId())
    {
    default:
      return;
    // Offline-capable engines get the full teardown; other engines only stop, leaving the cover as
    // it is.
    case R.id.voice_cover_mac:
      if (this.currentEngine.supportsOffline())
      {
        stopListening();
        return;
      }
      this.currentEngine.stop();
      return;
    case R.id.main_mac:
      startListening(null, null, view, SpeechMode.NORMAL);
      return;
    // Close has no statements of its own, so it leaves the switch and reaches the stopListening
    // call below.
    case R.id.voice_cover_close:
    }
    stopListening();
  }

  public void setEngine(String engineName)
  {
    // The UI is reset before switching. Only SogouSpeechManager and XunfeiRecognizer engines get a
    // listener here; any other type gets none from this method.
    resetUi();
    this.currentEngine = this.engineFactory.getRecognizer(engineName, this.activity);
    if ((this.currentEngine instanceof SogouSpeechManager))
    {
      this.currentEngine.setListener(this.normalCallback);
      if ((this.currentEngine instanceof SogouSpeechManager))
        ((TextView)this.activity.findViewById(R.id.sound_text2)).setText("搜狗  ");
      return;
    }
    if ((this.currentEngine instanceof XunfeiRecognizer))
    {
      this.currentEngine.setListener(this.alternateCallback);
    }
  }

  public void release()
  {
    // Cancelling the timer also discards any scheduled ProtectTimerTask.
    this.activity = null;
    this.currentEngine = null;
    if (this.timeoutTimer != null)
      this.timeoutTimer.cancel();
    this.normalCallback = null;
    this.alternateCallback = null;
    if (this.coverController != null)
      this.coverController.release();
    this.coverController = null;
  }

  public void resetUi()
  {
    Logger.debug("DEV", "reset");
    this.listening = false;
    this.activity.findViewById(R.id.main_mac).setClickable(true);
    this.micButton.setClickable(true);
    this.activity.findViewById(R.id.main_mac).setVisibility(View.VISIBLE);
    this.activity.findViewById(R.id.voice_cover).setVisibility(View.GONE);
  }

  public void restoreEngine()
  {
    // Xunfei engines are only dismissed, while others go through the full stopListening teardown.
    // The pending engine replaces the current one only afterwards, so the old engine is the one
    // that gets dismissed.
    this.activity.pendingFlag = false;
    if ((this.currentEngine instanceof XunfeiRecognizer))
      this.currentEngine.dismiss();
    else
      stopListening();
    this.activity.resumeMusic();
    if (this.pendingEngine != null)
    {
      this.currentEngine = this.pendingEngine;
      this.pendingEngine = null;
    }
  }

  public VoiceRecognizer getCurrentEngine()
  {
    return this.currentEngine;
  }

  public void showHint(String hintText)
  {
    // Resetting hintShown lets hideHint fade this hint. hint_area is hidden before its appear
    // animation starts and made visible right after.
    this.hintShown = false;
    ((TextView)this.activity.findViewById(R.id.hint_text)).setText(hintText);
    this.activity.findViewById(R.id.hint_area).setVisibility(View.GONE);
    this.activity.findViewById(R.id.hint_cover).setVisibility(View.VISIBLE);
    Animation appearAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.mini_vr_appear);
    appearAnimation.setAnimationListener(new HintAreaAnimationListener(this));
    this.activity.findViewById(R.id.hint_area).startAnimation(appearAnimation);
    this.activity.findViewById(R.id.hint_area).setVisibility(View.VISIBLE);
  }

  public void startListening(String title, String content, View triggerView, SpeechMode mode)
  {
    // Unless the activity's pendingFlag is set, clearEditTarget runs first.
    this.mode = mode;
    if (!this.activity.pendingFlag)
      this.activity.clearEditTarget();
    this.timeoutPending = false;
    if ((this.currentEngine instanceof SogouSpeechManager))
      LogUploader.recordClick(this.activity, "MainActivity", "send_iflytek_voice_sgclick", -1, null);
    // The network type is used only to show offlineTips when no prompt title is given, and only
    // when its value is 0.
    int i = NetworkUtils.getNetworkType2(this.activity);
    if ((this.currentEngine instanceof SogouSpeechManager))
    {
      // Sound texts and the trigger view are hidden, and both buttons and the cover animations are
      // disabled, until ShowAnimationListener undoes this at the end of the slide-in.
      this.activity.findViewById(R.id.voice_cover).setVisibility(View.VISIBLE);
      this.activity.findViewById(R.id.sound_text1).setVisibility(View.GONE);
      this.activity.findViewById(R.id.sound_text2).setVisibility(View.GONE);
      this.activity.findViewById(R.id.sound_text3).setVisibility(View.GONE);
      triggerView.setVisibility(View.GONE);
      this.micButton.setClickable(false);
      this.closeButton.setClickable(false);
      this.coverController.setAnimationsEnabled(false);
      this.micButton.startAnimation(this.showAnimation);
      // With a title and content, both are shown and the content is parsed as HTML. A title alone
      // shows only the title, and with no title both are hidden and any content is ignored.
      if (title != null)
      {
        if ((title != null) && (content != null))
        {
          this.promptTitle.setVisibility(View.VISIBLE);
          this.promptContent.setVisibility(View.VISIBLE);
          this.offlineTips.setVisibility(View.GONE);
          this.promptTitle.setText(title);
          this.promptContent.setText(Html.fromHtml(content));
        }
        else
        {
          this.promptTitle.setVisibility(View.VISIBLE);
          this.promptContent.setVisibility(View.GONE);
          this.offlineTips.setVisibility(View.GONE);
          this.promptTitle.setText(title);
        }
      }
      else
      {
        this.promptTitle.setVisibility(View.GONE);
        this.promptContent.setVisibility(View.GONE);
        if (i == 0)
          this.offlineTips.setVisibility(View.VISIBLE);
        else
          this.offlineTips.setVisibility(View.GONE);
      }
      this.currentEngine.setListener(this.normalCallback);
      if ((this.currentEngine instanceof SogouSpeechManager))
      {
        // If the saved default engine is the Sogou one, start2 runs directly. Otherwise a request
        // record is built and stored in SessionState, and its query string is encrypted with
        // Scrambler and passed to startFromAudio; if encryption fails, null is passed.
        if (RecognizerFactory.getDefaultEngine(new Preferences(this.activity)).equals(RecognizerFactory.sogouEngine))
        {
          this.currentEngine.start2();
        }
        else
        {
          SpeechRequest request = this.activity.getRequestSender().createRecord(this.activity, "sogou_rooter", "main");
          SessionState.getInstance().request = request;
          byte[] encryptedRequest = null;
          try
          {
            encryptedRequest = Scrambler.encrypt(request.buildQueryString().getBytes());
          }
          catch (Exception e)
          {
          }
          ((SogouSpeechManager)this.currentEngine).startFromAudio(encryptedRequest);
        }
      }
      else
      {
        this.currentEngine.start2();
      }
      this.coverController.startSoundLoading();
    }
    else
    {
      // Engines other than SogouSpeechManager just start, without the cover UI.
      this.currentEngine.start2();
    }
  }

  /**
   * Buttons stay unclickable during the slide-out. The hide listener is attached before the
   * animation starts, so its end callback re-enables them and calls resetUi.
   */
  public void stopListening()
  {
    this.activity.pendingFlag = false;
    this.currentEngine.dismiss();
    this.coverController.reset();
    this.micButton.setImageResource(R.drawable.button_main_mac_style);
    this.micButton.setClickable(false);
    this.closeButton.setClickable(false);
    this.hideAnimation.setAnimationListener(new HideAnimationListener(this));
    this.micButton.startAnimation(this.hideAnimation);
  }
}
