package com.bramedor.yy.vr.model;

import java.util.List;

/**
 * A hot-news topic (answer template 3): its subject badge, title, content, image, page and the
 * follow-up queries (ClickQuery) shown under it.
 */
public class NewsItem {

	private String answer;

	private String title;

	private String content;

	private String imageUrl;

	private String detailUrl;

	private List queries;

	public NewsItem(String answer, String title, String content, String imageUrl, String detailUrl, List queries) {
		this.answer = answer;
		this.title = title;
		this.content = content;
		this.imageUrl = imageUrl;
		this.detailUrl = detailUrl;
		this.queries = queries;
	}

	public String getAnswer() {
		return answer;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public List getQueries() {
		return queries;
	}
}
