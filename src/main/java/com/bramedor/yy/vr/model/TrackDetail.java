/*
 * Bean for a track's details: title, artist, album and genre; links such as preview, cover,
 * lyrics, uri and url; musical attributes such as key, mode, time signature, tempo, energy,
 * valence and loudness; and raw lists of sections, segments, genres and featured artists. Each
 * accessor reads or stores one private field without checks or copies.
 */
package com.bramedor.yy.vr.model;

import java.util.List;

public class TrackDetail {

	/**
	 * Raw lists with no element type, so callers must cast each element to whatever type the
	 * producer stored.
	 */
	private List sections;

	private List featuredArtists;

	private List segments;

	private String title;

	private String artist;

	private String album;

	/**
	 * A single genre string kept alongside the genres list; nothing here keeps the two in
	 * agreement.
	 */
	private String genre;

	/**
	 * Key and mode are text, so any numeric or named encoding is left to whoever sets them.
	 */
	private String key;

	private String mode;

	private String previewUrl;

	private String coverUrl;

	private String lyricsUrl;

	private String uri;

	private List genres;

	private String timeSignature;

	/**
	 * Float objects rather than primitives, so each of valence, tempo, energy and loudness can be
	 * null for a missing value; unboxing a null throws NullPointerException.
	 */
	private Float valence;

	private Float tempo;

	private Float energy;

	private Float loudness;

	private String isrc;

	private String url;

	/**
	 * Release date is text, so sorting by it needs parsing.
	 */
	private String releaseDate;

	public String getTitle() {
		return title;
	}

	public void setEnergy(Float energy) {
		this.energy = energy;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setFeaturedArtists(List featuredArtists) {
		this.featuredArtists = featuredArtists;
	}

	public String getArtist() {
		return artist;
	}

	public void setTempo(Float tempo) {
		this.tempo = tempo;
	}

	public void setSections(List sections) {
		this.sections = sections;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getGenre() {
		return genre;
	}

	public void setValence(Float valence) {
		this.valence = valence;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public void setSegments(List segments) {
		this.segments = segments;
	}

	public List getFeaturedArtists() {
		return featuredArtists;
	}

	public void setLoudness(Float loudness) {
		this.loudness = loudness;
	}

	public void setGenre(String genre) {
		this.genre = genre;
	}

	public void setGenres(List genres) {
		this.genres = genres;
	}

	public Float getEnergy() {
		return energy;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Float getTempo() {
		return tempo;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public Float getValence() {
		return valence;
	}

	public void setTimeSignature(String timeSignature) {
		this.timeSignature = timeSignature;
	}

	public Float getLoudness() {
		return loudness;
	}

	public void setIsrc(String isrc) {
		this.isrc = isrc;
	}

	public List getSegments() {
		return segments;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getKey() {
		return key;
	}

	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getPreviewUrl() {
		return previewUrl;
	}

	public void setLyricsUrl(String lyricsUrl) {
		this.lyricsUrl = lyricsUrl;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public String getLyricsUrl() {
		return lyricsUrl;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public String getUri() {
		return uri;
	}

	public List getGenres() {
		return genres;
	}

}
