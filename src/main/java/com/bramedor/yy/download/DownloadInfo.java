package com.bramedor.yy.download;

/**
 * State of one download. status uses the download provider's numbers: 190 pending, 192 running,
 * 193 paused, 194-196 waiting to retry, 200 done, 400-599 failed (an HTTP error keeps its code).
 */
public class DownloadInfo {
	public String url;
	public String name;
	public String filePath;
	public int status = 190;
	/** Bytes already in the file when the current run started. */
	public long baseBytes;
	/** Size of the whole file, 0 until the server tells it. */
	public long totalBytes;

	public DownloadInfo(String url, String name, String filePath) {
		this.url = url;
		this.name = name;
		this.filePath = filePath;
	}
}
