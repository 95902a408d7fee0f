/*
 * Handler for VehicleSelectPage's loading dialog: message 0 shows it and 1 hides it. Other codes
 * are ignored, and nothing happens while the handling thread is interrupted.
 */
package com.bramedor.yy.novel.ui;

import android.os.Handler;
import android.os.Message;

class VehicleMessageHandler extends Handler
{
    VehicleMessageHandler(VehicleSelectPage vehicleselectpage1)
    {
        // The no-argument Handler constructor binds to the looper of the thread creating the page,
        // so that thread needs a Looper and messages are handled on it.
        super();
        page=vehicleselectpage1;
        
    }
    final VehicleSelectPage page;
    @Override
    public void handleMessage(Message message)
    {
        if(!Thread.currentThread().isInterrupted())
        {
            switch(message.what)
            {
            default:
            	break;
            case 0:
            	page.showLoading();
                break;
            case 1:
            	page.hideLoading();
                break;
            }
        }
        super.handleMessage(message);
    }
    
}
