/*
 * Confirm handler for CreateFolderDialog: checks the trimmed name, creates the folder, refreshes
 * the list, then always dismisses.
 */
package com.bramedor.yy.menu.dialog;

import android.view.View;
import android.widget.Toast;

import com.bramedor.yy.stats.LogUploader;

import java.io.File;

class FolderNameConfirmListener implements View.OnClickListener{

	final CreateFolderDialog dialog;
	
	FolderNameConfirmListener(CreateFolderDialog dialog){
		this.dialog=dialog;
	}
	@Override
	public void onClick(View view) {
		try{
			String name=dialog.folderNameEdit.getText().toString();
			//非法检查
			name = name.trim();
			// Blank input does nothing, and a name longer than 10 characters (for example 11) only
			// shows a toast.
			if(name==null||"".equals(name)){
				}else if(name.length()>10){
					Toast.makeText(dialog.context, "字数超过10个！", Toast.LENGTH_SHORT).show();
				}else{
					//新建文件夹
					final String newFolderPath=dialog.parentPath+"/"+name;
					final File newFolder=new File(newFolderPath);
					// An existing folder is not created again and does not trigger a refresh; a
					// failed mkdir shows a toast but still refreshes.
					if(!newFolder.exists()){
						if(!newFolder.mkdir()){
							Toast.makeText(dialog.context, "新建文件夹失败！", Toast.LENGTH_SHORT).show();
						}
						//刷新列表
						dialog.pathSelectActivity.showFolder(dialog.parentPath);
					}
					
					LogUploader.recordClick(dialog.context,
		    				"FolderNameSettingDialog", "menu_foldername_certain_imagebutton", -1 , name);
				}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// Runs after every outcome, including a caught exception, so the dialog never stays open.
		dialog.dismiss();
	}
}
