/*
 * Dialog that asks for a folder name and creates that folder under parentPath, then refreshes the
 * folder list of the path-select activity. The constructor registers the dialog with DialogManager
 * and onStop removes it, so it is tracked from construction until it stops. onCreate inflates the
 * layout and wires three package-private listeners that read context, folderNameEdit, parentPath
 * and pathSelectActivity directly from this dialog.
 */
package com.bramedor.yy.menu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.bramedor.res.R;
import com.bramedor.yy.menu.MusicDownloadPathSelectActivity;
import com.bramedor.yy.util.DialogManager;
import com.bramedor.yy.util.Logger;

public class CreateFolderDialog extends Dialog{
	
	Context context;
	
	EditText folderNameEdit;
	private Button certainButton;
	private Button cancelButton;
	
	MusicDownloadPathSelectActivity pathSelectActivity;
	
	/**
	 * Directory the new folder goes into; the confirm listener appends "/" and the trimmed name to
	 * it.
	 */
	String parentPath;
	

	public CreateFolderDialog(Context context,String parentPath,MusicDownloadPathSelectActivity pathSelectActivity) {
		super(context , R.style.myDialogTheme);
		this.context=context;
		this.parentPath=parentPath;
		this.pathSelectActivity=pathSelectActivity;
		
		DialogManager.getInstance().addDialog(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_create_folder_layout);
		this.setTitle(null);
		
		folderNameEdit = (EditText) findViewById(R.id.menu_foldername_edittext);
		folderNameEdit.setOnFocusChangeListener(new FolderNameFocusListener(this));
		
		certainButton=(Button) findViewById(R.id.menu_foldername_certain_btn);
		cancelButton=(Button) findViewById(R.id.menu_foldername_cancle_btn);
		certainButton.setOnClickListener(new FolderNameConfirmListener(this));
		cancelButton.setOnClickListener(new FolderNameCancelListener(this));
	}
	
	@Override
	protected void onStop(){
		Logger.debug("TAG", "onStop");
		DialogManager.getInstance().removeDialog(this);
	}
}
