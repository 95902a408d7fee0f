package com.bramedor.yy.vr.model;

/**
 * A video in the mixed results card: title, page, poster and duration ("暂无" when unknown).
 */
public class VideoItem {

	private String title;

	private String url;

	private String imageUrl;

	private String duration;

	public VideoItem(String title, String url, String imageUrl, String duration) {
		this.title = title;
		this.url = url;
		this.imageUrl = imageUrl;
		this.duration = duration;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getDuration() {
		return duration;
	}
}
