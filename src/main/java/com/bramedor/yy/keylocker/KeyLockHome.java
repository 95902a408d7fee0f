/*
 * Acts as a home screen that forwards at once and finishes in every case. When
 * KeyLocker.lockerShowing is 0, it starts the home saved in preferences. It opens
 * LauncherPickActivity instead when no home is saved or when the launch carries "from_setting".
 * The static startHomeActivity is the shared helper that starts a chosen home.
 */
package com.bramedor.yy.keylocker;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.bramedor.res.R;
import com.bramedor.yy.util.Preferences;

public class KeyLockHome extends Activity
{
	
	private Preferences settings = null;

	/**
	 * 简洁的启动其它Home的方法
	 * @param context
	 * @param packageName
	 * @param className
	 */
    public static void startHomeActivity(Context context, String packageName, String className)
    {
      // Tries the explicit component first. Any exception, such as the saved app having been
      // removed, falls back to an implicit home intent that the system resolves; the fallback
      // itself is not wrapped in a try.
      try {
    	  Intent homeIntent = new Intent();
    	  homeIntent.setAction(Intent.ACTION_MAIN);
  		  homeIntent.addCategory(Intent.CATEGORY_HOME);
  		  homeIntent.setComponent(new ComponentName(packageName, className));
    	  context.startActivity(homeIntent);
      }catch (Exception e) {
    	  // 启动指定的Home失败时，交给系统选择Home
    	  Intent homeIntent = new Intent();
    	  homeIntent.setAction(Intent.ACTION_MAIN);
  		  homeIntent.addCategory(Intent.CATEGORY_HOME);
    	  context.startActivity(homeIntent);
      }
    }
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returning true consumes every key event, Back included, without passing it to the
		// default handling.
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.keylockhome);
		//设置参数
		settings = new Preferences(this);
		
		if(KeyLocker.lockerShowing == 0){
		    String pkgName = "";
		    String className = "";
		    // Both preference keys must exist; if either is missing, the picker opens.
		    if(settings.contains("key_lock_launcher_pkg") && settings.contains("key_lock_launcher_name")){
		        if(getIntent().getBooleanExtra("from_setting", false) == false){
				    pkgName = settings.getStringOrEmpty("key_lock_launcher_pkg");
				    className = settings.getStringOrEmpty("key_lock_launcher_name");
				    startHomeActivity(this, pkgName, className);
				}else{
				    Intent launcherPick = new Intent(this, LauncherPickActivity.class);
				    // Forwards all incoming extras and adds change_title so the picker knows it
				    // came from settings.
				    if(getIntent().getBooleanExtra("from_setting", false) == true){
				        launcherPick.putExtras(getIntent().getExtras());
				        launcherPick.putExtra("change_title", true);
				    }
				    startActivity(launcherPick);
				}
			}else{
			    //跳转到LauncherPickActivity
			    Intent launcherPick = new Intent(this, LauncherPickActivity.class);
				if(getIntent().getBooleanExtra("from_setting", false) == true){
						launcherPick.putExtras(getIntent().getExtras());
						launcherPick.putExtra("change_title", true);
				}
				startActivity(launcherPick);
			}
			finish();
		}
		else
			finish();
		
	}
}
