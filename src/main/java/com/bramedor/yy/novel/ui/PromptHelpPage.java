/*
 * Shows the voice prompt help grid. The constructor reads the network type once and registers a
 * ConnectivityReceiver for connectivity broadcasts, which onExit unregisters. bind attaches
 * PromptHelpAdapter and the listeners that start voice input for a cell or open help when the
 * layout is tapped.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.bramedor.res.R;
import com.bramedor.yy.ui.main.BaseItem;
import com.bramedor.yy.util.NetworkUtils;

public class PromptHelpPage extends BaseItem{
    private static final String TAG = PromptHelpPage.class.getSimpleName();
    
	Context context3;
	PromptHelpAdapter promptAdapter;
	public static long defaultId = -1;
	public static int  ENTER_ANIM = R.anim.said_left_show_in_anim;
	/**
	 * Read by the adapter on each draw and item lookup; 0 disables cell 2 and switches to the
	 * offline hint set.
	 */
	int networkType;
	private ConnectivityReceiver connectivityReceiver;
	public PromptHelpPage(Context context) {
	    super(context, null);
		this.context3 = context;
		type = R.layout.prompt_help_layout;
		this.timestamp = defaultId;
		name = BaseItem.promptHelp;
		networkType = NetworkUtils.getNetworkType2(context);
		connectivityReceiver = new ConnectivityReceiver(this);
		context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}
    
	@Override
	public void onExit() {
	    super.onExit();
	    try {
            // Nulling the field after unregistering makes a repeated onExit do nothing.
            // unregisterReceiver throws IllegalArgumentException for a receiver that isn't
            // registered, and that exception is caught here.
            if (connectivityReceiver != null) {
                this.context3.unregisterReceiver(this.connectivityReceiver);
                this.connectivityReceiver = null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	@Override
	public void bind() {
		GridView gv = (GridView)view.findViewById(R.id.gv_prompt_help);
		// A ColorDrawable of 0 is fully transparent, so no highlight is drawn on a pressed cell.
		gv.setSelector(new ColorDrawable(0));
		promptAdapter = new PromptHelpAdapter(this);
		gv.setAdapter(promptAdapter);

		gv.setOnItemClickListener(new PromptHelpItemClickListener(this));

		LinearLayout layout = (LinearLayout)view.findViewById(R.id.ll_prompt_help_layout);
		layout.setOnClickListener(new PromptHelpLayoutClickListener(this));
	}

	/**
	 * The five arrays are parallel and indexed by grid position 0 to 3, which the click listener
	 * maps to the PHONE, SMS, ALARM and APP modes. PROMPT_TITLES sets the cell count, so every
	 * other array needs at least as many entries.
	 */
	static final String[] PROMPT_TITLES= {
		"打电话",
		"发短信",
		"设提醒",
		"找应用"
	};
	static final String[] SPEECH_HINTS= {
		"请说出联系人",
		"可以这么说\t<font color=\"#ffffff\">“给</font>小明<font color=\"#ffffff\">发短信说</font>你好<font color=\"#ffffff\">”</font>",
        "可以这么说\t<font color=\"#ffffff\">“</font>下午两点<font color=\"#ffffff\">提醒我</font>开会<font color=\"#ffffff\">”</font>",
		"请说出应用名称"
	};
	static final String[] OFFLINE_SPEECH_HINTS= {
	    "可以这么说\t<font color=\"#ffffff\">“给</font>小明<font color=\"#ffffff\">打电话</font><font color=\"#ffffff\">”</font>",
		"可以这么说\t<font color=\"#ffffff\">“给</font>小明<font color=\"#ffffff\">发短信</font><font color=\"#ffffff\">”</font>",
		"可以这么说\t<font color=\"#ffffff\">“</font>下午两点<font color=\"#ffffff\">提醒我</font>开会<font color=\"#ffffff\">”</font>",
		"请说出应用名称"
	};
	static final int[] PROMPT_ICONS =
	{
	    R.drawable.prompt_phone,
	    R.drawable.prompt_sms,
	    R.drawable.prompt_alarm,
	    R.drawable.prompt_app
	};
	static final int[] PROMPT_ICONS_DISABLED =
    {
        R.drawable.prompt_phone_disable,
        R.drawable.prompt_sms_disable,
        R.drawable.prompt_alarm_disable,
        R.drawable.prompt_app_disable
    };
}
