package com.bramedor.yy.vr.model;

/**
 * A news row in the mixed results card: title, page, thumbnail and source site.
 */
public class NewsItem2 {

	private String title;

	private String url;

	private String imageUrl;

	private String source;

	public NewsItem2(String title, String url, String imageUrl, String source) {
		this.title = title;
		this.url = url;
		this.imageUrl = imageUrl;
		this.source = source;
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

	public String getSource() {
		return source;
	}
}
