/*
 * Fetches a URL over HTTP into a byte array using the Apache HttpClient, and lets a transfer be
 * stopped through cancel. download builds a fresh client for each call, keeps it and the response
 * stream in fields, and reads the body in chunks while watching the cancelled flag. cancel shuts
 * down that client and closes the stream. download also calls cancel in its finally block, so each
 * client lasts for a single download.
 */
package com.bramedor.yy.novel.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.ByteArrayBuffer;

public class HttpDownloader {

    private DefaultHttpClient httpClient;
 
    private InputStream stream;
 
    private boolean cancelled = false;

    /**
     * Returns null when there is no context or no active network. On Wi-Fi it gives the type name;
     * otherwise it gives the network's extra info, which for mobile data is typically the access
     * point name.
     */
    public static String getNetworkType(Context context) {
        String netType = null;
        if (context != null) {
                ConnectivityManager conn = (ConnectivityManager) context
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = conn.getActiveNetworkInfo();
                if (netInfo != null) {
                        netType = netInfo.getType() == ConnectivityManager.TYPE_WIFI ? netInfo
                                        .getTypeName() : netInfo.getExtraInfo();
                }
        }
        return netType;
 
    }

    /**
     * cancelled is set only when a client exists, so a cancel before any download leaves the flag
     * false.
     */
    public synchronized void cancel() {
	        try {
	                if (httpClient != null) {
	                        cancelled = true;
	                        httpClient.getConnectionManager().shutdown();
	                        httpClient = null;
	                }
	                if (stream != null) {
	                        stream.close();
	                }
	        } catch (IOException e) {
	                throw HttpDownloader.<RuntimeException>sneakyThrow(e);
	        }

    }
 
    public byte[] download(Context context, String url) {
	        try {
	                cancelled = false;
	                HttpGet get = new HttpGet(url);
	                httpClient = new DefaultHttpClient();
	                String mNetworkType = getNetworkType(context);
	                // When the mobile network reports "cmwap", requests go through a fixed HTTP
	                // proxy on port 80.
	                if (mNetworkType != null && mNetworkType.equals("cmwap")) {
	                        HttpHost proxy = new HttpHost("10.0.0.172", 80);
	                        httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
	                                        proxy);
	                }
	                // Connection setup may take up to 5 seconds, and each socket read may wait up
	                // to 60 seconds.
	                HttpConnectionParams
	                                .setConnectionTimeout(httpClient.getParams(), 5000);
	                HttpConnectionParams.setSoTimeout(httpClient.getParams(), 60000);
 
	                HttpResponse response = httpClient.execute(get);
 
	                ByteArrayBuffer baf = null;
	                // Any status other than 200 leaves baf null, so the method returns null
	                // instead of throwing.
	                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
	                        stream = response.getEntity().getContent();
	                        if (stream != null) {
	                                int length = (int) response.getEntity().getContentLength();
	                                baf = new ByteArrayBuffer(1024);
	                                int read = 0;
	                                int bufSize = 1024;
	                                byte[] buffer = new byte[bufSize];
	                                // The flag is checked after each read, so a cancel that lands
	                                // during a read discards everything read so far and download
	                                // returns null.
	                                while (true) {
	                                        read = stream.read(buffer);
	                                        if (read == -1) {
	                                                break;
	                                        } else if (cancelled) {
	                                                baf = null;
	                                                break;
	                                        }
	                                        baf.append(buffer, 0, read);
	                                }
	                        }
	                }
	                return baf != null ? baf.toByteArray() : null;
	        } catch (IOException e) {
	                throw HttpDownloader.<RuntimeException>sneakyThrow(e);
	        } finally {
	                // Releases the client and stream on every exit. This also sets
	                // cancelled, which the next call resets.
	                cancel();
	        }
 
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
