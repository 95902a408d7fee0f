/*
 * Dialog for editing the user's nickname, which is kept under the "nick_name" preference key.
 * onCreate fills the edit box with the saved name. The confirm and cancel listeners read context,
 * nickNameEdit, nickNameView and preferences directly from this dialog. The constructor registers
 * with DialogManager and onStop unregisters.
 */
package com.bramedor.yy.menu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.util.DialogManager;
import com.bramedor.yy.util.Logger;
import com.bramedor.yy.util.Preferences;

public class NickNameDialog extends Dialog{
	Context context;

	EditText nickNameEdit;
	/**
	 * Label owned by the caller; the confirm listener updates it so the new name shows at once.
	 */
	TextView nickNameView;
	
	private Button certainButton;
	private Button cancelButton;
	Preferences preferences;

	public NickNameDialog(Context context,Preferences preferences,TextView nickNameView) {
		super(context , R.style.myDialogTheme);
		this.context=context;
		this.preferences=preferences;
		this.nickNameView=nickNameView;
		
		// Paired with removeDialog in onStop.
		DialogManager.getInstance().addDialog(this);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.menu_nickname_setting_layout);
    	this.setTitle(null);
    	
    	nickNameEdit = (EditText) findViewById(R.id.menu_nickname_edittext);
    	nickNameEdit.setOnFocusChangeListener(new NickNameFocusListener(this));
    	
    	final String nickName = preferences.getStringOrEmpty("nick_name");
		// Only a non-empty saved name is filled in, with the cursor placed after its last
		// character; otherwise the layout's hint stays visible.
		if (nickName != null&&!"".equals(nickName)) {
			nickNameEdit.setText(nickName);
			nickNameEdit.setSelection(nickName.length());
		}
		
    	certainButton=(Button) findViewById(R.id.menu_nickname_certain_btn);
    	cancelButton=(Button) findViewById(R.id.menu_nickname_cancle_btn);
    	certainButton.setOnClickListener(new NickNameConfirmListener(this));
    	cancelButton.setOnClickListener(new NickNameCancelListener(this));
    }
    
	@Override
	protected void onStop(){
		Logger.debug("TAG", "onStop");
		DialogManager.getInstance().removeDialog(this);
	}
}
