/*
 * Shows a long toast with the crash message from a thread of its own, with a fixed prefix.
 */
package com.bramedor.yy.application;

import android.os.Looper;
import android.widget.Toast;

class ErrorToastThread extends Thread {  
    final String message; 
	final CrashHandler handler;
    ErrorToastThread(CrashHandler ah, String s) { 
    	super();
        handler = ah; 
         message = s; 
    }  
  
    @Override
    public void run() {  
        // Toast needs a Looper on the calling thread. loop() then blocks, keeping the thread alive
        // until the process is killed.
        Looper.prepare();  
        // A null, empty or "null" (any case) message shows the prefix alone.
        if(message!=null && message.length()>0 && !message.toLowerCase().equals("null")){
        	Toast.makeText(handler.context, "程序出错啦"+":"+message, Toast.LENGTH_LONG).show();  
		} else {
	        Toast.makeText(handler.context, "程序出错啦", Toast.LENGTH_LONG).show();  
		}
        Looper.loop();  
    }  
}
