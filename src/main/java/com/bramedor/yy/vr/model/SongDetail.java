/*
 * Bean carrying a song's descriptive metadata: title, credits such as artist, composer, lyricist
 * and arranger, release and rights data, cover and lyrics links, and technical details such as
 * bitrate, size, quality and format. Setters store their arguments unchanged and getters return
 * them, so a field reads null until it is set.
 */
package com.bramedor.yy.vr.model;

public class SongDetail {

	private String title;

	private String artist;

	private String album;

	private String genre;

	/**
	 * Year is text, not a number, so "1999" sorts as a string unless the caller parses it.
	 */
	private String year;

	private String label;

	/**
	 * Bitrate, duration and size are also text with no unit fixed here; whatever the source
	 * supplies is stored as is.
	 */
	private String bitrate;

	/**
	 * Integer rather than int, so null can mark an unknown track number; unboxing a null into an
	 * int throws NullPointerException.
	 */
	private Integer trackNo;

	private String composer;

	private String lyricist;

	private String arranger;

	private String publisher;

	private String copyright;

	private String coverUrl;

	private String lyricsUrl;

	private String duration;

	private String released;

	/**
	 * Nullable like trackNo; getPlayCount returns the Integer itself, so callers doing arithmetic
	 * must check for null first.
	 */
	private Integer playCount;

	/**
	 * Rating is a String here, unlike the float rating in ScoreRecord, so it carries whatever text
	 * form the source gave.
	 */
	private String rating;

	private String language;

	private String region;

	private String size;

	private String quality;

	private String format;

	private String remark;

	private String tag;

	/**
	 * Stored verbatim; no format check is applied to the code.
	 */
	private String isrc;

	private String alias;

	public String getTitle() {
		return title;
	}

	public void setTrackNo(Integer trackNo) {
		this.trackNo = trackNo;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getArtist() {
		return artist;
	}

	public void setPlayCount(Integer playCount) {
		this.playCount = playCount;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getLyricsUrl() {
		return lyricsUrl;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public String getComposer() {
		return composer;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getLyricist() {
		return lyricist;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setBitrate(String bitrate) {
		this.bitrate = bitrate;
	}

	public String getDuration() {
		return duration;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getReleased() {
		return released;
	}

	public void setLyricsUrl(String lyricsUrl) {
		this.lyricsUrl = lyricsUrl;
	}

	public String getRating() {
		return rating;
	}

	public void setComposer(String composer) {
		this.composer = composer;
	}

	public String getLanguage() {
		return language;
	}

	public void setLyricist(String lyricist) {
		this.lyricist = lyricist;
	}

	public String getRegion() {
		return region;
	}

	public void setArranger(String arranger) {
		this.arranger = arranger;
	}

	public String getTag() {
		return tag;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getAlias() {
		return alias;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	public Integer getPlayCount() {
		return playCount;
	}

	public void setIsrc(String isrc) {
		this.isrc = isrc;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setReleased(String released) {
		this.released = released;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

}
