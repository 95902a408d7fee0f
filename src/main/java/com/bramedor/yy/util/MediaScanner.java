/*
 * Asks the Android media scanner to index one file. The constructor connects at once, the
 * connected callback requests a scan of the stored path, and the completion callback disconnects.
 */
package com.bramedor.yy.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * 使用MediaScanner实现客户端媒体扫描
 */
public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    private MediaScannerConnection connection;
    private Context context;
    private String path, mimeType;


    public MediaScanner(Context context, String path, String mimeType) {
        this.context = context;
        this.path = path;
        this.mimeType = mimeType;
        connection = new MediaScannerConnection(context, this);
        connection.connect();
    }

    /**
     * 在连接媒体的扫描仪后，将会调用这个方法，请求扫描所提供的文件路径
     */
    @Override
    public void onMediaScannerConnected() {
        // Called by the connection once the service is bound, so scanFile is never attempted
        // before connect completes.
        connection.scanFile(path, null);
    }

    /**
     * 扫描完成后断开与媒体扫描仪的连接
     */
    @Override
    public void onScanCompleted(String path, Uri uri) {
        // After this disconnect the instance has no way to reconnect, so each one scans a single
        // path.
        connection.disconnect();
    }
}
