/*
 * Fetches a version description over HTTP, parses it with VersionXmlParser, and returns the
 * result, or null when anything in that path throws. checkUpdateAsync runs the same fetch on an
 * UpdateThread, which reports back through the given Handler. The class also keeps static status
 * and download-URL values that other code sets and reads through the accessors.
 */
package com.bramedor.yy.version;

import android.os.Handler;

import com.bramedor.yy.novel.ui.DownloadItemPage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateChecker {

	/**
	 * Shared static value written by setStatus and read by getStatus; nothing in this class
	 * interprets it.
	 */
	private static int status = 0;
	private static DownloadItemPage updateDialog = null;
	
	public static String downloadUrl = null;
	
	/**
	 * Returns straight from inside the try, so a parse result, null included, comes back as is.
	 * The finally block still runs on success and on failure, closing the stream before
	 * disconnecting. Each close step swallows its own exception so the other one still runs.
	 */
	public static VersionInfo fetchUpdateInfo() {
        InputStream is = null;
        HttpURLConnection con = null;
        try {
        	URL url = new URL( "http://app-server.example/version.xml" );
            con = (HttpURLConnection) url.openConnection();
            is = con.getInputStream();
            
            return VersionXmlParser.parse( is );
        } catch ( Exception e ) {
        	e.printStackTrace();
        } finally {
        	if ( is != null ) {
        		try {
        			is.close();
        		} catch ( Exception e ) {}
        	}
        	if ( con != null ) {
        		try {
        			con.disconnect();
        		} catch ( Exception e ) {}
        	} 
        }
        
        // Reached only after an exception was caught, because a successful parse returns from
        // inside the try.
        return null;
	}
	
	public static void setStatus( int _status ) {
		status = _status;
	}
	
	public static void checkUpdateAsync( Handler handler ) {
		new UpdateThread( handler ).start();
	}
	
	public static int getStatus() {
		return status;
	}

	public static DownloadItemPage getUpdateDialog() {
		return updateDialog;
	}
	
	public static String getDownloadUrl() {
		return downloadUrl;
	}

}
