/*
 * Same hint toggle as the folder dialog: on focus the hint moves into the view's tag and is
 * cleared, and on blur it comes back from the tag if one was stored.
 */
package com.bramedor.yy.menu.dialog;

import android.view.View;
import android.widget.EditText;

class NickNameFocusListener implements View.OnFocusChangeListener{

	final NickNameDialog dialog;
	
	NickNameFocusListener(NickNameDialog dialog){
		this.dialog=dialog;
	}
    
	@Override
	public void onFocusChange(View view, boolean isFocus) {
		final EditText editText = (EditText)view;
		if(!isFocus){
			if(editText.getTag()!=null){
				editText.setHint(editText.getTag().toString());
			}
		}else{
			editText.setTag(editText.getHint().toString());
			editText.setHint("");
		}
	}
}
