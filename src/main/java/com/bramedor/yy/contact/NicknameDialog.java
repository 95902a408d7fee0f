/*
 * Asks for a nickname in a styled dialog. Confirming with non-blank text stores the text on the
 * activity, inserts a relation group holding only that nickname, starts an upload, reloads
 * relations and closes. About 500 ms later it runs ContactQueryRunnable to let the user pick
 * contacts, and ContactLoadCallback then inserts a second group with those contacts under the same
 * nickname. Cancel only closes the dialog.
 */
package com.bramedor.yy.contact;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.bramedor.res.R;
import com.bramedor.yy.task.UploadDataTask;
import com.bramedor.yy.novel.ui.MainActivity;

class NicknameDialog extends Dialog implements OnClickListener{
    
    final RelationSettingActivity activity;
    public NicknameDialog(RelationSettingActivity activity, Context context) {
        super(context, R.style.myDialogTheme);
        this.activity = activity;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_nickname_setting_layout);
        setTitle(null);
        initViews();   
    }
    
    private void initViews(){
        TextView labelText = (TextView)findViewById(R.id.label_hint);
        labelText.setText("添加昵称");
        EditText editInput = (EditText)findViewById(R.id.menu_nickname_edittext);
        editInput.setHint("请输入5个字以内的汉字");
        findViewById(R.id.menu_nickname_certain_btn).setOnClickListener(this);
        findViewById(R.id.menu_nickname_cancle_btn).setOnClickListener(this);
    }
 
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.menu_nickname_certain_btn:
            // Text that is empty or only whitespace is ignored and the dialog stays open; the
            // nickname stored on the next line is the untrimmed text.
            if(((EditText)findViewById(R.id.menu_nickname_edittext)).getText().toString().trim().length() > 0){
                activity.nickname = ((EditText)findViewById(R.id.menu_nickname_edittext)).getText().toString();
                RelationGroup rg = new RelationGroup();
                rg.nickname = activity.nickname;
                RelationDatabase.getInstance(activity).insertGroup(rg);
                new UploadDataTask(MainActivity.instance).execute(UploadDataTask.TYPE_CONTACTS_MUSIC);
                activity.reloadRelations();
                dismiss();    
                // The Handler binds to the thread handling the click, so the contact query runs on
                // that thread half a second after the dialog is dismissed.
                new Handler().postDelayed(new ContactQueryRunnable(this), 500);
            }
            break;
        case R.id.menu_nickname_cancle_btn:
            dismiss();
            break;
        default:
            break;
        }
    }

}
