/*
 * Confirm handler for NickNameDialog: logs the click, then saves the trimmed nickname to
 * preferences and shows it in the caller's TextView.
 */
package com.bramedor.yy.menu.dialog;

import android.view.View;
import android.widget.Toast;

import com.bramedor.yy.stats.LogUploader;

class NickNameConfirmListener implements View.OnClickListener{

	final NickNameDialog dialog;
	
	NickNameConfirmListener(NickNameDialog dialog){
		this.dialog=dialog;
	}
    
	@Override
	public void onClick(View view) {
		LogUploader.recordClick(dialog.context,
				"NickNameSettingDialog", "menu_nickname_certain_imagebutton", -1, "确定");
				
						String nickName = dialog.nickNameEdit.getText().toString();
						//非法检查
								nickName = nickName.trim();
								// Blank input saves and shows a fixed default name instead; more
								// than 10 characters only shows a toast and saves nothing.
								if (nickName == null
										|| "".equals(nickName)) {
									dialog.preferences.putString2("nick_name", "主人");
									dialog.nickNameView.setText("主人");
								} else if (nickName.length() > 10) {
									Toast.makeText(dialog.context, "字数超过10个！", 300).show();
								}else {
									dialog.preferences.putString2("nick_name", nickName);
									dialog.nickNameView.setText(nickName);
								}
								// Dismisses in every branch, including the rejected over-length
								// case.
								dialog.dismiss();
	}
}
