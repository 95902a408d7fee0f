/*
 * Shows a confirmation dialog before a non-empty draft is discarded. onCreate inflates the layout
 * and wires both buttons to this dialog, and the confirm button calls the owning page's
 * cancelDraft before dismissing.
 */
package com.bramedor.yy.novel.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bramedor.res.R;

class CancelSendDialog extends Dialog implements View.OnClickListener {
	final ComposePage page;
	
	public CancelSendDialog(ComposePage page, Context context) {
        super(context, R.style.myDialogTheme);
        this.page = page;
    }

	private void bindDialog() {
        TextView messageView = (TextView)findViewById(R.id.delete_confirm_tv);
        messageView.setText(page.context.getResources().getString(R.string.cancel_send_sms));
        // Removes all four compound drawables so the message appears as plain text.
        messageView.setCompoundDrawables(null, null, null, null);
        findViewById(R.id.alarm_delete_confirm_ok).setOnClickListener(this);
        findViewById(R.id.alarm_delete_confirm_cancel).setOnClickListener(this);
    }

    public void onClick(View view)
    {
        switch(view.getId())
        {
        case R.id.alarm_delete_confirm_ok: 
            page.cancelDraft();
            dismiss();
            break;
            
        case R.id.alarm_delete_confirm_cancel: 
            // The other button only closes the dialog and leaves the draft and its text untouched.
            dismiss();
            break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timealarm_delete_confirm_dialog);
        setTitle(null);
        bindDialog();
    }
}
