/*
 * Chat card that shows what the user said and lets them edit and resend it. The constructor copies
 * the static layout, animation and duration values into the BaseItem fields. bind reads the words
 * parameter, fills the text view and turns editing on. It then attaches this package's listeners
 * to the text, the resend input and buttons, and the search area. Those listeners read saidText,
 * resendLayout, resendInput and editable from this object, so bind must run on an inflated view
 * before any of them fires.
 */
package com.bramedor.yy.novel.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.util.Logger;

import java.util.Map;

public class MeSaidCard extends com.bramedor.yy.ui.main.BaseItem {
    public static int layoutId = R.layout.me_said_layout;
    public static long revealDurationMs = 300;
    /**
     * Keys this card takes from its params map; bind reads only words.
     */
    public static String[] extraKeys = {"words"};
    public static int enterAnimId = R.anim.said_right_show_in_anim;
    public static int defaultAnimId = -1;
    PopupWindow popup;
    TextView saidText = null;
    LinearLayout resendLayout = null;
    EditText resendInput = null;
    /**
     * Read by MeSaidTextClickListener. While it is false, a tap on the text records the click and
     * opens no resend editor. bind sets it to true.
     */
    boolean editable = false;
    public MeSaidCard(Context context, Map params) {
        super(context,params);
        type = layoutId;
        timestamp = revealDurationMs;
        name = com.bramedor.yy.ui.main.BaseItem.meSaid;
        animationRes = enterAnimId;
        viewId = defaultAnimId;
    }

    public void enableEdit() {
        editable = true;
    }

    public void disableEdit() {
        editable = false;
    }

    public String getSaidText() {
        return saidText.getText().toString();
    }

    @Override
    public void bind() {
        Logger.debug("me said debug", " I RUN !!!");
        // The cast fails if the words value is not a String; a missing entry gives null.
        String words = (String) params.get("words");
        saidText = (TextView)view.findViewById(R.id.me_said_text);
        saidText.setPadding(
            context.getResources().getDimensionPixelSize(R.dimen.said_text_padding_right),
            context.getResources().getDimensionPixelSize(R.dimen.said_text_padding_top),
            context.getResources().getDimensionPixelSize(R.dimen.said_text_padding_left),
            context.getResources().getDimensionPixelSize(R.dimen.said_text_padding_bottom));
        saidText.setText(words);
        enableEdit();

        //resend begin
        resendLayout = (LinearLayout) view.findViewById(R.id.resend_linear);
        resendInput = (EditText)resendLayout.findViewById(R.id.resend_input);
        // Minimum width is 85% of the display width in pixels. For example, a 720 px display gives
        // (int) 612.0 = 612. The cast requires the context to be an Activity.
        int mMeSayMinWidth= (int) (0.85*(((Activity)context).getWindowManager().getDefaultDisplay().getWidth()));
        resendInput.setMinWidth(mMeSayMinWidth);
        resendInput.setOnClickListener(new SoftInputClickListener(this));
        ((Button)resendLayout.findViewById(R.id.resend_comfirm)).setOnClickListener(
                new ResendConfirmListener(this));
        ((Button)resendLayout.findViewById(R.id.resend_cancel)).setOnClickListener(
                new ResendCancelListener(this));
        ((Button)resendLayout.findViewById(R.id.resend_cancel)).setOnTouchListener(
                new NoOpTouchListener(this));
        ((Button)resendLayout.findViewById(R.id.resend_comfirm)).setOnTouchListener(
                new NoOpTouchListener(this));
        //end
        view.findViewById(R.id.long_me_said_text).setOnClickListener(new MeSaidTextClickListener(this));
        view.findViewById(R.id.long_me_said_text).setOnLongClickListener(new MeSaidLongClickListener(this));
        // Making the area clickable lets it consume the down event, so the touch listener below
        // keeps getting up and cancel events even though it returns false.
        view.findViewById(R.id.search_wrap_layout).setClickable(true);
        view.findViewById(R.id.search_wrap_layout).setOnTouchListener(
            new SearchTouchListener(this));
    }
}
