package com.bramedor.yy.vr.model;

/**
 * A hot TV drama (answer template 2): name, summary, update note and poster are shown; url is the
 * click query that is sent as a question when the drama is tapped.
 */
public class DramaItem {

	private String url;

	private String imageUrl;

	private String summary;

	private String updateTime;

	private String name;

	public DramaItem(String url, String imageUrl, String summary, String updateTime, String name) {
		this.url = url;
		this.imageUrl = imageUrl;
		this.summary = summary;
		this.updateTime = updateTime;
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getSummary() {
		return summary;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getName() {
		return name;
	}
}
