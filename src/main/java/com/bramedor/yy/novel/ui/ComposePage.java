/*
 * Builds the inline SMS compose item. bind wires the recipient labels, text field and buttons to
 * small listener classes, and each listener keeps a reference back to this page and uses its
 * package-private fields. A successful send goes through SendButtonListener to sendSms and then to
 * a fade-out whose end listener swaps in a success item. Cancelling goes through cancelDraft,
 * directly or via the confirm dialog, to a fade-out whose end listener removes the item. Both end
 * listeners set checked, which onEnter reads so it doesn't remove the item twice. The params map
 * must hold name and number entries.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.bramedor.res.R;
import com.bramedor.yy.core.SessionState;
import com.bramedor.yy.stats.LogUploader;
import com.bramedor.yy.sms.EmptySmsException;
import com.bramedor.yy.sms.NoSimException;
import com.bramedor.yy.sms.SmsSender;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.util.NetworkUtils;
import com.bramedor.yy.util.StringUtils;

import java.util.ArrayList;
import java.util.Map;

public class ComposePage extends BaseItem {
	public static int layoutRes = R.layout.message_send_layout;
	public static String[] contactKeys = new String[] { "name", "number" };
	public static long animDuration = 500;
	public static int animRes = R.anim.item_normal_showup;
	public static int noIndex = -1;
	/**
	 * Result codes returned by sendSms; only resultSent lets the send listener go on to the
	 * success animation.
	 */
	public static int resultEmpty = 0;
	public static int resultSent = 1;
	public static int resultFailed = 2;
	public static int resultNoSim = 3;
	/**
	 * Shared phrase pool for the change button. ChangeTextListener creates it with a fallback
	 * entry when it is null or empty.
	 */
	public static ArrayList randomTexts;
	
	Button changeButton;
	/**
	 * Index of the phrase shown last, so that the next random pick differs from it.
	 */
	int lastRandomIndex;
	EditText inputField;
	TextView toNumberText;
	Button sendButton;
	private	TextView toNameNumText;
	private TextView toNameText;
	private View contactLayout;
	private Button cancelButton;
	private ImageButton voiceButton;
	private String initialText;

	public ComposePage(Context context, Map params) {
		super(context, params);
		this.name = sendMessageAction;
		this.type = layoutRes;
		this.animationRes = animRes;
		this.timestamp = animDuration;
		this.viewId = noIndex;
	}
	
	final void cancelDraft() {
		// Disabled first so further taps can't start another cancel while the fade-out runs.
		this.cancelButton.setClickable(false);
		LogUploader.recordClick(context, this.name, "message_cancel_button", -1, (String) this.params.get("name"));
		((MainActivity) context).clearEditTarget();
		// Removal is deferred to CancelAnimationEndListener, so the item stays in the list until
		// the animation ends.
		playCancelAnimation();//onAnimationEnd -> destory itself
		// Resets the shared session code, as the send path also does after a successful send.
		SessionState.getInstance().code = 0;
		((MainActivity) context).hideKeyboard();
	}
	
	final void showCancelDialog() {
		CancelSendDialog dialog = new CancelSendDialog(this, context);
		// The no-title feature must be requested before show, because show sets the content view
		// and window features can't be requested after that.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();	
        
        // The width is changed after show, once the window exists, to 92% of the screen width; for
        // example, 1080 px gives 993 px.
        WindowManager.LayoutParams layout = dialog.getWindow().getAttributes();
        layout.width = (int)(0.92*((MainActivity)context).getScreenWidth());
        dialog.getWindow().setAttributes(layout);
        dialog.setCanceledOnTouchOutside(true);
	}
	
	public void setInitialText(String text) {
		this.initialText = text;
	}
	
	@Override
	public void onEnter() {
		((MainActivity) context).clearEditTarget();
		// Leaving an unfinished page drops its item. checked is set only by the two animation end
		// listeners, which have already removed it.
		if (!this.checked) {
			((MainActivity) this.context).removeItemAt(this.index);
		}
		
	}

	public void fillToNumber(String number) {
		if (this.toNumberText != null)
			this.toNumberText.setText(number);
	}
	
	/**
	 * Returns one of the result codes and never throws; each failure is reported by a toast
	 * instead. The number goes through toHalfWidth first, and bind must already have set
	 * toNumberText and inputField.
	 */
	public int sendSms()
	{
		int resultCode;
        SmsSender sender = new SmsSender(
    		context, 
    		StringUtils.toHalfWidth(this.toNumberText.getText().toString()), 
    		this.inputField.getText().toString(), 
    		params.get("name").toString());
        // Each failure kind maps to its own code: missing SIM, empty message, or any other
        // exception, which also prints its stack trace.
        try
        {
            sender.send();
            resultCode = ComposePage.resultSent;
        }
        catch(NoSimException e)
        {
            Toast.makeText(context, "\u60A8\u597D\u50CF\u6CA1\u6709sim\u5361", Toast.LENGTH_SHORT).show();
            resultCode = resultNoSim;
        }
        catch(EmptySmsException e)
        {
            Toast.makeText(context, "SMS is empty", Toast.LENGTH_SHORT).show();
            resultCode = resultEmpty;
        }
        catch(Exception e)
        {
            Toast.makeText(context, "Failed to send SMS", Toast.LENGTH_SHORT).show();
            resultCode = resultFailed;
            e.printStackTrace();
        }
        
        return resultCode;

	}
	
	/**
	 * Both animations use the same fade-out resource and differ only in the end listener that runs
	 * afterwards.
	 */
	public void playSendAnimation() {
	    Animation flyoutAnim = AnimationUtils.loadAnimation(context, R.anim.send_message_fade_out);
	    flyoutAnim.setAnimationListener(new SendAnimationEndListener(this));
	    this.view.startAnimation(flyoutAnim);
	}
	
	public void playCancelAnimation() {
		Animation flyoutAnim = AnimationUtils.loadAnimation(context, R.anim.send_message_fade_out);
		flyoutAnim.setAnimationListener(new CancelAnimationEndListener(this));
	    this.view.startAnimation(flyoutAnim);
	}

	@Override
	public void bind() {
		// Network type 0 is treated as no network, which hides the voice button and sets a
		// text-only hint.
		int netType = NetworkUtils.getNetworkType2(this.context);
		int netAvail = (netType == 0) ? 0 : 1;
		this.inputField = ((EditText) this.view
				.findViewById(R.id.message_input));

		this.inputField.setOnClickListener(new InputClickListener(this));
		this.inputField.setOnFocusChangeListener(new InputFocusListener(this));
		
		this.toNameText = (TextView) this.view
				.findViewById(R.id.message_to_name);

		this.toNumberText = ((TextView) this.view
				.findViewById(R.id.message_to_number));
		
		this.contactLayout = this.view.findViewById(R.id.send_sms_contact_layout);
		this.toNameNumText = (TextView) this.view.findViewById(R.id.message_to_name_num);
		this.sendButton = ((Button) this.view
				.findViewById(R.id.message_send_button));
		
		this.cancelButton = (Button) this.view.findViewById(R.id.message_cancel_button);
		this.voiceButton = (ImageButton) this.view.findViewById(R.id.message_voice);
		
		if (netAvail == 0) {
			voiceButton.setVisibility(View.GONE);
			this.inputField.setHint("请编辑短信内容");
		}
		
		// set contact name and phone
		this.toNameText.setText("发短信给" + this.params.get("name"));
		this.toNumberText.setText((String) this.params.get("number"));
		this.toNameNumText.setText("发短信给" + this.params.get("number").toString());
		
		// if is number
		if(this.params.get("name").toString().equals(this.params.get("number").toString())) {
			// When name and number are equal, only the combined number label shows instead of the
			// separate name and number layout.
			this.contactLayout.setVisibility(View.GONE);
			this.toNameNumText.setVisibility(View.VISIBLE);
		} else {
			this.contactLayout.setVisibility(View.VISIBLE);
			this.toNameNumText.setVisibility(View.GONE);
		}
		
		// handle send button logic
		this.sendButton.setOnClickListener(new SendButtonListener(this));
		// The send button starts disabled and styled as disabled; InputTextWatcher toggles it as
		// the text becomes empty or non-empty.
		this.sendButton.setEnabled(false);
		this.sendButton.setBackgroundResource(R.drawable.send_btn_dis);
		this.sendButton.setTextColor(Color.rgb(93, 146, 196));
		// The watcher is added before the initial text is set, so a non-empty initial text enables
		// the send button immediately.
		this.inputField.addTextChangedListener(new InputTextWatcher(this));
		if (this.initialText != null && this.initialText.length() > 0)
			this.inputField.setText(this.initialText);
		
		// The field starts unfocusable. InputClickListener restores focusability on a tap, and
		// InputFocusListener clears it again when focus is lost.
		this.inputField.setFocusable(false);
		this.cancelButton.setOnClickListener(new CancelButtonListener(this));
		this.voiceButton.setOnClickListener(new VoiceButtonListener(this));
		
		
		this.changeButton = (Button) this.view
				.findViewById(R.id.message_choice_btn);
		this.changeButton.setOnClickListener(new ChangeTextListener(this));
	}
}
