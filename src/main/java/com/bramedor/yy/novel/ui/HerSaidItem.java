/*
 * Chat list item, built on BaseItem, that shows text spoken by the assistant. bind fills the
 * layout from the "words" entry of params, shortens long text and attaches the expand, long-press
 * popup and read-aloud listeners. Those listeners keep a reference to this item and use its
 * package-private fields, such as text, popupWindow, settings, readButton and readHint. bind needs
 * view to be set already, and the listeners cast context to MainActivity.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.ui.main.MainController;
import com.bramedor.yy.util.Preferences;

import java.util.Map;

public class HerSaidItem extends BaseItem {
    public static long animDurationMs = 300L;
    public static int animRes = R.anim.said_left_show_in_anim;
    public static int layoutRes = R.layout.her_said_layout;
    private boolean scrollDown = false;
    public static String[] dataKeys = new String[]{"words"};
    String text;
    ImageButton zhidaoButton;
    String displayText;
    ImageView readButton;
    ImageView readHint;
    int expandState = 0;
    Preferences settings;
    /**
     * ReadButtonClickListener reads this to choose between speaking text as is or through
     * StringUtils.formatWeatherForecast, and only setExpanded changes it.
     */
    private boolean expanded = false;
    PopupWindow popupWindow;

    public HerSaidItem(Context ctx, Map<String, Object> data) {
        this(ctx, data, false);
    }

    /**
     * auto selects how switchToNext shows the next item: true posts ShowItemRunnable (addItemView
     * with true), and false posts ShowItemThenHideRunnable (addItemView with false, then
     * scrollToBottom).
     */
    public HerSaidItem(Context ctx, Map<String, Object> data, boolean auto) {
        super(ctx, data);
        this.type = layoutRes;
        this.timestamp = animDurationMs;
        this.name = herSaid;
        this.animationRes = animRes;
        this.scrollDown = auto;
        this.settings = new Preferences(this.context);
    }

    /**
     * Shows the new text in full, skipping the 160-character shortening that bind applies, and
     * leaves displayText unchanged.
     */
    public void setText2(String words) {
        this.text = words;
        ((TextView) this.view.findViewById(R.id.her_said_text)).setText(this.text);
    }

    public void setExpanded(boolean state) {
        this.expanded = state;
    }

    @Override
    public void switchToNext() {
        ((MainActivity) this.context).getHelpItemList().setActive(false);
        // The help list is deactivated before polling, and nothing is shown when poll returns
        // null.
        BaseItem next = ((MainActivity) this.context).getHelpItemList().poll();
        if (next != null) {
            if (this.scrollDown) {
                // Handler() binds to the calling thread's looper, so this must run on a looper
                // thread such as the UI thread, and addItemView runs after the current message.
                new Handler().post(new ShowItemRunnable(this, next));
            } else {
                new Handler().post(new ShowItemThenHideRunnable(this, next));
            }
        }
    }

    public void hideReadButtons() {
        this.readHint.setVisibility(View.GONE);
        this.readHint.setClickable(false);
        this.readButton.setVisibility(View.GONE);
        this.readButton.setClickable(false);
    }

    public ImageView getReadButton() {
        return this.readButton;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    @Override
    public void bind() {
        // A missing "words" entry fails at the length check below, and a non-String value fails at
        // this cast.
        this.text = (String) this.params.get("words");
        this.zhidaoButton = (ImageButton) this.view.findViewById(R.id.zhidao_button);
        this.zhidaoButton.setOnClickListener(new ExpandCollapseClickListener(this));
        // Long texts are shortened and can be expanded by a click
        if (this.text.length() > 160) {
            // Example: a 200-character text becomes its first 150 characters plus "...", and the
            // text gets bottom padding for the expand button. Texts of 151 to 160 characters are
            // shown whole.
            this.displayText = this.text.substring(0, 150) + "...";
            ((TextView) this.view.findViewById(R.id.her_said_text)).setPadding(this.context.getResources().getDimensionPixelSize(R.dimen.said_text_padding_left), this.context.getResources().getDimensionPixelSize(R.dimen.said_text_padding_top), this.context.getResources().getDimensionPixelSize(R.dimen.said_text_padding_right), this.context.getResources().getDimensionPixelSize(R.dimen.said_text_padding_bottom_button));
            ((TextView) this.view.findViewById(R.id.her_said_text)).setOnClickListener(new ExpandCollapseClickListener(this));
        } else {
            this.displayText = this.text;
            ((TextView) this.view.findViewById(R.id.her_said_text)).setPadding(this.context.getResources().getDimensionPixelSize(R.dimen.said_text_padding_left), this.context.getResources().getDimensionPixelSize(R.dimen.said_text_padding_top), this.context.getResources().getDimensionPixelSize(R.dimen.said_text_padding_right), this.context.getResources().getDimensionPixelSize(R.dimen.said_text_padding_bottom));
            this.zhidaoButton.setVisibility(View.GONE);
        }
        ((TextView) this.view.findViewById(R.id.her_said_text)).setText(this.displayText);
        this.view.findViewById(R.id.her_said_text).setOnLongClickListener(new HerSaidLongClickListener(this));
        this.readButton = (ImageView) this.view.findViewById(R.id.read_button);
        this.readHint = (ImageView) this.view.findViewById(R.id.read_hint);
        View.OnClickListener readClickListener = new ReadButtonClickListener(this);
        this.readHint.setOnClickListener(readClickListener);
        this.readButton.setOnClickListener(readClickListener);
        // A missing voice_broadcast key counts as enabled, and only a stored false shows the
        // disabled icon.
        if (this.settings.contains("voice_broadcast") && !this.settings.getBoolean("voice_broadcast")) {
            this.readHint.setImageResource(R.drawable.her_said_disable);
        } else {
            this.readHint.setImageResource(R.drawable.her_said_sleep);
        }
        // A result of -1 from getHerHeadImage keeps the layout's default head, and any exception
        // is printed and ignored so bind still finishes.
        try {
            Preferences pref = new Preferences(this.context);
            if (pref.contains("holiday_mode")) {
                String holiday_mode = pref.getStringOrEmpty("holiday_mode");
                int midHerHeadImage = MainController.getHerHeadImage(this.context, holiday_mode);
                if (midHerHeadImage != -1) {
                    ((ImageView) this.view.findViewById(R.id.her_head)).setImageResource(midHerHeadImage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
