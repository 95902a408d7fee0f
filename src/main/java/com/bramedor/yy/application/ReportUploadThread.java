/*
 * Posts one crash report body and its form fields to the feedback endpoint through
 * FeedbackUploader, on its own thread.
 */
package com.bramedor.yy.application;

import com.bramedor.yy.net.FeedbackUploader;

import org.apache.http.NameValuePair;

class ReportUploadThread extends Thread {  
    final NameValuePair []params; 
    final String report;
	final CrashHandler handler;
    ReportUploadThread(CrashHandler ah,NameValuePair []n, String r) { 
    	super();
        handler = ah; 
        params=n;
        report = r; 
    }  
  
    @Override
    public void run() {  
    	try {
        	FeedbackUploader.post("http://yy.example/koudaiyy/dofeed.jsp", params, null, null,report);
    	} catch (Exception e) {
    		// A failed upload is only printed and not retried; the external copy's existence stops
    		// a later resend.
    		e.printStackTrace();
    	}
	}
}
