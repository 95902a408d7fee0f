/*
 * Bean describing one media item: title, subtitle, cover, summary, author, publisher, date, tag,
 * language, region and format. Each is a private String behind a matching getter and setter pair.
 * No setter validates or trims its input, so every getter returns exactly what was last set, or
 * null if nothing was.
 */
package com.bramedor.yy.vr.model;

public class MediaDetail {

	private String title;

	private String subtitle;

	private String coverUrl;

	private String summary;

	private String author;

	private String publisher;

	/**
	 * Kept as plain text rather than a date type, so ordering or comparing dates needs parsing by
	 * the caller.
	 */
	private String date;

	private String tag;

	private String language;

	private String region;

	/**
	 * Free text; nothing here limits it to a known set of values.
	 */
	private String format;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

}
