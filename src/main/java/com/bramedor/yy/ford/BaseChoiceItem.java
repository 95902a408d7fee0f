/*
 * Holds the state of one choice interaction and drives it through the proxy from AppLinkService.
 * That state is the spoken title, the displayed title, the option list, the result listener and a
 * status id. Subclasses call setChoicesWithTitle to store a new interaction, and sendChoiceSet
 * then registers the options under set id 1 and sets status to 1. resend prompts with that id,
 * onResult hands the selected id to the listener, and sendCancel clears the state. Every request
 * takes a fresh value from the service's shared correlationId counter.
 */
package com.bramedor.yy.ford;

import com.a.a.e.by;
import com.a.a.e.c.a.h;
import com.a.a.e.c.a.j;
import com.a.a.e.c.am;
import com.a.a.e.c.an;
import com.a.a.e.c.f;
import com.a.a.e.c.g;
import com.a.a.e.c.k;
import com.a.a.e.c.w;
import com.bramedor.yy.util.Logger;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * <code>BaseChoiceItem</code> provides common operations for choice interactions sent to SYNC.
 * 
 */
public class BaseChoiceItem {

  /**
   * Set to -1 when no choice set is registered; sendChoiceSet sets it to 1 and a successful
   * sendCancel sets it back to -1.
   */
  protected int status = -1;
  protected String speech = null;
  protected String displayText = null;
  protected List choices;
  protected ChoiceResultListener resultListener;

  /**
   * Counts prompts sent by sendChoicePrompt. setChoices resets it unless reselect is set, so a
   * retry started by ChoiceRetryCallback keeps counting.
   */
  private int retryCount = 0;
  /**
   * ChoiceRetryCallback sets this before it re-runs setChoicesWithTitle, and setChoices clears it
   * again, so it affects exactly one call.
   */
  boolean reselect = false;

  private void sendChoicePrompt(int choiceId, String initialText, String promptText) {
    // Calls one to three send a prompt as retryCount goes 0 to 1, 1 to 2 and 2 to 3. On the fourth
    // call the count is 3, so choice id 1 is cancelled and the counter restarts instead of
    // prompting.
    if (retryCount > 2) {
      sendCancel(1);
      retryCount = 0;
    } else {
      retryCount++;

      am performInteraction = new am();

      performInteraction.a(Integer
          .valueOf(AppLinkService.getInstance().correlationId++));

      // Only the single choice set id passed in is presented.
      Vector<Integer> foo = new Vector<Integer>();
      foo.add(Integer.valueOf(choiceId));

      Vector<w> initialPrompt = by.a(promptText);
      Vector<w> helpPromptV = by.a("请选择");
      Vector<w> timeoutPromptV = by.a("选择取消");

      performInteraction.a(initialPrompt);
      performInteraction.a(initialText);
      performInteraction.b(foo);
      performInteraction.a(h.MANUAL_ONLY);
      performInteraction.b(Integer.valueOf(10000));
      performInteraction.c(helpPromptV);
      performInteraction.d(timeoutPromptV);

      // Send failures are printed and swallowed; retryCount has already been incremented.
      try {
        AppLinkService.getInstance().getProxy().a(performInteraction);
      } catch (com.a.a.a.a e1) {
        e1.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * @param title
   * @param items
   * @param resultListener
   */
  private void setChoices(String title, List items,
      ChoiceResultListener resultListener) {
    // Without a pending retry, the counter starts over.
    if (reselect == false) {
      retryCount = 0;
    }
    reselect = false;
    // Choice id 1 is cancelled first. If that send succeeds, sendCancel nulls speech, displayText
    // and choices and resets status.
    sendCancel(1);

    // A null items argument ignores the new title and listener, leaving the state as sendCancel
    // left it.
    if (items != null) {
      this.speech = title;
      this.choices = items;
      this.resultListener = resultListener;
    }
  }

  /**
   * send choice to API, notice it should call after {@link #setChoices(String, List, ChoiceResultListener)} and
   * {@link #setChoicesWithTitle(String, String, List, ChoiceResultListener)}
   */
  protected void sendChoiceSet() {
    // Nothing is sent unless choices, resultListener and displayText are all set.
    if (choices != null && resultListener != null && displayText != null) {
      Vector<f> list_choiceSet = new Vector<f>();
      int i = 0;
      // Each option must be a String, and its list position becomes its id. For two options the
      // ids are 0 and 1, which are the values the result listeners switch on.
      for (Object o : choices) {
        String choice = (String) o;
        f choiceSet = new f();

        choiceSet.a(Integer.valueOf(i));
        choiceSet.a(choice);

        // The option text is also its only voice entry.
        Vector<String> list_voice = new Vector<String>();
        list_voice.addAll(Arrays.asList(choice));

        choiceSet.a(list_voice);
        choiceSet.a((w) null);

        list_choiceSet.add(choiceSet);

        i++;
      }

      if (!list_choiceSet.isEmpty()) {
        Logger.error("BaseBluetoothItem", "send choice set to SYNC");
        g msg_createchoiceset = new g();
        msg_createchoiceset.a(Integer.valueOf(AppLinkService
            .getInstance().correlationId++));
        // The set is registered under id 1, the same id that setChoices cancels and that status
        // records.
        msg_createchoiceset.b(Integer.valueOf(1));
        msg_createchoiceset.a(list_choiceSet);

        try {
          AppLinkService.getInstance().getProxy()
              .a(msg_createchoiceset);
          // Set only once the send above completes without an exception.
          status = 1;
        } catch (com.a.a.a.a e) {
          e.printStackTrace();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * handle button press event, notice that you should implement this method if you overwrite base method
   */
  protected void handleAction(int code) {
    switch (code) {
      default:
    }
  }

  /**
   * When the response code is SUCCESS, the selected id goes to the listener. Otherwise, if
   * hmiLevel is not 3 and autoStart is true, it speaks a prompt with a ChoiceRetryCallback that
   * re-registers this item's stored state.
   */
  protected void onResult(an response) {
    j code = response.e();
    FordLogger.getInstance().record("result error");
    if (code == j.SUCCESS && resultListener != null && response != null) {
      FordLogger.getInstance().record("select result success");
      resultListener.onChoiceSelected(response.i());
    } else {
      FordLogger.getInstance().record("select result error");
      if (AppLinkService.hmiLevel != 3 && AppLinkService.autoStart == true) {
        AppLinkService
            .getInstance()
            .speak("系统出错，请在播报语结束后根据选项进行选择。",
                new ChoiceRetryCallback(this));
      }
    }
  }

  /**
   * call it to speak
   * 
   * @param text
   * @param callback
   */
  protected void speakWithCallback(String text, ChoiceCallback callback) {
    AppLinkService service = AppLinkService.getInstance();
    if (service != null) {
      service.speak(text, callback);
    }
  }

  /**
   * call it to setup choices with title display
   * 
   * @param tips
   * @param options
   */
  protected void setChoicesWithTitle(String tips, String title, List options,
      ChoiceResultListener listener) {
    setChoices(tips, options, listener);
    // Assigned after setChoices because that call's cancel step nulls displayText.
    displayText = title;
  }

  /**
   * display texts on the screen
   * 
   * @param texts
   */
  protected void showWords(String[] texts) {
    if (AppLinkService.getInstance() != null) {
      AppLinkService.getInstance().showPair(texts);
    }
  }

  /**
   * re-send the choice set prompt
   */
  protected void resend() {
    // Prompts again only while a choice set is registered, using status (1 after sendChoiceSet) as
    // the choice id.
    if (status != -1 && speech != null && displayText != null) {
      sendChoicePrompt(status, displayText, speech);
    }
  }

  /**
   * cancel a interaction instance
   */
  protected void sendCancel(int choiceId) {
    // Negative ids send nothing, and the local state is cleared only if the send does not throw.
    if (choiceId > -1) {
      k close = new k();
      close.a(Integer.valueOf(AppLinkService.getInstance().correlationId++));
      close.b(Integer.valueOf(choiceId));
      try {
        AppLinkService.getInstance().getProxy().a(close);
        status = -1;
        speech = null;
        displayText = null;
        choices = null;
      } catch (com.a.a.a.a e3) {
        e3.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * user should call it when choice closed<br>
   * it will reset the interactionItem and recover commands to main mode
   */
  protected void finish() {
    AppLinkService service = AppLinkService.getInstance();
    if (service != null) {
      // With the listener cleared, handler messages 13 and 14 no longer reach this item.
      service.setInteractionListener(null);
      service.greetUser();
    }
  }

}
