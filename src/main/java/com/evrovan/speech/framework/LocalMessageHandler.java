/*
 * Handler bound to the given Looper that passes each message to MainProcess.handleLocalMessage
 * after the base Handler's default handling.
 */
package com.evrovan.speech.framework;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class LocalMessageHandler extends Handler  
{  
	final MainProcess process;
    
	LocalMessageHandler(MainProcess process, Looper looper) { 
       super(looper);
       this.process = process;
    }

    @Override 
    public void handleMessage(Message msg) {  
      super.handleMessage(msg);
      this.process.handleLocalMessage(msg);
    }
}
